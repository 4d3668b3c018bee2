/*
 * Runs a nested-loop join in which each outer record, or each group of outer records, pulled from
 * the child plan supplies values for the parameters of an inner select. The plan opens one inner
 * query per usable outer record and returns each inner row joined with the outer record that
 * produced it. open must run before getNextTuple, because it sets the outer metadata that
 * getReplacingValue uses to find columns and stores the session object that inner queries are
 * opened with. A single open inner query is read directly; several are read through a merger
 * ordered by the inner query's order list. Inner SelectPlans are recycled through a pool, and
 * optimize decides the outer grouping and enforces the row-quota index check.
 */
package com.netease.backend.db.plan.joinplan;

import com.netease.backend.db.DBConnContext;
import com.netease.backend.db.DBConnection;
import com.netease.backend.db.common.definition.LoadBalanceType;
import com.netease.backend.db.common.schema.TableInfo;
import com.netease.backend.db.common.stat.DDBSsObject;
import com.netease.backend.db.plan.PlanHelper;
import com.netease.backend.db.plan.QueryPlan;
import com.netease.backend.db.plan.SelectPlan;
import com.netease.backend.db.plan.operator.GroupOperator;
import com.netease.backend.db.plan.operator.PlanResultMergerOperator;
import com.netease.backend.db.result.DBResultSetMetaData;
import com.netease.backend.db.result.QueryPlanResultHolder;
import com.netease.backend.db.result.Record;
import com.netease.backend.db.sql.Select;
import com.netease.backend.db.sql.expression.Expression;
import com.netease.backend.db.sql.expression.ExpressionColumn;
import com.netease.backend.db.sql.expression.OrderBy;
import com.netease.backend.db.sql.expression.Parameter;
import com.netease.backend.db.sql.value.Value;
import com.netease.backend.db.sql.value.ValueBoolean;
import com.netease.backend.db.sql.value.ValueByte;
import com.netease.backend.db.sql.value.ValueDate;
import com.netease.backend.db.sql.value.ValueDecimal;
import com.netease.backend.db.sql.value.ValueDouble;
import com.netease.backend.db.sql.value.ValueInt;
import com.netease.backend.db.sql.value.ValueLong;
import com.netease.backend.db.sql.value.ValueNull;
import com.netease.backend.db.sql.value.ValueShort;
import com.netease.backend.db.sql.value.ValueString;
import com.netease.backend.db.sql.value.ValueTime;
import com.netease.backend.db.sql.value.ValueTimestamp;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

public abstract class NestQueryPlan extends QueryPlan {
	/* store parsed sql */
	protected Select parsedSQL = null;
	/* present result set meta data of current plan */
	protected DBResultSetMetaData localResultSetMetaData = null;
	/* outer result set meta data */
	protected DBResultSetMetaData outerResultSetMetaData = null;
	/* output result set meta data, local columns joined with outer columns */
	protected DBResultSetMetaData outputResultSetMetaData = null;
	/* outer record joined with the current local record */
	protected Record currentOuterRecord = null;
	/*
	 * true when several inner queries are open at once and their results are
	 * read through the merger operator.
	 */
	private boolean useLocalHeap = false;
	/*
	 * merges the results of several inner queries opened for one group of
	 * outer records.
	 */
	private PlanResultMergerOperator mergerOperator = null;
	/**
	 * Set by optimize only when both the child and the inner query are ordered; outer records are
	 * then fetched in groups that share the child's order keys instead of one at a time.
	 */
	private GroupOperator groupOperator = null;
	/*
	 * inner query read directly when only one is open
	 */
	protected SelectPlan localSelectPlan; 
	/**
	 * Recycles inner SelectPlans across batches: it is cleared at the start of every openNextQuery
	 * and closed by close.
	 */
	private SelectPlanPool selectPlanPool;
	/* columns whose outer values replace the parameters of the inner query */
	protected Map<ExpressionColumn, List<Parameter>> columns4Replaced;
	/**
	 * Stored by open and passed to every inner query opened later.
	 */
	private DDBSsObject ssObj;
	protected DBConnection con;
	protected Statement stmt;

