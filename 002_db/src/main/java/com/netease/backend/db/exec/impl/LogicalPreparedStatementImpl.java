/*
 * Runs one prepared SQL statement, or one statement per node, in parallel on several database
 * nodes behind a logical connection, and returns one result per node. Each execute variant first
 * lets the logical connection raise pending errors. doExecute then sets up each node in turn: its
 * connection, its PreparedStatement, statement properties and bound parameters. It hands each node
 * to a Task on a thread pool and waits on a CountDownLatch, limited by the connection's exec
 * timeout. Node connections and statements are cached across calls in arrays indexed like urls and
 * are released by freeNodeConn or close.
 */
package com.netease.backend.db.exec.impl;

import com.netease.backend.db.common.definition.DbnType;
import com.netease.backend.db.common.exceptions.DBNConnFullException;
import com.netease.backend.db.common.exceptions.DDBConnFullException;
import com.netease.backend.db.common.exceptions.SQLExceptionWithCause;
import com.netease.backend.db.common.utils.Message;
import com.netease.backend.db.common.utils.OneBasedArray;
import com.netease.backend.db.exec.LogicalPreparedStatement;
import com.netease.backend.db.exec.SQLInfo;
import com.netease.backend.db.exec.conn.ConnRes;
import com.netease.backend.db.exec.conn.NodeConnection;
import com.netease.backend.db.exec.conn.dbengine.DBOperationClassifier;
import com.netease.backend.db.exec.conn.dbengine.DBOperationClassifierFactory;
import com.netease.backend.db.exec.stat.OpStat;
import com.netease.backend.db.sql.ParsedSQL;
import com.netease.backend.db.sql.SQLUtils;
import com.netease.backend.db.sql.expression.Parameter;
import com.netease.backend.db.sql.value.Value;
import com.netease.backend.db.sql.value.ValueBinaryStream;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.apache.log4j.Logger;

/**
 * implement LogicalPreparedStatement, used in LogicalConnection.
 */
public class LogicalPreparedStatementImpl implements LogicalPreparedStatement {
	private static Logger logger = Logger.getLogger(LogicalPreparedStatementImpl.class);

	/**
	 * Set only by doClose; nothing here checks it before executing.
	 */
	private boolean closed = false;
	/**
	 * True once a task has been submitted; doExecute refuses to start while it is set, and it
	 * stays set after a cursor query until doClose.
	 */
	private boolean running = false;

	private LogicalConnectionImpl conn;
	/**
	 * Node addresses; their count fixes the length of every per-node array and of each result
	 * array.
	 */
	private String urls[];
	private SQLInfo[] sqls;
	/**
	 * Per-node resource handed back to the logical connection on free; nodeConns holds the
	 * NodeConnection taken from it.
	 */
	private ConnRes[] nodeConnsRes;
	private NodeConnection[] nodeConns;
	/**
	 * Per-node statements cached and reused by later executions until freeNodeConn clears them.
	 */
	private PreparedStatement[] pstmts;
	
	/**
	 * Logical fetch size; the classifier maps it to the value set on each statement and uses it to
	 * decide whether queries use a cursor.
	 */
	private int fetchSize = 0;
	/**
	 * 0 means the limit is never applied.
	 */
	private int maxRows = 0;
	/**
	 * Seconds, applied to every node statement on each execution.
	 */
	private int queryTimeout = 0;
	
	private Exception taskException;                  // first failure of the running tasks
	
	/**
	 * Built from the urls; supplies the cursor decision and the real fetch size.
	 */
	private DBOperationClassifier dbOperationClassifier;
	
	/**
	 * @param conn            LogicalConnection
	 * @param urls            url
	 * @param sql             SQL
	 */
	public LogicalPreparedStatementImpl(LogicalConnectionImpl conn, String urls[], SQLInfo sql) {
		this.conn = conn;
		this.urls = urls;
		// A single SQLInfo is shared by every node; the rest of the class tests sqls.length == 1
		// to choose this shared path.
		this.sqls = new SQLInfo[]{ sql };
		this.nodeConnsRes = new ConnRes[urls.length];
		this.nodeConns = new NodeConnection[urls.length];
		this.pstmts = new PreparedStatement[urls.length];

		this.dbOperationClassifier = DBOperationClassifierFactory.createOperationClassifier(urls);
	}

