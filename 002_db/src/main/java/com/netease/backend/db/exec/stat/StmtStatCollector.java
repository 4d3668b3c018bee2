/*
 * Static, process-wide collector of per-statement statistics that keeps DDB statements and MySQL
 * statements in separate maps keyed by StatSig. Callers build a DDB entry with allocDDBStmtStat,
 * fill it in and hand it to addDDBStmtStat, which merges it into any earlier entry with an equal
 * signature. MySQL entries go through addMySQLStmtStat and are also indexed by signature text plus
 * data node id for searchMySQLStmtStat. Turning either switch off empties its maps, so results
 * exist only while collection is on. Every method that touches the maps synchronizes on the class;
 * the plain setters do not.
 */
package com.netease.backend.db.exec.stat;

import com.netease.backend.db.common.stat.DDBStmtStat;
import com.netease.backend.db.common.stat.MySQLStmtStat;
import com.netease.backend.db.common.stat.StatSig;
import com.netease.backend.db.common.stat.StmtStat;
import com.netease.backend.db.exec.stat.sql.SQLSig;
import com.netease.backend.db.plan.Plan;
import com.netease.backend.db.sql.ParsedSQL;

import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class StmtStatCollector {
	public static final int MYSQL_EXPLAIN_DISABLED = 0;
	public static final int MYSQL_EXPLAIN_FIRST = 1;
	public static final int MYSQL_EXPLAIN_EACH = 2;

	public static final int MYSQL_HS_DISABLED = 0;
	public static final int MYSQL_HS_EACH = 1;
	public static final int MYSQL_HS_SAMPLE = 2;

	private static boolean enabled = false;

	private static boolean mysqlEnabled = false;
	
	private static boolean mcvEnabled = false;

	/**
	 * Defaults before any task sets them: EXPLAIN on the first statement, and handler stats
	 * sampled with value 10.
	 */
	private static int mysqlExplainPolicy = MYSQL_EXPLAIN_FIRST;
	private static int mysqlHandlerStatsPolicy = MYSQL_HS_SAMPLE;
	private static int mysqlHandlerStatsSample = 10;

	private static Map<StatSig, MySQLStmtStat> mysqlStatsMap = new HashMap<StatSig, MySQLStmtStat>();
	/**
	 * Second index over the same MySQLStmtStat objects, keyed by signature text, "==>" and data
	 * node id; for example, signature S on node 3 gives the key "S==>3".
	 */
	private static Map<String, MySQLStmtStat> mysqlStatsMapSQL = new HashMap<String, MySQLStmtStat>();
	private static Map<StatSig, DDBStmtStat> ddbStatsMap = new HashMap<StatSig, DDBStmtStat>();
	private static Date startTime;
	
	/**
	 * Limits passed to initMCVs for each new DDB entry; they default to Integer.MAX_VALUE items
	 * and frequency 0.0.
	 */
	private static int mcvItems = Integer.MAX_VALUE;
	private static double mcvFreq = 0.0;

	public static boolean isEnabled() {
		return enabled;
	}

	public static boolean isMysqlEnabled() {
		return mysqlEnabled;
	}

	/**
	 * Turning on records the start time. Turning off drops the start time and every collected DDB
	 * entry. Calling with true again resets the time but keeps the existing entries.
	 */
	public synchronized static void setEnabled(boolean enabled) {
		StmtStatCollector.enabled = enabled;
		if (enabled == false) {
			startTime = null;
			ddbStatsMap.clear();
		} else {
			startTime = new Date(System.currentTimeMillis());
		}
	}

	/**
	 * Turning off empties both MySQL maps together, which keeps the text index in step with the
	 * main map.
	 */
	public synchronized static void setMysqlEnabled(boolean enabled) {
		mysqlEnabled = enabled;
		if (enabled == false) {
			mysqlStatsMap.clear();
			mysqlStatsMapSQL.clear();
		}
	}

	public static int getMysqlExplainPolicy() {
		return mysqlExplainPolicy;
	}

	public static String descMysqlExplainPolicy() {
		if (mysqlExplainPolicy == MYSQL_EXPLAIN_DISABLED)
			return "disable";
		else if (mysqlExplainPolicy == MYSQL_EXPLAIN_EACH)
			return "each";
		else
			return "first";
	}

	/**
	 * Accepts only the three MYSQL_EXPLAIN_ constants; any other value throws
	 * IllegalArgumentException and leaves the current policy unchanged.
	 */
	public static void setMysqlExplainPolicy(int mysqlExplainPolicy) {
		if (mysqlExplainPolicy != MYSQL_EXPLAIN_DISABLED &&
				mysqlExplainPolicy != MYSQL_EXPLAIN_EACH &&
				mysqlExplainPolicy != MYSQL_EXPLAIN_FIRST)
			throw new IllegalArgumentException("不正确的MySQL EXPLAIN收集策略: " + mysqlExplainPolicy);

		StmtStatCollector.mysqlExplainPolicy = mysqlExplainPolicy;
	}

	public static int getMysqlHandlerStatsPolicy() {
		return mysqlHandlerStatsPolicy;
	}

	public static String descMysqlHandlerStatsPolicy() {
		if (mysqlHandlerStatsPolicy == MYSQL_HS_DISABLED)
			return "disable";
		else if (mysqlHandlerStatsPolicy == MYSQL_HS_EACH)
			return "each";
		else
			return "sample " + mysqlHandlerStatsSample;
	}

	public static void setMysqlHandlerStatsPolicy(int mysqlHandlerStatsPolicy) {
		if (mysqlHandlerStatsPolicy != MYSQL_HS_DISABLED &&
				mysqlHandlerStatsPolicy != MYSQL_HS_EACH &&
				mysqlHandlerStatsPolicy != MYSQL_HS_SAMPLE)
			throw new IllegalArgumentException("不正确的MySQL Handler统计信息收集策略: " + mysqlHandlerStatsPolicy);

		StmtStatCollector.mysqlHandlerStatsPolicy = mysqlHandlerStatsPolicy;
	}

	public static int getMysqlHandlerStatsSample() {
		return mysqlHandlerStatsSample;
	}

	/**
	 * A value of zero or less throws IllegalArgumentException.
	 */
	public static void setMysqlHandlerStatsSample(int mysqlHandlerStatsSample) {
		if (mysqlHandlerStatsSample <= 0)
			throw new IllegalArgumentException("不正确的MySQL Handler统计信息采样周期: " + mysqlHandlerStatsSample);

		StmtStatCollector.mysqlHandlerStatsSample = mysqlHandlerStatsSample;
	}

	/**
	 * calcNetTime runs on every incoming stat, whether it becomes a new entry or is merged into an
	 * existing one.
	 */
	public synchronized static void addDDBStmtStat(DDBStmtStat stat) {
		if (enabled == false)
			return;

		stat.calcNetTime();

		DDBStmtStat s = ddbStatsMap.get(stat.getSignature());
		// The first stat with a given signature becomes the stored entry itself, with its table
		// list sorted and its MCVs initialised. Later stats with that signature are merged into it
		// and add their values to its MCVs.
		if (s == null) {
			Collections.sort(stat.getTableList());
			ddbStatsMap.put(stat.getSignature(), stat);
			if(mcvEnabled)
				stat.initMCVs(mcvItems, mcvFreq);
		} else {
			s.merge(stat);
			if(mcvEnabled)
				s.addValues(stat);
		} 
	}

	public synchronized static void addMySQLStmtStat(MySQLStmtStat stat) {
		if (mysqlEnabled == false)
			return;

		MySQLStmtStat s = mysqlStatsMap.get(stat.getSignature());
		if (s == null) {
			Collections.sort(stat.getTableList());
			mysqlStatsMap.put(stat.getSignature(), stat);
			// Only the first stat per signature is indexed here. Later ones are merged into that
			// same object, so the text index keeps pointing at the live entry.
			mysqlStatsMapSQL.put(stat.getSignature().getSqlSig() + "==>" + stat.getSignature().getDbnId(), stat);
		} else
			s.merge(stat);
	}

	/**
	 * Passes the current MCV switch into the signature with sorting off. Nothing is recorded until
	 * the returned stat is handed to addDDBStmtStat.
	 */
	public static DDBStmtStat allocDDBStmtStat(ParsedSQL parsedSQL, Plan plan, boolean canModify) {
		StatSig sig = StatSigFactory.getStatSig(parsedSQL, plan, mcvEnabled, false, canModify);
		DDBStmtStat stat = new DDBStmtStat(sig);
		return stat;
	}

	public synchronized static MySQLStmtStat searchMySQLStmtStat(SQLSig sqlSig, int dbnId) {
		return mysqlStatsMapSQL.get(sqlSig.getSignature() + "==>" + dbnId);
	}

	/**
	 * Returns a new list so callers can iterate without holding the class lock; the stat objects
	 * in it are the same ones held in the map.
	 */
	public synchronized static List<StmtStat> getDDBStats() {
		List<StmtStat> r = new LinkedList<StmtStat>();
		r.addAll(ddbStatsMap.values());
		return r;
	}

	public synchronized static List<StmtStat> getMySQLStats() {
		List<StmtStat> r = new LinkedList<StmtStat>();
		r.addAll(mysqlStatsMap.values());
		return r;
	}

	/**
	 * Instance method over static state; it returns null while DDB collection is off.
	 */
	public Date getStartTime() {
		return startTime;
	}

	public static double getMcvFreq() {
		return mcvFreq;
	}

	public static void setMcvFreq(double mcvFreq) {
		StmtStatCollector.mcvFreq = mcvFreq;
	}

	public static int getMcvItems() {
		return mcvItems;
	}

	public static void setMcvItems(int mcvItems) {
		StmtStatCollector.mcvItems = mcvItems;
	}

	/**
	 * Does nothing when MCVs are off. Otherwise it finalises the MCV result of each stored DDB
	 * entry, which getStatResult calls just before reading the list.
	 */
	public synchronized static void calcMcvResults(){
		if(!mcvEnabled) 
			return; 
		
		for(DDBStmtStat stat: ddbStatsMap.values())
			stat.calcMcvResult();
	}
	
	public static boolean isMcvEnabled() {
		return mcvEnabled;
	}

	public static void setMcvEnabled(boolean mcvEnabled) {
		StmtStatCollector.mcvEnabled = mcvEnabled;
	}
}
