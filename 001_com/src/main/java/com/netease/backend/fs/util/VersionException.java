/*
 * A DFSServeException built from a status code and message, which Util.isVersionException accepts.
 */
package com.netease.backend.fs.util;

public class VersionException extends DFSServeException {
	
	private static final long serialVersionUID = -6650705777492758074L;
	
	public VersionException(int status, String msg) {
		super(status, msg);
	}
}
