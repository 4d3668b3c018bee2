/*
 * Extends SsGrp with DDB totals summed from every DDBStmtStat in the list: MySQL call count and
 * time, dbn count and rows. merge adds another group's totals onto these after the base class
 * merges. The constructor casts each entry to DDBStmtStat, so the list must hold only that type.
 * Averages return 0 rather than dividing by zero.
 */
package com.netease.backend.db.exec.stat;

import com.netease.backend.db.common.stat.DDBStmtStat;
import com.netease.backend.db.common.stat.StmtStat;

import java.util.List;

public class DDBSsGrp extends SsGrp {
	private static final long serialVersionUID = 8451808815325698658L;
	private long mysqlCount;
	private long mysqlTime;
	private long dbnCount;
	private long rows;

	public DDBSsGrp(String table, List<StmtStat> statList) {
		super(table, statList);
		for (StmtStat stat : statList) {
			DDBStmtStat ddbStat = (DDBStmtStat) stat;
			mysqlCount += ddbStat.getMysqlCount();
			mysqlTime += ddbStat.getMysqlTime();
			dbnCount += ddbStat.getDbnCount();
			rows += ddbStat.getRows();
		}
	}

	public void merge(DDBSsGrp grp) {
		super.merge(grp);
		mysqlCount += grp.mysqlCount;
		mysqlTime += grp.mysqlTime;
		dbnCount += grp.dbnCount;
		rows += grp.rows;
	}

	public long getDbnCount() {
		return dbnCount;
	}

	public long getMysqlCount() {
		return mysqlCount;
	}

	public long getMysqlTime() {
		return mysqlTime;
	}

	public long getRows() {
		return rows;
	}

	public double getAvgDbnCount() {
		if (count == 0)
			return 0;
		else
			return (double) dbnCount / (double) count;
	}

	/**
	 * Averages time per MySQL call, not per statement. For example, mysqlTime 300 and mysqlCount 4
	 * give 75.0.
	 */
	public double getAvgMysqlTime() {
		if (mysqlCount == 0)
			return 0;
		else
			return (double) mysqlTime / (double) mysqlCount;
	}

	/**
	 * Uses the inherited statement count, e.g. 10 MySQL calls over 4 statements give 2.5.
	 */
	public double getAvgMysqlCount() {
		if (count == 0)
			return 0;
		else
			return (double) mysqlCount / (double) count;
	}

	public double getAvgRows() {
		if (count == 0)
			return 0;
		else
			return (double) rows / (double) count;
	}
}
