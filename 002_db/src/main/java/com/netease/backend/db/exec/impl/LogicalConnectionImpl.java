/*
 * Implements one logical connection to a cluster, which caches one physical ConnRes per DBN url
 * and hands it out with reference counting. The transaction itself is held by the shared
 * LogicalConnectionProxy. Each lookup reads the proxy's transaction to decide whether the XA or
 * the non-XA map is used, and to record branches, lock errors and timeouts on that transaction.
 * Statements created here are tracked in two lists until they report back through
 * stmtClosed/pstmtClosed or are cancelled and closed by close. Each getConn call must be paired
 * with a freeConn call so the reference count can reach zero and the resource is closed.
 */
package com.netease.backend.db.exec.impl;

import com.netease.backend.db.common.schema.Database;
import com.netease.backend.db.common.stat.DDBSsObject;
import com.netease.backend.db.exec.LogicalConnInfo;
import com.netease.backend.db.exec.LogicalConnection;
import com.netease.backend.db.exec.LogicalPreparedStatement;
import com.netease.backend.db.exec.LogicalStatement;
import com.netease.backend.db.exec.SQLInfo;
import com.netease.backend.db.exec.conn.ConnRes;
import com.netease.backend.db.exec.conn.ConnResManager;
import com.netease.backend.db.exec.conn.NodeConnection;
import com.netease.backend.db.exec.conn.dbengine.DBOperationClassifier;
import com.netease.backend.db.exec.stat.StmtStatCollector;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import org.apache.log4j.Logger;

public class LogicalConnectionImpl implements LogicalConnection {
    private static Logger logger = Logger.getLogger(LogicalConnectionImpl.class);
    private LogicalConnInfo connInfo;
    /**
     * Non-XA physical connections keyed by DBN url; getConn picks this map when the proxy has no
     * transaction or a non-XA one.
     */
    private HashMap<String, ConnRes> conns = new HashMap<String, ConnRes>();
    /**
     * XA physical connections keyed by DBN url, used while the proxy's transaction is XA; one url
     * can be cached in both maps at once.
     */
    private HashMap<String, ConnRes> xaConns = new HashMap<String, ConnRes>();
    private List<LogicalStatement> stmts = new ArrayList<LogicalStatement>();
    private List<LogicalPreparedStatement> pstmts = new ArrayList<LogicalPreparedStatement>();
    /**
     * Set only by close and never cleared; in the code shown here, only begin checks it.
     */
    private boolean closed = false;
    private LogicalConnectionProxy connProxy = null;
    
    public LogicalConnectionImpl(LogicalConnInfo connInfo, LogicalConnectionProxy connProxy){
    	this.connInfo = connInfo;
    	this.connProxy = connProxy;
    }

    /**
     * Identity is the connInfo alone, so two instances with equal connInfo are equal whatever
     * statements or cached connections they hold.
     */
    @Override
    public boolean equals(Object otherObject) {
        if (this == otherObject) return true;
        if (otherObject == null) return false;
        if (getClass() != otherObject.getClass()) return false;
        LogicalConnectionImpl other = (LogicalConnectionImpl) otherObject;
        return this.connInfo.equals(other.connInfo);
    }

    /**
     * Repeated calls return at once. Each failure while cancelling or closing a statement, or
     * during rollback, is logged and flagged, and the remaining work still runs. One summary
     * SQLException is thrown at the end.
     */
    public void close() throws SQLException {
        if (closed) {
            return;
        }
        boolean inError = false;
        while (!stmts.isEmpty()) {
        	// The statement is removed from the list before cancel and doClose run, so the loop
        	// always moves on even when both of those calls throw. The cast holds because
        	// createStatement only registers LogicalStatementImpl instances.
        	LogicalStatementImpl stmt = (LogicalStatementImpl)stmts.remove(0);
            if(stmt == null){
                logger.error("Close LC failed: LogicalStatement should not be null.");
                continue;
            }
            try {
                stmt.cancel();
            } catch (SQLException sqle){
                logger.error("Cancel failed: "+ sqle.getMessage());
                inError =true;
            }
            try {
                stmt.doClose();
            } catch (SQLException sqle) {
                logger.error("close LogicalStatement failed when closing LogicalConnection: " + sqle.getMessage());
                inError = true;
            }
        }
        while(!pstmts.isEmpty()){
        	// The same cast argument applies here: both prepareStatement overloads only register
        	// LogicalPreparedStatementImpl instances.
        	LogicalPreparedStatementImpl pstmt = (LogicalPreparedStatementImpl)pstmts.remove(0);
        	if(pstmt == null){
                logger.error("Close LC failed: LogicalPreparedStatement should not be null.");
                continue;
            }
            try{
                pstmt.cancel();
            } catch (SQLException sqle){
                logger.error("Cancel failed: "+ sqle.getMessage());
                inError =true;
            }
            try {
                pstmt.doClose();
            } catch (SQLException sqle) {
                logger.error("close LogicalPreparedStatement failed when closing LogicalConnection: " + sqle.getMessage());
                inError = true;
            }
        }
        try {
            // Rollback runs only after every tracked statement has been cancelled and closed.
            rollback();
        } catch (SQLException sqle) {
            logger.error("rollback failed when closing LogicalConnection: " + sqle.getMessage());
            inError = true;
        }
        // The connection is marked closed before any error is thrown, so a failed close is not
        // retried by a second call.
        closed = true;
        if (inError) {
            throw new SQLException("some error happened when closing connection!");
        }
    }

