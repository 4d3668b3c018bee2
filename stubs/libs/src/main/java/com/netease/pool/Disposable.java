// Stand-in for com.netease.pool.Disposable of the maker's pooling library (served by no registry):
// a pooled value that must be closed when the pool drops it.
package com.netease.pool;

public interface Disposable {
	void dispose();
}
