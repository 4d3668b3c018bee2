/*
 * Holds one status snapshot made of ten numbered fields: four 32-bit values, five 64-bit values
 * and a string-keyed map of DiskStatus structs. It moves that snapshot to and from a Thrift
 * TProtocol. read walks the incoming field stream by id, stores each matching value and marks it
 * in a shared BitSet of presence flags. write emits fields 1 to 10 in id order followed by a stop
 * marker. The nine primitive fields track presence through that BitSet, while the map counts as
 * present whenever it is non-null, so the accessors, copy constructor, clear, compareTo and
 * setFieldValue each handle both schemes. Java serialization goes through write and read using the
 * compact protocol, and the nested _Fields enum links numeric ids, names and metadata.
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
import org.apache.thrift.meta_data.MapMetaData;
import org.apache.thrift.meta_data.StructMetaData;
import org.apache.thrift.protocol.TCompactProtocol;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TMap;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolUtil;
import org.apache.thrift.protocol.TStruct;
import org.apache.thrift.protocol.TType;
import org.apache.thrift.transport.TIOStreamTransport;

/**
 * Implements TBase so Thrift protocol code can read, write, compare and copy it, and Serializable
 * so Java object streams carry it through writeObject and readObject below; the suppressed
 * warnings cover the unchecked map cast in setFieldValue.
 */
@SuppressWarnings({ "rawtypes", "unchecked" })
public class SNStatus implements TBase<SNStatus, SNStatus._Fields>, Serializable, Cloneable {
    // Struct name passed to writeStructBegin in write; read matches incoming fields by numeric id,
    // not by this name.
    private static final TStruct STRUCT_DESC = new TStruct("SNStatus");
  
    // Each descriptor pairs a field name with its wire type and numeric id; write passes these to
    // writeFieldBegin, and the switch in read and findByThriftId match the same ids 1 to 10, so an
    // id changed here must change in all three places.
    private static final TField LOAD_AVERAGE_FIELD_DESC = new TField("loadAverage", TType.I32, (short)1);
    private static final TField MEM_USAGE_FIELD_DESC = new TField("memUsage", TType.I32, (short)2);
    private static final TField CPU_USAGE_FIELD_DESC = new TField("cpuUsage", TType.I32, (short)3);
    private static final TField THREAD_STATUS_ERROR_FIELD_DESC = new TField("threadStatusError", TType.I32, (short)4);
    // Fields 5 to 9 are declared I64 to match the long fields and the readI64/writeI64 calls; on
    // read, a value arriving under one of these ids with another wire type is skipped, not
    // converted.
    private static final TField TOTAL_REQUEST_COUNT_FIELD_DESC = new TField("totalRequestCount", TType.I64, (short)5);
    private static final TField FAILED_REQUEST_COUNT_FIELD_DESC = new TField("failedRequestCount", TType.I64, (short)6);
    private static final TField TOTAL_READ_REQUEST_TIME_FIELD_DESC = new TField("totalReadRequestTime", TType.I64, (short)7);
    private static final TField TOTAL_HANDLE_REQUEST_TIME_FIELD_DESC = new TField("totalHandleRequestTime", TType.I64, (short)8);
    private static final TField TOTAL_READ_TIME_FIELD_DESC = new TField("totalReadTime", TType.I64, (short)9);
    // Field 10 is a MAP; its element types, STRING keys and STRUCT values, are given separately to
    // writeMapBegin in write.
    private static final TField DISK_STATUS_FIELD_DESC = new TField("diskStatus", TType.MAP, (short)10);

    // These fields are public and directly assignable: writing one without its setter leaves its
    // presence bit unchanged, so isSet and compareTo may not reflect the new value, while equals,
    // toString and write use the raw value.
    public int loadAverage;
    public int memUsage;
    public int cpuUsage;
    public int threadStatusError;
    // The five long fields follow the same presence scheme as the ints, using bits 4 to 8 of the
    // BitSet.
    public long totalRequestCount;
    public long failedRequestCount;
    public long totalReadRequestTime;
    public long totalHandleRequestTime;
    public long totalReadTime;
    // Presence of this map is defined by being non-null, so an empty map still counts as set and
    // is written as a map of size zero.
    public Map<String,DiskStatus> diskStatus;

    /** The set of fields this struct contains, along with convenience methods for finding and manipulating them. */
    public enum _Fields implements TFieldIdEnum {
        /**
         * Each constant carries the same id and name as the matching TField descriptor above;
         * declaration order equals id order, which the EnumMap in the metadata block iterates by.
         */
        LOAD_AVERAGE((short)1, "loadAverage"),
        MEM_USAGE((short)2, "memUsage"),
        CPU_USAGE((short)3, "cpuUsage"),
        THREAD_STATUS_ERROR((short)4, "threadStatusError"),
        TOTAL_REQUEST_COUNT((short)5, "totalRequestCount"),
        FAILED_REQUEST_COUNT((short)6, "failedRequestCount"),
        TOTAL_READ_REQUEST_TIME((short)7, "totalReadRequestTime"),
        TOTAL_HANDLE_REQUEST_TIME((short)8, "totalHandleRequestTime"),
        TOTAL_READ_TIME((short)9, "totalReadTime"),
        DISK_STATUS((short)10, "diskStatus");

        /**
         * Name lookup table filled once in the static block below and only read afterwards by
         * findByName.
         */
        private static final Map<String, _Fields> byName = new HashMap<String, _Fields>();

        static {
            // EnumSet.allOf visits the constants in declaration order, and the field names are
            // distinct, so each name maps to exactly one constant.
            for (_Fields field : EnumSet.allOf(_Fields.class)) {
                byName.put(field.getFieldName(), field);
            }
        }

