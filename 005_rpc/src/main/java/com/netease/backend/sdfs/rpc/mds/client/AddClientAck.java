/*
 * Holds one message made of an integer client ID, a 64-bit version, ten more int settings, three
 * strings and a map from DiskInfo keys to lists of BucketVersion entries, and encodes it with
 * Apache Thrift. The twelve numeric fields record presence in a shared bit vector, while the three
 * strings and the map count as present only when non-null. Callers fill an instance through a
 * constructor or the chained setters, write() streams it to a TProtocol, and read() rebuilds it
 * field by field, skipping anything it does not recognise. Java serialization is routed through
 * the same read and write paths using the compact protocol.
 */
package com.netease.backend.sdfs.rpc.mds.client;

import com.netease.backend.sdfs.rpc.BucketVersion;
import com.netease.backend.sdfs.rpc.DiskInfo;

import java.util.ArrayList;
import java.util.BitSet;
import java.util.Collections;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.thrift.TBase;
import org.apache.thrift.TBaseHelper;
import org.apache.thrift.TException;
import org.apache.thrift.TFieldIdEnum;
import org.apache.thrift.TFieldRequirementType;
import org.apache.thrift.meta_data.FieldMetaData;
import org.apache.thrift.meta_data.FieldValueMetaData;
import org.apache.thrift.meta_data.ListMetaData;
import org.apache.thrift.meta_data.MapMetaData;
import org.apache.thrift.meta_data.StructMetaData;
import org.apache.thrift.protocol.TCompactProtocol;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TList;
import org.apache.thrift.protocol.TMap;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolUtil;
import org.apache.thrift.protocol.TStruct;
import org.apache.thrift.protocol.TType;
import org.apache.thrift.transport.TIOStreamTransport;

/**
 * 给一个客户端分配了整型的客户端ID
 */
public class AddClientAck implements TBase<AddClientAck, AddClientAck._Fields>, java.io.Serializable, Cloneable   {
  /**
   * Struct descriptor handed to writeStructBegin at the start of every write() call.
   */
  private static final TStruct STRUCT_DESC = new TStruct("AddClientAck");

  /**
   * Each descriptor pairs a wire name with a wire type and a numeric id. write() emits these, and
   * read() dispatches on the same ids 1 through 16, so changing an id or type here also means
   * changing read()'s switch and the matching _Fields constant.
   */
  private static final TField CLIENT_ID_FIELD_DESC = new TField("clientID", TType.I32, (short)1);
  private static final TField VERSION_FIELD_DESC = new TField("version", TType.I64, (short)2);
  private static final TField HEARTBEAT_INTERVAL_FIELD_DESC = new TField("heartbeatInterval", TType.I32, (short)3);
  private static final TField MAX_CONNECTION_FIELD_DESC = new TField("maxConnection", TType.I32, (short)4);
  private static final TField INPUT_BUFFER_SIZE_FIELD_DESC = new TField("inputBufferSize", TType.I32, (short)5);
  private static final TField SOCKET_TIMEOUT_FIELD_DESC = new TField("socketTimeout", TType.I32, (short)6);
  private static final TField MAX_UPLOAD_SIZE_FIELD_DESC = new TField("maxUploadSize", TType.I32, (short)7);
  private static final TField LOW_BUFFER_SIZE_FIELD_DESC = new TField("lowBufferSize", TType.I32, (short)8);
  private static final TField TOTAL_BUFFER_SIZE_FIELD_DESC = new TField("totalBufferSize", TType.I32, (short)9);
  private static final TField PAGE_SIZE_FIELD_DESC = new TField("pageSize", TType.I32, (short)10);
  private static final TField SPACE_THRESHOLD_FIELD_DESC = new TField("spaceThreshold", TType.I32, (short)11);
  private static final TField SEGMENT_COUNT_FIELD_DESC = new TField("segmentCount", TType.I32, (short)12);
  private static final TField DDB_CONNECTION_URL_FIELD_DESC = new TField("ddbConnectionURL", TType.STRING, (short)13);
  private static final TField DELETE_SERVER_URL_FIELD_DESC = new TField("deleteServerURL", TType.STRING, (short)14);
  private static final TField SN_IDLE_TIME_FIELD_DESC = new TField("snIdleTime", TType.STRING, (short)15);
  /**
   * Only the outer MAP type is recorded here; the key and value types, STRUCT and LIST, are
   * written separately in the map header inside write().
   */
  private static final TField BUCKETS_FIELD_DESC = new TField("buckets", TType.MAP, (short)16);

  /**
   * Public fields can be assigned directly, but a direct assignment to any of the twelve numeric
   * fields leaves its isset bit as it was; the setters update the bit as well.
   */
  public int clientID;
  public long version;
  public int heartbeatInterval;
  public int maxConnection;
  public int inputBufferSize;
  public int socketTimeout;
  public int maxUploadSize;
  public int lowBufferSize;
  public int totalBufferSize;
  public int pageSize;
  public int spaceThreshold;
  public int segmentCount;
  /**
   * The three string fields and buckets have no isset bit: null means absent, so assigning null to
   * one of them is the same as unsetting it.
   */
  public String ddbConnectionURL;
  public String deleteServerURL;
  public String snIdleTime;
  /**
   * Kept in a HashMap keyed by DiskInfo, so lookups depend on DiskInfo's equals and hashCode; each
   * key maps to a list of BucketVersion entries, which may be empty.
   */
  public Map<DiskInfo,List<BucketVersion>> buckets;

  /** The set of fields this struct contains, along with convenience methods for finding and manipulating them. */
  public enum _Fields implements TFieldIdEnum {
    CLIENT_ID((short)1, "clientID"),
    VERSION((short)2, "version"),
    HEARTBEAT_INTERVAL((short)3, "heartbeatInterval"),
    MAX_CONNECTION((short)4, "maxConnection"),
    INPUT_BUFFER_SIZE((short)5, "inputBufferSize"),
    SOCKET_TIMEOUT((short)6, "socketTimeout"),
    MAX_UPLOAD_SIZE((short)7, "maxUploadSize"),
    LOW_BUFFER_SIZE((short)8, "lowBufferSize"),
    TOTAL_BUFFER_SIZE((short)9, "totalBufferSize"),
    PAGE_SIZE((short)10, "pageSize"),
    SPACE_THRESHOLD((short)11, "spaceThreshold"),
    SEGMENT_COUNT((short)12, "segmentCount"),
    DDB_CONNECTION_URL((short)13, "ddbConnectionURL"),
    DELETE_SERVER_URL((short)14, "deleteServerURL"),
    SN_IDLE_TIME((short)15, "snIdleTime"),
    BUCKETS((short)16, "buckets");

    /**
     * Filled once from every constant's field name in the static block below and only read after
     * that, giving findByName a single hash lookup.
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
      // Maps a wire id to its constant, for example 16 to BUCKETS; 0, 17 or any negative id falls
      // to the default and yields null, which fieldForId passes on to its caller.
      switch(fieldId) {
        case 1: // CLIENT_ID
          return CLIENT_ID;
        case 2: // VERSION
          return VERSION;
        case 3: // HEARTBEAT_INTERVAL
          return HEARTBEAT_INTERVAL;
        case 4: // MAX_CONNECTION
          return MAX_CONNECTION;
        case 5: // INPUT_BUFFER_SIZE
          return INPUT_BUFFER_SIZE;
        case 6: // SOCKET_TIMEOUT
          return SOCKET_TIMEOUT;
        case 7: // MAX_UPLOAD_SIZE
          return MAX_UPLOAD_SIZE;
        case 8: // LOW_BUFFER_SIZE
          return LOW_BUFFER_SIZE;
        case 9: // TOTAL_BUFFER_SIZE
          return TOTAL_BUFFER_SIZE;
        case 10: // PAGE_SIZE
          return PAGE_SIZE;
        case 11: // SPACE_THRESHOLD
          return SPACE_THRESHOLD;
        case 12: // SEGMENT_COUNT
          return SEGMENT_COUNT;
        case 13: // DDB_CONNECTION_URL
          return DDB_CONNECTION_URL;
        case 14: // DELETE_SERVER_URL
          return DELETE_SERVER_URL;
        case 15: // SN_IDLE_TIME
          return SN_IDLE_TIME;
        case 16: // BUCKETS
          return BUCKETS;
        default:
          return null;
      }
    }

    /**
     * Find the _Fields constant that matches fieldId, throwing an exception
     * if it is not found.
     */
    public static _Fields findByThriftIdOrThrow(int fieldId) {
      // Same lookup as findByThriftId, but an unknown id such as 17 raises
      // IllegalArgumentException naming the id instead of returning null.
      _Fields fields = findByThriftId(fieldId);
      if (fields == null) throw new IllegalArgumentException("Field " + fieldId + " doesn't exist!");
      return fields;
    }

