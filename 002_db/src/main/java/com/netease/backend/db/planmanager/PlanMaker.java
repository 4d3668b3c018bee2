/*
 * Builds the plan for a parsed statement by dispatching on its SQL type. Queries get two shortcut
 * checks before going to QueryPlanFactory, while stored procedures and INSERT/UPDATE/DELETE go to
 * their own plan classes. Query and update plans are optimized before they are returned, and a
 * query root that reports itself deletable after optimizing is replaced by its child.
 */
package com.netease.backend.db.planmanager;

import com.netease.backend.db.plan.EmptyResultPlan;
import com.netease.backend.db.plan.Plan;
import com.netease.backend.db.plan.QueryPlan;
import com.netease.backend.db.plan.SelectPlan;
import com.netease.backend.db.plan.StoredProcedurePlan;
import com.netease.backend.db.plan.UpdatePlan;
import com.netease.backend.db.sql.ParsedSQL;
import com.netease.backend.db.sql.Select;
import com.netease.backend.db.sql.value.ValueBoolean;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;

public class PlanMaker {
	
	/**
	 * Static and synchronized, so all plan creation through this method is serialized on the
	 * PlanMaker class lock. Types outside the listed cases return null.
	 */
	public static synchronized Plan makePlan(Connection con, Statement stmt, ParsedSQL parsedSQL) throws SQLException {
		switch (parsedSQL.getSQLType()) {
		
		case SELECT:
			return optimizeQueryPlan(makeSelectPlan(con, stmt, (Select) parsedSQL));
			
		case STOREDPROCEDURE:
			return makeStoredProcedurePlan(con, stmt, parsedSQL);
		
		case INSERT:
		case UPDATE:
		case DELETE:
		    UpdatePlan updatePlan = makeUpdatePlan(con, stmt, parsedSQL);
		    updatePlan.optimize();
		    return updatePlan;
		}
		return null;
	}
	
	private static UpdatePlan makeUpdatePlan(Connection con, Statement stmt, ParsedSQL prepared) throws SQLException {
		return UpdatePlan.getUpdatePlan(con, stmt, prepared);
	}

	private static StoredProcedurePlan makeStoredProcedurePlan(Connection con, Statement stmt, ParsedSQL prepared) throws SQLException {
	    return StoredProcedurePlan.getStoredProcedurePlan(con, stmt, prepared);
	}
	
	private static QueryPlan makeSelectPlan(Connection con, Statement stmt, Select select) throws SQLException {
	    QueryPlan rootPlan = null;
	    // A query with no FROM clause becomes a single SelectPlan without any limit, ordering,
	    // grouping or join stages.
	    if (!select.hasFromClause()) {
	        rootPlan = SelectPlan.buildSelectPlan(con, stmt, select, false);
	        return rootPlan;
	    }
	    // A WHERE that is already the constant false can match no row, so an empty-result plan
	    // replaces the whole pipeline.
	    if (select.getCondition() != null && select.getCondition().equals(ValueBoolean.get(false, select.getDbnType()))) {
	        return EmptyResultPlan.getEmptyResultPlan(con, select);
	    }
	    
	    rootPlan = QueryPlanFactory.buildQueryPlan(select, con, stmt);

		return rootPlan;		
	}
	
	private static QueryPlan optimizeQueryPlan(QueryPlan rootPlan) throws SQLException {
	    if (rootPlan == null) {
	        return null;
	    } else {
	        rootPlan.optimize();
	        // Only the root is checked: a root left deletable by optimize is dropped and its child
	        // returned, while deeper plans stay as they are.
	        if (rootPlan.deletable()) {
	    		return rootPlan.getChildPlan();
	    	}
	    	return rootPlan;
	    }
	}
	
	
}
