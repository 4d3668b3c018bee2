/*
 * Holds how many times one table column was referenced.
 */
package com.netease.backend.db.common.stat;

import java.io.Serializable;

/** 一列被语句引用的次数 */
public class ColumnStat implements Serializable {
    private static final long serialVersionUID = 1L;

    private final String tableName;
    private final String columnName;
    private final long referCount;

    public ColumnStat(String tableName, String columnName, long referCount) {
        this.tableName = tableName;
        this.columnName = columnName;
        this.referCount = referCount;
    }

    @Override
    public String toString() {
        // Printed as table.column=count, for example user.id=42.
        return tableName + "." + columnName + "=" + referCount;
    }
}
