/*
 * Accumulates node-side statistics for one statement signature, adding a plan, the node SQL,
 * column usage and sampled handler counters to the base counts. setHandlerStat loads a single
 * sample, and merge sums the samples of other instances with the same signature together with the
 * number of samples taken.
 */
package com.netease.backend.db.common.stat;

/**
 * 节点（MySQL）上语句的统计：次数、耗时、死锁与锁等待超时次数、采样到的 Handler_read_* 计数、
 * 执行计划与列的使用情况。
 */
public class MySQLStmtStat extends StmtStat {
    private static final long serialVersionUID = 1L;

    private final Explain explain;
    private final String sql;
    private ColumnUsage columnUsage;
    private long first;
    private long key;
    private long next;
    private long prev;
    private long rnd;
    private long rndNext;
    private long handler_sample_count;

    public MySQLStmtStat(StatSig signature, Explain explain, String sql) {
        super(signature);
        this.explain = explain;
        this.sql = sql;
    }

    public void setColumnUsage(ColumnUsage columnUsage) {
        this.columnUsage = columnUsage;
    }

    public void setHandlerStat(MySQLHandlerStat h) {
        // Overwrites rather than adds; handler counters accumulate across samples only in merge.
        first = h.first;
        key = h.key;
        next = h.next;
        prev = h.prev;
        rnd = h.rnd;
        rndNext = h.rnd_next;
    }

    public long getHandler_sample_count() {
        return handler_sample_count;
    }

    public void setHandler_sample_count(int n) {
        this.handler_sample_count = n;
    }

    public long getFirst() {
        return first;
    }

    public long getKey() {
        return key;
    }

    public long getNext() {
        return next;
    }

    public long getPrev() {
        return prev;
    }

    public long getRnd() {
        return rnd;
    }

    public long getRndNext() {
        return rndNext;
    }

    public void merge(MySQLStmtStat s) {
        super.merge(s);
        first += s.first;
        key += s.key;
        next += s.next;
        prev += s.prev;
        rnd += s.rnd;
        rndNext += s.rndNext;
        handler_sample_count += s.handler_sample_count;
        // The first non-null column usage wins. Because explain and sql are final, the merged
        // result keeps this instance's plan and text.
        if (columnUsage == null)
            columnUsage = s.columnUsage;
    }

    @Override
    public void merge(StmtStat s) {
        // Dispatches to the typed overload when possible, so handler counters are summed even
        // through a StmtStat reference.
        if (s instanceof MySQLStmtStat)
            merge((MySQLStmtStat) s);
        else
            super.merge(s);
    }
}
