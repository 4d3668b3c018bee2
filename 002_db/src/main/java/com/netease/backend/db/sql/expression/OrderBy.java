/*
 * Wraps one sort key expression with a direction flag and renders it as the key's SQL followed by
 * " DESC" or " ASC". Table lookup, data type, column mapping and the expression-column check are
 * all passed to the wrapped expression, while getValue yields null and usingIndex yields false.
 * Cloning copies the wrapped expression deeply. mutate rewrites the inner expression before
 * handing this node to the mutator, and walk visits this node before the inner one.
 */
package com.netease.backend.db.sql.expression;

import com.netease.backend.db.common.definition.DbnType;
import com.netease.backend.db.common.enumeration.ExpressionType;
import com.netease.backend.db.sql.value.Value;
import com.netease.backend.db.table.Table;

import java.sql.SQLException;
import java.util.Set;

public class OrderBy extends Expression implements Cloneable {
    private Expression expression;
    private boolean descending;

    /**
     * Leaves the sort key null, so setExpression must run before getSQL, equals or any method that
     * forwards to the key.
     */
    public OrderBy(DbnType dbnType) {
        this.dbnType = dbnType;
    }

    public OrderBy(Expression exp, boolean descending, DbnType dbnType) {
        this.expression = exp;
        this.descending = descending;
        this.dbnType = dbnType;
    }

    public boolean isDescending() {
        return descending;
    }

    public void setDescending(boolean b) {
        descending = b;
    }

    public Expression getExpression() {
        return expression;
    }

    public void setExpression(Expression e) {
        this.expression = e;
    }

    public boolean equals(Object obj) {
        if (!(obj instanceof OrderBy)) {
            return false;
        } else {
            if (this == obj) {
                return true;
            }
            OrderBy column = (OrderBy) obj;
            if (expression.equals(column.expression) && descending == column.descending) {
                return true;
            }
            return false;
        }
    }

    /**
     * Starts at 17, mixes in the key's hash when present, then the Boolean hash (1231 for true,
     * 1237 for false); with no key and descending true this gives 37*17+1231 = 1860.
     */
    public int hashCode() {
        int result = 17;
        if (expression != null) {
            result = 37 * result + expression.hashCode();
        }
        result = 37 * result + Boolean.valueOf(descending).hashCode();
        return result;
    }

    /**
     * The direction is always written out, so a key rendering as "age" with descending false
     * yields "age ASC".
     */
    public String getSQL() {
        StringBuilder buf = new StringBuilder(20);
        buf.append(expression.getSQL());
        if (descending) {
            buf.append(" DESC");
        } else {
            buf.append(" ASC");
        }
        return buf.toString();
    }

    public boolean containsExpressionColumn() {
        return expression.containsExpressionColumn();
    }

    public Set<String> getInvolvedTables() throws SQLException {
        return expression.getInvolvedTables();
    }

    public int getDataType() {
        return expression.getDataType();
    }

    public ExpressionType getExpressionType() {
        return ExpressionType.ORDERBY;
    }

    public Value getValue() throws SQLException {
        return null;
    }

    public void mappingColumns(Table table) throws SQLException {
        expression.mappingColumns(table);
    }

    /**
     * Runs the key's optimize and returns this same node rather than a replacement.
     */
    public Expression optimize() throws SQLException {
        this.expression.optimize();
        return this;
    }

    /**
     * Copies the key deeply so that a later mutate on the clone cannot change the original's key;
     * if copying fails, the trace is printed and null is returned.
     */
    public Object clone() throws CloneNotSupportedException {
        OrderBy cl = null;
        try {
            cl = (OrderBy)super.clone();
            cl.expression = (Expression)expression.clone();
            cl.descending = descending;
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return cl;
    }

    /**
     * Works bottom-up: the key is rewritten and stored back first, then the mutator sees this node
     * and may return a different one.
     */
    public Expression mutate(Mutator mutator) {
        this.expression = this.expression.mutate(mutator);
        return mutator.mutate(this);
    }

    /**
     * Pre-order: the key is visited only when the walker returns true for this node.
     */
    public void walk(Walker walker) {
        if (walker.walk(this)) {
            expression.walk(walker);
        }
    }

    @Override
    public boolean usingIndex() throws SQLException {
        return false;
    }
}
