/*
 * IOException that carries an integer errorCode and an optional cause. The constants group codes
 * by category: server-side codes are a negative base (common -10000, file -20000, network -30000,
 * MDS -40000) plus a small offset, and Java client codes are positive numbers, most paired with an
 * MSG_ text. getCause reports null unless the three-argument constructor supplied a cause.
 */
package com.netease.backend.dfs;

import java.io.IOException;

/**
 * 
 * 功能：文件服务器类异常处理
 */
public class DFSException extends IOException
{
	private static final long serialVersionUID = -7835754198098053648L;

	/**
	 * Starts out as this, which marks "no cause given"; getCause turns that marker back into null
	 * instead of exposing the exception as its own cause.
	 */
	private Throwable cause=this;

    /**
     * Public and mutable, set once by the constructors; it holds either a negative
     * base-plus-offset code or a positive client code.
     */
    public int errorCode;

    /**
     * -10000 公共错误起始位置定义
     */
    public static final int DFS_COMMON_ERROR_BASE = -10000;

    /**
     * -20000 文件错误起始位置定义
     */
    public static final int DFS_FILE_ERROR_BASE = -20000;

    /**
     * -30000 网络错误起始位置定义
     */
    public static final int DFS_NET_ERROR_BASE = -30000;

    /**
     * -40000 MDS错误起始位置定义
     */
    public static final int DFS_MDS_ERROR_BASE = -40000;

    /**
     * -19999 获取文件状态错误
     */
    public static final int EC_S_FILE_STAT = DFS_FILE_ERROR_BASE + 1;

    /**
     * -19998 创建文件错误
     */
    public static final int EC_S_FILE_CREATE = DFS_FILE_ERROR_BASE + 2;

    /**
     * -19997 删除文件错误
     */
    public static final int EC_S_FILE_REMOVE = DFS_FILE_ERROR_BASE + 3;

    /**
     * -19996 读文件错误
     */
    public static final int EC_S_FILE_READ = DFS_FILE_ERROR_BASE + 4;

    /**
     * -19995 写文件错误
     */
    public static final int EC_S_FILE_WRITE = DFS_FILE_ERROR_BASE + 5;

    /**
     * Offsets continue from the documented ones: -20000 + 6 = -19994 here, down to
     * EC_S_FILE_CONCURRENT_UPDATE at -20000 + 10 = -19990.
     */
    public static final int EC_S_FILE_NOTEXISTS = DFS_FILE_ERROR_BASE + 6;

    public static final int EC_S_FILE_EXISTS = DFS_FILE_ERROR_BASE + 7;

    public static final int EC_S_DIR_CREATE = DFS_FILE_ERROR_BASE + 8;

    public static final int EC_S_BUCKET_LOCKED = DFS_FILE_ERROR_BASE + 9;

    public static final int EC_S_FILE_CONCURRENT_UPDATE = DFS_FILE_ERROR_BASE + 10;

    /**
     * -19989 文件版本已经更新
     */
    public static final int EC_S_META_VERSION = DFS_FILE_ERROR_BASE + 11;

    /**
     * Text that goes with EC_S_META_VERSION (-19989).
     */
    public static final String MSG_S_VERSION = "文件版本已更新!";

    /**
     * Offsets jump from 11 to 14 here, giving -19986; offsets 12 and 13 are not used in this
     * class, and the file codes run on to EC_S_RECOVERY_ERROR at -20000 + 23 = -19977.
     */
    public static final int EC_S_FILE_NOTSUPPORT = DFS_FILE_ERROR_BASE + 14;

    public static final int EC_S_FILE_COMPRESS = DFS_FILE_ERROR_BASE + 15;

    public static final int EC_S_UP_DIR_NOTEXISTS = DFS_FILE_ERROR_BASE + 16;

    public static final int EC_S_UP_LINK_ERROR = DFS_FILE_ERROR_BASE + 17;

