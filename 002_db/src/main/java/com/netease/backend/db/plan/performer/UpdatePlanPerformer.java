package com.netease.backend.db.plan.performer;

import com.netease.backend.db.common.stat.DDBSsObject;
import com.netease.backend.db.plan.UpdatePlan;

import java.sql.SQLException;

/* ---- UpdatePlanPerformer ----
 * 
 *     This class simply stores and executes an UpdatePlan
 * 
 * ---------------
 */
public class UpdatePlanPerformer extends PlanPerformer {

	private UpdatePlan updatePlan;
	/**
	 * The plan is kept both as the base plan, used by close and releaseResource, and typed for
	 * execute.
	 */
	public UpdatePlanPerformer(UpdatePlan plan){
		this.plan = plan;
		this.updatePlan = plan;
	}
	// executes a update plan and returns the number of affected rows
	public int executeUpdate(DDBSsObject ssObj) throws SQLException{
		int ret = updatePlan.execute(ssObj);

		return ret;
	}
	

}
