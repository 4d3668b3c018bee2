/*
 * Keeps a fixed, process-wide set of named operation stats as static Stat fields, built once in
 * the static initializer into trees where each child is created with its parent and only
 * parentless stats go into topLevelStats. Callers pick a stat directly or through getDmlStat and
 * getDbnDmlStat, then record a timing with addResult. addResult does nothing while disabled, and
 * while useStatAtomic is true it runs every update under the OpStat class lock. reset and
 * setEnabled(false) clear the stats by calling reset on the roots in topLevelStats only.
 */
package com.netease.backend.db.exec.stat;

import com.netease.backend.db.common.enumeration.SQLType;
import com.netease.backend.db.common.stat.Stat;

import java.util.Vector;

public class OpStat
{
    /**
     * When true, addResult wraps each update in the class-wide lock instead of calling addStat
     * directly.
     */
    private static boolean useStatAtomic = true;
    /**
     * Checked first in addResult; while false, timings are dropped rather than recorded.
     */
    private static boolean enabled = true;
    
    public static Stat appConn;
    public static Stat appConnGet;
    public static Stat appConnFree;
    
    public static Stat ddbTxn;
    public static Stat ddbBegin;
    public static Stat ddbEnd;
    public static Stat ddbCommit;
    public static Stat ddbRollback;
    
    public static Stat ddbPS;
    public static Stat ddbPSGet;
    public static Stat ddbPSFree;
    public static Stat ddbPSCache;
    public static Stat ddbPSCacheHit;
    public static Stat ddbPSCacheMiss;
    public static Stat ddbPSCachePrune;
    
    public static Stat ddbStmt;
    public static Stat ddbExecute;
    public static Stat ddbQuery;
    public static Stat ddbModify;
    public static Stat ddbInsert;
    public static Stat ddbUpdate;
    public static Stat ddbDelete;
    public static Stat ddbCall;
    public static Stat ddbLogging;
    public static Stat ddbRecover;
    
    public static Stat ddbCPool;
    public static Stat ddbCPGet;
    public static Stat ddbCPFree;
    public static Stat ddbXACPGet;
    public static Stat ddbXACPFree;
    
    public static Stat ddbTrdPool;
    public static Stat ddbTPExec;
    public static Stat ddbTTPExec;

    public static Stat dbnConn;
    public static Stat dbnConnGet;
    public static Stat dbnConnFree;

    public static Stat dbnTxn;
    public static Stat dbnBegin;
    public static Stat dbnPrepare;
    public static Stat dbnEnd;
    public static Stat dbnCommit;
    public static Stat dbnRollback;

    public static Stat dbnStmt;
    public static Stat dbnExecute;
    public static Stat dbnQuery;
    public static Stat dbnModify;
    public static Stat dbnInsert;
    public static Stat dbnUpdate;
    public static Stat dbnDelete;
    public static Stat dbnCall;
    
    public static Stat dbnPSServerPrepare;
    public static Stat dbnPSReuse;

    /**
     * Must stay declared above the static initializer: static field initializers and static blocks
     * run in text order, so moving it below would leave it null when createStat adds to it.
     */
    private static Vector<Stat> topLevelStats = new Vector<Stat>();
    
    /**
     * Adds one timing to s. With useStatAtomic set, all stats share the single OpStat.class
     * monitor, so concurrent updates to different stats also wait on each other. A null s fails at
     * addStat.
     */
    public static void addResult(Stat s, long time)
    {
    	if(!enabled) return;
    	
    	if(useStatAtomic)
    	{
    		synchronized(OpStat.class)
    		{
    			s.addStat(time);
    		}
    	}
    	else
    	{
    		s.addStat(time);
    	}
    }

    public static void reset()
    {
    	// Visits only the roots; stats created with a non-null parent are never in this list, so
    	// they are not reset directly here.
    	for (Stat s : topLevelStats)
    	{
    		s.reset();
    	}
    }
    
