/*
 * Builds and runs a distributed SELECT. buildSelectPlan picks a concrete subclass from the parsed
 * statement, then initCommonParam and initSpecialParam set up the SQL text and parameters. open
 * finds the destination databases, using per-database rewritten SQL when the statement can be
 * split, and may begin a lazy transaction. It then executes through a logical statement or logical
 * prepared statement and hands the per-database result sets to the subclass operator. optimize
 * rejects offsets above the configured maximum and, for single-table queries whose table exceeds
 * the user's row quota, queries that use no index. close closes the result sets first and then the
 * logical statement.
 */
package com.netease.backend.db.plan;

import com.netease.backend.db.DBConnContext;
import com.netease.backend.db.DBConnection;
import com.netease.backend.db.common.definition.LoadBalanceType;
import com.netease.backend.db.common.enumeration.SQLType;
import com.netease.backend.db.common.schema.TableInfo;
import com.netease.backend.db.common.stat.DDBSsObject;
import com.netease.backend.db.common.utils.OneBasedArray;
import com.netease.backend.db.exec.LogicalConnection;
import com.netease.backend.db.exec.LogicalPreparedStatement;
import com.netease.backend.db.exec.LogicalStatement;
import com.netease.backend.db.exec.SQLInfo;
import com.netease.backend.db.exec.impl.LogicalConnectionProxy;
import com.netease.backend.db.result.DBResultSetMetaData;
import com.netease.backend.db.result.Record;
import com.netease.backend.db.sql.Select;
import com.netease.backend.db.sql.expression.Parameter;
import com.netease.backend.db.sql.value.Value;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * Plan a SELECT SQL
 * 
 */
public abstract class SelectPlan extends QueryPlan {
	protected String sql;
	protected DBConnection con;
	protected Statement stmt;

	protected LogicalConnectionProxy connProxy;
	protected LogicalConnection logicalConnection;
	protected LogicalStatement logicalStatement;
	protected LogicalPreparedStatement logicalPreparedStatement;

	/**
	 * Result sets returned for the destinations, filled by open; the first one supplies the
	 * metadata, and closeUnderlayingResults sets the array to null after it closes them.
	 */
	ResultSet[] results = null;

	/**
	 * Destination database identifiers chosen in open; when a split map exists they are its keys,
	 * and that key order decides which SQL goes to which database.
	 */
	protected String[] destDB;

	private static enum XAType {
		XA_LAZY_BEGIN, NO_XA
	}

	/**
	 * Stays true unless open finds a single destination with a limit and isOrderbyAgg false; the
	 * value is copied into every SQLInfo that is built.
	 */
	protected boolean limitOffsetConv = true;
	protected OneBasedArray<Parameter> paraList;

	protected boolean appended = false;

	protected Select parsedSQL;
	
	// For col split. SQL on each database is different
	private Map<String, String> splittedSQLByDestDB;
	/**
	 * When true, the caller's fetch size and max rows are not copied to the logical statement; the
	 * query timeout is copied in either case.
	 */
	private boolean isSubQueryOfMultiTableJoin = false;

	// Used for count distinct conversion
	int distinctColumnIndex = -1;
	/**
	 * Both aggregate indices are attached to the metadata that open returns.
	 */
	protected List<Integer> convertedAggColumnIndex = new Vector<Integer>();
	protected int aggDistinctIndex = -1;

	/**
	 * Called at the end of open with the executed result sets, so the subclass can build the
	 * operator that reads records from them.
	 */
	protected abstract void initOperator(ResultSet[] rs, DDBSsObject ssObject) throws SQLException;

	/**
	 * Called by buildSelectPlan right after initCommonParam, for setup that only the subclass
	 * needs.
	 */
	protected abstract void initSpecialParam() throws SQLException;

	public static SelectPlan buildSelectPlan(Connection con, Statement stmt,
			Select select, boolean subQuery) throws SQLException {
		// Construction picks the logical connection, and the common setup runs before the subclass
		// setup.
		SelectPlan plan = getSelectPlan(con, stmt, select, subQuery);
		plan.initCommonParam();
		plan.initSpecialParam();
		return plan;
	}

	protected SelectPlan(Connection con, Statement stmt, Select parsedSQL,
			boolean subQuery) throws SQLException {
		this.con = (DBConnection) con;
		this.parsedSQL = parsedSQL;

		this.connProxy = this.con.getConnProxy();
		// A statement that names a database uses that logical connection; every other statement
		// uses the connection's default one.
		if (parsedSQL.hasDDBName()) {
			this.logicalConnection = this.con.getLogicalConnection(parsedSQL
					.getDDBName());
		} else {
			this.logicalConnection = this.con.getDefaultLogicalConnection();
		}
		this.stmt = stmt;
		this.isSubQueryOfMultiTableJoin = subQuery;
	}

