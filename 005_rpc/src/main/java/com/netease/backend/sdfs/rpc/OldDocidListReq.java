/*
 * Holds a request of five numeric fields (a 64-bit reqID and four 32-bit ints) and converts it to
 * and from Thrift's field-tagged wire format. Each field has a value plus a presence flag in a
 * shared BitSet. The setters, the full constructor and read raise a flag, while the unset methods
 * and clear lower it. The _Fields enum maps wire ids and names to members, and metaDataMap
 * registers the same fields with Thrift's metadata registry. read and write walk the fields
 * through a TProtocol, and Java serialization routes through those same two methods using the
 * compact protocol.
 */
package com.netease.backend.sdfs.rpc;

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
import org.apache.thrift.protocol.TCompactProtocol;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolUtil;
import org.apache.thrift.protocol.TStruct;
import org.apache.thrift.protocol.TType;
import org.apache.thrift.transport.TIOStreamTransport;

/**
 * Implements TBase so Thrift's generic code can read, write, compare and copy it, and supports
 * Serializable through the private writeObject/readObject pair at the end.
 */
public class OldDocidListReq implements
		TBase<OldDocidListReq, OldDocidListReq._Fields>, Serializable,
		Cloneable {
	/**
	 * Struct name passed to writeStructBegin; each TField below pairs a wire name with its type
	 * code and field id, and write emits them in declaration order.
	 */
	private static final TStruct STRUCT_DESC = new TStruct("OldDocidListReq");

	private static final TField REQ_ID_FIELD_DESC = new TField("reqID",
			TType.I64, (short) 1);
	private static final TField BUCKET_ID_FIELD_DESC = new TField("bucketID",
			TType.I32, (short) 2);
	private static final TField OLD_COUNT_REQ_FIELD_DESC = new TField(
			"oldCountReq", TType.I32, (short) 3);
	private static final TField SIZE_THRESHOLD_FIELD_DESC = new TField(
			"sizeThreshold", TType.I32, (short) 4);
	private static final TField ACCESS_TIME_THRESHOLD_FIELD_DESC = new TField(
			"accessTimeThreshold", TType.I32, (short) 5);

	/**
	 * Public fields can be assigned directly, but that bypasses the presence flag, which only the
	 * setters, constructors and read maintain.
	 */
	public long reqID;
	public int bucketID;
	public int oldCountReq;
	public int sizeThreshold;
	public int accessTimeThreshold;

	/**
	 * Lists the fields with their Thrift id and wire name; these ids must match the case labels in
	 * read and the TField descriptors above.
	 */
	public enum _Fields implements TFieldIdEnum {
		REQ_ID((short) 1, "reqID"), BUCKET_ID((short) 2, "bucketID"), OLD_COUNT_REQ(
				(short) 3, "oldCountReq"), SIZE_THRESHOLD((short) 4,
				"sizeThreshold"), ACCESS_TIME_THRESHOLD((short) 5,
				"accessTimeThreshold");

		/**
		 * Name-to-constant index, filled once when the enum class initializes; a lookup of an
		 * unknown name returns null.
		 */
		private static final Map<String, _Fields> byName = new HashMap<String, _Fields>();

		static {
			for (_Fields field : EnumSet.allOf(_Fields.class)) {
				byName.put(field.getFieldName(), field);
			}
		}

		/**
		 * Maps a wire id to its constant; any id outside 1..5 gives null, which fieldForId passes
		 * straight on to its caller.
		 */
		public static _Fields findByThriftId(int fieldId) {
			switch (fieldId) {
			case 1:
				return REQ_ID;
			case 2:
				return BUCKET_ID;
			case 3:
				return OLD_COUNT_REQ;
			case 4:
				return SIZE_THRESHOLD;
			case 5:
				return ACCESS_TIME_THRESHOLD;
			default:
				return null;
			}
		}

		/**
		 * Same lookup, but an unknown id such as 7 raises IllegalArgumentException naming the id
		 * instead of returning null.
		 */
		public static _Fields findByThriftIdOrThrow(int fieldId) {
			_Fields fields = findByThriftId(fieldId);
			if (fields == null) {
				throw new IllegalArgumentException("Field " + fieldId
						+ " doesn't exist!");
			}
			return fields;
		}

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

	/**
	 * Bit positions in __isset_bit_vector, counted from 0, so each is one less than the matching
	 * Thrift id.
	 */
	private static final int __REQID_ISSET_ID = 0;
	private static final int __BUCKETID_ISSET_ID = 1;
	private static final int __OLDCOUNTREQ_ISSET_ID = 2;
	private static final int __SIZETHRESHOLD_ISSET_ID = 3;
	private static final int __ACCESSTIMETHRESHOLD_ISSET_ID = 4;
	/**
	 * One presence flag per field; primitives cannot be null, so this is the only record of
	 * whether a field was assigned or received.
	 */
	private BitSet __isset_bit_vector = new BitSet(5);

	/**
	 * Read-only field metadata keyed by _Fields; all five entries use the DEFAULT requirement, so
	 * none is enforced as required.
	 */
	public static final Map<_Fields, FieldMetaData> metaDataMap;
	static {
		Map<_Fields, FieldMetaData> tmpMap = new EnumMap<_Fields, FieldMetaData>(
				_Fields.class);
		tmpMap.put(_Fields.REQ_ID, new FieldMetaData("reqID", TFieldRequirementType.DEFAULT,
				new FieldValueMetaData(TType.I64)));
		tmpMap.put(_Fields.BUCKET_ID, new FieldMetaData("bucketID", TFieldRequirementType.DEFAULT,
				new FieldValueMetaData(TType.I32)));
		tmpMap.put(_Fields.OLD_COUNT_REQ, new FieldMetaData("oldCountReq", TFieldRequirementType.DEFAULT,
				new FieldValueMetaData(TType.I32)));
		tmpMap.put(_Fields.SIZE_THRESHOLD, new FieldMetaData("sizeThreshold", TFieldRequirementType.DEFAULT,
				new FieldValueMetaData(TType.I32)));
		tmpMap.put(_Fields.ACCESS_TIME_THRESHOLD, new FieldMetaData("accessTimeThreshold", TFieldRequirementType.DEFAULT,
				new FieldValueMetaData(TType.I32)));
		metaDataMap = Collections.unmodifiableMap(tmpMap);
		// Registers the map by class so Thrift utilities can look up this struct's fields without
		// an instance.
		FieldMetaData.addStructMetaDataMap(OldDocidListReq.class, metaDataMap);
	}

	public OldDocidListReq() {
	}

	/**
	 * Assigns all five values and raises each flag, so the result compares and serializes as fully
	 * populated.
	 */
	public OldDocidListReq(long reqID, int bucketID, int oldCountReq,
			int sizeThreshold, int accessTimeThreshold) {
		this();
		this.reqID = reqID;
		setReqIDIsSet(true);
		this.bucketID = bucketID;
		setBucketIDIsSet(true);
		this.oldCountReq = oldCountReq;
		setOldCountReqIsSet(true);
		this.sizeThreshold = sizeThreshold;
		setSizeThresholdIsSet(true);
		this.accessTimeThreshold = accessTimeThreshold;
		setAccessTimeThresholdIsSet(true);
	}

	/**
	 * The flags are replaced by the other's (clear, then or), and the primitive values are copied
	 * directly, so the copy shares no mutable state with the source.
	 */
	public OldDocidListReq(OldDocidListReq other) {
		__isset_bit_vector.clear();
		__isset_bit_vector.or(other.__isset_bit_vector);
		this.reqID = other.reqID;
		this.bucketID = other.bucketID;
		this.oldCountReq = other.oldCountReq;
		this.sizeThreshold = other.sizeThreshold;
		this.accessTimeThreshold = other.accessTimeThreshold;
	}

	/**
	 * With only primitive fields plus a fresh BitSet, the copy constructor already yields an
	 * independent copy.
	 */
	public OldDocidListReq deepCopy() {
		return new OldDocidListReq(this);
	}

	@Override
	public void clear() {
		setReqIDIsSet(false);
		this.reqID = 0;
		setBucketIDIsSet(false);
		this.bucketID = 0;
		setOldCountReqIsSet(false);
		this.oldCountReq = 0;
		setSizeThresholdIsSet(false);
		this.sizeThreshold = 0;
		setAccessTimeThresholdIsSet(false);
		this.accessTimeThreshold = 0;
	}

	public long getReqID() {
		return this.reqID;
	}

	public OldDocidListReq setReqID(long reqID) {
		this.reqID = reqID;
		setReqIDIsSet(true);
		return this;
	}

	/**
	 * Clears only the flag; reqID keeps its old value and getReqID still returns it.
	 */
	public void unsetReqID() {
		this.__isset_bit_vector.clear(__REQID_ISSET_ID);
	}

	public boolean isSetReqID() {
		return this.__isset_bit_vector.get(__REQID_ISSET_ID);
	}

	/**
	 * Passing false has the same effect as unsetReqID; the other four IsSet methods follow the
	 * same pattern on their own bit.
	 */
	public void setReqIDIsSet(boolean value) {
		this.__isset_bit_vector.set(__REQID_ISSET_ID, value);
	}

	public int getBucketID() {
		return this.bucketID;
	}

	public OldDocidListReq setBucketID(int bucketID) {
		this.bucketID = bucketID;
		setBucketIDIsSet(true);
		return this;
	}

	public void unsetBucketID() {
		this.__isset_bit_vector.clear(__BUCKETID_ISSET_ID);
	}

	public boolean isSetBucketID() {
		return this.__isset_bit_vector.get(__BUCKETID_ISSET_ID);
	}

	public void setBucketIDIsSet(boolean value) {
		this.__isset_bit_vector.set(__BUCKETID_ISSET_ID, value);
	}

	public int getOldCountReq() {
		return this.oldCountReq;
	}

	public OldDocidListReq setOldCountReq(int oldCountReq) {
		this.oldCountReq = oldCountReq;
		setOldCountReqIsSet(true);
		return this;
	}

	public void unsetOldCountReq() {
		this.__isset_bit_vector.clear(__OLDCOUNTREQ_ISSET_ID);
	}

	public boolean isSetOldCountReq() {
		return this.__isset_bit_vector.get(__OLDCOUNTREQ_ISSET_ID);
	}

	public void setOldCountReqIsSet(boolean value) {
		this.__isset_bit_vector.set(__OLDCOUNTREQ_ISSET_ID, value);
	}

	public int getSizeThreshold() {
		return this.sizeThreshold;
	}

	public OldDocidListReq setSizeThreshold(int sizeThreshold) {
		this.sizeThreshold = sizeThreshold;
		setSizeThresholdIsSet(true);
		return this;
	}

	public void unsetSizeThreshold() {
		this.__isset_bit_vector.clear(__SIZETHRESHOLD_ISSET_ID);
	}

	public boolean isSetSizeThreshold() {
		return this.__isset_bit_vector.get(__SIZETHRESHOLD_ISSET_ID);
	}

	public void setSizeThresholdIsSet(boolean value) {
		this.__isset_bit_vector.set(__SIZETHRESHOLD_ISSET_ID, value);
	}

	public int getAccessTimeThreshold() {
		return this.accessTimeThreshold;
	}

	public OldDocidListReq setAccessTimeThreshold(int accessTimeThreshold) {
		this.accessTimeThreshold = accessTimeThreshold;
		setAccessTimeThresholdIsSet(true);
		return this;
	}

	public void unsetAccessTimeThreshold() {
		this.__isset_bit_vector.clear(__ACCESSTIMETHRESHOLD_ISSET_ID);
	}

	public boolean isSetAccessTimeThreshold() {
		return this.__isset_bit_vector.get(__ACCESSTIMETHRESHOLD_ISSET_ID);
	}

	public void setAccessTimeThresholdIsSet(boolean value) {
		this.__isset_bit_vector.set(__ACCESSTIMETHRESHOLD_ISSET_ID, value);
	}

	/**
	 * Generic setter keyed by field: null lowers the flag through the unset method, anything else
	 * is unboxed through a cast, so passing an Integer for REQ_ID throws ClassCastException.
	 */
	public void setFieldValue(_Fields field, Object value) {
		switch (field) {
		case REQ_ID:
			if (value == null) {
				unsetReqID();
			} else {
				setReqID((Long) value);
			}
			break;
		case BUCKET_ID:
			if (value == null) {
				unsetBucketID();
			} else {
				setBucketID((Integer) value);
			}
			break;
		case OLD_COUNT_REQ:
			if (value == null) {
				unsetOldCountReq();
			} else {
				setOldCountReq((Integer) value);
			}
			break;
		case SIZE_THRESHOLD:
			if (value == null) {
				unsetSizeThreshold();
			} else {
				setSizeThreshold((Integer) value);
			}
			break;
		case ACCESS_TIME_THRESHOLD:
			if (value == null) {
				unsetAccessTimeThreshold();
			} else {
				setAccessTimeThreshold((Integer) value);
			}
			break;
		}
	}

	/**
	 * Boxes the stored value whether or not its flag is set, so an unset field reads back as its
	 * stored number, 0 after construction or clear.
	 */
	public Object getFieldValue(_Fields field) {
		switch (field) {
		case REQ_ID:
			return Long.valueOf(getReqID());
		case BUCKET_ID:
			return Integer.valueOf(getBucketID());
		case OLD_COUNT_REQ:
			return Integer.valueOf(getOldCountReq());
		case SIZE_THRESHOLD:
			return Integer.valueOf(getSizeThreshold());
		case ACCESS_TIME_THRESHOLD:
			return Integer.valueOf(getAccessTimeThreshold());
		}
		// Reached only for a constant with no case above; a null field already fails at the switch
		// with NullPointerException.
		throw new IllegalStateException();
	}

	/**
	 * Unlike the two methods above, a null field is rejected explicitly with
	 * IllegalArgumentException.
	 */
	public boolean isSet(_Fields field) {
		if (field == null) {
			throw new IllegalArgumentException();
		}

		switch (field) {
		case REQ_ID:
			return isSetReqID();
		case BUCKET_ID:
			return isSetBucketID();
		case OLD_COUNT_REQ:
			return isSetOldCountReq();
		case SIZE_THRESHOLD:
			return isSetSizeThreshold();
		case ACCESS_TIME_THRESHOLD:
			return isSetAccessTimeThreshold();
		}
		throw new IllegalStateException();
	}

	@Override
	public boolean equals(Object that) {
		if (that == null)
			return false;
		if (that instanceof OldDocidListReq)
			return this.equals((OldDocidListReq) that);
		return false;
	}

	/**
	 * Compares the five values only; the presence locals are constant true, so flags play no part
	 * and an unset field equals a set one holding the same number.
	 */
	public boolean equals(OldDocidListReq that) {
		if (that == null)
			return false;

		boolean this_present_reqID = true;
		boolean that_present_reqID = true;
		if (this_present_reqID || that_present_reqID) {
			if (!(this_present_reqID && that_present_reqID))
				return false;
			if (this.reqID != that.reqID)
				return false;
		}

		boolean this_present_bucketID = true;
		boolean that_present_bucketID = true;
		if (this_present_bucketID || that_present_bucketID) {
			if (!(this_present_bucketID && that_present_bucketID))
				return false;
			if (this.bucketID != that.bucketID)
				return false;
		}

		boolean this_present_oldCountReq = true;
		boolean that_present_oldCountReq = true;
		if (this_present_oldCountReq || that_present_oldCountReq) {
			if (!(this_present_oldCountReq && that_present_oldCountReq))
				return false;
			if (this.oldCountReq != that.oldCountReq)
				return false;
		}

		boolean this_present_sizeThreshold = true;
		boolean that_present_sizeThreshold = true;
		if (this_present_sizeThreshold || that_present_sizeThreshold) {
			if (!(this_present_sizeThreshold && that_present_sizeThreshold))
				return false;
			if (this.sizeThreshold != that.sizeThreshold)
				return false;
		}

		boolean this_present_accessTimeThreshold = true;
		boolean that_present_accessTimeThreshold = true;
		if (this_present_accessTimeThreshold || that_present_accessTimeThreshold) {
			if (!(this_present_accessTimeThreshold && that_present_accessTimeThreshold))
				return false;
			if (this.accessTimeThreshold != that.accessTimeThreshold)
				return false;
		}

		return true;
	}

	/**
	 * A constant is consistent with equals, since equal objects always share it; hash-based
	 * collections then place every instance in one bucket.
	 */
	@Override
	public int hashCode() {
		return 0;
	}

	/**
	 * Orders field by field in id order, first by presence flag and then by value. For example, if
	 * both have reqID set to 5 and 9, TBaseHelper returns a negative number and this sorts first;
	 * if only this has reqID set, Boolean true compared with false is positive and this sorts
	 * after.
	 */
	public int compareTo(OldDocidListReq other) {
		// An object whose runtime class differs is ordered by class name instead.
		if (!getClass().equals(other.getClass())) {
			return getClass().getName().compareTo(other.getClass().getName());
		}

		int lastComparison = 0;
		OldDocidListReq typedOther = (OldDocidListReq) other;

		lastComparison = Boolean.valueOf(isSetReqID()).compareTo(
				typedOther.isSetReqID());
		if (lastComparison != 0) {
			return lastComparison;
		}
		// Values are compared only when both flags are set, since the flags already matched; two
		// unset fields count as equal whatever numbers they hold.
		if (isSetReqID()) {
			lastComparison = TBaseHelper.compareTo(this.reqID,
					typedOther.reqID);
			if (lastComparison != 0) {
				return lastComparison;
			}
		}
		lastComparison = Boolean.valueOf(isSetBucketID()).compareTo(
				typedOther.isSetBucketID());
		if (lastComparison != 0) {
			return lastComparison;
		}
		if (isSetBucketID()) {
			lastComparison = TBaseHelper.compareTo(this.bucketID,
					typedOther.bucketID);
			if (lastComparison != 0) {
				return lastComparison;
			}
		}
		lastComparison = Boolean.valueOf(isSetOldCountReq()).compareTo(
				typedOther.isSetOldCountReq());
		if (lastComparison != 0) {
			return lastComparison;
		}
		if (isSetOldCountReq()) {
			lastComparison = TBaseHelper.compareTo(this.oldCountReq,
					typedOther.oldCountReq);
			if (lastComparison != 0) {
				return lastComparison;
			}
		}
		lastComparison = Boolean.valueOf(isSetSizeThreshold()).compareTo(
				typedOther.isSetSizeThreshold());
		if (lastComparison != 0) {
			return lastComparison;
		}
		if (isSetSizeThreshold()) {
			lastComparison = TBaseHelper.compareTo(this.sizeThreshold,
					typedOther.sizeThreshold);
			if (lastComparison != 0) {
				return lastComparison;
			}
		}
		lastComparison = Boolean.valueOf(isSetAccessTimeThreshold())
				.compareTo(typedOther.isSetAccessTimeThreshold());
		if (lastComparison != 0) {
			return lastComparison;
		}
		if (isSetAccessTimeThreshold()) {
			lastComparison = TBaseHelper.compareTo(this.accessTimeThreshold,
					typedOther.accessTimeThreshold);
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
	 * Reads fields in any order until the STOP marker. A known id with the wrong type, or an
	 * unknown id, is skipped, leaving that field's value and flag unchanged. Fields absent from
	 * the input also keep their prior state, so reading into a used object can mix old and new
	 * values.
	 */
	public void read(TProtocol iprot) throws TException {
		TField field;
		iprot.readStructBegin();
		while (true) {
			field = iprot.readFieldBegin();
			if (field.type == TType.STOP) {
				break;
			}
			switch (field.id) {
			case 1:
				if (field.type == TType.I64) {
					this.reqID = iprot.readI64();
					setReqIDIsSet(true);
				} else {
					TProtocolUtil.skip(iprot, field.type);
				}
				break;
			case 2:
				if (field.type == TType.I32) {
					this.bucketID = iprot.readI32();
					setBucketIDIsSet(true);
				} else {
					TProtocolUtil.skip(iprot, field.type);
				}
				break;
			case 3:
				if (field.type == TType.I32) {
					this.oldCountReq = iprot.readI32();
					setOldCountReqIsSet(true);
				} else {
					TProtocolUtil.skip(iprot, field.type);
				}
				break;
			case 4:
				if (field.type == TType.I32) {
					this.sizeThreshold = iprot.readI32();
					setSizeThresholdIsSet(true);
				} else {
					TProtocolUtil.skip(iprot, field.type);
				}
				break;
			case 5:
				if (field.type == TType.I32) {
					this.accessTimeThreshold = iprot.readI32();
					setAccessTimeThresholdIsSet(true);
				} else {
					TProtocolUtil.skip(iprot, field.type);
				}
				break;
			default:
				TProtocolUtil.skip(iprot, field.type);
			}
			// Every field, including skipped ones, is closed before the next readFieldBegin.
			iprot.readFieldEnd();
		}

		iprot.readStructEnd();

		// Runs only after the whole struct is consumed, so a failure here still leaves the fields
		// populated.
		validate();
	}

	/**
	 * Writes all five fields in id order regardless of their flags, so an unset field goes out as
	 * its stored value and the reader marks it set.
	 */
	public void write(TProtocol oprot) throws TException {
		validate();

		oprot.writeStructBegin(STRUCT_DESC);
		oprot.writeFieldBegin(REQ_ID_FIELD_DESC);
		oprot.writeI64(this.reqID);
		oprot.writeFieldEnd();
		oprot.writeFieldBegin(BUCKET_ID_FIELD_DESC);
		oprot.writeI32(this.bucketID);
		oprot.writeFieldEnd();
		oprot.writeFieldBegin(OLD_COUNT_REQ_FIELD_DESC);
		oprot.writeI32(this.oldCountReq);
		oprot.writeFieldEnd();
		oprot.writeFieldBegin(SIZE_THRESHOLD_FIELD_DESC);
		oprot.writeI32(this.sizeThreshold);
		oprot.writeFieldEnd();
		oprot.writeFieldBegin(ACCESS_TIME_THRESHOLD_FIELD_DESC);
		oprot.writeI32(this.accessTimeThreshold);
		oprot.writeFieldEnd();
		// The STOP marker ends the field list; read's loop relies on it to terminate.
		oprot.writeFieldStop();
		oprot.writeStructEnd();
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder("OldDocidListReq(");
		boolean first = true;

		sb.append("reqID:");
		sb.append(this.reqID);
		first = false;
		if (!first)
			sb.append(", ");
		sb.append("bucketID:");
		sb.append(this.bucketID);
		first = false;
		if (!first)
			sb.append(", ");
		sb.append("oldCountReq:");
		sb.append(this.oldCountReq);
		first = false;
		if (!first)
			sb.append(", ");
		sb.append("sizeThreshold:");
		sb.append(this.sizeThreshold);
		first = false;
		if (!first)
			sb.append(", ");
		sb.append("accessTimeThreshold:");
		sb.append(this.accessTimeThreshold);
		first = false;
		sb.append(")");
		return sb.toString();
	}

	/**
	 * Called at the end of read and the start of write, so a TException thrown here would abort
	 * either one.
	 */
	public void validate() throws TException {
	}

	/**
	 * Java serialization stores the object as compact-protocol bytes through write, so the flags
	 * are not stored directly; a TException is wrapped because this hook may only throw
	 * IOException.
	 */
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
			// Deserialization does not run field initializers here, so the flag set would
			// otherwise be null; BitSet grows on demand, so size 1 still holds all five bits.
			__isset_bit_vector = new BitSet(1);
			// Every field written by writeObject comes back with its flag raised, even one that
			// was unset before serialization.
			read(new TCompactProtocol(new TIOStreamTransport(in)));
		} catch (TException te) {
			throw new IOException(te);
		}
	}

}
