/*
 * Makes daemon threads, so they never keep the JVM alive; when a name is given, threads are called
 * name-0, name-1 and so on.
 */
package com.netease.backend.fs.util;

import java.util.concurrent.ThreadFactory;

public class DaemonThreadFactory implements ThreadFactory {
	 
	private String factoryName = null;
	private int index = 0;

	public DaemonThreadFactory() {

	}

	public DaemonThreadFactory(String name) {
		factoryName = name;
	}

	public Thread newThread(Runnable r) {
		Thread t;

		if (factoryName == null) {
			t = new Thread(r);
		} else {
			t = new Thread(r, factoryName + "-" + index++);
		}

		t.setDaemon(true);

		return t;
	}
}