	/**
	 * Direct-forward statements always get a SimpleSelectPlan. Otherwise MergeSelectPlan is chosen
	 * for any ORDER BY, or for a GROUP BY whose grouping does not contain the balance field. For
	 * example, a GROUP BY that contains the balance field and has no ORDER BY gets
	 * SimpleSelectPlan.
	 */
	private static SelectPlan getSelectPlan(Connection con, Statement stmt,
			Select select, boolean subQuery) throws SQLException {
		if (select.isDirectForward()) {
			return new SimpleSelectPlan(con, stmt, select, subQuery);
		} else if ((select.hasOrderBy() || select.hasGroupBy())
				&& (select.hasOrderBy() || !select.groupContainsBalanceField())) {
			// Be cautious for groupby and orderby
			return new MergeSelectPlan(con, stmt, select, subQuery);
		} else {
			return new SimpleSelectPlan(con, stmt, select, subQuery);
		}
	}

	/**
	 * Direct-forward statements take the original SQL and parameters and stop here. Statements
	 * without a FROM clause set nothing. Any other statement gets its real parameters only if it
	 * is prepared, and open assigns sql later.
	 */
	protected void initCommonParam() throws SQLException {
		if (parsedSQL.isDirectForward()) {
			this.sql = parsedSQL.getSQL();
			this.paraList = parsedSQL.getOriginalParams();
			return;
		}

		/**
		 * If the query doesn't have from clause, it doesn't need to wrap.
		 */
		if (!parsedSQL.hasFromClause()) {
			return;
		}
		if (parsedSQL.isPreparedStmt())
			paraList = parsedSQL.getRealParams();

	}

	/**
	 * Lazy XA begin is chosen exactly when the connection reports that a transaction must start.
	 */
	private XAType getTransactionType() throws SQLException {
		XAType xaType;
		/** Judge whether xa transaction begins **/
		if (con.needStartTransaction())
			xaType = XAType.XA_LAZY_BEGIN;
		else
			xaType = XAType.NO_XA;
		return xaType;
	}

	/**
	 * Resolves the destination databases, executes the query on them and
	 * returns the metadata of the result.
	 */
	@Override
	public DBResultSetMetaData open(DDBSsObject ssObject) throws SQLException {
		// A split map is built only for splittable statements. Without one, the whole statement's
		// SQL is used as a single query text.
		if (parsedSQL.splitable()) {
			splittedSQLByDestDB = PlanHelper.splitSQL(con, parsedSQL);
		}
		if (splittedSQLByDestDB == null) {
			this.sql = parsedSQL.getSQL();
		}

		if (parsedSQL.isDirectForward()) {
			// A direct-forward query is routed by its values when getBfValues is non-null, and
			// otherwise goes to all databases for a SELECT.
			if (parsedSQL.getBfValues() != null)
				destDB = PlanHelper.getDestDB(con, parsedSQL);
			else
				destDB = PlanHelper.getAllDestDB(con, parsedSQL,
						SQLType.SELECT);
		} else {
			// A null or empty split map falls back to normal routing; otherwise each key of the
			// map becomes a destination with its own SQL.
			if (splittedSQLByDestDB == null
					|| splittedSQLByDestDB.size() == 0)
				destDB = getDestDB();
			else
				destDB = (String[]) splittedSQLByDestDB.keySet().toArray(
						new String[splittedSQLByDestDB.size()]);
		}

		// With one destination the performer is marked single-node. If there is also a limit and
		// isOrderbyAgg is false, the SQL and parameters without limit/offset conversion are used,
		// and the conversion flag is turned off.
		if (destDB.length == 1) {
			getQueryPlanPerformer().setSingleNode(true);
			if (!parsedSQL.isOrderbyAgg() && parsedSQL.hasLimit()) {
				limitOffsetConv = false;
				this.sql = parsedSQL.getSQLWithoutLimitOffsetConversion();
				paraList = parsedSQL.getRealParamsWithoutLimitOffset();

			}
		}

		// handle with xa client begin
		if (this.getTransactionType() == XAType.XA_LAZY_BEGIN) {
				// The transaction begins before the query runs, and transactionBegin records on
				// the connection that it has started.
				connProxy.begin(con.isXaTransaction());
				con.transactionBegin = true;
		}

		// On a failed query, close releases any result sets and statement already created before
		// the exception is rethrown.
		try {
			results = executeQuery(ssObject);
		} catch (SQLException e) {
			/** Release resources **/
			this.close();
			/** Rethrow exception out **/
			throw e;
		}
		// Column metadata is taken from the first result set only.
		ResultSetMetaData md = results[0].getMetaData();
		DBResultSetMetaData dbRsMd = new DBResultSetMetaData(
				md, parsedSQL);
		// Aggregate index information is attached to the metadata; initOperator runs last because
		// it needs the executed result sets.
		dbRsMd.setConvertedAggIndex(this.convertedAggColumnIndex);
		dbRsMd.setDistinctAggIndex(aggDistinctIndex);
		// Init the operator
		this.initOperator(results, ssObject);

		return dbRsMd;

	}

