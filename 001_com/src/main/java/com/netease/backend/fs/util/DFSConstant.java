/*
 * Holds protocol codes, bucket sizing and a global log level as static values, and per-client
 * connection settings as instance fields, which DFSSocket.openMasterSocket reads for the master
 * address and read timeout.
 */
package com.netease.backend.fs.util;

/**
 * DFS常量，包括网络编码，操作状态字头等常量
 */
public class DFSConstant {
	private static DFSConstant constant = null;

	
	public final static byte RUNNING_LEVEL = 1;
	public final static byte DEBUG_LEVEL = 2;
	public final static byte FAILED_LEVEL = 3;
	private static byte level = RUNNING_LEVEL;
	
	public static final String STRING_CHARSET_NAME = "GBK";
	public static final int DFS_MAGIC = 0xdfdfdfdf;
	

	/* CS operation between client and master */
	public static final byte CS_BASE = 1;
	
	public static final byte DFSOP_CM_ALLOCREGION = 80;
	/**
	 * Operation codes run on from 80, so add client is 81 and heartbeat is 82; the cast is needed
	 * because byte plus int yields an int.
	 */
	public static final byte DFSOP_CM_ADDCLIENT = (byte)(DFSOP_CM_ALLOCREGION + 1);
	public static final byte DFSOP_CM_HEARTBEAT = (byte)(DFSOP_CM_ALLOCREGION + 2);
	
	
	/* Common state */
	public static final byte DFSACK_XX_ERROR = -106;
	public static final byte DFSACK_XX_SUCC = -105;
	public static final byte DFSOP_XX_EXIT = -104;
	public static final byte DFSOP_XX_CLOSE_CONNECTION = -103;
	
	/* relative constants */
	public static final int MAX_SN_PER_BUCKET = 4;
	/**
	 * DFSMap.querySNs uses this as a right-shift count of 48 bits on the document id.
	 */
	public static final int DOC_RANGE_MASK = 0x30;
	public static final int SIZE_SHIFT = 2;
	public static final int USR_SHIFT = 4;
	public static final int STG_SHIFT = 2;
	
	public String MASTER_IP = "127.0.0.1";
	public int MASTER_PORT = 5555; 
	public String HOST_IP = "127.0.0.1";

	public int INPUT_BUFFER_SIZE=10240; // input buffer size, in bytes
	public int MAX_CONNECTION=20;
	/**
	 * Cast to int for Socket.setSoTimeout, in milliseconds.
	 */
	public long WAIT_SOCKET_TIMEOUT = 5000; //default set as 5*1000 ms
	public int MAX_UPLOAD_BLOCK_SIZE = 1024*1024;

	public static final int SUB_THREAD_NR = 20;
	public static final int MAX_ALLOCRANGE_POOL_NUM=5;


	
	public static void setDFSLevel(byte l) {
		level = l;
	}
	
	public static byte getDFSLevel() {
		return level;
	}
	
}
