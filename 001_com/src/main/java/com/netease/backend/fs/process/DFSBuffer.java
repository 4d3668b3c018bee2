/*
 * Tracks a process-wide count of bytes handed out as buffers and maps that total to one of three
 * pressure levels. getBuffer adds the length and then allocates, and freeBuffer subtracts it, so
 * callers must pass the same length to both for the total to stay right. A read-write lock guards
 * the counter, so level checks can run together while updates run one at a time.
 */
package com.netease.backend.fs.process;

import java.util.concurrent.locks.ReentrantReadWriteLock;

public class DFSBuffer {
	private static long LOW_LIMIT_SIZE = 512 * 1024 * 1024; // by byte which is
															// default 512M;
	private static long HIGH_LIMIT_SIZE = 1024 * 1024 * 1024; // by byte which
																// is default
																// 1G;
	public final static int LOW_LEVEL = 0;
	public final static int MEDIUM_LEVEL = 1;
	public final static int HIGH_LEVEL = 2;
	private static long totalSize = 0;
	private static ReentrantReadWriteLock rwl = new ReentrantReadWriteLock();

	public static int getBufferSizeLevel() {
		int level;
		rwl.readLock().lock();
		// Both tests are strict less-than, so with the default limits 600 MiB gives MEDIUM_LEVEL
		// and exactly 1 GiB gives HIGH_LEVEL.
		if (totalSize < LOW_LIMIT_SIZE)
			level = LOW_LEVEL;
		else if (totalSize < HIGH_LIMIT_SIZE)
			level = MEDIUM_LEVEL;
		else
			level = HIGH_LEVEL;
		rwl.readLock().unlock();
		return level;
	}

	public static byte[] getBuffer(int length) {
		rwl.writeLock().lock();
		totalSize += length;
		rwl.writeLock().unlock();

		return new byte[length];
	}
	
	public static void freeBuffer(int length) {
		rwl.writeLock().lock();
		totalSize -= length;
		rwl.writeLock().unlock();
	}

	public static void setLowLimitSize(long lowLimitSize) {
		LOW_LIMIT_SIZE = lowLimitSize;
	}

	public static void setHighLimitSize(long highLimitSize) {
		HIGH_LIMIT_SIZE = highLimitSize;
	}
}
