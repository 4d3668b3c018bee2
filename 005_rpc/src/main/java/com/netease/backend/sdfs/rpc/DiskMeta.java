/*
 * Holds one disk record as a Thrift struct: several strings, a pair id, state and stage enums, two
 * long counters and a list of ints. read decodes the struct from a TProtocol and write encodes it.
 * The _Fields enum ties each wire id to a name, and the generic setFieldValue, getFieldValue and
 * isSet dispatch through it. For reference fields, null means unset; the three primitive fields
 * keep their set flags in a shared BitSet. Java serialization is routed through the same read and
 * write calls, using the compact protocol.
 */
package com.netease.backend.sdfs.rpc;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.Collections;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.thrift.TBase;
import org.apache.thrift.TBaseHelper;
import org.apache.thrift.TException;
import org.apache.thrift.TFieldIdEnum;
import org.apache.thrift.TFieldRequirementType;
import org.apache.thrift.meta_data.EnumMetaData;
import org.apache.thrift.meta_data.FieldMetaData;
import org.apache.thrift.meta_data.FieldValueMetaData;
import org.apache.thrift.meta_data.ListMetaData;
import org.apache.thrift.protocol.TCompactProtocol;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TList;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolUtil;
import org.apache.thrift.protocol.TStruct;
import org.apache.thrift.protocol.TType;
import org.apache.thrift.transport.TIOStreamTransport;

/**
 * Implements TBase so Thrift can read, write, copy and compare the struct generically; compareTo
 * below gives it a total order field by field.
 */
public class DiskMeta implements TBase<DiskMeta, DiskMeta._Fields>, Serializable, Cloneable {
  /**
   * Struct header that write passes to writeStructBegin before any field.
   */
  private static final TStruct STRUCT_DESC = new TStruct("DiskMeta");

  /**
   * Each descriptor pairs a wire name, type and id. write emits these, and the id and type checks
   * in read must match them, or a value written by one side is skipped by the other.
   */
  private static final TField DISK_NAME_FIELD_DESC = new TField("diskName", TType.STRING, (short)1);
  private static final TField SN_NAME_FIELD_DESC = new TField("snName", TType.STRING, (short)2);
  private static final TField DISK_PAIR_ID_FIELD_DESC = new TField("diskPairID", TType.I32, (short)3);
  private static final TField DEV_NAME_FIELD_DESC = new TField("devName", TType.STRING, (short)4);
  private static final TField LOCAL_PATH_FIELD_DESC = new TField("localPath", TType.STRING, (short)5);
  private static final TField SERIAL_NUM_FIELD_DESC = new TField("serialNum", TType.STRING, (short)6);
  private static final TField STATE_FIELD_DESC = new TField("state", TType.I32, (short)7);
  private static final TField STAGE_FIELD_DESC = new TField("stage", TType.I32, (short)8);
  private static final TField DISK_STORAGE_CAPACITY_FIELD_DESC = new TField("diskStorageCapacity", TType.I64, (short)9);
  private static final TField DISK_STORAGE_REMAIN_FIELD_DESC = new TField("diskStorageRemain", TType.I64, (short)10);
  private static final TField BNOS_FIELD_DESC = new TField("bnos", TType.LIST, (short)11);

  /**
   * Fields are public and may be assigned directly; for reference fields that also changes isSet
   * results, because null is the only unset marker.
   */
  public String diskName;
  public String snName;
  /**
   * A primitive cannot be null, so its set state lives in bit 0 of __isset_bit_vector; assigning
   * this field directly does not update that bit.
   */
  public int diskPairID;
  public String devName;
  public String localPath;
  public String serialNum;
  /**
   * 
   * @see DISK_STATE
   */
  public DISK_STATE state;
  /**
   * 
   * @see DISK_STAGE
   */
  public DISK_STAGE stage;
  /**
   * Set state is bit 1 of __isset_bit_vector; like diskPairID, direct assignment leaves the bit
   * untouched.
   */
  public long diskStorageCapacity;
  /**
   * Set state is bit 2 of __isset_bit_vector.
   */
  public long diskStorageRemain;
  /**
   * Null means unset, while an empty list counts as set and is written as a zero-length list.
   */
  public List<Integer> bnos;

  /** The set of fields this struct contains, along with convenience methods for finding and manipulating them. */
  public enum _Fields implements TFieldIdEnum {
    DISK_NAME((short)1, "diskName"),
    SN_NAME((short)2, "snName"),
    DISK_PAIR_ID((short)3, "diskPairID"),
    DEV_NAME((short)4, "devName"),
    LOCAL_PATH((short)5, "localPath"),
    SERIAL_NUM((short)6, "serialNum"),
    /**
     * 
     * @see DISK_STATE
     */
    STATE((short)7, "state"),
    /**
     * 
     * @see DISK_STAGE
     */
    STAGE((short)8, "stage"),
    DISK_STORAGE_CAPACITY((short)9, "diskStorageCapacity"),
    DISK_STORAGE_REMAIN((short)10, "diskStorageRemain"),
    BNOS((short)11, "bnos");

