/*
 * Describes one sort key as a Thrift struct holding a field name string, a byte named type and a
 * reverse flag, and moves it through any TProtocol. The string counts as set when non-null; the
 * two primitives each have a bit in __isset_bit_vector, bit 0 for type and bit 1 for reverse, and
 * setters, read, the copy constructor and compareTo consult those bits. write sends type and
 * reverse every time and fieldName only when non-null, and read accepts fields in any order until
 * STOP. Java serialization is routed through the compact protocol so it matches the Thrift layout.
 */
package com.netease.backend.hdir.common.net;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.BitSet;
import java.util.Collections;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

import org.apache.thrift.TBase;
import org.apache.thrift.TBaseHelper;
import org.apache.thrift.TException;
import org.apache.thrift.TFieldIdEnum;
import org.apache.thrift.TFieldRequirementType;
import org.apache.thrift.meta_data.FieldMetaData;
import org.apache.thrift.meta_data.FieldValueMetaData;
import org.apache.thrift.protocol.TCompactProtocol;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolUtil;
import org.apache.thrift.protocol.TStruct;
import org.apache.thrift.protocol.TType;
import org.apache.thrift.transport.TIOStreamTransport;

public class HDSortField implements TBase<HDSortField, HDSortField._Fields>, Serializable, Cloneable   {
  private static final TStruct STRUCT_DESC = new TStruct("HDSortField");

  /**
   * Ids 1 to 3 here must match the case labels in read and findByThriftId, since incoming fields
   * are matched by number only.
   */
  private static final TField FIELD_NAME_FIELD_DESC = new TField("fieldName", TType.STRING, (short)1);
  private static final TField TYPE_FIELD_DESC = new TField("type", TType.BYTE, (short)2);
  private static final TField REVERSE_FIELD_DESC = new TField("reverse", TType.BOOL, (short)3);

  /**
   * Null means unset; there is no flag bit for this field.
   */
  public String fieldName;
  /**
   * A byte whose set-ness is held in bit __TYPE_ISSET_ID, since a primitive cannot be null; 0 may
   * be a real value or the default.
   */
  public byte type;
  /**
   * Set-ness is held in bit __REVERSE_ISSET_ID; false may be an assigned value or the default.
   */
  public boolean reverse;

  /** The set of fields this struct contains, along with convenience methods for finding and manipulating them. */
  public enum _Fields implements TFieldIdEnum {
    FIELD_NAME((short)1, "fieldName"),
    TYPE((short)2, "type"),
    REVERSE((short)3, "reverse");

    /**
     * Built once from every constant's field name, so findByName resolves the three names and
     * returns null for others.
     */
    private static final Map<String, _Fields> byName = new HashMap<String, _Fields>();

    static {
      for (_Fields field : EnumSet.allOf(_Fields.class)) {
        byName.put(field.getFieldName(), field);
      }
    }

    /**
     * Find the _Fields constant that matches fieldId, or null if its not found.
     */
    public static _Fields findByThriftId(int fieldId) {
      // Ids 1, 2 and 3 map to their constants; any other id returns null.
      switch(fieldId) {
        case 1: // FIELD_NAME
          return FIELD_NAME;
        case 2: // TYPE
          return TYPE;
        case 3: // REVERSE
          return REVERSE;
        default:
          return null;
      }
    }

    /**
     * Find the _Fields constant that matches fieldId, throwing an exception
     * if it is not found.
     */
    public static _Fields findByThriftIdOrThrow(int fieldId) {
      _Fields fields = findByThriftId(fieldId);
      if (fields == null) throw new IllegalArgumentException("Field " + fieldId + " doesn't exist!");
      return fields;
    }

    /**
     * Find the _Fields constant that matches name, or null if its not found.
     */
    public static _Fields findByName(String name) {
      return byName.get(name);
    }

    private final short _thriftId;
    private final String _fieldName;

    _Fields(short thriftId, String fieldName) {
      _thriftId = thriftId;
      _fieldName = fieldName;
    }

    public short getThriftFieldId() {
      return _thriftId;
    }

    public String getFieldName() {
      return _fieldName;
    }
  }

