/*
 * Stands in for a JDBC statement without any connection: its one piece of state, an optional
 * result set, decides every execute outcome, and the String-taking execute methods forward to the
 * parameterless ones, so the SQL text is ignored. Parameter setters and tuning setters accept and
 * drop their input, while methods that would need real driver state throw SQLException with the
 * same message. close only sets a flag checked by isClosed.
 */
package com.netease.backend.db.exec.impl;

import java.io.InputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.net.URL;
import java.sql.Array;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.Date;
import java.sql.NClob;
import java.sql.ParameterMetaData;
import java.sql.PreparedStatement;
import java.sql.Ref;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.RowId;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.SQLXML;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Calendar;

/**
 * 模拟模式（系统属性 ENABLE_MOCK）下代替节点上的预编译语句与普通语句：不访问数据库，接受参数与设置并忽略，
 * 查询返回给定的结果集，更新影响 0 行。
 */
public class MockPreparedStatement implements PreparedStatement {
	/**
	 * Null marks a non-query statement; a set value makes execute return true, executeQuery return
	 * it, and getUpdateCount return -1.
	 */
	private ResultSet rs;
	/**
	 * Read only by isClosed; no other method checks it.
	 */
	private boolean closed = false;

	/** 非查询语句 */
	public MockPreparedStatement() {
	}

	/** 查询语句，返回 rs */
	public MockPreparedStatement(ResultSet rs) {
		this.rs = rs;
	}

	/**
	 * Follows the JDBC meaning of the boolean: true when the first result is a result set, false
	 * when it is an update count.
	 */
	public boolean execute() throws SQLException {
		return rs != null;
	}

	/**
	 * A non-query mock fails here rather than returning an empty set, so callers expecting rows
	 * from an update statement see the error.
	 */
	public ResultSet executeQuery() throws SQLException {
		if (rs == null) {
			throw new SQLException("Not a query!");
		}
		return rs;
	}

	/**
	 * Zero rows are reported even for a query mock; rs is not consulted.
	 */
	public int executeUpdate() throws SQLException {
		return 0;
	}

	/**
	 * Returns the same object on every call, or null for a non-query mock.
	 */
	public ResultSet getResultSet() throws SQLException {
		return rs;
	}

	/**
	 * -1 is the JDBC value meaning the current result is a result set rather than a count; a
	 * non-query mock reports 0 rows.
	 */
	public int getUpdateCount() throws SQLException {
		return rs == null ? 0 : -1;
	}

	/**
	 * Always false, so a caller looping over results stops after the first.
	 */
	public boolean getMoreResults() throws SQLException {
		return false;
	}

	/**
	 * No parameters are stored, so there is nothing to clear.
	 */
	public void clearParameters() throws SQLException {
	}

	/**
	 * The result set is not closed with the statement; whoever supplied it keeps it.
	 */
	public void close() throws SQLException {
		closed = true;
	}

	public boolean isClosed() throws SQLException {
		return closed;
	}

	/**
	 * Both wrapper methods throw instead of answering, so unwrap and isWrapperFor cannot be used
	 * to probe for a driver class.
	 */
	public <T> T unwrap(Class<T> iface) throws SQLException {
		throw new SQLException("Not supported function!");
	}

	public boolean isWrapperFor(Class<?> iface) throws SQLException {
		throw new SQLException("Not supported function!");
	}

	/**
	 * Every parameter setter from here on accepts any index and any value, including null, and
	 * stores nothing, so no binding error can arise in mock mode.
	 */
	public void setNull(int parameterIndex, int x) throws SQLException {
	}

	public void setBoolean(int parameterIndex, boolean x) throws SQLException {
	}

	public void setByte(int parameterIndex, byte x) throws SQLException {
	}

	public void setShort(int parameterIndex, short x) throws SQLException {
	}

	public void setInt(int parameterIndex, int x) throws SQLException {
	}

	public void setLong(int parameterIndex, long x) throws SQLException {
	}

	public void setFloat(int parameterIndex, float x) throws SQLException {
	}

	public void setDouble(int parameterIndex, double x) throws SQLException {
	}

	public void setBigDecimal(int parameterIndex, BigDecimal x) throws SQLException {
	}

	public void setString(int parameterIndex, String x) throws SQLException {
	}

