/*
 * Runs one SQL statement on a database node as a Runnable, writing the outcome into slot index of
 * a shared results array and counting down a shared latch once finished, so a caller can wait for
 * a whole batch. When MySQL statement statistics are enabled, run first parses the SQL into a
 * signature, gathers column usage and may fetch an EXPLAIN plan and handler counters before
 * executing. Afterwards it builds a MySQLStmtStat with timing, lock error counts, handler deltas
 * and index usage and passes it to StmtStatCollector. Failures go through taskFailed, which
 * reports them to the owning logical statement and stores them in exception; a failure while
 * collecting before execution skips the statement entirely.
 */
package com.netease.backend.db.exec.impl;

import com.netease.backend.db.common.definition.DbnType;
import com.netease.backend.db.common.management.Cluster;
import com.netease.backend.db.common.schema.Database;
import com.netease.backend.db.common.schema.IndexInfo;
import com.netease.backend.db.common.schema.TableInfo;
import com.netease.backend.db.common.stat.ColumnUsage;
import com.netease.backend.db.common.stat.Explain;
import com.netease.backend.db.common.stat.ExplainItem;
import com.netease.backend.db.common.stat.MySQLHandlerStat;
import com.netease.backend.db.common.stat.MySQLStmtStat;
import com.netease.backend.db.common.stat.Stat;
import com.netease.backend.db.common.stat.StatSig;
import com.netease.backend.db.common.utils.StringUtils;
import com.netease.backend.db.exec.SQLInfo;
import com.netease.backend.db.exec.conn.ConnRes;
import com.netease.backend.db.exec.conn.NodeConnection;
import com.netease.backend.db.exec.impl.dbengine.DbnStatsCollectorMySQL;
import com.netease.backend.db.exec.impl.dbengine.DbnStatsCollectorOracle;
import com.netease.backend.db.exec.stat.ColumnUsageAnalyzer;
import com.netease.backend.db.exec.stat.OpStat;
import com.netease.backend.db.exec.stat.StatSigFactory;
import com.netease.backend.db.exec.stat.StmtStatCollector;
import com.netease.backend.db.exec.stat.sql.SQLSig;
import com.netease.backend.db.sql.ParsedSQL;
import com.netease.backend.db.sql.SQLUtils;
import com.netease.backend.db.sql.parser.SQLSyntaxParser;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.apache.log4j.Logger;

/*
  Task 类用于封装一个SQL 执行任务
 */

public class Task implements Runnable {

    /**
     * When a system property with this name is set to any value, the constructors replace the node
     * statement with one built by QueryMockFactory.
     */
    public static final String ENABLE_MOCK = "enable_mock";

    /**
     * 日志记录
     */
    private static Logger ddbLogger = Logger.getLogger("DDBLogger");
    /**
     * 任务类型
     */
    public static final int PSTMT_EXEC = 10;
    /**
     * The type fixes the element type of results: EXEC types write boolean[], QUERY types
     * ResultSet[] and UPDATE types int[]; PSTMT types use pstmt and logicalPStmt, STMT types use
     * stmt and logicalStmt.
     */
    public static final int PSTMT_EXEC_QUERY = 11;
    public static final int PSTMT_EXEC_UPDATE = 12;
    public static final int STMT_EXEC = 20;
    public static final int STMT_EXEC_QUERY = 21;
    public static final int STMT_EXEC_UPDATE = 22;

    /**
     * 当前任务使用的NodeConnection连接
     */
    private ConnRes connRes;
    /**
     * Taken from connRes in the private constructor; connRes itself is touched after every
     * execution.
     */
    private NodeConnection conn;
    /**
     * 当前任务在同一批前提次操作中的编号
     */
    private int index;
    /**
     * 当前任务的任务类型
     */
    private int taskType;
    /**
     * 当前任务的SQL语句
     */
    private SQLInfo sql;
    /**
     * 当前任务的执行结果存放的地方
     */
    private Object results;

    /**
     * Counted down exactly once per run, in its finally block, so early returns and failures still
     * release the waiting caller.
     */
    private CountDownLatch latch;

    /**
     * 任务为预编译执行任务时，SQL期望的执行结果为预编译的Statement
     */
    private LogicalPreparedStatementImpl logicalPStmt;
    /**
     * 任务为预编译执行任务时，SQL期望的执行结果为数据库节点的执行结果
     */
    private PreparedStatement pstmt;

