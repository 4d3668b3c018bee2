/*
 * Passes on at most limit records from its input after first discarding offset records, and the
 * discarding happens once, on the first call. With limit 2 and offset 3, the first call drops
 * three records and returns the fourth.
 */
package com.netease.backend.db.plan.operator;

import com.netease.backend.db.result.Record;

import java.sql.SQLException;

public final class LimitOperator implements IQueryOperator{
	private IIteratable input;
	private int limit; // max result number
	private int offset; // result ofsset
	private int current; // current result number
	private boolean removed; // whether the offset records have been skipped
	
	public LimitOperator(int limit,int offset) {
		this.limit = limit;
		this.offset = offset;
		if(offset==0) this.removed=true;
	}
	
	public void setInput(IIteratable input) {
		this.input=input;
	}

	public Record getNextTuple() throws SQLException {
		if(!removed) {
			if(offset>0)
				for(int i=0;i<offset;i++)
					if(input.getNextTuple()==null)
						return null;
			removed=true;
		}
		// current goes up on every call, so once it passes limit each later call returns null
		// without reading the input.
		if(++current>limit) return null;
		return input.getNextTuple();
	}

	public void clear() {
		input=null;
	}
}