	/**
	 * Statements without a FROM clause go to PlanHelper.getRandomDB; all others are routed by
	 * PlanHelper.getDestDB.
	 */
	private String[] getDestDB() throws SQLException {
		if (parsedSQL.hasFromClause())
			return PlanHelper.getDestDB(con, parsedSQL);
		else
			return PlanHelper.getRandomDB(con, parsedSQL);
	}

	/**
	 * The prepared path is used only for prepared statements that are not split. Split statements
	 * always run as plain statements with per-database SQL and no parameter list.
	 */
	protected ResultSet[] executeQuery(DDBSsObject ssObject)
			throws SQLException {
		if (parsedSQL.isPreparedStmt()
				&& (splittedSQLByDestDB == null || splittedSQLByDestDB.size() <= 0)) {
			return getPreparedResultSets(ssObject);
		} else
			return getResultSets(ssObject);
	}

	private ResultSet[] getResultSets(DDBSsObject ssObject) throws SQLException {
		logicalStatement = logicalConnection
				.createStatement(destDB);
		logicalStatement.setQueryTimeout(stmt.getQueryTimeout());
		if (!isSubQueryOfMultiTableJoin) {
			logicalStatement.setFetchSize(stmt.getFetchSize());
			logicalStatement.setMaxRows(stmt.getMaxRows());
		}
		// In the split case, one SQLInfo is built per destination in destDB order, each with the
		// SQL stored for that database. Each is marked read-only when doUpdate is false.
		if (splittedSQLByDestDB != null && splittedSQLByDestDB.size() > 0) {
			SQLInfo[] sqlInfos = new SQLInfo[destDB.length];
			for (int i = 0; i < destDB.length; i++) {
				sqlInfos[i] = new SQLInfo(splittedSQLByDestDB.get(destDB[i]),
						null, null, ssObject, true);
				sqlInfos[i].setReadOnly(!parsedSQL.doUpdate());
				// to migrate to different storage engine.
				sqlInfos[i].setMyISAMOnly(
						!PlanHelper.useInnoDB(con, parsedSQL));
				sqlInfos[i].setLimitOffsetConv(limitOffsetConv);
			}

			return logicalStatement.executeQuery(sqlInfos, parsedSQL.getDbnType());
		} else {
			// In the unsplit case, a single SQLInfo is sent. Its last flag is true only when a
			// split map exists but is empty.
			SQLInfo sqlInfo = new SQLInfo(sql, parsedSQL, null,ssObject,
					splittedSQLByDestDB != null);
			sqlInfo.setReadOnly(!parsedSQL.doUpdate());
			sqlInfo.setMyISAMOnly(
					!PlanHelper.useInnoDB(con, parsedSQL));
			sqlInfo.setLimitOffsetConv(limitOffsetConv);
			return logicalStatement.executeQuery(sqlInfo, parsedSQL.getDbnType());
		}
	}

	private ResultSet[] getPreparedResultSets(DDBSsObject ssObject) throws SQLException {

		// The parameter list is always replaced here with getRealParamsWithoutLimitOffset,
		// overwriting whatever initCommonParam or open assigned.
		paraList = parsedSQL.getRealParamsWithoutLimitOffset();

		SQLInfo sqlInfo = new SQLInfo(sql, parsedSQL, paraList,ssObject,
				false);
		sqlInfo.setReadOnly(!parsedSQL.doUpdate());
		// to migrate to different storage engine.
		sqlInfo.setMyISAMOnly(
				!PlanHelper.useInnoDB(con, parsedSQL));
		sqlInfo.setLimitOffsetConv(limitOffsetConv);
		logicalPreparedStatement = logicalConnection.prepareStatement(
				destDB, sqlInfo);
		logicalPreparedStatement.setQueryTimeout(stmt.getQueryTimeout());
		if (!isSubQueryOfMultiTableJoin) {
			logicalPreparedStatement.setFetchSize(stmt.getFetchSize());
			logicalPreparedStatement.setMaxRows(stmt.getMaxRows());
		}

		return logicalPreparedStatement.executeQuery();

	}

