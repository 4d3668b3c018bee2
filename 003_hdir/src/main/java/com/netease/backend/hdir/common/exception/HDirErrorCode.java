/*
 * Integer error codes carried by HDirException, grouped in bands of hundreds. 100s are bad
 * arguments, fields and queries; 200s are file and search work; 300s are network links; 400s are
 * server configuration and database work; 700s are the Lucene index writer and searcher; the 500,
 * 600, 800 and 900 bands each hold one or two codes. The constants are plain ints, so codes are
 * compared with == and never checked against an enum.
 */
package com.netease.backend.hdir.common.exception;

public class HDirErrorCode {

	/**
	 * Zero is used by HDIndexer.unInit for both a missing writer and a failed close, so it does
	 * not single out either cause.
	 */
	public static final int HD_INVALID_CODE = 0;
	/**
	 * The only negative code, for failures that fit no band.
	 */
	public static final int HD_OTHER_ERROR = -1;
	
	/**
	 * Raised by ReIndexerMng.addApp when the app or path is null or the sub-index count is zero.
	 */
	public static final int HD_ARGUMENT_INVALID = 100;
	public static final int HD_APPNAME_INVALID = 101;
	public static final int HD_FIELD_INVALID = 102;
	public static final int HD_KEYFIELD_INVALID = 103;
	public static final int HD_QUERY_INVALID = 104;
	public static final int HD_QUERY_TYPE_ERROR = 105;
	public static final int HD_FIELD_VALUE_INVALID = 106;
	public static final int HD_QUERYSYNTAX_ERROR = 107;
	public static final int HD_FIELD_TYPE_ERROR = 110;
	public static final int HD_FIELD_TYPE_NO_NUMERIC_ERROR = 111;
	public static final int HD_FIELD_NO_STORE_ERROR = 112;
	public static final int HD_FIELD_NO_INDEX_ERROR = 113;
	
	public static final int HD_FILE_SYSTEM_ERROR = 201;
	public static final int HD_WRITE_FILE_ERROR = 202;
	public static final int HD_FILE_HEADER_ERROR = 203;
	public static final int HD_READ_FILE_ERROR = 204;
	public static final int HD_FILE_SIZE_ERROR = 204;
	public static final int HD_FILE_SERIALIZE_ERROR = 205;
	public static final int HD_TASK_TYPE_ERROR = 206;
	public static final int HD_COPY_FIEL_ERROR = 207;
	public static final int HD_SEARCH_ERROR = 210;
    
    //connect cc is failed
    public static final int HD_CONNECT_CC_FAILED = 300;
    public static final int HD_NET_TRANSPORT_ERROR = 301;
    public static final int HD_CAN_NOT_GET_CONNECTION = 302;
    public static final int HD_MS_NOT_EXIST = 303;
	
	public static final int HD_CONNECT_ERROR = 401;
	public static final int HD_SERVER_CONFIG_ERROR = 402;
	public static final int HD_GROUP_DOWN_ERROR = 403;
	public static final int HD_QUERY_GROUP_INFO_ERROR = 404;
	public static final int HD_CONFIG_INFO_ERROR = 405;
	public static final int HD_APP_INFO_ERROR = 406;
	public static final int HD_APP_FIELD_INFO_ERROR = 407;
	public static final int HD_MAPPING_INFO_ERROR = 408;
	public static final int HD_UPDATE_CONFIG_ERROR = 409;
	public static final int HD_UPDATE_CONNECTION_NULL = 410;
	public static final int HD_TABELNAME_NOT_EXIST = 411;
	public static final int HD_QUERY_INDEX_ERROR = 412;
	public static final int HD_DB_COMMIT_ERROR = 413;
	public static final int HD_BACKUP_ERROR = 414;
	public static final int HD_DB_EXECUTE_ERROR = 415;
	
	public static final int HD_MEM_ENCODE_ERROR = 501;

	public static final int HD_PARAM_NOT_EXIST = 601;
    
    
    /**
     * Lucene writer band. 701 wraps any exception from HDIndexer.init, 702 means a writer method
     * ran before init or after unInit, and 703 wraps any failure inside a writer call.
     */
    public static final int LU_CREATE_INDEXWRITER_FAILD = 701;
    public static final int LU_INDEXWRITER_NULL = 702;
    public static final int LU_INDEXWRITER_INDEX = 703;
    /**
     * Thrown by IndexerMng.addApp for a null app, a null path array or an empty path array.
     */
    public static final int LU_INDEX_PATH_INVALID = 704;
    /**
     * 705 comes from IndexerMng when an app has no registered writer. 706 comes from
     * IndexerMng.numDocs, and from ReIndexerMng when the app or sub-index number is unknown.
     */
    public static final int LU_APPNAME_NOT_EXIST = 705;
    public static final int LU_APP_INDEXER_NOT_EXIST = 706;
    public static final int LU_HIGHLIGHT_ERROR = 707;
    
    public static final int LU_SEARCHER_INIT_EXCEPTION = 708;
    public static final int LU_SEARCHER_NULL = 709;
    
    //the score of popular is not exist
    public static final int COM_POPSCORE_NOT_EXIST = 801;
    public static final int COM_POPSCORE_INVALID = 802;

    public static final int LOG_TIMEOFFSET_LARGE = 901;
}
