/*
 * Carries an error code and a message as a checked Java exception that is also an Apache Thrift
 * struct, so the same object can be thrown locally and sent over any TProtocol. errCode is an int,
 * so whether it is set is kept in a one-bit BitSet; msg counts as set exactly when non-null.
 * Setters and read turn the errCode bit on, and unsetErrCode and clear turn it off. write always
 * sends errCode and sends msg only when non-null, and Java serialization goes through the same
 * write and read with the compact protocol.
 */
package com.netease.backend.sdfs.rpc.storageNode;

import java.util.List;
import java.util.ArrayList;
import java.util.Map;
import java.util.HashMap;
import java.util.EnumMap;
import java.util.Set;
import java.util.HashSet;
import java.util.EnumSet;
import java.util.Collections;
import java.util.BitSet;
import java.nio.ByteBuffer;
import java.util.Arrays;

public class FsOptException extends Exception implements org.apache.thrift.TBase<FsOptException, FsOptException._Fields>, java.io.Serializable, Cloneable {
  private static final org.apache.thrift.protocol.TStruct STRUCT_DESC = new org.apache.thrift.protocol.TStruct("FsOptException");

  /**
   * Ids 1 and 2 with types I32 and STRING must match the cases in read and the _Fields constants,
   * or readers skip the values.
   */
  private static final org.apache.thrift.protocol.TField ERR_CODE_FIELD_DESC = new org.apache.thrift.protocol.TField("errCode", org.apache.thrift.protocol.TType.I32, (short)1);
  private static final org.apache.thrift.protocol.TField MSG_FIELD_DESC = new org.apache.thrift.protocol.TField("msg", org.apache.thrift.protocol.TType.STRING, (short)2);

  /**
   * Reads 0 both when the peer sent 0 and when field 1 never arrived; isSetErrCode tells these
   * apart.
   */
  public int errCode;
  /**
   * A plain field: no constructor hands it to Exception, so Throwable's getMessage keeps the
   * no-argument constructor's null, and toString here prints msg instead.
   */
  public String msg;

  /** The set of fields this struct contains, along with convenience methods for finding and manipulating them. */
  public enum _Fields implements org.apache.thrift.TFieldIdEnum {
    ERR_CODE((short)1, "errCode"),
    MSG((short)2, "msg");

    /**
     * Filled once from every constant's field name, so findByName("msg") returns MSG and any other
     * name returns null.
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
      // Ids 1 and 2 map to constants and anything else, for example 3, returns null.
      switch(fieldId) {
        case 1: // ERR_CODE
          return ERR_CODE;
        case 2: // MSG
          return MSG;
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
  private static final int __ERRCODE_ISSET_ID = 0;
  /**
   * Only bit 0 is used, for errCode; msg needs no bit because null marks it unset.
   */
  private BitSet __isset_bit_vector = new BitSet(1);

  public static final Map<_Fields, org.apache.thrift.meta_data.FieldMetaData> metaDataMap;
  static {
    Map<_Fields, org.apache.thrift.meta_data.FieldMetaData> tmpMap = new EnumMap<_Fields, org.apache.thrift.meta_data.FieldMetaData>(_Fields.class);
    tmpMap.put(_Fields.ERR_CODE, new org.apache.thrift.meta_data.FieldMetaData("errCode", org.apache.thrift.TFieldRequirementType.DEFAULT, 
        new org.apache.thrift.meta_data.FieldValueMetaData(org.apache.thrift.protocol.TType.I32)));
    tmpMap.put(_Fields.MSG, new org.apache.thrift.meta_data.FieldMetaData("msg", org.apache.thrift.TFieldRequirementType.DEFAULT, 
        new org.apache.thrift.meta_data.FieldValueMetaData(org.apache.thrift.protocol.TType.STRING)));
    metaDataMap = Collections.unmodifiableMap(tmpMap);
    org.apache.thrift.meta_data.FieldMetaData.addStructMetaDataMap(FsOptException.class, metaDataMap);
  }

  public FsOptException() {
  }

  public FsOptException(
    int errCode,
    String msg)
  {
    this();
    this.errCode = errCode;
    // errCode is marked set even when it is 0, while a null msg stays unset.
    setErrCodeIsSet(true);
    this.msg = msg;
  }

  /**
   * Performs a deep copy on <i>other</i>.
   */
  public FsOptException(FsOptException other) {
    // Clearing and then OR-ing copies other's bits exactly; errCode is copied whether or not its
    // bit is set.
    __isset_bit_vector.clear();
    __isset_bit_vector.or(other.__isset_bit_vector);
    // Only the struct fields are copied; the new object gets its own stack trace and no cause.
    this.errCode = other.errCode;
    if (other.isSetMsg()) {
      this.msg = other.msg;
    }
  }

