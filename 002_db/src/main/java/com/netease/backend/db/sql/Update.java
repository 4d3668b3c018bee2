/*
 * Models a single-table UPDATE: a table, parallel lists of assigned columns and new-value
 * expressions, and an optional WHERE expression with optional LIMIT/OFFSET. generateInstance picks
 * the dialect subclass. After the setters fill the parts, init either checks a balance-value hint
 * for direct forwarding, or binds columns, optimizes expressions and enforces the condition
 * ceiling. Every SQL builder renders SET, WHERE, LIMIT, OFFSET in that order, and the parameter
 * methods gather placeholders in the same order so their indexes match the text. Routing values
 * come from the hint or from the WHERE expression.
 */
package com.netease.backend.db.sql;

import com.netease.backend.db.common.definition.DbnType;
import com.netease.backend.db.common.enumeration.SQLType;
import com.netease.backend.db.common.schema.TableInfo;
import com.netease.backend.db.common.utils.OneBasedArray;
import com.netease.backend.db.common.utils.StringUtils;
import com.netease.backend.db.sql.condition.Condition;
import com.netease.backend.db.sql.condition.ConditionAndOr;
import com.netease.backend.db.sql.dbengine.UpdateMySQL;
import com.netease.backend.db.sql.dbengine.UpdateOracle;
import com.netease.backend.db.sql.expression.Expression;
import com.netease.backend.db.sql.expression.Parameter;
import com.netease.backend.db.sql.hint.BalanceValueHint;
import com.netease.backend.db.sql.hint.Hint;
import com.netease.backend.db.sql.value.Value;
import com.netease.backend.db.sql.value.ValueString;
import com.netease.backend.db.table.Column;
import com.netease.backend.db.table.Table;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Vector;

public abstract class Update extends ParsedSQL implements Cloneable {
	/**
	 * WHERE expression; null means no WHERE clause, no derived balance values and no split.
	 */
	private Expression condition;
    /**
     * setTable leaves exactly one table here; a balance-value hint replaces it with the hint's
     * list. Most methods read only the first entry.
     */
    private List<Table> tableList = new ArrayList<Table>();
    /**
     * columns and exprs are parallel: exprs entry i is the new value for column i.
     */
    private List<Column> columns = new ArrayList<Column>();
    private List<Expression> exprs = new ArrayList<Expression>();
    /**
     * Each is rendered only when present, and offset only together with limit.
     */
    protected Expression limit;
    protected Expression offset;

    /**
     * Any dialect other than MySQL or Oracle throws IllegalArgumentException.
     */
    public static Update generateInstance(DbnType type) {
    	if(type == DbnType.MySQL)
    		return new UpdateMySQL();
    	else if(type == DbnType.Oracle)
    		return new UpdateOracle();
    	else
    		throw new IllegalArgumentException("error dbntype:"+type);
    }

    /**
     * Ceiling passed to checkMaxConditions in init. The default leaves it effectively unbounded,
     * and setMaxConditions must be called before init to have effect.
     */
    private int maxConditions = Integer.MAX_VALUE;
    
    /**
     * Clearing first means the statement targets only the last table set.
     */
    public void setTable(Table tableFilter) {
        tableList.clear();
        tableList.add(tableFilter);
    }

    public void setCondition(Expression condition) {
        this.condition = condition;
    }
    
    public Expression getCondition() {
        return condition;
    }
    
    public Expression getLimit() {
        return limit;
    }
    
    public void setLimit(Expression limit) {
        this.limit = limit;
    }
    
    public Expression getOffset() {
        return offset;
    }
    
    public void setOffset(Expression offset) {
        this.offset = offset;
    }
    
    /**
     * Both lists are appended together so index i keeps pairing a column with its value.
     */
    public void addColumn2NewValue(Column column, Expression expression) {
        columns.add(column);
        exprs.add(expression);
    }

