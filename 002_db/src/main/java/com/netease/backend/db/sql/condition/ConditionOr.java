/*
 * Represents an SQL OR over a set of branch expressions. getValue applies three-valued logic.
 * optimize folds constant branches and may return a different expression to stand in place of this
 * one. usingIndex and splitable report true only when every branch allows index use or splitting
 * by the balance field. Branches live in an insertion-ordered set, so duplicates collapse and
 * iteration keeps the order in which branches were added; clone copies each branch deeply.
 */
package com.netease.backend.db.sql.condition;

import com.netease.backend.db.common.definition.DbnType;
import com.netease.backend.db.common.enumeration.ConditionType;
import com.netease.backend.db.common.enumeration.ExpressionType;
import com.netease.backend.db.sql.expression.Expression;
import com.netease.backend.db.sql.expression.ExpressionColumn;
import com.netease.backend.db.sql.value.Value;
import com.netease.backend.db.sql.value.ValueBoolean;
import com.netease.backend.db.sql.value.ValueNull;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class ConditionOr extends ConditionAndOr implements Cloneable {

    public ConditionOr(DbnType dbnType) {
        this.typeSQL = " OR ";
        this.subConds = new LinkedHashSet<Expression>();
        this.dbnType = dbnType;
    }

    public boolean equals(Object obj) {
        if(obj == null || !(obj instanceof ConditionOr)) {
            return false;
        }

        if(this == obj) {
            return true;
        }

        ConditionOr condition = (ConditionOr) obj;
        // LinkedHashSet equality ignores order, so the same branches in a different order compare
        // equal.
        return this.subConds.equals(condition.subConds);
    }

    /**
     * 每个分支都用到索引时整个OR才用到索引
     */
    public boolean usingIndex() throws SQLException {
        for(Expression exp : subConds) {
            if(exp.getExpressionType() != ExpressionType.CONDITION || !((Condition) exp).usingIndex()) {
                return false;
            }
        }
        // Reached only when no branch failed; an empty OR still reports false.
        return !subConds.isEmpty();
    }

    /**
     * 每个分支都是（或含有）balance field等于值的比较时，可按balance field的值拆到各节点
     */
    public boolean splitable() throws SQLException {
        if(subConds.isEmpty()) {
            return false;
        }
        for(Expression exp : subConds) {
            boolean found = false;
            // A branch qualifies if it is itself a splitable comparison, or an AND with at least
            // one splitable comparison among its direct sub-conditions; nested ORs and other
            // expressions never qualify.
            if(exp instanceof Comparison) {
                found = ((Comparison) exp).splitable();
            } else if(exp instanceof ConditionAnd) {
                for(Expression subExp : ((ConditionAnd) exp).getSubConditions()) {
                    if(subExp instanceof Comparison && ((Comparison) subExp).splitable()) {
                        found = true;
                        break;
                    }
                }
            }
            if(!found) {
                return false;
            }
        }
        return true;
    }

    /**
     * 有一个分支为真即为真；否则有分支为NULL时为NULL，都为假时为假
     */
    public Value getValue() throws SQLException {
        boolean hasNull = false;
        for(Expression exp : subConds) {
            Value v = exp.getValue();
            // A NULL branch is remembered but does not end the loop, since a later TRUE still
            // wins: NULL OR TRUE is TRUE, while NULL OR FALSE is NULL.
            if(v == ValueNull.INSTANCE) {
                hasNull = true;
            } else if(Boolean.TRUE.equals(v.getBoolean())) {
                // Returns the first TRUE value itself and leaves the remaining branches
                // unevaluated.
                return v;
            }
        }
        return hasNull ? ValueNull.INSTANCE : ValueBoolean.get(false, dbnType);
    }

    /**
     * 优化各分支：有分支恒真时整个条件为真，恒假的分支去掉，只剩一个分支时返回该分支
     */
    public Expression optimize() throws SQLException {
        Set<Expression> newConds = new LinkedHashSet<Expression>();
        for(Expression exp : subConds) {
            Expression optimized = exp.optimize();
            // A constant TRUE ends the fold at once, and a constant FALSE is dropped. A constant
            // whose boolean is null is kept, because NULL OR x differs from x when x is FALSE.
            if(optimized.isConstant()) {
                Boolean b = optimized.getBooleanValue();
                if(Boolean.TRUE.equals(b)) {
                    return ValueBoolean.get(true, dbnType);
                } else if(b != null) {
                    continue;
                }
            }
            newConds.add(optimized);
        }
        // Every branch folded to constant FALSE.
        if(newConds.isEmpty()) {
            return ValueBoolean.get(false, dbnType);
        }
        // e.g. a=1 OR FALSE leaves one branch, so a=1 is returned in place of this OR.
        if(newConds.size() == 1) {
            return newConds.iterator().next();
        }
        // This object is changed in place and may not be the result, so callers must use the
        // returned expression.
        subConds = newConds;
        return this;
    }

    @Override
    public ConditionType getConditionType() {
        return ConditionType.OR;
    }

    /**
     * OR的各分支不能同时确定某列的值，没有固定值列
     */
    public Map<ExpressionColumn, Expression> calculateFixedValueColumns() throws SQLException {
        // Returns a new, empty, mutable map on each call.
        return new HashMap<ExpressionColumn, Expression>();
    }

    public Object clone() throws CloneNotSupportedException {
        ConditionOr copy = null;
        try {
            copy = (ConditionOr) super.clone();
            // A fresh set is made because super.clone alone would share the original's set of
            // branches.
            copy.subConds = new LinkedHashSet<Expression>(subConds.size());
            ConditionCloneWalker cloneWalker = new ConditionCloneWalker();
            for (Expression exp : subConds) {
                Expression newExp = (Expression) exp.clone();
                copy.subConds.add(newExp);
                newExp.walk(cloneWalker);
            }
            // Cleared so that the copy does not share the original's fixedValueColumns.
            copy.fixedValueColumns = null;
        } catch (Exception e) {
            // Failures are only printed, so the caller receives null, or a copy that holds only
            // the branches cloned so far.
            e.printStackTrace();
        }
        return copy;
    }

    /**
     * 各分支条件数之和
     */
    @Override
    public int getOrCondtionNumber() {
        int number = 0;
        for(Expression e : subConds) {
            // Nested AND/OR nodes add their own counts and any other branch counts as 1, e.g. a OR
            // (b OR c) gives 1 + 2 = 3.
            if(e instanceof ConditionAndOr) {
                number += ((ConditionAndOr) e).getOrCondtionNumber();
            } else {
                number++;
            }
        }
        return number;
    }
}
