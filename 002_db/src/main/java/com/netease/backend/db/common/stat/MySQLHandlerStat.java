/*
 * Mutable holder of six Handler_read counters in public fields. diff subtracts a baseline field by
 * field into a new object and leaves both inputs untouched; for example, key 25 now and 10 before
 * gives 15.
 */
package com.netease.backend.db.common.stat;

import java.io.Serializable;

/** 节点上 SHOW SESSION STATUS 的 Handler_read_* 计数 */
public class MySQLHandlerStat implements Serializable {
    private static final long serialVersionUID = 1L;

    public long first;
    public long key;
    public long next;
    public long prev;
    public long rnd;
    public long rnd_next;

    /** 本次计数减去之前的计数 */
    public MySQLHandlerStat diff(MySQLHandlerStat before) {
        MySQLHandlerStat d = new MySQLHandlerStat();
        d.first = first - before.first;
        d.key = key - before.key;
        d.next = next - before.next;
        d.prev = prev - before.prev;
        d.rnd = rnd - before.rnd;
        d.rnd_next = rnd_next - before.rnd_next;
        return d;
    }
}
