/*
 * Runs one logical statement on several node databases in parallel. Each execute variant checks
 * the node and SQL counts and the connection's lock and timeout state. doExecute then gets or
 * reuses a connection and statement for each node, submits one Task per node to the shared thread
 * pool, and waits on a latch bounded by the connection's exec timeout. The arrays nodeConnsRes,
 * nodeConns and stmts run in step with urls and are kept across calls until freeNodeConn clears a
 * slot. Tasks report failures through taskFailed, and the running flag blocks overlapping
 * executions and gates cancel.
 */
package com.netease.backend.db.exec.impl;

import com.netease.backend.db.common.definition.DbnType;
import com.netease.backend.db.common.exceptions.DBNConnFullException;
import com.netease.backend.db.common.exceptions.DDBConnFullException;
import com.netease.backend.db.common.exceptions.SQLExceptionWithCause;
import com.netease.backend.db.common.utils.Message;
import com.netease.backend.db.exec.LogicalStatement;
import com.netease.backend.db.exec.SQLInfo;
import com.netease.backend.db.exec.conn.ConnRes;
import com.netease.backend.db.exec.conn.NodeConnection;
import com.netease.backend.db.exec.conn.dbengine.DBOperationClassifier;
import com.netease.backend.db.exec.conn.dbengine.DBOperationClassifierFactory;
import com.netease.backend.db.exec.stat.OpStat;
import com.netease.backend.db.sql.ParsedSQL;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.apache.log4j.Logger;

/*-------------------------------------------------------------------------
 *
 * LogicalStatementImpl
 *		DDB LogicalStatementImpl class, implement interface LogicalStatement
 *
 *
 *-------------------------------------------------------------------------
 */
public class LogicalStatementImpl implements LogicalStatement {
	private static Logger logger = Logger.getLogger(LogicalStatementImpl.class);

	private boolean closed = false;
	private boolean running = false;
	private LogicalConnectionImpl conn;
	private String[] urls;
	/**
	 * Slot i of this array and the next two belongs to urls[i]; a slot is null until first use and
	 * after freeNodeConn.
	 */
	private ConnRes[] nodeConnsRes;
	private NodeConnection[] nodeConns;
	private Statement[] stmts;
	private int fetchSize = 0;
	private int maxRows = 0;
	private int queryTimeout = 0;
	/**
	 * Holds the first failure seen during the current doExecute; it is reset to null at the start
	 * of each run.
	 */
	private Exception taskException;
	private DBOperationClassifier dbOperationClassifier;
	private DbnType dbntype;

	public LogicalStatementImpl(LogicalConnectionImpl conn, String[] urls) {
		this.conn = conn;
		this.urls = urls;

		nodeConnsRes = new ConnRes[urls.length];
		nodeConns = new NodeConnection[urls.length];
		stmts = new Statement[urls.length];
	}

	@Override
	public boolean[] execute(SQLInfo sql, DbnType dbntype) throws SQLException {
		if (urls.length == 0) {
			throw new SQLException("Invalid node count");
		}
		this.dbntype = dbntype;
		preCheck();

		long before = System.nanoTime();
		try {
			boolean[] results = new boolean[urls.length];
			// The single SQLInfo is sent to every node; task type 20 fills boolean results, 21
			// fills ResultSets and 22 fills update counts, each by node index.
			doExecute(new SQLInfo[] {sql}, 20, results);
			return results;
		} finally {
			OpStat.addResult(OpStat.ddbExecute, System.nanoTime() - before);
		}
	}

	@Override
	public boolean[] execute(SQLInfo[] sqls, DbnType dbntype) throws SQLException {
		if (urls.length == 0 || urls.length != sqls.length) {
			throw new SQLException("Invalid node count or SQL count");
		}
		this.dbntype = dbntype;
		preCheck();

		long before = System.nanoTime();
		try {
			boolean[] results = new boolean[urls.length];
			doExecute(sqls, 20, results);
			return results;
		} finally {
			OpStat.addResult(OpStat.ddbExecute, System.nanoTime() - before);
		}
	}

