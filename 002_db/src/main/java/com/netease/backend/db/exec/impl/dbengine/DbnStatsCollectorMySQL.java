/*
 * Runs diagnostic queries over the node connection held from construction: getHandlerStat reads
 * the session's Handler_read counters into a MySQLHandlerStat, and getExplain runs EXPLAIN on a
 * SELECT and turns each output row into an ExplainItem. Each method opens its own Statement and
 * closes it in finally, which also closes its result set under JDBC rules.
 */
package com.netease.backend.db.exec.impl.dbengine;

import com.netease.backend.db.common.stat.Explain;
import com.netease.backend.db.common.stat.ExplainItem;
import com.netease.backend.db.common.stat.MySQLHandlerStat;
import com.netease.backend.db.exec.SQLInfo;
import com.netease.backend.db.exec.conn.NodeConnection;
import com.netease.backend.db.exec.impl.DbnStatsCollector;
import com.netease.backend.db.exec.impl.Task;
import com.netease.backend.db.sql.SQLUtils;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * 在 MySQL 节点连接上收集语句统计：会话的 Handler_read_* 计数，以及 SELECT 语句的 EXPLAIN。
 */
public class DbnStatsCollectorMySQL implements DbnStatsCollector {
	private NodeConnection conn;
	private int taskType;
	private SQLInfo sql;

	public DbnStatsCollectorMySQL(NodeConnection conn, int taskType, SQLInfo sql) {
		this.conn = conn;
		this.taskType = taskType;
		this.sql = sql;
	}

	public MySQLHandlerStat getHandlerStat() throws SQLException {
		MySQLHandlerStat stat = new MySQLHandlerStat();
		Statement st = conn.getConnection().createStatement();
		try {
			ResultSet rs = st.executeQuery("SHOW SESSION STATUS LIKE 'Handler_read%'");
			while (rs.next()) {
				// Names are lowercased so matching ignores the server's case; counters not listed
				// here leave their field as MySQLHandlerStat sets it.
				String name = rs.getString(1).toLowerCase();
				// These are running totals for the session, not counts for one statement.
				long v = rs.getLong(2);
				if (name.equals("handler_read_first"))
					stat.first = v;
				else if (name.equals("handler_read_key"))
					stat.key = v;
				else if (name.equals("handler_read_next"))
					stat.next = v;
				else if (name.equals("handler_read_prev"))
					stat.prev = v;
				else if (name.equals("handler_read_rnd"))
					stat.rnd = v;
				else if (name.equals("handler_read_rnd_next"))
					stat.rnd_next = v;
			}
		} finally {
			st.close();
		}
		return stat;
	}

	/** 只 EXPLAIN SELECT 语句；预编译语句先把参数填进去；其他语句返回 null */
	public Explain getExplain(String sqlString) throws SQLException {
		// The check is on the trimmed, upper-cased text, so "  select ..." passes, while SQL
		// opening with a parenthesis or WITH returns null.
		if (!sqlString.trim().toUpperCase().startsWith("SELECT"))
			return null;
		// Only prepared-statement tasks that carry parameters get their values inlined; any other
		// SQL is explained as written.
		if ((taskType == Task.PSTMT_EXEC || taskType == Task.PSTMT_EXEC_QUERY) && sql.getParams() != null)
			sqlString = SQLUtils.inlineParams(sqlString, sql.getParams(), 1);
		Explain explain = new Explain();
		Statement st = conn.getConnection().createStatement();
		try {
			ResultSet rs = st.executeQuery("EXPLAIN " + sqlString);
			while (rs.next()) {
				// Columns are read by label, matching the column names of MySQL's EXPLAIN output.
				explain.addItem(new ExplainItem(rs.getString("table"), rs.getString("type"),
						rs.getString("key"), rs.getLong("rows"), rs.getString("Extra")));
			}
		} finally {
			st.close();
		}
		return explain;
	}
}
