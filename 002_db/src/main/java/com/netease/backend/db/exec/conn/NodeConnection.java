/*
 * Wraps one connection to a backend database node: either a plain JDBC Connection, or an
 * XAConnection whose logical connection and XAResource are fetched on first use and then cached.
 * The statement and resource methods pass each failure to setLastException. That method asks the
 * engine-specific classifier, built in the constructor, whether the node should now count as
 * unhealthy. Prepared statements sit in a per-connection map keyed by SQL text:
 * getPreparedStatement removes an entry to hand it out and closePreparedStatement puts it back, so
 * no cached statement is shared by two callers. doClose, reached through dispose, runs the
 * database's cleanup statements first, then releases the statements, the connection and the XA
 * connection.
 */
package com.netease.backend.db.exec.conn;

import com.netease.backend.db.common.exceptions.SQLExceptionWithCause;
import com.netease.backend.db.common.management.Cluster;
import com.netease.backend.db.common.schema.Database;
import com.netease.backend.db.exec.conn.dbengine.DBOperationClassifier;
import com.netease.backend.db.exec.conn.dbengine.DBOperationClassifierFactory;
import com.netease.backend.db.exec.conn.dbengine.SQLExceptionType;
import com.netease.backend.db.exec.stat.OpStat;
import com.netease.pool.Disposable;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map.Entry;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import javax.sql.XAConnection;
import javax.transaction.xa.XAResource;

import org.apache.log4j.Logger;

/**
 * NodeConnection是到底层db的连接.
 */
public class NodeConnection implements Disposable {

    /**
     * Plain JDBC form: xaConn stays null, so getConnection returns conn directly and getXAResource
     * returns null. The classifier factory throws IllegalArgumentException for a Database that is
     * neither MySQL nor Oracle.
     */
    public NodeConnection(Cluster cluster, Database db, String user, Connection conn) {
        this.cluster = cluster;
        this.db = db;
        this.user = user;
        this.conn = conn;
        this.isXA = false;
        this.isHealthy = true;
        // Ids come from a static counter that starts at 1, so the first connection built gets 1
        // and the next gets 2.
        id = nextId++;
        this.operationClassifier = DBOperationClassifierFactory.createOperationClassifier(db);
    }

    /**
     * XA form: conn starts null and is obtained from xaConn on the first getConnection call.
     */
    public NodeConnection(Cluster cluster, Database db, String user, XAConnection xaConn) {
        this.cluster = cluster;
        this.db = db;
        this.user = user;
        this.xaConn = xaConn;
        this.isXA = true;
        this.isHealthy = true;
        id = nextId++;
        this.operationClassifier = DBOperationClassifierFactory.createOperationClassifier(db);
    }

