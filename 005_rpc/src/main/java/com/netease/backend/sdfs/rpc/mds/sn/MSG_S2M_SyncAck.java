/*
 * Holds the result report of one sync or copy task as an Apache Thrift struct with fifteen
 * numbered fields, and carries typed accessors, a per-field reflective API keyed by the nested
 * _Fields enum, value comparison and wire encoding. The ten primitive fields record whether they
 * are present in one shared BitSet, indexed by the __*_ISSET_ID constants, while the five object
 * fields count as present whenever they are non-null. read pulls fields from a TProtocol by id and
 * type and skips anything it does not recognise; write always emits the primitive fields and emits
 * object fields only when they are non-null. Java serialization goes through the same read and
 * write paths using the compact protocol.
 */
package com.netease.backend.sdfs.rpc.mds.sn;

import com.netease.backend.sdfs.rpc.COPY_OP;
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
import org.apache.thrift.meta_data.EnumMetaData;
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
 * synack, Storage node -> Ms
 * 
 * <ul>
 * <li>bno : 对应bucket块号.</li>
 * <li>opCode : 操作码SYNC、COPY、MOVE.</li>
 * <li>srcHost : 拷贝源机器.</li>
 * <li>diskSrc : 拷贝源机器磁盘.</li>
 * <li>destHost : 拷贝目的机器.</li>
 * <li>diskDest : 拷贝目的机器磁盘.</li>
 * <li>successful : 是否成功</li>
 * <li>receiveTime : 接收到任务时间</li>
 * <li>startTime : 开始执行同步的时间.</li>
 * <li>endTime : 执行完的时间</li>
 * <li>scanFile : 扫描源机数据文件总数.</li>
 * <li>syncFile : 实际同步文件总数.</li>
 * <li>syncTraffic : 带宽流量.</li>
 * <li>errorFile : 失败文件.</li>
 * <li>ignorDir : 忽略目录</li>
 * </ul>
 * 
 */
public class MSG_S2M_SyncAck implements TBase<MSG_S2M_SyncAck, MSG_S2M_SyncAck._Fields>, java.io.Serializable, Cloneable {
  /**
   * Struct descriptor handed to writeStructBegin; with binary-style protocols the name is
   * informational, since fields are matched by numeric id on the receiving side.
   */
  private static final TStruct STRUCT_DESC = new TStruct("MSG_S2M_SyncAck");

  /**
   * Each descriptor pairs a field name with its wire type and numeric id. The id must agree with
   * the matching _Fields constant and with the case label in read, otherwise a written field would
   * be skipped or misread by peers.
   */
  private static final TField BNO_FIELD_DESC = new TField("bno", org.apache.thrift.protocol.TType.I32, (short)1);
  private static final TField OP_CODE_FIELD_DESC = new TField("opCode", org.apache.thrift.protocol.TType.I32, (short)2);
  private static final TField SRC_HOST_FIELD_DESC = new TField("srcHost", org.apache.thrift.protocol.TType.STRUCT, (short)3);
  private static final TField DISK_SRC_FIELD_DESC = new TField("diskSrc", org.apache.thrift.protocol.TType.STRING, (short)4);
  private static final TField DEST_HOST_FIELD_DESC = new TField("destHost", org.apache.thrift.protocol.TType.STRUCT, (short)5);
  private static final TField DISK_DEST_FIELD_DESC = new TField("diskDest", org.apache.thrift.protocol.TType.STRING, (short)6);
  /**
   * The BOOL wire type here must match the readBool branch in read; a peer sending field 7 with
   * any other type has that field skipped.
   */
  private static final TField SUCCESSFUL_FIELD_DESC = new TField("successful", org.apache.thrift.protocol.TType.BOOL, (short)7);
  /**
   * Fields 8 to 15 all travel as 64-bit integers, so read accepts them only when the incoming type
   * is I64.
   */
  private static final TField RECEIVE_TIME_FIELD_DESC = new TField("receiveTime", org.apache.thrift.protocol.TType.I64, (short)8);
  private static final TField START_TIME_FIELD_DESC = new TField("startTime", org.apache.thrift.protocol.TType.I64, (short)9);
  private static final TField END_TIME_FIELD_DESC = new TField("endTime", org.apache.thrift.protocol.TType.I64, (short)10);
  private static final TField SCAN_FILE_FIELD_DESC = new TField("scanFile", org.apache.thrift.protocol.TType.I64, (short)11);
  private static final TField SYNC_FILE_FIELD_DESC = new TField("syncFile", org.apache.thrift.protocol.TType.I64, (short)12);
  private static final TField SYNC_TRAFFIC_FIELD_DESC = new TField("syncTraffic", org.apache.thrift.protocol.TType.I64, (short)13);
  private static final TField ERROR_FILE_FIELD_DESC = new TField("errorFile", org.apache.thrift.protocol.TType.I64, (short)14);
  private static final TField IGNOR_DIR_FIELD_DESC = new TField("ignorDir", org.apache.thrift.protocol.TType.I64, (short)15);

  /**
   * Public and directly assignable: writing bno or any other primitive field directly does not
   * touch the isset bit, so on a fresh instance isSetBno stays false and compareTo still treats
   * the field as absent, though write emits it anyway.
   */
  public int bno;
  /**
   * For the object-typed fields, presence is simply non-null; there is no separate bit to keep in
   * step.
   */
  public COPY_OP opCode;
  public Host srcHost;
  public String diskSrc;
  public Host destHost;
  public String diskDest;
  public boolean successful;
  public long receiveTime;
  public long startTime;
  public long endTime;
  public long scanFile;
  public long syncFile;
  public long syncTraffic;
  public long errorFile;
  public long ignorDir;

  /** The set of fields this struct contains, along with convenience methods for finding and manipulating them. */
  public enum _Fields implements TFieldIdEnum {
    /**
     * Each constant carries the same id and name as the corresponding TField descriptor, which is
     * how findByThriftId, findByName and metaDataMap tie back to the wire format.
     */
    BNO((short)1, "bno"),
    OP_CODE((short)2, "opCode"),
    SRC_HOST((short)3, "srcHost"),
    DISK_SRC((short)4, "diskSrc"),
    DEST_HOST((short)5, "destHost"),
    DISK_DEST((short)6, "diskDest"),
    SUCCESSFUL((short)7, "successful"),
    RECEIVE_TIME((short)8, "receiveTime"),
    START_TIME((short)9, "startTime"),
    END_TIME((short)10, "endTime"),
    SCAN_FILE((short)11, "scanFile"),
    SYNC_FILE((short)12, "syncFile"),
    SYNC_TRAFFIC((short)13, "syncTraffic"),
    ERROR_FILE((short)14, "errorFile"),
    IGNOR_DIR((short)15, "ignorDir");

    /**
     * Name-to-constant index, filled once in the static block below before any lookup can run.
     */
    private static final Map<String, _Fields> byName = new HashMap<String, _Fields>();

    static {
      // Keys are the exact wire names such as "opCode", not the constant names, so
      // findByName("OP_CODE") returns null.
      for (_Fields field : EnumSet.allOf(_Fields.class)) {
        byName.put(field.getFieldName(), field);
      }
    }