    /**
     * Filled once at class initialization from every constant, keyed by its wire name.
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
      switch(fieldId) {
        case 1: // DISK_NAME
          return DISK_NAME;
        case 2: // SN_NAME
          return SN_NAME;
        case 3: // DISK_PAIR_ID
          return DISK_PAIR_ID;
        case 4: // DEV_NAME
          return DEV_NAME;
        case 5: // LOCAL_PATH
          return LOCAL_PATH;
        case 6: // SERIAL_NUM
          return SERIAL_NUM;
        case 7: // STATE
          return STATE;
        case 8: // STAGE
          return STAGE;
        case 9: // DISK_STORAGE_CAPACITY
          return DISK_STORAGE_CAPACITY;
        case 10: // DISK_STORAGE_REMAIN
          return DISK_STORAGE_REMAIN;
        case 11: // BNOS
          return BNOS;
        default:
          return null;
      }
    }

    /**
     * Find the _Fields constant that matches fieldId, throwing an exception
     * if it is not found.
     */
    public static _Fields findByThriftIdOrThrow(int fieldId) {
      // For example, id 12 yields null here and so throws "Field 12 doesn't exist!".
      _Fields fields = findByThriftId(fieldId);
      if (fields == null) throw new IllegalArgumentException("Field " + fieldId + " doesn't exist!");
      return fields;
    }

