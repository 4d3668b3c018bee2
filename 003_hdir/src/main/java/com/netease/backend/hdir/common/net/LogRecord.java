/*
 * Holds a log entry that pairs an application name string with an HDTQuery, and converts it to and
 * from the Thrift wire format. The nested _Fields enum maps Thrift field ids 1 and 2 and their
 * wire names to the two fields. metaDataMap registers their types with Thrift when the class
 * loads. A field counts as set exactly when it is non-null, so presence checks, equality, ordering
 * and writing all depend on null. read consumes fields until STOP and skips unknown ids or
 * mismatched types, while write emits only non-null fields. Java serialization goes through the
 * same read and write, using the compact protocol.
 */
package com.netease.backend.hdir.common.net;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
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

public class LogRecord implements TBase<LogRecord, LogRecord._Fields>, Serializable, Cloneable   {
  /**
   * Struct name that write emits at the start of every record.
   */
  private static final TStruct STRUCT_DESC = new TStruct("LogRecord");

  /**
   * Descriptors used by write; ids 1 and 2 must match the case labels in read and findByThriftId,
   * or a peer would see each value under a different field.
   */
  private static final TField APP_NAME_FIELD_DESC = new TField("appName", TType.STRING, (short)1);
  private static final TField QUERY_FIELD_DESC = new TField("query", TType.STRUCT, (short)2);

  /**
   * Public and nullable: null means unset, so assigning null here directly is the same as calling
   * unsetAppName.
   */
  public String appName;
  public HDTQuery query;

  /** The set of fields this struct contains, along with convenience methods for finding and manipulating them. */
  public enum _Fields implements TFieldIdEnum {
    APP_NAME((short)1, "appName"),
    QUERY((short)2, "query");

    /**
     * Filled once by the static block below from every constant, so findByName matches the wire
     * names "appName" and "query", not the constant names.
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
      // Maps wire ids to constants; for example, id 2 gives QUERY and id 3 gives null.
      switch(fieldId) {
        case 1: // APP_NAME
          return APP_NAME;
        case 2: // QUERY
          return QUERY;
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

  /**
   * Both fields use the DEFAULT requirement, so a record missing either one is still accepted by
   * read and write.
   */
  public static final Map<_Fields, FieldMetaData> metaDataMap;
  static {
    Map<_Fields, FieldMetaData> tmpMap = new EnumMap<_Fields, FieldMetaData>(_Fields.class);
    tmpMap.put(_Fields.APP_NAME, new FieldMetaData("appName", TFieldRequirementType.DEFAULT, 
        new FieldValueMetaData(TType.STRING)));
    tmpMap.put(_Fields.QUERY, new FieldMetaData("query", TFieldRequirementType.DEFAULT, 
        new StructMetaData(TType.STRUCT, HDTQuery.class)));
    metaDataMap = Collections.unmodifiableMap(tmpMap);
    // Registers the map in Thrift's per-class metadata registry, so generic Thrift code can look
    // up LogRecord's fields by class.
    FieldMetaData.addStructMetaDataMap(LogRecord.class, metaDataMap);
  }

  public LogRecord() {
  }

  public LogRecord(
    String appName,
    HDTQuery query)
  {
    this();
    this.appName = appName;
    this.query = query;
  }

  /**
   * Performs a deep copy on <i>other</i>.
   */
  public LogRecord(LogRecord other) {
    // The string is shared as it is, while the query goes through HDTQuery's copy constructor
    // instead of being shared; an unset field stays null in the copy.
    if (other.isSetAppName()) {
      this.appName = other.appName;
    }
    if (other.isSetQuery()) {
      this.query = new HDTQuery(other.query);
    }
  }

  public LogRecord deepCopy() {
    return new LogRecord(this);
  }

  @Override
  public void clear() {
    this.appName = null;
    this.query = null;
  }

  public String getAppName() {
    return this.appName;
  }

  public LogRecord setAppName(String appName) {
    this.appName = appName;
    return this;
  }

  public void unsetAppName() {
    this.appName = null;
  }

  /** Returns true if field appName is set (has been assigned a value) and false otherwise */
  public boolean isSetAppName() {
    return this.appName != null;
  }

  /**
   * Passing true changes nothing, because presence simply means non-null; only false clears the
   * field.
   */
  public void setAppNameIsSet(boolean value) {
    if (!value) {
      this.appName = null;
    }
  }

  public HDTQuery getQuery() {
    return this.query;
  }

  public LogRecord setQuery(HDTQuery query) {
    this.query = query;
    return this;
  }

  public void unsetQuery() {
    this.query = null;
  }

  /** Returns true if field query is set (has been assigned a value) and false otherwise */
  public boolean isSetQuery() {
    return this.query != null;
  }

  public void setQueryIsSet(boolean value) {
    if (!value) {
      this.query = null;
    }
  }

  /**
   * Generic setter keyed by _Fields: a null value unsets the field, and any other value is cast,
   * so a value of the wrong type throws ClassCastException.
   */
  public void setFieldValue(_Fields field, Object value) {
    switch (field) {
    case APP_NAME:
      if (value == null) {
        unsetAppName();
      } else {
        setAppName((String)value);
      }
      break;

    case QUERY:
      if (value == null) {
        unsetQuery();
      } else {
        setQuery((HDTQuery)value);
      }
      break;

    }
  }