    /**
     * Find the _Fields constant that matches fieldId, or null if its not found.
     */
    public static _Fields findByThriftId(int fieldId) {
      // Maps a wire id back to its constant; any id outside 1..15, for example 0 or 16, falls
      // through to null. fieldForId delegates here.
      switch(fieldId) {
        case 1: // BNO
          return BNO;
        case 2: // OP_CODE
          return OP_CODE;
        case 3: // SRC_HOST
          return SRC_HOST;
        case 4: // DISK_SRC
          return DISK_SRC;
        case 5: // DEST_HOST
          return DEST_HOST;
        case 6: // DISK_DEST
          return DISK_DEST;
        case 7: // SUCCESSFUL
          return SUCCESSFUL;
        case 8: // RECEIVE_TIME
          return RECEIVE_TIME;
        case 9: // START_TIME
          return START_TIME;
        case 10: // END_TIME
          return END_TIME;
        case 11: // SCAN_FILE
          return SCAN_FILE;
        case 12: // SYNC_FILE
          return SYNC_FILE;
        case 13: // SYNC_TRAFFIC
          return SYNC_TRAFFIC;
        case 14: // ERROR_FILE
          return ERROR_FILE;
        case 15: // IGNOR_DIR
          return IGNOR_DIR;
        default:
          return null;
      }
    }

    /**
     * Find the _Fields constant that matches fieldId, throwing an exception
     * if it is not found.
     */
    public static _Fields findByThriftIdOrThrow(int fieldId) {
      // Same lookup as findByThriftId but fails loudly: fieldId 16 yields an
      // IllegalArgumentException with message "Field 16 doesn't exist!".
      _Fields fields = findByThriftId(fieldId);
      if (fields == null) throw new IllegalArgumentException("Field " + fieldId + " doesn't exist!");
      return fields;
    }

    /**
     * Find the _Fields constant that matches name, or null if its not found.
     */
    public static _Fields findByName(String name) {
      // HashMap lookup is case-sensitive and returns null for an unknown name or a null argument.
      return byName.get(name);
    }

    /**
     * Immutable per-constant data set once by the enum constructor.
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
  private static final int __BNO_ISSET_ID = 0;
  /**
   * The numbers are bit positions in __isset_bit_vector, not wire ids: successful is wire id 7 but
   * bit 1.
   */
  private static final int __SUCCESSFUL_ISSET_ID = 1;
  private static final int __RECEIVETIME_ISSET_ID = 2;
  private static final int __STARTTIME_ISSET_ID = 3;
  private static final int __ENDTIME_ISSET_ID = 4;
  private static final int __SCANFILE_ISSET_ID = 5;
  private static final int __SYNCFILE_ISSET_ID = 6;
  private static final int __SYNCTRAFFIC_ISSET_ID = 7;
  private static final int __ERRORFILE_ISSET_ID = 8;
  private static final int __IGNORDIR_ISSET_ID = 9;
  /**
   * One bit per primitive field, bits 0 through 9; a cleared bit means the field counts as unset
   * even if its value is non-zero.
   */
  private BitSet __isset_bit_vector = new BitSet(10);

  /**
   * Per-field requirement and type information, read by generic Thrift tooling rather than by any
   * code in this class.
   */
  public static final Map<_Fields, FieldMetaData> metaDataMap;
  static {
    // EnumMap keeps the entries in declaration order, which is also ascending wire-id order.
    Map<_Fields, FieldMetaData> tmpMap = new EnumMap<_Fields, FieldMetaData>(_Fields.class);
    // The second FieldValueMetaData argument records a typedef name; it has no effect on how bno
    // is encoded, which stays a plain I32.
    tmpMap.put(_Fields.BNO, new FieldMetaData("bno", TFieldRequirementType.DEFAULT, 
        new FieldValueMetaData(TType.I32, "BucketidType")));
    tmpMap.put(_Fields.OP_CODE, new FieldMetaData("opCode", TFieldRequirementType.DEFAULT, 
        new EnumMetaData(TType.ENUM, COPY_OP.class)));
    tmpMap.put(_Fields.SRC_HOST, new FieldMetaData("srcHost", TFieldRequirementType.DEFAULT, 
        new StructMetaData(TType.STRUCT, Host.class)));
    tmpMap.put(_Fields.DISK_SRC, new FieldMetaData("diskSrc", TFieldRequirementType.DEFAULT, 
        new FieldValueMetaData(TType.STRING)));
    tmpMap.put(_Fields.DEST_HOST, new FieldMetaData("destHost", TFieldRequirementType.DEFAULT, 
        new StructMetaData(TType.STRUCT, Host.class)));
    tmpMap.put(_Fields.DISK_DEST, new FieldMetaData("diskDest", TFieldRequirementType.DEFAULT, 
        new FieldValueMetaData(TType.STRING)));
    tmpMap.put(_Fields.SUCCESSFUL, new FieldMetaData("successful", TFieldRequirementType.DEFAULT, 
        new FieldValueMetaData(TType.BOOL)));
    tmpMap.put(_Fields.RECEIVE_TIME, new FieldMetaData("receiveTime", TFieldRequirementType.DEFAULT, 
        new FieldValueMetaData(TType.I64)));
    tmpMap.put(_Fields.START_TIME, new FieldMetaData("startTime", TFieldRequirementType.DEFAULT, 
        new FieldValueMetaData(TType.I64)));
    tmpMap.put(_Fields.END_TIME, new FieldMetaData("endTime", TFieldRequirementType.DEFAULT, 
        new FieldValueMetaData(TType.I64)));
    tmpMap.put(_Fields.SCAN_FILE, new FieldMetaData("scanFile", TFieldRequirementType.DEFAULT, 
        new FieldValueMetaData(TType.I64)));
    tmpMap.put(_Fields.SYNC_FILE, new FieldMetaData("syncFile", TFieldRequirementType.DEFAULT, 
        new FieldValueMetaData(TType.I64)));
    tmpMap.put(_Fields.SYNC_TRAFFIC, new FieldMetaData("syncTraffic", TFieldRequirementType.DEFAULT, 
        new FieldValueMetaData(TType.I64)));
    tmpMap.put(_Fields.ERROR_FILE, new FieldMetaData("errorFile", TFieldRequirementType.DEFAULT, 
        new FieldValueMetaData(TType.I64)));
    tmpMap.put(_Fields.IGNOR_DIR, new FieldMetaData("ignorDir", TFieldRequirementType.DEFAULT, 
        new FieldValueMetaData(TType.I64)));
    // Wrapped as unmodifiable so callers cannot alter the shared metadata.
    metaDataMap = Collections.unmodifiableMap(tmpMap);
    // Registers the map globally under this class so FieldMetaData can look up the struct's
    // metadata by class.
    FieldMetaData.addStructMetaDataMap(MSG_S2M_SyncAck.class, metaDataMap);
  }

  /**
   * Leaves every isset bit clear and every object field null, so all fields report unset until a
   * setter, setFieldValue or read assigns them.
   */
  public MSG_S2M_SyncAck() {
  }

