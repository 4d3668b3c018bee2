/*
 * Counts operations and their nanosecond times in a tree, where each child links itself into its
 * parent at construction. Recording at a node also records at every ancestor, so a parent's totals
 * cover its own operations plus all of its descendants', and reset clears a whole subtree.
 */
package com.netease.backend.db.common.stat;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 一类操作的次数与累计耗时（纳秒）。统计项组成树，子项的每次结果也计入父项。
 */
public class Stat implements Serializable {
    private static final long serialVersionUID = 1L;

    private final String name;
    private final String desc;
    private final Stat parent;
    private final List<Stat> children = new ArrayList<Stat>();
    private long count;
    private long time;

    public Stat(String name, String desc) {
        this(name, desc, null);
    }

    public Stat(String name, String desc, Stat parent) {
        this.name = name;
        this.desc = desc;
        this.parent = parent;
        if (parent != null)
            parent.children.add(this);
    }

    public String getName() {
        return name;
    }

    public String getDesc() {
        return desc;
    }

    public List<Stat> getChildren() {
        return children;
    }

    /** 记一次耗时为 time 的操作 */
    public void addStat(long time) {
        synchronized (this) {
            this.count++;
            this.time += time;
        }
        // The node's own lock is released before the call moves upward, so a thread holds at most
        // one node lock at a time. For example, child.addStat(5) leaves both child and root at
        // count 1, time 5.
        if (parent != null)
            parent.addStat(time);
    }

    public synchronized long getCount() {
        return count;
    }

    public synchronized long getTime() {
        return time;
    }

    /** 清零本项及所有子项 */
    public void reset() {
        synchronized (this) {
            count = 0;
            time = 0;
        }
        for (Stat c : children)
            c.reset();
    }
}
