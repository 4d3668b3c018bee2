/*
 * Holds static lock state: a global RWLock, per-table locks taken through TableInfo, and one slot
 * recording the tables of the current timed write lock together with the Timer task that would
 * release them. The slot is read and changed only under the SynUtils class monitor, and whichever
 * of releaseLockWithTimeout or the timer task empties the slot first is the one that releases the
 * tables.
 */
package com.netease.backend.db.common.utils;

import com.netease.backend.db.common.schema.TableInfo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 语句执行与管理命令之间的同步：全局的结构锁，以及按表的读写锁（语句持读锁，停写/改表持写锁）。
 * 多个表总是按给定集合的顺序加锁。
 */
public class SynUtils {
	private static final RWLock synLock = new RWLock();

	/**
	 * A daemon timer, so a pending release does not keep the JVM alive.
	 */
	private static final Timer timer = new Timer("DDB-WriteLockTimeout", true);

	/** 带超时的停写所锁住的表，以及到时自动释放它们的任务 */
	private static List<TableInfo> timedTables;

	private static TimerTask timedRelease;

	/** 全局结构锁：解析/生成计划持读锁，修改表结构持写锁 */
	public static RWLock getSynLock() {
		return synLock;
	}

	public static void getReadLock(List<TableInfo> tables) {
		for (TableInfo t : tables)
			t.getReadLock();
	}

	public static void getWriteLock(Collection<TableInfo> tables) {
		for (TableInfo t : tables)
			t.getWriteLock();
	}

	/** 对表加写锁，timeout 毫秒后若仍未释放则自动释放 */
	public static void getWriteLock(Collection<TableInfo> tables, long timeout) {
		// Locks are taken before the task is scheduled, so the timeout counts from when every lock
		// is held.
		getWriteLock(tables);
		final List<TableInfo> locked = new ArrayList<TableInfo>(tables);
		TimerTask task = new TimerTask() {
			@Override
			public void run() {
				synchronized (SynUtils.class) {
					// Identity comparison: the task acts only if its own list is still the
					// recorded one.
					if (timedTables != locked)
						return;
					timedTables = null;
					timedRelease = null;
				}
				releaseLock(locked);
			}
		};
		synchronized (SynUtils.class) {
			timedTables = locked;
			timedRelease = task;
		}
		timer.schedule(task, timeout);
	}

	public static void releaseLock(Collection<TableInfo> tables) {
		for (TableInfo t : tables)
			t.releaseLock();
	}

	/** 释放带超时的写锁；若已超时自动释放则什么也不做 */
	public static void releaseLockWithTimeout(Collection<TableInfo> tables) {
		List<TableInfo> locked;
		synchronized (SynUtils.class) {
			locked = timedTables;
			if (locked == null)
				return;
			timedRelease.cancel();
			timedTables = null;
			timedRelease = null;
		}
		// Releases the tables recorded at lock time, outside the monitor; the argument is not
		// read.
		releaseLock(locked);
	}
}