  // isset id assignments
  private static final int __TYPE_ISSET_ID = 0;
  private static final int __REVERSE_ISSET_ID = 1;
  /**
   * Bits 0 and 1 start clear, so a no-arg instance reports type and reverse unset until assigned.
   */
  private BitSet __isset_bit_vector = new BitSet(2);

  public static final Map<_Fields, FieldMetaData> metaDataMap;
  static {
    // The unmodifiable EnumMap describes each field's wire type and is registered with
    // FieldMetaData under this class for Thrift's reflective helpers.
    Map<_Fields, FieldMetaData> tmpMap = new EnumMap<_Fields, FieldMetaData>(_Fields.class);
    tmpMap.put(_Fields.FIELD_NAME, new FieldMetaData("fieldName", TFieldRequirementType.DEFAULT, 
        new FieldValueMetaData(TType.STRING)));
    tmpMap.put(_Fields.TYPE, new FieldMetaData("type", TFieldRequirementType.DEFAULT, 
        new FieldValueMetaData(TType.BYTE)));
    tmpMap.put(_Fields.REVERSE, new FieldMetaData("reverse", TFieldRequirementType.DEFAULT, 
        new FieldValueMetaData(TType.BOOL)));
    metaDataMap = Collections.unmodifiableMap(tmpMap);
    FieldMetaData.addStructMetaDataMap(HDSortField.class, metaDataMap);
  }

  public HDSortField() {
  }

  public HDSortField(
    String fieldName,
    byte type,
    boolean reverse)
  {
    // Both primitive flags are set here even when the values are 0 and false; fieldName is set
    // only if non-null.
    this();
    this.fieldName = fieldName;
    this.type = type;
    setTypeIsSet(true);
    this.reverse = reverse;
    setReverseIsSet(true);
  }

  /**
   * Performs a deep copy on <i>other</i>.
   */
  public HDSortField(HDSortField other) {
    // Copying the bits after clearing makes the copy's type and reverse flags match other's
    // exactly.
    __isset_bit_vector.clear();
    __isset_bit_vector.or(other.__isset_bit_vector);
    if (other.isSetFieldName()) {
      // Strings are immutable, so sharing the reference is a full copy of this field.
      this.fieldName = other.fieldName;
    }
    this.type = other.type;
    this.reverse = other.reverse;
  }

  public HDSortField deepCopy() {
    return new HDSortField(this);
  }

  @Override
  public void clear() {
    // Returns every field to the no-arg state: null name, flags cleared, zero and false values.
    this.fieldName = null;
    setTypeIsSet(false);
    this.type = 0;
    setReverseIsSet(false);
    this.reverse = false;
  }

  public String getFieldName() {
    return this.fieldName;
  }

  public HDSortField setFieldName(String fieldName) {
    this.fieldName = fieldName;
    return this;
  }

  public void unsetFieldName() {
    this.fieldName = null;
  }

  /** Returns true if field fieldName is set (has been assigned a value) and false otherwise */
  public boolean isSetFieldName() {
    return this.fieldName != null;
  }

  /**
   * Passing true does nothing, because fieldName's set-ness is only its non-null state.
   */
  public void setFieldNameIsSet(boolean value) {
    if (!value) {
      this.fieldName = null;
    }
  }

  public byte getType() {
    return this.type;
  }

  public HDSortField setType(byte type) {
    this.type = type;
    setTypeIsSet(true);
    return this;
  }

  public void unsetType() {
    // Only the flag is cleared; the stored byte stays and is still written and compared by equals.
    __isset_bit_vector.clear(__TYPE_ISSET_ID);
  }

  /** Returns true if field type is set (has been assigned a value) and false otherwise */
  public boolean isSetType() {
    return __isset_bit_vector.get(__TYPE_ISSET_ID);
  }

  public void setTypeIsSet(boolean value) {
    __isset_bit_vector.set(__TYPE_ISSET_ID, value);
  }

  public boolean isReverse() {
    return this.reverse;
  }

  public HDSortField setReverse(boolean reverse) {
    this.reverse = reverse;
    setReverseIsSet(true);
    return this;
  }

  public void unsetReverse() {
    // Only the flag is cleared; the stored boolean is still written by write.
    __isset_bit_vector.clear(__REVERSE_ISSET_ID);
  }

