/*
 * Base for plan performers: it holds the plan being run, builds query or update performers for a
 * given plan, and passes close and releaseResource on to that plan.
 */
package com.netease.backend.db.plan.performer;

import com.netease.backend.db.plan.Plan;
import com.netease.backend.db.plan.QueryPlan;
import com.netease.backend.db.plan.UpdatePlan;

import java.sql.SQLException;

/* ---- PlanPerformer ----
 * 
 *    This is a simple implementation of PlanPerformer,
 *    It provide attributes and methods for subclasses
 * 
 * get:QueryPlanExecutor,UpdatePlanExecutor,Plan
 * 
 * ---------------
 */

public class PlanPerformer {
	
	protected Plan plan;
	
	/**
	 * The plan is cast to the requested subtype, so a plan of another kind raises
	 * ClassCastException.
	 */
	public QueryPlanPerformer getQueryPlanExecutor(Plan plan){
		return new QueryPlanPerformer((QueryPlan)plan);
	}
	public UpdatePlanPerformer getUpdatePlanExecutor(Plan plan){
		return new UpdatePlanPerformer((UpdatePlan)plan);
	}
	
	public Plan getPlan(){
		return plan;
	}

	
	public void close() throws SQLException{
		plan.close();
	}
	public void releaseResource() throws SQLException{
		plan.releaseResource();
	}
}
