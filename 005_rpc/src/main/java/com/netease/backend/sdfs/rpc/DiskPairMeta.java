/*
 * Holds one disk pair's record (an integer ID, two string lists of disks, a list of integer
 * buckets, a byte power index, a DISKPAIR_STATE value and an integer weight) and moves it through
 * a Thrift protocol. read and write walk the fields by their numeric IDs 1 to 7. Java
 * serialization goes through the same pair using the compact protocol. The three primitive fields
 * track "set" in a shared BitSet, while the lists and the state count as unset only when null. The
 * _Fields enum and metaDataMap let generic code reach any field by ID or name through
 * setFieldValue, getFieldValue and isSet.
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
 * Fields are public, so callers may assign them directly. A direct assignment to diskPairID,
 * powerIndex or weight does not touch its isset bit, so isSet and compareTo treat that field as
 * unset until the setter or setXIsSet(true) runs.
 */
public class DiskPairMeta implements TBase<DiskPairMeta, DiskPairMeta._Fields>, Serializable, Cloneable {
  private static final TStruct STRUCT_DESC = new TStruct("DiskPairMeta");

  /**
   * Each descriptor pairs a wire name with its Thrift type and numeric ID. write emits these IDs,
   * and read, findByThriftId and _Fields switch on the same numbers, so changing an ID here means
   * changing it in all of those places.
   */
  private static final TField DISK_PAIR_ID_FIELD_DESC = new TField("diskPairID", TType.I32, (short)1);
  private static final TField DISKS_FIELD_DESC = new TField("disks", TType.LIST, (short)2);
  private static final TField BACKUP_DISKS_FIELD_DESC = new TField("backupDisks", TType.LIST, (short)3);
  private static final TField BUCKETS_FIELD_DESC = new TField("buckets", TType.LIST, (short)4);
  private static final TField POWER_INDEX_FIELD_DESC = new TField("powerIndex", TType.BYTE, (short)5);
  private static final TField DISKPAIR_STATE_FIELD_DESC = new TField("diskpairState", TType.I32, (short)6);
  private static final TField WEIGHT_FIELD_DESC = new TField("weight", TType.I32, (short)7);

  /**
   * Primitive fields default to 0 and cannot hold null, so whether they were assigned is kept in
   * __isset_bit_vector instead.
   */
  public int diskPairID;
  /**
   * For disks, backupDisks, buckets and diskpairState, null is the only "unset" marker; an empty
   * list counts as set.
   */
  public List<String> disks;
  public List<String> backupDisks;
  public List<Integer> buckets;
  public byte powerIndex;
  /**
   * 
   * @see DISKPAIR_STATE
   */
  public DISKPAIR_STATE diskpairState;
  public int weight;

  /** The set of fields this struct contains, along with convenience methods for finding and manipulating them. */
  public enum _Fields implements TFieldIdEnum {
    /**
     * Each constant carries the same ID and wire name as the matching TField descriptor above, so
     * lookups by ID or name agree with what read and write use.
     */
    DISK_PAIR_ID((short)1, "diskPairID"),
    DISKS((short)2, "disks"),
    BACKUP_DISKS((short)3, "backupDisks"),
    BUCKETS((short)4, "buckets"),
    POWER_INDEX((short)5, "powerIndex"),
    /**
     * 
     * @see DISKPAIR_STATE
     */
    DISKPAIR_STATE((short)6, "diskpairState"),
    WEIGHT((short)7, "weight");

