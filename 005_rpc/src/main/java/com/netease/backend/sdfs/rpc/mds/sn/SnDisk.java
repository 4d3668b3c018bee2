/*
 * Holds one record of eight values (four strings, two enum codes and two longs) and moves it to
 * and from an Apache Thrift protocol stream. Presence is tracked two ways: the string and enum
 * fields count as set when non-null, while the two longs, which cannot be null, keep a set flag in
 * a small bit vector. The _Fields enum ties each field to its numeric wire id and its name, and
 * the generic accessors, read, write, equals and compareTo all walk the fields in the same id
 * order. Java serialization is routed through read and write using Thrift's compact protocol, so
 * both serialization paths share one encoding.
 */
package com.netease.backend.sdfs.rpc.mds.sn;

import com.netease.backend.sdfs.rpc.DISK_STATE;
import com.netease.backend.sdfs.rpc.DiskPowerStatus;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.BitSet;
import java.util.Collections;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.thrift.TBase;
import org.apache.thrift.TBaseHelper;
import org.apache.thrift.TException;
import org.apache.thrift.TFieldIdEnum;
import org.apache.thrift.meta_data.EnumMetaData;
import org.apache.thrift.meta_data.FieldMetaData;
import org.apache.thrift.meta_data.FieldValueMetaData;
import org.apache.thrift.protocol.TCompactProtocol;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolUtil;
import org.apache.thrift.protocol.TStruct;
import org.apache.thrift.transport.TIOStreamTransport;

/**
 * Implements TBase so generic Thrift code can read, write, compare and copy this record through
 * the _Fields keys, and Serializable so it can also travel through Java object streams.
 */
public class SnDisk implements TBase<SnDisk, SnDisk._Fields>, java.io.Serializable, Cloneable {
    /**
     * Wire descriptors used by write: each pairs a field name with a Thrift TType code (11 string,
     * 8 i32, 10 i64) and the field id, and read checks incoming fields against the same ids and
     * types. Ids 2, 3 and 8 are not used by any field.
     */
    private static final TStruct STRUCT_DESC = new TStruct("SnDisk");
    private static final TField DISK_NAME_FIELD_DESC = new TField("diskName", (byte)11, (short)1);
    private static final TField DEV_NAME_FIELD_DESC = new TField("devName", (byte)11, (short)4);
    private static final TField LOCAL_PATH_FIELD_DESC = new TField("localPath", (byte)11, (short)5);
    private static final TField SERIAL_NUM_FIELD_DESC = new TField("serialNum", (byte)11, (short)6);
    private static final TField STATE_FIELD_DESC = new TField("state", (byte)8, (short)7);
    private static final TField DISK_STORAGE_CAPACITY_FIELD_DESC = new TField("diskStorageCapacity", (byte)10, (short)9);
    private static final TField DISK_STORAGE_REMAIN_FIELD_DESC = new TField("diskStorageRemain", (byte)10, (short)10);
    private static final TField POWER_STATUS_FIELD_DESC = new TField("powerStatus", (byte)8, (short)11);
    /**
     * Public fields are read and written directly by read, write and the copy constructor, so
     * assigning them bypasses the setters; for the two longs that means the set bits are not
     * updated.
     */
    public String diskName;
    public String devName;
    public String localPath;
    public String serialNum;

    /**
     * 
     * @see DISK_STATE
     */
    public DISK_STATE state;
    public long diskStorageCapacity;
    public long diskStorageRemain;

    /**
     * 
     * @see DiskPowerStatus
     */
    public DiskPowerStatus powerStatus;
    /**
     * Bit positions in __isset_bit_vector for the two long fields; the accessors below use the
     * literals 0 and 1 directly, so these constants and those literals must stay in step.
     */
    private static final int __DISKSTORAGECAPACITY_ISSET_ID = 0;
    private static final int __DISKSTORAGEREMAIN_ISSET_ID = 1;
    /**
     * Only the longs need this vector, because a primitive has no null to signal absence; bit 0 is
     * the capacity flag, bit 1 the remain flag.
     */
    private BitSet __isset_bit_vector = new BitSet(2);
    /**
     * Read-only map from each _Fields key to its name, requirement and value-type metadata, filled
     * once in the static block near the end of the class.
     */
    public static final Map<_Fields, FieldMetaData> metaDataMap;

    /**
     * Leaves every reference field null and both long set bits clear, so a fresh instance reports
     * nothing as set.
     */
    public SnDisk() {}