    /**
     * Find the _Fields constant that matches name, or null if its not found.
     */
    public static _Fields findByName(String name) {
      // Exact, case-sensitive match on the wire name: "clientID" finds CLIENT_ID, while "clientid"
      // or a null name returns null.
      return byName.get(name);
    }

    /**
     * Numeric id and wire name for this constant; they must agree with the TField descriptor of
     * the same field declared at the top of the class.
     */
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
   * Bit positions in __isset_bit_vector, one per numeric field in declaration order, from clientID
   * at bit 0 to segmentCount at bit 11.
   */
  private static final int __VERSION_ISSET_ID = 1;
  private static final int __HEARTBEATINTERVAL_ISSET_ID = 2;
  private static final int __MAXCONNECTION_ISSET_ID = 3;
  private static final int __INPUTBUFFERSIZE_ISSET_ID = 4;
  private static final int __SOCKETTIMEOUT_ISSET_ID = 5;
  private static final int __MAXUPLOADSIZE_ISSET_ID = 6;
  private static final int __LOWBUFFERSIZE_ISSET_ID = 7;
  private static final int __TOTALBUFFERSIZE_ISSET_ID = 8;
  private static final int __PAGESIZE_ISSET_ID = 9;
  private static final int __SPACETHRESHOLD_ISSET_ID = 10;
  private static final int __SEGMENTCOUNT_ISSET_ID = 11;
  /**
   * Presence flags for the twelve numeric fields, which cannot use null to show absence; a BitSet
   * grows on demand, so the initial size only sets the starting capacity.
   */
  private BitSet __isset_bit_vector = new BitSet(12);

  /**
   * Describes each field, keyed by _Fields; it is wrapped as read-only and registered with
   * FieldMetaData under this class. Every entry uses the DEFAULT requirement type, matching
   * validate() having nothing to enforce.
   */
  public static final Map<_Fields, FieldMetaData> metaDataMap;
  static {
    Map<_Fields, FieldMetaData> tmpMap = new EnumMap<_Fields, FieldMetaData>(_Fields.class);
    tmpMap.put(_Fields.CLIENT_ID, new FieldMetaData("clientID", TFieldRequirementType.DEFAULT, 
        new FieldValueMetaData(TType.I32)));
    tmpMap.put(_Fields.VERSION, new FieldMetaData("version", TFieldRequirementType.DEFAULT, 
        new FieldValueMetaData(TType.I64)));
    tmpMap.put(_Fields.HEARTBEAT_INTERVAL, new FieldMetaData("heartbeatInterval", TFieldRequirementType.DEFAULT, 
        new FieldValueMetaData(TType.I32)));
    tmpMap.put(_Fields.MAX_CONNECTION, new FieldMetaData("maxConnection", TFieldRequirementType.DEFAULT, 
        new FieldValueMetaData(TType.I32)));
    tmpMap.put(_Fields.INPUT_BUFFER_SIZE, new FieldMetaData("inputBufferSize", TFieldRequirementType.DEFAULT, 
        new FieldValueMetaData(TType.I32)));
    tmpMap.put(_Fields.SOCKET_TIMEOUT, new FieldMetaData("socketTimeout", TFieldRequirementType.DEFAULT, 
        new FieldValueMetaData(TType.I32)));
    tmpMap.put(_Fields.MAX_UPLOAD_SIZE, new FieldMetaData("maxUploadSize", TFieldRequirementType.DEFAULT, 
        new FieldValueMetaData(TType.I32)));
    tmpMap.put(_Fields.LOW_BUFFER_SIZE, new FieldMetaData("lowBufferSize", TFieldRequirementType.DEFAULT, 
        new FieldValueMetaData(TType.I32)));
    tmpMap.put(_Fields.TOTAL_BUFFER_SIZE, new FieldMetaData("totalBufferSize", TFieldRequirementType.DEFAULT, 
        new FieldValueMetaData(TType.I32)));
    tmpMap.put(_Fields.PAGE_SIZE, new FieldMetaData("pageSize", TFieldRequirementType.DEFAULT, 
        new FieldValueMetaData(TType.I32)));
    tmpMap.put(_Fields.SPACE_THRESHOLD, new FieldMetaData("spaceThreshold", TFieldRequirementType.DEFAULT, 
        new FieldValueMetaData(TType.I32)));
    tmpMap.put(_Fields.SEGMENT_COUNT, new FieldMetaData("segmentCount", TFieldRequirementType.DEFAULT, 
        new FieldValueMetaData(TType.I32)));
    tmpMap.put(_Fields.DDB_CONNECTION_URL, new FieldMetaData("ddbConnectionURL", TFieldRequirementType.DEFAULT, 
        new FieldValueMetaData(TType.STRING)));
    tmpMap.put(_Fields.DELETE_SERVER_URL, new FieldMetaData("deleteServerURL", TFieldRequirementType.DEFAULT, 
        new FieldValueMetaData(TType.STRING)));
    tmpMap.put(_Fields.SN_IDLE_TIME, new FieldMetaData("snIdleTime", TFieldRequirementType.DEFAULT, 
        new FieldValueMetaData(TType.STRING)));
    // Describes buckets as a map with DiskInfo struct keys and list-of-BucketVersion values, the
    // same nesting that read() and write() use.
    tmpMap.put(_Fields.BUCKETS, new FieldMetaData("buckets", TFieldRequirementType.DEFAULT, 
        new MapMetaData(TType.MAP, 
            new StructMetaData(TType.STRUCT, DiskInfo.class), 
            new ListMetaData(TType.LIST, 
                new StructMetaData(TType.STRUCT, BucketVersion.class)))));
    metaDataMap = Collections.unmodifiableMap(tmpMap);
    // Runs during class initialisation, so the metadata is registered as soon as AddClientAck is
    // first loaded, before any instance exists.
    FieldMetaData.addStructMetaDataMap(AddClientAck.class, metaDataMap);
  }

  /**
   * Leaves every numeric field at zero with its bit clear and every object field null, so nothing
   * counts as set until a setter or read() runs.
   */
  public AddClientAck() {
  }

  public AddClientAck(
    int clientID,
    long version,
    int heartbeatInterval,
    int maxConnection,
    int inputBufferSize,
    int socketTimeout,
    int maxUploadSize,
    int lowBufferSize,
    int totalBufferSize,
    int pageSize,
    int spaceThreshold,
    int segmentCount,
    String ddbConnectionURL,
    String deleteServerURL,
    String snIdleTime,
    Map<DiskInfo,List<BucketVersion>> buckets)
  {
    // Each numeric assignment is paired with its isset call so that all twelve report set, even
    // for a value of zero. The object arguments are stored by reference, and a null argument
    // leaves that field unset.
    this();
    this.clientID = clientID;
    setClientIDIsSet(true);
    this.version = version;
    setVersionIsSet(true);
    this.heartbeatInterval = heartbeatInterval;
    setHeartbeatIntervalIsSet(true);
    this.maxConnection = maxConnection;
    setMaxConnectionIsSet(true);
    this.inputBufferSize = inputBufferSize;
    setInputBufferSizeIsSet(true);
    this.socketTimeout = socketTimeout;
    setSocketTimeoutIsSet(true);
    this.maxUploadSize = maxUploadSize;
    setMaxUploadSizeIsSet(true);
    this.lowBufferSize = lowBufferSize;
    setLowBufferSizeIsSet(true);
    this.totalBufferSize = totalBufferSize;
    setTotalBufferSizeIsSet(true);
    this.pageSize = pageSize;
    setPageSizeIsSet(true);
    this.spaceThreshold = spaceThreshold;
    setSpaceThresholdIsSet(true);
    this.segmentCount = segmentCount;
    setSegmentCountIsSet(true);
    this.ddbConnectionURL = ddbConnectionURL;
    this.deleteServerURL = deleteServerURL;
    this.snIdleTime = snIdleTime;
    this.buckets = buckets;
  }