    /**
     * The node counts as closed when the plain connection reports so, when both handles are null
     * (as after doClose), or when the check itself throws. An XA node whose logical connection has
     * not been fetched yet counts as open.
     */
    public boolean isClosed() {
        try {
            if (conn != null) {
                return conn.isClosed();
            } else {
                if (xaConn == null) {
                    return true;
                } else {
                    return false;
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
            return true;
        }
    }

    public boolean isXA() {
        return isXA;
    }

    public int getId() {
        return id;
    }

    public String getUrl() {
        return db.getURL();
    }

    public Database getDb() {
        return db;
    }

    public String getUser() {
        return user;
    }

    public void setDDBUser(String ddbUser) {
        this.ddbUser = ddbUser;
    }

    public String getDDBUser() {
        return ddbUser;
    }

    public String getLwIp() {
        return lwIp;
    }

    public void setLwIp(String lwIp) {
        this.lwIp = lwIp;
    }

    public long getThreadId() {
        return threadId;
    }

    public void setThreadId(long threadId) {
        this.threadId = threadId;
    }

    /**
     * Returns the cached connection when there is one. Only an XA node with no logical connection
     * yet asks xaConn for one, and it caches the result so later calls reuse the same handle. A
     * failure is recorded with setLastException before it is rethrown.
     */
    public Connection getConnection() throws SQLException {
        if (xaConn == null) {
            return conn;
        } else if (conn != null) {
            return conn;
        } else {
            try {
                conn = xaConn.getConnection();
            } catch (SQLException sqle) {
                setLastException(sqle);
                throw sqle;
            }

            return conn;
        }
    }

    /**
     * Non-XA nodes return null. XA nodes fetch the resource once and cache it until doClose clears
     * it. Non-SQL failures are recorded and rethrown wrapped in SQLExceptionWithCause, so callers
     * only have to handle SQLException.
     */
    public XAResource getXAResource() throws SQLException {
        if (xaConn == null) {
            return null;
        } else if (xaRes != null) {
            return xaRes;
        } else {
            try {
                xaRes = xaConn.getXAResource();
            } catch (SQLException sqle) {
                setLastException(sqle);
                throw sqle;
            } catch (Exception e) {
                setLastException(e);
                throw new SQLExceptionWithCause(e.getMessage(), e);
            }

            return xaRes;
        }
    }

    /**
     * Only the first exception that makes the node unhealthy is kept: once isHealthy is false,
     * later calls return early until clearLastException resets it. While the node is healthy, each
     * exception overwrites lastEx. NON_SQL, DBN_DEAD and CONN_FULL mark the node unhealthy, while
     * AUTH_ERROR and OTHER leave it healthy.
     */
    public void setLastException(Exception e) {
        if (!isHealthy) {
            return;
        }
        lastEx = e;
        SQLExceptionType exType = this.operationClassifier.classifyException(lastEx);

        isHealthy = !((exType == SQLExceptionType.NON_SQL) || (exType == SQLExceptionType.DBN_DEAD) || (exType == SQLExceptionType.CONN_FULL));
    }

    public Exception getLastException() {
        return lastEx;
    }

    /**
     * Returns the stored exception and resets the node to healthy in one step.
     */
    public Exception clearLastException() {
        Exception e = lastEx;
        lastEx = null;
        isHealthy = true;

        return e;
    }

    public void setLastSQL(String sql) {
        lastSQL = sql;
    }

    public String getLastSQL() {
        return lastSQL;
    }

    public String clearLastSQL() {
        String sql = lastSQL;
        lastSQL = null;

        return sql;
    }

    public PreparedStatement getPreparedStatement(String sql, boolean needCursor) throws SQLException {
        PreparedStatement pstmt = null;

        // 取回缓存中分配给该sql的PreparedStatement
        synchronized (pstmts) {
            // Removing the entry, rather than reading it, keeps a statement out of the cache while
            // a caller holds it; a concurrent request for the same SQL prepares a new statement
            // instead.
            pstmt = pstmts.remove(sql);
        }

        // 有可用的PreparedSatement, 直接返回
        if (pstmt != null) {
            OpStat.addResult(OpStat.dbnPSReuse, 0);

            return pstmt;
        }

        // 没有可用的PreparedStatement, 尝试创建一个
        Connection conn = getConnection();

        // 发生异常时记录该异常, 非SQL异常包装为SQLException抛出
        try {
            pstmt = conn.prepareStatement(sql, ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);
            OpStat.addResult(OpStat.dbnPSServerPrepare, 0);

            return pstmt;
        } catch (SQLException sqle) {
            setLastException(sqle);
            throw sqle;
        } catch (Exception e) {
            setLastException(e);
            throw new SQLExceptionWithCause(e.getMessage(), e);
        }
    }

    /**
     * Statements with more parameters than the configured limit are closed instead of cached.
     * Otherwise the parameters are cleared so the next user starts clean, and the statement is
     * cached only while the map holds fewer entries than the per-connection maximum. For example,
     * with a maximum of 2 and two other SQL texts cached, the statement is closed. If the map
     * already has an entry for the same SQL, put replaces it and the displaced statement is
     * closed.
     */
    public void closePreparedStatement(String sql, PreparedStatement pstmt) throws SQLException {
        PreparedStatement oldPStmt = null;

        try {
            int paramCnt = pstmt.getParameterMetaData().getParameterCount();

            if (paramCnt > cluster.getClientConfig().getPrepareParamLimit()) {
                pstmt.close();
            } else {
                pstmt.clearParameters();

                synchronized (pstmts) {
                    if (pstmts.size() < cluster.getClientConfig().getMaxPSTPerConn()) {
                        oldPStmt = pstmts.put(sql, pstmt);
                    } else {
                        oldPStmt = pstmt;
                    }
                }

                // oldPStmt is either the statement displaced by put or the rejected statement
                // itself, and it is closed outside the lock.
                if (oldPStmt != null) {
                    oldPStmt.close();
                }
            }
        } catch (SQLException sqle) {
            setLastException(sqle);
            throw sqle;
        } catch (Exception e) {
            setLastException(e);
            throw new SQLExceptionWithCause(e.getMessage(), e);
        }
    }

    public Statement getStatement(boolean needCursor) throws SQLException {
        Connection conn = getConnection();

        try {
            // With needCursor the statement is explicitly forward-only and read-only; otherwise
            // the driver defaults apply.
            if (needCursor) {
                return conn.createStatement(ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);
            } else {
                return conn.createStatement();
            }
        } catch (SQLException sqle) {
            setLastException(sqle);
            throw sqle;
        } catch (Exception e) {
            setLastException(e);
            throw new SQLExceptionWithCause(e.getMessage(), e);
        }
    }

    public void closeStatement(Statement stmt) throws SQLException {
        try {
            stmt.close();
        } catch (SQLException sqle) {
            setLastException(sqle);
            throw sqle;
        }
    }

    /**
     * Combines URL, user and XA mode, so a plain and an XA connection to the same URL and user
     * hash to values one apart.
     */
    public int hashCode() {
        return db.getURL().hashCode() + user.hashCode() + (isXA ? 1 : 0);
    }

    public boolean isHealthy() {
        return this.isHealthy;
    }

    public void dispose() {
        doClose();
    }

    /**
     * Order matters: the cleanup statements run first because they need a live connection. Then
     * the active statement is cancelled, the cached prepared statements are closed, and finally
     * the connection and XA connection are released. On an XA node getConnection may first fetch
     * the logical connection so that the cleanup can run. A SQLException in the cleanup phase is
     * only logged, and the rest of the teardown still runs.
     */
    void doClose() {
        logger.debug("close connection: " + db.getURL() + ", " + user);
        try {
            Connection connection = getConnection();
            Statement statement = connection.createStatement();
            for (String cleanupStatement : getDb().getConnectionCleanupStatements()) {
                statement.execute(cleanupStatement);
            }
            statement.close();
        } catch (SQLException e1) {
            logger.warn("Database connection did not closed smoothly.", e1);
        }
        if (this.activeStatement != null) {
            try {
                // A failed cancel is swallowed so teardown goes on to the cached statements and
                // connections.
                this.activeStatement.cancel();
            } catch (SQLException e) {
                // ignore
            }
            this.activeStatement = null;
        }

        synchronized (pstmts) {
            Set<Entry<String, PreparedStatement>> entries = pstmts.entrySet();
            Iterator<Entry<String, PreparedStatement>> iter = entries.iterator();

            while (iter.hasNext()) {
                Entry<String, PreparedStatement> entry = iter.next();
                // Calls the static overload, which logs and swallows close failures, so one bad
                // statement does not stop the loop.
                closePreparedStatement(entry.getValue());
            }

            pstmts.clear();
        }

        if (conn != null) {
            closeConnection(conn);
            conn = null;
        }

        if (xaConn != null) {
            closeXAConnection(xaConn);
            xaConn = null;
            // xaRes came from xaConn, so it is cleared along with it.
            xaRes = null;
        }

        OpStat.addResult(OpStat.dbnConnFree, 0);
    }

    /**
     * The count is atomic so threads can change it concurrently; each call returns the count after
     * the change.
     */
    public int incRef() {
        return refCount.incrementAndGet();
    }

    public int decRef() {
        return refCount.decrementAndGet();
    }

    public int getRef() {
        return refCount.get();
    }

    public boolean isIdle() {
        return this.idle;
    }

    public void setIdle(boolean idle) {
        this.idle = idle;
    }

    public Statement getActiveStatement() {
        return this.activeStatement;
    }

    public void setActiveStatement(Statement activeStatement) {
        this.activeStatement = activeStatement;
    }

    public int getCachedPSSize() {
        return pstmts.size();
    }

    /**
     * These static helpers accept null and log failures at error level instead of throwing, so
     * teardown loops keep going.
     */
    static void closePreparedStatement(PreparedStatement pstmt) {
        try {
            if (pstmt != null) {
                pstmt.close();
            }
        } catch (SQLException sqle) {
            logger.error("close PreparedStatement failed: " + sqle.getMessage());
        }
    }

    static void closeConnection(Connection conn) {
        try {
            if (conn != null) {
                conn.close();
            }
        } catch (SQLException sqle) {
            logger.error("close Connection failed: " + sqle.getMessage());
        }
    }

    static void closeXAConnection(XAConnection xaConn) {
        try {
            if (xaConn != null) {
                xaConn.close();
            }
        } catch (SQLException sqle) {
            logger.error("close XAConnection failed: " + sqle.getMessage());
        }
    }

    /**
     * Closes and drops every cached prepared statement but keeps the connection open.
     */
    public void clearCachedPS() {
        synchronized (pstmts) {
            Set<Entry<String, PreparedStatement>> entries = pstmts.entrySet();
            Iterator<Entry<String, PreparedStatement>> iter = entries.iterator();

            while (iter.hasNext()) {
                Entry<String, PreparedStatement> entry = iter.next();
                closePreparedStatement(entry.getValue());
            }

            pstmts.clear();
        }
    }

    public Cluster getCluster() {
        return cluster;
    }
    
    public int getDbnId() {
    	return db.getId();
    }
    
    public DBOperationClassifier getOperationClassifier(){
    	return this.operationClassifier;
    }

    private static Logger logger = Logger.getLogger(NodeConnection.class);
    private static int nextId = 1;

    private int id;
    private Database db;
    private Cluster cluster;
    private String user;
    private Connection conn;
    private XAConnection xaConn;
    private XAResource xaRes;
    private boolean isXA;
    private Exception lastEx;
    private boolean isHealthy;
    private String lastSQL;

    private String lwIp;
    
    /**
     * Cache of idle prepared statements keyed by exact SQL text, at most one per text; the get,
     * return and clear paths synchronize on the map itself.
     */
    private HashMap<String, PreparedStatement> pstmts = new HashMap<String, PreparedStatement>();

    private String ddbUser;

    private AtomicInteger refCount = new AtomicInteger(0);
    private boolean idle;
    private Statement activeStatement;
    private long threadId;
    
    private DBOperationClassifier operationClassifier;
}