	/**
	 * Chooses the top-level variant, which adds transaction and count handling, or the middle
	 * variant.
	 */
	public static NestQueryPlan buildNestQueryPlan(Connection con,
			Statement stmt, Select select,
			Map<ExpressionColumn, List<Parameter>> inputColumns,
			boolean isTopPlan) throws SQLException {
		if (isTopPlan) {
			return new TopNestQueryPlan(con, stmt, select, inputColumns);
		} else {
			return new MiddleNestQueryPlan(con, stmt, select, inputColumns);
		}
	}

	/**
	 * con must be a DBConnection or the casts throw ClassCastException. The Parameter objects in
	 * inputColumns are overwritten for every outer record in openNextQuery.
	 */
	public NestQueryPlan(Connection con, Statement stmt, Select select,
			Map<ExpressionColumn, List<Parameter>> inputColumns)
			throws SQLException {
		this.con = (DBConnection) con;
		this.stmt = stmt;
		this.parsedSQL = select;
		this.columns4Replaced = inputColumns;
		this.selectPlanPool = new SelectPlanPool((DBConnection) con, stmt,
				select);
	}

	/**
	 * Computed once and cached. Table and column metadata is tried first, with
	 * PlanHelper.getRealMetaDataOf as the fallback when that yields null.
	 */
	private DBResultSetMetaData getLocalResultSetMetaData() throws SQLException {
		if (localResultSetMetaData == null) {
			localResultSetMetaData = PlanHelper.getMetaDataOf(con,
					parsedSQL.getTables(), parsedSQL.getColumns());
			if (localResultSetMetaData == null) {
				localResultSetMetaData = PlanHelper.getRealMetaDataOf(con,
						parsedSQL, ssObj, stmt);
			}
		}
		return localResultSetMetaData;
	}

	@Override
	public DBResultSetMetaData open(DDBSsObject ssObj) throws SQLException {
		// The child opens first because its metadata is needed to place local and outer columns
		// side by side in the output metadata.
		this.outerResultSetMetaData = getChildPlan().open(ssObj);
		localResultSetMetaData = getLocalResultSetMetaData();
		outputResultSetMetaData = new DBResultSetMetaData(localResultSetMetaData,
				outerResultSetMetaData);
		this.ssObj = ssObj;
		return outputResultSetMetaData;
	}

	public Record getNextTuple() throws SQLException {
		return getLocalNextTuple();

	}

	/**
	 * get the next local record joined with its outer record, opening the
	 * next inner query when the current one is exhausted.
	 */
	private Record getLocalNextTuple() throws SQLException {
		Record localRecord = null;
		// A single inner query is read directly.
		if (!useLocalHeap) {
			// The assignment inside the condition fetches the next local row only when a plan
			// exists.
			if (((localSelectPlan != null) && (localRecord = localSelectPlan.getNextTuple()) != null)) {
				// has next record
			} else {
				// The exhausted plan is closed before the next batch is opened.
				if(localSelectPlan != null){
					localSelectPlan.close();
				}
				if (doNextQuery(ssObj)) {
					// Recursion repeats until a row arrives or the outer side is exhausted. Its
					// depth grows with the number of consecutive batches whose inner queries
					// return no rows.
					return getLocalNextTuple();
				} else {
					// don't has next record.
					return null;
				}
			}
		} else {
			// Several inner queries are open, and their rows arrive merged.
			localRecord = mergerOperator.getNextTuple();
			if (localRecord == null) {
				// all the record of the merged result set has beed iterated
				mergerOperator.clear();
				if (doNextQuery(ssObj)) {
					return getLocalNextTuple();
				} else {
					// don't has next record.
					return null;
				}
			} else {
				// The merger reports which input record produced this row, because each merged
				// query belongs to a different outer record.
				currentOuterRecord = mergerOperator.getInputRecord();
			}
		}
		return new Record(localRecord, currentOuterRecord);

	}

