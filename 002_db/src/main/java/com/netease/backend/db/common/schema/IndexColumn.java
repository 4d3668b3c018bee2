/*
 * The parse tree is cached only in memory and is lost on serialization. rename clears it because
 * it describes the old text. Equality ignores case and also accepts a plain String, which lets
 * IndexInfo.getColumnSeq look a column up by name.
 */
package com.netease.backend.db.common.schema;

import java.io.Serializable;

/** 索引中的一列；函数索引时 columnName 为表达式文本，其解析树在使用时缓存 */
public class IndexColumn implements Serializable {
    private static final long serialVersionUID = 1L;

    private String columnName;
    private final boolean expression;
    private transient Object parseTree;

    public IndexColumn(String columnName, boolean expression) {
        this.columnName = columnName;
        this.expression = expression;
    }

    public String getColumnName() {
        return columnName;
    }

    public boolean isExpression() {
        return expression;
    }

    public Object getParseTree() {
        return parseTree;
    }

    public void setParseTree(Object parseTree) {
        this.parseTree = parseTree;
    }

    public void rename(String newName) {
        this.columnName = newName;
        this.parseTree = null;
    }

    /** 与另一个索引列或列名（不区分大小写）比较 */
    @Override
    public boolean equals(Object o) {
        // The String comparison works in one direction only: a String is never equal to an
        // IndexColumn, so the IndexColumn must be on the left.
        if (o instanceof String)
            return columnName.equalsIgnoreCase((String) o);
        return o instanceof IndexColumn && columnName.equalsIgnoreCase(((IndexColumn) o).columnName);
    }

    @Override
    public int hashCode() {
        return columnName.toLowerCase().hashCode();
    }
}