  /**
   * Performs a deep copy on <i>other</i>.
   */
  public AddClientAck(AddClientAck other) {
    // The source's flags are copied before the values, so a numeric field that is unset in other
    // stays unset here even though its raw value is copied too.
    __isset_bit_vector.clear();
    __isset_bit_vector.or(other.__isset_bit_vector);
    this.clientID = other.clientID;
    this.version = other.version;
    this.heartbeatInterval = other.heartbeatInterval;
    this.maxConnection = other.maxConnection;
    this.inputBufferSize = other.inputBufferSize;
    this.socketTimeout = other.socketTimeout;
    this.maxUploadSize = other.maxUploadSize;
    this.lowBufferSize = other.lowBufferSize;
    this.totalBufferSize = other.totalBufferSize;
    this.pageSize = other.pageSize;
    this.spaceThreshold = other.spaceThreshold;
    this.segmentCount = other.segmentCount;
    // Strings are immutable, so sharing the reference cannot let one instance change the other's
    // text; a null source field is skipped and stays null here.
    if (other.isSetDdbConnectionURL()) {
      this.ddbConnectionURL = other.ddbConnectionURL;
    }
    if (other.isSetDeleteServerURL()) {
      this.deleteServerURL = other.deleteServerURL;
    }
    if (other.isSetSnIdleTime()) {
      this.snIdleTime = other.snIdleTime;
    }
    // The map is rebuilt rather than shared. Each key and each list element is passed through its
    // type's copy constructor into a new HashMap and new ArrayLists, so adding or removing entries
    // in other's map or lists does not touch this copy.
    if (other.isSetBuckets()) {
      Map<DiskInfo,List<BucketVersion>> __this__buckets = new HashMap<DiskInfo,List<BucketVersion>>();
      for (Map.Entry<DiskInfo, List<BucketVersion>> other_element : other.buckets.entrySet()) {

        DiskInfo other_element_key = other_element.getKey();
        List<BucketVersion> other_element_value = other_element.getValue();

        // The new map is keyed by new DiskInfo objects, so looking up an entry with a key object
        // taken from other relies on DiskInfo equality, not on identity.
        DiskInfo __this__buckets_copy_key = new DiskInfo(other_element_key);

        List<BucketVersion> __this__buckets_copy_value = new ArrayList<BucketVersion>();
        for (BucketVersion other_element_value_element : other_element_value) {
          __this__buckets_copy_value.add(new BucketVersion(other_element_value_element));
        }

        __this__buckets.put(__this__buckets_copy_key, __this__buckets_copy_value);
      }
      this.buckets = __this__buckets;
    }
  }

  /**
   * Delegates to the copy constructor, so the result carries the same set flags and its own
   * rebuilt buckets map.
   */
  public AddClientAck deepCopy() {
    return new AddClientAck(this);
  }

  @Override
  public void clear() {
    setClientIDIsSet(false);
    this.clientID = 0;
    setVersionIsSet(false);
    this.version = 0;
    setHeartbeatIntervalIsSet(false);
    this.heartbeatInterval = 0;
    setMaxConnectionIsSet(false);
    this.maxConnection = 0;
    setInputBufferSizeIsSet(false);
    this.inputBufferSize = 0;
    setSocketTimeoutIsSet(false);
    this.socketTimeout = 0;
    setMaxUploadSizeIsSet(false);
    this.maxUploadSize = 0;
    setLowBufferSizeIsSet(false);
    this.lowBufferSize = 0;
    setTotalBufferSizeIsSet(false);
    this.totalBufferSize = 0;
    setPageSizeIsSet(false);
    this.pageSize = 0;
    setSpaceThresholdIsSet(false);
    this.spaceThreshold = 0;
    setSegmentCountIsSet(false);
    this.segmentCount = 0;
    this.ddbConnectionURL = null;
    this.deleteServerURL = null;
    this.snIdleTime = null;
    this.buckets = null;
  }

  public int getClientID() {
    return this.clientID;
  }

  /**
   * Stores the value, marks bit 0 set and returns this so calls can be chained, for example new
   * AddClientAck().setClientID(7).setVersion(3L).
   */
  public AddClientAck setClientID(int clientID) {
    this.clientID = clientID;
    setClientIDIsSet(true);
    return this;
  }

  /**
   * Clears only the presence bit. The stored number stays, and getClientID(), getFieldValue() and
   * write() still use it.
   */
  public void unsetClientID() {
    __isset_bit_vector.clear(__CLIENTID_ISSET_ID);
  }

  /** Returns true if field clientID is set (has been assigned a value) and false otherwise */
  public boolean isSetClientID() {
    return __isset_bit_vector.get(__CLIENTID_ISSET_ID);
  }

  /**
   * Direct control of bit 0; passing true does not change clientID, so a zero value will then be
   * reported as set.
   */
  public void setClientIDIsSet(boolean value) {
    __isset_bit_vector.set(__CLIENTID_ISSET_ID, value);
  }

  public long getVersion() {
    return this.version;
  }

  /**
   * Same pattern as setClientID, using bit 1; the 64-bit value is read and written on the wire as
   * I64, not I32.
   */
  public AddClientAck setVersion(long version) {
    this.version = version;
    setVersionIsSet(true);
    return this;
  }

  /**
   * As with clientID, this clears only bit 1, and version keeps its last value.
   */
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

  public int getHeartbeatInterval() {
    return this.heartbeatInterval;
  }

  /**
   * Stores the value and sets bit 2; no range is checked, so zero or negative numbers are accepted
   * and sent as given.
   */
  public AddClientAck setHeartbeatInterval(int heartbeatInterval) {
    this.heartbeatInterval = heartbeatInterval;
    setHeartbeatIntervalIsSet(true);
    return this;
  }

  /**
   * Clears bit 2 only; heartbeatInterval still holds its old number.
   */
  public void unsetHeartbeatInterval() {
    __isset_bit_vector.clear(__HEARTBEATINTERVAL_ISSET_ID);
  }

  /** Returns true if field heartbeatInterval is set (has been assigned a value) and false otherwise */
  public boolean isSetHeartbeatInterval() {
    return __isset_bit_vector.get(__HEARTBEATINTERVAL_ISSET_ID);
  }

  public void setHeartbeatIntervalIsSet(boolean value) {
    __isset_bit_vector.set(__HEARTBEATINTERVAL_ISSET_ID, value);
  }

  public int getMaxConnection() {
    return this.maxConnection;
  }

  /**
   * Stores the value and sets bit 3; no limits are enforced on the number.
   */
  public AddClientAck setMaxConnection(int maxConnection) {
    this.maxConnection = maxConnection;
    setMaxConnectionIsSet(true);
    return this;
  }

  public void unsetMaxConnection() {
    __isset_bit_vector.clear(__MAXCONNECTION_ISSET_ID);
  }

  /** Returns true if field maxConnection is set (has been assigned a value) and false otherwise */
  public boolean isSetMaxConnection() {
    return __isset_bit_vector.get(__MAXCONNECTION_ISSET_ID);
  }

  public void setMaxConnectionIsSet(boolean value) {
    __isset_bit_vector.set(__MAXCONNECTION_ISSET_ID, value);
  }

  public int getInputBufferSize() {
    return this.inputBufferSize;
  }

  /**
   * Stores the value and sets bit 4, returning this for chaining.
   */
  public AddClientAck setInputBufferSize(int inputBufferSize) {
    this.inputBufferSize = inputBufferSize;
    setInputBufferSizeIsSet(true);
    return this;
  }

  public void unsetInputBufferSize() {
    __isset_bit_vector.clear(__INPUTBUFFERSIZE_ISSET_ID);
  }

  /** Returns true if field inputBufferSize is set (has been assigned a value) and false otherwise */
  public boolean isSetInputBufferSize() {
    return __isset_bit_vector.get(__INPUTBUFFERSIZE_ISSET_ID);
  }

  public void setInputBufferSizeIsSet(boolean value) {
    __isset_bit_vector.set(__INPUTBUFFERSIZE_ISSET_ID, value);
  }

