/*
 * Carries a bucket copy request as a Thrift struct: a copy operation, a bucket number, and a
 * source and destination host/disk pair. It converts the request to and from any TProtocol. read
 * walks the incoming fields until STOP, fills members by field id, and skips unknown ids or
 * mismatched wire types. write emits the non-null members, plus bno, in id order. Only bno tracks
 * presence in a bit set, because an int cannot be null; every other member counts as set when it
 * is non-null. Java serialization goes through the same read and write using the compact protocol.
 */
package com.netease.backend.sdfs.rpc.mds.admin;

import com.netease.backend.sdfs.rpc.COPY_OP;
import com.netease.backend.sdfs.rpc.Host;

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
import org.apache.thrift.meta_data.EnumMetaData;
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

public class MSG_A2M_ProcessBucketCopy implements TBase<MSG_A2M_ProcessBucketCopy, MSG_A2M_ProcessBucketCopy._Fields>, java.io.Serializable, Cloneable {
    
	/**
	 * Struct name handed to writeStructBegin at the start of every write.
	 */
	private static final TStruct STRUCT_DESC = new TStruct("MSG_A2M_ProcessBucketCopy");
    /**
     * Each descriptor pairs a field name with its wire type and id. Ids 1 to 6 must match the
     * cases in read, findByThriftId and the _Fields constants, or a written field would be read
     * into the wrong member or skipped.
     */
    private static final TField OP_FIELD_DESC = new TField("op", TType.I32, (short)1);
    private static final TField BNO_FIELD_DESC = new TField("bno", TType.I32, (short)2);
    private static final TField HOST_SRC_FIELD_DESC = new TField("hostSrc", TType.STRUCT,(short) 3);
    private static final TField DISK_SRC_FIELD_DESC = new TField("diskSrc", TType.STRING,(short) 4);
    private static final TField HOST_DEST_FIELD_DESC = new TField("hostDest", TType.STRUCT,(short)5);
    private static final TField DISK_DEST_FIELD_DESC = new TField("diskDest", TType.STRING, (short)6);
    /**
     * Sent on the wire as its int value (I32), not as a nested struct; null means unset, and write
     * then leaves it out entirely.
     */
    public COPY_OP op;	//copy operation
    /**
     * An int has no null state, so presence lives in __isset_bit_vector; write sends this value
     * even when the flag is clear.
     */
    public int bno;  	//bucket id to copy
    /**
     * Source and destination host/disk members count as set when non-null, and each is written
     * only when non-null.
     */
    public Host hostSrc;
    public String diskSrc;
    public Host hostDest;
    public String diskDest;
    /**
     * One bit is enough because bno is the only primitive member; index __BNO_ISSET_ID (0) holds
     * its presence flag.
     */
    private BitSet __isset_bit_vector = new BitSet(1);
    private static final int __BNO_ISSET_ID = 0;
    
    /** The set of fields this struct contains, along with convenience methods for finding and manipulating them. */
    public enum _Fields implements TFieldIdEnum {
        OP((short)1, "op"),
        BNO((short)2, "bno"),
        HOST_SRC((short)3, "hostSrc"),
        DISK_SRC((short)4, "diskSrc"),
        HOST_DEST((short)5, "hostDest"),
        DISK_DEST((short)6, "diskDest");

        /**
         * Name-to-constant index, filled once in the static block below and read by findByName.
         */
        private static final Map<String, _Fields> byName = new HashMap<String, _Fields>();

        static {
            // Visits every constant at class initialisation so findByName becomes a single map
            // lookup; the names are distinct, so no entry overwrites another.
            for (_Fields field : EnumSet.allOf(_Fields.class)) {
                byName.put(field.getFieldName(), field);
            }
        }

