/*
 * Holds a search response as a Thrift struct: an int hit count and a list of rows, each row a list
 * of strings. read consumes fields until the STOP marker and skips unknown ids or mismatched
 * types, while write emits totalHitNum every time and results only when non-null. The list counts
 * as set when non-null; the int instead uses bit 0 of __isset_bit_vector, which the setters, read,
 * the copy constructor and compareTo all consult. writeObject and readObject route Java
 * serialization through the compact protocol, so both paths share one field layout.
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
import org.apache.thrift.protocol.TCompactProtocol;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TList;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolUtil;
import org.apache.thrift.protocol.TStruct;
import org.apache.thrift.protocol.TType;
import org.apache.thrift.transport.TIOStreamTransport;

public class HDSearchResult implements TBase<HDSearchResult, HDSearchResult._Fields>, Serializable, Cloneable   {
  private static final TStruct STRUCT_DESC = new TStruct("HDSearchResult");

  /**
   * Wire descriptors used only by write; read matches incoming fields by the numeric ids 1 and 2,
   * so changing an id here without changing the case labels in read breaks round trips.
   */
  private static final TField TOTAL_HIT_NUM_FIELD_DESC = new TField("totalHitNum", TType.I32, (short)1);
  private static final TField RESULTS_FIELD_DESC = new TField("results", TType.LIST, (short)2);

  /**
   * A primitive cannot be null, so whether it was assigned is tracked in bit
   * __TOTALHITNUM_ISSET_ID of __isset_bit_vector rather than by its value; 0 may be a real count
   * or an unset default.
   */
  public int totalHitNum;
  /**
   * Null means unset; isSetResults, write and toString all test for null rather than using a flag
   * bit.
   */
  public List<ArrayList<String>> results;

  /** The set of fields this struct contains, along with convenience methods for finding and manipulating them. */
  public enum _Fields implements TFieldIdEnum {
    TOTAL_HIT_NUM((short)1, "totalHitNum"),
    RESULTS((short)2, "results");

    /**
     * Filled once by the static block below from every constant's field name, so findByName
     * resolves "totalHitNum" and "results" and returns null for anything else.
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
      // Maps the wire id to its constant; ids other than 1 and 2 give null, which read avoids by
      // switching on the id itself and skipping unknown ones.
      switch(fieldId) {
        case 1: // TOTAL_HIT_NUM
          return TOTAL_HIT_NUM;
        case 2: // RESULTS
          return RESULTS;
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
  private static final int __TOTALHITNUM_ISSET_ID = 0;
  /**
   * Bit 0 records whether totalHitNum was assigned; it starts clear, so a fresh instance reports
   * the count unset until a setter, the full constructor or read sets it.
   */
  private BitSet __isset_bit_vector = new BitSet(1);

  public static final Map<_Fields, FieldMetaData> metaDataMap;
  static {
    // An EnumMap keyed by _Fields is wrapped unmodifiable and registered with FieldMetaData so
    // Thrift's reflective helpers can look up this struct's field types by class; results is
    // described as a list of lists of strings.
    Map<_Fields, FieldMetaData> tmpMap = new EnumMap<_Fields, FieldMetaData>(_Fields.class);
    tmpMap.put(_Fields.TOTAL_HIT_NUM, new FieldMetaData("totalHitNum", TFieldRequirementType.DEFAULT, 
        new FieldValueMetaData(TType.I32)));
    tmpMap.put(_Fields.RESULTS, new FieldMetaData("results", TFieldRequirementType.DEFAULT, 
        new ListMetaData(TType.LIST, 
            new ListMetaData(TType.LIST, 
            new FieldValueMetaData(TType.STRING)))));
    metaDataMap = Collections.unmodifiableMap(tmpMap);
    FieldMetaData.addStructMetaDataMap(HDSearchResult.class, metaDataMap);
  }

  public HDSearchResult() {
  }

  /**
   * Marks the count as set even when it is 0; the results list is stored as the given reference,
   * so later changes to the caller's list show up here.
   */
  public HDSearchResult(
    int totalHitNum,
    List<ArrayList<String>> results)
  {
    this();
    this.totalHitNum = totalHitNum;
    setTotalHitNumIsSet(true);
    this.results = results;
  }

  /**
   * Performs a deep copy on <i>other</i>.
   */
  public HDSearchResult(HDSearchResult other) {
    // The flag bits are copied by OR after clearing, so the copy reports totalHitNum set exactly
    // when other does.
    __isset_bit_vector.clear();
    __isset_bit_vector.or(other.__isset_bit_vector);
    this.totalHitNum = other.totalHitNum;
    if (other.isSetResults()) {
      // Both list levels are rebuilt, e.g. [["a","b"],["c"]] becomes two new ArrayLists holding
      // the same String references, so adding to a row of the copy leaves other unchanged; a null
      // results stays null.
      List<ArrayList<String>> __this__results = new ArrayList<ArrayList<String>>();
      for (ArrayList<String> other_element : other.results) {
        ArrayList<String> __this__results_copy = new ArrayList<String>();
        for (String other_element_element : other_element) {
          __this__results_copy.add(other_element_element);
        }
        __this__results.add(__this__results_copy);
      }
      this.results = __this__results;
    }
  }

  public HDSearchResult deepCopy() {
    return new HDSearchResult(this);
  }

  @Override
  public void clear() {
    // Resets to the no-arg state: flag cleared, count 0, results null.
    setTotalHitNumIsSet(false);
    this.totalHitNum = 0;
    this.results = null;
  }

  public int getTotalHitNum() {
    return this.totalHitNum;
  }

  public HDSearchResult setTotalHitNum(int totalHitNum) {
    this.totalHitNum = totalHitNum;
    setTotalHitNumIsSet(true);
    return this;
  }

  public void unsetTotalHitNum() {
    // Clears only the flag; the stored number stays and is still written by write and compared by
    // equals.
    __isset_bit_vector.clear(__TOTALHITNUM_ISSET_ID);
  }

  /** Returns true if field totalHitNum is set (has been assigned a value) and false otherwise */
  public boolean isSetTotalHitNum() {
    return __isset_bit_vector.get(__TOTALHITNUM_ISSET_ID);
  }

  public void setTotalHitNumIsSet(boolean value) {
    __isset_bit_vector.set(__TOTALHITNUM_ISSET_ID, value);
  }

  public int getResultsSize() {
    // A null list reports size 0, so callers cannot tell unset from empty through this method.
    return (this.results == null) ? 0 : this.results.size();
  }

  public Iterator<ArrayList<String>> getResultsIterator() {
    // Returns null rather than an empty iterator when the list is unset, so callers must check
    // before looping.
    return (this.results == null) ? null : this.results.iterator();
  }

  /**
   * Creates the outer list on first use, which also makes isSetResults true from then on.
   */
  public void addToResults(ArrayList<String> elem) {
    if (this.results == null) {
      this.results = new ArrayList<ArrayList<String>>();
    }
    this.results.add(elem);
  }

  public List<ArrayList<String>> getResults() {
    return this.results;
  }

  public HDSearchResult setResults(List<ArrayList<String>> results) {
    this.results = results;
    return this;
  }

  public void unsetResults() {
    this.results = null;
  }

  /** Returns true if field results is set (has been assigned a value) and false otherwise */
  public boolean isSetResults() {
    return this.results != null;
  }

  /**
   * Passing true has no effect, because set-ness of results is only its non-null state.
   */
  public void setResultsIsSet(boolean value) {
    if (!value) {
      this.results = null;
    }
  }

  /**
   * A null value unsets the field; otherwise the value is cast, so a wrong type throws
   * ClassCastException and a null Integer cannot reach the unboxing in setTotalHitNum.
   */
  public void setFieldValue(_Fields field, Object value) {
    switch (field) {
    case TOTAL_HIT_NUM:
      if (value == null) {
        unsetTotalHitNum();
      } else {
        setTotalHitNum((Integer)value);
      }
      break;

    case RESULTS:
      if (value == null) {
        unsetResults();
      } else {
        setResults((List<ArrayList<String>>)value);
      }
      break;

    }
  }

  public Object getFieldValue(_Fields field) {
    switch (field) {
    case TOTAL_HIT_NUM:
      // Returns the stored number boxed even when its flag is clear, so an unset count reads as
      // its current value, 0 by default.
      return new Integer(getTotalHitNum());

    case RESULTS:
      return getResults();

    }
    // Reached only if a new enum constant is added without a matching case.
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
    case TOTAL_HIT_NUM:
      return isSetTotalHitNum();
    case RESULTS:
      return isSetResults();
    }
    throw new IllegalStateException();
  }

  @Override
  public boolean equals(Object that) {
    if (that == null)
      return false;
    if (that instanceof HDSearchResult)
      return this.equals((HDSearchResult)that);
    return false;
  }

  public boolean equals(HDSearchResult that) {
    if (that == null)
      return false;

    // The count is treated as always present, so equals compares the raw ints and ignores the
    // isset bit; two results with count 0, one set and one unset, are equal here.
    boolean this_present_totalHitNum = true;
    boolean that_present_totalHitNum = true;
    if (this_present_totalHitNum || that_present_totalHitNum) {
      if (!(this_present_totalHitNum && that_present_totalHitNum))
        return false;
      if (this.totalHitNum != that.totalHitNum)
        return false;
    }

    // Both null counts as equal; one null and one non-null is unequal; otherwise List.equals
    // compares rows element by element.
    boolean this_present_results = true && this.isSetResults();
    boolean that_present_results = true && that.isSetResults();
    if (this_present_results || that_present_results) {
      if (!(this_present_results && that_present_results))
        return false;
      if (!this.results.equals(that.results))
        return false;
    }

    return true;
  }

  @Override
  public int hashCode() {
    // Every instance returns 0, which keeps the equals/hashCode contract for any field values but
    // puts all instances in one hash bucket.
    return 0;
  }

  public int compareTo(HDSearchResult other) {
    if (!getClass().equals(other.getClass())) {
      return getClass().getName().compareTo(other.getClass().getName());
    }

    int lastComparison = 0;
    HDSearchResult typedOther = (HDSearchResult)other;

    // Unset sorts before set, since Boolean false compares below true; e.g. an unset count against
    // a set one yields -1 before any value is looked at.
    lastComparison = Boolean.valueOf(isSetTotalHitNum()).compareTo(typedOther.isSetTotalHitNum());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetTotalHitNum()) {
      // Values are compared only when both sides are set, because the flag comparison above
      // already returned otherwise.
      lastComparison = TBaseHelper.compareTo(this.totalHitNum, typedOther.totalHitNum);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetResults()).compareTo(typedOther.isSetResults());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetResults()) {
      lastComparison = TBaseHelper.compareTo(this.results, typedOther.results);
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
      // STOP ends the struct; fields may arrive in any order and repeated ids overwrite earlier
      // values.
      if (field.type == TType.STOP) { 
        break;
      }
      switch (field.id) {
        case 1: // TOTAL_HIT_NUM
          if (field.type == TType.I32) {
            this.totalHitNum = iprot.readI32();
            // Any count read from the wire is marked set, even 0, which write always sends.
            setTotalHitNumIsSet(true);
          } else { 
            // A field with the right id but the wrong wire type is skipped whole rather than
            // failing the read.
            TProtocolUtil.skip(iprot, field.type);
          }
          break;
        case 2: // RESULTS
          if (field.type == TType.LIST) {
            {
              TList _list0 = iprot.readListBegin();
              // Capacity comes from the list header; e.g. a header of 2 followed by inner headers
              // of 3 and 1 yields two rows of sizes 3 and 1. Any earlier results value is
              // replaced, not merged.
              this.results = new ArrayList<ArrayList<String>>(_list0.size);
              for (int _i1 = 0; _i1 < _list0.size; ++_i1)
              {
                ArrayList<String> _elem2;
                {
                  TList _list3 = iprot.readListBegin();
                  _elem2 = new ArrayList<String>(_list3.size);
                  for (int _i4 = 0; _i4 < _list3.size; ++_i4)
                  {
                    String _elem5;
                    _elem5 = iprot.readString();
                    _elem2.add(_elem5);
                  }
                  // Each inner list needs its own readListEnd before the next row begins, matching
                  // the nesting that write produces.
                  iprot.readListEnd();
                }
                this.results.add(_elem2);
              }
              iprot.readListEnd();
            }
          } else { 
            TProtocolUtil.skip(iprot, field.type);
          }
          break;
        default:
          // Unknown ids are skipped so data from a struct with extra fields still parses.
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
    // The count is written regardless of its isset bit, so a receiver's read always marks it set.
    oprot.writeFieldBegin(TOTAL_HIT_NUM_FIELD_DESC);
    oprot.writeI32(this.totalHitNum);
    oprot.writeFieldEnd();
    // A null results list is omitted from the output entirely, and the reader then leaves results
    // null.
    if (this.results != null) {
      oprot.writeFieldBegin(RESULTS_FIELD_DESC);
      {
        // The outer header carries element type LIST and the row count; each row then gets its own
        // STRING header with that row's size.
        oprot.writeListBegin(new TList(TType.LIST, this.results.size()));
        for (ArrayList<String> _iter6 : this.results)
        {
          {
            oprot.writeListBegin(new TList(TType.STRING, _iter6.size()));
            for (String _iter7 : _iter6)
            {
              oprot.writeString(_iter7);
            }
            oprot.writeListEnd();
          }
        }
        oprot.writeListEnd();
      }
      oprot.writeFieldEnd();
    }
    // The STOP marker is what ends the reader's field loop.
    oprot.writeFieldStop();
    oprot.writeStructEnd();
  }

  @Override
  public String toString() {
    // The first flag is cleared after the first field, so a separator always precedes results,
    // e.g. HDSearchResult(totalHitNum:5, results:[[a, b]]).
    StringBuilder sb = new StringBuilder("HDSearchResult(");
    boolean first = true;

    sb.append("totalHitNum:");
    sb.append(this.totalHitNum);
    first = false;
    if (!first) sb.append(", ");
    sb.append("results:");
    if (this.results == null) {
      sb.append("null");
    } else {
      sb.append(this.results);
    }
    first = false;
    sb.append(")");
    return sb.toString();
  }

  public void validate() throws TException {
  }

  private void writeObject(ObjectOutputStream out) throws IOException {
    try {
      // TException is wrapped in IOException because writeObject may only throw IOException.
      write(new TCompactProtocol(new TIOStreamTransport(out)));
    } catch (TException te) {
      throw new IOException(te);
    }
  }

  /**
   * Field initializers do not run when Java deserialization builds this object, so without
   * recreating __isset_bit_vector it would be null and setTotalHitNumIsSet inside read would throw
   * NullPointerException.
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
