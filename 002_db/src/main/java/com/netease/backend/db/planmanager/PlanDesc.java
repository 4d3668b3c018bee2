/*
 * Pairs a parsed SQL statement with the execution plan built for it, and hands out the performer
 * that runs that plan. The plan is built once, in the private constructor through PlanMaker. So
 * getPlanDesc does all the planning work, and the later getters only read the two fields.
 */
package com.netease.backend.db.planmanager;

import com.netease.backend.db.common.enumeration.SQLType;
import com.netease.backend.db.plan.Plan;
import com.netease.backend.db.plan.QueryPlan;
import com.netease.backend.db.plan.StoredProcedurePlan;
import com.netease.backend.db.plan.UpdatePlan;
import com.netease.backend.db.plan.performer.PlanPerformer;
import com.netease.backend.db.plan.performer.QueryPlanPerformer;
import com.netease.backend.db.plan.performer.StoredProcedurePlanPerformer;
import com.netease.backend.db.plan.performer.UpdatePlanPerformer;
import com.netease.backend.db.sql.ParsedSQL;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;

public class PlanDesc {
    private ParsedSQL parsedSQL;
	private Plan plan;
	
	public static PlanDesc getPlanDesc(Connection con, Statement stmt, ParsedSQL prepared) throws SQLException {
	    PlanDesc planDesc = new PlanDesc(con, stmt, prepared);
		return planDesc;
	}
	
	/**
	 * Chooses the performer by the statement's SQL type and casts the plan to the matching class,
	 * relying on PlanMaker having built that class for the same type; any other type yields null.
	 */
	public PlanPerformer getExecPlan()
	{
		switch (parsedSQL.getSQLType())
		{
		  case SELECT:
			    return new QueryPlanPerformer((QueryPlan)plan);
			    
		  case STOREDPROCEDURE:
			    return new StoredProcedurePlanPerformer((StoredProcedurePlan)plan);
			    
		  case INSERT:
		  case UPDATE:
		  case DELETE:
				return new UpdatePlanPerformer((UpdatePlan)plan);

		}
		  return null;		
	}
	
	public boolean isQuery() {
	    return parsedSQL.getSQLType() == SQLType.SELECT;
	}
	
	public SQLType getType()
	{
		return parsedSQL.getSQLType();		
	}
	
	private PlanDesc(Connection con, Statement stmt, ParsedSQL prepared) throws SQLException {
	    parsedSQL = prepared;
		// Planning happens here and may throw, so no PlanDesc exists for a statement whose plan
		// could not be made.
		plan = PlanMaker.makePlan(con, stmt, prepared);
	}

	public ParsedSQL getParsedSQL() {
		return parsedSQL;
	}

	public Plan getPlan() {
		return this.plan;
	}
}