    /**
     * Assigns all eight values in one go; the longs get their set bits switched on, while null
     * arguments for the string or enum fields still leave those fields unset.
     */
    public SnDisk(String diskName, String devName, String localPath, String serialNum, DISK_STATE state, long diskStorageCapacity, long diskStorageRemain, DiskPowerStatus powerStatus) {
        this();
        this.diskName = diskName;
        this.devName = devName;
        this.localPath = localPath;
        this.serialNum = serialNum;
        this.state = state;
        this.diskStorageCapacity = diskStorageCapacity;
        this.setDiskStorageCapacityIsSet(true);
        this.diskStorageRemain = diskStorageRemain;
        this.setDiskStorageRemainIsSet(true);
        this.powerStatus = powerStatus;
    }

    /**
     * Copy constructor used by deepCopy. Strings and enum constants are immutable, so sharing the
     * references gives an independent copy.
     */
    public SnDisk(SnDisk other) {
        this.__isset_bit_vector.clear();
        // Replaces the whole bit vector with the other instance's flags, so the long fields keep
        // the same set or unset state as the source.
        this.__isset_bit_vector.or(other.__isset_bit_vector);
        if(other.isSetDiskName()) {
            this.diskName = other.diskName;
        }

        if(other.isSetDevName()) {
            this.devName = other.devName;
        }

        if(other.isSetLocalPath()) {
            this.localPath = other.localPath;
        }

        if(other.isSetSerialNum()) {
            this.serialNum = other.serialNum;
        }

        if(other.isSetState()) {
            this.state = other.state;
        }

        // The longs are copied unconditionally; their presence already came across with the bit
        // vector above.
        this.diskStorageCapacity = other.diskStorageCapacity;
        this.diskStorageRemain = other.diskStorageRemain;
        if(other.isSetPowerStatus()) {
            this.powerStatus = other.powerStatus;
        }

    }

    /**
     * Returns a new instance through the copy constructor; later changes to either object do not
     * affect the other.
     */
    public SnDisk deepCopy() {
        return new SnDisk(this);
    }

    /**
     * Resets to the same state as the no-argument constructor: references null, long values zero
     * and both set bits cleared.
     */
    public void clear() {
        this.diskName = null;
        this.devName = null;
        this.localPath = null;
        this.serialNum = null;
        this.state = null;
        this.setDiskStorageCapacityIsSet(false);
        this.diskStorageCapacity = 0L;
        this.setDiskStorageRemainIsSet(false);
        this.diskStorageRemain = 0L;
        this.powerStatus = null;
    }

    public String getDiskName() {
        return this.diskName;
    }

    public SnDisk setDiskName(String diskName) {
        this.diskName = diskName;
        return this;
    }

    /**
     * For the string and enum fields, unsetting means storing null, since isSet is defined purely
     * as a null check.
     */
    public void unsetDiskName() {
        this.diskName = null;
    }

    public boolean isSetDiskName() {
        return this.diskName != null;
    }

    /**
     * Passing true has no effect because a reference field becomes set only by giving it a
     * non-null value; passing false nulls it.
     */
    public void setDiskNameIsSet(boolean value) {
        if(!value) {
            this.diskName = null;
        }

    }

    public String getDevName() {
        return this.devName;
    }

    public SnDisk setDevName(String devName) {
        this.devName = devName;
        return this;
    }

    public void unsetDevName() {
        this.devName = null;
    }

    public boolean isSetDevName() {
        return this.devName != null;
    }

    public void setDevNameIsSet(boolean value) {
        if(!value) {
            this.devName = null;
        }

    }

    public String getLocalPath() {
        return this.localPath;
    }

    public SnDisk setLocalPath(String localPath) {
        this.localPath = localPath;
        return this;
    }

    public void unsetLocalPath() {
        this.localPath = null;
    }

    public boolean isSetLocalPath() {
        return this.localPath != null;
    }

    public void setLocalPathIsSet(boolean value) {
        if(!value) {
            this.localPath = null;
        }

    }

    public String getSerialNum() {
        return this.serialNum;
    }

    public SnDisk setSerialNum(String serialNum) {
        this.serialNum = serialNum;
        return this;
    }

    public void unsetSerialNum() {
        this.serialNum = null;
    }

    public boolean isSetSerialNum() {
        return this.serialNum != null;
    }

    public void setSerialNumIsSet(boolean value) {
        if(!value) {
            this.serialNum = null;
        }

    }

    /**
     * 
     * @see DISK_STATE
     */
    public DISK_STATE getState() {
        return this.state;
    }

    /**
     * 
     * @see DISK_STATE
     */
    public SnDisk setState(DISK_STATE state) {
        this.state = state;
        return this;
    }

    public void unsetState() {
        this.state = null;
    }

    public boolean isSetState() {
        return this.state != null;
    }

