package com.netease.backend.db.plan.operator;

import com.netease.backend.db.result.Record;

import java.sql.SQLException;

/* ---- IIteratable ----
 * 
 *     Source of records, read one at a time
 * 
 * ---------------
 */

public interface IIteratable {
	/**
	 * Returns null once no records remain.
	 */
	public Record getNextTuple() throws SQLException;
}
