/*
 * Runs a select that goes to several databases and merges the returned result sets through one
 * merging operator ordered by mergeCondition. Before the operator exists, initSpecialParam records
 * the select's order and group lists and keeps a copy of the group list without its last entry
 * when a fake column is set. It also rewrites a distinct aggregate other than MAX or MIN into its
 * plain column, and then derives the merge order. When there is a group by, that order is built
 * from the group keys and normally written back to the select, so each source returns rows sorted
 * the same way for the merge.
 */
package com.netease.backend.db.plan;

import com.netease.backend.db.common.enumeration.AggregateType;
import com.netease.backend.db.common.management.Cluster;
import com.netease.backend.db.common.stat.DDBSsObject;
import com.netease.backend.db.plan.operator.ResultSetMergerOperator;
import com.netease.backend.db.result.Comparator;
import com.netease.backend.db.result.Record;
import com.netease.backend.db.sql.Select;
import com.netease.backend.db.sql.expression.Aggregate;
import com.netease.backend.db.sql.expression.Expression;
import com.netease.backend.db.sql.expression.ExpressionColumn;
import com.netease.backend.db.sql.expression.OrderBy;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * implementation for merge select
 * 
 *
 */
public class MergeSelectPlan extends SelectPlan {
	/**
	 * Sort keys the merging operator uses to interleave the sources; with grouping they also
	 * become this plan's reported sorted condition.
	 */
	List<OrderBy> mergeCondition;
	
	/**
	 * Group keys without the fake one, used to compare consecutive rows; stays empty when no fake
	 * index is set.
	 */
	private ArrayList<Expression> originalGroupby = new ArrayList<Expression>();
	/**
	 * Row returned just before, kept only when a distinct aggregate was rewritten.
	 */
	Record lastRec;


	public MergeSelectPlan(Connection con, Statement stmt, Select select, boolean subQuery) throws SQLException {
		super(con, stmt, select, subQuery);
	}

	@Override
	protected void initSpecialParam() throws SQLException {
		sortedConditionAfterCurrentPlan = parsedSQL.getOrderList();
		groupedConditionAfterCurrentPlan = parsedSQL.getGroupList();
		if (parsedSQL.getFakeGroupbyIndex() != -1) {// remove fake column
			// The last group entry is left out; e.g. [a, b, fake] keeps [a, b].
			for (int i = 0; i < groupedConditionAfterCurrentPlan.size() - 1; i++)
				originalGroupby.add(groupedConditionAfterCurrentPlan.get(i));
		}
		
		//TODO handle the problem of agg_distinct query
		if(parsedSQL.hasAggDistinct()&&!parsedSQL.groupContainsBalanceField())
		{
			// Runs only when the group lacks the balance field; the aggregate's position in the
			// select list is stored plus one, e.g. position 2 is stored as 3.
			aggDistinctIndex=parsedSQL.getAggDistinctIndex();
			convertedAggColumnIndex.add(aggDistinctIndex+1);
			Aggregate aggDistinctExp=(Aggregate)parsedSQL.getColumns().get(aggDistinctIndex);
			if(aggDistinctExp.getAggregateType()==AggregateType.MAX||aggDistinctExp.getAggregateType()==AggregateType.MIN)
			{
				//NOTE:we do not need to special process for max/min
			}
			else{
				// For other aggregates, the select list entry is replaced by the aggregate's inner
				// column with distinct cleared, so the sources return raw values. The aggregate
				// itself is saved on the select, and setting distinctColumnIndex switches
				// getNextTuple onto its row-tracking path.
				ExpressionColumn expr=(ExpressionColumn)aggDistinctExp.getCondition();
				expr.setDistinct(false);
				parsedSQL.getColumns().set(aggDistinctIndex, expr);
				parsedSQL.setAggDistinctExp(aggDistinctExp);
				distinctColumnIndex=aggDistinctIndex+1;
			}
		}
		getMergeCondition();
	}

