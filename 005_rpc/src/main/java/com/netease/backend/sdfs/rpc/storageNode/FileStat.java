/*
 * Describes a stored file's status as an Apache Thrift struct: an existence flag, a size, a
 * modification time, an MD5 string and an extension name. A primitive cannot be null, so the three
 * primitive fields record whether they are set in __isset_bit_vector, one bit each; the two
 * strings count as set exactly when non-null. Setters and read turn a field's bit on, the unset
 * methods and clear turn it off, and the copy constructor copies all bits. equals compares the
 * primitives by value alone, while compareTo and isSet consult the bits. write always emits the
 * three primitives and emits each string only when non-null, and Java serialization reuses write
 * and read with the compact protocol.
 */
package com.netease.backend.sdfs.rpc.storageNode;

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

public class FileStat implements org.apache.thrift.TBase<FileStat, FileStat._Fields>, java.io.Serializable, Cloneable {
  private static final org.apache.thrift.protocol.TStruct STRUCT_DESC = new org.apache.thrift.protocol.TStruct("FileStat");

  /**
   * Ids 1 to 5 and the wire types here must stay in step with the cases in read and the _Fields
   * constants; a mismatch makes readers skip the field.
   */
  private static final org.apache.thrift.protocol.TField IS_EXIST_FIELD_DESC = new org.apache.thrift.protocol.TField("isExist", org.apache.thrift.protocol.TType.BOOL, (short)1);
  private static final org.apache.thrift.protocol.TField FS_SIZE_FIELD_DESC = new org.apache.thrift.protocol.TField("fs_size", org.apache.thrift.protocol.TType.I64, (short)2);
  private static final org.apache.thrift.protocol.TField FS_MTIME_FIELD_DESC = new org.apache.thrift.protocol.TField("fs_mtime", org.apache.thrift.protocol.TType.I64, (short)3);
  private static final org.apache.thrift.protocol.TField MD5_FIELD_DESC = new org.apache.thrift.protocol.TField("md5", org.apache.thrift.protocol.TType.STRING, (short)4);
  private static final org.apache.thrift.protocol.TField EXT_NAME_FIELD_DESC = new org.apache.thrift.protocol.TField("extName", org.apache.thrift.protocol.TType.STRING, (short)5);

  /**
   * Reads false both when the peer sent false and when field 1 never arrived; only isSetIsExist
   * tells those two cases apart.
   */
  public boolean isExist;
  /**
   * A plain long with no range check, so negative values pass through read, write and the setters
   * unchanged.
   */
  public long fs_size;
  public long fs_mtime;
  /**
   * Null means unset, for this field and for extName below.
   */
  public String md5;
  public String extName;

  /** The set of fields this struct contains, along with convenience methods for finding and manipulating them. */
  public enum _Fields implements org.apache.thrift.TFieldIdEnum {
    /**
     * Constant order matches field id order, 1 to 5.
     */
    IS_EXIST((short)1, "isExist"),
    FS_SIZE((short)2, "fs_size"),
    FS_MTIME((short)3, "fs_mtime"),
    MD5((short)4, "md5"),
    EXT_NAME((short)5, "extName");

    /**
     * Built once from every constant's field name, so findByName("fs_size") returns FS_SIZE and an
     * unknown name returns null.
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
      // Ids 1 to 5 map to constants and anything else, for example 6, returns null.
      switch(fieldId) {
        case 1: // IS_EXIST
          return IS_EXIST;
        case 2: // FS_SIZE
          return FS_SIZE;
        case 3: // FS_MTIME
          return FS_MTIME;
        case 4: // MD5
          return MD5;
        case 5: // EXT_NAME
          return EXT_NAME;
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
  private static final int __ISEXIST_ISSET_ID = 0;
  /**
   * Bit indexes 0 to 2 into __isset_bit_vector, one per primitive field; each index must stay
   * unique or two fields would share a single set flag.
   */
  private static final int __FS_SIZE_ISSET_ID = 1;
  private static final int __FS_MTIME_ISSET_ID = 2;
  /**
   * Bits start clear, so a new FileStat reports every primitive as unset even though the values
   * already read as false and 0.
   */
  private BitSet __isset_bit_vector = new BitSet(3);

