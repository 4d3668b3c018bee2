/*
 * Shared base for AND and OR conditions. It holds a collection of sub-expressions and the keyword
 * that joins them, and it delegates most Expression operations to every child in turn, then
 * combines the results into a set, a list, a SQL string or a hash. Subclasses must set typeSQL and
 * subConds before use. hashCode and the SQL builders read typeSQL directly, and getTable reads the
 * first child. replaceParamWithValue and mutate replace subConds with a new LinkedList holding the
 * rewritten children.
 */
package com.netease.backend.db.sql.condition;

import com.netease.backend.db.common.enumeration.ExpressionType;
import com.netease.backend.db.common.utils.OneBasedArray;
import com.netease.backend.db.sql.expression.Expression;
import com.netease.backend.db.sql.expression.ExpressionColumn;
import com.netease.backend.db.sql.expression.Mutator;
import com.netease.backend.db.sql.expression.Parameter;
import com.netease.backend.db.sql.expression.Walker;
import com.netease.backend.db.table.Table;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.Vector;

public abstract class ConditionAndOr extends Condition implements Cloneable {

    // 连接子条件的SQL关键字
    protected String                   typeSQL      = null;
    // subConds用来表示And/Or的子Condition集合。
    protected Collection<Expression>   subConds;

    // 用来问询表的入栈顺序
    protected List<Table>              tablesInOrder;

    public abstract boolean splitable() throws SQLException;
    // 获取最多有多少条件是混在一块的
    public abstract int getOrCondtionNumber();
    
    
    
    public void addSubCondition(Expression cond) {
        subConds.add(cond);
    }

    public void addSubConditions(Collection<Expression> cond) {
        subConds.addAll(cond);
    }

    /**
     * Returns the live collection, so changes made by callers alter this condition.
     */
    public Collection<Expression> getSubConditions() {
        return subConds;
    }

    /**
     * Stores the list by reference; ConditionAnd.optimize only rebuilds its sub-conditions when
     * this has been set.
     */
    public void setTableOrder(List<Table> tableOrders) {
        this.tablesInOrder = tableOrders;
    }

    public void removeSubCondition(Expression exp) {
        subConds.remove(exp);
    }

    public void mappingColumns(Table table) throws SQLException {
        for(Expression exp : subConds) {
            exp.mappingColumns(table);
        }
    }

    public boolean hasAgg() {
        for(Expression exp : subConds) {
            if(exp.hasAgg()) {
                return true;
            }
        }
        return false;
    }

    public String getSQL() {
        StringBuilder buf = new StringBuilder();
        buf.append("(");
        Iterator<Expression> iterator = subConds.iterator();
        while (iterator.hasNext()) {
            buf.append(iterator.next().getSQL());
            if(iterator.hasNext()) {
                buf.append(typeSQL);
            }
        }
        buf.append(")");
        return buf.toString();
    }

    /**
     * Children are ordered by their own sorted SQL, so two conditions with the same children in
     * different orders yield the same text.
     */
    public String getSortedSQL() {
        StringBuilder buf = new StringBuilder();
        buf.append("(");

        List<Expression> condList = new ArrayList<Expression>(subConds);
        Collections.sort(condList, new Comparator<Expression>() {
            public int compare(Expression exp1, Expression exp2) {
                return exp1.getSortedSQL().compareTo(exp2.getSortedSQL());
            }
        });

        Iterator<Expression> iterator = condList.iterator();
        while (iterator.hasNext()) {
            buf.append(iterator.next().getSortedSQL());
            if(iterator.hasNext()) {
                buf.append(typeSQL);
            }
        }
        buf.append(")");
        return buf.toString();
    }

    public Set<String> getInvolvedTables() throws SQLException {
        Set<String> involvedTables = new HashSet<String>();
        for(Expression exp : subConds) {
            involvedTables.addAll(exp.getInvolvedTables());
        }
        return involvedTables;
    }

    /**
     * Uses the first child in iteration order; on an empty collection Iterator.next throws
     * NoSuchElementException.
     */
    public Table getTable() {
        return subConds.iterator().next().getTable();
    }

    public List<ExpressionColumn> getExpressionColumns() {

        List<ExpressionColumn> columns = new ArrayList<ExpressionColumn>();
        for(Expression exp : subConds) {
            columns.addAll(exp.getExpressionColumns());
        }
        return columns;
    }

    public ExpressionType getExpressionType() {
        return ExpressionType.CONDITION;
    }

    /**
     * Collects Parameters that are direct children and recurses into Condition children;
     * parameters inside other expression kinds are not gathered.
     */
    public OneBasedArray<Parameter> getParamList() throws SQLException {
        OneBasedArray<Parameter> paraList = new OneBasedArray<Parameter>();
        for(Expression exp : subConds) {
            if(exp.getExpressionType() == ExpressionType.PARAMETER) {
                paraList.add((Parameter) exp);
            } else if(exp.getExpressionType() == ExpressionType.CONDITION) {
                Condition cond = (Condition) exp;
                paraList.addAll(cond.getParamList());
            }
        }
        return paraList;
    }

    /**
     * Rewritten children go into a new LinkedList, so afterwards duplicates are kept and any set
     * semantics of the previous collection are gone.
     */
    public Expression replaceParamWithValue() throws SQLException {
        List<Expression> newConds = new LinkedList<Expression>();
        for(Expression exp : subConds) {
            newConds.add(exp.replaceParamWithValue());
        }
        this.subConds = newConds;
        return this;
    }

    /**
     * Order-dependent fold: for a single child with hash h the result is 37 * (37 * 17 + h) +
     * typeSQL.hashCode().
     */
    public int hashCode() {
        int result = 17;
        for(Expression exp : subConds) {
            result = 37 * result + exp.hashCode();
        }

        result = 37 * result + typeSQL.hashCode();
        return result;
    }

    public Object clone() throws CloneNotSupportedException {

        ConditionAndOr copy = null;
        try {
            copy = (ConditionAndOr) super.clone();

            copy.typeSQL = this.typeSQL;
            // The copy gets its own Vector holding the same Table objects, so reordering the copy
            // does not touch the original's list.
            if(this.tablesInOrder != null) {
                copy.tablesInOrder = new Vector<Table>();
                for (Table table : this.tablesInOrder) {
                    copy.tablesInOrder.add(table);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return copy;
    }

    /**
     * Children are mutated first; a child whose mutation returns null is dropped, and every kept
     * result is reported to the mutator with this node as parent.
     */
    public Expression mutate(Mutator mutator) {

        List<Expression> newConds = new LinkedList<Expression>();

        for(Expression cond : subConds) {
            Expression newCond = cond.mutate(mutator);
            if(newCond != null) {
                newConds.add(newCond);
                mutator.addValues(this, newCond);
            }
        }
        this.subConds = newConds;
        // Mutating this node comes last, and its result may be a different expression that
        // replaces this one.
        return mutator.mutate(this);
    }

    public void walk(Walker walker) {
        // Pre-order walk: the walker sees this node first, and returning false skips all of its
        // children.
        if(walker.walk(this)) {
            for(Expression cond : subConds) {
                cond.walk(walker);
            }
        }
    }
}
