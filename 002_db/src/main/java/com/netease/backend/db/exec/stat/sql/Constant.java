/*
 * Placeholder expression that stands for a literal in a statement signature. It prints as "#",
 * reports the VALUE expression type and evaluates to an integer zero. Type, column mapping, table
 * and optimize queries throw UnsupportedOperationException. Every Constant equals every other and
 * all share one fixed hash code, so expressions that differ only in the literal they replaced
 * compare equal.
 */
package com.netease.backend.db.exec.stat.sql;

import com.netease.backend.db.common.definition.DbnType;
import com.netease.backend.db.common.enumeration.ExpressionType;
import com.netease.backend.db.sql.expression.Expression;
import com.netease.backend.db.sql.value.Value;
import com.netease.backend.db.sql.value.ValueInt;
import com.netease.backend.db.table.Table;

import java.sql.SQLException;
import java.util.Set;

/**
 * 此类用于替换掉SQL语句中的常量，在SQLSig#SQLSig中使用.
 */
public class Constant extends Expression {
	
	public Constant(DbnType dbnType) {
		this.dbnType = dbnType;
	}

	@Override
	public int getDataType() {
		throw new UnsupportedOperationException();
	}

	@Override
	public ExpressionType getExpressionType() {
		return ExpressionType.VALUE;
	}

	@Override
	public String getSQL() {
		return "#";
	}

	@Override
	public Value getValue() throws SQLException {
		return ValueInt.get(0,this.dbnType);
	}

	@Override
	public void mappingColumns(Table db) throws SQLException {
		throw new UnsupportedOperationException();
	}

	@Override
	public Set<String> getInvolvedTables() throws SQLException{
		throw new UnsupportedOperationException();
	}

	@Override
	public Expression optimize() throws SQLException {
		throw new UnsupportedOperationException();
	}


	/**
	 * Any two Constant instances are equal whatever their dbnType, which keeps equals consistent
	 * with the fixed hashCode below.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		return obj instanceof Constant;
	}

	@Override
	public int hashCode() {
		// A constant string hash gives every instance the same hash code, as equals requires.
		return "stat.sql.Constant".hashCode();
	}



	@Override
	public boolean usingIndex() throws SQLException {
		return false;
	}



}
