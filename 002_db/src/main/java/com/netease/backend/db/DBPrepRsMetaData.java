/*
 * Supplies JDBC result set metadata for a prepared statement from column descriptions registered
 * with addColumn. Columns are stored in a OneBasedArray, so the first addColumn call becomes JDBC
 * column 1 and getColumnCount equals the number of calls. Only the label, name, SQL type, schema
 * and table are answered from this data, and isAutoIncrement always answers false. Every other
 * metadata query, including unwrap and isWrapperFor, throws SQLException.
 */
package com.netease.backend.db;

import com.netease.backend.db.common.utils.OneBasedArray;

import java.sql.ResultSetMetaData;
import java.sql.SQLException;

public class DBPrepRsMetaData implements ResultSetMetaData {

    /**
     * Fields are set only by the constructor and read only through the getters. Because this is an
     * inner class, each instance also holds a reference to the enclosing metadata object.
     */
    private class ColumnMetaData {
        private String label;
        private String name;
        /**
         * Returned unchanged by getColumnType, which JDBC defines as a java.sql.Types code. No
         * value is checked here.
         */
        private int type;
        private String schemaName;
        private String tableName;

        public String getLabel() {
            return label;
        }

        public String getName() {
            return name;
        }

        public int getType() {
            return type;
        }

        public String getSchemaName() {
            return schemaName;
        }

        public String getTableName() {
            return tableName;
        }

        public ColumnMetaData(String label, String name, int type, String schemaName,
                              String tableName) {
            this.label = label;
            this.name = name;
            this.type = type;
            this.schemaName = schemaName;
            this.tableName = tableName;
        }
    }

    /**
     * Index 1 holds the first column added, matching JDBC's 1-based column numbers, so
     * getColumnLabel(1) reads the first addColumn entry with no offset.
     */
    private OneBasedArray<ColumnMetaData> columns = new OneBasedArray<ColumnMetaData>();

    /**
     * The order of calls fixes column numbers. After adding an id column and then a name column,
     * getColumnName(2) returns the second column's name.
     */
    public void addColumn(String label, String name, int type, String schemaName, String tableName) {
        columns.add(new ColumnMetaData(label, name, type, schemaName, tableName));
    }

    /**
     * Unsupported queries fail with SQLException rather than returning a default, so callers that
     * use them must catch it.
     */
    public String getCatalogName(int column) throws SQLException {
        throw new SQLException("Not supported function!");
    }

    public String getColumnClassName(int column) throws SQLException {
        throw new SQLException("Not supported function!");
    }

    public int getColumnCount() throws SQLException {
        return columns.size();
    }

    public int getColumnDisplaySize(int column) throws SQLException {
        throw new SQLException("Not supported function!");
    }

    public String getColumnLabel(int column) throws SQLException {
        return columns.get(column).getLabel();
    }

    public String getColumnName(int column) throws SQLException {
        return columns.get(column).getName();
    }

    public int getColumnType(int column) throws SQLException {
        return columns.get(column).getType();
    }

    public String getColumnTypeName(int column) throws SQLException {
        throw new SQLException("Not supported function!");
    }

    public int getPrecision(int column) throws SQLException {
        throw new SQLException("Not supported function!");
    }

    public int getScale(int column) throws SQLException {
        throw new SQLException("Not supported function!");
    }

    public String getSchemaName(int column) throws SQLException {
        return columns.get(column).getSchemaName();
    }

    public String getTableName(int column) throws SQLException {
        return columns.get(column).getTableName();
    }

    /**
     * The one attribute without stored data that answers instead of throwing: no column is
     * reported as auto-increment.
     */
    public boolean isAutoIncrement(int column) throws SQLException {
        return false;
    }

    public boolean isCaseSensitive(int column) throws SQLException {
        throw new SQLException("Not supported function!");
    }

    public boolean isCurrency(int column) throws SQLException {
        throw new SQLException("Not supported function!");
    }

    public boolean isDefinitelyWritable(int column) throws SQLException {
        throw new SQLException("Not supported function!");
    }

    public int isNullable(int column) throws SQLException {
        throw new SQLException("Not supported function!");
    }

    public boolean isReadOnly(int column) throws SQLException {
        throw new SQLException("Not supported function!");
    }

    public boolean isSearchable(int column) throws SQLException {
        throw new SQLException("Not supported function!");
    }

    public boolean isSigned(int column) throws SQLException {
        throw new SQLException("Not supported function!");
    }

    public boolean isWritable(int column) throws SQLException {
        throw new SQLException("Not supported function!");
    }

    public <T> T unwrap(Class<T> iface) throws SQLException {
        throw new SQLException("Not supported function!");
    }

    public boolean isWrapperFor(Class<?> iface) throws SQLException {
        throw new SQLException("Not supported function!");
    }
}
