/*
 * Builds plain daemon threads, so work run on them never keeps the JVM alive.
 */
package com.netease.backend.dfs.util;

import java.util.concurrent.ThreadFactory;

public class SDFSThreadFactory implements ThreadFactory {

	public Thread newThread(Runnable r) {
		Thread thread = new Thread(r);
		thread.setDaemon(true);
		return thread;
	}

}
