package com.netease.backend.db.id.common;

/**
 * PID 基
 * 
 * 
 */
public interface SimplePIDBase {

	/**
	 * 返回起始 PID 值。
	 * @return 值
	 */
	long getStartId();
	
	/**
	 * 返回当前 PID 基线上的可用 PID 的个数。
	 * @return 个数
	 */
	int getCount();
}
