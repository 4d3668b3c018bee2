/*
 * Carries one element of query syntax, made of an HDField struct, a double boost, a byte op, a
 * boolean segOp and a list of int indexes, and moves it through Thrift protocols. read fills
 * fields from tagged input until STOP, skipping unknown or mistyped fields, and write emits them
 * in id order, nesting HDField through its own read and write. Java serialization goes through the
 * same pair over the compact protocol. field and index are absent when null, while boost, op and
 * segOp each own a bit in a three-bit set kept by setters, unset methods, clear and the copy
 * constructor.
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

public class HDQuerySyntaxItem implements TBase<HDQuerySyntaxItem, HDQuerySyntaxItem._Fields>, Serializable, Cloneable   {
  private static final TStruct STRUCT_DESC = new TStruct("HDQuerySyntaxItem");

  /**
   * Descriptors fix each field's wire id, 1 to 5, and type; read's switch and _Fields use the same
   * numbers, so they must change together.
   */
  private static final TField FIELD_FIELD_DESC = new TField("field", TType.STRUCT, (short)1);
  private static final TField BOOST_FIELD_DESC = new TField("boost", TType.DOUBLE, (short)2);
  private static final TField OP_FIELD_DESC = new TField("op", TType.BYTE, (short)3);
  private static final TField SEG_OP_FIELD_DESC = new TField("segOp", TType.BOOL, (short)4);
  private static final TField INDEX_FIELD_DESC = new TField("index", TType.LIST, (short)5);

  public HDField field;
  public double boost;
  public byte op;
  public boolean segOp;
  public List<Integer> index;

  /** The set of fields this struct contains, along with convenience methods for finding and manipulating them. */
  public enum _Fields implements TFieldIdEnum {
    FIELD((short)1, "field"),
    BOOST((short)2, "boost"),
    OP((short)3, "op"),
    SEG_OP((short)4, "segOp"),
    INDEX((short)5, "index");

    /**
     * Built once from every constant's name, so findByName is one map lookup and returns null for
     * any other name.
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
      // Maps ids 1 to 5 to constants; any other id, such as 0 or 6, yields null.
      switch(fieldId) {
        case 1: // FIELD
          return FIELD;
        case 2: // BOOST
          return BOOST;
        case 3: // OP
          return OP;
        case 4: // SEG_OP
          return SEG_OP;
        case 5: // INDEX
          return INDEX;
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
  private static final int __BOOST_ISSET_ID = 0;
  /**
   * Bits 0, 1 and 2 track boost, op and segOp, which as primitives cannot be null; field and index
   * use null instead.
   */
  private static final int __OP_ISSET_ID = 1;
  private static final int __SEGOP_ISSET_ID = 2;
  private BitSet __isset_bit_vector = new BitSet(3);

  public static final Map<_Fields, FieldMetaData> metaDataMap;
  static {
    // index is described as a list of I32 and field as an HDField struct, all with DEFAULT
    // requirement; the map is frozen and registered under this class in Thrift's shared metadata
    // table.
    Map<_Fields, FieldMetaData> tmpMap = new EnumMap<_Fields, FieldMetaData>(_Fields.class);
    tmpMap.put(_Fields.FIELD, new FieldMetaData("field", TFieldRequirementType.DEFAULT, 
        new StructMetaData(TType.STRUCT, HDField.class)));
    tmpMap.put(_Fields.BOOST, new FieldMetaData("boost", TFieldRequirementType.DEFAULT, 
        new FieldValueMetaData(TType.DOUBLE)));
    tmpMap.put(_Fields.OP, new FieldMetaData("op", TFieldRequirementType.DEFAULT, 
        new FieldValueMetaData(TType.BYTE)));
    tmpMap.put(_Fields.SEG_OP, new FieldMetaData("segOp", TFieldRequirementType.DEFAULT, 
        new FieldValueMetaData(TType.BOOL)));
    tmpMap.put(_Fields.INDEX, new FieldMetaData("index", TFieldRequirementType.DEFAULT, 
        new ListMetaData(TType.LIST, 
            new FieldValueMetaData(TType.I32))));
    metaDataMap = Collections.unmodifiableMap(tmpMap);
    FieldMetaData.addStructMetaDataMap(HDQuerySyntaxItem.class, metaDataMap);
  }

  public HDQuerySyntaxItem() {
  }

  public HDQuerySyntaxItem(
    HDField field,
    double boost,
    byte op,
    boolean segOp,
    List<Integer> index)
  {
    this();
    this.field = field;
    this.boost = boost;
    // Each primitive's isset bit is turned on along with its value; field and index count as set
    // only when not null, and the list passed in is stored by reference, not copied.
    setBoostIsSet(true);
    this.op = op;
    setOpIsSet(true);
    this.segOp = segOp;
    setSegOpIsSet(true);
    this.index = index;
  }

  /**
   * Performs a deep copy on <i>other</i>.
   */
  public HDQuerySyntaxItem(HDQuerySyntaxItem other) {
    // Presence bits are copied first; field then goes through HDField's copy constructor, and
    // index is rebuilt element by element into a new ArrayList, so adding to one item's list
    // leaves the other's alone.
    __isset_bit_vector.clear();
    __isset_bit_vector.or(other.__isset_bit_vector);
    if (other.isSetField()) {
      this.field = new HDField(other.field);
    }
    this.boost = other.boost;
    this.op = other.op;
    this.segOp = other.segOp;
    if (other.isSetIndex()) {
      List<Integer> __this__index = new ArrayList<Integer>();
      // Each element is unboxed to int, so a null entry in the source list would throw
      // NullPointerException here.
      for (int other_element : other.index) {
        __this__index.add(other_element);
      }
      this.index = __this__index;
    }
  }

  public HDQuerySyntaxItem deepCopy() {
    return new HDQuerySyntaxItem(this);
  }

  @Override
  public void clear() {
    // Each primitive has its bit cleared and is reset to its Java default of 0.0, 0 or false;
    // field and index become null.
    this.field = null;
    setBoostIsSet(false);
    this.boost = 0.0;
    setOpIsSet(false);
    this.op = 0;
    setSegOpIsSet(false);
    this.segOp = false;
    this.index = null;
  }

  public HDField getField() {
    return this.field;
  }

  public HDQuerySyntaxItem setField(HDField field) {
    this.field = field;
    return this;
  }

  public void unsetField() {
    this.field = null;
  }

  /** Returns true if field field is set (has been assigned a value) and false otherwise */
  public boolean isSetField() {
    return this.field != null;
  }

  /**
   * Only false has an effect, nulling field; true cannot supply a value, so it changes nothing.
   */
  public void setFieldIsSet(boolean value) {
    if (!value) {
      this.field = null;
    }
  }

  public double getBoost() {
    return this.boost;
  }

  public HDQuerySyntaxItem setBoost(double boost) {
    this.boost = boost;
    setBoostIsSet(true);
    return this;
  }

  public void unsetBoost() {
    // Only the bit is cleared; boost keeps its number, and write still emits it.
    __isset_bit_vector.clear(__BOOST_ISSET_ID);
  }

  /** Returns true if field boost is set (has been assigned a value) and false otherwise */
  public boolean isSetBoost() {
    return __isset_bit_vector.get(__BOOST_ISSET_ID);
  }

  public void setBoostIsSet(boolean value) {
    __isset_bit_vector.set(__BOOST_ISSET_ID, value);
  }

  public byte getOp() {
    return this.op;
  }

  public HDQuerySyntaxItem setOp(byte op) {
    this.op = op;
    setOpIsSet(true);
    return this;
  }

  public void unsetOp() {
    // As with boost, op keeps its value; only isSetOp and compareTo see the change.
    __isset_bit_vector.clear(__OP_ISSET_ID);
  }

  /** Returns true if field op is set (has been assigned a value) and false otherwise */
  public boolean isSetOp() {
    return __isset_bit_vector.get(__OP_ISSET_ID);
  }

  public void setOpIsSet(boolean value) {
    __isset_bit_vector.set(__OP_ISSET_ID, value);
  }

  public boolean isSegOp() {
    return this.segOp;
  }

  public HDQuerySyntaxItem setSegOp(boolean segOp) {
    this.segOp = segOp;
    setSegOpIsSet(true);
    return this;
  }

  public void unsetSegOp() {
    __isset_bit_vector.clear(__SEGOP_ISSET_ID);
  }

  /** Returns true if field segOp is set (has been assigned a value) and false otherwise */
  public boolean isSetSegOp() {
    return __isset_bit_vector.get(__SEGOP_ISSET_ID);
  }

  public void setSegOpIsSet(boolean value) {
    __isset_bit_vector.set(__SEGOP_ISSET_ID, value);
  }

  public int getIndexSize() {
    // A null list counts as size 0, so callers need not check isSetIndex first; getIndexIterator,
    // by contrast, returns null for a null list.
    return (this.index == null) ? 0 : this.index.size();
  }

  public Iterator<Integer> getIndexIterator() {
    return (this.index == null) ? null : this.index.iterator();
  }

  public void addToIndex(int elem) {
    // The list is created on first use, so this makes index set. Example: calling with 3 then 7 on
    // a fresh item gives index [3, 7].
    if (this.index == null) {
      this.index = new ArrayList<Integer>();
    }
    this.index.add(elem);
  }

  public List<Integer> getIndex() {
    return this.index;
  }

  public HDQuerySyntaxItem setIndex(List<Integer> index) {
    // The list is kept by reference, so later changes the caller makes to it appear in this item
    // and in what write sends.
    this.index = index;
    return this;
  }

  public void unsetIndex() {
    this.index = null;
  }

  /** Returns true if field index is set (has been assigned a value) and false otherwise */
  public boolean isSetIndex() {
    return this.index != null;
  }

  public void setIndexIsSet(boolean value) {
    if (!value) {
      this.index = null;
    }
  }

  /**
   * Null unsets any field. Otherwise the value must be the HDField, Double, Byte, Boolean or List
   * of Integer matching the constant, or the cast throws ClassCastException; the list cast is
   * unchecked, so wrong element types show only when elements are later read as ints.
   */
  public void setFieldValue(_Fields field, Object value) {
    switch (field) {
    case FIELD:
      if (value == null) {
        unsetField();
      } else {
        setField((HDField)value);
      }
      break;

    case BOOST:
      if (value == null) {
        unsetBoost();
      } else {
        setBoost((Double)value);
      }
      break;

    case OP:
      if (value == null) {
        unsetOp();
      } else {
        setOp((Byte)value);
      }
      break;

    case SEG_OP:
      if (value == null) {
        unsetSegOp();
      } else {
        setSegOp((Boolean)value);
      }
      break;

    case INDEX:
      if (value == null) {
        unsetIndex();
      } else {
        setIndex((List<Integer>)value);
      }
      break;

    }
  }

  public Object getFieldValue(_Fields field) {
    // Primitives are boxed into new wrapper objects, while field and index are returned as the
    // stored references, not copies.
    switch (field) {
    case FIELD:
      return getField();

    case BOOST:
      return new Double(getBoost());

    case OP:
      return new Byte(getOp());

    case SEG_OP:
      return new Boolean(isSegOp());

    case INDEX:
      return getIndex();

    }
    throw new IllegalStateException();
  }

  /** Returns true if field corresponding to fieldID is set (has been assigned a value) and false otherwise */
  public boolean isSet(_Fields field) {
    // A null constant is rejected before the switch; the final throw is reached only by a constant
    // with no case.
    if (field == null) {
      throw new IllegalArgumentException();
    }

    switch (field) {
    case FIELD:
      return isSetField();
    case BOOST:
      return isSetBoost();
    case OP:
      return isSetOp();
    case SEG_OP:
      return isSetSegOp();
    case INDEX:
      return isSetIndex();
    }
    throw new IllegalStateException();
  }

  @Override
  public boolean equals(Object that) {
    if (that == null)
      return false;
    if (that instanceof HDQuerySyntaxItem)
      return this.equals((HDQuerySyntaxItem)that);
    return false;
  }

  public boolean equals(HDQuerySyntaxItem that) {
    if (that == null)
      return false;

    // field and index must both be null or both be non-null and equal, using HDField's equals and
    // List equality; a null list therefore differs from an empty one.
    boolean this_present_field = true && this.isSetField();
    boolean that_present_field = true && that.isSetField();
    if (this_present_field || that_present_field) {
      if (!(this_present_field && that_present_field))
        return false;
      if (!this.field.equals(that.field))
        return false;
    }

    // boost, op and segOp are compared whatever their isset bits say, so an unset boost of 0.0
    // equals a set boost of 0.0.
    boolean this_present_boost = true;
    boolean that_present_boost = true;
    if (this_present_boost || that_present_boost) {
      if (!(this_present_boost && that_present_boost))
        return false;
      if (this.boost != that.boost)
        return false;
    }

    boolean this_present_op = true;
    boolean that_present_op = true;
    if (this_present_op || that_present_op) {
      if (!(this_present_op && that_present_op))
        return false;
      if (this.op != that.op)
        return false;
    }

    boolean this_present_segOp = true;
    boolean that_present_segOp = true;
    if (this_present_segOp || that_present_segOp) {
      if (!(this_present_segOp && that_present_segOp))
        return false;
      if (this.segOp != that.segOp)
        return false;
    }

    boolean this_present_index = true && this.isSetIndex();
    boolean that_present_index = true && that.isSetIndex();
    if (this_present_index || that_present_index) {
      if (!(this_present_index && that_present_index))
        return false;
      if (!this.index.equals(that.index))
        return false;
    }

    return true;
  }

  @Override
  public int hashCode() {
    return 0;
  }

  public int compareTo(HDQuerySyntaxItem other) {
    if (!getClass().equals(other.getClass())) {
      return getClass().getName().compareTo(other.getClass().getName());
    }

    int lastComparison = 0;
    HDQuerySyntaxItem typedOther = (HDQuerySyntaxItem)other;

    // Order runs field, boost, op, segOp, index; at each step an unset value sorts before a set
    // one, then set values are compared, and the first difference decides. Example: with equal
    // field and only one item's boost set, the other item sorts first whatever the boosts are.
    lastComparison = Boolean.valueOf(isSetField()).compareTo(typedOther.isSetField());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetField()) {
      lastComparison = TBaseHelper.compareTo(this.field, typedOther.field);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetBoost()).compareTo(typedOther.isSetBoost());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetBoost()) {
      lastComparison = TBaseHelper.compareTo(this.boost, typedOther.boost);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetOp()).compareTo(typedOther.isSetOp());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetOp()) {
      lastComparison = TBaseHelper.compareTo(this.op, typedOther.op);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetSegOp()).compareTo(typedOther.isSetSegOp());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetSegOp()) {
      lastComparison = TBaseHelper.compareTo(this.segOp, typedOther.segOp);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetIndex()).compareTo(typedOther.isSetIndex());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetIndex()) {
      // TBaseHelper compares lists by size first and then element by element, so [1, 2] sorts
      // before [1, 2, 3] and [1, 3] after [1, 2].
      lastComparison = TBaseHelper.compareTo(this.index, typedOther.index);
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
      // Fields may come in any order; unknown ids and fields whose type differs from the expected
      // one are skipped, leaving the current value and its bit as they were.
      field = iprot.readFieldBegin();
      if (field.type == TType.STOP) { 
        break;
      }
      switch (field.id) {
        case 1: // FIELD
          if (field.type == TType.STRUCT) {
            // A fresh HDField reads itself from the same protocol, consuming the nested struct up
            // to its own STOP before the loop resumes.
            this.field = new HDField();
            this.field.read(iprot);
          } else { 
            TProtocolUtil.skip(iprot, field.type);
          }
          break;
        case 2: // BOOST
          if (field.type == TType.DOUBLE) {
            this.boost = iprot.readDouble();
            setBoostIsSet(true);
          } else { 
            TProtocolUtil.skip(iprot, field.type);
          }
          break;
        case 3: // OP
          if (field.type == TType.BYTE) {
            this.op = iprot.readByte();
            setOpIsSet(true);
          } else { 
            TProtocolUtil.skip(iprot, field.type);
          }
          break;
        case 4: // SEG_OP
          if (field.type == TType.BOOL) {
            this.segOp = iprot.readBool();
            setSegOpIsSet(true);
          } else { 
            TProtocolUtil.skip(iprot, field.type);
          }
          break;
        case 5: // INDEX
          if (field.type == TType.LIST) {
            {
              // The list header's element count presizes the ArrayList and bounds the loop; any
              // earlier index list is replaced, not appended to.
              TList _list0 = iprot.readListBegin();
              this.index = new ArrayList<Integer>(_list0.size);
              for (int _i1 = 0; _i1 < _list0.size; ++_i1)
              {
                int _elem2;
                _elem2 = iprot.readI32();
                this.index.add(_elem2);
              }
              iprot.readListEnd();
            }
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

  public void write(TProtocol oprot) throws TException {
    validate();

    oprot.writeStructBegin(STRUCT_DESC);
    // field and index are left out when null, but boost, op and segOp are always written, so after
    // a round trip all three read back as set.
    if (this.field != null) {
      oprot.writeFieldBegin(FIELD_FIELD_DESC);
      this.field.write(oprot);
      oprot.writeFieldEnd();
    }
    oprot.writeFieldBegin(BOOST_FIELD_DESC);
    oprot.writeDouble(this.boost);
    oprot.writeFieldEnd();
    oprot.writeFieldBegin(OP_FIELD_DESC);
    oprot.writeByte(this.op);
    oprot.writeFieldEnd();
    oprot.writeFieldBegin(SEG_OP_FIELD_DESC);
    oprot.writeBool(this.segOp);
    oprot.writeFieldEnd();
    if (this.index != null) {
      oprot.writeFieldBegin(INDEX_FIELD_DESC);
      {
        // The header records the I32 element type and current size before the elements, which is
        // the count read's loop relies on.
        oprot.writeListBegin(new TList(TType.I32, this.index.size()));
        for (int _iter3 : this.index)
        {
          oprot.writeI32(_iter3);
        }
        oprot.writeListEnd();
      }
      oprot.writeFieldEnd();
    }
    oprot.writeFieldStop();
    oprot.writeStructEnd();
  }

  @Override
  public String toString() {
    // Example output: HDQuerySyntaxItem(field:null, boost:1.5, op:2, segOp:true, index:[0, 3]).
    StringBuilder sb = new StringBuilder("HDQuerySyntaxItem(");
    boolean first = true;

    sb.append("field:");
    if (this.field == null) {
      sb.append("null");
    } else {
      sb.append(this.field);
    }
    first = false;
    if (!first) sb.append(", ");
    sb.append("boost:");
    sb.append(this.boost);
    first = false;
    if (!first) sb.append(", ");
    sb.append("op:");
    sb.append(this.op);
    first = false;
    if (!first) sb.append(", ");
    sb.append("segOp:");
    sb.append(this.segOp);
    first = false;
    if (!first) sb.append(", ");
    sb.append("index:");
    if (this.index == null) {
      sb.append("null");
    } else {
      sb.append(this.index);
    }
    first = false;
    sb.append(")");
    return sb.toString();
  }

  /**
   * No field is required, so read and write accept any mix of present and absent values.
   */
  public void validate() throws TException {
  }

  private void writeObject(ObjectOutputStream out) throws IOException {
    try {
      // Serialization goes through the compact protocol onto the object stream, with any
      // TException wrapped in IOException as writeObject's signature demands.
      write(new TCompactProtocol(new TIOStreamTransport(out)));
    } catch (TException te) {
      throw new IOException(te);
    }
  }

  private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
    try {
      // it doesn't seem like you should have to do this, but java serialization is wacky, and doesn't call the default constructor.
      __isset_bit_vector = new BitSet(1);
      // The new bit set starts sized for one bit but grows as read sets bits 1 and 2, so all three
      // flags are restored.
      read(new TCompactProtocol(new TIOStreamTransport(in)));
    } catch (TException te) {
      throw new IOException(te);
    }
  }

}
