/*
 * State moves only forward, from NEW through STARTING and RUNNING to STOPPED, so a process runs at
 * most once. Two latches let other threads wait for the start to settle and for the thread to end.
 */
package com.netease.backend.db.common.proc;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.apache.log4j.Logger;

/**
 * 过程的骨架：start() 起一个线程，先 initAction()，然后反复 runProc() 直到它返回 false 或 shutdown()，
 * 最后 shutdownAction()、disposeAction()。initAction() 失败时只做 disposeAction()。
 */
public abstract class ProcBase implements Proc {
	/**
	 * Steps can be skipped: shutdown() jumps to STOPPED from any state, and start() acts only in
	 * NEW, so calling shutdown() first makes a later start() do nothing.
	 */
	private static final int NEW = 0, STARTING = 1, RUNNING = 2, STOPPED = 3;

	private final String name;

	private final boolean daemon;

	private final Logger logger;

	private volatile int state = NEW;

	private volatile Thread thread;

	private volatile boolean wasStarted;

	private final CountDownLatch started = new CountDownLatch(1);

	private final CountDownLatch stopped = new CountDownLatch(1);

	protected ProcBase(String name, boolean daemon) {
		this.name = name;
		this.daemon = daemon;
		this.logger = Logger.getLogger(getClass());
	}

	public String getName() {
		return name;
	}

	public Logger getLogger() {
		return logger;
	}

	public boolean isRunning() {
		return state == RUNNING;
	}

	/** 已停止（包括启动失败） */
	public boolean isStopped() {
		return state == STOPPED;
	}

	/** initAction() 曾成功完成 */
	public boolean wasStarted() {
		return wasStarted;
	}

	/** 当前线程是否本过程的线程 */
	protected boolean isProcThread() {
		return Thread.currentThread() == thread;
	}

	/**
	 * synchronized so that concurrent calls create only one thread; every later call returns
	 * without effect.
	 */
	public synchronized void start() {
		if (state != NEW)
			return;
		state = STARTING;
		Thread t = new Thread(new Runnable() {
			public void run() {
				runLoop();
			}
		}, name);
		t.setDaemon(daemon);
		thread = t;
		t.start();
	}

	private void runLoop() {
		try {
			initAction();
		} catch (Throwable e) {
			logger.error("[" + name + "] failed to start: " + e, e);
			state = STOPPED;
			started.countDown();
			try {
				disposeAction();
			} finally {
				stopped.countDown();
			}
			return;
		}
		// Checked because shutdown() may have set STOPPED during initAction; then the loop below
		// is skipped, but shutdownAction and disposeAction still run.
		if (state == STARTING)
			state = RUNNING;
		wasStarted = true;
		// Counted down only after the state is settled, so a waiter in awaitStarted sees RUNNING
		// or STOPPED unless its timeout ran out first.
		started.countDown();
		try {
			while (state == RUNNING && runProc())
				;
		} catch (Throwable e) {
			// An exception after a shutdown request, such as one caused by the interrupt, ends the
			// loop without being logged.
			if (state == RUNNING)
				logger.error("[" + name + "] stopped by error: " + e, e);
		} finally {
			state = STOPPED;
			try {
				shutdownAction();
			} catch (Throwable e) {
				logger.error("[" + name + "] shutdown error: " + e, e);
			}
			try {
				// disposeAction runs even if shutdownAction threw, and stopped is counted down in
				// finally so join() returns even if disposeAction throws.
				disposeAction();
			} finally {
				stopped.countDown();
			}
		}
	}

	/** 请求停止：runProc() 不再被调用，过程线程被中断 */
	public void shutdown() {
		state = STOPPED;
		Thread t = thread;
		// The process's own thread is not interrupted, so runProc may call shutdown() and return
		// normally; the loop then ends on the state check.
		if (t != null && t != Thread.currentThread())
			t.interrupt();
	}

	/** 等过程启动完成（或失败），返回是否在运行 */
	public boolean awaitStarted(long timeoutMillis) throws InterruptedException {
		started.await(timeoutMillis, TimeUnit.MILLISECONDS);
		// After a timeout this reports the current state, so false can also mean the process is
		// still starting.
		return isRunning();
	}

	/** 等过程线程结束（未启动时立即返回） */
	public void join() throws InterruptedException {
		// thread is set only by start(), so join() on a process that was never started returns at
		// once instead of waiting on a latch that would never open.
		if (thread != null)
			stopped.await();
	}

	protected void initAction() throws Exception {
	}

	/** 一轮工作，返回 false 时过程结束 */
	protected abstract boolean runProc() throws Exception;

	protected void shutdownAction() {
	}

	protected void disposeAction() {
	}
}
