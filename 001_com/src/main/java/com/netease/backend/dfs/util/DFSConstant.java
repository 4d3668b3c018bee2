/*
 * Holds the client's shared numeric constants: log levels, master types, byte-valued operation and
 * acknowledgement codes grouped by prefix, and the shifts and masks applied to IDs. Most codes in
 * a group are written as offsets from a base byte so that they stay contiguous.
 */
package com.netease.backend.dfs.util;

public class DFSConstant
{
	/**
	 * DFSConfig starts clientID at this value until an add-client ack supplies one.
	 */
	public static final int INVALID_CLIENTID = -1;

	public static final byte RUNNING_LEVEL = 1;
	public static final byte DEBUG_LEVEL   = 2;
	public static final byte FAILED_LEVEL  = 3;

	/** 字符集 */
	public static final String STRING_CHARSET_NAME = "GBK";

	/**
	 * DFSConfig.masterType defaults to DFS_MASTER_TYPE, which is 0.
	 */
	public static final int DFS_MASTER_TYPE = 0;
	public static final int RFS_MASTER_TYPE = 1;
	public static final int UFS_MASTER_TYPE = 2;
	public static final int MFS_MASTER_TYPE = 3;

    /**
     * 0xDFDFDFDF is above Integer.MAX_VALUE but is still a legal int hex literal, so the stored
     * value is negative and the cast changes nothing.
     */
    public static final int DFS_MAGIC = (int)0xDFDFDFDF;

    public final static byte CS_BASE = (byte)0x01;
    /**
     * CS_BASE + n is an int constant that fits in a byte, so no cast is needed. This block runs
     * from 0x01 to 0x13 (CS_BASE + 18).
     */
    public final static byte DFSOP_CS_GET  = CS_BASE + 0;
    public final static byte DFSOP_CS_PUT  = CS_BASE + 1;
    public final static byte DFSOP_CS_DEL  = CS_BASE + 2;
    public final static byte DFSOP_CS_UPDATE = CS_BASE + 3;

    public final static byte DFSOP_CS_PREPARE_PUT = CS_BASE + 4;
    public final static byte DFSOP_CS_PREPARE_DEL = CS_BASE + 5;
    public final static byte DFSOP_CS_PREPARE_UPDATE = CS_BASE + 6;
    public final static byte DFSOP_CS_COMMIT = CS_BASE + 7;
    public final static byte DFSOP_CS_ABORT  = CS_BASE + 8;
    public final static byte DFSOP_CS_HOTDOC_INFO = CS_BASE + 9;
    public final static byte DFSOP_CS_FILEEXIST = CS_BASE + 10;

    public final static byte DFSOP_CS_READ = CS_BASE + 11;

    public final static byte DFSOP_CS_APPEND = CS_BASE + 12;
    public final static byte DFSOP_CS_TOUCH_DOC = CS_BASE + 13;

    //增加1阶段prepare，刷新时间
    public final static byte DFSOP_CS_PREPARE_TOUCH = CS_BASE + 14;
    
    // 增加查询最后更新时间字段
    public final static byte DFSOP_CS_GET_DOC_TIME = CS_BASE + 15;
    
    public final static byte DFSOP_CS_COPY = CS_BASE + 16;
    
    /** 上传MD5 */
    public final static byte DFSOP_CS_PUT_MD5 = CS_BASE + 17;
    
    /** 查询文档所有信息 */
    public final static byte DFSOP_CS_GET_DOC_INFO = CS_BASE + 18;
    
    
    /**
     * 1 + 61 = 62, so these two codes sit at 0x3E and 0x3F, apart from the 0x01 to 0x13 block.
     */
    public final static byte DFSOP_CS_FORCE_COMMIT = CS_BASE + 61;
    public final static byte DFSOP_CS_FORCE_ABORT = CS_BASE + 62;

    /**
     * These codes run from 0x14 to 0x1C (SC_BASE + 8), right after the last CS_BASE code at 0x13.
     */
    public final static byte SC_BASE = 0x14;
	public final static byte DFSACK_SC_GET    = SC_BASE + 0;
	public final static byte DFSACK_SC_READY  = SC_BASE + 1;
	public final static byte DFSACK_SC_ABORT  = SC_BASE + 2;
	public final static byte DFSACK_SC_HOTDOC_INFO = SC_BASE + 3;
	public final static byte DFSACK_SC_FILEEXIST = SC_BASE + 4;
	public final static byte DFSACK_SC_READ = SC_BASE + 5;
	public final static byte DFSACK_SC_GET_DOC_TIME = SC_BASE + 6;
	public final static byte DFSACK_SC_PUT_MD5 = SC_BASE + 7;
    public final static byte DFSACK_SC_GET_DOC_INFO = SC_BASE + 8;


