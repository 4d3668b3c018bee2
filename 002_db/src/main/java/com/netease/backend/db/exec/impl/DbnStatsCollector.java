/*
 * Declares a source of MySQL handler statistics and of EXPLAIN output for a SQL string, both of
 * which can fail with SQLException.
 */
package com.netease.backend.db.exec.impl;

import com.netease.backend.db.common.stat.Explain;
import com.netease.backend.db.common.stat.MySQLHandlerStat;

import java.sql.SQLException;

public interface DbnStatsCollector {

    public MySQLHandlerStat getHandlerStat() throws SQLException;

    public Explain getExplain(String sql) throws SQLException;
}