  public int getSocketTimeout() {
    return this.socketTimeout;
  }

  /**
   * Stores the value and sets bit 5; the int is sent unchanged, with no unit conversion in this
   * class.
   */
  public AddClientAck setSocketTimeout(int socketTimeout) {
    this.socketTimeout = socketTimeout;
    setSocketTimeoutIsSet(true);
    return this;
  }

  public void unsetSocketTimeout() {
    __isset_bit_vector.clear(__SOCKETTIMEOUT_ISSET_ID);
  }

  /** Returns true if field socketTimeout is set (has been assigned a value) and false otherwise */
  public boolean isSetSocketTimeout() {
    return __isset_bit_vector.get(__SOCKETTIMEOUT_ISSET_ID);
  }

  public void setSocketTimeoutIsSet(boolean value) {
    __isset_bit_vector.set(__SOCKETTIMEOUT_ISSET_ID, value);
  }

  public int getMaxUploadSize() {
    return this.maxUploadSize;
  }

  /**
   * Stores the value and sets bit 6; no range is checked.
   */
  public AddClientAck setMaxUploadSize(int maxUploadSize) {
    this.maxUploadSize = maxUploadSize;
    setMaxUploadSizeIsSet(true);
    return this;
  }

  public void unsetMaxUploadSize() {
    __isset_bit_vector.clear(__MAXUPLOADSIZE_ISSET_ID);
  }

  /** Returns true if field maxUploadSize is set (has been assigned a value) and false otherwise */
  public boolean isSetMaxUploadSize() {
    return __isset_bit_vector.get(__MAXUPLOADSIZE_ISSET_ID);
  }

  public void setMaxUploadSizeIsSet(boolean value) {
    __isset_bit_vector.set(__MAXUPLOADSIZE_ISSET_ID, value);
  }

  public int getLowBufferSize() {
    return this.lowBufferSize;
  }

  /**
   * Stores the value and sets bit 7. No relation to totalBufferSize is checked, so any pair of
   * sizes is accepted.
   */
  public AddClientAck setLowBufferSize(int lowBufferSize) {
    this.lowBufferSize = lowBufferSize;
    setLowBufferSizeIsSet(true);
    return this;
  }

  public void unsetLowBufferSize() {
    __isset_bit_vector.clear(__LOWBUFFERSIZE_ISSET_ID);
  }

  /** Returns true if field lowBufferSize is set (has been assigned a value) and false otherwise */
  public boolean isSetLowBufferSize() {
    return __isset_bit_vector.get(__LOWBUFFERSIZE_ISSET_ID);
  }

  public void setLowBufferSizeIsSet(boolean value) {
    __isset_bit_vector.set(__LOWBUFFERSIZE_ISSET_ID, value);
  }

  public int getTotalBufferSize() {
    return this.totalBufferSize;
  }

  /**
   * Stores the value and sets bit 8, returning this for chaining.
   */
  public AddClientAck setTotalBufferSize(int totalBufferSize) {
    this.totalBufferSize = totalBufferSize;
    setTotalBufferSizeIsSet(true);
    return this;
  }

  public void unsetTotalBufferSize() {
    __isset_bit_vector.clear(__TOTALBUFFERSIZE_ISSET_ID);
  }

  /** Returns true if field totalBufferSize is set (has been assigned a value) and false otherwise */
  public boolean isSetTotalBufferSize() {
    return __isset_bit_vector.get(__TOTALBUFFERSIZE_ISSET_ID);
  }

  public void setTotalBufferSizeIsSet(boolean value) {
    __isset_bit_vector.set(__TOTALBUFFERSIZE_ISSET_ID, value);
  }

  public int getPageSize() {
    return this.pageSize;
  }

  /**
   * Stores the value and sets bit 9; zero and negative values are accepted.
   */
  public AddClientAck setPageSize(int pageSize) {
    this.pageSize = pageSize;
    setPageSizeIsSet(true);
    return this;
  }

  public void unsetPageSize() {
    __isset_bit_vector.clear(__PAGESIZE_ISSET_ID);
  }

  /** Returns true if field pageSize is set (has been assigned a value) and false otherwise */
  public boolean isSetPageSize() {
    return __isset_bit_vector.get(__PAGESIZE_ISSET_ID);
  }

  public void setPageSizeIsSet(boolean value) {
    __isset_bit_vector.set(__PAGESIZE_ISSET_ID, value);
  }

  public int getSpaceThreshold() {
    return this.spaceThreshold;
  }

  /**
   * Stores the value and sets bit 10; no range is checked.
   */
  public AddClientAck setSpaceThreshold(int spaceThreshold) {
    this.spaceThreshold = spaceThreshold;
    setSpaceThresholdIsSet(true);
    return this;
  }

  public void unsetSpaceThreshold() {
    __isset_bit_vector.clear(__SPACETHRESHOLD_ISSET_ID);
  }

  /** Returns true if field spaceThreshold is set (has been assigned a value) and false otherwise */
  public boolean isSetSpaceThreshold() {
    return __isset_bit_vector.get(__SPACETHRESHOLD_ISSET_ID);
  }

  public void setSpaceThresholdIsSet(boolean value) {
    __isset_bit_vector.set(__SPACETHRESHOLD_ISSET_ID, value);
  }

  public int getSegmentCount() {
    return this.segmentCount;
  }

  /**
   * Stores the value and sets bit 11, the highest bit used in the vector.
   */
  public AddClientAck setSegmentCount(int segmentCount) {
    this.segmentCount = segmentCount;
    setSegmentCountIsSet(true);
    return this;
  }

  /**
   * Clears bit 11 only; segmentCount keeps its stored value.
   */
  public void unsetSegmentCount() {
    __isset_bit_vector.clear(__SEGMENTCOUNT_ISSET_ID);
  }

  /** Returns true if field segmentCount is set (has been assigned a value) and false otherwise */
  public boolean isSetSegmentCount() {
    return __isset_bit_vector.get(__SEGMENTCOUNT_ISSET_ID);
  }

  public void setSegmentCountIsSet(boolean value) {
    __isset_bit_vector.set(__SEGMENTCOUNT_ISSET_ID, value);
  }

  public String getDdbConnectionURL() {
    return this.ddbConnectionURL;
  }

  /**
   * A null argument is allowed and makes the field unset, since presence of string fields is
   * judged by non-null.
   */
  public AddClientAck setDdbConnectionURL(String ddbConnectionURL) {
    this.ddbConnectionURL = ddbConnectionURL;
    return this;
  }

  public void unsetDdbConnectionURL() {
    this.ddbConnectionURL = null;
  }

  /** Returns true if field ddbConnectionURL is set (has been assigned a value) and false otherwise */
  public boolean isSetDdbConnectionURL() {
    return this.ddbConnectionURL != null;
  }

  /**
   * Passing true has no effect because presence follows from the field being non-null; only false
   * clears the string.
   */
  public void setDdbConnectionURLIsSet(boolean value) {
    if (!value) {
      this.ddbConnectionURL = null;
    }
  }

  public String getDeleteServerURL() {
    return this.deleteServerURL;
  }

  /**
   * Accepts null, which unsets the field; otherwise the reference is stored as given.
   */
  public AddClientAck setDeleteServerURL(String deleteServerURL) {
    this.deleteServerURL = deleteServerURL;
    return this;
  }

  public void unsetDeleteServerURL() {
    this.deleteServerURL = null;
  }

  /** Returns true if field deleteServerURL is set (has been assigned a value) and false otherwise */
  public boolean isSetDeleteServerURL() {
    return this.deleteServerURL != null;
  }

  /**
   * As with the other strings, only false has an effect, clearing the stored value.
   */
  public void setDeleteServerURLIsSet(boolean value) {
    if (!value) {
      this.deleteServerURL = null;
    }
  }

  public String getSnIdleTime() {
    return this.snIdleTime;
  }

  /**
   * Accepts null, which unsets the field; the string is stored as given, with no parsing.
   */
  public AddClientAck setSnIdleTime(String snIdleTime) {
    this.snIdleTime = snIdleTime;
    return this;
  }

  public void unsetSnIdleTime() {
    this.snIdleTime = null;
  }

  /** Returns true if field snIdleTime is set (has been assigned a value) and false otherwise */
  public boolean isSetSnIdleTime() {
    return this.snIdleTime != null;
  }

