/*
 * A checked exception with a message and an optional cause; it adds no fields of its own.
 */
package com.netease.backend.db.id.support;

/**
 * 与服务器同步 ID 资源时出错
 */
public class SyncException extends Exception {
	private static final long serialVersionUID = 1L;

	public SyncException(String msg) {
		super(msg);
	}

	public SyncException(String msg, Exception cause) {
		super(msg, cause);
	}
}
