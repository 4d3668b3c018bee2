/*
 * Implements a JDBC Connection over one or more DDB clusters, one per connection URL. It opens a
 * logical connection to each cluster through a shared LogicalConnectionProxy, and routes commit,
 * rollback and close through that proxy. Transaction state lives in three flags: autoCommit,
 * hasBegin (set by issueBegin for a one-off transaction while autocommit stays on) and the public
 * transactionBegin, which this class only ever clears. SQL passed to logSQL is either written to
 * the XA logger at once in autocommit mode, or buffered in sqlsInXA and flushed as a BEGIN/COMMIT
 * or BEGIN/ROLLBACK block when the transaction ends. Each instance registers with a static
 * ResourceMgr whose size caps how many connections may be opened.
 */
package com.netease.backend.db;

import com.netease.backend.db.common.definition.LoadBalanceType;
import com.netease.backend.db.common.enumeration.SQLType;
import com.netease.backend.db.common.exceptions.LoadBalanceException;
import com.netease.backend.db.common.exceptions.SQLExceptionWithCause;
import com.netease.backend.db.common.management.Cluster;
import com.netease.backend.db.common.management.DDBURL;
import com.netease.backend.db.common.schema.Database;
import com.netease.backend.db.common.schema.TableInfo;
import com.netease.backend.db.common.schema.User;
import com.netease.backend.db.common.utils.Message;
import com.netease.backend.db.common.utils.StringUtils;
import com.netease.backend.db.exec.LogicalConnInfo;
import com.netease.backend.db.exec.LogicalConnection;
import com.netease.backend.db.exec.LogicalDriver;
import com.netease.backend.db.exec.conn.ConnRes;
import com.netease.backend.db.exec.conn.NodeConnection;
import com.netease.backend.db.exec.impl.LogicalConnectionProxy;
import com.netease.backend.db.exec.stat.OpStat;
import com.netease.cli.StringTable;
import com.netease.resource.Resource;
import com.netease.resource.ResourceMgr;
import com.netease.resource.ResourceRef;

import java.sql.Array;
import java.sql.Blob;
import java.sql.CallableStatement;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.NClob;
import java.sql.PreparedStatement;
import java.sql.SQLClientInfoException;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.SQLXML;
import java.sql.Savepoint;
import java.sql.Statement;
import java.sql.Struct;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.Vector;
import java.util.concurrent.Executor;

import org.apache.log4j.Logger;

/**
 * Implements Resource as well as Connection so the static connMgr can track each instance and its
 * last operation. Most optional JDBC features throw "Not supported function!" instead of being
 * emulated.
 */
public class DBConnection implements Connection, Resource {

    /**
     * Initial value of xaTransaction for every new connection, before any transaction choice is
     * made.
     */
    public static final boolean DEFAULT_XA_TRANSACTION = true;
    private static Logger logger = Logger.getLogger(DBConnection.class);
    /**
     * Receives every SQL log entry built by logSQL, writeXACommitLog and writeXARollbackLog.
     */
    private static Logger sqlLogger = Logger.getLogger("XALogger");
    private boolean autoCommit = true;
    private boolean isClosed = false;
    /**
     * Set by close or closeHangingResource before realClose runs, so a second call during shutdown
     * returns at once instead of closing twice.
     */
    private boolean isClosing = false;
    /**
     * Public flag consulted by needStartTransaction; commit, rollback, setAutoCommit and realClose
     * reset it to false, and realClose rolls back only when it is true.
     */
    public boolean transactionBegin = false;
    /**
     * Buffer of statements logged during a non-autocommit transaction; created in the constructor
     * and set to null by realClose.
     */
    private List<String> sqlsInXA = null;
    protected boolean enableLogSQL = false;
    private boolean enableLogReadOnly = false;
    private boolean enableLogAutoCommit = false;
    /**
     * Stays true only while every buffered statement was read-only; when enableLogReadOnly is off,
     * a fully read-only transaction is not written to the log.
     */
    private boolean readOnlyXA = true;
    private String xaLogBeginTime;
    /**
     * Overwritten in the constructor with the largest getMaxConn among the contexts, e.g. limits
     * of 100 and 300 give 300.
     */
    private int maxDdbConn = 256;

    /**
     * Updated to the calling thread by statement creation and the transaction methods, so it
     * reflects the thread of the most recent such call.
     */
    private long threadId;
    /**
     * Handle registered in connMgr; it carries the last-operation text and idle state, and becomes
     * null after realClose.
     */
    private ResourceRef<DBConnection> resource;

    LogicalConnectionProxy connProxy = null;

    /**
     * Created on first request by getUsedDBList; this class never reads or fills it.
     */
    private Map<Integer, List<Database>> usedDBList;

    public Map<Integer, List<Database>> getUsedDBList() {
        if (usedDBList == null) {
            usedDBList = new HashMap<Integer, List<Database>>();
        }
        return usedDBList;
    }

    /**
     * Shared by all instances; its size is the number of registered connections that the
     * constructor compares against maxDdbConn.
     */
    private static ResourceMgr<DBConnection> connMgr = new ResourceMgr<DBConnection>("Connection");
    /**
     * One context per connection URL, in URL order; every lookup, config query and cluster listing
     * iterates this array.
     */
    private DBConnContext[] connContexts = null;
    /**
     * Starts as the first context and can be switched with setDefaultDDB; used when no DDB name is
     * given.
     */
    private DBConnContext defaultConnContext = null;
    /**
     * Sorted, comma-joined DDB names, or the single name when only one URL was given.
     */
    String ddbNameStr = "";

