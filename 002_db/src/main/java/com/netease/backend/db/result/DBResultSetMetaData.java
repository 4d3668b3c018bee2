/*
 * Keeps an ordered list of ColumnMetadata and answers JDBC metadata calls from it, converting
 * 1-based column numbers to list positions in each method. Lookup by name goes through
 * getColumnIndex, and getColumnIndexWithAgg falls back to matching function text. Besides the
 * columns it carries the aggregate index list and the DISTINCT position, which clone copies along
 * with fresh copies of each column.
 */
package com.netease.backend.db.result;

import com.netease.backend.db.common.utils.Message;
import com.netease.backend.db.result.dbengine.DataTypeConvert;
import com.netease.backend.db.sql.Select;

import java.io.Serializable;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * DDB 结果集的元数据。列从 1 开始编号；按表名和列名查找列时不区分大小写。
 * 另记录聚合改写时加入的列（convertedAggIndex）和 DISTINCT 聚合所在的列（distinctAggIndex）。
 */
public class DBResultSetMetaData implements ResultSetMetaData, Serializable, Cloneable {
	private static final long serialVersionUID = 1L;

	private List<ColumnMetadata> columns = new ArrayList<ColumnMetadata>();
	private List<Integer> convertedAggIndex = new ArrayList<Integer>();
	/**
	 * -1 means there is no DISTINCT aggregate.
	 */
	private int distinctAggIndex = -1;

	public DBResultSetMetaData() {
	}

	/** 由数据库节点返回的元数据构造，列类型按节点类型换成 JDBC 标准类型 */
	public DBResultSetMetaData(ResultSetMetaData md, Select select) throws SQLException {
		// Labels rather than names are read, so an alias given in the SELECT becomes the column
		// name; the type is mapped by the node type of select, and every column gets the DDB name
		// as its schema.
		for (int i = 1; i <= md.getColumnCount(); i++) {
			columns.add(new ColumnMetadata(md.getColumnLabel(i),
					DataTypeConvert.convertType(md.getColumnType(i), select.getDbnType()),
					md.getColumnTypeName(i), md.getTableName(i), select.getDDBName()));
		}
	}

	/** 联接结果的元数据：first 的列在前，second 的列在后 */
	public DBResultSetMetaData(DBResultSetMetaData first, DBResultSetMetaData second) {
		// The same ColumnMetadata objects are added, not copies, so changing a column through this
		// result also changes it in first or second. A null second gives first's columns only.
		columns.addAll(first.columns);
		if (second != null) {
			columns.addAll(second.columns);
		}
	}

	public void addColumn(ColumnMetadata column) {
		columns.add(column);
	}

	/** 在第 column 列处插入一列 */
	public void addColumn(int column, ColumnMetadata c) {
		// Positions are 1-based here too; an index beyond size()+1 fails with the list's
		// IndexOutOfBoundsException.
		columns.add(column - 1, c);
	}

	public void removeColumn(int column) {
		columns.remove(column - 1);
	}

	public ColumnMetadata getColumn(int column) throws SQLException {
		// Unlike addColumn and removeColumn, reads are range-checked and report a SQLException.
		if (column < 1 || column > columns.size()) {
			throw new SQLException("Column index out of range: " + column);
		}
		return columns.get(column - 1);
	}

	/** 按表名和列名找列；表名为空或找不到同表的列时只按列名找 */
	public int getColumnIndex(String tableName, String columnName) throws SQLException {
		// Holds the first name-only match as a fallback; 0 means none yet, since results are
		// 1-based.
		int byName = 0;
		for (int i = 0; i < columns.size(); i++) {
			ColumnMetadata c = columns.get(i);
			if (c.getColumnName().equalsIgnoreCase(columnName)) {
				// For columns [t1.id, t2.id], ("t2","id") gives 2, ("t3","id") falls back to 1,
				// and ("", "id") gives 1.
				if (tableName == null || tableName.length() == 0
						|| c.getTableName().equalsIgnoreCase(tableName)) {
					return i + 1;
				}
				if (byName == 0) {
					byName = i + 1;
				}
			}
		}
		if (byName == 0) {
			throw Message.getSQLException(13005, columnName);
		}
		return byName;
	}

	/** 按列找，找不到时当作聚合或函数列按其 SQL 找 */
	public int getColumnIndexWithAgg(String tableName, String columnName) throws SQLException {
		try {
			return getColumnIndex(tableName, columnName);
		} catch (SQLException e) {
			// The same columnName is then compared as function text, so "sum( x )" can match a
			// column labeled "SUM(x)".
			return getFunctionColumnIndex(columnName);
		}
	}

