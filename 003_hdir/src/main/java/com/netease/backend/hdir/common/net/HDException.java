/*
 * Models an error as a checked exception that is also a Thrift struct, holding an int errorCode
 * under field id 1 and a String message under field id 2. read and write move these two fields
 * through any TProtocol. Java serialization goes through the same pair using the compact protocol,
 * so both paths share one wire layout. The String counts as present when it is non-null. The int
 * has no null, so its presence is kept as a bit in a BitSet that the setters, read and clear
 * update. The nested _Fields enum and metaDataMap let generic Thrift code reach either field by id
 * or by name through setFieldValue, getFieldValue and isSet.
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

public class HDException extends Exception implements TBase<HDException, HDException._Fields>, Serializable, Cloneable   {
  private static final TStruct STRUCT_DESC = new TStruct("HDException");

  /**
   * These ids must stay equal to the case labels in read and to the _Fields ids. If a field is
   * written under an id that read does not list, the receiver skips it and keeps its old value.
   */
  private static final TField ERROR_CODE_FIELD_DESC = new TField("errorCode", TType.I32, (short)1);
  private static final TField MESSAGE_FIELD_DESC = new TField("message", TType.STRING, (short)2);

  /**
   * Public and assignable directly, but a direct assignment leaves the presence bit as it was.
   * setErrorCode and the two-argument constructor set the bit, and compareTo looks at it.
   */
  public int errorCode;
  /**
   * Null means unset. isSetMessage and write both decide presence from this null check alone.
   */
  public String message;

  /** The set of fields this struct contains, along with convenience methods for finding and manipulating them. */
  public enum _Fields implements TFieldIdEnum {
    ERROR_CODE((short)1, "errorCode"),
    MESSAGE((short)2, "message");

    /**
     * The static block below fills this once from every constant, keyed by wire name. findByName
     * is therefore a plain lookup that returns null for an unknown name.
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
      // Only ids 1 and 2 map to constants. Any other id returns null instead of throwing;
      // findByThriftIdOrThrow is the form that throws.
      switch(fieldId) {
        case 1: // ERROR_CODE
          return ERROR_CODE;
        case 2: // MESSAGE
          return MESSAGE;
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
  private static final int __ERRORCODE_ISSET_ID = 0;
  /**
   * Bit 0 (__ERRORCODE_ISSET_ID) records whether errorCode has been assigned; no other bit is
   * used.
   */
  private BitSet __isset_bit_vector = new BitSet(1);

  public static final Map<_Fields, FieldMetaData> metaDataMap;
  static {
    // Built as an EnumMap, then wrapped read-only and registered under HDException.class with
    // FieldMetaData. Code that holds only the Class can then look up the field types.
    Map<_Fields, FieldMetaData> tmpMap = new EnumMap<_Fields, FieldMetaData>(_Fields.class);
    tmpMap.put(_Fields.ERROR_CODE, new FieldMetaData("errorCode", TFieldRequirementType.DEFAULT, 
        new FieldValueMetaData(TType.I32)));
    tmpMap.put(_Fields.MESSAGE, new FieldMetaData("message", TFieldRequirementType.DEFAULT, 
        new FieldValueMetaData(TType.STRING)));
    metaDataMap = Collections.unmodifiableMap(tmpMap);
    FieldMetaData.addStructMetaDataMap(HDException.class, metaDataMap);
  }

  public HDException() {
  }

  /**
   * errorCode is always marked set here. message counts as set only when the argument is non-null.
   */
  public HDException(
    int errorCode,
    String message)
  {
    this();
    this.errorCode = errorCode;
    setErrorCodeIsSet(true);
    this.message = message;
  }

  /**
   * Performs a deep copy on <i>other</i>.
   */
  public HDException(HDException other) {
    // Clearing and then OR-ing leaves exactly the bits of other, so the copy has the same presence
    // state for errorCode.
    __isset_bit_vector.clear();
    __isset_bit_vector.or(other.__isset_bit_vector);
    this.errorCode = other.errorCode;
    // The String reference is shared, which is enough because String is immutable. If other's
    // message is null, this field simply stays null.
    if (other.isSetMessage()) {
      this.message = other.message;
    }
  }

  public HDException deepCopy() {
    return new HDException(this);
  }

  @Override
  public void clear() {
    // Resets both the presence bit and the value, so a cleared object matches one built with the
    // no-argument constructor.
    setErrorCodeIsSet(false);
    this.errorCode = 0;
    this.message = null;
  }

  public int getErrorCode() {
    return this.errorCode;
  }

  public HDException setErrorCode(int errorCode) {
    this.errorCode = errorCode;
    setErrorCodeIsSet(true);
    return this;
  }

  /**
   * Only the presence bit is cleared. errorCode keeps its number, and write still sends it because
   * write does not check the bit.
   */
  public void unsetErrorCode() {
    __isset_bit_vector.clear(__ERRORCODE_ISSET_ID);
  }

  /** Returns true if field errorCode is set (has been assigned a value) and false otherwise */
  public boolean isSetErrorCode() {
    return __isset_bit_vector.get(__ERRORCODE_ISSET_ID);
  }

  public void setErrorCodeIsSet(boolean value) {
    __isset_bit_vector.set(__ERRORCODE_ISSET_ID, value);
  }

  /**
   * Overrides Throwable.getMessage, so any handler that calls getMessage or getLocalizedMessage on
   * this exception sees this field. The constructors pass nothing to the detail message held by
   * Exception.
   */
  public String getMessage() {
    return this.message;
  }

  public HDException setMessage(String message) {
    this.message = message;
    return this;
  }

  public void unsetMessage() {
    this.message = null;
  }

  /** Returns true if field message is set (has been assigned a value) and false otherwise */
  public boolean isSetMessage() {
    return this.message != null;
  }

  /**
   * Passing true has no effect, because presence comes from message being non-null; only false
   * changes state.
   */
  public void setMessageIsSet(boolean value) {
    if (!value) {
      this.message = null;
    }
  }

  /**
   * A null value unsets the chosen field; any other value is cast, so a wrong type throws
   * ClassCastException. A null field makes the switch throw NullPointerException.
   */
  public void setFieldValue(_Fields field, Object value) {
    switch (field) {
    case ERROR_CODE:
      if (value == null) {
        unsetErrorCode();
      } else {
        setErrorCode((Integer)value);
      }
      break;

    case MESSAGE:
      if (value == null) {
        unsetMessage();
      } else {
        setMessage((String)value);
      }
      break;

    }
  }

  public Object getFieldValue(_Fields field) {
    switch (field) {
    case ERROR_CODE:
      // Returns the stored number, boxed, even when the presence bit is clear. A caller that must
      // tell 0 apart from unset has to call isSet first.
      return new Integer(getErrorCode());

    case MESSAGE:
      return getMessage();

    }
    // Reached only for a constant that the switch does not handle; with the two current constants,
    // every path returns earlier.
    throw new IllegalStateException();
  }

  /** Returns true if field corresponding to fieldID is set (has been assigned a value) and false otherwise */
  public boolean isSet(_Fields field) {
    if (field == null) {
      throw new IllegalArgumentException();
    }

    switch (field) {
    case ERROR_CODE:
      return isSetErrorCode();
    case MESSAGE:
      return isSetMessage();
    }
    throw new IllegalStateException();
  }

  @Override
  public boolean equals(Object that) {
    if (that == null)
      return false;
    if (that instanceof HDException)
      return this.equals((HDException)that);
    return false;
  }

  public boolean equals(HDException that) {
    if (that == null)
      return false;

    // errorCode is treated as always present, so equality compares the raw ints and ignores the
    // presence bit. For example, new HDException() and new HDException(0, null) are equal.
    boolean this_present_errorCode = true;
    boolean that_present_errorCode = true;
    if (this_present_errorCode || that_present_errorCode) {
      if (!(this_present_errorCode && that_present_errorCode))
        return false;
      if (this.errorCode != that.errorCode)
        return false;
    }

    // Two null messages count as equal and exactly one null makes the objects unequal; otherwise
    // String.equals decides.
    boolean this_present_message = true && this.isSetMessage();
    boolean that_present_message = true && that.isSetMessage();
    if (this_present_message || that_present_message) {
      if (!(this_present_message && that_present_message))
        return false;
      if (!this.message.equals(that.message))
        return false;
    }

    return true;
  }

  @Override
  public int hashCode() {
    return 0;
  }

  /**
   * Orders by class name, then errorCode presence, then errorCode value, then message presence,
   * then message text; the first nonzero step wins. For example, with codes 3 and 7 both set the
   * result is negative before message is examined.
   */
  public int compareTo(HDException other) {
    if (!getClass().equals(other.getClass())) {
      return getClass().getName().compareTo(other.getClass().getName());
    }

    int lastComparison = 0;
    HDException typedOther = (HDException)other;

    // Boolean ordering puts false before true, so an object whose field is unset sorts before one
    // where it is set.
    lastComparison = Boolean.valueOf(isSetErrorCode()).compareTo(typedOther.isSetErrorCode());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetErrorCode()) {
      lastComparison = TBaseHelper.compareTo(this.errorCode, typedOther.errorCode);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetMessage()).compareTo(typedOther.isSetMessage());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetMessage()) {
      lastComparison = TBaseHelper.compareTo(this.message, typedOther.message);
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
   * Reads field headers until the STOP marker. A known id with the expected type is stored; a
   * wrong type or an unknown id goes to TProtocolUtil.skip, which keeps the stream aligned.
   * Nothing is cleared first, so fields missing from the input keep the values this object already
   * held.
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
        case 1: // ERROR_CODE
          if (field.type == TType.I32) {
            this.errorCode = iprot.readI32();
            setErrorCodeIsSet(true);
          } else { 
            TProtocolUtil.skip(iprot, field.type);
          }
          break;
        case 2: // MESSAGE
          if (field.type == TType.STRING) {
            this.message = iprot.readString();
          } else { 
            TProtocolUtil.skip(iprot, field.type);
          }
          break;
        default:
          TProtocolUtil.skip(iprot, field.type);
      }
      // Called after every field, skipped or not, so each readFieldBegin is paired with an end for
      // protocols that track nesting.
      iprot.readFieldEnd();
    }
    iprot.readStructEnd();

    validate();
  }

  public void write(TProtocol oprot) throws TException {
    // errorCode is always written, even when its presence bit is clear, while message is written
    // only when non-null. The closing field stop is what ends the loop in read.
    validate();

    oprot.writeStructBegin(STRUCT_DESC);
    oprot.writeFieldBegin(ERROR_CODE_FIELD_DESC);
    oprot.writeI32(this.errorCode);
    oprot.writeFieldEnd();
    if (this.message != null) {
      oprot.writeFieldBegin(MESSAGE_FIELD_DESC);
      oprot.writeString(this.message);
      oprot.writeFieldEnd();
    }
    oprot.writeFieldStop();
    oprot.writeStructEnd();
  }

  @Override
  public String toString() {
    // Prints both fields in declaration order and shows a null message as the text null, for
    // example HDException(errorCode:5, message:null).
    StringBuilder sb = new StringBuilder("HDException(");
    boolean first = true;

    sb.append("errorCode:");
    sb.append(this.errorCode);
    first = false;
    if (!first) sb.append(", ");
    sb.append("message:");
    if (this.message == null) {
      sb.append("null");
    } else {
      sb.append(this.message);
    }
    first = false;
    sb.append(")");
    return sb.toString();
  }

  public void validate() throws TException {
  }

  /**
   * Writes this class's fields onto the object stream using the compact Thrift encoding from
   * write, in place of default field serialization. A TException is rethrown as an IOException
   * with the TException as its cause.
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
      // Must come after the BitSet is replaced, because read calls setErrorCodeIsSet, which would
      // otherwise touch a null BitSet.
      read(new TCompactProtocol(new TIOStreamTransport(in)));
    } catch (TException te) {
      throw new IOException(te);
    }
  }

}
