/*
 * Counts readers and a writer flag under the object's monitor; both acquire methods loop on wait()
 * until their condition clears, and releaseLock wakes every waiter to recheck.
 */
package com.netease.backend.db.common.utils;

import java.io.Serializable;

/**
 * 不属于任何线程的读写锁：读锁可被多方同时持有，写锁独占。
 * 加锁与释放可在不同线程中进行（如管理端停写与恢复写是两条命令）；
 * 写锁被持有时不会有读锁，所以 releaseLock() 释放的是写锁还是一个读锁是确定的。
 */
public class RWLock implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Transient, so after deserialization the counts start at zero and false and a copy is always
	 * unlocked.
	 */
	private transient int readers;

	private transient boolean writing;

	/** 获取读锁，有写锁时等待 */
	public synchronized void getReadLock() {
		boolean interrupted = false;
		while (writing) {
			try {
				wait();
			} catch (InterruptedException e) {
				// An interrupt is remembered rather than ending the wait, and the flag is restored
				// once the lock is held, so acquisition always completes.
				interrupted = true;
			}
		}
		readers++;
		if (interrupted)
			Thread.currentThread().interrupt();
	}

	/** 获取写锁，等到没有读锁和写锁为止 */
	public synchronized void getWriteLock() {
		boolean interrupted = false;
		while (writing || readers > 0) {
			try {
				wait();
			} catch (InterruptedException e) {
				interrupted = true;
			}
		}
		writing = true;
		if (interrupted)
			Thread.currentThread().interrupt();
	}

	/** 释放写锁，若未持有写锁则释放一个读锁 */
	public synchronized void releaseLock() {
		if (writing)
			writing = false;
		else if (readers > 0)
			readers--;
		notifyAll();
	}
}