    /**
     * Filled once in the static block below, keyed by the wire names, so findByName matches
     * "diskPairID" but not the constant name "DISK_PAIR_ID".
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
      // Only IDs 1 through 7 map to a constant. Any other ID, including ones a newer peer might
      // send, yields null, and fieldForId passes that null on to its caller.
      switch(fieldId) {
        case 1: // DISK_PAIR_ID
          return DISK_PAIR_ID;
        case 2: // DISKS
          return DISKS;
        case 3: // BACKUP_DISKS
          return BACKUP_DISKS;
        case 4: // BUCKETS
          return BUCKETS;
        case 5: // POWER_INDEX
          return POWER_INDEX;
        case 6: // DISKPAIR_STATE
          return DISKPAIR_STATE;
        case 7: // WEIGHT
          return WEIGHT;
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
      // For example, findByThriftIdOrThrow(8) throws IllegalArgumentException with "Field 8
      // doesn't exist!".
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
   * Bit indices 0, 1 and 2 in __isset_bit_vector belong to diskPairID, powerIndex and weight; the
   * object-typed fields have no bit.
   */
  private static final int __POWERINDEX_ISSET_ID = 1;
  private static final int __WEIGHT_ISSET_ID = 2;
  /**
   * Sized for the three tracked primitives. The copy constructor copies it, clear and the unset
   * methods clear bits in it, and readObject replaces it.
   */
  private BitSet __isset_bit_vector = new BitSet(3);

  /**
   * Every entry uses the DEFAULT requirement type, so no field is required, which is why validate
   * has nothing to check. The map is wrapped unmodifiable, so it cannot change after class load.
   */
  public static final Map<_Fields, FieldMetaData> metaDataMap = Collections.unmodifiableMap(new EnumMap<_Fields, FieldMetaData>(_Fields.class) {{
    put(_Fields.DISK_PAIR_ID, new FieldMetaData("diskPairID", TFieldRequirementType.DEFAULT,
        new FieldValueMetaData(TType.I32)));
    put(_Fields.DISKS, new FieldMetaData("disks", TFieldRequirementType.DEFAULT,
        new ListMetaData(TType.LIST,
            new FieldValueMetaData(TType.STRING))));
    put(_Fields.BACKUP_DISKS, new FieldMetaData("backupDisks", TFieldRequirementType.DEFAULT,
        new ListMetaData(TType.LIST,
            new FieldValueMetaData(TType.STRING))));
    put(_Fields.BUCKETS, new FieldMetaData("buckets", TFieldRequirementType.DEFAULT,
        new ListMetaData(TType.LIST,
            new FieldValueMetaData(TType.I32, "BucketidType"))));
    put(_Fields.POWER_INDEX, new FieldMetaData("powerIndex", TFieldRequirementType.DEFAULT,
        new FieldValueMetaData(TType.BYTE)));
    put(_Fields.DISKPAIR_STATE, new FieldMetaData("diskpairState", TFieldRequirementType.DEFAULT,
        new EnumMetaData(TType.ENUM, DISKPAIR_STATE.class)));
    put(_Fields.WEIGHT, new FieldMetaData("weight", TFieldRequirementType.DEFAULT,
        new FieldValueMetaData(TType.I32)));
  }});

  static {
    // Registers the map in FieldMetaData's global registry under this class, so code holding only
    // the Class can look up its field layout.
    FieldMetaData.addStructMetaDataMap(DiskPairMeta.class, metaDataMap);
  }

  public DiskPairMeta() {
  }

  /**
   * Marks all three primitive bits set, even for values of 0. The list arguments are stored by
   * reference, not copied, so later changes to the caller's lists show up here, and passing null
   * leaves that field unset.
   */
  public DiskPairMeta(
    int diskPairID,
    List<String> disks,
    List<String> backupDisks,
    List<Integer> buckets,
    byte powerIndex,
    DISKPAIR_STATE diskpairState,
    int weight)
  {
    this();
    this.diskPairID = diskPairID;
    setDiskPairIDIsSet(true);
    this.disks = disks;
    this.backupDisks = backupDisks;
    this.buckets = buckets;
    this.powerIndex = powerIndex;
    setPowerIndexIsSet(true);
    this.diskpairState = diskpairState;
    this.weight = weight;
    setWeightIsSet(true);
  }

