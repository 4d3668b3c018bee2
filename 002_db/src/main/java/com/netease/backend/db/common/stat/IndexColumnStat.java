/*
 * Immutable value pairing a table, an index and a column with a mean cardinality. It is set once
 * in the constructor, read back only through getters, and is Serializable with a fixed version id.
 */
package com.netease.backend.db.common.stat;

import java.io.Serializable;

/** 主控统计的索引列平均基数 */
public class IndexColumnStat implements Serializable {
    private static final long serialVersionUID = 1L;

    private final String tableName;
    private final String indexName;
    private final String columnName;
    private final double avgCardinality;

    public IndexColumnStat(String tableName, String indexName, String columnName, double avgCardinality) {
        this.tableName = tableName;
        this.indexName = indexName;
        this.columnName = columnName;
        this.avgCardinality = avgCardinality;
    }

    public String getTableName() {
        return tableName;
    }

    public String getIndexName() {
        return indexName;
    }

    public String getColumnName() {
        return columnName;
    }

    public double getAvgCardinality() {
        return avgCardinality;
    }
}
