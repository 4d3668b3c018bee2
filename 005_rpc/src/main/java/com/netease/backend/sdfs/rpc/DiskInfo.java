/*
 * Holds a disk location, made of a Host and a local path string, and moves it across Apache Thrift
 * protocols. A null reference means a field is unset. read fills the fields from an incoming
 * protocol field by field, and write emits only the non-null ones, so an unset field never reaches
 * the wire. The nested _Fields enum maps Thrift ids 1 and 2 and their names to constants, which
 * setFieldValue, getFieldValue and isSet switch on. Java serialization goes through the same write
 * and read, using the compact protocol.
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

/**
 * Both fields are optional, with DEFAULT requirement in the metadata map, so no combination of set
 * and unset fields is rejected on read or write.
 */
public class DiskInfo implements org.apache.thrift.TBase<DiskInfo, DiskInfo._Fields>, java.io.Serializable, Cloneable {
  private static final org.apache.thrift.protocol.TStruct STRUCT_DESC = new org.apache.thrift.protocol.TStruct("DiskInfo");

  /**
   * The ids 1 and 2 in these descriptors must match the case labels in read and in findByThriftId,
   * or a peer will skip or misplace the fields.
   */
  private static final org.apache.thrift.protocol.TField HOST_FIELD_DESC = new org.apache.thrift.protocol.TField("host", org.apache.thrift.protocol.TType.STRUCT, (short)1);
  private static final org.apache.thrift.protocol.TField DISK_LOCAL_PATH_FIELD_DESC = new org.apache.thrift.protocol.TField("diskLocalPath", org.apache.thrift.protocol.TType.STRING, (short)2);

  public Host host;
  public String diskLocalPath;

  /** The set of fields this struct contains, along with convenience methods for finding and manipulating them. */
  public enum _Fields implements org.apache.thrift.TFieldIdEnum {
    HOST((short)1, "host"),
    DISK_LOCAL_PATH((short)2, "diskLocalPath");

    /**
     * Filled once in the static block below from every constant's field name, so findByName
     * returns null for any name not in the enum.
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
      // Ids other than 1 and 2 yield null; read does not use this lookup and skips unknown ids on
      // its own.
      switch(fieldId) {
        case 1: // HOST
          return HOST;
        case 2: // DISK_LOCAL_PATH
          return DISK_LOCAL_PATH;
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

  /**
   * Unmodifiable per-field metadata, registered globally under DiskInfo.class so Thrift's metadata
   * helpers can find this struct's layout; the host entry points at Host's struct metadata.
   */
  public static final Map<_Fields, org.apache.thrift.meta_data.FieldMetaData> metaDataMap;
  static {
    Map<_Fields, org.apache.thrift.meta_data.FieldMetaData> tmpMap = new EnumMap<_Fields, org.apache.thrift.meta_data.FieldMetaData>(_Fields.class);
    tmpMap.put(_Fields.HOST, new org.apache.thrift.meta_data.FieldMetaData("host", org.apache.thrift.TFieldRequirementType.DEFAULT, 
        new org.apache.thrift.meta_data.StructMetaData(org.apache.thrift.protocol.TType.STRUCT, Host.class)));
    tmpMap.put(_Fields.DISK_LOCAL_PATH, new org.apache.thrift.meta_data.FieldMetaData("diskLocalPath", org.apache.thrift.TFieldRequirementType.DEFAULT, 
        new org.apache.thrift.meta_data.FieldValueMetaData(org.apache.thrift.protocol.TType.STRING)));
    metaDataMap = Collections.unmodifiableMap(tmpMap);
    org.apache.thrift.meta_data.FieldMetaData.addStructMetaDataMap(DiskInfo.class, metaDataMap);
  }

  public DiskInfo() {
  }

  public DiskInfo(
    Host host,
    String diskLocalPath)
  {
    this();
    this.host = host;
    this.diskLocalPath = diskLocalPath;
  }

