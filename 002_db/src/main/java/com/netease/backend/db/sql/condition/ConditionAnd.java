/*
 * Simplifies and renders the SQL AND of a set of sub-conditions. Optimisation runs in two stages.
 * preOptimization sorts the sub-conditions into simple comparisons, static conditions and lone
 * boolean parameters, catching IS NULL contradictions on the way, and builds a ConditionOptimizer
 * from the simple comparisons. When a table order has been set, optimize then rebuilds the
 * sub-condition set from the optimizer's output in that order. clone deep-copies the
 * sub-conditions and re-points the bucket sets, fixed-value map and equality groups at the copies.
 * getSQL folds runs of column-not-equal-value comparisons into NOT IN lists.
 */
package com.netease.backend.db.sql.condition;

import com.netease.backend.db.common.definition.DbnType;
import com.netease.backend.db.common.enumeration.ConditionType;
import com.netease.backend.db.common.enumeration.ExpressionType;
import com.netease.backend.db.common.utils.OneBasedArray;
import com.netease.backend.db.sql.expression.Expression;
import com.netease.backend.db.sql.expression.ExpressionColumn;
import com.netease.backend.db.sql.expression.Parameter;
import com.netease.backend.db.sql.utils.ConditionOptimizer;
import com.netease.backend.db.sql.value.Value;
import com.netease.backend.db.sql.value.ValueBoolean;
import com.netease.backend.db.sql.value.ValueNull;
import com.netease.backend.db.table.Table;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

public class ConditionAnd extends ConditionAndOr implements Cloneable {

    /**
     * Comparisons fed to the ConditionOptimizer; after optimize with a table order this is
     * replaced by the optimizer's rewritten comparisons.
     */
    private Set<Comparison>         simpleComparisons;
    // store static conditions that are not simple comparisons,
    // such as ISNULL,ISNOTNULL,COMPARELIKE,OR
    private Set<Condition>          staticCondition;
    /**
     * Sub-expressions that are bare boolean Parameters rather than conditions.
     */
    private Set<Parameter>          singleParameters;

    /**
     * Rebuilt on every preOptimization and calculateFixedValueColumns call, so it always reflects
     * the simpleComparisons of the latest call.
     */
    private ConditionOptimizer      condOptimizer;
    // whether all the balance fields of tables are equal
    private boolean                 allBalanceFieldEqual = false;

    /**
     * Groups of columns the optimizer found equal to each other; null until optimize runs with a
     * table order.
     */
    private List<Set<ExpressionColumn>> equalExpColumns  = null;

    /**
     * LinkedHashSet keeps insertion order, which getSQL and the rebuild in optimize rely on, and
     * drops duplicate sub-conditions.
     */
    public ConditionAnd(DbnType dbnType){
        this.typeSQL = " AND ";
        this.subConds = new LinkedHashSet<Expression>();
        this.simpleComparisons = new HashSet<Comparison>();
        this.staticCondition = new HashSet<Condition>();
        this.singleParameters = new HashSet<Parameter>();
        this.dbnType = dbnType;
    }

    /**
     * Equality looks only at the sub-condition sets, so cached optimizer state does not affect it.
     */
    public boolean equals(Object obj) {
        if(obj == null || !(obj instanceof ConditionAnd)) {
            return false;
        }

        if(this == obj) {
            return true;
        }

        ConditionAnd condition = (ConditionAnd) obj;
        return this.subConds.equals(condition.subConds);
    }

    /**
     * True as soon as any sub-condition that is itself a Condition reports index use; other
     * expression kinds are skipped.
     */
    public boolean usingIndex() throws SQLException {
        for(Expression exp : subConds) {
            if(exp.getExpressionType() == ExpressionType.CONDITION) {
                if(((Condition) exp).usingIndex()) {
                    return true;
                }
            }
        }
        return false;
    }
    
    /**
     * Only direct OR children are asked; nested ANDs and plain comparisons never make this true.
     */
    public boolean splitable() throws SQLException{
        for(Expression exp : subConds) {
            if(exp instanceof ConditionOr) {
                if(((ConditionOr)exp).splitable()) {
                   return true;
                }
            } 
        }
        return false;
    }

    /**
     * Evaluates children in iteration order and returns the first value that is false or SQL NULL;
     * if none is, the result is true, which is also the result for an empty set.
     */
    public Value getValue() throws SQLException {
        for(Expression exp : subConds) {
            Value v = exp.getValue();
            if (Boolean.FALSE.equals(v.getBoolean())) {
                return v;
            } else if (v == ValueNull.INSTANCE) {
                return v;
            }
        }

        return ValueBoolean.get(true, dbnType);
    }

