/*
 * Holds a record of seven fields (bucketID, type, version, a list of disk-pair integers, a list of
 * BucketCopy structs, maxID and isAlive) and moves it to and from a Thrift protocol. The five
 * primitive fields record whether they were assigned in a shared BitSet, while the two lists count
 * as set whenever they are non-null. read walks the incoming field stream by numeric id and skips
 * anything unknown or of the wrong wire type; write emits the fields in id order. Java
 * serialization goes through the same read/write pair using the compact protocol, and _Fields plus
 * metaDataMap let generic Thrift code address fields by id or name.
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
import org.apache.thrift.meta_data.FieldMetaData;
import org.apache.thrift.meta_data.FieldValueMetaData;
import org.apache.thrift.meta_data.ListMetaData;
import org.apache.thrift.meta_data.StructMetaData;
import org.apache.thrift.protocol.TCompactProtocol;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TList;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolUtil;
import org.apache.thrift.protocol.TStruct;
import org.apache.thrift.protocol.TType;
import org.apache.thrift.transport.TIOStreamTransport;

/**
 * The fields are public, so assigning a primitive directly leaves its isset bit untouched; go
 * through the setters to keep value and flag in step.
 */
public class BucketMeta implements TBase<BucketMeta, BucketMeta._Fields>, Serializable, Cloneable {
  /**
   * Passed to writeStructBegin; the name is only a label in the protocol and takes no part in
   * matching fields.
   */
  private static final TStruct STRUCT_DESC = new TStruct("BucketMeta");

  /**
   * Each descriptor pairs a field name with its wire type and numeric id; read matches on the id,
   * not the name, so renumbering a field breaks exchange with peers that use the old ids.
   */
  private static final TField BUCKET_ID_FIELD_DESC = new TField("bucketID", TType.I32, (short)1);
  private static final TField TYPE_FIELD_DESC = new TField("type", TType.BYTE, (short)2);
  private static final TField VERSION_FIELD_DESC = new TField("version", TType.I64, (short)3);
  private static final TField DISK_PAIRS_FIELD_DESC = new TField("diskPairs", TType.LIST, (short)4);
  private static final TField COPIES_FIELD_DESC = new TField("copies", TType.LIST, (short)5);
  private static final TField MAX_ID_FIELD_DESC = new TField("maxID", TType.I64, (short)6);
  private static final TField IS_ALIVE_FIELD_DESC = new TField("isAlive", TType.BOOL, (short)7);

  public int bucketID;
  public byte type;
  public long version;
  /**
   * diskPairs and copies have no isset bit; null means unset and non-null (even empty) means set.
   */
  public List<Integer> diskPairs;
  public List<BucketCopy> copies;
  public long maxID;
  public boolean isAlive;

  /** The set of fields this struct contains, along with convenience methods for finding and manipulating them. */
  public enum _Fields implements TFieldIdEnum {
    /**
     * These short ids must agree with the TField descriptors above and with the case labels in
     * findByThriftId and read.
     */
    BUCKET_ID((short)1, "bucketID"),
    TYPE((short)2, "type"),
    VERSION((short)3, "version"),
    DISK_PAIRS((short)4, "diskPairs"),
    COPIES((short)5, "copies"),
    MAX_ID((short)6, "maxID"),
    IS_ALIVE((short)7, "isAlive");

