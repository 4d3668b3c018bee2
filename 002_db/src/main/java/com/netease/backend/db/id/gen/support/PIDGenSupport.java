package com.netease.backend.db.id.gen.support;

import com.netease.backend.db.id.gen.PIDGenException;

/**
 * PID 生成器支撑设施。
 * 
 * 内部生成 PID，管理 PID 内部状态。
 * 支撑设施的实现应是线程安全的。
 * 
 *
 */
public interface PIDGenSupport {

	/**
	 * This is the no-id sentinel. PIDManagerImpl falls back from pollId to takeId on it.
	 */
	public static final Long INVALID_PID = -1L;
	
	public long takeId() throws PIDGenException;

	public long pollId() throws PIDGenException;
	
	/**
	 * 回收已生成的所有未使用的 PID。
	 */
	public void clearRemainingIds();
}
