/*
 * Turns a having clause that compares one aggregate with a constant into a filtering operator over
 * the child plan. The factory takes the clause off the select, so the clause is applied only by
 * this plan. The constructor puts the aggregate on the left, flipping the comparison when the
 * constant came first, and turns the constant into a long or a double. A text constant is read as
 * a date, time or timestamp according to the type of the aggregate's first column and becomes
 * epoch milliseconds. Opening sets the child as the operator's input and then opens the child.
 */
package com.netease.backend.db.plan;

import com.netease.backend.db.common.enumeration.ComparisonType;
import com.netease.backend.db.common.enumeration.ExpressionType;
import com.netease.backend.db.common.stat.DDBSsObject;
import com.netease.backend.db.plan.operator.HavingOperator;
import com.netease.backend.db.result.DBResultSetMetaData;
import com.netease.backend.db.result.Record;
import com.netease.backend.db.sql.Select;
import com.netease.backend.db.sql.condition.Comparison;
import com.netease.backend.db.sql.expression.Aggregate;
import com.netease.backend.db.sql.expression.Expression;
import com.netease.backend.db.sql.expression.ExpressionColumn;
import com.netease.backend.db.sql.value.Value;

import java.sql.Date;
import java.sql.SQLException;
import java.sql.Time;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.List;
import java.util.Vector;

public class HavingPlan extends QueryPlan {
	
	/**
	 * The clause exactly as written, kept only for the plan description.
	 */
	private Comparison comp = null;

	public static HavingPlan getHavingPlan(Select select) throws SQLException {
		if (select.getHaving() != null) {
			Comparison comparison = (Comparison)select.getHaving();
			// After this the select no longer carries the clause, so it is not evaluated a second
			// time elsewhere.
			select.setHaving(null);
			return new HavingPlan(comparison);
		}
		return null;
	}

	public HavingPlan(Comparison comparison) throws SQLException {
		comp = comparison;
		Long valueLong = null;
		Double valueDouble = null;
		Expression exp = null;
		Value v = null;
		ComparisonType comparisonType;
		// With the constant on the left, e.g. 5 < COUNT(x), the sides swap and the operator flips,
		// giving COUNT(x) > 5.
		if (comparison.getLeftExpression().getExpressionType() == ExpressionType.VALUE) {
			exp = comparison.getRightExpression();
			v = (Value) comparison.getLeftExpression();
			comparisonType = reverseCompType(comparison.getComparisonType());
		} else {
			exp = comparison.getLeftExpression();
			// The side opposite the aggregate is cast to Value, so comparing with anything other
			// than a constant fails with a ClassCastException.
			v = (Value) comparison.getRightExpression();
			comparisonType = comparison.getComparisonType();
		}
		String aggAsString = exp.getSQL();
		if (exp.getExpressionType() == ExpressionType.AGGREGATE) {
			// A text constant is parsed in the JDBC escape format of the column's type, such as
			// yyyy-mm-dd for DATE; a wrongly formatted string makes valueOf throw
			// IllegalArgumentException.
			if (v.getDataType() == Types.VARCHAR) { // compare with date, time, datetime
				// Only the aggregate's first expression column decides the type, and the cast
				// requires that entry to be a plain column.
				ExpressionColumn column = (ExpressionColumn) ((Aggregate) exp).getExpressionColumns().get(0);
				int aggColumnType = column.getDataType();
				switch (aggColumnType) {
				case Types.DATE:
					valueLong = Date.valueOf(v.getString()).getTime();
					break;
				case Types.TIME:
					valueLong = Time.valueOf(v.getString()).getTime();
					break;
				case Types.TIMESTAMP:
					valueLong = Timestamp.valueOf(v.getString()).getTime();
					break;
				default:
					// should not happen
					throw new SQLException("unsupported type");
				}
			} else {
				// DECIMAL and DOUBLE constants compare as doubles; every other non-text type is
				// read through getLong.
				if (v.getDataType() == Types.DECIMAL || v.getDataType() == Types.DOUBLE) {
					valueDouble = v.getDouble();
				} else {
					valueLong = v.getLong();
				}	
			}
			// Only one of the two values is set, so the long branch covers integer constants as
			// well as all three date-like types.
			if (valueLong != null) {
				operator = new HavingOperator(aggAsString, comparisonType, valueLong);
			} else {
				operator = new HavingOperator(aggAsString, comparisonType, valueDouble);
			}

		} else {
			throw new SQLException("You can only use aggregate function in having clause!");
		}
	}

	@Override
	public DBResultSetMetaData open(DDBSsObject ssObj) throws SQLException {
		operator.setInput(getChildPlan());
		return getChildPlan().open(ssObj);
	}

	public Record getNextTuple() throws SQLException {
		return operator.getNextTuple();
	}

	/**
	 * Mirrors the operator for swapped sides; EQUAL and NOT_EQUAL are symmetric and are kept, and
	 * any other type maps to null.
	 */
	private ComparisonType reverseCompType(ComparisonType type) {
		ComparisonType ret = null;
		switch (type) {
		case GREATER:
			ret = ComparisonType.SMALLER;
			break;
		case SMALLER:
			ret = ComparisonType.GREATER;
			break;
		case GREATER_EQUAL:
			ret = ComparisonType.SMALLER_EQUAL;
			break;
		case SMALLER_EQUAL:
			ret = ComparisonType.GREATER_EQUAL;
			break;
		case EQUAL:
		case NOT_EQUAL:
			ret = type;
			break;
		default:
			ret = null;
		}

		return ret;
	}
	
	@Override
	public List<String> getPlanDesc() throws SQLException {
		List<String> info = new  Vector<String>();
		info.add("HAVING");
		info.add("  Having: " + comp.getSQL());
		return info;
	}

	@Override
	public String getPlanSkeleton() {
		return "HAV(" + getChildPlan().getPlanSkeleton() + ")";
	}
}