  /**
   * Performs a deep copy on <i>other</i>.
   */
  public DiskPairMeta(DiskPairMeta other) {
    // Clearing and then OR-ing copies exactly the source's isset bits, including bits for
    // primitives that hold 0.
    __isset_bit_vector.clear();
    __isset_bit_vector.or(other.__isset_bit_vector);
    this.diskPairID = other.diskPairID;
    if (other.isSetDisks()) {
      // A fresh list is built so that later adds or removes on either object do not affect the
      // other. The elements are immutable Strings and Integers, so sharing them keeps the copy
      // independent.
      List<String> __this__disks = new ArrayList<String>();
      for (String other_element : other.disks) {
        __this__disks.add(other_element);
      }
      this.disks = __this__disks;
    }
    if (other.isSetBackupDisks()) {
      List<String> __this__backupDisks = new ArrayList<String>();
      for (String other_element : other.backupDisks) {
        __this__backupDisks.add(other_element);
      }
      this.backupDisks = __this__backupDisks;
    }
    if (other.isSetBuckets()) {
      List<Integer> __this__buckets = new ArrayList<Integer>();
      for (Integer other_element : other.buckets) {
        __this__buckets.add(other_element);
      }
      this.buckets = __this__buckets;
    }
    this.powerIndex = other.powerIndex;
    if (other.isSetDiskpairState()) {
      // Enum constants are singletons, so assigning the reference is a full copy.
      this.diskpairState = other.diskpairState;
    }
    this.weight = other.weight;
  }

  public DiskPairMeta deepCopy() {
    return new DiskPairMeta(this);
  }

  @Override
  public void clear() {
    // Resets every field to its unset state: primitive bits off and values 0, object fields null.
    // An object after clear equals a freshly built one.
    setDiskPairIDIsSet(false);
    this.diskPairID = 0;
    this.disks = null;
    this.backupDisks = null;
    this.buckets = null;
    setPowerIndexIsSet(false);
    this.powerIndex = 0;
    this.diskpairState = null;
    setWeightIsSet(false);
    this.weight = 0;
  }

  public int getDiskPairID() {
    return this.diskPairID;
  }

  public DiskPairMeta setDiskPairID(int diskPairID) {
    this.diskPairID = diskPairID;
    setDiskPairIDIsSet(true);
    return this;
  }

  public void unsetDiskPairID() {
    // Clears only the flag and keeps the value. After setDiskPairID(5) and then unsetDiskPairID(),
    // getDiskPairID() still returns 5, isSetDiskPairID() is false, and write still sends 5 because
    // write ignores primitive flags.
    __isset_bit_vector.clear(__DISKPAIRID_ISSET_ID);
  }

  /** Returns true if field diskPairID is set (has been assigned a value) and false otherwise */
  public boolean isSetDiskPairID() {
    return __isset_bit_vector.get(__DISKPAIRID_ISSET_ID);
  }

  public void setDiskPairIDIsSet(boolean value) {
    __isset_bit_vector.set(__DISKPAIRID_ISSET_ID, value);
  }

  public int getDisksSize() {
    // An unset list reports size 0, the same as an empty one, although isSetDisks tells the two
    // apart.
    return (this.disks == null) ? 0 : this.disks.size();
  }

  public Iterator<String> getDisksIterator() {
    // Returns null rather than an empty iterator when the list is unset, so callers must check
    // before iterating.
    return (this.disks == null) ? null : this.disks.iterator();
  }

  public void addToDisks(String elem) {
    // Creates the list on first use, so adding to an unset field makes it set with one element.
    if (this.disks == null) {
      this.disks = new ArrayList<String>();
    }
    this.disks.add(elem);
  }

  public List<String> getDisks() {
    return this.disks;
  }

  /**
   * The list is kept by reference. Passing null has the same effect as unsetDisks.
   */
  public DiskPairMeta setDisks(List<String> disks) {
    this.disks = disks;
    return this;
  }

  public void unsetDisks() {
    this.disks = null;
  }

  /** Returns true if field disks is set (has been assigned a value) and false otherwise */
  public boolean isSetDisks() {
    return this.disks != null;
  }

