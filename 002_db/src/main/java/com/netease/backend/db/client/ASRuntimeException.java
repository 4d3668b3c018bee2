/*
 * Unchecked exception built from a message and an optional cause, so callers need not declare it.
 */
package com.netease.backend.db.client;

/**
 * AServer 无法继续运行时的非受检异常
 */
public class ASRuntimeException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	public ASRuntimeException(String msg) {
		super(msg);
	}

	public ASRuntimeException(String msg, Exception cause) {
		super(msg, cause);
	}
}