  /** Returns true if field reverse is set (has been assigned a value) and false otherwise */
  public boolean isSetReverse() {
    return __isset_bit_vector.get(__REVERSE_ISSET_ID);
  }

  public void setReverseIsSet(boolean value) {
    __isset_bit_vector.set(__REVERSE_ISSET_ID, value);
  }

  /**
   * Null unsets the chosen field; otherwise the value is cast to String, Byte or Boolean, and a
   * wrong type throws ClassCastException.
   */
  public void setFieldValue(_Fields field, Object value) {
    switch (field) {
    case FIELD_NAME:
      if (value == null) {
        unsetFieldName();
      } else {
        setFieldName((String)value);
      }
      break;

    case TYPE:
      if (value == null) {
        unsetType();
      } else {
        setType((Byte)value);
      }
      break;

    case REVERSE:
      if (value == null) {
        unsetReverse();
      } else {
        setReverse((Boolean)value);
      }
      break;

    }
  }

  public Object getFieldValue(_Fields field) {
    switch (field) {
    case FIELD_NAME:
      return getFieldName();

    case TYPE:
      // Returns the boxed byte even when its flag is clear, so unset reads as the stored value.
      return new Byte(getType());

    case REVERSE:
      return new Boolean(isReverse());

    }
    // Reached only if a constant is added without a matching case here.
    throw new IllegalStateException();
  }

  /** Returns true if field corresponding to fieldID is set (has been assigned a value) and false otherwise */
  public boolean isSet(_Fields field) {
    // A null field is rejected up front instead of failing in the switch.
    if (field == null) {
      throw new IllegalArgumentException();
    }

    switch (field) {
    case FIELD_NAME:
      return isSetFieldName();
    case TYPE:
      return isSetType();
    case REVERSE:
      return isSetReverse();
    }
    throw new IllegalStateException();
  }

  @Override
  public boolean equals(Object that) {
    if (that == null)
      return false;
    if (that instanceof HDSortField)
      return this.equals((HDSortField)that);
    return false;
  }

  public boolean equals(HDSortField that) {
    if (that == null)
      return false;

    // Name comparison: both null counts as equal, exactly one null as unequal, otherwise
    // String.equals.
    boolean this_present_fieldName = true && this.isSetFieldName();
    boolean that_present_fieldName = true && that.isSetFieldName();
    if (this_present_fieldName || that_present_fieldName) {
      if (!(this_present_fieldName && that_present_fieldName))
        return false;
      if (!this.fieldName.equals(that.fieldName))
        return false;
    }

    // type and reverse are treated as always present, so equals compares their raw values and
    // ignores the flag bits.
    boolean this_present_type = true;
    boolean that_present_type = true;
    if (this_present_type || that_present_type) {
      if (!(this_present_type && that_present_type))
        return false;
      if (this.type != that.type)
        return false;
    }

    boolean this_present_reverse = true;
    boolean that_present_reverse = true;
    if (this_present_reverse || that_present_reverse) {
      if (!(this_present_reverse && that_present_reverse))
        return false;
      if (this.reverse != that.reverse)
        return false;
    }

    return true;
  }

  @Override
  public int hashCode() {
    // Constant 0 for every instance satisfies the equals/hashCode contract whatever the fields
    // hold, though all instances share one hash bucket.
    return 0;
  }

