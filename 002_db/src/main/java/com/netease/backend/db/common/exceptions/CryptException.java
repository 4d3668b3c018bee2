/*
 * A checked exception for crypt failures, with an optional cause.
 */
package com.netease.backend.db.common.exceptions;

public class CryptException extends Exception {
	private static final long serialVersionUID = 1L;

	public CryptException(String msg) {
		super(msg);
	}

	public CryptException(String msg, Throwable cause) {
		super(msg, cause);
	}
}
