/*
 * Snapshot of one XA branch: the Xid's three parts taken apart at construction, plus the node URL,
 * operation, status and timestamps. Status and lastTime are the only fields that change later.
 */
package com.netease.backend.db.common.schema;

import java.io.Serializable;

import javax.transaction.xa.Xid;

/** 一个 XA 分支的状态，回送主控：全局事务 ID、所在节点 URL、开始时间、操作类型、状态与最后时间 */
public class XABInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private final int formatId;
    private final byte[] globalTransactionId;
    private final byte[] branchQualifier;
    private final String url;
    private final long startTime;
    private final byte opt;
    private byte status;
    private long lastTime;

    public XABInfo(Xid xid, String url, long startTime, byte opt, byte status) {
        this.formatId = xid.getFormatId();
        this.globalTransactionId = xid.getGlobalTransactionId();
        this.branchQualifier = xid.getBranchQualifier();
        this.url = url;
        this.startTime = startTime;
        this.opt = opt;
        this.status = status;
        // The last-activity time starts at the start time until setLastTime is called.
        this.lastTime = startTime;
    }

    public void setStatus(byte status) {
        this.status = status;
    }

    public void setLastTime(long lastTime) {
        this.lastTime = lastTime;
    }

    @Override
    public String toString() {
        // Transaction-ID bytes are turned into text with the platform default charset, so non-text
        // IDs may print unreadably.
        return "XAB[format=" + formatId + ", gtrid=" + new String(globalTransactionId) + ", bqual="
                + new String(branchQualifier) + ", url=" + url + ", start=" + startTime + ", opt=" + opt
                + ", status=" + status + ", last=" + lastTime + "]";
    }
}
