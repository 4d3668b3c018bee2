/*
 * Pairs a String value (field id 1) with an int hitCount (field id 2) as a Thrift struct that any
 * TProtocol can read and write. Java serialization runs through the same write and read over the
 * compact protocol, so both paths share one layout. value counts as present when it is non-null.
 * hitCount has no null, so its presence is kept in bit 0 of a BitSet that the constructor,
 * setHitCount, read and clear update. The _Fields enum and metaDataMap let generic Thrift code
 * reach either field by id or name through setFieldValue, getFieldValue and isSet.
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

public class HDFacetedItem implements TBase<HDFacetedItem, HDFacetedItem._Fields>, Serializable, Cloneable   {
  private static final TStruct STRUCT_DESC = new TStruct("HDFacetedItem");

  /**
   * Ids 1 and 2 here must match the case labels in read and the _Fields ids. Changing one without
   * the others makes the receiver skip that field.
   */
  private static final TField VALUE_FIELD_DESC = new TField("value", TType.STRING, (short)1);
  private static final TField HIT_COUNT_FIELD_DESC = new TField("hitCount", TType.I32, (short)2);

  /**
   * Null means unset, and write then leaves the field off the wire entirely.
   */
  public String value;
  /**
   * Can be assigned directly, but a direct assignment leaves the presence bit unchanged. Only
   * setHitCount, the two-argument constructor and read turn the bit on.
   */
  public int hitCount;

  /** The set of fields this struct contains, along with convenience methods for finding and manipulating them. */
  public enum _Fields implements TFieldIdEnum {
    VALUE((short)1, "value"),
    HIT_COUNT((short)2, "hitCount");

    /**
     * Keyed by wire name and filled from every constant in the static block, so
     * findByName("hitCount") returns HIT_COUNT and unknown names return null.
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
      // Ids other than 1 and 2 return null rather than throwing; findByThriftIdOrThrow is the
      // throwing form.
      switch(fieldId) {
        case 1: // VALUE
          return VALUE;
        case 2: // HIT_COUNT
          return HIT_COUNT;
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
  private static final int __HITCOUNT_ISSET_ID = 0;
  /**
   * Bit 0 marks hitCount as assigned. value needs no bit because a null reference already marks it
   * unset.
   */
  private BitSet __isset_bit_vector = new BitSet(1);

  public static final Map<_Fields, FieldMetaData> metaDataMap;
  static {
    // An EnumMap wrapped read-only and registered with FieldMetaData under HDFacetedItem.class, so
    // generic code can find field types from the Class alone.
    Map<_Fields, FieldMetaData> tmpMap = new EnumMap<_Fields, FieldMetaData>(_Fields.class);
    tmpMap.put(_Fields.VALUE, new FieldMetaData("value", TFieldRequirementType.DEFAULT, 
        new FieldValueMetaData(TType.STRING)));
    tmpMap.put(_Fields.HIT_COUNT, new FieldMetaData("hitCount", TFieldRequirementType.DEFAULT, 
        new FieldValueMetaData(TType.I32)));
    metaDataMap = Collections.unmodifiableMap(tmpMap);
    FieldMetaData.addStructMetaDataMap(HDFacetedItem.class, metaDataMap);
  }

  public HDFacetedItem() {
  }

  /**
   * hitCount is always marked set. value counts as set only when the argument passed is non-null.
   */
  public HDFacetedItem(
    String value,
    int hitCount)
  {
    this();
    this.value = value;
    this.hitCount = hitCount;
    setHitCountIsSet(true);
  }

  /**
   * Performs a deep copy on <i>other</i>.
   */
  public HDFacetedItem(HDFacetedItem other) {
    // Clear followed by OR copies the presence bits of other exactly.
    __isset_bit_vector.clear();
    __isset_bit_vector.or(other.__isset_bit_vector);
    // Shares the String reference, which is enough since String is immutable. A null value in
    // other leaves this one null too.
    if (other.isSetValue()) {
      this.value = other.value;
    }
    this.hitCount = other.hitCount;
  }

  public HDFacetedItem deepCopy() {
    return new HDFacetedItem(this);
  }

  @Override
  public void clear() {
    // Clears both members and the presence bit, giving the same state as the no-argument
    // constructor.
    this.value = null;
    setHitCountIsSet(false);
    this.hitCount = 0;
  }

  public String getValue() {
    return this.value;
  }

  public HDFacetedItem setValue(String value) {
    this.value = value;
    return this;
  }

  public void unsetValue() {
    this.value = null;
  }

  /** Returns true if field value is set (has been assigned a value) and false otherwise */
  public boolean isSetValue() {
    return this.value != null;
  }

  /**
   * Only false has an effect, because presence of value comes from the null check alone.
   */
  public void setValueIsSet(boolean value) {
    if (!value) {
      this.value = null;
    }
  }

  public int getHitCount() {
    return this.hitCount;
  }

  public HDFacetedItem setHitCount(int hitCount) {
    this.hitCount = hitCount;
    setHitCountIsSet(true);
    return this;
  }

  /**
   * Drops the presence bit but keeps the number, and write still sends that number.
   */
  public void unsetHitCount() {
    __isset_bit_vector.clear(__HITCOUNT_ISSET_ID);
  }

  /** Returns true if field hitCount is set (has been assigned a value) and false otherwise */
  public boolean isSetHitCount() {
    return __isset_bit_vector.get(__HITCOUNT_ISSET_ID);
  }

  public void setHitCountIsSet(boolean value) {
    __isset_bit_vector.set(__HITCOUNT_ISSET_ID, value);
  }

  /**
   * A null value unsets the field; otherwise the value is cast, so for example a Long passed for
   * HIT_COUNT throws ClassCastException.
   */
  public void setFieldValue(_Fields field, Object value) {
    switch (field) {
    case VALUE:
      if (value == null) {
        unsetValue();
      } else {
        setValue((String)value);
      }
      break;

    case HIT_COUNT:
      if (value == null) {
        unsetHitCount();
      } else {
        setHitCount((Integer)value);
      }
      break;

    }
  }

  public Object getFieldValue(_Fields field) {
    switch (field) {
    case VALUE:
      return getValue();

    case HIT_COUNT:
      // Boxes the current number even when the presence bit is clear, so 0 may mean unset.
      return new Integer(getHitCount());

    }
    throw new IllegalStateException();
  }

  /** Returns true if field corresponding to fieldID is set (has been assigned a value) and false otherwise */
  public boolean isSet(_Fields field) {
    if (field == null) {
      throw new IllegalArgumentException();
    }

    switch (field) {
    case VALUE:
      return isSetValue();
    case HIT_COUNT:
      return isSetHitCount();
    }
    throw new IllegalStateException();
  }

  @Override
  public boolean equals(Object that) {
    if (that == null)
      return false;
    if (that instanceof HDFacetedItem)
      return this.equals((HDFacetedItem)that);
    return false;
  }

  public boolean equals(HDFacetedItem that) {
    if (that == null)
      return false;

    // Two null values are equal and one null against a non-null value is unequal; otherwise
    // String.equals decides.
    boolean this_present_value = true && this.isSetValue();
    boolean that_present_value = true && that.isSetValue();
    if (this_present_value || that_present_value) {
      if (!(this_present_value && that_present_value))
        return false;
      if (!this.value.equals(that.value))
        return false;
    }

    // hitCount is always treated as present, so only the ints are compared. A default-constructed
    // item therefore equals new HDFacetedItem(null, 0).
    boolean this_present_hitCount = true;
    boolean that_present_hitCount = true;
    if (this_present_hitCount || that_present_hitCount) {
      if (!(this_present_hitCount && that_present_hitCount))
        return false;
      if (this.hitCount != that.hitCount)
        return false;
    }

    return true;
  }

  @Override
  public int hashCode() {
    return 0;
  }

  /**
   * Compares value presence, then value text, then hitCount presence, then hitCount numerically,
   * stopping at the first difference. For example, ("a", 9) sorts before ("b", 1) because value
   * decides first.
   */
  public int compareTo(HDFacetedItem other) {
    if (!getClass().equals(other.getClass())) {
      return getClass().getName().compareTo(other.getClass().getName());
    }

    int lastComparison = 0;
    HDFacetedItem typedOther = (HDFacetedItem)other;

    lastComparison = Boolean.valueOf(isSetValue()).compareTo(typedOther.isSetValue());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetValue()) {
      lastComparison = TBaseHelper.compareTo(this.value, typedOther.value);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    // Unset sorts before set, because false orders before true.
    lastComparison = Boolean.valueOf(isSetHitCount()).compareTo(typedOther.isSetHitCount());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetHitCount()) {
      lastComparison = TBaseHelper.compareTo(this.hitCount, typedOther.hitCount);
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
   * Loops over field headers until STOP, storing each known id only when its wire type matches and
   * skipping everything else. The object is not cleared first, so absent fields keep their prior
   * values.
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
        case 1: // VALUE
          if (field.type == TType.STRING) {
            this.value = iprot.readString();
          } else { 
            TProtocolUtil.skip(iprot, field.type);
          }
          break;
        case 2: // HIT_COUNT
          // If field 2 arrives with another type, such as a string, it is skipped, and both
          // hitCount and its bit stay as they were.
          if (field.type == TType.I32) {
            this.hitCount = iprot.readI32();
            setHitCountIsSet(true);
          } else { 
            TProtocolUtil.skip(iprot, field.type);
          }
          break;
        default:
          TProtocolUtil.skip(iprot, field.type);
      }
      iprot.readFieldEnd();
    }
    iprot.readStructEnd();

    validate();
  }

  /**
   * value is written only when non-null, while hitCount is always written, whatever its presence
   * bit says.
   */
  public void write(TProtocol oprot) throws TException {
    validate();

    oprot.writeStructBegin(STRUCT_DESC);
    if (this.value != null) {
      oprot.writeFieldBegin(VALUE_FIELD_DESC);
      oprot.writeString(this.value);
      oprot.writeFieldEnd();
    }
    oprot.writeFieldBegin(HIT_COUNT_FIELD_DESC);
    oprot.writeI32(this.hitCount);
    oprot.writeFieldEnd();
    // The stop marker is what lets read's loop end.
    oprot.writeFieldStop();
    oprot.writeStructEnd();
  }

  @Override
  public String toString() {
    // Output looks like HDFacetedItem(value:null, hitCount:0), with fields printed in declaration
    // order.
    StringBuilder sb = new StringBuilder("HDFacetedItem(");
    boolean first = true;

    sb.append("value:");
    if (this.value == null) {
      sb.append("null");
    } else {
      sb.append(this.value);
    }
    first = false;
    if (!first) sb.append(", ");
    sb.append("hitCount:");
    sb.append(this.hitCount);
    first = false;
    sb.append(")");
    return sb.toString();
  }

  public void validate() throws TException {
  }

  /**
   * Serializes through write using the compact protocol on top of the object stream, and rethrows
   * any TException as an IOException that carries it as the cause.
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
      // Requires the BitSet created just above, since read sets bit 0 through setHitCountIsSet.
      read(new TCompactProtocol(new TIOStreamTransport(in)));
    } catch (TException te) {
      throw new IOException(te);
    }
  }

}
