/*
 * Exposes operation statistics held in an OpStat as trees of SimpleStat, which the public methods
 * return as StringMatrix. Each public matrix method creates a new OpStat and hands it to a private
 * static overload of the same name. Those overloads either wrap one OpStat field with
 * SimpleStat.fromStat or build a parent node whose children come from other overloads. The DBI and
 * DBN composite reports therefore draw every child from the one OpStat built for that call, while
 * separate calls each get their own.
 */
package com.netease.backend.db.stat.impl;

import com.netease.backend.db.common.stat.SimpleStat;
import com.netease.backend.db.common.utils.StringMatrix;
import com.netease.backend.db.exec.stat.OpStat;
import com.netease.backend.db.stat.OptStatsService;
import com.netease.backend.db.stat.OptStatsStrService;

public class OptStatsServiceImpl
        implements OptStatsService, OptStatsStrService {
    @Override
    public StringMatrix getDBIStat() {
        // Resolves to the private static getDBIStat(OpStat) overload; its SimpleStat result is
        // returned as a StringMatrix, so SimpleStat must be assignable to StringMatrix.
        return getDBIStat(new OpStat());
     }
     @Override
     public StringMatrix getDBIConnStat() {
         return getDBIConnStat(new OpStat());
     }
     @Override
     public StringMatrix getDBITxnStat() {
         return getDBITxnStat(new OpStat());
     }
     @Override
     public StringMatrix getDBIStmtStat() {
         return getDBIStmtStat(new OpStat());
     }
     @Override
     public StringMatrix getDBIPSStat() {
         return getDBIPSStat(new OpStat());
     }
     @Override
     public StringMatrix getDBIXAStat() {
         return getDBIXAStat(new OpStat());
     }
     @Override
     public StringMatrix getConnPoolStat() {
         return getConnPoolStat(new OpStat());
     }
     @Override
     public StringMatrix getThreadPoolStat() {
         return getThreadPoolStat(new OpStat());
     }
     @Override
     public StringMatrix getDBNStat() {
         return getDBNStat(new OpStat());
     }
     @Override
     public StringMatrix getDBNConnStat() {
         return getDBNConnStat(new OpStat());
     }
     @Override
     public StringMatrix getDBNTxnStat() {
         return getDBNTxnStat(new OpStat());
     }
     @Override
     public StringMatrix getDBNStmtStat() {
         return getDBNStmtStat(new OpStat());
     }

     /**
      * DBN report: a node named DBN_OPT_STAT with connection, transaction and statement children,
      * in that order, all read from the same opStat.
      */
     private static SimpleStat  getDBNStat(OpStat opStat) {
         SimpleStat stat = new SimpleStat("DBN_OPT_STAT");
         stat.addChild(getDBNConnStat(opStat));
         stat.addChild(getDBNTxnStat(opStat));
         stat.addChild(getDBNStmtStat(opStat));
         return stat;
     }

     /**
      * DBI report: a node named DBI_OPT_STAT with five children in a fixed order: connection,
      * transaction, statement, prepared statement, XA. The last two are subtrees themselves.
      */
     private static SimpleStat  getDBIStat(OpStat opStat) {
         SimpleStat stat = new SimpleStat("DBI_OPT_STAT");
         stat.addChild(getDBIConnStat(opStat));
         stat.addChild(getDBITxnStat(opStat));
         stat.addChild(getDBIStmtStat(opStat));
         stat.addChild(getDBIPSStat(opStat));
         stat.addChild(getDBIXAStat(opStat));
         return stat;
     }
     
     /**
      * Each single-field helper converts one OpStat field with SimpleStat.fromStat. Which field
      * backs which report is set only here; for example, the DBI transaction report reads ddbTxn
      * and the DBN one reads dbnTxn.
      */
     private static SimpleStat  getDBITxnStat(OpStat opStat) {
         return SimpleStat.fromStat(opStat.ddbTxn);
     }
     private static SimpleStat  getDBIStmtStat(OpStat opStat) {
         return SimpleStat.fromStat(opStat.ddbStmt);
     }
     /**
      * The connection-pool and thread-pool reports read ddbCPool and ddbTrdPool. They are
      * available only on their own and are not part of either composite tree.
      */
     private static SimpleStat  getConnPoolStat(OpStat opStat) {
         return SimpleStat.fromStat(opStat.ddbCPool);
     }
     private static SimpleStat  getDBNStmtStat(OpStat opStat) {
         return SimpleStat.fromStat(opStat.dbnStmt);
     }
     private static SimpleStat  getDBNTxnStat(OpStat opStat) {
         return SimpleStat.fromStat(opStat.dbnTxn);
     }
     private static SimpleStat  getDBNConnStat(OpStat opStat) {
         return SimpleStat.fromStat(opStat.dbnConn);
     }
     private static SimpleStat  getThreadPoolStat(OpStat opStat) {
         return SimpleStat.fromStat(opStat.ddbTrdPool);
     }
     /**
      * The XA report has no stat of its own: a new node named DBI_XA_OPT_STAT groups the logging
      * and recovery stats as its two children.
      */
     private static SimpleStat  getDBIXAStat(OpStat opStat) {
         SimpleStat xaStat = new SimpleStat("DBI_XA_OPT_STAT");
         xaStat.addChild(SimpleStat.fromStat(opStat.ddbLogging));
         xaStat.addChild(SimpleStat.fromStat(opStat.ddbRecover));
         return xaStat;
     }

     /**
      * Unlike the XA report, the root here is the converted ddbPS stat itself, with the
      * server-side prepare and reuse stats appended under it.
      */
     private static SimpleStat  getDBIPSStat(OpStat opStat) {
         SimpleStat stat =  SimpleStat.fromStat(opStat.ddbPS);
         stat.addChild(SimpleStat.fromStat(opStat.dbnPSServerPrepare));
         stat.addChild(SimpleStat.fromStat(opStat.dbnPSReuse));
         return stat;
     }

     /**
      * The DBI connection report reads appConn rather than a ddb-prefixed field.
      */
     private static SimpleStat  getDBIConnStat(OpStat opStat) {
         return SimpleStat.fromStat(opStat.appConn);
     }
     
     /**
      * Each String method calls the public no-argument matrix method, so it also builds its own
      * OpStat.
      */
     @Override
     public String getConnPoolStatStr() {
         return getConnPoolStat().toString();
     }

     @Override
     public String getDBIConnStatStr() {
         return getDBIConnStat().toString();
     }

     @Override
     public String getDBIPSStatStr() {
         return getDBIPSStat().toString();
     }

     @Override
     public String getDBIStatStr() {
         return getDBIStat().toString();
     }

     @Override
     public String getDBIStmtStatStr() {
         return getDBIStmtStat().toString();
     }

     @Override
     public String getDBITxnStatStr() {
         return getDBITxnStat().toString();
     }

     @Override
     public String getDBIXAStatStr() {
         return getDBIXAStat().toString();
     }

     @Override
     public String getDBNConnStatStr() {
         return getDBNConnStat().toString();
     }

     @Override
     public String getDBNStatStr() {
         return getDBNStat().toString();
     }

     @Override
     public String getDBNStmtStatStr() {
         return getDBNStmtStat().toString();
     }

     @Override
     public String getDBNTxnStatStr() {
         return getDBNTxnStat().toString();
     }

     @Override
     public String getThreadPoolStatStr() {
         return getThreadPoolStat().toString();
     }
}