  /**
   * Marks all ten primitive fields as set; object arguments are stored as the given references, so
   * passing null leaves that field unset and the Host instances stay shared with the caller.
   */
  public MSG_S2M_SyncAck(
    int bno,
    COPY_OP opCode,
    Host srcHost,
    String diskSrc,
    Host destHost,
    String diskDest,
    boolean successful,
    long receiveTime,
    long startTime,
    long endTime,
    long scanFile,
    long syncFile,
    long syncTraffic,
    long errorFile,
    long ignorDir)
  {
    // Delegates to the empty constructor; the bit vector already exists through its field
    // initializer, so the setXxxIsSet calls below are safe.
    this();
    this.bno = bno;
    setBnoIsSet(true);
    this.opCode = opCode;
    this.srcHost = srcHost;
    this.diskSrc = diskSrc;
    this.destHost = destHost;
    this.diskDest = diskDest;
    this.successful = successful;
    setSuccessfulIsSet(true);
    this.receiveTime = receiveTime;
    setReceiveTimeIsSet(true);
    this.startTime = startTime;
    setStartTimeIsSet(true);
    this.endTime = endTime;
    setEndTimeIsSet(true);
    this.scanFile = scanFile;
    setScanFileIsSet(true);
    this.syncFile = syncFile;
    setSyncFileIsSet(true);
    this.syncTraffic = syncTraffic;
    setSyncTrafficIsSet(true);
    this.errorFile = errorFile;
    setErrorFileIsSet(true);
    this.ignorDir = ignorDir;
    setIgnorDirIsSet(true);
  }

  /**
   * Performs a deep copy on <i>other</i>.
   */
  public MSG_S2M_SyncAck(MSG_S2M_SyncAck other) {
    // Clearing and then OR-ing copies the other instance's presence bits exactly, so unset
    // primitives stay unset in the copy.
    __isset_bit_vector.clear();
    __isset_bit_vector.or(other.__isset_bit_vector);
    // Primitive values are copied whatever their bit says, so a copy of an unset field still
    // carries its old value.
    this.bno = other.bno;
    if (other.isSetOpCode()) {
      // The enum constant and the Strings below are shared by reference; only the Host fields get
      // fresh objects.
      this.opCode = other.opCode;
    }
    if (other.isSetSrcHost()) {
      // Host's copy constructor gives the copy its own Host, so mutating the copy's srcHost does
      // not reach the original.
      this.srcHost = new Host(other.srcHost);
    }
    if (other.isSetDiskSrc()) {
      this.diskSrc = other.diskSrc;
    }
    if (other.isSetDestHost()) {
      this.destHost = new Host(other.destHost);
    }
    if (other.isSetDiskDest()) {
      this.diskDest = other.diskDest;
    }
    this.successful = other.successful;
    this.receiveTime = other.receiveTime;
    this.startTime = other.startTime;
    this.endTime = other.endTime;
    this.scanFile = other.scanFile;
    this.syncFile = other.syncFile;
    this.syncTraffic = other.syncTraffic;
    this.errorFile = other.errorFile;
    this.ignorDir = other.ignorDir;
  }

  /**
   * Same as the copy constructor; the result compares equal to this instance.
   */
  public MSG_S2M_SyncAck deepCopy() {
    return new MSG_S2M_SyncAck(this);
  }

  @Override
  public void clear() {
    // Both the bit and the value are reset for each primitive, so after clear the instance matches
    // a freshly built one for equals and compareTo.
    setBnoIsSet(false);
    this.bno = 0;
    this.opCode = null;
    this.srcHost = null;
    this.diskSrc = null;
    this.destHost = null;
    this.diskDest = null;
    setSuccessfulIsSet(false);
    this.successful = false;
    setReceiveTimeIsSet(false);
    this.receiveTime = 0;
    setStartTimeIsSet(false);
    this.startTime = 0;
    setEndTimeIsSet(false);
    this.endTime = 0;
    setScanFileIsSet(false);
    this.scanFile = 0;
    setSyncFileIsSet(false);
    this.syncFile = 0;
    setSyncTrafficIsSet(false);
    this.syncTraffic = 0;
    setErrorFileIsSet(false);
    this.errorFile = 0;
    setIgnorDirIsSet(false);
    this.ignorDir = 0;
  }

  public int getBno() {
    // Returns the raw value even when the field is unset, so 0 here can mean either an explicit
    // zero or no value.
    return this.bno;
  }

  /**
   * Returns this for chaining, e.g. new MSG_S2M_SyncAck().setBno(7).setSuccessful(true) leaves
   * exactly bits 0 and 1 set.
   */
  public MSG_S2M_SyncAck setBno(int bno) {
    this.bno = bno;
    setBnoIsSet(true);
    return this;
  }

  public void unsetBno() {
    // Only the presence bit is cleared; bno keeps its value, and write still emits it.
    __isset_bit_vector.clear(__BNO_ISSET_ID);
  }

  /** Returns true if field bno is set (has been assigned a value) and false otherwise */
  public boolean isSetBno() {
    return __isset_bit_vector.get(__BNO_ISSET_ID);
  }

  public void setBnoIsSet(boolean value) {
    // Flips the presence bit alone without changing bno; read and the setters use it to keep the
    // bit in step with the value.
    __isset_bit_vector.set(__BNO_ISSET_ID, value);
  }

  public COPY_OP getOpCode() {
    return this.opCode;
  }

  /**
   * 
   * @see COPY_OP
   */
  public MSG_S2M_SyncAck setOpCode(COPY_OP opCode) {
    // Passing null here has the same effect as unsetOpCode, since presence is decided by
    // null-ness.
    this.opCode = opCode;
    return this;
  }

  public void unsetOpCode() {
    this.opCode = null;
  }

  /** Returns true if field opCode is set (has been assigned a value) and false otherwise */
  public boolean isSetOpCode() {
    return this.opCode != null;
  }

  public void setOpCodeIsSet(boolean value) {
    // Only false has an effect; calling it with true cannot mark a null opCode as present, because
    // presence comes from the value itself.
    if (!value) {
      this.opCode = null;
    }
  }

  public Host getSrcHost() {
    return this.srcHost;
  }

  public MSG_S2M_SyncAck setSrcHost(Host srcHost) {
    // Stores the reference as given without copying, so later changes to the caller's Host show up
    // in this struct.
    this.srcHost = srcHost;
    return this;
  }

  public void unsetSrcHost() {
    this.srcHost = null;
  }

  /** Returns true if field srcHost is set (has been assigned a value) and false otherwise */
  public boolean isSetSrcHost() {
    return this.srcHost != null;
  }

  public void setSrcHostIsSet(boolean value) {
    // As with setOpCodeIsSet, true is a no-op and false drops the reference.
    if (!value) {
      this.srcHost = null;
    }
  }

  public String getDiskSrc() {
    return this.diskSrc;
  }

  public MSG_S2M_SyncAck setDiskSrc(String diskSrc) {
    // No validation of the string; an empty string counts as set because only null means absent.
    this.diskSrc = diskSrc;
    return this;
  }

  public void unsetDiskSrc() {
    this.diskSrc = null;
  }

  /** Returns true if field diskSrc is set (has been assigned a value) and false otherwise */
  public boolean isSetDiskSrc() {
    return this.diskSrc != null;
  }

  public void setDiskSrcIsSet(boolean value) {
    // Clears the string only when asked to unset; setDiskSrcIsSet(true) leaves a null diskSrc
    // null.
    if (!value) {
      this.diskSrc = null;
    }
  }

