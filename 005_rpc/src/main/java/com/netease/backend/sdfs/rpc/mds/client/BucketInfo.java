/*
 * Holds a bucket's version, a status flag and an extra long as a Thrift struct, and moves it to
 * and from the wire through read and write. The _Fields enum maps wire ids 1, 2 and 3 to field
 * names, and metaDataMap describes each field's type for Thrift's reflection helpers. Whether
 * bucketVersion is present is told by null, while the two primitives track presence in a bit
 * vector that the setters, read, clear and the copy constructor keep in step. Java serialization
 * goes through the same read and write using the compact protocol.
 */
package com.netease.backend.sdfs.rpc.mds.client;

import com.netease.backend.sdfs.rpc.BucketVersion;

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

public class BucketInfo implements TBase<BucketInfo, BucketInfo._Fields>, Serializable, Cloneable {
    private static final TStruct STRUCT_DESC = new TStruct("BucketInfo");

    /**
     * The short ids on these descriptors are what a peer matches on when decoding, so they must
     * stay equal to the ids in _Fields and in the cases of read.
     */
    private static final TField BUCKET_VERSION_FIELD_DESC = new TField("bucketVersion", TType.STRUCT, (short)1);
    private static final TField BUCKET_STATUS_FIELD_DESC = new TField("bucketStatus", TType.BOOL, (short)2);
    private static final TField UNUSED_FIELD_DESC = new TField("unused", TType.I64, (short)3);

    public BucketVersion bucketVersion;

    public boolean bucketStatus;

    public long unused;

    /**
     * The set of fields this struct contains, along with convenience methods for finding and manipulating them.
     */
    public enum _Fields implements TFieldIdEnum {
        /**
         * Each constant pairs the wire id with the name used by findByName; the ids here must
         * agree with the field descriptors above.
         */
        BUCKET_VERSION((short)1, "bucketVersion"),

        BUCKET_STATUS((short)2, "bucketStatus"),

        UNUSED((short)3, "unused");

        private static final Map<String, _Fields> byName = new HashMap<String, _Fields>();

        static {
            // Filled once when the enum class loads, so findByName is a single map lookup and
            // returns null for unknown names.
            for (_Fields field : EnumSet.allOf(_Fields.class)) {
                byName.put(field.getFieldName(), field);
            }
        }

