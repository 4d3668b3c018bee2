package com.netease.backend.db.common.proc;

/** 服务端为一个接入连接执行的任务 */
public interface ServiceTask extends Runnable {
	/** 任务结束（正常或异常）后调用 */
	void close();
}
