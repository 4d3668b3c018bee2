/*
 * Holds a network endpoint as an int ip and a short port and moves it across Apache Thrift
 * protocols. Primitives cannot be null, so set-ness is tracked in a BitSet, with bit 0 for ip and
 * bit 1 for port. Setters raise a bit, and the unset methods clear it without touching the value.
 * read raises a bit only when a field of the expected type arrives, while write always emits both
 * values. The nested _Fields enum maps ids 1 and 2 to constants used by the generic accessors.
 */
package com.netease.backend.sdfs.rpc;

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

public class Host implements org.apache.thrift.TBase<Host, Host._Fields>, java.io.Serializable, Cloneable {
  private static final org.apache.thrift.protocol.TStruct STRUCT_DESC = new org.apache.thrift.protocol.TStruct("Host");

  /**
   * The I32 and I16 wire types here must match the types read checks for; a field that arrives
   * with another type is skipped and its bit stays clear.
   */
  private static final org.apache.thrift.protocol.TField IP_FIELD_DESC = new org.apache.thrift.protocol.TField("ip", org.apache.thrift.protocol.TType.I32, (short)1);
  private static final org.apache.thrift.protocol.TField PORT_FIELD_DESC = new org.apache.thrift.protocol.TField("port", org.apache.thrift.protocol.TType.I16, (short)2);

  /**
   * Assigning these public fields directly does not raise the isset bits; setIp and setPort keep
   * value and bit in step.
   */
  public int ip;
  public short port;

  /** The set of fields this struct contains, along with convenience methods for finding and manipulating them. */
  public enum _Fields implements org.apache.thrift.TFieldIdEnum {
    IP((short)1, "ip"),
    PORT((short)2, "port");

    /**
     * Filled once in the static block below from every constant's field name, so findByName
     * returns null for unknown names.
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
      // Ids other than 1 and 2 yield null; read skips unknown ids without consulting this lookup.
      switch(fieldId) {
        case 1: // IP
          return IP;
        case 2: // PORT
          return PORT;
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
  private static final int __IP_ISSET_ID = 0;
  private static final int __PORT_ISSET_ID = 1;
  /**
   * An unset field keeps whatever value it last held, so callers must check isSetIp or isSetPort
   * rather than compare the value with zero.
   */
  private BitSet __isset_bit_vector = new BitSet(2);

  /**
   * Unmodifiable per-field metadata, registered globally under Host.class so Thrift's metadata
   * helpers can find this struct's layout.
   */
  public static final Map<_Fields, org.apache.thrift.meta_data.FieldMetaData> metaDataMap;
  static {
    Map<_Fields, org.apache.thrift.meta_data.FieldMetaData> tmpMap = new EnumMap<_Fields, org.apache.thrift.meta_data.FieldMetaData>(_Fields.class);
    tmpMap.put(_Fields.IP, new org.apache.thrift.meta_data.FieldMetaData("ip", org.apache.thrift.TFieldRequirementType.DEFAULT, 
        new org.apache.thrift.meta_data.FieldValueMetaData(org.apache.thrift.protocol.TType.I32)));
    tmpMap.put(_Fields.PORT, new org.apache.thrift.meta_data.FieldMetaData("port", org.apache.thrift.TFieldRequirementType.DEFAULT, 
        new org.apache.thrift.meta_data.FieldValueMetaData(org.apache.thrift.protocol.TType.I16)));
    metaDataMap = Collections.unmodifiableMap(tmpMap);
    org.apache.thrift.meta_data.FieldMetaData.addStructMetaDataMap(Host.class, metaDataMap);
  }

  public Host() {
  }

  /**
   * Marks both fields set even when given zeros, so Host(0, (short)0) differs from new Host()
   * under isSet and compareTo.
   */
  public Host(
    int ip,
    short port)
  {
    this();
    this.ip = ip;
    setIpIsSet(true);
    this.port = port;
    setPortIsSet(true);
  }

  /**
   * Performs a deep copy on <i>other</i>.
   */
  public Host(Host other) {
    // clear followed by or copies the other object's bits exactly; the values are primitives, so
    // the copy shares no state with other.
    __isset_bit_vector.clear();
    __isset_bit_vector.or(other.__isset_bit_vector);
    this.ip = other.ip;
    this.port = other.port;
  }

  public Host deepCopy() {
    return new Host(this);
  }

  /**
   * Clears both bits and zeroes both values, so a cleared Host matches a newly built one in every
   * field.
   */
  @Override
  public void clear() {
    setIpIsSet(false);
    this.ip = 0;
    setPortIsSet(false);
    this.port = 0;
  }

  public int getIp() {
    return this.ip;
  }

  public Host setIp(int ip) {
    this.ip = ip;
    setIpIsSet(true);
    return this;
  }

  /**
   * Only bit 0 is cleared; ip keeps its value, and write still sends it.
   */
  public void unsetIp() {
    __isset_bit_vector.clear(__IP_ISSET_ID);
  }

  /** Returns true if field ip is set (has been assigned a value) and false otherwise */
  public boolean isSetIp() {
    return __isset_bit_vector.get(__IP_ISSET_ID);
  }

  public void setIpIsSet(boolean value) {
    __isset_bit_vector.set(__IP_ISSET_ID, value);
  }

  public short getPort() {
    return this.port;
  }

  public Host setPort(short port) {
    this.port = port;
    setPortIsSet(true);
    return this;
  }

  public void unsetPort() {
    __isset_bit_vector.clear(__PORT_ISSET_ID);
  }

  /** Returns true if field port is set (has been assigned a value) and false otherwise */
  public boolean isSetPort() {
    return __isset_bit_vector.get(__PORT_ISSET_ID);
  }

