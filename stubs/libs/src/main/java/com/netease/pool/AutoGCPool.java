// Stand-in for com.netease.pool.AutoGCPool of the maker's pooling library (served by no registry):
// a Pool whose free resources idle longer than the GC threshold are disposed every GC interval
// (keeping at least the setting's minimum of free ones).
package com.netease.pool;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class AutoGCPool<T extends Resource<?>, U> extends Pool<T, U> {
	private static final Timer gcTimer = new Timer("pool-gc", true);
	private final int minSize;
	private volatile long gcThreshold;
	private TimerTask gcTask;

	public AutoGCPool(Pool<T, U> parent, String name, AutoGCPoolSetting<T, U> setting) {
		super(parent, name, setting);
		this.minSize = setting.minSize;
		this.gcThreshold = setting.gcThreshold;
		setGcInterval(setting.gcInterval);
	}

	public void setGcThreshold(long gcThreshold) {
		this.gcThreshold = gcThreshold;
	}

	public synchronized void setGcInterval(long gcInterval) {
		if (gcTask != null)
			gcTask.cancel();
		gcTask = null;
		if (closed || gcInterval <= 0)
			return;
		gcTask = new TimerTask() {
			@Override
			public void run() {
				gc();
			}
		};
		gcTimer.schedule(gcTask, gcInterval, gcInterval);
	}

	/** Disposes the free resources idle past the threshold, oldest first. */
	void gc() {
		long now = System.currentTimeMillis();
		List<T> dropped = new ArrayList<T>();
		synchronized (lock()) {
			Iterator<T> it = frees.descendingIterator();
			while (it.hasNext() && frees.size() > minSize) {
				T r = it.next();
				if (now - r.getATime() <= gcThreshold)
					break;
				it.remove();
				dropped.add(r);
			}
			lock().notifyAll();
		}
		for (T r : dropped)
			disposeValue(r);
	}

	@Override
	public void close() {
		super.close();
		setGcInterval(0);
	}
}
