/*
 * Holds one storage node's record as a Thrift struct: a name, a nested SNStatus, a long lastBeat,
 * an isAlive flag and two ints, snWeight and kernalNumber. read and write move it through any
 * TProtocol using the field ids in the TField descriptors and the _Fields enum, which also
 * registers per-field metadata for generic Thrift code. Presence is tracked in two ways: the two
 * object fields count as set when non-null, while the four primitives each have a bit in a shared
 * BitSet that the setters, unset methods, clear and read keep up to date. Java serialization is
 * routed through the same write and read calls using the compact protocol, so both paths produce
 * the same field layout.
 */
package com.netease.backend.sdfs.rpc;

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
import org.apache.thrift.meta_data.StructMetaData;
import org.apache.thrift.protocol.TCompactProtocol;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolUtil;
import org.apache.thrift.protocol.TStruct;
import org.apache.thrift.protocol.TType;
import org.apache.thrift.transport.TIOStreamTransport;

/**
 * The fields are public, so callers can assign them directly. Doing so for a primitive does not
 * touch its isset bit, whereas the setX methods do.
 */
public class StorageNodeMeta implements TBase<StorageNodeMeta, StorageNodeMeta._Fields>, Serializable, Cloneable {
  private static final TStruct STRUCT_DESC = new TStruct("StorageNodeMeta");

  /**
   * The short id in each descriptor is the tag written on the wire, and the switch in read matches
   * on the same numbers. Changing an id here must also change _Fields, the read switch and
   * whatever reads the data on the other end.
   */
  private static final TField SN_NAME_FIELD_DESC = new TField("snName", TType.STRING, (short)1);
  private static final TField SN_STATUS_FIELD_DESC = new TField("snStatus", TType.STRUCT, (short)3);
  private static final TField LAST_BEAT_FIELD_DESC = new TField("lastBeat", TType.I64, (short)4);
  private static final TField IS_ALIVE_FIELD_DESC = new TField("isAlive", TType.BOOL, (short)5);
  private static final TField SN_WEIGHT_FIELD_DESC = new TField("snWeight", TType.I32, (short)6);
  private static final TField KERNAL_NUMBER_FIELD_DESC = new TField("kernalNumber", TType.I32, (short)7);

  /**
   * A null snName or snStatus means that field is unset; isSetSnName, isSetSnStatus and write all
   * test for null directly.
   */
  public String snName;
  public SNStatus snStatus;
  public long lastBeat;
  public boolean isAlive;
  public int snWeight;
  public int kernalNumber;

  /** The set of fields this struct contains, along with convenience methods for finding and manipulating them. */
  public enum _Fields implements TFieldIdEnum {
    /**
     * The ids run 1 and then 3 through 7, with no field using id 2, so any lookup or incoming
     * field with id 2 is treated as unknown.
     */
    SN_NAME((short)1, "snName"),
    SN_STATUS((short)3, "snStatus"),
    LAST_BEAT((short)4, "lastBeat"),
    IS_ALIVE((short)5, "isAlive"),
    SN_WEIGHT((short)6, "snWeight"),
    KERNAL_NUMBER((short)7, "kernalNumber");

