package com.netease.backend.db.plan.operator;

/* ---- IQueryOperator ----
 * 
 *    This is a basic Interface of Querying Operator,
 *     including SELECT, FROM, WHERE, GROUP BY, ... 
 * 
 * ---------------
 */
public interface IQueryOperator extends IIteratable{
	/**
	 * Wires the upstream source. The merge operators read ResultSets directly and ignore it.
	 */
	public void setInput(IIteratable input);
	public void clear();
}
