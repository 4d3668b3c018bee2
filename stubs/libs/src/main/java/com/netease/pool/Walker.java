// Stand-in for com.netease.pool.Walker of the maker's pooling library (served by no registry):
// visits pooled resources; returning false stops the walk.
package com.netease.pool;

public abstract class Walker<T> {
	public abstract boolean walk(T resource);
}