    /**
     * In direct-forward mode, neighbouring tables must share one balance policy, and hint values
     * become a String or a long. Otherwise columns are bound before optimizing. The condition is
     * optimized before the count check, so the ceiling applies to its optimized form.
     */
    public void init() throws SQLException {
        if (directForward) {
            for (int i = 0; i < tableList.size(); i++) {
                if ((i + 1) < tableList.size()) {
                    Table t1 = tableList.get(i);
                    Table t2 = tableList.get(i + 1);
                    if (!t1.getTableInfo().getBalancePolicy().equals(t2.getTableInfo().getBalancePolicy())) {
                        throw new SQLException("Tables has different balance policy, can't send direct to dbn.");
                    }
                }
            }

            if (bfValues != null) {
                for (int i = 0; i < bfValues.size(); i++) {
                    Object o = bfValues.get(i);
                    if (o instanceof ValueString) {
                        bfValues.set(i, ((ValueString)o).getString());
                    } else {
                        bfValues.set(i, ((Value)o).getLong());
                    }
                }
            }
        } else {
            mapColumns();
            // Each result is written back into the same slot, so exprs stays aligned with columns.
            for (int i = 0; i < exprs.size(); i++) {
                Expression exp = Expression.getOptimiezedExpression(exprs.get(i));
                exprs.set(i, exp);
            }
            if (condition != null) {
                condition = condition.optimize();
                checkMaxConditions(condition, this.maxConditions);
            }
        }
    }

    /**
     * Binds every value expression and the condition against the first table. In direct-forward
     * mode nothing is bound, because the original text is sent unchanged.
     */
    public void mapColumns() throws SQLException {
        if (directForward) {
            return;
        }
        for (Expression expr : exprs) {
            expr.mappingColumns(tableList.get(0));
        }
        if (condition != null) {
            condition.mappingColumns(tableList.get(0));
        }
    }

    public String getSQL() throws SQLException {
        if (directForward) {
            return originalSQL;
        } else {
            return getConvertedSQL();
        }
    }

    /**
     * For parts rendering as t, a, 1, x = 2, 10 and 5, the result is UPDATE t SET a = 1 WHERE x =
     * 2 LIMIT 10 OFFSET 5. The WHERE, LIMIT and OFFSET text passes through StringUtils.unEnclose.
     */
    public String getConvertedSQL() throws SQLException {
        StringBuilder sql = new StringBuilder();
        sql.append("UPDATE ");
        sql.append(tableList.get(0).getSQL());
        sql.append(" SET ");
        for (int i = 0; i < columns.size(); i++) {
            sql.append(columns.get(i).getSQL());
            sql.append(" = ");
            sql.append(exprs.get(i).getSQL());
            if (i != columns.size() - 1) {
                sql.append(",");
            }
        }
        if (condition != null) {
            sql.append(" WHERE ").append(StringUtils.unEnclose(condition.getSQL()));
        }
        if (limit != null) {
            sql.append(" LIMIT ");
            sql.append(StringUtils.unEnclose(limit.getSQL()));
            if (offset != null) {
                sql.append(" OFFSET ");
                sql.append(StringUtils.unEnclose(offset.getSQL()));
            }
        }
        return sql.toString();
    }

    /**
     * Builds the same text as getConvertedSQL but merges extraCond into WHERE. With a condition,
     * type true gives WHERE (cond) AND extra and false gives WHERE (cond) OR extra. A null or
     * blank extraCond leaves the clause unchanged.
     */
    public String getSQLAddCond(String extraCond, boolean type, boolean limitOffsetConv) throws SQLException {
        StringBuilder sql = new StringBuilder();
        sql.append("UPDATE ");
        sql.append(tableList.get(0).getSQL());
        sql.append(" SET ");
        for (int i = 0; i < columns.size(); i++) {
            sql.append(columns.get(i).getSQL());
            sql.append(" = ");
            sql.append(exprs.get(i).getSQL());
            if (i != columns.size() - 1) {
                sql.append(",");
            }
        }
        if (condition != null) {
        	if (extraCond != null && !extraCond.trim().equals("")) {
        		sql.append(" WHERE (" + StringUtils.unEnclose(condition.getSQL())
        				+ (type ? ") AND " : ") OR ") + StringUtils.unEnclose(extraCond));
        	} else {
        		sql.append(" WHERE " + StringUtils.unEnclose(condition.getSQL()));
        	}
        } else {
        	// With no condition, only the AND case adds a WHERE. An OR extra is dropped, since OR
        	// with no other term would not narrow the rows.
        	if (extraCond != null && !extraCond.trim().equals("")) {
        		if (type)
        			sql.append(" WHERE " + extraCond);
        	}
        }

        if (limit != null) {
            sql.append(" LIMIT ");
            sql.append(StringUtils.unEnclose(limit.getSQL()));
            if (offset != null) {
                sql.append(" OFFSET ");
                sql.append(StringUtils.unEnclose(offset.getSQL()));
            }
        }
        return sql.toString();
    }

