/*
 * Describes one named entry as a Thrift struct holding a String fieldName (id 1), a String
 * fieldValue (id 2) and a byte fieldType (id 3). read and write move these through any TProtocol,
 * and Java serialization reuses them with the compact protocol. The two Strings count as present
 * when non-null. fieldType keeps its presence in bit 0 of a BitSet, which the constructor,
 * setFieldType, read and clear update. The _Fields enum and metaDataMap serve generic Thrift code.
 * The one-argument setFieldValue and getFieldValue act on the fieldValue member, while the
 * versions that take a _Fields act on any field.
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

public class HDField implements TBase<HDField, HDField._Fields>, Serializable, Cloneable   {
  private static final TStruct STRUCT_DESC = new TStruct("HDField");

  /**
   * These three ids must match the case labels in read and the _Fields ids, or the receiver skips
   * the field.
   */
  private static final TField FIELD_NAME_FIELD_DESC = new TField("fieldName", TType.STRING, (short)1);
  private static final TField FIELD_VALUE_FIELD_DESC = new TField("fieldValue", TType.STRING, (short)2);
  /**
   * fieldType travels as a single byte, so only values from -128 to 127 can be carried.
   */
  private static final TField FIELD_TYPE_FIELD_DESC = new TField("fieldType", TType.BYTE, (short)3);

  /**
   * Null means unset, and write omits the field in that case; fieldValue below follows the same
   * rule.
   */
  public String fieldName;
  public String fieldValue;
  /**
   * A direct assignment leaves the presence bit unchanged. setFieldType, the three-argument
   * constructor and read set the bit.
   */
  public byte fieldType;

  /** The set of fields this struct contains, along with convenience methods for finding and manipulating them. */
  public enum _Fields implements TFieldIdEnum {
    FIELD_NAME((short)1, "fieldName"),
    FIELD_VALUE((short)2, "fieldValue"),
    FIELD_TYPE((short)3, "fieldType");

    /**
     * Keyed by wire name and filled from every constant in the static block, so lookups by name
     * that no constant has return null.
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
      // Only ids 1 to 3 map to constants; any other id yields null.
      switch(fieldId) {
        case 1: // FIELD_NAME
          return FIELD_NAME;
        case 2: // FIELD_VALUE
          return FIELD_VALUE;
        case 3: // FIELD_TYPE
          return FIELD_TYPE;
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
  private static final int __FIELDTYPE_ISSET_ID = 0;
  /**
   * Bit 0 records whether fieldType has been assigned; the two Strings need no bit.
   */
  private BitSet __isset_bit_vector = new BitSet(1);

  public static final Map<_Fields, FieldMetaData> metaDataMap;
  static {
    // An EnumMap wrapped read-only and registered with FieldMetaData under HDField.class for
    // lookup by Class.
    Map<_Fields, FieldMetaData> tmpMap = new EnumMap<_Fields, FieldMetaData>(_Fields.class);
    tmpMap.put(_Fields.FIELD_NAME, new FieldMetaData("fieldName", TFieldRequirementType.DEFAULT, 
        new FieldValueMetaData(TType.STRING)));
    tmpMap.put(_Fields.FIELD_VALUE, new FieldMetaData("fieldValue", TFieldRequirementType.DEFAULT, 
        new FieldValueMetaData(TType.STRING)));
    tmpMap.put(_Fields.FIELD_TYPE, new FieldMetaData("fieldType", TFieldRequirementType.DEFAULT, 
        new FieldValueMetaData(TType.BYTE)));
    metaDataMap = Collections.unmodifiableMap(tmpMap);
    FieldMetaData.addStructMetaDataMap(HDField.class, metaDataMap);
  }

  public HDField() {
  }

  /**
   * fieldType is always marked set. Each String counts as set only if the argument passed is
   * non-null.
   */
  public HDField(
    String fieldName,
    String fieldValue,
    byte fieldType)
  {
    this();
    this.fieldName = fieldName;
    this.fieldValue = fieldValue;
    this.fieldType = fieldType;
    setFieldTypeIsSet(true);
  }

  /**
   * Performs a deep copy on <i>other</i>.
   */
  public HDField(HDField other) {
    // Clearing and then OR-ing gives the copy exactly the presence bits of other.
    __isset_bit_vector.clear();
    __isset_bit_vector.or(other.__isset_bit_vector);
    // Both String references are shared, which is enough because String is immutable. Null members
    // in other stay null here.
    if (other.isSetFieldName()) {
      this.fieldName = other.fieldName;
    }
    if (other.isSetFieldValue()) {
      this.fieldValue = other.fieldValue;
    }
    this.fieldType = other.fieldType;
  }

  public HDField deepCopy() {
    return new HDField(this);
  }

  @Override
  public void clear() {
    // Nulls both Strings and drops the presence bit with the value, matching a freshly built
    // object.
    this.fieldName = null;
    this.fieldValue = null;
    setFieldTypeIsSet(false);
    this.fieldType = 0;
  }

  public String getFieldName() {
    return this.fieldName;
  }

  public HDField setFieldName(String fieldName) {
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
   * Passing true does nothing, because presence comes from fieldName being non-null; the same
   * holds for setFieldValueIsSet.
   */
  public void setFieldNameIsSet(boolean value) {
    if (!value) {
      this.fieldName = null;
    }
  }

  /**
   * The no-argument getFieldValue returns the member, while getFieldValue(_Fields) further down is
   * the generic accessor; Java tells them apart by argument count.
   */
  public String getFieldValue() {
    return this.fieldValue;
  }

  /**
   * The one-argument setFieldValue sets the fieldValue member and returns this for chaining.
   * setFieldValue(_Fields, Object) is the generic form that the FIELD_VALUE case calls into.
   */
  public HDField setFieldValue(String fieldValue) {
    this.fieldValue = fieldValue;
    return this;
  }

  public void unsetFieldValue() {
    this.fieldValue = null;
  }

  /** Returns true if field fieldValue is set (has been assigned a value) and false otherwise */
  public boolean isSetFieldValue() {
    return this.fieldValue != null;
  }

  public void setFieldValueIsSet(boolean value) {
    if (!value) {
      this.fieldValue = null;
    }
  }

  public byte getFieldType() {
    return this.fieldType;
  }

  public HDField setFieldType(byte fieldType) {
    this.fieldType = fieldType;
    setFieldTypeIsSet(true);
    return this;
  }

  /**
   * Only the presence bit is cleared; the byte keeps its value and write still sends it.
   */
  public void unsetFieldType() {
    __isset_bit_vector.clear(__FIELDTYPE_ISSET_ID);
  }

  /** Returns true if field fieldType is set (has been assigned a value) and false otherwise */
  public boolean isSetFieldType() {
    return __isset_bit_vector.get(__FIELDTYPE_ISSET_ID);
  }

  public void setFieldTypeIsSet(boolean value) {
    __isset_bit_vector.set(__FIELDTYPE_ISSET_ID, value);
  }

  /**
   * A null value unsets the chosen field; other values are cast to the field's type.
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

    case FIELD_VALUE:
      if (value == null) {
        unsetFieldValue();
      } else {
        setFieldValue((String)value);
      }
      break;

    case FIELD_TYPE:
      if (value == null) {
        unsetFieldType();
      } else {
        // The cast needs a Byte, so a boxed Integer such as 3 throws ClassCastException.
        setFieldType((Byte)value);
      }
      break;

    }
  }

  public Object getFieldValue(_Fields field) {
    switch (field) {
    case FIELD_NAME:
      return getFieldName();

    case FIELD_VALUE:
      return getFieldValue();

    case FIELD_TYPE:
      // Boxes the current byte even when the presence bit is clear, so 0 may mean unset.
      return new Byte(getFieldType());

    }
    // Reached only for a constant not handled in the switch; each current constant returns
    // earlier.
    throw new IllegalStateException();
  }

  /** Returns true if field corresponding to fieldID is set (has been assigned a value) and false otherwise */
  public boolean isSet(_Fields field) {
    if (field == null) {
      throw new IllegalArgumentException();
    }

    switch (field) {
    case FIELD_NAME:
      return isSetFieldName();
    case FIELD_VALUE:
      return isSetFieldValue();
    case FIELD_TYPE:
      return isSetFieldType();
    }
    throw new IllegalStateException();
  }

  @Override
  public boolean equals(Object that) {
    if (that == null)
      return false;
    if (that instanceof HDField)
      return this.equals((HDField)that);
    return false;
  }

  public boolean equals(HDField that) {
    if (that == null)
      return false;

    // Two null names are equal and one null is unequal; otherwise String.equals decides.
    // fieldValue is checked the same way below.
    boolean this_present_fieldName = true && this.isSetFieldName();
    boolean that_present_fieldName = true && that.isSetFieldName();
    if (this_present_fieldName || that_present_fieldName) {
      if (!(this_present_fieldName && that_present_fieldName))
        return false;
      if (!this.fieldName.equals(that.fieldName))
        return false;
    }

    boolean this_present_fieldValue = true && this.isSetFieldValue();
    boolean that_present_fieldValue = true && that.isSetFieldValue();
    if (this_present_fieldValue || that_present_fieldValue) {
      if (!(this_present_fieldValue && that_present_fieldValue))
        return false;
      if (!this.fieldValue.equals(that.fieldValue))
        return false;
    }

    // fieldType is treated as always present, so the bytes are compared directly and the presence
    // bit is ignored. For example, new HDField() equals new HDField(null, null, (byte)0).
    boolean this_present_fieldType = true;
    boolean that_present_fieldType = true;
    if (this_present_fieldType || that_present_fieldType) {
      if (!(this_present_fieldType && that_present_fieldType))
        return false;
      if (this.fieldType != that.fieldType)
        return false;
    }

    return true;
  }

  @Override
  public int hashCode() {
    return 0;
  }

  /**
   * Compares fieldName, then fieldValue, then fieldType; for each, presence is checked before the
   * value and the first difference is returned. For example, two entries with equal names and
   * values but types 1 and 2 are ordered by type, with 1 first.
   */
  public int compareTo(HDField other) {
    if (!getClass().equals(other.getClass())) {
      return getClass().getName().compareTo(other.getClass().getName());
    }

    int lastComparison = 0;
    HDField typedOther = (HDField)other;

    // false orders before true, so an unset fieldName sorts ahead of a set one.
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
    lastComparison = Boolean.valueOf(isSetFieldValue()).compareTo(typedOther.isSetFieldValue());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetFieldValue()) {
      lastComparison = TBaseHelper.compareTo(this.fieldValue, typedOther.fieldValue);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetFieldType()).compareTo(typedOther.isSetFieldType());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetFieldType()) {
      // The bytes are compared as signed numbers, so -1 sorts before 1.
      lastComparison = TBaseHelper.compareTo(this.fieldType, typedOther.fieldType);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    return 0;
  }

  public _Fields fieldForId(int fieldId) {
    return _Fields.findByThriftId(fieldId);
  }

  /**
   * Reads headers until STOP and stores each known id whose wire type matches; mismatched types
   * and unknown ids go to TProtocolUtil.skip so later fields still parse. Existing values are not
   * cleared, so fields missing from the input keep what this object held.
   */
  public void read(TProtocol iprot) throws TException {
    TField field;
    iprot.readStructBegin();
    while (true)
    {
      field = iprot.readFieldBegin();
      if (field.type == TType.STOP) { 
        break;
      }
      switch (field.id) {
        case 1: // FIELD_NAME
          if (field.type == TType.STRING) {
            this.fieldName = iprot.readString();
          } else { 
            TProtocolUtil.skip(iprot, field.type);
          }
          break;
        case 2: // FIELD_VALUE
          if (field.type == TType.STRING) {
            this.fieldValue = iprot.readString();
          } else { 
            TProtocolUtil.skip(iprot, field.type);
          }
          break;
        case 3: // FIELD_TYPE
          // If field 3 arrives with a different type, it is skipped, leaving both fieldType and
          // its presence bit unchanged.
          if (field.type == TType.BYTE) {
            this.fieldType = iprot.readByte();
            setFieldTypeIsSet(true);
          } else { 
            TProtocolUtil.skip(iprot, field.type);
          }
          break;
        default:
          TProtocolUtil.skip(iprot, field.type);
      }
      // Paired with every readFieldBegin, including those for skipped fields.
      iprot.readFieldEnd();
    }
    iprot.readStructEnd();

    validate();
  }

  /**
   * The Strings are written only when non-null, but fieldType is always written regardless of its
   * bit. The trailing field stop is what lets read's loop end.
   */
  public void write(TProtocol oprot) throws TException {
    validate();

    oprot.writeStructBegin(STRUCT_DESC);
    if (this.fieldName != null) {
      oprot.writeFieldBegin(FIELD_NAME_FIELD_DESC);
      oprot.writeString(this.fieldName);
      oprot.writeFieldEnd();
    }
    if (this.fieldValue != null) {
      oprot.writeFieldBegin(FIELD_VALUE_FIELD_DESC);
      oprot.writeString(this.fieldValue);
      oprot.writeFieldEnd();
    }
    oprot.writeFieldBegin(FIELD_TYPE_FIELD_DESC);
    oprot.writeByte(this.fieldType);
    oprot.writeFieldEnd();
    oprot.writeFieldStop();
    oprot.writeStructEnd();
  }

  @Override
  public String toString() {
    // Prints all three fields in declaration order, with null Strings shown as null, for example
    // HDField(fieldName:title, fieldValue:null, fieldType:2).
    StringBuilder sb = new StringBuilder("HDField(");
    boolean first = true;

    sb.append("fieldName:");
    if (this.fieldName == null) {
      sb.append("null");
    } else {
      sb.append(this.fieldName);
    }
    first = false;
    if (!first) sb.append(", ");
    sb.append("fieldValue:");
    if (this.fieldValue == null) {
      sb.append("null");
    } else {
      sb.append(this.fieldValue);
    }
    first = false;
    if (!first) sb.append(", ");
    sb.append("fieldType:");
    sb.append(this.fieldType);
    first = false;
    sb.append(")");
    return sb.toString();
  }

  public void validate() throws TException {
  }

  /**
   * Serializes this class's fields through write, using the compact protocol on the object stream.
   * A TException surfaces as an IOException with the TException as its cause.
   */
  private void writeObject(ObjectOutputStream out) throws IOException {
    try {
      write(new TCompactProtocol(new TIOStreamTransport(out)));
    } catch (TException te) {
      throw new IOException(te);
    }
  }

  private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
    try {
      // it doesn't seem like you should have to do this, but java serialization is wacky, and doesn't call the default constructor.
      __isset_bit_vector = new BitSet(1);
      // Needs the BitSet created just above, since read calls setFieldTypeIsSet when it sees field
      // 3.
      read(new TCompactProtocol(new TIOStreamTransport(in)));
    } catch (TException te) {
      throw new IOException(te);
    }
  }

}
