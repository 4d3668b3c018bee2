package com.netease.backend.db.plan.operator;

import com.netease.backend.db.result.Record;

import java.sql.SQLException;
import java.util.List;

/* ---- IGroupIteratable ----
 * 
 *     Source of groups of records, read one group at a time
 * 
 * ---------------
 */

public interface IGroupIteratable {
	public List<Record> getNextGroup() throws SQLException;
}
