/*
 * Tracks the leader of an election directory with asynchronous ZooKeeper calls. startWatching
 * lists the children with a watch, and the callback sorts them by trailing sequence number. It
 * then reads the lowest child's data, again with the same watch. Any watched event, whether a
 * child added or removed or the leader's data changing, repeats this whole list-then-read chain.
 * stopWatching only clears a flag, so later callbacks and events are dropped silently. Because the
 * chain reruns on any child change, leaderChanged can fire again with the same leader and data.
 */
package com.netease.backend.db.common.ha;

import java.util.Collections;
import java.util.List;

import org.apache.zookeeper.AsyncCallback;
import org.apache.zookeeper.KeeperException;
import org.apache.zookeeper.WatchedEvent;
import org.apache.zookeeper.Watcher;
import org.apache.zookeeper.ZooKeeper;
import org.apache.zookeeper.data.Stat;

/**
 * 监视一个选主目录：序号最小的子节点为 leader；leader 换人或其数据变化时调用处理器。
 * 所有 ZooKeeper 操作是异步的，通知在 ZooKeeper 的事件线程里发出。
 */
public class ZooKeeperLeaderMonitor {
	private final ZooKeeperProvider provider;

	private final String parentPath;

	private final ZooKeeperLeaderChangeHandler handler;

	/**
	 * Checked in the watcher and in both callbacks, so events already queued when stopWatching
	 * runs do nothing.
	 */
	private volatile boolean watching;

	private volatile byte[] data;

	private final Watcher watcher = new Watcher() {
		@Override
		public void process(WatchedEvent event) {
			// Events of type None only report connection state and carry no node change, so they
			// do not trigger a re-read.
			if (watching && event.getType() != Event.EventType.None)
				readChildren();
		}
	};

	public ZooKeeperLeaderMonitor(ZooKeeperProvider provider, String parentPath,
			ZooKeeperLeaderChangeHandler handler) {
		this.provider = provider;
		this.parentPath = parentPath;
		this.handler = handler;
	}

	public void startWatching() {
		watching = true;
		readChildren();
	}

	public void stopWatching() {
		watching = false;
	}

	/** 最近一次读到的 leader 数据 */
	public byte[] getData() {
		return data;
	}

	private void readChildren() {
		// The client is fetched on each call, so after ZooKeeperProvider replaces an expired
		// session the next read uses the new client.
		ZooKeeper zk = provider.getZooKeeper();
		zk.getChildren(parentPath, watcher, new AsyncCallback.ChildrenCallback() {
			@Override
			public void processResult(int rc, String path, Object ctx, List<String> children) {
				if (!watching)
					return;
				if (rc != KeeperException.Code.OK.intValue()) {
					handler.gotException("list " + path + " failed: " + KeeperException.Code.get(rc));
					return;
				}
				if (children.isEmpty()) {
					handler.gotException("no DDB master registered under " + path);
					return;
				}
				Collections.sort(children, SEQUENCE_ORDER);
				readLeader(parentPath + "/" + children.get(0));
			}
		}, null);
	}

	private void readLeader(final String path) {
		provider.getZooKeeper().getData(path, watcher, new AsyncCallback.DataCallback() {
			@Override
			public void processResult(int rc, String p, Object ctx, byte[] bytes, Stat stat) {
				if (!watching)
					return;
				if (rc != KeeperException.Code.OK.intValue()) {
					// NONODE means the leader node disappeared between the listing and this read;
					// its deletion changes the children of the watched parent, so the children
					// watch fires and a fresh listing follows.
					if (rc != KeeperException.Code.NONODE.intValue())
						handler.gotException("read " + p + " failed: " + KeeperException.Code.get(rc));
					return;
				}
				// Stored before notifying, so getData already returns the new bytes inside the
				// handler.
				data = bytes;
				handler.leaderChanged(path, bytes);
			}
		}, null);
	}

	/** 按节点名末尾的顺序号排序（临时顺序节点的名字前缀可不同） */
	private static final java.util.Comparator<String> SEQUENCE_ORDER = new java.util.Comparator<String>() {
		@Override
		public int compare(String a, String b) {
			return Long.compare(seq(a), seq(b));
		}

		// Strips the trailing run of digits: "n_0000000012" gives 12. A name with no trailing
		// digits gets Long.MAX_VALUE and sorts after every numbered child.
		private long seq(String name) {
			int i = name.length();
			while (i > 0 && Character.isDigit(name.charAt(i - 1)))
				i--;
			return i == name.length() ? Long.MAX_VALUE : Long.parseLong(name.substring(i));
		}
	};
}
