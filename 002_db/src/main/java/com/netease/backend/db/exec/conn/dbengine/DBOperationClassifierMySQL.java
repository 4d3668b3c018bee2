/*
 * Classifies MySQL failures and fetch sizes. XA errors are sorted by XA error code and other
 * exceptions by type and vendor error code; this classifier never returns AUTH_ERROR. Fetch size
 * handling is all or nothing: any non-zero request becomes Integer.MIN_VALUE, the value MySQL
 * Connector/J treats as a request to stream rows one at a time.
 */
package com.netease.backend.db.exec.conn.dbengine;

import com.mysql.jdbc.CommunicationsException;
import com.netease.backend.db.common.definition.DbnType;
import com.netease.backend.db.common.definition.ErrorCode;

import java.sql.SQLException;

import javax.transaction.xa.XAException;

/*
 * mysql数据库操作分类
 */
public class DBOperationClassifierMySQL implements DBOperationClassifier {

	@Override
	public SQLExceptionType classifyException(Exception e) {
		// XAException is checked first because it is not an SQLException and would otherwise be
		// reported as NON_SQL.
		if (e instanceof XAException) {
			int errcode = ((XAException)e).errorCode;

			switch (errcode) {
			case XAException.XAER_RMFAIL: 
			case XAException.XAER_RMERR:
			case XAException.XA_RBROLLBACK:
			case XAException.XA_RBROLLBACK+1:
			case XAException.XA_RBROLLBACK+4:
			case XAException.XA_RBROLLBACK+6:
				return SQLExceptionType.DBN_DEAD;
			default:
				return SQLExceptionType.OTHER;
			}
		} else if (!(e instanceof SQLException)) {
			return SQLExceptionType.NON_SQL;
		} 

		SQLException sqle = (SQLException)e;

		// communication failure means the dbn is dead
		if (e instanceof CommunicationsException) {
			return SQLExceptionType.DBN_DEAD;
		}

		// too many connections on the dbn
		if (sqle.getErrorCode() == 1040) {
			return SQLExceptionType.CONN_FULL;
		}
		
		return SQLExceptionType.OTHER;
	}

	@Override
	public boolean isLockException(Exception e) {
		if (!(e instanceof SQLException)) { 
			return false;
		} else {
			SQLException sqle = (SQLException)e;
			// Accepts three error codes, a superset of what isLockTimeoutException and
			// isDeadLockException test, so 1206 counts as a lock error although neither narrower
			// check matches it.
			return (sqle.getErrorCode() == 1205) || (sqle.getErrorCode() == 1206) || (sqle.getErrorCode() == 1213);
		} 
	}

	@Override
	public boolean isDeadLockException(Exception e) {
		if (!(e instanceof SQLException)) { 
			return false;
		} else {
			SQLException sqle = (SQLException)e;
			// Both the SQL state and the vendor code must match; code 1213 with a different state
			// is not treated as a deadlock here.
			return "40001".equals(sqle.getSQLState()) && (sqle.getErrorCode() == 1213);
		}
	}

	@Override
	public boolean isLockTimeoutException(Exception e) {
		if (!(e instanceof SQLException)) { 
			return false;
		} else {
			SQLException sqle = (SQLException)e;
			return (sqle.getErrorCode() == 1205); 
		}
	}

	@Override
	public boolean isCancelDeniedException(Exception e) {
		if (!(e instanceof SQLException)) { 
			return false;
		} else {
			SQLException sqle = (SQLException)e;
			return (sqle.getErrorCode() == 1045); 
		}
	}

	@Override
	public boolean isDuplicateKeyException(Exception e) {
		if (!(e instanceof SQLException)) { 
			return false;
		} else {
			SQLException sqle = (SQLException)e;
			return ErrorCode.contains(DbnType.MySQL, 7, sqle.getErrorCode()); 
		}
	}

	@Override
	public boolean usingCursorByDbn(int fetchsize) {
		return fetchsize == Integer.MIN_VALUE;
	}

	@Override
	public boolean usingCursorByDDb(int fetchsize) {
		// Any non-zero request, including negative values, counts as cursor use at this level.
		return fetchsize != 0;
	}

	@Override
	public int getRealFetchSize(int fetchsize) {
		// Example: a request of 100 becomes Integer.MIN_VALUE, which usingCursorByDbn then reports
		// as cursor use; a request of 0 stays 0, and usingCursorByDDb reports no cursor.
		return fetchsize == 0 ? 0 : Integer.MIN_VALUE;
	}
	
}
