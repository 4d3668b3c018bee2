/*
 * Exception for PID generation failures, whose four constructors pass message and cause straight
 * through to PIDException.
 */
package com.netease.backend.db.id.gen;

import com.netease.backend.db.common.management.dbi.PIDException;

/**
 * PID 生成器出现错误。
 * 
 *
 */
public class PIDGenException extends PIDException {

	private static final long serialVersionUID = 4773675676090214011L;

	public PIDGenException() {
		super();
	}

	public PIDGenException(String message) {
		super(message);
	}

	public PIDGenException(Throwable cause) {
		super(cause);
	}

	public PIDGenException(String message, Throwable cause) {
		super(message, cause);
	}

}
