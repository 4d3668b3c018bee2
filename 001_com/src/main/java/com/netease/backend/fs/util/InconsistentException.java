/*
 * An IOException subtype that carries only a message string.
 */
package com.netease.backend.fs.util;

import java.io.IOException;

public class InconsistentException extends IOException {

	private static final long serialVersionUID = -2093685666825453908L;
	
	public InconsistentException(String errorMsg) {
		super(errorMsg);
	}

}
