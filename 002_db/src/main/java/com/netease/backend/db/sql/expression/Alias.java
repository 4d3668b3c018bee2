/*
 * Wraps an expression under an AS name, as in a select list entry. Value, type, tables, columns,
 * kind and the aggregate check all pass straight to the wrapped expression, so to callers an alias
 * acts like the expression it names. Only getSQL, equality, hashing and usingIndex treat the name
 * or the wrapper itself.
 */
package com.netease.backend.db.sql.expression;

import com.netease.backend.db.common.definition.DbnType;
import com.netease.backend.db.common.enumeration.ExpressionType;
import com.netease.backend.db.sql.value.Value;
import com.netease.backend.db.table.Table;

import java.sql.SQLException;
import java.util.List;
import java.util.Set;

public class Alias extends Expression implements Cloneable {

    private Expression expr;

    private String alias;

    public Alias(Expression expression, String alias, DbnType dbnType) {
        this.expr = expression;
        this.alias = alias;
        this.dbnType = dbnType;
    }

    public Expression getNonAliasExpression() {
        return expr;
    }

    @Override
    public Value getValue() throws SQLException {
        return expr.getValue();
    }

    @Override
    public int getDataType() {
        return expr.getDataType();
    }

    @Override
    public void mappingColumns(Table table) throws SQLException {
        expr.mappingColumns(table);
    }

    @Override
    public Expression optimize() throws SQLException {
        // The optimized result replaces the wrapped expression while this node stays in place, so
        // the name survives optimization.
        expr = expr.optimize();
        return this;
    }

    @Override
    public String getSQL() {

        // An expression price with alias p renders as "price AS p".
        return expr.getSQL() + " AS " + this.alias;
    }

    public String getAlias() {
        return this.alias;
    }

    @Override
    public boolean hasAgg() {
        if (expr != null) {
            if (expr.hasAgg())
                return true;
        }

        return false;
    }

    @Override
    public Set<String> getInvolvedTables() throws SQLException {
        return expr.getInvolvedTables();
    }

    @Override
    public String getTableName() {
        if (expr != null)
            return expr.getTableName();
        return "";
    }

    @Override
    public String getColumnName() {
        if (expr != null)
            return expr.getColumnName();
        return null;
    }

    @Override
    public Table getTable() {
        if (expr != null)
            return expr.getTable();
        return null;
    }

    @Override
    public ExpressionType getExpressionType() {
        // Reports the wrapped expression's kind, so an aliased column still counts as COLUMN in
        // kind checks such as the GROUP BY check in SelectOracle.
        return expr.getExpressionType();
    }

    @Override
    public List<ExpressionColumn> getExpressionColumns() {
        if (expr != null)
            return expr.getExpressionColumns();
        return null;
    }

    @Override
    public boolean equals(Object o) {
        if (o == null || !(o instanceof Alias))
            return false;
        if (this == o)
            return true;
        Alias other = (Alias) o;

        // Names compare ignoring case and the wrapped expressions must be equal.
        return this.alias.equalsIgnoreCase(other.alias) && this.expr.equals(other.expr);
    }

    @Override
    public int hashCode() {
        int result = 17;
        if (expr != null)
            result = 37 * result + expr.hashCode();
        if (alias != null)
            result = 37 * result + alias.hashCode();
        return result;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        Alias copy = null;

        try {
            // Deep copy: the wrapped expression is cloned and the name string is shared.
            copy = (Alias) super.clone();
            if (expr != null)
                copy.expr = (Expression) this.expr.clone();
            copy.alias = this.alias;
        } catch (CloneNotSupportedException ex) {
            ex.printStackTrace();
        }

        return copy;
    }

    @Override
    public Expression mutate(Mutator mutator) {

        if (expr != null) {
            // The wrapped expression is rewritten first and reported with this node, then the
            // mutator handles the alias itself.
            expr = expr.mutate(mutator);
            mutator.addValues(this, expr);
        }

        return mutator.mutate(this);
    }

    @Override
    public void walk(Walker walker) {
        if (walker.walk(this)) {

            if (expr != null)
                expr.walk(walker);
        }
    }

    @Override
    public boolean usingIndex() throws SQLException {
        // Never reports index use, whatever the wrapped expression.
        return false;
    }
}
