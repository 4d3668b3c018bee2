/*
 * Declares a statement that runs one SQLInfo or an array of them against a given database type,
 * returning arrays of result sets, update counts or execute flags. It also closes those result
 * sets and offers fetch size, max rows, query timeout and cancel controls like those of JDBC.
 */
package com.netease.backend.db.exec;

import com.netease.backend.db.common.definition.DbnType;

import java.sql.ResultSet;
import java.sql.SQLException;

public interface LogicalStatement {
	void close() throws SQLException;
	
	boolean isClosed();
	
	ResultSet[] executeQuery(SQLInfo sqlInfo, DbnType dbType) throws SQLException;
	
	ResultSet[] executeQuery(SQLInfo[] sqlInfo, DbnType dbType) throws SQLException;	

	int[] executeUpdate(SQLInfo sqlInfo, DbnType dbType) throws SQLException;
	
	int[] executeUpdate(SQLInfo[] sqlInfo, DbnType dbType) throws SQLException;	
	
	boolean[] execute(SQLInfo sqlInfo, DbnType dbType) throws SQLException;
	
	boolean[] execute(SQLInfo[] sqlInfo, DbnType dbType) throws SQLException;
	
	void closeResultSet(ResultSet[] rs) throws SQLException;
	
	void setFetchSize(int fetchSize) throws SQLException;
	
	int getFetchSize() throws SQLException;
	
	void setMaxRows(int maxRows) throws SQLException;
	
	void setQueryTimeout(int queryTimeout) throws SQLException;
	
	void cancel() throws SQLException;
	
	String[] getUrls();
}