    /**
     * segment the conditions into simple comparisons, null checks and static
     * conditions, then build the ConditionOptimizer from the simple comparisons.
     * Returns false if the conditions can never all hold.
     */
    private boolean preOptimization() throws SQLException {

        Set<Comparison> isNullColumns = new HashSet<Comparison>();
        Set<Comparison> isNotNullColumns = new HashSet<Comparison>();
        // Columns that another comparison already constrains to a value, so they cannot be NULL
        // when the whole AND holds.
        Set<ExpressionColumn> cantBeNullColumns = new HashSet<ExpressionColumn>();
        simpleComparisons.clear();
        singleParameters.clear();
        staticCondition.clear();

        for(Expression exp : subConds) {
        	
            // The optimised form goes only into the bucket sets; subConds itself is untouched
            // here, and optimize rebuilds it later.
            Expression optimizedExpression = exp;

        	/*
        	 *  调用Condition的optimize()方法去掉一些从parser层单个条件层难以优化的东西。
        	 */
            if(!(optimizedExpression instanceof ConditionOr)) {
                optimizedExpression = optimizedExpression.optimize();
            }

            // A constant false child makes the whole AND false; a constant true child just falls
            // through to the type checks below.
            if(optimizedExpression.isConstant()) {
                if(optimizedExpression.getBooleanValue() == false) {
                    return false;// 假
                }
            }

            // Condition types other than COMPARISON, OR and COMPARELIKE match no case and are not
            // recorded in any bucket.
            if(optimizedExpression.getExpressionType() == ExpressionType.CONDITION) {
                Condition cond = (Condition) optimizedExpression;
                switch (cond.getConditionType()) {
                    case COMPARISON:
                        Comparison comparison = (Comparison) cond;
                        // 简单比较用来构建ConditionOptimizer,
                        // 其他的optimize留待ConditionOptimizer得到后
                        if(comparison.isSimpleComparison()) {
                            switch (comparison.getComparisonType()) {
                                case IS_NOT_NULL:
                                    isNotNullColumns.add(comparison);
                                    break;
                                case IS_NULL:
                                    isNullColumns.add(comparison);
                                    break;
                                default: {
                                    simpleComparisons.add(comparison);
                                    cantBeNullColumns.addAll(comparison.getExpressionColumns());
                                }
                            }
                        } else {
                            // Non-simple comparisons skip the optimizer but still mark their
                            // columns as non-null.
                            staticCondition.add(comparison);
                            cantBeNullColumns.addAll(comparison.getExpressionColumns());
                        }
                        break;
                    case OR: {
                        // 静态的or需要保存起来
                        staticCondition.add(cond);
                        cantBeNullColumns.addAll(cond.getExpressionColumns());
                        break;
                    }
                    case COMPARELIKE: {
                        staticCondition.add(cond);
                        cantBeNullColumns.addAll(cond.getExpressionColumns());
                        break;
                    }
                }
            } else if(optimizedExpression.getExpressionType() == ExpressionType.PARAMETER) {
                // singleParameter is boolean parameter
                singleParameters.add((Parameter) optimizedExpression);
            }
        }

        // 检查isnull的合法性
        for(Comparison comparison : isNullColumns) {
            // Contradiction check, for example a IS NULL AND a = 5, or a IS NULL AND a IS NOT
            // NULL, which makes the method return false.
            if(cantBeNullColumns.contains(comparison.getLeftExpression())) {
                return false;
            }
            for(Comparison comp : isNotNullColumns) {
                if(comp.getLeftExpression().equals(comparison.getLeftExpression())) {
                    return false;
                }
            }
        }

        // 去掉isNotNull中无意义的Comparison
        Iterator<Comparison> iterator = isNotNullColumns.iterator();
        // A redundant IS NOT NULL is dropped: in a IS NOT NULL AND a > 3, the comparison a > 3
        // already rules out NULL.
        while (iterator.hasNext()) {
            Comparison comparison = iterator.next();
            if(cantBeNullColumns.contains(comparison.getLeftExpression())) {
                iterator.remove();
            }
        }

        // Surviving null checks are kept verbatim as static conditions and are not passed to the
        // optimizer.
        staticCondition.addAll(isNullColumns);
        staticCondition.addAll(isNotNullColumns);


        // Must come after the buckets are filled; fixedValueColumns is taken from the optimizer
        // built over this call's simple comparisons.
        condOptimizer = new ConditionOptimizer(simpleComparisons, dbnType);
        fixedValueColumns = condOptimizer.getFixedValueColumns();
        return true;
    }

