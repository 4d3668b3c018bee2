package com.netease.backend.db.common.cmd;

/** master 命令协议的响应码（0 表示成功） */
public enum DDBError {
	Success(0, "success"),
	UnknownRequestErr(1, "unknown request"),
	UserVerifyErr(2, "user verification failed"),
	IdAssignErr(3, "AServer id assignment failed"),
	SessionValidateErr(4, "session is invalid"),
	NotIdentifiedErr(5, "connection not identified"),
	InternalErr(9, "internal error of the master");

	public final int code;

	public final String desc;

	private DDBError(int code, String desc) {
		this.code = code;
		this.desc = desc;
	}
}