    //SN迁移操作
	public final static byte DFSOP_CS_TRANS_STEP_ONE = (byte)0x6E;
	public final static byte DFSACK_SC_TRANS_STEP_ONE = (byte)0x6F;
    public final static byte DFSOP_CS_TRANS_STEP_TWO = (byte)0x70;

    public final static byte DFSOP_CS_CLEAN_BUCKET = (byte)0x71;
	
    /**
     * Values 0x6E to 0x74 are below 0x80, so their casts change nothing and the values stay
     * positive.
     */
    public final static byte DFSOP_CS_PREPARE_APPEND = (byte)0x72;
    public final static byte DFSOP_CS_OMIT = (byte)0x73;
    public final static byte DFSOP_CS_RECOVERY = (byte)0x74;

    public final static byte DFSOP_CM_ALLOCREGION     = (byte)0x50;
    public final static byte DFSOP_CM_ADDCLIENT       = (byte)0x51;
    public final static byte DFSOP_CM_HEARTBEAT       = (byte)0x52;
    public final static byte DFSOP_CM_ALLOCMULTIREGION    = (byte)0x53;
    public final static byte DFSOP_CM_ALLOCREGIONWITHSN   = (byte)0x54;
    public final static byte DFSOP_CM_ALLOCMULTIIDSWITHSN    = (byte)0x55;
    public final static byte DFSOP_CM_ALLOCREGIONWITHBUCKET    = (byte)0x56;


    /**
     * Values above 0x7F need the (byte) cast and are stored as negative numbers; for example, 0xAA
     * becomes -86. Compare received bytes with these constants as bytes, not as ints from 0 to
     * 255.
     */
    public final static byte DFSOP_VM_ADDVN           = (byte)0xAA;
    public final static byte DFSOP_VM_HEARTBEAT       = (byte)0xAB;
    public final static byte DFSOP_VM_ALLOCMULTIREGION    = (byte)0xAC;

    //CV2Master operation
    public final static byte DFSOP_CV_FILESTORE = (byte)0x64;
    public final static byte DFSOP_CV_FILERECOVERY = (byte)0x65;
    public final static byte DFSACK_VC_FILESTORE = (byte)0x66;
    public final static byte DFSACK_VC_FILERECOVERY = (byte)0x67;



    /**
     * The same holds here: 0x96 and 0x97 read back as -106 and -105.
     */
    public final static byte DFSACK_XX_ERROR   = (byte)0x96;
    public final static byte DFSACK_XX_SUCC    = (byte)0x97;

    public final static byte DFSOP_XX_EXIT      = (byte)0x98;

    public final static byte DFSOP_XX_CLOSE_CONNECTION       = (byte)0x99;






	public final static int  MAX_SN_PER_BUCKET = 4;
	/**
	 * DFSMeta.querySNs uses this as a shift count. docId >>> 40 gives the bucket key, so the lower
	 * 40 bits of a document ID are not part of that key.
	 */
	public final static int  DOC_RANGE_MASK    = 40;
	public final static int  EXTRA_USR_SHIFT   = 2;
	public final static int  USR_SHIFT         = 6;
   
    public final static int STG_SHIFT = 2;

	/**
	 * 0x3F keeps the low 6 bits, which is the width given by USR_SHIFT. 0xC0 covers the next two
	 * bits, 6 and 7.
	 */
	public final static int  USR_MASK          = 0x3F;
    public final static int  EXTRA_USR_MASK    =  0xC0;

	/**
	 * The SN pair and the bucket pair both use the values 1 and 2, so a value on its own does not
	 * say which pair it belongs to.
	 */
	public final static int  OPT_ADD_SN        = 1;
	public final static int  OPT_REMOVE_SN     = 2;

	public final static int  OPT_ADD_BUCKET    = 1;
	public final static int  OPT_REMOVE_BUCKET = 2;

    public static final int SUB_THREAD_NR = 20;
    
    public static final int MAX_ALLOCRANGE_POOL_NUM =   5;
    
    
    
}
