/*
 * Classifies Oracle failures and fetch sizes, mostly through ErrorCode category lookups for the
 * Oracle engine. Network exceptions from the Oracle driver count as a dead node, and an
 * SQLException in category 6 is reported as AUTH_ERROR; isCancelDeniedException uses the same
 * category. Both cursor checks return true for every fetch size, and a fetch size of 0 is replaced
 * by DEFAULT_ORACE_FETCHSIZE.
 */
package com.netease.backend.db.exec.conn.dbengine;

import com.netease.backend.db.common.definition.DbnType;
import com.netease.backend.db.common.definition.ErrorCode;

import java.sql.SQLException;

import javax.transaction.xa.XAException;

import oracle.net.ns.BreakNetException;
import oracle.net.ns.NetException;

/*
 * oracle数据库操作分类
 */
public class DBOperationClassifierOracle implements DBOperationClassifier {
	public static final int DEFAULT_ORACE_FETCHSIZE = 10;
	
	@Override
	public SQLExceptionType classifyException(Exception e) {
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
		} else if (e instanceof NetException || e instanceof  BreakNetException) {
			return SQLExceptionType.DBN_DEAD;

		} else if (!(e instanceof SQLException)) {
			return SQLExceptionType.NON_SQL;
		} else {
			SQLException sqle = (SQLException)e;
			return ErrorCode.contains(DbnType.Oracle, 6, sqle.getErrorCode()) ?
					SQLExceptionType.AUTH_ERROR: SQLExceptionType.OTHER;
		}
	}

	@Override
	public boolean isLockException(Exception e) {
		// Here a lock error is exactly a deadlock or a lock timeout, whereas the MySQL classifier
		// uses its own list of codes.
		return isDeadLockException(e) || isLockTimeoutException(e);
	}

	@Override
	public boolean isDeadLockException(Exception e) {
		if (!(e instanceof SQLException)) { 
			return false;
		} else {
			SQLException sqle = (SQLException)e;
			return ErrorCode.contains(DbnType.Oracle, 8, sqle.getErrorCode()); 
		}
	}

	@Override
	public boolean isLockTimeoutException(Exception e) {
		if (!(e instanceof SQLException)) { 
			return false;
		} else {
			SQLException sqle = (SQLException)e;
			return ErrorCode.contains(DbnType.Oracle, 9, sqle.getErrorCode()); 
		}
	}

	@Override
	public boolean isCancelDeniedException(Exception e) {
		if (!(e instanceof SQLException)) { 
			return false;
		} else {
			SQLException sqle = (SQLException)e;
			return ErrorCode.contains(DbnType.Oracle, 6, sqle.getErrorCode()); 
		}
	}

	@Override
	public boolean isDuplicateKeyException(Exception e) {
		if (!(e instanceof SQLException)) { 
			return false;
		} else {
			SQLException sqle = (SQLException)e;
			return ErrorCode.contains(DbnType.Oracle, 7, sqle.getErrorCode()); 
		}
	}

	@Override
	public boolean usingCursorByDbn(int fetchsize) {
		return true;
	}

	@Override
	public boolean usingCursorByDDb(int fetchsize) {
		return true;
	}
	
	@Override
	public int getRealFetchSize(int fetchsize) {
		// Example: 0 becomes 10, and 50 is passed through unchanged.
		return fetchsize == 0 ? DEFAULT_ORACE_FETCHSIZE: fetchsize;
	}
	
}
