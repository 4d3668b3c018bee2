/*
 * Keeps a stored-procedure plan and runs it through executeCall. It also stores the plan as the
 * inherited plan, so close and releaseResource reach it.
 */
package com.netease.backend.db.plan.performer;

import com.netease.backend.db.plan.StoredProcedurePlan;

import java.sql.SQLException;

/* ---- StoredProcedurePlanPerformer ----
 * 
 *     This class simply stores and executes a StoredProcedurePlan
 * 
 * ---------------
 */

public class StoredProcedurePlanPerformer extends PlanPerformer {

	private StoredProcedurePlan storedProcedurePlan;
	
	public StoredProcedurePlanPerformer(StoredProcedurePlan plan){
		this.plan = plan;
		this.storedProcedurePlan = plan;
	}
	
	public void executeCall() throws SQLException{
		storedProcedurePlan.execute();
	}

}
