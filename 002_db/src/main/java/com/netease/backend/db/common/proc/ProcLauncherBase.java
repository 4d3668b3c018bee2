/*
 * Runs a launcher's own setup, then starts a process if it is not already running and waits a
 * bounded time for it to come up. When the call chain began in this launcher class's own main
 * method, launch also blocks until the process thread ends, which keeps a standalone program
 * alive.
 */
package com.netease.backend.db.common.proc;

import org.apache.log4j.Logger;

/**
 * 启动器骨架：launch() 先做启动器自己的 initAction()，再启动过程并等它启动完成。
 * 若 launch() 由启动器类自己的 main 调用（作为独立程序运行），则一直等到过程结束。
 */
public abstract class ProcLauncherBase<T extends ProcBase> {
	private static final Logger logger = Logger.getLogger(ProcLauncherBase.class);

	/**
	 * Read once from the system property ddb.proc.startTimeout, in milliseconds; 60000 is used
	 * when the property is absent or not a number.
	 */
	private static final long START_TIMEOUT = Long.getLong("ddb.proc.startTimeout", 60000L);

	protected ProcLauncherBase() {
	}

	protected void initAction() {
	}

	public void launch(T proc) {
		// initAction runs on every launch, even when proc is already running.
		initAction();
		if (!proc.isRunning()) {
			proc.start();
			try {
				// On timeout launch logs and returns at once, so a launcher run from main does not
				// join a process that never came up.
				if (!proc.awaitStarted(START_TIMEOUT)) {
					logger.error("[" + proc.getName() + "] did not start");
					return;
				}
			} catch (InterruptedException e) {
				// Restores the interrupt flag so the caller can still see the interruption.
				Thread.currentThread().interrupt();
				return;
			}
		}
		if (calledFromOwnMain()) {
			try {
				proc.join();
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
	}

	private boolean calledFromOwnMain() {
		StackTraceElement[] stack = Thread.currentThread().getStackTrace();
		// The last stack element is the outermost frame of the current thread, which is main of
		// the launched class on the JVM's main thread; getClass() is the runtime subclass, so only
		// that subclass's own main matches.
		StackTraceElement bottom = stack[stack.length - 1];
		return bottom.getClassName().equals(getClass().getName()) && bottom.getMethodName().equals("main");
	}
}
