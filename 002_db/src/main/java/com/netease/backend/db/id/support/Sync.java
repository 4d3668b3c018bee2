/*
 * Contract for handing out values drawn from a shared, refillable resource.
 */
package com.netease.backend.db.id.support;

public interface Sync<V, T> {
	
	V take() throws SyncException;
	
	V poll() throws SyncException;
	
	void clear() throws SyncException;

}