  public int compareTo(HDSortField other) {
    if (!getClass().equals(other.getClass())) {
      return getClass().getName().compareTo(other.getClass().getName());
    }

    int lastComparison = 0;
    HDSortField typedOther = (HDSortField)other;

    // Each field compares presence first, unset before set, then value, in id order; e.g. equal
    // names and types but reverse false against true yields a negative result from the last step.
    lastComparison = Boolean.valueOf(isSetFieldName()).compareTo(typedOther.isSetFieldName());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetFieldName()) {
      lastComparison = TBaseHelper.compareTo(this.fieldName, typedOther.fieldName);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetType()).compareTo(typedOther.isSetType());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetType()) {
      // Reached only when both sides have type set; the bytes are compared by TBaseHelper.
      lastComparison = TBaseHelper.compareTo(this.type, typedOther.type);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetReverse()).compareTo(typedOther.isSetReverse());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetReverse()) {
      lastComparison = TBaseHelper.compareTo(this.reverse, typedOther.reverse);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    return 0;
  }

  public _Fields fieldForId(int fieldId) {
    return _Fields.findByThriftId(fieldId);
  }

  public void read(TProtocol iprot) throws TException {
    TField field;
    iprot.readStructBegin();
    while (true)
    {
      field = iprot.readFieldBegin();
      // STOP ends the loop; each recognized field overwrites the current value, so a repeated id
      // keeps the last one.
      if (field.type == TType.STOP) { 
        break;
      }
      switch (field.id) {
        case 1: // FIELD_NAME
          // A matching id with the wrong wire type is skipped rather than failing, leaving the
          // field as it was.
          if (field.type == TType.STRING) {
            this.fieldName = iprot.readString();
          } else { 
            TProtocolUtil.skip(iprot, field.type);
          }
          break;
        case 2: // TYPE
          if (field.type == TType.BYTE) {
            this.type = iprot.readByte();
            // Any byte read from the wire is marked set, and write always sends one, so a round
            // trip marks type set.
            setTypeIsSet(true);
          } else { 
            TProtocolUtil.skip(iprot, field.type);
          }
          break;
        case 3: // REVERSE
          if (field.type == TType.BOOL) {
            this.reverse = iprot.readBool();
            // Same as type: write always sends reverse, so after read its flag is set.
            setReverseIsSet(true);
          } else { 
            TProtocolUtil.skip(iprot, field.type);
          }
          break;
        default:
          // Unknown ids are skipped so the struct tolerates extra fields.
          TProtocolUtil.skip(iprot, field.type);
      }
      iprot.readFieldEnd();
    }
    iprot.readStructEnd();

    // validate has an empty body, so no field is required.
    validate();
  }

  public void write(TProtocol oprot) throws TException {
    validate();

    oprot.writeStructBegin(STRUCT_DESC);
    // A null name is left out of the output and read then leaves fieldName null.
    if (this.fieldName != null) {
      oprot.writeFieldBegin(FIELD_NAME_FIELD_DESC);
      oprot.writeString(this.fieldName);
      oprot.writeFieldEnd();
    }
    // type and reverse are written regardless of their isset bits.
    oprot.writeFieldBegin(TYPE_FIELD_DESC);
    oprot.writeByte(this.type);
    oprot.writeFieldEnd();
    oprot.writeFieldBegin(REVERSE_FIELD_DESC);
    oprot.writeBool(this.reverse);
    oprot.writeFieldEnd();
    // The STOP marker terminates the reader's field loop.
    oprot.writeFieldStop();
    oprot.writeStructEnd();
  }

  @Override
  public String toString() {
    // first is cleared after each field, so every later field is preceded by a comma, e.g.
    // HDSortField(fieldName:x, type:1, reverse:true).
    StringBuilder sb = new StringBuilder("HDSortField(");
    boolean first = true;

    sb.append("fieldName:");
    if (this.fieldName == null) {
      sb.append("null");
    } else {
      sb.append(this.fieldName);
    }
    first = false;
    if (!first) sb.append(", ");
    sb.append("type:");
    sb.append(this.type);
    first = false;
    if (!first) sb.append(", ");
    sb.append("reverse:");
    sb.append(this.reverse);
    first = false;
    sb.append(")");
    return sb.toString();
  }

  public void validate() throws TException {
  }

  private void writeObject(ObjectOutputStream out) throws IOException {
    try {
      // TException is wrapped because writeObject may only throw IOException.
      write(new TCompactProtocol(new TIOStreamTransport(out)));
    } catch (TException te) {
      throw new IOException(te);
    }
  }

  /**
   * Deserialization skips field initializers, so the bit vector is recreated before read sets bits
   * in it; BitSet grows on demand, so bit 1 for reverse can still be set.
   */
  private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
    try {
      // it doesn't seem like you should have to do this, but java serialization is wacky, and doesn't call the default constructor.
      __isset_bit_vector = new BitSet(1);
      read(new TCompactProtocol(new TIOStreamTransport(in)));
    } catch (TException te) {
      throw new IOException(te);
    }
  }

}
