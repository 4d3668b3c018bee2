/*
 * Holds the set of logical connections that share one client session, usually one per cluster, and
 * owns the single Transaction they share. LogicalConnectionImpl reads that transaction through
 * getTx. begin creates the transaction, and commit and rollback end it while timing the call into
 * OpStat. close closes every logical connection in the set. setLogicalConnSet must be called
 * before close or either lookup method, because the set starts as null.
 */
package com.netease.backend.db.exec.impl;

import com.netease.backend.db.exec.LogicalConnection;
import com.netease.backend.db.exec.LogicalPreparedStatement;
import com.netease.backend.db.exec.LogicalStatement;
import com.netease.backend.db.exec.SQLInfo;
import com.netease.backend.db.exec.stat.OpStat;
import com.netease.backend.db.exec.tm.Transaction;

import java.sql.SQLException;
import java.util.Iterator;
import java.util.Set;

import org.apache.log4j.Logger;

public class LogicalConnectionProxy {
	private static Logger logger = Logger.getLogger(LogicalConnectionImpl.class);
	private Set<LogicalConnection> logicalConnSet = null;
	private boolean closed = false;
	private Transaction tx = null;
	
	public void setLogicalConnSet(Set<LogicalConnection> connSet)
	{
		logicalConnSet = connSet;
	}
	
	/**
	 * Closes every member even after a failure, marks the proxy closed regardless of errors, and
	 * then throws one summary exception if any close failed.
	 */
	public void close() throws SQLException
	{
		if (closed) {
            return;
        }
        boolean inError = false;
		Iterator<LogicalConnection> iter = logicalConnSet.iterator();
		while(iter.hasNext())
		{
			LogicalConnection logicalConn = iter.next();
			try{
				logicalConn.close();
			} catch (SQLException sqle) {
                logger.error("close LogicalConnection failed: " + sqle.getMessage());
                inError = true;
            }
		}
		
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
     * Only one transaction at a time; a second begin throws. The begin event is recorded in OpStat
     * with -1 as its elapsed time.
     */
    public void begin(boolean xaTransaction) throws SQLException {
        checkClosed();
        if (tx != null) {
            throw new SQLException("Nested transaction is not supported!");
        }
        tx = new Transaction(xaTransaction);
        OpStat.addResult(OpStat.ddbBegin, -1L);
    }

    /**
     * Without a transaction this returns at once. tx is cleared only when commit succeeds, so
     * after a failed commit the transaction stays open for rollback; the timing is recorded either
     * way.
     */
    public void commit() throws SQLException {
        if(tx == null){
        	return;
        }
        long before = System.nanoTime();
        try{
        	tx.commit();
        	tx = null;
        }finally{
        	OpStat.addResult(OpStat.ddbCommit, (System.nanoTime() - before));
        }
    }

    /**
     * tx is cleared in finally, so the transaction is gone even when its rollback throws.
     */
    public void rollback() throws SQLException {
        if(tx == null){
        	return;
        }
        long before = System.nanoTime();
        try{
        	tx.rollback();
        } finally {
            tx = null;
            OpStat.addResult(OpStat.ddbRollback, (System.nanoTime() - before));
        }
    }
    
    public boolean isInTx() {
    	return tx != null;
    }
    
    /**
     * Matches cluster names case-insensitively and returns the first member found, or null if none
     * matches.
     */
    public LogicalConnection getLogicalConnByName(String ddbName)
    {
    	for (LogicalConnection conn:logicalConnSet)
    	{
    		if(conn.getConnInfo().getCluster().getName().equalsIgnoreCase(ddbName))
    			return conn;
    	}
    	return null;
    }
    
    /**
     * Returns the first element yielded by the set's iterator, or null when the set is empty.
     */
    public LogicalConnection getDefaultLogicalConn()
    {
    	Iterator<LogicalConnection> iter = logicalConnSet.iterator();
    	if(iter.hasNext())
    		return iter.next();
    	else
    		return null;
    }
    
    public LogicalStatement createStatement(LogicalConnection conn, String[] urls) throws SQLException {
        return conn.createStatement(urls);
    }
    
    public LogicalPreparedStatement prepareStatement(LogicalConnection conn, String[] urls, SQLInfo sql) throws SQLException {
        return conn.prepareStatement(urls, sql);
    }
    
    public LogicalPreparedStatement prepareStatement(LogicalConnection conn, String[] urls, SQLInfo[] sqls) throws SQLException {
        return conn.prepareStatement(urls, sqls);
    }
    
    public Transaction getTx(){
    	return tx;
    }
    
    public Set<LogicalConnection> getLogicalConnSet(){
    	return this.logicalConnSet;
    }
    
    public boolean isServiceDown(){
    	return false;
    }
    
}