        /** Find the _Fields constant that matches fieldId, or null if its not found. */
        public static _Fields findByThriftId(int fieldId) {
            // Ids outside 1 to 10, including 0 and negatives, fall to default and return null,
            // which fieldForId passes straight on to its caller.
            switch(fieldId) {
                case 1: // LOAD_AVERAGE
                    return LOAD_AVERAGE;
                case 2: // MEM_USAGE
                    return MEM_USAGE;
                case 3: // CPU_USAGE
                    return CPU_USAGE;
                case 4: // THREAD_STATUS_ERROR
                    return THREAD_STATUS_ERROR;
                case 5: // TOTAL_REQUEST_COUNT
                    return TOTAL_REQUEST_COUNT;
                case 6: // FAILED_REQUEST_COUNT
                    return FAILED_REQUEST_COUNT;
                case 7: // TOTAL_READ_REQUEST_TIME
                    return TOTAL_READ_REQUEST_TIME;
                case 8: // TOTAL_HANDLE_REQUEST_TIME
                    return TOTAL_HANDLE_REQUEST_TIME;
                case 9: // TOTAL_READ_TIME
                    return TOTAL_READ_TIME;
                case 10: // DISK_STATUS
                    return DISK_STATUS;
                default:
                    return null;
            }
        }

        /** Find the _Fields constant that matches fieldId, throwing an exception if it is not found. */
        public static _Fields findByThriftIdOrThrow(int fieldId) {
            // Wraps findByThriftId for callers that treat an unknown id as an error; for example
            // id 11 yields an IllegalArgumentException with the message Field 11 doesn't exist!
            _Fields fields = findByThriftId(fieldId);
            if (fields == null) throw new IllegalArgumentException("Field " + fieldId + " doesn't exist!");
            return fields;
        }

        /** Find the _Fields constant that matches name, or null if its not found. */
        public static _Fields findByName(String name) {
            // Exact, case-sensitive match on the field name as stored in byName; an unknown name
            // returns null rather than throwing.
            return byName.get(name);
        }

        private final short _thriftId;
        private final String _fieldName;

        /**
         * Id and name are fixed for each constant and returned unchanged by the two getters that
         * TFieldIdEnum requires.
         */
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
    private static final int __LOADAVERAGE_ISSET_ID = 0;
    // Bit positions in __isset_bit_vector for the nine primitive fields, 0 to 8 in id order; the
    // map field has no bit because its presence is its non-null state.
    private static final int __MEMUSAGE_ISSET_ID = 1;
    private static final int __CPUUSAGE_ISSET_ID = 2;
    private static final int __THREADSTATUSERROR_ISSET_ID = 3;
    private static final int __TOTALREQUESTCOUNT_ISSET_ID = 4;
    private static final int __FAILEDREQUESTCOUNT_ISSET_ID = 5;
    private static final int __TOTALREADREQUESTTIME_ISSET_ID = 6;
    private static final int __TOTALHANDLEREQUESTTIME_ISSET_ID = 7;
    private static final int __TOTALREADTIME_ISSET_ID = 8;
    // Presence flags read by every isSet method and written by the setters, unsetters, read and
    // clear; the 9 only sizes the initial capacity, since a BitSet grows as bits are set.
    private BitSet __isset_bit_vector = new BitSet(9);

    // Public, read-only view of per-field metadata keyed by _Fields, built once when the class
    // loads.
    public static final Map<_Fields, FieldMetaData> metaDataMap;
    static {
        // EnumMap keeps entries in enum ordinal order, so iterating metaDataMap visits the fields
        // by id.
        Map<_Fields, FieldMetaData> tmpMap = new EnumMap<_Fields, FieldMetaData>(_Fields.class);
        tmpMap.put(_Fields.LOAD_AVERAGE, new FieldMetaData("loadAverage", TFieldRequirementType.DEFAULT, 
                new FieldValueMetaData(TType.I32)));
        tmpMap.put(_Fields.MEM_USAGE, new FieldMetaData("memUsage", TFieldRequirementType.DEFAULT, 
                new FieldValueMetaData(TType.I32)));
        tmpMap.put(_Fields.CPU_USAGE, new FieldMetaData("cpuUsage", TFieldRequirementType.DEFAULT, 
                new FieldValueMetaData(TType.I32)));
        tmpMap.put(_Fields.THREAD_STATUS_ERROR, new FieldMetaData("threadStatusError", TFieldRequirementType.DEFAULT, 
                new FieldValueMetaData(TType.I32)));
        tmpMap.put(_Fields.TOTAL_REQUEST_COUNT, new FieldMetaData("totalRequestCount", TFieldRequirementType.DEFAULT, 
                new FieldValueMetaData(TType.I64)));
        tmpMap.put(_Fields.FAILED_REQUEST_COUNT, new FieldMetaData("failedRequestCount", TFieldRequirementType.DEFAULT, 
                new FieldValueMetaData(TType.I64)));
        tmpMap.put(_Fields.TOTAL_READ_REQUEST_TIME, new FieldMetaData("totalReadRequestTime", TFieldRequirementType.DEFAULT, 
                new FieldValueMetaData(TType.I64)));
        tmpMap.put(_Fields.TOTAL_HANDLE_REQUEST_TIME, new FieldMetaData("totalHandleRequestTime", TFieldRequirementType.DEFAULT, 
                new FieldValueMetaData(TType.I64)));
        tmpMap.put(_Fields.TOTAL_READ_TIME, new FieldMetaData("totalReadTime", TFieldRequirementType.DEFAULT, 
                new FieldValueMetaData(TType.I64)));
        // The map's metadata nests a key description and a value description, recording DiskStatus
        // as the value struct class so metadata consumers can descend into it.
        tmpMap.put(_Fields.DISK_STATUS, new FieldMetaData("diskStatus", TFieldRequirementType.DEFAULT, 
                new MapMetaData(TType.MAP, 
                        new FieldValueMetaData(TType.STRING), 
                        new StructMetaData(TType.STRUCT, DiskStatus.class))));
        // Wrapped unmodifiable before publishing, so callers cannot add or remove entries.
        metaDataMap = Collections.unmodifiableMap(tmpMap);
        // Registers this map in FieldMetaData's class-keyed registry, where Thrift utilities can
        // look up the field metadata of SNStatus by its class.
        FieldMetaData.addStructMetaDataMap(SNStatus.class, metaDataMap);
    }

    // Leaves every presence bit clear, every number at zero and diskStatus null; read or the
    // setters fill it in.
    public SNStatus() {
    }

