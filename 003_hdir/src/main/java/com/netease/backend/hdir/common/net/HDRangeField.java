/*
 * Carries a byte code, an optional string and two optional nested HDRangeItem structs across a
 * Thrift protocol and through Java serialization. write sends fieldType on every call and each
 * reference field only when it is non-null, then ends with a STOP marker. read walks incoming
 * fields until STOP, filling the ids it knows and skipping everything else. Presence is tracked by
 * one isset bit for the byte and by non-null for the references, and copying, compareTo and isSet
 * consult that state. writeObject and readObject route Java serialization through the same read
 * and write over the compact protocol.
 */
package com.netease.backend.hdir.common.net;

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

public class HDRangeField implements TBase<HDRangeField, HDRangeField._Fields>, Serializable, Cloneable   {
  private static final TStruct STRUCT_DESC = new TStruct("HDRangeField");

  /**
   * Each descriptor pairs a wire id with a Thrift type. write emits these ids, and read's switch
   * expects the same id and type pairs. If only one side changes, read skips that field as
   * unrecognised.
   */
  private static final TField FIELD_TYPE_FIELD_DESC = new TField("fieldType", TType.BYTE, (short)1);
  private static final TField FIELD_NAME_FIELD_DESC = new TField("fieldName", TType.STRING, (short)2);
  private static final TField UP_ITEM_FIELD_DESC = new TField("upItem", TType.STRUCT, (short)3);
  private static final TField DOWN_ITEM_FIELD_DESC = new TField("downItem", TType.STRUCT, (short)4);

  /**
   * Assigning fieldType directly does not touch its isset bit. setFieldType and the four-argument
   * constructor do set it.
   */
  public byte fieldType;
  public String fieldName;
  public HDRangeItem upItem;
  public HDRangeItem downItem;

  /** The set of fields this struct contains, along with convenience methods for finding and manipulating them. */
  public enum _Fields implements TFieldIdEnum {
    FIELD_TYPE((short)1, "fieldType"),
    FIELD_NAME((short)2, "fieldName"),
    UP_ITEM((short)3, "upItem"),
    DOWN_ITEM((short)4, "downItem");

    /**
     * Filled once by the static block below from each constant's field name, so findByName returns
     * null for any name not listed.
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
      // An unknown id returns null, and fieldForId passes that null straight back to its caller.
      switch(fieldId) {
        case 1: // FIELD_TYPE
          return FIELD_TYPE;
        case 2: // FIELD_NAME
          return FIELD_NAME;
        case 3: // UP_ITEM
          return UP_ITEM;
        case 4: // DOWN_ITEM
          return DOWN_ITEM;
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
  private static final int __FIELDTYPE_ISSET_ID = 0;
  /**
   * Only fieldType needs a bit, because a byte cannot be null to mark it absent; bit 0 tracks it.
   * The three reference fields count as set exactly when they are non-null.
   */
  private BitSet __isset_bit_vector = new BitSet(1);

  public static final Map<_Fields, FieldMetaData> metaDataMap;
  static {
    // The map is wrapped unmodifiable and registered with FieldMetaData under HDRangeField.class.
    // Code holding only the class can then look up each field's name, requirement and type, with
    // the two struct entries pointing at HDRangeItem.
    Map<_Fields, FieldMetaData> tmpMap = new EnumMap<_Fields, FieldMetaData>(_Fields.class);
    tmpMap.put(_Fields.FIELD_TYPE, new FieldMetaData("fieldType", TFieldRequirementType.DEFAULT, 
        new FieldValueMetaData(TType.BYTE)));
    tmpMap.put(_Fields.FIELD_NAME, new FieldMetaData("fieldName", TFieldRequirementType.DEFAULT, 
        new FieldValueMetaData(TType.STRING)));
    tmpMap.put(_Fields.UP_ITEM, new FieldMetaData("upItem", TFieldRequirementType.DEFAULT, 
        new StructMetaData(TType.STRUCT, HDRangeItem.class)));
    tmpMap.put(_Fields.DOWN_ITEM, new FieldMetaData("downItem", TFieldRequirementType.DEFAULT, 
        new StructMetaData(TType.STRUCT, HDRangeItem.class)));
    metaDataMap = Collections.unmodifiableMap(tmpMap);
    FieldMetaData.addStructMetaDataMap(HDRangeField.class, metaDataMap);
  }

  public HDRangeField() {
  }

