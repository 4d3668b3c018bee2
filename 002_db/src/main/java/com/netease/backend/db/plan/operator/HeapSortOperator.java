package com.netease.backend.db.plan.operator;

import com.netease.backend.db.result.Record;
import com.netease.backend.db.result.RecordComparator;
import com.netease.backend.db.sql.expression.OrderBy;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.PriorityQueue;

/* ---- HeapSortOperator ----
 * 
 *     This is a simple implementation of Heap Sort,
 *    which sorts the records returned by its input.
 *    Internal Method :
 *      public void setInput(IIteratable input	)
 *      public Record getNextTuple()
 *    
 *      For Sorting,
 *	        1.insert all the values into the BinaryHeap
 *          2.get values one by one from the heap
 * ---------------
 */

public final class HeapSortOperator implements IQueryOperator {
	
	IIteratable input;
	private List<OrderBy> orderbyList;// provide ordering information 
	private PriorityQueue<Record> heap = null;
	
	public HeapSortOperator(List<OrderBy> sortingCondition)
	{
		orderbyList=sortingCondition;
	}

	public void setInput(IIteratable input) {
		this.input = input;
	}

	public Record getNextTuple() throws SQLException {
		// The first call drains the whole input before returning anything. Later calls only poll
		// the heap.
		if(heap==null)//first run
		{
			List<Record> list=new ArrayList<Record>();
			Record rec;
			while((rec=input.getNextTuple())!=null)
			{
				list.add(rec);
			}
			if(list.size()==0)
				return null;
			// PriorityQueue rejects a capacity below 1, which the empty-list return above avoids.
			heap=new PriorityQueue<Record>(list.size(),new RecordComparator(orderbyList));
			for(int i=0;i<list.size();i++)
			{
				heap.add(list.get(i));
			}
		}
		// poll returns null once the heap is empty, which ends the stream.
		return heap.poll();
	}
	
	public void clear()
	{
		if(heap!=null)heap.clear();
		orderbyList=null;
	}

}
