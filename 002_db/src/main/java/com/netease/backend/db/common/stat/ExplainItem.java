/*
 * Immutable record of one EXPLAIN row, fixed at construction.
 */
package com.netease.backend.db.common.stat;

import java.io.Serializable;

/** EXPLAIN 的一行：表、访问类型、用到的索引（逗号分隔）、估计行数与附加信息 */
public class ExplainItem implements Serializable {
    private static final long serialVersionUID = 1L;

    private final String table;
    private final String type;
    private final String key;
    private final long rows;
    private final String extra;

    public ExplainItem(String table, String type, String key, long rows, String extra) {
        this.table = table;
        this.type = type;
        this.key = key;
        this.rows = rows;
        // A null extra becomes the empty string, so getExtra never returns null; the other text
        // fields keep whatever was passed, null included.
        this.extra = extra == null ? "" : extra;
    }

    public String getTable() {
        return table;
    }

    public String getType() {
        return type;
    }

    public String getKey() {
        return key;
    }

    public String getExtra() {
        return extra;
    }
}
