/*
 * Holds one hot-query entry, a query string and its integer count, and moves it through Thrift
 * protocols. read fills the two fields from a stream of tagged fields until STOP, skipping unknown
 * ids or mismatched types, and write emits them back in id order. Java serialization reuses both
 * methods over the compact protocol. A null queryValue means it is absent, while queryCount's
 * presence lives in a one-bit set that the setters, unset methods, copy constructor and clear
 * update. equals and compareTo compare entries field by field.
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

public class HDHotQueryItem implements TBase<HDHotQueryItem, HDHotQueryItem._Fields>, Serializable, Cloneable   {
  private static final TStruct STRUCT_DESC = new TStruct("HDHotQueryItem");

  /**
   * Wire descriptors: id 1 carries the string and id 2 the 32-bit count, and read matches incoming
   * field ids against these same numbers.
   */
  private static final TField QUERY_VALUE_FIELD_DESC = new TField("queryValue", TType.STRING, (short)1);
  private static final TField QUERY_COUNT_FIELD_DESC = new TField("queryCount", TType.I32, (short)2);

  public String queryValue;
  public int queryCount;

  /** The set of fields this struct contains, along with convenience methods for finding and manipulating them. */
  public enum _Fields implements TFieldIdEnum {
    /**
     * These ids must stay equal to those in the field descriptors and in the switches of
     * findByThriftId and read, since every lookup goes by id.
     */
    QUERY_VALUE((short)1, "queryValue"),
    QUERY_COUNT((short)2, "queryCount");

    /**
     * Filled once in the static block below, keyed by each constant's field name, so findByName
     * needs a single map lookup.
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
      // Unknown ids give null rather than an error, so fieldForId also returns null for ids this
      // struct does not carry.
      switch(fieldId) {
        case 1: // QUERY_VALUE
          return QUERY_VALUE;
        case 2: // QUERY_COUNT
          return QUERY_COUNT;
        default:
          return null;
      }
    }

    /**
     * Find the _Fields constant that matches fieldId, throwing an exception
     * if it is not found.
     */
    public static _Fields findByThriftIdOrThrow(int fieldId) {
      // Example: id 3 makes findByThriftId return null, so this throws with a message naming field
      // 3.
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
  private static final int __QUERYCOUNT_ISSET_ID = 0;
  /**
   * Bit 0 records whether queryCount was assigned, because an int cannot be null; queryValue needs
   * no bit because null already means unset.
   */
  private BitSet __isset_bit_vector = new BitSet(1);

  public static final Map<_Fields, FieldMetaData> metaDataMap;
  static {
    // Both fields are described with DEFAULT requirement, and the frozen map is registered under
    // this class in Thrift's shared metadata table.
    Map<_Fields, FieldMetaData> tmpMap = new EnumMap<_Fields, FieldMetaData>(_Fields.class);
    tmpMap.put(_Fields.QUERY_VALUE, new FieldMetaData("queryValue", TFieldRequirementType.DEFAULT, 
        new FieldValueMetaData(TType.STRING)));
    tmpMap.put(_Fields.QUERY_COUNT, new FieldMetaData("queryCount", TFieldRequirementType.DEFAULT, 
        new FieldValueMetaData(TType.I32)));
    metaDataMap = Collections.unmodifiableMap(tmpMap);
    FieldMetaData.addStructMetaDataMap(HDHotQueryItem.class, metaDataMap);
  }

  public HDHotQueryItem() {
  }

  public HDHotQueryItem(
    String queryValue,
    int queryCount)
  {
    this();
    this.queryValue = queryValue;
    this.queryCount = queryCount;
    // Because a count is passed in, its isset bit is switched on here; queryValue counts as set
    // only if the given string is not null.
    setQueryCountIsSet(true);
  }

  /**
   * Performs a deep copy on <i>other</i>.
   */
  public HDHotQueryItem(HDHotQueryItem other) {
    // The isset bits are copied first so the copy reports the same presence for queryCount; the
    // string reference is shared, which is enough since Java strings are immutable.
    __isset_bit_vector.clear();
    __isset_bit_vector.or(other.__isset_bit_vector);
    if (other.isSetQueryValue()) {
      this.queryValue = other.queryValue;
    }
    this.queryCount = other.queryCount;
  }

  public HDHotQueryItem deepCopy() {
    return new HDHotQueryItem(this);
  }

  @Override
  public void clear() {
    // Returns the item to the state of a fresh instance: null string, count bit off and count
    // zero.
    this.queryValue = null;
    setQueryCountIsSet(false);
    this.queryCount = 0;
  }

  public String getQueryValue() {
    return this.queryValue;
  }

  public HDHotQueryItem setQueryValue(String queryValue) {
    this.queryValue = queryValue;
    return this;
  }

  public void unsetQueryValue() {
    this.queryValue = null;
  }

  /** Returns true if field queryValue is set (has been assigned a value) and false otherwise */
  public boolean isSetQueryValue() {
    return this.queryValue != null;
  }

  /**
   * Passing true does nothing, because presence of queryValue is judged only by non-null; only
   * false has an effect.
   */
  public void setQueryValueIsSet(boolean value) {
    if (!value) {
      this.queryValue = null;
    }
  }

  public int getQueryCount() {
    return this.queryCount;
  }

  public HDHotQueryItem setQueryCount(int queryCount) {
    this.queryCount = queryCount;
    setQueryCountIsSet(true);
    return this;
  }

  public void unsetQueryCount() {
    // Only the bit is cleared; queryCount keeps its old number, which getQueryCount and write
    // still see.
    __isset_bit_vector.clear(__QUERYCOUNT_ISSET_ID);
  }

  /** Returns true if field queryCount is set (has been assigned a value) and false otherwise */
  public boolean isSetQueryCount() {
    return __isset_bit_vector.get(__QUERYCOUNT_ISSET_ID);
  }

  public void setQueryCountIsSet(boolean value) {
    __isset_bit_vector.set(__QUERYCOUNT_ISSET_ID, value);
  }

  /**
   * Null unsets either field; a non-null value must be a String for QUERY_VALUE or an Integer for
   * QUERY_COUNT, or the cast throws ClassCastException.
   */
  public void setFieldValue(_Fields field, Object value) {
    switch (field) {
    case QUERY_VALUE:
      if (value == null) {
        unsetQueryValue();
      } else {
        setQueryValue((String)value);
      }
      break;

    case QUERY_COUNT:
      if (value == null) {
        unsetQueryCount();
      } else {
        setQueryCount((Integer)value);
      }
      break;

    }
  }

  public Object getFieldValue(_Fields field) {
    switch (field) {
    case QUERY_VALUE:
      return getQueryValue();

    case QUERY_COUNT:
      // The int is boxed so callers get an Object; a count that was never set still comes back as
      // its current value, 0 on a new item.
      return new Integer(getQueryCount());

    }
    throw new IllegalStateException();
  }

  /** Returns true if field corresponding to fieldID is set (has been assigned a value) and false otherwise */
  public boolean isSet(_Fields field) {
    // A null field is rejected up front; the throw after the switch is reached only by a constant
    // that no case handles.
    if (field == null) {
      throw new IllegalArgumentException();
    }

    switch (field) {
    case QUERY_VALUE:
      return isSetQueryValue();
    case QUERY_COUNT:
      return isSetQueryCount();
    }
    throw new IllegalStateException();
  }

  @Override
  public boolean equals(Object that) {
    if (that == null)
      return false;
    if (that instanceof HDHotQueryItem)
      return this.equals((HDHotQueryItem)that);
    return false;
  }

  public boolean equals(HDHotQueryItem that) {
    if (that == null)
      return false;

    // queryValue must be null on both sides or be equal strings on both. Example: null against "a"
    // returns false at the next check.
    boolean this_present_queryValue = true && this.isSetQueryValue();
    boolean that_present_queryValue = true && that.isSetQueryValue();
    if (this_present_queryValue || that_present_queryValue) {
      if (!(this_present_queryValue && that_present_queryValue))
        return false;
      if (!this.queryValue.equals(that.queryValue))
        return false;
    }

    // The count is compared whether or not its isset bit is on, so two items with count 0, one
    // marked set and one not, are still equal.
    boolean this_present_queryCount = true;
    boolean that_present_queryCount = true;
    if (this_present_queryCount || that_present_queryCount) {
      if (!(this_present_queryCount && that_present_queryCount))
        return false;
      if (this.queryCount != that.queryCount)
        return false;
    }

    return true;
  }

  @Override
  public int hashCode() {
    return 0;
  }

  public int compareTo(HDHotQueryItem other) {
    if (!getClass().equals(other.getClass())) {
      return getClass().getName().compareTo(other.getClass().getName());
    }

    int lastComparison = 0;
    HDHotQueryItem typedOther = (HDHotQueryItem)other;

    // At each step an unset value sorts before a set one, since false compares below true, so an
    // item with a null queryValue orders ahead of one with a value; ties fall through to the
    // count.
    lastComparison = Boolean.valueOf(isSetQueryValue()).compareTo(typedOther.isSetQueryValue());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetQueryValue()) {
      lastComparison = TBaseHelper.compareTo(this.queryValue, typedOther.queryValue);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    // Unlike equals, the count's isset bit decides order before the number itself does.
    lastComparison = Boolean.valueOf(isSetQueryCount()).compareTo(typedOther.isSetQueryCount());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetQueryCount()) {
      lastComparison = TBaseHelper.compareTo(this.queryCount, typedOther.queryCount);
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
      // Fields may arrive in any order; the loop runs until the STOP marker, and a known id with
      // an unexpected type is skipped instead of read, leaving the current value untouched.
      field = iprot.readFieldBegin();
      if (field.type == TType.STOP) { 
        break;
      }
      switch (field.id) {
        case 1: // QUERY_VALUE
          if (field.type == TType.STRING) {
            this.queryValue = iprot.readString();
          } else { 
            TProtocolUtil.skip(iprot, field.type);
          }
          break;
        case 2: // QUERY_COUNT
          if (field.type == TType.I32) {
            this.queryCount = iprot.readI32();
            // The bit is set only when an I32 is actually read, so input without a count leaves
            // isSetQueryCount false.
            setQueryCountIsSet(true);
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

  public void write(TProtocol oprot) throws TException {
    validate();

    oprot.writeStructBegin(STRUCT_DESC);
    // A null queryValue is left out of the output, while the count is written whether set or not,
    // so a reader of this data always sees queryCount as set.
    if (this.queryValue != null) {
      oprot.writeFieldBegin(QUERY_VALUE_FIELD_DESC);
      oprot.writeString(this.queryValue);
      oprot.writeFieldEnd();
    }
    oprot.writeFieldBegin(QUERY_COUNT_FIELD_DESC);
    oprot.writeI32(this.queryCount);
    oprot.writeFieldEnd();
    // The STOP field ends the struct and is what makes the loop in read exit.
    oprot.writeFieldStop();
    oprot.writeStructEnd();
  }

  @Override
  public String toString() {
    // Example output: HDHotQueryItem(queryValue:abc, queryCount:5).
    StringBuilder sb = new StringBuilder("HDHotQueryItem(");
    boolean first = true;

    sb.append("queryValue:");
    if (this.queryValue == null) {
      sb.append("null");
    } else {
      sb.append(this.queryValue);
    }
    first = false;
    if (!first) sb.append(", ");
    sb.append("queryCount:");
    sb.append(this.queryCount);
    first = false;
    sb.append(")");
    return sb.toString();
  }

  /**
   * No field is required, so read and write accept any combination of values.
   */
  public void validate() throws TException {
  }

  private void writeObject(ObjectOutputStream out) throws IOException {
    try {
      // Java serialization is routed through the compact protocol directly onto the object stream;
      // a TException is wrapped in IOException because writeObject may only throw that.
      write(new TCompactProtocol(new TIOStreamTransport(out)));
    } catch (TException te) {
      throw new IOException(te);
    }
  }

  private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
    try {
      // it doesn't seem like you should have to do this, but java serialization is wacky, and doesn't call the default constructor.
      __isset_bit_vector = new BitSet(1);
      // Values come back through read, so an item written by writeObject returns with the same
      // values, and its count is marked set because write always emits it.
      read(new TCompactProtocol(new TIOStreamTransport(in)));
    } catch (TException te) {
      throw new IOException(te);
    }
  }

}
