/*
 * Runs a SELECT whose rows from all destinations are returned without sorting. A simple merge
 * operator over the executed result sets yields records one at a time, and the result sets are
 * closed as soon as it runs out. getPlanDesc describes either the single SQL with its target nodes
 * or the SQL split per database.
 */
package com.netease.backend.db.plan;

import com.netease.backend.db.common.management.Cluster;
import com.netease.backend.db.common.stat.DDBSsObject;
import com.netease.backend.db.plan.operator.RSSimpleMergeOperator;
import com.netease.backend.db.result.Record;
import com.netease.backend.db.sql.Select;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class SimpleSelectPlan extends SelectPlan {

	public SimpleSelectPlan(Connection con, Statement stmt,
			Select parsedSQL, boolean subQuery) throws SQLException {
		super(con, stmt, parsedSQL, subQuery);
	}

	@Override
	protected void initSpecialParam() throws SQLException {
		// Do nothing
	}

	@Override
	protected void initOperator(ResultSet[] rs, DDBSsObject ssObject) {
		// The operator receives every destination result set that open produced.
		this.operator = new RSSimpleMergeOperator(rs,ssObject, parsedSQL);
	}

	@Override
	public Record getNextTuple() throws SQLException {
		// A null record means all result sets are exhausted, so they are closed here rather than
		// waiting for close. The logical statement stays open until releaseResource.
		Record rec = operator.getNextTuple();
		if (rec != null)
			return rec;
		else {
			// Result set has been retrieved all. The underlaying statements
			// should be closed.
			this.closeUnderlayingResults();
			return null;
		}
	}

	@Override
	public List<String> getPlanDesc() throws SQLException {
		List<String> info = new Vector<String>();
		info.add("SIMPLE-SELECT");
		// Routing and splitting are recomputed through PlanHelper instead of using state from
		// open, so the description does not depend on open having run.
		if (!parsedSQL.splitable()) {
			String[] destDB = PlanHelper.getDestDB(con, parsedSQL);
			info.add("  SQL: " + parsedSQL.getSQL());
			info.add("  Dest Node:");
			Cluster cluster = PlanHelper.getCluster(con, parsedSQL);
			for (String dburl : destDB)
				info.add("    " + cluster.getDbInfo(dburl).getName() + "["
						+ dburl + "]");
		} else {
			Map<String, String> splittedSQLByDestDB = PlanHelper.splitSQL(con,
					parsedSQL);
			info.add("  Splitted As:");
			for (String url : splittedSQLByDestDB.keySet()) {
				info.add("    " + url + " --- "
						+ splittedSQLByDestDB.get(url));
			}
		}
		info.add("  Return records without sorting.");
		return info;
	}

	@Override
	public String getPlanSkeleton() {
		return "SIMPLE";
	}
}