	/**
	 * Returns false only when the outer side is exhausted. Otherwise it leaves either
	 * localSelectPlan or mergerOperator ready to read, with useLocalHeap telling which.
	 */
	private boolean doNextQuery(DDBSsObject ssObj) throws SQLException {
		List<Record> groupRecs = null;

		if (groupOperator != null) {
			groupRecs = groupOperator.getNextGroup();
		} else {
			groupRecs = new ArrayList<Record>();
			Record rec = getChildPlan().getNextTuple();
			if (rec != null)
				groupRecs.add(rec);
		}

		// A null or empty group means the child plan has no more records.
		if (groupRecs == null || groupRecs.size() == 0) {
			return false;
		}

		List<QueryPlanResultHolder> plans = openNextQuery(groupRecs, ssObj);
		// A batch yields no plans when every record in it has a null join value. Such outer
		// records produce no output, and the loop moves on to the next batch.
		while (plans.size() == 0) {
			if (groupOperator != null) {
				groupRecs = groupOperator.getNextGroup();
			} else {
				groupRecs.clear();
				Record rec = getChildPlan().getNextTuple();
				if (rec != null)
					groupRecs.add(rec);
			}

			if (groupRecs == null || groupRecs.size() == 0) {
				return false;
			}
			plans = openNextQuery(groupRecs, ssObj);
		}

		// Example: a group of 3 outer records with non-null keys opens 3 plans, and these are
		// merged using the inner order list so rows stay ordered within the group.
		if (plans.size() == 1) {
			useLocalHeap = false;
			localSelectPlan = plans.get(0).getPlan();
			currentOuterRecord = plans.get(0).getInputRecord();
		} else {
			useLocalHeap = true;
			mergerOperator = new PlanResultMergerOperator(plans,
					parsedSQL.getOrderList(), parsedSQL.getDbnType());
		}

		return true;
	}

	/**
	 * open one inner query for each input record, skipping records whose
	 * replacing values contain null
	 */
	protected List<QueryPlanResultHolder> openNextQuery(
			List<Record> inputRecordList, DDBSsObject ssObj)
			throws SQLException {
		List<QueryPlanResultHolder> selectPlans = new Vector<QueryPlanResultHolder>();
		// Marks every pooled plan reusable and clears its result, so the previous batch's plans
		// must already be fully read.
		selectPlanPool.clear();
		for (Record rec : inputRecordList) {
			boolean hasNull = false;
			// Every Parameter bound to a column receives the same outer value.
			for (ExpressionColumn column : columns4Replaced.keySet()) {
				Value paramValue = getReplacingValue(rec, column);
				if (paramValue.equals(ValueNull.INSTANCE)) {
					hasNull = true;
					// The remaining columns are left unset, but the plan for this record is closed
					// instead of opened.
					break;
				}

				List<Parameter> params = columns4Replaced.get(column);
				for (Parameter param : params) {
					param.setExpression(paramValue);
				}
			}

			SelectPlan plan = selectPlanPool.get();
			if (hasNull) {
				plan.close();
			} else {
				// The plan opens immediately, while the parameters still hold this record's
				// values; the next iteration overwrites them.
				plan.setQueryPlanPerformer(getQueryPlanPerformer());
				plan.open(ssObj);
				selectPlans.add(new QueryPlanResultHolder(plan, rec));
			}

		}
		return selectPlans;
	}