    /**
     * 先做预优化；tablesInOrder为null时直接返回自身，
     * 否则按表顺序用ConditionOptimizer的结果重建子条件。
     * 条件恒假时返回false值，没有剩余子条件时返回true值。
     */
    public Expression optimize() throws SQLException {

        if(!preOptimization()) {
            return ValueBoolean.get(false, dbnType);
        }

        // Without a table order the buckets and optimizer are computed but subConds stays as it
        // was.
        if(tablesInOrder == null) {
            return this;
        }

        // Conflict means the simple comparisons cannot all hold at once, so the AND is constant
        // false.
        if(condOptimizer.isConflict()) {
            return ValueBoolean.get(false, dbnType);
        }

        // Needs both tablesInOrder and the freshly built condOptimizer, so it can only run at this
        // point.
        allBalanceFieldEqual = areAllBFEqual();

        // 获得ConditionOptimizer的处理结果
        equalExpColumns = condOptimizer.getEqualExpColumns();
        // The rewritten comparisons for the given table order replace the preOptimization bucket.
        simpleComparisons = condOptimizer.getOptimzedComparisonsJointByOrder(tablesInOrder);

        // The optimizer can return a false constant among its comparisons, and that collapses the
        // whole AND.
        if(simpleComparisons.contains(ValueBoolean.get(false, dbnType))) {
            return ValueBoolean.get(false, dbnType);
        }

        // Rebuild order is simple comparisons, then static conditions, then parameters; the
        // LinkedHashSet keeps this order for getSQL.
        subConds.clear();
        subConds.addAll(simpleComparisons);
        subConds.addAll(staticCondition);
        subConds.addAll(singleParameters);

        // Everything was optimised away, so an empty AND is treated as true.
        if(subConds.size() == 0) {
            return ValueBoolean.get(true, dbnType);
        }
        return this;
    }

    @Override
    public List<Set<ExpressionColumn>> getEqualExpColumns() {
        return equalExpColumns;
    }

    /**
     * decide whether all the balance fields of all tables are equal, call
     * condOptimizer.containsEqualFields(allBalanceFields);
     * */
    private boolean areAllBFEqual() {
        // One column per table, made from the table name and its balance field; a two-table join
        // yields two columns whose equality the optimizer is asked to confirm.
        Set<ExpressionColumn> allBalanceFields = new HashSet<ExpressionColumn>();
        for(Table table : tablesInOrder) {
            allBalanceFields.add(new ExpressionColumn(table.getName(), table.getTableInfo().getBalanceField(),
                                                      dbnType));
        }
        return condOptimizer.containsEqualFields(allBalanceFields);
    }

    public boolean allBalanceFieldsEqual() {
        return allBalanceFieldEqual;
    }

    @Override
    public ConditionType getConditionType() {
        return ConditionType.AND;
    }

    /**
     * 用当前的简单比较重新构建ConditionOptimizer，返回其计算出的固定值列。
     */
    public Map<ExpressionColumn,Expression> calculateFixedValueColumns() throws SQLException {
        // Replaces condOptimizer as a side effect but leaves the fixedValueColumns field
        // unchanged; only the returned map carries the new result.
        condOptimizer = new ConditionOptimizer(simpleComparisons, dbnType);
        return condOptimizer.getFixedValueColumns();
    }

    /**
     * 直接设置固定值列的映射表。
     */
    public void setFixedValueColumn(Map<ExpressionColumn, Expression> fixedValueMap) {
        fixedValueColumns = fixedValueMap;
    }
    