	@Override
	public void optimize() throws SQLException {
		// The order list is recorded even for direct-forward statements, which then skip every
		// check below.
		sortedConditionAfterCurrentPlan = parsedSQL.getOrderList();
		if (parsedSQL.isDirectForward()) { return; }
		DBConnContext connInfo;
		if (parsedSQL.hasDDBName()) {
			connInfo = con.getConnContext(parsedSQL.getDDBName());
		} else {
			connInfo = con.getDefaultConnContext();
		}

		// The offset check applies only when a positive maximum is configured. For example, with a
		// maximum of 1000, an offset of 1001 throws and an offset of 1000 passes.
		if (parsedSQL.hasOffset()) {
			Value offsetValue = parsedSQL.getOffset().getValue();
			if (offsetValue != null && connInfo.getDBIConfig().getMaxOffset() > 0
					&& offsetValue.getInt() > connInfo.getDBIConfig().getMaxOffset())
				throw new SQLException("Offset value is out range of [1, "
						+ connInfo.getDBIConfig().getMaxOffset() + "].");
		}

		// Queries over more than one table skip the quota and index check.
		if (parsedSQL.getTables().size() > 1)
			return;

		long quota = 0;
		// SLAVE_ONLY load balancing compares against the user's slave quota; any other type uses
		// the general quota.
		if (parsedSQL.getLbType() == LoadBalanceType.SLAVE_ONLY) {
			quota = connInfo.getDDBContext().getClientUser(connInfo.getUserName())
					.getSlaveQuota();
		} else {
			quota = connInfo.getDDBContext().getClientUser(connInfo.getUserName()).getQuota();
		}

		// Only a first table with more rows than the quota must use an index. With quota 10000,
		// limit 20 and offset 100, the sum 120 lies in 1..9999, so usingIndexByLimit decides; a
		// sum of 0 or one at or above the quota uses usingIndex.
		if (parsedSQL.getAllTableInfos().size() > 0
				&& ((TableInfo) parsedSQL.getAllTableInfos().get(0)).getRows() > quota) {
			int scanNumByLimit = parsedSQL.getLimitValue()
					+ parsedSQL.getOffsetValue();
			boolean usingIndex;
			if (scanNumByLimit > 0 && scanNumByLimit < quota) {
				usingIndex = parsedSQL.usingIndexByLimit();
			} else {
				usingIndex = parsedSQL.usingIndex();
			}
			if (!usingIndex) {
				throw new SQLException(
						"The constraint of current query do not use any index, this will be a big performance cost. \n SQL:"
								+ parsedSQL.getConvertedSQL());
			}
		}

	}

	@Override
	public boolean hasGroupByPlan() {
		return false;
	}

	/**
	 * Errors on close are printed, not thrown. Once a full pass succeeds, results is set to null,
	 * so a later call does nothing.
	 */
	protected void closeUnderlayingResults() {
		try {
			if (results != null) {
				// release logical result set.
				for (ResultSet rs : results) {
					if (rs != null)
						rs.close();
				}
				results = null;
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Closes at most one statement: the plain statement if it is open, otherwise the prepared one.
	 */
	private void clearLogicalStatement() {
		try {
			if (logicalStatement != null && !logicalStatement.isClosed()) {
				logicalStatement.close();
				logicalStatement = null;
			} else if (logicalPreparedStatement != null
					&& !logicalPreparedStatement.isClosed()) {
				logicalPreparedStatement.close();
				logicalPreparedStatement = null;
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}

	}

	/**
	 * The child plan's results are cleared first, then this plan's result sets; the logical
	 * statement stays open.
	 */
	@Override
	public void clearResult() throws SQLException {
		if (getChildPlan() != null) {
			getChildPlan().clearResult();
		}
		closeUnderlayingResults();
	}

	/**
	 * Always returns null at this level.
	 */
	@Override
	public ArrayList<Record> getNextGroup() throws SQLException {
		// should never reached here
		return null;
	}

	@Override
	public void close() {
		releaseResource();
	}

	@Override
	public void releaseResource() {
		closeUnderlayingResults();
		clearLogicalStatement();
	}
}
