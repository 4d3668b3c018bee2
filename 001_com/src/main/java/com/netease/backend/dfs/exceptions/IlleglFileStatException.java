/*
 * Signals a wrong file state as a DFSException with error code 503 and a fixed message.
 */
package com.netease.backend.dfs.exceptions;

import com.netease.backend.dfs.DFSException;

/**
 * 文件状态错误
 *
 */
public class IlleglFileStatException extends DFSException {
	private static final long serialVersionUID = -7237542407080178236L;

	public IlleglFileStatException() {
		super(503, "错误的文件状态");
	}

}