  public Host getDestHost() {
    return this.destHost;
  }

  public MSG_S2M_SyncAck setDestHost(Host destHost) {
    // Stores the given reference; the copy constructor is the only place here that copies a Host.
    this.destHost = destHost;
    return this;
  }

  public void unsetDestHost() {
    this.destHost = null;
  }

  /** Returns true if field destHost is set (has been assigned a value) and false otherwise */
  public boolean isSetDestHost() {
    return this.destHost != null;
  }

  public void setDestHostIsSet(boolean value) {
    // Same null-based presence rule as the other object fields.
    if (!value) {
      this.destHost = null;
    }
  }

  public String getDiskDest() {
    return this.diskDest;
  }

  public MSG_S2M_SyncAck setDiskDest(String diskDest) {
    // Setting null is equivalent to unsetDiskDest.
    this.diskDest = diskDest;
    return this;
  }

  public void unsetDiskDest() {
    this.diskDest = null;
  }

  /** Returns true if field diskDest is set (has been assigned a value) and false otherwise */
  public boolean isSetDiskDest() {
    return this.diskDest != null;
  }

  public void setDiskDestIsSet(boolean value) {
    // false drops the string; true leaves the field as it is.
    if (!value) {
      this.diskDest = null;
    }
  }

  public boolean isSuccessful() {
    // Returns false both when explicitly set to false and when never set; isSetSuccessful tells
    // the two apart.
    return this.successful;
  }

  public MSG_S2M_SyncAck setSuccessful(boolean successful) {
    // Assigning the value and marking bit 1 together keeps compareTo, which consults the bit, in
    // line with the stored value.
    this.successful = successful;
    setSuccessfulIsSet(true);
    return this;
  }

  public void unsetSuccessful() {
    // The boolean keeps its value; only the presence bit is cleared.
    __isset_bit_vector.clear(__SUCCESSFUL_ISSET_ID);
  }

  /** Returns true if field successful is set (has been assigned a value) and false otherwise */
  public boolean isSetSuccessful() {
    return __isset_bit_vector.get(__SUCCESSFUL_ISSET_ID);
  }

  public void setSuccessfulIsSet(boolean value) {
    // Direct control of bit 1, used by setSuccessful, clear and read.
    __isset_bit_vector.set(__SUCCESSFUL_ISSET_ID, value);
  }

  public long getReceiveTime() {
    // Raw value, 0 when never assigned; check isSetReceiveTime before treating 0 as real.
    return this.receiveTime;
  }

  public MSG_S2M_SyncAck setReceiveTime(long receiveTime) {
    // Every long setter follows this pattern: store the value, then set its bit, then return this.
    this.receiveTime = receiveTime;
    setReceiveTimeIsSet(true);
    return this;
  }

  public void unsetReceiveTime() {
    // Clears bit 2 only; receiveTime keeps its value and write still sends it.
    __isset_bit_vector.clear(__RECEIVETIME_ISSET_ID);
  }

  /** Returns true if field receiveTime is set (has been assigned a value) and false otherwise */
  public boolean isSetReceiveTime() {
    return __isset_bit_vector.get(__RECEIVETIME_ISSET_ID);
  }

  public void setReceiveTimeIsSet(boolean value) {
    __isset_bit_vector.set(__RECEIVETIME_ISSET_ID, value);
  }

  public long getStartTime() {
    // Raw value regardless of the presence bit.
    return this.startTime;
  }

  public MSG_S2M_SyncAck setStartTime(long startTime) {
    // Sets bit 3 together with the value.
    this.startTime = startTime;
    setStartTimeIsSet(true);
    return this;
  }

  public void unsetStartTime() {
    // Clears bit 3 and keeps the value.
    __isset_bit_vector.clear(__STARTTIME_ISSET_ID);
  }

  /** Returns true if field startTime is set (has been assigned a value) and false otherwise */
  public boolean isSetStartTime() {
    return __isset_bit_vector.get(__STARTTIME_ISSET_ID);
  }

  public void setStartTimeIsSet(boolean value) {
    __isset_bit_vector.set(__STARTTIME_ISSET_ID, value);
  }

  public long getEndTime() {
    // Raw value regardless of the presence bit.
    return this.endTime;
  }

  public MSG_S2M_SyncAck setEndTime(long endTime) {
    // Sets bit 4 together with the value.
    this.endTime = endTime;
    setEndTimeIsSet(true);
    return this;
  }

  public void unsetEndTime() {
    // Clears bit 4 and keeps the value.
    __isset_bit_vector.clear(__ENDTIME_ISSET_ID);
  }

  /** Returns true if field endTime is set (has been assigned a value) and false otherwise */
  public boolean isSetEndTime() {
    return __isset_bit_vector.get(__ENDTIME_ISSET_ID);
  }

  public void setEndTimeIsSet(boolean value) {
    __isset_bit_vector.set(__ENDTIME_ISSET_ID, value);
  }

  public long getScanFile() {
    // Raw value regardless of the presence bit.
    return this.scanFile;
  }

  public MSG_S2M_SyncAck setScanFile(long scanFile) {
    // Sets bit 5 together with the value.
    this.scanFile = scanFile;
    setScanFileIsSet(true);
    return this;
  }

  public void unsetScanFile() {
    // Clears bit 5 and keeps the value.
    __isset_bit_vector.clear(__SCANFILE_ISSET_ID);
  }

  /** Returns true if field scanFile is set (has been assigned a value) and false otherwise */
  public boolean isSetScanFile() {
    return __isset_bit_vector.get(__SCANFILE_ISSET_ID);
  }

  public void setScanFileIsSet(boolean value) {
    __isset_bit_vector.set(__SCANFILE_ISSET_ID, value);
  }

  public long getSyncFile() {
    // Raw value regardless of the presence bit.
    return this.syncFile;
  }

  public MSG_S2M_SyncAck setSyncFile(long syncFile) {
    // Sets bit 6 together with the value.
    this.syncFile = syncFile;
    setSyncFileIsSet(true);
    return this;
  }

  public void unsetSyncFile() {
    // Clears bit 6 and keeps the value.
    __isset_bit_vector.clear(__SYNCFILE_ISSET_ID);
  }

  /** Returns true if field syncFile is set (has been assigned a value) and false otherwise */
  public boolean isSetSyncFile() {
    return __isset_bit_vector.get(__SYNCFILE_ISSET_ID);
  }

  public void setSyncFileIsSet(boolean value) {
    __isset_bit_vector.set(__SYNCFILE_ISSET_ID, value);
  }

  public long getSyncTraffic() {
    // Raw value regardless of the presence bit.
    return this.syncTraffic;
  }

  public MSG_S2M_SyncAck setSyncTraffic(long syncTraffic) {
    // Sets bit 7 together with the value.
    this.syncTraffic = syncTraffic;
    setSyncTrafficIsSet(true);
    return this;
  }

  public void unsetSyncTraffic() {
    // Clears bit 7 and keeps the value.
    __isset_bit_vector.clear(__SYNCTRAFFIC_ISSET_ID);
  }

  /** Returns true if field syncTraffic is set (has been assigned a value) and false otherwise */
  public boolean isSetSyncTraffic() {
    return __isset_bit_vector.get(__SYNCTRAFFIC_ISSET_ID);
  }

