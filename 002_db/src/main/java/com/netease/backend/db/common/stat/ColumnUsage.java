/*
 * Collects the column names one statement uses, grouped by role. Every list is final and empty at
 * first, and the getters return the live lists, so callers fill an instance by adding to them
 * rather than through setters.
 */
package com.netease.backend.db.common.stat;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** 一条语句中各列的用途：查询列、等值/范围条件列、连接列、分组列、排序列，以及涉及的所有列 */
public class ColumnUsage implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Meant to hold every column the statement touches, alongside the role-specific lists below.
     * Nothing in the class keeps it in step with them.
     */
    private final List<String> columnList = new ArrayList<String>();
    private final List<String> selectColumnList = new ArrayList<String>();
    private final List<String> equalColumnList = new ArrayList<String>();
    private final List<String> rangeColumnList = new ArrayList<String>();
    private final List<String> joinColumnList = new ArrayList<String>();
    private final List<String> groupByColumnList = new ArrayList<String>();
    private final List<String> orderByColumnList = new ArrayList<String>();

    public List<String> getColumnList() {
        return columnList;
    }

    public List<String> getSelectColumnList() {
        return selectColumnList;
    }

    public List<String> getEqualColumnList() {
        return equalColumnList;
    }

    public List<String> getRangeColumnList() {
        return rangeColumnList;
    }

    public List<String> getJoinColumnList() {
        return joinColumnList;
    }

    public List<String> getGroupByColumnList() {
        return groupByColumnList;
    }

    public List<String> getOrderByColumnList() {
        return orderByColumnList;
    }
}
