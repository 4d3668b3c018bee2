/*
 * Base for per-signature statement statistics: a new instance counts as one execution, and merge
 * adds another instance's counters into it. Equality follows both the signature and the concrete
 * class, so driver and node stats with equal signatures stay distinct in hash collections.
 */
package com.netease.backend.db.common.stat;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** 一类语句（同一签名）的执行次数与累计耗时（毫秒） */
public abstract class StmtStat implements Serializable {
    private static final long serialVersionUID = 1L;

    protected final StatSig signature;
    protected final List<String> tableList;
    /**
     * Starts at 1 so that a fresh instance counts as one execution; merging two fresh instances
     * gives 2.
     */
    protected long count = 1;
    protected long time;
    protected long deadLockCount;
    protected long lockWaitTimeoutCount;

    protected StmtStat(StatSig signature) {
        this.signature = signature;
        // Copies the signature's tables, so later edits through setTableList leave the signature
        // untouched. A missing signature or table list gives an empty list.
        this.tableList = signature == null || signature.getTables() == null ? new ArrayList<String>()
                : new ArrayList<String>(signature.getTables());
    }

    public StatSig getSignature() {
        return signature;
    }

    public long getCount() {
        return count;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public List<String> getTableList() {
        return tableList;
    }

    public void setDeadLockCount(int n) {
        this.deadLockCount = n;
    }

    public void setLockWaitTimeoutCount(int n) {
        this.lockWaitTimeoutCount = n;
    }

    /** 并入同一签名的另一份统计 */
    public void merge(StmtStat s) {
        count += s.count;
        time += s.time;
        deadLockCount += s.deadLockCount;
        lockWaitTimeoutCount += s.lockWaitTimeoutCount;
    }

    @Override
    public boolean equals(Object o) {
        return o != null && o.getClass() == getClass() && signature.equals(((StmtStat) o).signature);
    }

    @Override
    public int hashCode() {
        return signature.hashCode();
    }
}
