/*
 * Merges rows from several query-plan result holders into one stream ordered by the OrderBy
 * conditions, using an inherited priority queue whose order comes from lessThan. The constructor
 * moves each holder to its first row and queues only the holders that have one. getNextTuple takes
 * the holder whose current record ranks first and returns that record. It then advances the holder
 * and either queues it again or closes it once it has no more rows.
 */
package com.netease.backend.db.plan.operator;

import com.netease.backend.db.common.definition.DbnType;
import com.netease.backend.db.common.utils.PriorityQueue;
import com.netease.backend.db.result.Comparator;
import com.netease.backend.db.result.QueryPlanResultHolder;
import com.netease.backend.db.result.Record;
import com.netease.backend.db.sql.expression.OrderBy;

import java.sql.SQLException;
import java.util.List;

public class PlanResultMergerOperator extends PriorityQueue{
	private List<OrderBy> conditions;
	private List<QueryPlanResultHolder> planRHL =null;
	private Record currentInputRecord = null;
	private DbnType dbnType;
	public PlanResultMergerOperator(List<QueryPlanResultHolder> planResultHolderList,
			List<OrderBy> conditions, DbnType dbnType) throws SQLException {
		initialize( planResultHolderList.size());
		this.conditions = conditions;
		this.planRHL = planResultHolderList;
		this.dbnType = dbnType;
		try {
			for(int i=0;i<planResultHolderList.size();i++){
				if(planResultHolderList.get(i).next())
				{
					put( planResultHolderList.get(i));
				}
			}
		} catch (SQLException e) {
			throw e;
		}
	}
	//比较System.Object a、b两个对象的大小，对象实际是类型是QueryPlanResultHolder 
	protected  boolean lessThan(Object a, Object b) {
	      // Each queued holder already sits on a row, so its current record is what gets compared,
	      // and equal records count as not less.
	      QueryPlanResultHolder rsa = (QueryPlanResultHolder) a;
	      QueryPlanResultHolder rsb = (QueryPlanResultHolder) b;
	      Record r1 = rsa.getCurrentRecord();
	      Record r2 = rsb.getCurrentRecord();
	      if(Comparator.CompareRecord(r1,r2,conditions,dbnType)<0){
	        return true;
	      } else {
	        return false;
	      }
	}
	//从队列query plan取出record,如果成功，再将该对象放入队列，如果不成功，将query plan关闭
	public Record getNextTuple() throws SQLException{
		Record rec;
	    if (this.size() > 0) {
	      QueryPlanResultHolder rsHolder = (QueryPlanResultHolder) pop();
	    	rec = rsHolder.getCurrentRecord();
	      // This is read before next() moves the holder on, so getInputRecord gives the input
	      // record that goes with the record this call returns.
	      currentInputRecord= rsHolder.getInputRecord();
	      if (rsHolder.next()) {
	        put(rsHolder);
	      } else {
	        rsHolder.close();
	      }
	      return rec;
	    } else 
	      return null;
	}
	public Record getInputRecord() {
		return currentInputRecord;
	}
	@Override
	public void clear() {
		super.clear();
		try {
			// Closes every holder passed to the constructor, whether or not it is still queued.
			for(QueryPlanResultHolder holder:planRHL) {
				holder.close();
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		conditions=null;
	}
}
