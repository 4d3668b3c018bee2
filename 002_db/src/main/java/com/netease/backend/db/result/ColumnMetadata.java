/*
 * Holds one column's descriptive fields, with setters for some of them; the constructor turns null
 * table and schema names into empty strings.
 */
package com.netease.backend.db.result;

import java.io.Serializable;

/**
 * 结果集中一列的元数据：列名、JDBC 类型、类型名、所属表和所属 DDB
 */
public class ColumnMetadata implements Serializable, Cloneable {
	private static final long serialVersionUID = 1L;

	private String columnName;
	private int columnType;
	private String columnTypeName;
	private String tableName;
	private String schemaName;

	public ColumnMetadata(String columnName, int columnType, String columnTypeName,
			String tableName, String schemaName) {
		this.columnName = columnName;
		this.columnType = columnType;
		this.columnTypeName = columnTypeName;
		// Empty rather than null lets callers compare table names, as
		// DBResultSetMetaData.getColumnIndex does, without a null check.
		this.tableName = tableName == null ? "" : tableName;
		this.schemaName = schemaName == null ? "" : schemaName;
	}

	public String getColumnName() {
		return columnName;
	}

	public void setColumnName(String columnName) {
		this.columnName = columnName;
	}

	public int getColumnType() {
		return columnType;
	}

	public void setColumnType(int columnType) {
		this.columnType = columnType;
	}

	public String getColumnTypeName() {
		return columnTypeName;
	}

	public String getTableName() {
		return tableName;
	}

	public void setTableName(String tableName) {
		this.tableName = tableName;
	}

	public String getSchemaName() {
		return schemaName;
	}

	@Override
	public ColumnMetadata clone() {
		try {
			// Field-by-field copy: the fields are Strings and an int, so setters on the copy leave
			// the original unchanged. The class implements Cloneable, so the catch is not reached.
			return (ColumnMetadata) super.clone();
		} catch (CloneNotSupportedException e) {
			throw new IllegalStateException(e);
		}
	}
}
