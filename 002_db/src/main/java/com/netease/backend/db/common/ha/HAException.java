/*
 * A checked exception with only a message.
 */
package com.netease.backend.db.common.ha;

/** 高可用（ZooKeeper）信息有误 */
public class HAException extends Exception {
	private static final long serialVersionUID = 1L;

	public HAException(String msg) {
		super(msg);
	}
}
