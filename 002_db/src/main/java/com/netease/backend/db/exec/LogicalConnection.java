/*
 * Declares a logical connection that creates plain and prepared statements over a set of schema
 * names, runs transactions through begin, commit and rollback, and exposes its URLs, DDB user,
 * connection info and connection resources.
 */
package com.netease.backend.db.exec;

import com.netease.backend.db.exec.conn.ConnRes;

import java.sql.SQLException;
import java.util.List;

public interface LogicalConnection {
	LogicalStatement createStatement(String[] schemaNames) throws SQLException;

	LogicalPreparedStatement prepareStatement(String[] schemaNames,SQLInfo SQLInfo) throws SQLException;

    LogicalPreparedStatement prepareStatement(String[] schemaNames, SQLInfo[] sqlInfos) throws SQLException;
	
	boolean isInTx();
	
	void begin() throws SQLException;
	
	void commit() throws SQLException;
	
	void rollback() throws SQLException;
	
	void close() throws SQLException;
	
	boolean isClosed();
	
	String[] getUrls();
	
	String getDDBUserName();
	
	LogicalConnInfo getConnInfo();
	
	List<ConnRes> getConnResList();
}
