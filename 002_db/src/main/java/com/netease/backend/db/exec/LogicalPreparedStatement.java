/*
 * A logical statement whose prepared SQL runs without arguments, with each execution returning an
 * array of results.
 */
package com.netease.backend.db.exec;

import java.sql.ResultSet;
import java.sql.SQLException;

public interface LogicalPreparedStatement extends LogicalStatement {
	ResultSet[] executeQuery() throws SQLException;
	int[] executeUpdate() throws SQLException;
	boolean[] execute() throws SQLException;
}
