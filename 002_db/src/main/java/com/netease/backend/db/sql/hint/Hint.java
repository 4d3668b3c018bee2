/*
 * Base type for hints, and each subclass constructor sets hintType.
 */
package com.netease.backend.db.sql.hint;

/**
 * 此类描述SQL语句的Hint
 * 
 *
 */
public abstract class Hint {
	protected HintType hintType = null;

	public HintType getHintType() {
		return hintType;
	}
}
