/*
 * Builds a grouping step over a child plan from a parsed select. It picks the group-by
 * expressions, leaving out a fake added entry when the select reports one. Any grouped plain
 * column missing from the select list is appended to it, and oldColumns keeps the list as it was
 * before the first such append. Opening sets the child as the grouping operator's input and then
 * opens the child, after which single rows or whole groups are pulled through the operator.
 */
package com.netease.backend.db.plan;

import com.netease.backend.db.common.enumeration.ExpressionType;
import com.netease.backend.db.common.stat.DDBSsObject;
import com.netease.backend.db.plan.operator.GroupOperator;
import com.netease.backend.db.result.DBResultSetMetaData;
import com.netease.backend.db.result.Record;
import com.netease.backend.db.sql.Select;
import com.netease.backend.db.sql.expression.Expression;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class GroupByPlan extends QueryPlan {

	/**
	 * Expressions handed to the grouping operator; when a fake index is set, that one entry is
	 * left out.
	 */
	private List<Expression> groupbyColumns;
	/**
	 * Snapshot of the select list taken before the first appended column; stays null when every
	 * group-by expression is already selected.
	 */
	List<Expression>         oldColumns;

	public GroupByPlan(List<Expression> columns) {
		groupbyColumns = columns;
		operator = new GroupOperator(columns);
	}

	public static GroupByPlan getGroupByPlan(Select select)
			throws SQLException {
		GroupByPlan plan = null;
		if (select.hasGroupBy()) {
			plan = new GroupByPlan(select);
		}
		return plan;
	}

	private GroupByPlan(Select select) throws SQLException {
		// find out if we have a fake added column
		int fakeGroupbyIndex = select.getFakeGroupbyIndex();
		// -1 means there is no fake entry; e.g. group list [a, b, c] with fake index 1 yields [a,
		// c].
		if (fakeGroupbyIndex != -1) {
			groupbyColumns = new ArrayList<Expression>();
			for (int i = 0; i < select.getGroupList().size(); i++) {
				if (i != fakeGroupbyIndex) {
					groupbyColumns.add(select.getGroupList().get(i));
				}
			}
		} else {
			groupbyColumns = select.getGroupList();
		}
		List<Expression> columnList = select.getColumns();
		for (int i = 0; i < groupbyColumns.size(); i++) {
			Expression expr = groupbyColumns.get(i);
			// A non-column expression must already be selected, or the plan is rejected; a plain
			// column is instead appended to columnList.
			if (!columnList.contains(expr)) {
				if (expr.getExpressionType() != ExpressionType.COLUMN) {
					throw new SQLException(
							"Scalar function must appear in query field when there is an group by operation on it.");
				} else if (oldColumns == null)
				{
					// The snapshot is taken only once, before the first append, so it holds just
					// the columns that were selected originally.
					oldColumns = new ArrayList<Expression>();
					oldColumns.addAll(columnList);
				}
				columnList.add(expr);
			}
		}
		operator = new GroupOperator(groupbyColumns);
	}

	@Override
	public DBResultSetMetaData open(DDBSsObject ssObj) throws SQLException {
		// The operator's input is set before the child opens; the child's metadata is returned
		// unchanged.
		operator.setInput(getChildPlan());
		return getChildPlan().open(ssObj);
	}

	public List<Expression> getOldColumns() {
		return oldColumns;
	}

	@Override
	public boolean hasGroupByPlan() {
		return true;
	}

	public Record getNextTuple() throws SQLException {
		return operator.getNextTuple();
	}

	@Override
	public List<Record> getNextGroup() throws SQLException {
		return ((GroupOperator)operator).getNextGroup();
	}

	@Override
	public List<String> getPlanDesc() throws SQLException {
		List<String> info = new Vector<String>();
		info.add("GROUP");
		StringBuilder buf = new StringBuilder();
		for (Expression agg : groupbyColumns) {
			// Every expression is followed by a comma, so the text ends in ", ", e.g. "a,b, ".
			buf.append(agg.getSQL()).append(",");
		}
		buf.append(" ");
		info.add("  Group By: " + buf.toString());
		return info;
	}

	@Override
	public String getPlanSkeleton() {
		return "GRP(" + getChildPlan().getPlanSkeleton() + ")";
	}
}