  public FsOptException deepCopy() {
    return new FsOptException(this);
  }

  @Override
  public void clear() {
    // Marks errCode unset and resets it to 0, matching a new FsOptException() in both fields.
    setErrCodeIsSet(false);
    this.errCode = 0;
    this.msg = null;
  }

  public int getErrCode() {
    return this.errCode;
  }

  /**
   * Returns this so a caller can chain setters, as in new
   * FsOptException().setErrCode(...).setMsg(...).
   */
  public FsOptException setErrCode(int errCode) {
    this.errCode = errCode;
    setErrCodeIsSet(true);
    return this;
  }

  /**
   * Clears only the bit; errCode keeps its value, which getErrCode, equals and write still use.
   */
  public void unsetErrCode() {
    __isset_bit_vector.clear(__ERRCODE_ISSET_ID);
  }

  /** Returns true if field errCode is set (has been assigned a value) and false otherwise */
  public boolean isSetErrCode() {
    return __isset_bit_vector.get(__ERRCODE_ISSET_ID);
  }

  public void setErrCodeIsSet(boolean value) {
    __isset_bit_vector.set(__ERRCODE_ISSET_ID, value);
  }

  public String getMsg() {
    return this.msg;
  }

  public FsOptException setMsg(String msg) {
    this.msg = msg;
    return this;
  }

  public void unsetMsg() {
    this.msg = null;
  }

  /** Returns true if field msg is set (has been assigned a value) and false otherwise */
  public boolean isSetMsg() {
    return this.msg != null;
  }

  /**
   * Passing true has no effect; msg becomes set only when a non-null string is assigned.
   */
  public void setMsgIsSet(boolean value) {
    if (!value) {
      this.msg = null;
    }
  }

  /**
   * A null value unsets the field; otherwise ERR_CODE needs an Integer and MSG a String, and any
   * other type throws ClassCastException.
   */
  public void setFieldValue(_Fields field, Object value) {
    switch (field) {
    case ERR_CODE:
      if (value == null) {
        unsetErrCode();
      } else {
        setErrCode((Integer)value);
      }
      break;

    case MSG:
      if (value == null) {
        unsetMsg();
      } else {
        setMsg((String)value);
      }
      break;

    }
  }

  /**
   * errCode is boxed and returned even when its bit is clear, so the result is 0 or the last
   * value, never null.
   */
  public Object getFieldValue(_Fields field) {
    switch (field) {
    case ERR_CODE:
      return Integer.valueOf(getErrCode());

    case MSG:
      return getMsg();

    }
    throw new IllegalStateException();
  }

  /** Returns true if field corresponding to fieldID is set (has been assigned a value) and false otherwise */
  public boolean isSet(_Fields field) {
    // A null field is rejected explicitly before the switch would throw NullPointerException.
    if (field == null) {
      throw new IllegalArgumentException();
    }

    switch (field) {
    case ERR_CODE:
      return isSetErrCode();
    case MSG:
      return isSetMsg();
    }
    throw new IllegalStateException();
  }

  /**
   * Overrides Object identity equality, so two exceptions with the same code and message are equal
   * whatever their stack traces or causes.
   */
  @Override
  public boolean equals(Object that) {
    if (that == null)
      return false;
    if (that instanceof FsOptException)
      return this.equals((FsOptException)that);
    return false;
  }

  public boolean equals(FsOptException that) {
    if (that == null)
      return false;

    // The presence flags are fixed at true, so errCode is compared by value alone and its bit is
    // ignored; an unset code and a set code of 0 compare equal.
    boolean this_present_errCode = true;
    boolean that_present_errCode = true;
    if (this_present_errCode || that_present_errCode) {
      if (!(this_present_errCode && that_present_errCode))
        return false;
      if (this.errCode != that.errCode)
        return false;
    }

    // Both null is equal, one null differs, otherwise String.equals decides.
    boolean this_present_msg = true && this.isSetMsg();
    boolean that_present_msg = true && that.isSetMsg();
    if (this_present_msg || that_present_msg) {
      if (!(this_present_msg && that_present_msg))
        return false;
      if (!this.msg.equals(that.msg))
        return false;
    }

    return true;
  }

  @Override
  public int hashCode() {
    // Every instance returns 0, which keeps hashCode consistent with the value-based equals above.
    return 0;
  }

