/*
 * Abstract base for one parsed SQL statement. It holds the statement text, the prepared-statement
 * parameter arrays, the load-balance settings, the direct-forward flag and the balance-field
 * values. Subclasses supply parsing, rewriting, table lookup and parameter calculation.
 * getRealParams ties these together by asking the subclass to compute the real parameters the
 * first time they are needed. getBalanceValueByCondition is a shared helper for subclasses: it
 * reads the balance-column values from a WHERE-style condition, and a list holding one null entry
 * means no usable value could be found.
 */
package com.netease.backend.db.sql;

import com.netease.backend.db.common.definition.DbnType;
import com.netease.backend.db.common.definition.LoadBalanceType;
import com.netease.backend.db.common.enumeration.ConditionType;
import com.netease.backend.db.common.enumeration.ExpressionType;
import com.netease.backend.db.common.enumeration.SQLType;
import com.netease.backend.db.common.schema.TableInfo;
import com.netease.backend.db.common.utils.OneBasedArray;
import com.netease.backend.db.sql.condition.Comparison;
import com.netease.backend.db.sql.condition.Condition;
import com.netease.backend.db.sql.condition.ConditionAnd;
import com.netease.backend.db.sql.condition.ConditionAndOr;
import com.netease.backend.db.sql.condition.ConditionOr;
import com.netease.backend.db.sql.expression.Expression;
import com.netease.backend.db.sql.expression.ExpressionColumn;
import com.netease.backend.db.sql.expression.Parameter;
import com.netease.backend.db.sql.hint.Hint;
import com.netease.backend.db.sql.value.Value;
import com.netease.backend.db.sql.value.ValueNull;

