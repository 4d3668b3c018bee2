/*
 * Carries a service error code and message by passing both to DFSException; VersionException
 * extends it.
 */
package com.netease.backend.fs.util;

import com.netease.backend.fs.DFSException;

/**
 * 服务异常,继承自DFSException
 */
public class DFSServeException extends DFSException {
	
	private static final long serialVersionUID = -6578073998641217863L;
	
	public DFSServeException(int errCode, String msg) {
		super(errCode, msg);
	}
	
	
}
