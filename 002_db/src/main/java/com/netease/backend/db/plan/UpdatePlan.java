/*
 * Plans and runs DELETE, UPDATE and INSERT statements against one or more destination databases.
 * The private constructor, reached through getUpdatePlan, captures the connection, statement, SQL
 * text and real parameters, and picks the logical connection named by the parsed DDB name or the
 * default one. execute resolves the destination list, plus a per-destination SQL map when the
 * statement is splittable. It opens an internal transaction when no outer one has begun and either
 * several nodes are hit or an insert needs a duplicate check. It then runs a prepared or plain
 * logical statement and sums the per-node counts.
 */
package com.netease.backend.db.plan;

import com.netease.backend.db.DBConnContext;
import com.netease.backend.db.DBConnection;
import com.netease.backend.db.common.enumeration.SQLType;
import com.netease.backend.db.common.schema.TableInfo;
import com.netease.backend.db.common.stat.DDBSsObject;
import com.netease.backend.db.common.utils.OneBasedArray;
import com.netease.backend.db.exec.LogicalConnection;
import com.netease.backend.db.exec.LogicalPreparedStatement;
import com.netease.backend.db.exec.LogicalStatement;
import com.netease.backend.db.exec.SQLInfo;
import com.netease.backend.db.exec.impl.LogicalConnectionProxy;
import com.netease.backend.db.sql.Insert;
import com.netease.backend.db.sql.ParsedSQL;
import com.netease.backend.db.sql.Update;
import com.netease.backend.db.sql.expression.Parameter;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class UpdatePlan extends Plan {
	protected DBConnection con;
	protected Statement stmt;
	protected LogicalConnectionProxy connProxy;
	protected LogicalConnection logicalConnection;
	protected String sql;
	protected String[] destDB;
	protected OneBasedArray<Parameter> paraList;

	/**
	 * Maps each destination key to its own SQL text; stays null unless execute takes a splittable
	 * path, and its key set then becomes destDB.
	 */
	private Map<String, String> splittedSQLByDestDB;

	ParsedSQL parsedSQL;

	SQLType sqlType;

	public static UpdatePlan getUpdatePlan(Connection con, Statement stmt,
			ParsedSQL prepared) throws SQLException {
		UpdatePlan upPlan = new UpdatePlan(con, stmt, prepared);
		return upPlan;
	}

	private UpdatePlan(Connection con, Statement stmt, ParsedSQL prepared)
			throws SQLException {
		sqlType = prepared.getSQLType();
		this.con = (DBConnection) con;
		this.stmt = stmt;
		parsedSQL = prepared;
		connProxy = this.con.getConnProxy();
		if (parsedSQL.hasDDBName())
			logicalConnection = this.con.getLogicalConnection(parsedSQL
					.getDDBName());
		else
			logicalConnection = this.con.getDefaultLogicalConnection();
		sql = prepared.getSQL();
		// Only the prepared-statement path sends these parameters; split SQL is sent without them.
		paraList = prepared.getRealParams();
	}

	@Override
	public void optimize() throws SQLException {
		// Direct-forward statements skip the index/quota check entirely.
		if (parsedSQL.isDirectForward())
			return;
		DBConnContext connInfo = parsedSQL.hasDDBName() ? con
				.getConnContext(parsedSQL.getDDBName()) : con
				.getDefaultConnContext();
		// Only the first table's row count is compared: with quota 1000, a 5000-row table passes
		// only if the statement uses an index, while an 800-row table passes either way.
		long quota = connInfo.getUser().getQuota();
		if (((TableInfo) parsedSQL.getAllTableInfos().get(0)).getRows() > quota)
			if (!parsedSQL.usingIndex())
				throw new SQLException(
						"The constraint of current sql do not use any index, this will be a big performance cost. \n"
								+ " SQL:" + parsedSQL.getConvertedSQL());
	}

	public int execute(DDBSsObject ssObj) throws SQLException {
		int ret = 0;
		boolean internalXA = false;
		switch (sqlType) {
		case DELETE:
			// With values from getBfValues the destinations are computed from the statement;
			// otherwise every destination for the table is targeted.
			if (parsedSQL.isDirectForward())
				if (parsedSQL.getBfValues() != null)
					this.destDB = PlanHelper.getDestDB(con, parsedSQL);
				else
					this.destDB = PlanHelper.getAllDestDB(con, parsedSQL,
							SQLType.DELETE);
			else if (parsedSQL.splitable()) {
				splittedSQLByDestDB = PlanHelper.splitSQL(con, parsedSQL);
				destDB = splittedSQLByDestDB.keySet().toArray(
						new String[splittedSQLByDestDB.size()]);
			} else
				destDB = PlanHelper.getDestDB(con, parsedSQL);
			// The plan begins its own transaction only when the caller has none and more than one
			// node is hit, so a single-node delete runs without one.
			if (!con.transactionBegin && destDB.length > 1) {
				connProxy.begin(true);
				internalXA = true;
			}
			break;
		case UPDATE:
			if (parsedSQL.isDirectForward())
				if (parsedSQL.getBfValues() != null)
					this.destDB = PlanHelper.getDestDB(con, parsedSQL);
				else
					this.destDB = PlanHelper.getAllDestDB(con, parsedSQL,
							SQLType.UPDATE);
			else {
				// The balance-field check applies only to statements that are not forwarded
				// directly.
				if (this.isBalanceFieldUpdated())
					throw new SQLException("Updating balance field is not allowed!");
				if (parsedSQL.splitable()) {
					splittedSQLByDestDB = PlanHelper.splitSQL(con, parsedSQL);
					destDB = splittedSQLByDestDB.keySet().toArray(
							new String[splittedSQLByDestDB.size()]);
				} else
					destDB = PlanHelper.getDestDB(con, parsedSQL);
			}
			if (!con.transactionBegin && destDB.length > 1) {
				connProxy.begin(true);
				internalXA = true;
			}
			break;
		case INSERT:
			if (parsedSQL.isDirectForward()) {
				if (parsedSQL.getBfValues() != null)
					this.destDB = PlanHelper.getDestDB(con, parsedSQL);
				else
					this.destDB = PlanHelper.getAllDestDB(con, parsedSQL,
							SQLType.UPDATE);
				if (!con.transactionBegin && destDB.length > 1) {
					connProxy.begin(true);
					internalXA = true;
				}
				break;
			}
			Insert insert=(Insert)parsedSQL;
			// Sequence values are calculated before routing or splitting reads the insert.
			insert.calculateSEQ();
			if (parsedSQL.splitable()) {
				splittedSQLByDestDB = PlanHelper.splitSQL(con, parsedSQL);
				destDB = splittedSQLByDestDB.keySet().toArray(
						new String[splittedSQLByDestDB.size()]);
			} else {
				this.destDB = PlanHelper.getDestDB(con, parsedSQL);
				if(insert.getTable().getTableInfo().isUseBucketNo()||insert.hasSEQ()){
					// Replaces the text copied in the constructor with the current getSQL() result
					// when bucket numbers or sequences are involved.
					this.sql = parsedSQL.getSQL();
				}
			}
			// A duplicate check starts a transaction even for a single destination, so the check
			// and the insert run together; on failure only a transaction begun here is rolled
			// back.
			if (PlanHelper.needDoDupRecCheck4Insert(con, (Insert) parsedSQL)) {
				if (!con.transactionBegin) {
					connProxy.begin(true);
					internalXA = true;
				}
				try {
					checkDuplicatedRecord4Insert(ssObj);
				} catch (SQLException e) {
					if (internalXA)
						connProxy.rollback();
					throw e;
				}
			}
			// The internalXA test keeps a transaction already begun for the duplicate check from
			// being begun twice.
			if (!con.transactionBegin && destDB.length > 1 && !internalXA) {
				connProxy.begin(true);
				internalXA = true;
			}
			break;
		default:
			;
		}
		// Commit follows a successful update; any SQLException rolls back the internal transaction
		// and is rethrown.
		if (internalXA) {
			try {
				ret = executeUpdate(ssObj);
				connProxy.commit();
			} catch (SQLException e) {
				connProxy.rollback();
				throw e;
			}
		} else
			ret = executeUpdate(ssObj);
		return ret;
	}

	private int executeUpdate(DDBSsObject ssObj) throws SQLException {
		// A non-empty split map forces the plain-statement path even for prepared SQL, because
		// each node needs different text.
		if (parsedSQL.isPreparedStmt()
				&& (splittedSQLByDestDB == null || splittedSQLByDestDB.size() <= 0))
			return getPreparedUpdatedCount(ssObj);
		return getUpdatedCount(ssObj);
	}

	private int getUpdatedCount(DDBSsObject ssObj) throws SQLException {
		int totalCount = 0;
		LogicalStatement logicalStatement = null;
		logicalStatement = logicalConnection.createStatement(this.destDB);
		try {
			logicalStatement.setQueryTimeout(stmt.getQueryTimeout());
			int[] updateCount = null;
			SQLInfo sqlInfo;
			if (splittedSQLByDestDB != null && splittedSQLByDestDB.size() > 0) {
				// One SQLInfo per destination, in destDB order, each carrying that node's split
				// SQL and no parsed statement or parameters.
				SQLInfo[] sqlInfos = new SQLInfo[destDB.length];
				for (int i = 0; i < destDB.length; i++) {
					sqlInfos[i] = new SQLInfo(splittedSQLByDestDB
							.get(destDB[i]), null, null, ssObj, true);
					sqlInfos[i].setReadOnly(false);
					sqlInfos[i].setMyISAMOnly(!PlanHelper.useInnoDB(con,
							parsedSQL));
				}
				updateCount = logicalStatement.executeUpdate(sqlInfos, parsedSQL
						.getDbnType());
			} else {
				sqlInfo = new SQLInfo(sql, parsedSQL, null, ssObj,
						splittedSQLByDestDB != null);
				sqlInfo.setReadOnly(false);
				sqlInfo.setMyISAMOnly(!PlanHelper.useInnoDB(con, parsedSQL));
				updateCount = logicalStatement.executeUpdate(sqlInfo,
						parsedSQL.getDbnType());
			}
			// Per-node counts are summed: results {2, 0, 3} give 5.
			for (int i : updateCount)
				totalCount += i;
		} finally {
			logicalStatement.close();
			logicalStatement = null;
		}
		return totalCount;
	}

	private int getPreparedUpdatedCount(DDBSsObject ssObj) throws SQLException {
		int totalCount = 0;
		LogicalPreparedStatement logicalPreparedStatement = null;
		// The whole destDB list shares one SQL text and parameter list.
		SQLInfo sqlInfo = new SQLInfo(sql, parsedSQL, paraList, ssObj, false);
		sqlInfo.setReadOnly(false);
		sqlInfo.setMyISAMOnly(!PlanHelper.useInnoDB(con, parsedSQL));
		logicalPreparedStatement = logicalConnection.prepareStatement(destDB,
				sqlInfo);

		try {
			logicalPreparedStatement.setQueryTimeout(stmt.getQueryTimeout());
			int[] updateCount = logicalPreparedStatement.executeUpdate();
			for (int i : updateCount)
				totalCount += i;
		} finally {
			logicalPreparedStatement.close();
			logicalPreparedStatement = null;
		}

		return totalCount;

	}

	private boolean isBalanceFieldUpdated() throws SQLException {
		Update update = (Update) parsedSQL;
		return PlanHelper.hasBalanceField(con, update);
	}

	private void checkDuplicatedRecord4Insert(DDBSsObject ssObj)
			throws SQLException {
		String querySQL;
		querySQL = PlanHelper.generateQueryForCheckingDupRec(con,
				(Insert) parsedSQL);
		// A null query means no duplicate check is needed.
		if (querySQL == null)
			return;
		ResultSet[] rss;
		LogicalStatement logicalStatement = null;
		rss = null;
		try {

			// The check queries every SELECT destination for the table, not only the nodes the
			// insert targets.
			logicalStatement = logicalConnection
					.createStatement(PlanHelper.getAllDestDB(con, parsedSQL,
							SQLType.SELECT));
			rss = logicalStatement.executeQuery(new SQLInfo(querySQL, null,
					null, ssObj, !((TableInfo) parsedSQL.getAllTableInfos().get(0))
							.isTransactional(), true, true), parsedSQL
					.getDbnType());
			// A row in any node's result counts as a duplicate, and the first one found aborts the
			// insert.
			for (ResultSet rs : rss) {
				if (rs.next())
					throw new SQLException("Duplication record!");
			}

		} finally {
			// Close failures are printed, not thrown, so they neither hide the duplicate error nor
			// stop the other result sets from closing.
			if (rss != null) {
				for (ResultSet rs : rss) {
					try {
						rs.close();
					} catch (SQLException e) {
						e.printStackTrace();
					}
				}
			}
			// The statement is still closed after a duplicate has been detected.
			logicalStatement.close();
		}
	}

	@Override
	public void close() throws SQLException {
		// Clears the references that execute and getPlanDesc read, so the plan is not executed
		// again after this.
		sql = null;
		destDB = null;
		parsedSQL = null;
	}

	@Override
	public List<String> getPlanDesc() throws SQLException {
		List<String> info = new Vector<String>();
		info.add("UPDATE");
		// The description recomputes routing through PlanHelper rather than reading state left by
		// execute, so it can be produced before execution.
		if (!parsedSQL.splitable()) {
			String[] destDB = PlanHelper.getDestDB(con, parsedSQL);
			info.add("  SQL: " + parsedSQL.getSQL());
			info.add("  Dest Nodes:");
			for (String db : destDB) {
				info.add("    " + db);
			}
		} else {
			// The local map shadows the field and lists each destination with the SQL it would
			// receive.
			Map<String, String> splittedSQLByDestDB = PlanHelper.splitSQL(con,
					parsedSQL);
			info.add("  Splitted As:");
			for (String url : splittedSQLByDestDB.keySet()) {
				info.add("    " + url + " --- " + splittedSQLByDestDB.get(url));
			}
		}
		return info;
	}

	@Override
	public String getPlanSkeleton() {
		// The same label is returned for deletes and inserts as well.
		return "UPDATE";
	}

	@Override
	public void releaseResource() throws SQLException {

	}

}
