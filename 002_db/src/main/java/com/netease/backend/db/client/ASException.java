/*
 * Checked exception built from a message, a cause, or both; RoutineUpdateHandler throws it when a
 * routine update fails.
 */
package com.netease.backend.db.client;

/**
 * AServer 处理命令、加载配置时的受检异常
 */
public class ASException extends Exception {
	private static final long serialVersionUID = 1L;

	public ASException(String msg) {
		super(msg);
	}

	public ASException(Exception cause) {
		super(cause);
	}

	public ASException(String msg, Exception cause) {
		super(msg, cause);
	}
}
