/*
 * Immutable count of how often one table index was used. Its fields are exposed only through
 * toString, which renders table.index=count, for example orders.idx_user=5.
 */
package com.netease.backend.db.common.stat;

import java.io.Serializable;

/** 一个索引被执行计划用到的次数 */
public class IndexStat implements Serializable {
    private static final long serialVersionUID = 1L;

    private final String tableName;
    private final String indexName;
    private final long usedCount;

    public IndexStat(String tableName, String indexName, long usedCount) {
        this.tableName = tableName;
        this.indexName = indexName;
        this.usedCount = usedCount;
    }

    @Override
    public String toString() {
        return tableName + "." + indexName + "=" + usedCount;
    }
}
