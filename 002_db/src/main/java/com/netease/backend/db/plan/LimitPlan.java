/*
 * Applies a select's limit and offset to the rows of its child plan. The limit operator is built
 * only when the plan is opened, after both expressions have been read as integer constants, with
 * -1 and 0 as the defaults. While rows are pulled, the step passes the child's rows straight
 * through when the performer reports a single node, no join and no ordering by an aggregate.
 */
package com.netease.backend.db.plan;

import com.netease.backend.db.common.stat.DDBSsObject;
import com.netease.backend.db.plan.operator.LimitOperator;
import com.netease.backend.db.result.DBResultSetMetaData;
import com.netease.backend.db.result.Record;
import com.netease.backend.db.sql.Select;
import com.netease.backend.db.sql.expression.Expression;

import java.sql.SQLException;
import java.util.List;
import java.util.Vector;

public class LimitPlan extends QueryPlan {

	Expression limit = null;
	Expression offset = null;
	/**
	 * Taken from the select; ordering by an aggregate keeps this step active even on a single
	 * node.
	 */
	boolean orderbyAgg;

	private LimitPlan(Expression limit, Expression offset, boolean orderbyAgg) {
		this.limit = limit;
		this.offset = offset;
		this.orderbyAgg = orderbyAgg;
	}

	public static LimitPlan getLimitPlan(Select select) throws SQLException {
		LimitPlan plan = null;
		if (select.getLimit() != null) {
			Expression limit = select.getLimit();
			Expression offset = null;
			if (select.getOffset() != null) {
				offset = select.getOffset();
			}
			plan = new LimitPlan(limit, offset, select.isOrderbyAgg());
		}
		return plan;
	}

	@Override
	public DBResultSetMetaData open(DDBSsObject ssObj) throws SQLException {
		// An offset is read only when a limit exists; e.g. LIMIT 10 OFFSET 20 gives limitValue 10
		// and offsetValue 20.
		int limitValue = -1;
		int offsetValue = 0;
		if (limit != null) {
			// Only expressions that carry a constant value are accepted, and anything else is
			// rejected at open time.
			if (limit.getValue() == null) {
				throw new SQLException(
						"complex expression is not supported in limit sqlphrase");
			} else { // limit.getValue()!=null
				limitValue = limit.getValue().getInt();
				if (offset != null) {
					if (offset.getValue() == null) {
						throw new SQLException(
								"complex expression is not supported in offset sqlphrase");
					} else {
						offsetValue = offset.getValue().getInt();
					}
				}
			}
		}
		operator = new LimitOperator(limitValue, offsetValue);
		operator.setInput(getChildPlan());
		return getChildPlan().open(ssObj);
	}

	public Record getNextTuple() throws SQLException {
		// Checked on every row rather than once, so the choice follows the performer's state at
		// run time.
		if (disableCurrentNode())
			return getChildPlan().getNextTuple();
		else {
			return operator.getNextTuple();
		}
	}

	private boolean disableCurrentNode() {
		if (getQueryPlanPerformer().isSingleNode() && !getQueryPlanPerformer().hasJoin() && !orderbyAgg)
			return true;
		return false;
	}

	@Override
	public List<String> getPlanDesc() throws SQLException {
		List<String> info = new  Vector<String>();
		info.add("LIMIT/OFFSET");
		info.add("  This plan will be dynamicly set disable/enable while running based on the underlying plan.");
		return info;
	}

	@Override
	public String getPlanSkeleton() {
		return "LMT(" + getChildPlan().getPlanSkeleton() + ")";
	}
}
