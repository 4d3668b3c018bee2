/*
 * Implements a JDBC Statement over a DBConnection that runs one SQL string per execute call and
 * keeps its outcome in fields that the getters read back. Plain "begin", "commit" and "rollback"
 * text goes straight to the connection. Other SQL is parsed and planned under the global SynUtils
 * read lock. It then runs under per-table read locks as a query, an update or a stored procedure
 * call. Each statement is registered through a ResourceRef in one shared ResourceMgr, and close,
 * closeHangingResource and finalize all end in realClose.
 */
package com.netease.backend.db;

import com.netease.backend.db.common.enumeration.SQLType;
import com.netease.backend.db.common.stat.DDBSsObject;
import com.netease.backend.db.common.stat.DDBStmtStat;
import com.netease.backend.db.common.utils.Message;
import com.netease.backend.db.common.utils.StringUtils;
import com.netease.backend.db.common.utils.SynUtils;
import com.netease.backend.db.exec.stat.StmtStatCollector;
import com.netease.backend.db.plan.performer.QueryPlanPerformer;
import com.netease.backend.db.plan.performer.StoredProcedurePlanPerformer;
import com.netease.backend.db.plan.performer.UpdatePlanPerformer;
import com.netease.backend.db.planmanager.PlanDesc;
import com.netease.backend.db.sql.Insert;
import com.netease.backend.db.sql.ParsedSQL;
import com.netease.backend.db.sql.parser.SQLSyntaxParser;
import com.netease.resource.Resource;
import com.netease.resource.ResourceMgr;
import com.netease.resource.ResourceRef;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.Statement;

public class DBStatement implements Statement, Resource {

	protected DBConnection connection;

	/**
	 * Result set of the latest SELECT. It is closed and replaced by the next SELECT and closed in
	 * realClose.
	 */
	private DBResultSet resultset;
	/**
	 * Row count of the latest DELETE, INSERT or UPDATE. getUpdateCount hides it after a query, and
	 * getMoreResults sets it to -1.
	 */
	private int updateCount;
	private boolean isClosed = false;
	/**
	 * Set before closing starts, so a second close or closeHangingResource call returns at once.
	 */
	private boolean isClosing = false;
	/**
	 * Taken from the plan on each parsed execution and returned by doExecute. The
	 * begin/commit/rollback shortcuts leave it unchanged.
	 */
	private boolean isQuery;

	/**
	 * Keys from the latest INSERT. Only a later INSERT or realClose replaces them.
	 */
	private ResultSet generatedKey = null;

	/**
	 * fetchSize is copied into every new result set. maxRows and timeout are only stored and
	 * returned.
	 */
	private int fetchSize = 0;
	private int maxRows = 0;
	private int timeout = 0;

	/**
	 * Column-mapped clone of the parsed SQL, taken before init and used only to build statistics.
	 */
	private ParsedSQL originalParsedSQL = null;
	
	private ResourceRef<DBStatement> resource; 
	/**
	 * One manager shared by every DBStatement and exposed through getStmtMgr.
	 */
	private static ResourceMgr<DBStatement> stmtMgr = 
		new ResourceMgr<DBStatement>("Statement");

	
	public DBStatement(DBConnection conn) {
		connection = conn;
		// Ties this statement's resource entry to its connection's resource in the shared manager.
		resource = new ResourceRef<DBStatement>(
				connection.getResource(), this, stmtMgr);
		resource.setInfo(conn.getExtraInfo());
	}

	/**
	 * a query (e.g. SELECT) statement
	 */
	public ResultSet executeQuery(String sql) throws SQLException {

		// Only queries are allowed here: a non-query plan fails checkQuery before it runs, and the
		// result set field is returned.
		doExecute(sql, true, false);
		return resultset;
	}

	/**
	 * an update(DELETE, INSERT, UPDATE) statement
	 */
	public int executeUpdate(String sql) throws SQLException {

		// Only non-queries are allowed here: a query plan fails checkUpdate before it runs.
		doExecute(sql, false, true);
		return updateCount;
	}

