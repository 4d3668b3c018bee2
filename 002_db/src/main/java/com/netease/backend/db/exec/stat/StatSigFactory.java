/*
 * Builds StatSig keys that combine a SQL signature, its tables and its values with a plan
 * skeleton, taken either from a parsed statement and its plan or from an existing SQLSig plus a
 * MySQL EXPLAIN.
 */
package com.netease.backend.db.exec.stat;

import com.netease.backend.db.common.stat.Explain;
import com.netease.backend.db.common.stat.StatSig;
import com.netease.backend.db.exec.stat.sql.SQLSig;
import com.netease.backend.db.plan.Plan;
import com.netease.backend.db.sql.ParsedSQL;

public class StatSigFactory {
	
	/**
	 * Used for DDB statements; the data node id is 0 and no original SQL is kept.
	 */
	public static StatSig getStatSig(ParsedSQL parsedSQL, Plan plan, boolean statMCV, boolean sorted, boolean canModify){
		SQLSig sqlSig = new SQLSig(parsedSQL, statMCV, sorted, canModify);
		PlanSig planSig = new PlanSig(plan);
		
		if(sqlSig != null && planSig != null)
			return new StatSig(sqlSig.getSignature(), 
					planSig.getSkeleton(), 
					sqlSig.getTables(), 0, 
					null, 
					sqlSig.getValues());
		else 
			return null; 
	}
	
	public static StatSig getStatSig(SQLSig sqlSig, Explain explain, int dbnId, String originalSql){
		PlanSig planSig;
		// A null explain still yields a signature, built from the no-argument PlanSig.
		if (explain != null ) 
			 planSig= new PlanSig(explain);
		else
			planSig= new PlanSig();
		
		if(sqlSig != null && planSig != null)
			return new StatSig(sqlSig.getSignature(), 
					planSig.getSkeleton(), 
					sqlSig.getTables(), 
					dbnId, 
					originalSql, 
					sqlSig.getValues());
		else 
			return null; 
	}
}
