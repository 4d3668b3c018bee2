/*
 * Creates threads for an executor, names each one after the factory with a number from a counter
 * that starts at 1 per factory, and gives all of them the same daemon flag.
 */
package com.netease.backend.db.common.proc;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/** 线程名为 "名字-序号" 的线程工厂 */
public class PoolThreadFactory implements ThreadFactory {
	private final String name;

	private final boolean daemon;

	private final AtomicInteger count = new AtomicInteger();

	public PoolThreadFactory(String name, boolean daemon) {
		this.name = name;
		this.daemon = daemon;
	}

	@Override
	public Thread newThread(Runnable r) {
		// incrementAndGet keeps the numbers unique across calling threads: a factory named io
		// gives io-1, io-2 and so on.
		Thread t = new Thread(r, name + "-" + count.incrementAndGet());
		t.setDaemon(daemon);
		return t;
	}
}
