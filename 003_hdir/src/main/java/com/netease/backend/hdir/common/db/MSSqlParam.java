package com.netease.backend.hdir.common.db;

// 按 msId 保存的数据库连接参数(mysqlUrl+mysqlUser+mysqlPassword)
public class MSSqlParam {
    private short msId;
    private String mySqlUrl;
    private final String mySqlUser = "hdir_user";
    private final String mySqlPassword = "<DB_PASSWORD>";

    public MSSqlParam(short msId, String mySqlHost, short mySqlPort) {
        this.msId = msId;
        this.mySqlUrl = "jdbc:mysql://" + mySqlHost + ":" + mySqlPort
                + "/hdir_cc";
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

    public short getMsId() {
        return msId;
    }
}