    /**
     * Maps a statement type to the client-side stat. For example, INSERT gives ddbInsert, whose
     * parent is ddbModify under ddbStmt. Any other type reaches the default branch, which throws
     * AssertionError when assertions are enabled and otherwise returns null, so callers must
     * handle null.
     */
    public static Stat getDmlStat(SQLType dmlType)
    {
        switch (dmlType)
        {
            case SELECT:
                return ddbQuery;
            case INSERT:
                return ddbInsert;
            case UPDATE:
                return ddbUpdate;
            case STOREDPROCEDURE:
                return ddbCall;
            case DELETE:
                return ddbDelete;
            default:
                assert (false);
                break;
        }
        return null;
    }
    
    /**
     * Same mapping as getDmlStat but onto the backend-node stats, e.g. DELETE gives dbnDelete
     * under dbnModify; unmatched types again yield null when assertions are off.
     */
    public static Stat getDbnDmlStat(SQLType dmlType)
    {
        switch (dmlType)
        {
            case SELECT:
                return dbnQuery;
            case INSERT:
                return dbnInsert;
            case UPDATE:
                return dbnUpdate;
            case STOREDPROCEDURE:
                return dbnCall;
            case DELETE:
                return dbnDelete;
            default:
                assert (false);
                break;
        }
        return null;
    }
    
    /**
     * Always registers the new stat as a root.
     */
    private static Stat createStat(String name, String desc)
    {
    	Stat s = new Stat(name, desc);
    	topLevelStats.add(s);
    	return s;
    }
    
    /**
     * Registers the stat as a root only when parent is null; with a parent it is reachable only
     * through that parent and its public field.
     */
    private static Stat createStat(String name, String desc, Stat parent)
    {
    	Stat s = new Stat(name, desc, parent);
    	if(null == parent)
    	{
    		topLevelStats.add(s);
    	}
    	return s;
    }
    
    /**
     * Returns the live Vector itself, not a copy, so anything a caller adds becomes a root that
     * reset also visits.
     */
    public static Vector<Stat> getTopLevelStats()
    {
    	return topLevelStats;
    }
    