  public HDRangeField(
    byte fieldType,
    String fieldName,
    HDRangeItem upItem,
    HDRangeItem downItem)
  {
    // Marks fieldType as set even when 0 is passed. The references are stored as given: a null
    // argument leaves that field unset, and the HDRangeItem arguments are shared rather than
    // copied.
    this();
    this.fieldType = fieldType;
    setFieldTypeIsSet(true);
    this.fieldName = fieldName;
    this.upItem = upItem;
    this.downItem = downItem;
  }

  /**
   * Performs a deep copy on <i>other</i>.
   */
  public HDRangeField(HDRangeField other) {
    // clear followed by or copies the other object's isset bits exactly. fieldName can be shared
    // because String is immutable. Each set HDRangeItem goes through its own copy constructor, so
    // changing the copy's items leaves the source's items untouched.
    __isset_bit_vector.clear();
    __isset_bit_vector.or(other.__isset_bit_vector);
    this.fieldType = other.fieldType;
    if (other.isSetFieldName()) {
      this.fieldName = other.fieldName;
    }
    if (other.isSetUpItem()) {
      this.upItem = new HDRangeItem(other.upItem);
    }
    if (other.isSetDownItem()) {
      this.downItem = new HDRangeItem(other.downItem);
    }
  }

  public HDRangeField deepCopy() {
    return new HDRangeField(this);
  }

  @Override
  public void clear() {
    // read never calls this. An object that is reused for another read keeps old values for any
    // field missing from the new stream unless it is cleared first.
    setFieldTypeIsSet(false);
    this.fieldType = 0;
    this.fieldName = null;
    this.upItem = null;
    this.downItem = null;
  }

  public byte getFieldType() {
    return this.fieldType;
  }

  public HDRangeField setFieldType(byte fieldType) {
    this.fieldType = fieldType;
    setFieldTypeIsSet(true);
    return this;
  }

  /**
   * Clears only the isset bit. The byte keeps its last value, which getFieldType and write still
   * use.
   */
  public void unsetFieldType() {
    __isset_bit_vector.clear(__FIELDTYPE_ISSET_ID);
  }

  /** Returns true if field fieldType is set (has been assigned a value) and false otherwise */
  public boolean isSetFieldType() {
    return __isset_bit_vector.get(__FIELDTYPE_ISSET_ID);
  }

  public void setFieldTypeIsSet(boolean value) {
    __isset_bit_vector.set(__FIELDTYPE_ISSET_ID, value);
  }

  public String getFieldName() {
    return this.fieldName;
  }

  public HDRangeField setFieldName(String fieldName) {
    this.fieldName = fieldName;
    return this;
  }

  public void unsetFieldName() {
    this.fieldName = null;
  }

  /** Returns true if field fieldName is set (has been assigned a value) and false otherwise */
  public boolean isSetFieldName() {
    return this.fieldName != null;
  }

  /**
   * Passing true does nothing, since a reference field counts as set only once a non-null value is
   * assigned.
   */
  public void setFieldNameIsSet(boolean value) {
    if (!value) {
      this.fieldName = null;
    }
  }

  public HDRangeItem getUpItem() {
    return this.upItem;
  }

  public HDRangeField setUpItem(HDRangeItem upItem) {
    this.upItem = upItem;
    return this;
  }

  public void unsetUpItem() {
    this.upItem = null;
  }

  /** Returns true if field upItem is set (has been assigned a value) and false otherwise */
  public boolean isSetUpItem() {
    return this.upItem != null;
  }

  public void setUpItemIsSet(boolean value) {
    if (!value) {
      this.upItem = null;
    }
  }

  public HDRangeItem getDownItem() {
    return this.downItem;
  }

  public HDRangeField setDownItem(HDRangeItem downItem) {
    this.downItem = downItem;
    return this;
  }

  public void unsetDownItem() {
    this.downItem = null;
  }

  /** Returns true if field downItem is set (has been assigned a value) and false otherwise */
  public boolean isSetDownItem() {
    return this.downItem != null;
  }

  public void setDownItemIsSet(boolean value) {
    if (!value) {
      this.downItem = null;
    }
  }

  /**
   * Generic entry point for TBase callers. A null value unsets the field; otherwise the value is
   * cast to the field's type, so a wrong type throws ClassCastException. A Byte for FIELD_TYPE
   * also sets its isset bit, and a null field throws NullPointerException from the switch.
   */
  public void setFieldValue(_Fields field, Object value) {
    switch (field) {
    case FIELD_TYPE:
      if (value == null) {
        unsetFieldType();
      } else {
        setFieldType((Byte)value);
      }
      break;

    case FIELD_NAME:
      if (value == null) {
        unsetFieldName();
      } else {
        setFieldName((String)value);
      }
      break;

    case UP_ITEM:
      if (value == null) {
        unsetUpItem();
      } else {
        setUpItem((HDRangeItem)value);
      }
      break;

    case DOWN_ITEM:
      if (value == null) {
        unsetDownItem();
      } else {
        setDownItem((HDRangeItem)value);
      }
      break;

    }
  }

