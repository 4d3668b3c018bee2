/*
 * Defines a Thrift struct that carries one optional list of HDField structs, the only field, with
 * Thrift id 1. Setting, copying, equality and ordering all treat a null list as unset. read and
 * write move the struct through any TProtocol, skipping ids they do not know. Java serialization
 * goes through the same read and write methods using the compact protocol, so both paths share a
 * single encoding.
 */
package com.netease.backend.hdir.common.net;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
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
import org.apache.thrift.meta_data.FieldMetaData;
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

public class HDDocument implements TBase<HDDocument, HDDocument._Fields>, Serializable, Cloneable   {
  private static final TStruct STRUCT_DESC = new TStruct("HDDocument");

  /**
   * The name, LIST type and id 1 here must stay in step with case 1 in read and in findByThriftId,
   * or written data will be skipped on read.
   */
  private static final TField FIELDS_FIELD_DESC = new TField("fields", TType.LIST, (short)1);

  /**
   * Null means unset; there is no separate isset flag, so isSetFields and setFieldsIsSet work only
   * from this reference.
   */
  public List<HDField> fields;

  /** The set of fields this struct contains, along with convenience methods for finding and manipulating them. */
  public enum _Fields implements TFieldIdEnum {
    FIELDS((short)1, "fields");

    /**
     * Filled once in the static block from each constant's field name, so findByName("fields")
     * returns FIELDS and any other name returns null.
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
      // Matches on the Thrift field id, not the enum ordinal, so only id 1 resolves.
      switch(fieldId) {
        case 1: // FIELDS
          return FIELDS;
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

  public static final Map<_Fields, FieldMetaData> metaDataMap;
  static {
    // Describes fields as a list of HDField structs and registers that description with
    // FieldMetaData under this class; the registered map is unmodifiable.
    Map<_Fields, FieldMetaData> tmpMap = new EnumMap<_Fields, FieldMetaData>(_Fields.class);
    tmpMap.put(_Fields.FIELDS, new FieldMetaData("fields", TFieldRequirementType.DEFAULT, 
        new ListMetaData(TType.LIST, 
            new StructMetaData(TType.STRUCT, HDField.class))));
    metaDataMap = Collections.unmodifiableMap(tmpMap);
    FieldMetaData.addStructMetaDataMap(HDDocument.class, metaDataMap);
  }

  public HDDocument() {
  }

  public HDDocument(
    List<HDField> fields)
  {
    this();
    // Keeps the caller's list reference as given, so later changes to that list show up in this
    // document.
    this.fields = fields;
  }

  /**
   * Performs a deep copy on <i>other</i>.
   */
  public HDDocument(HDDocument other) {
    // Copies each element through the HDField copy constructor, so the two documents share no list
    // or element; an unset source leaves this copy's list null.
    if (other.isSetFields()) {
      List<HDField> __this__fields = new ArrayList<HDField>();
      for (HDField other_element : other.fields) {
        __this__fields.add(new HDField(other_element));
      }
      this.fields = __this__fields;
    }
  }

  public HDDocument deepCopy() {
    return new HDDocument(this);
  }

  @Override
  public void clear() {
    this.fields = null;
  }

  public int getFieldsSize() {
    return (this.fields == null) ? 0 : this.fields.size();
  }

  public Iterator<HDField> getFieldsIterator() {
    // Returns null rather than an empty iterator when the list is unset, so callers must check
    // before iterating.
    return (this.fields == null) ? null : this.fields.iterator();
  }

  public void addToFields(HDField elem) {
    // Creates the list on first add, so a document built with the no-argument constructor can be
    // filled element by element.
    if (this.fields == null) {
      this.fields = new ArrayList<HDField>();
    }
    this.fields.add(elem);
  }

  public List<HDField> getFields() {
    return this.fields;
  }

  public HDDocument setFields(List<HDField> fields) {
    this.fields = fields;
    return this;
  }

  public void unsetFields() {
    this.fields = null;
  }

  /** Returns true if field fields is set (has been assigned a value) and false otherwise */
  public boolean isSetFields() {
    return this.fields != null;
  }

  public void setFieldsIsSet(boolean value) {
    // Set-ness comes only from the reference being non-null, so passing true changes nothing; only
    // false clears the list.
    if (!value) {
      this.fields = null;
    }
  }

  public void setFieldValue(_Fields field, Object value) {
    switch (field) {
    case FIELDS:
      // Null unsets the field; otherwise the cast is unchecked, so the list's element type is not
      // verified here.
      if (value == null) {
        unsetFields();
      } else {
        setFields((List<HDField>)value);
      }
      break;

    }
  }

  public Object getFieldValue(_Fields field) {
    switch (field) {
    case FIELDS:
      return getFields();

    }
    throw new IllegalStateException();
  }