  public void setSnIdleTimeIsSet(boolean value) {
    if (!value) {
      this.snIdleTime = null;
    }
  }

  /**
   * Returns 0 both for a null map and for an empty one, so a size of 0 does not show whether
   * buckets is set.
   */
  public int getBucketsSize() {
    return (this.buckets == null) ? 0 : this.buckets.size();
  }

  /**
   * Creates the HashMap on first use, which also makes buckets count as set. Putting an existing
   * key replaces its list, and the list is stored by reference, not copied.
   */
  public void putToBuckets(DiskInfo key, List<BucketVersion> val) {
    if (this.buckets == null) {
      this.buckets = new HashMap<DiskInfo,List<BucketVersion>>();
    }
    this.buckets.put(key, val);
  }

  /**
   * Returns the live map, not a copy, so changes made through it change this struct; the result is
   * null when the field is unset.
   */
  public Map<DiskInfo,List<BucketVersion>> getBuckets() {
    return this.buckets;
  }

  /**
   * Stores the caller's map by reference, so later changes to that map show up here and in what
   * write() sends.
   */
  public AddClientAck setBuckets(Map<DiskInfo,List<BucketVersion>> buckets) {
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
   * Only false has an effect, dropping the whole map; true leaves buckets as it is.
   */
  public void setBucketsIsSet(boolean value) {
    if (!value) {
      this.buckets = null;
    }
  }

  /**
   * Generic setter keyed by _Fields. A null value unsets the field; anything else is cast to the
   * field's boxed type, so passing an Integer for VERSION or a Long for CLIENT_ID throws
   * ClassCastException.
   */
  public void setFieldValue(_Fields field, Object value) {
    switch (field) {
    case CLIENT_ID:
      if (value == null) {
        // For numeric fields, null only clears the isset bit, and the previous value stays in the
        // field.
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

    case HEARTBEAT_INTERVAL:
      if (value == null) {
        unsetHeartbeatInterval();
      } else {
        setHeartbeatInterval((Integer)value);
      }
      break;

    case MAX_CONNECTION:
      if (value == null) {
        unsetMaxConnection();
      } else {
        setMaxConnection((Integer)value);
      }
      break;

    case INPUT_BUFFER_SIZE:
      if (value == null) {
        unsetInputBufferSize();
      } else {
        setInputBufferSize((Integer)value);
      }
      break;

    case SOCKET_TIMEOUT:
      if (value == null) {
        unsetSocketTimeout();
      } else {
        setSocketTimeout((Integer)value);
      }
      break;

    case MAX_UPLOAD_SIZE:
      if (value == null) {
        unsetMaxUploadSize();
      } else {
        setMaxUploadSize((Integer)value);
      }
      break;

    case LOW_BUFFER_SIZE:
      if (value == null) {
        unsetLowBufferSize();
      } else {
        setLowBufferSize((Integer)value);
      }
      break;

    case TOTAL_BUFFER_SIZE:
      if (value == null) {
        unsetTotalBufferSize();
      } else {
        setTotalBufferSize((Integer)value);
      }
      break;

    case PAGE_SIZE:
      if (value == null) {
        unsetPageSize();
      } else {
        setPageSize((Integer)value);
      }
      break;

    case SPACE_THRESHOLD:
      if (value == null) {
        unsetSpaceThreshold();
      } else {
        setSpaceThreshold((Integer)value);
      }
      break;

    case SEGMENT_COUNT:
      if (value == null) {
        unsetSegmentCount();
      } else {
        setSegmentCount((Integer)value);
      }
      break;

    case DDB_CONNECTION_URL:
      if (value == null) {
        unsetDdbConnectionURL();
      } else {
        setDdbConnectionURL((String)value);
      }
      break;

    case DELETE_SERVER_URL:
      if (value == null) {
        unsetDeleteServerURL();
      } else {
        setDeleteServerURL((String)value);
      }
      break;

    case SN_IDLE_TIME:
      if (value == null) {
        unsetSnIdleTime();
      } else {
        setSnIdleTime((String)value);
      }
      break;

    case BUCKETS:
      if (value == null) {
        unsetBuckets();
      } else {
        // Only the outer Map type is checked at run time, so a map with the wrong key or value
        // types is accepted here and fails later, when it is used or written.
        setBuckets((Map<DiskInfo,List<BucketVersion>>)value);
      }
      break;

    }
  }

  /**
   * Boxes numeric fields whether or not they are set, so an unset clientID comes back as 0 rather
   * than null; use isSet to tell the two cases apart. A null field makes the enum switch throw
   * NullPointerException.
   */
  public Object getFieldValue(_Fields field) {
    switch (field) {
    case CLIENT_ID:
      return Integer.valueOf(getClientID());

    case VERSION:
      return Long.valueOf(getVersion());

    case HEARTBEAT_INTERVAL:
      return Integer.valueOf(getHeartbeatInterval());

    case MAX_CONNECTION:
      return Integer.valueOf(getMaxConnection());

    case INPUT_BUFFER_SIZE:
      return Integer.valueOf(getInputBufferSize());

    case SOCKET_TIMEOUT:
      return Integer.valueOf(getSocketTimeout());

    case MAX_UPLOAD_SIZE:
      return Integer.valueOf(getMaxUploadSize());

    case LOW_BUFFER_SIZE:
      return Integer.valueOf(getLowBufferSize());

    case TOTAL_BUFFER_SIZE:
      return Integer.valueOf(getTotalBufferSize());

    case PAGE_SIZE:
      return Integer.valueOf(getPageSize());

    case SPACE_THRESHOLD:
      return Integer.valueOf(getSpaceThreshold());

    case SEGMENT_COUNT:
      return Integer.valueOf(getSegmentCount());

    case DDB_CONNECTION_URL:
      return getDdbConnectionURL();

    case DELETE_SERVER_URL:
      return getDeleteServerURL();

    case SN_IDLE_TIME:
      return getSnIdleTime();

    case BUCKETS:
      return getBuckets();

    }
    // Reached only if a _Fields constant has no case above.
    throw new IllegalStateException();
  }

  /** Returns true if field corresponding to fieldID is set (has been assigned a value) and false otherwise */
  public boolean isSet(_Fields field) {
    // Unlike getFieldValue, a null field is rejected with IllegalArgumentException before the
    // switch runs.
    if (field == null) {
      throw new IllegalArgumentException();
    }

    switch (field) {
    case CLIENT_ID:
      return isSetClientID();
    case VERSION:
      return isSetVersion();
    case HEARTBEAT_INTERVAL:
      return isSetHeartbeatInterval();
    case MAX_CONNECTION:
      return isSetMaxConnection();
    case INPUT_BUFFER_SIZE:
      return isSetInputBufferSize();
    case SOCKET_TIMEOUT:
      return isSetSocketTimeout();
    case MAX_UPLOAD_SIZE:
      return isSetMaxUploadSize();
    case LOW_BUFFER_SIZE:
      return isSetLowBufferSize();
    case TOTAL_BUFFER_SIZE:
      return isSetTotalBufferSize();
    case PAGE_SIZE:
      return isSetPageSize();
    case SPACE_THRESHOLD:
      return isSetSpaceThreshold();
    case SEGMENT_COUNT:
      return isSetSegmentCount();
    case DDB_CONNECTION_URL:
      return isSetDdbConnectionURL();
    case DELETE_SERVER_URL:
      return isSetDeleteServerURL();
    case SN_IDLE_TIME:
      return isSetSnIdleTime();
    case BUCKETS:
      return isSetBuckets();
    }
    throw new IllegalStateException();
  }

  @Override
  public boolean equals(Object that) {
    // Any non-AddClientAck argument, null included, is unequal; matching instances go to the typed
    // overload below.
    if (that == null)
      return false;
    if (that instanceof AddClientAck)
      return this.equals((AddClientAck)that);
    return false;
  }

  public boolean equals(AddClientAck that) {
    if (that == null)
      return false;

    // Presence of each numeric field is fixed at true here, so numeric fields are compared by
    // value whatever their isset bits: an unset clientID of 0 equals a set clientID of 0.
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

    boolean this_present_heartbeatInterval = true;
    boolean that_present_heartbeatInterval = true;
    if (this_present_heartbeatInterval || that_present_heartbeatInterval) {
      if (!(this_present_heartbeatInterval && that_present_heartbeatInterval))
        return false;
      if (this.heartbeatInterval != that.heartbeatInterval)
        return false;
    }

    boolean this_present_maxConnection = true;
    boolean that_present_maxConnection = true;
    if (this_present_maxConnection || that_present_maxConnection) {
      if (!(this_present_maxConnection && that_present_maxConnection))
        return false;
      if (this.maxConnection != that.maxConnection)
        return false;
    }

    boolean this_present_inputBufferSize = true;
    boolean that_present_inputBufferSize = true;
    if (this_present_inputBufferSize || that_present_inputBufferSize) {
      if (!(this_present_inputBufferSize && that_present_inputBufferSize))
        return false;
      if (this.inputBufferSize != that.inputBufferSize)
        return false;
    }

    boolean this_present_socketTimeout = true;
    boolean that_present_socketTimeout = true;
    if (this_present_socketTimeout || that_present_socketTimeout) {
      if (!(this_present_socketTimeout && that_present_socketTimeout))
        return false;
      if (this.socketTimeout != that.socketTimeout)
        return false;
    }

    boolean this_present_maxUploadSize = true;
    boolean that_present_maxUploadSize = true;
    if (this_present_maxUploadSize || that_present_maxUploadSize) {
      if (!(this_present_maxUploadSize && that_present_maxUploadSize))
        return false;
      if (this.maxUploadSize != that.maxUploadSize)
        return false;
    }

    boolean this_present_lowBufferSize = true;
    boolean that_present_lowBufferSize = true;
    if (this_present_lowBufferSize || that_present_lowBufferSize) {
      if (!(this_present_lowBufferSize && that_present_lowBufferSize))
        return false;
      if (this.lowBufferSize != that.lowBufferSize)
        return false;
    }

    boolean this_present_totalBufferSize = true;
    boolean that_present_totalBufferSize = true;
    if (this_present_totalBufferSize || that_present_totalBufferSize) {
      if (!(this_present_totalBufferSize && that_present_totalBufferSize))
        return false;
      if (this.totalBufferSize != that.totalBufferSize)
        return false;
    }

    boolean this_present_pageSize = true;
    boolean that_present_pageSize = true;
    if (this_present_pageSize || that_present_pageSize) {
      if (!(this_present_pageSize && that_present_pageSize))
        return false;
      if (this.pageSize != that.pageSize)
        return false;
    }

    boolean this_present_spaceThreshold = true;
    boolean that_present_spaceThreshold = true;
    if (this_present_spaceThreshold || that_present_spaceThreshold) {
      if (!(this_present_spaceThreshold && that_present_spaceThreshold))
        return false;
      if (this.spaceThreshold != that.spaceThreshold)
        return false;
    }

    boolean this_present_segmentCount = true;
    boolean that_present_segmentCount = true;
    if (this_present_segmentCount || that_present_segmentCount) {
      if (!(this_present_segmentCount && that_present_segmentCount))
        return false;
      if (this.segmentCount != that.segmentCount)
        return false;
    }

    // Object fields count as present only when non-null. Two nulls match, a null against a value
    // does not, and two values are compared with String.equals.
    boolean this_present_ddbConnectionURL = true && this.isSetDdbConnectionURL();
    boolean that_present_ddbConnectionURL = true && that.isSetDdbConnectionURL();
    if (this_present_ddbConnectionURL || that_present_ddbConnectionURL) {
      if (!(this_present_ddbConnectionURL && that_present_ddbConnectionURL))
        return false;
      if (!this.ddbConnectionURL.equals(that.ddbConnectionURL))
        return false;
    }

    boolean this_present_deleteServerURL = true && this.isSetDeleteServerURL();
    boolean that_present_deleteServerURL = true && that.isSetDeleteServerURL();
    if (this_present_deleteServerURL || that_present_deleteServerURL) {
      if (!(this_present_deleteServerURL && that_present_deleteServerURL))
        return false;
      if (!this.deleteServerURL.equals(that.deleteServerURL))
        return false;
    }

    boolean this_present_snIdleTime = true && this.isSetSnIdleTime();
    boolean that_present_snIdleTime = true && that.isSetSnIdleTime();
    if (this_present_snIdleTime || that_present_snIdleTime) {
      if (!(this_present_snIdleTime && that_present_snIdleTime))
        return false;
      if (!this.snIdleTime.equals(that.snIdleTime))
        return false;
    }

    boolean this_present_buckets = true && this.isSetBuckets();
    boolean that_present_buckets = true && that.isSetBuckets();
    if (this_present_buckets || that_present_buckets) {
      if (!(this_present_buckets && that_present_buckets))
        return false;
      // Map equality compares entry by entry regardless of order, so it depends on the equals
      // methods of DiskInfo, of the lists and of BucketVersion.
      if (!this.buckets.equals(that.buckets))
        return false;
    }

    return true;
  }

  @Override
  public int hashCode() {
    // Returns the same constant for every instance, which keeps it consistent with equals:
    // instances that are equal always share a hash code.
    return 0;
  }

  /**
   * Orders field by field in id order. An instance with a field unset sorts before one with it
   * set, because Boolean false compares below true; when both are set, their values decide.
   * Example: this.clientID unset against other's set gives -1 at once, and both set to 3 and 5
   * gives a negative result.
   */
  public int compareTo(AddClientAck other) {
    // Instances of different classes, such as a subclass, are ordered by class name before any
    // field is looked at; a null other throws NullPointerException here.
    if (!getClass().equals(other.getClass())) {
      return getClass().getName().compareTo(other.getClass().getName());
    }

    int lastComparison = 0;
    AddClientAck typedOther = (AddClientAck)other;

    lastComparison = Boolean.valueOf(isSetClientID()).compareTo(typedOther.isSetClientID());
    if (lastComparison != 0) {
      return lastComparison;
    }
    // Values are compared only when both sides are set, because the step above has already
    // returned if exactly one of them was.
    if (isSetClientID()) {
      lastComparison = TBaseHelper.compareTo(this.clientID, typedOther.clientID);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetVersion()).compareTo(typedOther.isSetVersion());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetVersion()) {
      lastComparison = TBaseHelper.compareTo(this.version, typedOther.version);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetHeartbeatInterval()).compareTo(typedOther.isSetHeartbeatInterval());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetHeartbeatInterval()) {
      lastComparison = TBaseHelper.compareTo(this.heartbeatInterval, typedOther.heartbeatInterval);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetMaxConnection()).compareTo(typedOther.isSetMaxConnection());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetMaxConnection()) {
      lastComparison = TBaseHelper.compareTo(this.maxConnection, typedOther.maxConnection);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetInputBufferSize()).compareTo(typedOther.isSetInputBufferSize());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetInputBufferSize()) {
      lastComparison = TBaseHelper.compareTo(this.inputBufferSize, typedOther.inputBufferSize);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetSocketTimeout()).compareTo(typedOther.isSetSocketTimeout());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetSocketTimeout()) {
      lastComparison = TBaseHelper.compareTo(this.socketTimeout, typedOther.socketTimeout);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetMaxUploadSize()).compareTo(typedOther.isSetMaxUploadSize());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetMaxUploadSize()) {
      lastComparison = TBaseHelper.compareTo(this.maxUploadSize, typedOther.maxUploadSize);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetLowBufferSize()).compareTo(typedOther.isSetLowBufferSize());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetLowBufferSize()) {
      lastComparison = TBaseHelper.compareTo(this.lowBufferSize, typedOther.lowBufferSize);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetTotalBufferSize()).compareTo(typedOther.isSetTotalBufferSize());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetTotalBufferSize()) {
      lastComparison = TBaseHelper.compareTo(this.totalBufferSize, typedOther.totalBufferSize);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetPageSize()).compareTo(typedOther.isSetPageSize());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetPageSize()) {
      lastComparison = TBaseHelper.compareTo(this.pageSize, typedOther.pageSize);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetSpaceThreshold()).compareTo(typedOther.isSetSpaceThreshold());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetSpaceThreshold()) {
      lastComparison = TBaseHelper.compareTo(this.spaceThreshold, typedOther.spaceThreshold);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetSegmentCount()).compareTo(typedOther.isSetSegmentCount());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetSegmentCount()) {
      lastComparison = TBaseHelper.compareTo(this.segmentCount, typedOther.segmentCount);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    // From here on, presence is judged by non-null rather than by bits; two unset strings compare
    // equal and the comparison moves on to the next field.
    lastComparison = Boolean.valueOf(isSetDdbConnectionURL()).compareTo(typedOther.isSetDdbConnectionURL());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetDdbConnectionURL()) {
      lastComparison = TBaseHelper.compareTo(this.ddbConnectionURL, typedOther.ddbConnectionURL);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetDeleteServerURL()).compareTo(typedOther.isSetDeleteServerURL());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetDeleteServerURL()) {
      lastComparison = TBaseHelper.compareTo(this.deleteServerURL, typedOther.deleteServerURL);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetSnIdleTime()).compareTo(typedOther.isSetSnIdleTime());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetSnIdleTime()) {
      lastComparison = TBaseHelper.compareTo(this.snIdleTime, typedOther.snIdleTime);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetBuckets()).compareTo(typedOther.isSetBuckets());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetBuckets()) {
      // Map ordering is left to TBaseHelper; it is reached only when all fifteen earlier fields
      // are equal, so it acts as the last tie-breaker.
      lastComparison = TBaseHelper.compareTo(this.buckets, typedOther.buckets);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    return 0;
  }

  /**
   * Returns null for an unknown id, as findByThriftId does.
   */
  public _Fields fieldForId(int fieldId) {
    return _Fields.findByThriftId(fieldId);
  }

  /**
   * Reads fields until a STOP marker, in whatever order the sender wrote them. Each known id is
   * accepted only with its expected wire type; a type mismatch or an unknown id is skipped, so the
   * stream can still be read. Fields missing from the stream keep whatever value this instance
   * already held.
   */
  public void read(TProtocol iprot) throws TException {
    TField field;
    iprot.readStructBegin();
    while (true)
    {
      field = iprot.readFieldBegin();
      // STOP ends the struct; without this check the loop would go on reading past it.
      if (field.type == TType.STOP) { 
        break;
      }
      switch (field.id) {
        case 1: // CLIENT_ID
          if (field.type == TType.I32) {
            this.clientID = iprot.readI32();
            // Marking the bit means a zero received on the wire is still reported as present,
            // unlike a default zero from the constructor.
            setClientIDIsSet(true);
          } else { 
            // Skipping consumes the mismatched value, so the stream stays aligned on the next
            // field header instead of misreading its bytes.
            TProtocolUtil.skip(iprot, field.type);
          }
          break;
        case 2: // VERSION
          if (field.type == TType.I64) {
            // The version is read as a 64-bit value, matching the I64 type that write() sends for
            // id 2.
            this.version = iprot.readI64();
            setVersionIsSet(true);
          } else { 
            TProtocolUtil.skip(iprot, field.type);
          }
          break;
        case 3: // HEARTBEAT_INTERVAL
          if (field.type == TType.I32) {
            this.heartbeatInterval = iprot.readI32();
            setHeartbeatIntervalIsSet(true);
          } else { 
            TProtocolUtil.skip(iprot, field.type);
          }
          break;
        case 4: // MAX_CONNECTION
          if (field.type == TType.I32) {
            this.maxConnection = iprot.readI32();
            setMaxConnectionIsSet(true);
          } else { 
            TProtocolUtil.skip(iprot, field.type);
          }
          break;
        case 5: // INPUT_BUFFER_SIZE
          if (field.type == TType.I32) {
            this.inputBufferSize = iprot.readI32();
            setInputBufferSizeIsSet(true);
          } else { 
            TProtocolUtil.skip(iprot, field.type);
          }
          break;
        case 6: // SOCKET_TIMEOUT
          if (field.type == TType.I32) {
            this.socketTimeout = iprot.readI32();
            setSocketTimeoutIsSet(true);
          } else { 
            TProtocolUtil.skip(iprot, field.type);
          }
          break;
        case 7: // MAX_UPLOAD_SIZE
          if (field.type == TType.I32) {
            this.maxUploadSize = iprot.readI32();
            setMaxUploadSizeIsSet(true);
          } else { 
            TProtocolUtil.skip(iprot, field.type);
          }
          break;
        case 8: // LOW_BUFFER_SIZE
          if (field.type == TType.I32) {
            this.lowBufferSize = iprot.readI32();
            setLowBufferSizeIsSet(true);
          } else { 
            TProtocolUtil.skip(iprot, field.type);
          }
          break;
        case 9: // TOTAL_BUFFER_SIZE
          if (field.type == TType.I32) {
            this.totalBufferSize = iprot.readI32();
            setTotalBufferSizeIsSet(true);
          } else { 
            TProtocolUtil.skip(iprot, field.type);
          }
          break;
        case 10: // PAGE_SIZE
          if (field.type == TType.I32) {
            this.pageSize = iprot.readI32();
            setPageSizeIsSet(true);
          } else { 
            TProtocolUtil.skip(iprot, field.type);
          }
          break;
        case 11: // SPACE_THRESHOLD
          if (field.type == TType.I32) {
            this.spaceThreshold = iprot.readI32();
            setSpaceThresholdIsSet(true);
          } else { 
            TProtocolUtil.skip(iprot, field.type);
          }
          break;
        case 12: // SEGMENT_COUNT
          if (field.type == TType.I32) {
            this.segmentCount = iprot.readI32();
            setSegmentCountIsSet(true);
          } else { 
            TProtocolUtil.skip(iprot, field.type);
          }
          break;
        case 13: // DDB_CONNECTION_URL
          if (field.type == TType.STRING) {
            // Strings carry no isset bit; a string read from the stream is non-null and so counts
            // as set afterwards.
            this.ddbConnectionURL = iprot.readString();
          } else { 
            TProtocolUtil.skip(iprot, field.type);
          }
          break;
        case 14: // DELETE_SERVER_URL
          if (field.type == TType.STRING) {
            this.deleteServerURL = iprot.readString();
          } else { 
            TProtocolUtil.skip(iprot, field.type);
          }
          break;
        case 15: // SN_IDLE_TIME
          if (field.type == TType.STRING) {
            this.snIdleTime = iprot.readString();
          } else { 
            TProtocolUtil.skip(iprot, field.type);
          }
          break;
        case 16: // BUCKETS
          if (field.type == TType.MAP) {
            {
              TMap _map0 = iprot.readMapBegin();
              // The previous map, if any, is replaced rather than merged. Capacity of twice the
              // announced size keeps the map under HashMap's default load factor while it fills,
              // for example capacity 20 for 10 entries. A key that repeats later in the stream
              // replaces the earlier list.
              this.buckets = new HashMap<DiskInfo,List<BucketVersion>>(2*_map0.size);
              for (int _i1 = 0; _i1 < _map0.size; ++_i1)
              {
                DiskInfo _key2;
                List<BucketVersion> _val3;
                _key2 = new DiskInfo();
                // The key struct is read before its list, matching the order in which write()
                // emits each entry.
                _key2.read(iprot);
                {
                  TList _list4 = iprot.readListBegin();
                  // Pre-sized to the declared element count; each BucketVersion is read in place
                  // and appended in stream order, so list order survives the round trip.
                  _val3 = new ArrayList<BucketVersion>(_list4.size);
                  for (int _i5 = 0; _i5 < _list4.size; ++_i5)
                  {
                    BucketVersion _elem6;
                    _elem6 = new BucketVersion();
                    _elem6.read(iprot);
                    _val3.add(_elem6);
                  }
                  iprot.readListEnd();
                }
                // The key and its completed list are stored together only after the whole list has
                // been read.
                this.buckets.put(_key2, _val3);
              }
              iprot.readMapEnd();
            }
          } else { 
            TProtocolUtil.skip(iprot, field.type);
          }
          break;
        default:
          // Unknown field ids are skipped whatever their type, so fields this class does not
          // define do not stop the read.
          TProtocolUtil.skip(iprot, field.type);
          break;
      }
      iprot.readFieldEnd();
    }
    iprot.readStructEnd();
    // validate() has no checks, so any combination of present and absent fields is accepted after
    // reading.
    validate();
  }

  /**
   * Writes all twelve numeric fields unconditionally, even those whose isset bit is clear, so the
   * reading side will mark every one of them set. Object fields are written only when non-null, so
   * a null string or map is left out of the stream.
   */
  public void write(TProtocol oprot) throws TException {
    validate();

    oprot.writeStructBegin(STRUCT_DESC);
    // Fields go out in id order 1 to 16; read() does not depend on this order but handles any
    // order.
    oprot.writeFieldBegin(CLIENT_ID_FIELD_DESC);
    oprot.writeI32(this.clientID);
    oprot.writeFieldEnd();
    oprot.writeFieldBegin(VERSION_FIELD_DESC);
    oprot.writeI64(this.version);
    oprot.writeFieldEnd();
    oprot.writeFieldBegin(HEARTBEAT_INTERVAL_FIELD_DESC);
    oprot.writeI32(this.heartbeatInterval);
    oprot.writeFieldEnd();
    oprot.writeFieldBegin(MAX_CONNECTION_FIELD_DESC);
    oprot.writeI32(this.maxConnection);
    oprot.writeFieldEnd();
    oprot.writeFieldBegin(INPUT_BUFFER_SIZE_FIELD_DESC);
    oprot.writeI32(this.inputBufferSize);
    oprot.writeFieldEnd();
    oprot.writeFieldBegin(SOCKET_TIMEOUT_FIELD_DESC);
    oprot.writeI32(this.socketTimeout);
    oprot.writeFieldEnd();
    oprot.writeFieldBegin(MAX_UPLOAD_SIZE_FIELD_DESC);
    oprot.writeI32(this.maxUploadSize);
    oprot.writeFieldEnd();
    oprot.writeFieldBegin(LOW_BUFFER_SIZE_FIELD_DESC);
    oprot.writeI32(this.lowBufferSize);
    oprot.writeFieldEnd();
    oprot.writeFieldBegin(TOTAL_BUFFER_SIZE_FIELD_DESC);
    oprot.writeI32(this.totalBufferSize);
    oprot.writeFieldEnd();
    oprot.writeFieldBegin(PAGE_SIZE_FIELD_DESC);
    oprot.writeI32(this.pageSize);
    oprot.writeFieldEnd();
    oprot.writeFieldBegin(SPACE_THRESHOLD_FIELD_DESC);
    oprot.writeI32(this.spaceThreshold);
    oprot.writeFieldEnd();
    oprot.writeFieldBegin(SEGMENT_COUNT_FIELD_DESC);
    oprot.writeI32(this.segmentCount);
    oprot.writeFieldEnd();
    // A null string is left out instead of being sent empty, so after a round trip the receiver
    // sees it as unset.
    if (this.ddbConnectionURL != null) {
      oprot.writeFieldBegin(DDB_CONNECTION_URL_FIELD_DESC);
      oprot.writeString(this.ddbConnectionURL);
      oprot.writeFieldEnd();
    }
    if (this.deleteServerURL != null) {
      oprot.writeFieldBegin(DELETE_SERVER_URL_FIELD_DESC);
      oprot.writeString(this.deleteServerURL);
      oprot.writeFieldEnd();
    }
    if (this.snIdleTime != null) {
      oprot.writeFieldBegin(SN_IDLE_TIME_FIELD_DESC);
      oprot.writeString(this.snIdleTime);
      oprot.writeFieldEnd();
    }
    if (this.buckets != null) {
      oprot.writeFieldBegin(BUCKETS_FIELD_DESC);
      {
        // The map header declares STRUCT keys, LIST values and the entry count; each entry then
        // writes its DiskInfo key, followed by a list header and its BucketVersion elements.
        oprot.writeMapBegin(new TMap(TType.STRUCT, TType.LIST, this.buckets.size()));
        for (Map.Entry<DiskInfo, List<BucketVersion>> _iter7 : this.buckets.entrySet())
        {
          // Each key must be non-null, because its own write method is called directly.
          _iter7.getKey().write(oprot);
          {
            // Each list value must be non-null, because its size is taken for the list header
            // before its elements are written.
            oprot.writeListBegin(new TList(TType.STRUCT, _iter7.getValue().size()));
            for (BucketVersion _iter8 : _iter7.getValue())
            {
              _iter8.write(oprot);
            }
            oprot.writeListEnd();
          }
        }
        oprot.writeMapEnd();
      }
      oprot.writeFieldEnd();
    }
    // The stop marker ends the field list; the reading side's loop exits when it reaches it.
    oprot.writeFieldStop();
    oprot.writeStructEnd();
  }

  @Override
  public String toString() {
    // Lists every field in id order as name:value pairs separated by commas. Numeric fields are
    // printed whether or not they are set, absent object fields print as null, and the map uses
    // its own toString; a fresh instance starts AddClientAck(clientID:0, version:0, and ends
    // buckets:null).
    StringBuilder sb = new StringBuilder("AddClientAck(");
    boolean first = true;

    sb.append("clientID:");
    sb.append(this.clientID);
    first = false;
    if (!first) sb.append(", ");
    sb.append("version:");
    sb.append(this.version);
    if (!first) sb.append(", ");
    sb.append("heartbeatInterval:");
    sb.append(this.heartbeatInterval);
    if (!first) sb.append(", ");
    sb.append("maxConnection:");
    sb.append(this.maxConnection);
    if (!first) sb.append(", ");
    sb.append("inputBufferSize:");
    sb.append(this.inputBufferSize);
    if (!first) sb.append(", ");
    sb.append("socketTimeout:");
    sb.append(this.socketTimeout);
    if (!first) sb.append(", ");
    sb.append("maxUploadSize:");
    sb.append(this.maxUploadSize);
    if (!first) sb.append(", ");
    sb.append("lowBufferSize:");
    sb.append(this.lowBufferSize);
    if (!first) sb.append(", ");
    sb.append("totalBufferSize:");
    sb.append(this.totalBufferSize);
    if (!first) sb.append(", ");
    sb.append("pageSize:");
    sb.append(this.pageSize);
    if (!first) sb.append(", ");
    sb.append("spaceThreshold:");
    sb.append(this.spaceThreshold);
    if (!first) sb.append(", ");
    sb.append("segmentCount:");
    sb.append(this.segmentCount);
    if (!first) sb.append(", ");
    sb.append("ddbConnectionURL:");
    if (this.ddbConnectionURL == null) {
      sb.append("null");
    } else {
      sb.append(this.ddbConnectionURL);
    }
    if (!first) sb.append(", ");
    sb.append("deleteServerURL:");
    if (this.deleteServerURL == null) {
      sb.append("null");
    } else {
      sb.append(this.deleteServerURL);
    }
    if (!first) sb.append(", ");
    sb.append("snIdleTime:");
    if (this.snIdleTime == null) {
      sb.append("null");
    } else {
      sb.append(this.snIdleTime);
    }
    if (!first) sb.append(", ");
    sb.append("buckets:");
    if (this.buckets == null) {
      sb.append("null");
    } else {
      sb.append(this.buckets);
    }
    first = false;
    sb.append(")");
    return sb.toString();
  }

  /**
   * Has no body, so neither read() nor write() ever rejects a struct because of missing or
   * out-of-range fields.
   */
  public void validate() throws TException {
  }

  /**
   * Java serialization stores the struct in Thrift compact form through the object stream instead
   * of the default field-by-field form; any TException is wrapped in an IOException.
   */
  private void writeObject(java.io.ObjectOutputStream out) throws java.io.IOException {
    try {
      write(new TCompactProtocol(new TIOStreamTransport(out)));
    } catch (TException te) {
      throw new java.io.IOException(te);
    }
  }

  /**
   * Mirrors writeObject by reading the compact encoding back into this instance; TException is
   * again wrapped in IOException.
   */
  private void readObject(java.io.ObjectInputStream in) throws java.io.IOException, ClassNotFoundException {
    try {
      // it doesn't seem like you should have to do this, but java serialization is wacky, and doesn't call the default constructor.
      __isset_bit_vector = new BitSet(1);
      // BitSet grows as bits are set, so the small initial size still holds all twelve presence
      // bits once read() marks them.
      read(new TCompactProtocol(new TIOStreamTransport(in)));
    } catch (TException te) {
      throw new java.io.IOException(te);
    }
  }

}
