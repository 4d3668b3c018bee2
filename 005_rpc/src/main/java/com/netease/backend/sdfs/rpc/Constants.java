/*
 * Defines the integer error and status codes for this package as public static final int
 * constants, all of them negative. Each group, marked by its name prefix, has its own numeric
 * band. Most bands count down by one from a base such as -9999, -19999, -39999 or -26000, so the
 * range a value falls in shows its group. There are no methods and no state; only the numbers
 * themselves matter.
 */
package com.netease.backend.sdfs.rpc;

/**
 * Holds constants only. Because these are compile-time constant ints, code compiled against them
 * holds the numbers themselves, so changing a value means recompiling its users too.
 */
public class Constants {

  // common use error code
  public final static int SDFS_ERROR_FAIL = -9999;
  public final static int SDFS_ERROR_BAD_ARG = -9998;
  public final static int SDFS_ERROR_FULL_TASK_QUEUE = -9997;

  /**
   * File and directory codes count down by one from -19999 to -19972, 28 values in all, so the
   * next code in this band would take -19971.
   */
  public final static int SDFS_ERROR_FILE_STAT = -19999;
  public final static int SDFS_ERROR_FILE_CREATE = -19998;
  public final static int SDFS_ERROR_FILE_REMOVE = -19997;
  public final static int SDFS_ERROR_FILE_READ = -19996;
  public final static int SDFS_ERROR_FILE_WRITE = -19995;
  public final static int SDFS_ERROR_FILE_NOTEXISTS = -19994;
  public final static int SDFS_ERROR_FILE_EXISTS = -19993;
  public final static int SDFS_ERROR_DIR_CREATE = -19992;
  public final static int SDFS_ERROR_BUCKET_LOCKED = -19991;
  public final static int SDFS_ERROR_FILE_CONCURRENT_UPDATE = -19990;
  public final static int SDFS_ERROR_META_VERSION = -19989;
  public final static int SDFS_ERROR_FILE_SEEK = -19988;
  public final static int SDFS_ERROR_FILE_OPEN = -19987;
  public final static int SDFS_ERROR_FILE_NOTSUPPORT = -19986;
  public final static int SDFS_ERROR_FILE_COMPRESS = -19985;
  public final static int SDFS_ERROR_UP_DIR_NOTEXISTS = -19984;
  public final static int SDFS_ERROR_LINK_ERROR = -19983;
  public final static int SDFS_ERROR_RESTORE_FILE_ERROR = -19982;
  public final static int SDFS_ERROR_RENAME_FILE_ERROR = -19981;
  public final static int SDFS_ERROR_CLEAN_BUCKET_ERROR = -19980;
  public final static int SDFS_ERROR_COMPRESS_QUEUE_FULL = -19979;
  public final static int SDFS_ERROR_OMIT_ERROR = -19978;
  public final static int SDFS_ERROR_RECOVERY_ERROR = -19977;
  public final static int SDFS_ERROR_FILE_NOEXT = -19976;
  public final static int SDFS_ERROR_CONFIGURE = -19975;
  public final static int SDFS_ERROR_EXT_FILE_EXIST = -19974;
  public final static int SDFS_ERROR_FILE_WRITE_OFFSET_ERROR = -19973;
  public final static int SDFS_ERROR_FILE_WRITE_COMPLETE_ERROR = -19972;

  /**
   * This band counts down from -39999 to -39984, but no constant here takes -39986:
   * SDFS_ERROR_CLIENT_NOTEXISTS at -39987 is followed directly by -39985.
   */
  public final static int SDFS_ERROR_SN_NOTEXISTS = -39999;
  public final static int SDFS_ERROR_BUCKET_NOSNEXIST = -39998;
  public final static int SDFS_ERROR_SN_NETFAIL = -39997;
  public final static int SDFS_ERROR_BUCKET_NOSN = -39996;
  public final static int SDFS_ERROR_TYPE_NOTCONSISTENT = -39995;
  public final static int SDFS_ERROR_BUCKET_SNCOUNT = -39994;
  public final static int SDFS_ERROR_BUCKET_EXIST = -39993;
  public final static int SDFS_ERROR_BUCKET_NOTEXIST = -39992;
  public final static int SDFS_ERROR_BUCKET_CURSNNOTEXIST = -39991;
  public final static int SDFS_ERROR_ALLOCREGION = -39990;
  public final static int SDFS_ERROR_BUCKETCOPY_USEING = -39989;
  public final static int SDFS_ERROR_BUCKET_SNEXIST = -39988;
  public final static int SDFS_ERROR_CLIENT_NOTEXISTS = -39987;
  public final static int SDFS_ERROR_WRONG_MDS_TYPE = -39985;
  public final static int SDFS_ERROR_WRONG_BUCKET_TYPE = -39984;