    // Sets all ten fields; the map is stored by reference, so later changes the caller makes to it
    // show through this struct, and passing null leaves diskStatus unset.
    public SNStatus(
          int loadAverage,
          int memUsage,
          int cpuUsage,
          int threadStatusError,
          long totalRequestCount,
          long failedRequestCount,
          long totalReadRequestTime,
          long totalHandleRequestTime,
          long totalReadTime,
          Map<String,DiskStatus> diskStatus)
    {
        this();
        this.loadAverage = loadAverage;
        // Each assignment is followed by setting its presence bit, so after this constructor isSet
        // reports all nine primitives as present, even those given zero.
        setLoadAverageIsSet(true);
        this.memUsage = memUsage;
        setMemUsageIsSet(true);
        this.cpuUsage = cpuUsage;
        setCpuUsageIsSet(true);
        this.threadStatusError = threadStatusError;
        setThreadStatusErrorIsSet(true);
        this.totalRequestCount = totalRequestCount;
        setTotalRequestCountIsSet(true);
        this.failedRequestCount = failedRequestCount;
        setFailedRequestCountIsSet(true);
        this.totalReadRequestTime = totalReadRequestTime;
        setTotalReadRequestTimeIsSet(true);
        this.totalHandleRequestTime = totalHandleRequestTime;
        setTotalHandleRequestTimeIsSet(true);
        this.totalReadTime = totalReadTime;
        setTotalReadTimeIsSet(true);
        this.diskStatus = diskStatus;
    }

    /**
     * Performs a deep copy on <i>other</i>.
     */
    public SNStatus(SNStatus other) {
        // The new object's BitSet starts empty, so clearing and then OR-ing in the other's bits
        // copies its presence flags exactly without sharing the BitSet instance.
        __isset_bit_vector.clear();
        __isset_bit_vector.or(other.__isset_bit_vector);
        this.loadAverage = other.loadAverage;
        this.memUsage = other.memUsage;
        this.cpuUsage = other.cpuUsage;
        this.threadStatusError = other.threadStatusError;
        this.totalRequestCount = other.totalRequestCount;
        this.failedRequestCount = other.failedRequestCount;
        this.totalReadRequestTime = other.totalReadRequestTime;
        this.totalHandleRequestTime = other.totalHandleRequestTime;
        this.totalReadTime = other.totalReadTime;
        // The map is rebuilt only when the source has one; if other.diskStatus is null this field
        // stays null, so the copy's presence matches the source.
        if (other.isSetDiskStatus()) {
            Map<String,DiskStatus> __this__diskStatus = new HashMap<String,DiskStatus>();
            for (Map.Entry<String, DiskStatus> other_element : other.diskStatus.entrySet()) {

                String other_element_key = other_element.getKey();
                DiskStatus other_element_value = other_element.getValue();

                // Keys are Strings and are reused as is, since they are immutable; only the values
                // need copying.
                String __this__diskStatus_copy_key = other_element_key;

                // Each value is copied through the DiskStatus copy constructor, so editing a disk
                // entry in the copy does not touch the source's entry.
                DiskStatus __this__diskStatus_copy_value = new DiskStatus(other_element_value);

                __this__diskStatus.put(__this__diskStatus_copy_key, __this__diskStatus_copy_value);
            }
            // The copy holds its own HashMap and its own DiskStatus objects; adding or removing
            // entries on either side does not affect the other.
            this.diskStatus = __this__diskStatus;
        }
    }

    // Returns a new independent instance built by the copy constructor above, as TBase requires.
    public SNStatus deepCopy() {
        return new SNStatus(this);
    }

    @Override
    public void clear() {
        // Returns the struct to the state of a fresh no-arg instance: every presence bit false,
        // every number zero and the map null.
        setLoadAverageIsSet(false);
        this.loadAverage = 0;
        setMemUsageIsSet(false);
        this.memUsage = 0;
        setCpuUsageIsSet(false);
        this.cpuUsage = 0;
        setThreadStatusErrorIsSet(false);
        this.threadStatusError = 0;
        setTotalRequestCountIsSet(false);
        this.totalRequestCount = 0;
        setFailedRequestCountIsSet(false);
        this.failedRequestCount = 0;
        setTotalReadRequestTimeIsSet(false);
        this.totalReadRequestTime = 0;
        setTotalHandleRequestTimeIsSet(false);
        this.totalHandleRequestTime = 0;
        setTotalReadTimeIsSet(false);
        this.totalReadTime = 0;
        // Drops the map reference rather than emptying the map, so any caller still holding the
        // old map keeps its contents.
        this.diskStatus = null;
    }

    public int getLoadAverage() {
        return this.loadAverage;
    }

    // Setters return this so calls can be chained, for example new
    // SNStatus().setLoadAverage(3).setMemUsage(40).
    public SNStatus setLoadAverage(int loadAverage) {
        this.loadAverage = loadAverage;
        setLoadAverageIsSet(true);
        return this;
    }

    // Clearing only the bit leaves the stored int as it was, so getLoadAverage still returns the
    // old value, and write still sends it because write does not check presence.
    public void unsetLoadAverage() {
        __isset_bit_vector.clear(__LOADAVERAGE_ISSET_ID);
    }

    /** Returns true if field loadAverage is set (has been assigned a value) and false otherwise */
    public boolean isSetLoadAverage() {
        return __isset_bit_vector.get(__LOADAVERAGE_ISSET_ID);
    }

    // Lets code that assigns the public field directly record its presence afterwards; the
    // constructors, setters and read call it after each assignment.
    public void setLoadAverageIsSet(boolean value) {
        __isset_bit_vector.set(__LOADAVERAGE_ISSET_ID, value);
    }

    public int getMemUsage() {
        return this.memUsage;
    }

    public SNStatus setMemUsage(int memUsage) {
        this.memUsage = memUsage;
        setMemUsageIsSet(true);
        return this;
    }

    public void unsetMemUsage() {
        __isset_bit_vector.clear(__MEMUSAGE_ISSET_ID);
    }

    /** Returns true if field memUsage is set (has been assigned a value) and false otherwise */
    public boolean isSetMemUsage() {
        return __isset_bit_vector.get(__MEMUSAGE_ISSET_ID);
    }