    public static final int EC_S_RESTORE_FILE_ERROR = DFS_FILE_ERROR_BASE + 18;

    public static final int EC_S_RENAME_FILE_ERROR = DFS_FILE_ERROR_BASE + 19;

    public static final int EC_S_CLEAN_BUCKET_ERROR = DFS_FILE_ERROR_BASE + 20;

    public static final int EC_S_COMPRESS_QUEUE_FULL = DFS_FILE_ERROR_BASE + 21;
    
    public static final int EC_S_OMIT_ERROR = DFS_FILE_ERROR_BASE + 22;
    
    public static final int EC_S_RECOVERY_ERROR = DFS_FILE_ERROR_BASE + 23;

    /**
     * -29999
     */
    public static final int EC_S_BAD_MSG = DFS_NET_ERROR_BASE + 1;

    /**
     * -9999
     */
    public static final int EC_S_FAIL = DFS_COMMON_ERROR_BASE + 1;

    /**
     * -9998
     */
    public static final int EC_S_BAD_ARG = DFS_COMMON_ERROR_BASE + 2;

    /**
     * 本Client不存在于MASTER中;
     */
    public static final int EC_S_CLIENT_NOT_EXIST = DFS_MDS_ERROR_BASE + 13;

    /**
     * Message for EC_S_CLIENT_NOT_EXIST, whose value is -40000 + 13 = -39987.
     */
    public static final String MSG_S_CLIENT_NOT_EXIST = "本Client不存在于MASTER中!";

    /**
     * Mds类型不匹配
     */
    public static final int EC_S_WRONG_MDS_TYPE = DFS_MDS_ERROR_BASE + 15;

    /**
     * Message for EC_S_WRONG_MDS_TYPE, whose value is -40000 + 15 = -39985.
     */
    public static final String MSG_S_WRONG_MDS_TYPE = "MASTER类型不匹配!";

    /* JAVA客户端错误 EC_ */

    public static final int EC_S_NODEF = 501;

    /**
     * Goes with EC_S_NODEF, 501, a positive code outside every negative range; DDBManager uses it
     * when it wraps SQL failures.
     */
    public static final String MSG_S_NODEF = "未定义的错误类型!";

    /**
     * Client codes 502 and 503 cover a failed master connection and an illegal file state.
     */
    public static final int EC_S_MASTER_INVALID = 502;

    public static final String MSG_S_MASTER_INVALID = "MASTER连接异常";

    public static final int EC_S_ILLEGAl_FILE_STAT = 503;

    public static final String MSG_S_ILLEGAl_FILE_STAT = "错误的文件状态";

    /**
     * Client codes start at 1001 and rise by one per error up to 1025, then jump to 1030 through
     * 1034; each EC_C_ value is followed by its MSG_C_ text.
     */
    public static final int EC_C_WRONGMAGIC = 1001;

    public static final String MSG_C_WRONGMAGIC = "魔数错!";

    public static final int EC_C_READFSTREAM = 1002;

    public static final String MSG_C_READFSTREAM = "读文件流错!";

    public static final int EC_C_WRITEFSTREAM = 1003;

    public static final String MSG_C_WRITEFSTREAM = "写文件流错!";

    public static final int EC_C_GETSN = 1004;

    public static final String MSG_C_GETSN = "获取SN出错!";

    public static final int EC_C_GETSOCKET = 1005;

    public static final String MSG_C_GETSOCKET = "获取SOCKET出错!";

    public static final int EC_C_BUCKET_IS_NOT_EXIST = 1006;

    public static final String MSG_C_BUCKET_IS_NOT_EXIST = "桶不存在!";

    public static final int EC_C_INVALID_DOC_ID = 1007;

    public static final String MSG_C_INVALID_DOC_ID = "非法文档号!";

    public static final int EC_C_LAUNCH = 1008;

    public static final String MSG_C_LAUNCH = "启动文件管理器失败!";

