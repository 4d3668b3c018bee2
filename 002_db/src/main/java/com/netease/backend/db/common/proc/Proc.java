/*
 * Minimal lifecycle contract of a named background process: start it, ask whether it is running,
 * and shut it down.
 */
package com.netease.backend.db.common.proc;

/** 一个在自己线程里运行的过程（也作为 JMX 管理接口的一部分） */
public interface Proc {
	String getName();

	boolean isRunning();

	void start();

	void shutdown();
}