    /**
     * Filled once by the static block below from every constant's field name; lookups by an
     * unknown name return null.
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
      // Ids outside 1..7 return null, and fieldForId passes that null on unchanged.
      switch(fieldId) {
        case 1: // BUCKET_ID
          return BUCKET_ID;
        case 2: // TYPE
          return TYPE;
        case 3: // VERSION
          return VERSION;
        case 4: // DISK_PAIRS
          return DISK_PAIRS;
        case 5: // COPIES
          return COPIES;
        case 6: // MAX_ID
          return MAX_ID;
        case 7: // IS_ALIVE
          return IS_ALIVE;
        default:
          return null;
      }
    }

    /**
     * Find the _Fields constant that matches fieldId, throwing an exception
     * if it is not found.
     */
    public static _Fields findByThriftIdOrThrow(int fieldId) {
      // For example, findByThriftIdOrThrow(8) throws IllegalArgumentException with the message
      // "Field 8 doesn't exist!".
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
  private static final int __BUCKETID_ISSET_ID = 0;
  private static final int __TYPE_ISSET_ID = 1;
  private static final int __VERSION_ISSET_ID = 2;
  private static final int __MAXID_ISSET_ID = 3;
  private static final int __ISALIVE_ISSET_ID = 4;
  /**
   * Bits 0 to 4 record whether bucketID, type, version, maxID and isAlive were assigned, since a
   * primitive cannot hold null; the two list fields have no bit here.
   */
  private BitSet __isset_bit_vector = new BitSet(5);
  public static final Map<_Fields, FieldMetaData> metaDataMap;
  static {
    // Keyed by _Fields, then wrapped unmodifiable and registered with FieldMetaData under
    // BucketMeta.class so Thrift's reflective utilities can find it.
    Map<_Fields, FieldMetaData> tmpMap = new EnumMap<_Fields, FieldMetaData>(_Fields.class);
    // "BucketidType" is recorded only as a typedef name for the value; the wire type stays i32,
    // matching BUCKET_ID_FIELD_DESC.
    tmpMap.put(_Fields.BUCKET_ID, new FieldMetaData("bucketID", (byte)3, 
        new FieldValueMetaData((byte)8, "BucketidType")));
    tmpMap.put(_Fields.TYPE, new FieldMetaData("type", (byte)3, 
        new FieldValueMetaData(TType.BYTE)));
    tmpMap.put(_Fields.VERSION, new FieldMetaData("version", (byte)3, 
        new FieldValueMetaData(TType.I64)));
    tmpMap.put(_Fields.DISK_PAIRS, new FieldMetaData("diskPairs", (byte)3, 
        new ListMetaData((byte)15, 
            new FieldValueMetaData((byte)8))));
    tmpMap.put(_Fields.COPIES, new FieldMetaData("copies", (byte)3, 
        new ListMetaData((byte)15, 
            new StructMetaData((byte)12, BucketCopy.class))));
    tmpMap.put(_Fields.MAX_ID, new FieldMetaData("maxID", (byte)3, 
        new FieldValueMetaData(TType.I64)));
    tmpMap.put(_Fields.IS_ALIVE, new FieldMetaData("isAlive", (byte)3, 
        new FieldValueMetaData(TType.BOOL)));
    metaDataMap = Collections.unmodifiableMap(tmpMap);
    FieldMetaData.addStructMetaDataMap(BucketMeta.class, metaDataMap);
  }

  /**
   * Leaves every isset bit clear and both lists null; read starts from this state when filling a
   * fresh instance.
   */
  public BucketMeta() {
  }

  public BucketMeta(
      int bucketID,
      byte type,
      long version,
      List<Integer> diskPairs,
      List<BucketCopy> copies,
      long maxID,
      boolean isAlive)
  {
    // The five primitive bits are set here, but the lists are stored by reference, so later
    // changes the caller makes to them show through, and a null list stays unset.
    this();
    this.bucketID = bucketID;
    setBucketIDIsSet(true);
    this.type = type;
    setTypeIsSet(true);
    this.version = version;
    setVersionIsSet(true);
    this.diskPairs = diskPairs;
    this.copies = copies;
    this.maxID = maxID;
    setMaxIDIsSet(true);
    this.isAlive = isAlive;
    setIsAliveIsSet(true);
  }

  /**
   * Performs a deep copy on <i>other</i>.
   */
  public BucketMeta(BucketMeta other) {
    // Copying the whole bit vector keeps primitives that were unset in other unset in the copy.
    __isset_bit_vector.clear();
    __isset_bit_vector.or(other.__isset_bit_vector);
    this.bucketID = other.bucketID;
    this.type = other.type;
    this.version = other.version;
    if (other.isSetDiskPairs()) {
      // Integer elements are immutable, so copying references is enough; the new list keeps later
      // adds or removes on either side from reaching the other.
      List<Integer> __this__diskPairs = new ArrayList<Integer>();
      for (Integer other_element : other.diskPairs) {
        __this__diskPairs.add(other_element);
      }
      this.diskPairs = __this__diskPairs;
    }
    if (other.isSetCopies()) {
      List<BucketCopy> __this__copies = new ArrayList<BucketCopy>();
      for (BucketCopy other_element : other.copies) {
        // Each element goes through BucketCopy's copy constructor instead of being shared between
        // the two lists.
        __this__copies.add(new BucketCopy(other_element));
      }
      this.copies = __this__copies;
    }
    // The isset bits for maxID and isAlive already came over with the bit vector at the top.
    this.maxID = other.maxID;
    this.isAlive = other.isAlive;
  }

  public BucketMeta deepCopy() {
    return new BucketMeta(this);
  }

  @Override
  public void clear() {
    // Returns every primitive to its default and clears its bit, and drops both lists to null,
    // leaving the same state as the no-arg constructor.
    setBucketIDIsSet(false);
    this.bucketID = 0;
    setTypeIsSet(false);
    this.type = 0;
    setVersionIsSet(false);
    this.version = 0;
    this.diskPairs = null;
    this.copies = null;
    setMaxIDIsSet(false);
    this.maxID = 0;
    setIsAliveIsSet(false);
    this.isAlive = false;
  }

  public int getBucketID() {
    return this.bucketID;
  }

  /**
   * Setters return this for chaining, e.g. new BucketMeta().setBucketID(5).setType((byte)1) leaves
   * both bits set.
   */
  public BucketMeta setBucketID(int bucketID) {
    this.bucketID = bucketID;
    setBucketIDIsSet(true);
    return this;
  }

  /**
   * Clears only the flag; the old value stays in the field and is still what write, equals and
   * toString use.
   */
  public void unsetBucketID() {
    __isset_bit_vector.clear(__BUCKETID_ISSET_ID);
  }

  /** Returns true if field bucketID is set (has been assigned a value) and false otherwise */
  public boolean isSetBucketID() {
    return __isset_bit_vector.get(__BUCKETID_ISSET_ID);
  }

  public void setBucketIDIsSet(boolean __value) {
    __isset_bit_vector.set(__BUCKETID_ISSET_ID, __value);
  }

  public byte getType() {
    return this.type;
  }

  public BucketMeta setType(byte type) {
    this.type = type;
    setTypeIsSet(true);
    return this;
  }

  public void unsetType() {
    __isset_bit_vector.clear(__TYPE_ISSET_ID);
  }

  /** Returns true if field type is set (has been assigned a value) and false otherwise */
  public boolean isSetType() {
    return __isset_bit_vector.get(__TYPE_ISSET_ID);
  }

  public void setTypeIsSet(boolean __value) {
    __isset_bit_vector.set(__TYPE_ISSET_ID, __value);
  }

  public long getVersion() {
    return this.version;
  }

  public BucketMeta setVersion(long version) {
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

  public void setVersionIsSet(boolean __value) {
    __isset_bit_vector.set(__VERSION_ISSET_ID, __value);
  }

  /**
   * Reports 0 both for a null list and for an empty one, so it cannot tell unset from empty.
   */
  public int getDiskPairsSize() {
    return (this.diskPairs == null) ? 0 : this.diskPairs.size();
  }

  public Iterator<Integer> getDiskPairsIterator() {
    // Returns null rather than an empty iterator when the list is unset, so callers must check
    // before iterating.
    return (this.diskPairs == null) ? null : this.diskPairs.iterator();
  }

  /**
   * Creates the list on first use, which also makes isSetDiskPairs return true from then on.
   */
  public void addToDiskPairs(int elem) {
    if (this.diskPairs == null) {
      this.diskPairs = new ArrayList<Integer>();
    }
    this.diskPairs.add(elem);
  }

  /**
   * Returns the live list, not a copy; changes made through it alter this struct.
   */
  public List<Integer> getDiskPairs() {
    return this.diskPairs;
  }

  public BucketMeta setDiskPairs(List<Integer> diskPairs) {
    this.diskPairs = diskPairs;
    return this;
  }

  public void unsetDiskPairs() {
    this.diskPairs = null;
  }

  /** Returns true if field diskPairs is set (has been assigned a value) and false otherwise */
  public boolean isSetDiskPairs() {
    return this.diskPairs != null;
  }

  /**
   * Passing true has no effect; only false changes state, by dropping the list.
   */
  public void setDiskPairsIsSet(boolean __value) {
    if (!__value) {
      this.diskPairs = null;
    }
  }

  public int getCopiesSize() {
    return (this.copies == null) ? 0 : this.copies.size();
  }

  public Iterator<BucketCopy> getCopiesIterator() {
    return (this.copies == null) ? null : this.copies.iterator();
  }

  /**
   * Creates the list on first use, which also marks copies as set.
   */
  public void addToCopies(BucketCopy elem) {
    if (this.copies == null) {
      this.copies = new ArrayList<BucketCopy>();
    }
    this.copies.add(elem);
  }

  public List<BucketCopy> getCopies() {
    return this.copies;
  }

  public BucketMeta setCopies(List<BucketCopy> copies) {
    this.copies = copies;
    return this;
  }

  public void unsetCopies() {
    this.copies = null;
  }

  /** Returns true if field copies is set (has been assigned a value) and false otherwise */
  public boolean isSetCopies() {
    return this.copies != null;
  }

  /**
   * Like setDiskPairsIsSet, only false has an effect.
   */
  public void setCopiesIsSet(boolean __value) {
    if (!__value) {
      this.copies = null;
    }
  }

  public long getMaxID() {
    return this.maxID;
  }

  public BucketMeta setMaxID(long maxID) {
    this.maxID = maxID;
    setMaxIDIsSet(true);
    return this;
  }

  /**
   * Clears only the flag; maxID keeps its value and is still written out.
   */
  public void unsetMaxID() {
    __isset_bit_vector.clear(__MAXID_ISSET_ID);
  }

  /** Returns true if field maxID is set (has been assigned a value) and false otherwise */
  public boolean isSetMaxID() {
    return __isset_bit_vector.get(__MAXID_ISSET_ID);
  }

  public void setMaxIDIsSet(boolean __value) {
    __isset_bit_vector.set(__MAXID_ISSET_ID, __value);
  }

  public boolean isIsAlive() {
    return this.isAlive;
  }

  public BucketMeta setIsAlive(boolean isAlive) {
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

  public void setIsAliveIsSet(boolean __value) {
    __isset_bit_vector.set(__ISALIVE_ISSET_ID, __value);
  }

  /**
   * A null value unsets the field; otherwise the value is cast to the field's wrapper or list
   * type, so an object of the wrong type throws ClassCastException, and the list casts are
   * unchecked.
   */
  public void setFieldValue(_Fields field, Object __value) {
    switch (field) {
    case BUCKET_ID:
      if (__value == null) {
        unsetBucketID();
      } else {
        setBucketID((Integer)__value);
      }
      break;

    case TYPE:
      if (__value == null) {
        unsetType();
      } else {
        setType((Byte)__value);
      }
      break;

    case VERSION:
      if (__value == null) {
        unsetVersion();
      } else {
        setVersion((Long)__value);
      }
      break;

    case DISK_PAIRS:
      if (__value == null) {
        unsetDiskPairs();
      } else {
        setDiskPairs((List<Integer>)__value);
      }
      break;

    case COPIES:
      if (__value == null) {
        unsetCopies();
      } else {
        setCopies((List<BucketCopy>)__value);
      }
      break;

    case MAX_ID:
      if (__value == null) {
        unsetMaxID();
      } else {
        setMaxID((Long)__value);
      }
      break;

    case IS_ALIVE:
      if (__value == null) {
        unsetIsAlive();
      } else {
        setIsAlive((Boolean)__value);
      }
      break;

    }
  }

  /**
   * Primitives are boxed whatever their isset bits say, so an unset bucketID comes back as its
   * stored value (0 after construction), never null; only the lists return null when unset.
   */
  public Object getFieldValue(_Fields field) {
    switch (field) {
    case BUCKET_ID:
      return Integer.valueOf(getBucketID());

    case TYPE:
      return Byte.valueOf(getType());

    case VERSION:
      return Long.valueOf(getVersion());

    case DISK_PAIRS:
      return getDiskPairs();

    case COPIES:
      return getCopies();

    case MAX_ID:
      return Long.valueOf(getMaxID());

    case IS_ALIVE:
      return Boolean.valueOf(isIsAlive());

    }
    // Reached only if a _Fields constant has no case in the switch above.
    throw new IllegalStateException();
  }

  /** Returns true if field corresponding to fieldID is set (has been assigned a value) and false otherwise */
  public boolean isSet(_Fields field) {
    // A null field is rejected up front with IllegalArgumentException.
    if (field == null) {
      throw new IllegalArgumentException();
    }

    switch (field) {
    case BUCKET_ID:
      return isSetBucketID();
    case TYPE:
      return isSetType();
    case VERSION:
      return isSetVersion();
    case DISK_PAIRS:
      return isSetDiskPairs();
    case COPIES:
      return isSetCopies();
    case MAX_ID:
      return isSetMaxID();
    case IS_ALIVE:
      return isSetIsAlive();
    }
    throw new IllegalStateException();
  }

  @Override
  public boolean equals(Object that) {
    if (that == null)
      return false;
    if (that instanceof BucketMeta)
      return this.equals((BucketMeta)that);
    return false;
  }

  /**
   * The five primitives are compared by value regardless of their isset bits, since their presence
   * flags are fixed to true; the lists are compared by presence first and then with List.equals,
   * which relies on BucketCopy.equals for elements.
   */
  public boolean equals(BucketMeta that) {
    if (that == null)
      return false;

    boolean this_present_bucketID = true;
    boolean that_present_bucketID = true;
    if (this_present_bucketID || that_present_bucketID) {
      if (!(this_present_bucketID && that_present_bucketID))
        return false;
      if (this.bucketID != that.bucketID)
        return false;
    }

    boolean this_present_type = true;
    boolean that_present_type = true;
    if (this_present_type || that_present_type) {
      if (!(this_present_type && that_present_type))
        return false;
      if (this.type != that.type)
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

    // Both lists null counts as equal and skips the comparison; exactly one null makes the structs
    // unequal.
    boolean this_present_diskPairs = true && this.isSetDiskPairs();
    boolean that_present_diskPairs = true && that.isSetDiskPairs();
    if (this_present_diskPairs || that_present_diskPairs) {
      if (!(this_present_diskPairs && that_present_diskPairs))
        return false;
      if (!this.diskPairs.equals(that.diskPairs))
        return false;
    }

    boolean this_present_copies = true && this.isSetCopies();
    boolean that_present_copies = true && that.isSetCopies();
    if (this_present_copies || that_present_copies) {
      if (!(this_present_copies && that_present_copies))
        return false;
      if (!this.copies.equals(that.copies))
        return false;
    }

    boolean this_present_maxID = true;
    boolean that_present_maxID = true;
    if (this_present_maxID || that_present_maxID) {
      if (!(this_present_maxID && that_present_maxID))
        return false;
      if (this.maxID != that.maxID)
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

    return true;
  }

  @Override
  public int hashCode() {
    // A constant keeps equal objects hashing equally; hash-based collections then rely entirely on
    // equals to tell instances apart.
    return 0;
  }

  /**
   * Orders field by field in id order: for each field an unset one sorts before a set one, then
   * set values are compared, and the first difference decides. Example: bucketID 3 against
   * bucketID 5, both set, gives a negative result whatever the later fields hold. Unlike equals,
   * the isset bits take part here.
   */
  public int compareTo(BucketMeta other) {
    // A null other throws NullPointerException from other.getClass().
    if (!getClass().equals(other.getClass())) {
      return getClass().getName().compareTo(other.getClass().getName());
    }

    int lastComparison = 0;
    BucketMeta typedOther = other;

    lastComparison = Boolean.valueOf(isSetBucketID()).compareTo(typedOther.isSetBucketID());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetBucketID()) {
      lastComparison = TBaseHelper.compareTo(this.bucketID, typedOther.bucketID);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetType()).compareTo(typedOther.isSetType());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetType()) {
      lastComparison = TBaseHelper.compareTo(this.type, typedOther.type);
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
    lastComparison = Boolean.valueOf(isSetDiskPairs()).compareTo(typedOther.isSetDiskPairs());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetDiskPairs()) {
      lastComparison = TBaseHelper.compareTo(this.diskPairs, typedOther.diskPairs);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetCopies()).compareTo(typedOther.isSetCopies());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetCopies()) {
      lastComparison = TBaseHelper.compareTo(this.copies, typedOther.copies);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetMaxID()).compareTo(typedOther.isSetMaxID());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetMaxID()) {
      lastComparison = TBaseHelper.compareTo(this.maxID, typedOther.maxID);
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
    return 0;
  }

  /**
   * Returns null for ids this struct does not define, as findByThriftId does.
   */
  public _Fields fieldForId(int fieldId) {
    return _Fields.findByThriftId(fieldId);
  }

  /**
   * Fields absent from the input keep their current values and flags, because nothing is cleared
   * first; reading into a reused instance mixes old and new data.
   */
  public void read(TProtocol iprot) throws TException {
    TField __field;
    iprot.readStructBegin();
    while (true)
    {
      __field = iprot.readFieldBegin();
      // The STOP marker written by writeFieldStop ends the loop.
      if (__field.type == TType.STOP) { 
        break;
      }
      switch (__field.id) {
        case 1: // BUCKET_ID
          // A matching id with the wrong wire type is skipped, so the field keeps its prior value
          // and flag.
          if (__field.type == TType.I32) {
            this.bucketID = iprot.readI32();
            setBucketIDIsSet(true);
          } else { 
            TProtocolUtil.skip(iprot, __field.type);
          }
          break;
        case 2: // TYPE
          if (__field.type == TType.BYTE) {
            this.type = iprot.readByte();
            setTypeIsSet(true);
          } else { 
            TProtocolUtil.skip(iprot, __field.type);
          }
          break;
        case 3: // VERSION
          if (__field.type == TType.I64) {
            this.version = iprot.readI64();
            setVersionIsSet(true);
          } else { 
            TProtocolUtil.skip(iprot, __field.type);
          }
          break;
        case 4: // DISK_PAIRS
          if (__field.type == TType.LIST) {
            {
              // The list is pre-sized from the declared count and replaces any existing list
              // rather than appending to it.
              TList list = iprot.readListBegin();
              this.diskPairs = new ArrayList<Integer>(list.size);
              for (int i = 0; i < list.size; ++i)
              {
                int elem;
                elem = iprot.readI32();
                this.diskPairs.add(elem);
              }
              iprot.readListEnd();
            }
          } else { 
            TProtocolUtil.skip(iprot, __field.type);
          }
          break;
        case 5: // COPIES
          if (__field.type == TType.LIST) {
            {
              TList list = iprot.readListBegin();
              this.copies = new ArrayList<BucketCopy>(list.size);
              for (int i = 0; i < list.size; ++i)
              {
                BucketCopy elem;
                // Each element is read by BucketCopy.read into a fresh instance.
                elem = new BucketCopy();
                elem.read(iprot);
                this.copies.add(elem);
              }
              iprot.readListEnd();
            }
          } else { 
            TProtocolUtil.skip(iprot, __field.type);
          }
          break;
        case 6: // MAX_ID
          if (__field.type == TType.I64) {
            this.maxID = iprot.readI64();
            setMaxIDIsSet(true);
          } else { 
            TProtocolUtil.skip(iprot, __field.type);
          }
          break;
        case 7: // IS_ALIVE
          if (__field.type == TType.BOOL) {
            this.isAlive = iprot.readBool();
            setIsAliveIsSet(true);
          } else { 
            TProtocolUtil.skip(iprot, __field.type);
          }
          break;
        default:
          // Unknown ids are skipped, so input from a peer that has extra fields still parses.
          TProtocolUtil.skip(iprot, __field.type);
          break;
      }
      // Called after every field, including skipped ones, to keep the protocol's field state in
      // step.
      iprot.readFieldEnd();
    }
    iprot.readStructEnd();

    // Runs once the whole struct is consumed; validate declares no checks in its body.
    validate();
  }

  /**
   * The primitives are always written, even with their bits clear, so an unset field goes out as
   * its stored value (0 or false); null lists are left out entirely, so the reader sees them as
   * unset.
   */
  public void write(TProtocol oprot) throws TException {
    validate();

    oprot.writeStructBegin(STRUCT_DESC);
    oprot.writeFieldBegin(BUCKET_ID_FIELD_DESC);
    oprot.writeI32(this.bucketID);
    oprot.writeFieldEnd();
    oprot.writeFieldBegin(TYPE_FIELD_DESC);
    oprot.writeByte(this.type);
    oprot.writeFieldEnd();
    oprot.writeFieldBegin(VERSION_FIELD_DESC);
    oprot.writeI64(this.version);
    oprot.writeFieldEnd();
    if (this.diskPairs != null) {
      oprot.writeFieldBegin(DISK_PAIRS_FIELD_DESC);
      {
        // The list header carries the element type and count, which read uses to pre-size its
        // ArrayList and TProtocolUtil.skip uses to skip the list.
        oprot.writeListBegin(new TList(TType.I32, this.diskPairs.size()));
        for (int diskPair : this.diskPairs)
        {
          oprot.writeI32(diskPair);
        }
        oprot.writeListEnd();
      }
      oprot.writeFieldEnd();
    }
    if (this.copies != null) {
      oprot.writeFieldBegin(COPIES_FIELD_DESC);
      {
        oprot.writeListBegin(new TList(TType.STRUCT, this.copies.size()));
        for (BucketCopy copy : this.copies)
        {
          copy.write(oprot);
        }
        oprot.writeListEnd();
      }
      oprot.writeFieldEnd();
    }
    oprot.writeFieldBegin(MAX_ID_FIELD_DESC);
    oprot.writeI64(this.maxID);
    oprot.writeFieldEnd();
    oprot.writeFieldBegin(IS_ALIVE_FIELD_DESC);
    oprot.writeBool(this.isAlive);
    oprot.writeFieldEnd();
    // Ends the field sequence; read's loop breaks when it meets this marker.
    oprot.writeFieldStop();
    oprot.writeStructEnd();
  }

  @Override
  public String toString() {
    // Prints all seven fields regardless of isset bits, lists through List.toString and null as
    // "null", e.g. BucketMeta(bucketID:1, type:0, version:2, diskPairs:[4, 7], copies:null,
    // maxID:0, isAlive:false).
    StringBuilder sb = new StringBuilder("BucketMeta(");
    boolean first = true;

    sb.append("bucketID:");
    sb.append(this.bucketID);
    first = false;
    // first is already false at each check, so ", " comes before every field after bucketID.
    if (!first) sb.append(", ");
    sb.append("type:");
    sb.append(this.type);
    first = false;
    if (!first) sb.append(", ");
    sb.append("version:");
    sb.append(this.version);
    first = false;
    if (!first) sb.append(", ");
    sb.append("diskPairs:");
    if (this.diskPairs == null) {
      sb.append("null");
    } else {
      sb.append(this.diskPairs);
    }
    first = false;
    if (!first) sb.append(", ");
    sb.append("copies:");
    if (this.copies == null) {
      sb.append("null");
    } else {
      sb.append(this.copies);
    }
    first = false;
    if (!first) sb.append(", ");
    sb.append("maxID:");
    sb.append(this.maxID);
    first = false;
    if (!first) sb.append(", ");
    sb.append("isAlive:");
    sb.append(this.isAlive);
    first = false;
    sb.append(")");
    return sb.toString();
  }

  /**
   * Called at the end of read and at the start of write; its body declares no checks.
   */
  public void validate() throws TException {
  }

  /**
   * Replaces default Java field serialization with the compact-protocol form of the struct; a
   * TException is wrapped in IOException to fit the stream contract.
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
      // deserialization skips field initializers, so the isset vector is recreated here
      __isset_bit_vector = new BitSet(1);
      // A BitSet grows on demand, so one sized for a single bit still holds all five flags as read
      // sets them.
      read(new TCompactProtocol(new TIOStreamTransport(in)));
    } catch (TException te) {
      throw new IOException(te);
    }
  }

}