    public boolean isClosed() {
        return closed;
    }

    private void checkClosed() throws SQLException {
        if (closed) {
            throw new SQLException("Invalid operation on closed connection!");
        }
    }

    /**
     * This only rejects a closed connection; the transaction object is created in
     * LogicalConnectionProxy.begin.
     */
    public void begin() throws SQLException {
        checkClosed();
    }

    public void commit() throws SQLException {
    }

    public void rollback() throws SQLException {
    }

    /**
     * The transaction belongs to the proxy, so every logical connection in the same proxy set
     * gives the same answer.
     */
    public boolean isInTx() {
    	return connProxy.getTx() != null;
    }

    /**
     * The connection is not checked for being closed and the url count is not validated; the
     * statement is registered so close can cancel it.
     */
    public LogicalStatement createStatement(String[] urls) throws SQLException {
    	LogicalStatement stmt = new LogicalStatementImpl(this, urls);
        stmts.add(stmt);
        return stmt;
    }

    public LogicalPreparedStatement prepareStatement(String[] urls, SQLInfo sql) throws SQLException {
        // One SQL sent to every url needs at least one url.
        if (urls.length == 0)
            throw new SQLException("Invalid node count");
        LogicalPreparedStatement pstmt = new LogicalPreparedStatementImpl(this, urls, sql);
        pstmts.add(pstmt);
        return pstmt;
    }

    public LogicalPreparedStatement prepareStatement(String[] urls, SQLInfo[] sqls) throws SQLException {
        // Here each url gets its own SQL, so the arrays must pair up one to one; for example, 3
        // urls with 2 SQLs are rejected.
        if (urls.length == 0 || urls.length != sqls.length)
            throw new SQLException("Invalid node count or SQL count");
        LogicalPreparedStatement pstmt = new LogicalPreparedStatementImpl(this, urls, sqls);
        pstmts.add(pstmt);
        return pstmt;
    }

    /**
     * Returns the union of urls that have a cached connection in either map, so a url present in
     * both maps appears once; the order follows the HashSet.
     */
    public String[] getUrls() {
        Set<String> urlSet = new HashSet<String>();
        urlSet.addAll(conns.keySet());
        urlSet.addAll(xaConns.keySet());
        
        String[] urls = new String[urlSet.size()];
        urls = urlSet.toArray(urls);
        return urls;
    }
    
    public String getDDBUserName(){
        return connInfo.getDdbUser();
    }
    
    public LogicalConnInfo getConnInfo(){
        return connInfo;
    }
    
    /**
     * Does nothing outside a transaction or for exceptions that are not SQLExceptions. A lock
     * error is stored on the transaction, after which raiseLockException throws. When statement
     * stats are enabled and the SQL carries an ssObj, a deadlock or a lock-wait timeout sets the
     * matching counter to 1.
     */
    void checkLockException(Exception e, SQLInfo sql, DBOperationClassifier classifier) {
        if(connProxy.getTx() == null){
            return;
        }
        if(!(e instanceof SQLException)){
            return;
        }
        SQLException sqle = (SQLException)e;
        if(classifier.isLockException(e)){
        	connProxy.getTx().setLockException(sqle);
        }
        
        if(StmtStatCollector.isEnabled() && e instanceof SQLException){
            if(classifier.isDeadLockException(e) && sql.getSsObj() != null){
                sql.getSsObj().getStmtStat().setDeadLockCount(1);
            }
            if(classifier.isLockTimeoutException(e) && sql.getSsObj() != null){
                sql.getSsObj().getStmtStat().setLockWaitTimeoutCount(1);
            }
        }
    }
    
