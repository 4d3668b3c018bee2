// Stand-in for com.netease.pool.AutoGCPoolSetting of the maker's pooling library (served by no registry):
// a pool setting plus the idle GC: free resources idle longer than gcThreshold ms are dropped every
// gcInterval ms, keeping at least minSize free ones.
package com.netease.pool;

public class AutoGCPoolSetting<T extends Resource<?>, U> extends PoolSetting<T, U> {
	final int minSize;
	final long gcThreshold;
	final long gcInterval;

	public AutoGCPoolSetting(U arg, Factory<T, U> factory, int maxSize, int maxPendingCreateRequest,
			ReqSchedulePolicy policy, int minSize, long gcThreshold, long gcInterval) {
		super(arg, factory, maxSize, maxPendingCreateRequest, policy);
		this.minSize = minSize;
		this.gcThreshold = gcThreshold;
		this.gcInterval = gcInterval;
	}

	public AutoGCPoolSetting(U arg, Factory<T, U> factory, int maxSize, ReqSchedulePolicy policy,
			int minSize, long gcThreshold, long gcInterval) {
		this(arg, factory, maxSize, 0, policy, minSize, gcThreshold, gcInterval);
	}
}
