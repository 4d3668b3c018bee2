/*
 * A table column, with a mapping from its JDBC type code to a column type name for Oracle or for
 * any other database kind. Equality and hashing ignore the case of the name, so "ID" and "id" are
 * one key in a hash set. One static flag gates reference counting for all columns.
 */
package com.netease.backend.db.common.schema;

import com.netease.backend.db.common.definition.DbnType;

import java.io.Serializable;
import java.sql.SQLException;
import java.sql.Types;

/** 表的一列：名字、JDBC 类型（java.sql.Types）、是否自增，及被语句引用的次数 */
public class ColumnInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    private static volatile boolean statEnable = false;

    private final String name;
    private final int type;
    private final boolean autoIncrement;
    private final DbnType dbnType;
    /**
     * Transient, so a deserialized column starts counting from zero.
     */
    private transient long referCount;

    public ColumnInfo(String name, int type, boolean autoIncrement, DbnType dbnType) {
        this.name = name;
        this.type = type;
        this.autoIncrement = autoIncrement;
        this.dbnType = dbnType;
    }

    public static void setStatEnable(boolean enable) {
        statEnable = enable;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }

    public boolean isAutoIncrement() {
        return autoIncrement;
    }

    /** 是否为保存桶号的 bucketno 列 */
    public boolean isBucketNo() {
        // The match ignores case, so "BucketNo" also counts as the bucket column.
        return "bucketno".equalsIgnoreCase(name);
    }

    public long getReferCount() {
        return referCount;
    }

    public synchronized void increaseReferCount() {
        // The count changes only while the static flag is on.
        if (statEnable)
            referCount++;
    }

    public String getTypeName() throws SQLException {
        return getTypeName(type, dbnType);
    }

    /** JDBC 类型在该类数据库中的类型名 */
    public static String getTypeName(int type, DbnType dbnType) throws SQLException {
        // Any dbnType other than Oracle, null included, gets the non-Oracle names.
        boolean oracle = dbnType == DbnType.Oracle;
        switch (type) {
        case Types.BIT:
            return oracle ? "NUMBER" : "BIT";
        case Types.BOOLEAN:
            return oracle ? "NUMBER" : "BOOLEAN";
        case Types.TINYINT:
            return oracle ? "NUMBER" : "TINYINT";
        case Types.SMALLINT:
            return oracle ? "NUMBER" : "SMALLINT";
        case Types.INTEGER:
            return oracle ? "NUMBER" : "INT";
        case Types.BIGINT:
            return oracle ? "NUMBER" : "BIGINT";
        case Types.FLOAT:
        case Types.REAL:
            // FLOAT and REAL both map to FLOAT for every database kind.
            return oracle ? "FLOAT" : "FLOAT";
        case Types.DOUBLE:
            return oracle ? "BINARY_DOUBLE" : "DOUBLE";
        case Types.NUMERIC:
        case Types.DECIMAL:
            return oracle ? "NUMBER" : "DECIMAL";
        case Types.CHAR:
            return "CHAR";
        case Types.VARCHAR:
            return oracle ? "VARCHAR2" : "VARCHAR";
        case Types.LONGVARCHAR:
        case Types.CLOB:
            return oracle ? "CLOB" : "TEXT";
        case Types.DATE:
            return "DATE";
        case Types.TIME:
            // Oracle has no TIME type name here, so Types.TIME gives "DATE" for Oracle and "TIME"
            // otherwise.
            return oracle ? "DATE" : "TIME";
        case Types.TIMESTAMP:
            return oracle ? "TIMESTAMP" : "DATETIME";
        case Types.BINARY:
            return oracle ? "RAW" : "BINARY";
        case Types.VARBINARY:
            return oracle ? "RAW" : "VARBINARY";
        case Types.LONGVARBINARY:
        case Types.BLOB:
            return "BLOB";
        default:
            // A type code not listed above, such as Types.ARRAY, raises SQLException with the
            // numeric code.
            throw new SQLException("Unknown column type " + type + ".");
        }
    }

    /** 列按名字（不区分大小写）相等 */
    @Override
    public boolean equals(Object o) {
        return o instanceof ColumnInfo && name.equalsIgnoreCase(((ColumnInfo) o).name);
    }

    @Override
    public int hashCode() {
        // Lower-casing keeps hashCode in line with the case-insensitive equals, so "Name" and
        // "NAME" hash alike.
        return name.toLowerCase().hashCode();
    }
}
