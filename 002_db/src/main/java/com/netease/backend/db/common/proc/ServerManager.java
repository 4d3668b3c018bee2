/*
 * Keeps at most one current instance of a server-process class and creates it through reflection
 * when none exists or the current one has stopped. restartServer shuts the current instance down,
 * waits for its thread, then gets an instance, starts it and waits for startup. stopServer only
 * shuts down and optionally joins. The server field is read and replaced under this manager's
 * monitor, while shutdown, join and start run outside it.
 */
package com.netease.backend.db.common.proc;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

/**
 * 管理一种服务过程的唯一实例：按需新建（用其无参构造器，并通过其静态方法 setInstance(T)——若有——公布为当前实例）、
 * 重启、停止。
 */
public abstract class ServerManager<T extends ServerProcBase> {
	private final Class<T> serverClass;

	private T server;

	protected ServerManager(Class<T> serverClass) {
		this.serverClass = serverClass;
	}

	/** 当前实例；没有或已停止时新建一个（尚未启动） */
	public synchronized T getOrCreateServer() {
		if (server == null || server.isStopped()) {
			server = newServer();
		}
		return server;
	}

	private T newServer() {
		try {
			Constructor<T> c = serverClass.getDeclaredConstructor();
			// setAccessible lets a private or protected no-arg constructor be used.
			c.setAccessible(true);
			T s = c.newInstance();
			try {
				// getMethod finds only a public method whose single parameter type is exactly
				// serverClass, and it is invoked with a null receiver as a static method. If no
				// such method exists this is skipped, and any other failure becomes
				// IllegalStateException.
				Method publish = serverClass.getMethod("setInstance", serverClass);
				publish.invoke(null, s);
			} catch (NoSuchMethodException e) {
				// nothing to publish
			}
			return s;
		} catch (Exception e) {
			throw new IllegalStateException("cannot create " + serverClass.getName() + ": " + e, e);
		}
	}

	/** 停止当前实例并启动一个新的 */
	public void restartServer() {
		try {
			// Stopping with wait set means the old thread has ended before getOrCreateServer
			// checks isStopped to decide whether a new instance is needed.
			stopServer(true);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
			return;
		}
		T s = getOrCreateServer();
		s.start();
		try {
			// The result of the wait is ignored. The timeout comes from the same system property
			// as the launcher's, with the same 60-second default.
			s.awaitStarted(Long.getLong("ddb.proc.startTimeout", 60000L));
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	/** 停止当前实例；wait 为真时等它的线程结束 */
	public void stopServer(boolean wait) throws InterruptedException {
		T s;
		// Only the read is locked, so shutdown and join do not hold the monitor and
		// getOrCreateServer stays callable meanwhile.
		synchronized (this) {
			s = server;
		}
		// If no instance has been created yet, there is nothing to stop.
		if (s == null)
			return;
		s.shutdown();
		if (wait)
			s.join();
	}
}
