/*
 * Holds two booleans and an optional string, encoded and decoded through a Thrift protocol;
 * HDRangeField carries it as its nested upItem and downItem structs. Each boolean has its own
 * isset bit because it cannot be null, while the string counts as present when non-null. write
 * emits both booleans on every call and the string only when present. read fills whatever known
 * ids it finds until STOP and skips the rest. Java serialization is routed through the same read
 * and write using the compact protocol.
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

public class HDRangeItem implements TBase<HDRangeItem, HDRangeItem._Fields>, Serializable, Cloneable   {
  private static final TStruct STRUCT_DESC = new TStruct("HDRangeItem");

  /**
   * Ids 1 to 3 carry the types BOOL, BOOL and STRING, and read's switch checks the same pairs, so
   * a field sent with any other type is skipped.
   */
  private static final TField LIMITED_FIELD_DESC = new TField("limited", TType.BOOL, (short)1);
  private static final TField INCLUDED_FIELD_DESC = new TField("included", TType.BOOL, (short)2);
  private static final TField VALUE_FIELD_DESC = new TField("value", TType.STRING, (short)3);

  /**
   * Assigning limited or included directly leaves their isset bits unchanged. The setters and the
   * three-argument constructor set them.
   */
  public boolean limited;
  public boolean included;
  public String value;

  /** The set of fields this struct contains, along with convenience methods for finding and manipulating them. */
  public enum _Fields implements TFieldIdEnum {
    LIMITED((short)1, "limited"),
    INCLUDED((short)2, "included"),
    VALUE((short)3, "value");

    /**
     * Built in the static block from each constant's field name, so findByName returns null for
     * any name not listed.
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
      // An unknown id returns null, which fieldForId hands back to its caller unchanged.
      switch(fieldId) {
        case 1: // LIMITED
          return LIMITED;
        case 2: // INCLUDED
          return INCLUDED;
        case 3: // VALUE
          return VALUE;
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
  private static final int __LIMITED_ISSET_ID = 0;
  /**
   * Bit 0 is for limited and bit 1 is for included, since a boolean cannot be null to show
   * absence. value uses null for that instead.
   */
  private static final int __INCLUDED_ISSET_ID = 1;
  private BitSet __isset_bit_vector = new BitSet(2);

  public static final Map<_Fields, FieldMetaData> metaDataMap;
  static {
    // Registered with FieldMetaData under HDRangeItem.class. HDRangeField's metadata points its
    // two struct fields at this class.
    Map<_Fields, FieldMetaData> tmpMap = new EnumMap<_Fields, FieldMetaData>(_Fields.class);
    tmpMap.put(_Fields.LIMITED, new FieldMetaData("limited", TFieldRequirementType.DEFAULT, 
        new FieldValueMetaData(TType.BOOL)));
    tmpMap.put(_Fields.INCLUDED, new FieldMetaData("included", TFieldRequirementType.DEFAULT, 
        new FieldValueMetaData(TType.BOOL)));
    tmpMap.put(_Fields.VALUE, new FieldMetaData("value", TFieldRequirementType.DEFAULT, 
        new FieldValueMetaData(TType.STRING)));
    metaDataMap = Collections.unmodifiableMap(tmpMap);
    FieldMetaData.addStructMetaDataMap(HDRangeItem.class, metaDataMap);
  }

  public HDRangeItem() {
  }

  public HDRangeItem(
    boolean limited,
    boolean included,
    String value)
  {
    // Both booleans are marked set even when false is passed, while value stays unset if null is
    // passed.
    this();
    this.limited = limited;
    setLimitedIsSet(true);
    this.included = included;
    setIncludedIsSet(true);
    this.value = value;
  }

  /**
   * Performs a deep copy on <i>other</i>.
   */
  public HDRangeItem(HDRangeItem other) {
    // Copies both isset bits and both booleans unconditionally. value is shared because String is
    // immutable, and no field holds a mutable object, so this already yields an independent copy.
    __isset_bit_vector.clear();
    __isset_bit_vector.or(other.__isset_bit_vector);
    this.limited = other.limited;
    this.included = other.included;
    if (other.isSetValue()) {
      this.value = other.value;
    }
  }

  public HDRangeItem deepCopy() {
    return new HDRangeItem(this);
  }

  @Override
  public void clear() {
    // Clears each boolean's bit as well as its value. unsetLimited and unsetIncluded, by contrast,
    // clear only the bit.
    setLimitedIsSet(false);
    this.limited = false;
    setIncludedIsSet(false);
    this.included = false;
    this.value = null;
  }

  public boolean isLimited() {
    return this.limited;
  }

  public HDRangeItem setLimited(boolean limited) {
    this.limited = limited;
    setLimitedIsSet(true);
    return this;
  }

  public void unsetLimited() {
    __isset_bit_vector.clear(__LIMITED_ISSET_ID);
  }

  /** Returns true if field limited is set (has been assigned a value) and false otherwise */
  public boolean isSetLimited() {
    return __isset_bit_vector.get(__LIMITED_ISSET_ID);
  }

  public void setLimitedIsSet(boolean value) {
    __isset_bit_vector.set(__LIMITED_ISSET_ID, value);
  }

  public boolean isIncluded() {
    return this.included;
  }

  public HDRangeItem setIncluded(boolean included) {
    this.included = included;
    setIncludedIsSet(true);
    return this;
  }

  public void unsetIncluded() {
    __isset_bit_vector.clear(__INCLUDED_ISSET_ID);
  }

  /** Returns true if field included is set (has been assigned a value) and false otherwise */
  public boolean isSetIncluded() {
    return __isset_bit_vector.get(__INCLUDED_ISSET_ID);
  }

  public void setIncludedIsSet(boolean value) {
    __isset_bit_vector.set(__INCLUDED_ISSET_ID, value);
  }

  public String getValue() {
    return this.value;
  }

  public HDRangeItem setValue(String value) {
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

  public void setValueIsSet(boolean value) {
    if (!value) {
      this.value = null;
    }
  }

  /**
   * A Boolean is unboxed into setLimited or setIncluded, which also set the matching bit. null
   * unsets the field, and a value of another type throws ClassCastException.
   */
  public void setFieldValue(_Fields field, Object value) {
    switch (field) {
    case LIMITED:
      if (value == null) {
        unsetLimited();
      } else {
        setLimited((Boolean)value);
      }
      break;

    case INCLUDED:
      if (value == null) {
        unsetIncluded();
      } else {
        setIncluded((Boolean)value);
      }
      break;

    case VALUE:
      if (value == null) {
        unsetValue();
      } else {
        setValue((String)value);
      }
      break;

    }
  }

  /**
   * The booleans are boxed even when their bits are off, so false here can mean either set to
   * false or never set; isSet tells the two apart.
   */
  public Object getFieldValue(_Fields field) {
    switch (field) {
    case LIMITED:
      return new Boolean(isLimited());

    case INCLUDED:
      return new Boolean(isIncluded());

    case VALUE:
      return getValue();

    }
    throw new IllegalStateException();
  }

  /** Returns true if field corresponding to fieldID is set (has been assigned a value) and false otherwise */
  public boolean isSet(_Fields field) {
    if (field == null) {
      throw new IllegalArgumentException();
    }

    switch (field) {
    case LIMITED:
      return isSetLimited();
    case INCLUDED:
      return isSetIncluded();
    case VALUE:
      return isSetValue();
    }
    throw new IllegalStateException();
  }

  @Override
  public boolean equals(Object that) {
    if (that == null)
      return false;
    if (that instanceof HDRangeItem)
      return this.equals((HDRangeItem)that);
    return false;
  }

  /**
   * limited and included are compared by value alone, without looking at their isset bits. value
   * must be null on both sides or equal on both. For example, (true, false, null) equals (true,
   * false, null) but not (true, false, "a").
   */
  public boolean equals(HDRangeItem that) {
    if (that == null)
      return false;

    boolean this_present_limited = true;
    boolean that_present_limited = true;
    if (this_present_limited || that_present_limited) {
      if (!(this_present_limited && that_present_limited))
        return false;
      if (this.limited != that.limited)
        return false;
    }

    boolean this_present_included = true;
    boolean that_present_included = true;
    if (this_present_included || that_present_included) {
      if (!(this_present_included && that_present_included))
        return false;
      if (this.included != that.included)
        return false;
    }

    boolean this_present_value = true && this.isSetValue();
    boolean that_present_value = true && that.isSetValue();
    if (this_present_value || that_present_value) {
      if (!(this_present_value && that_present_value))
        return false;
      if (!this.value.equals(that.value))
        return false;
    }

    return true;
  }

  @Override
  public int hashCode() {
    // Every instance returns the same constant, so any pair that equals accepts shares a hash
    // code.
    return 0;
  }

  /**
   * Orders by limited, then included, then value. Each field is compared first on whether it is
   * set, with unset first, and then by value when both are set; for booleans TBaseHelper puts
   * false before true. For example, limited set to true against limited set to false returns a
   * positive result at the first field.
   */
  public int compareTo(HDRangeItem other) {
    if (!getClass().equals(other.getClass())) {
      return getClass().getName().compareTo(other.getClass().getName());
    }

    int lastComparison = 0;
    HDRangeItem typedOther = (HDRangeItem)other;

    lastComparison = Boolean.valueOf(isSetLimited()).compareTo(typedOther.isSetLimited());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetLimited()) {
      lastComparison = TBaseHelper.compareTo(this.limited, typedOther.limited);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetIncluded()).compareTo(typedOther.isSetIncluded());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetIncluded()) {
      lastComparison = TBaseHelper.compareTo(this.included, typedOther.included);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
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
    return 0;
  }

  public _Fields fieldForId(int fieldId) {
    return _Fields.findByThriftId(fieldId);
  }

  /**
   * Loops until STOP, skipping mismatched types and unknown ids so the stream stays aligned. Each
   * boolean gets its bit set only when it actually arrives, and fields missing from the stream
   * keep any earlier value.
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
        case 1: // LIMITED
          if (field.type == TType.BOOL) {
            this.limited = iprot.readBool();
            setLimitedIsSet(true);
          } else { 
            TProtocolUtil.skip(iprot, field.type);
          }
          break;
        case 2: // INCLUDED
          if (field.type == TType.BOOL) {
            this.included = iprot.readBool();
            setIncludedIsSet(true);
          } else { 
            TProtocolUtil.skip(iprot, field.type);
          }
          break;
        case 3: // VALUE
          if (field.type == TType.STRING) {
            this.value = iprot.readString();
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
   * limited and included are written even with their bits off, so a reader always marks both as
   * set. value follows only when non-null, then STOP. For example, (false, true, null) sends
   * fields 1 and 2 followed by STOP.
   */
  public void write(TProtocol oprot) throws TException {
    validate();

    oprot.writeStructBegin(STRUCT_DESC);
    oprot.writeFieldBegin(LIMITED_FIELD_DESC);
    oprot.writeBool(this.limited);
    oprot.writeFieldEnd();
    oprot.writeFieldBegin(INCLUDED_FIELD_DESC);
    oprot.writeBool(this.included);
    oprot.writeFieldEnd();
    if (this.value != null) {
      oprot.writeFieldBegin(VALUE_FIELD_DESC);
      oprot.writeString(this.value);
      oprot.writeFieldEnd();
    }
    oprot.writeFieldStop();
    oprot.writeStructEnd();
  }

  @Override
  public String toString() {
    // Produces output such as HDRangeItem(limited:true, included:false, value:null), printing both
    // booleans whether or not their bits are set.
    StringBuilder sb = new StringBuilder("HDRangeItem(");
    boolean first = true;

    sb.append("limited:");
    sb.append(this.limited);
    first = false;
    if (!first) sb.append(", ");
    sb.append("included:");
    sb.append(this.included);
    first = false;
    if (!first) sb.append(", ");
    sb.append("value:");
    if (this.value == null) {
      sb.append("null");
    } else {
      sb.append(this.value);
    }
    first = false;
    sb.append(")");
    return sb.toString();
  }

  /**
   * The body is empty, so none of the three fields is required by read or write.
   */
  public void validate() throws TException {
  }

  /**
   * The object stream receives the compact-protocol encoding, and a TException surfaces as an
   * IOException that wraps it.
   */
  private void writeObject(ObjectOutputStream out) throws IOException {
    try {
      write(new TCompactProtocol(new TIOStreamTransport(out)));
    } catch (TException te) {
      throw new IOException(te);
    }
  }

  /**
   * Starting from an empty bit set means that after read only the booleans actually present in the
   * stream count as set.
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