  public void setDisksIsSet(boolean value) {
    // Only false has an effect. setDisksIsSet(true) cannot invent a value, so the field stays
    // unset until a list is assigned.
    if (!value) {
      this.disks = null;
    }
  }

  public int getBackupDisksSize() {
    return (this.backupDisks == null) ? 0 : this.backupDisks.size();
  }

  public Iterator<String> getBackupDisksIterator() {
    return (this.backupDisks == null) ? null : this.backupDisks.iterator();
  }

  public void addToBackupDisks(String elem) {
    if (this.backupDisks == null) {
      this.backupDisks = new ArrayList<String>();
    }
    this.backupDisks.add(elem);
  }

  public List<String> getBackupDisks() {
    return this.backupDisks;
  }

  public DiskPairMeta setBackupDisks(List<String> backupDisks) {
    this.backupDisks = backupDisks;
    return this;
  }

  public void unsetBackupDisks() {
    this.backupDisks = null;
  }

  /** Returns true if field backupDisks is set (has been assigned a value) and false otherwise */
  public boolean isSetBackupDisks() {
    return this.backupDisks != null;
  }

  public void setBackupDisksIsSet(boolean value) {
    if (!value) {
      this.backupDisks = null;
    }
  }

  public int getBucketsSize() {
    return (this.buckets == null) ? 0 : this.buckets.size();
  }

  public Iterator<Integer> getBucketsIterator() {
    return (this.buckets == null) ? null : this.buckets.iterator();
  }

  public void addToBuckets(int elem) {
    if (this.buckets == null) {
      this.buckets = new ArrayList<Integer>();
    }
    // The int is autoboxed to Integer on insertion; the list never holds null from this path.
    this.buckets.add(elem);
  }

  public List<Integer> getBuckets() {
    return this.buckets;
  }

