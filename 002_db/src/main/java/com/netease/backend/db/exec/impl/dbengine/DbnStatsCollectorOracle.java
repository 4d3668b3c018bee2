/*
 * Implements the collector for Oracle nodes without any database access.
 */
package com.netease.backend.db.exec.impl.dbengine;

import com.netease.backend.db.common.stat.Explain;
import com.netease.backend.db.common.stat.MySQLHandlerStat;
import com.netease.backend.db.exec.impl.DbnStatsCollector;

import java.sql.SQLException;

/**
 * Oracle 节点没有 MySQL 的 Handler 计数和 EXPLAIN：计数为空，没有 EXPLAIN。
 */
public class DbnStatsCollectorOracle implements DbnStatsCollector {

	/**
	 * A fresh MySQLHandlerStat is returned rather than null, so callers can read its fields
	 * without a null check.
	 */
	public MySQLHandlerStat getHandlerStat() throws SQLException {
		return new MySQLHandlerStat();
	}

	public Explain getExplain(String sql) throws SQLException {
		return null;
	}
}
