/*
 * Holds the reply that heartBeatV2 in ClientMasterService returns, and moves it to and from a
 * Thrift protocol. The reply has four fields: an int clientID, a long version, a map from DiskInfo
 * to a list of BucketInfo, and a replaceMapping flag. The three primitive fields record whether
 * they are present in a three-bit BitSet, while the map counts as present exactly when it is
 * non-null. read consumes fields until a STOP marker, stores each one by its id and skips anything
 * whose id or type does not match. write always emits clientID, version and replaceMapping, and
 * emits the map only when it is non-null. Java serialization goes through the same read and write
 * over TCompactProtocol, and the _Fields enum together with metaDataMap lets generic code reach a
 * field by its id or its name.
 */
package com.netease.backend.sdfs.rpc.mds.client;

import com.netease.backend.sdfs.rpc.DiskInfo;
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
 * The fields are public and can be assigned directly, but that bypasses the presence bits: after
 * writing clientID, version or replaceMapping straight to the field, isSetX still reports false
 * until setXIsSet(true) is called.
 */
public class ClientHeartbeatAckV2 implements org.apache.thrift.TBase<ClientHeartbeatAckV2, ClientHeartbeatAckV2._Fields>, java.io.Serializable, Cloneable {
  private static final org.apache.thrift.protocol.TStruct STRUCT_DESC = new org.apache.thrift.protocol.TStruct("ClientHeartbeatAckV2");

  /**
   * Each descriptor pairs a wire id with a wire type, and write puts both in front of the value.
   * The ids 1 to 4 must match the case labels in read, or the receiver will skip the field as
   * unknown.
   */
  private static final org.apache.thrift.protocol.TField CLIENT_ID_FIELD_DESC = new org.apache.thrift.protocol.TField("clientID", org.apache.thrift.protocol.TType.I32, (short)1);
  private static final org.apache.thrift.protocol.TField VERSION_FIELD_DESC = new org.apache.thrift.protocol.TField("version", org.apache.thrift.protocol.TType.I64, (short)2);
  private static final org.apache.thrift.protocol.TField BUCKETS_FIELD_DESC = new org.apache.thrift.protocol.TField("buckets", org.apache.thrift.protocol.TType.MAP, (short)3);
  private static final org.apache.thrift.protocol.TField REPLACE_MAPPING_FIELD_DESC = new org.apache.thrift.protocol.TField("replaceMapping", org.apache.thrift.protocol.TType.BOOL, (short)4);

  public int clientID;
  public long version;
  /**
   * There is no presence bit for this field. A null reference means absent, and isSetBuckets,
   * equals, compareTo and write all test for null instead.
   */
  public Map<DiskInfo, List<BucketInfo>> buckets;
  public boolean replaceMapping;

  /** The set of fields this struct contains, along with convenience methods for finding and manipulating them. */
  public enum _Fields implements org.apache.thrift.TFieldIdEnum {
    /**
     * These ids repeat the ones in the field descriptors above, so findByThriftId and the
     * descriptors must change together.
     */
    CLIENT_ID((short)1, "clientID"),
    VERSION((short)2, "version"),
    BUCKETS((short)3, "buckets"),
    REPLACE_MAPPING((short)4, "replaceMapping");