    /**
     * 任务为普通执行任务时，SQL期望的执行结果为普通的Statement
     */
    private LogicalStatementImpl logicalStmt;
    /**
     * 任务为普通执行任务时，SQL期望的执行结果为数据库节点的执行结果
     */
    private Statement stmt;
    /**
     * 调用失败时捕获的异常信息
     */
    private Exception exception = null;

    /**
     * Cluster name of the logical statement's connection, passed to the parser when the SQL
     * carries no parsed form.
     */
    private String ddbName = "";
    /**
     * Chosen by node type in the private constructor and used for EXPLAIN and handler counter
     * queries.
     */
    private DbnStatsCollector dbnStatsCollector;

    /**
     * 创建批处理任务
     *
     * @param connRes
     * @param index
     * @param taskType
     * @param sql
     * @param results
     * @param latch
     */
    private Task(ConnRes connRes, int index, int taskType, SQLInfo sql, Object results, CountDownLatch latch) {
        this.connRes = connRes;
        this.conn = (NodeConnection) connRes.get();
        this.index = index;
        this.taskType = taskType;
        this.sql = sql;
        this.results = results;
        this.latch = latch;

        // Only MySQL and Oracle nodes are accepted; any other type throws, so no Task can be built
        // for it.
        if (this.conn.getDb().getDbnType() == DbnType.MySQL) {
            dbnStatsCollector = new DbnStatsCollectorMySQL(this.conn, taskType, sql);
        } else if (this.conn.getDb().getDbnType() == DbnType.Oracle) {
            dbnStatsCollector = new DbnStatsCollectorOracle();
        } else {
            throw new IllegalArgumentException("error dbn type:" + this.conn.getDb().getDbnType());
        }
    }

    /**
     * 创建预编译任务
     *
     * @param connRes
     * @param index
     * @param taskType
     * @param sql
     * @param results
     * @param latch
     * @param logicalPStmt
     * @param pstmt
     */
    public Task(ConnRes connRes, int index, int taskType, SQLInfo sql, Object results, CountDownLatch latch,
                LogicalPreparedStatementImpl logicalPStmt, PreparedStatement pstmt) {
        this(connRes, index, taskType, sql, results, latch);

        // Checked only when assertions are enabled; otherwise a mismatched type falls to the
        // default branch in execute.
        assert (taskType == PSTMT_EXEC || taskType == PSTMT_EXEC_QUERY || taskType == PSTMT_EXEC_UPDATE);
        this.logicalPStmt = logicalPStmt;
        this.pstmt = pstmt;
        ddbName = logicalPStmt.getConn().getConnInfo().getCluster().getName();
        // The mock replaces the caller's pstmt after it has been stored, so the caller's statement
        // is not used.
        if (System.getProperty(ENABLE_MOCK) != null)
            this.pstmt = QueryMockFactory.getPreparedStatement(sql, conn.getCluster());
    }

    /**
     * 创建普通任务
     *
     * @param connRes
     * @param index
     * @param taskType
     * @param sql
     * @param results
     * @param latch
     * @param logicalStmt
     * @param stmt
     */
    public Task(ConnRes connRes, int index, int taskType, SQLInfo sql, Object results, CountDownLatch latch,
                LogicalStatementImpl logicalStmt, Statement stmt) {
        this(connRes, index, taskType, sql, results, latch);
        assert (taskType == STMT_EXEC || taskType == STMT_EXEC_QUERY || taskType == STMT_EXEC_UPDATE);

        this.logicalStmt = logicalStmt;
        this.stmt = stmt;
        ddbName = logicalStmt.getConn().getConnInfo().getCluster().getName();

        if (System.getProperty(ENABLE_MOCK) != null)
            this.stmt = QueryMockFactory.getStatement(sql, conn.getCluster());
    }

