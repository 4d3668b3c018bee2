/*
 * Holds one AllocRegion Thrift struct and moves it to and from any Thrift protocol. The struct has
 * two default fields, clientID and bucketType, and four optional ones: idNum, blockNum, snHost and
 * bucket. Presence of the four primitive fields is tracked in one shared bit vector, while snHost
 * counts as present whenever it is non-null. Setters mark a field present, unset methods clear the
 * mark, and read, write, equals, compareTo and toString all consult these presence checks. Java
 * serialization reuses the same read and write through the compact protocol.
 */
package com.netease.backend.sdfs.rpc.mds.client;

import com.netease.backend.sdfs.rpc.Host;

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
import org.apache.thrift.meta_data.StructMetaData;
import org.apache.thrift.protocol.TCompactProtocol;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolUtil;
import org.apache.thrift.protocol.TStruct;
import org.apache.thrift.protocol.TType;
import org.apache.thrift.transport.TIOStreamTransport;

/**
 * Implements TBase so generic Thrift code can read, write, copy and compare the struct through the
 * _Fields enum and metaDataMap, without knowing its concrete fields.
 */
public class AllocRegion implements TBase<AllocRegion, AllocRegion._Fields>, java.io.Serializable, Cloneable {
  private static final TStruct STRUCT_DESC = new TStruct("AllocRegion");

  /**
   * Each descriptor carries the wire name, type and numeric id that write emits. Ids 1 to 6 must
   * stay in step with _Fields and with the switch in read, or fields would be skipped or misread.
   */
  private static final TField CLIENT_ID_FIELD_DESC = new TField("clientID", TType.I32, (short)1);
  private static final TField BUCKET_TYPE_FIELD_DESC = new TField("bucketType", TType.BYTE, (short)2);
  private static final TField ID_NUM_FIELD_DESC = new TField("idNum", TType.I32, (short)3);
  private static final TField BLOCK_NUM_FIELD_DESC = new TField("blockNum", TType.I32, (short)4);
  private static final TField SN_HOST_FIELD_DESC = new TField("snHost", TType.STRUCT, (short)5);
  private static final TField BUCKET_FIELD_DESC = new TField("bucket", TType.I32, (short)6);

  /**
   * Public fields can be assigned directly, but that does not set the presence bit. For idNum,
   * blockNum and bucket, a direct assignment is then treated as absent by write, equals and
   * toString.
   */
  public int clientID;
  public byte bucketType;// bucket type
  /**
 * id num of each id get operation.
 */
  public int idNum;
  /**
 * block number of each block get operation.
 */
  public int blockNum;
  /**
   * Has no presence bit; a non-null reference is what makes it count as set.
   */
  public Host snHost;
  /**
   * The metadata tags this I32 with the typedef name BucketidType; on the wire it is a plain I32.
   */
  public int bucket;

  // isset id assignments
  private static final int __CLIENTID_ISSET_ID = 0;
  private static final int __BUCKETTYPE_ISSET_ID = 1;
  private static final int __IDNUM_ISSET_ID = 2;
  private static final int __BLOCKNUM_ISSET_ID = 3;
  private static final int __BUCKET_ISSET_ID = 4;
  /**
   * One bit per primitive field, indexed by the constants above; snHost needs none. The 5 is only
   * an initial size hint for the BitSet.
   */
  private BitSet __isset_bit_vector = new BitSet(5);

  /** The set of fields this struct contains, along with convenience methods for finding and manipulating them. */
  public enum _Fields implements TFieldIdEnum {
    CLIENT_ID((short)1, "clientID"),
    BUCKET_TYPE((short)2, "bucketType"),
    ID_NUM((short)3, "idNum"),
    BLOCK_NUM((short)4, "blockNum"),
    SN_HOST((short)5, "snHost"),
    BUCKET((short)6, "bucket");

