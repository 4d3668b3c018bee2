/*
 * Callbacks that ZooKeeperProvider fires when its session becomes usable or stops being usable.
 */
package com.netease.backend.db.common.ha;

/** ZooKeeper 连接可用/不可用的通知 */
public interface ZooKeeperStatusListener {
	void zkAvailable(ZooKeeperProvider zkProvider);

	void zkUnavailable(ZooKeeperProvider zkProvider);
}