	public boolean execute(String sql) throws SQLException {
		// Either kind is allowed. The result is true for a query and false otherwise.
		return doExecute(sql, true, true);
	}

	private boolean doExecute(String sql, boolean canBeQuery, boolean canBeUpdate)
			throws SQLException {
		checkAvailable();

		// Keywords are matched on the whole text ignoring case, so "COMMIT" matches but " commit"
		// or "commit;" goes to the parser. They are handled before checkTransaction, so they never
		// open a transaction implicitly.
		if (sql != null) {
			if ((sql.equalsIgnoreCase("begin"))
					|| StringUtils.isStartTransaction(sql)) {
				connection.issueBegin();
				return false;
			}
			if (sql.equalsIgnoreCase("commit")) {
				connection.commit();
				return false;
			}
			if (sql.equalsIgnoreCase("rollback")) {
				connection.rollback();
				return false;
			}
		}
		
		// Opens a backend transaction first when the connection reports that one is needed.
		checkTransaction();
		// The last operation info is set here, and the outer finally marks the resource idle even
		// if parsing or execution throws.
		resource.setLastOpInfo(sql);
		try {
			DDBSsObject ssObj = null;
			long start = System.currentTimeMillis();
			SQLSyntaxParser parser = new com.netease.backend.db.sql.parser.SQLSyntaxParser();

			ParsedSQL parsedSQL = null;
			parsedSQL = parser.parseCommand(connection.getDefaultConnContext().getDDBName(), sql);

			if (parsedSQL.isPreparedStmt()) {
				throw new SQLException("Can't execute prepared statement directly!");
			}

			PlanDesc planDesc = null;
			try {
				// The global read lock is held only while cloning, initializing and planning. It
				// is released before any table locks are taken.
				SynUtils.getSynLock().getReadLock();
				if (StmtStatCollector.isEnabled()) {
					try {
						// If cloning or mapping fails, the exception is printed and execution goes
						// on.
						originalParsedSQL = (ParsedSQL) parsedSQL.clone();
						originalParsedSQL.mapColumns();
					} catch (Exception e) {
						// don't throw any further exceptions here
						// print the exception and continue
						e.printStackTrace();
					}
				}
				parsedSQL.init();
				planDesc = getPlanDesc(parsedSQL);
			} finally {
				SynUtils.getSynLock().releaseLock();
			}

			try {
				// Read locks on every table of the statement are held for the whole execution and
				// released in the finally below.
				SynUtils.getReadLock(parsedSQL.getAllTableInfos());

				// The service-down check runs only after the table locks are held.
				if (connection.isServiceDown()) {
					throw Message.getSQLException(19001);
				}

				isQuery = planDesc.isQuery();
				// When a kind is not allowed, the matching check throws before anything runs.
				if (!canBeQuery) {
					checkUpdate(isQuery);
				}
				if (!canBeUpdate) {
					checkQuery(isQuery);
				}

				// A stat object is built only when the collector is on and a clone exists.
				// Otherwise a null ssObj is passed to the performers.
				if (StmtStatCollector.isEnabled()
						&& (originalParsedSQL != null)) {
					ssObj = new DDBSsObject(StmtStatCollector.allocDDBStmtStat(
									originalParsedSQL, planDesc.getExecPlan().getPlan(),
									true));
				}
				switch (planDesc.getType()) {
				case SELECT:
					// The previous result set is closed before it is replaced.
					if (resultset != null) {
						resultset.close();
						resultset = null;
					}
					resultset = executeQueryPlan((QueryPlanPerformer) planDesc
							.getExecPlan(), ssObj);

					connection.logSQL(sql, true);
					break;

				case DELETE:
				case INSERT:
				case UPDATE:
					updateCount = ((UpdatePlanPerformer) planDesc
							.getExecPlan()).executeUpdate(ssObj);
					// Generated keys are read only when the parsed SQL is an INSERT.
					if (parsedSQL.getSQLType() == SQLType.INSERT) {
						generatedKey = ((Insert) parsedSQL).getGeneratedKeys();
					}
					connection.logSQL(sql, false);
					break;

				// A stored procedure call sets neither a result set nor an update count and is not
				// passed to logSQL.
				case STOREDPROCEDURE:
					((StoredProcedurePlanPerformer) planDesc.getExecPlan())
							.executeCall();
					break;
				}
			} finally {
				SynUtils.releaseLock(parsedSQL.getAllTableInfos());
			}

			long end = System.currentTimeMillis();

			// The elapsed time covers parsing, planning and execution, because start is taken
			// before parsing. Update stats are submitted now. Query stats go to the result set
			// instead.
			if (StmtStatCollector.isEnabled() && (ssObj != null)) {
				DDBStmtStat s = ssObj.getStmtStat();
				s.setTime(end - start);
				s.setTableList(planDesc.getParsedSQL().getAllTableName());
				if (!isQuery) {
					s.setDbnCount(ssObj.getDbnSet().size());
					s.setRows(updateCount);
					StmtStatCollector.addDDBStmtStat(s);
				} else {
					resultset.setSsObj(ssObj);
				}
			}
		} finally {
			resource.setIdle();
		}

		return isQuery;
	}

