/*
 * A checked exception with a message and an optional cause.
 */
package com.netease.backend.db.common.exceptions;

public class LoadClassException extends Exception {
	private static final long serialVersionUID = 1L;

	public LoadClassException(String msg) {
		super(msg);
	}

	public LoadClassException(String msg, Throwable cause) {
		super(msg, cause);
	}
}
