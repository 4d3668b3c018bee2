/*
 * Holds the one active statistics task and switches the collectors on and off to match it.
 * startStatTask first calls stopStats, which turns statement collection off, clears per-bucket
 * counters in every DBI context and resets the static statEnable flag. It then copies the task's
 * switches and its MySQL and MCV settings into BucketInfo, ColumnInfo, IndexInfo, OpStat and
 * StmtStatCollector. getStatResult works only after a task has been started: it checks the
 * requested task id, gathers the result kinds the task enabled, and sends them through the stat
 * commander for the named cluster's DBI context. The instance and the enable flag are static, so
 * all callers share one task.
 */
package com.netease.backend.db.exec.stat;

import com.netease.backend.db.client.ASDriver;
import com.netease.backend.db.client.ASException;
import com.netease.backend.db.client.AServer;
import com.netease.backend.db.common.management.Cluster;
import com.netease.backend.db.common.management.dbi.DBIContext;
import com.netease.backend.db.common.schema.BucketInfo;
import com.netease.backend.db.common.schema.ColumnInfo;
import com.netease.backend.db.common.schema.IndexInfo;
import com.netease.backend.db.common.schema.Policy;
import com.netease.backend.db.common.schema.TableInfo;
import com.netease.backend.db.common.stat.BucketStat;
import com.netease.backend.db.common.stat.ColumnStat;
import com.netease.backend.db.common.stat.IndexStat;
import com.netease.backend.db.common.stat.Stat;
import com.netease.backend.db.common.stat.StatTask;
import com.netease.backend.db.common.stat.StmtStat;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.apache.log4j.Logger;

public class StatController {
	
	private static Logger logger = Logger.getLogger(StatController.class);
	
	private StatTask task; 
	
	/**
	 * Static and read through isStatEnable; it is true from startStatTask until the next
	 * stopStats.
	 */
	private static boolean statEnable = false; 
	
	private static StatController instance = null; 
	
	/**
	 * Creates the shared instance on the first call and returns that same object on later calls.
	 */
	public static StatController getInstance(){
		if(instance == null)
			instance = new StatController(); 
		return instance; 
	}	
	
	/**
	 * Replaces any running task. stopStats runs first so that the statement maps and bucket
	 * counters left by the previous task are cleared before the new switches apply.
	 */
	public void startStatTask(StatTask task){
		stopStats(); 
		this.task = task; 
		
		statEnable = true; 
		BucketInfo.setStatEnabled(task.isStatBucket());
		ColumnInfo.setStatEnable(task.isStatColumn());
		IndexInfo.setStatEnable(task.isStatIndex());
		
		if(task.isStatOp())
			OpStat.setEnabled(task.isStatOp());
		// setEnabled(true) records a new start time. The MySQL setters throw
		// IllegalArgumentException for a policy outside their constants or a sample of zero or
		// less, and the switches set above stay applied when that happens.
		StmtStatCollector.setEnabled(task.isStatDBStmt());
		StmtStatCollector.setMysqlEnabled(task.isStatMysqlStmt());
		StmtStatCollector.setMysqlExplainPolicy(task.getMysqlExplainPly());
		StmtStatCollector.setMysqlHandlerStatsPolicy(task.getMysqlHandlerPly());
		StmtStatCollector.setMysqlHandlerStatsSample(task.getMysqlHandlerSample());
		StmtStatCollector.setMcvEnabled(task.isStatMCV());
		StmtStatCollector.setMcvItems(task.getMcvNumLimit());
		StmtStatCollector.setMcvFreq(task.getMcvFreqLimit());
	}
	
	/**
	 * Setting the flags to false also empties the DDB and MySQL statement maps and clears the
	 * collector's start time.
	 */
	public void stopStats(){
		StmtStatCollector.setMysqlExplainPolicy(StmtStatCollector.MYSQL_EXPLAIN_DISABLED);
		StmtStatCollector.setMysqlHandlerStatsPolicy(StmtStatCollector.MYSQL_HS_DISABLED);
		StmtStatCollector.setMysqlEnabled(false);
		StmtStatCollector.setEnabled(false);
		// A failure while reaching the server context or a cluster is caught and ignored, so
		// bucket statistics are still switched off below.
		try{
			for (DBIContext cluster: AServer.getInstance().getContext().getDBIContexts().values())
				cluster.getCluster().clearBucketStats();
		}catch (Exception e) {
		}
		BucketInfo.setStatEnabled(false);
		
		
		statEnable = false; 
	}
	