    /**
     * Orders the assignments by their column SQL and renders the condition with getSortedSQL, so
     * the same assignments listed in any order give identical text. Example: SET b = 1, a = 2
     * sorts indexes [0, 1] to [1, 0] and yields SET a = 2,b = 1.
     */
    public String getSortedSQL() throws SQLException {
        StringBuilder sql = new StringBuilder();
        sql.append("UPDATE ");
        sql.append(tableList.get(0).getSQL());
        sql.append(" SET ");
        // An index array is sorted instead of columns, so each column keeps its paired value in
        // exprs.
        Integer[] indexes = new Integer[columns.size()];
        for (int i = 0; i < indexes.length; i++)
            indexes[i] = i; 
        Arrays.sort(indexes, new Comparator<Integer>() {
            public int compare(Integer index1, Integer index2) {
                return columns.get(index1).getSQL().compareTo(
                        columns.get(index2).getSQL());
            } 
        });
        for (int i = 0; i < indexes.length; i++) {
            sql.append(columns.get(indexes[i]).getSQL());
            sql.append(" = ");
            sql.append(exprs.get(indexes[i]).getSQL());
            if (i != columns.size() - 1) {
                sql.append(",");
            }
        }
        if (condition != null) {
            sql.append(" WHERE ").append(StringUtils.unEnclose(condition.getSortedSQL()));
        }
        if (limit != null) {
            sql.append(" LIMIT ");
            sql.append(StringUtils.unEnclose(limit.getSQL()));
            if (offset != null) {
                sql.append(" OFFSET ");
                sql.append(StringUtils.unEnclose(offset.getSQL()));
            }
        }
        return sql.toString();
    }
    
    public List<Column> getColumns() {
        return columns;
    }
    
    /**
     * Returns the field itself, so changes made by callers reach the generated SQL.
     */
    public List<Expression> getRows() {
        return exprs;
    }
    
    public Table getTable() {
        return tableList.get(0);
    }
    
    /**
     * Only a Condition can report index use; any other expression, or no condition, gives false.
     */
    public boolean usingIndex() throws SQLException {
        if (condition != null && condition instanceof Condition) {
            return ((Condition) condition).usingIndex();
        }
        return false;
    }

    public SQLType getSQLType() {
        return SQLType.UPDATE;
    }

    /**
     * Direct-forward mode returns the hint values converted by init. Otherwise values come from
     * the WHERE expression, using the first table's balance field and type. No condition, no
     * balance field, or any null among the values gives null rather than a partial list.
     */
    public List<Object> getBalanceValue() throws SQLException {
        if (isDirectForward()) {
            return bfValues;
        }
        if (condition == null) {
            return null;
        }
        String bColumn = tableList.get(0).getTableInfo().getBalanceField();
        byte type = tableList.get(0).getTableInfo().getBalanceFieldType();
        if (bColumn != null && bColumn.length() != 0) {
            List<Object> values = getBalanceValueByCondition(tableList.get(0)
                    .getName(), bColumn, type, condition);
            if (values.contains(null)) {
                return null;
            } else {
                return values;
            }
        } else {
            return null;
        }
    }
    
