/*
 * Holds a parsed DELETE statement and produces the SQL sent to the database. After a BalanceValue
 * hint it runs direct-forward, reusing the original SQL text and the hint's balance values.
 * Otherwise init maps and optimizes the WHERE expression against the first table, and the SQL is
 * rebuilt from it. Parameter lists follow SQL text order: condition, then LIMIT, then OFFSET.
 * Instances come from generateInstance, which picks the MySQL or Oracle subclass.
 */
package com.netease.backend.db.sql;

import com.netease.backend.db.common.definition.DbnType;
import com.netease.backend.db.common.enumeration.SQLType;
import com.netease.backend.db.common.schema.TableInfo;
import com.netease.backend.db.common.utils.OneBasedArray;
import com.netease.backend.db.common.utils.StringUtils;
import com.netease.backend.db.sql.condition.Condition;
import com.netease.backend.db.sql.condition.ConditionAndOr;
import com.netease.backend.db.sql.dbengine.DeleteMySQL;
import com.netease.backend.db.sql.dbengine.DeleteOracle;
import com.netease.backend.db.sql.expression.Expression;
import com.netease.backend.db.sql.expression.Parameter;
import com.netease.backend.db.sql.hint.BalanceValueHint;
import com.netease.backend.db.sql.hint.Hint;
import com.netease.backend.db.sql.value.Value;
import com.netease.backend.db.sql.value.ValueString;
import com.netease.backend.db.table.Table;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public abstract class Delete extends ParsedSQL implements Cloneable{
	
	public static Delete generateInstance(DbnType type) { 
		if (type == DbnType.MySQL)
			return new DeleteMySQL();
		else if (type == DbnType.Oracle)
			return new DeleteOracle();
		else
			throw new IllegalArgumentException("error dbntype:"+type);
	}
	
	/**
	 * WHERE expression; while it is null, no WHERE clause is emitted and no balance value is
	 * derived.
	 */
	private Expression condition;
	
	/**
	 * Normally holds the one table from setTable; a BalanceValue hint may replace it with several,
	 * but SQL text and table lookups use only the first.
	 */
	private List<Table> tableList = new ArrayList<Table>();
	
	protected Expression limit;
	
	protected Expression offset;
	
	/**
	 * Bound passed to checkMaxConditions in init; stays Integer.MAX_VALUE unless setMaxConditions
	 * is called first.
	 */
	private int maxConditions = Integer.MAX_VALUE;
	
	public void setTable(Table table) {
		tableList.clear();
		tableList.add(table);
	}

	/**
	 * @param condition  the condition to set
	 */
	public void setCondition(Expression condition) {
		this.condition=condition;
		}
	/**
	 * @return  the condition
	 */
	public Expression getCondition() {
		return condition;
	}
	/**
	 * @return  the table
	 */
	public Table getTable() {
		return tableList.get(0);
	}
	
	@Override
	public void init() throws SQLException {
		// Direct-forward requires every hinted table to share one balance policy; each table is
		// compared with the next, so policies A, A, B fail at the second pair.
		if(directForward) {
			for(int i=0;i<tableList.size();i++) {
				if(i+1<tableList.size()) {
					Table t1 = tableList.get(i);
					Table t2 = tableList.get(i+1);
					if(!t1.getTableInfo().getBalancePolicy().
							equals(t2.getTableInfo().getBalancePolicy())) {
						throw new SQLException("Tables has different balance policy, can't send direct to dbn.");
					}
				}
			}
			// Hint values are unwrapped into plain Java objects: a ValueString becomes its String,
			// and any other Value becomes a long through getLong.
			if(bfValues!=null){
				for(int i =0;i<bfValues.size();i++){
					Object o=bfValues.get(i);
					if(o instanceof ValueString){
						bfValues.set(i, ((ValueString)o).getString());
					}else{
						bfValues.set(i, ((Value)o).getLong());
					}
				}	
			}
		} else {		
			mapColumns();			
			if(condition!=null){
				condition=condition.optimize();
				checkMaxConditions(condition, this.maxConditions);
			}
		}
	}
	/**
	 * @return  the limit
	 */
	public Expression getLimit() {
		return limit;
	}

	/**
	 * @param limit  the limit to set
	 */
	public void setLimit(Expression limit) {
		this.limit = limit;
	}

	/**
	 * @return  the offset
	 */
	public Expression getOffset() {
		return offset;
	}

	/**
	 * @param offset  the offset to set
	 */
	public void setOffset(Expression offset) {
		this.offset = offset;
	}

	/**
	 * Binds condition columns to the first table only, and does nothing in direct-forward mode,
	 * where the SQL is sent as written.
	 */
	public void mapColumns() throws SQLException {
		if(directForward)
			return;
		if(condition!=null){
			condition.mappingColumns(tableList.get(0));
		}
	}
	
	/**
	 * Rebuilds realParams as condition, then LIMIT, then OFFSET parameters; OFFSET is skipped
	 * without a LIMIT, matching what getConvertedSQL emits.
	 */
	public void calculateRealParams() throws SQLException {
		this.realParams=new OneBasedArray<Parameter>();
		if(condition!=null){
			realParams.addAll(condition.getParamList());
		}
		if(limit!=null){
			realParams.addAll(limit.getParamList());
			if(offset!=null){
				realParams.addAll(offset.getParamList());
			}
		}
	}
	
	@Override
	public void calculateOriginalParams() throws SQLException{
		// Reorders parameters by position so the condition fills slots 1..n and LIMIT/OFFSET
		// parameters follow; when no parameters were recorded, nothing changes.
		if(originalParams.size()>0){
			OneBasedArray<Parameter> params=new OneBasedArray<Parameter>(originalParams.size());			
			OneBasedArray<Parameter> condParams=null;
			OneBasedArray<Parameter> otherParams=null;
			if(condition!=null)
				condParams=condition.getParamList();
			if(limit!=null) {
				if(otherParams==null)
					otherParams=limit.getParamList();
				else
					otherParams.addAll(limit.getParamList());
				if(offset!=null)
					otherParams.addAll(offset.getParamList());
			}
			if(condParams==null){
				params=otherParams;
				this.isPrepareStmt=params.size()>0?true:false;
			}else{
				int currentPosition=1;
				int expectedCondParaSize = 0;
				// The condition owns every original slot not taken by LIMIT/OFFSET; for example, 4
				// original parameters with 1 LIMIT parameter leave 3 condition slots.
				if(otherParams==null)
					expectedCondParaSize = originalParams.size();
				else
					expectedCondParaSize = originalParams.size()-otherParams.size(); 
				// Walks positions 1, 2, 3 and so on, moving the matching condition parameter into
				// params and adding a fresh placeholder where none matches; with condition
				// positions {1,3}, position 1 is moved, 2 gets a placeholder and 3 is moved.
				while(condParams.size()>0){
					boolean find=false;
					for(int j=1;j<=condParams.size();j++){
						Parameter p=condParams.get(j);
						if(p.getPosition()==currentPosition){
							params.add(condParams.get(j));
							condParams.remove(j);
							find=true;
							break;
						}						
					}
					if(!find){
						Parameter p=new Parameter(this.dbnType);
						p.setPosition(currentPosition);
						params.add(p);
					}
					currentPosition++;
				}
				// Pads trailing condition slots with placeholders; in the example params already
				// holds 3, so nothing is added, and the LIMIT parameter then becomes the 4th.
				while(params.size() < expectedCondParaSize) {
					Parameter p = new Parameter(this.dbnType);
					p.setPosition(params.size() + 1);
					params.add(p);
				}
				if(otherParams!=null)
					params.addAll(otherParams);
			}		
			this.originalParams=params;
			this.isPrepareStmt=params.size()>0?true:false;
		}
	}
	
	public String getSQL() throws SQLException {
		if(directForward)
			return this.originalSQL;
		else
			return this.getConvertedSQL();
	}	
	
	@Override
	public String getConvertedSQL() throws SQLException {
		// Builds DELETE FROM t [WHERE c] [LIMIT l [OFFSET o]] from the first table and the current
		// expressions.
		StringBuilder sql=new StringBuilder();
		sql.append("DELETE FROM ").append(tableList.get(0).getSQL());
		if(this.condition!=null){
			sql.append(" WHERE ").append(StringUtils.unEnclose(condition.getSQL()));
		}
		if(limit != null){
			sql.append(" LIMIT ");
			sql.append(StringUtils.unEnclose(limit.getSQL()));
			if(offset != null){
				sql.append(" OFFSET ");
				sql.append(StringUtils.unEnclose(offset.getSQL()));
			}
		}
		return sql.toString();
	}

	/**
	 * Like getConvertedSQL, but merges extraCond into the WHERE clause with the original condition
	 * parenthesized: type true joins with AND and false with OR, giving WHERE (cond) OR extra. A
	 * null or blank extraCond is ignored.
	 */
	public String getSQLAddCond(String extraCond,boolean type,boolean limitOffsetConv) throws SQLException {
		StringBuilder sql=new StringBuilder();
		sql.append("DELETE FROM ").append(tableList.get(0).getSQL());
		if(this.condition!=null){
			if(extraCond!=null && !extraCond.trim().equals("")) {
				sql.append(" WHERE (" + StringUtils.unEnclose(condition.getSQL()) + (type?") AND ":") OR ") + StringUtils.unEnclose(extraCond));
			} else {
				sql.append(" WHERE " + StringUtils.unEnclose(condition.getSQL()));
			}
		} else {
			// With no condition, extraCond is added only for AND and is not passed through
			// unEnclose; for OR it is dropped and the statement has no WHERE clause.
			if(extraCond!=null && !extraCond.trim().equals("")) {
				sql.append(type ? " WHERE " + extraCond : "");
			}
		}
		if(limit != null){
			sql.append(" LIMIT ");
			sql.append(StringUtils.unEnclose(limit.getSQL()));
			if(offset != null){
				sql.append(" OFFSET ");
				sql.append(StringUtils.unEnclose(offset.getSQL()));
			}
		}
		return sql.toString();
	}

	@Override
	public String getSortedSQL() throws SQLException {
		StringBuilder sql=new StringBuilder();
		sql.append("DELETE FROM ");
		sql.append(tableList.get(0).getSQL());
		if(this.condition!=null){
			sql.append(" where ").append(StringUtils.unEnclose(condition.getSortedSQL()));
		}
		if(limit != null){
			sql.append(" LIMIT ");
			sql.append(StringUtils.unEnclose(limit.getSQL()));
			if(offset != null){
				sql.append(" OFFSET ");
				sql.append(StringUtils.unEnclose(offset.getSQL()));
			}
		}
		return sql.toString();
	}

	public boolean usingIndex() throws SQLException{
		if(condition!=null && condition instanceof Condition){
			return ((Condition)condition).usingIndex();
		}else{
			return false;
		}
	}
	
	@Override
	public SQLType getSQLType() {
		return SQLType.DELETE;
	}

	@Override
	public List<Object> getBalanceValue() throws SQLException {
		
		if(isDirectForward()) {
			return bfValues;
		}
		// Null is returned when there is no condition, when the first table has no balance field,
		// or when any derived value is null.
		if(condition==null){
			return null;
		}else{
			String bColumn=tableList.get(0).getTableInfo().getBalanceField();
			byte type=tableList.get(0).getTableInfo().getBalanceFieldType();
			if(bColumn==null||bColumn.length()==0){
				return null;
			}else{
				List<Object> values=getBalanceValueByCondition(tableList.get(0).getName(),bColumn,type,condition);
				if(values.contains(null))
					return null;
				return values;
			}
		}
	}

	@Override
	public List<TableInfo> getTableInfos(String ddbName) {
		List<TableInfo> tableInfos = new Vector<TableInfo>(1);
		// Only the first table is checked, and it is listed only if it belongs to the named DDB;
		// otherwise the list is empty.
		if(tableList.get(0).getDDBName().equals(ddbName)) {
			tableInfos.add(tableList.get(0).getTableInfo());
		}
		return tableInfos;
	}

	@Override
	public List<TableInfo> getAllTableInfos() {
		List<TableInfo> tableInfos = new Vector<TableInfo>(1);
		tableInfos.add(tableList.get(0).getTableInfo());		
		return tableInfos;
	}
	
    public List<String> getTableName(String ddbName){
        List<String> tableName = new Vector<String>(1);
        if(tableList.get(0).getDDBName().equals(ddbName)) {
            tableName.add(tableList.get(0).getName());
        }
        return tableName;
    }

	@Override
	public List<String> getAllTableName() {
		List<String> tableName = new Vector<String>(1);
		tableName.add(tableList.get(0).getName());	
		return tableName;
	}
	
	public boolean splitable() throws SQLException {
		if(condition!=null && condition instanceof ConditionAndOr && ((ConditionAndOr)condition).splitable())
			return true;
		return false;
	}
	@Override
	public void fillParameter() throws SQLException {
		// The condition's parameters are replaced with their bound values, and the statement is
		// then treated as non-prepared with no original parameter list.
		if(condition!=null)
			condition=condition.replaceParamWithValue();
		this.isPrepareStmt=false;
		originalParams=null;
	}
	
	public Object clone() throws CloneNotSupportedException {
		Delete cl = null;
		try {
		// super.clone copies fields shallowly, so tableList and bfValues stay shared with this
		// statement.
		cl = (Delete)super.clone();
		cl.directForward=directForward;
		cl.bfValues=bfValues;
		cl.tableList=tableList;
		if(directForward){
			cl.sql=this.sql;
			cl.originalSQL=this.originalSQL;			
			OneBasedArray<Parameter> params= new OneBasedArray<Parameter>();	
			cl.originalParams=params;
		}else{
			// Expressions are cloned and the parameter lists are rebuilt from the copies;
			// realParams is rebuilt only if this statement had already computed it.
			if(condition!=null){
				cl.condition = (Expression)condition.clone();
			}
			if(limit != null){
				cl.limit = (Expression)limit.clone();
				if(offset != null) {
					cl.offset = (Expression)offset.clone();
				}
			}
			cl.calculateOriginalParams();
			if(this.realParams!=null)
				cl.calculateRealParams();			
		}
		} catch(Exception e) {
			e.printStackTrace();
		}
		return cl;
	}
	
	@Override
	public void addHint(Hint hint) throws SQLException {
		// Only BalanceValue hints are accepted; they switch the statement to direct-forward with
		// the hint's tables and values, so init skips condition mapping and optimization.
		switch(hint.getHintType()) {
		case BalanceValue:
			BalanceValueHint bvHint = (BalanceValueHint)hint;
			this.tableList = bvHint.getTableList();
			this.bfValues = bvHint.getBalanceValue();
			this.directForward = true;
			break;
		default:
			throw new SQLException("Unsupported hint.");			
		}
	}	
	
    public boolean hasDDBName() {
        return tableList.get(0).getDDBName() != null;
    }
    
    public String getDDBName() {
        return tableList.get(0).getDDBName();
    }
	
	/**
	 * Read only by init in non-direct mode, so it must be set before init to have any effect.
	 */
	public void setMaxConditions(int maxConditions){
		this.maxConditions = maxConditions;
	}

	
}