  public DiskPairMeta setBuckets(List<Integer> buckets) {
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

  public void setBucketsIsSet(boolean value) {
    if (!value) {
      this.buckets = null;
    }
  }

  public byte getPowerIndex() {
    return this.powerIndex;
  }

  /**
   * Also marks the bit set, so compareTo and isSet now count the field as present even if
   * powerIndex is 0.
   */
  public DiskPairMeta setPowerIndex(byte powerIndex) {
    this.powerIndex = powerIndex;
    setPowerIndexIsSet(true);
    return this;
  }

  public void unsetPowerIndex() {
    __isset_bit_vector.clear(__POWERINDEX_ISSET_ID);
  }

  /** Returns true if field powerIndex is set (has been assigned a value) and false otherwise */
  public boolean isSetPowerIndex() {
    return __isset_bit_vector.get(__POWERINDEX_ISSET_ID);
  }

  public void setPowerIndexIsSet(boolean value) {
    __isset_bit_vector.set(__POWERINDEX_ISSET_ID, value);
  }

  /**
   * 
   * @see DISKPAIR_STATE
   */
  public DISKPAIR_STATE getDiskpairState() {
    return this.diskpairState;
  }

  /**
   * 
   * @see DISKPAIR_STATE
   */
  public DiskPairMeta setDiskpairState(DISKPAIR_STATE diskpairState) {
    this.diskpairState = diskpairState;
    return this;
  }

  public void unsetDiskpairState() {
    this.diskpairState = null;
  }

  /** Returns true if field diskpairState is set (has been assigned a value) and false otherwise */
  public boolean isSetDiskpairState() {
    return this.diskpairState != null;
  }

  public void setDiskpairStateIsSet(boolean value) {
    if (!value) {
      this.diskpairState = null;
    }
  }

  public int getWeight() {
    return this.weight;
  }

  public DiskPairMeta setWeight(int weight) {
    this.weight = weight;
    setWeightIsSet(true);
    return this;
  }

  public void unsetWeight() {
    __isset_bit_vector.clear(__WEIGHT_ISSET_ID);
  }

  /** Returns true if field weight is set (has been assigned a value) and false otherwise */
  public boolean isSetWeight() {
    return __isset_bit_vector.get(__WEIGHT_ISSET_ID);
  }

  public void setWeightIsSet(boolean value) {
    __isset_bit_vector.set(__WEIGHT_ISSET_ID, value);
  }

  /**
   * A null value unsets the field. Any other value is cast to the field's Java type, so a wrong
   * type throws ClassCastException; for example POWER_INDEX needs a Byte, and an Integer 3 fails.
   * Integer, Byte and enum values go through the typed setters, so their isset bits are set as a
   * side effect.
   */
  public void setFieldValue(_Fields field, Object value) {
    switch (field) {
    case DISK_PAIR_ID:
      if (value == null) {
        unsetDiskPairID();
      } else {
        setDiskPairID((Integer)value);
      }
      break;

    case DISKS:
      if (value == null) {
        unsetDisks();
      } else {
        setDisks((List<String>)value);
      }
      break;

    case BACKUP_DISKS:
      if (value == null) {
        unsetBackupDisks();
      } else {
        setBackupDisks((List<String>)value);
      }
      break;

    case BUCKETS:
      if (value == null) {
        unsetBuckets();
      } else {
        setBuckets((List<Integer>)value);
      }
      break;

    case POWER_INDEX:
      if (value == null) {
        unsetPowerIndex();
      } else {
        setPowerIndex((Byte)value);
      }
      break;

    case DISKPAIR_STATE:
      if (value == null) {
        unsetDiskpairState();
      } else {
        setDiskpairState((DISKPAIR_STATE)value);
      }
      break;

    case WEIGHT:
      if (value == null) {
        unsetWeight();
      } else {
        setWeight((Integer)value);
      }
      break;

    }
  }

  /**
   * Primitives are boxed and returned whatever their isset bit says, so an unset weight reads back
   * as 0. Unset list or state fields read back as null.
   */
  public Object getFieldValue(_Fields field) {
    switch (field) {
    case DISK_PAIR_ID:
      return Integer.valueOf(getDiskPairID());

    case DISKS:
      return getDisks();

    case BACKUP_DISKS:
      return getBackupDisks();

    case BUCKETS:
      return getBuckets();

    case POWER_INDEX:
      return Byte.valueOf(getPowerIndex());

    case DISKPAIR_STATE:
      return getDiskpairState();

    case WEIGHT:
      return Integer.valueOf(getWeight());

    }
    throw new IllegalStateException();
  }

  /** Returns true if field corresponding to fieldID is set (has been assigned a value) and false otherwise */
  public boolean isSet(_Fields field) {
    // A null field is rejected up front with IllegalArgumentException instead of reaching the
    // switch.
    if (field == null) {
      throw new IllegalArgumentException();
    }

    switch (field) {
    case DISK_PAIR_ID:
      return isSetDiskPairID();
    case DISKS:
      return isSetDisks();
    case BACKUP_DISKS:
      return isSetBackupDisks();
    case BUCKETS:
      return isSetBuckets();
    case POWER_INDEX:
      return isSetPowerIndex();
    case DISKPAIR_STATE:
      return isSetDiskpairState();
    case WEIGHT:
      return isSetWeight();
    }
    throw new IllegalStateException();
  }

  @Override
  public boolean equals(Object that) {
    if (that == null)
      return false;
    if (that instanceof DiskPairMeta)
      return this.equals((DiskPairMeta)that);
    return false;
  }

  /**
   * Fields are compared in ID order, and the method stops at the first difference.
   */
  public boolean equals(DiskPairMeta that) {
    if (that == null)
      return false;

    // Primitive fields are treated as always present, so they are compared by value and their
    // isset bits are ignored: an unset weight of 0 equals a set weight of 0.
    boolean this_present_diskPairID = true;
    boolean that_present_diskPairID = true;
    if (this_present_diskPairID || that_present_diskPairID) {
      if (!(this_present_diskPairID && that_present_diskPairID))
        return false;
      if (this.diskPairID != that.diskPairID)
        return false;
    }

    // Object fields count as present only when non-null. A null list and an empty list are
    // therefore unequal, while two non-null lists are compared element by element with
    // List.equals.
    boolean this_present_disks = true && this.isSetDisks();
    boolean that_present_disks = true && that.isSetDisks();
    if (this_present_disks || that_present_disks) {
      if (!(this_present_disks && that_present_disks))
        return false;
      if (!this.disks.equals(that.disks))
        return false;
    }

    boolean this_present_backupDisks = true && this.isSetBackupDisks();
    boolean that_present_backupDisks = true && that.isSetBackupDisks();
    if (this_present_backupDisks || that_present_backupDisks) {
      if (!(this_present_backupDisks && that_present_backupDisks))
        return false;
      if (!this.backupDisks.equals(that.backupDisks))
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

    boolean this_present_powerIndex = true;
    boolean that_present_powerIndex = true;
    if (this_present_powerIndex || that_present_powerIndex) {
      if (!(this_present_powerIndex && that_present_powerIndex))
        return false;
      if (this.powerIndex != that.powerIndex)
        return false;
    }

    boolean this_present_diskpairState = true && this.isSetDiskpairState();
    boolean that_present_diskpairState = true && that.isSetDiskpairState();
    if (this_present_diskpairState || that_present_diskpairState) {
      if (!(this_present_diskpairState && that_present_diskpairState))
        return false;
      if (!this.diskpairState.equals(that.diskpairState))
        return false;
    }

    boolean this_present_weight = true;
    boolean that_present_weight = true;
    if (this_present_weight || that_present_weight) {
      if (!(this_present_weight && that_present_weight))
        return false;
      if (this.weight != that.weight)
        return false;
    }

    return true;
  }

  @Override
  public int hashCode() {
    // Every instance returns 0, which keeps the equals/hashCode contract: any two objects that are
    // equal share the same hash.
    return 0;
  }

  /**
   * Orders by field ID. For each field, an unset value sorts before a set one, because Boolean
   * false compares below true, and only when both are set are the values compared. For example, if
   * a has weight unset and b has it set while all earlier fields tie, a sorts first. Unlike
   * equals, this does consult the primitive isset bits.
   */
  public int compareTo(DiskPairMeta other) {
    // Protects against subclasses: objects of different runtime classes are ordered by class name
    // before any field is looked at.
    if (!getClass().equals(other.getClass())) {
      return getClass().getName().compareTo(other.getClass().getName());
    }

    int lastComparison = 0;
    // The cast is a no-op here since other is already typed; the rest of the method uses
    // typedOther.
    DiskPairMeta typedOther = (DiskPairMeta)other;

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
    lastComparison = Boolean.valueOf(isSetDisks()).compareTo(typedOther.isSetDisks());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetDisks()) {
      lastComparison = TBaseHelper.compareTo(this.disks, typedOther.disks);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetBackupDisks()).compareTo(typedOther.isSetBackupDisks());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetBackupDisks()) {
      lastComparison = TBaseHelper.compareTo(this.backupDisks, typedOther.backupDisks);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetBuckets()).compareTo(typedOther.isSetBuckets());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetBuckets()) {
      lastComparison = TBaseHelper.compareTo(this.buckets, typedOther.buckets);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetPowerIndex()).compareTo(typedOther.isSetPowerIndex());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetPowerIndex()) {
      lastComparison = TBaseHelper.compareTo(this.powerIndex, typedOther.powerIndex);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetDiskpairState()).compareTo(typedOther.isSetDiskpairState());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetDiskpairState()) {
      lastComparison = TBaseHelper.compareTo(this.diskpairState, typedOther.diskpairState);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetWeight()).compareTo(typedOther.isSetWeight());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetWeight()) {
      lastComparison = TBaseHelper.compareTo(this.weight, typedOther.weight);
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
   * Does not clear the object first, so any field absent from the input keeps its previous value.
   * A list field that is present replaces the old list entirely. The loop runs until the STOP
   * marker that write emits last.
   */
  public void read(TProtocol iprot) throws TException {
    TField field;
    iprot.readStructBegin();
    while (true) {
      field = iprot.readFieldBegin();
      if (field.type == TType.STOP) { 
        break;
      }
      switch (field.id) {
        case 1: // DISK_PAIR_ID
          // A field whose wire type does not match the expected type is skipped rather than
          // rejected, so the value already held stays in place.
          if (field.type == TType.I32) {
            this.diskPairID = iprot.readI32();
            setDiskPairIDIsSet(true);
          } else { 
            TProtocolUtil.skip(iprot, field.type);
          }
          break;
        case 2: // DISKS
          if (field.type == TType.LIST) {
            {
              TList list = iprot.readListBegin();
              // The element count announced by the wire is used as the initial capacity, and
              // exactly that many strings are read.
              this.disks = new ArrayList<String>(list.size);
              for (int i = 0; i < list.size; ++i) {
                String elem;
                elem = iprot.readString();
                this.disks.add(elem);
              }
              iprot.readListEnd();
            }
          } else { 
            TProtocolUtil.skip(iprot, field.type);
          }
          break;
        case 3: // BACKUP_DISKS
          if (field.type == TType.LIST) {
            {
              TList list = iprot.readListBegin();
              this.backupDisks = new ArrayList<String>(list.size);
              for (int i = 0; i < list.size; ++i) {
                String elem;
                elem = iprot.readString();
                this.backupDisks.add(elem);
              }
              iprot.readListEnd();
            }
          } else { 
            TProtocolUtil.skip(iprot, field.type);
          }
          break;
        case 4: // BUCKETS
          if (field.type == TType.LIST) {
            {
              TList list = iprot.readListBegin();
              this.buckets = new ArrayList<Integer>(list.size);
              for (int i = 0; i < list.size; ++i) {
                int elem;
                // Bucket ints are read one by one and autoboxed into the new list.
                elem = iprot.readI32();
                this.buckets.add(elem);
              }
              iprot.readListEnd();
            }
          } else { 
            TProtocolUtil.skip(iprot, field.type);
          }
          break;
        case 5: // POWER_INDEX
          if (field.type == TType.BYTE) {
            this.powerIndex = iprot.readByte();
            setPowerIndexIsSet(true);
          } else { 
            TProtocolUtil.skip(iprot, field.type);
          }
          break;
        case 6: // DISKPAIR_STATE
          if (field.type == TType.I32) {
            // The raw int is turned into a constant by DISKPAIR_STATE.findByValue. No isset bit is
            // set because presence for this field is the reference being non-null.
            this.diskpairState = DISKPAIR_STATE.findByValue(iprot.readI32());
          } else { 
            TProtocolUtil.skip(iprot, field.type);
          }
          break;
        case 7: // WEIGHT
          if (field.type == TType.I32) {
            this.weight = iprot.readI32();
            setWeightIsSet(true);
          } else { 
            TProtocolUtil.skip(iprot, field.type);
          }
          break;
        default:
          // Unknown field IDs are skipped by their declared type, so input carrying extra fields
          // still reads.
          TProtocolUtil.skip(iprot, field.type);
          break;
      }
      // readFieldEnd is called after every field, skipped or not, keeping the protocol's field
      // framing balanced.
      iprot.readFieldEnd();
    }
    iprot.readStructEnd();

    // validate has an empty body, so a struct that is missing any field is still accepted.
    validate();
  }

  /**
   * validate runs first, though its body is empty. Fields go out in ascending ID order. The three
   * primitives are always written, whether or not they are set, while the lists and the state are
   * written only when non-null, so a reader keeps its own values for those.
   */
  public void write(TProtocol oprot) throws TException {
    validate();

    oprot.writeStructBegin(STRUCT_DESC);
    oprot.writeFieldBegin(DISK_PAIR_ID_FIELD_DESC);
    oprot.writeI32(this.diskPairID);
    oprot.writeFieldEnd();
    if (this.disks != null) {
      oprot.writeFieldBegin(DISKS_FIELD_DESC);
      {
        // The list header carries the element type and count, which read uses to size and fill its
        // new list.
        oprot.writeListBegin(new TList(TType.STRING, this.disks.size()));
        for (String elem : this.disks) {
          oprot.writeString(elem);
        }
        oprot.writeListEnd();
      }
      oprot.writeFieldEnd();
    }
    if (this.backupDisks != null) {
      oprot.writeFieldBegin(BACKUP_DISKS_FIELD_DESC);
      {
        oprot.writeListBegin(new TList(TType.STRING, this.backupDisks.size()));
        for (String elem : this.backupDisks) {
          oprot.writeString(elem);
        }
        oprot.writeListEnd();
      }
      oprot.writeFieldEnd();
    }
    if (this.buckets != null) {
      oprot.writeFieldBegin(BUCKETS_FIELD_DESC);
      {
        oprot.writeListBegin(new TList(TType.I32, this.buckets.size()));
        for (int elem : this.buckets) {
          oprot.writeI32(elem);
        }
        oprot.writeListEnd();
      }
      oprot.writeFieldEnd();
    }
    oprot.writeFieldBegin(POWER_INDEX_FIELD_DESC);
    oprot.writeByte(this.powerIndex);
    oprot.writeFieldEnd();
    if (this.diskpairState != null) {
      oprot.writeFieldBegin(DISKPAIR_STATE_FIELD_DESC);
      // The enum is sent as its integer value, using the same I32 type that read checks for on
      // field 6.
      oprot.writeI32(this.diskpairState.getValue());
      oprot.writeFieldEnd();
    }
    oprot.writeFieldBegin(WEIGHT_FIELD_DESC);
    oprot.writeI32(this.weight);
    oprot.writeFieldEnd();
    // The STOP marker ends the field loop in read; without it a reader would go on consuming
    // whatever follows.
    oprot.writeFieldStop();
    oprot.writeStructEnd();
  }

  @Override
  public String toString() {
    // Primitives are printed with their value whatever their isset bit says, and null object
    // fields print as "null". Because first is set to false after the first field, every later
    // field is preceded by ", ".
    StringBuilder sb = new StringBuilder("DiskPairMeta(");
    boolean first = true;

    sb.append("diskPairID:");
    sb.append(this.diskPairID);
    first = false;
    if (!first) sb.append(", ");
    sb.append("disks:");
    if (this.disks == null) {
      sb.append("null");
    } else {
      sb.append(this.disks);
    }
    first = false;
    if (!first) sb.append(", ");
    sb.append("backupDisks:");
    if (this.backupDisks == null) {
      sb.append("null");
    } else {
      sb.append(this.backupDisks);
    }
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
    sb.append("powerIndex:");
    sb.append(this.powerIndex);
    first = false;
    if (!first) sb.append(", ");
    sb.append("diskpairState:");
    if (this.diskpairState == null) {
      sb.append("null");
    } else {
      sb.append(this.diskpairState);
    }
    first = false;
    if (!first) sb.append(", ");
    sb.append("weight:");
    sb.append(this.weight);
    first = false;
    sb.append(")");
    return sb.toString();
  }

  public void validate() throws TException {
  }

  /**
   * Java serialization of this object becomes Thrift compact-protocol bytes written to the stream,
   * in place of the default field-by-field form. Any TException is wrapped in an IOException to
   * fit the serialization signature.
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
      // During deserialization this class's field initializers do not run, so the bit vector must
      // be created here before read sets bits in it. A BitSet grows as needed, so the initial size
      // of 1 still holds bit 2.
      __isset_bit_vector = new BitSet(1);
      read(new TCompactProtocol(new TIOStreamTransport(in)));
    } catch (TException te) {
      throw new IOException(te);
    }
  }

}