	/**
	 * Converts one outer column value to a Value by its JDBC type. Example: an INTEGER column
	 * holding 42 gives ValueInt.get(42, dbnType). A SQL NULL returns ValueNull.INSTANCE before the
	 * type is looked at.
	 */
	private Value getReplacingValue(Record record, ExpressionColumn column)
			throws SQLException {
		Value value = null;
		// The column is located by table and column name in the outer metadata, so open must
		// already have run.
		int columnIndex = outerResultSetMetaData.getColumnIndex(
				column.getTableName(), column.getColumnName());

		if (record.getObject(columnIndex) == null) {
			return ValueNull.INSTANCE;
		}

		int columntype = outerResultSetMetaData.getColumnType(columnIndex);
		switch (columntype) {
		case Types.BIGINT:
			value = ValueLong.get(record.getLong(columnIndex),
					parsedSQL.getDbnType());
			break;
		case Types.INTEGER:
			value = ValueInt.get(record.getInt(columnIndex),
					parsedSQL.getDbnType());
			break;
		case Types.SMALLINT:
			value = ValueShort.get(record.getShort(columnIndex),
					parsedSQL.getDbnType());
			break;
		case Types.TINYINT:
			value = ValueByte.get(record.getByte(columnIndex),
					parsedSQL.getDbnType());
			break;
		case Types.CHAR:
		case Types.VARCHAR:
		case Types.LONGVARCHAR:
			value = ValueString.get(record.getString(columnIndex),
					parsedSQL.getDbnType());
			break;
		case Types.BOOLEAN:
			value = ValueBoolean.get(record.getBoolean(columnIndex),
					parsedSQL.getDbnType());
			break;
		case Types.DATE:
			value = ValueDate.get(record.getDate(columnIndex),
					parsedSQL.getDbnType());
			break;
		case Types.TIME:
			value = ValueTime.get(record.getTime(columnIndex),
					parsedSQL.getDbnType());
			break;
		case Types.TIMESTAMP:
			value = ValueTimestamp.get(record.getTimestamp(columnIndex),
					parsedSQL.getDbnType());
			break;
		case Types.DECIMAL:
		case Types.NUMERIC:
			value = ValueDecimal.get(record.getBigDecimal(columnIndex),
					parsedSQL.getDbnType());
			break;
		case Types.FLOAT:
		case Types.DOUBLE:
		case Types.REAL:
			value = ValueDouble.get(record.getDouble(columnIndex),
					parsedSQL.getDbnType());
			break;
		// Any type not listed, such as BLOB or BIT, fails the whole query.
		default:
			throw new SQLException("not supported column type:" + columntype);
		}
		return value;
	}

	@Override
	public void optimize() throws SQLException {
		getChildPlan().optimize();
		// If only one side is ordered, its order list is used. If both are, the child order comes
		// first: child (a) and inner (b) give (a, b).
		if (sortedConditionAfterCurrentPlan == null) {
			if (parsedSQL.getOrderList() == null) {
				sortedConditionAfterCurrentPlan = getChildPlan()
						.getOrdersAfterThisPlan();
			} else if (getChildPlan().getOrdersAfterThisPlan() == null) {
				sortedConditionAfterCurrentPlan = parsedSQL.getOrderList();
			} else {
				sortedConditionAfterCurrentPlan = new Vector<OrderBy>();
				((Vector<OrderBy>) sortedConditionAfterCurrentPlan)
						.addAll(getChildPlan().getOrdersAfterThisPlan());
				((Vector<OrderBy>) sortedConditionAfterCurrentPlan)
						.addAll(parsedSQL.getOrderList());
			}
		}
		List<OrderBy> childOrder = getChildPlan().getOrdersAfterThisPlan();
		List<Expression> groupCond = new Vector<Expression>();
		/* if both this query and the child are ordered, group outer records by the child order */
		if (childOrder != null && parsedSQL.getOrderList() != null) {
			for (OrderBy orderBy : childOrder) {
				groupCond.add(orderBy.getExpression());
			}
		}

		if (groupCond.size() > 0) {
			groupOperator = new GroupOperator(groupCond);
			groupOperator.setInput(getChildPlan());
		}

		long quota = 0;
		DBConnContext connInfo = parsedSQL.hasDDBName() ? con.getConnContext(parsedSQL.getDDBName()) : con.getDefaultConnContext();

		// SLAVE_ONLY queries are checked against the user's slave quota; all others use the
		// general quota.
		if (parsedSQL.getLbType() == LoadBalanceType.SLAVE_ONLY) {
			quota = connInfo.getUser().getSlaveQuota();
		} else {
			quota = connInfo.getUser().getQuota();
		}
		
		// The index check applies only when the first table's row count exceeds the quota.
		if (parsedSQL.getAllTableInfos().size() > 0
				&& ((TableInfo) parsedSQL.getAllTableInfos().get(0)).getRows() > quota) {
			boolean usingIndex;
			// Example: LIMIT 10 OFFSET 20 gives 30. If 0 < 30 < quota, the limit-aware index check
			// is used instead.
			int scanNumByLimit = parsedSQL.getLimitValue()
					+ parsedSQL.getOffsetValue();
			if (scanNumByLimit > 0 && scanNumByLimit < quota)
				usingIndex = parsedSQL.usingIndexByLimit();
			else
				usingIndex = parsedSQL.usingIndex();

			if (!usingIndex) {
				throw new SQLException(
						"The constraint of current query do not use any index, this will be a big performance cost. \n SQL:"
								+ parsedSQL.getConvertedSQL());
			}
		}
	}