  /**
   * Performs a deep copy on <i>other</i>.
   */
  public DiskInfo(DiskInfo other) {
    if (other.isSetHost()) {
      this.host = new Host(other.host);
    }
    if (other.isSetDiskLocalPath()) {
      this.diskLocalPath = other.diskLocalPath;
    }
  }

  public DiskInfo deepCopy() {
    return new DiskInfo(this);
  }

  @Override
  public void clear() {
    // Nulling both references returns the struct to its all-unset state, which write then emits as
    // an empty struct.
    this.host = null;
    this.diskLocalPath = null;
  }

  public Host getHost() {
    return this.host;
  }

  public DiskInfo setHost(Host host) {
    this.host = host;
    return this;
  }

  public void unsetHost() {
    this.host = null;
  }

  /** Returns true if field host is set (has been assigned a value) and false otherwise */
  public boolean isSetHost() {
    return this.host != null;
  }

  /**
   * Passing true has no effect, because set-ness is read from the reference itself; only false
   * changes anything, by nulling host.
   */
  public void setHostIsSet(boolean value) {
    if (!value) {
      this.host = null;
    }
  }

  public String getDiskLocalPath() {
    return this.diskLocalPath;
  }

  public DiskInfo setDiskLocalPath(String diskLocalPath) {
    this.diskLocalPath = diskLocalPath;
    return this;
  }

  public void unsetDiskLocalPath() {
    this.diskLocalPath = null;
  }

  /** Returns true if field diskLocalPath is set (has been assigned a value) and false otherwise */
  public boolean isSetDiskLocalPath() {
    return this.diskLocalPath != null;
  }

  public void setDiskLocalPathIsSet(boolean value) {
    if (!value) {
      this.diskLocalPath = null;
    }
  }

  /**
   * A null value unsets the field; a non-null value is cast, so passing a value of the wrong type
   * for the field throws ClassCastException.
   */
  public void setFieldValue(_Fields field, Object value) {
    switch (field) {
    case HOST:
      if (value == null) {
        unsetHost();
      } else {
        setHost((Host)value);
      }
      break;

    case DISK_LOCAL_PATH:
      if (value == null) {
        unsetDiskLocalPath();
      } else {
        setDiskLocalPath((String)value);
      }
      break;

    }
  }

  /**
   * Returns null for an unset field; the trailing throw is reached only if the switch has no case
   * for the constant.
   */
  public Object getFieldValue(_Fields field) {
    switch (field) {
    case HOST:
      return getHost();

    case DISK_LOCAL_PATH:
      return getDiskLocalPath();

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
    case HOST:
      return isSetHost();
    case DISK_LOCAL_PATH:
      return isSetDiskLocalPath();
    }
    throw new IllegalStateException();
  }

  @Override
  public boolean equals(Object that) {
    if (that == null)
      return false;
    if (that instanceof DiskInfo)
      return this.equals((DiskInfo)that);
    return false;
  }

  /**
   * A field matches when it is unset on both sides, or set on both with equal values; set on one
   * side only makes the objects differ. For example, host set here and null on that returns false
   * before the path is examined.
   */
  public boolean equals(DiskInfo that) {
    if (that == null)
      return false;

    boolean this_present_host = true && this.isSetHost();
    boolean that_present_host = true && that.isSetHost();
    if (this_present_host || that_present_host) {
      if (!(this_present_host && that_present_host))
        return false;
      if (!this.host.equals(that.host))
        return false;
    }

    boolean this_present_diskLocalPath = true && this.isSetDiskLocalPath();
    boolean that_present_diskLocalPath = true && that.isSetDiskLocalPath();
    if (this_present_diskLocalPath || that_present_diskLocalPath) {
      if (!(this_present_diskLocalPath && that_present_diskLocalPath))
        return false;
      if (!this.diskLocalPath.equals(that.diskLocalPath))
        return false;
    }

    return true;
  }

  @Override
  public int hashCode() {
    return 0;
  }