  public static final Map<_Fields, org.apache.thrift.meta_data.FieldMetaData> metaDataMap;
  static {
    Map<_Fields, org.apache.thrift.meta_data.FieldMetaData> tmpMap = new EnumMap<_Fields, org.apache.thrift.meta_data.FieldMetaData>(_Fields.class);
    tmpMap.put(_Fields.IS_EXIST, new org.apache.thrift.meta_data.FieldMetaData("isExist", org.apache.thrift.TFieldRequirementType.DEFAULT, 
        new org.apache.thrift.meta_data.FieldValueMetaData(org.apache.thrift.protocol.TType.BOOL)));
    tmpMap.put(_Fields.FS_SIZE, new org.apache.thrift.meta_data.FieldMetaData("fs_size", org.apache.thrift.TFieldRequirementType.DEFAULT, 
        new org.apache.thrift.meta_data.FieldValueMetaData(org.apache.thrift.protocol.TType.I64)));
    tmpMap.put(_Fields.FS_MTIME, new org.apache.thrift.meta_data.FieldMetaData("fs_mtime", org.apache.thrift.TFieldRequirementType.DEFAULT, 
        new org.apache.thrift.meta_data.FieldValueMetaData(org.apache.thrift.protocol.TType.I64)));
    tmpMap.put(_Fields.MD5, new org.apache.thrift.meta_data.FieldMetaData("md5", org.apache.thrift.TFieldRequirementType.DEFAULT, 
        new org.apache.thrift.meta_data.FieldValueMetaData(org.apache.thrift.protocol.TType.STRING)));
    tmpMap.put(_Fields.EXT_NAME, new org.apache.thrift.meta_data.FieldMetaData("extName", org.apache.thrift.TFieldRequirementType.DEFAULT, 
        new org.apache.thrift.meta_data.FieldValueMetaData(org.apache.thrift.protocol.TType.STRING)));
    metaDataMap = Collections.unmodifiableMap(tmpMap);
    // Registration runs once at class initialization and makes these field types available to
    // Thrift's metadata lookups by class.
    org.apache.thrift.meta_data.FieldMetaData.addStructMetaDataMap(FileStat.class, metaDataMap);
  }

  public FileStat() {
  }

  public FileStat(
    boolean isExist,
    long fs_size,
    long fs_mtime,
    String md5,
    String extName)
  {
    this();
    this.isExist = isExist;
    // The full constructor marks all three primitives as set even when a value is 0 or false,
    // while null strings stay unset.
    setIsExistIsSet(true);
    this.fs_size = fs_size;
    setFs_sizeIsSet(true);
    this.fs_mtime = fs_mtime;
    setFs_mtimeIsSet(true);
    this.md5 = md5;
    this.extName = extName;
  }

  /**
   * Performs a deep copy on <i>other</i>.
   */
  public FileStat(FileStat other) {
    // Clearing and then OR-ing with other's bits copies the bits exactly, whatever this vector
    // held before.
    __isset_bit_vector.clear();
    __isset_bit_vector.or(other.__isset_bit_vector);
    // Primitives are copied whether or not their bits are set, so an unset field carries over its
    // last or default value.
    this.isExist = other.isExist;
    this.fs_size = other.fs_size;
    this.fs_mtime = other.fs_mtime;
    if (other.isSetMd5()) {
      this.md5 = other.md5;
    }
    if (other.isSetExtName()) {
      this.extName = other.extName;
    }
  }

  public FileStat deepCopy() {
    return new FileStat(this);
  }

  @Override
  public void clear() {
    // Each primitive is both marked unset and reset to its default, so a cleared instance matches
    // new FileStat() in every field and bit.
    setIsExistIsSet(false);
    this.isExist = false;
    setFs_sizeIsSet(false);
    this.fs_size = 0;
    setFs_mtimeIsSet(false);
    this.fs_mtime = 0;
    this.md5 = null;
    this.extName = null;
  }

  public boolean isIsExist() {
    return this.isExist;
  }

  /**
   * Returns this so setters can be chained; the bit is turned on for false as well as true.
   */
  public FileStat setIsExist(boolean isExist) {
    this.isExist = isExist;
    setIsExistIsSet(true);
    return this;
  }

  /**
   * Clears only the bit; isExist keeps its old value, which the getter, equals, toString and write
   * still expose.
   */
  public void unsetIsExist() {
    __isset_bit_vector.clear(__ISEXIST_ISSET_ID);
  }

  /** Returns true if field isExist is set (has been assigned a value) and false otherwise */
  public boolean isSetIsExist() {
    return __isset_bit_vector.get(__ISEXIST_ISSET_ID);
  }

  public void setIsExistIsSet(boolean value) {
    __isset_bit_vector.set(__ISEXIST_ISSET_ID, value);
  }

  public long getFs_size() {
    return this.fs_size;
  }