	@Override
	public ResultSet[] executeQuery(SQLInfo sql, DbnType dbntype) throws SQLException {
		if (urls.length == 0) {
			throw new SQLException("Invalid node count");
		}
		this.dbntype = dbntype;
		preCheck();

		long before = System.nanoTime();
		try {
			ResultSet[] results = new ResultSet[urls.length];
			doExecute(new SQLInfo[] {sql}, 21, results);
			return results;
		} finally {
			OpStat.addResult(OpStat.ddbQuery, System.nanoTime() - before);
		}
	}

	@Override
	public ResultSet[] executeQuery(SQLInfo[] sqls, DbnType dbntype) throws SQLException {
		if (urls.length == 0 || urls.length != sqls.length) {
			throw new SQLException("Invalid node count or SQL count");
		}
		this.dbntype = dbntype;
		preCheck();

		long before = System.nanoTime();
		try {
			ResultSet[] results = new ResultSet[urls.length];
			doExecute(sqls, 21, results);
			return results;
		} finally {
			OpStat.addResult(OpStat.ddbQuery, System.nanoTime() - before);
		}
	}

	@Override
	public int[] executeUpdate(SQLInfo sql, DbnType dbntype) throws SQLException {
		if (urls.length == 0) {
			throw new SQLException("Invalid node count");
		}
		this.dbntype = dbntype;
		preCheck();

		long before = System.nanoTime();
		try {
			int[] results = new int[urls.length];
			doExecute(new SQLInfo[] {sql}, 22, results);
			return results;
		} finally {
			ParsedSQL parsed = sql.getParsedSql();
			// Parsed statements are timed under their DML type's stat, and unparsed ones under the
			// generic modify stat.
			OpStat.addResult(parsed == null ? OpStat.ddbModify : OpStat.getDmlStat(parsed.getSQLType()), System.nanoTime() - before);
		}
	}

	@Override
	public int[] executeUpdate(SQLInfo[] sqls, DbnType dbntype) throws SQLException {
		if (urls.length == 0 || urls.length != sqls.length) {
			throw new SQLException("Invalid node count or SQL count");
		}
		this.dbntype = dbntype;
		preCheck();

		long before = System.nanoTime();
		try {
			int[] results = new int[urls.length];
			doExecute(sqls, 22, results);
			return results;
		} finally {
			// The whole batch is timed under the first SQL's type only.
			ParsedSQL parsed = sqls[0].getParsedSql();
			OpStat.addResult(parsed == null ? OpStat.ddbModify : OpStat.getDmlStat(parsed.getSQLType()), System.nanoTime() - before);
		}
	}

	/**
	 * Rethrows any lock or timeout error already recorded on the connection, so nothing new runs
	 * after such a failure.
	 */
	private void preCheck() throws SQLException {
		conn.raiseLockException();
		conn.raiseTimeoutException();
	}

