/*
 * An IOException that also carries a numeric errorCode chosen by the thrower. Codes sit in ranges.
 * Common server codes are just above -10000 (-9999, -9998). File codes count up from -19999 to
 * -19989. The network code is -29999. Client codes run from 1001 to 1020, each with a matching
 * Chinese message constant. The constructor takes code and message separately and nothing checks
 * that they match.
 */
package com.netease.backend.fs;

import java.io.IOException;

/**
 * SDFS Exception
 *
 */
public class DFSException extends IOException{
	
	/**
	 * Fixing the UID keeps the serialized form compatible across builds of this class.
	 */
	private static final long serialVersionUID = -7835754198098053648L;
	/**
	 * Public and non-final, so callers read it directly and can change it after construction.
	 */
	public int errorCode;
	
	/**
	 * Each specific server code is a base plus a small offset; for example, EC_S_FILE_STAT is
	 * -20000 + 1 and EC_S_BAD_MSG is -30000 + 1.
	 */
	public static final int DFS_COMMON_ERROR_BASE = -10000;
	public static final int DFS_FILE_ERROR_BASE = -20000;
	public static final int DFS_NET_ERROR_BASE = -30000;
	public static final int EC_S_FILE_STAT = -19999;
	public static final int EC_S_FILE_CREATE = -19998;
	public static final int EC_S_FILE_REMOVE = -19997;
	public static final int EC_S_FILE_READ = -19996;
	public static final int EC_S_FILE_WRITE = -19995;
	public static final int EC_S_FILE_NOTEXISTS = -19994;
	public static final int EC_S_FILE_EXISTS = -19993;
	public static final int EC_S_DIR_CREATE = -19992;
	public static final int EC_S_BUCKET_LOCKED = -19991;
	public static final int EC_S_FILE_CONCURRENT_UPDATE = -19990;
	public static final int EC_S_META_VERSION = -19989;
	/**
	 * This is the message paired with EC_S_META_VERSION; it reads "file version has been
	 * updated!".
	 */
	public static final String MSG_S_VERSION = "文件版本已更新!";

	public static final int EC_S_BAD_MSG = -29999;

	public static final int EC_S_FAIL = -9999;
	public static final int EC_S_BAD_ARG = -9998;
	/**
	 * A positive code outside the negative server ranges; its message reads "undefined error
	 * type!".
	 */
	public static final int EC_S_NODEF = 501;
	public static final String MSG_S_NODEF = "未定义的错误类型!";
	
	/** 魔数错 */
	public static final int EC_C_WRONGMAGIC = 1001;
	/**
	 * Each client message repeats the meaning in its doc comment with an exclamation mark, for use
	 * as the exception text.
	 */
	public static final String MSG_C_WRONGMAGIC = "魔数错!";
	/** 读文件流错 */
	public final static int EC_C_READFSTREAM = 1002;
	public final static String MSG_C_READFSTREAM = "读文件流错!";
	/** 写文件流错 */
	public final static int EC_C_WRITEFSTREAM = 1003;
	public final static String MSG_C_WRITEFSTREAM = "写文件流错!";
	/** 获取SN出错 */
	public final static int EC_C_GETSN = 1004;
	public final static String MSG_C_GETSN = "获取SN出错!";
	/** 获取SOCKET出错 */
	public final static int EC_C_GETSOCKET = 1005;
	public final static String MSG_C_GETSOCKET = "获取SOCKET出错!";
	/** 桶不存在 */
	public final static int EC_C_BUCKET_IS_NOT_EXIST = 1006;
	public final static String MSG_C_BUCKET_IS_NOT_EXIST = "桶不存在!";
	/** 非法文档号 */
	public final static int EC_C_INVALID_DOC_ID = 1007;
	public final static String MSG_C_INVALID_DOC_ID = "非法文档号!";
	/** 启动文件管理器失败 */
	public final static int EC_C_LAUNCH = 1008;
	public final static String MSG_C_LAUNCH = "启动文件管理器失败!";
	/** 存储类型错 */
	public final static int EC_C_STGTYPE = 1009;
	public final static String MSG_C_STGTYPE = "存储类型错!";
	/** 用户类型错 */
	public final static int EC_C_USRTYPE = 1010;
	public final static String MSG_C_USRTYPE = "用户类型错!";
	/** 非法文件输入流 */
	public final static int EC_C_FILEINPUT = 1011;
	public final static String MSG_C_FILEINPUT = "非法文件输入流!";
	/** 分配文档ID失败 */
	public final static int EC_C_ALLOC_DOCID_FAIL = 1012;
	public final static String MSG_C_ALLOC_DOCID_FAIL = "分配文档ID失败!";
	/** 存储节点不存在 */
	public final static int EC_C_SN_NOT_EXIST = 1013;
	public final static String MSG_C_SN_NOT_EXIST = "存储节点不存在!";
	/** 重设映射表失败 */
	public final static int EC_C_RESET_DFSMAP_FAIL = 1014;
	public final static String MSG_C_RESET_DFSMAP_FAIL = "重设映射表失败!";
	/** 获取文件失败 */
	public final static int EC_C_GET_FILE = 1015;
	public final static String MSG_C_GET_FILE = "获取文件失败!";
	/** 复制文件上传或更新失败 */
	public final static int EC_C_PUT_DUPFILE = 1016;
	public final static String MSG_C_PUT_DUPFILE = "复制文件上传或更新失败!";
	/** 文件上传失败 */
	public final static int EC_C_PUTFILE_FAIL = 1017;
	public final static String MSG_C_PUTFILE_FAIL = "文件上传失败!";
	/** 文件更新失败 */
	public final static int EC_C_UPDATEFILE_FAIL = 1018;
	public final static String MSG_C_UPDATEFILE_FAIL = "文件更新失败!";
	/** 文件删除失败 */
	public final static int EC_C_DELFILE_FAIL = 1019;
	public final static String MSG_C_DELFILE_FAIL = "文件删除失败!";
	/** 文件查询失败 */
	public final static int EC_C_GETFILE_FAIL = 1020;
	public final static String MSG_C_GETFILE_FAIL = "文件查询失败!";
	
	/**
	 * The message becomes getMessage(), and there is no overload that takes a cause.
	 */
	public DFSException(int errorCode,String msg){
		super(msg);
		this.errorCode = errorCode;
	}
	
}