    /**
     * Filled once by the static block that follows, with the wire name of every constant.
     * findByName returns null for a name that is not one of the four.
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
      // Used through fieldForId by generic code. read does its own switch on the raw id and never
      // calls this method. Any id other than 1 to 4 yields null rather than an exception.
      switch(fieldId) {
        case 1: // CLIENT_ID
          return CLIENT_ID;
        case 2: // VERSION
          return VERSION;
        case 3: // BUCKETS
          return BUCKETS;
        case 4: // REPLACE_MAPPING
          return REPLACE_MAPPING;
        default:
          return null;
      }
    }

    /**
     * Find the _Fields constant that matches fieldId, throwing an exception
     * if it is not found.
     */
    public static _Fields findByThriftIdOrThrow(int fieldId) {
      // Gives the same lookup as findByThriftId, but an unknown id such as 9 raises
      // IllegalArgumentException with the message "Field 9 doesn't exist!".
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
  private static final int __CLIENTID_ISSET_ID = 0;
  /**
   * The bit positions inside __isset_bit_vector are 0 for clientID, 1 for version and 2 for
   * replaceMapping. buckets has no position because a null reference already encodes its absence.
   */
  private static final int __VERSION_ISSET_ID = 1;
  private static final int __REPLACEMAPPING_ISSET_ID = 2;
  private BitSet __isset_bit_vector = new BitSet(3);

  public static final Map<_Fields, org.apache.thrift.meta_data.FieldMetaData> metaDataMap;
  static {
    // An EnumMap keyed by _Fields keeps one entry per constant in declaration order. It is wrapped
    // as unmodifiable and registered under this class, so reflective Thrift helpers can look up
    // the field types by class.
    Map<_Fields, org.apache.thrift.meta_data.FieldMetaData> tmpMap = new EnumMap<_Fields, org.apache.thrift.meta_data.FieldMetaData>(_Fields.class);
    tmpMap.put(_Fields.CLIENT_ID, new org.apache.thrift.meta_data.FieldMetaData("clientID", org.apache.thrift.TFieldRequirementType.DEFAULT, 
        new org.apache.thrift.meta_data.FieldValueMetaData(org.apache.thrift.protocol.TType.I32)));
    tmpMap.put(_Fields.VERSION, new org.apache.thrift.meta_data.FieldMetaData("version", org.apache.thrift.TFieldRequirementType.DEFAULT, 
        new org.apache.thrift.meta_data.FieldValueMetaData(org.apache.thrift.protocol.TType.I64)));
    tmpMap.put(_Fields.BUCKETS, new org.apache.thrift.meta_data.FieldMetaData("buckets", org.apache.thrift.TFieldRequirementType.DEFAULT, 
        new org.apache.thrift.meta_data.MapMetaData(org.apache.thrift.protocol.TType.MAP,  
            new org.apache.thrift.meta_data.StructMetaData(org.apache.thrift.protocol.TType.STRUCT, DiskInfo.class),  
            new org.apache.thrift.meta_data.ListMetaData(org.apache.thrift.protocol.TType.LIST,  
                new org.apache.thrift.meta_data.StructMetaData(org.apache.thrift.protocol.TType.STRUCT, BucketInfo.class)))));
    tmpMap.put(_Fields.REPLACE_MAPPING, new org.apache.thrift.meta_data.FieldMetaData("replaceMapping", org.apache.thrift.TFieldRequirementType.DEFAULT, 
        new org.apache.thrift.meta_data.FieldValueMetaData(org.apache.thrift.protocol.TType.BOOL)));
    metaDataMap = Collections.unmodifiableMap(tmpMap);
    org.apache.thrift.meta_data.FieldMetaData.addStructMetaDataMap(ClientHeartbeatAckV2.class, metaDataMap);
  }

  public ClientHeartbeatAckV2() {
  }

  /**
   * Marks all three primitive fields as set. buckets counts as set only when a non-null map is
   * passed, and that map is stored by reference, so later changes the caller makes to it show
   * through this object.
   */
  public ClientHeartbeatAckV2(
    int clientID,
    long version,
    Map<DiskInfo, List<BucketInfo>> buckets,
    boolean replaceMapping)
  {
    this();
    this.clientID = clientID;
    setClientIDIsSet(true);
    this.version = version;
    setVersionIsSet(true);
    this.buckets = buckets;
    this.replaceMapping = replaceMapping;
    setReplaceMappingIsSet(true);
  }

  /**
   * Performs a deep copy on <i>other</i>.
   */
  public ClientHeartbeatAckV2(ClientHeartbeatAckV2 other) {
    // Copies the presence bits before the values, so an unset field in other stays unset here even
    // though its stored number is copied as well.
    __isset_bit_vector.clear();
    __isset_bit_vector.or(other.__isset_bit_vector);
    this.clientID = other.clientID;
    this.version = other.version;
    if (other.isSetBuckets()) {
      // Rebuilds the map entry by entry, copying each key with the DiskInfo copy constructor and
      // each list element with the BucketInfo copy constructor. For example, a source with two
      // disks holding three and zero buckets yields two new keys mapped to new lists of three and
      // zero new elements, so changing either object leaves the other unchanged.
      Map<DiskInfo, List<BucketInfo>> __this__buckets = new HashMap<DiskInfo,List<BucketInfo>>();
      for (Map.Entry<DiskInfo, List<BucketInfo>> other_buckets_element : other.buckets.entrySet()) {

        DiskInfo other_buckets_element_key = other_buckets_element.getKey();
        List<BucketInfo> other_buckets_element_value = other_buckets_element.getValue();

        DiskInfo __this__buckets_copy_key = new DiskInfo(other_buckets_element_key);

        List<BucketInfo> __this__buckets_copy_value = new ArrayList<BucketInfo>();
        for (BucketInfo other_buckets_element_value_element : other_buckets_element_value) {
          BucketInfo __this__buckets_copy_value_copy = new BucketInfo(other_buckets_element_value_element);
          __this__buckets_copy_value.add(__this__buckets_copy_value_copy);
        }

        __this__buckets.put(__this__buckets_copy_key, __this__buckets_copy_value);
      }
      this.buckets = __this__buckets;
    }
    this.replaceMapping = other.replaceMapping;
  }

  public ClientHeartbeatAckV2 deepCopy() {
    return new ClientHeartbeatAckV2(this);
  }

  @Override
  public void clear() {
    // Both the presence bit and the value are reset, so after clear() the object compares equal to
    // one made with the no-argument constructor.
    setClientIDIsSet(false);
    this.clientID = 0;
    setVersionIsSet(false);
    this.version = 0;
    this.buckets = null;
    setReplaceMappingIsSet(false);
    this.replaceMapping = false;
  }

  public int getClientID() {
    return this.clientID;
  }

  /**
   * Returns this so that setters can be chained, and sets the presence bit that compareTo
   * consults.
   */
  public ClientHeartbeatAckV2 setClientID(int clientID) {
    this.clientID = clientID;
    setClientIDIsSet(true);
    return this;
  }

  /**
   * Clears only the presence bit. getClientID still returns the old number, and write still sends
   * it, because write does not consult the bit.
   */
  public void unsetClientID() {
    __isset_bit_vector.clear(__CLIENTID_ISSET_ID);
  }

  /** Returns true if field clientID is set (has been assigned a value) and false otherwise */
  public boolean isSetClientID() {
    return __isset_bit_vector.get(__CLIENTID_ISSET_ID);
  }

  public void setClientIDIsSet(boolean value) {
    __isset_bit_vector.set(__CLIENTID_ISSET_ID, value);
  }

  public long getVersion() {
    return this.version;
  }

  public ClientHeartbeatAckV2 setVersion(long version) {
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

  public int getBucketsSize() {
    // Gives 0 both when buckets is null and when it is an empty map, so isSetBuckets is needed to
    // tell those two cases apart.
    return (this.buckets == null) ? 0 : this.buckets.size();
  }

  /**
   * Creates a HashMap on the first call. A key already present has its list replaced, not merged
   * with the new one.
   */
  public void putToBuckets(DiskInfo key, List<BucketInfo> val) {
    if (this.buckets == null) {
      this.buckets = new HashMap<DiskInfo,List<BucketInfo>>();
    }
    this.buckets.put(key, val);
  }

  public Map<DiskInfo, List<BucketInfo>> getBuckets() {
    return this.buckets;
  }

  public ClientHeartbeatAckV2 setBuckets(Map<DiskInfo, List<BucketInfo>> buckets) {
    this.buckets = buckets;
    return this;
  }

  public void unsetBuckets() {
    this.buckets = null;
  }

  /** Returns true if field buckets is set (has been assigned a value) and false otherwise */
  public boolean isSetBuckets() {
    return this.buckets != null;
  }

  /**
   * Passing true changes nothing: presence can only be gained by assigning a non-null map.
   */
  public void setBucketsIsSet(boolean value) {
    if (!value) {
      this.buckets = null;
    }
  }

  public boolean isReplaceMapping() {
    return this.replaceMapping;
  }

  public ClientHeartbeatAckV2 setReplaceMapping(boolean replaceMapping) {
    this.replaceMapping = replaceMapping;
    setReplaceMappingIsSet(true);
    return this;
  }

  public void unsetReplaceMapping() {
    __isset_bit_vector.clear(__REPLACEMAPPING_ISSET_ID);
  }

  /** Returns true if field replaceMapping is set (has been assigned a value) and false otherwise */
  public boolean isSetReplaceMapping() {
    return __isset_bit_vector.get(__REPLACEMAPPING_ISSET_ID);
  }

  public void setReplaceMappingIsSet(boolean value) {
    __isset_bit_vector.set(__REPLACEMAPPING_ISSET_ID, value);
  }

  /**
   * A null value unsets the field. A value of the wrong boxed type, such as an Integer for
   * VERSION, fails with ClassCastException, and the map cast at BUCKETS is unchecked, so its key
   * and element types are not verified here.
   */
  public void setFieldValue(_Fields field, Object value) {
    switch (field) {
    case CLIENT_ID:
      if (value == null) {
        unsetClientID();
      } else {
        setClientID((Integer)value);
      }
      break;

    case VERSION:
      if (value == null) {
        unsetVersion();
      } else {
        setVersion((Long)value);
      }
      break;

    case BUCKETS:
      if (value == null) {
        unsetBuckets();
      } else {
        setBuckets((Map<DiskInfo,List<BucketInfo>>)value);
      }
      break;

    case REPLACE_MAPPING:
      if (value == null) {
        unsetReplaceMapping();
      } else {
        setReplaceMapping((Boolean)value);
      }
      break;

    }
  }

  /**
   * Primitive values are boxed and returned whether or not their presence bit is set, so an unset
   * clientID comes back as its stored number, 0 after clear().
   */
  public Object getFieldValue(_Fields field) {
    switch (field) {
    case CLIENT_ID:
      return Integer.valueOf(getClientID());

    case VERSION:
      return Long.valueOf(getVersion());

    case BUCKETS:
      return getBuckets();

    case REPLACE_MAPPING:
      return Boolean.valueOf(isReplaceMapping());

    }
    // Reached only for a constant without a case above. A null argument fails earlier, with
    // NullPointerException from the switch itself.
    throw new IllegalStateException();
  }

  /** Returns true if field corresponding to fieldID is set (has been assigned a value) and false otherwise */
  public boolean isSet(_Fields field) {
    if (field == null) {
      throw new IllegalArgumentException();
    }

    switch (field) {
    case CLIENT_ID:
      return isSetClientID();
    case VERSION:
      return isSetVersion();
    case BUCKETS:
      return isSetBuckets();
    case REPLACE_MAPPING:
      return isSetReplaceMapping();
    }
    throw new IllegalStateException();
  }

  @Override
  public boolean equals(Object that) {
    if (that == null)
      return false;
    if (that instanceof ClientHeartbeatAckV2)
      return this.equals((ClientHeartbeatAckV2)that);
    return false;
  }

  /**
   * The three primitive fields are treated as always present, so only their values are compared
   * and the presence bits are ignored. buckets must be null on both sides, or non-null on both
   * sides with Map.equals true, which in turn depends on the equals methods of DiskInfo and
   * BucketInfo.
   */
  public boolean equals(ClientHeartbeatAckV2 that) {
    if (that == null)
      return false;

    boolean this_present_clientID = true;
    boolean that_present_clientID = true;
    if (this_present_clientID || that_present_clientID) {
      if (!(this_present_clientID && that_present_clientID))
        return false;
      if (this.clientID != that.clientID)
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

    boolean this_present_buckets = true && this.isSetBuckets();
    boolean that_present_buckets = true && that.isSetBuckets();
    if (this_present_buckets || that_present_buckets) {
      if (!(this_present_buckets && that_present_buckets))
        return false;
      if (!this.buckets.equals(that.buckets))
        return false;
    }

    boolean this_present_replaceMapping = true;
    boolean that_present_replaceMapping = true;
    if (this_present_replaceMapping || that_present_replaceMapping) {
      if (!(this_present_replaceMapping && that_present_replaceMapping))
        return false;
      if (this.replaceMapping != that.replaceMapping)
        return false;
    }

    return true;
  }

  @Override
  public int hashCode() {
    // Returns the same constant for every instance, which stays consistent with equals whatever
    // the field values are.
    return 0;
  }

  /**
   * Orders field by field in id order, looking first at presence and then at the value. For
   * example, if this object has clientID unset and the other has it set, Boolean false compared
   * with true gives -1, and the method returns at once without looking at the numbers.
   */
  public int compareTo(ClientHeartbeatAckV2 other) {
    if (!getClass().equals(other.getClass())) {
      return getClass().getName().compareTo(other.getClass().getName());
    }

    int lastComparison = 0;
    ClientHeartbeatAckV2 typedOther = (ClientHeartbeatAckV2)other;

    lastComparison = Boolean.valueOf(isSetClientID()).compareTo(typedOther.isSetClientID());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetClientID()) {
      lastComparison = org.apache.thrift.TBaseHelper.compareTo(this.clientID, typedOther.clientID);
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
    lastComparison = Boolean.valueOf(isSetBuckets()).compareTo(typedOther.isSetBuckets());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetBuckets()) {
      lastComparison = org.apache.thrift.TBaseHelper.compareTo(this.buckets, typedOther.buckets);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetReplaceMapping()).compareTo(typedOther.isSetReplaceMapping());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetReplaceMapping()) {
      lastComparison = org.apache.thrift.TBaseHelper.compareTo(this.replaceMapping, typedOther.replaceMapping);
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
   * Does not clear existing values first, so reading into a used instance keeps the earlier value
   * of any field that is missing from the stream.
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
      // A field id unknown here falls to the default branch and is skipped, so a sender that
      // writes extra fields can still be read.
      switch (field.id) {
        case 1: // CLIENT_ID
          if (field.type == org.apache.thrift.protocol.TType.I32) {
            this.clientID = iprot.readI32();
            setClientIDIsSet(true);
          } else { 
            // A known id that arrives with an unexpected wire type is skipped, which leaves the
            // field and its presence bit as they were.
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
        case 3: // BUCKETS
          if (field.type == org.apache.thrift.protocol.TType.MAP) {
            {
              org.apache.thrift.protocol.TMap _map1 = iprot.readMapBegin();
              // The capacity is twice the announced entry count, which keeps the map under the
              // 0.75 load factor. For example, 6 entries ask for 12, which HashMap rounds up to
              // 16, with a resize threshold of 12. A negative count from a corrupt stream makes
              // the constructor throw IllegalArgumentException.
              this.buckets = new HashMap<DiskInfo,List<BucketInfo>>(2*_map1.size);
              // Each entry is a DiskInfo struct followed by a list of BucketInfo structs. If two
              // entries carry equal keys, the later list replaces the earlier one.
              for (int _i2 = 0; _i2 < _map1.size; ++_i2)
              {
                DiskInfo _key3;
                List<BucketInfo> _val4;
                _key3 = new DiskInfo();
                _key3.read(iprot);
                {
                  // The list header gives the element count that sizes the ArrayList and bounds
                  // the inner loop. readListEnd must come before the next key is read.
                  org.apache.thrift.protocol.TList _list5 = iprot.readListBegin();
                  _val4 = new ArrayList<BucketInfo>(_list5.size);
                  for (int _i6 = 0; _i6 < _list5.size; ++_i6)
                  {
                    BucketInfo _elem7;
                    _elem7 = new BucketInfo();
                    _elem7.read(iprot);
                    _val4.add(_elem7);
                  }
                  iprot.readListEnd();
                }
                this.buckets.put(_key3, _val4);
              }
              iprot.readMapEnd();
            }
          } else { 
            org.apache.thrift.protocol.TProtocolUtil.skip(iprot, field.type);
          }
          break;
        case 4: // REPLACE_MAPPING
          if (field.type == org.apache.thrift.protocol.TType.BOOL) {
            this.replaceMapping = iprot.readBool();
            setReplaceMappingIsSet(true);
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
    validate();

    oprot.writeStructBegin(STRUCT_DESC);
    // The three primitive fields are written without checking their presence bits, so a receiver
    // always sees them as set, even when the sender never assigned them.
    oprot.writeFieldBegin(CLIENT_ID_FIELD_DESC);
    oprot.writeI32(this.clientID);
    oprot.writeFieldEnd();
    oprot.writeFieldBegin(VERSION_FIELD_DESC);
    oprot.writeI64(this.version);
    oprot.writeFieldEnd();
    // When buckets is non-null, the map header declares STRUCT keys, LIST values and the entry
    // count, and then each key is written directly before its list.
    if (this.buckets != null) {
      oprot.writeFieldBegin(BUCKETS_FIELD_DESC);
      {
        oprot.writeMapBegin(new org.apache.thrift.protocol.TMap(org.apache.thrift.protocol.TType.STRUCT, org.apache.thrift.protocol.TType.LIST, this.buckets.size()));
        for (Map.Entry<DiskInfo, List<BucketInfo>> _iter8 : this.buckets.entrySet())
        {
          _iter8.getKey().write(oprot);
          {
            // Each list header is written with the current size of that list, and the reader
            // relies on it to know how many BucketInfo structs follow.
            oprot.writeListBegin(new org.apache.thrift.protocol.TList(org.apache.thrift.protocol.TType.STRUCT, _iter8.getValue().size()));
            for (BucketInfo _iter9 : _iter8.getValue())
            {
              _iter9.write(oprot);
            }
            oprot.writeListEnd();
          }
        }
        oprot.writeMapEnd();
      }
      oprot.writeFieldEnd();
    }
    oprot.writeFieldBegin(REPLACE_MAPPING_FIELD_DESC);
    oprot.writeBool(this.replaceMapping);
    oprot.writeFieldEnd();
    // The STOP marker is the only thing that ends the loop in read, so it must come after the last
    // field.
    oprot.writeFieldStop();
    oprot.writeStructEnd();
  }

  @Override
  public String toString() {
    // Builds text such as "ClientHeartbeatAckV2(clientID:3, version:7, buckets:null,
    // replaceMapping:false)". Because first becomes false after the first field, a comma appears
    // before every later field.
    StringBuilder sb = new StringBuilder("ClientHeartbeatAckV2(");
    boolean first = true;

    sb.append("clientID:");
    sb.append(this.clientID);
    first = false;
    if (!first) sb.append(", ");
    sb.append("version:");
    sb.append(this.version);
    first = false;
    if (!first) sb.append(", ");
    sb.append("buckets:");
    if (this.buckets == null) {
      sb.append("null");
    } else {
      sb.append(this.buckets);
    }
    first = false;
    if (!first) sb.append(", ");
    sb.append("replaceMapping:");
    sb.append(this.replaceMapping);
    first = false;
    sb.append(")");
    return sb.toString();
  }

  /**
   * Has no checks, because no field of this struct is declared required.
   */
  public void validate() throws org.apache.thrift.TException {
    // check for required fields
  }

  /**
   * Replaces Java's default field serialization with this struct's own compact Thrift encoding,
   * and wraps any TException in an IOException.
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
      // Only the fields found in the stream get their presence bits back. Because write always
      // sends the three primitive fields, all three come back set.
      read(new org.apache.thrift.protocol.TCompactProtocol(new org.apache.thrift.transport.TIOStreamTransport(in)));
    } catch (org.apache.thrift.TException te) {
      throw new java.io.IOException(te);
    }
  }

}
