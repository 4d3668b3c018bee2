/*
 * Identifies an AServer by its service host, type and DDB version as a serializable value; type
 * starts at 0, version at an empty string and serviceHost at null.
 */
package com.netease.backend.db.common.management.as;

import java.io.Serializable;

/** AServer 的签名：服务地址、类型（0 普通客户端，1 查询服务器）与 DDB 版本 */
public class ASSignature implements Serializable {
    private static final long serialVersionUID = 1L;

    private String serviceHost;
    private int type = 0;
    private String version = "";

    public String getServiceHost() {
        return serviceHost;
    }

    public void setServiceHost(String serviceHost) {
        this.serviceHost = serviceHost;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    @Override
    public String toString() {
        // Joins the fields with slashes; with only host a1 set this gives a1/0/, and an unset host
        // prints as null.
        return serviceHost + "/" + type + "/" + version;
    }
}