    public void setStateIsSet(boolean value) {
        if(!value) {
            this.state = null;
        }

    }

    public long getDiskStorageCapacity() {
        return this.diskStorageCapacity;
    }

    /**
     * Storing a long always marks it set, even when the value is 0, which is how a real zero is
     * told apart from an absent value.
     */
    public SnDisk setDiskStorageCapacity(long diskStorageCapacity) {
        this.diskStorageCapacity = diskStorageCapacity;
        this.setDiskStorageCapacityIsSet(true);
        return this;
    }

    /**
     * Clears only the flag and leaves the stored number in place; write still emits the field, and
     * equals still compares it, because neither looks at this flag.
     */
    public void unsetDiskStorageCapacity() {
        this.__isset_bit_vector.clear(0);
    }

    /**
     * Reads bit 0 of the vector; on a fresh or cleared instance this is false even though the
     * field holds 0.
     */
    public boolean isSetDiskStorageCapacity() {
        return this.__isset_bit_vector.get(0);
    }

    /**
     * Used by the setter, the full constructor and read to record that a value arrived, and by
     * clear to drop it.
     */
    public void setDiskStorageCapacityIsSet(boolean value) {
        this.__isset_bit_vector.set(0, value);
    }

    public long getDiskStorageRemain() {
        return this.diskStorageRemain;
    }

    public SnDisk setDiskStorageRemain(long diskStorageRemain) {
        this.diskStorageRemain = diskStorageRemain;
        this.setDiskStorageRemainIsSet(true);
        return this;
    }

    public void unsetDiskStorageRemain() {
        this.__isset_bit_vector.clear(1);
    }

    public boolean isSetDiskStorageRemain() {
        return this.__isset_bit_vector.get(1);
    }

    public void setDiskStorageRemainIsSet(boolean value) {
        this.__isset_bit_vector.set(1, value);
    }

    /**
     * 
     * @see DiskPowerStatus
     */
    public DiskPowerStatus getPowerStatus() {
        return this.powerStatus;
    }

    /**
     * 
     * @see DiskPowerStatus
     */
    public SnDisk setPowerStatus(DiskPowerStatus powerStatus) {
        this.powerStatus = powerStatus;
        return this;
    }

    public void unsetPowerStatus() {
        this.powerStatus = null;
    }

    public boolean isSetPowerStatus() {
        return this.powerStatus != null;
    }

    public void setPowerStatusIsSet(boolean value) {
        if(!value) {
            this.powerStatus = null;
        }

    }

    /**
     * Generic setter keyed by _Fields: a null value unsets the field, anything else is cast to the
     * field's Java type, so passing the wrong type throws ClassCastException. A null field key
     * throws NullPointerException from the switch.
     */
    public void setFieldValue(_Fields field, Object value) {
        switch(field) {
            case DISK_NAME:
                if(value == null) {
                    this.unsetDiskName();
                } else {
                    this.setDiskName((String)value);
                }
                break;
            case DEV_NAME:
                if(value == null) {
                    this.unsetDevName();
                } else {
                    this.setDevName((String)value);
                }
                break;
            case LOCAL_PATH:
                if(value == null) {
                    this.unsetLocalPath();
                } else {
                    this.setLocalPath((String)value);
                }
                break;
            case SERIAL_NUM:
                if(value == null) {
                    this.unsetSerialNum();
                } else {
                    this.setSerialNum((String)value);
                }
                break;
            case STATE:
                if(value == null) {
                    this.unsetState();
                } else {
                    this.setState((DISK_STATE)value);
                }
                break;
            case DISK_STORAGE_CAPACITY:
                if(value == null) {
                    this.unsetDiskStorageCapacity();
                } else {
                    // The long fields must be given a boxed Long; an Integer here fails the cast
                    // rather than widening.
                    this.setDiskStorageCapacity(((Long)value).longValue());
                }
                break;
            case DISK_STORAGE_REMAIN:
                if(value == null) {
                    this.unsetDiskStorageRemain();
                } else {
                    this.setDiskStorageRemain(((Long)value).longValue());
                }
                break;
            case POWER_STATUS:
                if(value == null) {
                    this.unsetPowerStatus();
                } else {
                    this.setPowerStatus((DiskPowerStatus)value);
                }
        }

    }