    /**
     * Builds contexts, enforces the global connection cap, connects to each cluster, registers the
     * resource, and then validates the defaultxa URL parameter.
     */
    public DBConnection(DDBURL[] connURLs) throws SQLException {

        threadId = Thread.currentThread().getId();
        connContexts = DBDriver.createDBConnContexts(connURLs);
        // Indexing element 0 requires createDBConnContexts to return at least one context.
        defaultConnContext = connContexts[0];

        // Computed before the cap check so the limit comes from the configured maximum rather than
        // the field's default. If every context reports 0, the check below always throws.
        this.maxDdbConn = getMaxConns();

        // With a limit of 256 and 256 connections already registered, this connection is refused
        // before any logical connection is opened.
        if (connMgr.size() >= this.maxDdbConn) {
            throw new SQLException("Too many total ddb connections [max " + this.maxDdbConn + "]");
        }

        // The single proxy is passed to every LogicalDriver.connect call and later receives the
        // set, so commit and rollback fan out to all clusters.
        connProxy = new LogicalConnectionProxy();
        Set<LogicalConnection> logicalConnSet = new HashSet<LogicalConnection>();
        List<String> ddbNameList = new LinkedList<String>();
        for (int i = 0; i < connContexts.length; i++) {
            LogicalConnection logicalConn = LogicalDriver.connect(
                    new LogicalConnInfo(connContexts[i].getDDBCluster(), connContexts[i].getUserName(), null,
                            connContexts[i].getDDBContext().getConfig().getExecTimeout(),
                            connContexts[i].getDDBContext().getConfig().isDebug()), connProxy);
            // Duplicate detection relies on LogicalConnection equality, so two URLs that resolve
            // to the same cluster are rejected. At i == 0 the set is empty, so the guard only
            // skips a check that cannot succeed.
            if (i > 0 && logicalConnSet.contains(logicalConn)) {
                throw new SQLException("Cannot access the same ddb '" + connContexts[i].getDDBCluster().getName()
                        + "' more than once in a connection.");
            }
            logicalConnSet.add(logicalConn);
            ddbNameList.add(connContexts[i].getDDBCluster().getName());
        }
        connProxy.setLogicalConnSet(logicalConnSet);
        // Sorting makes the string independent of URL order, e.g. URLs for "b" then "a" give
        // "a,b".
        if (ddbNameList.size() > 1) {
            Collections.sort(ddbNameList);
            ddbNameStr = StringUtils.convertToString(ddbNameList, ',');

        } else {
            ddbNameStr = ddbNameList.get(0);
        }

        // A synchronized Vector, so appends from logSQL and clears from commit or rollback are
        // each atomic.
        this.sqlsInXA = new Vector<String>();

        // Reads the logging flags once now; logSQL re-reads them whenever the buffer is empty.
        refreshLogConfig();
        // Registers this connection in connMgr, which is what makes it count toward later cap
        // checks.
        resource = new ResourceRef<DBConnection>(null, this, connMgr);
        resource.setInfo(getExtraInfo());

        if (connURLs.length > 0) {
            // Every URL must carry the same defaultxa value, or all must omit it. For example, "1"
            // and "true" are rejected as different even though both enable XA.
            String defaultXa = connURLs[0].getParams().getProperty("defaultxa");
            for (int i = 1; i < connURLs.length; i++) {
                String temp = connURLs[i].getParams().getProperty("defaultxa");
                if (defaultXa == null ? temp != null : !defaultXa.equals(temp)) {
                    throw new SQLException("can not use deferent defaultxa parameter");
                }
            }
            // Only "1" or "true", in any letter case, enable XA; any other present value such as
            // "yes" disables it. When absent, the field initializer's true stays, because field
            // initializers run before this constructor body.
            if (defaultXa != null) {
                if (defaultXa.equalsIgnoreCase("1") || defaultXa.equalsIgnoreCase("true")) {
                    defaultXaTransaction = true;
                } else {
                    defaultXaTransaction = false;
                }
            }

        }
    }

    /**
     * Resolves the target context, with null meaning the default DDB, and asks its DDB context for
     * the next id of the table. The allocation is logged as a non-read-only statement, so inside a
     * transaction it is buffered and marks the transaction as writing.
     */
    public long allocateRecordId(String ddbName, String tableName) throws SQLException {

        checkAvailable();
        if (isServiceDown()) {
            throw Message.getSQLException(19001);
        }
        DBConnContext ctx;
        if (ddbName == null) {
            ddbName = defaultConnContext.getDDBName();
            ctx = defaultConnContext;
        } else {
            ctx = getConnContext(ddbName);
            // getConnContext matches case-insensitively, so "Orders" finds a DDB named "orders".
            if (ctx == null)
                throw new SQLException("DDB '" + ddbName + "' does not exist.");
        }
        resource.setLastOpInfo("allocateRecordId[" + ddbName + "." + tableName + "]");
        try {
            long id = ctx.getDDBContext().getNextPID(tableName);
            logSQL("ALLOCATE ID " + ddbName + "." + tableName, false);
            return id;
        } finally {
            // Clears the busy marker even when getNextPID throws. The unknown-DDB exception above
            // is raised before the marker is set, so it needs no reset.
            resource.setIdle();
        }
    }