  /** Returns true if field corresponding to fieldID is set (has been assigned a value) and false otherwise */
  public boolean isSet(_Fields field) {
    // A null selector is rejected before the switch.
    if (field == null) {
      throw new IllegalArgumentException();
    }

    switch (field) {
    case FIELDS:
      return isSetFields();
    }
    throw new IllegalStateException();
  }

  @Override
  public boolean equals(Object that) {
    if (that == null)
      return false;
    if (that instanceof HDDocument)
      return this.equals((HDDocument)that);
    return false;
  }

  public boolean equals(HDDocument that) {
    if (that == null)
      return false;

    // Two unset documents are equal and a set document never equals an unset one; when both are
    // set, List.equals compares the elements in order with HDField.equals.
    boolean this_present_fields = true && this.isSetFields();
    boolean that_present_fields = true && that.isSetFields();
    if (this_present_fields || that_present_fields) {
      if (!(this_present_fields && that_present_fields))
        return false;
      if (!this.fields.equals(that.fields))
        return false;
    }

    return true;
  }

  @Override
  public int hashCode() {
    // Returns the same value for every instance, which stays consistent with equals.
    return 0;
  }

  public int compareTo(HDDocument other) {
    // Objects of different classes are ordered by class name before any field is looked at.
    if (!getClass().equals(other.getClass())) {
      return getClass().getName().compareTo(other.getClass().getName());
    }

    int lastComparison = 0;
    HDDocument typedOther = (HDDocument)other;

    // Boolean false sorts before true, so an unset document compares as less than a set one.
    lastComparison = Boolean.valueOf(isSetFields()).compareTo(typedOther.isSetFields());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetFields()) {
      // TBaseHelper compares the lists by size first and then element by element.
      lastComparison = TBaseHelper.compareTo(this.fields, typedOther.fields);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    return 0;
  }

  public _Fields fieldForId(int fieldId) {
    return _Fields.findByThriftId(fieldId);
  }

  public void read(TProtocol iprot) throws TException {
    TField field;
    iprot.readStructBegin();
    while (true)
    {
      field = iprot.readFieldBegin();
      // A STOP field marks the end of the struct and ends the loop.
      if (field.type == TType.STOP) { 
        break;
      }
      switch (field.id) {
        case 1: // FIELDS
          // A field 1 with an unexpected wire type is skipped rather than rejected, leaving the
          // list as it was.
          if (field.type == TType.LIST) {
            {
              TList _list0 = iprot.readListBegin();
              // Replaces any list already present, sized ahead of time from the count in the list
              // header.
              this.fields = new ArrayList<HDField>(_list0.size);
              for (int _i1 = 0; _i1 < _list0.size; ++_i1)
              {
                HDField _elem2;
                _elem2 = new HDField();
                // Each element reads its own struct from the same protocol, so the elements keep
                // their stream order.
                _elem2.read(iprot);
                this.fields.add(_elem2);
              }
              iprot.readListEnd();
            }
          } else { 
            TProtocolUtil.skip(iprot, field.type);
          }
          break;
        default:
          // Unknown field ids are skipped so that data carrying newer fields still reads.
          TProtocolUtil.skip(iprot, field.type);
      }
      iprot.readFieldEnd();
    }
    iprot.readStructEnd();

    // validate has no checks, so a document with no list reads without error.
    validate();
  }

  public void write(TProtocol oprot) throws TException {
    validate();

    oprot.writeStructBegin(STRUCT_DESC);
    // An unset list is left out of the output entirely, while an empty list is written with length
    // zero, so a round trip keeps null and empty apart.
    if (this.fields != null) {
      oprot.writeFieldBegin(FIELDS_FIELD_DESC);
      {
        // The header declares the STRUCT element type and the count before the elements, which is
        // what read relies on to size its loop.
        oprot.writeListBegin(new TList(TType.STRUCT, this.fields.size()));
        for (HDField _iter3 : this.fields)
        {
          _iter3.write(oprot);
        }
        oprot.writeListEnd();
      }
      oprot.writeFieldEnd();
    }
    // The stop marker is what lets read's loop end.
    oprot.writeFieldStop();
    oprot.writeStructEnd();
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder("HDDocument(");
    boolean first = true;

    sb.append("fields:");
    if (this.fields == null) {
      sb.append("null");
    } else {
      sb.append(this.fields);
    }
    first = false;
    sb.append(")");
    return sb.toString();
  }

  public void validate() throws TException {
  }

  private void writeObject(ObjectOutputStream out) throws IOException {
    try {
      // writeObject may only throw IOException, so a TException is wrapped in one.
      write(new TCompactProtocol(new TIOStreamTransport(out)));
    } catch (TException te) {
      throw new IOException(te);
    }
  }

  private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
    try {
      // Fills the fields from the stream in the compact encoding that writeObject produced.
      read(new TCompactProtocol(new TIOStreamTransport(in)));
    } catch (TException te) {
      throw new IOException(te);
    }
  }

}
