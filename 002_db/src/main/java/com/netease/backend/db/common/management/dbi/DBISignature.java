/*
 * Identifies a DBI by the signature of the AServer it runs in, and supplies the default log
 * directory that DBIConfig starts from.
 */
package com.netease.backend.db.common.management.dbi;

import com.netease.backend.db.common.management.as.ASSignature;

import java.io.File;
import java.io.Serializable;

/** DBI 的签名，连同其所在 AServer 的签名一起在申请 ID 时交给主控 */
public class DBISignature implements Serializable {
    private static final long serialVersionUID = 1L;

    private ASSignature serverSignature;

    /** 未指定 logdir 时 AServer 配置与事务日志的目录：当前目录下的 ddb */
    public static String getDefaultLogDir() {
        // Built from the user.dir property at each call; with / as separator, a working directory
        // of /srv/app gives /srv/app/ddb.
        return System.getProperty("user.dir") + File.separator + "ddb";
    }

    public ASSignature getServerSignature() {
        return serverSignature;
    }

    public void setServerSignature(ASSignature serverSignature) {
        this.serverSignature = serverSignature;
    }

    @Override
    public String toString() {
        // An unset server signature prints as DBI@null.
        return "DBI@" + serverSignature;
    }
}
