/*
 * Wraps a SelectPlan as a cursor. next() pulls the plan's next tuple into the current record and
 * close() closes the plan, while the input record is kept as given.
 */
package com.netease.backend.db.result;

import com.netease.backend.db.plan.SelectPlan;

import java.sql.SQLException;

public class QueryPlanResultHolder {
	private Record currentRecord = null;
	private SelectPlan queryPlan = null;
	private Record inputRecord = null;
	
	public QueryPlanResultHolder(SelectPlan queryPlan, Record inputRec){
		this.queryPlan = queryPlan;
		this.inputRecord = inputRec;
	}
	
	public Record getCurrentRecord() {
		return currentRecord;
	}

	public Record getInputRecord(){
        return inputRecord;
    }
	
	public SelectPlan getPlan(){
		return this.queryPlan;
	}

	/**
	 * Returns false once the plan yields null, and the current record is then null as well.
	 */
	public boolean next() throws SQLException{
		currentRecord = this.queryPlan.getNextTuple();
		if ( null == currentRecord ) 
			return false;
		else
			return true;
	}
	
	public void close()  throws SQLException{
		queryPlan.close();
	}
}
