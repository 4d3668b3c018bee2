/*
 * Plan for a select that yields no tuples but still reports real column metadata. It gets that
 * metadata by running the query on one arbitrary database node chosen by PlanHelper and reading
 * its result set's metadata. The constructor picks the logical connection, using the select's DDB
 * name when it has one and the connection's default otherwise.
 */
package com.netease.backend.db.plan;

import com.netease.backend.db.DBConnection;
import com.netease.backend.db.common.enumeration.SQLType;
import com.netease.backend.db.common.stat.DDBSsObject;
import com.netease.backend.db.exec.LogicalConnection;
import com.netease.backend.db.exec.LogicalStatement;
import com.netease.backend.db.exec.SQLInfo;
import com.netease.backend.db.result.DBResultSetMetaData;
import com.netease.backend.db.result.Record;
import com.netease.backend.db.sql.ParsedSQL;
import com.netease.backend.db.sql.Select;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;
import java.util.Vector;

public class EmptyResultPlan extends QueryPlan {
	ParsedSQL sql;

	String tableName;

	LogicalConnection logicalConnection;

	Select parsedSQL;

	Connection con;

	public EmptyResultPlan(Connection con, Select select) throws SQLException {
		sql = select;
		// Only the first table name is kept.
		tableName = (String) select.getAllTableName().get(0);
		parsedSQL = select;
		this.con = con;
		if (select.hasDDBName()) {
			logicalConnection = ((DBConnection) con).getLogicalConnection(select.getDDBName());

		} else {
			logicalConnection = ((DBConnection) con).getDefaultLogicalConnection();
		}
	}

	public static EmptyResultPlan getEmptyResultPlan(Connection con, Select select)
			throws SQLException {
		return new EmptyResultPlan(con, select);
	}

	@Override
	public DBResultSetMetaData open(DDBSsObject ssObj) throws SQLException {
		DBResultSetMetaData rsMD = null;
		LogicalStatement logicalStatement = null;
		ResultSet[] rs = null;
		try {
			String[] destDB = PlanHelper.getArbitraryDBOf(((DBConnection) con),
					parsedSQL, SQLType.SELECT);
			logicalStatement = logicalConnection.createStatement(destDB);
			rs = logicalStatement.executeQuery(new SQLInfo(sql.getSQL(), sql, null, ssObj, false, true, false), parsedSQL.getDbnType());
			// Only the first result set is read and closed.
			rsMD = new DBResultSetMetaData(rs[0].getMetaData(), parsedSQL);
		} finally {
			// Closing happens in finally, so the result set and the statement are released even
			// when the query or the metadata build throws.
			if (rs != null) {
				rs[0].close();
			}
			if (logicalStatement != null) {
				logicalStatement.close();
			}
		}
		return rsMD;
	}

	@Override
	public List<String> getPlanDesc() throws SQLException {
		List<String> info = new Vector<String>();
		info.add("EMPTY-RESULT");
		info.add("  Get a arbitrary node, Run: " + sql.getSQL());
		return info;
	}

	@Override
	public String getPlanSkeleton() {
		return "EMPTY_RESULT";
	}

	@Override
	public Record getNextTuple() throws SQLException {
		// Always null, so the plan produces no rows.
		return null;
	}

}
