/*
 * A checked exception with a message and an optional cause.
 */
package com.netease.backend.db.common.config;

/** 读写配置文件出错 */
public class ConfigException extends Exception {
	private static final long serialVersionUID = 1L;

	public ConfigException(String msg) {
		super(msg);
	}

	public ConfigException(String msg, Throwable cause) {
		super(msg, cause);
	}
}
