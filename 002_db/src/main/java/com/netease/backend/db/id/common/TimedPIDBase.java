package com.netease.backend.db.id.common;

/**
 * 时间戳基设施。
 * 
 *
 */
public interface TimedPIDBase {

	/**
	 * 返回时间戳值。
	 * @return 毫秒
	 */
	long getTimestamp();
}