    public long allocateRecordId(String tableName) throws SQLException {
        return allocateRecordId(null, tableName);
    }

    /**
     * Records the caller's thread, then rejects the call if the connection is closed or any
     * cluster context is inactive.
     */
    public Statement createStatement() throws SQLException {
        threadId = Thread.currentThread().getId();
        checkAvailable();
        if (isServiceDown()) {
            throw Message.getSQLException(19001);
        }
        DBStatement stmt = new DBStatement(this);
        return stmt;
    }

    public PreparedStatement prepareStatement(String sql) throws SQLException {
        threadId = Thread.currentThread().getId();
        checkAvailable();
        if (isServiceDown()) {
            throw Message.getSQLException(19001);
        }
        DBPreparedStatement pstmt = new DBPreparedStatement(this, sql);

        return pstmt;
    }

    public void setAutoCommit(boolean isAutoCommit) throws SQLException {
        // Uses the current defaultXaTransaction, so a setDefaultXaTransaction call affects only
        // transactions started after it.
        setAutoCommit(isAutoCommit, defaultXaTransaction);
    }

    /**
     * Switching off starts a manual transaction with the requested XA mode. Switching on commits
     * pending work on every logical connection first, then restores the default XA mode.
     */
    public void setAutoCommit(boolean isAutoCommit, boolean useXaTransaction) throws SQLException {
        threadId = Thread.currentThread().getId();
        checkAvailable();

        resource.setLastOpInfo("setAutoCommit");
        try {
            // An unchanged value returns before the nested-transaction check, so
            // setAutoCommit(true) during an issueBegin transaction is a no-op and does not commit.
            if (autoCommit == isAutoCommit) {
                return;
            }
            // A one-off transaction from issueBegin must end with commit or rollback before manual
            // mode can begin.
            if (isAutoCommit == false && hasBegin) {
                throw new SQLException("can not have nested transaction");
            }

            autoCommit = isAutoCommit;
            if (!autoCommit) {

                if (isServiceDown()) {
                    throw Message.getSQLException(19001);
                }
                xaTransaction = useXaTransaction;
                transactionBegin = false;
            } else {
                hasBegin = false;
                try {
                    // Calls the proxy's commit whether or not transactionBegin is set, unlike
                    // commit(), which skips the proxy when no work started.
                    connProxy.commit();
                    writeXACommitLog();

                    xaTransaction = defaultXaTransaction;

                } catch (SQLException e) {
                    throw e;
                } finally {

                    // Cleared even when the commit throws, so the next statement starts a fresh
                    // transaction and the buffered log is discarded.
                    transactionBegin = false;
                    sqlsInXA.clear();
                }
            }
        } finally {
            resource.setIdle();
        }

    }

    public boolean getAutoCommit() throws SQLException {
        checkAvailable();
        return autoCommit;
    }

    /**
     * Ends either a manual transaction or an issueBegin transaction. hasBegin is cleared before
     * the transactionBegin check, so a begin with no executed work ends here without touching the
     * proxy.
     */
    public void commit() throws SQLException {
        threadId = Thread.currentThread().getId();
        checkAvailable();

        resource.setLastOpInfo("commit");
        try {
            // Only autocommit mode with no issueBegin pending counts as having no transaction.
            if (autoCommit && !hasBegin) {
                throw new SQLException("no transaction");
            }
            hasBegin = false;

            if (!transactionBegin) {
                return;
            }

            try {
                // The log block is written only if the proxy commit succeeds; on failure the
                // exception propagates and the buffer is still cleared.
                connProxy.commit();
                writeXACommitLog();

            } catch (SQLException e) {
                throw e;
            } finally {
                transactionBegin = false;
                sqlsInXA.clear();
            }
        } finally {
            resource.setIdle();
        }

    }

    /**
     * Unlike commit, this always asks the proxy to roll back, even when transactionBegin is false.
     */
    public void rollback() throws SQLException {
        threadId = Thread.currentThread().getId();
        checkAvailable();

        resource.setLastOpInfo("rollback");
        try {
            if (autoCommit && !hasBegin) {
                throw new SQLException("no transaction");
            }
            hasBegin = false;

            try {
                connProxy.rollback();
                // Runs only if the proxy rollback did not throw; the finally block clears state
                // either way.
                writeXARollbackLog();

            } finally {
                transactionBegin = false;
                sqlsInXA.clear();
            }
        } finally {
            resource.setIdle();
        }

    }

    /**
     * Called at construction and from logSQL whenever the buffer is empty, so config changes take
     * effect between transactions but not partway through one.
     */
    private void refreshLogConfig() {
        this.enableLogSQL = isLogSql();
        this.enableLogReadOnly = isLogReadOnly();
        this.enableLogAutoCommit = isLogAutoCommit();
    }

    /**
     * True if any context enables SQL logging; the same any-of rule holds for the two checks
     * below.
     */
    public boolean isLogSql() {
        for (DBConnContext context : connContexts) {
            if (context.getDDBContext().getConfig().isLogSql()) {
                return true;
            }
        }
        return false;
    }

