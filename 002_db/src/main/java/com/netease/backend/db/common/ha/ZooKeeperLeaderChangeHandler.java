package com.netease.backend.db.common.ha;

/** master 主节点（leader）变化的通知 */
public interface ZooKeeperLeaderChangeHandler {
	/** leaderPath 为当前 leader 节点的路径，newData 为其数据 */
	void leaderChanged(String leaderPath, byte[] newData);

	void gotException(String cause);
}
