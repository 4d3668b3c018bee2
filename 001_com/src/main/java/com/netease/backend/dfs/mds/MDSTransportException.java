/*
 * Thrift transport exception for connection failures; OPEN_FAILED is one code for the errcode
 * constructor.
 */
package com.netease.backend.dfs.mds;

import org.apache.thrift.transport.TTransportException;

/**
 * 连接相关异常
 * 
 */
public class MDSTransportException extends TTransportException {

	private static final long serialVersionUID = 1L;

	public static final int OPEN_FAILED = 10;

	public MDSTransportException(int errcode, String des) {
		super(errcode, des);
	}

	public MDSTransportException() {
	}
}