  /**
   * fieldType is boxed into a Byte even when its isset bit is off, so a result of 0 does not tell
   * set from absent; isSet does. A null field throws NullPointerException from the switch.
   */
  public Object getFieldValue(_Fields field) {
    switch (field) {
    case FIELD_TYPE:
      return new Byte(getFieldType());

    case FIELD_NAME:
      return getFieldName();

    case UP_ITEM:
      return getUpItem();

    case DOWN_ITEM:
      return getDownItem();

    }
    throw new IllegalStateException();
  }

  /** Returns true if field corresponding to fieldID is set (has been assigned a value) and false otherwise */
  public boolean isSet(_Fields field) {
    if (field == null) {
      throw new IllegalArgumentException();
    }

    switch (field) {
    case FIELD_TYPE:
      return isSetFieldType();
    case FIELD_NAME:
      return isSetFieldName();
    case UP_ITEM:
      return isSetUpItem();
    case DOWN_ITEM:
      return isSetDownItem();
    }
    throw new IllegalStateException();
  }

  @Override
  public boolean equals(Object that) {
    if (that == null)
      return false;
    if (that instanceof HDRangeField)
      return this.equals((HDRangeField)that);
    return false;
  }

  /**
   * Compares field by field and returns false at the first mismatch. fieldType is compared by
   * value whether or not its isset bit is on. Each reference field must be null on both sides or
   * equal on both, so upItem null on one side and non-null on the other makes the objects unequal.
   */
  public boolean equals(HDRangeField that) {
    if (that == null)
      return false;

    boolean this_present_fieldType = true;
    boolean that_present_fieldType = true;
    if (this_present_fieldType || that_present_fieldType) {
      if (!(this_present_fieldType && that_present_fieldType))
        return false;
      if (this.fieldType != that.fieldType)
        return false;
    }

    boolean this_present_fieldName = true && this.isSetFieldName();
    boolean that_present_fieldName = true && that.isSetFieldName();
    if (this_present_fieldName || that_present_fieldName) {
      if (!(this_present_fieldName && that_present_fieldName))
        return false;
      if (!this.fieldName.equals(that.fieldName))
        return false;
    }

    boolean this_present_upItem = true && this.isSetUpItem();
    boolean that_present_upItem = true && that.isSetUpItem();
    if (this_present_upItem || that_present_upItem) {
      if (!(this_present_upItem && that_present_upItem))
        return false;
      if (!this.upItem.equals(that.upItem))
        return false;
    }

    boolean this_present_downItem = true && this.isSetDownItem();
    boolean that_present_downItem = true && that.isSetDownItem();
    if (this_present_downItem || that_present_downItem) {
      if (!(this_present_downItem && that_present_downItem))
        return false;
      if (!this.downItem.equals(that.downItem))
        return false;
    }

    return true;
  }

  @Override
  public int hashCode() {
    // Every instance returns the same constant, so any two objects that equals accepts share a
    // hash code.
    return 0;
  }

