/*
 * Holds one record of a disk location string, a DISK_STATE value and an int disk pair id, and
 * moves it to and from any Thrift TProtocol. read and write walk the three fields by id 1 to 3,
 * while _Fields and metaDataMap describe those same ids for generic access through setFieldValue,
 * getFieldValue and isSet. Whether a field is set is read from null for the two reference fields
 * and from one BitSet bit for the primitive id. Java serialization goes through the same read and
 * write over TCompactProtocol.
 */
package com.netease.backend.sdfs.rpc;

import java.util.BitSet;
import java.util.Collections;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public class DiskErrorMeta implements org.apache.thrift.TBase<DiskErrorMeta, DiskErrorMeta._Fields>, java.io.Serializable, Cloneable {
  /**
   * The struct name passed to writeStructBegin; each descriptor below pairs a field name with its
   * wire type and the id that read switches on.
   */
  private static final org.apache.thrift.protocol.TStruct STRUCT_DESC = new org.apache.thrift.protocol.TStruct("DiskErrorMeta");

  private static final org.apache.thrift.protocol.TField DISK_LOCATION_FIELD_DESC = new org.apache.thrift.protocol.TField("diskLocation", org.apache.thrift.protocol.TType.STRING, (short)1);
  private static final org.apache.thrift.protocol.TField DISK_STATE_FIELD_DESC = new org.apache.thrift.protocol.TField("diskState", org.apache.thrift.protocol.TType.I32, (short)2);
  private static final org.apache.thrift.protocol.TField DISK_PAIR_ID_FIELD_DESC = new org.apache.thrift.protocol.TField("diskPairID", org.apache.thrift.protocol.TType.I32, (short)3);

  /**
   * A null value means the field is unset, both for isSetDiskLocation and isSetDiskState and for
   * write, which then leaves the field out.
   */
  public String diskLocation;
  public DISK_STATE diskState;
  /**
   * A primitive cannot be null, so whether it is set is kept in bit __DISKPAIRID_ISSET_ID of
   * __isset_bit_vector instead.
   */
  public int diskPairID;

  /** The set of fields this struct contains, along with convenience methods for finding and manipulating them. */
  public enum _Fields implements org.apache.thrift.TFieldIdEnum {
    DISK_LOCATION((short)1, "diskLocation"),
    DISK_STATE((short)2, "diskState"),
    DISK_PAIR_ID((short)3, "diskPairID");

    /**
     * Filled once in the static block from getFieldName, so findByName("diskPairID") returns
     * DISK_PAIR_ID; the lookup is case-sensitive and unknown names give null.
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
      // These ids must match the ids in the three TField descriptors above, or generic lookups and
      // the wire format would disagree.
      switch(fieldId) {
        case 1: // DISK_LOCATION
          return DISK_LOCATION;
        case 2: // DISK_STATE
          return DISK_STATE;
        case 3: // DISK_PAIR_ID
          return DISK_PAIR_ID;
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
  private static final int __DISKPAIRID_ISSET_ID = 0;
  /**
   * One bit is enough because diskPairID is the only primitive field; the reference fields use
   * null instead.
   */
  private BitSet __isset_bit_vector = new BitSet(1);

  public static final Map<_Fields, org.apache.thrift.meta_data.FieldMetaData> metaDataMap;
  static {
    // EnumMap keyed by _Fields. Every field is DEFAULT requirement, which is why validate has
    // nothing to check. The map is wrapped unmodifiable and registered globally under this class.
    Map<_Fields, org.apache.thrift.meta_data.FieldMetaData> tmpMap = new EnumMap<_Fields, org.apache.thrift.meta_data.FieldMetaData>(_Fields.class);
    tmpMap.put(_Fields.DISK_LOCATION, new org.apache.thrift.meta_data.FieldMetaData("diskLocation", org.apache.thrift.TFieldRequirementType.DEFAULT, 
        new org.apache.thrift.meta_data.FieldValueMetaData(org.apache.thrift.protocol.TType.STRING)));
    tmpMap.put(_Fields.DISK_STATE, new org.apache.thrift.meta_data.FieldMetaData("diskState", org.apache.thrift.TFieldRequirementType.DEFAULT, 
        new org.apache.thrift.meta_data.EnumMetaData(org.apache.thrift.protocol.TType.ENUM, DISK_STATE.class)));
    tmpMap.put(_Fields.DISK_PAIR_ID, new org.apache.thrift.meta_data.FieldMetaData("diskPairID", org.apache.thrift.TFieldRequirementType.DEFAULT, 
        new org.apache.thrift.meta_data.FieldValueMetaData(org.apache.thrift.protocol.TType.I32)));
    metaDataMap = Collections.unmodifiableMap(tmpMap);
    org.apache.thrift.meta_data.FieldMetaData.addStructMetaDataMap(DiskErrorMeta.class, metaDataMap);
  }

  public DiskErrorMeta() {
  }

  /**
   * Passing diskPairID here marks it set even when it is 0, while the two reference fields count
   * as set only if the arguments are non-null.
   */
  public DiskErrorMeta(
    String diskLocation,
    DISK_STATE diskState,
    int diskPairID)
  {
    this();
    this.diskLocation = diskLocation;
    this.diskState = diskState;
    this.diskPairID = diskPairID;
    setDiskPairIDIsSet(true);
  }

  /**
   * Performs a deep copy on <i>other</i>.
   */
  public DiskErrorMeta(DiskErrorMeta other) {
    // The set bits are copied first. String and enum values are immutable, so sharing their
    // references gives an independent copy.
    __isset_bit_vector.clear();
    __isset_bit_vector.or(other.__isset_bit_vector);
    if (other.isSetDiskLocation()) {
      this.diskLocation = other.diskLocation;
    }
    if (other.isSetDiskState()) {
      this.diskState = other.diskState;
    }
    // Copied whatever its set bit says; the bit itself came across with the BitSet above.
    this.diskPairID = other.diskPairID;
  }

  public DiskErrorMeta deepCopy() {
    return new DiskErrorMeta(this);
  }

  @Override
  public void clear() {
    this.diskLocation = null;
    this.diskState = null;
    // Clears the bit and also zeroes the value, so a cleared object compares and prints like a new
    // one.
    setDiskPairIDIsSet(false);
    this.diskPairID = 0;
  }

  public String getDiskLocation() {
    return this.diskLocation;
  }

  public DiskErrorMeta setDiskLocation(String diskLocation) {
    this.diskLocation = diskLocation;
    return this;
  }

  public void unsetDiskLocation() {
    this.diskLocation = null;
  }

  /** Returns true if field diskLocation is set (has been assigned a value) and false otherwise */
  public boolean isSetDiskLocation() {
    return this.diskLocation != null;
  }

  /**
   * Passing true does nothing; the field only becomes set when a non-null value is assigned.
   */
  public void setDiskLocationIsSet(boolean value) {
    if (!value) {
      this.diskLocation = null;
    }
  }

  /**
   * 
   * @see DISK_STATE
   */
  public DISK_STATE getDiskState() {
    return this.diskState;
  }

  /**
   * 
   * @see DISK_STATE
   */
  public DiskErrorMeta setDiskState(DISK_STATE diskState) {
    this.diskState = diskState;
    return this;
  }

  public void unsetDiskState() {
    this.diskState = null;
  }

  /** Returns true if field diskState is set (has been assigned a value) and false otherwise */
  public boolean isSetDiskState() {
    return this.diskState != null;
  }

  public void setDiskStateIsSet(boolean value) {
    if (!value) {
      this.diskState = null;
    }
  }

  public int getDiskPairID() {
    return this.diskPairID;
  }

  public DiskErrorMeta setDiskPairID(int diskPairID) {
    this.diskPairID = diskPairID;
    setDiskPairIDIsSet(true);
    return this;
  }

  /**
   * Clears only the bit. The old value stays, so getDiskPairID still returns it and write still
   * sends it.
   */
  public void unsetDiskPairID() {
    __isset_bit_vector.clear(__DISKPAIRID_ISSET_ID);
  }

  /** Returns true if field diskPairID is set (has been assigned a value) and false otherwise */
  public boolean isSetDiskPairID() {
    return __isset_bit_vector.get(__DISKPAIRID_ISSET_ID);
  }

  public void setDiskPairIDIsSet(boolean value) {
    __isset_bit_vector.set(__DISKPAIRID_ISSET_ID, value);
  }

  /**
   * A null value unsets the field. Otherwise the value must match the field's type (String,
   * DISK_STATE or Integer), or the cast throws ClassCastException.
   */
  public void setFieldValue(_Fields field, Object value) {
    switch (field) {
    case DISK_LOCATION:
      if (value == null) {
        unsetDiskLocation();
      } else {
        setDiskLocation((String)value);
      }
      break;

    case DISK_STATE:
      if (value == null) {
        unsetDiskState();
      } else {
        setDiskState((DISK_STATE)value);
      }
      break;

    case DISK_PAIR_ID:
      if (value == null) {
        unsetDiskPairID();
      } else {
        setDiskPairID((Integer)value);
      }
      break;

    }
  }

  public Object getFieldValue(_Fields field) {
    switch (field) {
    case DISK_LOCATION:
      return getDiskLocation();

    case DISK_STATE:
      return getDiskState();

    case DISK_PAIR_ID:
      // Boxed because the method returns Object; this happens even when the field is unset.
      return Integer.valueOf(getDiskPairID());

    }
    // Reached only if a new _Fields constant gets no case here. A null field throws
    // NullPointerException at the switch instead.
    throw new IllegalStateException();
  }

  /** Returns true if field corresponding to fieldID is set (has been assigned a value) and false otherwise */
  public boolean isSet(_Fields field) {
    // Unlike getFieldValue, a null field is rejected explicitly with IllegalArgumentException.
    if (field == null) {
      throw new IllegalArgumentException();
    }

    switch (field) {
    case DISK_LOCATION:
      return isSetDiskLocation();
    case DISK_STATE:
      return isSetDiskState();
    case DISK_PAIR_ID:
      return isSetDiskPairID();
    }
    throw new IllegalStateException();
  }

  @Override
  public boolean equals(Object that) {
    if (that == null)
      return false;
    if (that instanceof DiskErrorMeta)
      return this.equals((DiskErrorMeta)that);
    return false;
  }

  /**
   * Reference fields are compared only when at least one side is set, and two unset fields count
   * as equal. diskPairID is always compared by value, ignoring the set bit. For example, two
   * objects with id 0, one set and one unset, are equal here.
   */
  public boolean equals(DiskErrorMeta that) {
    if (that == null)
      return false;

    boolean this_present_diskLocation = true && this.isSetDiskLocation();
    boolean that_present_diskLocation = true && that.isSetDiskLocation();
    if (this_present_diskLocation || that_present_diskLocation) {
      if (!(this_present_diskLocation && that_present_diskLocation))
        return false;
      if (!this.diskLocation.equals(that.diskLocation))
        return false;
    }

    boolean this_present_diskState = true && this.isSetDiskState();
    boolean that_present_diskState = true && that.isSetDiskState();
    if (this_present_diskState || that_present_diskState) {
      if (!(this_present_diskState && that_present_diskState))
        return false;
      if (!this.diskState.equals(that.diskState))
        return false;
    }

    boolean this_present_diskPairID = true;
    boolean that_present_diskPairID = true;
    if (this_present_diskPairID || that_present_diskPairID) {
      if (!(this_present_diskPairID && that_present_diskPairID))
        return false;
      if (this.diskPairID != that.diskPairID)
        return false;
    }

    return true;
  }

  @Override
  public int hashCode() {
    // A constant keeps hashCode consistent with equals, since equal objects always return the same
    // 0.
    return 0;
  }

  /**
   * Orders field by field in id order, first by whether the field is set (unset sorts before set,
   * because false < true) and then by value. Unlike equals, diskPairID is compared by its set bit
   * first, so an unset id 5 sorts before a set id 0.
   */
  @Override
  public int compareTo(DiskErrorMeta other) {
    // An instance of another class is ordered by class name rather than cast.
    if (!getClass().equals(other.getClass())) {
      return getClass().getName().compareTo(other.getClass().getName());
    }

    int lastComparison = 0;
    DiskErrorMeta typedOther = (DiskErrorMeta)other;

    lastComparison = Boolean.valueOf(isSetDiskLocation()).compareTo(typedOther.isSetDiskLocation());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetDiskLocation()) {
      lastComparison = org.apache.thrift.TBaseHelper.compareTo(this.diskLocation, typedOther.diskLocation);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetDiskState()).compareTo(typedOther.isSetDiskState());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetDiskState()) {
      lastComparison = org.apache.thrift.TBaseHelper.compareTo(this.diskState, typedOther.diskState);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetDiskPairID()).compareTo(typedOther.isSetDiskPairID());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetDiskPairID()) {
      lastComparison = org.apache.thrift.TBaseHelper.compareTo(this.diskPairID, typedOther.diskPairID);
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
   * Reads field headers until a STOP header arrives. A known id with the wrong wire type, or an
   * unknown id, is skipped, so input with extra fields still parses. Fields missing from the input
   * keep whatever values this object already had.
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
        case 1: // DISK_LOCATION
          if (field.type == org.apache.thrift.protocol.TType.STRING) {
            this.diskLocation = iprot.readString();
          } else { 
            org.apache.thrift.protocol.TProtocolUtil.skip(iprot, field.type);
          }
          break;
        case 2: // DISK_STATE
          if (field.type == org.apache.thrift.protocol.TType.I32) {
            // findByValue returns null for an int outside 1 to 5, so an unknown state such as 9
            // leaves diskState unset, as if the field had been absent.
            this.diskState = DISK_STATE.findByValue(iprot.readI32());
          } else { 
            org.apache.thrift.protocol.TProtocolUtil.skip(iprot, field.type);
          }
          break;
        case 3: // DISK_PAIR_ID
          if (field.type == org.apache.thrift.protocol.TType.I32) {
            this.diskPairID = iprot.readI32();
            // The bit is set only when field 3 is actually read with type I32.
            setDiskPairIDIsSet(true);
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

    // validate is empty, so no field is required after reading.
    validate();
  }

  public void write(org.apache.thrift.protocol.TProtocol oprot) throws org.apache.thrift.TException {
    validate();

    oprot.writeStructBegin(STRUCT_DESC);
    // A null reference field is left out of the output, while diskPairID is always written, set or
    // not.
    if (this.diskLocation != null) {
      oprot.writeFieldBegin(DISK_LOCATION_FIELD_DESC);
      oprot.writeString(this.diskLocation);
      oprot.writeFieldEnd();
    }
    if (this.diskState != null) {
      oprot.writeFieldBegin(DISK_STATE_FIELD_DESC);
      oprot.writeI32(this.diskState.getValue());
      oprot.writeFieldEnd();
    }
    oprot.writeFieldBegin(DISK_PAIR_ID_FIELD_DESC);
    oprot.writeI32(this.diskPairID);
    oprot.writeFieldEnd();
    // The STOP marker ends the field list; read's loop depends on it to stop.
    oprot.writeFieldStop();
    oprot.writeStructEnd();
  }

  @Override
  public String toString() {
    // All three fields are always printed: nulls as "null", the enum by its constant name, and
    // diskPairID even when its bit is clear.
    StringBuilder sb = new StringBuilder("DiskErrorMeta(");
    boolean first = true;

    sb.append("diskLocation:");
    if (this.diskLocation == null) {
      sb.append("null");
    } else {
      sb.append(this.diskLocation);
    }
    first = false;
    if (!first) sb.append(", ");
    sb.append("diskState:");
    if (this.diskState == null) {
      sb.append("null");
    } else {
      sb.append(this.diskState);
    }
    first = false;
    if (!first) sb.append(", ");
    sb.append("diskPairID:");
    sb.append(this.diskPairID);
    first = false;
    sb.append(")");
    return sb.toString();
  }

  public void validate() throws org.apache.thrift.TException {
  }

  /**
   * Java serialization writes the Thrift compact encoding instead of default field serialization.
   * TException is wrapped in IOException to fit the method signature.
   */
  private void writeObject(java.io.ObjectOutputStream out) throws java.io.IOException {
    try {
      write(new org.apache.thrift.protocol.TCompactProtocol(new org.apache.thrift.transport.TIOStreamTransport(out)));
    } catch (org.apache.thrift.TException te) {
      throw new java.io.IOException(te);
    }
  }

  /**
   * Must read exactly what writeObject produced: the compact protocol over the same stream, ending
   * at its STOP marker.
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