  public void setPortIsSet(boolean value) {
    __isset_bit_vector.set(__PORT_ISSET_ID, value);
  }

  /**
   * Values arrive boxed: IP expects an Integer and PORT a Short, each unboxed by the cast, so an
   * Integer passed for PORT throws ClassCastException. A null value unsets the field.
   */
  public void setFieldValue(_Fields field, Object value) {
    switch (field) {
    case IP:
      if (value == null) {
        unsetIp();
      } else {
        setIp((Integer)value);
      }
      break;

    case PORT:
      if (value == null) {
        unsetPort();
      } else {
        setPort((Short)value);
      }
      break;

    }
  }

  /**
   * Boxes the current primitive, so an unset field returns its current number, for example 0 after
   * clear, never null.
   */
  public Object getFieldValue(_Fields field) {
    switch (field) {
    case IP:
      return Integer.valueOf(getIp());

    case PORT:
      return Short.valueOf(getPort());

    }
    throw new IllegalStateException();
  }

  /** Returns true if field corresponding to fieldID is set (has been assigned a value) and false otherwise */
  public boolean isSet(_Fields field) {
    // A null field is rejected with IllegalArgumentException rather than treated as unset.
    if (field == null) {
      throw new IllegalArgumentException();
    }

    switch (field) {
    case IP:
      return isSetIp();
    case PORT:
      return isSetPort();
    }
    throw new IllegalStateException();
  }

  @Override
  public boolean equals(Object that) {
    if (that == null)
      return false;
    if (that instanceof Host)
      return this.equals((Host)that);
    return false;
  }

  /**
   * Both fields are taken as present on each side, so equality compares the raw ip and port values
   * and ignores the isset bits; new Host() equals new Host(0, (short)0).
   */
  public boolean equals(Host that) {
    if (that == null)
      return false;

    boolean this_present_ip = true;
    boolean that_present_ip = true;
    if (this_present_ip || that_present_ip) {
      if (!(this_present_ip && that_present_ip))
        return false;
      if (this.ip != that.ip)
        return false;
    }

    boolean this_present_port = true;
    boolean that_present_port = true;
    if (this_present_port || that_present_port) {
      if (!(this_present_port && that_present_port))
        return false;
      if (this.port != that.port)
        return false;
    }

    return true;
  }

  @Override
  public int hashCode() {
    return 0;
  }

  /**
   * Consults the isset bits: an unset field sorts before a set one, and values are compared only
   * when both sides have the field set. Example: ip 5 against ip 9, both set, returns a negative
   * result, and the ports are never compared.
   */
  public int compareTo(Host other) {
    if (!getClass().equals(other.getClass())) {
      return getClass().getName().compareTo(other.getClass().getName());
    }

    int lastComparison = 0;
    Host typedOther = (Host)other;

    lastComparison = Boolean.valueOf(isSetIp()).compareTo(typedOther.isSetIp());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetIp()) {
      lastComparison = org.apache.thrift.TBaseHelper.compareTo(this.ip, typedOther.ip);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetPort()).compareTo(typedOther.isSetPort());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetPort()) {
      lastComparison = org.apache.thrift.TBaseHelper.compareTo(this.port, typedOther.port);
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
   * Each bit is raised only after a value of the expected wire type is read; an unknown id or a
   * mismatched type is skipped, and its bit keeps its earlier state.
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
        case 1: // IP
          if (field.type == org.apache.thrift.protocol.TType.I32) {
            this.ip = iprot.readI32();
            setIpIsSet(true);
          } else { 
            org.apache.thrift.protocol.TProtocolUtil.skip(iprot, field.type);
          }
          break;
        case 2: // PORT
          if (field.type == org.apache.thrift.protocol.TType.I16) {
            this.port = iprot.readI16();
            setPortIsSet(true);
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
   * Both values are written whatever the bits say, so the receiving read always raises both bits.
   */
  public void write(org.apache.thrift.protocol.TProtocol oprot) throws org.apache.thrift.TException {
    validate();

    oprot.writeStructBegin(STRUCT_DESC);
    oprot.writeFieldBegin(IP_FIELD_DESC);
    oprot.writeI32(this.ip);
    oprot.writeFieldEnd();
    oprot.writeFieldBegin(PORT_FIELD_DESC);
    oprot.writeI16(this.port);
    oprot.writeFieldEnd();
    oprot.writeFieldStop();
    oprot.writeStructEnd();
  }

  @Override
  public String toString() {
    // Prints the raw values, so an unset field shows its current number, such as 0, rather than
    // null.
    StringBuilder sb = new StringBuilder("Host(");
    boolean first = true;

    sb.append("ip:");
    sb.append(this.ip);
    first = false;
    if (!first) sb.append(", ");
    sb.append("port:");
    sb.append(this.port);
    first = false;
    sb.append(")");
    return sb.toString();
  }

  public void validate() throws org.apache.thrift.TException {
    // check for required fields
  }

  /**
   * Replaces default Java serialization with the Thrift compact encoding on the object stream;
   * TException is wrapped in IOException to fit the hook's signature.
   */
  private void writeObject(java.io.ObjectOutputStream out) throws java.io.IOException {
    try {
      write(new org.apache.thrift.protocol.TCompactProtocol(new org.apache.thrift.transport.TIOStreamTransport(out)));
    } catch (org.apache.thrift.TException te) {
      throw new java.io.IOException(te);
    }
  }

  /**
   * Deserialization skips the field initializer, so without this assignment the BitSet would be
   * null and the first setIpIsSet inside read would throw NullPointerException.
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