  /**
   * Any long is accepted, including 0 and negative values, and the field is marked set in each
   * case.
   */
  public FileStat setFs_size(long fs_size) {
    this.fs_size = fs_size;
    setFs_sizeIsSet(true);
    return this;
  }

  /**
   * Like unsetIsExist, this clears only the bit and leaves fs_size as it was.
   */
  public void unsetFs_size() {
    __isset_bit_vector.clear(__FS_SIZE_ISSET_ID);
  }

  /** Returns true if field fs_size is set (has been assigned a value) and false otherwise */
  public boolean isSetFs_size() {
    return __isset_bit_vector.get(__FS_SIZE_ISSET_ID);
  }

  public void setFs_sizeIsSet(boolean value) {
    __isset_bit_vector.set(__FS_SIZE_ISSET_ID, value);
  }

  public long getFs_mtime() {
    return this.fs_mtime;
  }

  public FileStat setFs_mtime(long fs_mtime) {
    this.fs_mtime = fs_mtime;
    setFs_mtimeIsSet(true);
    return this;
  }

  /**
   * Clears only the bit and leaves fs_mtime holding its last value.
   */
  public void unsetFs_mtime() {
    __isset_bit_vector.clear(__FS_MTIME_ISSET_ID);
  }

  /** Returns true if field fs_mtime is set (has been assigned a value) and false otherwise */
  public boolean isSetFs_mtime() {
    return __isset_bit_vector.get(__FS_MTIME_ISSET_ID);
  }

  public void setFs_mtimeIsSet(boolean value) {
    __isset_bit_vector.set(__FS_MTIME_ISSET_ID, value);
  }

  public String getMd5() {
    return this.md5;
  }

  /**
   * Passing null here has the same effect as unsetMd5.
   */
  public FileStat setMd5(String md5) {
    this.md5 = md5;
    return this;
  }

  public void unsetMd5() {
    this.md5 = null;
  }

  /** Returns true if field md5 is set (has been assigned a value) and false otherwise */
  public boolean isSetMd5() {
    return this.md5 != null;
  }

  /**
   * Passing true has no effect; md5 becomes set only when a non-null string is assigned.
   */
  public void setMd5IsSet(boolean value) {
    if (!value) {
      this.md5 = null;
    }
  }

  public String getExtName() {
    return this.extName;
  }

  /**
   * Passing null here has the same effect as unsetExtName.
   */
  public FileStat setExtName(String extName) {
    this.extName = extName;
    return this;
  }

  public void unsetExtName() {
    this.extName = null;
  }

  /** Returns true if field extName is set (has been assigned a value) and false otherwise */
  public boolean isSetExtName() {
    return this.extName != null;
  }

  public void setExtNameIsSet(boolean value) {
    if (!value) {
      this.extName = null;
    }
  }

  /**
   * Boxed values are cast for each field: Boolean for IS_EXIST, Long for the two I64 fields,
   * String for the rest, so an Integer passed for FS_SIZE throws ClassCastException; a null value
   * unsets the field.
   */
  public void setFieldValue(_Fields field, Object value) {
    switch (field) {
    case IS_EXIST:
      if (value == null) {
        unsetIsExist();
      } else {
        setIsExist((Boolean)value);
      }
      break;

    case FS_SIZE:
      if (value == null) {
        unsetFs_size();
      } else {
        setFs_size((Long)value);
      }
      break;

    case FS_MTIME:
      if (value == null) {
        unsetFs_mtime();
      } else {
        setFs_mtime((Long)value);
      }
      break;

    case MD5:
      if (value == null) {
        unsetMd5();
      } else {
        setMd5((String)value);
      }
      break;

    case EXT_NAME:
      if (value == null) {
        unsetExtName();
      } else {
        setExtName((String)value);
      }
      break;

    }
  }

  /**
   * Primitives are boxed and returned even when their bit is clear, so an unset fs_size yields
   * Long 0 or its last value, not null.
   */
  public Object getFieldValue(_Fields field) {
    switch (field) {
    case IS_EXIST:
      return Boolean.valueOf(isIsExist());

    case FS_SIZE:
      return Long.valueOf(getFs_size());

    case FS_MTIME:
      return Long.valueOf(getFs_mtime());

    case MD5:
      return getMd5();

    case EXT_NAME:
      return getExtName();

    }
    throw new IllegalStateException();
  }