    /**
     * Generic getter mirroring setFieldValue; it returns the stored value whether or not the field
     * is set, so an unset long comes back as its last value, 0 if never assigned.
     */
    public Object getFieldValue(_Fields field) {
        switch(field) {
            case DISK_NAME:
                return this.getDiskName();
            case DEV_NAME:
                return this.getDevName();
            case LOCAL_PATH:
                return this.getLocalPath();
            case SERIAL_NUM:
                return this.getSerialNum();
            case STATE:
                return this.getState();
            case DISK_STORAGE_CAPACITY:
                // Boxes the primitive so all fields can be returned as Object.
                return Long.valueOf(this.getDiskStorageCapacity());
            case DISK_STORAGE_REMAIN:
                return Long.valueOf(this.getDiskStorageRemain());
            case POWER_STATUS:
                return this.getPowerStatus();
            default:
                throw new IllegalStateException();
        }
    }

    /**
     * Generic presence check that routes each key to its own isSet method, so the null-or-bit
     * rules above apply here unchanged.
     */
    public boolean isSet(_Fields field) {
        // Rejects a null key explicitly with IllegalArgumentException instead of letting the
        // switch throw.
        if(field == null) {
            throw new IllegalArgumentException();
        } else {
            switch(field) {
                case DISK_NAME:
                    return this.isSetDiskName();
                case DEV_NAME:
                    return this.isSetDevName();
                case LOCAL_PATH:
                    return this.isSetLocalPath();
                case SERIAL_NUM:
                    return this.isSetSerialNum();
                case STATE:
                    return this.isSetState();
                case DISK_STORAGE_CAPACITY:
                    return this.isSetDiskStorageCapacity();
                case DISK_STORAGE_REMAIN:
                    return this.isSetDiskStorageRemain();
                case POWER_STATUS:
                    return this.isSetPowerStatus();
                default:
                    throw new IllegalStateException();
            }
        }
    }

    /**
     * Only another SnDisk can be equal; any other type or null gives false without touching
     * fields.
     */
    public boolean equals(Object that) {
        if(that == null) {
            return false;
        } else {
            return that instanceof SnDisk?this.equals((SnDisk)that):false;
        }
    }

    /**
     * Compares field by field in id order and stops at the first difference. For each reference
     * field, both absent counts as equal, one absent as unequal, and both present falls through to
     * a value comparison.
     */
    public boolean equals(SnDisk that) {
        if(that == null) {
            return false;
        } else {
            boolean this_present_diskName = this.isSetDiskName();
            boolean that_present_diskName = that.isSetDiskName();
            // Enters the block when either side has the field, so a pair where both are null skips
            // the value check entirely.
            if(this_present_diskName || that_present_diskName) {
                if(!this_present_diskName || !that_present_diskName) {
                    return false;
                }

                if(!this.diskName.equals(that.diskName)) {
                    return false;
                }
            }

            boolean this_present_devName = this.isSetDevName();
            boolean that_present_devName = that.isSetDevName();
            if(this_present_devName || that_present_devName) {
                if(!this_present_devName || !that_present_devName) {
                    return false;
                }

                if(!this.devName.equals(that.devName)) {
                    return false;
                }
            }

            boolean this_present_localPath = this.isSetLocalPath();
            boolean that_present_localPath = that.isSetLocalPath();
            if(this_present_localPath || that_present_localPath) {
                if(!this_present_localPath || !that_present_localPath) {
                    return false;
                }

                if(!this.localPath.equals(that.localPath)) {
                    return false;
                }
            }

            boolean this_present_serialNum = this.isSetSerialNum();
            boolean that_present_serialNum = that.isSetSerialNum();
            if(this_present_serialNum || that_present_serialNum) {
                if(!this_present_serialNum || !that_present_serialNum) {
                    return false;
                }

                if(!this.serialNum.equals(that.serialNum)) {
                    return false;
                }
            }

            boolean this_present_state = this.isSetState();
            boolean that_present_state = that.isSetState();
            if(this_present_state || that_present_state) {
                if(!this_present_state || !that_present_state) {
                    return false;
                }

                if(!this.state.equals(that.state)) {
                    return false;
                }
            }

            // Both presence flags are fixed at true, so the longs are always compared by value
            // regardless of their set bits; two records differing only in whether capacity is
            // flagged set still compare equal.
            boolean this_present_diskStorageCapacity = true;
            boolean that_present_diskStorageCapacity = true;
            if(this_present_diskStorageCapacity || that_present_diskStorageCapacity) {
                if(!this_present_diskStorageCapacity || !that_present_diskStorageCapacity) {
                    return false;
                }

                if(this.diskStorageCapacity != that.diskStorageCapacity) {
                    return false;
                }
            }

            boolean this_present_diskStorageRemain = true;
            boolean that_present_diskStorageRemain = true;
            if(this_present_diskStorageRemain || that_present_diskStorageRemain) {
                if(!this_present_diskStorageRemain || !that_present_diskStorageRemain) {
                    return false;
                }

                if(this.diskStorageRemain != that.diskStorageRemain) {
                    return false;
                }
            }

            boolean this_present_powerStatus = this.isSetPowerStatus();
            boolean that_present_powerStatus = that.isSetPowerStatus();
            if(this_present_powerStatus || that_present_powerStatus) {
                if(!this_present_powerStatus || !that_present_powerStatus) {
                    return false;
                }

                if(!this.powerStatus.equals(that.powerStatus)) {
                    return false;
                }
            }

            return true;
        }
    }