	public void getMergeCondition() throws SQLException {
		// With grouping, the sources must come back sorted on the group keys, so the merge order
		// is built from those keys.
		if (groupedConditionAfterCurrentPlan != null) { // if user affirmly
			// called group by and
			// order by, we still
			// rewrite for it
			if (sortedConditionAfterCurrentPlan == null) {
				// There is no user order, so every group key is sorted ascending and the select is
				// rewritten to order by those keys.
				mergeCondition = getMergeCondition(groupedConditionAfterCurrentPlan);
				parsedSQL.setOrder(mergeCondition);
			} else {
				// With the balance field in the group, the user's order is used unchanged and the
				// select's order is not rewritten.
				if(parsedSQL.groupContainsBalanceField())//NOTE if the group contains the additionally group condition added for bal, we simply add the order condition to the merge condition
				{
					mergeCondition=sortedConditionAfterCurrentPlan;
				}
				else{
					// Each group key takes the direction of a user order key with the same column
					// name, ignoring case, and otherwise ascends. User keys that are not grouped
					// are dropped, e.g. GROUP BY a, b ORDER BY b DESC gives a ASC, b DESC.
					mergeCondition = getMergeCondition(groupedConditionAfterCurrentPlan, sortedConditionAfterCurrentPlan);
					parsedSQL.setOrder(mergeCondition);
				}
			}
			// The merged stream is then reported as sorted by this order, which a parent sort step
			// can match.
			sortedConditionAfterCurrentPlan = mergeCondition;
		} else { // no group by built
			mergeCondition = sortedConditionAfterCurrentPlan;
		}
	}

	private List<OrderBy> getMergeCondition(List<Expression> groupbyInfos) {
		List<OrderBy> orderbyInfos = new ArrayList<OrderBy>(groupbyInfos.size());
		for (int i = 0; i < groupbyInfos.size(); i++) {
			Expression exp = groupbyInfos.get(i);
			OrderBy orderby = new OrderBy(exp, false, parsedSQL.getDbnType());
			orderbyInfos.add(orderby);
		}
		return orderbyInfos;
	}

	private List<OrderBy> getMergeCondition(List<Expression> groupbyInfos, List<OrderBy> orderbyInfos) {
		List<OrderBy> neworderbyInfos = new ArrayList<OrderBy>(groupbyInfos.size());
		for (int i = 0; i < groupbyInfos.size(); i++) {
			Expression exp = groupbyInfos.get(i);
			OrderBy orderby = new OrderBy(parsedSQL.getDbnType());
			orderby.setDescending(false);
			for (int j = 0; j < orderbyInfos.size(); j++) {
				OrderBy so = orderbyInfos.get(j);
				if (exp.getColumnName().equalsIgnoreCase(so.getExpression().getColumnName())) {
					orderby.setDescending(so.isDescending());
					break;
				}
			}
			orderby.setExpression(exp);
			neworderbyInfos.add(orderby);
		}
		return neworderbyInfos;
	}

	@Override
	protected void initOperator(ResultSet[] results,DDBSsObject ssObj) throws SQLException {
		operator = new ResultSetMergerOperator(results, mergeCondition,ssObj,parsedSQL);
	}
	
	
	public  Record getNextTuple() throws SQLException{
		if(distinctColumnIndex == -1)//NOTE: -1 means no aggregate distinct column was rewritten
			return operator.getNextTuple();
		Record record = null;
		if((record = operator.getNextTuple()) != null){
			if(lastRec == null){
				lastRec = record;
				return record;
			}else{
				if(!Comparator.isInSameGroup(record,lastRec, originalGroupby)){
					lastRec = record;
					return record;
				}else{
					lastRec = record;
					return record;
				}
			}
		}else{
			// Once the operator is drained, the underlying result sets are closed before null
			// signals the end.
			closeUnderlayingResults();
			return null;
		}
	}
	
	@Override
	public List<String> getPlanDesc() throws SQLException {
		List<String> info = new  Vector<String>();
		info.add("MERGE-SELECT");
		// An unsplittable select shows its single SQL and every destination node; a splittable one
		// shows each destination with its own SQL.
		if(!parsedSQL.splitable()){
			String[] destDB = PlanHelper.getDestDB(con,parsedSQL);
			info.add("  SQL: " + parsedSQL.getSQL());
			info.add("  Dest Node:");
			Cluster cluster = PlanHelper.getCluster(con,parsedSQL);
			for(String dburl : destDB)
				info.add("    " + cluster.getDbInfo(dburl).getName() + "[" + dburl +"]");
		}else{
			Map<String,String> splittedSQLByDestDB = PlanHelper.splitSQL(con,parsedSQL);
			info.add("  Splitted As:");
			for(String url : splittedSQLByDestDB.keySet()){
				info.add("    " + url + " --- " + splittedSQLByDestDB.get(url));
			}
		}
		StringBuilder buf = new StringBuilder();
		for (OrderBy ob : mergeCondition) {
			buf.append(ob.getSQL()).append(",");
		}
		buf.append(" ");
		info.add("  Order by: " + buf.toString() + " with merge sort.");
		return info;
	}

	@Override
	public String getPlanSkeleton() {
		return "MERGE";
	}
}