    /**
     * Filled once by the static block below, keyed by wire name; for example "blockNum" maps to
     * BLOCK_NUM.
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
      // Maps wire ids 1 to 6 onto constants; any other id, such as 7 or 0, yields null, which
      // fieldForId passes straight through.
      switch(fieldId) {
        case 1: // CLIENT_ID
          return CLIENT_ID;
        case 2: // BUCKET_TYPE
          return BUCKET_TYPE;
        case 3: // ID_NUM
          return ID_NUM;
        case 4: // BLOCK_NUM
          return BLOCK_NUM;
        case 5: // SN_HOST
          return SN_HOST;
        case 6: // BUCKET
          return BUCKET;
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
      // For example, findByThriftIdOrThrow(9) throws with the message "Field 9 doesn't exist!".
      if (fields == null) throw new IllegalArgumentException("Field " + fieldId + " doesn't exist!");
      return fields;
    }

    /**
     * Find the _Fields constant that matches name, or null if its not found.
     */
    public static _Fields findByName(String name) {
      // Returns null for any name not declared above, including a name that differs only in case.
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

  public static final Map<_Fields, FieldMetaData> metaDataMap;
  static {
    // An EnumMap keeps entries in declaration order, and it is wrapped unmodifiable below so the
    // shared map cannot be altered by callers.
    Map<_Fields, FieldMetaData> tmpMap = new EnumMap<_Fields, FieldMetaData>(_Fields.class);
    tmpMap.put(_Fields.CLIENT_ID, new FieldMetaData("clientID", TFieldRequirementType.DEFAULT, 
        new FieldValueMetaData(TType.I32)));
    tmpMap.put(_Fields.BUCKET_TYPE, new FieldMetaData("bucketType", TFieldRequirementType.DEFAULT, 
        new FieldValueMetaData(TType.BYTE)));
    // idNum, blockNum, snHost and bucket are OPTIONAL, while clientID and bucketType are DEFAULT,
    // matching write, which emits only the first two unconditionally.
    tmpMap.put(_Fields.ID_NUM, new FieldMetaData("idNum", TFieldRequirementType.OPTIONAL, 
        new FieldValueMetaData(TType.I32)));
    tmpMap.put(_Fields.BLOCK_NUM, new FieldMetaData("blockNum", TFieldRequirementType.OPTIONAL, 
        new FieldValueMetaData(TType.I32)));
    tmpMap.put(_Fields.SN_HOST, new FieldMetaData("snHost", TFieldRequirementType.OPTIONAL, 
        new StructMetaData(TType.STRUCT, Host.class)));
    tmpMap.put(_Fields.BUCKET, new FieldMetaData("bucket", TFieldRequirementType.OPTIONAL, 
        new FieldValueMetaData(TType.I32, "BucketidType")));
    metaDataMap = Collections.unmodifiableMap(tmpMap);
    // Registers the map under this class in Thrift's global metadata registry, so it can be looked
    // up by class.
    FieldMetaData.addStructMetaDataMap(AllocRegion.class, metaDataMap);
  }

  public AllocRegion() {
  }

  /**
   * Sets both default fields and marks them present; the optional fields stay unset.
   */
  public AllocRegion(
    int clientID,
    byte bucketType)
  {
    this();
    this.clientID = clientID;
    setClientIDIsSet(true);
    this.bucketType = bucketType;
    setBucketTypeIsSet(true);
  }

  /**
   * Performs a deep copy on <i>other</i>.
   */
  public AllocRegion(AllocRegion other) {
    // Clearing and then OR-ing copies all five presence bits exactly.
    __isset_bit_vector.clear();
    __isset_bit_vector.or(other.__isset_bit_vector);
    this.clientID = other.clientID;
    this.bucketType = other.bucketType;
    this.idNum = other.idNum;
    this.blockNum = other.blockNum;
    if (other.isSetSnHost()) {
      // Built with Host's copy constructor when present; an absent snHost stays null, so the copy
      // reports it unset too.
      this.snHost = new Host(other.snHost);
    }
    this.bucket = other.bucket;
  }

  public AllocRegion deepCopy() {
    return new AllocRegion(this);
  }

  @Override
  public void clear() {
    // Each primitive goes back to 0 with its bit cleared; nulling snHost is also what marks it
    // unset.
    setClientIDIsSet(false);
    this.clientID = 0;
    setBucketTypeIsSet(false);
    this.bucketType = 0;
    setIdNumIsSet(false);
    this.idNum = 0;
    setBlockNumIsSet(false);
    this.blockNum = 0;
    this.snHost = null;
    setBucketIsSet(false);
    this.bucket = 0;
  }

  public int getClientID() {
    return this.clientID;
  }

  /**
   * Setters return this so calls can chain, e.g. new AllocRegion().setClientID(7).setIdNum(3)
   * leaves clientID and idNum marked present.
   */
  public AllocRegion setClientID(int clientID) {
    this.clientID = clientID;
    setClientIDIsSet(true);
    return this;
  }

  /**
   * Clears only the bit; the value stays. Because write, equals and toString use clientID
   * regardless of its bit, this changes only isSet and compareTo.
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

  public byte getBucketType() {
    return this.bucketType;
  }

  public AllocRegion setBucketType(byte bucketType) {
    this.bucketType = bucketType;
    setBucketTypeIsSet(true);
    return this;
  }

  public void unsetBucketType() {
    __isset_bit_vector.clear(__BUCKETTYPE_ISSET_ID);
  }

  /** Returns true if field bucketType is set (has been assigned a value) and false otherwise */
  public boolean isSetBucketType() {
    return __isset_bit_vector.get(__BUCKETTYPE_ISSET_ID);
  }

  public void setBucketTypeIsSet(boolean value) {
    __isset_bit_vector.set(__BUCKETTYPE_ISSET_ID, value);
  }

  public int getIdNum() {
    return this.idNum;
  }

  public AllocRegion setIdNum(int idNum) {
    this.idNum = idNum;
    setIdNumIsSet(true);
    return this;
  }

  public void unsetIdNum() {
    __isset_bit_vector.clear(__IDNUM_ISSET_ID);
  }

  /** Returns true if field idNum is set (has been assigned a value) and false otherwise */
  public boolean isSetIdNum() {
    return __isset_bit_vector.get(__IDNUM_ISSET_ID);
  }

  public void setIdNumIsSet(boolean value) {
    __isset_bit_vector.set(__IDNUM_ISSET_ID, value);
  }

  public int getBlockNum() {
    return this.blockNum;
  }

  public AllocRegion setBlockNum(int blockNum) {
    this.blockNum = blockNum;
    setBlockNumIsSet(true);
    return this;
  }

  public void unsetBlockNum() {
    __isset_bit_vector.clear(__BLOCKNUM_ISSET_ID);
  }

  /** Returns true if field blockNum is set (has been assigned a value) and false otherwise */
  public boolean isSetBlockNum() {
    return __isset_bit_vector.get(__BLOCKNUM_ISSET_ID);
  }

  public void setBlockNumIsSet(boolean value) {
    __isset_bit_vector.set(__BLOCKNUM_ISSET_ID, value);
  }

  public Host getSnHost() {
    return this.snHost;
  }

  public AllocRegion setSnHost(Host snHost) {
    // Passing null here has the same effect as unsetSnHost.
    this.snHost = snHost;
    return this;
  }

  public void unsetSnHost() {
    this.snHost = null;
  }

  /** Returns true if field snHost is set (has been assigned a value) and false otherwise */
  public boolean isSetSnHost() {
    return this.snHost != null;
  }

  /**
   * Passing true does nothing, since snHost presence comes only from its reference.
   */
  public void setSnHostIsSet(boolean value) {
    if (!value) {
      this.snHost = null;
    }
  }

  public int getBucket() {
    return this.bucket;
  }

  public AllocRegion setBucket(int bucket) {
    this.bucket = bucket;
    setBucketIsSet(true);
    return this;
  }

  public void unsetBucket() {
    __isset_bit_vector.clear(__BUCKET_ISSET_ID);
  }

  /** Returns true if field bucket is set (has been assigned a value) and false otherwise */
  public boolean isSetBucket() {
    return __isset_bit_vector.get(__BUCKET_ISSET_ID);
  }

  public void setBucketIsSet(boolean value) {
    __isset_bit_vector.set(__BUCKET_ISSET_ID, value);
  }

  /**
   * A null value unsets the field. Otherwise the value is cast to the field's boxed type, so a
   * wrong box throws ClassCastException; BUCKET_TYPE, for example, needs a Byte, and an Integer 1
   * fails.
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

    case BUCKET_TYPE:
      if (value == null) {
        unsetBucketType();
      } else {
        setBucketType((Byte)value);
      }
      break;

    case ID_NUM:
      if (value == null) {
        unsetIdNum();
      } else {
        setIdNum((Integer)value);
      }
      break;

    case BLOCK_NUM:
      if (value == null) {
        unsetBlockNum();
      } else {
        setBlockNum((Integer)value);
      }
      break;

    case SN_HOST:
      if (value == null) {
        unsetSnHost();
      } else {
        setSnHost((Host)value);
      }
      break;

    case BUCKET:
      if (value == null) {
        unsetBucket();
      } else {
        setBucket((Integer)value);
      }
      break;

    }
  }

  /**
   * Boxes the current value whether or not the field is set, so an unset primitive reads back as 0
   * and an unset snHost as null. A null field throws NullPointerException from the enum switch
   * before the final throw is reached.
   */
  public Object getFieldValue(_Fields field) {
    switch (field) {
    case CLIENT_ID:
      return Integer.valueOf(getClientID());

    case BUCKET_TYPE:
      return Byte.valueOf(getBucketType());

    case ID_NUM:
      return Integer.valueOf(getIdNum());

    case BLOCK_NUM:
      return Integer.valueOf(getBlockNum());

    case SN_HOST:
      return getSnHost();

    case BUCKET:
      return Integer.valueOf(getBucket());

    }
    throw new IllegalStateException();
  }

  /** Returns true if field corresponding to fieldID is set (has been assigned a value) and false otherwise */
  public boolean isSet(_Fields field) {
    // Null is rejected up front so the switch below never sees it.
    if (field == null) {
      throw new IllegalArgumentException();
    }

    switch (field) {
    case CLIENT_ID:
      return isSetClientID();
    case BUCKET_TYPE:
      return isSetBucketType();
    case ID_NUM:
      return isSetIdNum();
    case BLOCK_NUM:
      return isSetBlockNum();
    case SN_HOST:
      return isSetSnHost();
    case BUCKET:
      return isSetBucket();
    }
    throw new IllegalStateException();
  }

  @Override
  public boolean equals(Object that) {
    if (that == null)
      return false;
    if (that instanceof AllocRegion)
      return this.equals((AllocRegion)that);
    return false;
  }

  /**
   * The two default fields are always compared by value. The optional fields must agree both on
   * presence and, when present, on value.
   */
  public boolean equals(AllocRegion that) {
    if (that == null)
      return false;

    // Presence is fixed to true here, so clientID is compared even when one side has unset it.
    boolean this_present_clientID = true;
    boolean that_present_clientID = true;
    if (this_present_clientID || that_present_clientID) {
      if (!(this_present_clientID && that_present_clientID))
        return false;
      if (this.clientID != that.clientID)
        return false;
    }

    boolean this_present_bucketType = true;
    boolean that_present_bucketType = true;
    if (this_present_bucketType || that_present_bucketType) {
      if (!(this_present_bucketType && that_present_bucketType))
        return false;
      if (this.bucketType != that.bucketType)
        return false;
    }

    // Both absent counts as equal; one absent counts as different. For example, idNum set to 0 on
    // one side and unset on the other gives false, even though both hold 0.
    boolean this_present_idNum = true && this.isSetIdNum();
    boolean that_present_idNum = true && that.isSetIdNum();
    if (this_present_idNum || that_present_idNum) {
      if (!(this_present_idNum && that_present_idNum))
        return false;
      if (this.idNum != that.idNum)
        return false;
    }

    boolean this_present_blockNum = true && this.isSetBlockNum();
    boolean that_present_blockNum = true && that.isSetBlockNum();
    if (this_present_blockNum || that_present_blockNum) {
      if (!(this_present_blockNum && that_present_blockNum))
        return false;
      if (this.blockNum != that.blockNum)
        return false;
    }

    boolean this_present_snHost = true && this.isSetSnHost();
    boolean that_present_snHost = true && that.isSetSnHost();
    if (this_present_snHost || that_present_snHost) {
      if (!(this_present_snHost && that_present_snHost))
        return false;
      // Delegates to Host.equals once both sides hold a non-null host.
      if (!this.snHost.equals(that.snHost))
        return false;
    }

    boolean this_present_bucket = true && this.isSetBucket();
    boolean that_present_bucket = true && that.isSetBucket();
    if (this_present_bucket || that_present_bucket) {
      if (!(this_present_bucket && that_present_bucket))
        return false;
      if (this.bucket != that.bucket)
        return false;
    }

    return true;
  }

  @Override
  public int hashCode() {
    return 0;
  }

  /**
   * Orders field by field in id order. For each field, presence is compared first, and an unset
   * field sorts before a set one because false precedes true; values are compared only when both
   * are set. For example, clientID 5 versus 9 returns a negative number before bucketType is
   * looked at.
   */
  public int compareTo(AllocRegion other) {
    // An object of a different runtime class is ordered by class name instead of by fields.
    if (!getClass().equals(other.getClass())) {
      return getClass().getName().compareTo(other.getClass().getName());
    }

    int lastComparison = 0;
    AllocRegion typedOther = (AllocRegion)other;

    lastComparison = Boolean.valueOf(isSetClientID()).compareTo(typedOther.isSetClientID());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetClientID()) {
      lastComparison = TBaseHelper.compareTo(this.clientID, typedOther.clientID);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetBucketType()).compareTo(typedOther.isSetBucketType());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetBucketType()) {
      lastComparison = TBaseHelper.compareTo(this.bucketType, typedOther.bucketType);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetIdNum()).compareTo(typedOther.isSetIdNum());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetIdNum()) {
      lastComparison = TBaseHelper.compareTo(this.idNum, typedOther.idNum);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetBlockNum()).compareTo(typedOther.isSetBlockNum());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetBlockNum()) {
      lastComparison = TBaseHelper.compareTo(this.blockNum, typedOther.blockNum);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetSnHost()).compareTo(typedOther.isSetSnHost());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetSnHost()) {
      // Defers to TBaseHelper's comparison for the nested Host struct.
      lastComparison = TBaseHelper.compareTo(this.snHost, typedOther.snHost);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetBucket()).compareTo(typedOther.isSetBucket());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetBucket()) {
      lastComparison = TBaseHelper.compareTo(this.bucket, typedOther.bucket);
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
   * Reads fields until a STOP marker, in whatever order they arrive on the wire.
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
      // A known id with the expected type is stored and marked present. A known id with a
      // different type, or any unknown id, is skipped with TProtocolUtil.skip, so unexpected
      // fields are consumed without failing the read.
      switch (field.id) {
        case 1: // CLIENT_ID
          if (field.type == TType.I32) {
            this.clientID = iprot.readI32();
            setClientIDIsSet(true);
          } else { 
            TProtocolUtil.skip(iprot, field.type);
          }
          break;
        case 2: // BUCKET_TYPE
          if (field.type == TType.BYTE) {
            this.bucketType = iprot.readByte();
            setBucketTypeIsSet(true);
          } else { 
            TProtocolUtil.skip(iprot, field.type);
          }
          break;
        case 3: // ID_NUM
          if (field.type == TType.I32) {
            this.idNum = iprot.readI32();
            setIdNumIsSet(true);
          } else { 
            TProtocolUtil.skip(iprot, field.type);
          }
          break;
        case 4: // BLOCK_NUM
          if (field.type == TType.I32) {
            this.blockNum = iprot.readI32();
            setBlockNumIsSet(true);
          } else { 
            TProtocolUtil.skip(iprot, field.type);
          }
          break;
        case 5: // SN_HOST
          if (field.type == TType.STRUCT) {
            // A fresh Host is built for every occurrence, so a repeated field 5 leaves the last
            // one read.
            this.snHost = new Host();
            this.snHost.read(iprot);
          } else { 
            TProtocolUtil.skip(iprot, field.type);
          }
          break;
        case 6: // BUCKET
          if (field.type == TType.I32) {
            this.bucket = iprot.readI32();
            setBucketIsSet(true);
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

    // check for required fields of primitive type, which can't be checked in the validate method
    validate();
  }

  public void write(TProtocol oprot) throws TException {
    // The validate body is empty, so nothing is rejected before writing.
    validate();

    oprot.writeStructBegin(STRUCT_DESC);
    // clientID and bucketType go out on every write, even when their bits are cleared, so a reader
    // always sees fields 1 and 2.
    oprot.writeFieldBegin(CLIENT_ID_FIELD_DESC);
    oprot.writeI32(this.clientID);
    oprot.writeFieldEnd();
    oprot.writeFieldBegin(BUCKET_TYPE_FIELD_DESC);
    oprot.writeByte(this.bucketType);
    oprot.writeFieldEnd();
    // Optional primitives are written only when their bit is set; an unset idNum is left out
    // entirely rather than sent as 0.
    if (isSetIdNum()) {
      oprot.writeFieldBegin(ID_NUM_FIELD_DESC);
      oprot.writeI32(this.idNum);
      oprot.writeFieldEnd();
    }
    if (isSetBlockNum()) {
      oprot.writeFieldBegin(BLOCK_NUM_FIELD_DESC);
      oprot.writeI32(this.blockNum);
      oprot.writeFieldEnd();
    }
    // Both checks reduce to snHost being non-null.
    if (this.snHost != null) {
      if (isSetSnHost()) {
        oprot.writeFieldBegin(SN_HOST_FIELD_DESC);
        this.snHost.write(oprot);
        oprot.writeFieldEnd();
      }
    }
    if (isSetBucket()) {
      oprot.writeFieldBegin(BUCKET_FIELD_DESC);
      oprot.writeI32(this.bucket);
      oprot.writeFieldEnd();
    }
    // The STOP marker is what ends the read loop on the receiving side.
    oprot.writeFieldStop();
    oprot.writeStructEnd();
  }

  @Override
  public String toString() {
    // Lists clientID and bucketType always, then each optional field only when present, for
    // example AllocRegion(clientID:7, bucketType:1, idNum:3).
    StringBuilder sb = new StringBuilder("AllocRegion(");
    boolean first = true;

    sb.append("clientID:");
    sb.append(this.clientID);
    first = false;
    if (!first) sb.append(", ");
    sb.append("bucketType:");
    sb.append(this.bucketType);
    first = false;
    if (isSetIdNum()) {
      if (!first) sb.append(", ");
      sb.append("idNum:");
      sb.append(this.idNum);
      first = false;
    }
    if (isSetBlockNum()) {
      if (!first) sb.append(", ");
      sb.append("blockNum:");
      sb.append(this.blockNum);
      first = false;
    }
    if (isSetSnHost()) {
      if (!first) sb.append(", ");
      sb.append("snHost:");
      if (this.snHost == null) {
        sb.append("null");
      } else {
        sb.append(this.snHost);
      }
      first = false;
    }
    if (isSetBucket()) {
      if (!first) sb.append(", ");
      sb.append("bucket:");
      sb.append(this.bucket);
      first = false;
    }
    sb.append(")");
    return sb.toString();
  }

  public void validate() throws TException {
  }

  /**
   * Replaces Java's default field serialization with the compact protocol encoding of write. A
   * TException is wrapped in IOException to fit the serialization signature.
   */
  private void writeObject(java.io.ObjectOutputStream out) throws java.io.IOException {
    try {
      write(new TCompactProtocol(new TIOStreamTransport(out)));
    } catch (TException te) {
      throw new java.io.IOException(te);
    }
  }

  private void readObject(java.io.ObjectInputStream in) throws java.io.IOException, ClassNotFoundException {
    try {
      // it doesn't seem like you should have to do this, but java serialization is wacky, and doesn't call the default constructor.
      __isset_bit_vector = new BitSet(1);
      // Reads the bytes produced by writeObject back through the same field-by-field read used on
      // the wire.
      read(new TCompactProtocol(new TIOStreamTransport(in)));
    } catch (TException te) {
      throw new java.io.IOException(te);
    }
  }

}
