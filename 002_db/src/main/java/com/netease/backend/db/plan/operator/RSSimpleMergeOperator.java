/*
 * Reads the given result sets in round-robin order, one row from each in turn, without sorting. A
 * set with no further row is closed and removed from the list, and the cursor wraps to the first
 * set when it runs past the end. Metadata is built once, from the first set that yields a row.
 * Each returned row adds one to the statement statistics when they are present.
 */
package com.netease.backend.db.plan.operator;

import com.netease.backend.db.common.stat.DDBSsObject;
import com.netease.backend.db.common.stat.DDBStmtStat;
import com.netease.backend.db.result.DBResultSetMetaData;
import com.netease.backend.db.result.Record;
import com.netease.backend.db.sql.Select;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

/**
 * 
 *    This class is a simple implementation of DDB MultiQuery
 *    without Orderby conditions; it reads the ResultSets in turn
 *
 */
public final class RSSimpleMergeOperator implements IQueryOperator {
	
	ArrayList<ResultSet> results = null;
	int currentRS = 0;
	private DBResultSetMetaData md;
	private DDBStmtStat stat;
	// 有一个条件，没有order by
	private Select select;
	public RSSimpleMergeOperator(ResultSet[] sets, DDBSsObject ssObj, Select select){
		results = new ArrayList<ResultSet>(sets.length);
		for(int i=0; i<sets.length; i++){
			results.add(sets[i]);
		}
		this.select = select;
		if(ssObj != null){
			this.stat = ssObj.getStmtStat();
		}
	}
	
	@Override
	public Record getNextTuple() throws SQLException {
		if(results == null || results.size() == 0)
			return null;
		// With set A holding two rows and set B one, the calls return A1, B1 and A2. The next call
		// finds both sets empty, closes and removes them, and returns null.
		while(results.size()>0 && !results.get(currentRS).next()){
			results.get(currentRS).close();
			results.remove(currentRS);
			if(currentRS >= results.size())
				currentRS = 0;
		}
		if(results.size()>0){
			if(md == null){
				md = new DBResultSetMetaData(results.get(currentRS).getMetaData(),select);
			}
			Record record = Record.getRecord(results.get(currentRS), md,select.getDbnType());
			if(stat != null)
				stat.addRows(1);
			currentRS++;
			if(currentRS >= results.size())
				currentRS = 0;
			return record;
		}
		if(stat != null)
			stat.addRows(0);
		return null;
	}

	@Override
	public void setInput(IIteratable input) {
		
	}

	@Override
	public void clear() {
		md=null;
		results=null;
	}

}
