/*
 * Builds a MockPreparedStatement for a SQLInfo. For a SELECT, the statement carries a
 * MockResultSet whose metadata PlanHelper derives from the cluster and the statement's tables and
 * columns. That metadata is cached by SQL text in a shared map, under the map's lock. Other
 * statements get an empty MockPreparedStatement, and a SQLException is printed and returns null.
 */
package com.netease.backend.db.exec.impl;

import com.netease.backend.db.common.management.Cluster;
import com.netease.backend.db.exec.SQLInfo;
import com.netease.backend.db.plan.PlanHelper;
import com.netease.backend.db.result.DBResultSetMetaData;
import com.netease.backend.db.sql.Select;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Map;

public class QueryMockFactory {
	private static Map<String, DBResultSetMetaData> map = new HashMap<String, DBResultSetMetaData>();

	public static PreparedStatement getPreparedStatement(SQLInfo sql, Cluster cluster) {
		try {
			if (sql.getParsedSql() instanceof Select) {
				Select select = (Select) sql.getParsedSql();

				DBResultSetMetaData md;
				synchronized (map) {
					md = map.get(sql.getSql());
					if (md == null) {
						 md = PlanHelper.getMetaDataOf(cluster, select.getTables(),
								select.getColumns());
						map.put(sql.getSql(), md);
					}
				}

				ResultSet rs = new MockResultSet(md);
				return new MockPreparedStatement(rs);
			}

			return new MockPreparedStatement();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return null;
	}

	public static Statement getStatement(SQLInfo sql, Cluster cluster) {
		// Returns the same object as getPreparedStatement, typed as a plain Statement.
		return getPreparedStatement(sql, cluster);
	}
}