    public boolean isLogReadOnly() {
        for (DBConnContext context : connContexts) {
            if (context.getDDBContext().getConfig().isLogReadOnly()) {
                return true;
            }
        }
        return false;
    }

    public boolean isLogAutoCommit() {
        for (DBConnContext context : connContexts) {
            if (context.getDDBContext().getConfig().isLogAutoCommit()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the largest configured maximum, or 0 if every context reports 0 or less.
     */
    public int getMaxConns() {
        int maxConn = 0;
        int c;
        for (DBConnContext context : connContexts) {
            c = context.getDDBContext().getConfig().getMaxConn();
            if (maxConn < c) {
                maxConn = c;
            }
        }
        return maxConn;
    }

    /**
     * In autocommit mode, writes the statement at once, with a timestamp comment line. Otherwise
     * it appends the statement to sqlsInXA, stamping the begin time on the first one. Read-only
     * statements in autocommit mode are written only when enableLogReadOnly is on.
     */
    protected void logSQL(String query, boolean readOnly) {

        // An empty buffer means no transaction is being logged, so it is the moment to reload the
        // flags.
        if (this.sqlsInXA.size() == 0) {
            refreshLogConfig();
        }

        // With logging off, nothing is buffered either, so the write*Log methods later find an
        // empty buffer.
        if (!enableLogSQL) {
            return;
        }

        // autocommit
        if (autoCommit == true && enableLogAutoCommit) {
            if ((readOnly && enableLogReadOnly) || !readOnly) {
                StringBuilder buf = new StringBuilder();
                buf.append("--").append(new Timestamp(System.currentTimeMillis()).toString()).append("\n");
                buf.append(query + ";");
                sqlLogger.info(buf.toString());
            }

        } else if (autoCommit == false) { // XA log, record into an intermediate
            // storage
            readOnlyXA = (this.sqlsInXA.size() == 0 || readOnlyXA) && readOnly;
            if (this.sqlsInXA.size() == 0) {
                this.xaLogBeginTime = new Timestamp(System.currentTimeMillis()).toString();
            }
            this.sqlsInXA.add(query);
        }
    }

    /**
     * Writes one block: a comment with begin and end times, BEGIN;, each buffered statement
     * followed by ";", and COMMIT;. Callers also clear the buffer, because the early returns leave
     * it as is.
     */
    private void writeXACommitLog() {

        if (!this.enableLogSQL) {
            return;
        }

        if (this.sqlsInXA.size() == 0) {
            return;
        }

        // A write transaction is always logged; a read-only one only when enableLogReadOnly is on.
        if (!readOnlyXA || enableLogReadOnly) {
            StringBuilder sqls = new StringBuilder();
            sqls.append("--begin time: " + this.xaLogBeginTime + ", end time: "
                    + new Timestamp(System.currentTimeMillis()).toString()).append("\n");
            sqls.append("BEGIN;\n");
            for (String sql : this.sqlsInXA) {
                sqls.append(sql + ";\n");
            }
            sqls.append("COMMIT;");

            sqlLogger.info(sqls.toString());
        }
        this.sqlsInXA.clear();
    }

    /**
     * Same block as writeXACommitLog, but it adds a timestamp comment line and ends with ROLLBACK;
     * instead of COMMIT;.
     */
    private void writeXARollbackLog() {

        if (!this.enableLogSQL) {
            return;
        }

        if (this.sqlsInXA.size() == 0) {
            return;
        }

        if (!readOnlyXA || enableLogReadOnly) {
            StringBuilder sqls = new StringBuilder();
            sqls.append("--begin time: " + this.xaLogBeginTime + ", end time: "
                    + new Timestamp(System.currentTimeMillis()).toString()).append("\n");
            sqls.append("BEGIN;\n");
            for (String sql : this.sqlsInXA) {
                sqls.append(sql + ";\n");
            }
            sqls.append("--" + new Timestamp(System.currentTimeMillis()).toString()).append("\n");
            sqls.append("ROLLBACK;");
            sqlLogger.info(sqls.toString());
        }

        this.sqlsInXA.clear();

    }

    /**
     * Checks only isClosed, so calls made while close is still running in realClose are not
     * rejected here.
     */
    private void checkAvailable() throws SQLException {
        if (isClosed) {
            throw new SQLException("Connection is already closed!");
        }
    }

    /**
     * Synchronized with finalize and closeHangingResource, so only one of them runs realClose.
     * isClosing is set first, so later calls return. The elapsed time of realClose is added to
     * OpStat.appConnFree; if realClose throws, no time is recorded but isClosed is still set.
     */
    public synchronized void close() throws SQLException {
        if (isClosed || isClosing) {
            return;
        }

        isClosing = true;
        resource.close(1);
        long before = System.nanoTime();
        realClose();
        OpStat.addResult(OpStat.appConnFree, System.nanoTime() - before);
    }

    /**
     * Rolls back work in progress, closes the proxy and drops all state. The nested finally blocks
     * make isClosed true and fields null even if rollback or close throws; later calls then fail
     * in checkAvailable.
     */
    private void realClose() throws SQLException {

        try {
            // Only transactionBegin triggers a rollback; an issueBegin with no executed work needs
            // none.
            if (transactionBegin) {
                connProxy.rollback();
            }
        } finally {
            if (transactionBegin) {
                transactionBegin = false;
            }
            try {
                if (connProxy != null) {
                    connProxy.close();
                }
            } finally {
                isClosed = true;
                connProxy = null;
                connContexts = null;
                resource = null;

                sqlsInXA = null;

                xaLogBeginTime = null;

                defaultConnContext = null;
                connContexts = null;
            }
        }
    }

    @Override
    protected synchronized void finalize() throws Throwable {
        if (isClosed) {
            return;
        }
        // Runs before realClose, which sets resource to null.
        logger.info("IMPLICIT CLOSE: " + resource.toString());
        resource.close(2);

        realClose();
    }

    public boolean isClosed() throws SQLException {
        return isClosed;
    }

    public CallableStatement prepareCall(String sql) throws SQLException {
        throw new SQLException("Not supported function!");
    }

    public String nativeSQL(String sql) throws SQLException {
        throw new SQLException("Not supported function!");
    }

    /**
     * Returns a new object on each call and does not check whether the connection is closed.
     */
    public DatabaseMetaData getMetaData() throws SQLException {
        DatabaseMetaData dbmd = new DBDatabaseMetaData();
        return dbmd;
    }

    /**
     * Accepted and ignored; isReadOnly below always reports false.
     */
    public void setReadOnly(boolean readOnly) throws SQLException {
    }

    public boolean isReadOnly() throws SQLException {
        return false;
    }

    public void setCatalog(String catalog) throws SQLException {
        throw new SQLException("Not supported function!");
    }

    public String getCatalog() throws SQLException {
        throw new SQLException("Not supported function!");
    }

    public void setTransactionIsolation(int level) throws SQLException {
        throw new SQLException("Not supported function!");
    }

    public int getTransactionIsolation() throws SQLException {
        throw new SQLException("Not supported function!");
    }

    /**
     * No warnings are ever collected, so this always returns null and clearWarnings does nothing.
     */
    public SQLWarning getWarnings() throws SQLException {
        return null;
    }

    public void clearWarnings() throws SQLException {
    }

    /**
     * Ignores the requested result-set type and concurrency and returns a plain DBStatement.
     */
    public Statement createStatement(int resultSetType, int resultSetConcurrency) throws SQLException {
        return createStatement();
    }

    public PreparedStatement prepareStatement(String sql, int resultSetType, int resultSetConcurrency)
            throws SQLException {
        throw new SQLException("Not supported function!");
    }

    public CallableStatement prepareCall(String sql, int resultSetType, int resultSetConcurrency) throws SQLException {
        throw new SQLException("Not supported function!");
    }

    public Map<String, Class<?>> getTypeMap() throws SQLException {
        throw new SQLException("Not supported function!");
    }

    public void setTypeMap(Map<String, Class<?>> map) throws SQLException {
        throw new SQLException("Not supported function!");
    }

    public void setHoldability(int holdability) throws SQLException {
        throw new SQLException("Not supported function!");
    }

    public int getHoldability() throws SQLException {
        throw new SQLException("Not supported function!");
    }

    public Savepoint setSavepoint() throws SQLException {
        throw new SQLException("Not supported function!");
    }

    public Savepoint setSavepoint(String name) throws SQLException {
        throw new SQLException("Not supported function!");
    }

    public void rollback(Savepoint savepoint) throws SQLException {
        throw new SQLException("Not supported function!");
    }

    public void releaseSavepoint(Savepoint savepoint) throws SQLException {
        throw new SQLException("Not supported function!");
    }

    public Statement createStatement(int resultSetType, int resultSetConcurrency, int resultSetHoldability)
            throws SQLException {
        throw new SQLException("Not supported function!");
    }

    public PreparedStatement prepareStatement(String sql, int resultSetType, int resultSetConcurrency,
            int resultSetHoldability) throws SQLException {
        throw new SQLException("Not supported function!");
    }

    public CallableStatement prepareCall(String sql, int resultSetType, int resultSetConcurrency, int resultSetHoldability)
            throws SQLException {
        throw new SQLException("Not supported function!");
    }

    public PreparedStatement prepareStatement(String sql, int autoGeneratedKeys) throws SQLException {
        return prepareStatement(sql);
    }

    public PreparedStatement prepareStatement(String sql, int[] columnIndexes) throws SQLException {
        throw new SQLException("Not supported function!");
    }

    public PreparedStatement prepareStatement(String sql, String[] columnNames) throws SQLException {
        throw new SQLException("Not supported function!");
    }

    public ResourceRef<DBConnection> getResource() {
        return resource;
    }

    public static ResourceMgr<DBConnection> getConnMgr() {
        return connMgr;
    }

    /**
     * Reads the duplicate-key setting from the given context's DBI config, not from any state of
     * this connection.
     */
    public boolean isChkDupKey(DBConnContext ctx) {
        return ctx.getDBIConfig().isCheckDupKey();
    }

    public LogicalConnection getLogicalConnection(String ddbName) {
        return connProxy.getLogicalConnByName(ddbName);
    }

    public LogicalConnection getDefaultLogicalConnection() {
        return connProxy.getDefaultLogicalConn();
    }

    public Set<LogicalConnection> getAllLogicalConns() {
        return connProxy.getLogicalConnSet();
    }

    /**
     * Returns the internal array itself, so changing its elements changes this connection's
     * contexts.
     */
    public DBConnContext[] getAllConnContexts() {
        return connContexts;
    }

    /**
     * Matches case-insensitively and returns null when no context matches. setDefaultDDB below
     * matches the cluster name exactly instead.
     */
    public DBConnContext getConnContext(String ddbName) {
        for (DBConnContext ctx : connContexts) {
            if (ctx.getDDBName().equalsIgnoreCase(ddbName)) {
                return ctx;
            }
        }
        return null;
    }

    public DBConnContext getDefaultConnContext() {
        return defaultConnContext;
    }

    /**
     * Changes which context all no-name overloads use, such as allocateRecordId(tableName) and
     * getDbnUrlByTable(tableName).
     */
    public void setDefaultDDB(String ddbName) throws SQLException {
        for (DBConnContext ctx : connContexts) {
            if (ctx.getDDBCluster().getName().equals(ddbName)) {
                defaultConnContext = ctx;
                return;
            }
        }
        throw new SQLException("DDB '" + ddbName + "' does not exist.");
    }

    /**
     * Builds a new map on each call, keyed by DDB name; a later context with the same name would
     * replace an earlier one.
     */
    public Map<String, Cluster> getClusterMap() {
        Map<String, Cluster> clusterList = new HashMap<String, Cluster>();
        for (DBConnContext info : connContexts) {
            clusterList.put(info.getDDBName(), info.getDDBCluster());
        }
        return clusterList;
    }

    public List<Cluster> getAllClusters() {
        List<Cluster> clusterList = new LinkedList<Cluster>();
        for (DBConnContext info : connContexts) {
            clusterList.add(info.getDDBCluster());
        }
        return clusterList;
    }

    public Cluster getDefaultCluster() {
        return defaultConnContext.getDDBCluster();
    }

    /**
     * Same shutdown path as close, but it does not call resource.close, and it prints a
     * SQLException instead of throwing it.
     */
    public synchronized void closeHangingResource() {
        if (isClosed || isClosing) {
            return;
        }

        isClosing = true;
        long before = System.nanoTime();
        try {
            realClose();
            OpStat.addResult(OpStat.appConnFree, System.nanoTime() - before);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * One context gives "USER: u". Two give "DDB: a, USER: u1; DDB: b, USER: u2"; the DDB prefix
     * appears only when there are several contexts.
     */
    public String getExtraInfo() {
        String info = "";
        for (int i = 0; i < connContexts.length; i++) {
            if (i != 0)
                info += "; ";
            if (connContexts.length > 1) {
                info = info + "DDB: " + connContexts[i].getDDBCluster().getName() + ", ";
            }
            info = info + "USER: " + connContexts[i].getUserName();
        }
        return info;
    }

    public long getThreadId() {
        return threadId;
    }

    public void setThreadId(long threadId) {
        this.threadId = threadId;
    }

    /**
     * Lists one row per node-connection resource across all logical connections. STATUS is "Free"
     * when the resource is not busy; a busy resource shows "Idle" or "Active" from the node
     * connection's own state. DURATION is whole seconds since the resource's access time, e.g.
     * 125400 ms gives "125".
     */
    public StringTable showNodeConns() {
        StringTable st = new StringTable("NodeConn on Conn", new String[] { "TYPE", "#", "USER", "LWIP", "STATUS",
                "DURATION", "URL", "SQL" });
        long now = System.currentTimeMillis();
        for (LogicalConnection conn : connProxy.getLogicalConnSet()) {
            if (conn == null) {
                continue;
            }
            for (ConnRes r : conn.getConnResList()) {
                // Assumes every resource in the list wraps a NodeConnection; any other type fails
                // the cast.
                NodeConnection c = (NodeConnection) r.get();
                st.addRow(new String[] { c.isXA() ? "XA" : "NORMAL", "" + c.getId(), c.getDDBUser(),
                        c.getLwIp() != null ? c.getLwIp() : "", r.isBusy() ? (c.isIdle() ? "Idle" : "Active") : "Free",
                        Long.toString((now - r.getATime()) / 1000), c.getUrl(), c.getLastSQL() });
            }
        }

        return st;
    }

    public String[] getAllDbnUrl(String ddbName) throws SQLException {
        DBConnContext cluster = getConnContext(ddbName);
        if (cluster == null) {
            throw new SQLException("Cannot get cluster information for ddb '" + ddbName + "'.");
        }
        return getAllDbnUrl(cluster);
    }

    public String[] getAllDbnUrl() throws SQLException {
        DBConnContext cluster = getDefaultConnContext();
        if (cluster == null) {
            throw new SQLException("Cannot get cluster information for default ddb.");
        }
        return getAllDbnUrl(cluster);
    }

    /**
     * The URLs are the keys of the cluster's database map, in that map's iteration order.
     */
    private String[] getAllDbnUrl(DBConnContext cluster) throws SQLException {
        Map<String, Database> dbMap = cluster.getDDBCluster().getDbMap();
        String[] urls = new String[dbMap.keySet().size()];
        int i = 0;
        for (String url : dbMap.keySet()) {
            urls[i] = url;
            ++i;
        }
        return urls;
    }

    public String[] getAllDbnUrlWithUser(String ddbName) throws SQLException {
        DBConnContext ctx = getConnContext(ddbName);
        if (ctx == null) {
            throw new SQLException("Cannot get connection context information for ddb '" + ddbName + "'.");
        }
        return getAllDbnUrlWithUser(ctx);
    }

    public String[] getAllDbnUrlWithUser() throws SQLException {
        DBConnContext ctx = getDefaultConnContext();
        if (ctx == null) {
            throw new SQLException("Cannot get connection context information for default ddb.");
        }
        return getAllDbnUrlWithUser(ctx);
    }

    private String[] getAllDbnUrlWithUser(DBConnContext ctx) throws SQLException {
        User user = ctx.getDDBContext().getClientUser(ctx.getUserName());
        if (user == null) {
            throw new SQLException("User '" + ctx.getUserName() + "' of ddb '" + ctx.getDDBName() + "' does not exist.");
        }
        // Looks the context up again by name through the public overload, which matches
        // case-insensitively.
        String[] urls = getAllDbnUrl(ctx.getDDBName());
        for (int i = 0; i < urls.length; ++i) {
            if (urls[i].contains("?")) {
                urls[i] = urls[i] + "&user=" + user.getName() + "&password=" + user.getPassword();
            } else {
                urls[i] = urls[i] + "?user=" + user.getName() + "&password=" + user.getPassword();
            }
        }
        return urls;
    }

    public String[] getDbnUrlByTable(String ddbName, String tableName) throws SQLException {
        DBConnContext cluster = getConnContext(ddbName);
        if (cluster == null) {
            throw new SQLException("Cannot get cluster information for ddb '" + ddbName + "'.");
        }
        return getDbnUrlByTable(cluster, tableName);
    }

    public String[] getDbnUrlByTable(String tableName) throws SQLException {
        DBConnContext cluster = getDefaultConnContext();
        if (cluster == null) {
            throw new SQLException("Cannot get cluster information for default ddb.");
        }
        return getDbnUrlByTable(cluster, tableName);
    }

    /**
     * Returns the URLs of the databases in the table's balance policy, in list order; an unknown
     * table throws.
     */
    private String[] getDbnUrlByTable(DBConnContext cluster, String tableName) throws SQLException {
        TableInfo table = cluster.getDDBCluster().getTableInfo(tableName);
        if (table == null) {
            throw new SQLException("Table '" + tableName + "' of ddb '" + cluster.getDDBName() + "' not found.");
        }
        String[] urls = new String[table.getBalancePolicy().getDbList().size()];
        int i = 0;
        for (Database db : table.getBalancePolicy().getDbList()) {
            urls[i] = db.getURL();
            ++i;
        }
        return urls;
    }

    public String[] getDbnUrlByTableWithUser(String ddbName, String tableName) throws SQLException {
        DBConnContext ctx = getConnContext(ddbName);
        if (ctx == null) {
            throw new SQLException("Cannot get connection context information for ddb '" + ddbName + "'.");
        }
        return getDbnUrlByTableWithUser(ctx, tableName);
    }

    public String[] getDbnUrlByTableWithUser(String tableName) throws SQLException {
        DBConnContext ctx = getDefaultConnContext();
        if (ctx == null) {
            throw new SQLException("Cannot get connection context information for default ddb.");
        }
        return getDbnUrlByTableWithUser(ctx, tableName);
    }

    private String[] getDbnUrlByTableWithUser(DBConnContext ctx, String tableName) throws SQLException {
        // Looks the user up through the client user manager, while getAllDbnUrlWithUser uses
        // getClientUser.
        User user = ctx.getDDBContext().getClientUserManager().getUser(ctx.getUserName());
        if (user == null) {
            throw new SQLException("User '" + ctx.getUserName() + "' does not exist.");
        }
        String[] urls = getDbnUrlByTable(ctx.getDDBName(), tableName);
        for (int i = 0; i < urls.length; ++i) {
            if (urls[i].contains("?")) {
                urls[i] = urls[i] + "&user=" + user.getName() + "&password=" + user.getPassword();
            } else {
                urls[i] = urls[i] + "?user=" + user.getName() + "&password=" + user.getPassword();
            }
        }
        return urls;
    }

    public List<String> getDbnByKeyValue(String tableName, List<Object> keyValues) throws SQLException {

        DBConnContext cluster = getDefaultConnContext();
        if (cluster == null) {
            throw new SQLException("Cannot get cluster information for default ddb.");
        }

        return getDbnByKeyValue(cluster, tableName, keyValues);

    }

    public List<String> getDbnByKeyValue(String ddbName, String tableName, List<Object> keyValues) throws SQLException {
        DBConnContext cluster = getConnContext(ddbName);
        if (cluster == null) {
            throw new SQLException("Cannot get cluster information for default ddb.");
        }

        return getDbnByKeyValue(cluster, tableName, keyValues);
    }

    /**
     * Asks the cluster which databases hold the given key values, using master-only load
     * balancing, and keeps only the URLs. The per-database value lists in the returned map are
     * dropped.
     */
    private List<String> getDbnByKeyValue(DBConnContext cluster, String tableName, List<Object> keyValues)
            throws SQLException {
        try {
            HashMap<String, List<Object>> dbMap = cluster.getDDBCluster().getOptDBList(tableName, keyValues,
                    SQLType.OTHER, false, LoadBalanceType.MASTER_ONLY, new HashMap<String, List<Object>>(), false,
                    Integer.MAX_VALUE);

            List<String> res = new ArrayList<String>();
            for (String url : dbMap.keySet()) {
                res.add(url);
            }

            return res;
        } catch (LoadBalanceException e) {
            // Wraps the load-balance failure so callers only need to handle SQLException, keeping
            // the original as the cause.
            throw new SQLExceptionWithCause("get db list failed, loadbalance error." + e.getMessage(), e);
        }
    }

    public LogicalConnectionProxy getConnProxy() {
        return connProxy;
    }

    /**
     * Returns true as soon as any context is inactive, so one unavailable cluster blocks statement
     * creation for the whole connection.
     */
    public boolean isServiceDown() {
        for (DBConnContext info : connContexts) {
            if (!info.getDDBContext().isActive()) {
                return true;
            }
        }
        return false;
    }

    public String getDdbNameStr() {
        return ddbNameStr;
    }

    /**
     * Although declared here, this initializer runs before the constructor body, so the defaultxa
     * parsing there takes precedence.
     */
    private boolean defaultXaTransaction = true;

    /**
     * Changes only future transactions; xaTransaction for a transaction already in progress stays
     * as it is.
     */
    public void setDefaultXaTransaction(boolean defaultXaTransaction) {
        this.defaultXaTransaction = defaultXaTransaction;
    }

    private boolean xaTransaction = DEFAULT_XA_TRANSACTION;
    /**
     * Marks a one-off transaction opened by issueBegin while autocommit stays on; commit, rollback
     * and setAutoCommit(true) clear it.
     */
    private boolean hasBegin = false;

    public boolean isXaTransaction() {
        return xaTransaction;
    }

    /**
     * Allowed only in autocommit mode with no pending begin; the transaction is ended by commit or
     * rollback.
     */
    public void issueBegin(boolean useXaTransaction) throws SQLException {
        if (this.autoCommit == false || hasBegin) {
            throw new SQLException("can not have nested exception");
        }
        hasBegin = true;
        this.xaTransaction = useXaTransaction;
    }

    public void issueBegin() throws SQLException {
        issueBegin(defaultXaTransaction);
    }

    /**
     * True when a transaction is wanted but not yet started, e.g. autocommit off and
     * transactionBegin false. Once transactionBegin is true it returns false until the transaction
     * ends.
     */
    public boolean needStartTransaction() throws SQLException {
        return this.transactionBegin == false && (this.getAutoCommit() == false || hasBegin == true);
    }

    /**
     * Unlike needStartTransaction, this ignores whether work has actually started.
     */
    public boolean inTransaction() throws SQLException {
        return this.getAutoCommit() == false || hasBegin == true;
    }

    public Clob createClob() throws SQLException {
        throw new SQLException("Not supported function!");
    }

    public Blob createBlob() throws SQLException {
        throw new SQLException("Not supported function!");
    }

    public NClob createNClob() throws SQLException {
        throw new SQLException("Not supported function!");
    }

    public SQLXML createSQLXML() throws SQLException {
        throw new SQLException("Not supported function!");
    }

    public boolean isValid(int timeout) throws SQLException {
        throw new SQLException("Not supported function!");
    }

    /**
     * Throws SQLClientInfoException because the interface signature allows only that exception
     * type here.
     */
    public void setClientInfo(String name, String value) throws SQLClientInfoException {
        throw new SQLClientInfoException("Not supported function!", null);
    }

    public void setClientInfo(Properties properties) throws SQLClientInfoException {
        throw new SQLClientInfoException("Not supported function!", null);
    }

    public String getClientInfo(String name) throws SQLException {
        throw new SQLException("Not supported function!");
    }

    public Properties getClientInfo() throws SQLException {
        throw new SQLException("Not supported function!");
    }

    public Array createArrayOf(String typeName, Object[] elements) throws SQLException {
        throw new SQLException("Not supported function!");
    }

    public Struct createStruct(String typeName, Object[] attributes) throws SQLException {
        throw new SQLException("Not supported function!");
    }

    public void setSchema(String schema) throws SQLException {
        throw new SQLException("Not supported function!");
    }

    public String getSchema() throws SQLException {
        throw new SQLException("Not supported function!");
    }

    public void abort(Executor executor) throws SQLException {
        throw new SQLException("Not supported function!");
    }

    public void setNetworkTimeout(Executor executor, int milliseconds) throws SQLException {
        throw new SQLException("Not supported function!");
    }

    public int getNetworkTimeout() throws SQLException {
        throw new SQLException("Not supported function!");
    }

    /**
     * Unwrapping is unsupported, and isWrapperFor below throws rather than returning false.
     */
    public <T> T unwrap(Class<T> iface) throws SQLException {
        throw new SQLException("Not supported function!");
    }

    public boolean isWrapperFor(Class<?> iface) throws SQLException {
        throw new SQLException("Not supported function!");
    }
}
