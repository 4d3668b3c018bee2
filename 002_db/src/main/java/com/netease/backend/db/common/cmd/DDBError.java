/*
 * Response codes of the master command protocol, each exposing its numeric wire value.
 */
package com.netease.backend.db.common.cmd;

/** master 命令协议的响应码（0 表示成功） */
public enum DDBError {
	Success(0),
	UnknownRequestErr(1),
	UserVerifyErr(2),
	SessionValidateErr(4);

	public final int code;

	private DDBError(int code) {
		this.code = code;
	}
}
