// Stand-in for com.netease.pool.Factory of the maker's pooling library (served by no registry):
// creates a new resource for a pool from the pool's creation argument.
package com.netease.pool;

public interface Factory<T extends Resource<?>, U> {
	T createResource(U arg, Pool<?, ?> pool) throws Exception;
}