    /**
     * Counts the DBNs that returned data: a ResultSet counts when it is non-null and isBeforeFirst
     * is true, and an update count counts when it is positive. Any other result type counts as 0.
     * For example, an ssObj spanning 3 DBNs with update results {0,2,0} gives resultCount 1, which
     * adds one single-DBN hit and 1 valid DBN.
     */
    void statSingleResult(DDBSsObject ssObj, Object results){
        
        if(ssObj == null || results == null)
            return;
        int resultCount = 0;
        
        try {
            if(results instanceof ResultSet[]){
                ResultSet[] rss = (ResultSet[])results;
                for(int i=0;i < rss.length;i++){
                    // By the JDBC contract, isBeforeFirst is false for a result set with no rows,
                    // so empty results are not counted.
                    if(rss[i] != null && rss[i].isBeforeFirst()){
                        resultCount ++;
                    }
                }
            } else if(results instanceof int[]){
                int[] updateResults = (int[])results;
                for(int i=0;i < updateResults.length; i++){
                    if(updateResults[i] > 0){
                        resultCount++;
                    }
                }
            }
            
            // A hit counts as single-DBN only when the statement was sent to more than one DBN and
            // exactly one of them returned data.
            if(ssObj.getDbnSet().size() > 1 && resultCount == 1){
                ssObj.getStmtStat().addSingleDbnCount();
            }
            ssObj.getStmtStat().addValidDbnCount(resultCount);
            
        } catch (SQLException sqle){
            
        }
    }
    
    /**
     * Recording the timeout on the transaction makes raiseTimeoutException throw afterwards;
     * outside a transaction it is dropped.
     */
    void setTimeoutException(SQLException sqle) {
        if(connProxy.getTx() != null) {
        	connProxy.getTx().setTimeoutException(sqle);
        }
    }

    void raiseLockException() throws SQLException {
        if(connProxy.getTx() != null && connProxy.getTx().getLockException() != null) {
            throw new SQLException("Only commit/rollback is allowed after lock exception occurs in a transaction.");
        }
    }
    
    void raiseTimeoutException() throws SQLException {
        if(connProxy.getTx() != null && connProxy.getTx().getTimeoutException() != null) {
            throw new SQLException("Only commit/rollback is allowed after timeout occurs in a transaction.");
        }
    }

    /**
     * Called back by statements to stop tracking them; List.remove uses equals and drops the first
     * match.
     */
    void stmtClosed(LogicalStatementImpl stmt) {
        stmts.remove(stmt);
    }
    void pstmtClosed(LogicalPreparedStatementImpl pstmt){
    	pstmts.remove(pstmt);
    }
    
    /**
     * The map is chosen from the proxy's current transaction. Under that map's lock, the cached
     * ConnRes is returned, or a new one is created for a url that the cluster knows. Every call,
     * hit or miss, increments the NodeConnection reference count and touches the resource.
     */
    public ConnRes getConn(String url, DDBSsObject ssObj) throws SQLException {
    	ConnRes res;
        boolean isXA = false;
        if(connProxy.getTx() != null && connProxy.getTx().isXaTransaction()){
            isXA = true;
        }
        // This local deliberately shadows the field so the rest of the method works on whichever
        // map was selected.
        HashMap<String, ConnRes> conns = isXA ? xaConns : this.conns;
        ConnRes connRes = null;
        synchronized (conns) {
            connRes = (ConnRes)conns.get(url);
            if (connRes == null) {
                Database db = null;
                db = connInfo.getCluster().getDbInfo(url);
                // A url unknown to the cluster fails here before any physical resource is
                // requested.
                if (db == null)
                    throw new SQLException("DBN '" + url + "' not exist.");
                connRes = ConnResManager.getInstance().getConnRes(connInfo.getCluster(), connInfo.getDdbUser(), db, isXA, ssObj);
                // set ip info
                ((NodeConnection) connRes.get()).setLwIp(connInfo.getLwIp());
                conns.put(url, connRes);
            }
            
            ((NodeConnection) connRes.get()).incRef();
            connRes.touch();
            res = connRes;
        }
        return res;
    }

    /**
     * The first check decrements the count without a lock. Then, under the map lock, the count is
     * checked again because a concurrent getConn may have raised it. Only at zero is the entry
     * removed, and it is closed outside the lock.
     */
    public void freeConn(ConnRes connRes) throws SQLException {
        NodeConnection conn = (NodeConnection) connRes.get();
        if (conn.decRef() != 0)
            return;
        // The map is picked from the connection's own XA flag rather than the current transaction,
        // which may already have ended.
        HashMap<String, ConnRes> conns = conn.isXA() ? xaConns : this.conns;
        synchronized (conns) {
            if (conn.getRef() != 0)
                return;
            conns.remove(conn.getUrl());
        }
        ConnResManager.getInstance().closeConnRes(connRes);
    }

    /**
     * Registers this physical connection as a branch of the proxy's transaction; outside a
     * transaction it does nothing.
     */
    void joinTx(ConnRes connRes, SQLInfo sql) throws SQLException {
        if(connProxy.getTx() != null) {
        	connProxy.getTx().addBranch(this, connRes, sql);
        }
    }
    
    /**
     * Returns a new list holding the non-XA resources followed by the XA ones; changes to the list
     * do not affect the maps.
     */
    public List<ConnRes> getConnResList(){
        List<ConnRes> connResList = new LinkedList<ConnRes>();
        for(ConnRes connRes : conns.values()) {
        	connResList.add(connRes);
        }
        for(ConnRes connRes : xaConns.values()) {
        	connResList.add(connRes);
        }
        return connResList;
    }
}