  /**
   * Unlike the bands above, this one grows in magnitude, from -40001 upward in size, so it sits
   * just past -40000 and cannot meet the -39999 band.
   */
  public final static int SDFS_ERROR_INVALID_ID = -40001;
  public final static int SDFS_ERROR_BAD_VERSION = -40002;
  public final static int SDFS_ERROR_DISK_FULL = -40003;
  public final static int SDFS_ERROR_BUCKET_FULL = -40004;
  public final static int SDFS_ERROR_DISKPAIR_DEAD = -40005;
  public final static int SDFS_ERROR_MD5_NOMATCH = -40006;
  public final static int SDFS_ERROR_MD5_CALCULATE = -40007;
  public final static int SDFS_ERROR_MD5_PUT = -40008;
  public final static int SDFS_ERROR_MD5_GET = -40009;
  public final static int SDFS_ERROR_MD5_REMOVE = -40010;
  public final static int SDFS_ERROR_INVALID_BUCKET_USERTYPE = -40011;
  public final static int SDFS_ERROR_DISKPAIR_NOTEXISTS = -40012;
  public final static int SDFS_ERROR_BUCKETCOPY_NOTEXISTS = -40013;
  public final static int SDFS_ERROR_DISK_NOTEXISTS = -40014;
  public final static int SDFS_ERROR_SN_DEAD = -40015;
  public final static int SDFS_ERROR_BUCKET_DEAD = -40016;
  public final static int SDFS_ERROR_DISKPAIR_EXISTS = -40017;
  public final static int SDFS_ERROE_DISK_POWEROFF = -40018;
  public final static int SDFS_ERROR_CRC_CALCULATE = -40019;

  /**
   * The MIME codes continue the same sequence at -40020 to -40023, so a new code here would take
   * -40024.
   */
  public final static int SDFS_ERROR_MIME_CALCULATE = -40020;
  public final static int SDFS_ERROR_MIME_PUT = -40021;
  public final static int SDFS_ERROR_MIME_GET = -40022;
  public final static int SDFS_ERROR_MIME_REMOVE = -40023;
  
  /**
   * COMPS, COMP and UNCOMP each own a separate thousand (-26000, -27000, -28000) and count one
   * step further negative from that base.
   */
  public final static int COMPS_GET_SYSLOAD_FAIL = -26000;
  public final static int COMPS_GET_OLD_LIST_FAIL =  -26001;
  public final static int COMPS_GET_SCAN_STATUS_FAIL = -26002;
  public final static int COMPS_GET_BATCH_STATUS_FAIL = -26003;
  public final static int COMPS_BATCH_REQ_FAIL = -26004;
  public final static int COMPS_META_DATA_FAIL = -26005;
  public final static int COMPS_BUCKET_SYNCING = -26006;

  /**
   * COMP_ and UNCOMP_ codes use matching offsets: _NOT_FOUND is base, _EXIST base-1, on through
   * _SYNCING at base-5 (-27005 and -28005). COMP_FILE_MIME_DISMATCH at -27006 has no UNCOMP
   * counterpart.
   */
  public final static int COMP_FILE_NOT_FOUND = -27000;
  public final static int COMP_FILE_EXIST = -27001;
  public final static int COMP_FILE_COMPING = -27002;
  public final static int COMP_FILE_WRITING = -27003;
  public final static int COMP_FILE_EMPTY = -27004;
  public final static int COMP_FILE_SYNCING = -27005;
  public final static int COMP_FILE_MIME_DISMATCH = -27006;

  public final static int UNCOMP_FILE_NOT_FOUND = -28000;
  public final static int UNCOMP_FILE_EXIST = -28001;
  public final static int UNCOMP_FILE_COMPING = -28002;
  public final static int UNCOMP_FILE_WRITING = -28003;
  public final static int UNCOMP_FILE_EMPTY = -28004;
  public final static int UNCOMP_FILE_SYNCING = -28005;
  
  
}
