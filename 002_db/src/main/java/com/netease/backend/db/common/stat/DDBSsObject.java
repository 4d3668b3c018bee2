/*
 * Pairs one statement's DDBStmtStat with the set of node URLs it touched. addDbns may be called
 * from several threads, a null array is ignored, and repeated URLs collapse, so the set size is
 * the number of distinct nodes.
 */
package com.netease.backend.db.common.stat;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/** 一次语句执行中收集统计用的对象：语句统计及访问过的节点 */
public class DDBSsObject {
    private final DDBStmtStat stmtStat;
    private final Set<String> dbnSet = Collections.synchronizedSet(new HashSet<String>());

    public DDBSsObject(DDBStmtStat stmtStat) {
        this.stmtStat = stmtStat;
    }

    public DDBStmtStat getStmtStat() {
        return stmtStat;
    }

    public void addDbns(String[] urls) {
        if (urls != null)
            Collections.addAll(dbnSet, urls);
    }

    public Set<String> getDbnSet() {
        return dbnSet;
    }
}