	/**
	 * results must be the array type that matches taskType, sized to urls.length; each Task writes
	 * its own index.
	 */
	private void doExecute(SQLInfo[] sqls, int taskType, Object results) throws SQLException {
		if (running) {
			throw new SQLException("Previous statement is running");
		}
		dbOperationClassifier = DBOperationClassifierFactory.createOperationClassifier(dbntype);
		if (conn.getConnInfo().isDebug()) {
			for (int i = 0; i < urls.length; ++i) {
				logger.info("[" + urls[i] + "]" + (sqls.length == 1 ? sqls[0].getSql() : sqls[i].getSql()));
			}
		}

		// Only the first SQL's stat object is told every node url, even when each node gets its
		// own SQL.
		if (sqls[0].getSsObj() != null) {
			sqls[0].getSsObj().addDbns(urls);
		}

		taskException = null;
		CountDownLatch latch = new CountDownLatch(urls.length);
		for (int i = 0; i < urls.length; ++i) {
			SQLInfo sql = sqls.length == 1 ? sqls[0] : sqls[i];
			try {
				// A cursor is asked for only on queries (21), and only when the classifier decides
				// the fetch size needs one.
				boolean needCursor = taskType == 21 && dbOperationClassifier.usingCursorByDDb(fetchSize);
				checkStmt(i, sql, needCursor);
				checkProperty(i, needCursor);
			} catch (Exception e) {
				if (nodeConns[i] != null) {
					nodeConns[i].setLastException(e);
				}
				taskFailed(i, e, sql);
				// Counts down slot i and every slot after it, since no task will do so, letting
				// the await below return at once. For example, with 4 nodes failing at i=1, the
				// submitted task 0 counts 1 and this loop counts 3.
				while (i < urls.length) {
					latch.countDown();
					++i;
				}
				try {
					cancel();
				} catch (SQLException sqle2) {
				}
				running = false;
				break;
			}
			nodeConns[i].setLastSQL(sql.getSql());
			Task task = new Task(nodeConnsRes[i], i, taskType, sql, results, latch, this, stmts[i]);
			ThreadPool.getInstance().execute(task);
			running = true;
		}

		boolean latchFailed = false;
		// The exec timeout is in seconds; for example, 30 becomes 30000 ms.
		long timeout = conn.getConnInfo().getExecTimeout() * 1000l;
		try {
			if (!latch.await(timeout, TimeUnit.MILLISECONDS)) { //timeout
				latchFailed = true;
				try {
					cancel();
				} catch (SQLException sqle) {
				}
				running = false;
				SQLException toe = new SQLException("Executing timeout!");
				// Records the timeout on the connection so that the next preCheck rejects further
				// statements.
				conn.setTimeoutException(toe);
				throw toe;
			}
		} catch (InterruptedException ie) {
			latchFailed = true;
			throw new SQLExceptionWithCause(ie.getMessage(), ie);
		} finally {
			// A failed query throws instead of returning its array, so any result sets already
			// opened are closed here.
			if (taskType == 21 && (taskException != null || latchFailed)) {
				for (int i = 0; i < urls.length; ++i) {
					if (((ResultSet[]) results)[i] != null) {
						try {
							((ResultSet[]) results)[i].close();
						} catch (SQLException sqle) {
						}
					}
				}
			}
			if (taskType != 11 || !dbOperationClassifier.usingCursorByDDb(fetchSize)) {
				running = false;
			}
		}

		if (taskException != null) {
			if (taskException instanceof SQLException) {
				// Connection-full errors are given every url of this statement, not just the
				// failing node.
				if (taskException instanceof DBNConnFullException) {
					((DBNConnFullException) taskException).setAllUrls(urls);
				} else if (taskException instanceof DDBConnFullException) {
					((DDBConnFullException) taskException).setAllUrls(urls);
				}
				throw (SQLException) taskException;
			} else {
				// Non-SQL failures are printed and wrapped, so callers only ever see SQLException.
				taskException.printStackTrace();
				throw new SQLExceptionWithCause(taskException.getMessage(), taskException);
			}
		}

		if (sqls[0].getSsObj() != null) {
			conn.statSingleResult(sqls[0].getSsObj(), results);
		}
	}

	/**
	 * A cached connection whose XA mode no longer matches the transaction state is released and
	 * replaced, and then enlisted through joinTx. A cached statement is reused whatever needCursor
	 * is now; needCursor only affects newly created statements.
	 */
	private void checkStmt(int i, SQLInfo sql, boolean needCursor) throws SQLException {
		if (nodeConns[i] != null && ((nodeConns[i].isXA() && !conn.isInTx()) || (!nodeConns[i].isXA() && conn.isInTx()))) {
			freeNodeConn(i);
		}
		if (nodeConns[i] == null) {
			nodeConnsRes[i] = conn.getConn(urls[i], sql.getSsObj());
			nodeConns[i] = (NodeConnection) nodeConnsRes[i].get();
		}
		conn.joinTx(nodeConnsRes[i], sql);
		if (stmts[i] == null) {
			stmts[i] = nodeConns[i].getStatement(needCursor);
		}
	}

	private void checkProperty(int i, boolean needCursor) throws SQLException {
		// The classifier's translated fetch size is applied only when it differs from the
		// statement's current value.
		if (stmts[i].getFetchSize() != dbOperationClassifier.getRealFetchSize(fetchSize)) {
			stmts[i].setFetchSize(dbOperationClassifier.getRealFetchSize(fetchSize));
		}
		// A maxRows of zero leaves the driver's limit untouched; the query timeout is always set,
		// and 0 means no limit under JDBC.
		if (maxRows != 0) {
			stmts[i].setMaxRows(maxRows);
		}
		stmts[i].setQueryTimeout(queryTimeout);
	}

