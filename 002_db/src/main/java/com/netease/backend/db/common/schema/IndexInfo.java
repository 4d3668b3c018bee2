/*
 * Index metadata: the owning table, name, type code, ordered columns, an optional cluster name and
 * cardinality estimates per column. Type 2 alone is a primary key, and types 1 and 2 count as
 * unique. Column positions are 1-based in getIndexColumn and getColumnSeq. One static flag gates
 * usage counting for all indexes.
 */
package com.netease.backend.db.common.schema;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 表的一个索引。indexType: 0 普通，1 唯一，2 主键，3/4 cluster 索引（hash/index cluster）。
 */
public class IndexInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    private static volatile boolean statEnable = false;

    private final String tableName;
    private final String indexName;
    private final int indexType;
    private final List<IndexColumn> columnList;
    private String dbnClusterName;
    private final Map<String, Double> columnCardinality = new HashMap<String, Double>();
    private transient long usedCount;

    public IndexInfo(String tableName, String indexName, int indexType, List<IndexColumn> columnList) {
        this.tableName = tableName;
        this.indexName = indexName;
        this.indexType = indexType;
        this.columnList = columnList;
    }

    public static boolean isStatEnable() {
        return statEnable;
    }

    public static void setStatEnable(boolean enable) {
        statEnable = enable;
    }

    public String getTableName() {
        return tableName;
    }

    public String getIndexName() {
        return indexName;
    }

    public int getIndexType() {
        return indexType;
    }

    public boolean isPrimaryKey() {
        return indexType == 2;
    }

    public boolean isUnique() {
        return indexType == 1 || indexType == 2;
    }

    public List<IndexColumn> getColumnList() {
        return columnList;
    }

    public List<String> getColumnNameList() {
        List<String> names = new ArrayList<String>();
        for (IndexColumn c : columnList)
            names.add(c.getColumnName());
        return names;
    }

    /** 第 seq 列（从 1 开始） */
    public IndexColumn getIndexColumn(int seq) {
        // seq 1 gives the first column, and 0 or a value past the size makes the list throw
        // IndexOutOfBoundsException.
        return columnList.get(seq - 1);
    }

    /** 列在索引中的位置（从 1 开始），不在索引中返回 -1 */
    public int getColumnSeq(String columnName) {
        for (int i = 0; i < columnList.size(); i++) {
            // Uses IndexColumn.equals(String), which ignores case: for columns (a, B), "b" gives 2
            // and "c" gives -1.
            if (columnList.get(i).equals(columnName))
                return i + 1;
        }
        return -1;
    }

    public String getDbnClusterName() {
        return dbnClusterName;
    }

    public synchronized void setColumnCardinality(String columnName, double cardinality) {
        // Keys are stored in lower case, so "Age" and "age" update the same entry.
        columnCardinality.put(columnName.toLowerCase(), cardinality);
    }

    public long getUsedCount() {
        return usedCount;
    }

    public synchronized void increateUsedCount() {
        // Counts only while the static flag is on. The counter is transient, so a deserialized
        // index restarts at zero.
        if (statEnable)
            usedCount++;
    }
}