  public void setSyncTrafficIsSet(boolean value) {
    __isset_bit_vector.set(__SYNCTRAFFIC_ISSET_ID, value);
  }

  public long getErrorFile() {
    // Raw value regardless of the presence bit.
    return this.errorFile;
  }

  public MSG_S2M_SyncAck setErrorFile(long errorFile) {
    // Sets bit 8 together with the value.
    this.errorFile = errorFile;
    setErrorFileIsSet(true);
    return this;
  }

  public void unsetErrorFile() {
    // Clears bit 8 and keeps the value.
    __isset_bit_vector.clear(__ERRORFILE_ISSET_ID);
  }

  /** Returns true if field errorFile is set (has been assigned a value) and false otherwise */
  public boolean isSetErrorFile() {
    return __isset_bit_vector.get(__ERRORFILE_ISSET_ID);
  }

  public void setErrorFileIsSet(boolean value) {
    __isset_bit_vector.set(__ERRORFILE_ISSET_ID, value);
  }

  public long getIgnorDir() {
    // Raw value regardless of the presence bit.
    return this.ignorDir;
  }

  public MSG_S2M_SyncAck setIgnorDir(long ignorDir) {
    // Sets bit 9, the highest of the ten bits, together with the value.
    this.ignorDir = ignorDir;
    setIgnorDirIsSet(true);
    return this;
  }

  public void unsetIgnorDir() {
    // Clears bit 9 and keeps the value.
    __isset_bit_vector.clear(__IGNORDIR_ISSET_ID);
  }

  /** Returns true if field ignorDir is set (has been assigned a value) and false otherwise */
  public boolean isSetIgnorDir() {
    return __isset_bit_vector.get(__IGNORDIR_ISSET_ID);
  }

  public void setIgnorDirIsSet(boolean value) {
    __isset_bit_vector.set(__IGNORDIR_ISSET_ID, value);
  }

  public void setFieldValue(_Fields field, Object value) {
    // Reflective setter: null routes to the field's unset method, otherwise the value is cast to
    // the field's boxed type and passed to its setter. A wrong boxed type fails with
    // ClassCastException, e.g. an Integer passed for RECEIVE_TIME cannot be cast to Long. A null
    // field argument makes the enum switch throw NullPointerException.
    switch (field) {
    case BNO:
      if (value == null) {
        unsetBno();
      } else {
        // The Integer is auto-unboxed and setBno also sets bit 0, so this path marks the field
        // present.
        setBno((Integer)value);
      }
      break;

    case OP_CODE:
      if (value == null) {
        unsetOpCode();
      } else {
        // No unboxing here; the enum value is stored as is.
        setOpCode((COPY_OP)value);
      }
      break;

    case SRC_HOST:
      if (value == null) {
        unsetSrcHost();
      } else {
        setSrcHost((Host)value);
      }
      break;

    case DISK_SRC:
      if (value == null) {
        unsetDiskSrc();
      } else {
        setDiskSrc((String)value);
      }
      break;

    case DEST_HOST:
      if (value == null) {
        unsetDestHost();
      } else {
        setDestHost((Host)value);
      }
      break;

    case DISK_DEST:
      if (value == null) {
        unsetDiskDest();
      } else {
        setDiskDest((String)value);
      }
      break;

    case SUCCESSFUL:
      if (value == null) {
        unsetSuccessful();
      } else {
        // A Boolean is required; a String such as "true" fails the cast.
        setSuccessful((Boolean)value);
      }
      break;

    case RECEIVE_TIME:
      if (value == null) {
        unsetReceiveTime();
      } else {
        // The cast needs a Long exactly; an Integer 5 throws ClassCastException even though its
        // value would fit.
        setReceiveTime((Long)value);
      }
      break;

    case START_TIME:
      if (value == null) {
        unsetStartTime();
      } else {
        setStartTime((Long)value);
      }
      break;

    case END_TIME:
      if (value == null) {
        unsetEndTime();
      } else {
        setEndTime((Long)value);
      }
      break;

    case SCAN_FILE:
      if (value == null) {
        unsetScanFile();
      } else {
        setScanFile((Long)value);
      }
      break;

    case SYNC_FILE:
      if (value == null) {
        unsetSyncFile();
      } else {
        setSyncFile((Long)value);
      }
      break;

    case SYNC_TRAFFIC:
      if (value == null) {
        unsetSyncTraffic();
      } else {
        setSyncTraffic((Long)value);
      }
      break;

    case ERROR_FILE:
      if (value == null) {
        unsetErrorFile();
      } else {
        setErrorFile((Long)value);
      }
      break;

    case IGNOR_DIR:
      if (value == null) {
        unsetIgnorDir();
      } else {
        setIgnorDir((Long)value);
      }
      break;

    }
  }

  public Object getFieldValue(_Fields field) {
    // Primitive values come back boxed and are returned even when unset, so getFieldValue(BNO) on
    // a fresh instance gives Integer 0, not null.
    switch (field) {
    case BNO:
      return Integer.valueOf(getBno());

    case OP_CODE:
      return getOpCode();

    case SRC_HOST:
      return getSrcHost();

    case DISK_SRC:
      return getDiskSrc();

    case DEST_HOST:
      return getDestHost();

    case DISK_DEST:
      return getDiskDest();

    case SUCCESSFUL:
      return Boolean.valueOf(isSuccessful());

    case RECEIVE_TIME:
      return Long.valueOf(getReceiveTime());

    case START_TIME:
      return Long.valueOf(getStartTime());

    case END_TIME:
      return Long.valueOf(getEndTime());

    case SCAN_FILE:
      return Long.valueOf(getScanFile());

    case SYNC_FILE:
      return Long.valueOf(getSyncFile());

    case SYNC_TRAFFIC:
      return Long.valueOf(getSyncTraffic());

    case ERROR_FILE:
      return Long.valueOf(getErrorFile());

    case IGNOR_DIR:
      return Long.valueOf(getIgnorDir());

    }
    // Only reached if a constant has no case above; all fifteen constants return before this
    // point.
    throw new IllegalStateException();
  }

  /** Returns true if field corresponding to fieldID is set (has been assigned a value) and false otherwise */
  public boolean isSet(_Fields field) {
    // Unlike getFieldValue, a null field is rejected up front with IllegalArgumentException
    // instead of failing inside the switch.
    if (field == null) {
      throw new IllegalArgumentException();
    }

    switch (field) {
    case BNO:
      return isSetBno();
    case OP_CODE:
      return isSetOpCode();
    case SRC_HOST:
      return isSetSrcHost();
    case DISK_SRC:
      return isSetDiskSrc();
    case DEST_HOST:
      return isSetDestHost();
    case DISK_DEST:
      return isSetDiskDest();
    case SUCCESSFUL:
      return isSetSuccessful();
    case RECEIVE_TIME:
      return isSetReceiveTime();
    case START_TIME:
      return isSetStartTime();
    case END_TIME:
      return isSetEndTime();
    case SCAN_FILE:
      return isSetScanFile();
    case SYNC_FILE:
      return isSetSyncFile();
    case SYNC_TRAFFIC:
      return isSetSyncTraffic();
    case ERROR_FILE:
      return isSetErrorFile();
    case IGNOR_DIR:
      return isSetIgnorDir();
    }
    throw new IllegalStateException();
  }

