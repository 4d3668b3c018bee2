// Stand-in for the base pool setting of the maker's pooling library com.netease.pool (served by no registry):
// creation argument and factory, maximum size (resources of the pool and its sub-pools together) and the
// maximum of creations in progress at once (0: no limit).
package com.netease.pool;

public class PoolSetting<T extends Resource<?>, U> {
	final U arg;
	final Factory<T, U> factory;
	final int maxSize;
	final int maxPendingCreateRequest;

	public PoolSetting(U arg, Factory<T, U> factory, int maxSize, int maxPendingCreateRequest,
			ReqSchedulePolicy policy) {
		this.arg = arg;
		this.factory = factory;
		this.maxSize = maxSize;
		this.maxPendingCreateRequest = maxPendingCreateRequest;
	}
}
