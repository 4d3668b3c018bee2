/*
 * Carries a pair of 64-bit ids, startId and endId, as a Thrift struct that can be written to and
 * read from any Thrift protocol, and also through Java serialization. Each id has a bit in a
 * BitSet that records whether it was assigned. Constructors, setters, clear and read keep those
 * bits in step with the fields, while write always emits both ids. The nested enum maps field ids
 * 1 and 2 and their names to constants, and the generic setFieldValue, getFieldValue and isSet
 * dispatch on those constants.
 */
package com.netease.backend.sdfs.rpc.mds.client;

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

public class DocIdBlock implements org.apache.thrift.TBase<DocIdBlock, DocIdBlock._Fields>, java.io.Serializable, Cloneable {
  /**
   * Struct header passed to writeStructBegin; the field descriptors below pair each name with wire
   * type I64 and its field id.
   */
  private static final org.apache.thrift.protocol.TStruct STRUCT_DESC = new org.apache.thrift.protocol.TStruct("DocIdBlock");

  /**
   * Field id 1 here must match case 1 in read, and id 2 below must match case 2, or values land in
   * the wrong field.
   */
  private static final org.apache.thrift.protocol.TField START_ID_FIELD_DESC = new org.apache.thrift.protocol.TField("startId", org.apache.thrift.protocol.TType.I64, (short)1);
  private static final org.apache.thrift.protocol.TField END_ID_FIELD_DESC = new org.apache.thrift.protocol.TField("endId", org.apache.thrift.protocol.TType.I64, (short)2);

  /**
   * Assigning these public fields directly leaves the isset bits untouched, so isSetStartId and
   * isSetEndId stay false unless the setters are used.
   */
  public long startId;
  public long endId;

  /** The set of fields this struct contains, along with convenience methods for finding and manipulating them. */
  public enum _Fields implements org.apache.thrift.TFieldIdEnum {
    START_ID((short)1, "startId"),
    END_ID((short)2, "endId");

