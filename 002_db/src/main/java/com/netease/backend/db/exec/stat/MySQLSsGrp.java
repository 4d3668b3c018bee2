/*
 * Extends SsGrp with MySQL handler read counters summed from every MySQLStmtStat in the list, plus
 * the number of samples behind them. merge folds in another group's counters after the base class
 * merges. Each average divides a counter by the sample count and returns NaN when there are no
 * samples, whereas DDBSsGrp returns 0. The constructor cast requires the list to hold only
 * MySQLStmtStat entries.
 */
package com.netease.backend.db.exec.stat;

import com.netease.backend.db.common.stat.MySQLStmtStat;
import com.netease.backend.db.common.stat.StmtStat;

import java.util.List;

public class MySQLSsGrp extends SsGrp {
	private static final long serialVersionUID = -2158299544269881551L;

	private long Handler_read_first;
	private long Handler_read_key;
	private long Handler_read_next;
	private long Handler_read_prev;
	private long Handler_read_rnd;
	private long Handler_read_rnd_next;
	/**
	 * Divisor for every average here, summed separately from the inherited statement count, so
	 * statements without handler samples don't dilute the averages.
	 */
	private long Handler_sample_count;

	public MySQLSsGrp(String table, List<StmtStat> statList) {
		super(table, statList);

		for (StmtStat stat : statList) {
			MySQLStmtStat myStat = (MySQLStmtStat) stat;
			Handler_read_first += myStat.getFirst();
			Handler_read_key += myStat.getKey();
			Handler_read_next += myStat.getNext();
			Handler_read_prev += myStat.getPrev();
			Handler_read_rnd += myStat.getRnd();
			Handler_read_rnd_next += myStat.getRndNext();
			Handler_sample_count += myStat.getHandler_sample_count();
		}
	}

	/**
	 * Adds raw totals rather than averages, so averages stay correct after any number of merges.
	 */
	public void merge(MySQLSsGrp grp) {
		super.merge(grp);
		Handler_read_first += grp.Handler_read_first;
		Handler_read_key += grp.Handler_read_key;
		Handler_read_next += grp.Handler_read_next;
		Handler_read_prev += grp.Handler_read_prev;
		Handler_read_rnd += grp.Handler_read_rnd;
		Handler_read_rnd_next += grp.Handler_read_rnd_next;
		Handler_sample_count += grp.Handler_sample_count;
	}

	public long getNext() {
		return Handler_read_next;
	}

	/**
	 * For example, Handler_read_next 1200 over 3 samples gives 400.0. With zero samples the result
	 * is NaN, which callers must test with Double.isNaN, since comparisons with NaN are always
	 * false.
	 */
	public double getAvgNext() {
		if (Handler_sample_count == 0)
			return Double.NaN;
		else
			return (double) Handler_read_next / (double) Handler_sample_count;
	}

	public long getRndNext() {
		return Handler_read_rnd_next;
	}

	public double getAvgRndNext() {
		if (Handler_sample_count == 0)
			return Double.NaN;
		else
			return (double) Handler_read_rnd_next / (double) Handler_sample_count;
	}

	public long getPrev() {
		return Handler_read_prev;
	}

	public double getAvgPrev() {
		if (Handler_sample_count == 0)
			return Double.NaN;
		else
			return (double) Handler_read_prev / (double) Handler_sample_count;
	}

	public long getFirst() {
		return Handler_read_first;
	}

	public double getAvgFirst() {
		if (Handler_sample_count == 0)
			return Double.NaN;
		else
			return (double) Handler_read_first / (double) Handler_sample_count;
	}

	public long getKey() {
		return Handler_read_key;
	}

	public double getAvgKey() {
		if (Handler_sample_count == 0)
			return Double.NaN;
		else
			return (double) Handler_read_key / (double) Handler_sample_count;
	}

	public long getRnd() {
		return Handler_read_rnd;
	}

	public double getAvgRnd() {
		if (Handler_sample_count == 0)
			return Double.NaN;
		else
			return (double) Handler_read_rnd / (double) Handler_sample_count;
	}

	/**
	 * Exposes the divisor so callers can judge how many samples an average rests on.
	 */
	public long getHandler_sample_count() {
		return Handler_sample_count;
	}
}
