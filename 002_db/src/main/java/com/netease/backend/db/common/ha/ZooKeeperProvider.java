/*
 * Owns the ZooKeeper client for one address string. syncConnect creates the client with a
 * SessionWatcher and blocks until SyncConnected or the session timeout. The watcher first forwards
 * every event to the optional extra watcher, then turns state events into listener callbacks. On
 * expiry it replaces the client through reconnect. The zk field is volatile and swapped on
 * reconnect, so callers should fetch it with getZooKeeper for each use; a kept reference may point
 * at the closed, expired client.
 */
package com.netease.backend.db.common.ha;

import java.io.IOException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.apache.log4j.Logger;
import org.apache.zookeeper.WatchedEvent;
import org.apache.zookeeper.Watcher;
import org.apache.zookeeper.ZooKeeper;

/**
 * 维护到 ZooKeeper 集群的会话：会话过期后自动重建，连上/断开时通知监听者。
 */
public class ZooKeeperProvider {
	private static final Logger logger = Logger.getLogger(ZooKeeperProvider.class);

	public static final int DEFAULT_SESSION_TIMEOUT = 30000;

	private final String addresses;

	private int sessionTimeout = DEFAULT_SESSION_TIMEOUT;

	private Watcher extraWatcher;

	private ZooKeeperStatusListener listener;

	private volatile ZooKeeper zk;

	public ZooKeeperProvider(String addresses) {
		this.addresses = addresses;
	}

	/**
	 * 连接并等到会话建立。timeout 为会话超时毫秒数（0 用默认值）；
	 * watcher 另外接收连接事件（可为 null）；listener 接收可用/不可用通知。
	 */
	public void syncConnect(int timeout, Watcher watcher, ZooKeeperStatusListener listener)
			throws IOException, InterruptedException {
		// Zero or a negative value falls back to 30000 ms. The same value is both the session
		// timeout and the longest time syncConnect waits.
		this.sessionTimeout = timeout > 0 ? timeout : DEFAULT_SESSION_TIMEOUT;
		this.extraWatcher = watcher;
		this.listener = listener;
		CountDownLatch connected = new CountDownLatch(1);
		zk = new ZooKeeper(addresses, sessionTimeout, new SessionWatcher(connected));
		// On timeout the client is closed and an IOException is thrown, but the zk field still
		// refers to that closed client.
		if (!connected.await(sessionTimeout, TimeUnit.MILLISECONDS)) {
			zk.close();
			throw new IOException("ZooKeeper connect to " + addresses + " timed out after " + sessionTimeout + " ms");
		}
	}

	public ZooKeeper getZooKeeper() {
		return zk;
	}

	private class SessionWatcher implements Watcher {
		private final CountDownLatch connected;

		SessionWatcher(CountDownLatch connected) {
			this.connected = connected;
		}

		@Override
		public void process(WatchedEvent event) {
			// The extra watcher sees every event, including node events, before the state handling
			// below.
			if (extraWatcher != null)
				extraWatcher.process(event);
			if (event.getType() != Event.EventType.None)
				return;
			switch (event.getState()) {
			case SyncConnected:
				// SyncConnected also arrives after recovering from a Disconnected state, so the
				// listener receives zkAvailable again each time. Extra countDown calls on the
				// finished latch have no effect.
				connected.countDown();
				if (listener != null)
					listener.zkAvailable(ZooKeeperProvider.this);
				break;
			case Disconnected:
				if (listener != null)
					listener.zkUnavailable(ZooKeeperProvider.this);
				break;
			case Expired:
				if (listener != null)
					listener.zkUnavailable(ZooKeeperProvider.this);
				// An expired session cannot be resumed, so a whole new client is built.
				reconnect();
				break;
			default:
				break;
			}
		}
	}

	/**
	 * The new client is assigned before the old one is closed, so the field never holds null. The
	 * new latch is never awaited, so reconnect does not block the event thread. If construction
	 * fails, the error is only logged and zk keeps the expired client.
	 */
	private void reconnect() {
		try {
			ZooKeeper old = zk;
			zk = new ZooKeeper(addresses, sessionTimeout, new SessionWatcher(new CountDownLatch(1)));
			if (old != null)
				old.close();
		} catch (Exception e) {
			logger.error("ZooKeeper reconnect to " + addresses + " failed: " + e, e);
		}
	}
}