    /**
     * Filled from every constant in the static block below, so findByName is one map lookup and
     * returns null for an unknown name.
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
      // An id this struct does not know, for example 3, yields null, which lets callers skip the
      // field.
      switch(fieldId) {
        case 1: // START_ID
          return START_ID;
        case 2: // END_ID
          return END_ID;
        default:
          return null;
      }
    }

    /**
     * Find the _Fields constant that matches fieldId, throwing an exception
     * if it is not found.
     */
    public static _Fields findByThriftIdOrThrow(int fieldId) {
      // For example, 5 has no match and throws IllegalArgumentException with "Field 5 doesn't
      // exist!".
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
  private static final int __STARTID_ISSET_ID = 0;
  /**
   * Bit 0 tracks startId and bit 1 tracks endId in __isset_bit_vector; a long cannot be null, so
   * these bits are the only record of whether a value was assigned.
   */
  private static final int __ENDID_ISSET_ID = 1;
  private BitSet __isset_bit_vector = new BitSet(2);

  /**
   * Both ids are registered as I64 with DEFAULT requirement, so validate checks neither; the map
   * is unmodifiable and is also registered globally under DocIdBlock.class.
   */
  public static final Map<_Fields, org.apache.thrift.meta_data.FieldMetaData> metaDataMap;
  static {
    Map<_Fields, org.apache.thrift.meta_data.FieldMetaData> tmpMap = new EnumMap<_Fields, org.apache.thrift.meta_data.FieldMetaData>(_Fields.class);
    tmpMap.put(_Fields.START_ID, new org.apache.thrift.meta_data.FieldMetaData("startId", org.apache.thrift.TFieldRequirementType.DEFAULT, 
        new org.apache.thrift.meta_data.FieldValueMetaData(org.apache.thrift.protocol.TType.I64)));
    tmpMap.put(_Fields.END_ID, new org.apache.thrift.meta_data.FieldMetaData("endId", org.apache.thrift.TFieldRequirementType.DEFAULT, 
        new org.apache.thrift.meta_data.FieldValueMetaData(org.apache.thrift.protocol.TType.I64)));
    metaDataMap = Collections.unmodifiableMap(tmpMap);
    org.apache.thrift.meta_data.FieldMetaData.addStructMetaDataMap(DocIdBlock.class, metaDataMap);
  }

  /**
   * Leaves both ids at 0 with both bits clear, so isSetStartId and isSetEndId report false until a
   * value is set.
   */
  public DocIdBlock() {
  }

  /**
   * Marks both ids as set, so write, compareTo and isSet treat them as present.
   */
  public DocIdBlock(
    long startId,
    long endId)
  {
    this();
    this.startId = startId;
    setStartIdIsSet(true);
    this.endId = endId;
    setEndIdIsSet(true);
  }

  /**
   * Performs a deep copy on <i>other</i>.
   */
  public DocIdBlock(DocIdBlock other) {
    // Clearing and then OR-ing copies the other's bit pattern exactly; both fields are primitives,
    // so copying the values completes the deep copy.
    __isset_bit_vector.clear();
    __isset_bit_vector.or(other.__isset_bit_vector);
    this.startId = other.startId;
    this.endId = other.endId;
  }

  public DocIdBlock deepCopy() {
    return new DocIdBlock(this);
  }

  @Override
  public void clear() {
    // Resets both values to 0 and marks both as unset, matching a freshly built instance.
    setStartIdIsSet(false);
    this.startId = 0;
    setEndIdIsSet(false);
    this.endId = 0;
  }

  public long getStartId() {
    return this.startId;
  }

  /**
   * Returns this for chaining, for example new DocIdBlock().setStartId(100).setEndId(199).
   */
  public DocIdBlock setStartId(long startId) {
    this.startId = startId;
    setStartIdIsSet(true);
    return this;
  }

  public void unsetStartId() {
    // Only the bit is cleared; the stored value stays as it was and getStartId still returns it.
    __isset_bit_vector.clear(__STARTID_ISSET_ID);
  }

  /** Returns true if field startId is set (has been assigned a value) and false otherwise */
  public boolean isSetStartId() {
    return __isset_bit_vector.get(__STARTID_ISSET_ID);
  }

  public void setStartIdIsSet(boolean value) {
    __isset_bit_vector.set(__STARTID_ISSET_ID, value);
  }

  public long getEndId() {
    return this.endId;
  }

  public DocIdBlock setEndId(long endId) {
    this.endId = endId;
    setEndIdIsSet(true);
    return this;
  }

  public void unsetEndId() {
    __isset_bit_vector.clear(__ENDID_ISSET_ID);
  }

  /** Returns true if field endId is set (has been assigned a value) and false otherwise */
  public boolean isSetEndId() {
    return __isset_bit_vector.get(__ENDID_ISSET_ID);
  }

  public void setEndIdIsSet(boolean value) {
    __isset_bit_vector.set(__ENDID_ISSET_ID, value);
  }

  /**
   * A null value unsets the field; any other value is cast to Long, so a different type throws
   * ClassCastException.
   */
  public void setFieldValue(_Fields field, Object value) {
    switch (field) {
    case START_ID:
      if (value == null) {
        unsetStartId();
      } else {
        setStartId((Long)value);
      }
      break;

    case END_ID:
      if (value == null) {
        unsetEndId();
      } else {
        setEndId((Long)value);
      }
      break;

    }
  }

  /**
   * Boxes the current value whether or not it is set, so an unset id comes back as 0L.
   */
  public Object getFieldValue(_Fields field) {
    switch (field) {
    case START_ID:
      return Long.valueOf(getStartId());

    case END_ID:
      return Long.valueOf(getEndId());

    }
    throw new IllegalStateException();
  }

  /** Returns true if field corresponding to fieldID is set (has been assigned a value) and false otherwise */
  public boolean isSet(_Fields field) {
    // Rejects null before the switch, because switching on a null enum would throw
    // NullPointerException instead.
    if (field == null) {
      throw new IllegalArgumentException();
    }

    switch (field) {
    case START_ID:
      return isSetStartId();
    case END_ID:
      return isSetEndId();
    }
    throw new IllegalStateException();
  }

  @Override
  public boolean equals(Object that) {
    if (that == null)
      return false;
    if (that instanceof DocIdBlock)
      return this.equals((DocIdBlock)that);
    return false;
  }

  /**
   * The presence locals are constant true, so only the two values decide the result and the isset
   * bits play no part.
   */
  public boolean equals(DocIdBlock that) {
    if (that == null)
      return false;

    boolean this_present_startId = true;
    boolean that_present_startId = true;
    if (this_present_startId || that_present_startId) {
      if (!(this_present_startId && that_present_startId))
        return false;
      if (this.startId != that.startId)
        return false;
    }

    boolean this_present_endId = true;
    boolean that_present_endId = true;
    if (this_present_endId || that_present_endId) {
      if (!(this_present_endId && that_present_endId))
        return false;
      if (this.endId != that.endId)
        return false;
    }

    return true;
  }

  @Override
  public int hashCode() {
    return 0;
  }

  /**
   * Orders by startId presence first (unset before set, since false sorts below true), then by the
   * startId value, then the same for endId; for example {5,9} against {5,12} ties on startId and
   * returns negative on endId.
   */
  public int compareTo(DocIdBlock other) {
    if (!getClass().equals(other.getClass())) {
      return getClass().getName().compareTo(other.getClass().getName());
    }

    int lastComparison = 0;
    DocIdBlock typedOther = (DocIdBlock)other;

    lastComparison = Boolean.valueOf(isSetStartId()).compareTo(typedOther.isSetStartId());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetStartId()) {
      lastComparison = org.apache.thrift.TBaseHelper.compareTo(this.startId, typedOther.startId);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetEndId()).compareTo(typedOther.isSetEndId());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetEndId()) {
      lastComparison = org.apache.thrift.TBaseHelper.compareTo(this.endId, typedOther.endId);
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
   * Reads fields until STOP. Id 1 or 2 with type I64 is stored and flagged, while a wrong type or
   * an unknown id is skipped. A field missing from the input keeps its earlier value and bit.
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
        case 1: // START_ID
          if (field.type == org.apache.thrift.protocol.TType.I64) {
            this.startId = iprot.readI64();
            setStartIdIsSet(true);
          } else { 
            org.apache.thrift.protocol.TProtocolUtil.skip(iprot, field.type);
          }
          break;
        case 2: // END_ID
          if (field.type == org.apache.thrift.protocol.TType.I64) {
            this.endId = iprot.readI64();
            setEndIdIsSet(true);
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
   * Both ids are written regardless of their isset bits, followed by the field stop that read's
   * loop waits for.
   */
  public void write(org.apache.thrift.protocol.TProtocol oprot) throws org.apache.thrift.TException {
    validate();

    oprot.writeStructBegin(STRUCT_DESC);
    oprot.writeFieldBegin(START_ID_FIELD_DESC);
    oprot.writeI64(this.startId);
    oprot.writeFieldEnd();
    oprot.writeFieldBegin(END_ID_FIELD_DESC);
    oprot.writeI64(this.endId);
    oprot.writeFieldEnd();
    oprot.writeFieldStop();
    oprot.writeStructEnd();
  }

  @Override
  public String toString() {
    // Produces text such as "DocIdBlock(startId:1, endId:2)".
    StringBuilder sb = new StringBuilder("DocIdBlock(");
    boolean first = true;

    sb.append("startId:");
    sb.append(this.startId);
    first = false;
    if (!first) sb.append(", ");
    sb.append("endId:");
    sb.append(this.endId);
    first = false;
    sb.append(")");
    return sb.toString();
  }

  /**
   * No field is required, so this checks nothing; read and write still call it.
   */
  public void validate() throws org.apache.thrift.TException {
    // check for required fields
  }

  /**
   * Java serialization stores the compact Thrift encoding, and a TException is rethrown wrapped in
   * an IOException.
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
      // Each id found in the stream sets its own bit through read, so ids absent from the stream
      // stay unset.
      read(new org.apache.thrift.protocol.TCompactProtocol(new org.apache.thrift.transport.TIOStreamTransport(in)));
    } catch (org.apache.thrift.TException te) {
      throw new java.io.IOException(te);
    }
  }

}