	/**
	 * Throws ASException unless a task is started and its id equals taskId. Each list stays null
	 * when its kind is off in the task; for example, a task with only bucket stats enabled sends
	 * null for the op, statement, column and index lists.
	 */
	public void getStatResult(Cluster cluster, int taskId, int resultId) throws ASException{
		if(task == null)
			throw new ASException("No stat task is started.");
		
		if(task.getId() != taskId)
			throw new ASException("Stats Task id conflict: request " + taskId + ", current " + task.getId() + " .");
		
		//统计Operation执行结果
		Vector<Stat> opStats = null; 
		if(task.isStatOp())
			opStats = OpStat.getTopLevelStats();
		
		//统计语句的执行结果列表
		List<StmtStat> ddbStats = null;
		if(task.isStatDBStmt()){
			// MCV results are computed over the collected DDB statements before the list is copied
			// out.
			if(task.isStatMCV())
				StmtStatCollector.calcMcvResults();
			ddbStats = StmtStatCollector.getDDBStats();
		}
		
		//从Data Node返回的MySQL语句执行结果列表
		List<StmtStat> mysqlStats = null;
		if(task.isStatMysqlStmt())
			mysqlStats = StmtStatCollector.getMySQLStats();

		List<BucketStat> bucketStatList = null;
		List<ColumnStat> columnStatList = null;
		List<IndexStat> indexStatList = null; 
		// An exception in one lookup leaves that list and the ones after it null, and the send
		// below still runs.
		try {
			if(task.isStatBucket())
				bucketStatList = getBucketStatList(cluster, task.getPolicyList());
			if(task.isStatColumn())
				columnStatList = getColumnStatList(cluster); 
			if(task.isStatIndex())
				indexStatList = getIndexStatList(cluster); 
		} catch (Exception e) {
			logger.error("Cluster对象为空");
		}
		
		// A failure here, including a null cluster, is only logged, so the caller gets no
		// exception.
		try{
			DBIContext context = AServer.getInstance().getContext().getDBIContext(cluster.getName());
			ASDriver.getStatCommander().sendStatResult(context, 
					task.getId(), 
					resultId, 
					opStats, 
					ddbStats, 
					mysqlStats, 
					bucketStatList, 
					columnStatList, 
					indexStatList);
		}
		catch(Exception e){
			logger.error("发送执行统计结果失败");
		}
	}

	/**
	 * Returns null for a null cluster. A null or empty policyList means every policy is reported.
	 * Otherwise only the policies whose names appear in the list are reported, as one BucketStat
	 * per bucket with its source database URL and its read, update and insert counts.
	 */
	private List<BucketStat> getBucketStatList(Cluster cluster, List<String> policyList){
		if(cluster == null)
			return null;
		
		List<BucketStat> bucketStatList = new ArrayList<BucketStat>(); 
		for(Policy ply: cluster.getPolicyMap().values()){
			if((policyList != null && policyList.size() > 0) && !policyList.contains(ply.getName()))
				continue; 
			
			if(ply != null && ply.getBuckets() != null && ply.getBuckets().size() > 0){
				for(BucketInfo bucket: ply.getBuckets()){
					bucketStatList.add(new BucketStat(ply.getName(), 
							bucket.getBucketNo(), 
							bucket.getSrcDB().getURL(), 
							bucket.getReadCount(), 
							bucket.getUpdateCount(), 
							bucket.getInsertCount()));
				}
			}
		}
		
		return bucketStatList; 
	}
	
	/**
	 * Adds one ColumnStat per column of each table, holding that column's reference count. Null
	 * tables and tables without columns add nothing, and a null cluster gives null rather than an
	 * empty list.
	 */
	private List<ColumnStat> getColumnStatList(Cluster cluster){
		if(cluster == null)
			return null; 
		
		List<ColumnStat> columnStatList = new ArrayList<ColumnStat>(); 
		for(TableInfo table: cluster.getTableMap().values()){
			if(table != null && table.getColumns() != null && table.getColumns().size() > 0){
				for(ColumnInfo column: table.getColumns()){
					columnStatList.add(new ColumnStat(table.getName(), column.getName(), column.getReferCount()));
				}
			}
		}
		return columnStatList; 
	}
	
	/**
	 * Walks the tables the same way as getColumnStatList, but over each table's index map, and
	 * takes the table name from the index itself.
	 */
	private List<IndexStat> getIndexStatList(Cluster cluster){
		if(cluster == null)
			return null; 
		List<IndexStat> indexStatList = new ArrayList<IndexStat>(); 
		for(TableInfo table: cluster.getTableMap().values()){
			if(table != null && table.getIndexMap() != null && table.getIndexMap().size() > 0){
				for(IndexInfo index: table.getIndexMap().values()){
					indexStatList.add(new IndexStat(index.getTableName(), index.getIndexName(), index.getUsedCount()));
				}
			}
		}
		return indexStatList; 
	}
	
	public StatTask getTask() {
		return task;
	}

	public void setTask(StatTask task) {
		this.task = task;
	}

	/**
	 * Static, so code that has no controller instance can still check whether a task is running.
	 */
	public static boolean isStatEnable(){
		return statEnable; 
	}

}
