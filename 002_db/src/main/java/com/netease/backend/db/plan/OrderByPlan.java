/*
 * Sorts the rows of a child plan with a heap-sort operator using a list of order keys. When built
 * from a select, it appends any ordered plain column missing from the select list and keeps the
 * earlier list in oldColumns. When built from a bare order list, as for a merged select, it also
 * reports that list as its own sorted condition. During optimize the child is optimized first and
 * then asked whether it is redundant; if so, this plan links straight to the grandchild. This plan
 * counts as redundant when its child already delivers rows whose sort order begins with these
 * keys.
 */
package com.netease.backend.db.plan;

import com.netease.backend.db.common.enumeration.ExpressionType;
import com.netease.backend.db.common.stat.DDBSsObject;
import com.netease.backend.db.plan.operator.HeapSortOperator;
import com.netease.backend.db.result.DBResultSetMetaData;
import com.netease.backend.db.result.Record;
import com.netease.backend.db.sql.Select;
import com.netease.backend.db.sql.expression.Expression;
import com.netease.backend.db.sql.expression.OrderBy;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * Plan for order by.
 *
 */

public class OrderByPlan extends QueryPlan {

	/**
	 * Keys handed to the sort operator and compared in deletable.
	 */
	List<OrderBy>    orderbyColumns;
	/**
	 * Snapshot of the select list taken before the first appended order column; stays null if
	 * nothing was appended.
	 */
	List<Expression> oldColumns;

	private OrderByPlan(Select select) throws SQLException {
		orderbyColumns = select.getOrderList();
		List<Expression> columnList = select.getColumns();
		for (int i = 0; i < orderbyColumns.size(); i++) {
			Expression expr = orderbyColumns.get(i).getExpression();
			// A non-column sort expression must already be selected; a plain column missing from
			// the list is appended to it.
			if (!columnList.contains(expr)) {
				if (expr.getExpressionType() != ExpressionType.COLUMN) {
                    throw new SQLException(
							"Scalar function must appear in query field when there is a order by operation on it.");
				} else if (oldColumns == null) {
                    oldColumns = new ArrayList<Expression>();
					oldColumns.addAll(columnList);
				}
				columnList.add(expr);
			}
		}
		operator = new HeapSortOperator(orderbyColumns);
	}

	public static OrderByPlan getOrderByPlan(Select select)
			throws SQLException {
		OrderByPlan plan = null;
		if (select.hasOrderBy()) {
			plan = new OrderByPlan(select);
		}
		return plan;
	}

	public static OrderByPlan getOrderByPlan(List<OrderBy> orderList)
			throws SQLException { // for merge
		// select order
		// conditions
		return new OrderByPlan(orderList);
	}

	private OrderByPlan(List<OrderBy> orderList) throws SQLException {
		orderbyColumns = orderList;
		// Marks the rows leaving this plan as sorted by the list, so a parent sort's deletable can
		// match the same list object.
		sortedConditionAfterCurrentPlan = orderList;
		operator = new HeapSortOperator(orderbyColumns);
	}

	/* (non-Javadoc)
	 * @see com.netease.backend.db.plan.QueryPlan#optimize()
	 */
	@Override
	public void optimize() throws SQLException {
		if (getChildPlan() != null) {
			getChildPlan().optimize();
			// The child is asked, not this plan: when the child reports itself redundant, it is
			// unlinked and its own child takes its place.
			if (getChildPlan().deletable()) {
				// remove my sort operator
				setChildPlan(getChildPlan().getChildPlan());
			}
		}
	}

	/* (non-Javadoc)
	 * @see com.netease.backend.db.plan.QueryPlan#deletable()
	 */
	@Override
	public boolean deletable() {
		if (getChildPlan().sortedConditionAfterCurrentPlan == null) {
			return false;
		}
		List<OrderBy> sortedCondition = getChildPlan().sortedConditionAfterCurrentPlan;
		// The same list object matches at once; otherwise each key must equal the child's key at
		// the same position, e.g. [a] against sorted [a, b] is deletable, but [a, b] against [a]
		// is not.
		if (orderbyColumns == sortedCondition) {
			return true;
		} else if (sortedCondition == null || orderbyColumns.size() > sortedCondition.size()) {
			return false;
		} else {
			for (int i = 0; i < orderbyColumns.size(); i++) {
				if (!orderbyColumns.get(i).equals(sortedCondition.get(i))) {
					return false;
				}
			}
			return true;
		}
	}

	public List<Expression> getOldColumns() {
		return oldColumns;
	}

	@Override
	public DBResultSetMetaData open(DDBSsObject ssObj) throws SQLException {
		operator.setInput(getChildPlan());
		return getChildPlan().open(ssObj);
	}

	/* (non-Javadoc)
	 * @see com.netease.backend.db.plan.QueryPlan#getNextTuple()
	 */
	public Record getNextTuple() throws SQLException {
		return operator.getNextTuple();
	}

	/* (non-Javadoc)
	 * @see com.netease.backend.db.plan.QueryPlan#clearResult()
	 */
	@Override
	public void clearResult() throws SQLException {
		// Only the child holds results to clear; the operator is left in place.
		if (getChildPlan() != null) {
			getChildPlan().clearResult();
		}
	}

	/* (non-Javadoc)
	 * @see com.netease.backend.db.plan.QueryPlan#close()
	 */
	@Override	
	public void close() throws SQLException {
		if (getChildPlan() != null) {
			getChildPlan().close();
		}
		// Detaches the child and drops the operator after clearing it, so a closed plan holds no
		// references to either.
		this.setChildPlan(null);
		if (operator != null) {
			operator.clear();
		}
		operator = null;
	}
	
	@Override
	public List<String> getPlanDesc() throws SQLException {
		List<String> info = new  Vector<String>();
		info.add("SORT");
		StringBuilder buf = new StringBuilder();
		for (OrderBy ob : orderbyColumns) {
			buf.append(ob.getSQL()).append(",");
		}
		buf.append(" ");
		info.add("  Order by:" + buf.toString() + " with quick sort, all records should be sorted in this node.");
		return info;
	}

	@Override
	public String getPlanSkeleton() {
		return "ORDER(" + getChildPlan().getPlanSkeleton() + ")";
	}
}
