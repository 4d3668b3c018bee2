/*
 * Runs a query plan. executeQuery opens the top plan with the session object and wraps the
 * returned metadata in a DBResultSet. Rows are then drawn one at a time through getNextTuple,
 * which delegates to the same plan.
 */
package com.netease.backend.db.plan.performer;

import com.netease.backend.db.DBResultSet;
import com.netease.backend.db.common.stat.DDBSsObject;
import com.netease.backend.db.plan.QueryPlan;
import com.netease.backend.db.plan.joinplan.NestQueryPlan;
import com.netease.backend.db.result.DBResultSetMetaData;
import com.netease.backend.db.result.Record;

import java.sql.SQLException;

/* ---- QueryPlanPerformer ----
 * 
 *      Set:QueryPlan ... a chain of child plans
 *      Get:ResultRecord
 *     This is a simple implementation of QueryPlanPerformer
 * 
 * ---------------
 */
public class QueryPlanPerformer extends PlanPerformer {
	private QueryPlan queryPlan;
	private boolean hasJoin;
	private boolean SingleNode;
	/**
	 * This flag is only stored here and is set from outside this class.
	 */
	public void setSingleNode(boolean singleNode) {
		SingleNode = singleNode;
	}
	public boolean isSingleNode() {
		return SingleNode;
	}
	public boolean hasJoin(){
		return this.hasJoin;
	}
	public boolean isPushDownSorting(){
		return isPushDownSorting();
	}
	public QueryPlanPerformer(QueryPlan queryPlan) {
		this.plan = queryPlan;
		this.queryPlan = queryPlan;
		// Walks the whole chain of child plans so that each one can reach this performer, and
		// marks the query as a join if any plan in the chain is a NestQueryPlan.
		for(QueryPlan temp = queryPlan;temp!=null;){
			temp.setQueryPlanPerformer(this);
			if(temp instanceof NestQueryPlan){
				hasJoin=true;
			}
			temp = temp.getChildPlan();
		}
		
	}

	public DBResultSet executeQuery(DDBSsObject ssObj) throws SQLException {
		DBResultSetMetaData rsMD = this.queryPlan.open(ssObj);
		DBResultSet rs = new DBResultSet(rsMD);// metadata
		return rs;
	}

	// get record from query plan
	public Record getNextTuple() throws SQLException{
		return queryPlan.getNextTuple();
	}

	

	public void clearResult() throws SQLException {
		queryPlan.clearResult();
	}
}