  /** Returns true if field corresponding to fieldID is set (has been assigned a value) and false otherwise */
  public boolean isSet(_Fields field) {
    // A null field is rejected explicitly before the switch would throw NullPointerException.
    if (field == null) {
      throw new IllegalArgumentException();
    }

    switch (field) {
    case IS_EXIST:
      return isSetIsExist();
    case FS_SIZE:
      return isSetFs_size();
    case FS_MTIME:
      return isSetFs_mtime();
    case MD5:
      return isSetMd5();
    case EXT_NAME:
      return isSetExtName();
    }
    throw new IllegalStateException();
  }

  @Override
  public boolean equals(Object that) {
    if (that == null)
      return false;
    if (that instanceof FileStat)
      return this.equals((FileStat)that);
    return false;
  }

  /**
   * Two FileStat objects are equal only when every field passes the checks below, in id order; the
   * first mismatch returns false.
   */
  public boolean equals(FileStat that) {
    if (that == null)
      return false;

    // The presence flags for the primitives are fixed at true, so isExist, fs_size and fs_mtime
    // are compared by value alone and their bits are ignored; an unset fs_size and a set fs_size
    // of 0 compare equal.
    boolean this_present_isExist = true;
    boolean that_present_isExist = true;
    if (this_present_isExist || that_present_isExist) {
      if (!(this_present_isExist && that_present_isExist))
        return false;
      if (this.isExist != that.isExist)
        return false;
    }

    boolean this_present_fs_size = true;
    boolean that_present_fs_size = true;
    if (this_present_fs_size || that_present_fs_size) {
      if (!(this_present_fs_size && that_present_fs_size))
        return false;
      if (this.fs_size != that.fs_size)
        return false;
    }

    boolean this_present_fs_mtime = true;
    boolean that_present_fs_mtime = true;
    if (this_present_fs_mtime || that_present_fs_mtime) {
      if (!(this_present_fs_mtime && that_present_fs_mtime))
        return false;
      if (this.fs_mtime != that.fs_mtime)
        return false;
    }

    // Strings follow the null rule: both null is equal, one null differs, otherwise String.equals
    // decides.
    boolean this_present_md5 = true && this.isSetMd5();
    boolean that_present_md5 = true && that.isSetMd5();
    if (this_present_md5 || that_present_md5) {
      if (!(this_present_md5 && that_present_md5))
        return false;
      if (!this.md5.equals(that.md5))
        return false;
    }

    boolean this_present_extName = true && this.isSetExtName();
    boolean that_present_extName = true && that.isSetExtName();
    if (this_present_extName || that_present_extName) {
      if (!(this_present_extName && that_present_extName))
        return false;
      if (!this.extName.equals(that.extName))
        return false;
    }

    return true;
  }

  @Override
  public int hashCode() {
    // Every instance returns 0, which stays consistent with equals because equal objects always
    // share a hash.
    return 0;
  }

