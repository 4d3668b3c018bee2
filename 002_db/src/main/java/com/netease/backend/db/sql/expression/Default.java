/*
 * Token for the DEFAULT keyword in a value list. It has no value, columns or tables, renders as
 * the literal DEFAULT, and any two instances are equal, so it works as a marker rather than a
 * computed expression.
 */
package com.netease.backend.db.sql.expression;

import com.netease.backend.db.common.definition.DbnType;
import com.netease.backend.db.common.enumeration.ExpressionType;
import com.netease.backend.db.sql.value.Value;
import com.netease.backend.db.table.Table;

import java.sql.SQLException;
import java.util.HashSet;
import java.util.Set;

/**
 * a special token expression to transmit DEFAULT for INSERT ... VALUES (DEFAULT)
 * always refer to such value as "DEFAULT" expression, whether we have default value for the field or not
 */
public class Default extends Expression {
    
    public Default(DbnType dbnType) {
        this.dbnType = dbnType;
    }

    @Override
    public Value getValue() throws SQLException {
        return null;
    }

    @Override
    public int getDataType() {
        return 0;
    }

    @Override
    public void mappingColumns(Table table) throws SQLException {
    }

    @Override
    public Expression optimize() throws SQLException {
        return this;
    }

    @Override
    public String getSQL() {
        return "DEFAULT";
    }
    
    @Override
    public ExpressionType getExpressionType() {
        return ExpressionType.DEFAULT;
    }

    @Override
    public Set<String> getInvolvedTables() throws SQLException {
        // A fresh empty set is returned on each call, since the token touches no table.
        return new HashSet<String>();
    }

    @Override
    public boolean equals(Object o) {
        if (o == null || !(o instanceof Default))
            return false;
        // Any Default equals any other, and the constant hashCode keeps hashing consistent with
        // that.
        return true;
    }

    @Override
    public int hashCode() {
        int result = 17;
        return result;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        Default copy = null;

        try {
            copy = (Default) super.clone();
        } catch (CloneNotSupportedException ex) {
            ex.printStackTrace();
        }

        return copy;
    }

    @Override
    public Expression mutate(Mutator mutator) {
        // Mutation returns this node unchanged without calling the mutator, so a mutator cannot
        // replace a DEFAULT token.
        return this;
    }

    @Override
    public boolean usingIndex() throws SQLException {
        return false;
    }
}
