/*
 * The caller that wins tryInit must eventually call initd, or every later caller blocks. An
 * interrupted waiter stops waiting, restores its interrupt flag and returns false before
 * initialisation has finished.
 */
package com.netease.backend.db.common.utils;

/**
 * 保证只初始化一次：tryInit() 只有第一个调用者得到 true；其余调用者等初始化完成（initd()）后返回 false。
 */
public class InitHelper {
	private boolean started;

	private volatile boolean initd;

	public synchronized boolean tryInit() {
		if (!started) {
			started = true;
			return true;
		}
		boolean interrupted = false;
		while (!initd) {
			try {
				wait();
			} catch (InterruptedException e) {
				interrupted = true;
				break;
			}
		}
		if (interrupted)
			Thread.currentThread().interrupt();
		return false;
	}

	public synchronized void initd() {
		initd = true;
		notifyAll();
	}

	public boolean isInitd() {
		return initd;
	}
}