    @Override
    public void run() {
        try {
            //collect first
            MySQLStmtStat existMysqlStat = null;
            Explain explain = null;
            MySQLHandlerStat handlerStatBefore = new MySQLHandlerStat();
            boolean getHandlerStat = false;
            ColumnUsage columnUsage = null;
            SQLSig sqlSig = null;
            ParsedSQL parsedSql = null;
            // True when the SQL was parsed here rather than reused from sql; SQLSig receives this
            // flag.
            boolean parsedSqlIsTemp = false;
            // Stays 0 when MySQL stats are off or the node has no Database entry; getDbnId gives
            // -1 if the lookup throws.
            int dbnId = 0;

            //pre-process
            if (StmtStatCollector.isMysqlEnabled()) {
                // parse sql
                //复用sql里的parsedsql,如果有
                try {
                    // A parse failure is swallowed, leaving parsedSql null, so no column usage is
                    // gathered and the signature falls back to the raw SQL text.
                    if (sql.getParsedSql() == null) {
                        parsedSql = new SQLSyntaxParser().parseCommand(ddbName, sql.getSql());
                        parsedSqlIsTemp = true;
                    } else {
                        parsedSql = sql.getParsedSql();
                    }
                } catch (SQLException e) {
                }

                if (parsedSql != null) {
                    // collect column usage
                    ColumnUsageAnalyzer g_collector = new ColumnUsageAnalyzer();
                    columnUsage = g_collector.getColumnUsage(parsedSql, sql.getParams());
                }

                // have parsedSql use parsedSql ,no use sql
                //sqlSig standardize sql
                try {
                    if (parsedSql != null) {
                        sqlSig = new SQLSig(parsedSql, false, false, parsedSqlIsTemp);
                    } else {
                        sqlSig = new SQLSig(sql.getSql(), null);
                    }
                } catch (Exception e) {
                    // If no signature can be built, sqlSig stays null and run returns right after
                    // execution without recording MySQL stats.
                    ddbLogger.error("DDBSigException: " + sql.getSql() + "\n", e.fillInStackTrace());
                }
                dbnId = getDbnId();

                // search stmt stat
                if (sqlSig != null && (StmtStatCollector.getMysqlExplainPolicy() == 1
                        || StmtStatCollector.getMysqlHandlerStatsPolicy() == 2)) {
                    // The existing stat is looked up only when a policy depends on it: explain
                    // policy 1 (explain only unseen statements) or handler policy 2 (sampling).
                    existMysqlStat = StmtStatCollector.searchMySQLStmtStat(sqlSig, dbnId);
                }

                boolean getExplain = false;
                // Explain policy 2 always explains, policy 1 only when no stat exists yet for this
                // signature and node, and any other value never does.
                if (StmtStatCollector.getMysqlExplainPolicy() == 2) {
                    getExplain = true;
                } else if (StmtStatCollector.getMysqlExplainPolicy() == 1) {
                    getExplain = existMysqlStat == null;
                }

                // Statements with a positive fetch size skip handler counters. Policy 1 always
                // samples; policy 2 samples when sample count times the sample ratio is at most
                // the execution count, e.g. ratio 10 with 3 samples samples at count 30 (30 <= 30)
                // but not at 29.
                if (!isCursorFetch()) {
                    if (StmtStatCollector.getMysqlHandlerStatsPolicy() == 1) {
                        getHandlerStat = true;
                    } else if (StmtStatCollector.getMysqlHandlerStatsPolicy() == 2) {
                        if (existMysqlStat == null) {
                            getHandlerStat = true;
                        } else {
                            if (existMysqlStat.getHandler_sample_count()
                                    * StmtStatCollector.getMysqlHandlerStatsSample() <= existMysqlStat.getCount()) {
                                getHandlerStat = true;
                            } else
                                getHandlerStat = false;
                        }
                    }
                }

                if (getExplain) {
                    explain = getExplain(sql.getSql());
                    // A failed EXPLAIN has already been reported by taskFailed, so the statement
                    // is not executed; the finally block still counts down the latch.
                    if (exception != null)
                        return;
                }

                if (getHandlerStat) {
                    handlerStatBefore = getHandlerStat();
                    if (exception != null)
                        return;
                }
            }


            //invoke op
            long start = System.currentTimeMillis();
            // Does not throw for SQL failures; they are stored in exception and examined below.
            execute();
            long end = System.currentTimeMillis();
            // Elapsed milliseconds are added to the caller's statement stat even when execution
            // failed.
            if (StmtStatCollector.isEnabled() && sql.getSsObj() != null) {
                sql.getSsObj().getStmtStat().addMysqlTime(end - start);
            }

            //post-process
            if (!StmtStatCollector.isMysqlEnabled()) {
                return;
            }

            if (sqlSig == null) {
                return;
            }

            // The stat is built even for failed executions so deadlocks and lock timeouts are
            // counted.
            MySQLStmtStat mysqlStat = allocMySQLStmtStat(sqlSig, dbnId, existMysqlStat, explain);
            if (mysqlStat != null) {
                mysqlStat.setTime(end - start);
                if (columnUsage != null)
                    mysqlStat.setColumnUsage(columnUsage);
                // The node's operation classifier decides whether the SQL error counts as a
                // deadlock or a lock wait timeout; each adds a count of 1.
                if (exception != null && exception instanceof SQLException) {
                    SQLException sqle = (SQLException) exception;
                    if (conn.getOperationClassifier().isDeadLockException(sqle)) {
                        mysqlStat.setDeadLockCount(1);
                    }
                    if (conn.getOperationClassifier().isLockTimeoutException(sqle)) {
                        mysqlStat.setLockWaitTimeoutCount(1);
                    }
                }

                if (getHandlerStat) {
                    // The counters are read again after execution and the difference from the
                    // earlier reading is stored as this execution's handler work; if this read
                    // fails, it is passed to taskFailed and the stat is added without handler
                    // data.
                    MySQLHandlerStat handlerStatAfter = getHandlerStat();
                    if (handlerStatAfter != null) {
                        MySQLHandlerStat handlerDiff = handlerStatAfter.diff(handlerStatBefore);
                        handlerDiff.rnd_next -= 0;
                        mysqlStat.setHandlerStat(handlerDiff);
                        mysqlStat.setHandler_sample_count(1);
                    }
                }

                StmtStatCollector.addMySQLStmtStat(mysqlStat);

                // Index use is counted only when IndexInfo statistics are on and an EXPLAIN plan
                // was fetched in this run.
                if (IndexInfo.isStatEnable())
                    statUsedIndex(mysqlStat, explain);
            }
        } finally {
            latch.countDown();
        }
    }