	/**
	 * @param conn            LogicalConnection
	 * @param urls            url
	 * @param sqls            SQL per url
	 */
	public LogicalPreparedStatementImpl(LogicalConnectionImpl conn, String urls[], SQLInfo[] sqls) {
		this.conn = conn;
		this.urls = urls;
		// With more than one entry, entry i must belong to urls[i], since doExecute and
		// setParameter index sqls by node.
		this.sqls = sqls;
		this.nodeConnsRes = new ConnRes[urls.length];
		this.nodeConns = new NodeConnection[urls.length];
		this.pstmts = new PreparedStatement[urls.length];
		
		this.dbOperationClassifier = DBOperationClassifierFactory.createOperationClassifier(urls);
	}

	/**
	 * {@link PreparedStatement#execute()}
	 */
	public boolean[] execute() throws SQLException {
		// Runs before the timer starts, so failures raised by the logical connection are not
		// counted in the stats.
		preCheck();

		long start = System.nanoTime();
		try {
			boolean[] result = new boolean[urls.length];
			doExecute(10, result);
			return result;
		} finally {
			// In finally, so the elapsed time is recorded whether the call succeeds or fails.
			OpStat.addResult(OpStat.ddbExecute, System.nanoTime() - start);
		}
	}

	/**
	 * {@link PreparedStatement#executeQuery()}
	 */
	public ResultSet[] executeQuery() throws SQLException {
		preCheck();

		long start = System.nanoTime();
		try {
			ResultSet[] result = new ResultSet[urls.length];
			doExecute(11, result);
			return result;
		} finally {
			OpStat.addResult(OpStat.ddbQuery, System.nanoTime() - start);
		}
	}

	/**
	 * {@link PreparedStatement#executeUpdate()}
	 */
	public int[] executeUpdate() throws SQLException {
		preCheck();

		long start = System.nanoTime();
		try {
			int[] result = new int[urls.length];
			doExecute(12, result);
			return result;
		} finally {
			ParsedSQL ps = sqls[0].getParsedSql();
			// The stat bucket follows the first statement's parsed SQL type; unparsed SQL falls
			// back to ddbModify.
			OpStat.addResult(ps == null ? OpStat.ddbModify : OpStat.getDmlStat(ps.getSQLType()), System.nanoTime() - start);
		}
	}
	
	/**
	 * Lets the logical connection throw before any node work starts; doExecute records its
	 * timeouts there through setTimeoutException.
	 */
	private void preCheck() throws SQLException {
		this.conn.raiseLockException();
		this.conn.raiseTimeoutException();
	}
	
