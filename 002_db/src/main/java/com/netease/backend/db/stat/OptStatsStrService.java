/*
 * Declares the same operation-statistic reports as OptStatsService, each returned as a rendered
 * String instead of a StringMatrix.
 */
package com.netease.backend.db.stat;

public interface OptStatsStrService {
    public String getDBIStatStr();
    public String getDBIConnStatStr();
    public String getDBITxnStatStr();
    public String getDBIStmtStatStr();
    public String getDBIPSStatStr();
    public String getDBIXAStatStr();
    public String getConnPoolStatStr();
    public String getThreadPoolStatStr();
    public String getDBNStatStr();
    public String getDBNConnStatStr();
    public String getDBNTxnStatStr();
    public String getDBNStmtStatStr();
}
