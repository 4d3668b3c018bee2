/*
 * Stores a millisecond timestamp in the inherited start-id slot with a count of zero, and
 * getTimestamp reads it back.
 */
package com.netease.backend.db.id.common.impl;

import com.netease.backend.db.id.common.TimedPIDBase;

/**
 * 基于时间戳的 PID 基。
 * 
 *
 */
public final class TimedPIDBaseImpl extends SimplePIDBaseImpl implements TimedPIDBase {

	private static final long serialVersionUID = -164396735106685070L;

	public TimedPIDBaseImpl(long baseTimeStamp) {
		super(baseTimeStamp, 0);
	}

	@Override
	public long getTimestamp() {
		return getStartId();
	}

	/**
	 * Shows only the timestamp, since count is always zero here.
	 */
	public String toString() {
		StringBuilder s = new StringBuilder();
		s.append('[');
		s.append("timeStamp=").append(getTimestamp()); 
		s.append("]");
		
		return s.toString();
	}
}