	/**
	 * execute sql in urls
	 * @param testCmd 10 (execute), 11 (executeQuery) or 12 (executeUpdate)
	 * @param result 10: result[i] is the boolean returned by execute
	 * 				 11: result[i] is the ResultSet
	 * 				 12: result[i] is the affected row count
	 */	
	private void doExecute(int testCmd, Object result) throws SQLException {
		// Still true after an earlier cursor query, so a second execution is refused until close.
		if (running) {
			throw new SQLException("Previous statement is running");
		}

		// In debug mode each node's SQL is logged with its parameters inlined.
		if (this.conn.getConnInfo().isDebug()) {
			for (int i = 0; i < urls.length; i++) {
				logger.info("[" + urls[i] + "]" + SQLUtils.inlineParams(sqls.length == 1 ? sqls[0].getSql() : sqls[i].getSql(), sqls.length == 1 ? sqls[0].getParams() : sqls[i].getParams(), 1));
			}
		}

		// Only the first SQLInfo's SsObj is used: it receives all urls here and the results at the
		// end.
		if (sqls[0].getSsObj() != null)
			sqls[0].getSsObj().addDbns(urls);
		
		// initialize
		taskException = null;

		// One count per node; each Task receives the latch, and the failure path below counts down
		// the nodes that never got a task.
		CountDownLatch latch = new CountDownLatch(urls.length);  
		
		// run
		SQLInfo sql = null;
		String sqlWithParam = null;
		// With shared SQL the inlined text is built once, not once per node.
		if (sqls.length == 1) {
			sql = sqls[0];
			sqlWithParam = SQLUtils.inlineParams(sql.getSql(), sql.getParams(), 1);
		}
		for (int i = 0; i < urls.length; i++) {
			if (sqls.length > 1) {
				sql = sqls[i];
				sqlWithParam = SQLUtils.inlineParams(sql.getSql(), sql.getParams(), 1);
			}
			try {
				// A cursor is requested only for executeQuery, and only when the classifier wants
				// one for the current fetch size.
				boolean needCursor = (testCmd == 11 && dbOperationClassifier.usingCursorByDDb(fetchSize));
				checkPStmt(i, sql, needCursor);
				checkProperty(i, needCursor);
				setParameter(i);
			} catch (Exception e) {
				if (nodeConns[i] != null) {
					nodeConns[i].setLastException(e);
				}
				taskFailed(i, e, sql);
				// count down for this and all not yet started tasks
				for (; i < urls.length; i++)
					latch.countDown();
				try {
					cancel();
				} catch (SQLException sqle2) {}
				running = false;
				break;
			}
			// Recorded only after setup succeeds, as the node's last SQL with parameters inlined.
			nodeConns[i].setLastSQL(sqlWithParam);
			// Every task shares the same result array and this statement, so each fills its own
			// slot and can report through taskFailed.
			Task task = new Task(nodeConnsRes[i], i, testCmd, sql, result, latch, this, pstmts[i]);
			ThreadPool.getInstance().execute(task);
			// Set after the first submission, so the cancel in the failure path does nothing when
			// no task started.
			running = true;
		}
		
		// await
		boolean isLatchFailed = false;
		// The exec timeout is in seconds; 30 becomes 30000 ms.
		long timeout = this.conn.getConnInfo().getExecTimeout() * 1000L;
		try {
			// On timeout the tasks are cancelled and the exception is stored on the logical
			// connection, so later calls fail in preCheck.
			if (!latch.await(timeout, TimeUnit.MILLISECONDS)) {
				isLatchFailed = true;
				try {
					cancel();
				} catch (SQLException sqle) {}
				running = false;
				SQLException toe = new SQLException("Executing timeout!");
				this.conn.setTimeoutException(toe);
				throw toe;
			}
		} catch (InterruptedException ie) {
			isLatchFailed = true;
			throw new SQLExceptionWithCause(ie.getMessage(), ie);
		} finally {
			// close result sets on failure
			if (testCmd == 11 && (taskException != null || isLatchFailed)) {  
				for (int i = 0; i < urls.length; i++) {
					if (((ResultSet[])result)[i] != null) {
						try {
							((ResultSet[])result)[i].close();
						} catch (SQLException sqle) {}
					}
				}
			}
			// A cursor query keeps running set because its result sets still read from the nodes.
			if (testCmd != 11 || !dbOperationClassifier.usingCursorByDDb(fetchSize)) {
				running = false;
			}
		}
		
		// Only the first failure is thrown; connection-full exceptions are given the full list of
		// urls first.
		if (taskException != null) {
			if (taskException instanceof SQLException) {
				if (taskException instanceof DBNConnFullException) {
					((DBNConnFullException)taskException).setAllUrls(urls);
				} else if (taskException instanceof DDBConnFullException) {
					((DDBConnFullException)taskException).setAllUrls(urls);
				}
				throw (SQLException)taskException;
			} else {
				// Non-SQL failures are printed and wrapped so the caller still gets an
				// SQLException.
				taskException.printStackTrace();
				throw new SQLExceptionWithCause(taskException.getMessage(), taskException);
			}
		}

		// Reached only when every node succeeded.
		if (sqls[0].getSsObj() != null)
			this.conn.statSingleResult(sqls[0].getSsObj(), result);
	}

	/**
	 * Makes sure a connection and a PreparedStatement exist for the node
	 * @param i     index of the node
	 * @param sql   SQL
	 */
	private void checkPStmt(int i, SQLInfo sql, boolean needCursor) throws SQLException {
		// release the connection when its XA mode no longer matches the transaction state
		if (nodeConns[i] != null && ((nodeConns[i].isXA() && !this.conn.isInTx()) || (!nodeConns[i].isXA() && this.conn.isInTx())))
			freeNodeConn(i, sql);
		
		// acquire a connection if none
		if (nodeConns[i] == null) {
			// A connection is acquired only for a node without one, so a node connection is reused
			// across executions.
			nodeConnsRes[i] = this.conn.getConn(urls[i], sql.getSsObj());
			nodeConns[i] = (NodeConnection) nodeConnsRes[i].get();
		}
		
		// Called on every execution, including with a cached connection.
		this.conn.joinTx(nodeConnsRes[i], sql);

		// prepare statement
		if (pstmts[i] == null) {
			// needCursor only matters when the statement is created; a cached statement keeps the
			// mode it was first prepared with.
			pstmts[i] = nodeConns[i].getPreparedStatement(SQLUtils.getSqlFilterDirty(nodeConns[i].getDb(), sql), needCursor);
		}
	}

	/**
	 * Applies fetch size, max rows and query timeout
	 * @param i     index of the node
	 */
	private void checkProperty(int i, boolean needCursor) throws SQLException {
		// resultset properties
		if (pstmts[i].getFetchSize() != dbOperationClassifier.getRealFetchSize(fetchSize))
			pstmts[i].setFetchSize(dbOperationClassifier.getRealFetchSize(fetchSize));
		// Skipping 0 means a cached statement keeps any limit it had before.
		if (maxRows != 0)
			pstmts[i].setMaxRows(maxRows);
		// Always applied; 0 means no limit in JDBC.
		pstmts[i].setQueryTimeout(queryTimeout);	
	}
	
