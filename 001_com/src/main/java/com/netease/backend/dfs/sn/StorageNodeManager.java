/*
 * Holds a single addSN method, which does nothing when called.
 */
package com.netease.backend.dfs.sn;

public class StorageNodeManager {

	public void addSN() {
	}
}
