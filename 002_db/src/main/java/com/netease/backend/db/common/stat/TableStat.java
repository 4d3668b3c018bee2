/*
 * Immutable pair of a table name and its row count, set at construction, read through getters, and
 * Serializable with a fixed version id.
 */
package com.netease.backend.db.common.stat;

import java.io.Serializable;

/** 主控统计的表行数 */
public class TableStat implements Serializable {
    private static final long serialVersionUID = 1L;

    private final String tableName;
    private final long rows;

    public TableStat(String tableName, long rows) {
        this.tableName = tableName;
        this.rows = rows;
    }

    public String getTableName() {
        return tableName;
    }

    public long getRows() {
        return rows;
    }
}
