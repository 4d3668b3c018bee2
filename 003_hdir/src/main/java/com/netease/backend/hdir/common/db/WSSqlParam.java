/*
 * Keeps the connection parameters for one database at the given host and port. The URL always
 * targets hdir_cc. The user and password keep their declared defaults unless the four-argument
 * constructor supplies both.
 */
package com.netease.backend.hdir.common.db;

// 连接数据库所用的参数(mysqlUrl,mysqlUser,mysqlPassword)
public class WSSqlParam {
    private String mySqlUrl;
    private String mySqlUser = "hdir_user";
    private String mySqlPassword = "<DB_PASSWORD>";

    public WSSqlParam(String mysqlHost, short mysqlPort) {
        this.mySqlUrl = "jdbc:mysql://" + mysqlHost + ":" + mysqlPort
                        + "/hdir_cc";
    }

    /**
     * Builds the same URL as the two-argument constructor and replaces both default credentials
     * with the given ones, null included.
     */
    public WSSqlParam(String mysqlHost, short mysqlPort, String mysqlUser,
                      String mysqlPassword) {
        this.mySqlUrl = "jdbc:mysql://" + mysqlHost + ":" + mysqlPort
                        + "/hdir_cc";
        this.mySqlUser = mysqlUser;
        this.mySqlPassword = mysqlPassword;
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
}
