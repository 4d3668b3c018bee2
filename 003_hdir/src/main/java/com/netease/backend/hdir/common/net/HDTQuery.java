/*
 * Carries a query request as a Thrift struct: an application name, lists of HDQuerySyntaxItem,
 * HDSortField and HDRangeField structs, and a multiQuery boolean. write emits fields in id order 1
 * to 5, skipping null ones except multiQuery, and hands each list element to that element's own
 * write on the same protocol; read accepts fields in any order, builds a fresh element per list
 * entry and lets its read consume the nested struct. The string and lists count as set when
 * non-null, and only multiQuery uses __isset_bit_vector. The copy constructor rebuilds every list
 * with copied elements, and Java serialization is routed through the compact protocol.
 */
package com.netease.backend.hdir.common.net;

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

public class HDTQuery implements TBase<HDTQuery, HDTQuery._Fields>, Serializable, Cloneable   {
  private static final TStruct STRUCT_DESC = new TStruct("HDTQuery");

  /**
   * Ids 1 to 5 must match the case labels in read and findByThriftId, because incoming fields are
   * recognized by number only; the three lists carry struct elements.
   */
  private static final TField APP_NAME_FIELD_DESC = new TField("appName", TType.STRING, (short)1);
  private static final TField QUERY_SYNTAX_ITEM_LIST_FIELD_DESC = new TField("querySyntaxItemList", TType.LIST, (short)2);
  private static final TField SORT_FIELD_LIST_FIELD_DESC = new TField("sortFieldList", TType.LIST, (short)3);
  private static final TField RANGE_FIELD_LIST_FIELD_DESC = new TField("rangeFieldList", TType.LIST, (short)4);
  private static final TField MULTI_QUERY_FIELD_DESC = new TField("multiQuery", TType.BOOL, (short)5);

  /**
   * Null means unset; there is no flag bit for this field.
   */
  public String appName;
  /**
   * Each list field is unset when null; an empty list is set and is written as a list of size 0.
   */
  public List<HDQuerySyntaxItem> querySyntaxItemList;
  public List<HDSortField> sortFieldList;
  public List<HDRangeField> rangeFieldList;
  /**
   * The only primitive, so the only field whose set-ness lives in __isset_bit_vector, at bit 0.
   */
  public boolean multiQuery;

  /** The set of fields this struct contains, along with convenience methods for finding and manipulating them. */
  public enum _Fields implements TFieldIdEnum {
    APP_NAME((short)1, "appName"),
    QUERY_SYNTAX_ITEM_LIST((short)2, "querySyntaxItemList"),
    SORT_FIELD_LIST((short)3, "sortFieldList"),
    RANGE_FIELD_LIST((short)4, "rangeFieldList"),
    MULTI_QUERY((short)5, "multiQuery");

    /**
     * Filled once from every constant's field name, so findByName resolves the five names and
     * returns null for others.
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
      // Ids 1 to 5 map to their constants; any other id returns null.
      switch(fieldId) {
        case 1: // APP_NAME
          return APP_NAME;
        case 2: // QUERY_SYNTAX_ITEM_LIST
          return QUERY_SYNTAX_ITEM_LIST;
        case 3: // SORT_FIELD_LIST
          return SORT_FIELD_LIST;
        case 4: // RANGE_FIELD_LIST
          return RANGE_FIELD_LIST;
        case 5: // MULTI_QUERY
          return MULTI_QUERY;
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
  private static final int __MULTIQUERY_ISSET_ID = 0;
  /**
   * Bit 0 starts clear, so multiQuery reads as unset on a no-arg instance until assigned.
   */
  private BitSet __isset_bit_vector = new BitSet(1);

