/*
 * Accumulates driver-side statistics for one statement signature: node execution counts and times,
 * node counts, rows, and optional most-common-value counts. Executing threads record through the
 * synchronized add methods, calcNetTime then takes waiting time out of the total, and merge folds
 * in another instance with the same signature. Value counting starts only after initMCVs;
 * addValues feeds in the constants of further executions, and calcMcvResult turns the counts into
 * ranked strings.
 */
package com.netease.backend.db.common.stat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 驱动层语句统计：耗时、访问的节点数、在节点上的执行次数与耗时、影响/返回的行数，
 * 以及（开启时）常量值的最常见值（MCV）。
 */
public class DDBStmtStat extends StmtStat {
    private static final long serialVersionUID = 1L;

    private long mysqlCount;
    private long mysqlTime;
    private long dbnCount;
    private long rows;
    private long singleDbnCount;
    private long validDbnCount;
    private long nonIntrinsicTime;
    private int mcvItems;
    private double mcvFreq;
    /**
     * Stays null until initMCVs runs, and while null both addValues and calcMcvResult do nothing.
     * Keys are the string form of each value row.
     */
    private HashMap<String, Long> valueCounts;
    private List<String> mcvResult;

    public DDBStmtStat(StatSig signature) {
        super(signature);
    }

    /** 语句的 SQL：原始 SQL，没有时为归一化的签名 */
    public String getSql() {
        return signature.getSql() != null ? signature.getSql() : signature.getSqlSig();
    }

    public void setTableList(List<String> tables) {
        tableList.clear();
        tableList.addAll(tables);
    }

    /** 记一次在节点上的执行 */
    public synchronized void addMysqlTime(long time) {
        mysqlCount++;
        mysqlTime += time;
    }

    public long getMysqlCount() {
        return mysqlCount;
    }

    public long getMysqlTime() {
        return mysqlTime;
    }

    /** 等待连接等不属于语句本身的耗时 */
    public synchronized void addNonIntrinsicTime(long time) {
        nonIntrinsicTime += time;
    }

    /** 从耗时中扣除非语句本身的部分 */
    public void calcNetTime() {
        // The result is clamped at zero and the pending amount cleared, so a second call does not
        // subtract again. For example, time 50 with 20 pending gives 30, and time 10 with 15
        // pending gives 0.
        time = Math.max(0, time - nonIntrinsicTime);
        nonIntrinsicTime = 0;
    }

    public long getDbnCount() {
        return dbnCount;
    }

    public void setDbnCount(int dbnCount) {
        this.dbnCount = dbnCount;
    }

    public long getRows() {
        return rows;
    }

    public void setRows(int rows) {
        this.rows = rows;
    }

    public synchronized void addRows(int n) {
        rows += n;
    }

    /** 访问了多个节点、实际只有一个节点有结果 */
    public synchronized void addSingleDbnCount() {
        singleDbnCount++;
    }

    public synchronized void addValidDbnCount(int n) {
        validDbnCount += n;
    }

    public void merge(DDBStmtStat s) {
        // Non-intrinsic time and value counts are not carried over; only the counters below are
        // added.
        super.merge(s);
        mysqlCount += s.mysqlCount;
        mysqlTime += s.mysqlTime;
        dbnCount += s.dbnCount;
        rows += s.rows;
        singleDbnCount += s.singleDbnCount;
        validDbnCount += s.validDbnCount;
    }

    @Override
    public void merge(StmtStat s) {
        // Picks the typed overload when the runtime type allows it, so callers holding a StmtStat
        // still merge the driver counters.
        if (s instanceof DDBStmtStat)
            merge((DDBStmtStat) s);
        else
            super.merge(s);
    }

    /** 开始统计最常见值：最多保留 items 个、频率不低于 freq 的值 */
    public void initMCVs(int items, double freq) {
        this.mcvItems = items;
        this.mcvFreq = freq;
        this.valueCounts = new HashMap<String, Long>();
        // The statement's own constants are counted first, so the values of the execution that
        // created it are included.
        addValues(this);
    }

    public void addValues(DDBStmtStat s) {
        if (valueCounts == null || s.signature.getValues() == null)
            return;
        for (List<Object> v : s.signature.getValues()) {
            String key = String.valueOf(v);
            Long c = valueCounts.get(key);
            valueCounts.put(key, c == null ? 1L : c + 1);
        }
    }

    public void calcMcvResult() {
        if (valueCounts == null)
            return;
        long total = 0;
        for (long c : valueCounts.values())
            total += c;
        List<Map.Entry<String, Long>> entries = new ArrayList<Map.Entry<String, Long>>(valueCounts.entrySet());
        Collections.sort(entries, new Comparator<Map.Entry<String, Long>>() {
            public int compare(Map.Entry<String, Long> a, Map.Entry<String, Long> b) {
                return b.getValue().compareTo(a.getValue());
            }
        });
        List<String> r = new ArrayList<String>();
        for (Map.Entry<String, Long> e : entries) {
            // Entries are sorted by descending count, so the first one under the frequency floor
            // ends the scan. With a=6, b=3, c=1 (total 10) and 2 items, a floor of 0.2 yields a:6
            // and b:3, while a floor of 0.35 yields only a:6. An empty map gives an empty list.
            if (r.size() >= mcvItems || (double) e.getValue() / total < mcvFreq)
                break;
            r.add(e.getKey() + ":" + e.getValue());
        }
        mcvResult = r;
    }
}