        /**
         * Find the _Fields constant that matches fieldId, or null if its not found.
         */
        public static _Fields findByThriftId(int fieldId) {
            // Maps a wire id to its constant for fieldForId; any id outside 1 to 6 yields null
            // rather than an exception.
            switch(fieldId) {
                case 1: // OP
                    return OP;
                case 2: // BNO
                    return BNO;
                case 3: //HOST_SRC
                	return HOST_SRC;
                case 4: //DISK_SRC
                	return DISK_SRC;
                case 5: // HOST_DEST
                	return HOST_DEST;
                case 6: // DISK_DEST
                	return DISK_DEST;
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
            // For example, fieldId 9 gives an IllegalArgumentException with the message "Field 9
            // doesn't exist!".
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
    	// The requirement byte 3 is Thrift's default requirement (neither required nor optional),
    	// which matches validate enforcing nothing.
    	Map<_Fields,FieldMetaData> tmpMap = new EnumMap<_Fields,FieldMetaData>(_Fields.class);
    	tmpMap.put(_Fields.OP, 
    			new FieldMetaData("op", (byte) 3, new EnumMetaData(TType.ENUM,COPY_OP.class)));
    	// bno is described as an I32 carrying the typedef name "BucketidType".
    	tmpMap.put(_Fields.BNO, 
    			new FieldMetaData("bno",(byte) 3, new FieldValueMetaData(TType.I32,"BucketidType")));
    	tmpMap.put(_Fields.HOST_SRC,
    			new FieldMetaData("hostSrc",(byte) 3,new StructMetaData(TType.STRUCT,Host.class)));
    	tmpMap.put(_Fields.DISK_SRC,
    			new FieldMetaData("diskSrc",(byte)3,new FieldValueMetaData(TType.STRING)));
    	tmpMap.put(_Fields.HOST_DEST,
    			new FieldMetaData("hostDest",(byte)3,new StructMetaData(TType.STRUCT,Host.class)));
    	tmpMap.put(_Fields.DISK_DEST,
    			new FieldMetaData("diskDest",(byte)3,new FieldValueMetaData(TType.STRING)));
    	// Wrapped read-only, then registered so Thrift's FieldMetaData lookup by this class
    	// returns the same map.
    	metaDataMap = Collections.unmodifiableMap(tmpMap);
    FieldMetaData.addStructMetaDataMap(MSG_A2M_ProcessBucketCopy.class, metaDataMap);
  }

    public MSG_A2M_ProcessBucketCopy() {
    	
    }

    public MSG_A2M_ProcessBucketCopy(
        COPY_OP op,
        int bno,
        Host hostSrc,
        String diskSrc,
        Host hostDest,
        String diskDest)
    {
        // Runs the empty constructor; the bit set already exists from its field initializer before
        // any flag is set.
        this();
        this.op = op;
        this.bno = bno;
        // Marks bno present even when the caller passes 0, so isSetBno is true and compareTo then
        // compares the bucket values.
        setBnoIsSet(true);
        this.hostSrc = hostSrc;
        this.diskSrc = diskSrc;
        this.hostDest = hostDest;
        this.diskDest = diskDest;
    }

    /**
     * Performs a deep copy on <i>other</i>.
     */
    public MSG_A2M_ProcessBucketCopy(MSG_A2M_ProcessBucketCopy other) {
        // Copies the flag bits into this object's own BitSet instead of sharing the other's, so
        // later set or unset calls on one message do not change the other.
        __isset_bit_vector.clear();
        __isset_bit_vector.or(other.__isset_bit_vector);
        if (other.isSetOp()) {
            this.op = other.op;
        }
        // Copied unconditionally; whether it counts as set came across with the bit vector above.
        this.bno = other.bno;
        if(other.isSetHostSrc()){
        	// Hosts are rebuilt through Host's copy constructor so this message does not hold the
        	// other's Host objects; Strings and enum constants are immutable, so sharing them is
        	// enough.
        	this.hostSrc = new Host(other.hostSrc);
        }
        if(other.isSetDiskSrc()){
        	this.diskSrc = other.diskSrc;
        }
        if(other.isSetHostDest())
        	this.hostDest = new Host(other.hostDest);
        if(other.isSetDiskDest())
        	this.diskDest = other.diskDest;
    }

    public MSG_A2M_ProcessBucketCopy deepCopy() {
        return new MSG_A2M_ProcessBucketCopy(this);
    }

    @Override
    public void clear() {
        this.op = null;
        // Clears both the flag and the value, so a cleared message looks like a freshly built one:
        // bno 0 and unset, all references null.
        setBnoIsSet(false);
        this.bno = 0;
        this.hostSrc = null;
        this.diskSrc = null;
        this.hostDest = null;
        this.diskDest = null;
        
    }

    public COPY_OP getOp() {
		return op;
	}

	public MSG_A2M_ProcessBucketCopy setOp(COPY_OP op) {
		this.op = op;
		return this;
	}

	public void unsetOp() {
        this.op = null;
    }

    public boolean isSetOp() {
        return this.op != null;
    }
	
	/**
	 * Passing true changes nothing, because op's presence is simply being non-null; only false has
	 * an effect, clearing the value.
	 */
	public void setOpIsSet(boolean value) {
        if (!value) {
            this.op = null;
        }
    }
    public int getBno() {
		return bno;
	}

	/**
	 * Records the flag together with the value and returns this, so setters can be chained.
	 */
	public MSG_A2M_ProcessBucketCopy setBno(int bno) {
		this.bno = bno;
		setBnoIsSet(true);
		return this;
	}

	/**
	 * Only the flag is cleared: getBno still returns the old number, and write still sends it.
	 */
	public void unsetBno() {
        __isset_bit_vector.clear(__BNO_ISSET_ID);
    }

    public boolean isSetBno() {
        return __isset_bit_vector.get(__BNO_ISSET_ID);
    }
	
	public void setBnoIsSet(boolean value) {
        __isset_bit_vector.set(__BNO_ISSET_ID, value);
    }
	
	public Host getHostSrc() {
		return hostSrc;
	}

	public MSG_A2M_ProcessBucketCopy setHostSrc(Host hostSrc) {
		this.hostSrc = hostSrc;
		return this;
	}
	
	public void unsetHostSrc() {
        this.hostSrc = null;
    }

    public boolean isSetHostSrc() {
        return this.hostSrc != null;
    }
	
	public void setHostSrcIsSet(boolean value) {
        if (!value) {
            this.hostSrc = null;
        }
    }
	public String getDiskSrc() {
		return diskSrc;
	}

	public MSG_A2M_ProcessBucketCopy setDiskSrc(String diskSrc) {
		this.diskSrc = diskSrc;
		return this;
	}
	
	public void unsetDiskSrc() {
        this.diskSrc = null;
    }

    public boolean isSetDiskSrc() {
        return this.diskSrc != null;
    }
	
	public void setDiskSrcIsSet(boolean value) {
        if (!value) {
            this.diskSrc = null;
        }
    }
	
	public Host getHostDest() {
		return hostDest;
	}

	public MSG_A2M_ProcessBucketCopy setHostDest(Host hostDest) {
		this.hostDest = hostDest;
		return this;
	}
	
	public void unsetHostDest() {
        this.hostDest= null;
    }

    public boolean isSetHostDest() {
        return this.hostDest != null;
    }
	
	public void setHostDestIsSet(boolean value) {
        if (!value) {
            this.hostDest = null;
        }
    }
	public String getDiskDest() {
		return diskDest;
	}

	public MSG_A2M_ProcessBucketCopy setDiskDest(String diskDest) {
		this.diskDest = diskDest;
		return this;
	}
	
	public void unsetDiskDest() {
        this.diskDest = null;
    }

    public boolean isSetDiskDest() {
        return this.diskDest != null;
    }
	
	public void setDiskDestIsSet(boolean value) {
        if (!value) {
            this.diskDest = null;
        }
    }
    /**
     * A null value unsets the field; any other value is cast to the member's type, so a value of
     * the wrong type throws ClassCastException. BNO expects an Integer and unboxes it. A null
     * field makes the switch throw NullPointerException.
     */
    public void setFieldValue(_Fields field, Object value) {
        switch (field) {
        case OP:
            if (value == null) {
                unsetOp();
            } else {
                setOp((COPY_OP)value);
            }
            break;

        case BNO:
            if (value == null) {
                unsetBno();
            } else {
                setBno((Integer)value);
            }
            break;

        case HOST_SRC:
            if (value == null) {
                unsetHostSrc();
            } else {
                setHostSrc((Host)value);
            }
            break;
        case DISK_SRC:
            if (value == null) {
                unsetDiskSrc();
            } else {
                setDiskSrc((String)value);
            }
            break;
        case HOST_DEST:
            if (value == null) {
                unsetHostDest();
            } else {
                setHostDest((Host)value);
            }
            break;
        case DISK_DEST:
            if (value == null) {
                unsetDiskDest();
            } else {
                setDiskDest((String)value);
            }
            break;        
        }
    }

    /**
     * bno comes back boxed as an Integer even when unset (0 or the last value). A field that
     * matches no case ends in IllegalStateException.
     */
    public Object getFieldValue(_Fields field) {
        switch (field) {
        case OP:
            return getOp();

        case BNO:
            return getBno();

        case HOST_SRC:
        	return getHostSrc();
        case DISK_SRC:
        	return getDiskSrc();
        case HOST_DEST:
        	return getHostDest();
        case DISK_DEST:
        	return getDiskDest();     
        }
        throw new IllegalStateException();
    }

    /** Returns true if field corresponding to fieldID is set (has been assigned a value) and false otherwise */
    public boolean isSet(_Fields field) {
        // The explicit check turns a null field into IllegalArgumentException instead of the
        // NullPointerException the switch would throw.
        if (field == null) {
            throw new IllegalArgumentException();
        }

        switch (field) {
        case OP:
            return isSetOp();
        case BNO:
            return isSetBno();
        case HOST_SRC:
        	return isSetHostSrc();
        case DISK_SRC:
        	return isSetDiskSrc();
        case HOST_DEST:
        	return isSetHostDest();
        case DISK_DEST:
        	return isSetDiskDest();
        }
        throw new IllegalStateException();
    }

    @Override
    public boolean equals(Object that) {
        // Instances of this class go to the typed overload; anything else, including null, is
        // unequal.
        if (that == null)
            return false;
        if (that instanceof MSG_A2M_ProcessBucketCopy)
            return this.equals((MSG_A2M_ProcessBucketCopy)that);
        return false;
    }

    public boolean equals(MSG_A2M_ProcessBucketCopy that) {
        if (that == null)
            return false;

        // The same pattern repeats for each reference field: if either side has it, both must have
        // it with equal values, and both absent counts as equal. For example, two messages with
        // hostSrc null pass this step, while null against a Host returns false.
        boolean this_present_op = true && this.isSetOp();
        boolean that_present_op = true && that.isSetOp();
        if (this_present_op || that_present_op) {
            if (!(this_present_op && that_present_op))
                return false;
            if (!this.op.equals(that.op))
                return false;
        }

        // Presence is fixed to true here, so the bnos are always compared and the isset flag is
        // ignored: an unset 0 equals a set 0.
        boolean this_present_bno = true;
        boolean that_present_bno = true;
        if (this_present_bno || that_present_bno) {
            if (!(this_present_bno && that_present_bno))
                return false;
            if (this.bno != that.bno)
                return false;
        }
        boolean this_present_hostSrc = true && this.isSetHostSrc();
        boolean that_present_hostSrc = true && that.isSetHostSrc();
        if (this_present_hostSrc || that_present_hostSrc) {
            if (!(this_present_hostSrc && that_present_hostSrc))
                return false;
            // Host equality is whatever Host.equals decides.
            if (!this.hostSrc.equals(that.hostSrc))
                return false;
        }
        boolean this_present_diskSrc = true && this.isSetDiskSrc();
        boolean that_present_diskSrc = true && that.isSetDiskSrc();
        if (this_present_diskSrc || that_present_diskSrc) {
            if (!(this_present_diskSrc && that_present_diskSrc))
                return false;
            if (!this.diskSrc.equals(that.diskSrc))
                return false;
        }
        boolean this_present_hostDest = true && this.isSetHostDest();
        boolean that_present_hostDest = true && that.isSetHostDest();
        if (this_present_hostDest || that_present_hostDest) {
            if (!(this_present_hostDest && that_present_hostDest))
                return false;
            if (!this.hostDest.equals(that.hostDest))
                return false;
        }
        boolean this_present_diskDest = true && this.isSetDiskDest();
        boolean that_present_diskDest = true && that.isSetDiskDest();
        if (this_present_diskDest || that_present_diskDest) {
            if (!(this_present_diskDest && that_present_diskDest))
                return false;
            if (!this.diskDest.equals(that.diskDest))
                return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        return 0;
    }

    public int compareTo(MSG_A2M_ProcessBucketCopy other) {
        // Objects of different runtime classes are ordered by class name before any field is
        // looked at.
        if (!getClass().equals(other.getClass())) {
            return getClass().getName().compareTo(other.getClass().getName());
        }

        int lastComparison = 0;
        MSG_A2M_ProcessBucketCopy typedOther = (MSG_A2M_ProcessBucketCopy)other;

        // Fields are compared in id order, presence first: Boolean ordering puts unset before set,
        // so op unset against op set gives a negative result. Then come the values via
        // TBaseHelper, and the first non-zero result is returned.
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
        // Unlike equals, this comparison does check bno's isset flag before comparing the values.
        lastComparison = Boolean.valueOf(isSetBno()).compareTo(typedOther.isSetBno());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetBno()) {
            lastComparison = TBaseHelper.compareTo(this.bno, typedOther.bno);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetHostSrc()).compareTo(typedOther.isSetHostSrc());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetHostSrc()) {
            lastComparison = TBaseHelper.compareTo(this.hostSrc, typedOther.hostSrc);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetDiskSrc()).compareTo(typedOther.isSetDiskSrc());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetDiskSrc()) {
            lastComparison = TBaseHelper.compareTo(this.diskSrc, typedOther.diskSrc);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetHostDest()).compareTo(typedOther.isSetHostDest());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetHostDest()) {
            lastComparison = TBaseHelper.compareTo(this.hostDest, typedOther.hostDest);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetDiskDest()).compareTo(typedOther.isSetDiskDest());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetDiskDest()) {
            lastComparison = TBaseHelper.compareTo(this.diskDest, typedOther.diskDest);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        // Reached only when all six fields agree in presence and value.
        return 0;
    }

    public _Fields fieldForId(int fieldId) {
        return _Fields.findByThriftId(fieldId);
    }

    /**
     * Nothing is reset first, so fields absent from the stream keep their previous values; call
     * clear before reusing an instance.
     */
    public void read(TProtocol iprot) throws TException {
        TField field;
        iprot.readStructBegin();
        while (true)
        {
            field = iprot.readFieldBegin();
            // The STOP marker written by write ends the field loop.
            if (field.type == TType.STOP) { 
                break;
            }
            switch (field.id) {
                case 1: // OP
                    if (field.type == TType.I32) {
                        // The enum is rebuilt from its int with COPY_OP.findByValue.
                        this.op = COPY_OP.findByValue(iprot.readI32());
                    } else { 
                        // A field with the right id but the wrong wire type is consumed and
                        // dropped, leaving the member unchanged instead of failing the read.
                        TProtocolUtil.skip(iprot, field.type);
                    }
                    break;
                case 2: // BNO
                    if (field.type == TType.I32) {
                        this.bno = iprot.readI32();
                        // The flag is raised only when bno arrives as an I32; otherwise its
                        // previous isset state stands.
                        setBnoIsSet(true);
                    } else { 
                        TProtocolUtil.skip(iprot, field.type);
                    }
                    break;
                case 3: // HOST_SRC
                	if(field.type == TType.STRUCT) {
                		// A new Host is created for each read, so any Host object held before is
                		// not modified in place.
                		this.hostSrc = new Host();
                		this.hostSrc.read(iprot);
                	} else { 
                        TProtocolUtil.skip(iprot, field.type);
                    }
                    break;
                case 4: //DISK_SRC
                	if(field.type == TType.STRING){
                		this.diskSrc = iprot.readString();
                	}else{
                		TProtocolUtil.skip(iprot,field.type);
                	}
                	break;
                case 5: // HOST_DEST
                	if(field.type == TType.STRUCT) {
                		this.hostDest = new Host();
                		this.hostDest.read(iprot);
                	} else { 
                        TProtocolUtil.skip(iprot, field.type);
                    }
                    break;
                case 6: // DISK_DEST
                	if(field.type == TType.STRING){
                		this.diskDest = iprot.readString();
                	}else{
                		TProtocolUtil.skip(iprot,field.type);
                	}
                	break;
                default:
                    // Ids this struct does not know are skipped, so a stream with extra fields
                    // still decodes.
                    TProtocolUtil.skip(iprot, field.type);
                    break;
            }
            iprot.readFieldEnd();
        }
        iprot.readStructEnd();

        // check for required fields of primitive type, which can't be checked in the validate method
        validate();
    }

    public void write(TProtocol oprot) throws TException {
        // validate checks nothing, so write proceeds with any member null.
        validate();

        oprot.writeStructBegin(STRUCT_DESC);
        if (this.op != null) {
            oprot.writeFieldBegin(OP_FIELD_DESC);
            oprot.writeI32(this.op.getValue());
            oprot.writeFieldEnd();
        }
        // bno is always written, even when unset, so a reader always receives it and marks it set.
        oprot.writeFieldBegin(BNO_FIELD_DESC);
        oprot.writeI32(this.bno);
        oprot.writeFieldEnd();
        if(this.hostSrc!=null){
        	oprot.writeFieldBegin(HOST_SRC_FIELD_DESC);
        	this.hostSrc.write(oprot);
        	oprot.writeFieldEnd();
        }
        if(this.diskSrc!=null){
        	oprot.writeFieldBegin(DISK_SRC_FIELD_DESC);
        	oprot.writeString(this.diskSrc);
        	oprot.writeFieldEnd();
        }
        if(this.hostDest!=null){
        	oprot.writeFieldBegin(HOST_DEST_FIELD_DESC);
        	this.hostDest.write(oprot);
        	oprot.writeFieldEnd();
        }
        if(this.diskDest!=null){
        	oprot.writeFieldBegin(DISK_DEST_FIELD_DESC);
        	oprot.writeString(this.diskDest);
        	oprot.writeFieldEnd();
        }
        // Terminates the field list so read's loop stops here.
        oprot.writeFieldStop();
        oprot.writeStructEnd();
    }

    @Override
    public String toString() {
        // A fresh object prints as MSG_A2M_ProcessBucketCopy(op:null, bno:0, hostSrc:null,
        // diskSrc:null, hostDest:null, diskDest:null). The separator is always added after the
        // first field because first is set false straight away, and bno prints even when unset.
        StringBuilder sb = new StringBuilder("MSG_A2M_ProcessBucketCopy(");
        boolean first = true;

        sb.append("op:");
        if (this.op == null) {
            sb.append("null");
        } else {
            sb.append(this.op);
        }
        first = false;
        if (!first) sb.append(", ");
        sb.append("bno:");
        sb.append(this.bno);
        first = false;
        if(!first) sb.append(", ");
        sb.append("hostSrc:");
        if (this.hostSrc == null) {
            sb.append("null");
        } else {
            sb.append(this.hostSrc);
        }
        first = false;
        if(!first) sb.append(", ");
        sb.append("diskSrc:");
        if (this.diskSrc == null) {
            sb.append("null");
        } else {
            sb.append(this.diskSrc);
        }
        first = false;
        if(!first) sb.append(", ");
        sb.append("hostDest:");
        if (this.hostDest == null) {
            sb.append("null");
        } else {
            sb.append(this.hostDest);
        }
        first = false;
        if(!first) sb.append(", ");
        sb.append("diskDest:");
        if (this.diskDest == null) {
            sb.append("null");
        } else {
            sb.append(this.diskDest);
        }
        sb.append(")");
        return sb.toString();
    }

    /**
     * No field is required, so there is nothing to check; both read and write call this.
     */
    public void validate() throws TException {
        // check for required fields
    }

    /**
     * Writes the struct to the java serialization stream through a
     * TCompactProtocol.
     */
    private void writeObject(java.io.ObjectOutputStream out) throws java.io.IOException {
        try {
            // Thrift bytes go straight into the ObjectOutputStream instead of Java's default field
            // serialization, and any TException is wrapped in IOException as writeObject requires.
            write(new TCompactProtocol(new TIOStreamTransport(out)));
        } catch (TException te) {
            throw new java.io.IOException(te);
        }
    }

    /**
     * Reads the struct from the java serialization stream
     */
    private void readObject(java.io.ObjectInputStream in) throws java.io.IOException, ClassNotFoundException {
        // Deserialization does not run this class's field initializers, so without the new BitSet,
        // read would hit a null bit vector when setting bno's flag.
        try {
            // Ensure that the __isset_bit_vector BitSet is created
            this.__isset_bit_vector = new BitSet(1);
            // Must use the same compact protocol as writeObject, or the bytes would not decode.
            read(new TCompactProtocol(new TIOStreamTransport(in)));
        } catch (TException te) {
            throw new java.io.IOException(te);
        }
    }

}