	/**
	 * Any SQLException from begin propagates to the caller, and transactionBegin stays unset in
	 * that case.
	 */
	private void checkTransaction() throws SQLException {
		if (connection.needStartTransaction()) {
			try {
				connection.getConnProxy().begin(
						connection.isXaTransaction());
				connection.transactionBegin = true;
			} catch (SQLException e) {
				throw e;
			}
		}
	}

	public ResultSet getResultSet() throws SQLException {
		checkAvailable();
		return resultset;
	}

	public int getUpdateCount() throws SQLException {
		checkAvailable();
		// Returns -1 after a query, as JDBC expects.
		return isQuery ? -1 : updateCount;
	}

	public Connection getConnection() throws SQLException {
		checkAvailable();
		return connection;
	}

	private void checkAvailable() throws SQLException {
		if (isClosed) {
			throw new SQLException("Statement is already closed!");
		}
	}

	private void checkQuery(boolean isQuery) throws SQLException {
		if (!isQuery) {
			throw new SQLException("Invalid sql type in executeQuery()!");
		}
	}

	private void checkUpdate(boolean isQuery) throws SQLException {
		if (isQuery) {
			throw new SQLException("Invalid sql type in executeUpdate()!");
		}
	}

	private PlanDesc getPlanDesc(ParsedSQL parsedSQL) throws SQLException {
		return PlanDesc.getPlanDesc(connection, this, parsedSQL);
	}

	/**
	 * Links the new result set to its performer, the current fetch size and this statement.
	 */
	private DBResultSet executeQueryPlan(QueryPlanPerformer planPerformer,
			DDBSsObject ssObj) throws SQLException {
		DBResultSet rs = planPerformer.executeQuery(ssObj);

		rs.setQueryPlanPerformer(planPerformer);
		rs.setFetchSize(fetchSize);
		rs.setStatement(this);
		return rs;
	}

	public void cancel() throws SQLException {
		throw new SQLException("Not supported function!");
	}

	public ResultSet getGeneratedKeys() throws SQLException {
		return generatedKey;
	}

	public int getMaxFieldSize() throws SQLException {
		throw new SQLException("Not supported function!");
	}

	public void setMaxFieldSize(int arg0) throws SQLException {
		throw new SQLException("Not supported function!");
	}

	public int getMaxRows() throws SQLException {
		return maxRows;
	}

	public void setMaxRows(int size) throws SQLException {
		maxRows = size;
	}

	public void setEscapeProcessing(boolean arg0) throws SQLException {
		throw new SQLException("Not supported function!");
	}

	public int getQueryTimeout() throws SQLException {
		return timeout;
	}

	public void setQueryTimeout(int timeout) throws SQLException {
		this.timeout = timeout;
	}

	public SQLWarning getWarnings() throws SQLException {
		return null;
	}

	public void clearWarnings() throws SQLException {
	}

	public void setCursorName(String arg0) throws SQLException {
		throw new SQLException("Not supported function!");
	}

