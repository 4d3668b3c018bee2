/*
 * Thrift struct pairing an i32 bno (field id 1) with an i64 version (field id 2). Both values live
 * in public primitive fields, and a two-bit BitSet records whether each was assigned, since a
 * primitive cannot be null. read and write stream the struct through a TProtocol, and Java
 * serialization reuses them with the compact protocol. The _Fields enum and metaDataMap let
 * generic Thrift code address the fields by id or by name.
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

public class BucketVersion implements org.apache.thrift.TBase<BucketVersion, BucketVersion._Fields>, java.io.Serializable, Cloneable {
  private static final org.apache.thrift.protocol.TStruct STRUCT_DESC = new org.apache.thrift.protocol.TStruct("BucketVersion");

  /**
   * Descriptors written before each value; their ids and types must match the cases in read, or
   * the receiving side skips the field.
   */
  private static final org.apache.thrift.protocol.TField BNO_FIELD_DESC = new org.apache.thrift.protocol.TField("bno", org.apache.thrift.protocol.TType.I32, (short)1);
  private static final org.apache.thrift.protocol.TField VERSION_FIELD_DESC = new org.apache.thrift.protocol.TField("version", org.apache.thrift.protocol.TType.I64, (short)2);

  /**
   * Public and primitive, so direct writes bypass the isset bits; the setters keep value and bit
   * in step.
   */
  public int bno;
  public long version;

  /** The set of fields this struct contains, along with convenience methods for finding and manipulating them. */
  public enum _Fields implements org.apache.thrift.TFieldIdEnum {
    BNO((short)1, "bno"),
    VERSION((short)2, "version");

    /**
     * Filled once in the static block below from every constant, so findByName resolves "bno" and
     * "version" and returns null for any other name.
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
      // Wire ids map directly; any unknown id yields null so callers can skip fields they do not
      // know.
      switch(fieldId) {
        case 1: // BNO
          return BNO;
        case 2: // VERSION
          return VERSION;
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
  private static final int __BNO_ISSET_ID = 0;
  private static final int __VERSION_ISSET_ID = 1;
  /**
   * One bit per primitive field, bit 0 for bno and bit 1 for version; a set bit means the value
   * was assigned, even when it is 0.
   */
  private BitSet __isset_bit_vector = new BitSet(2);

  public static final Map<_Fields, org.apache.thrift.meta_data.FieldMetaData> metaDataMap;
  static {
    Map<_Fields, org.apache.thrift.meta_data.FieldMetaData> tmpMap = new EnumMap<_Fields, org.apache.thrift.meta_data.FieldMetaData>(_Fields.class);
    // Records bno under the typedef name BucketidType while version has no typedef; both are
    // DEFAULT, so neither is required.
    tmpMap.put(_Fields.BNO, new org.apache.thrift.meta_data.FieldMetaData("bno", org.apache.thrift.TFieldRequirementType.DEFAULT, 
        new org.apache.thrift.meta_data.FieldValueMetaData(org.apache.thrift.protocol.TType.I32, "BucketidType")));
    tmpMap.put(_Fields.VERSION, new org.apache.thrift.meta_data.FieldMetaData("version", org.apache.thrift.TFieldRequirementType.DEFAULT, 
        new org.apache.thrift.meta_data.FieldValueMetaData(org.apache.thrift.protocol.TType.I64)));
    metaDataMap = Collections.unmodifiableMap(tmpMap);
    // Registers the map globally so generic Thrift helpers can look up this class's field
    // metadata.
    org.apache.thrift.meta_data.FieldMetaData.addStructMetaDataMap(BucketVersion.class, metaDataMap);
  }

  public BucketVersion() {
  }

  public BucketVersion(
    int bno,
    long version)
  {
    this();
    this.bno = bno;
    // Marking both bits means a value of 0 still counts as set, unlike in a default-constructed
    // struct.
    setBnoIsSet(true);
    this.version = version;
    setVersionIsSet(true);
  }

  /**
   * Performs a deep copy on <i>other</i>.
   */
  public BucketVersion(BucketVersion other) {
    // Copies the isset bits by clearing and OR-ing, so the copy reports the same assigned fields;
    // primitives need no deeper copy.
    __isset_bit_vector.clear();
    __isset_bit_vector.or(other.__isset_bit_vector);
    this.bno = other.bno;
    this.version = other.version;
  }

  public BucketVersion deepCopy() {
    return new BucketVersion(this);
  }

  @Override
  public void clear() {
    // Resets both values to 0 and clears both bits, matching a freshly constructed struct.
    setBnoIsSet(false);
    this.bno = 0;
    setVersionIsSet(false);
    this.version = 0;
  }

  public int getBno() {
    return this.bno;
  }

  /**
   * Returns this so setters chain, e.g. new BucketVersion().setBno(3).setVersion(7L).
   */
  public BucketVersion setBno(int bno) {
    this.bno = bno;
    setBnoIsSet(true);
    return this;
  }

  /**
   * Clears only the bit; the stored bno keeps its old value and getBno still returns it.
   */
  public void unsetBno() {
    __isset_bit_vector.clear(__BNO_ISSET_ID);
  }

  /** Returns true if field bno is set (has been assigned a value) and false otherwise */
  public boolean isSetBno() {
    return __isset_bit_vector.get(__BNO_ISSET_ID);
  }

  public void setBnoIsSet(boolean value) {
    __isset_bit_vector.set(__BNO_ISSET_ID, value);
  }

  public long getVersion() {
    return this.version;
  }

  public BucketVersion setVersion(long version) {
    this.version = version;
    setVersionIsSet(true);
    return this;
  }

  public void unsetVersion() {
    __isset_bit_vector.clear(__VERSION_ISSET_ID);
  }

  /** Returns true if field version is set (has been assigned a value) and false otherwise */
  public boolean isSetVersion() {
    return __isset_bit_vector.get(__VERSION_ISSET_ID);
  }

  public void setVersionIsSet(boolean value) {
    __isset_bit_vector.set(__VERSION_ISSET_ID, value);
  }

  /**
   * A null value unsets the field; otherwise the value must be an Integer for BNO or a Long for
   * VERSION, or the cast throws ClassCastException.
   */
  public void setFieldValue(_Fields field, Object value) {
    switch (field) {
    case BNO:
      if (value == null) {
        unsetBno();
      } else {
        setBno((Integer)value);
      }
      break;

    case VERSION:
      if (value == null) {
        unsetVersion();
      } else {
        setVersion((Long)value);
      }
      break;

    }
  }

  /**
   * Boxes the current value whether or not the field is set; an unset field reads as its last or
   * default value.
   */
  public Object getFieldValue(_Fields field) {
    switch (field) {
    case BNO:
      return Integer.valueOf(getBno());

    case VERSION:
      return Long.valueOf(getVersion());

    }
    // Not reachable with the two current constants; a null field throws NullPointerException at
    // the switch instead.
    throw new IllegalStateException();
  }

  /** Returns true if field corresponding to fieldID is set (has been assigned a value) and false otherwise */
  public boolean isSet(_Fields field) {
    // Unlike getFieldValue, a null field is rejected with IllegalArgumentException before the
    // switch.
    if (field == null) {
      throw new IllegalArgumentException();
    }

    switch (field) {
    case BNO:
      return isSetBno();
    case VERSION:
      return isSetVersion();
    }
    throw new IllegalStateException();
  }

  @Override
  public boolean equals(Object that) {
    if (that == null)
      return false;
    if (that instanceof BucketVersion)
      return this.equals((BucketVersion)that);
    return false;
  }

  public boolean equals(BucketVersion that) {
    if (that == null)
      return false;

    // Presence flags are fixed true for primitive fields, so equality compares only the raw values
    // and ignores the isset bits.
    boolean this_present_bno = true;
    boolean that_present_bno = true;
    if (this_present_bno || that_present_bno) {
      if (!(this_present_bno && that_present_bno))
        return false;
      if (this.bno != that.bno)
        return false;
    }

    boolean this_present_version = true;
    boolean that_present_version = true;
    if (this_present_version || that_present_version) {
      if (!(this_present_version && that_present_version))
        return false;
      if (this.version != that.version)
        return false;
    }

    return true;
  }

  @Override
  public int hashCode() {
    // Every instance returns 0, which is consistent with equals but puts all instances in one hash
    // bucket.
    return 0;
  }

  public int compareTo(BucketVersion other) {
    // Objects of another class are ordered by class name before any field is looked at.
    if (!getClass().equals(other.getClass())) {
      return getClass().getName().compareTo(other.getClass().getName());
    }

    int lastComparison = 0;
    BucketVersion typedOther = (BucketVersion)other;

    // An unset field sorts before a set one because false compares below true; values are compared
    // only when both are set.
    lastComparison = Boolean.valueOf(isSetBno()).compareTo(typedOther.isSetBno());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetBno()) {
      lastComparison = org.apache.thrift.TBaseHelper.compareTo(this.bno, typedOther.bno);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetVersion()).compareTo(typedOther.isSetVersion());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetVersion()) {
      lastComparison = org.apache.thrift.TBaseHelper.compareTo(this.version, typedOther.version);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    return 0;
  }

  public _Fields fieldForId(int fieldId) {
    return _Fields.findByThriftId(fieldId);
  }

  public void read(org.apache.thrift.protocol.TProtocol iprot) throws org.apache.thrift.TException {
    org.apache.thrift.protocol.TField field;
    iprot.readStructBegin();
    // Reads fields in any order until the STOP marker; an id with the wrong wire type, or an
    // unknown id, is skipped rather than failing.
    while (true)
    {
      field = iprot.readFieldBegin();
      if (field.type == org.apache.thrift.protocol.TType.STOP) { 
        break;
      }
      switch (field.id) {
        case 1: // BNO
          if (field.type == org.apache.thrift.protocol.TType.I32) {
            this.bno = iprot.readI32();
            // Only a value actually read sets its bit, so fields absent from the stream stay
            // unset.
            setBnoIsSet(true);
          } else { 
            org.apache.thrift.protocol.TProtocolUtil.skip(iprot, field.type);
          }
          break;
        case 2: // VERSION
          if (field.type == org.apache.thrift.protocol.TType.I64) {
            this.version = iprot.readI64();
            setVersionIsSet(true);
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

  public void write(org.apache.thrift.protocol.TProtocol oprot) throws org.apache.thrift.TException {
    // Both fields are always written, set or not, so an unset field goes out as its current value.
    validate();

    oprot.writeStructBegin(STRUCT_DESC);
    oprot.writeFieldBegin(BNO_FIELD_DESC);
    oprot.writeI32(this.bno);
    oprot.writeFieldEnd();
    oprot.writeFieldBegin(VERSION_FIELD_DESC);
    oprot.writeI64(this.version);
    oprot.writeFieldEnd();
    oprot.writeFieldStop();
    oprot.writeStructEnd();
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder("BucketVersion(");
    boolean first = true;

    sb.append("bno:");
    sb.append(this.bno);
    first = false;
    // first is always false here, so the separator is always appended; unset fields print their
    // current value.
    if (!first) sb.append(", ");
    sb.append("version:");
    sb.append(this.version);
    first = false;
    sb.append(")");
    return sb.toString();
  }

  /**
   * Empty because no field is required; read and write still call it.
   */
  public void validate() throws org.apache.thrift.TException {
    // check for required fields
  }

  /**
   * Java serialization is routed through the compact Thrift protocol, with any TException wrapped
   * in an IOException.
   */
  private void writeObject(java.io.ObjectOutputStream out) throws java.io.IOException {
    try {
      write(new org.apache.thrift.protocol.TCompactProtocol(new org.apache.thrift.transport.TIOStreamTransport(out)));
    } catch (org.apache.thrift.TException te) {
      throw new java.io.IOException(te);
    }
  }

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