    /**
     * Each parent is created before its children, because a still-unassigned parent field would be
     * null here and would silently turn the child into a root. Transactions nest three levels:
     * TXN, then TXN_END, then TXN_COMMIT and TXN_ROLLBACK; the backend DBN_TXN tree is built the
     * same way.
     */
    static 
    {
    	appConn = createStat("CONN", "连接相关操作");
    	appConnGet = createStat("CONN_GET", "建立连接", appConn);
    	appConnFree = createStat("CONN_FREE", "关闭连接", appConn);
    	
    	ddbTxn = createStat("TXN", "事务相关操作");
    	ddbBegin = createStat("TXN_BEGIN", "开始事务", ddbTxn);
    	ddbEnd = createStat("TXN_END", "结束事务", ddbTxn);
    	ddbCommit = createStat("TXN_COMMIT", "提交事务", ddbEnd);
    	ddbRollback = createStat("TXN_ROLLBACK", "回滚事务", ddbEnd);
    	
    	ddbPS = createStat("PS", "PreparedStatement相关操作");
    	ddbPSGet = createStat("PS_GET", "新建PS", ddbPS);
    	ddbPSFree = createStat("PS_FREE", "关闭PS", ddbPS);
    	ddbPSCache = createStat("PS_CACHE", "语法树缓存相关操作");
    	ddbPSCacheHit = createStat("PS_CACHE_HIT", "命中语法树缓存", ddbPSCache);
    	ddbPSCacheMiss = createStat("PS_CACHE_MISS", "语法树缓存不命中", ddbPSCache);
    	ddbPSCachePrune = createStat("PS_CACHE_PRUNE", "语句由于不符合被缓存条件而没有被放到语法树缓存中", ddbPSCache);
    	
    	ddbStmt = createStat("SQL", "SQL语句类操作");
    	ddbExecute = createStat("EXECUTE", "不指定操作类型的执行操作", ddbStmt);
    	ddbQuery = createStat("QUERY", "SELECT", ddbStmt);
    	ddbModify = createStat("MODIFY", "更新类操作", ddbStmt);
    	ddbInsert = createStat("INSERT", "INSERT语句", ddbModify);
    	ddbUpdate = createStat("UPDATE", "UPDATE语句", ddbModify);
    	ddbDelete = createStat("DELETE", "DELETE语句", ddbModify);
    	ddbCall = createStat("CALL", "CALL语句", ddbStmt);
    	// LOGGING and RECOVER get no parent, so each is a separate root rather than part of the
    	// SQL tree.
    	ddbLogging = createStat("LOGGING", "写分布式事务日志");
    	ddbRecover = createStat("RECOVER", "分布式事务故障恢复");
    	
    	ddbCPool = createStat("CONN_POOL", "连接池相关操作");
    	ddbCPGet = createStat("CP_GET", "获取普通执行连接", ddbCPool);
    	ddbCPFree = createStat("CP_FREE", "释放普通执行连接", ddbCPool);
    	ddbXACPGet = createStat("XACP_GET", "获取XA执行连接", ddbCPool);
    	ddbXACPFree = createStat("XACP_FREE", "释放XA执行连接", ddbCPool);
    	
    	ddbTrdPool = createStat("THREAD_POOL", "执行线程相关操作");
    	ddbTPExec = createStat("TP_EXEC", "普通(SQL)执行线程执行", ddbTrdPool);
    	ddbTTPExec = createStat("TXN_TP_EXEC", "事务执行线程执行", ddbTrdPool);
    	
    	dbnConn = createStat("DBN_CONN", "后台节点连接相关操作");
    	dbnConnGet = createStat("DBN_CONN_GET", "后台节点连接建立", dbnConn);
    	dbnConnFree = createStat("DBN_CONN_FREE", "后台节点连接关闭", dbnConn);
    	
    	dbnTxn = createStat("DBN_TXN", "后台节点事务相关操作");
    	dbnBegin = createStat("DBN_BEGIN", "后台节点开始事务", dbnTxn);
    	dbnPrepare = createStat("DBN_PREPARE", "后台节点准备分布式事务", dbnTxn);
    	dbnEnd = createStat("DBN_END", "后台节点事务结束", dbnTxn);
    	dbnCommit = createStat("DBN_COMMIT", "后台节点提交事务", dbnEnd);
    	dbnRollback = createStat("DBN_ROLLBACK", "后台节点回滚事务", dbnEnd);
    	

        dbnStmt = createStat("DBN_SQL", "后台节点SQL语句类操作");
        dbnExecute = createStat("DBN_EXECUTE", "后台节点不指定操作类型的执行操作", dbnStmt);
    	dbnQuery = createStat("DBN_QUERY", "后台节点SQL语句类操作", dbnStmt);
    	dbnModify = createStat("DBN_MODIFY", "后台节点SQL语句类操作", dbnStmt);
    	dbnInsert = createStat("DBN_INSERT", "后台节点SQL语句类操作", dbnModify);
    	dbnUpdate = createStat("DBN_UPDATE", "后台节点SQL语句类操作", dbnModify);
    	dbnDelete = createStat("DBN_DELETE", "后台节点SQL语句类操作", dbnModify);
    	dbnCall = createStat("DBN_CALL", "后台节点SQL语句类操作", dbnStmt);
    	
    	// These two are roots as well, not children of DBN_SQL.
    	dbnPSServerPrepare = createStat("PS_SERVER_PREPARE", "在MySQL中进行PREPARE的次数");
    	dbnPSReuse = createStat("PS_REUSE", "重用已有PS的次数");
    }

	public static boolean isEnabled()
	{
		return enabled;
	}

	/**
	 * Resets before storing the flag, so turning statistics off clears the root stats; turning
	 * them on does not reset anything.
	 */
	public static void setEnabled(boolean enabled)
	{
		if(!enabled)
		{
			reset();
		}
		OpStat.enabled = enabled;
	}
}