	/**
	 * Only one result per execution exists, so this reports none left and sets the update count to
	 * -1.
	 */
	public boolean getMoreResults() throws SQLException {
		updateCount = -1;
		return false;
	}

	public void setFetchDirection(int arg0) throws SQLException {
		throw new SQLException("Not supported function!");
	}

	public int getFetchDirection() throws SQLException {
		throw new SQLException("Not supported function!");
	}

	public void setFetchSize(int size) throws SQLException {
		fetchSize = size;
	}

	public int getFetchSize() throws SQLException {
		return fetchSize;
	}

	public int getResultSetConcurrency() throws SQLException {
		return ResultSet.CONCUR_READ_ONLY;
	}

	public int getResultSetType() throws SQLException {
		return ResultSet.TYPE_FORWARD_ONLY;
	}

	public void addBatch(String arg0) throws SQLException {
		throw new SQLException("Not supported function!");
	}

	public void clearBatch() throws SQLException {
		throw new SQLException("Not supported function!");
	}

	public int[] executeBatch() throws SQLException {
		throw new SQLException("Not supported function!");
	}

	public boolean getMoreResults(int arg0) throws SQLException {
		updateCount = -1;
		return false;
	}

	public int executeUpdate(String arg0, int arg1) throws SQLException {
		throw new SQLException("Not supported function!");
	}

	public int executeUpdate(String arg0, int[] arg1) throws SQLException {
		throw new SQLException("Not supported function!");

	}

	public int executeUpdate(String arg0, String[] arg1) throws SQLException {
		throw new SQLException("Not supported function!");
	}

	public boolean execute(String arg0, int arg1) throws SQLException {
		return execute(arg0);
	}

	public boolean execute(String arg0, int[] arg1) throws SQLException {
		throw new SQLException("Not supported function!");
	}

	public boolean execute(String arg0, String[] arg1) throws SQLException {
		throw new SQLException("Not supported function!");
	}

	public int getResultSetHoldability() throws SQLException {
		return ResultSet.HOLD_CURSORS_OVER_COMMIT;
	}

	public static ResourceMgr<DBStatement> getStmtMgr() {
		return stmtMgr;
	}

	
	/**
	 * Closes without calling resource.close, and prints an SQLException instead of throwing it.
	 */
	public void closeHangingResource() {
		if (isClosed || isClosing) {
			return;
		}
		
		isClosing = true;
		
		try {
			realClose();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	public void close() throws SQLException {
		if (isClosed || isClosing) {
			return;
		}

		isClosing = true;		
		// Passes code 1 to the resource before releasing state. finalize passes 2.
		resource.close(1);
		
		realClose();
	}

	/**
	 * Closes owned result sets, then marks the statement closed and drops every reference. After
	 * this, methods that call checkAvailable throw.
	 */
	private void realClose() throws SQLException {
		if (resultset != null) {
			resultset.close();
		}

		if (generatedKey != null) {
			generatedKey.close();
		}
		
		isClosed = true;
		connection = null;

		resultset = null;
		generatedKey = null;
		updateCount = 0;

		originalParsedSQL = null;
		
		resource = null;
	}
	
	@Override
	protected void finalize() throws Throwable {
		// A statement already closed by close or closeHangingResource is skipped, because resource
		// is null by then.
		if (isClosed) {
			return;
		}
		resource.close(2);
		realClose();
	}
	
	/**
	 * Records the current time on this statement's resource.
	 */
	public void touch() {
		resource.touch(System.currentTimeMillis());
	}

	public boolean isClosed() throws SQLException {
		return isClosed;
	}

	public void setPoolable(boolean poolable) throws SQLException {
		throw new SQLException("Not supported function!");
	}

	public boolean isPoolable() throws SQLException {
		return false;
	}

	public void closeOnCompletion() throws SQLException {
		throw new SQLException("Not supported function!");
	}

	public boolean isCloseOnCompletion() throws SQLException {
		return false;
	}

	public <T> T unwrap(Class<T> iface) throws SQLException {
		throw new SQLException("Not supported function!");
	}

	public boolean isWrapperFor(Class<?> iface) throws SQLException {
		throw new SQLException("Not supported function!");
	}
}