	/** 按函数或聚合列的 SQL 找列，不区分大小写，忽略空白 */
	public int getFunctionColumnIndex(String sql) throws SQLException {
		// Removing all whitespace on both sides makes "COUNT( * )" equal "count(*)".
		String s = sql.replaceAll("\\s", "");
		for (int i = 0; i < columns.size(); i++) {
			if (columns.get(i).getColumnName().replaceAll("\\s", "").equalsIgnoreCase(s)) {
				return i + 1;
			}
		}
		throw Message.getSQLException(13005, sql);
	}

	public List<Integer> getConvertedAggIndex() {
		return convertedAggIndex;
	}

	public void setConvertedAggIndex(List<Integer> convertedAggIndex) {
		// Null is replaced by an empty list, so together with the field initializer
		// getConvertedAggIndex never returns null.
		this.convertedAggIndex = convertedAggIndex == null ? new ArrayList<Integer>() : convertedAggIndex;
	}

	public int getDistinctAggIndex() {
		return distinctAggIndex;
	}

	public void setDistinctAggIndex(int distinctAggIndex) {
		this.distinctAggIndex = distinctAggIndex;
	}

	/** 深拷贝：拷贝上的改动不影响原元数据 */
	@Override
	public Object clone() {
		DBResultSetMetaData copy = new DBResultSetMetaData();
		for (ColumnMetadata c : columns) {
			copy.columns.add(c.clone());
		}
		// A new list, so adding indexes to the copy leaves the original's list unchanged.
		copy.convertedAggIndex = new ArrayList<Integer>(convertedAggIndex);
		copy.distinctAggIndex = distinctAggIndex;
		return copy;
	}

	public int getColumnCount() {
		return columns.size();
	}

	/**
	 * Label and name are the same stored value, since only one name is kept per column.
	 */
	public String getColumnLabel(int column) throws SQLException {
		return getColumn(column).getColumnName();
	}

	public String getColumnName(int column) throws SQLException {
		return getColumn(column).getColumnName();
	}

	public int getColumnType(int column) throws SQLException {
		return getColumn(column).getColumnType();
	}

	public String getColumnTypeName(int column) throws SQLException {
		return getColumn(column).getColumnTypeName();
	}

	public String getTableName(int column) throws SQLException {
		return getColumn(column).getTableName();
	}

	public String getSchemaName(int column) throws SQLException {
		return getColumn(column).getSchemaName();
	}

	/**
	 * Catalog reports the schema name; both come from the same field.
	 */
	public String getCatalogName(int column) throws SQLException {
		return getColumn(column).getSchemaName();
	}

	public String getColumnClassName(int column) throws SQLException {
		throw new SQLException("Not supported function!");
	}

	public int getColumnDisplaySize(int column) throws SQLException {
		throw new SQLException("Not supported function!");
	}

	public int getPrecision(int column) throws SQLException {
		throw new SQLException("Not supported function!");
	}

	public int getScale(int column) throws SQLException {
		throw new SQLException("Not supported function!");
	}

	/**
	 * These fixed answers describe every column as read-only, searchable and of unknown
	 * nullability without looking at the column number, so out-of-range numbers are not rejected
	 * here.
	 */
	public boolean isAutoIncrement(int column) throws SQLException {
		return false;
	}

	public boolean isCaseSensitive(int column) throws SQLException {
		throw new SQLException("Not supported function!");
	}

	public boolean isCurrency(int column) throws SQLException {
		return false;
	}

	public boolean isDefinitelyWritable(int column) throws SQLException {
		return false;
	}

	public int isNullable(int column) throws SQLException {
		return columnNullableUnknown;
	}

	public boolean isReadOnly(int column) throws SQLException {
		return true;
	}

	public boolean isSearchable(int column) throws SQLException {
		return true;
	}

	public boolean isSigned(int column) throws SQLException {
		throw new SQLException("Not supported function!");
	}

	public boolean isWritable(int column) throws SQLException {
		return false;
	}

	public <T> T unwrap(Class<T> iface) throws SQLException {
		throw new SQLException("Not supported function!");
	}

	public boolean isWrapperFor(Class<?> iface) throws SQLException {
		throw new SQLException("Not supported function!");
	}
}
