/*
 * Immutable value holding a starting PID and the count of PIDs available from it. It is
 * serialisable, and equality is based on both fields.
 */
package com.netease.backend.db.id.common.impl;

import com.netease.backend.db.id.common.SimplePIDBase;

import java.io.Serializable;

/**
 * 抽象的 PID 基。
 * 
 *
 */
public class SimplePIDBaseImpl implements Serializable, Cloneable, SimplePIDBase {
	
	private static final long serialVersionUID = 3142270647395547746L;
	
	private final long startId;
	private final int count;
	
	public SimplePIDBaseImpl(long startId, int count) {
		this.startId = startId;
		this.count = count;
	}

	@Override
	public final long getStartId() {
		return startId;
	}

	@Override
	public final int getCount() {
		return count;
	}

	public String toString() {
		String SEP = ", ";
		StringBuilder s = new StringBuilder();
		s.append('[');
		s.append("startId=").append(startId); 
		s.append(SEP).append("count=").append(count).append(""); 
		s.append("]");
		
		return s.toString();
	}

	/**
	 * Mixes in count, then startId folded to an int by XORing its high and low halves. It covers
	 * the same two fields equals compares.
	 */
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + this.count;
		result = prime * result + (int) (this.startId ^ (this.startId >>> 32));
		return result;
	}

	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Requiring the exact class means a TimedPIDBaseImpl never equals a SimplePIDBaseImpl with
		// the same values.
		if (getClass() != obj.getClass())
			return false;
		
		final SimplePIDBaseImpl other = (SimplePIDBaseImpl) obj;
		if (this.count != other.count)
			return false;
		if (this.startId != other.startId)
			return false;
		return true;
	}
}