  /**
   * Classes that differ are ordered by class name; otherwise fields are compared in id order. An
   * unset field sorts before a set one because Boolean false precedes true, values are compared
   * only when both are set, and the first nonzero result decides.
   */
  public int compareTo(DiskInfo other) {
    if (!getClass().equals(other.getClass())) {
      return getClass().getName().compareTo(other.getClass().getName());
    }

    int lastComparison = 0;
    DiskInfo typedOther = (DiskInfo)other;

    lastComparison = Boolean.valueOf(isSetHost()).compareTo(typedOther.isSetHost());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetHost()) {
      lastComparison = org.apache.thrift.TBaseHelper.compareTo(this.host, typedOther.host);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetDiskLocalPath()).compareTo(typedOther.isSetDiskLocalPath());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetDiskLocalPath()) {
      lastComparison = org.apache.thrift.TBaseHelper.compareTo(this.diskLocalPath, typedOther.diskLocalPath);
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
   * Loops until the STOP marker. A known id with the wrong wire type, or an unknown id, is skipped
   * with TProtocolUtil.skip rather than rejected, so data from peers that send extra fields still
   * decodes. host is freshly allocated before each read and replaces any earlier instance.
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
        case 1: // HOST
          if (field.type == org.apache.thrift.protocol.TType.STRUCT) {
            this.host = new Host();
            this.host.read(iprot);
          } else { 
            org.apache.thrift.protocol.TProtocolUtil.skip(iprot, field.type);
          }
          break;
        case 2: // DISK_LOCAL_PATH
          if (field.type == org.apache.thrift.protocol.TType.STRING) {
            this.diskLocalPath = iprot.readString();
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
   * Null fields are left out entirely rather than written as empty, so a reader sees them as
   * unset; writeFieldStop ends the struct where read stops looping.
   */
  public void write(org.apache.thrift.protocol.TProtocol oprot) throws org.apache.thrift.TException {
    validate();

    oprot.writeStructBegin(STRUCT_DESC);
    if (this.host != null) {
      oprot.writeFieldBegin(HOST_FIELD_DESC);
      this.host.write(oprot);
      oprot.writeFieldEnd();
    }
    if (this.diskLocalPath != null) {
      oprot.writeFieldBegin(DISK_LOCAL_PATH_FIELD_DESC);
      oprot.writeString(this.diskLocalPath);
      oprot.writeFieldEnd();
    }
    oprot.writeFieldStop();
    oprot.writeStructEnd();
  }

  /**
   * Unset fields print as the literal null; a set host is printed through Host's toString.
   */
  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder("DiskInfo(");
    boolean first = true;

    sb.append("host:");
    if (this.host == null) {
      sb.append("null");
    } else {
      sb.append(this.host);
    }
    first = false;
    if (!first) sb.append(", ");
    sb.append("diskLocalPath:");
    if (this.diskLocalPath == null) {
      sb.append("null");
    } else {
      sb.append(this.diskLocalPath);
    }
    first = false;
    sb.append(")");
    return sb.toString();
  }

  public void validate() throws org.apache.thrift.TException {
    // check for required fields
  }

  /**
   * Replaces default Java serialization with the Thrift compact encoding written straight onto the
   * object stream; TException is wrapped in IOException to fit the serialization hook's signature.
   */
  private void writeObject(java.io.ObjectOutputStream out) throws java.io.IOException {
    try {
      write(new org.apache.thrift.protocol.TCompactProtocol(new org.apache.thrift.transport.TIOStreamTransport(out)));
    } catch (org.apache.thrift.TException te) {
      throw new java.io.IOException(te);
    }
  }

  /**
   * Decodes what writeObject produced. The fields start out null on deserialization, so any field
   * absent from the stream stays unset.
   */
  private void readObject(java.io.ObjectInputStream in) throws java.io.IOException, ClassNotFoundException {
    try {
      read(new org.apache.thrift.protocol.TCompactProtocol(new org.apache.thrift.transport.TIOStreamTransport(in)));
    } catch (org.apache.thrift.TException te) {
      throw new java.io.IOException(te);
    }
  }

}
