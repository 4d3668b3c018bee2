/*
 * Declares operation-statistic reports as StringMatrix: DBI and DBN totals, their parts
 * (connection, transaction and statement for both, plus prepared-statement and XA for DBI), and
 * connection-pool and thread-pool reports.
 */
package com.netease.backend.db.stat;

import com.netease.backend.db.common.utils.StringMatrix;

public interface OptStatsService {
    public StringMatrix getDBIStat();
    public StringMatrix getDBIConnStat();
    public StringMatrix getDBITxnStat();
    public StringMatrix getDBIStmtStat();
    public StringMatrix getDBIPSStat();
    public StringMatrix getDBIXAStat();
    public StringMatrix getConnPoolStat();
    public StringMatrix getThreadPoolStat();
    public StringMatrix getDBNStat();
    public StringMatrix getDBNConnStat();
    public StringMatrix getDBNTxnStat();
    public StringMatrix getDBNStmtStat();
}