	public void setBytes(int parameterIndex, byte[] x) throws SQLException {
	}

	public void setDate(int parameterIndex, Date x) throws SQLException {
	}

	public void setTime(int parameterIndex, Time x) throws SQLException {
	}

	public void setTimestamp(int parameterIndex, Timestamp x) throws SQLException {
	}

	public void setAsciiStream(int parameterIndex, InputStream x, int length) throws SQLException {
	}

	public void setUnicodeStream(int parameterIndex, InputStream x, int length) throws SQLException {
	}

	public void setBinaryStream(int parameterIndex, InputStream x, int length) throws SQLException {
	}

	public void setObject(int parameterIndex, Object x, int scaleOrLength) throws SQLException {
	}

	public void setObject(int parameterIndex, Object x) throws SQLException {
	}

	/**
	 * Unlike the setters, batching throws, so batch execution paths fail under the mock.
	 */
	public void addBatch() throws SQLException {
		throw new SQLException("Not supported function!");
	}

	public void setCharacterStream(int parameterIndex, Reader x, int length) throws SQLException {
	}

	public void setRef(int parameterIndex, Ref x) throws SQLException {
	}

	public void setBlob(int parameterIndex, Blob x) throws SQLException {
	}

	public void setClob(int parameterIndex, Clob x) throws SQLException {
	}

	public void setArray(int parameterIndex, Array x) throws SQLException {
	}

	/**
	 * Column metadata has to come from the result set itself, since both metadata getters here
	 * throw.
	 */
	public ResultSetMetaData getMetaData() throws SQLException {
		throw new SQLException("Not supported function!");
	}

	public void setDate(int parameterIndex, Date x, Calendar cal) throws SQLException {
	}

	public void setTime(int parameterIndex, Time x, Calendar cal) throws SQLException {
	}

	public void setTimestamp(int parameterIndex, Timestamp x, Calendar cal) throws SQLException {
	}

	public void setNull(int parameterIndex, int sqlType, String typeName) throws SQLException {
	}

	public void setURL(int parameterIndex, URL x) throws SQLException {
	}

	public ParameterMetaData getParameterMetaData() throws SQLException {
		throw new SQLException("Not supported function!");
	}

	public void setRowId(int parameterIndex, RowId x) throws SQLException {
	}

	public void setNString(int parameterIndex, String x) throws SQLException {
	}

	public void setNCharacterStream(int parameterIndex, Reader x, long length) throws SQLException {
	}

	public void setNClob(int parameterIndex, NClob x) throws SQLException {
	}

	public void setClob(int parameterIndex, Reader x, long length) throws SQLException {
	}

	public void setBlob(int parameterIndex, InputStream x, long length) throws SQLException {
	}

	public void setNClob(int parameterIndex, Reader x, long length) throws SQLException {
	}

	public void setSQLXML(int parameterIndex, SQLXML x) throws SQLException {
	}

	public void setObject(int parameterIndex, Object x, int targetSqlType, int scaleOrLength) throws SQLException {
	}

	public void setAsciiStream(int parameterIndex, InputStream x, long length) throws SQLException {
	}

	public void setBinaryStream(int parameterIndex, InputStream x, long length) throws SQLException {
	}

	public void setCharacterStream(int parameterIndex, Reader x, long length) throws SQLException {
	}

	public void setAsciiStream(int parameterIndex, InputStream x) throws SQLException {
	}

	public void setBinaryStream(int parameterIndex, InputStream x) throws SQLException {
	}

	public void setCharacterStream(int parameterIndex, Reader x) throws SQLException {
	}

	public void setNCharacterStream(int parameterIndex, Reader x) throws SQLException {
	}

	public void setClob(int parameterIndex, Reader x) throws SQLException {
	}

	public void setBlob(int parameterIndex, InputStream x) throws SQLException {
	}

	public void setNClob(int parameterIndex, Reader x) throws SQLException {
	}


	/**
	 * The sql argument is ignored; the outcome depends only on rs.
	 */
	public ResultSet executeQuery(String sql) throws SQLException {
		return executeQuery();
	}

	/**
	 * Same as executeUpdate(): always 0.
	 */
	public int executeUpdate(String sql) throws SQLException {
		return executeUpdate();
	}

	public int getMaxFieldSize() throws SQLException {
		throw new SQLException("Not supported function!");
	}