    /**
     * True when either logical statement has a positive fetch size; an SQLException from
     * getFetchSize is printed and treated as false.
     */
    private boolean isCursorFetch() {
        try {
            if (logicalStmt != null && logicalStmt.getFetchSize() > 0)
                return true;
            if (logicalPStmt != null && logicalPStmt.getFetchSize() > 0)
                return true;
            return false;
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * With no new plan but an earlier stat, the earlier signature is reused; otherwise
     * StatSigFactory derives one from the signature, plan, node id and original SQL. The original
     * SQL stays empty unless the statement collector is on and sql has a stat object.
     */
    private MySQLStmtStat allocMySQLStmtStat(SQLSig sqlSig, int dbnId, MySQLStmtStat existMysqlStat, Explain explain) {

        String originalSql = "";
        if (StmtStatCollector.isEnabled() && sql.getSsObj() != null) {
            originalSql = sql.getSsObj().getStmtStat().getSql();
        }

        StatSig sig = null;
        if (explain == null && existMysqlStat != null) {
            sig = existMysqlStat.getSignature();
        } else
            sig = StatSigFactory.getStatSig(sqlSig, explain, dbnId, originalSql);
        
        MySQLStmtStat mysqlStat = new MySQLStmtStat(sig, explain, originalSql);
        
        return mysqlStat;
    }

    /**
     * Looks up the node's Database by connection URL in the cluster's map: its id if found, 0 if
     * absent, and -1 after reporting the error through taskFailed if the lookup throws.
     */
    private int getDbnId() {
        int dbnId = 0;
        Database db = null;
        try {
            db = (Database) conn.getCluster().getDbMap().get(conn.getUrl());
        } catch (Exception ex) {
            taskFailed(ex);
            return -1;
        }
        if (db != null) {
            dbnId = db.getId();
        }
        return dbnId;
    }


    /**
     * Returns null after reporting through taskFailed when the collector throws, so callers check
     * exception or null.
     */
    private MySQLHandlerStat getHandlerStat() {
        try {
            return dbnStatsCollector.getHandlerStat();
        } catch (SQLException ex) {
            taskFailed(ex);
        }
        return null;
    }

    /**
     * Returns null after reporting through taskFailed when the collector throws; run then stops
     * before executing.
     */
    private Explain getExplain(String sql) {
        try {
            return dbnStatsCollector.getExplain(sql);
        } catch (SQLException ex) {
            taskFailed(ex);
        }
        return null;
    }

    /**
     * 执行SQL语句
     */
    private void execute() {
        // Picks the OpStat bucket: query types use dbnQuery, update types use a per-DML stat from
        // the parsed SQL type or dbnModify when unparsed, and plain execute uses dbnExecute. The
        // elapsed nanoseconds are recorded in finally, failures included.
        long before = System.nanoTime();
        Stat stat = OpStat.dbnExecute;
        if (taskType == PSTMT_EXEC_QUERY || taskType == STMT_EXEC_QUERY) {
            stat = OpStat.dbnQuery;
        } else if (taskType == PSTMT_EXEC_UPDATE || taskType == STMT_EXEC_UPDATE) {
            ParsedSQL parsed = sql.getParsedSql();
            stat = (parsed == null) ? OpStat.dbnModify : OpStat.getDbnDmlStat(parsed.getSQLType());
        }

        try {
            // 这里区分了普通任务与预编译任务，调用时做相应的处理
            conn.setIdle(false); // mark as used
            switch (taskType) {
                case PSTMT_EXEC:
                    conn.setActiveStatement(pstmt);
                    ((boolean[]) results)[index] = pstmt.execute(); // 执行语句
                    break;
                case PSTMT_EXEC_QUERY:
                    conn.setActiveStatement(pstmt);
                    ((ResultSet[]) results)[index] = pstmt.executeQuery(); // 执行查询语句
                    break;
                case PSTMT_EXEC_UPDATE:
                    conn.setActiveStatement(pstmt);
                    ((int[]) results)[index] = pstmt.executeUpdate(); // 执行更新语句
                    break;
                case STMT_EXEC:
                    conn.setActiveStatement(stmt);
                    ((boolean[]) results)[index] = stmt.execute(SQLUtils.getSqlFilterDirty(conn.getDb(), sql)); // 执行语句
                    break;
                case STMT_EXEC_QUERY:
                    conn.setActiveStatement(stmt);
                    ((ResultSet[]) results)[index] = stmt.executeQuery(SQLUtils.getSqlFilterDirty(conn.getDb(), sql)); // 执行查询语句
                    break;
                case STMT_EXEC_UPDATE:
                    conn.setActiveStatement(stmt);
                    ((int[]) results)[index] = stmt.executeUpdate(SQLUtils.getSqlFilterDirty(conn.getDb(), sql));
                    break; // 执行更新语句
                default:
                    assert false;
            }
            // Parameters are cleared only after a successful execution; an exception skips
            // straight to the catch.
            if (pstmt != null) {
                pstmt.clearParameters(); // 重置参数，便于预编译语句的下次使用。
            }
        } catch (Exception e) {
            // The error is kept on the node connection and also reported to the logical statement.
            conn.setLastException(e);
            taskFailed(e);
        } finally {
            // Runs on success and failure alike: the connection is marked idle, its active
            // statement cleared and connRes touched.
            conn.setIdle(true);
            conn.setActiveStatement(null);
            connRes.touch();
            OpStat.addResult(stat, System.nanoTime() - before);
        }
    }

    /**
     * 当前任务调用失败时的处理
     * 更新逻辑Statement的状态
     *
     * @param e 异常信息
     */
    private void taskFailed(Exception e) {
        // Routes the failure to the logical statement of the task's family; setting exception is
        // what makes run abort after a failed pre-execution step.
        if (taskType == PSTMT_EXEC ||
                taskType == PSTMT_EXEC_QUERY ||
                taskType == PSTMT_EXEC_UPDATE) {
            logicalPStmt.taskFailed(index, e, sql);
        } else {
            logicalStmt.taskFailed(index, e, sql);
        }
        exception = e;
    }

    /**
     * For each EXPLAIN row, the key column is split on commas and every named index found on the
     * row's table has its use count raised, e.g. key "idx_a,idx_b" raises both. Rows with no key
     * are skipped unless Extra reports an impossible WHERE after reading const tables, which
     * counts as a primary key use, with the table falling back to the stat's first table when the
     * row names none.
     */
    private void statUsedIndex(MySQLStmtStat mysqlStat, Explain explain) {
        if (mysqlStat == null || explain == null)
            return;
        Cluster cluster = null;
        try {
            cluster = conn.getCluster();
            // A missing cluster or a failing lookup ends index counting silently.
            if (cluster == null)
                return;
        } catch (Exception e) {
            return;
        }

        for (ExplainItem item : explain.getItemList()) {
            String tableName = item.getTable();
            List<String> indexes = StringUtils.convertToStringList(item.getKey(), ",");
            if (indexes == null || indexes.size() == 0 || (indexes.size() == 1 && indexes.get(0).equalsIgnoreCase("null"))) {
                if (item.getExtra().equalsIgnoreCase("Impossible WHERE noticed after reading const tables")) {
                    if (tableName == null || tableName.equals("") || tableName.equalsIgnoreCase("null")) {
                        if (mysqlStat.getTableList().size() > 0) {
                            tableName = (String) mysqlStat.getTableList().get(0);
                        }
                    }
                    TableInfo table = cluster.getTableInfo(tableName);
                    if (table != null) {
                        IndexInfo primary = table.getPrimaryKey();
                        if (primary != null)
                            primary.increateUsedCount();
                    }
                }
                continue;
            }
            for (String indexName : indexes) {
                TableInfo table = cluster.getTableInfo(tableName);
                if (table != null) {
                    IndexInfo index = table.getIndexInfo(indexName);
                    if (index != null)
                        index.increateUsedCount();
                }
            }
        }

    }
}
