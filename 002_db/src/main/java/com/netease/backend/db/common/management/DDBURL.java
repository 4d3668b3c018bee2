/*
 * Describes where a DDB master lives and how to log in to it, as a mutable, serializable value.
 * getAddress joins host, port and name into host:port/name, and toString returns the same string.
 * getAddressHostOnly swaps the host for its resolved IP and drops the name. clone copies the
 * params table, so a copy's driver parameters can change without touching the original.
 */
package com.netease.backend.db.common.management;

import java.io.Serializable;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Properties;

/**
 * DDB 主控的连接地址 host:port/name，连同用户、口令、密钥路径、日志名和驱动参数。
 * name 为空时表示尚未从主控得知 DDB 名。
 */
public class DDBURL implements Serializable, Cloneable {
    private static final long serialVersionUID = 1L;

    private String host;
    private int port;
    private String name;
    private String userName;
    private String password;
    private String keyPath;
    private String logName;
    /**
     * Non-null after construction and after every setParams call, so callers may read and add to
     * it without a null check.
     */
    private Properties params = new Properties();

    public DDBURL(String host, int port, String name) {
        this.host = host;
        this.port = port;
        this.name = name;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public int getPort() {
        return port;
    }

    /**
     * Takes a boxed Integer that is unboxed into the int field, so passing null throws
     * NullPointerException.
     */
    public void setPort(Integer port) {
        this.port = port;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getKeyPath() {
        return keyPath;
    }

    public void setKeyPath(String keyPath) {
        this.keyPath = keyPath;
    }

    public void setLogName(String logName) {
        this.logName = logName;
    }

    public Properties getParams() {
        return params;
    }

    public void setParams(Properties params) {
        this.params = params == null ? new Properties() : params;
    }

    /** host:port/name */
    public String getAddress() {
        // A null name prints as empty: host db1, port 8888 and no name give db1:8888/.
        return host + ":" + port + "/" + (name == null ? "" : name);
    }

    /** 主机解析成 IP 后的 ip:port；解析不了时用原主机名 */
    public String getAddressHostOnly() {
        String ip = host;
        try {
            // This may do a name lookup; on UnknownHostException the unresolved host name is kept,
            // so the result is either ip:port or host:port.
            ip = InetAddress.getByName(host).getHostAddress();
        } catch (UnknownHostException e) {
            // keep the host name
        }
        return ip + ":" + port;
    }

    @Override
    public DDBURL clone() {
        try {
            DDBURL c = (DDBURL) super.clone();
            // super.clone is shallow, so params is cloned here to keep the two objects' tables
            // apart; the String fields are immutable and can be shared.
            c.params = (Properties) params.clone();
            return c;
        } catch (CloneNotSupportedException e) {
            throw new InternalError(e.toString());
        }
    }

    @Override
    public String toString() {
        return getAddress();
    }
}