	/**
	 * Setting is accepted silently while the matching getter throws, a pairing repeated for max
	 * rows, query timeout, fetch direction and fetch size.
	 */
	public void setMaxFieldSize(int max) throws SQLException {
	}

	public int getMaxRows() throws SQLException {
		throw new SQLException("Not supported function!");
	}

	public void setMaxRows(int max) throws SQLException {
	}

	/**
	 * Unlike most setters, escape processing and cursor name throw.
	 */
	public void setEscapeProcessing(boolean enable) throws SQLException {
		throw new SQLException("Not supported function!");
	}

	public int getQueryTimeout() throws SQLException {
		throw new SQLException("Not supported function!");
	}

	public void setQueryTimeout(int seconds) throws SQLException {
	}

	/**
	 * Nothing runs, so there is nothing to cancel, and the call throws.
	 */
	public void cancel() throws SQLException {
		throw new SQLException("Not supported function!");
	}

	/**
	 * Warnings can be neither read nor cleared; both calls throw.
	 */
	public SQLWarning getWarnings() throws SQLException {
		throw new SQLException("Not supported function!");
	}

	public void clearWarnings() throws SQLException {
		throw new SQLException("Not supported function!");
	}

	public void setCursorName(String sql) throws SQLException {
		throw new SQLException("Not supported function!");
	}

	/**
	 * Returns true only for a query mock, whatever the SQL.
	 */
	public boolean execute(String sql) throws SQLException {
		return execute();
	}

	public void setFetchDirection(int direction) throws SQLException {
	}

	public int getFetchDirection() throws SQLException {
		throw new SQLException("Not supported function!");
	}

	public void setFetchSize(int rows) throws SQLException {
	}

	public int getFetchSize() throws SQLException {
		throw new SQLException("Not supported function!");
	}

	public int getResultSetConcurrency() throws SQLException {
		throw new SQLException("Not supported function!");
	}

	public int getResultSetType() throws SQLException {
		throw new SQLException("Not supported function!");
	}

	public void addBatch(String sql) throws SQLException {
		throw new SQLException("Not supported function!");
	}

	public void clearBatch() throws SQLException {
		throw new SQLException("Not supported function!");
	}

	public int[] executeBatch() throws SQLException {
		throw new SQLException("Not supported function!");
	}

	/**
	 * No connection exists to return.
	 */
	public Connection getConnection() throws SQLException {
		throw new SQLException("Not supported function!");
	}

	/**
	 * Unlike the no-argument form, which returns false, this overload throws.
	 */
	public boolean getMoreResults(int current) throws SQLException {
		throw new SQLException("Not supported function!");
	}

	/**
	 * Generated keys and the key-returning execute and executeUpdate overloads all throw, since
	 * nothing is ever inserted.
	 */
	public ResultSet getGeneratedKeys() throws SQLException {
		throw new SQLException("Not supported function!");
	}

	public int executeUpdate(String sql, int autoGeneratedKeys) throws SQLException {
		throw new SQLException("Not supported function!");
	}

	public int executeUpdate(String sql, int[] x) throws SQLException {
		throw new SQLException("Not supported function!");
	}

	public int executeUpdate(String sql, String[] x) throws SQLException {
		throw new SQLException("Not supported function!");
	}

	public boolean execute(String sql, int autoGeneratedKeys) throws SQLException {
		throw new SQLException("Not supported function!");
	}

	public boolean execute(String sql, int[] x) throws SQLException {
		throw new SQLException("Not supported function!");
	}

	public boolean execute(String sql, String[] x) throws SQLException {
		throw new SQLException("Not supported function!");
	}

	public int getResultSetHoldability() throws SQLException {
		throw new SQLException("Not supported function!");
	}

	/**
	 * Pooling and close-on-completion hints throw rather than being ignored.
	 */
	public void setPoolable(boolean enable) throws SQLException {
		throw new SQLException("Not supported function!");
	}

	public boolean isPoolable() throws SQLException {
		throw new SQLException("Not supported function!");
	}

	public void closeOnCompletion() throws SQLException {
		throw new SQLException("Not supported function!");
	}

	public boolean isCloseOnCompletion() throws SQLException {
		throw new SQLException("Not supported function!");
	}


}