    /**
     * The result holds at most the first table, and only when its DDB name matches.
     */
    public List<String> getTableName(String ddbName) {
        List<String> tableName = new Vector<String>(1);

        if (tableList.get(0).getDDBName().equals(ddbName)) {
            tableName.add(tableList.get(0).getName());
        }

        return tableName;
    }

    public List<String> getAllTableName() {
        List<String> tableName = new Vector<String>(1);

        tableName.add(tableList.get(0).getName());

        return tableName;
    }

    public List<TableInfo> getTableInfos(String ddbName) {
        List<TableInfo> tableInfos = new Vector<TableInfo>(1);

        if (tableList.get(0).getDDBName().equals(ddbName)) {
            tableInfos.add(tableList.get(0).getTableInfo());
        }

        return tableInfos;
    }

    public List<TableInfo> getAllTableInfos() {
        List<TableInfo> tableInfos = new Vector<TableInfo>(1);

        tableInfos.add(tableList.get(0).getTableInfo());

        return tableInfos;
    }

    /**
     * Splitting is allowed only when the condition is a ConditionAndOr that itself reports
     * splitable.
     */
    public boolean splitable() throws SQLException {
        if (condition != null && condition instanceof ConditionAndOr &&
                ((ConditionAndOr)condition).splitable()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Replaces the parameters in the condition and in every value expression with their values. It
     * then marks the statement as not prepared and drops originalParams.
     */
    public void fillParameter() throws SQLException {
        if (condition != null) {
            condition = condition.replaceParamWithValue();
        }

        List<Expression> newExprs = new Vector<Expression>();
        for (Expression exp : exprs) {
            newExprs.add(exp.replaceParamWithValue());
        }
        this.exprs = newExprs;

        this.isPrepareStmt = false;
        this.originalParams = null;
    }

    /**
     * Collects parameters in the order getConvertedSQL renders them: SET values, WHERE, LIMIT,
     * then OFFSET. Offset parameters are taken only with a limit, as in the text.
     */
    public void calculateRealParams() throws SQLException {
        realParams = new OneBasedArray<Parameter>();
        for (Expression exp : exprs) {
            realParams.addAll(exp.getParamList());
        }
        if (condition != null) {
            realParams.addAll(condition.getParamList());
        }
        if (limit != null) {
            realParams.addAll(limit.getParamList());
            if (offset != null) {
                realParams.addAll(offset.getParamList());
            }
        }
    }

    /**
     * Rebuilds originalParams so entry i matches the statement's i-th placeholder; it does nothing
     * when there were none. Order is SET parameters, then condition parameters by recorded
     * position, then LIMIT and OFFSET ones. Without a condition, the SET and trailing lists are
     * simply joined.
     */
    public void calculateOriginalParams() throws SQLException {
        if (originalParams.size() > 0) {
            OneBasedArray<Parameter> params = new OneBasedArray<Parameter>(originalParams.size());

            OneBasedArray<Parameter> paramsBeforeCond = new OneBasedArray<Parameter>();
            OneBasedArray<Parameter> condParams = null;
            OneBasedArray<Parameter> paramsAfterCond = null;
            for (Expression exp : exprs) {
                paramsBeforeCond.addAll(exp.getParamList());
            }
            if (condition != null) {
                condParams = condition.getParamList();
            }
            if (limit != null) {
                if (paramsAfterCond == null) {
                    paramsAfterCond = limit.getParamList();
                } else {
                    paramsAfterCond.addAll(limit.getParamList());
                }
                if (offset != null) {
                    paramsAfterCond.addAll(offset.getParamList());
                }
            }
            
            if (condParams == null) {
                if (paramsAfterCond != null) {
                    paramsBeforeCond.addAll(paramsAfterCond);
                }
                params = paramsBeforeCond;
                this.isPrepareStmt = originalParams.size() > 0;
            } else {
                // Condition parameters are placed by getPosition, starting right after the SET
                // parameters. A position with no match gets a new placeholder Parameter. The loop
                // ends once every condition parameter is placed.
                params.addAll(paramsBeforeCond); 
                int currentPosition = paramsBeforeCond.size() + 1;
                int expectedCondParaSize = 0;
                if (paramsAfterCond != null) {
                    // Number of slots the condition must fill so the trailing LIMIT/OFFSET
                    // parameters end at the last original index.
                    expectedCondParaSize = originalParams.size() - paramsAfterCond.size() - paramsBeforeCond.size();
                } else {
                    expectedCondParaSize = originalParams.size() - paramsBeforeCond.size();
                }
                // place condition parameters by position, filling gaps with placeholders
                while (condParams.size() > 0) {
                    boolean find = false;
                    // OneBasedArray indexes from 1. Breaking right after remove keeps the scan
                    // from running on a shifted list.
                    for (int j = 1; j <= condParams.size(); ++j) {
                        if (condParams.get(j).getPosition() == currentPosition) {
                            ((OneBasedArray<Parameter>)params).add(condParams.get(j));
                            condParams.remove(j);
                            find = true;
                            break;
                        } 
                    }

                    if (!find) {
                        Parameter p = new Parameter(dbnType);
                        p.setPosition(currentPosition);
                        params.add(p);
                    }

                    ++currentPosition;
                }
                
                // Pads with placeholders when the highest condition position falls short of that
                // count. Example: 5 original parameters, one in SET, one in LIMIT, condition
                // parameters at 2 and 4. Position 3 gets a placeholder, the target 3 + 1 = 4 is
                // already met, and the LIMIT parameter lands fifth.
                while(params.size() < expectedCondParaSize + paramsBeforeCond.size()){
                	 Parameter p = new Parameter(dbnType);
                     p.setPosition(params.size()+1);
                     params.add(p);
                }
                if (paramsAfterCond != null) {
                    params.addAll(paramsAfterCond);
                }
            }
            
            originalParams = params;
            isPrepareStmt = params.size() > 0;
        }
    }

    /**
     * The clone shares tableList, columns and balance values. A direct-forward clone copies the
     * SQL strings and gets an empty parameter list. Otherwise the condition and value expressions
     * are deep-cloned and the clone's parameter lists are rebuilt from its copies. realParams is
     * rebuilt only if the source had computed it.
     */
    public Object clone() throws CloneNotSupportedException {
        Update cl = null;

        try {
            cl = (Update)super.clone();
            cl.directForward = directForward;
            cl.bfValues = bfValues;
            cl.tableList = tableList;
            if (directForward) {
                cl.sql = sql;
                cl.originalSQL = originalSQL;
                OneBasedArray<Parameter> params = new OneBasedArray<Parameter>();
                cl.originalParams = params;
                return cl;
            }

            if (condition != null) {
                cl.condition = (Expression)condition.clone();
            }
            cl.columns = columns;
            cl.exprs = new ArrayList<Expression>(exprs.size());
            for (Expression exp : exprs) {
                cl.exprs.add((Expression)exp.clone());
            }
            cl.calculateOriginalParams();
            if (realParams != null) {
                cl.calculateRealParams();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return cl;
    }

    /**
     * Only a balance-value hint is accepted; it replaces the table list and turns on direct
     * forwarding, so it belongs before init.
     */
    public void addHint(Hint hint) throws SQLException {
        switch (hint.getHintType()) {
        case BalanceValue:
            BalanceValueHint bvHint = (BalanceValueHint)hint;
            tableList = bvHint.getTableList();
            bfValues = bvHint.getBalanceValue();
            directForward = true;
            break;
        default:
            throw new SQLException("Unsupported hint.");
        }
    }

    /**
     * Looks only at the first table; an empty name still counts as present.
     */
    public boolean hasDDBName() {
        return tableList.get(0).getDDBName() != null;
    }

    public String getDDBName() {
        return tableList.get(0).getDDBName();
    }
    
    public void setMaxConditions(int maxConditions) {
        this.maxConditions = maxConditions;
    }
}
