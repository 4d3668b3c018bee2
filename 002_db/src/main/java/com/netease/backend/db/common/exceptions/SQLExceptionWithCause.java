/*
 * Lets a SQLException carry an arbitrary cause through the standard reason-and-cause constructor.
 */
package com.netease.backend.db.common.exceptions;

import java.sql.SQLException;

/** 包装其他异常的 SQLException，保留原因 */
public class SQLExceptionWithCause extends SQLException {
	private static final long serialVersionUID = 1L;

	public SQLExceptionWithCause(String reason, Throwable cause) {
		super(reason, cause);
	}
}
