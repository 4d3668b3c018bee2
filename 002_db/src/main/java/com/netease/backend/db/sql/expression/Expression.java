/*
 * Abstract node of a SQL expression tree. Subclasses bind columns to tables with mappingColumns,
 * simplify with optimize, evaluate with getValue and render with getSQL. The defaults here
 * describe a node with no children, columns, parameters or aggregates. getOptimiezedExpression
 * chains optimize with constant folding, and mutate and walk let Mutator and Walker callbacks
 * visit nodes. usingFunctionIndex matches the expression against a table's expression-based
 * indexes, keeping a sorted clone of the node in a private field for reuse.
 */
package com.netease.backend.db.sql.expression;

import com.netease.backend.db.common.definition.DbnType;
import com.netease.backend.db.common.enumeration.ExpressionType;
import com.netease.backend.db.common.schema.IndexColumn;
import com.netease.backend.db.common.schema.IndexInfo;
import com.netease.backend.db.common.utils.OneBasedArray;
import com.netease.backend.db.sql.utils.FunctionIndexOptimizer;
import com.netease.backend.db.sql.value.Value;
import com.netease.backend.db.table.Table;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

public abstract class Expression implements Cloneable {
    /**
     * Per-node list of value rows exposed by getValues; clone gives each copy a fresh empty list
     * instead of sharing this one.
     */
    protected List<List<Object>> values;

    /**
     * Sorted clone used only by usingFunctionIndex. It is built on first need and then reused, so
     * it reflects the tree as it was at that moment.
     */
    private Expression OptimizedFunctionIndex;

    protected DbnType dbnType;

    public Expression() {
        values = new LinkedList<>();
        OptimizedFunctionIndex = null;
    }

    public abstract Value getValue() throws SQLException;

    public abstract int getDataType();

    public abstract void mappingColumns(Table table) throws SQLException;

    public abstract Expression optimize() throws SQLException;

    public abstract String getSQL();

    public abstract ExpressionType getExpressionType();

    public abstract Set<String> getInvolvedTables() throws SQLException;

    public abstract boolean usingIndex() throws SQLException;

    /**
     * Returns null for null input. Otherwise it optimizes, and if the result reports itself
     * constant, replaces it by its evaluated Value, which is itself an Expression.
     */
    public static Expression getOptimiezedExpression(Expression expression)
            throws SQLException {
        if (expression == null) {
            return null;
        }

        expression = expression.optimize();
        if (expression.isConstant()) {
            expression = expression.getValue();
        }
        return expression;
    }

    public Boolean getBooleanValue() throws SQLException {
        return getValue().getBoolean();
    }

    public Expression replaceParamWithValue() throws SQLException {
        return this;
    }

    /**
     * Returns a new empty array on each call, so callers such as Operation can append to it
     * without touching shared state.
     */
    public OneBasedArray<Parameter> getParamList() throws SQLException {
        OneBasedArray<Parameter> params = new OneBasedArray<Parameter>();
        return params;
    }

    public String getColumnName() {
        return null;
    }

    public boolean containsExpressionColumn() {
        return true;
    }

    public boolean isConstant() {
        return false;
    }

    public String getTableName() {
        return "";
    }

    public String getTableAlias() {
        return null;
    }

    public boolean isWildcard() {
        return false;
    }

    public boolean hasAgg() {
        return false;
    }

    public boolean isDistinct = false;

    @Override
    public Object clone() throws CloneNotSupportedException {
        Expression copy = null;
        try {
            copy = (Expression) super.clone();
            copy.isDistinct = this.isDistinct;
            // Object.clone copies fields by reference, including the cached function-index clone;
            // only values is replaced, with a new empty list.
            copy.values = new LinkedList<>();
        } catch (CloneNotSupportedException e) {
            System.out.println("clone not support");
        }
        return copy;
    }

    public Table getTable() {
        return null;
    }

    public List<ExpressionColumn> getExpressionColumns() {
        return new ArrayList<ExpressionColumn>(0);
    }

    public boolean isDistinct() {
        return isDistinct;
    }

    public void setDistinct(boolean isDistinct) {
        this.isDistinct = isDistinct;
    }

    /**
     * Leaf default: hands this node straight to the mutator, whose return value the parent stores
     * in place of this node.
     */
    public Expression mutate(Mutator mutator) {
        return mutator.mutate(this);
    }

    /**
     * Leaf default ignores the walker's result; Operation uses it to decide whether to descend.
     */
    public void walk(Walker walker) {
        walker.walk(this);
    }

    public String getSortedSQL() {
        return this.getSQL();
    }

    public List<List<Object>> getValues() {
        return values;
    }

    // checks whether a function index of the table matches this expression
    protected boolean usingFunctionIndex(Table table) throws SQLException {
        if (table == null) {
            return false;
        }
        // Only indexes whose first column is an expression are considered. A missing parse tree is
        // built on demand through FunctionIndexOptimizer, and the index is skipped if that still
        // yields none.
        for (IndexInfo index : table.getTableInfo().getIndexMap().values()) {
            if (!((IndexColumn) index.getColumnList().get(0)).isExpression()) {
                continue;
            }
            Object parseTree = ((IndexColumn) index.getColumnList().get(0)).getParseTree();
            if (parseTree == null) {
                FunctionIndexOptimizer.getInstance()
                        .optimizeColumnExpression(
                                (IndexColumn) index.getColumnList().get(0), true);
                parseTree = ((IndexColumn) index.getColumnList().get(0)).getParseTree();
            }
            if (parseTree == null) {
                continue;
            }
            // The node is cloned before sortParsedTree so the sorting works on the copy. A compare
            // result of 0 counts as a match and ends the search.
            if (OptimizedFunctionIndex == null) {
                try {
                    OptimizedFunctionIndex = (Expression) clone();
                } catch (CloneNotSupportedException e) {
                    e.printStackTrace();
                }
                FunctionIndexOptimizer.getInstance().sortParsedTree(
                        OptimizedFunctionIndex);
            }
            if (FunctionIndexOptimizer.getInstance().compare(
                    OptimizedFunctionIndex,
                    (Expression) ((IndexColumn) index.getColumnList().get(0)).getParseTree()) == 0) {
                return true;
            }
        }
        return false;
    }

    public DbnType getDbnType() {
        return dbnType;
    }
}
