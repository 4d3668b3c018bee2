/*
 * Decides the order of two rows from the null state of one column, with the same logic for live
 * ResultSet rows and stored Record rows. In ascending order a null value sorts before a non-null
 * one, and in descending order after it.
 */
package com.netease.backend.db.result.dbengine;

import com.netease.backend.db.result.NullComparator;
import com.netease.backend.db.result.Record;

import java.sql.ResultSet;
import java.sql.SQLException;

public class NullComparatorMySQL implements NullComparator {

	public int CompareResultSet(ResultSet r1, ResultSet r2, int columnIndex, boolean descending) throws SQLException {
		Object o1=r1.getObject(columnIndex);
		Object o2=r2.getObject(columnIndex);
		// Both null yields 2 rather than 0, because 0 at the end means neither value is null and
		// says nothing of their order.
		if(o1==null&&o2==null) return 2;
		if(o1==null&&o2!=null){
			if(descending) return 1;
			else return -1;
		}
		if(o1!=null&&o2==null){
			if(descending) return -1;
			else return 1;
		}
		return 0;
	}

	public int CompareResultSet(Record r1, Record r2, int columnIndex, boolean descending) throws SQLException {
		Object o1=r1.getObject(columnIndex);
		Object o2=r2.getObject(columnIndex);
		if(o1==null&&o2==null) return 2;
		if(o1==null&&o2!=null){
			if(descending) return 1;
			else return -1;
		}
		if(o1!=null&&o2==null){
			if(descending) return -1;
			else return 1;
		}
		return 0;
	}

}