  /**
   * Returns the raw field, which is null when unset; the IllegalStateException after the switch is
   * reached only for a constant the switch does not list.
   */
  public Object getFieldValue(_Fields field) {
    switch (field) {
    case APP_NAME:
      return getAppName();

    case QUERY:
      return getQuery();

    }
    throw new IllegalStateException();
  }

  /** Returns true if field corresponding to fieldID is set (has been assigned a value) and false otherwise */
  public boolean isSet(_Fields field) {
    // Null is rejected here because switching on a null enum would otherwise throw
    // NullPointerException.
    if (field == null) {
      throw new IllegalArgumentException();
    }

    switch (field) {
    case APP_NAME:
      return isSetAppName();
    case QUERY:
      return isSetQuery();
    }
    throw new IllegalStateException();
  }

  @Override
  public boolean equals(Object that) {
    if (that == null)
      return false;
    if (that instanceof LogRecord)
      return this.equals((LogRecord)that);
    return false;
  }

  public boolean equals(LogRecord that) {
    if (that == null)
      return false;

    // Records match when each field is either unset in both or set in both with equal values; for
    // example, appName null in one and "a" in the other returns false before the queries are
    // compared.
    boolean this_present_appName = true && this.isSetAppName();
    boolean that_present_appName = true && that.isSetAppName();
    if (this_present_appName || that_present_appName) {
      if (!(this_present_appName && that_present_appName))
        return false;
      if (!this.appName.equals(that.appName))
        return false;
    }

    boolean this_present_query = true && this.isSetQuery();
    boolean that_present_query = true && that.isSetQuery();
    if (this_present_query || that_present_query) {
      if (!(this_present_query && that_present_query))
        return false;
      if (!this.query.equals(that.query))
        return false;
    }

    return true;
  }

  /**
   * Every record hashes to 0, so records that equals treats as equal always share a hash code.
   */
  @Override
  public int hashCode() {
    return 0;
  }

  /**
   * Orders field by field. First it compares whether appName is set, and an unset field sorts
   * before a set one because false is less than true. Then it compares the appName values, then
   * does the same for query. The first nonzero step decides the result.
   */
  public int compareTo(LogRecord other) {
    // Objects of different runtime classes are ordered by class name before any field is looked
    // at.
    if (!getClass().equals(other.getClass())) {
      return getClass().getName().compareTo(other.getClass().getName());
    }

    int lastComparison = 0;
    LogRecord typedOther = (LogRecord)other;

    lastComparison = Boolean.valueOf(isSetAppName()).compareTo(typedOther.isSetAppName());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetAppName()) {
      lastComparison = TBaseHelper.compareTo(this.appName, typedOther.appName);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetQuery()).compareTo(typedOther.isSetQuery());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetQuery()) {
      lastComparison = TBaseHelper.compareTo(this.query, typedOther.query);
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
   * Reads fields until the STOP marker, so the order of fields on the wire does not matter. An
   * unknown id, or a known id with an unexpected type, is skipped, so input from a peer with a
   * different schema still parses. A field absent from the input keeps whatever value this object
   * already had.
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
        case 1: // APP_NAME
          if (field.type == TType.STRING) {
            this.appName = iprot.readString();
          } else { 
            TProtocolUtil.skip(iprot, field.type);
          }
          break;
        case 2: // QUERY
          if (field.type == TType.STRUCT) {
            // A fresh HDTQuery is built for each query field instead of reading into the existing
            // one.
            this.query = new HDTQuery();
            this.query.read(iprot);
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

    // validate has an empty body, so this call rejects nothing.
    validate();
  }

  /**
   * Writes only the non-null fields, in id order, and ends with the STOP marker that read waits
   * for.
   */
  public void write(TProtocol oprot) throws TException {
    validate();

    oprot.writeStructBegin(STRUCT_DESC);
    if (this.appName != null) {
      oprot.writeFieldBegin(APP_NAME_FIELD_DESC);
      oprot.writeString(this.appName);
      oprot.writeFieldEnd();
    }
    if (this.query != null) {
      oprot.writeFieldBegin(QUERY_FIELD_DESC);
      this.query.write(oprot);
      oprot.writeFieldEnd();
    }
    oprot.writeFieldStop();
    oprot.writeStructEnd();
  }

  @Override
  public String toString() {
    // Unset fields print as null, for example LogRecord(appName:app1, query:null).
    StringBuilder sb = new StringBuilder("LogRecord(");
    boolean first = true;

    sb.append("appName:");
    if (this.appName == null) {
      sb.append("null");
    } else {
      sb.append(this.appName);
    }
    first = false;
    if (!first) sb.append(", ");
    sb.append("query:");
    if (this.query == null) {
      sb.append("null");
    } else {
      sb.append(this.query);
    }
    first = false;
    sb.append(")");
    return sb.toString();
  }

  public void validate() throws TException {
  }

  /**
   * Java serialization writes the record with Thrift's compact protocol over the object stream
   * instead of default field serialization; TException is wrapped because writeObject may throw
   * only IOException.
   */
  private void writeObject(ObjectOutputStream out) throws IOException {
    try {
      write(new TCompactProtocol(new TIOStreamTransport(out)));
    } catch (TException te) {
      throw new IOException(te);
    }
  }

  /**
   * Must use the same protocol as writeObject, or the serialized bytes would not parse back.
   */
  private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
    try {
      read(new TCompactProtocol(new TIOStreamTransport(in)));
    } catch (TException te) {
      throw new IOException(te);
    }
  }

}
