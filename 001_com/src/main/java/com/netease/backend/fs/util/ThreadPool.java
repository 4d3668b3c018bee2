/*
 * Shares one cached pool of daemon threads named DFS-0, DFS-1 and so on; threads are made on
 * demand and idle ones are reused.
 */
package com.netease.backend.fs.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadPool {

	private static final String poolName = "DFS";

	private static ThreadPool threadPool = new ThreadPool();
	
	private ExecutorService executor = Executors
			.newCachedThreadPool(new DaemonThreadFactory(poolName));

	public static ThreadPool getInstance(){
		return threadPool;
	}
	
	private ThreadPool() {

	}

	public void execute(Runnable r) {
		executor.execute(r);
	}
	
}
