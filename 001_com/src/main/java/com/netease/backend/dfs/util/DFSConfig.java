/*
 * Holds the client's settings. handleAddClientAck in DFSSharedManager overwrites many of them from
 * the master's ack, and the volatile fields let other threads see those updates. version starts at
 * -1 because that method applies only a strictly newer version, so a first ack with version 0 or
 * higher is accepted.
 */
package com.netease.backend.dfs.util;

public class DFSConfig
{
    /** client ID */
    public volatile int    clientID          = DFSConstant.INVALID_CLIENTID;

    /** CM信息 */
    public volatile int    heartbeatInterval = 2000;

    /** 当前配置文件版本号 */
    public volatile long   version           = -1L;

    /** 配置文件中设置的Master类型 */
    public volatile int    masterType        = DFSConstant.DFS_MASTER_TYPE;
    public volatile String masterIP          = "127.0.0.1";
    public volatile int    masterPort        = 5555;

    public volatile String hostIP            = "127.0.0.1";

    /** 最大上传尺寸。在CM中读取。 */
    public volatile int    clientMaxUploadSize = 1048576;

    /** 输入流的buffer大小。在CM中读取。 */
    public volatile int    inputBufferSize     = 1048576;

    public String          ddbConnStr        = "";

    public int socketTimeOut = 15000;
    public int clientMaxConn = 20;

    /**
     * Filled by splitting the ack's delete server URL on commas, so "a,b" becomes {"a","b"}. It
     * stays null until such an ack is handled.
     */
    public String[] deleteServerList;

    /** 空闲链路断开时间 */
    public int    snIdleTime        = 120;

    public static final String DB_KEY_FILE = "/secret.key";

    public final String comp = "comp";
    public final String trash = "trash";
    /** 匹配以omit、trash或ing结尾的名字 */
    public final String filterExtName = "(.*)(omit|trash|ing)$";

    public int segmentCount = 6;
}