	/**
	 * Parameters are 1-based, matching JDBC indexes, and are bound by the value's data type. NULL
	 * uses the parameter's declared type, and BINARY requires a ValueBinaryStream. Any other type
	 * throws, which doExecute handles as a setup failure for this node.
	 */
	private void setParameter(int i) throws SQLException {
		PreparedStatement pstmt = pstmts[i];
		OneBasedArray<Parameter> array = sqls.length == 1 ? sqls[0].getParams() : sqls[i].getParams();
		// No parameter array means nothing is bound.
		if (array == null) {
			return;
		}
		for (int j = 1; j <= array.size(); j++) {
			Parameter param = array.get(j);
			Value value = param.getValue();
			int type = value.getDataType();
			
			switch(type) {
			case Types.NULL:
				pstmt.setNull(j, param.getType());
				break;
			case Types.DECIMAL:
				pstmt.setBigDecimal(j, value.getBigDecimal());
				break;
			case Types.DATE:
				pstmt.setDate(j, value.getDate());
				break;
			case Types.TIME:
				pstmt.setTime(j, value.getTime());
				break;
			case Types.TIMESTAMP:
				pstmt.setTimestamp(j, value.getTimestamp());
				break;
			case Types.TINYINT:
				pstmt.setByte(j, value.getByte());
				break;
			case Types.VARBINARY:
				pstmt.setBytes(j, value.getBytes());
				break;
			case Types.BIGINT:
				pstmt.setLong(j, value.getLong());
				break;
			case Types.BOOLEAN:
				pstmt.setBoolean(j, value.getBoolean());
				break;
			case Types.DOUBLE:
				pstmt.setDouble(j, value.getDouble());
				break;
			case Types.INTEGER:
				pstmt.setInt(j, value.getInt());
				break;
			case Types.SMALLINT:
				pstmt.setShort(j, value.getShort());
				break;
			case Types.VARCHAR:
				pstmt.setString(j, value.getString());
				break;
			case Types.BLOB:
				pstmt.setBlob(j, value.getBlob());
				break;
			case Types.BINARY:
				pstmt.setBinaryStream(j, ((ValueBinaryStream)value).getInputStream(), ((ValueBinaryStream)value).getLength());
				break;
			default:
				throw new SQLException("No supported type!");
			}
		}
	}

	/**
	 * Closes the PreparedStatement and frees the connection of the node
	 * @param i   index of the node
	 * @param sql SQL
	 */
	public void freeNodeConn(int i, SQLInfo sql) {
		// Must run before nodeConns[i] is cleared, since closePStmt uses it; errors while freeing
		// are ignored so cleanup continues.
		closePStmt(i, sql);
		if (nodeConnsRes[i] != null) {
			try {
				this.conn.freeConn(nodeConnsRes[i]);	
			} catch (SQLException sqle) {
			}
		}
		nodeConnsRes[i] = null;
		nodeConns[i] = null;
	}

	/**
	 * Closes the PreparedStatement of the node
	 * @param i   index of the node
	 * @param sql SQL
	 */
	private void closePStmt(int i, SQLInfo sql) {
		if (pstmts[i] != null) {
			try {
				// The statement goes back to its node connection together with its SQL text.
				nodeConns[i].closePreparedStatement(sql.getSql(), pstmts[i]);	
			} catch (SQLException sqle) {}
		}
		pstmts[i] = null;
	}

	/**
	 * Not supported, use LogicalStatement
	 */
	public boolean[] execute(SQLInfo sql, DbnType dbnType) throws SQLException {
		// Direct SQL execution is rejected on this type; the same applies to every overload below.
		throw new SQLException("Please use LogicalStatement!");
	}

	/**
	 * Not supported, use LogicalStatement
	 */
	public boolean[] execute(SQLInfo[] sqls, DbnType dbnType) throws SQLException {
		throw new SQLException("Please use LogicalStatement!");
	}

	/**
	 * Not supported, use LogicalStatement
	 */
	public ResultSet[] executeQuery(SQLInfo sql, DbnType dbnType) throws SQLException {
		throw new SQLException("Please use LogicalStatement!");
	}

	/**
	 * Not supported, use LogicalStatement
	 */
	public ResultSet[] executeQuery(SQLInfo[] sqls, DbnType dbnType) throws SQLException {
		throw new SQLException("Please use LogicalStatement!");
	}