    public static final int EC_C_STGTYPE = 1009;

    public static final String MSG_C_STGTYPE = "存储类型错!";

    public static final int EC_C_USRTYPE = 1010;

    public static final String MSG_C_USRTYPE = "用户类型错!";

    public static final int EC_C_FILEINPUT = 1011;

    public static final String MSG_C_FILEINPUT = "非法文件输入流!";

    public static final int EC_C_ALLOC_DOCID_FAIL = 1012;

    public static final String MSG_C_ALLOC_DOCID_FAIL = "分配文档ID失败!";

    public static final int EC_C_SN_NOT_EXIST = 1013;

    public static final String MSG_C_SN_NOT_EXIST = "存储节点不存在!";

    public static final int EC_C_RESET_DFSMAP_FAIL = 1014;

    public static final String MSG_C_RESET_DFSMAP_FAIL = "重设映射表失败!";

    public static final int EC_C_GET_FILE = 1015;

    public static final String MSG_C_GET_FILE = "获取文件失败!";

    public static final int EC_C_PUT_DUPFILE = 1016;

    public static final String MSG_C_PUT_DUPFILE = "复制文件上传更新追加失败!";

    public static final int EC_C_PUTFILE_FAIL = 1017;

    public static final String MSG_C_PUTFILE_FAIL = "文件上传失败!";

    public static final int EC_C_UPDATEFILE_FAIL = 1018;

    public static final String MSG_C_UPDATEFILE_FAIL = "文件更新失败!";

    public static final int EC_C_DELFILE_FAIL = 1019;

    public static final String MSG_C_DELFILE_FAIL = "文件删除失败!";

    public static final int EC_C_QUERY_FILE = 1020;

    public static final String MSG_C_QUERY_FILE = "文件查询失败!";

    public static final int EC_C_FILENAME = 1021;

    public static final String MSG_C_FILENAME = "非法文件名!";

    public static final int EC_C_PUT_SEGFILE = 1022;

    public static final String MSG_C_PUT_SEGFILE = "分段文件上传失败!";

    public static final int EC_C_DEL_SEGFILE = 1023;

    public static final String MSG_C_DEL_SEGFILE = "分段文件上传失败!";

    public static final int EC_C_STORE_FILE = 1024;

    public static final String MSG_C_STORE_FILE = "冗余文件日志记录失败!";

    public static final int EC_C_RECOVERY_FILE = 1025;

    public static final String MSG_C_ECOVERY_FILE = "冗余文件恢复失败!";
    
    public static final int EC_C_NOT_FOUND_SN = 1030;

    public static final String MSG_C_NOT_FOUND_SN = "找不到对应该NFS的SN节点";

    public static final int EC_C_DBLAUNCH = 1031;

    public static final String MSG_C_DBLAUNCH = "启动DDB失败";

    public static final int EC_C_CREATELOGDIR = 1032;

    public static final String MSG_C_CREATELOGDIR = "DDB的log目录创建失败";
    
    public static final int EC_C_OMIT = 1033;

    public static final String MSG_C_OMIT = "隐藏文件失败";
    
    public static final int EC_C_RECOVERY = 1034;

    public static final String MSG_C_RECOVERY = "修复文件失败";


    /**
     * <b>构造函数</b>
     * 
     * @param errorCode
     *            错误代码
     */
    public DFSException(int errorCode, String msg)
    {
        // The message goes to the superclass and becomes getMessage; cause keeps its marker value.
        super(msg);
        this.errorCode = errorCode;
    }

    public DFSException(int errorCode, String msg,Throwable cause)
    {
        // Delegates to the two-argument constructor and then replaces the marker; passing a null
        // cause also makes getCause return null, since null is not this.
        this(errorCode, msg);
        this.cause=cause;
    }
    
    @Override
    public Throwable getCause() {
        // Maps the marker back to null, so callers see a cause only when one was given.
        return cause==this?null:cause;
    }

}
