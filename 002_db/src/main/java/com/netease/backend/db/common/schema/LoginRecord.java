/*
 * Counts the logins of one user from one client through one query server. The constructor records
 * the first login, so a new record starts with count 1. getSig builds the key "user@clientIp@qsIp"
 * for that triple.
 */
package com.netease.backend.db.common.schema;

import java.util.Date;

/** 用户从某客户端（经某查询服务器）登录的次数及最后时间 */
public class LoginRecord {
    private final String user;
    private final String clientIp;
    private final String qsIp;
    private int count;
    private Date lastTime;

    public LoginRecord(String user, String clientIp, String qsIp) {
        this.user = user;
        this.clientIp = clientIp;
        this.qsIp = qsIp;
        setLogin();
    }

    public static String getSig(String user, String clientIp, String qsIp) {
        return user + "@" + clientIp + "@" + qsIp;
    }

    public synchronized void setLogin() {
        // count and lastTime change together under the lock, while the getters read without it.
        count++;
        lastTime = new Date();
    }

    public String getUser() {
        return user;
    }

    public String getClientIp() {
        return clientIp;
    }

    public String getQsIp() {
        return qsIp;
    }

    public int getCount() {
        return count;
    }

    public Date getLastTime() {
        return lastTime;
    }
}