    public void setMemUsageIsSet(boolean value) {
        __isset_bit_vector.set(__MEMUSAGE_ISSET_ID, value);
    }

    public int getCpuUsage() {
        return this.cpuUsage;
    }

    public SNStatus setCpuUsage(int cpuUsage) {
        this.cpuUsage = cpuUsage;
        setCpuUsageIsSet(true);
        return this;
    }

    public void unsetCpuUsage() {
        __isset_bit_vector.clear(__CPUUSAGE_ISSET_ID);
    }

    /** Returns true if field cpuUsage is set (has been assigned a value) and false otherwise */
    public boolean isSetCpuUsage() {
        return __isset_bit_vector.get(__CPUUSAGE_ISSET_ID);
    }

    public void setCpuUsageIsSet(boolean value) {
        __isset_bit_vector.set(__CPUUSAGE_ISSET_ID, value);
    }

    public int getThreadStatusError() {
        return this.threadStatusError;
    }

    public SNStatus setThreadStatusError(int threadStatusError) {
        this.threadStatusError = threadStatusError;
        setThreadStatusErrorIsSet(true);
        return this;
    }

    public void unsetThreadStatusError() {
        __isset_bit_vector.clear(__THREADSTATUSERROR_ISSET_ID);
    }

    /** Returns true if field threadStatusError is set (has been assigned a value) and false otherwise */
    public boolean isSetThreadStatusError() {
        return __isset_bit_vector.get(__THREADSTATUSERROR_ISSET_ID);
    }

    public void setThreadStatusErrorIsSet(boolean value) {
        __isset_bit_vector.set(__THREADSTATUSERROR_ISSET_ID, value);
    }

    public long getTotalRequestCount() {
        return this.totalRequestCount;
    }

    public SNStatus setTotalRequestCount(long totalRequestCount) {
        this.totalRequestCount = totalRequestCount;
        setTotalRequestCountIsSet(true);
        return this;
    }

    public void unsetTotalRequestCount() {
        __isset_bit_vector.clear(__TOTALREQUESTCOUNT_ISSET_ID);
    }

    /** Returns true if field totalRequestCount is set (has been assigned a value) and false otherwise */
    public boolean isSetTotalRequestCount() {
        return __isset_bit_vector.get(__TOTALREQUESTCOUNT_ISSET_ID);
    }

    public void setTotalRequestCountIsSet(boolean value) {
        __isset_bit_vector.set(__TOTALREQUESTCOUNT_ISSET_ID, value);
    }

    public long getFailedRequestCount() {
        return this.failedRequestCount;
    }

    public SNStatus setFailedRequestCount(long failedRequestCount) {
        this.failedRequestCount = failedRequestCount;
        setFailedRequestCountIsSet(true);
        return this;
    }

    public void unsetFailedRequestCount() {
        __isset_bit_vector.clear(__FAILEDREQUESTCOUNT_ISSET_ID);
    }

    /** Returns true if field failedRequestCount is set (has been assigned a value) and false otherwise */
    public boolean isSetFailedRequestCount() {
        return __isset_bit_vector.get(__FAILEDREQUESTCOUNT_ISSET_ID);
    }

    public void setFailedRequestCountIsSet(boolean value) {
        __isset_bit_vector.set(__FAILEDREQUESTCOUNT_ISSET_ID, value);
    }

    public long getTotalReadRequestTime() {
        return this.totalReadRequestTime;
    }

    public SNStatus setTotalReadRequestTime(long totalReadRequestTime) {
        this.totalReadRequestTime = totalReadRequestTime;
        setTotalReadRequestTimeIsSet(true);
        return this;
    }

    public void unsetTotalReadRequestTime() {
        __isset_bit_vector.clear(__TOTALREADREQUESTTIME_ISSET_ID);
    }

    /** Returns true if field totalReadRequestTime is set (has been assigned a value) and false otherwise */
    public boolean isSetTotalReadRequestTime() {
        return __isset_bit_vector.get(__TOTALREADREQUESTTIME_ISSET_ID);
    }

    public void setTotalReadRequestTimeIsSet(boolean value) {
        __isset_bit_vector.set(__TOTALREADREQUESTTIME_ISSET_ID, value);
    }

    public long getTotalHandleRequestTime() {
        return this.totalHandleRequestTime;
    }

    public SNStatus setTotalHandleRequestTime(long totalHandleRequestTime) {
        this.totalHandleRequestTime = totalHandleRequestTime;
        setTotalHandleRequestTimeIsSet(true);
        return this;
    }

    public void unsetTotalHandleRequestTime() {
        __isset_bit_vector.clear(__TOTALHANDLEREQUESTTIME_ISSET_ID);
    }

    /** Returns true if field totalHandleRequestTime is set (has been assigned a value) and false otherwise */
    public boolean isSetTotalHandleRequestTime() {
        return __isset_bit_vector.get(__TOTALHANDLEREQUESTTIME_ISSET_ID);
    }

    public void setTotalHandleRequestTimeIsSet(boolean value) {
        __isset_bit_vector.set(__TOTALHANDLEREQUESTTIME_ISSET_ID, value);
    }

    public long getTotalReadTime() {
        return this.totalReadTime;
    }

    public SNStatus setTotalReadTime(long totalReadTime) {
        this.totalReadTime = totalReadTime;
        setTotalReadTimeIsSet(true);
        return this;
    }

    public void unsetTotalReadTime() {
        __isset_bit_vector.clear(__TOTALREADTIME_ISSET_ID);
    }

    /** Returns true if field totalReadTime is set (has been assigned a value) and false otherwise */
    public boolean isSetTotalReadTime() {
        return __isset_bit_vector.get(__TOTALREADTIME_ISSET_ID);
    }

    public void setTotalReadTimeIsSet(boolean value) {
        __isset_bit_vector.set(__TOTALREADTIME_ISSET_ID, value);
    }

    // Returns 0 for a null map, so callers need not test isSetDiskStatus first.
    public int getDiskStatusSize() {
        return (this.diskStatus == null) ? 0 : this.diskStatus.size();
    }

