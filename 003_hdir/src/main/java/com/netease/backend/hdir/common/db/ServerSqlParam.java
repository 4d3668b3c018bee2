/*
 * Keeps the connection parameters for one groupId. The JDBC URL is built from host and port and
 * targets database hdir_cc. It also carries three path strings, interDir, inIndexPath and
 * snIndexPath, which are stored and returned unchanged. The user and password are set at
 * declaration, and no constructor or setter changes them.
 */
package com.netease.backend.hdir.common.db;

// 按 groupId 保存的数据库连接参数(mysqlUrl+mysqlUser+mysqlPassword)
public class ServerSqlParam {
    private short groupId;
    private String mySqlUrl;
    private String mySqlUser = "hdir_user";
    private String mySqlPassword = "<DB_PASSWORD>";
    private String interDir;
    private String inIndexPath;
    private String snIndexPath;

    public ServerSqlParam(short groupId, String mysqlHost, short mysqlPort,
                          String inIndexPath, String snIndexPath, String interDir) {
        this.groupId = groupId;
        this.mySqlUrl = "jdbc:mysql://" + mysqlHost + ":" + mysqlPort
                        + "/hdir_cc";
        this.interDir = interDir;
        this.inIndexPath = inIndexPath;
        this.snIndexPath = snIndexPath;
    }

    /**
     * Delegates to the full constructor with the three paths set to null, so their getters return
     * null for objects built this way.
     */
    public ServerSqlParam(short groupId, String mysqlHost, short mysqlPort) {
        this(groupId, mysqlHost, mysqlPort, null, null, null);
    }

    public String getMySqlUrl() {
        return mySqlUrl;
    }

    public String getMySqlUser() {
        return mySqlUser;
    }

    public String getMySqlPassword() {
        return mySqlPassword;
    }

    public short getGroupId() {
        return groupId;
    }

    public String getInterDir() {
        return interDir;
    }

    public String getInIndexPath() {
        return inIndexPath;
    }

    public String getSnIndexPath() {
        return snIndexPath;
    }
}