        /**
         * Find the _Fields constant that matches fieldId, or null if its not found.
         */
        public static _Fields findByThriftId(int fieldId) {
            // Ids outside 1 to 3 return null, which read handles by skipping the field and
            // fieldForId passes on to the caller.
            switch(fieldId) {
                case 1: // BUCKET_VERSION
                    return BUCKET_VERSION;
                case 2: // BUCKET_STATUS
                    return BUCKET_STATUS;
                case 3: // UNUSED
                    return UNUSED;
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
            if (fields == null) {
                throw new IllegalArgumentException("Field " + fieldId + " doesn't exist!");
            }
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
    private static final int __BUCKETSTATUS_ISSET_ID = 0;
    /**
     * Only the two primitive fields need a bit, since a boolean or long cannot be null to mark
     * absence; bit 0 tracks bucketStatus and bit 1 tracks unused.
     */
    private static final int __UNUSED_ISSET_ID = 1;
    private BitSet __isset_bit_vector = new BitSet(2);

    /**
     * Registered with FieldMetaData in the static block below so generic Thrift code can look up
     * this struct's field types by class; all three fields are DEFAULT, which is why validate has
     * nothing to enforce.
     */
    public static final Map<_Fields, FieldMetaData> metaDataMap = Collections.unmodifiableMap(new EnumMap<_Fields, FieldMetaData>(_Fields.class) {{
            put(_Fields.BUCKET_VERSION, new FieldMetaData("bucketVersion", TFieldRequirementType.DEFAULT,
                    new StructMetaData(TType.STRUCT, BucketVersion.class)));
            put(_Fields.BUCKET_STATUS, new FieldMetaData("bucketStatus", TFieldRequirementType.DEFAULT,
                    new FieldValueMetaData(TType.BOOL)));
            put(_Fields.UNUSED, new FieldMetaData("unused", TFieldRequirementType.DEFAULT,
                    new FieldValueMetaData(TType.I64)));
        }});

    static {
        FieldMetaData.addStructMetaDataMap(BucketInfo.class, metaDataMap);
    }

    public BucketInfo() {
    }


    /**
     * Marks both primitive fields as set even when given false or 0, so later isSet calls report
     * them present; bucketVersion counts as set only if the argument is non-null.
     */
    public BucketInfo(
            BucketVersion bucketVersion,
            boolean bucketStatus,
            long unused) {
        this();
        this.bucketVersion = bucketVersion;
        this.bucketStatus = bucketStatus;
        setBucketStatusIsSet(true);
        this.unused = unused;
        setUnusedIsSet(true);


    }


    /**
     * Performs a deep copy on <i>other</i>.
     */
    public BucketInfo(BucketInfo other) {
        // Copies the presence bits first so the copy reports the same set and unset fields as
        // other, including primitives that were never assigned.
        __isset_bit_vector.clear();
        __isset_bit_vector.or(other.__isset_bit_vector);
        if (other.isSetBucketVersion()) {
            // The nested struct goes through BucketVersion's copy constructor, so the copy does
            // not share that object with other.
            this.bucketVersion = new BucketVersion(other.bucketVersion);
        }
        this.bucketStatus = other.bucketStatus;
        this.unused = other.unused;
    }

    public BucketInfo deepCopy() {
        return new BucketInfo(this);
    }

    /**
     * Returns the object to the state of the no-argument constructor: null version, both bits
     * cleared, and the primitives back to false and 0.
     */
    public void clear() {
        this.bucketVersion = null;

        setBucketStatusIsSet(false);
        this.bucketStatus = false;

        setUnusedIsSet(false);
        this.unused = 0;
    }

    public BucketVersion getBucketVersion() {
        return this.bucketVersion;
    }

    public BucketInfo setBucketVersion(BucketVersion bucketVersion) {
        this.bucketVersion = bucketVersion;
        return this;
    }

    public void unsetBucketVersion() {
        this.bucketVersion = null;
    }

    /** Returns true if field bucketVersion is set (has been assigned a value) and false otherwise */
    public boolean isSetBucketVersion() {
        return this.bucketVersion != null;
    }

    /**
     * Passing true has no effect, because presence of bucketVersion is defined only by a non-null
     * reference.
     */
    public void setBucketVersionIsSet(boolean value) {
        if (!value) {
            this.bucketVersion = null;
        }
    }

    public boolean isBucketStatus() {
        return this.bucketStatus;
    }

    public BucketInfo setBucketStatus(boolean bucketStatus) {
        this.bucketStatus = bucketStatus;
        setBucketStatusIsSet(true);
        return this;
    }

    /**
     * Only the bit is cleared; the stored boolean is left as it was, and write still sends it.
     */
    public void unsetBucketStatus() {
        __isset_bit_vector.clear(__BUCKETSTATUS_ISSET_ID);
    }

    /** Returns true if field bucketStatus is set (has been assigned a value) and false otherwise */
    public boolean isSetBucketStatus() {
        return __isset_bit_vector.get(__BUCKETSTATUS_ISSET_ID);
    }

    public void setBucketStatusIsSet(boolean value) {
        __isset_bit_vector.set(__BUCKETSTATUS_ISSET_ID, value);
    }

    public long getUnused() {
        return this.unused;
    }

    public BucketInfo setUnused(long unused) {
        this.unused = unused;
        setUnusedIsSet(true);
        return this;
    }

    public void unsetUnused() {
        __isset_bit_vector.clear(__UNUSED_ISSET_ID);
    }

    /** Returns true if field unused is set (has been assigned a value) and false otherwise */
    public boolean isSetUnused() {
        return __isset_bit_vector.get(__UNUSED_ISSET_ID);
    }

    public void setUnusedIsSet(boolean value) {
        __isset_bit_vector.set(__UNUSED_ISSET_ID, value);
    }

    /**
     * A null value unsets the field; otherwise the value is cast to the field's boxed type, so
     * passing, for example, an Integer for UNUSED throws ClassCastException.
     */
    public void setFieldValue(_Fields field, Object value) {
        switch (field) {
            case BUCKET_VERSION:
                if (value == null) {
                    unsetBucketVersion();
                } else {
                    setBucketVersion((BucketVersion)value);
                }
                break;

            case BUCKET_STATUS:
                if (value == null) {
                    unsetBucketStatus();
                } else {
                    setBucketStatus((Boolean)value);
                }
                break;

            case UNUSED:
                if (value == null) {
                    unsetUnused();
                } else {
                    setUnused((Long)value);
                }
                break;

        }
    }

    /**
     * Primitive fields come back boxed whether or not their bit is set, so an unset unused still
     * yields 0L.
     */
    public Object getFieldValue(_Fields field) {
        switch (field) {
            case BUCKET_VERSION:
                return getBucketVersion();

            case BUCKET_STATUS:
                return Boolean.valueOf(isBucketStatus());

            case UNUSED:
                return Long.valueOf(getUnused());

        }
        throw new IllegalStateException();
    }

    /** Returns true if field corresponding to fieldID is set (has been assigned a value) and false otherwise */
    public boolean isSet(_Fields field) {
        // Null is rejected here before the switch, so callers get IllegalArgumentException rather
        // than a NullPointerException from the enum switch.
        if (field == null) {
            throw new IllegalArgumentException();
        }

        switch (field) {
            case BUCKET_VERSION:
                return isSetBucketVersion();
            case BUCKET_STATUS:
                return isSetBucketStatus();
            case UNUSED:
                return isSetUnused();
        }
        throw new IllegalStateException();
    }

    @Override
    public boolean equals(Object that) {
        if (that == null)
            return false;
        if (that instanceof BucketInfo)
            return this.equals((BucketInfo)that);
        return false;
    }

    /**
     * bucketVersion is compared by presence and then by value; bucketStatus and unused are always
     * compared by value, ignoring their presence bits. Two objects differing only in whether
     * unused's bit is set are therefore equal.
     */
    public boolean equals(BucketInfo that) {
        if (that == null)
            return false;

        boolean this_present_bucketVersion = true && this.isSetBucketVersion();
        boolean that_present_bucketVersion = true && that.isSetBucketVersion();
        if (this_present_bucketVersion || that_present_bucketVersion) {
            if (!(this_present_bucketVersion && that_present_bucketVersion))
                return false;
            if (!this.bucketVersion.equals(that.bucketVersion))
                return false;
        }

        boolean this_present_bucketStatus = true;
        boolean that_present_bucketStatus = true;
        if (this_present_bucketStatus || that_present_bucketStatus) {
            if (!(this_present_bucketStatus && that_present_bucketStatus))
                return false;
            if (this.bucketStatus != that.bucketStatus)
                return false;
        }

        boolean this_present_unused = true;
        boolean that_present_unused = true;
        if (this_present_unused || that_present_unused) {
            if (!(this_present_unused && that_present_unused))
                return false;
            if (this.unused != that.unused)
                return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        // A constant hash is consistent with equals because equal objects always share it; every
        // instance lands in the same bucket of a hash-based collection.
        return 0;
    }

    /**
     * Compares field by field in id order, with presence before value at each step. An unset field
     * sorts before a set one: if this has no bucketVersion and other does, Boolean.FALSE compared
     * with true gives a negative result and the method returns at once.
     */
    public int compareTo(BucketInfo other) {
        if (!getClass().equals(other.getClass())) {
            return getClass().getName().compareTo(other.getClass().getName());
        }

        int lastComparison = 0;
        BucketInfo typedOther = (BucketInfo)other;

        lastComparison = Boolean.valueOf(isSetBucketVersion()).compareTo(typedOther.isSetBucketVersion());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetBucketVersion()) {
            // Used only when both sides have a version, since the presence comparison above has
            // already returned if they differ.
            lastComparison = TBaseHelper.compareTo(this.bucketVersion, typedOther.bucketVersion);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetBucketStatus()).compareTo(typedOther.isSetBucketStatus());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetBucketStatus()) {
            lastComparison = TBaseHelper.compareTo(this.bucketStatus, typedOther.bucketStatus);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetUnused()).compareTo(typedOther.isSetUnused());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetUnused()) {
            lastComparison = TBaseHelper.compareTo(this.unused, typedOther.unused);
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
     * Reads fields until the STOP marker, in whatever order they arrive. A known id with the wrong
     * wire type, or an unknown id, is skipped rather than rejected, so data with extra fields
     * still decodes. Fields missing from the input keep whatever value this object already held,
     * because nothing is reset before reading.
     */
    public void read(TProtocol iprot) throws TException {
        iprot.readStructBegin();
        while (true) {
            TField field = iprot.readFieldBegin();
            if (field.type == TType.STOP) {
                break;
            }
            switch (field.id) {
                case 1: // BUCKET_VERSION
                    if (field.type == TType.STRUCT) {
                        // A fresh BucketVersion is created for each occurrence, so the object read
                        // never shares state with an earlier value.
                        this.bucketVersion = new BucketVersion();
                        this.bucketVersion.read(iprot);
                    } else {
                        TProtocolUtil.skip(iprot, field.type);
                    }
                    break;
                case 2: // BUCKET_STATUS
                    if (field.type == TType.BOOL) {
                        this.bucketStatus = iprot.readBool();
                        // The presence bit is set only when the value really came off the wire,
                        // which is what isSetBucketStatus later reports.
                        setBucketStatusIsSet(true);
                    } else {
                        TProtocolUtil.skip(iprot, field.type);
                    }
                    break;
                case 3: // UNUSED
                    if (field.type == TType.I64) {
                        this.unused = iprot.readI64();
                        setUnusedIsSet(true);
                    } else {
                        TProtocolUtil.skip(iprot, field.type);
                    }
                    break;
                default:
                    TProtocolUtil.skip(iprot, field.type);
                    break;
            }
            // readFieldEnd is called after every field, including skipped ones, so the protocol
            // stays aligned for the next readFieldBegin.
            iprot.readFieldEnd();
        }
        iprot.readStructEnd();


        // Runs after the whole struct is consumed, so any check it performs sees the fully decoded
        // object.
        validate();
    }

    /**
     * bucketVersion is written only when non-null, while bucketStatus and unused are always
     * written regardless of their presence bits, so a reader always receives ids 2 and 3.
     */
    public void write(TProtocol oprot) throws TException {
        validate();

        oprot.writeStructBegin(STRUCT_DESC);
        if (this.bucketVersion != null) {
            oprot.writeFieldBegin(BUCKET_VERSION_FIELD_DESC);
            this.bucketVersion.write(oprot);
            oprot.writeFieldEnd();
        }
        oprot.writeFieldBegin(BUCKET_STATUS_FIELD_DESC);
        oprot.writeBool(this.bucketStatus);
        oprot.writeFieldEnd();
        oprot.writeFieldBegin(UNUSED_FIELD_DESC);
        oprot.writeI64(this.unused);
        oprot.writeFieldEnd();
        // The STOP marker ends the field list; read stops its loop on it, so omitting it would
        // make the reader consume bytes past this struct.
        oprot.writeFieldStop();
        oprot.writeStructEnd();
    }

    @Override
    public String toString() {
        // Every field is printed regardless of presence; for a new object the result is
        // BucketInfo(bucketVersion:null, bucketStatus:false, unused:0).
        StringBuilder sb = new StringBuilder("BucketInfo(");
        boolean first = true;

        sb.append("bucketVersion:");
        if (this.bucketVersion == null) {
            sb.append("null");
        } else {
            sb.append(this.bucketVersion);
        }
        first = false;
        if (!first) sb.append(", ");
        sb.append("bucketStatus:");
        sb.append(this.bucketStatus);
        first = false;
        if (!first) sb.append(", ");
        sb.append("unused:");
        sb.append(this.unused);
        first = false;
        sb.append(")");
        return sb.toString();
    }

    /**
     * Performs no checks, since no field is marked required.
     */
    public void validate() throws TException {
    }

    private void writeObject(ObjectOutputStream out) throws IOException {
        try {
            // The Thrift compact encoding is written straight into the Java object stream, and
            // readObject must decode it with the same protocol; any TException is rethrown as
            // IOException, as the serialization contract requires.
            write(new TCompactProtocol(new TIOStreamTransport(out)));
        } catch (TException te) {
            throw new IOException(te);
        }
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        try {
            // java serialization doesn't call the default constructor, so the bit vector has to be created here
            __isset_bit_vector = new BitSet(1);
            read(new TCompactProtocol(new TIOStreamTransport(in)));
        } catch (TException te) {
            throw new IOException(te);
        }
    }

}