  @Override
  public boolean equals(Object that) {
    // Typed check first, then delegates to the overload below; any other type, including null,
    // compares unequal.
    if (that == null)
      return false;
    if (that instanceof MSG_S2M_SyncAck)
      return this.equals((MSG_S2M_SyncAck)that);
    return false;
  }

  /**
   * Field-by-field value equality in wire-id order; returns false at the first difference.
   */
  public boolean equals(MSG_S2M_SyncAck that) {
    if (that == null)
      return false;

    // Primitive fields are treated as always present, so bno is compared by value whatever its
    // isset bit says; two instances differing only in isset bits compare equal.
    boolean this_present_bno = true;
    boolean that_present_bno = true;
    if (this_present_bno || that_present_bno) {
      if (!(this_present_bno && that_present_bno))
        return false;
      if (this.bno != that.bno)
        return false;
    }

    boolean this_present_opCode = true && this.isSetOpCode();
    boolean that_present_opCode = true && that.isSetOpCode();
    // Object fields are equal when both are null or both non-null and equal: an opCode of null on
    // one side and a value on the other returns false at once.
    if (this_present_opCode || that_present_opCode) {
      if (!(this_present_opCode && that_present_opCode))
        return false;
      if (!this.opCode.equals(that.opCode))
        return false;
    }

    boolean this_present_srcHost = true && this.isSetSrcHost();
    boolean that_present_srcHost = true && that.isSetSrcHost();
    if (this_present_srcHost || that_present_srcHost) {
      if (!(this_present_srcHost && that_present_srcHost))
        return false;
      // Delegates to Host.equals, so two distinct Host objects with matching contents count as
      // equal.
      if (!this.srcHost.equals(that.srcHost))
        return false;
    }

    boolean this_present_diskSrc = true && this.isSetDiskSrc();
    boolean that_present_diskSrc = true && that.isSetDiskSrc();
    if (this_present_diskSrc || that_present_diskSrc) {
      if (!(this_present_diskSrc && that_present_diskSrc))
        return false;
      if (!this.diskSrc.equals(that.diskSrc))
        return false;
    }

    boolean this_present_destHost = true && this.isSetDestHost();
    boolean that_present_destHost = true && that.isSetDestHost();
    if (this_present_destHost || that_present_destHost) {
      if (!(this_present_destHost && that_present_destHost))
        return false;
      if (!this.destHost.equals(that.destHost))
        return false;
    }

    boolean this_present_diskDest = true && this.isSetDiskDest();
    boolean that_present_diskDest = true && that.isSetDiskDest();
    if (this_present_diskDest || that_present_diskDest) {
      if (!(this_present_diskDest && that_present_diskDest))
        return false;
      if (!this.diskDest.equals(that.diskDest))
        return false;
    }

    // Same always-present rule as bno; all remaining primitive fields are compared by raw value.
    boolean this_present_successful = true;
    boolean that_present_successful = true;
    if (this_present_successful || that_present_successful) {
      if (!(this_present_successful && that_present_successful))
        return false;
      if (this.successful != that.successful)
        return false;
    }

    boolean this_present_receiveTime = true;
    boolean that_present_receiveTime = true;
    if (this_present_receiveTime || that_present_receiveTime) {
      if (!(this_present_receiveTime && that_present_receiveTime))
        return false;
      if (this.receiveTime != that.receiveTime)
        return false;
    }

    boolean this_present_startTime = true;
    boolean that_present_startTime = true;
    if (this_present_startTime || that_present_startTime) {
      if (!(this_present_startTime && that_present_startTime))
        return false;
      if (this.startTime != that.startTime)
        return false;
    }

    boolean this_present_endTime = true;
    boolean that_present_endTime = true;
    if (this_present_endTime || that_present_endTime) {
      if (!(this_present_endTime && that_present_endTime))
        return false;
      if (this.endTime != that.endTime)
        return false;
    }

    boolean this_present_scanFile = true;
    boolean that_present_scanFile = true;
    if (this_present_scanFile || that_present_scanFile) {
      if (!(this_present_scanFile && that_present_scanFile))
        return false;
      if (this.scanFile != that.scanFile)
        return false;
    }

    boolean this_present_syncFile = true;
    boolean that_present_syncFile = true;
    if (this_present_syncFile || that_present_syncFile) {
      if (!(this_present_syncFile && that_present_syncFile))
        return false;
      if (this.syncFile != that.syncFile)
        return false;
    }

    boolean this_present_syncTraffic = true;
    boolean that_present_syncTraffic = true;
    if (this_present_syncTraffic || that_present_syncTraffic) {
      if (!(this_present_syncTraffic && that_present_syncTraffic))
        return false;
      if (this.syncTraffic != that.syncTraffic)
        return false;
    }

    boolean this_present_errorFile = true;
    boolean that_present_errorFile = true;
    if (this_present_errorFile || that_present_errorFile) {
      if (!(this_present_errorFile && that_present_errorFile))
        return false;
      if (this.errorFile != that.errorFile)
        return false;
    }

    boolean this_present_ignorDir = true;
    boolean that_present_ignorDir = true;
    if (this_present_ignorDir || that_present_ignorDir) {
      if (!(this_present_ignorDir && that_present_ignorDir))
        return false;
      if (this.ignorDir != that.ignorDir)
        return false;
    }

    return true;
  }

  @Override
  public int hashCode() {
    return 0;
  }