	@Override
	public void close() throws SQLException {
		try {
			super.close();
		} catch (SQLException e) {
			throw e;
		} finally {
			// The pool is closed even when super.close throws.
			selectPlanPool.close();
		}
	}

	@Override
	public String getPlanSkeleton() {
		return "NLJ";
	}

	public String getExplain(int level) {
		return null;
	}

	/**
	 * Holds each plan with an availability flag. get hands out the first available plan or builds
	 * a new one, clear marks all plans available, and close closes them all. The map is created on
	 * the first add.
	 */
	class SelectPlanPool {
		// store pair of SelectPlan and a boolean value, if the boolean value
		// is true, then the key of this map can be reused(called by get) ,
		// otherwise it can't
		Map<SelectPlan, Boolean> pool = null;
		DBConnection con = null;
		Statement stmt = null;
		Select parsedSQL = null;

		public SelectPlanPool(DBConnection con, Statement stmt, Select parsedSQL) {
			this.con = con;
			this.stmt = stmt;
			this.parsedSQL = parsedSQL;
		}

		public void add(SelectPlan plan, boolean available) {
			if (pool == null) {
				pool = new HashMap<SelectPlan, Boolean>();
			}
			pool.put(plan, available);
		}

		public SelectPlan get() throws SQLException {
			if (pool != null) {
				for (Iterator<SelectPlan> it = pool.keySet().iterator(); it
						.hasNext();) {
					SelectPlan plan = (SelectPlan) it.next();
					// HashMap iteration order is unspecified, so which available plan is returned
					// is arbitrary.
					if (pool.get(plan)) {
						pool.put(plan, false);
						return plan;
					}
				}
			}
			SelectPlan plan = SelectPlan.buildSelectPlan(con, stmt, parsedSQL,
					true);
			add(plan, false);
			return plan;
		}

		/**
		 * The result is cleared before the plan is marked available, so a reused plan starts
		 * empty.
		 */
		public void clear() throws SQLException {
			if (pool != null) {
				Set<SelectPlan> selectPlanSet = pool.keySet();
				for (SelectPlan plan : selectPlanSet) {
					plan.clearResult();
					pool.put(plan, true);
				}
			}
		}

		public void close() throws SQLException {
			if (pool != null) {
				Set<SelectPlan> selectPlanSet = pool.keySet();
				for (SelectPlan plan : selectPlanSet) {
					plan.close();
					plan = null;
				}
			}
		}
	}

	@Override
	public List<String> getPlanDesc() throws SQLException {
		List<String> info = new Vector<String>();
		// Lists the inner SQL, then one line per outer column whose value feeds the inner
		// parameters.
		info.add("INNER-QUERY");
		info.add("  SQL:" + parsedSQL.getSQL());
		info.add("  Input Columns from outer query:");
		for (ExpressionColumn exp : columns4Replaced.keySet()) {
			info.add(exp.getSQL());
		}
		return info;
	}
}