    // Creates the map lazily on the first put, which also makes the field count as set; a repeated
    // key replaces the earlier DiskStatus.
    public void putToDiskStatus(String key, DiskStatus val) {
        if (this.diskStatus == null) {
            this.diskStatus = new HashMap<String,DiskStatus>();
        }
        this.diskStatus.put(key, val);
    }

    public Map<String,DiskStatus> getDiskStatus() {
        return this.diskStatus;
    }

    // Stores the given map by reference with no copy; passing null has the same effect as
    // unsetDiskStatus.
    public SNStatus setDiskStatus(Map<String,DiskStatus> diskStatus) {
        this.diskStatus = diskStatus;
        return this;
    }

    public void unsetDiskStatus() {
        this.diskStatus = null;
    }

    /** Returns true if field diskStatus is set (has been assigned a value) and false otherwise */
    public boolean isSetDiskStatus() {
        // Non-null is the only test, so a map with no entries still reports true.
        return this.diskStatus != null;
    }

    // Only false has an effect, dropping the map; true does nothing, because this field cannot be
    // present without a map object.
    public void setDiskStatusIsSet(boolean value) {
        if (!value) {
            this.diskStatus = null;
        }
    }

    // Generic setter keyed by _Fields: a null value unsets the field, otherwise the value is
    // unboxed and passed to the typed setter, which also sets the presence bit.
    public void setFieldValue(_Fields field, Object value) {
        switch (field) {
        case LOAD_AVERAGE:
            if (value == null) {
                unsetLoadAverage();
            } else {
                // The cast requires an Integer for the four int fields and a Long for the five
                // long fields; passing, say, an Integer for TOTAL_REQUEST_COUNT throws
                // ClassCastException.
                setLoadAverage((Integer)value);
            }
            break;

        case MEM_USAGE:
            if (value == null) {
                unsetMemUsage();
            } else {
                setMemUsage((Integer)value);
            }
            break;

        case CPU_USAGE:
            if (value == null) {
                unsetCpuUsage();
            } else {
                setCpuUsage((Integer)value);
            }
            break;

        case THREAD_STATUS_ERROR:
            if (value == null) {
                unsetThreadStatusError();
            } else {
                setThreadStatusError((Integer)value);
            }
            break;

        case TOTAL_REQUEST_COUNT:
            if (value == null) {
                unsetTotalRequestCount();
            } else {
                setTotalRequestCount((Long)value);
            }
            break;

        case FAILED_REQUEST_COUNT:
            if (value == null) {
                unsetFailedRequestCount();
            } else {
                setFailedRequestCount((Long)value);
            }
            break;

        case TOTAL_READ_REQUEST_TIME:
            if (value == null) {
                unsetTotalReadRequestTime();
            } else {
                setTotalReadRequestTime((Long)value);
            }
            break;

        case TOTAL_HANDLE_REQUEST_TIME:
            if (value == null) {
                unsetTotalHandleRequestTime();
            } else {
                setTotalHandleRequestTime((Long)value);
            }
            break;

        case TOTAL_READ_TIME:
            if (value == null) {
                unsetTotalReadTime();
            } else {
                setTotalReadTime((Long)value);
            }
            break;

        case DISK_STATUS:
            if (value == null) {
                unsetDiskStatus();
            } else {
                // The cast does not check the key and value types, so a map holding other types
                // fails only later when entries are used, such as in write.
                setDiskStatus((Map<String,DiskStatus>)value);
            }
            break;

        }
    }

    // Boxes the primitive fields regardless of their presence bits, so an unset loadAverage comes
    // back as its stored value, zero on a fresh instance, never null; only DISK_STATUS can yield
    // null.
    public Object getFieldValue(_Fields field) {
        switch (field) {
        case LOAD_AVERAGE:
            return Integer.valueOf(getLoadAverage());

        case MEM_USAGE:
            return Integer.valueOf(getMemUsage());

        case CPU_USAGE:
            return Integer.valueOf(getCpuUsage());

        case THREAD_STATUS_ERROR:
            return Integer.valueOf(getThreadStatusError());

        case TOTAL_REQUEST_COUNT:
            return Long.valueOf(getTotalRequestCount());

        case FAILED_REQUEST_COUNT:
            return Long.valueOf(getFailedRequestCount());

        case TOTAL_READ_REQUEST_TIME:
            return Long.valueOf(getTotalReadRequestTime());

        case TOTAL_HANDLE_REQUEST_TIME:
            return Long.valueOf(getTotalHandleRequestTime());

        case TOTAL_READ_TIME:
            return Long.valueOf(getTotalReadTime());

        case DISK_STATUS:
            return getDiskStatus();

        }
        // Reached only for a constant that has no case above; all ten constants are handled.
        throw new IllegalStateException();
    }

    /** Returns true if field corresponding to fieldID is set (has been assigned a value) and false otherwise */
    public boolean isSet(_Fields field) {
        // A null field is rejected up front with IllegalArgumentException; otherwise the switch on
        // a null enum would throw NullPointerException.
        if (field == null) {
            throw new IllegalArgumentException();
        }

        switch (field) {
        case LOAD_AVERAGE:
            return isSetLoadAverage();
        case MEM_USAGE:
            return isSetMemUsage();
        case CPU_USAGE:
            return isSetCpuUsage();
        case THREAD_STATUS_ERROR:
            return isSetThreadStatusError();
        case TOTAL_REQUEST_COUNT:
            return isSetTotalRequestCount();
        case FAILED_REQUEST_COUNT:
            return isSetFailedRequestCount();
        case TOTAL_READ_REQUEST_TIME:
            return isSetTotalReadRequestTime();
        case TOTAL_HANDLE_REQUEST_TIME:
            return isSetTotalHandleRequestTime();
        case TOTAL_READ_TIME:
            return isSetTotalReadTime();
        case DISK_STATUS:
            return isSetDiskStatus();
        }
        throw new IllegalStateException();
    }

    // Dispatches to the typed overload for SNStatus instances and returns false for null or any
    // other type.
    @Override
    public boolean equals(Object that) {
        if (that == null)
            return false;
        if (that instanceof SNStatus)
            return this.equals((SNStatus)that);
        return false;
    }