	/**
	 * Not supported, use LogicalStatement
	 */
	public int[] executeUpdate(SQLInfo sql, DbnType dbnType) throws SQLException {
		throw new SQLException("Please use LogicalStatement!");
	}

	/**
	 * Not supported, use LogicalStatement
	 */
	public int[] executeUpdate(SQLInfo[] sqls, DbnType dbnType) throws SQLException {
		throw new SQLException("Please use LogicalStatement!");
	}

	/**
	 * Frees all node connections and notifies the logical connection
	 */
	public void close() throws SQLException {
		try {
			doClose();
		} finally {
			// In finally, so the logical connection is notified even if doClose throws.
			this.conn.pstmtClosed(this);
		}
	}

	/**
	 * {@link #close()}
	 */
	public boolean isClosed() {
		return closed;
	}

	/**
	 * {@link java.sql.ResultSet#close()}
	 */
	public void closeResultSet(ResultSet[] result) throws SQLException {
		// Tries every result set, then throws one exception if any close failed; each entry must
		// be non-null.
		boolean isError = false;
		for (int i = 0; i < result.length; i++) {
			try {
				result[i].close();
			} catch (SQLException sqle) {
				isError = true;
			}
		}
		if (isError)
			throw new SQLException("failed to close some ResultSet!");
	}

	/**
	 * @see java.sql.PreparedStatement#setFetchSize(int) 
	 */
	public void setFetchSize(int rows) throws SQLException {
		// Only stored; checkProperty applies it to each statement on the next execution.
		this.fetchSize = rows;
	}

	/**
	 * {@link java.sql.PreparedStatement#getFetchSize()}
	 */
	public int getFetchSize() throws SQLException {
		return this.fetchSize;
	}

	/**
	 * {@link java.sql.PreparedStatement#setMaxRows(int)} 
	 */
	public void setMaxRows(int max) throws SQLException {
		this.maxRows = max;
	}

	/**
	 * @return url
	 */
	public String[] getUrls() {
		return urls;
	}

	/**
	 * {@link #close()}
	 */
	void doClose() throws SQLException {
		for (int i = 0; i < urls.length; i++) {
			// Chooses the per-node SQL the same way as doExecute, so each statement is closed
			// under the text it was prepared with.
			SQLInfo sql = (sqls.length == 1 ? sqls[0] : sqls[i]);
			freeNodeConn(i, sql);
		}
		closed = true;
		// Clearing running ends a cursor query and allows new executions.
		running = false;
	}

	/**
	 * Records the first failure of the tasks
	 * @param index index of the failed node
	 * @param e     exception
	 * @param sql   SQL
	 */
	synchronized void taskFailed(int index, Exception e, SQLInfo sql) {
		// The first failure wins; duplicate-key errors are replaced by the message for code 1062.
		// Because the method is synchronized, concurrent callers agree on one failure.
		if (taskException == null) {
			if (nodeConns[index] != null && nodeConns[index].getOperationClassifier().isDuplicateKeyException(e))
				taskException = Message.getSQLException(1062);
			else
				taskException = e;
		}
		if (nodeConns[index] != null) {
			// The lock check runs for every failure, not only the first.
			conn.checkLockException(e, sql, nodeConns[index].getOperationClassifier());
		}
	}

	/**
	 * cancel all running task, wake up blocked PreparedStatement
	 */
	public void cancel() throws SQLException {
		// Does nothing unless tasks were started.
		if (!running)
			return;

		SQLException sqle = null;
		for (int i = 0; i < pstmts.length; i++) {
			try {
				if (pstmts[i] != null)
					pstmts[i].cancel();
			} catch (SQLException e) {
				// Errors the classifier calls cancel-denied are ignored. After all statements have
				// been tried, the last other error is thrown.
				if (nodeConns[i] != null && !nodeConns[i].getOperationClassifier().isCancelDeniedException(e)) {
					sqle = e;
				}
			}
		}
		if (sqle != null)
			throw new SQLExceptionWithCause("Failed to cancel some PreparedStatement: " + sqle.getMessage(), sqle);
	}

	/**
	 * @see java.sql.PreparedStatement#setQueryTimeout(int)
	 */
	public void setQueryTimeout(int seconds) throws SQLException {
		// Negative values are rejected; 0 is accepted.
		if (seconds < 0) {
			throw new SQLException("Invalid arguement for setQueryTimeout: " + seconds);
		}
		this.queryTimeout = seconds;
	}

	public LogicalConnectionImpl getConn() {
		return conn;
	}
}