    /**
     * Returns the same constant for every instance, which keeps it consistent with equals whatever
     * the field values, but places all instances in the same hash bucket.
     */
    public int hashCode() {
        return 0;
    }

    /**
     * Orders records field by field in id order; at each field an unset value sorts before a set
     * one, and only when both are set are the values compared. The first non-zero result is
     * returned.
     */
    public int compareTo(SnDisk other) {
        // Guards against subclasses: records of different runtime classes are ordered by their
        // class names before any field is looked at.
        if(!this.getClass().equals(other.getClass())) {
            return this.getClass().getName().compareTo(other.getClass().getName());
        } else {
            int lastComparison = 0;
            SnDisk typedOther = other;
            // Boolean false sorts before true, so if this diskName is null and the other is set
            // the result is -1 and this record comes first.
            lastComparison = Boolean.valueOf(this.isSetDiskName()).compareTo(Boolean.valueOf(typedOther.isSetDiskName()));
            if(lastComparison != 0) {
                return lastComparison;
            } else {
                if(this.isSetDiskName()) {
                    lastComparison = TBaseHelper.compareTo(this.diskName, typedOther.diskName);
                    if(lastComparison != 0) {
                        return lastComparison;
                    }
                }

                lastComparison = Boolean.valueOf(this.isSetDevName()).compareTo(Boolean.valueOf(typedOther.isSetDevName()));
                if(lastComparison != 0) {
                    return lastComparison;
                } else {
                    if(this.isSetDevName()) {
                        lastComparison = TBaseHelper.compareTo(this.devName, typedOther.devName);
                        if(lastComparison != 0) {
                            return lastComparison;
                        }
                    }

                    lastComparison = Boolean.valueOf(this.isSetLocalPath()).compareTo(Boolean.valueOf(typedOther.isSetLocalPath()));
                    if(lastComparison != 0) {
                        return lastComparison;
                    } else {
                        if(this.isSetLocalPath()) {
                            lastComparison = TBaseHelper.compareTo(this.localPath, typedOther.localPath);
                            if(lastComparison != 0) {
                                return lastComparison;
                            }
                        }

                        lastComparison = Boolean.valueOf(this.isSetSerialNum()).compareTo(Boolean.valueOf(typedOther.isSetSerialNum()));
                        if(lastComparison != 0) {
                            return lastComparison;
                        } else {
                            if(this.isSetSerialNum()) {
                                lastComparison = TBaseHelper.compareTo(this.serialNum, typedOther.serialNum);
                                if(lastComparison != 0) {
                                    return lastComparison;
                                }
                            }

                            lastComparison = Boolean.valueOf(this.isSetState()).compareTo(Boolean.valueOf(typedOther.isSetState()));
                            if(lastComparison != 0) {
                                return lastComparison;
                            } else {
                                if(this.isSetState()) {
                                    lastComparison = TBaseHelper.compareTo(this.state, typedOther.state);
                                    if(lastComparison != 0) {
                                        return lastComparison;
                                    }
                                }

                                lastComparison = Boolean.valueOf(this.isSetDiskStorageCapacity()).compareTo(Boolean.valueOf(typedOther.isSetDiskStorageCapacity()));
                                if(lastComparison != 0) {
                                    return lastComparison;
                                } else {
                                    if(this.isSetDiskStorageCapacity()) {
                                        // Unlike equals, the longs here are compared only when the
                                        // set bit is on, so two records with different unset
                                        // capacities still compare as 0 on this field.
                                        lastComparison = TBaseHelper.compareTo(this.diskStorageCapacity, typedOther.diskStorageCapacity);
                                        if(lastComparison != 0) {
                                            return lastComparison;
                                        }
                                    }

                                    lastComparison = Boolean.valueOf(this.isSetDiskStorageRemain()).compareTo(Boolean.valueOf(typedOther.isSetDiskStorageRemain()));
                                    if(lastComparison != 0) {
                                        return lastComparison;
                                    } else {
                                        if(this.isSetDiskStorageRemain()) {
                                            lastComparison = TBaseHelper.compareTo(this.diskStorageRemain, typedOther.diskStorageRemain);
                                            if(lastComparison != 0) {
                                                return lastComparison;
                                            }
                                        }

                                        lastComparison = Boolean.valueOf(this.isSetPowerStatus()).compareTo(Boolean.valueOf(typedOther.isSetPowerStatus()));
                                        if(lastComparison != 0) {
                                            return lastComparison;
                                        } else {
                                            if(this.isSetPowerStatus()) {
                                                lastComparison = TBaseHelper.compareTo(this.powerStatus, typedOther.powerStatus);
                                                if(lastComparison != 0) {
                                                    return lastComparison;
                                                }
                                            }

                                            return 0;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Delegates to the enum lookup; ids without a field give null.
     */
    public _Fields fieldForId(int fieldId) {
        return _Fields.findByThriftId(fieldId);
    }

    /**
     * Fills this instance from the protocol, field by field, until the stop marker. Fields already
     * holding values are overwritten only by fields present in the stream; absent fields keep
     * whatever they held before.
     */
    public void read(TProtocol iprot) throws TException {
        iprot.readStructBegin();
        TField field;
        while(true) {
            field = iprot.readFieldBegin();
            // Type 0 is Thrift's stop marker that closes the struct; validate runs only after a
            // complete read.
            if(field.type == 0) {
                iprot.readStructEnd();
                this.validate();
                return;
            }

            // Dispatches on the field id; each case also checks the expected wire type so a field
            // with a matching id but wrong type is skipped instead of misread.
            switch(field.id) {
                case 1:
                    if(field.type == 11) {
                        this.diskName = iprot.readString();
                    } else {
                        // Skipping consumes the value's bytes so the stream stays aligned for the
                        // next field header.
                        TProtocolUtil.skip(iprot, field.type);
                    }
                    break;
                case 4:
                    if(field.type == 11) {
                        this.devName = iprot.readString();
                    } else {
                        TProtocolUtil.skip(iprot, field.type);
                    }
                    break;
                case 5:
                    if(field.type == 11) {
                        this.localPath = iprot.readString();
                    } else {
                        TProtocolUtil.skip(iprot, field.type);
                    }
                    break;
                case 6:
                    if(field.type == 11) {
                        this.serialNum = iprot.readString();
                    } else {
                        TProtocolUtil.skip(iprot, field.type);
                    }
                    break;
                case 7:
                    if(field.type == 8) {
                        // Enum fields travel as i32 codes and are turned back into constants
                        // through the enum's findByValue lookup.
                        this.state = DISK_STATE.findByValue(iprot.readI32());
                    } else {
                        TProtocolUtil.skip(iprot, field.type);
                    }
                    break;
                case 9:
                    if(field.type == 10) {
                        this.diskStorageCapacity = iprot.readI64();
                        // Records that the long arrived on the wire, so isSet is true afterwards
                        // even if the value read was 0.
                        this.setDiskStorageCapacityIsSet(true);
                    } else {
                        TProtocolUtil.skip(iprot, field.type);
                    }
                    break;
                case 10:
                    if(field.type == 10) {
                        this.diskStorageRemain = iprot.readI64();
                        this.setDiskStorageRemainIsSet(true);
                    } else {
                        TProtocolUtil.skip(iprot, field.type);
                    }
                    break;
                case 11:
                    if(field.type == 8) {
                        this.powerStatus = DiskPowerStatus.findByValue(iprot.readI32());
                    } else {
                        TProtocolUtil.skip(iprot, field.type);
                    }
                    break;
                // Unknown ids, such as fields added by a newer peer, are skipped, which lets older
                // readers accept newer messages.
                default:
                    TProtocolUtil.skip(iprot, field.type);
            }

            // Must be called after each field, including skipped ones, to keep the protocol's
            // field bracketing balanced.
            iprot.readFieldEnd();
        }
    }

    /**
     * Writes the struct in id order: reference fields only when non-null, the two longs always,
     * then the stop marker that read waits for.
     */
    public void write(TProtocol oprot) throws TException {
        // Runs the empty validate hook first, so any checks added to it later stop a write before
        // anything is emitted.
        this.validate();
        oprot.writeStructBegin(STRUCT_DESC);
        // A null field is simply left out of the stream, so the reader sees it as absent and its
        // field stays null.
        if(this.diskName != null) {
            oprot.writeFieldBegin(DISK_NAME_FIELD_DESC);
            oprot.writeString(this.diskName);
            oprot.writeFieldEnd();
        }

        if(this.devName != null) {
            oprot.writeFieldBegin(DEV_NAME_FIELD_DESC);
            oprot.writeString(this.devName);
            oprot.writeFieldEnd();
        }

        if(this.localPath != null) {
            oprot.writeFieldBegin(LOCAL_PATH_FIELD_DESC);
            oprot.writeString(this.localPath);
            oprot.writeFieldEnd();
        }

        if(this.serialNum != null) {
            oprot.writeFieldBegin(SERIAL_NUM_FIELD_DESC);
            oprot.writeString(this.serialNum);
            oprot.writeFieldEnd();
        }

        if(this.state != null) {
            oprot.writeFieldBegin(STATE_FIELD_DESC);
            oprot.writeI32(this.state.getValue());
            oprot.writeFieldEnd();
        }

        // The longs are written whatever their set bits say, so an unset capacity or remain goes
        // out as its stored value, 0 by default.
        oprot.writeFieldBegin(DISK_STORAGE_CAPACITY_FIELD_DESC);
        oprot.writeI64(this.diskStorageCapacity);
        oprot.writeFieldEnd();
        oprot.writeFieldBegin(DISK_STORAGE_REMAIN_FIELD_DESC);
        oprot.writeI64(this.diskStorageRemain);
        oprot.writeFieldEnd();
        if(this.powerStatus != null) {
            oprot.writeFieldBegin(POWER_STATUS_FIELD_DESC);
            oprot.writeI32(this.powerStatus.getValue());
            oprot.writeFieldEnd();
        }

        // Ends the field list; without it read would keep reading field headers past the end of
        // this struct.
        oprot.writeFieldStop();
        oprot.writeStructEnd();
    }

    /**
     * Builds a one-line summary such as SnDisk(diskName:d1, devName:null, ..., powerStatus:null),
     * listing every field in id order and printing null for absent references.
     */
    public String toString() {
        StringBuilder sb = new StringBuilder("SnDisk(");
        boolean first = true;
        sb.append("diskName:");
        if(this.diskName == null) {
            sb.append("null");
        } else {
            sb.append(this.diskName);
        }
        // first is set false after the first field, so each following field gets a comma separator
        // and the last one does not.
        first = false;

        if(!first) {
            sb.append(", ");
        }

        sb.append("devName:");
        if(this.devName == null) {
            sb.append("null");
        } else {
            sb.append(this.devName);
        }
        first = false;

        if(!first) {
            sb.append(", ");
        }

        sb.append("localPath:");
        if(this.localPath == null) {
            sb.append("null");
        } else {
            sb.append(this.localPath);
        }
        first = false;

        if(!first) {
            sb.append(", ");
        }

        sb.append("serialNum:");
        if(this.serialNum == null) {
            sb.append("null");
        } else {
            sb.append(this.serialNum);
        }
        first = false;

        if(!first) {
            sb.append(", ");
        }

        sb.append("state:");
        if(this.state == null) {
            sb.append("null");
        } else {
            sb.append(this.state);
        }
        first = false;

        if(!first) {
            sb.append(", ");
        }

        sb.append("diskStorageCapacity:");
        // Longs are appended as plain numbers whether or not they are set.
        sb.append(this.diskStorageCapacity);
        first = false;
        if(!first) {
            sb.append(", ");
        }

        sb.append("diskStorageRemain:");
        sb.append(this.diskStorageRemain);
        first = false;
        if(!first) {
            sb.append(", ");
        }

        sb.append("powerStatus:");
        if(this.powerStatus == null) {
            sb.append("null");
        } else {
            sb.append(this.powerStatus);
        }

        // Closes the parenthesis opened in the builder's initial text.
        sb.append(")");
        return sb.toString();
    }

    /**
     * No checks are made, so any combination of set and unset fields passes both read and write.
     */
    public void validate() throws TException {}

    /**
     * Java serialization hook: the object's state goes out in Thrift compact encoding over the
     * object stream instead of default field serialization.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        try {
            this.write(new TCompactProtocol(new TIOStreamTransport(out)));
        } catch (TException e) {
            // TException is wrapped because writeObject may only throw IOException.
            throw new IOException(e);
        }
    }

    /**
     * Matching deserialization hook that decodes the compact encoding written by writeObject.
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        try {
            // Deserialization skips field initializers, so the bit vector must be created here
            // before read sets bits; BitSet grows on demand, so bit 1 still fits even though it is
            // sized for one bit.
            this.__isset_bit_vector = new BitSet(1);
            this.read(new TCompactProtocol(new TIOStreamTransport(in)));
        } catch (TException e) {
            throw new IOException(e);
        }
    }

    static {
        // Builds the metadata map once at class load; EnumMap keeps entries in _Fields declaration
        // order.
        Map tmpMap = new EnumMap(_Fields.class);
        // Requirement code 3 is Thrift's default requirement level, neither required nor optional,
        // and 11 is the string value type.
        tmpMap.put(SnDisk._Fields.DISK_NAME, new FieldMetaData("diskName", (byte)3, new FieldValueMetaData((byte)11)));
        tmpMap.put(SnDisk._Fields.DEV_NAME, new FieldMetaData("devName", (byte)3, new FieldValueMetaData((byte)11)));
        tmpMap.put(SnDisk._Fields.LOCAL_PATH, new FieldMetaData("localPath", (byte)3, new FieldValueMetaData((byte)11)));
        tmpMap.put(SnDisk._Fields.SERIAL_NUM, new FieldMetaData("serialNum", (byte)3, new FieldValueMetaData((byte)11)));
        // Enum fields are described with EnumMetaData tied to their Java enum class so generic
        // tools can convert the i32 codes.
        tmpMap.put(SnDisk._Fields.STATE, new FieldMetaData("state", (byte)3, new EnumMetaData((byte)16, DISK_STATE.class)));
        tmpMap.put(SnDisk._Fields.DISK_STORAGE_CAPACITY, new FieldMetaData("diskStorageCapacity", (byte)3, new FieldValueMetaData((byte)10)));
        tmpMap.put(SnDisk._Fields.DISK_STORAGE_REMAIN, new FieldMetaData("diskStorageRemain", (byte)3, new FieldValueMetaData((byte)10)));
        tmpMap.put(SnDisk._Fields.POWER_STATUS, new FieldMetaData("powerStatus", (byte)3, new EnumMetaData((byte)16, DiskPowerStatus.class)));
        // Wrapped as unmodifiable so callers of the public metaDataMap cannot change it.
        metaDataMap = Collections.unmodifiableMap(tmpMap);
        // Registers the map with Thrift's global registry, where other code can look up this
        // struct's fields by class.
        FieldMetaData.addStructMetaDataMap(SnDisk.class, metaDataMap);
    }

    /**
     * Keys for the generic accessors, each carrying the wire id and the field name used by read,
     * write and the metadata map.
     */
    public static enum _Fields implements TFieldIdEnum {
        DISK_NAME((short)1, "diskName"),
        DEV_NAME((short)4, "devName"),
        LOCAL_PATH((short)5, "localPath"),
        SERIAL_NUM((short)6, "serialNum"),
        STATE((short)7, "state"),
        DISK_STORAGE_CAPACITY((short)9, "diskStorageCapacity"),
        DISK_STORAGE_REMAIN((short)10, "diskStorageRemain"),
        POWER_STATUS((short)11, "powerStatus");

        /**
         * Name-to-key index filled by the static block below once all constants exist.
         */
        private static final Map<String, _Fields> byName = new HashMap();
        private final short _thriftId;
        private final String _fieldName;

        /**
         * Maps a wire id to its key; the gaps 2, 3 and 8 and any id above 11 or below 1 give null.
         */
        public static _Fields findByThriftId(int fieldId) {
            switch(fieldId) {
                case 1:
                    return DISK_NAME;
                case 2:
                case 3:
                case 8:
                default:
                    return null;
                case 4:
                    return DEV_NAME;
                case 5:
                    return LOCAL_PATH;
                case 6:
                    return SERIAL_NUM;
                case 7:
                    return STATE;
                case 9:
                    return DISK_STORAGE_CAPACITY;
                case 10:
                    return DISK_STORAGE_REMAIN;
                case 11:
                    return POWER_STATUS;
            }
        }

        /**
         * Variant for callers that treat an unknown id as an error: for example id 8 throws
         * IllegalArgumentException naming the id.
         */
        public static _Fields findByThriftIdOrThrow(int fieldId) {
            _Fields fields = findByThriftId(fieldId);
            if(fields == null) {
                throw new IllegalArgumentException("Field " + fieldId + " doesn\'t exist!");
            } else {
                return fields;
            }
        }

        /**
         * Looks up by the field name as written in the descriptors, for example "serialNum";
         * unknown or null names give null.
         */
        public static _Fields findByName(String name) {
            return byName.get(name);
        }

        private _Fields(short thriftId, String fieldName) {
            this._thriftId = thriftId;
            this._fieldName = fieldName;
        }

        public short getThriftFieldId() {
            return this._thriftId;
        }

        public String getFieldName() {
            return this._fieldName;
        }

        static {
            // Fills byName after every constant is built, since enum constructors run before this
            // static block and cannot add themselves to the map.
            Iterator<_Fields> iterator = EnumSet.allOf(_Fields.class).iterator();

            while(iterator.hasNext()) {
                _Fields field = iterator.next();
                byName.put(field.getFieldName(), field);
            }
        }
    }
}