import java.sql.SQLException;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public abstract class ParsedSQL implements Cloneable {

	/**
	 * 请求的sql, 包括原始sql和prepared sql, 以及相关的参数集合.
	 * 原始sql: 外部应用连接发过来的sql. 不是prepared sql.
	 * Prepared Sql: 外部应用连接发送过来的paramrized sql.
	 */
	protected String sql;
	/**
	 * Set together with sql by setSQL; it keeps the text last passed there even if the protected
	 * sql field is later rewritten.
	 */
	protected String originalSQL;
	
	/**
	 * Parameters as received; realParams holds those actually sent after the statement is changed,
	 * and getRealParams fills it lazily.
	 */
	protected OneBasedArray<Parameter> originalParams;
	protected OneBasedArray<Parameter> realParams;
	protected boolean isPrepareStmt;

	/**
	 * Defaults to MASTER_ONLY until setLbType is called.
	 */
	private LoadBalanceType lbType = LoadBalanceType.MASTER_ONLY;
	
	/**
	 * Starts at the largest int value until setDelay is called.
	 */
	private int delay = Integer.MAX_VALUE;
	
	//该SQL将被不做任何处理地直接转发到后端
	protected boolean directForward = false;
	
	//均衡字段的值
	protected List<Object> bfValues = null;

	/**
	 * Only read here, when building the balance column in getBalanceValueByCondition; this class
	 * has no setter for it.
	 */
	protected DbnType dbnType;

	public int getDelay() {
		return delay;
	}

	public void setDelay(int delay) {
		this.delay = delay;
	}

	public LoadBalanceType getLbType() {
		return lbType;
	}

	public void setLbType(LoadBalanceType lbType) {
		this.lbType = lbType;
	}

	public abstract void init() throws SQLException;

	public abstract String getConvertedSQL() throws SQLException;

	public abstract SQLType getSQLType();

	public abstract List<String> getTableName(String bdb);

	public abstract List<String> getAllTableName();

	public abstract List<TableInfo> getTableInfos(String bdb);

	public abstract List<TableInfo> getAllTableInfos();

	public abstract List<Object> getBalanceValue() throws SQLException;

	public abstract boolean splitable() throws SQLException;

	public abstract boolean usingIndex() throws SQLException;

	public abstract void mapColumns() throws SQLException;

	public abstract void fillParameter() throws SQLException;
	
	public abstract void calculateOriginalParams() throws SQLException;
	
	public abstract void calculateRealParams() throws SQLException;

	public abstract String getSQLAddCond(String extraCond, boolean flag, boolean isLimitOffsetConv) throws SQLException;
	
	public abstract void addHint(Hint h) throws SQLException;

	public abstract boolean hasDDBName();
	
	/**
	 * 返回SQL语句的条件表达式, 默认为null.
	 * @return
	 * @throws SQLException
	 */
	public Expression getCondition() throws SQLException {
		return null;
	}
	
	/**
	 * 设置SQL语句的条件表达式.
	 * @param exp
	 * @throws SQLException
	 */
	public void setCondition(Expression exp) throws SQLException {
		
	}
	
	public void setOriginalParams(OneBasedArray<Parameter> parameters) {
		originalParams = parameters;
	}

	public void setRealParams(OneBasedArray<Parameter> realParams) {
		this.realParams = realParams;
	}

	/**
	 * return by value, 外部需要保证不要修改这里返回元组中任何Parameter的值.
	 * @return
	 */
	public OneBasedArray<Parameter> getOriginalParams() {
		// Hands out the stored array itself, not a copy.
		return originalParams;
	}

	/**
	 * 获取经过更改后的prepared statement实际传递的参数值.
	 * @return
	 * @throws SQLException
	 */
	public OneBasedArray<Parameter> getRealParams() throws SQLException {
		/* 直接转发时, 使用原始参数 */
		if (directForward) {
			return originalParams;
		}

		// originalParams must already be set when realParams is null or empty, because its size is
		// read here. For example, if realParams is empty and two original parameters exist,
		// calculateRealParams runs once before returning. If there are no original parameters,
		// realParams is returned as it is, which may be null.
		if ((realParams == null || realParams.size() == 0) && originalParams.size() > 0) {
			calculateRealParams();
		}
		return realParams;
	}

	public void setSQL(String sql) {
		this.sql = sql;
		originalSQL = sql;
	}

	public String getSQL() throws SQLException {
		return sql;
	}

	public String getOriginalSQL() throws SQLException {
		return originalSQL;
	}
	
	/**
	 * 获取SQL语句的基本形式, 默认为转换后的sql
	 * @return
	 * @throws SQLException
	 */
	public String getSortedSQL() throws SQLException {
		// Subclasses may override this to give a normalized form; by default it is the converted
		// SQL.
		return getConvertedSQL();
	}
	
	/**
	 * set prepare statement flag.
	 * @param b
	 */
	public void setPrepare(boolean b) {
		isPrepareStmt = b;
	}

	/**
	 * 返回sql语句是不是预处理方法.
	 * @return
	 */
	public boolean isPreparedStmt() {
		return isPrepareStmt;
	}

	public String getDDBName() {
		return null;
	}
	
	/**
	 * Returns balance values in condition order, as Long when the type is 2 and as String
	 * otherwise. A single null entry means the value is unknown.
	 */
	protected List<Object> getBalanceValueByCondition(String tableName, 
            String balanceColumn, 
            byte balanceColumnType, 
            Expression condition) throws SQLException {

		List<Object> valueList = new Vector<Object>();
		/* 根据条件, 推导出balance value. */
		ExpressionColumn bfColumn = new ExpressionColumn(tableName, balanceColumn, dbnType);
		// Any expression that is not a condition gives the unknown result returned at the end.
		if (condition.getExpressionType() == ExpressionType.CONDITION) {
			Condition cond = (Condition)condition;
			Map<ExpressionColumn, Expression> fixedValueMap = cond.getFixedValueColumns();
			
			if (cond.getConditionType() == ConditionType.OR) {
				ConditionOr condOr = (ConditionOr)cond;
				// Each OR branch must give one balance value; if the OR is not splitable, the
				// result is unknown.
				if (!condOr.splitable()) {
					valueList.add(null);
					return valueList;
				}
				for (Expression exp : condOr.getSubConditions()) {
					Expression v = null;
					Value value = null;
					// A branch is either a direct Comparison or is cast to ConditionAnd. Inside an
					// AND, the last splitable comparison wins.
					if (exp instanceof Comparison) {
						v = ((Comparison)exp).getColumnValue();
					} else {
						for (Expression subExp : ((ConditionAnd)exp).getSubConditions()) {
							if (subExp instanceof Comparison && ((Comparison)subExp).splitable()) {
								v = ((Comparison)subExp).getColumnValue();
							}
						}
					}

					// The column value is either a literal Value or a Parameter whose bound value
					// is used.
					if (v.getExpressionType() == ExpressionType.VALUE) {
						value = (Value)v;
					} else {
						value = ((Parameter)v).getValue();
					}
					// A null in any branch throws away the values already collected. For example,
					// "a = 1 OR a = ?" with null bound to the parameter gives [null], not [1,
					// null].
					if (value instanceof ValueNull) {
						valueList.add(null);
						return valueList;
					}
					// 2: 数值类型的均衡字段
					if (balanceColumnType == 2) {
						valueList.add(value.getLong());
					} else {
						valueList.add(value.getString());
					}
				}
				return valueList;
			}
		
			// For non-OR conditions, the value is found among the columns the condition fixes to
			// one value, keyed by a column built from tableName, balanceColumn and dbnType.
			Expression valueExp = fixedValueMap.get(bfColumn);
			if (valueExp == null) {
				valueList.add(null);
				return valueList;
			}
			Object valueObject = null;
			Value value = null;
			if (valueExp.getExpressionType() == ExpressionType.VALUE) {
				value = (Value)valueExp;
			} else {
				value = ((Parameter)valueExp).getValue();
			}
			if (value instanceof ValueNull) {
				valueList.add(null);
				return valueList;
			}
			if (balanceColumnType == 2) {
				valueObject = value.getLong();
			} else {
				valueObject = value.getString();
			} 
			valueList.add(valueObject);
			return valueList;
		}
		valueList.add(null);
		return valueList;
	}
	
	@Override
	public Object clone() throws CloneNotSupportedException {
		ParsedSQL cl = null;
		try {
			// super.clone already makes a shallow copy of every field. The clone therefore shares
			// the parameter arrays and the bfValues list with this object.
			cl = (ParsedSQL)super.clone();
			cl.sql = sql;
			cl.isPrepareStmt = isPrepareStmt;
			cl.lbType = lbType;
			cl.delay = delay;
		} catch (CloneNotSupportedException e) {
			// If cloning fails, the trace is printed and null is returned.
			e.printStackTrace();
		}
		
		return cl;
	}
	
	/**
	 * 是否直接转发到后端
	 */
	public boolean isDirectForward() {
		return directForward;
	}

	public List<Object> getBfValues() {
		return bfValues;
	}

	public void setBfValues(List<Object> bfValues) {
		this.bfValues = bfValues;
	}
	
	protected void checkMaxConditions(Expression condition, int maxConditions) throws SQLException {
		if (condition instanceof ConditionAndOr) {
			// Integer.MAX_VALUE turns the check off. Only ConditionAndOr expressions are counted.
			// For example, a limit of 3 with 4 OR conditions throws.
			if (maxConditions == Integer.MAX_VALUE) {
				return;
			}
			int conNumber = ((ConditionAndOr)condition).getOrCondtionNumber();
			if (conNumber > maxConditions) {
				throw new SQLException("condition number is: " + conNumber + ", exceed max value:" + maxConditions);
			}
		}
	}

	public DbnType getDbnType() {
		return dbnType;
	}

}