  /**
   * If the classes differ, orders by class name. Otherwise compares fields in id order: for each
   * field an unset value sorts before a set one, because Boolean false precedes true, and values
   * are compared only when both are set. For example, fieldName null against "a" yields
   * false.compareTo(true), which is -1. A null other throws NullPointerException at getClass.
   */
  public int compareTo(HDRangeField other) {
    if (!getClass().equals(other.getClass())) {
      return getClass().getName().compareTo(other.getClass().getName());
    }

    int lastComparison = 0;
    HDRangeField typedOther = (HDRangeField)other;

    lastComparison = Boolean.valueOf(isSetFieldType()).compareTo(typedOther.isSetFieldType());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetFieldType()) {
      lastComparison = TBaseHelper.compareTo(this.fieldType, typedOther.fieldType);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetFieldName()).compareTo(typedOther.isSetFieldName());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetFieldName()) {
      lastComparison = TBaseHelper.compareTo(this.fieldName, typedOther.fieldName);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetUpItem()).compareTo(typedOther.isSetUpItem());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetUpItem()) {
      lastComparison = TBaseHelper.compareTo(this.upItem, typedOther.upItem);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetDownItem()).compareTo(typedOther.isSetDownItem());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetDownItem()) {
      lastComparison = TBaseHelper.compareTo(this.downItem, typedOther.downItem);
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
   * Reads fields in whatever order they arrive until a STOP marker. A known id with an unexpected
   * wire type, and any unknown id, is passed to TProtocolUtil.skip so the stream stays aligned on
   * the next field. Fields absent from the stream keep the values the object already held.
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
      switch (field.id) {
        case 1: // FIELD_TYPE
          if (field.type == TType.BYTE) {
            this.fieldType = iprot.readByte();
            setFieldTypeIsSet(true);
          } else { 
            TProtocolUtil.skip(iprot, field.type);
          }
          break;
        case 2: // FIELD_NAME
          if (field.type == TType.STRING) {
            this.fieldName = iprot.readString();
          } else { 
            TProtocolUtil.skip(iprot, field.type);
          }
          break;
        case 3: // UP_ITEM
          if (field.type == TType.STRUCT) {
            // A fresh HDRangeItem is created for each read, so an item this field held before is
            // replaced rather than modified.
            this.upItem = new HDRangeItem();
            this.upItem.read(iprot);
          } else { 
            TProtocolUtil.skip(iprot, field.type);
          }
          break;
        case 4: // DOWN_ITEM
          if (field.type == TType.STRUCT) {
            this.downItem = new HDRangeItem();
            this.downItem.read(iprot);
          } else { 
            TProtocolUtil.skip(iprot, field.type);
          }
          break;
        default:
          TProtocolUtil.skip(iprot, field.type);
      }
      iprot.readFieldEnd();
    }
    iprot.readStructEnd();

    validate();
  }

  /**
   * fieldType is written even when its isset bit is off, so a reader always receives it and marks
   * it set. Each reference field is written only when non-null, and writeFieldStop lets read's
   * loop end. For example, fieldType 2 with fieldName "x" and no items writes field 1, field 2,
   * then STOP.
   */
  public void write(TProtocol oprot) throws TException {
    validate();

    oprot.writeStructBegin(STRUCT_DESC);
    oprot.writeFieldBegin(FIELD_TYPE_FIELD_DESC);
    oprot.writeByte(this.fieldType);
    oprot.writeFieldEnd();
    if (this.fieldName != null) {
      oprot.writeFieldBegin(FIELD_NAME_FIELD_DESC);
      oprot.writeString(this.fieldName);
      oprot.writeFieldEnd();
    }
    if (this.upItem != null) {
      oprot.writeFieldBegin(UP_ITEM_FIELD_DESC);
      this.upItem.write(oprot);
      oprot.writeFieldEnd();
    }
    if (this.downItem != null) {
      oprot.writeFieldBegin(DOWN_ITEM_FIELD_DESC);
      this.downItem.write(oprot);
      oprot.writeFieldEnd();
    }
    oprot.writeFieldStop();
    oprot.writeStructEnd();
  }

  @Override
  public String toString() {
    // fieldType is printed first and every later field is prefixed with ", ". Items are printed
    // through HDRangeItem.toString, giving output such as HDRangeField(fieldType:1, fieldName:a,
    // upItem:null, downItem:null).
    StringBuilder sb = new StringBuilder("HDRangeField(");
    boolean first = true;

    sb.append("fieldType:");
    sb.append(this.fieldType);
    first = false;
    if (!first) sb.append(", ");
    sb.append("fieldName:");
    if (this.fieldName == null) {
      sb.append("null");
    } else {
      sb.append(this.fieldName);
    }
    first = false;
    if (!first) sb.append(", ");
    sb.append("upItem:");
    if (this.upItem == null) {
      sb.append("null");
    } else {
      sb.append(this.upItem);
    }
    first = false;
    if (!first) sb.append(", ");
    sb.append("downItem:");
    if (this.downItem == null) {
      sb.append("null");
    } else {
      sb.append(this.downItem);
    }
    first = false;
    sb.append(")");
    return sb.toString();
  }

  /**
   * The body is empty, so read and write accept any mix of present and absent fields.
   */
  public void validate() throws TException {
  }

  /**
   * Java serialization writes the compact-protocol encoding to the object stream instead of
   * default field serialization. Any TException is rethrown wrapped in an IOException.
   */
  private void writeObject(ObjectOutputStream out) throws IOException {
    try {
      write(new TCompactProtocol(new TIOStreamTransport(out)));
    } catch (TException te) {
      throw new IOException(te);
    }
  }

  /**
   * Decoding must use the same compact protocol that writeObject used, because the stream holds
   * only that encoding.
   */
  private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
    try {
      // it doesn't seem like you should have to do this, but java serialization is wacky, and doesn't call the default constructor.
      __isset_bit_vector = new BitSet(1);
      read(new TCompactProtocol(new TIOStreamTransport(in)));
    } catch (TException te) {
      throw new IOException(te);
    }
  }

}
