/*
 * Holds one optional MIME string as an Apache Thrift struct, so it can travel over any TProtocol
 * and through Java serialization. The field counts as set exactly when it is non-null, so
 * isSetMime, equals, compareTo and write all use that null test instead of a separate flag. read
 * fills the field from field id 1 when its wire type is STRING and skips anything else; write
 * emits field id 1 only for a non-null value and then a stop marker. writeObject and readObject
 * pass Java serialization through write and read with the compact protocol.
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

public class FileMime implements org.apache.thrift.TBase<FileMime, FileMime._Fields>, java.io.Serializable, Cloneable {
  private static final org.apache.thrift.protocol.TStruct STRUCT_DESC = new org.apache.thrift.protocol.TStruct("FileMime");

  /**
   * Id 1 and type STRING must agree with the case 1 branch in read and with the MIME constant; if
   * they drift apart, a reader skips the value and leaves mime null.
   */
  private static final org.apache.thrift.protocol.TField MIME_FIELD_DESC = new org.apache.thrift.protocol.TField("mime", org.apache.thrift.protocol.TType.STRING, (short)1);

  /**
   * Null means unset; this reference field has no isset bit of its own.
   */
  public String mime;

  /** The set of fields this struct contains, along with convenience methods for finding and manipulating them. */
  public enum _Fields implements org.apache.thrift.TFieldIdEnum {
    /**
     * The only constant, so findByThriftId, findByName and every switch over _Fields have exactly
     * one real case.
     */
    MIME((short)1, "mime");

    /**
     * Filled once in the static block from each constant's field name, so findByName("mime")
     * returns MIME and any other name returns null.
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
      // An unknown id, for example 2, returns null; fieldForId passes that null on to its caller.
      switch(fieldId) {
        case 1: // MIME
          return MIME;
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

  public static final Map<_Fields, org.apache.thrift.meta_data.FieldMetaData> metaDataMap;
  static {
    Map<_Fields, org.apache.thrift.meta_data.FieldMetaData> tmpMap = new EnumMap<_Fields, org.apache.thrift.meta_data.FieldMetaData>(_Fields.class);
    tmpMap.put(_Fields.MIME, new org.apache.thrift.meta_data.FieldMetaData("mime", org.apache.thrift.TFieldRequirementType.DEFAULT, 
        new org.apache.thrift.meta_data.FieldValueMetaData(org.apache.thrift.protocol.TType.STRING)));
    metaDataMap = Collections.unmodifiableMap(tmpMap);
    // Registration runs once, when the class is initialized, and lets Thrift's metadata helpers
    // look up this struct's field types by class.
    org.apache.thrift.meta_data.FieldMetaData.addStructMetaDataMap(FileMime.class, metaDataMap);
  }

  public FileMime() {
  }

  public FileMime(
    String mime)
  {
    this();
    this.mime = mime;
  }

  /**
   * Performs a deep copy on <i>other</i>.
   */
  public FileMime(FileMime other) {
    // Strings are immutable, so sharing the reference is enough for an independent copy; a null
    // mime in other stays null here.
    if (other.isSetMime()) {
      this.mime = other.mime;
    }
  }

  public FileMime deepCopy() {
    return new FileMime(this);
  }

  @Override
  public void clear() {
    // Leaves the object in the same state as new FileMime(), with mime unset.
    this.mime = null;
  }

  public String getMime() {
    return this.mime;
  }

  /**
   * Returns this so calls can be chained; passing null has the same effect as unsetMime.
   */
  public FileMime setMime(String mime) {
    this.mime = mime;
    return this;
  }

  public void unsetMime() {
    this.mime = null;
  }

  /** Returns true if field mime is set (has been assigned a value) and false otherwise */
  public boolean isSetMime() {
    return this.mime != null;
  }

  /**
   * Passing true does nothing, because a string becomes set only when a non-null value is
   * assigned.
   */
  public void setMimeIsSet(boolean value) {
    if (!value) {
      this.mime = null;
    }
  }

  /**
   * A null value unsets the field, and any other value must be a String or the cast throws
   * ClassCastException; a null field makes the switch throw NullPointerException.
   */
  public void setFieldValue(_Fields field, Object value) {
    switch (field) {
    case MIME:
      if (value == null) {
        unsetMime();
      } else {
        setMime((String)value);
      }
      break;

    }
  }

  public Object getFieldValue(_Fields field) {
    switch (field) {
    case MIME:
      return getMime();

    }
    throw new IllegalStateException();
  }

  /** Returns true if field corresponding to fieldID is set (has been assigned a value) and false otherwise */
  public boolean isSet(_Fields field) {
    // A null field is rejected with IllegalArgumentException before the switch, which would
    // otherwise throw NullPointerException.
    if (field == null) {
      throw new IllegalArgumentException();
    }

    switch (field) {
    case MIME:
      return isSetMime();
    }
    throw new IllegalStateException();
  }

  @Override
  public boolean equals(Object that) {
    if (that == null)
      return false;
    if (that instanceof FileMime)
      return this.equals((FileMime)that);
    return false;
  }

  /**
   * Two unset values are equal, one set and one unset differ, and otherwise String.equals decides;
   * for example "text/plain" against null gives false.
   */
  public boolean equals(FileMime that) {
    if (that == null)
      return false;

    boolean this_present_mime = true && this.isSetMime();
    boolean that_present_mime = true && that.isSetMime();
    if (this_present_mime || that_present_mime) {
      if (!(this_present_mime && that_present_mime))
        return false;
      if (!this.mime.equals(that.mime))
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
   * Orders first by whether mime is set, with unset before set because Boolean false sorts below
   * true, then by the strings' natural order; an unset mime against "a" gives a negative result.
   */
  public int compareTo(FileMime other) {
    if (!getClass().equals(other.getClass())) {
      return getClass().getName().compareTo(other.getClass().getName());
    }

    int lastComparison = 0;
    FileMime typedOther = (FileMime)other;

    lastComparison = Boolean.valueOf(isSetMime()).compareTo(typedOther.isSetMime());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetMime()) {
      lastComparison = org.apache.thrift.TBaseHelper.compareTo(this.mime, typedOther.mime);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    return 0;
  }

  public _Fields fieldForId(int fieldId) {
    return _Fields.findByThriftId(fieldId);
  }

  public void read(org.apache.thrift.protocol.TProtocol iprot) throws org.apache.thrift.TException {
    org.apache.thrift.protocol.TField field;
    iprot.readStructBegin();
    // Fields are matched by id, so their order on the wire does not matter, and a field absent
    // from the stream leaves mime as it was before the call.
    while (true)
    {
      field = iprot.readFieldBegin();
      if (field.type == org.apache.thrift.protocol.TType.STOP) { 
        break;
      }
      switch (field.id) {
        case 1: // MIME
          if (field.type == org.apache.thrift.protocol.TType.STRING) {
            this.mime = iprot.readString();
          } else { 
            // A field 1 of the wrong type is skipped, not rejected, so mime keeps its earlier
            // value.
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

  public void write(org.apache.thrift.protocol.TProtocol oprot) throws org.apache.thrift.TException {
    validate();

    oprot.writeStructBegin(STRUCT_DESC);
    // An unset mime is left out entirely, so the reader sees no field 1 and its mime stays null.
    if (this.mime != null) {
      oprot.writeFieldBegin(MIME_FIELD_DESC);
      oprot.writeString(this.mime);
      oprot.writeFieldEnd();
    }
    oprot.writeFieldStop();
    oprot.writeStructEnd();
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder("FileMime(");
    boolean first = true;

    sb.append("mime:");
    if (this.mime == null) {
      sb.append("null");
    } else {
      sb.append(this.mime);
    }
    first = false;
    sb.append(")");
    return sb.toString();
  }

  /**
   * The metadata map marks no field as required, so there is nothing to check here; read and write
   * still call it.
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
   * Must use the same protocol as writeObject, or the bytes written there cannot be parsed here.
   */
  private void readObject(java.io.ObjectInputStream in) throws java.io.IOException, ClassNotFoundException {
    try {
      read(new org.apache.thrift.protocol.TCompactProtocol(new org.apache.thrift.transport.TIOStreamTransport(in)));
    } catch (org.apache.thrift.TException te) {
      throw new java.io.IOException(te);
    }
  }

}