  /**
   * Walks the fields in id order; for each it compares set state first, with unset before set,
   * then the value, and returns at the first difference. For example, two instances that differ
   * only in fs_size 10 and 20 give a negative result at the fs_size step.
   */
  public int compareTo(FileStat other) {
    if (!getClass().equals(other.getClass())) {
      return getClass().getName().compareTo(other.getClass().getName());
    }

    int lastComparison = 0;
    FileStat typedOther = (FileStat)other;

    // Here the bits matter, so an unset isExist sorts before a set false even though equals treats
    // the two as the same.
    lastComparison = Boolean.valueOf(isSetIsExist()).compareTo(typedOther.isSetIsExist());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetIsExist()) {
      lastComparison = org.apache.thrift.TBaseHelper.compareTo(this.isExist, typedOther.isExist);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetFs_size()).compareTo(typedOther.isSetFs_size());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetFs_size()) {
      lastComparison = org.apache.thrift.TBaseHelper.compareTo(this.fs_size, typedOther.fs_size);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetFs_mtime()).compareTo(typedOther.isSetFs_mtime());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetFs_mtime()) {
      lastComparison = org.apache.thrift.TBaseHelper.compareTo(this.fs_mtime, typedOther.fs_mtime);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetMd5()).compareTo(typedOther.isSetMd5());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetMd5()) {
      lastComparison = org.apache.thrift.TBaseHelper.compareTo(this.md5, typedOther.md5);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetExtName()).compareTo(typedOther.isSetExtName());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetExtName()) {
      lastComparison = org.apache.thrift.TBaseHelper.compareTo(this.extName, typedOther.extName);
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
   * Fields are matched by id, so their order on the wire does not matter; unknown ids and fields
   * of the wrong type are skipped, not rejected.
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
        case 1: // IS_EXIST
          if (field.type == org.apache.thrift.protocol.TType.BOOL) {
            this.isExist = iprot.readBool();
            // The bit is set only when the value is actually read, so a stream without field 1
            // leaves isSetIsExist as it was before the call.
            setIsExistIsSet(true);
          } else { 
            org.apache.thrift.protocol.TProtocolUtil.skip(iprot, field.type);
          }
          break;
        case 2: // FS_SIZE
          // A field 2 sent with another type, for example I32, fails this test and is skipped,
          // leaving fs_size and its bit unchanged.
          if (field.type == org.apache.thrift.protocol.TType.I64) {
            this.fs_size = iprot.readI64();
            setFs_sizeIsSet(true);
          } else { 
            org.apache.thrift.protocol.TProtocolUtil.skip(iprot, field.type);
          }
          break;
        case 3: // FS_MTIME
          if (field.type == org.apache.thrift.protocol.TType.I64) {
            this.fs_mtime = iprot.readI64();
            setFs_mtimeIsSet(true);
          } else { 
            org.apache.thrift.protocol.TProtocolUtil.skip(iprot, field.type);
          }
          break;
        case 4: // MD5
          if (field.type == org.apache.thrift.protocol.TType.STRING) {
            this.md5 = iprot.readString();
          } else { 
            org.apache.thrift.protocol.TProtocolUtil.skip(iprot, field.type);
          }
          break;
        case 5: // EXT_NAME
          if (field.type == org.apache.thrift.protocol.TType.STRING) {
            this.extName = iprot.readString();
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

  /**
   * The primitives are written whether or not their bits are set, so a reader always marks them
   * set; a new FileStat goes out as isExist false, fs_size 0, fs_mtime 0.
   */
  public void write(org.apache.thrift.protocol.TProtocol oprot) throws org.apache.thrift.TException {
    validate();

    oprot.writeStructBegin(STRUCT_DESC);
    oprot.writeFieldBegin(IS_EXIST_FIELD_DESC);
    oprot.writeBool(this.isExist);
    oprot.writeFieldEnd();
    oprot.writeFieldBegin(FS_SIZE_FIELD_DESC);
    oprot.writeI64(this.fs_size);
    oprot.writeFieldEnd();
    oprot.writeFieldBegin(FS_MTIME_FIELD_DESC);
    oprot.writeI64(this.fs_mtime);
    oprot.writeFieldEnd();
    // Null strings are left out, so the reader's copies stay null and report unset.
    if (this.md5 != null) {
      oprot.writeFieldBegin(MD5_FIELD_DESC);
      oprot.writeString(this.md5);
      oprot.writeFieldEnd();
    }
    if (this.extName != null) {
      oprot.writeFieldBegin(EXT_NAME_FIELD_DESC);
      oprot.writeString(this.extName);
      oprot.writeFieldEnd();
    }
    oprot.writeFieldStop();
    oprot.writeStructEnd();
  }

  @Override
  public String toString() {
    // Primitives are printed by value even when unset, and strings print as null when unset.
    StringBuilder sb = new StringBuilder("FileStat(");
    boolean first = true;

    sb.append("isExist:");
    sb.append(this.isExist);
    first = false;
    if (!first) sb.append(", ");
    sb.append("fs_size:");
    sb.append(this.fs_size);
    first = false;
    if (!first) sb.append(", ");
    sb.append("fs_mtime:");
    sb.append(this.fs_mtime);
    first = false;
    if (!first) sb.append(", ");
    sb.append("md5:");
    if (this.md5 == null) {
      sb.append("null");
    } else {
      sb.append(this.md5);
    }
    first = false;
    if (!first) sb.append(", ");
    sb.append("extName:");
    if (this.extName == null) {
      sb.append("null");
    } else {
      sb.append(this.extName);
    }
    first = false;
    sb.append(")");
    return sb.toString();
  }

  /**
   * No field is marked required in the metadata map, so there is nothing to check; read and write
   * still call this.
   */
  public void validate() throws org.apache.thrift.TException {
    // check for required fields
  }

  /**
   * TException is wrapped in IOException because Java serialization hooks may only throw
   * IOException.
   */
  private void writeObject(java.io.ObjectOutputStream out) throws java.io.IOException {
    try {
      write(new org.apache.thrift.protocol.TCompactProtocol(new org.apache.thrift.transport.TIOStreamTransport(out)));
    } catch (org.apache.thrift.TException te) {
      throw new java.io.IOException(te);
    }
  }

  /**
   * defaultReadObject is never called, so without the reset below the bit vector would stay null
   * and the first setIsExistIsSet in read would throw NullPointerException; the size of 1 still
   * works because BitSet grows to hold bits 1 and 2.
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