  public static final Map<_Fields, FieldMetaData> metaDataMap;
  static {
    // Each list field is described as a LIST of STRUCT with its element class, so Thrift's
    // reflective helpers registered through FieldMetaData can find the nested types.
    Map<_Fields, FieldMetaData> tmpMap = new EnumMap<_Fields, FieldMetaData>(_Fields.class);
    tmpMap.put(_Fields.APP_NAME, new FieldMetaData("appName", TFieldRequirementType.DEFAULT, 
        new FieldValueMetaData(TType.STRING)));
    tmpMap.put(_Fields.QUERY_SYNTAX_ITEM_LIST, new FieldMetaData("querySyntaxItemList", TFieldRequirementType.DEFAULT, 
        new ListMetaData(TType.LIST, 
            new StructMetaData(TType.STRUCT, HDQuerySyntaxItem.class))));
    tmpMap.put(_Fields.SORT_FIELD_LIST, new FieldMetaData("sortFieldList", TFieldRequirementType.DEFAULT, 
        new ListMetaData(TType.LIST, 
            new StructMetaData(TType.STRUCT, HDSortField.class))));
    tmpMap.put(_Fields.RANGE_FIELD_LIST, new FieldMetaData("rangeFieldList", TFieldRequirementType.DEFAULT, 
        new ListMetaData(TType.LIST, 
            new StructMetaData(TType.STRUCT, HDRangeField.class))));
    tmpMap.put(_Fields.MULTI_QUERY, new FieldMetaData("multiQuery", TFieldRequirementType.DEFAULT, 
        new FieldValueMetaData(TType.BOOL)));
    metaDataMap = Collections.unmodifiableMap(tmpMap);
    FieldMetaData.addStructMetaDataMap(HDTQuery.class, metaDataMap);
  }

  public HDTQuery() {
  }

  public HDTQuery(
    String appName,
    List<HDQuerySyntaxItem> querySyntaxItemList,
    List<HDSortField> sortFieldList,
    List<HDRangeField> rangeFieldList,
    boolean multiQuery)
  {
    // The three lists are stored as the given references, not copied, and multiQuery is marked set
    // even when false.
    this();
    this.appName = appName;
    this.querySyntaxItemList = querySyntaxItemList;
    this.sortFieldList = sortFieldList;
    this.rangeFieldList = rangeFieldList;
    this.multiQuery = multiQuery;
    setMultiQueryIsSet(true);
  }

  /**
   * Performs a deep copy on <i>other</i>.
   */
  public HDTQuery(HDTQuery other) {
    // Clearing then OR-ing copies exactly other's multiQuery flag.
    __isset_bit_vector.clear();
    __isset_bit_vector.or(other.__isset_bit_vector);
    if (other.isSetAppName()) {
      this.appName = other.appName;
    }
    if (other.isSetQuerySyntaxItemList()) {
      // Each element is copied through its own copy constructor, so the new list shares no element
      // objects with other; a null list stays null.
      List<HDQuerySyntaxItem> __this__querySyntaxItemList = new ArrayList<HDQuerySyntaxItem>();
      for (HDQuerySyntaxItem other_element : other.querySyntaxItemList) {
        __this__querySyntaxItemList.add(new HDQuerySyntaxItem(other_element));
      }
      this.querySyntaxItemList = __this__querySyntaxItemList;
    }
    if (other.isSetSortFieldList()) {
      List<HDSortField> __this__sortFieldList = new ArrayList<HDSortField>();
      for (HDSortField other_element : other.sortFieldList) {
        // HDSortField's copy constructor copies its name reference and both primitives along with
        // their flags.
        __this__sortFieldList.add(new HDSortField(other_element));
      }
      this.sortFieldList = __this__sortFieldList;
    }
    if (other.isSetRangeFieldList()) {
      List<HDRangeField> __this__rangeFieldList = new ArrayList<HDRangeField>();
      for (HDRangeField other_element : other.rangeFieldList) {
        __this__rangeFieldList.add(new HDRangeField(other_element));
      }
      this.rangeFieldList = __this__rangeFieldList;
    }
    // The value is copied even when its flag is clear; the flag itself came from the bit vector
    // copy above.
    this.multiQuery = other.multiQuery;
  }