	/**
	 * Closes the statement before returning the connection, ignores errors from freeConn, and
	 * nulls the slot so that the next checkStmt obtains a fresh connection.
	 */
	public void freeNodeConn(int i) {
		closeStmt(i);
		if (nodeConnsRes[i] != null) {
			try {
				conn.freeConn(nodeConnsRes[i]);
			} catch (SQLException sqle) {
			}
		}
		nodeConnsRes[i] = null;
		nodeConns[i] = null;
	}

	private void closeStmt(int i) {
		if (stmts[i] != null) {
			try {
				nodeConns[i].closeStatement(stmts[i]);
			} catch (SQLException sqle) {
			}
		}
		stmts[i] = null;
	}

	@Override
	public boolean isClosed() {
		return closed;
	}

	@Override
	public void close() throws SQLException {
		try {
			// stmtClosed is called on the connection even when doClose throws.
			doClose();
		} finally {
			conn.stmtClosed(this);
		}
	}

	@Override
	public void closeResultSet(ResultSet[] results) throws SQLException {
		boolean inError = false;
		// Tries every result set and throws one summary error at the end if any close failed.
		for (int i = 0; i < results.length; i++) {
			try {
				results[i].close();
			} catch (SQLException sqle) {
				inError = true;
			}
		}
		if (inError) {
			throw new SQLException("failed to close some ResultSet!");
		}
	}

	@Override
	public void setFetchSize(int rows) throws SQLException {
		// Stored only; it takes effect at the next execute through checkProperty and the cursor
		// decision.
		this.fetchSize = rows;
	}

	@Override
	public int getFetchSize() throws SQLException {
		return fetchSize;
	}

	@Override
	public void setMaxRows(int max) throws SQLException {
		this.maxRows = max;
	}

	@Override
	public String[] getUrls() {
		return urls;
	}

	void doClose() throws SQLException {
		for (int i = 0; i < urls.length; ++i) {
			freeNodeConn(i);
		}
		closed = true;
		running = false;
	}

	/**
	 * Synchronized because pool threads may report at the same time. Only the first exception is
	 * kept, and a duplicate-key error becomes message 1062. The lock check runs for every failure.
	 */
	synchronized void taskFailed(int index, Exception e, SQLInfo sql) {
		if (taskException == null) {
			if (nodeConns[index] != null && nodeConns[index].getOperationClassifier().isDuplicateKeyException(e)) {
				taskException = Message.getSQLException(1062);
			} else {
				taskException = e;
			}
		}
		if (nodeConns[index] != null) {
			conn.checkLockException(e, sql, nodeConns[index].getOperationClassifier());
		}
	}

	@Override
	public void cancel() throws SQLException {
		// Does nothing unless a task may be in flight.
		if (!running) {
			return;
		}

		if (stmts == null) {
			return;
		}

		SQLException sqle = null;
		for (int i = 0; i < stmts.length; ++i) {
			try {
				if(stmts[i] != null) {
					stmts[i].cancel();
				}
			} catch (SQLException e) {
				// Cancel-denied errors and slots without a connection are ignored; the last other
				// error is rethrown after every statement has been tried.
				if (nodeConns[i] == null || nodeConns[i].getOperationClassifier().isCancelDeniedException(e)) {
					continue;
				}
				sqle = e;
			}
		}

		if (sqle != null) {
			throw new SQLExceptionWithCause("Failed to cancel some Statement: " + sqle.getMessage(), sqle);
		}
	}

	@Override
	public void setQueryTimeout(int seconds) throws SQLException {
		// Negative values are rejected; zero is stored and passed on as no limit.
		if (seconds < 0) {
			throw new SQLException("Invalid arguement for setQueryTimeout: " + seconds);
		}
		this.queryTimeout = seconds;
	}

	public LogicalConnectionImpl getConn() {
		return conn;
	}
}