  @Override
  public int compareTo(MSG_S2M_SyncAck other) {
    // Instances of different classes are ordered by class name before any field is looked at.
    if (!getClass().equals(other.getClass())) {
      return getClass().getName().compareTo(other.getClass().getName());
    }

    // Fields are compared in wire-id order, and the first non-zero result decides the ordering.
    int lastComparison = 0;
    MSG_S2M_SyncAck typedOther = (MSG_S2M_SyncAck)other;

    // Unset sorts before set: if this has bno unset and the other has it set, Boolean false
    // compared with true gives a negative result, so this sorts first. Here, unlike equals, the
    // isset bits matter.
    lastComparison = Boolean.valueOf(isSetBno()).compareTo(typedOther.isSetBno());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetBno()) {
      // Values are compared only when both sides have the field set; if neither has it set,
      // comparison moves on to the next field.
      lastComparison = TBaseHelper.compareTo(this.bno, typedOther.bno);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    // For object fields the presence test is non-null, so a null opCode sorts before any non-null
    // one.
    lastComparison = Boolean.valueOf(isSetOpCode()).compareTo(typedOther.isSetOpCode());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetOpCode()) {
      lastComparison = TBaseHelper.compareTo(this.opCode, typedOther.opCode);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetSrcHost()).compareTo(typedOther.isSetSrcHost());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetSrcHost()) {
      // Relies on Host being comparable through TBaseHelper; only reached when both srcHost values
      // are non-null.
      lastComparison = TBaseHelper.compareTo(this.srcHost, typedOther.srcHost);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetDiskSrc()).compareTo(typedOther.isSetDiskSrc());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetDiskSrc()) {
      // String comparison here is lexicographic, so "b" sorts after "a".
      lastComparison = TBaseHelper.compareTo(this.diskSrc, typedOther.diskSrc);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetDestHost()).compareTo(typedOther.isSetDestHost());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetDestHost()) {
      lastComparison = TBaseHelper.compareTo(this.destHost, typedOther.destHost);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetDiskDest()).compareTo(typedOther.isSetDiskDest());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetDiskDest()) {
      lastComparison = TBaseHelper.compareTo(this.diskDest, typedOther.diskDest);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetSuccessful()).compareTo(typedOther.isSetSuccessful());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetSuccessful()) {
      // Booleans compare false before true once both are marked set.
      lastComparison = TBaseHelper.compareTo(this.successful, typedOther.successful);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetReceiveTime()).compareTo(typedOther.isSetReceiveTime());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetReceiveTime()) {
      lastComparison = TBaseHelper.compareTo(this.receiveTime, typedOther.receiveTime);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetStartTime()).compareTo(typedOther.isSetStartTime());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetStartTime()) {
      lastComparison = TBaseHelper.compareTo(this.startTime, typedOther.startTime);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetEndTime()).compareTo(typedOther.isSetEndTime());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetEndTime()) {
      lastComparison = TBaseHelper.compareTo(this.endTime, typedOther.endTime);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetScanFile()).compareTo(typedOther.isSetScanFile());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetScanFile()) {
      lastComparison = TBaseHelper.compareTo(this.scanFile, typedOther.scanFile);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetSyncFile()).compareTo(typedOther.isSetSyncFile());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetSyncFile()) {
      lastComparison = TBaseHelper.compareTo(this.syncFile, typedOther.syncFile);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetSyncTraffic()).compareTo(typedOther.isSetSyncTraffic());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetSyncTraffic()) {
      lastComparison = TBaseHelper.compareTo(this.syncTraffic, typedOther.syncTraffic);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetErrorFile()).compareTo(typedOther.isSetErrorFile());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetErrorFile()) {
      lastComparison = TBaseHelper.compareTo(this.errorFile, typedOther.errorFile);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetIgnorDir()).compareTo(typedOther.isSetIgnorDir());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetIgnorDir()) {
      lastComparison = TBaseHelper.compareTo(this.ignorDir, typedOther.ignorDir);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    // Zero means every field matched in both presence and value.
    return 0;
  }

  public _Fields fieldForId(int fieldId) {
    // Returns null for unknown ids rather than throwing.
    return _Fields.findByThriftId(fieldId);
  }

  /**
   * Reads fields until the STOP marker and dispatches on the numeric id. A known id with an
   * unexpected wire type is skipped, which leaves that field's previous value and bit untouched,
   * and unknown ids are skipped so that extra fields from peers do not break decoding. The object
   * is not cleared first, so fields missing from the stream keep whatever they held before.
   */
  public void read(TProtocol iprot) throws TException {
    org.apache.thrift.protocol.TField field;
    iprot.readStructBegin();
    while (true)
    {
      field = iprot.readFieldBegin();
      // STOP ends the struct; it is the marker write emits through writeFieldStop.
      if (field.type == org.apache.thrift.protocol.TType.STOP) { 
        break;
      }
      switch (field.id) {
        case 1: // BNO
          // The type check guards against a peer that encodes the same id with a different type;
          // reading with the wrong reader would desynchronise the stream.
          if (field.type == org.apache.thrift.protocol.TType.I32) {
            this.bno = iprot.readI32();
            // Marking the bit right after reading the value is what lets isSetBno and compareTo
            // see a decoded bno as present.
            setBnoIsSet(true);
          } else { 
            TProtocolUtil.skip(iprot, field.type);
          }
          break;
        case 2: // OP_CODE
          if (field.type == org.apache.thrift.protocol.TType.I32) {
            // The wire carries the enum's integer value, which is converted back to a constant
            // through COPY_OP.findByValue.
            this.opCode = COPY_OP.findByValue(iprot.readI32());
          } else { 
            TProtocolUtil.skip(iprot, field.type);
          }
          break;
        case 3: // SRC_HOST
          if (field.type == org.apache.thrift.protocol.TType.STRUCT) {
            // A new Host is allocated for each read and fills itself from the nested struct,
            // replacing any earlier reference instead of mutating it.
            this.srcHost = new Host();
            this.srcHost.read(iprot);
          } else { 
            TProtocolUtil.skip(iprot, field.type);
          }
          break;
        case 4: // DISK_SRC
          if (field.type == org.apache.thrift.protocol.TType.STRING) {
            // Strings carry no presence bit; a non-null result is what marks diskSrc present.
            this.diskSrc = iprot.readString();
          } else { 
            TProtocolUtil.skip(iprot, field.type);
          }
          break;
        case 5: // DEST_HOST
          if (field.type == org.apache.thrift.protocol.TType.STRUCT) {
            this.destHost = new Host();
            this.destHost.read(iprot);
          } else { 
            TProtocolUtil.skip(iprot, field.type);
          }
          break;
        case 6: // DISK_DEST
          if (field.type == org.apache.thrift.protocol.TType.STRING) {
            this.diskDest = iprot.readString();
          } else { 
            TProtocolUtil.skip(iprot, field.type);
          }
          break;
        case 7: // SUCCESSFUL
          if (field.type == org.apache.thrift.protocol.TType.BOOL) {
            this.successful = iprot.readBool();
            setSuccessfulIsSet(true);
          } else { 
            TProtocolUtil.skip(iprot, field.type);
          }
          break;
        case 8: // RECEIVE_TIME
          if (field.type == org.apache.thrift.protocol.TType.I64) {
            this.receiveTime = iprot.readI64();
            setReceiveTimeIsSet(true);
          } else { 
            TProtocolUtil.skip(iprot, field.type);
          }
          break;
        case 9: // START_TIME
          if (field.type == org.apache.thrift.protocol.TType.I64) {
            this.startTime = iprot.readI64();
            setStartTimeIsSet(true);
          } else { 
            TProtocolUtil.skip(iprot, field.type);
          }
          break;
        case 10: // END_TIME
          if (field.type == org.apache.thrift.protocol.TType.I64) {
            this.endTime = iprot.readI64();
            setEndTimeIsSet(true);
          } else { 
            TProtocolUtil.skip(iprot, field.type);
          }
          break;
        case 11: // SCAN_FILE
          if (field.type == org.apache.thrift.protocol.TType.I64) {
            this.scanFile = iprot.readI64();
            setScanFileIsSet(true);
          } else { 
            TProtocolUtil.skip(iprot, field.type);
          }
          break;
        case 12: // SYNC_FILE
          if (field.type == org.apache.thrift.protocol.TType.I64) {
            this.syncFile = iprot.readI64();
            setSyncFileIsSet(true);
          } else { 
            TProtocolUtil.skip(iprot, field.type);
          }
          break;
        case 13: // SYNC_TRAFFIC
          if (field.type == org.apache.thrift.protocol.TType.I64) {
            this.syncTraffic = iprot.readI64();
            setSyncTrafficIsSet(true);
          } else { 
            TProtocolUtil.skip(iprot, field.type);
          }
          break;
        case 14: // ERROR_FILE
          if (field.type == org.apache.thrift.protocol.TType.I64) {
            this.errorFile = iprot.readI64();
            setErrorFileIsSet(true);
          } else { 
            TProtocolUtil.skip(iprot, field.type);
          }
          break;
        case 15: // IGNOR_DIR
          if (field.type == org.apache.thrift.protocol.TType.I64) {
            this.ignorDir = iprot.readI64();
            setIgnorDirIsSet(true);
          } else { 
            TProtocolUtil.skip(iprot, field.type);
          }
          break;
        default:
          // Unknown ids are consumed with skip so the loop stays aligned on the next field header.
          TProtocolUtil.skip(iprot, field.type);
      }
      // Called for every field, including skipped ones, to balance readFieldBegin.
      iprot.readFieldEnd();
    }
    iprot.readStructEnd();

    validate();
  }

  /**
   * Writes fields in ascending id order. The ten primitive fields are always written, even when
   * unset, so a receiver's read marks them all present; the five object fields are omitted when
   * null and then stay unset on the receiver.
   */
  public void write(TProtocol oprot) throws TException {
    validate();

    oprot.writeStructBegin(STRUCT_DESC);
    oprot.writeFieldBegin(BNO_FIELD_DESC);
    // Emitted unconditionally: unsetBno does not stop bno from going on the wire.
    oprot.writeI32(this.bno);
    oprot.writeFieldEnd();
    if (this.opCode != null) {
      oprot.writeFieldBegin(OP_CODE_FIELD_DESC);
      // The enum goes on the wire as its integer value, mirroring COPY_OP.findByValue in read.
      oprot.writeI32(this.opCode.getValue());
      oprot.writeFieldEnd();
    }
    if (this.srcHost != null) {
      oprot.writeFieldBegin(SRC_HOST_FIELD_DESC);
      // The nested Host writes its own struct begin, fields and stop inside this field.
      this.srcHost.write(oprot);
      oprot.writeFieldEnd();
    }
    if (this.diskSrc != null) {
      oprot.writeFieldBegin(DISK_SRC_FIELD_DESC);
      oprot.writeString(this.diskSrc);
      oprot.writeFieldEnd();
    }
    if (this.destHost != null) {
      oprot.writeFieldBegin(DEST_HOST_FIELD_DESC);
      this.destHost.write(oprot);
      oprot.writeFieldEnd();
    }
    if (this.diskDest != null) {
      oprot.writeFieldBegin(DISK_DEST_FIELD_DESC);
      oprot.writeString(this.diskDest);
      oprot.writeFieldEnd();
    }
    oprot.writeFieldBegin(SUCCESSFUL_FIELD_DESC);
    oprot.writeBool(this.successful);
    oprot.writeFieldEnd();
    oprot.writeFieldBegin(RECEIVE_TIME_FIELD_DESC);
    oprot.writeI64(this.receiveTime);
    oprot.writeFieldEnd();
    oprot.writeFieldBegin(START_TIME_FIELD_DESC);
    oprot.writeI64(this.startTime);
    oprot.writeFieldEnd();
    oprot.writeFieldBegin(END_TIME_FIELD_DESC);
    oprot.writeI64(this.endTime);
    oprot.writeFieldEnd();
    oprot.writeFieldBegin(SCAN_FILE_FIELD_DESC);
    oprot.writeI64(this.scanFile);
    oprot.writeFieldEnd();
    oprot.writeFieldBegin(SYNC_FILE_FIELD_DESC);
    oprot.writeI64(this.syncFile);
    oprot.writeFieldEnd();
    oprot.writeFieldBegin(SYNC_TRAFFIC_FIELD_DESC);
    oprot.writeI64(this.syncTraffic);
    oprot.writeFieldEnd();
    oprot.writeFieldBegin(ERROR_FILE_FIELD_DESC);
    oprot.writeI64(this.errorFile);
    oprot.writeFieldEnd();
    oprot.writeFieldBegin(IGNOR_DIR_FIELD_DESC);
    oprot.writeI64(this.ignorDir);
    oprot.writeFieldEnd();
    // The stop marker is what ends the while loop in read on the receiving side.
    oprot.writeFieldStop();
    oprot.writeStructEnd();
  }

  @Override
  public String toString() {
    // Lists every field in id order as name:value, with null objects printed as "null", e.g.
    // "MSG_S2M_SyncAck(bno:3, opCode:null, srcHost:null, ...)". Unset primitives print their raw
    // value, so a fresh instance shows zeros and false.
    StringBuilder sb = new StringBuilder("MSG_S2M_SyncAck(");
    boolean first = true;

    sb.append("bno:");
    sb.append(this.bno);
    first = false;
    // first is always false by this point, so every field after bno gets a ", " separator.
    if (!first) sb.append(", ");
    sb.append("opCode:");
    if (this.opCode == null) {
      sb.append("null");
    } else {
      sb.append(this.opCode);
    }
    first = false;
    if (!first) sb.append(", ");
    sb.append("srcHost:");
    if (this.srcHost == null) {
      sb.append("null");
    } else {
      sb.append(this.srcHost);
    }
    first = false;
    if (!first) sb.append(", ");
    sb.append("diskSrc:");
    if (this.diskSrc == null) {
      sb.append("null");
    } else {
      sb.append(this.diskSrc);
    }
    first = false;
    if (!first) sb.append(", ");
    sb.append("destHost:");
    if (this.destHost == null) {
      sb.append("null");
    } else {
      sb.append(this.destHost);
    }
    first = false;
    if (!first) sb.append(", ");
    sb.append("diskDest:");
    if (this.diskDest == null) {
      sb.append("null");
    } else {
      sb.append(this.diskDest);
    }
    first = false;
    if (!first) sb.append(", ");
    sb.append("successful:");
    sb.append(this.successful);
    first = false;
    if (!first) sb.append(", ");
    sb.append("receiveTime:");
    sb.append(this.receiveTime);
    first = false;
    if (!first) sb.append(", ");
    sb.append("startTime:");
    sb.append(this.startTime);
    first = false;
    if (!first) sb.append(", ");
    sb.append("endTime:");
    sb.append(this.endTime);
    first = false;
    if (!first) sb.append(", ");
    sb.append("scanFile:");
    sb.append(this.scanFile);
    first = false;
    if (!first) sb.append(", ");
    sb.append("syncFile:");
    sb.append(this.syncFile);
    first = false;
    if (!first) sb.append(", ");
    sb.append("syncTraffic:");
    sb.append(this.syncTraffic);
    first = false;
    if (!first) sb.append(", ");
    sb.append("errorFile:");
    sb.append(this.errorFile);
    first = false;
    if (!first) sb.append(", ");
    sb.append("ignorDir:");
    sb.append(this.ignorDir);
    first = false;
    // The closing parenthesis pairs with the one opened in the StringBuilder's initial text.
    sb.append(")");
    return sb.toString();
  }

  public void validate() throws TException {
  }

  /**
   * Java serialization stores the compact-protocol encoding produced by write in place of the
   * default field dump; a TException is wrapped in an IOException so it fits the serialization
   * signature.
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
      // Decoding has to use the same compact protocol that writeObject used, or the bytes would be
      // misread; read then sets the isset bits again for every field it finds.
      read(new TCompactProtocol(new TIOStreamTransport(in)));
    } catch (TException te) {
      // Wraps the protocol failure so callers of ObjectInputStream see a standard IOException with
      // the TException as its cause.
      throw new java.io.IOException(te);
    }
  }

}