  /**
   * Compares set state before value for each field in id order, with unset before set; so an unset
   * errCode sorts before a set 0 even though equals treats them alike.
   */
  public int compareTo(FsOptException other) {
    if (!getClass().equals(other.getClass())) {
      return getClass().getName().compareTo(other.getClass().getName());
    }

    int lastComparison = 0;
    FsOptException typedOther = (FsOptException)other;

    lastComparison = Boolean.valueOf(isSetErrCode()).compareTo(typedOther.isSetErrCode());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetErrCode()) {
      lastComparison = org.apache.thrift.TBaseHelper.compareTo(this.errCode, typedOther.errCode);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetMsg()).compareTo(typedOther.isSetMsg());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetMsg()) {
      lastComparison = org.apache.thrift.TBaseHelper.compareTo(this.msg, typedOther.msg);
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
   * Fields are matched by id, so their order on the wire does not matter; unknown ids and wrong
   * types are skipped instead of failing the read.
   */
  public void read(org.apache.thrift.protocol.TProtocol iprot) throws org.apache.thrift.TException {
    org.apache.thrift.protocol.TField field;
    iprot.readStructBegin();
    while (true)
    {
      field = iprot.readFieldBegin();
      if (field.type == org.apache.thrift.protocol.TType.STOP) { 
        break;
      }
      switch (field.id) {
        case 1: // ERR_CODE
          if (field.type == org.apache.thrift.protocol.TType.I32) {
            this.errCode = iprot.readI32();
            // The bit is set only after a value is actually read, so a stream without field 1
            // leaves the bit as it was.
            setErrCodeIsSet(true);
          } else { 
            org.apache.thrift.protocol.TProtocolUtil.skip(iprot, field.type);
          }
          break;
        case 2: // MSG
          if (field.type == org.apache.thrift.protocol.TType.STRING) {
            this.msg = iprot.readString();
          } else { 
            org.apache.thrift.protocol.TProtocolUtil.skip(iprot, field.type);
          }
          break;
        default:
          org.apache.thrift.protocol.TProtocolUtil.skip(iprot, field.type);
      }
      iprot.readFieldEnd();
    }
    iprot.readStructEnd();

    // check for required fields of primitive type, which can't be checked in the validate method
    validate();
  }

  /**
   * errCode is written even when its bit is clear, so a reader always sees it as set; an empty
   * FsOptException goes out with errCode 0 and no msg.
   */
  public void write(org.apache.thrift.protocol.TProtocol oprot) throws org.apache.thrift.TException {
    validate();

    oprot.writeStructBegin(STRUCT_DESC);
    oprot.writeFieldBegin(ERR_CODE_FIELD_DESC);
    oprot.writeI32(this.errCode);
    oprot.writeFieldEnd();
    if (this.msg != null) {
      oprot.writeFieldBegin(MSG_FIELD_DESC);
      oprot.writeString(this.msg);
      oprot.writeFieldEnd();
    }
    oprot.writeFieldStop();
    oprot.writeStructEnd();
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder("FsOptException(");
    boolean first = true;

    sb.append("errCode:");
    sb.append(this.errCode);
    first = false;
    if (!first) sb.append(", ");
    sb.append("msg:");
    if (this.msg == null) {
      sb.append("null");
    } else {
      sb.append(this.msg);
    }
    first = false;
    sb.append(")");
    return sb.toString();
  }

  /**
   * Neither field is marked required in the metadata map, so there is nothing to check here.
   */
  public void validate() throws org.apache.thrift.TException {
    // check for required fields
  }

  /**
   * Only this class's part of the stream is written with Thrift; Throwable's own fields are still
   * serialized by Java's default mechanism. TException is wrapped because the hook may only throw
   * IOException.
   */
  private void writeObject(java.io.ObjectOutputStream out) throws java.io.IOException {
    try {
      write(new org.apache.thrift.protocol.TCompactProtocol(new org.apache.thrift.transport.TIOStreamTransport(out)));
    } catch (org.apache.thrift.TException te) {
      throw new java.io.IOException(te);
    }
  }

  /**
   * defaultReadObject is never called, so without the reset the bit vector would stay null and
   * setErrCodeIsSet in read would throw NullPointerException.
   */
  private void readObject(java.io.ObjectInputStream in) throws java.io.IOException, ClassNotFoundException {
    try {
      // it doesn't seem like you should have to do this, but java serialization is wacky, and doesn't call the default constructor.
      __isset_bit_vector = new BitSet(1);
      read(new org.apache.thrift.protocol.TCompactProtocol(new org.apache.thrift.transport.TIOStreamTransport(in)));
    } catch (org.apache.thrift.TException te) {
      throw new java.io.IOException(te);
    }
  }

}