    // Compares field by field in id order and returns false at the first difference.
    public boolean equals(SNStatus that) {
        if (that == null)
            return false;

        // Primitive fields count as present on both sides whatever their presence bits say, so
        // these checks reduce to comparing raw values; two structs with loadAverage 0, one set and
        // one unset, are equal here.
        boolean this_present_loadAverage = true && true;
        boolean that_present_loadAverage = true && true;
        if (this_present_loadAverage || that_present_loadAverage) {
            if (!(this_present_loadAverage && that_present_loadAverage))
                return false;
            if (!(this.loadAverage == that.loadAverage))
                return false;
        }

        boolean this_present_memUsage = true && true;
        boolean that_present_memUsage = true && true;
        if (this_present_memUsage || that_present_memUsage) {
            if (!(this_present_memUsage && that_present_memUsage))
                return false;
            if (!(this.memUsage == that.memUsage))
                return false;
        }

        boolean this_present_cpuUsage = true && true;
        boolean that_present_cpuUsage = true && true;
        if (this_present_cpuUsage || that_present_cpuUsage) {
            if (!(this_present_cpuUsage && that_present_cpuUsage))
                return false;
            if (!(this.cpuUsage == that.cpuUsage))
                return false;
        }

        boolean this_present_threadStatusError = true && true;
        boolean that_present_threadStatusError = true && true;
        if (this_present_threadStatusError || that_present_threadStatusError) {
            if (!(this_present_threadStatusError && that_present_threadStatusError))
                return false;
            if (!(this.threadStatusError == that.threadStatusError))
                return false;
        }

        boolean this_present_totalRequestCount = true && true;
        boolean that_present_totalRequestCount = true && true;
        if (this_present_totalRequestCount || that_present_totalRequestCount) {
            if (!(this_present_totalRequestCount && that_present_totalRequestCount))
                return false;
            if (!(this.totalRequestCount == that.totalRequestCount))
                return false;
        }

        boolean this_present_failedRequestCount = true && true;
        boolean that_present_failedRequestCount = true && true;
        if (this_present_failedRequestCount || that_present_failedRequestCount) {
            if (!(this_present_failedRequestCount && that_present_failedRequestCount))
                return false;
            if (!(this.failedRequestCount == that.failedRequestCount))
                return false;
        }

        boolean this_present_totalReadRequestTime = true && true;
        boolean that_present_totalReadRequestTime = true && true;
        if (this_present_totalReadRequestTime || that_present_totalReadRequestTime) {
            if (!(this_present_totalReadRequestTime && that_present_totalReadRequestTime))
                return false;
            if (!(this.totalReadRequestTime == that.totalReadRequestTime))
                return false;
        }

        boolean this_present_totalHandleRequestTime = true && true;
        boolean that_present_totalHandleRequestTime = true && true;
        if (this_present_totalHandleRequestTime || that_present_totalHandleRequestTime) {
            if (!(this_present_totalHandleRequestTime && that_present_totalHandleRequestTime))
                return false;
            if (!(this.totalHandleRequestTime == that.totalHandleRequestTime))
                return false;
        }

        boolean this_present_totalReadTime = true && true;
        boolean that_present_totalReadTime = true && true;
        if (this_present_totalReadTime || that_present_totalReadTime) {
            if (!(this_present_totalReadTime && that_present_totalReadTime))
                return false;
            if (!(this.totalReadTime == that.totalReadTime))
                return false;
        }

        // The map is the one field where presence matters: both null is equal, exactly one null is
        // unequal, and otherwise Map.equals compares the entries using DiskStatus.equals.
        boolean this_present_diskStatus = true && this.isSetDiskStatus();
        boolean that_present_diskStatus = true && that.isSetDiskStatus();
        if (this_present_diskStatus || that_present_diskStatus) {
            if (!(this_present_diskStatus && that_present_diskStatus))
                return false;
            if (!this.diskStatus.equals(that.diskStatus))
                return false;
        }

        return true;
    }

    // Returns the same constant for every instance, so any two structs that are equal under equals
    // share a hash code.
    @Override
    public int hashCode() {
        return 0;
    }

