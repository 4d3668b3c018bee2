/*
 * Merges several result sets into one stream ordered by the OrderBy conditions, using an inherited
 * priority queue whose order is set by lessThan. Each queued entry is a result set positioned on
 * its current row. The constructor moves each non-null set to its first row. getNextTuple reads
 * the row of the set that ranks first, moves that set on, and queues it again if another row
 * exists. When each input is already sorted by the same conditions, the output is sorted too.
 */
package com.netease.backend.db.plan.operator;

import com.netease.backend.db.common.stat.DDBSsObject;
import com.netease.backend.db.common.stat.DDBStmtStat;
import com.netease.backend.db.common.utils.PriorityQueue;
import com.netease.backend.db.result.Comparator;
import com.netease.backend.db.result.DBResultSetMetaData;
import com.netease.backend.db.result.Record;
import com.netease.backend.db.sql.Select;
import com.netease.backend.db.sql.expression.OrderBy;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;

/**
 * 
 *    This class is an implementation of MultiQuery with Orderby conditions,
 *     which is used to merge sorted ResultSets using PriorityQueue
 *
 */

public final class ResultSetMergerOperator extends PriorityQueue implements IQueryOperator{

	private List<OrderBy> conditions;
	private DBResultSetMetaData md;
	private Select select;
	private DDBStmtStat stat;
	
	// 传入ResultSet列表，条件，以及元数据，先放到queue中
	public ResultSetMergerOperator(ResultSet[] results, List<OrderBy> sortingCondition, DDBSsObject ssObj,Select select) throws SQLException {
		initialize( results.length);// 初始化queue长度
		this.conditions = sortingCondition;
		this.select = select;
		if(ssObj != null){
			this.stat = ssObj.getStmtStat();
		}
		try {
			for(int i=0;i<results.length;i++){
				// Statistics count a row each time a cursor moves onto one, here and in
				// getNextTuple, so a row is counted when its cursor reaches it, not when it is
				// returned.
				if(results[i]!=null&&results[i].next()){
					put(results[i]);
					if(stat != null)
						stat.addRows(1);
					if(md==null)
						md = new DBResultSetMetaData(results[i].getMetaData(),select);
				}
			}
		} catch (SQLException e) {
			throw e;
		}
	}
	//比较System.Object a、b两个对象的大小，对象实际是类型是ResultSet 
	protected  boolean lessThan(Object a, Object b) {
	      ResultSet rsa = (ResultSet) a;
	      ResultSet rsb = (ResultSet) b;
	      if(Comparator.CompareResultSet(rsa,rsb,conditions,md, select.getDbnType())<0){
	        return true;
	      } else {
	        return false;
	      }
	}
	//从队列ResultSet中pop出，再将该对象put进队列
	public Record getNextTuple() throws SQLException{
		Record rec;
	    if (this.size() > 0) {
	      ResultSet rs = (ResultSet) pop();
	      // The row has to be read before next() moves the cursor, and a set with no more rows is
	      // simply not put back into the queue.
	      rec = Record.getRecord(rs, md,select.getDbnType());
	      if(rs.next())
	      {
	    	  if(stat != null)
	    		  stat.addRows(1);
	    	  put(rs);
	      }
	      return rec;
	    } else{
	      if(stat != null)
	    		  stat.addRows(0);
	    	  return null;
	      }
	}
	public void setInput(IIteratable input) {
		//do nothing
	}

	@Override
	public void clear() {
		super.clear();
		conditions=null;
		md=null;
	}
}
