/*
 * Carries one document's timeout status between RPC peers as a Thrift struct of six fields, and
 * turns it to and from any TProtocol stream. Callers fill it through the constructors or chained
 * setters. write() then emits each present field tagged with its numeric id, and read() rebuilds
 * the fields from such a stream by those ids. The three primitive fields record presence in a
 * shared bit vector, while the three struct fields count as present when they are non-null. The
 * _Fields enum and metaDataMap let generic Thrift code reach fields by id or name, and Java
 * serialization goes through the same read and write using the compact protocol.
 */
package com.netease.backend.sdfs.rpc.mds.sn;

import com.netease.backend.sdfs.rpc.Host;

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
 * Implements TBase so generic Thrift code can read, write, copy, compare and reach the fields of
 * this struct without knowing its members; ordering comes from compareTo, which walks the fields
 * in id order.
 */
@SuppressWarnings({ "unchecked", "serial" })
public class TimeoutDocStatus implements TBase<TimeoutDocStatus, TimeoutDocStatus._Fields>,
    Serializable, Cloneable {
  // Descriptors hold each field's wire name, Thrift type and id; write() passes them to the
  // protocol, and the ids here must agree with the cases in read() and in _Fields.findByThriftId.
  private static final TStruct STRUCT_DESC = new TStruct("TimeoutDocStatus");
  private static final TField SN_HOST_FIELD_DESC = new TField("snHost",
      org.apache.thrift.protocol.TType.STRUCT, (short) 1);
  private static final TField DOCID_FIELD_DESC = new TField("docid",
      org.apache.thrift.protocol.TType.I64, (short) 2);
  private static final TField TARGET_EXISTS_FIELD_DESC = new TField("targetExists",
      org.apache.thrift.protocol.TType.BOOL, (short) 3);
  private static final TField IS_DOUBTFUL_FIELD_DESC = new TField("isDoubtful",
      org.apache.thrift.protocol.TType.BOOL, (short) 4);
  private static final TField DOC_STAT_FIELD_DESC = new TField("docStat",
      org.apache.thrift.protocol.TType.STRUCT, (short) 5);
  private static final TField TMP_STAT_FIELD_DESC = new TField("tmpStat",
      org.apache.thrift.protocol.TType.STRUCT, (short) 6);

  // Public fields can be assigned directly, but such an assignment does not update the presence
  // bits, so for docid, targetExists and isDoubtful the matching isSet method stays false unless
  // the setter or setXxxIsSet(true) is used.
  public Host snHost;
  public long docid;
  public boolean targetExists;
  public boolean isDoubtful;
  public DocStat docStat;
  public DocStat tmpStat;

  /** The set of fields this struct contains, along with convenience methods for finding and manipulating them. */
  public enum _Fields implements TFieldIdEnum {
    /**
     * Each constant pairs the wire id with the field name; ids 1 to 6 match the descriptors above
     * and the switch cases in read().
     */
    SN_HOST((short) 1, "snHost"), DOCID((short) 2, "docid"), TARGET_EXISTS((short) 3, "targetExists"), IS_DOUBTFUL(
        (short) 4, "isDoubtful"), DOC_STAT((short) 5, "docStat"), TMP_STAT((short) 6, "tmpStat");

    /**
     * Filled once in the static block below from every constant, so findByName is a single map
     * lookup; an unknown name yields null.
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
      // Any id outside 1 to 6 yields null, which read() handles by skipping that field on the
      // wire.
      switch (fieldId) {
        case 1: // SN_HOST
          return SN_HOST;
        case 2: // DOCID
          return DOCID;
        case 3: // TARGET_EXISTS
          return TARGET_EXISTS;
        case 4: // IS_DOUBTFUL
          return IS_DOUBTFUL;
        case 5: // DOC_STAT
          return DOC_STAT;
        case 6: // TMP_STAT
          return TMP_STAT;
        default:
          return null;
      }
    }

    /**
     * Find the _Fields constant that matches fieldId, throwing an exception if it is not found.
     */
    public static _Fields findByThriftIdOrThrow(int fieldId) {
      // Same lookup, but an unknown id such as 7 throws IllegalArgumentException naming the id
      // instead of returning null.
      _Fields fields = findByThriftId(fieldId);
      if (fields == null) {
        throw new IllegalArgumentException("Field " + fieldId + " doesn't exist!");
      }
      return fields;
    }

    /**
     * Find the _Fields constant that matches name, or null if it's not found.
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

    @Override
    public short getThriftFieldId() {
      return _thriftId;
    }

    @Override
    public String getFieldName() {
      return _fieldName;
    }
  }

  // isset id assignments
  private static final int __DOCID_ISSET_ID = 0;
  // Bit indexes into the vector below: 0 for docid, 1 for targetExists, 2 for isDoubtful; object
  // fields need no bit because null already means absent.
  private static final int __TARGETEXISTS_ISSET_ID = 1;
  private static final int __ISDOUBTFUL_ISSET_ID = 2;
  // Holds one presence flag per primitive field, since a long or boolean has no null to mark it
  // absent; all bits start cleared.
  private BitSet __isset_bit_vector = new BitSet(3);

  // Maps every field to its requirement level and type; all six are DEFAULT, so validate() has
  // nothing to enforce.
  public static final Map<_Fields, FieldMetaData> metaDataMap;
  static {
    Map<_Fields, FieldMetaData> tmpMap = new EnumMap<_Fields, FieldMetaData>(_Fields.class);
    tmpMap.put(_Fields.SN_HOST, new FieldMetaData("snHost", TFieldRequirementType.DEFAULT,
        new StructMetaData(TType.STRUCT, Host.class)));
    tmpMap.put(_Fields.DOCID,
        new FieldMetaData("docid", TFieldRequirementType.DEFAULT, new FieldValueMetaData(TType.I64,
            "DocidType")));
    tmpMap.put(_Fields.TARGET_EXISTS, new FieldMetaData("targetExists",
        TFieldRequirementType.DEFAULT, new FieldValueMetaData(TType.BOOL)));
    tmpMap.put(_Fields.IS_DOUBTFUL, new FieldMetaData("isDoubtful", TFieldRequirementType.DEFAULT,
        new FieldValueMetaData(TType.BOOL)));
    tmpMap.put(_Fields.DOC_STAT, new FieldMetaData("docStat", TFieldRequirementType.DEFAULT,
        new StructMetaData(TType.STRUCT, DocStat.class)));
    tmpMap.put(_Fields.TMP_STAT, new FieldMetaData("tmpStat", TFieldRequirementType.DEFAULT,
        new StructMetaData(TType.STRUCT, DocStat.class)));
    metaDataMap = Collections.unmodifiableMap(tmpMap);
    // Registers the map globally under this class, so Thrift's metadata lookup can find it by
    // class.
    FieldMetaData.addStructMetaDataMap(TimeoutDocStatus.class, metaDataMap);
  }

  // Leaves every object field null and every presence bit clear, so a fresh instance reports no
  // field as set.
  public TimeoutDocStatus() {}

  // Marks the three primitive fields as set even when the given values are 0 or false, whereas a
  // null struct argument still counts as unset.
  public TimeoutDocStatus(Host snHost, long docid, boolean targetExists, boolean isDoubtful,
      DocStat docStat, DocStat tmpStat) {
    this();
    this.snHost = snHost;
    this.docid = docid;
    setDocidIsSet(true);
    this.targetExists = targetExists;
    setTargetExistsIsSet(true);
    this.isDoubtful = isDoubtful;
    setIsDoubtfulIsSet(true);
    this.docStat = docStat;
    this.tmpStat = tmpStat;
  }

  /**
   * Performs a deep copy on <i>other</i>.
   */
  public TimeoutDocStatus(TimeoutDocStatus other) {
    __isset_bit_vector.clear();
    __isset_bit_vector.or(other.__isset_bit_vector);
    // Each present struct is copied through its own copy constructor, so later changes to other do
    // not reach this instance; absent ones stay null.
    if (other.isSetSnHost()) {
      this.snHost = new Host(other.snHost);
    }
    // Primitive values are copied as they are, even when their presence bit is clear.
    this.docid = other.docid;
    this.targetExists = other.targetExists;
    this.isDoubtful = other.isDoubtful;
    if (other.isSetDocStat()) {
      this.docStat = new DocStat(other.docStat);
    }
    if (other.isSetTmpStat()) {
      this.tmpStat = new DocStat(other.tmpStat);
    }
  }

  @Override
  public TimeoutDocStatus deepCopy() {
    return new TimeoutDocStatus(this);
  }

  // Resets to the state of the no-argument constructor: object fields null, primitives zero or
  // false, and all three presence bits cleared.
  @Override
  public void clear() {
    this.snHost = null;
    setDocidIsSet(false);
    this.docid = 0;
    setTargetExistsIsSet(false);
    this.targetExists = false;
    setIsDoubtfulIsSet(false);
    this.isDoubtful = false;
    this.docStat = null;
    this.tmpStat = null;
  }

  public Host getSnHost() {
    return this.snHost;
  }

  public TimeoutDocStatus setSnHost(Host snHost) {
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

  // Passing true does nothing, because presence of an object field follows from it being non-null;
  // only false has an effect, clearing the field.
  public void setSnHostIsSet(boolean value) {
    if (!value) {
      this.snHost = null;
    }
  }

  public long getDocid() {
    return this.docid;
  }

  // Setting a value also sets bit 0, so setDocid(0) counts as present even though 0 equals the
  // default.
  public TimeoutDocStatus setDocid(long docid) {
    this.docid = docid;
    setDocidIsSet(true);
    return this;
  }

  // Only the presence bit is cleared; the stored number stays, and write() still emits it.
  public void unsetDocid() {
    __isset_bit_vector.clear(__DOCID_ISSET_ID);
  }

  /** Returns true if field docid is set (has been assigned a value) and false otherwise */
  public boolean isSetDocid() {
    return __isset_bit_vector.get(__DOCID_ISSET_ID);
  }

  public void setDocidIsSet(boolean value) {
    __isset_bit_vector.set(__DOCID_ISSET_ID, value);
  }

  public boolean isTargetExists() {
    return this.targetExists;
  }

  public TimeoutDocStatus setTargetExists(boolean targetExists) {
    this.targetExists = targetExists;
    setTargetExistsIsSet(true);
    return this;
  }

  public void unsetTargetExists() {
    __isset_bit_vector.clear(__TARGETEXISTS_ISSET_ID);
  }

  /** Returns true if field targetExists is set (has been assigned a value) and false otherwise */
  public boolean isSetTargetExists() {
    return __isset_bit_vector.get(__TARGETEXISTS_ISSET_ID);
  }

  public void setTargetExistsIsSet(boolean value) {
    __isset_bit_vector.set(__TARGETEXISTS_ISSET_ID, value);
  }

  public boolean isIsDoubtful() {
    return this.isDoubtful;
  }

  public TimeoutDocStatus setIsDoubtful(boolean isDoubtful) {
    this.isDoubtful = isDoubtful;
    setIsDoubtfulIsSet(true);
    return this;
  }

  public void unsetIsDoubtful() {
    __isset_bit_vector.clear(__ISDOUBTFUL_ISSET_ID);
  }

  /** Returns true if field isDoubtful is set (has been assigned a value) and false otherwise */
  public boolean isSetIsDoubtful() {
    return __isset_bit_vector.get(__ISDOUBTFUL_ISSET_ID);
  }

  public void setIsDoubtfulIsSet(boolean value) {
    __isset_bit_vector.set(__ISDOUBTFUL_ISSET_ID, value);
  }

  public DocStat getDocStat() {
    return this.docStat;
  }

  public TimeoutDocStatus setDocStat(DocStat docStat) {
    this.docStat = docStat;
    return this;
  }

  public void unsetDocStat() {
    this.docStat = null;
  }

  /** Returns true if field docStat is set (has been assigned a value) and false otherwise */
  public boolean isSetDocStat() {
    return this.docStat != null;
  }

  public void setDocStatIsSet(boolean value) {
    if (!value) {
      this.docStat = null;
    }
  }

  public DocStat getTmpStat() {
    return this.tmpStat;
  }

  public TimeoutDocStatus setTmpStat(DocStat tmpStat) {
    this.tmpStat = tmpStat;
    return this;
  }

  public void unsetTmpStat() {
    this.tmpStat = null;
  }

  /** Returns true if field tmpStat is set (has been assigned a value) and false otherwise */
  public boolean isSetTmpStat() {
    return this.tmpStat != null;
  }

  public void setTmpStatIsSet(boolean value) {
    if (!value) {
      this.tmpStat = null;
    }
  }

  // Generic setter used by reflective Thrift code; a null value unsets the field, otherwise the
  // value is cast to the field's type and passed to its setter, so a wrong type such as an Integer
  // for docid throws ClassCastException.
  @Override
  public void setFieldValue(_Fields field, Object value) {
    switch (field) {
      case SN_HOST:
        if (value == null) {
          unsetSnHost();
        } else {
          setSnHost((Host) value);
        }
        break;

      case DOCID:
        if (value == null) {
          unsetDocid();
        } else {
          setDocid((Long) value);
        }
        break;

      case TARGET_EXISTS:
        if (value == null) {
          unsetTargetExists();
        } else {
          setTargetExists((Boolean) value);
        }
        break;

      case IS_DOUBTFUL:
        if (value == null) {
          unsetIsDoubtful();
        } else {
          setIsDoubtful((Boolean) value);
        }
        break;

      case DOC_STAT:
        if (value == null) {
          unsetDocStat();
        } else {
          setDocStat((DocStat) value);
        }
        break;

      case TMP_STAT:
        if (value == null) {
          unsetTmpStat();
        } else {
          setTmpStat((DocStat) value);
        }
        break;

    }
  }

  // Primitives come back boxed, for example docid 42 as Long.valueOf(42); struct fields come back
  // as the stored reference, possibly null.
  @Override
  public Object getFieldValue(_Fields field) {
    switch (field) {
      case SN_HOST:
        return getSnHost();

      case DOCID:
        return Long.valueOf(getDocid());

      case TARGET_EXISTS:
        return Boolean.valueOf(isTargetExists());

      case IS_DOUBTFUL:
        return Boolean.valueOf(isIsDoubtful());

      case DOC_STAT:
        return getDocStat();

      case TMP_STAT:
        return getTmpStat();

    }
    // Only reached if a field constant lacks a case above, since every current constant returns
    // inside the switch.
    throw new IllegalStateException();
  }

  /** Returns true if field corresponding to fieldID is set (has been assigned a value) and false otherwise */
  @Override
  public boolean isSet(_Fields field) {
    if (field == null) {
      throw new IllegalArgumentException();
    }

    switch (field) {
      case SN_HOST:
        return isSetSnHost();
      case DOCID:
        return isSetDocid();
      case TARGET_EXISTS:
        return isSetTargetExists();
      case IS_DOUBTFUL:
        return isSetIsDoubtful();
      case DOC_STAT:
        return isSetDocStat();
      case TMP_STAT:
        return isSetTmpStat();
    }
    throw new IllegalStateException();
  }

  @Override
  public boolean equals(Object that) {
    if (that == null)
      return false;
    if (that instanceof TimeoutDocStatus)
      return this.equals((TimeoutDocStatus) that);
    return false;
  }

  // Compares field by field in id order and returns false at the first difference; for each struct
  // field, both sides must be null, or both non-null and equal.
  public boolean equals(TimeoutDocStatus that) {
    if (that == null)
      return false;

    boolean this_present_snHost = true && this.isSetSnHost();
    boolean that_present_snHost = true && that.isSetSnHost();
    if (this_present_snHost || that_present_snHost) {
      if (!(this_present_snHost && that_present_snHost))
        return false;
      if (!this.snHost.equals(that.snHost))
        return false;
    }

    // The three primitives are treated as always present, so they are compared by value alone and
    // their presence bits are ignored; two instances that differ only in those bits are equal.
    boolean this_present_docid = true;
    boolean that_present_docid = true;
    if (this_present_docid || that_present_docid) {
      if (!(this_present_docid && that_present_docid))
        return false;
      if (this.docid != that.docid)
        return false;
    }

    boolean this_present_targetExists = true;
    boolean that_present_targetExists = true;
    if (this_present_targetExists || that_present_targetExists) {
      if (!(this_present_targetExists && that_present_targetExists))
        return false;
      if (this.targetExists != that.targetExists)
        return false;
    }

    boolean this_present_isDoubtful = true;
    boolean that_present_isDoubtful = true;
    if (this_present_isDoubtful || that_present_isDoubtful) {
      if (!(this_present_isDoubtful && that_present_isDoubtful))
        return false;
      if (this.isDoubtful != that.isDoubtful)
        return false;
    }

    boolean this_present_docStat = true && this.isSetDocStat();
    boolean that_present_docStat = true && that.isSetDocStat();
    if (this_present_docStat || that_present_docStat) {
      if (!(this_present_docStat && that_present_docStat))
        return false;
      if (!this.docStat.equals(that.docStat))
        return false;
    }

    boolean this_present_tmpStat = true && this.isSetTmpStat();
    boolean that_present_tmpStat = true && that.isSetTmpStat();
    if (this_present_tmpStat || that_present_tmpStat) {
      if (!(this_present_tmpStat && that_present_tmpStat))
        return false;
      if (!this.tmpStat.equals(that.tmpStat))
        return false;
    }

    return true;
  }

  @Override
  public int hashCode() {
    return 0;
  }

  @Override
  public int compareTo(TimeoutDocStatus other) {
    // Different runtime classes are ordered by class name before any field is looked at.
    if (!getClass().equals(other.getClass())) {
      return getClass().getName().compareTo(other.getClass().getName());
    }

    int lastComparison = 0;
    TimeoutDocStatus typedOther = (TimeoutDocStatus) other;

    // For each field in id order, an unset side sorts before a set side because Boolean false
    // compares below true; for example, a null snHost against a set one gives -1.
    lastComparison = Boolean.valueOf(isSetSnHost()).compareTo(typedOther.isSetSnHost());
    if (lastComparison != 0) {
      return lastComparison;
    }
    // Values are compared only when both sides are set, since the check above already returned
    // when exactly one side was.
    if (isSetSnHost()) {
      lastComparison = TBaseHelper.compareTo(this.snHost, typedOther.snHost);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetDocid()).compareTo(typedOther.isSetDocid());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetDocid()) {
      // Unlike equals, the primitives here take part only when their presence bits are set, so two
      // instances with bit 0 clear compare equal on docid whatever numbers they hold.
      lastComparison = TBaseHelper.compareTo(this.docid, typedOther.docid);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetTargetExists()).compareTo(typedOther.isSetTargetExists());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetTargetExists()) {
      lastComparison = TBaseHelper.compareTo(this.targetExists, typedOther.targetExists);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetIsDoubtful()).compareTo(typedOther.isSetIsDoubtful());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetIsDoubtful()) {
      lastComparison = TBaseHelper.compareTo(this.isDoubtful, typedOther.isDoubtful);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetDocStat()).compareTo(typedOther.isSetDocStat());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetDocStat()) {
      lastComparison = TBaseHelper.compareTo(this.docStat, typedOther.docStat);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetTmpStat()).compareTo(typedOther.isSetTmpStat());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetTmpStat()) {
      lastComparison = TBaseHelper.compareTo(this.tmpStat, typedOther.tmpStat);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    return 0;
  }

  @Override
  public _Fields fieldForId(int fieldId) {
    return _Fields.findByThriftId(fieldId);
  }

  // Reads fields until STOP, dispatching on the numeric id; members absent from the stream keep
  // whatever value this instance held before, because nothing is cleared first.
  @Override
  public void read(TProtocol iprot) throws TException {
    TField field;
    iprot.readStructBegin();
    while (true) {
      field = iprot.readFieldBegin();
      // A STOP marker ends the struct; each pass of the loop consumes exactly one field header and
      // its value.
      if (field.type == TType.STOP) {
        break;
      }
      switch (field.id) {
        case 1: // SN_HOST
          // A field whose id is known but whose wire type differs is skipped, leaving that member
          // unchanged rather than failing.
          if (field.type == TType.STRUCT) {
            this.snHost = new Host();
            this.snHost.read(iprot);
          } else {
            TProtocolUtil.skip(iprot, field.type);
          }
          break;
        case 2: // DOCID
          if (field.type == TType.I64) {
            // Only a value actually read sets the presence bit; a docid missing from the stream
            // leaves bit 0 as it was.
            this.docid = iprot.readI64();
            setDocidIsSet(true);
          } else {
            TProtocolUtil.skip(iprot, field.type);
          }
          break;
        case 3: // TARGET_EXISTS
          if (field.type == TType.BOOL) {
            this.targetExists = iprot.readBool();
            setTargetExistsIsSet(true);
          } else {
            TProtocolUtil.skip(iprot, field.type);
          }
          break;
        case 4: // IS_DOUBTFUL
          if (field.type == TType.BOOL) {
            this.isDoubtful = iprot.readBool();
            setIsDoubtfulIsSet(true);
          } else {
            TProtocolUtil.skip(iprot, field.type);
          }
          break;
        case 5: // DOC_STAT
          if (field.type == TType.STRUCT) {
            this.docStat = new DocStat();
            this.docStat.read(iprot);
          } else {
            TProtocolUtil.skip(iprot, field.type);
          }
          break;
        case 6: // TMP_STAT
          if (field.type == TType.STRUCT) {
            this.tmpStat = new DocStat();
            this.tmpStat.read(iprot);
          } else {
            TProtocolUtil.skip(iprot, field.type);
          }
          break;
        // Fields with unknown ids are skipped whole, so a stream carrying extra fields can still
        // be read.
        default:
          TProtocolUtil.skip(iprot, field.type);
          break;
      }
      iprot.readFieldEnd();
    }
    iprot.readStructEnd();

    // Runs after the whole struct is consumed; it checks nothing, since no field is required.
    validate();
  }

  @Override
  public void write(TProtocol oprot) throws TException {
    // Validation runs before any bytes are written, so a failing check would leave the stream
    // untouched.
    validate();

    oprot.writeStructBegin(STRUCT_DESC);
    // Struct fields are written only when non-null, so a null field simply has no entry on the
    // wire.
    if (this.snHost != null) {
      oprot.writeFieldBegin(SN_HOST_FIELD_DESC);
      this.snHost.write(oprot);
      oprot.writeFieldEnd();
    }
    // The primitives are written every time, with whatever value they hold and regardless of their
    // presence bits, so a reader will see all three as set.
    oprot.writeFieldBegin(DOCID_FIELD_DESC);
    oprot.writeI64(this.docid);
    oprot.writeFieldEnd();
    oprot.writeFieldBegin(TARGET_EXISTS_FIELD_DESC);
    oprot.writeBool(this.targetExists);
    oprot.writeFieldEnd();
    oprot.writeFieldBegin(IS_DOUBTFUL_FIELD_DESC);
    oprot.writeBool(this.isDoubtful);
    oprot.writeFieldEnd();
    if (this.docStat != null) {
      oprot.writeFieldBegin(DOC_STAT_FIELD_DESC);
      this.docStat.write(oprot);
      oprot.writeFieldEnd();
    }
    if (this.tmpStat != null) {
      oprot.writeFieldBegin(TMP_STAT_FIELD_DESC);
      this.tmpStat.write(oprot);
      oprot.writeFieldEnd();
    }
    // The STOP marker is what lets read() end its loop on the receiving side.
    oprot.writeFieldStop();
    oprot.writeStructEnd();
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder("TimeoutDocStatus(");
    // The first field is always printed, so first becomes false right after it and every later
    // field gets a ", " prefix, giving output such as TimeoutDocStatus(snHost:null, docid:7,
    // targetExists:false, ...).
    boolean first = true;

    sb.append("snHost:");
    if (this.snHost == null) {
      sb.append("null");
    } else {
      sb.append(this.snHost);
    }
    first = false;
    if (!first)
      sb.append(", ");
    sb.append("docid:");
    sb.append(this.docid);
    first = false;
    if (!first)
      sb.append(", ");
    sb.append("targetExists:");
    sb.append(this.targetExists);
    first = false;
    if (!first)
      sb.append(", ");
    sb.append("isDoubtful:");
    sb.append(this.isDoubtful);
    first = false;
    if (!first)
      sb.append(", ");
    sb.append("docStat:");
    if (this.docStat == null) {
      sb.append("null");
    } else {
      sb.append(this.docStat);
    }
    first = false;
    if (!first)
      sb.append(", ");
    sb.append("tmpStat:");
    if (this.tmpStat == null) {
      sb.append("null");
    } else {
      sb.append(this.tmpStat);
    }
    first = false;
    sb.append(")");
    return sb.toString();
  }

  // Empty because every field is DEFAULT rather than required; read() and write() both call it.
  public void validate() throws TException {
  }

  // Java serialization writes the Thrift compact encoding instead of default field serialization,
  // and any TException is wrapped as an IOException.
  private void writeObject(ObjectOutputStream out) throws IOException {
    try {
      write(new TCompactProtocol(new TIOStreamTransport(out)));
    } catch (TException te) {
      throw new IOException(te);
    }
  }

  private void readObject(ObjectInputStream in) throws IOException,
      ClassNotFoundException {
    try {
      // Java deserialization skips the constructor and field initializers, so the bit vector has to be created here.
      __isset_bit_vector = new BitSet(1);
      // Decodes with the same compact protocol that writeObject uses, so the bytes it wrote are
      // read back field by field.
      read(new TCompactProtocol(new TIOStreamTransport(in)));
    } catch (TException te) {
      throw new IOException(te);
    }
  }

}