  public HDTQuery deepCopy() {
    return new HDTQuery(this);
  }

  @Override
  public void clear() {
    // Returns the object to the no-arg state with all lists null and multiQuery false and unset.
    this.appName = null;
    this.querySyntaxItemList = null;
    this.sortFieldList = null;
    this.rangeFieldList = null;
    setMultiQueryIsSet(false);
    this.multiQuery = false;
  }

  public String getAppName() {
    return this.appName;
  }

  public HDTQuery setAppName(String appName) {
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
   * Passing true does nothing, since set-ness is only the non-null state.
   */
  public void setAppNameIsSet(boolean value) {
    if (!value) {
      this.appName = null;
    }
  }

  public int getQuerySyntaxItemListSize() {
    // Returns 0 for a null list, so unset and empty look the same through this method.
    return (this.querySyntaxItemList == null) ? 0 : this.querySyntaxItemList.size();
  }

  public Iterator<HDQuerySyntaxItem> getQuerySyntaxItemListIterator() {
    // Returns null, not an empty iterator, when the list is unset.
    return (this.querySyntaxItemList == null) ? null : this.querySyntaxItemList.iterator();
  }

  public void addToQuerySyntaxItemList(HDQuerySyntaxItem elem) {
    // Creates the list on first add, which makes it count as set afterwards.
    if (this.querySyntaxItemList == null) {
      this.querySyntaxItemList = new ArrayList<HDQuerySyntaxItem>();
    }
    this.querySyntaxItemList.add(elem);
  }

  public List<HDQuerySyntaxItem> getQuerySyntaxItemList() {
    return this.querySyntaxItemList;
  }

  public HDTQuery setQuerySyntaxItemList(List<HDQuerySyntaxItem> querySyntaxItemList) {
    this.querySyntaxItemList = querySyntaxItemList;
    return this;
  }

  public void unsetQuerySyntaxItemList() {
    this.querySyntaxItemList = null;
  }

  /** Returns true if field querySyntaxItemList is set (has been assigned a value) and false otherwise */
  public boolean isSetQuerySyntaxItemList() {
    return this.querySyntaxItemList != null;
  }

  /**
   * true has no effect; only false changes state, by dropping the list.
   */
  public void setQuerySyntaxItemListIsSet(boolean value) {
    if (!value) {
      this.querySyntaxItemList = null;
    }
  }

  public int getSortFieldListSize() {
    return (this.sortFieldList == null) ? 0 : this.sortFieldList.size();
  }

  /**
   * Null when unset, so callers must check before iterating.
   */
  public Iterator<HDSortField> getSortFieldListIterator() {
    return (this.sortFieldList == null) ? null : this.sortFieldList.iterator();
  }

  public void addToSortFieldList(HDSortField elem) {
    // First add creates the list, so the field becomes set from then on.
    if (this.sortFieldList == null) {
      this.sortFieldList = new ArrayList<HDSortField>();
    }
    this.sortFieldList.add(elem);
  }

  public List<HDSortField> getSortFieldList() {
    return this.sortFieldList;
  }

  public HDTQuery setSortFieldList(List<HDSortField> sortFieldList) {
    this.sortFieldList = sortFieldList;
    return this;
  }

  public void unsetSortFieldList() {
    this.sortFieldList = null;
  }

  /** Returns true if field sortFieldList is set (has been assigned a value) and false otherwise */
  public boolean isSetSortFieldList() {
    return this.sortFieldList != null;
  }

  public void setSortFieldListIsSet(boolean value) {
    if (!value) {
      this.sortFieldList = null;
    }
  }

  public int getRangeFieldListSize() {
    return (this.rangeFieldList == null) ? 0 : this.rangeFieldList.size();
  }

  /**
   * Null when unset, like the other list iterators.
   */
  public Iterator<HDRangeField> getRangeFieldListIterator() {
    return (this.rangeFieldList == null) ? null : this.rangeFieldList.iterator();
  }

  public void addToRangeFieldList(HDRangeField elem) {
    // First add creates the list and makes the field count as set.
    if (this.rangeFieldList == null) {
      this.rangeFieldList = new ArrayList<HDRangeField>();
    }
    this.rangeFieldList.add(elem);
  }

  public List<HDRangeField> getRangeFieldList() {
    return this.rangeFieldList;
  }

  public HDTQuery setRangeFieldList(List<HDRangeField> rangeFieldList) {
    this.rangeFieldList = rangeFieldList;
    return this;
  }

  public void unsetRangeFieldList() {
    this.rangeFieldList = null;
  }

  /** Returns true if field rangeFieldList is set (has been assigned a value) and false otherwise */
  public boolean isSetRangeFieldList() {
    return this.rangeFieldList != null;
  }

  public void setRangeFieldListIsSet(boolean value) {
    if (!value) {
      this.rangeFieldList = null;
    }
  }

  public boolean isMultiQuery() {
    return this.multiQuery;
  }

  public HDTQuery setMultiQuery(boolean multiQuery) {
    this.multiQuery = multiQuery;
    setMultiQueryIsSet(true);
    return this;
  }

  public void unsetMultiQuery() {
    // Clears only the flag; the stored boolean is still written by write.
    __isset_bit_vector.clear(__MULTIQUERY_ISSET_ID);
  }

  /** Returns true if field multiQuery is set (has been assigned a value) and false otherwise */
  public boolean isSetMultiQuery() {
    return __isset_bit_vector.get(__MULTIQUERY_ISSET_ID);
  }

  public void setMultiQueryIsSet(boolean value) {
    __isset_bit_vector.set(__MULTIQUERY_ISSET_ID, value);
  }

  /**
   * Null unsets the chosen field; otherwise the value is cast, and a wrong type throws
   * ClassCastException; list casts are unchecked, so a list of the wrong element type is accepted
   * here and fails only when an element is used.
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

    case QUERY_SYNTAX_ITEM_LIST:
      if (value == null) {
        unsetQuerySyntaxItemList();
      } else {
        setQuerySyntaxItemList((List<HDQuerySyntaxItem>)value);
      }
      break;

    case SORT_FIELD_LIST:
      if (value == null) {
        unsetSortFieldList();
      } else {
        setSortFieldList((List<HDSortField>)value);
      }
      break;

    case RANGE_FIELD_LIST:
      if (value == null) {
        unsetRangeFieldList();
      } else {
        setRangeFieldList((List<HDRangeField>)value);
      }
      break;

    case MULTI_QUERY:
      if (value == null) {
        unsetMultiQuery();
      } else {
        setMultiQuery((Boolean)value);
      }
      break;

    }
  }

  public Object getFieldValue(_Fields field) {
    switch (field) {
    case APP_NAME:
      return getAppName();

    case QUERY_SYNTAX_ITEM_LIST:
      return getQuerySyntaxItemList();

    case SORT_FIELD_LIST:
      return getSortFieldList();

    case RANGE_FIELD_LIST:
      return getRangeFieldList();

    case MULTI_QUERY:
      // Returns the stored boolean boxed even if its flag is clear.
      return new Boolean(isMultiQuery());

    }
    // Reached only if a constant is added without a matching case here.
    throw new IllegalStateException();
  }

  /** Returns true if field corresponding to fieldID is set (has been assigned a value) and false otherwise */
  public boolean isSet(_Fields field) {
    // A null field is rejected before the switch, which would otherwise throw
    // NullPointerException.
    if (field == null) {
      throw new IllegalArgumentException();
    }

    switch (field) {
    case APP_NAME:
      return isSetAppName();
    case QUERY_SYNTAX_ITEM_LIST:
      return isSetQuerySyntaxItemList();
    case SORT_FIELD_LIST:
      return isSetSortFieldList();
    case RANGE_FIELD_LIST:
      return isSetRangeFieldList();
    case MULTI_QUERY:
      return isSetMultiQuery();
    }
    throw new IllegalStateException();
  }

  @Override
  public boolean equals(Object that) {
    if (that == null)
      return false;
    if (that instanceof HDTQuery)
      return this.equals((HDTQuery)that);
    return false;
  }

  public boolean equals(HDTQuery that) {
    if (that == null)
      return false;

    // For each object-valued field, both null counts as equal, exactly one null as unequal, and
    // otherwise the value's equals decides.
    boolean this_present_appName = true && this.isSetAppName();
    boolean that_present_appName = true && that.isSetAppName();
    if (this_present_appName || that_present_appName) {
      if (!(this_present_appName && that_present_appName))
        return false;
      if (!this.appName.equals(that.appName))
        return false;
    }

    boolean this_present_querySyntaxItemList = true && this.isSetQuerySyntaxItemList();
    boolean that_present_querySyntaxItemList = true && that.isSetQuerySyntaxItemList();
    if (this_present_querySyntaxItemList || that_present_querySyntaxItemList) {
      if (!(this_present_querySyntaxItemList && that_present_querySyntaxItemList))
        return false;
      // List.equals compares element by element, so it relies on the element classes' own equals;
      // for HDSortField that compares name, type and reverse.
      if (!this.querySyntaxItemList.equals(that.querySyntaxItemList))
        return false;
    }

    boolean this_present_sortFieldList = true && this.isSetSortFieldList();
    boolean that_present_sortFieldList = true && that.isSetSortFieldList();
    if (this_present_sortFieldList || that_present_sortFieldList) {
      if (!(this_present_sortFieldList && that_present_sortFieldList))
        return false;
      if (!this.sortFieldList.equals(that.sortFieldList))
        return false;
    }

    boolean this_present_rangeFieldList = true && this.isSetRangeFieldList();
    boolean that_present_rangeFieldList = true && that.isSetRangeFieldList();
    if (this_present_rangeFieldList || that_present_rangeFieldList) {
      if (!(this_present_rangeFieldList && that_present_rangeFieldList))
        return false;
      if (!this.rangeFieldList.equals(that.rangeFieldList))
        return false;
    }

    // multiQuery is treated as always present, so only the raw booleans are compared and the flag
    // bit is ignored.
    boolean this_present_multiQuery = true;
    boolean that_present_multiQuery = true;
    if (this_present_multiQuery || that_present_multiQuery) {
      if (!(this_present_multiQuery && that_present_multiQuery))
        return false;
      if (this.multiQuery != that.multiQuery)
        return false;
    }

    return true;
  }

  @Override
  public int hashCode() {
    // Every instance returns 0, which keeps the contract with equals for any contents but places
    // all instances in one hash bucket.
    return 0;
  }

  public int compareTo(HDTQuery other) {
    // Instances of different classes are ordered by class name; for two HDTQuery objects this
    // check passes and field comparison follows.
    if (!getClass().equals(other.getClass())) {
      return getClass().getName().compareTo(other.getClass().getName());
    }

    int lastComparison = 0;
    HDTQuery typedOther = (HDTQuery)other;

    // Fields are compared in id order, presence first, unset before set, then value; the first
    // nonzero result wins, e.g. a query with appName unset sorts before one with it set regardless
    // of later fields.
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
    lastComparison = Boolean.valueOf(isSetQuerySyntaxItemList()).compareTo(typedOther.isSetQuerySyntaxItemList());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetQuerySyntaxItemList()) {
      // List ordering is delegated to TBaseHelper, which in turn relies on each element's
      // compareTo.
      lastComparison = TBaseHelper.compareTo(this.querySyntaxItemList, typedOther.querySyntaxItemList);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetSortFieldList()).compareTo(typedOther.isSetSortFieldList());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetSortFieldList()) {
      lastComparison = TBaseHelper.compareTo(this.sortFieldList, typedOther.sortFieldList);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetRangeFieldList()).compareTo(typedOther.isSetRangeFieldList());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetRangeFieldList()) {
      lastComparison = TBaseHelper.compareTo(this.rangeFieldList, typedOther.rangeFieldList);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetMultiQuery()).compareTo(typedOther.isSetMultiQuery());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetMultiQuery()) {
      // Reached only when both flags are set; the booleans are compared by TBaseHelper.
      lastComparison = TBaseHelper.compareTo(this.multiQuery, typedOther.multiQuery);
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
      // STOP ends the struct; a repeated id replaces the earlier value, so for lists the last
      // occurrence wins instead of being appended.
      if (field.type == TType.STOP) { 
        break;
      }
      switch (field.id) {
        case 1: // APP_NAME
          // A matching id with the wrong wire type is skipped whole, leaving the field unchanged.
          if (field.type == TType.STRING) {
            this.appName = iprot.readString();
          } else { 
            TProtocolUtil.skip(iprot, field.type);
          }
          break;
        case 2: // QUERY_SYNTAX_ITEM_LIST
          if (field.type == TType.LIST) {
            {
              TList _list0 = iprot.readListBegin();
              // Capacity comes from the list header; each iteration creates a fresh element whose
              // read consumes one nested struct from the same protocol, e.g. a header of 3 yields
              // three items read back to back.
              this.querySyntaxItemList = new ArrayList<HDQuerySyntaxItem>(_list0.size);
              for (int _i1 = 0; _i1 < _list0.size; ++_i1)
              {
                HDQuerySyntaxItem _elem2;
                _elem2 = new HDQuerySyntaxItem();
                _elem2.read(iprot);
                this.querySyntaxItemList.add(_elem2);
              }
              // readListEnd must follow the last element so the protocol is positioned at the next
              // field header.
              iprot.readListEnd();
            }
          } else { 
            TProtocolUtil.skip(iprot, field.type);
          }
          break;
        case 3: // SORT_FIELD_LIST
          if (field.type == TType.LIST) {
            {
              TList _list3 = iprot.readListBegin();
              // Same pattern for sort fields: each HDSortField reads its own fields up to its own
              // STOP marker.
              this.sortFieldList = new ArrayList<HDSortField>(_list3.size);
              for (int _i4 = 0; _i4 < _list3.size; ++_i4)
              {
                HDSortField _elem5;
                _elem5 = new HDSortField();
                _elem5.read(iprot);
                this.sortFieldList.add(_elem5);
              }
              iprot.readListEnd();
            }
          } else { 
            TProtocolUtil.skip(iprot, field.type);
          }
          break;
        case 4: // RANGE_FIELD_LIST
          if (field.type == TType.LIST) {
            {
              TList _list6 = iprot.readListBegin();
              // Same pattern for range fields, each element reading itself from the shared
              // protocol.
              this.rangeFieldList = new ArrayList<HDRangeField>(_list6.size);
              for (int _i7 = 0; _i7 < _list6.size; ++_i7)
              {
                HDRangeField _elem8;
                _elem8 = new HDRangeField();
                _elem8.read(iprot);
                this.rangeFieldList.add(_elem8);
              }
              iprot.readListEnd();
            }
          } else { 
            TProtocolUtil.skip(iprot, field.type);
          }
          break;
        case 5: // MULTI_QUERY
          if (field.type == TType.BOOL) {
            this.multiQuery = iprot.readBool();
            // Any boolean read from the wire is marked set, and write always sends it, so a round
            // trip marks multiQuery set.
            setMultiQueryIsSet(true);
          } else { 
            TProtocolUtil.skip(iprot, field.type);
          }
          break;
        default:
          // Unknown ids are skipped so data with extra fields still parses.
          TProtocolUtil.skip(iprot, field.type);
      }
      iprot.readFieldEnd();
    }
    iprot.readStructEnd();

    // validate has an empty body, so no field is required after reading.
    validate();
  }

  public void write(TProtocol oprot) throws TException {
    validate();

    oprot.writeStructBegin(STRUCT_DESC);
    // Null fields are omitted from the output, and the reader then leaves them null; multiQuery
    // below is written unconditionally.
    if (this.appName != null) {
      oprot.writeFieldBegin(APP_NAME_FIELD_DESC);
      oprot.writeString(this.appName);
      oprot.writeFieldEnd();
    }
    if (this.querySyntaxItemList != null) {
      oprot.writeFieldBegin(QUERY_SYNTAX_ITEM_LIST_FIELD_DESC);
      {
        // The header carries element type STRUCT and the count, then each element writes its own
        // struct with its own STOP marker.
        oprot.writeListBegin(new TList(TType.STRUCT, this.querySyntaxItemList.size()));
        for (HDQuerySyntaxItem _iter9 : this.querySyntaxItemList)
        {
          _iter9.write(oprot);
        }
        oprot.writeListEnd();
      }
      oprot.writeFieldEnd();
    }
    if (this.sortFieldList != null) {
      oprot.writeFieldBegin(SORT_FIELD_LIST_FIELD_DESC);
      {
        oprot.writeListBegin(new TList(TType.STRUCT, this.sortFieldList.size()));
        // Each HDSortField writes type and reverse every time and its name only if non-null.
        for (HDSortField _iter10 : this.sortFieldList)
        {
          _iter10.write(oprot);
        }
        oprot.writeListEnd();
      }
      oprot.writeFieldEnd();
    }
    if (this.rangeFieldList != null) {
      oprot.writeFieldBegin(RANGE_FIELD_LIST_FIELD_DESC);
      {
        oprot.writeListBegin(new TList(TType.STRUCT, this.rangeFieldList.size()));
        for (HDRangeField _iter11 : this.rangeFieldList)
        {
          _iter11.write(oprot);
        }
        oprot.writeListEnd();
      }
      oprot.writeFieldEnd();
    }
    // Written regardless of its isset bit.
    oprot.writeFieldBegin(MULTI_QUERY_FIELD_DESC);
    oprot.writeBool(this.multiQuery);
    oprot.writeFieldEnd();
    // The STOP marker ends the reader's field loop.
    oprot.writeFieldStop();
    oprot.writeStructEnd();
  }

  @Override
  public String toString() {
    // first is cleared after each field, so every later field gets a leading comma; lists print
    // through their elements' toString, e.g. sortFieldList:[HDSortField(fieldName:x, type:1,
    // reverse:false)].
    StringBuilder sb = new StringBuilder("HDTQuery(");
    boolean first = true;

    sb.append("appName:");
    if (this.appName == null) {
      sb.append("null");
    } else {
      sb.append(this.appName);
    }
    first = false;
    if (!first) sb.append(", ");
    sb.append("querySyntaxItemList:");
    if (this.querySyntaxItemList == null) {
      sb.append("null");
    } else {
      sb.append(this.querySyntaxItemList);
    }
    first = false;
    if (!first) sb.append(", ");
    sb.append("sortFieldList:");
    if (this.sortFieldList == null) {
      sb.append("null");
    } else {
      sb.append(this.sortFieldList);
    }
    first = false;
    if (!first) sb.append(", ");
    sb.append("rangeFieldList:");
    if (this.rangeFieldList == null) {
      sb.append("null");
    } else {
      sb.append(this.rangeFieldList);
    }
    first = false;
    if (!first) sb.append(", ");
    sb.append("multiQuery:");
    sb.append(this.multiQuery);
    first = false;
    sb.append(")");
    return sb.toString();
  }

  public void validate() throws TException {
  }

  private void writeObject(ObjectOutputStream out) throws IOException {
    try {
      // TException is wrapped because writeObject may only throw IOException.
      write(new TCompactProtocol(new TIOStreamTransport(out)));
    } catch (TException te) {
      throw new IOException(te);
    }
  }

  /**
   * Deserialization skips field initializers, so the bit vector is recreated before read sets the
   * multiQuery bit; without it that call would throw NullPointerException.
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
