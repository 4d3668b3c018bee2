/*
 * Keeps a process-wide registry of socket pools keyed by "ip:port", plus an optional daemon thread
 * that sweeps timed-out sockets from every pool. getSocket finds or creates the pool and borrows
 * from it. The timeout and size arguments take effect only when a pool is first created, and later
 * calls for the same key reuse it unchanged. Nothing sweeps until startIdleManager is called.
 */
package com.netease.backend.dfs.util;

import com.netease.backend.dfs.io.SDFSTransport;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.thrift.transport.TTransportException;

public class SDFSocketPoolManager {
	private static Map<String, SDFSocketPool> pools = new ConcurrentHashMap<String, SDFSocketPool>();
	/**
	 * This is the sweep interval in milliseconds (2 minutes). It is read at every wait, so
	 * setIdleTimeOut affects the next pause.
	 */
	private static int timeout = 2 * 60 * 1000;
	private static Thread idleManagerThread;
	public static void setIdleTimeOut(int idleIimeout){
		timeout = idleIimeout;
	}
	public static class IdleManager implements Runnable {
		boolean isAlive = true;

		public void run() {
			while (isAlive) {
				List<SDFSocketPool> poolList = new ArrayList<SDFSocketPool>();
				// Copying the values into a snapshot lets pools be added concurrently while each
				// one is swept.
				poolList.addAll(pools.values());
				for (SDFSocketPool pool : poolList) {
					pool.dropTimeOutSocket();
				}
				synchronized (this) {
					try {
						// Waits up to the interval, but shutdown's notifyAll wakes it early so the
						// loop can see isAlive is false.
						this.wait(timeout);
					} catch (InterruptedException e) {
					}
				}
			}
		}

		public void shutdown() {
			isAlive = false;
			synchronized (this) {
				this.notifyAll();
			}
		}
	}

	/**
	 * The class lock and null check ensure at most one sweeper thread, so repeat calls do nothing.
	 */
	public synchronized static void startIdleManager() {
		if (idleManagerThread == null) {
			idleManagerThread = new Thread(new IdleManager());
			idleManagerThread.setDaemon(true);
			idleManagerThread.setName("IdleManager");
			idleManagerThread.start();
		}
	}

	public static SDFSTransport getSocket(String ip, int port,
			int socketTimeOut, int poolSize) throws TTransportException {
		SDFSocketPool pool = getSocketPool(ip, port, socketTimeOut, poolSize);
		return pool.borrowSocket();
	}

	public static SDFSocketPool getSocketPool(String ip, int port,
			int socketTimeOut, int poolSize) {
		// The key joins host and port, for example "host:7000", so the same host on two ports gets
		// two pools.
		SDFSocketPool pool = pools.get(ip + ":" + port);
		if (pool == null) {
			pool = new SDFSocketPool(ip, port, socketTimeOut, poolSize);
			pools.put(ip + ":" + port, pool);
		}
		return pool;
	}
}
