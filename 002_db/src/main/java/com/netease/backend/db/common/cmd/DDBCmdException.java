/*
 * An IOException carrying the master's numeric response code, which is also appended to the
 * message text.
 */
package com.netease.backend.db.common.cmd;

import java.io.IOException;

/** master 对命令请求返回的错误；code 为 master 给出的响应码 */
public class DDBCmdException extends IOException {
	private static final long serialVersionUID = 1L;

	private final int code;

	public DDBCmdException(int code, String msg) {
		// For example code 2 with message "denied" gives "denied (code 2)".
		super(msg + " (code " + code + ")");
		this.code = code;
	}

	public int getCode() {
		return code;
	}
}
