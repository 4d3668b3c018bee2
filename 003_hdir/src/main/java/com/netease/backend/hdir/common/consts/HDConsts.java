/*
 * Shared codes, reserved names and time intervals used across the indexing and search code; the db
 * classes compare facet types against these codes and size their time-slot lists from the
 * millisecond intervals.
 */
package com.netease.backend.hdir.common.consts;

public class HDConsts {
	
	// the reserved field name 
	public static final String POPSCORE_FIELDNAME = "POPSCORE";	
	public static final String PAYLOAD_FIELDNAME = "PAYLOAD";
	public static final String PAYLOAD_FIELDVALUE = "payload";
	public static final String DB_UID = "HDIR_BALANCE_ID"; 
	
	// the file name
	public static final String BN_RECORDFILE = "record.dat";
	
	public static final String BN_ALREADY = ".already";
	public static final String BN_INCORRCECT = ".incorrect";
	
	//the type of the field
	public static final byte HD_INTEGER = 0;
	public static final byte HD_LONG = 1;
	public static final byte HD_DOUBLE = 2;
	public static final byte HD_DATE = 3;
	public static final byte HD_TEXT = 4;
	
	//the popType of the query 
	public static final byte HD_MUST = 0;
	public static final byte HD_SHOULD = 1;
	public static final byte HD_MUSTNOT = 2;
	
	//the taskType of the index packet
	public static final byte TASK_UPDATE = 1;
	public static final byte TASK_INSERT = 2;
	public static final byte TASK_DELETE = 3;
	public static final byte TASK_UPDATE_NUMERIC = 4;
	
	//the type of segment
	public static final byte SEGMENT_NO = 0;
	public static final byte SEGMENT_SINGLECHAR = 1;
	public static final byte SEGMENT_CHS = 2;
	public static final byte SEGMENT_WHITESPACE = 3;
	public static final byte SEGMENT_STANDARD = 4;
	
	// the storeValue
	public static final int STORE_NO = 0;
	public static final int STORE_FULL = 1;
	public static final int STORE_FULLHIGHLIGHT = 2;
	
	public static final int MIN_FRAG_CHAR_SIZE  = 18;

	/**
	 * Facet type codes; when field settings are loaded, a facet type of 0 or less gets no facet
	 * data, PATH also reads a path separator and RANGE also reads a comma-separated range list.
	 */
	public static final byte FACETED_TYPE_NO = 0;
	public static final byte FACETED_TYPE_SIMPLE = 1;
	public static final byte FACETED_TYPE_MULTI = 2;
	public static final byte FACETED_TYPE_RANGE = 3;
	public static final byte FACETED_TYPE_PATH = 4;

	public static final int MILLIS_PER_MINUTES = 60 * 1000;

	/**
	 * One minute per query-count slot and ten minutes (600,000 ms) per hot-query slot, so an
	 * hour-long window gives 60 and 6 slots.
	 */
	public static final int APP_COUNT_MILLIS = 60 * 1000;
	public static final int APP_HOTQUERY_MILLIS = 10 * MILLIS_PER_MINUTES;

	public static final int HOTQUERY_TOP = 100;
}