    /**
     * Filled once in the static block from each constant's getFieldName, so findByName("snName")
     * yields SN_NAME; the lookup is case-sensitive and any other string yields null.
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
      // For example, findByThriftId(2) falls to the default branch and returns null, as does any
      // negative or larger id.
      switch(fieldId) {
        case 1: // SN_NAME
          return SN_NAME;
        case 3: // SN_STATUS
          return SN_STATUS;
        case 4: // LAST_BEAT
          return LAST_BEAT;
        case 5: // IS_ALIVE
          return IS_ALIVE;
        case 6: // SN_WEIGHT
          return SN_WEIGHT;
        case 7: // KERNAL_NUMBER
          return KERNAL_NUMBER;
        default:
          return null;
      }
    }

    /**
     * Find the _Fields constant that matches fieldId, throwing an exception
     * if it is not found.
     */
    public static _Fields findByThriftIdOrThrow(int fieldId) {
      // Turns the null from findByThriftId into an exception, so id 2 gives
      // IllegalArgumentException with the message "Field 2 doesn't exist!".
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
  private static final int __LASTBEAT_ISSET_ID = 0;
  private static final int __ISALIVE_ISSET_ID = 1;
  private static final int __SNWEIGHT_ISSET_ID = 2;
  private static final int __KERNALNUMBER_ISSET_ID = 3;
  /**
   * Bits 0 to 3 belong to lastBeat, isAlive, snWeight and kernalNumber, the only fields that
   * cannot use null to signal absence.
   */
  private BitSet __isset_bit_vector = new BitSet(4);

  public static final Map<_Fields, FieldMetaData> metaDataMap;
  static {
    // Every field is declared with DEFAULT requirement, which agrees with validate performing no
    // checks.
    Map<_Fields, FieldMetaData> tmpMap = new EnumMap<_Fields, FieldMetaData>(_Fields.class);
    tmpMap.put(_Fields.SN_NAME, new FieldMetaData("snName", TFieldRequirementType.DEFAULT, 
        new FieldValueMetaData(TType.STRING)));
    tmpMap.put(_Fields.SN_STATUS, new FieldMetaData("snStatus", TFieldRequirementType.DEFAULT, 
        new StructMetaData(TType.STRUCT, SNStatus.class)));
    tmpMap.put(_Fields.LAST_BEAT, new FieldMetaData("lastBeat", TFieldRequirementType.DEFAULT, 
        new FieldValueMetaData(TType.I64)));
    tmpMap.put(_Fields.IS_ALIVE, new FieldMetaData("isAlive", TFieldRequirementType.DEFAULT, 
        new FieldValueMetaData(TType.BOOL)));
    tmpMap.put(_Fields.SN_WEIGHT, new FieldMetaData("snWeight", TFieldRequirementType.DEFAULT, 
        new FieldValueMetaData(TType.I32)));
    tmpMap.put(_Fields.KERNAL_NUMBER, new FieldMetaData("kernalNumber", TFieldRequirementType.DEFAULT, 
        new FieldValueMetaData(TType.I32)));
    // The finished map is wrapped as unmodifiable and then registered against this class in
    // FieldMetaData's shared registry, so reflective Thrift code can find it by class alone.
    metaDataMap = Collections.unmodifiableMap(tmpMap);
    FieldMetaData.addStructMetaDataMap(StorageNodeMeta.class, metaDataMap);
  }

  /**
   * Object fields start null and primitives start at zero with no isset bits, so isSet reports
   * false for every field.
   */
  public StorageNodeMeta() {
  }

  public StorageNodeMeta(
    String snName,
    SNStatus snStatus,
    long lastBeat,
    boolean isAlive,
    int snWeight,
    int kernalNumber)
  {
    // Each primitive's bit is set even when the value passed is zero or false. snName and snStatus
    // count as set only if the arguments are non-null.
    this();
    this.snName = snName;
    this.snStatus = snStatus;
    this.lastBeat = lastBeat;
    setLastBeatIsSet(true);
    this.isAlive = isAlive;
    setIsAliveIsSet(true);
    this.snWeight = snWeight;
    setSnWeightIsSet(true);
    this.kernalNumber = kernalNumber;
    setKernalNumberIsSet(true);
  }

  /**
   * Performs a deep copy on <i>other</i>.
   */
  public StorageNodeMeta(StorageNodeMeta other) {
    // The isset bits are copied exactly by clearing and then OR-ing in the other object's bits, so
    // unset primitives stay unset in the copy.
    __isset_bit_vector.clear();
    __isset_bit_vector.or(other.__isset_bit_vector);
    if (other.isSetSnName()) {
      // The String is shared rather than copied, while snStatus below gets its own instance from
      // SNStatus's copy constructor, so changes to the copy's status do not reach the original.
      this.snName = other.snName;
    }
    if (other.isSetSnStatus()) {
      this.snStatus = new SNStatus(other.snStatus);
    }
    // Primitives are copied whatever their bits say, so a copy of an object whose lastBeat was
    // unset after being given 42 still holds 42.
    this.lastBeat = other.lastBeat;
    this.isAlive = other.isAlive;
    this.snWeight = other.snWeight;
    this.kernalNumber = other.kernalNumber;
  }

  public StorageNodeMeta deepCopy() {
    return new StorageNodeMeta(this);
  }

  @Override
  public void clear() {
    // Resets both the values and the bits, leaving the object in the same state as a freshly built
    // one.
    this.snName = null;
    this.snStatus = null;
    setLastBeatIsSet(false);
    this.lastBeat = 0;
    setIsAliveIsSet(false);
    this.isAlive = false;
    setSnWeightIsSet(false);
    this.snWeight = 0;
    setKernalNumberIsSet(false);
    this.kernalNumber = 0;
  }

  public String getSnName() {
    return this.snName;
  }

  public StorageNodeMeta setSnName(String snName) {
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

  /**
   * Passing true does nothing here, because presence of an object field comes only from a non-null
   * value; only false has an effect, which is to null the field.
   */
  public void setSnNameIsSet(boolean value) {
    if (!value) {
      this.snName = null;
    }
  }

  public SNStatus getSnStatus() {
    return this.snStatus;
  }

  public StorageNodeMeta setSnStatus(SNStatus snStatus) {
    this.snStatus = snStatus;
    return this;
  }

  public void unsetSnStatus() {
    this.snStatus = null;
  }

  /** Returns true if field snStatus is set (has been assigned a value) and false otherwise */
  public boolean isSetSnStatus() {
    return this.snStatus != null;
  }

  public void setSnStatusIsSet(boolean value) {
    if (!value) {
      this.snStatus = null;
    }
  }

  public long getLastBeat() {
    return this.lastBeat;
  }

  /**
   * The setters return this so calls can be chained, as in new
   * StorageNodeMeta().setLastBeat(10L).setSnWeight(3).
   */
  public StorageNodeMeta setLastBeat(long lastBeat) {
    this.lastBeat = lastBeat;
    setLastBeatIsSet(true);
    return this;
  }

  public void unsetLastBeat() {
    // Only the bit is cleared and the stored value is kept, so getLastBeat still returns it and
    // write still sends it.
    __isset_bit_vector.clear(__LASTBEAT_ISSET_ID);
  }

  /** Returns true if field lastBeat is set (has been assigned a value) and false otherwise */
  public boolean isSetLastBeat() {
    return __isset_bit_vector.get(__LASTBEAT_ISSET_ID);
  }

  public void setLastBeatIsSet(boolean value) {
    __isset_bit_vector.set(__LASTBEAT_ISSET_ID, value);
  }

  public boolean isIsAlive() {
    return this.isAlive;
  }

  public StorageNodeMeta setIsAlive(boolean isAlive) {
    this.isAlive = isAlive;
    setIsAliveIsSet(true);
    return this;
  }

  public void unsetIsAlive() {
    __isset_bit_vector.clear(__ISALIVE_ISSET_ID);
  }

  /** Returns true if field isAlive is set (has been assigned a value) and false otherwise */
  public boolean isSetIsAlive() {
    return __isset_bit_vector.get(__ISALIVE_ISSET_ID);
  }

  public void setIsAliveIsSet(boolean value) {
    __isset_bit_vector.set(__ISALIVE_ISSET_ID, value);
  }

  public int getSnWeight() {
    return this.snWeight;
  }

  public StorageNodeMeta setSnWeight(int snWeight) {
    this.snWeight = snWeight;
    setSnWeightIsSet(true);
    return this;
  }

  public void unsetSnWeight() {
    __isset_bit_vector.clear(__SNWEIGHT_ISSET_ID);
  }

  /** Returns true if field snWeight is set (has been assigned a value) and false otherwise */
  public boolean isSetSnWeight() {
    return __isset_bit_vector.get(__SNWEIGHT_ISSET_ID);
  }

  public void setSnWeightIsSet(boolean value) {
    __isset_bit_vector.set(__SNWEIGHT_ISSET_ID, value);
  }

  public int getKernalNumber() {
    return this.kernalNumber;
  }

  public StorageNodeMeta setKernalNumber(int kernalNumber) {
    this.kernalNumber = kernalNumber;
    setKernalNumberIsSet(true);
    return this;
  }

  public void unsetKernalNumber() {
    __isset_bit_vector.clear(__KERNALNUMBER_ISSET_ID);
  }

  /** Returns true if field kernalNumber is set (has been assigned a value) and false otherwise */
  public boolean isSetKernalNumber() {
    return __isset_bit_vector.get(__KERNALNUMBER_ISSET_ID);
  }

  public void setKernalNumberIsSet(boolean value) {
    __isset_bit_vector.set(__KERNALNUMBER_ISSET_ID, value);
  }

  /**
   * A null value unsets the field; anything else is cast to the field's boxed type. For example,
   * setFieldValue(SN_WEIGHT, 5) works through autoboxing to Integer, but passing a Long 5L for
   * SN_WEIGHT throws ClassCastException.
   */
  public void setFieldValue(_Fields field, Object value) {
    switch (field) {
    case SN_NAME:
      if (value == null) {
        unsetSnName();
      } else {
        setSnName((String)value);
      }
      break;

    case SN_STATUS:
      if (value == null) {
        unsetSnStatus();
      } else {
        setSnStatus((SNStatus)value);
      }
      break;

    case LAST_BEAT:
      if (value == null) {
        unsetLastBeat();
      } else {
        setLastBeat((Long)value);
      }
      break;

    case IS_ALIVE:
      if (value == null) {
        unsetIsAlive();
      } else {
        setIsAlive((Boolean)value);
      }
      break;

    case SN_WEIGHT:
      if (value == null) {
        unsetSnWeight();
      } else {
        setSnWeight((Integer)value);
      }
      break;

    case KERNAL_NUMBER:
      if (value == null) {
        unsetKernalNumber();
      } else {
        setKernalNumber((Integer)value);
      }
      break;

    }
  }

  /**
   * Primitives come back boxed and are returned even when their bit is clear. A null field makes
   * the enum switch throw NullPointerException before any case runs.
   */
  public Object getFieldValue(_Fields field) {
    switch (field) {
    case SN_NAME:
      return getSnName();

    case SN_STATUS:
      return getSnStatus();

    case LAST_BEAT:
      return getLastBeat();

    case IS_ALIVE:
      return isIsAlive();

    case SN_WEIGHT:
      return getSnWeight();

    case KERNAL_NUMBER:
      return getKernalNumber();

    }
    throw new IllegalStateException();
  }

  /** Returns true if field corresponding to fieldID is set (has been assigned a value) and false otherwise */
  public boolean isSet(_Fields field) {
    // Null is rejected explicitly here, unlike in getFieldValue and setFieldValue.
    if (field == null) {
      throw new IllegalArgumentException();
    }

    switch (field) {
    case SN_NAME:
      return isSetSnName();
    case SN_STATUS:
      return isSetSnStatus();
    case LAST_BEAT:
      return isSetLastBeat();
    case IS_ALIVE:
      return isSetIsAlive();
    case SN_WEIGHT:
      return isSetSnWeight();
    case KERNAL_NUMBER:
      return isSetKernalNumber();
    }
    throw new IllegalStateException();
  }

  @Override
  public boolean equals(Object that) {
    if (that == null)
      return false;
    // Anything that is not a StorageNodeMeta, including a subclass-unrelated object, compares
    // unequal; instances go to the typed overload below.
    if (that instanceof StorageNodeMeta)
      return this.equals((StorageNodeMeta)that);
    return false;
  }

  public boolean equals(StorageNodeMeta that) {
    if (that == null)
      return false;

    // Object fields match only if both are absent, or if both are present and equal by their own
    // equals.
    boolean this_present_snName = true && this.isSetSnName();
    boolean that_present_snName = true && that.isSetSnName();
    if (this_present_snName || that_present_snName) {
      if (!(this_present_snName && that_present_snName))
        return false;
      if (!this.snName.equals(that.snName))
        return false;
    }

    boolean this_present_snStatus = true && this.isSetSnStatus();
    boolean that_present_snStatus = true && that.isSetSnStatus();
    if (this_present_snStatus || that_present_snStatus) {
      if (!(this_present_snStatus && that_present_snStatus))
        return false;
      if (!this.snStatus.equals(that.snStatus))
        return false;
    }

    // For primitives, presence is forced to true, so only the values are compared and the isset
    // bits are ignored. An object that never had snWeight set equals one with setSnWeight(0)
    // applied, provided the other fields match.
    boolean this_present_lastBeat = true;
    boolean that_present_lastBeat = true;
    if (this_present_lastBeat || that_present_lastBeat) {
      if (!(this_present_lastBeat && that_present_lastBeat))
        return false;
      if (this.lastBeat != that.lastBeat)
        return false;
    }

    boolean this_present_isAlive = true;
    boolean that_present_isAlive = true;
    if (this_present_isAlive || that_present_isAlive) {
      if (!(this_present_isAlive && that_present_isAlive))
        return false;
      if (this.isAlive != that.isAlive)
        return false;
    }

    boolean this_present_snWeight = true;
    boolean that_present_snWeight = true;
    if (this_present_snWeight || that_present_snWeight) {
      if (!(this_present_snWeight && that_present_snWeight))
        return false;
      if (this.snWeight != that.snWeight)
        return false;
    }

    boolean this_present_kernalNumber = true;
    boolean that_present_kernalNumber = true;
    if (this_present_kernalNumber || that_present_kernalNumber) {
      if (!(this_present_kernalNumber && that_present_kernalNumber))
        return false;
      if (this.kernalNumber != that.kernalNumber)
        return false;
    }

    return true;
  }

  @Override
  public int hashCode() {
    return 0;
  }

  /**
   * Fields are compared in declaration order and the first difference decides. Within each field,
   * unset sorts before set, because Boolean false is less than true, and after that the values are
   * compared.
   */
  public int compareTo(StorageNodeMeta other) {
    if (!getClass().equals(other.getClass())) {
      return getClass().getName().compareTo(other.getClass().getName());
    }

    int lastComparison = 0;
    StorageNodeMeta typedOther = (StorageNodeMeta)other;

    // Example: if this object has snName "a" and the other has no snName,
    // Boolean.TRUE.compareTo(false) returns 1, so this object sorts after the other whatever the
    // later fields hold.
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
    lastComparison = Boolean.valueOf(isSetSnStatus()).compareTo(typedOther.isSetSnStatus());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetSnStatus()) {
      lastComparison = TBaseHelper.compareTo(this.snStatus, typedOther.snStatus);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetLastBeat()).compareTo(typedOther.isSetLastBeat());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetLastBeat()) {
      lastComparison = TBaseHelper.compareTo(this.lastBeat, typedOther.lastBeat);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetIsAlive()).compareTo(typedOther.isSetIsAlive());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetIsAlive()) {
      lastComparison = TBaseHelper.compareTo(this.isAlive, typedOther.isAlive);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetSnWeight()).compareTo(typedOther.isSetSnWeight());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetSnWeight()) {
      lastComparison = TBaseHelper.compareTo(this.snWeight, typedOther.snWeight);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetKernalNumber()).compareTo(typedOther.isSetKernalNumber());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetKernalNumber()) {
      lastComparison = TBaseHelper.compareTo(this.kernalNumber, typedOther.kernalNumber);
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
   * Reads fields until a STOP marker appears, and fields may arrive in any order. Read does not
   * clear the object first, so a field missing from the input keeps whatever value and bit the
   * object already had.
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
      // A field is accepted only when both its id and its wire type match. A known id with the
      // wrong type, or an unknown id such as 2, is skipped with TProtocolUtil.skip so the stream
      // stays aligned for the next field.
      switch (field.id) {
        case 1: // SN_NAME
          if (field.type == TType.STRING) {
            this.snName = iprot.readString();
          } else { 
            TProtocolUtil.skip(iprot, field.type);
          }
          break;
        case 3: // SN_STATUS
          if (field.type == TType.STRUCT) {
            // A fresh SNStatus is created and reads its own nested struct from the same protocol,
            // consuming everything up to its own STOP before control returns here.
            this.snStatus = new SNStatus();
            this.snStatus.read(iprot);
          } else { 
            TProtocolUtil.skip(iprot, field.type);
          }
          break;
        case 4: // LAST_BEAT
          if (field.type == TType.I64) {
            this.lastBeat = iprot.readI64();
            // Setting the bit right after the value is what lets isSetLastBeat and compareTo tell
            // a received zero apart from a field that never arrived.
            setLastBeatIsSet(true);
          } else { 
            TProtocolUtil.skip(iprot, field.type);
          }
          break;
        case 5: // IS_ALIVE
          if (field.type == TType.BOOL) {
            this.isAlive = iprot.readBool();
            setIsAliveIsSet(true);
          } else { 
            TProtocolUtil.skip(iprot, field.type);
          }
          break;
        case 6: // SN_WEIGHT
          if (field.type == TType.I32) {
            this.snWeight = iprot.readI32();
            setSnWeightIsSet(true);
          } else { 
            TProtocolUtil.skip(iprot, field.type);
          }
          break;
        case 7: // KERNAL_NUMBER
          if (field.type == TType.I32) {
            this.kernalNumber = iprot.readI32();
            setKernalNumberIsSet(true);
          } else { 
            TProtocolUtil.skip(iprot, field.type);
          }
          break;
        default:
          TProtocolUtil.skip(iprot, field.type);
          break;
      }
      iprot.readFieldEnd();
    }
    iprot.readStructEnd();

    // validate is empty, so the object is accepted even if no fields arrived at all.
    validate();
  }

  public void write(TProtocol oprot) throws TException {
    // Validation runs before anything is written, so any check later added to validate would stop
    // a partly written struct from reaching the protocol.
    validate();

    oprot.writeStructBegin(STRUCT_DESC);
    // Object fields are written only when non-null. Primitives below are always written, even with
    // their bits clear, so after a round trip the reader has all four primitive bits set.
    if (this.snName != null) {
      oprot.writeFieldBegin(SN_NAME_FIELD_DESC);
      oprot.writeString(this.snName);
      oprot.writeFieldEnd();
    }
    if (this.snStatus != null) {
      oprot.writeFieldBegin(SN_STATUS_FIELD_DESC);
      this.snStatus.write(oprot);
      oprot.writeFieldEnd();
    }
    oprot.writeFieldBegin(LAST_BEAT_FIELD_DESC);
    oprot.writeI64(this.lastBeat);
    oprot.writeFieldEnd();
    oprot.writeFieldBegin(IS_ALIVE_FIELD_DESC);
    oprot.writeBool(this.isAlive);
    oprot.writeFieldEnd();
    oprot.writeFieldBegin(SN_WEIGHT_FIELD_DESC);
    oprot.writeI32(this.snWeight);
    oprot.writeFieldEnd();
    oprot.writeFieldBegin(KERNAL_NUMBER_FIELD_DESC);
    oprot.writeI32(this.kernalNumber);
    oprot.writeFieldEnd();
    // The stop marker is what ends the while loop in read; without it a reader would go on
    // consuming the next bytes as fields.
    oprot.writeFieldStop();
    oprot.writeStructEnd();
  }

  @Override
  public String toString() {
    // Prints all six fields every time, with no check of isset bits, so an unset primitive shows
    // its stored value, for example snWeight:0.
    StringBuilder sb = new StringBuilder("StorageNodeMeta(");
    boolean first = true;

    sb.append("snName:");
    if (this.snName == null) {
      sb.append("null");
    } else {
      sb.append(this.snName);
    }
    first = false;
    if (!first) sb.append(", ");
    sb.append("snStatus:");
    if (this.snStatus == null) {
      sb.append("null");
    } else {
      sb.append(this.snStatus);
    }
    first = false;
    if (!first) sb.append(", ");
    sb.append("lastBeat:");
    sb.append(this.lastBeat);
    first = false;
    if (!first) sb.append(", ");
    sb.append("isAlive:");
    sb.append(this.isAlive);
    first = false;
    if (!first) sb.append(", ");
    sb.append("snWeight:");
    sb.append(this.snWeight);
    first = false;
    if (!first) sb.append(", ");
    sb.append("kernalNumber:");
    sb.append(this.kernalNumber);
    first = false;
    sb.append(")");
    return sb.toString();
  }

  public void validate() throws TException {
  }

  /**
   * Java serialization writes the struct in Thrift compact encoding straight into the object
   * stream, with any TException wrapped in an IOException so it fits the serialization contract.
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
      // field initializers don't run on deserialization, so the bit vector is created here
      __isset_bit_vector = new BitSet(1);
      // The small initial BitSet is enough because BitSet grows as read sets bits 2 and 3. Object
      // fields are already null at this point, so read starts from an empty state.
      read(new TCompactProtocol(new TIOStreamTransport(in)));
    } catch (TException te) {
      throw new IOException(te);
    }
  }

}
