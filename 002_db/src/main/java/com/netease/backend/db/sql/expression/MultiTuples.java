/*
 * Parenthesized list of expressions. Column binding, table collection and optimize are passed on
 * to each element in order, while the node itself yields no value, reports data type 0 and never
 * uses an index.
 */
package com.netease.backend.db.sql.expression;

import com.netease.backend.db.common.definition.DbnType;
import com.netease.backend.db.common.enumeration.ExpressionType;
import com.netease.backend.db.sql.value.Value;
import com.netease.backend.db.table.Table;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class MultiTuples extends Expression {
    private List<Expression> tuples;

    public MultiTuples(DbnType dbnType) {
        tuples = new ArrayList<>();
        this.dbnType = dbnType;
    }

    public void addTuple(Expression exp) {
        tuples.add(exp);
    }

    public List<Expression> getTuples() {
        return tuples;
    }

    public int size() {
        return tuples.size();
    }

    @Override
    public int getDataType() {
        return 0;
    }

    @Override
    public ExpressionType getExpressionType() {
        return ExpressionType.MULTITUPLES;
    }

    @Override
    public Set<String> getInvolvedTables() throws SQLException {
        Set<String> involvedTables = new HashSet<String>();
        // Union of the table names reported by every element; empty when there are no elements.
        for (Expression exp : tuples) {
            involvedTables.addAll(exp.getInvolvedTables());
        }
        return involvedTables;
    }

    @Override
    public String getSQL() {
        // Joins the elements with commas inside one pair of parentheses: elements a and b give
        // (a,b), and no elements give ().
        StringBuilder sb = new StringBuilder();
        sb.append("(");
        for (int i = 0; i < tuples.size(); i++) {
            sb.append(tuples.get(i).getSQL());
            if (i != tuples.size() - 1) {
                sb.append(",");
            }
        }
        sb.append(")");
        return sb.toString();
    }

    @Override
    public Value getValue() throws SQLException {
        return null;
    }

    @Override
    public void mappingColumns(Table table) throws SQLException {
        for (Expression exp : tuples) {
            exp.mappingColumns(table);
        }
    }

    @Override
    public Expression optimize() throws SQLException {
        // Each element's optimize runs for its checks, such as an unbound column raising an error,
        // but the returned expressions are not stored, so the list keeps its original elements.
        for (Expression exp : tuples) {
            exp.optimize();
        }
        return this;
    }

    public boolean isIndex() throws SQLException {
        return false;
    }

    @Override
    public boolean usingIndex() throws SQLException {
        return false;
    }
}
