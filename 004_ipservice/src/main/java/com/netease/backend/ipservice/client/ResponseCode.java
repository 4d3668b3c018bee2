/*
 * Defines status codes as short values, matching the code parsed from a service reply; 200 means
 * success and 204 to 299 mark errors.
 */
package com.netease.backend.ipservice.client;

class ResponseCode {
	/**
	 * 成功
	 */
	public static final short RES_SUCCESS = 200;

	/**
	 * 参数不存在
	 */
	public static final short RES_ENONEXIST = 204;

	/**
	 * 拒绝访问
	 */
	public static final short RES_EACCESS = 205;

	/**
	 * 参数错误
	 */
	public static final short RES_EPARAM = 214;

	/**
	 * 未知错误
	 */
	public static final short RES_EUNKNOWN = 299;

}