    // Orders by field id: for each field, an unset field sorts before a set one, and values are
    // compared only when both are set; the first nonzero result decides.
    public int compareTo(SNStatus other) {
        // Instances of different runtime classes, such as a subclass, are ordered by class name
        // before any field is looked at.
        if (!getClass().equals(other.getClass())) {
            return getClass().getName().compareTo(other.getClass().getName());
        }

        int lastComparison = 0;
        SNStatus typedOther = (SNStatus)other;

        // Boolean ordering puts false before true, so if only the other struct has loadAverage
        // set, this returns -1.
        lastComparison = Boolean.valueOf(isSetLoadAverage()).compareTo(typedOther.isSetLoadAverage());
        if (lastComparison != 0) {
            return lastComparison;
        }
        // Both sides agree on presence at this point, so checking this side alone decides whether
        // the two values are compared.
        if (isSetLoadAverage()) {
            lastComparison = TBaseHelper.compareTo(this.loadAverage, typedOther.loadAverage);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetMemUsage()).compareTo(typedOther.isSetMemUsage());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetMemUsage()) {
            lastComparison = TBaseHelper.compareTo(this.memUsage, typedOther.memUsage);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetCpuUsage()).compareTo(typedOther.isSetCpuUsage());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetCpuUsage()) {
            lastComparison = TBaseHelper.compareTo(this.cpuUsage, typedOther.cpuUsage);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetThreadStatusError()).compareTo(typedOther.isSetThreadStatusError());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetThreadStatusError()) {
            lastComparison = TBaseHelper.compareTo(this.threadStatusError, typedOther.threadStatusError);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetTotalRequestCount()).compareTo(typedOther.isSetTotalRequestCount());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetTotalRequestCount()) {
            lastComparison = TBaseHelper.compareTo(this.totalRequestCount, typedOther.totalRequestCount);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetFailedRequestCount()).compareTo(typedOther.isSetFailedRequestCount());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetFailedRequestCount()) {
            lastComparison = TBaseHelper.compareTo(this.failedRequestCount, typedOther.failedRequestCount);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetTotalReadRequestTime()).compareTo(typedOther.isSetTotalReadRequestTime());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetTotalReadRequestTime()) {
            lastComparison = TBaseHelper.compareTo(this.totalReadRequestTime, typedOther.totalReadRequestTime);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetTotalHandleRequestTime()).compareTo(typedOther.isSetTotalHandleRequestTime());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetTotalHandleRequestTime()) {
            lastComparison = TBaseHelper.compareTo(this.totalHandleRequestTime, typedOther.totalHandleRequestTime);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetTotalReadTime()).compareTo(typedOther.isSetTotalReadTime());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetTotalReadTime()) {
            lastComparison = TBaseHelper.compareTo(this.totalReadTime, typedOther.totalReadTime);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetDiskStatus()).compareTo(typedOther.isSetDiskStatus());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetDiskStatus()) {
            // Map ordering is delegated to TBaseHelper.compareTo.
            lastComparison = TBaseHelper.compareTo(this.diskStatus, typedOther.diskStatus);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        // All ten fields matched in both presence and value.
        return 0;
    }

    // Resolves a wire id to its _Fields constant and returns null for an unknown id.
    public _Fields fieldForId(int fieldId) {
        return _Fields.findByThriftId(fieldId);
    }

    // Reads fields until the STOP marker, in whatever order they arrive; each known id with the
    // expected wire type is stored and marked present, while unknown ids or mismatched types are
    // skipped, so input with extra or retyped fields still parses.
    public void read(TProtocol iprot) throws TException {
        TField field;
        iprot.readStructBegin();
        while (true)
        {
            // read does not reset the struct first; fields absent from the stream keep whatever
            // value and presence they had before the call.
            field = iprot.readFieldBegin();
            // STOP carries no field id, so it is tested before the switch on id.
            if (field.type == TType.STOP) { 
                break;
            }
            switch (field.id) {
                case 1: // LOAD_AVERAGE
                    // The wire type is checked as well as the id; an id 1 sent as I64 is skipped
                    // and leaves loadAverage and its bit untouched.
                    if (field.type == TType.I32) {
                        this.loadAverage = iprot.readI32();
                        setLoadAverageIsSet(true);
                    } else { 
                        // TProtocolUtil.skip consumes the whole value of the given type, keeping
                        // the stream aligned on the next field header.
                        TProtocolUtil.skip(iprot, field.type);
                    }
                    break;
                case 2: // MEM_USAGE
                    if (field.type == TType.I32) {
                        this.memUsage = iprot.readI32();
                        setMemUsageIsSet(true);
                    } else { 
                        TProtocolUtil.skip(iprot, field.type);
                    }
                    break;
                case 3: // CPU_USAGE
                    if (field.type == TType.I32) {
                        this.cpuUsage = iprot.readI32();
                        setCpuUsageIsSet(true);
                    } else { 
                        TProtocolUtil.skip(iprot, field.type);
                    }
                    break;
                case 4: // THREAD_STATUS_ERROR
                    if (field.type == TType.I32) {
                        this.threadStatusError = iprot.readI32();
                        setThreadStatusErrorIsSet(true);
                    } else { 
                        TProtocolUtil.skip(iprot, field.type);
                    }
                    break;
                case 5: // TOTAL_REQUEST_COUNT
                    if (field.type == TType.I64) {
                        this.totalRequestCount = iprot.readI64();
                        setTotalRequestCountIsSet(true);
                    } else { 
                        TProtocolUtil.skip(iprot, field.type);
                    }
                    break;
                case 6: // FAILED_REQUEST_COUNT
                    if (field.type == TType.I64) {
                        this.failedRequestCount = iprot.readI64();
                        setFailedRequestCountIsSet(true);
                    } else { 
                        TProtocolUtil.skip(iprot, field.type);
                    }
                    break;
                case 7: // TOTAL_READ_REQUEST_TIME
                    if (field.type == TType.I64) {
                        this.totalReadRequestTime = iprot.readI64();
                        setTotalReadRequestTimeIsSet(true);
                    } else { 
                        TProtocolUtil.skip(iprot, field.type);
                    }
                    break;
                case 8: // TOTAL_HANDLE_REQUEST_TIME
                    if (field.type == TType.I64) {
                        this.totalHandleRequestTime = iprot.readI64();
                        setTotalHandleRequestTimeIsSet(true);
                    } else { 
                        TProtocolUtil.skip(iprot, field.type);
                    }
                    break;
                case 9: // TOTAL_READ_TIME
                    if (field.type == TType.I64) {
                        this.totalReadTime = iprot.readI64();
                        setTotalReadTimeIsSet(true);
                    } else { 
                        TProtocolUtil.skip(iprot, field.type);
                    }
                    break;
                case 10: // DISK_STATUS
                    if (field.type == TType.MAP) {
                        {
                            // readMapBegin returns the element count, and the loop reads exactly
                            // that many key-value pairs.
                            TMap diskStatusMap = iprot.readMapBegin();
                            // A new map replaces any existing one rather than merging into it; the
                            // capacity is twice the count, so 3 entries request capacity 6 and
                            // fill without a resize under the default 0.75 load factor.
                            this.diskStatus = new HashMap<String,DiskStatus>(2*diskStatusMap.size);
                            for (int i = 0; i < diskStatusMap.size; ++i)
                            {
                                String key;
                                DiskStatus value;
                                // Each entry is a string key followed by a nested DiskStatus
                                // struct that reads itself from the same protocol; a repeated key
                                // keeps the later value.
                                key = iprot.readString();
                                value = new DiskStatus();
                                value.read(iprot);
                                this.diskStatus.put(key, value);
                            }
                            // Closes the map framing opened by readMapBegin so the protocol is
                            // positioned for the next field header.
                            iprot.readMapEnd();
                        }
                    } else { 
                        TProtocolUtil.skip(iprot, field.type);
                    }
                    break;
                // Ids this struct does not know are consumed and discarded, and the loop continues
                // with the next field.
                default:
                    TProtocolUtil.skip(iprot, field.type);
                    break;
            }
            iprot.readFieldEnd();
        }
        iprot.readStructEnd();

        // validate has an empty body, so read accepts input containing any subset of the fields.
        validate();
    }

    // Writes the fields in id order 1 to 10 and ends with the stop marker that the loop in read
    // depends on.
    public void write(TProtocol oprot) throws TException {
        validate();

        oprot.writeStructBegin(STRUCT_DESC);
        // The nine primitive fields are written whether or not their presence bits are set, so an
        // unset field goes out as its stored value, zero on a fresh struct, and the reader then
        // marks it present.
        oprot.writeFieldBegin(LOAD_AVERAGE_FIELD_DESC);
        oprot.writeI32(this.loadAverage);
        oprot.writeFieldEnd();
        oprot.writeFieldBegin(MEM_USAGE_FIELD_DESC);
        oprot.writeI32(this.memUsage);
        oprot.writeFieldEnd();
        oprot.writeFieldBegin(CPU_USAGE_FIELD_DESC);
        oprot.writeI32(this.cpuUsage);
        oprot.writeFieldEnd();
        oprot.writeFieldBegin(THREAD_STATUS_ERROR_FIELD_DESC);
        oprot.writeI32(this.threadStatusError);
        oprot.writeFieldEnd();
        oprot.writeFieldBegin(TOTAL_REQUEST_COUNT_FIELD_DESC);
        oprot.writeI64(this.totalRequestCount);
        oprot.writeFieldEnd();
        oprot.writeFieldBegin(FAILED_REQUEST_COUNT_FIELD_DESC);
        oprot.writeI64(this.failedRequestCount);
        oprot.writeFieldEnd();
        oprot.writeFieldBegin(TOTAL_READ_REQUEST_TIME_FIELD_DESC);
        oprot.writeI64(this.totalReadRequestTime);
        oprot.writeFieldEnd();
        oprot.writeFieldBegin(TOTAL_HANDLE_REQUEST_TIME_FIELD_DESC);
        oprot.writeI64(this.totalHandleRequestTime);
        oprot.writeFieldEnd();
        oprot.writeFieldBegin(TOTAL_READ_TIME_FIELD_DESC);
        oprot.writeI64(this.totalReadTime);
        oprot.writeFieldEnd();
        // The map is the only field that can be left out: a null map is omitted entirely, and a
        // reader then keeps its own diskStatus unchanged.
        if (this.diskStatus != null) {
            oprot.writeFieldBegin(DISK_STATUS_FIELD_DESC);
            {
                // The map header gives key type STRING, value type STRUCT and the entry count,
                // which read uses as its loop bound.
                oprot.writeMapBegin(new TMap(TType.STRING, TType.STRUCT, this.diskStatus.size()));
                for (Map.Entry<String, DiskStatus> entry : this.diskStatus.entrySet())
                {
                    oprot.writeString(entry.getKey());
                    // Each value writes itself to the same protocol; a null DiskStatus value in
                    // the map makes this call throw NullPointerException.
                    entry.getValue().write(oprot);
                }
                oprot.writeMapEnd();
            }
            oprot.writeFieldEnd();
        }
        // Marks the end of the field list; without it read would keep reading fields past this
        // struct.
        oprot.writeFieldStop();
        oprot.writeStructEnd();
    }

    // Produces SNStatus(loadAverage:..., ..., diskStatus:...) with all ten fields and ignores
    // presence bits; a fresh instance shows all zeros and diskStatus:null.
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("SNStatus(");
        // first is set false after the first field, so every later field is preceded by a comma
        // and a space.
        boolean first = true;

        sb.append("loadAverage:");
        sb.append(this.loadAverage);
        first = false;
        if (!first) sb.append(", ");
        sb.append("memUsage:");
        sb.append(this.memUsage);
        first = false;
        if (!first) sb.append(", ");
        sb.append("cpuUsage:");
        sb.append(this.cpuUsage);
        first = false;
        if (!first) sb.append(", ");
        sb.append("threadStatusError:");
        sb.append(this.threadStatusError);
        first = false;
        if (!first) sb.append(", ");
        sb.append("totalRequestCount:");
        sb.append(this.totalRequestCount);
        first = false;
        if (!first) sb.append(", ");
        sb.append("failedRequestCount:");
        sb.append(this.failedRequestCount);
        first = false;
        if (!first) sb.append(", ");
        sb.append("totalReadRequestTime:");
        sb.append(this.totalReadRequestTime);
        first = false;
        if (!first) sb.append(", ");
        sb.append("totalHandleRequestTime:");
        sb.append(this.totalHandleRequestTime);
        first = false;
        if (!first) sb.append(", ");
        sb.append("totalReadTime:");
        sb.append(this.totalReadTime);
        first = false;
        if (!first) sb.append(", ");
        sb.append("diskStatus:");
        // A null map prints as null; otherwise the map's own toString is appended, which includes
        // each DiskStatus's toString.
        if (this.diskStatus == null) {
            sb.append("null");
        } else {
            sb.append(this.diskStatus);
        }
        first = false;
        sb.append(")");
        return sb.toString();
    }

    // Called at the end of read and at the start of write; its body is empty, so no field is
    // required.
    public void validate() throws TException {
    }

    // Java serialization hook: the struct is written as a compact-protocol Thrift message on the
    // object stream instead of by default field serialization.
    private void writeObject(ObjectOutputStream out) throws IOException {
        try {
            write(new TCompactProtocol(new TIOStreamTransport(out)));
        } catch (TException te) {
            // TException is not an IOException, so it is wrapped to fit the signature that Java
            // serialization expects.
            throw new IOException(te);
        }
    }

    // Counterpart of writeObject: rebuilds the struct by running read over the same compact
    // protocol.
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        try {
            // field initializers are not run on deserialization
            __isset_bit_vector = new BitSet(1);
            // The BitSet must exist before read sets presence bits; its capacity of 1 grows as
            // bits 0 to 8 are set.
            read(new TCompactProtocol(new TIOStreamTransport(in)));
        } catch (TException te) {
            throw new IOException(te);
        }
    }

}
