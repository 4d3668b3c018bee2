/*
 * Holds static helpers for ints as bytes and for grouping error kinds.
 */
package com.netease.backend.fs.util;

import java.io.IOException;
import java.net.SocketException;
import java.net.SocketTimeoutException;

public class Util {
	
	public static boolean isVersionException(IOException e){
		// Socket timeouts and socket errors count the same as a VersionException.
		if (e instanceof SocketTimeoutException || e instanceof SocketException || e instanceof VersionException){
			return true;
		}
		return false;
	}
	
	/**
	 * Big-endian: 0x01020304 gives {1, 2, 3, 4}.
	 */
	public static byte[] i2b(int r){
		byte[] ret = new byte[4];
		int k = r;
		
		ret[3] = (byte) k;
		k >>= 8;
		ret[2] = (byte) k;
		k >>= 8;
		ret[1] = (byte) k;
		k >>= 8;
		ret[0] = (byte) k;
		
		return ret;
	}
	
	public static int b2i(byte[] ret){
		int k = 0;
		
		// Masking with 0xff stops negative bytes from sign-extending; the array needs at least
		// four bytes.
		k = ret[0] & 0xff;
		k <<= 8;
		k |= ret[1] & 0xff;
		k <<= 8;
		k |= ret[2] & 0xff;
		k <<= 8;
		k |= ret[3] & 0xff;
		return k;
	}

}