    @SuppressWarnings("unchecked")
	public Object clone() throws CloneNotSupportedException {

        ConditionAnd copy = null;
        try {
            // ConditionAndOr.clone has already copied the table order; the sub-condition
            // collection is still shared at this point and is replaced below.
            copy = (ConditionAnd) super.clone();

            // 原子条件到拷贝子条件的映射
            Map<Expression, Expression> subCondMap = new HashMap<Expression, Expression>();

            // Maps each original sub-condition to its clone so the bucket sets can be re-pointed
            // at the copies.
            copy.subConds = new LinkedHashSet<Expression>(subConds.size());
            ConditionCloneWalker cloneWalker = new ConditionCloneWalker();

            // One walker is shared across all clones, so Parameters with the same position in
            // different sub-conditions end up as a single shared object in the copy.
            for (Expression exp : subConds) {
                Expression newExp = (Expression) exp.clone();
                copy.subConds.add(newExp);
                subCondMap.put(exp, newExp);
                newExp.walk(cloneWalker);
            }

            // 多值映射表，如果存在值的话要同时考虑到参数情况
            if(fixedValueColumns != null && fixedValueColumns.size() > 0 && getParamList().size() > 0) {
                // Parameter values must point at the copy's own Parameter objects; other values
                // keep their reference.
                copy.fixedValueColumns = new HashMap<ExpressionColumn, Expression>();
                OneBasedArray<Parameter> paramsOfOldCond = getParamList();
                OneBasedArray<Parameter> paramsOfNewCond = copy.getParamList();
                for (ExpressionColumn ec : fixedValueColumns.keySet()) {
                    ExpressionColumn newec = (ExpressionColumn) ec.clone();
                    Expression value = fixedValueColumns.get(ec);
                    if(value instanceof Parameter) {

                        // Old and new parameter lists are built the same way from parallel clones,
                        // so the same one-based index names the corresponding parameter.
                        int index = paramsOfOldCond.indexOf(value);//找到在自己参数单中是第几个
                        value = (Expression) paramsOfNewCond.get(index);//通过参数单中的序号找到新拷贝出来的参数
                    }

                    copy.fixedValueColumns.put(newec, value);
                }
            }

            copy.allBalanceFieldEqual = this.allBalanceFieldEqual;

            singleParameters = new HashSet<Parameter>();

            // Bucket members are swapped for their clones through subCondMap; a member that is not
            // among the sub-conditions has no entry and maps to null.
            copy.simpleComparisons = new HashSet<Comparison>();
            for (Comparison comparison : simpleComparisons) {
                copy.simpleComparisons.add((Comparison) subCondMap.get(comparison));
            }

            copy.staticCondition = new HashSet<Condition>();
            for (Condition condition : staticCondition) {
                copy.staticCondition.add((Condition) subCondMap.get(condition));
            }

            copy.singleParameters = new HashSet<Parameter>();
            for (Parameter p : singleParameters) {
                copy.singleParameters.add((Parameter) subCondMap.get(p));
            }

            // Equality groups are copied with cloned columns into a new Vector so the copy's
            // groups are independent.
            if(equalExpColumns != null) {
                copy.equalExpColumns = new Vector<Set<ExpressionColumn>>();
                for (Set<ExpressionColumn> set : equalExpColumns) {
                    Set<ExpressionColumn> clSet = new HashSet<ExpressionColumn>();
                    for (ExpressionColumn column : set) {
                        clSet.add((ExpressionColumn) column.clone());
                    }
                    copy.equalExpColumns.add(clSet);
                }
            }
        } catch (Exception e) {
            // Any exception is printed and the copy is still returned, possibly null or only
            // partly filled.
            e.printStackTrace();
        }
        return copy;
    }

    @Override
    public String getSQL() {

        // notInBuf collects the values of the current run of column-not-equal comparisons, and
        // column is the column that run is on.
        StringBuilder buf = new StringBuilder();
        StringBuilder notInBuf = null;

        buf.append("(");
        ExpressionColumn column = null;
        ExpressionColumn newColumn = null;

        Iterator<Expression> iterator = subConds.iterator();
        while (iterator.hasNext()) {
            Expression exp = iterator.next();

            if(exp instanceof Comparison) {
                Comparison comp = (Comparison) exp;
                // Example: a<>1, a<>2, b=3 renders as ((a not in (1, 2)) AND b=3), using each
                // part's own SQL.
                if(comp.isColumnNotEqualsValue()) {
                    newColumn = comp.getColumnExpression();
                    if(column == null) {
                        column = newColumn;
                        notInBuf = new StringBuilder();
                        notInBuf.append("(" + comp.getExpressionValue().getSQL());
                    } else if(column.equals(newColumn)) {
                        notInBuf.append(", " + comp.getExpressionValue().getSQL());
                    } else {
                        notInBuf.append(")");
                        buf.append("(" + column.getSQL() + " not in " + notInBuf + ")" + typeSQL);
                        column = newColumn;
                        notInBuf = new StringBuilder();
                        notInBuf.append("(" + comp.getExpressionValue().getSQL());
                    }
                    continue;
                }
            }

            // A non-grouped sub-condition flushes any open run before its own SQL is appended.
            if(notInBuf != null && column != null) {
                notInBuf.append(")");
                buf.append("(" + column.getSQL() + " not in " + notInBuf + ")" + typeSQL);
                column = null;
                notInBuf = null;
            }

            buf.append(exp.getSQL());
            if(iterator.hasNext()) {
                buf.append(typeSQL);
            }
        }

        // A run still open at the end is flushed without a trailing joiner, because it is the last
        // part.
        if(notInBuf != null && column != null) {
            notInBuf.append(")");
            buf.append("(" + column.getSQL() + " not in " + notInBuf + ")");
            column = null;
            notInBuf = null;
        }
        buf.append(")");
        return buf.toString();
    }

    @Override
    public int getOrCondtionNumber(){
    	// The result is at least 1 and becomes the largest count reported by any nested AND or OR
    	// child; other children do not affect it.
    	int number = 1;
    	 for(Expression e : subConds) {
     		if (e instanceof ConditionAndOr) {
     			int subNumber = ((ConditionAndOr) e).getOrCondtionNumber();
				number = Math.max(number,subNumber);
     		}
     	}
    	 return number;
    }
}