    /**
     * Find the _Fields constant that matches name, or null if its not found.
     */
    public static _Fields findByName(String name) {
      // Exact, case-sensitive match on the wire name, such as "diskPairID"; an unknown name
      // returns null.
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
  private static final int __DISKSTORAGECAPACITY_ISSET_ID = 1;
  private static final int __DISKSTORAGEREMAIN_ISSET_ID = 2;
  /**
   * Every bit starts false, so a new object reports all three primitives unset even though they
   * hold 0.
   */
  private BitSet __isset_bit_vector = new BitSet(3);

  public static final Map<_Fields, FieldMetaData> metaDataMap;
  static {
    // EnumMap keeps entries in _Fields declaration order.
    Map<_Fields, FieldMetaData> tmpMap = new EnumMap<_Fields, FieldMetaData>(_Fields.class);
    tmpMap.put(_Fields.DISK_NAME, new FieldMetaData("diskName", TFieldRequirementType.DEFAULT, 
        new FieldValueMetaData(TType.STRING)));
    tmpMap.put(_Fields.SN_NAME, new FieldMetaData("snName", TFieldRequirementType.DEFAULT, 
        new FieldValueMetaData(TType.STRING)));
    tmpMap.put(_Fields.DISK_PAIR_ID, new FieldMetaData("diskPairID", TFieldRequirementType.DEFAULT, 
        new FieldValueMetaData(TType.I32)));
    tmpMap.put(_Fields.DEV_NAME, new FieldMetaData("devName", TFieldRequirementType.DEFAULT, 
        new FieldValueMetaData(TType.STRING)));
    tmpMap.put(_Fields.LOCAL_PATH, new FieldMetaData("localPath", TFieldRequirementType.DEFAULT, 
        new FieldValueMetaData(TType.STRING)));
    tmpMap.put(_Fields.SERIAL_NUM, new FieldMetaData("serialNum", TFieldRequirementType.DEFAULT, 
        new FieldValueMetaData(TType.STRING)));
    tmpMap.put(_Fields.STATE, new FieldMetaData("state", TFieldRequirementType.DEFAULT, 
        new EnumMetaData(TType.ENUM, DISK_STATE.class)));
    tmpMap.put(_Fields.STAGE, new FieldMetaData("stage", TFieldRequirementType.DEFAULT, 
        new EnumMetaData(TType.ENUM, DISK_STAGE.class)));
    tmpMap.put(_Fields.DISK_STORAGE_CAPACITY, new FieldMetaData("diskStorageCapacity", TFieldRequirementType.DEFAULT, 
        new FieldValueMetaData(TType.I64)));
    tmpMap.put(_Fields.DISK_STORAGE_REMAIN, new FieldMetaData("diskStorageRemain", TFieldRequirementType.DEFAULT, 
        new FieldValueMetaData(TType.I64)));
    // The list element is described as I32 under the typedef name "BucketidType".
    tmpMap.put(_Fields.BNOS, new FieldMetaData("bnos", TFieldRequirementType.DEFAULT, 
        new ListMetaData(TType.LIST, 
            new FieldValueMetaData(TType.I32, "BucketidType"))));
    // Published read-only so callers cannot change the shared metadata.
    metaDataMap = Collections.unmodifiableMap(tmpMap);
    // Registers the map with Thrift's global metadata registry, keyed by this class.
    FieldMetaData.addStructMetaDataMap(DiskMeta.class, metaDataMap);
  }

  /**
   * Reference fields start null and primitives start at 0 with their set bits false.
   */
  public DiskMeta() {
  }

  /**
   * Marks all three primitive fields set. Reference arguments are stored as given, so a null
   * argument leaves that field unset, and the bnos list is shared with the caller, not copied.
   */
  public DiskMeta(
      String diskName,
      String snName,
      int diskPairID,
      String devName,
      String localPath,
      String serialNum,
      DISK_STATE state,
      DISK_STAGE stage,
      long diskStorageCapacity,
      long diskStorageRemain,
      List<Integer> bnos)
  {
    this();
    this.diskName = diskName;
    this.snName = snName;
    this.diskPairID = diskPairID;
    setDiskPairIDIsSet(true);
    this.devName = devName;
    this.localPath = localPath;
    this.serialNum = serialNum;
    this.state = state;
    this.stage = stage;
    this.diskStorageCapacity = diskStorageCapacity;
    setDiskStorageCapacityIsSet(true);
    this.diskStorageRemain = diskStorageRemain;
    setDiskStorageRemainIsSet(true);
    this.bnos = bnos;
  }

  /**
   * Performs a deep copy on <i>other</i>.
   */
  public DiskMeta(DiskMeta other) {
    // Clear followed by OR makes this object's bits an exact copy of the other's.
    __isset_bit_vector.clear();
    __isset_bit_vector.or(other.__isset_bit_vector);
    if (other.isSetDiskName()) {
      this.diskName = other.diskName;
    }
    if (other.isSetSnName()) {
      this.snName = other.snName;
    }
    // Primitives are copied whatever their flags, because the flags were already copied above.
    this.diskPairID = other.diskPairID;
    if (other.isSetDevName()) {
      this.devName = other.devName;
    }
    if (other.isSetLocalPath()) {
      this.localPath = other.localPath;
    }
    if (other.isSetSerialNum()) {
      this.serialNum = other.serialNum;
    }
    if (other.isSetState()) {
      this.state = other.state;
    }
    if (other.isSetStage()) {
      this.stage = other.stage;
    }
    this.diskStorageCapacity = other.diskStorageCapacity;
    this.diskStorageRemain = other.diskStorageRemain;
    if (other.isSetBnos()) {
      // A fresh list keeps later edits to either object's list from showing in the other; Integer
      // elements are immutable, so sharing them is harmless.
      List<Integer> copiedBnos = new ArrayList<Integer>();
      for (Integer otherElement : other.bnos) {
        copiedBnos.add(otherElement);
      }
      this.bnos = copiedBnos;
    }
  }

  /**
   * Runs the copy constructor, so the same copying rules apply.
   */
  public DiskMeta deepCopy() {
    return new DiskMeta(this);
  }

  @Override
  public void clear() {
    // Returns every field to its default-constructed state: references null, primitives 0, set
    // bits false.
    this.diskName = null;
    this.snName = null;
    setDiskPairIDIsSet(false);
    this.diskPairID = 0;
    this.devName = null;
    this.localPath = null;
    this.serialNum = null;
    this.state = null;
    this.stage = null;
    setDiskStorageCapacityIsSet(false);
    this.diskStorageCapacity = 0;
    setDiskStorageRemainIsSet(false);
    this.diskStorageRemain = 0;
    this.bnos = null;
  }

  public String getDiskName() {
    return this.diskName;
  }

  /**
   * Setters return this so calls can be chained, e.g. new
   * DiskMeta().setDiskName(n).setDiskPairID(3).
   */
  public DiskMeta setDiskName(String diskName) {
    this.diskName = diskName;
    return this;
  }

  public void unsetDiskName() {
    this.diskName = null;
  }

  /** Returns true if field diskName is set (has been assigned a value) and false otherwise */
  public boolean isSetDiskName() {
    return this.diskName != null;
  }

  /**
   * For reference fields, passing true does nothing; only false has an effect, clearing the value.
   */
  public void setDiskNameIsSet(boolean value) {
    if (!value) {
      this.diskName = null;
    }
  }

  public String getSnName() {
    return this.snName;
  }

  public DiskMeta setSnName(String snName) {
    this.snName = snName;
    return this;
  }

  public void unsetSnName() {
    this.snName = null;
  }

  /** Returns true if field snName is set (has been assigned a value) and false otherwise */
  public boolean isSetSnName() {
    return this.snName != null;
  }

  public void setSnNameIsSet(boolean value) {
    if (!value) {
      this.snName = null;
    }
  }

  public int getDiskPairID() {
    return this.diskPairID;
  }

  /**
   * Sets the set bit together with the value, unlike direct assignment to the public field.
   */
  public DiskMeta setDiskPairID(int diskPairID) {
    this.diskPairID = diskPairID;
    setDiskPairIDIsSet(true);
    return this;
  }

  public void unsetDiskPairID() {
    // Clears only the flag: getDiskPairID still returns the old value, and write still emits it.
    __isset_bit_vector.clear(__DISKPAIRID_ISSET_ID);
  }

  /** Returns true if field diskPairID is set (has been assigned a value) and false otherwise */
  public boolean isSetDiskPairID() {
    return __isset_bit_vector.get(__DISKPAIRID_ISSET_ID);
  }

  public void setDiskPairIDIsSet(boolean value) {
    // Changes the flag without touching the stored value.
    __isset_bit_vector.set(__DISKPAIRID_ISSET_ID, value);
  }

  public String getDevName() {
    return this.devName;
  }

  public DiskMeta setDevName(String devName) {
    this.devName = devName;
    return this;
  }

  public void unsetDevName() {
    this.devName = null;
  }

  /** Returns true if field devName is set (has been assigned a value) and false otherwise */
  public boolean isSetDevName() {
    return this.devName != null;
  }

  public void setDevNameIsSet(boolean value) {
    if (!value) {
      this.devName = null;
    }
  }

  public String getLocalPath() {
    return this.localPath;
  }

  public DiskMeta setLocalPath(String localPath) {
    this.localPath = localPath;
    return this;
  }

  public void unsetLocalPath() {
    this.localPath = null;
  }

  /** Returns true if field localPath is set (has been assigned a value) and false otherwise */
  public boolean isSetLocalPath() {
    return this.localPath != null;
  }

  public void setLocalPathIsSet(boolean value) {
    if (!value) {
      this.localPath = null;
    }
  }

  public String getSerialNum() {
    return this.serialNum;
  }

  public DiskMeta setSerialNum(String serialNum) {
    this.serialNum = serialNum;
    return this;
  }

  public void unsetSerialNum() {
    this.serialNum = null;
  }

  /** Returns true if field serialNum is set (has been assigned a value) and false otherwise */
  public boolean isSetSerialNum() {
    return this.serialNum != null;
  }

  public void setSerialNumIsSet(boolean value) {
    if (!value) {
      this.serialNum = null;
    }
  }

  /**
   * 
   * @see DISK_STATE
   */
  public DISK_STATE getState() {
    return this.state;
  }

  /**
   * 
   * @see DISK_STATE
   */
  public DiskMeta setState(DISK_STATE state) {
    this.state = state;
    return this;
  }

  public void unsetState() {
    this.state = null;
  }

  /** Returns true if field state is set (has been assigned a value) and false otherwise */
  public boolean isSetState() {
    return this.state != null;
  }

  public void setStateIsSet(boolean value) {
    if (!value) {
      this.state = null;
    }
  }

  /**
   * 
   * @see DISK_STAGE
   */
  public DISK_STAGE getStage() {
    return this.stage;
  }

  /**
   * 
   * @see DISK_STAGE
   */
  public DiskMeta setStage(DISK_STAGE stage) {
    this.stage = stage;
    return this;
  }

  public void unsetStage() {
    this.stage = null;
  }

  /** Returns true if field stage is set (has been assigned a value) and false otherwise */
  public boolean isSetStage() {
    return this.stage != null;
  }

  public void setStageIsSet(boolean value) {
    if (!value) {
      this.stage = null;
    }
  }

  public long getDiskStorageCapacity() {
    return this.diskStorageCapacity;
  }

  public DiskMeta setDiskStorageCapacity(long diskStorageCapacity) {
    this.diskStorageCapacity = diskStorageCapacity;
    // Marks bit 1 so compareTo and isSet treat the value as present.
    setDiskStorageCapacityIsSet(true);
    return this;
  }

  public void unsetDiskStorageCapacity() {
    // Like unsetDiskPairID, this leaves the stored number in place.
    __isset_bit_vector.clear(__DISKSTORAGECAPACITY_ISSET_ID);
  }

  /** Returns true if field diskStorageCapacity is set (has been assigned a value) and false otherwise */
  public boolean isSetDiskStorageCapacity() {
    return __isset_bit_vector.get(__DISKSTORAGECAPACITY_ISSET_ID);
  }

  public void setDiskStorageCapacityIsSet(boolean value) {
    __isset_bit_vector.set(__DISKSTORAGECAPACITY_ISSET_ID, value);
  }

  public long getDiskStorageRemain() {
    return this.diskStorageRemain;
  }

  public DiskMeta setDiskStorageRemain(long diskStorageRemain) {
    this.diskStorageRemain = diskStorageRemain;
    // Marks bit 2 so compareTo and isSet treat the value as present.
    setDiskStorageRemainIsSet(true);
    return this;
  }

  public void unsetDiskStorageRemain() {
    __isset_bit_vector.clear(__DISKSTORAGEREMAIN_ISSET_ID);
  }

  /** Returns true if field diskStorageRemain is set (has been assigned a value) and false otherwise */
  public boolean isSetDiskStorageRemain() {
    return __isset_bit_vector.get(__DISKSTORAGEREMAIN_ISSET_ID);
  }

  public void setDiskStorageRemainIsSet(boolean value) {
    __isset_bit_vector.set(__DISKSTORAGEREMAIN_ISSET_ID, value);
  }

  public int getBnosSize() {
    // Returns 0 for both an unset list and an empty one, so size alone cannot tell them apart.
    return (this.bnos == null) ? 0 : this.bnos.size();
  }

  public Iterator<Integer> getBnosIterator() {
    // Returns null, not an empty iterator, when the list is unset, so callers must check before
    // iterating.
    return (this.bnos == null) ? null : this.bnos.iterator();
  }

  public void addToBnos(int elem) {
    // Creates the list on first use, so adding an element also makes the field count as set.
    if (this.bnos == null) {
      this.bnos = new ArrayList<Integer>();
    }
    this.bnos.add(elem);
  }

  public List<Integer> getBnos() {
    return this.bnos;
  }

  public DiskMeta setBnos(List<Integer> bnos) {
    // Stores the caller's list reference, so later changes the caller makes to that list show up
    // here.
    this.bnos = bnos;
    return this;
  }

  public void unsetBnos() {
    this.bnos = null;
  }

  /** Returns true if field bnos is set (has been assigned a value) and false otherwise */
  public boolean isSetBnos() {
    return this.bnos != null;
  }

  public void setBnosIsSet(boolean value) {
    if (!value) {
      this.bnos = null;
    }
  }

  @SuppressWarnings("unchecked")
  public void setFieldValue(_Fields field, Object value) {
    switch (field) {
    case DISK_NAME:
      if (value == null) {
        unsetDiskName();
      } else {
        setDiskName((String)value);
      }
      break;

    case SN_NAME:
      if (value == null) {
        unsetSnName();
      } else {
        setSnName((String)value);
      }
      break;

    case DISK_PAIR_ID:
      if (value == null) {
        unsetDiskPairID();
      } else {
        setDiskPairID((Integer)value);
      }
      break;

    case DEV_NAME:
      if (value == null) {
        unsetDevName();
      } else {
        setDevName((String)value);
      }
      break;

    case LOCAL_PATH:
      if (value == null) {
        unsetLocalPath();
      } else {
        setLocalPath((String)value);
      }
      break;

    case SERIAL_NUM:
      if (value == null) {
        unsetSerialNum();
      } else {
        setSerialNum((String)value);
      }
      break;

    case STATE:
      if (value == null) {
        unsetState();
      } else {
        setState((DISK_STATE)value);
      }
      break;

    case STAGE:
      if (value == null) {
        unsetStage();
      } else {
        setStage((DISK_STAGE)value);
      }
      break;

    case DISK_STORAGE_CAPACITY:
      if (value == null) {
        unsetDiskStorageCapacity();
      } else {
        setDiskStorageCapacity((Long)value);
      }
      break;

    case DISK_STORAGE_REMAIN:
      if (value == null) {
        unsetDiskStorageRemain();
      } else {
        setDiskStorageRemain((Long)value);
      }
      break;

    case BNOS:
      if (value == null) {
        unsetBnos();
      } else {
        setBnos((List<Integer>)value);
      }
      break;

    }
  }

  /**
   * Primitives are boxed and returned even when unset, in which case they read as 0. A null field
   * throws NullPointerException at the switch.
   */
  public Object getFieldValue(_Fields field) {
    switch (field) {
    case DISK_NAME:
      return getDiskName();

    case SN_NAME:
      return getSnName();

    case DISK_PAIR_ID:
      return Integer.valueOf(getDiskPairID());

    case DEV_NAME:
      return getDevName();

    case LOCAL_PATH:
      return getLocalPath();

    case SERIAL_NUM:
      return getSerialNum();

    case STATE:
      return getState();

    case STAGE:
      return getStage();

    case DISK_STORAGE_CAPACITY:
      return Long.valueOf(getDiskStorageCapacity());

    case DISK_STORAGE_REMAIN:
      return Long.valueOf(getDiskStorageRemain());

    case BNOS:
      return getBnos();

    }
    // Reached only when field matches no case above.
    throw new IllegalStateException();
  }

  /** Returns true if field corresponding to fieldID is set (has been assigned a value) and false otherwise */
  public boolean isSet(_Fields field) {
    // Checked before the switch so that null gives IllegalArgumentException, not
    // NullPointerException.
    if (field == null) {
      throw new IllegalArgumentException();
    }

    switch (field) {
    case DISK_NAME:
      return isSetDiskName();
    case SN_NAME:
      return isSetSnName();
    case DISK_PAIR_ID:
      return isSetDiskPairID();
    case DEV_NAME:
      return isSetDevName();
    case LOCAL_PATH:
      return isSetLocalPath();
    case SERIAL_NUM:
      return isSetSerialNum();
    case STATE:
      return isSetState();
    case STAGE:
      return isSetStage();
    case DISK_STORAGE_CAPACITY:
      return isSetDiskStorageCapacity();
    case DISK_STORAGE_REMAIN:
      return isSetDiskStorageRemain();
    case BNOS:
      return isSetBnos();
    }
    throw new IllegalStateException();
  }

  @Override
  public boolean equals(Object that) {
    // Any non-DiskMeta argument, including a subclass-unrelated type, compares unequal.
    if (that == null)
      return false;
    if (that instanceof DiskMeta)
      return this.equals((DiskMeta)that);
    return false;
  }

  /**
   * Reference fields match when both are unset, or both are set and equal. The three primitives
   * are compared by value alone with their set bits ignored, so a default object and one given
   * setDiskPairID(0) compare equal on that field.
   */
  public boolean equals(DiskMeta that) {
    if (that == null)
      return false;

    boolean this_present_diskName = true && this.isSetDiskName();
    boolean that_present_diskName = true && that.isSetDiskName();
    if (this_present_diskName || that_present_diskName) {
      if (!(this_present_diskName && that_present_diskName))
        return false;
      if (!this.diskName.equals(that.diskName))
        return false;
    }

    boolean this_present_snName = true && this.isSetSnName();
    boolean that_present_snName = true && that.isSetSnName();
    if (this_present_snName || that_present_snName) {
      if (!(this_present_snName && that_present_snName))
        return false;
      if (!this.snName.equals(that.snName))
        return false;
    }

    // Both flags are fixed true for primitives, so only the value comparison below can fail.
    boolean this_present_diskPairID = true;
    boolean that_present_diskPairID = true;
    if (this_present_diskPairID || that_present_diskPairID) {
      if (!(this_present_diskPairID && that_present_diskPairID))
        return false;
      if (this.diskPairID != that.diskPairID)
        return false;
    }

    boolean this_present_devName = true && this.isSetDevName();
    boolean that_present_devName = true && that.isSetDevName();
    if (this_present_devName || that_present_devName) {
      if (!(this_present_devName && that_present_devName))
        return false;
      if (!this.devName.equals(that.devName))
        return false;
    }

    boolean this_present_localPath = true && this.isSetLocalPath();
    boolean that_present_localPath = true && that.isSetLocalPath();
    if (this_present_localPath || that_present_localPath) {
      if (!(this_present_localPath && that_present_localPath))
        return false;
      if (!this.localPath.equals(that.localPath))
        return false;
    }

    boolean this_present_serialNum = true && this.isSetSerialNum();
    boolean that_present_serialNum = true && that.isSetSerialNum();
    if (this_present_serialNum || that_present_serialNum) {
      if (!(this_present_serialNum && that_present_serialNum))
        return false;
      if (!this.serialNum.equals(that.serialNum))
        return false;
    }

    boolean this_present_state = true && this.isSetState();
    boolean that_present_state = true && that.isSetState();
    if (this_present_state || that_present_state) {
      if (!(this_present_state && that_present_state))
        return false;
      if (!this.state.equals(that.state))
        return false;
    }

    boolean this_present_stage = true && this.isSetStage();
    boolean that_present_stage = true && that.isSetStage();
    if (this_present_stage || that_present_stage) {
      if (!(this_present_stage && that_present_stage))
        return false;
      if (!this.stage.equals(that.stage))
        return false;
    }

    boolean this_present_diskStorageCapacity = true;
    boolean that_present_diskStorageCapacity = true;
    if (this_present_diskStorageCapacity || that_present_diskStorageCapacity) {
      if (!(this_present_diskStorageCapacity && that_present_diskStorageCapacity))
        return false;
      if (this.diskStorageCapacity != that.diskStorageCapacity)
        return false;
    }

    boolean this_present_diskStorageRemain = true;
    boolean that_present_diskStorageRemain = true;
    if (this_present_diskStorageRemain || that_present_diskStorageRemain) {
      if (!(this_present_diskStorageRemain && that_present_diskStorageRemain))
        return false;
      if (this.diskStorageRemain != that.diskStorageRemain)
        return false;
    }

    boolean this_present_bnos = true && this.isSetBnos();
    boolean that_present_bnos = true && that.isSetBnos();
    if (this_present_bnos || that_present_bnos) {
      if (!(this_present_bnos && that_present_bnos))
        return false;
      // List.equals compares element by element in order, so [1,2] and [2,1] differ.
      if (!this.bnos.equals(that.bnos))
        return false;
    }

    return true;
  }

  @Override
  public int hashCode() {
    return 0;
  }

  /**
   * Compares fields in id order and returns at the first difference. For each field an unset value
   * sorts before a set one, since Boolean false is below true; for example, if this lacks diskName
   * and other has it, the result is negative.
   */
  public int compareTo(DiskMeta other) {
    // Objects of different runtime classes are ordered by class name, before any field is looked
    // at.
    if (!getClass().equals(other.getClass())) {
      return getClass().getName().compareTo(other.getClass().getName());
    }

    int lastComparison = 0;
    DiskMeta typedOther = (DiskMeta)other;

    lastComparison = Boolean.valueOf(isSetDiskName()).compareTo(typedOther.isSetDiskName());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetDiskName()) {
      lastComparison = TBaseHelper.compareTo(this.diskName, typedOther.diskName);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetSnName()).compareTo(typedOther.isSetSnName());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetSnName()) {
      lastComparison = TBaseHelper.compareTo(this.snName, typedOther.snName);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    // Unlike equals, the primitive fields are compared here only when their set bits agree and are
    // true.
    lastComparison = Boolean.valueOf(isSetDiskPairID()).compareTo(typedOther.isSetDiskPairID());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetDiskPairID()) {
      lastComparison = TBaseHelper.compareTo(this.diskPairID, typedOther.diskPairID);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetDevName()).compareTo(typedOther.isSetDevName());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetDevName()) {
      lastComparison = TBaseHelper.compareTo(this.devName, typedOther.devName);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetLocalPath()).compareTo(typedOther.isSetLocalPath());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetLocalPath()) {
      lastComparison = TBaseHelper.compareTo(this.localPath, typedOther.localPath);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetSerialNum()).compareTo(typedOther.isSetSerialNum());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetSerialNum()) {
      lastComparison = TBaseHelper.compareTo(this.serialNum, typedOther.serialNum);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetState()).compareTo(typedOther.isSetState());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetState()) {
      lastComparison = TBaseHelper.compareTo(this.state, typedOther.state);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetStage()).compareTo(typedOther.isSetStage());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetStage()) {
      lastComparison = TBaseHelper.compareTo(this.stage, typedOther.stage);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetDiskStorageCapacity()).compareTo(typedOther.isSetDiskStorageCapacity());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetDiskStorageCapacity()) {
      lastComparison = TBaseHelper.compareTo(this.diskStorageCapacity, typedOther.diskStorageCapacity);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetDiskStorageRemain()).compareTo(typedOther.isSetDiskStorageRemain());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetDiskStorageRemain()) {
      lastComparison = TBaseHelper.compareTo(this.diskStorageRemain, typedOther.diskStorageRemain);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetBnos()).compareTo(typedOther.isSetBnos());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetBnos()) {
      // Lists are compared with TBaseHelper, which takes length and element order into account.
      lastComparison = TBaseHelper.compareTo(this.bnos, typedOther.bnos);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    return 0;
  }

  public _Fields fieldForId(int fieldId) {
    // Unknown ids give null, as in findByThriftId.
    return _Fields.findByThriftId(fieldId);
  }

  /**
   * Reads fields until a STOP marker. Fields are not reset first, so any field missing from the
   * stream keeps its earlier value. An unknown id, or a known id with an unexpected type, is
   * skipped instead of failing, so data from a sender with extra fields still decodes.
   */
  public void read(TProtocol iprot) throws TException {
    TField field;
    iprot.readStructBegin();
    while (true)
    {
      field = iprot.readFieldBegin();
      // STOP ends the struct; write emits it as the last item.
      if (field.type == TType.STOP) { 
        break;
      }
      switch (field.id) {
        case 1: // DISK_NAME
          if (field.type == TType.STRING) {
            this.diskName = iprot.readString();
          } else { 
            TProtocolUtil.skip(iprot, field.type);
          }
          break;
        case 2: // SN_NAME
          if (field.type == TType.STRING) {
            this.snName = iprot.readString();
          } else { 
            TProtocolUtil.skip(iprot, field.type);
          }
          break;
        case 3: // DISK_PAIR_ID
          if (field.type == TType.I32) {
            this.diskPairID = iprot.readI32();
            // The set bit must be marked by hand because a primitive cannot show presence through
            // null.
            setDiskPairIDIsSet(true);
          } else { 
            TProtocolUtil.skip(iprot, field.type);
          }
          break;
        case 4: // DEV_NAME
          if (field.type == TType.STRING) {
            this.devName = iprot.readString();
          } else { 
            TProtocolUtil.skip(iprot, field.type);
          }
          break;
        case 5: // LOCAL_PATH
          if (field.type == TType.STRING) {
            this.localPath = iprot.readString();
          } else { 
            TProtocolUtil.skip(iprot, field.type);
          }
          break;
        case 6: // SERIAL_NUM
          if (field.type == TType.STRING) {
            this.serialNum = iprot.readString();
          } else { 
            TProtocolUtil.skip(iprot, field.type);
          }
          break;
        case 7: // STATE
          if (field.type == TType.I32) {
            // Converts the wire int to its enum constant with DISK_STATE's own lookup.
            this.state = DISK_STATE.findByValue(iprot.readI32());
          } else { 
            TProtocolUtil.skip(iprot, field.type);
          }
          break;
        case 8: // STAGE
          if (field.type == TType.I32) {
            // Converts the wire int with DISK_STAGE's lookup.
            this.stage = DISK_STAGE.findByValue(iprot.readI32());
          } else { 
            TProtocolUtil.skip(iprot, field.type);
          }
          break;
        case 9: // DISK_STORAGE_CAPACITY
          if (field.type == TType.I64) {
            this.diskStorageCapacity = iprot.readI64();
            setDiskStorageCapacityIsSet(true);
          } else { 
            TProtocolUtil.skip(iprot, field.type);
          }
          break;
        case 10: // DISK_STORAGE_REMAIN
          if (field.type == TType.I64) {
            this.diskStorageRemain = iprot.readI64();
            setDiskStorageRemainIsSet(true);
          } else { 
            TProtocolUtil.skip(iprot, field.type);
          }
          break;
        case 11: // BNOS
          if (field.type == TType.LIST) {
            {
              TList bnosList = iprot.readListBegin();
              // Replaces any existing list and presizes it to the count from the list header.
              this.bnos = new ArrayList<Integer>(bnosList.size);
              for (int i = 0; i < bnosList.size; ++i)
              {
                int elem;
                elem = iprot.readI32();
                this.bnos.add(elem);
              }
              iprot.readListEnd();
            }
          } else { 
            TProtocolUtil.skip(iprot, field.type);
          }
          break;
        default:
          // Skipping consumes the value whatever its type, keeping the stream aligned for the next
          // field header.
          TProtocolUtil.skip(iprot, field.type);
          break;
      }
      // Each field header read above must be closed before the next one is read.
      iprot.readFieldEnd();
    }
    iprot.readStructEnd();

    // Runs after the whole struct has been consumed.
    validate();
  }

  /**
   * Null reference fields are left out of the output. The three primitives are always written,
   * whatever their set bits, so an unset diskPairID goes out as its current value. Fields are
   * written in ascending id order.
   */
  public void write(TProtocol oprot) throws TException {
    validate();

    oprot.writeStructBegin(STRUCT_DESC);
    if (this.diskName != null) {
      oprot.writeFieldBegin(DISK_NAME_FIELD_DESC);
      oprot.writeString(this.diskName);
      oprot.writeFieldEnd();
    }
    if (this.snName != null) {
      oprot.writeFieldBegin(SN_NAME_FIELD_DESC);
      oprot.writeString(this.snName);
      oprot.writeFieldEnd();
    }
    oprot.writeFieldBegin(DISK_PAIR_ID_FIELD_DESC);
    oprot.writeI32(this.diskPairID);
    oprot.writeFieldEnd();
    if (this.devName != null) {
      oprot.writeFieldBegin(DEV_NAME_FIELD_DESC);
      oprot.writeString(this.devName);
      oprot.writeFieldEnd();
    }
    if (this.localPath != null) {
      oprot.writeFieldBegin(LOCAL_PATH_FIELD_DESC);
      oprot.writeString(this.localPath);
      oprot.writeFieldEnd();
    }
    if (this.serialNum != null) {
      oprot.writeFieldBegin(SERIAL_NUM_FIELD_DESC);
      oprot.writeString(this.serialNum);
      oprot.writeFieldEnd();
    }
    if (this.state != null) {
      oprot.writeFieldBegin(STATE_FIELD_DESC);
      // Sends the enum's int value, which read maps back through findByValue.
      oprot.writeI32(this.state.getValue());
      oprot.writeFieldEnd();
    }
    if (this.stage != null) {
      oprot.writeFieldBegin(STAGE_FIELD_DESC);
      oprot.writeI32(this.stage.getValue());
      oprot.writeFieldEnd();
    }
    oprot.writeFieldBegin(DISK_STORAGE_CAPACITY_FIELD_DESC);
    oprot.writeI64(this.diskStorageCapacity);
    oprot.writeFieldEnd();
    oprot.writeFieldBegin(DISK_STORAGE_REMAIN_FIELD_DESC);
    oprot.writeI64(this.diskStorageRemain);
    oprot.writeFieldEnd();
    if (this.bnos != null) {
      oprot.writeFieldBegin(BNOS_FIELD_DESC);
      {
        // Writes a header with element type and count before the elements. Each element is unboxed
        // to int, so a null element throws NullPointerException.
        oprot.writeListBegin(new TList(TType.I32, this.bnos.size()));
        for (int bno : this.bnos)
        {
          oprot.writeI32(bno);
        }
        oprot.writeListEnd();
      }
      oprot.writeFieldEnd();
    }
    // Ends the field sequence; read's loop stops when it sees this marker.
    oprot.writeFieldStop();
    oprot.writeStructEnd();
  }

  @Override
  public String toString() {
    // Prints every field in id order, e.g. "DiskMeta(diskName:null, snName:x, diskPairID:0, ...)".
    // Unset primitives print as 0, and the list prints through List.toString.
    StringBuilder sb = new StringBuilder("DiskMeta(");
    boolean first = true;

    sb.append("diskName:");
    if (this.diskName == null) {
      sb.append("null");
    } else {
      sb.append(this.diskName);
    }
    // first is already false after the first field, so every later field is preceded by ", ".
    first = false;
    if (!first) sb.append(", ");
    sb.append("snName:");
    if (this.snName == null) {
      sb.append("null");
    } else {
      sb.append(this.snName);
    }
    first = false;
    if (!first) sb.append(", ");
    sb.append("diskPairID:");
    sb.append(this.diskPairID);
    first = false;
    if (!first) sb.append(", ");
    sb.append("devName:");
    if (this.devName == null) {
      sb.append("null");
    } else {
      sb.append(this.devName);
    }
    first = false;
    if (!first) sb.append(", ");
    sb.append("localPath:");
    if (this.localPath == null) {
      sb.append("null");
    } else {
      sb.append(this.localPath);
    }
    first = false;
    if (!first) sb.append(", ");
    sb.append("serialNum:");
    if (this.serialNum == null) {
      sb.append("null");
    } else {
      sb.append(this.serialNum);
    }
    first = false;
    if (!first) sb.append(", ");
    sb.append("state:");
    if (this.state == null) {
      sb.append("null");
    } else {
      sb.append(this.state);
    }
    first = false;
    if (!first) sb.append(", ");
    sb.append("stage:");
    if (this.stage == null) {
      sb.append("null");
    } else {
      sb.append(this.stage);
    }
    first = false;
    if (!first) sb.append(", ");
    sb.append("diskStorageCapacity:");
    sb.append(this.diskStorageCapacity);
    first = false;
    if (!first) sb.append(", ");
    sb.append("diskStorageRemain:");
    sb.append(this.diskStorageRemain);
    first = false;
    if (!first) sb.append(", ");
    sb.append("bnos:");
    if (this.bnos == null) {
      sb.append("null");
    } else {
      sb.append(this.bnos);
    }
    first = false;
    sb.append(")");
    return sb.toString();
  }

  /**
   * Has no checks, so read and write accept any combination of set and unset fields.
   */
  public void validate() throws TException {
  }

  /**
   * Java serialization writes the compact-protocol encoding into the object stream; a TException
   * is wrapped in an IOException.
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
      // Java deserialization skips field initializers, so the isset bits must be created here.
      __isset_bit_vector = new BitSet(1);
      // Decodes with the same compact protocol that writeObject used, so both sides must agree on
      // it.
      read(new TCompactProtocol(new TIOStreamTransport(in)));
    } catch (TException te) {
      throw new IOException(te);
    }
  }

}
