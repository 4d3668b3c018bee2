/*
 * Runs a stored procedure call on one or more databases through a logical statement. The
 * constructor takes the logical connection of the cluster that PlanHelper finds for the statement.
 * execute picks the targets: direct-forward calls go to the balance-value route or to all
 * databases, and other calls go to every database in the routine's list. When more than one target
 * is hit and no transaction has begun, the call is wrapped in its own transaction, committed on
 * success and rolled back on SQLException.
 */
package com.netease.backend.db.plan;

import com.netease.backend.db.DBConnection;
import com.netease.backend.db.common.enumeration.SQLType;
import com.netease.backend.db.common.management.Cluster;
import com.netease.backend.db.common.schema.Database;
import com.netease.backend.db.common.utils.OneBasedArray;
import com.netease.backend.db.exec.LogicalConnection;
import com.netease.backend.db.exec.LogicalStatement;
import com.netease.backend.db.exec.SQLInfo;
import com.netease.backend.db.exec.impl.LogicalConnectionProxy;
import com.netease.backend.db.sql.ParsedSQL;
import com.netease.backend.db.sql.StoredProcedure;
import com.netease.backend.db.sql.expression.Parameter;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.List;

public class StoredProcedurePlan extends Plan {
	protected DBConnection con;
	protected Statement stmt;

	protected LogicalConnectionProxy connProxy;
	protected LogicalConnection logicalConnection;
	protected String sql;
	protected String[] destDB;
	protected OneBasedArray<Parameter> paraList;

	StoredProcedure parsedSQL;

	/**
	 * The only way to build this plan, since the constructor is private; parsedSQL must be a
	 * StoredProcedure, or the cast throws ClassCastException.
	 */
	public static StoredProcedurePlan getStoredProcedurePlan(Connection con,
			Statement stmt, ParsedSQL parsedSQL) throws SQLException {
		StoredProcedurePlan spPlan = new StoredProcedurePlan(con, stmt,
				parsedSQL);
		return spPlan;
	}

	private StoredProcedurePlan(Connection con, Statement stmt,
			ParsedSQL parsedSQL) throws SQLException {
		super();
		this.con = (DBConnection) con;
		this.stmt = stmt;
		Cluster cluster = PlanHelper.getCluster(this.con, parsedSQL);
		this.connProxy = this.con.getConnProxy();
		// The logical connection is looked up by the cluster's name, not taken as the connection's
		// default.
		this.logicalConnection = this.con.getLogicalConnection(cluster
				.getName());
		this.parsedSQL = (StoredProcedure) parsedSQL;
		this.sql = parsedSQL.getSQL();

	}

	public void execute() throws SQLException {
		if (parsedSQL.isDirectForward()) {
			if (parsedSQL.getBalanceValue() != null)
				destDB = PlanHelper.getDestDB(con, parsedSQL);
			else
				destDB = PlanHelper.getAllDestDB(con, parsedSQL,
						SQLType.SELECT);
		} else {
			String[] urls = null;
			// Non-forward calls target each database in the routine's list, in list order, by its
			// URL.
			urls = new String[parsedSQL.getRoutine().getDbnList().size()];
			int i = 0;
			for (Database dbinfo : parsedSQL.getRoutine().getDbnList()) {
				urls[i++] = dbinfo.getURL();

			}
			destDB = urls;

		}
		boolean internalXA = false;
		// The plan starts its own transaction only when none has begun on the connection and more
		// than one database is targeted. For example, three targets outside a transaction get
		// begin, call and commit, while a single target runs the call directly.
		if (!con.transactionBegin && destDB.length > 1) {
			this.connProxy.begin(true);
			internalXA = true;
		}
		if (internalXA) {
			try {
				executeCall();
				connProxy.commit();
			} catch (SQLException e) {
				// Only SQLException triggers the rollback, after which the exception is rethrown.
				connProxy.rollback();
				throw e;
			}
		} else
			executeCall();
	}

	private void executeCall() throws SQLException {

		LogicalStatement logicalStatement = null;
		logicalStatement = logicalConnection.createStatement(destDB);
		// The finally block closes the statement whether or not the update succeeds.
		try {
			logicalStatement.setQueryTimeout(stmt.getQueryTimeout());

			// No parameters or stat object are passed, so the call text is sent as is.
			SQLInfo sqlInfo = new SQLInfo(sql, parsedSQL, null,null,
					false);
			logicalStatement.executeUpdate(sqlInfo,
					parsedSQL.getDbnType());
		} finally {
			logicalStatement.close();
			logicalStatement = null;
		}
	}

	@Override
	public List<String> getPlanDesc() throws SQLException {
		return null;
	}

	@Override
	public String getPlanSkeleton() {
		return null;
	}

	@Override
	public void optimize() throws SQLException {

	}

	@Override
	public void close() throws SQLException {
	}

	@Override
	public void releaseResource() throws SQLException {
	}

}
