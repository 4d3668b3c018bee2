/*
 * Wraps one expression together with an AND or OR connector, for use as a single node standing for
 * a run of repeated sub-conditions in a signature. The constructor takes over the pattern's
 * collected values and turns the connector into its keyword, which getSQL places between a "+"
 * marker and the pattern's SQL. Equality and hashing depend only on connector and pattern, so two
 * wrappers of equal patterns with the same connector match. Evaluation, typing, column mapping and
 * optimizing are all unsupported.
 */
package com.netease.backend.db.exec.stat.sql;

import com.netease.backend.db.common.definition.DbnType;
import com.netease.backend.db.common.enumeration.ConditionType;
import com.netease.backend.db.common.enumeration.ExpressionType;
import com.netease.backend.db.sql.expression.Expression;
import com.netease.backend.db.sql.value.Value;
import com.netease.backend.db.table.Table;

import java.sql.SQLException;
import java.util.Set;

/**
 * A wrapper class
 */
public class Repeat extends Expression {
    private Expression pattern;
    private ConditionType andOrType;
    private String andOrStr;

    public Repeat(Expression pattern, ConditionType andOrType, DbnType dbnType) {
        this.pattern = pattern;
        this.andOrType = andOrType;
        // The wrapper reports the pattern's values as its own, so value collection over the
        // wrapper sees what the pattern held.
        this.values = pattern.getValues();
        this.dbnType = dbnType;

        //转换字符串
        switch (andOrType) {
            case AND:
                andOrStr = "AND";
                break;
            case OR:
                andOrStr = "OR";
                break;
            default:
                throw new IllegalArgumentException("不正确的andOrType: " + andOrType);
        }
    }

    public String getAndOrStr() {
        return this.andOrStr;
    }

    public ConditionType getAndOrType() {
        return this.andOrType;
    }

    public Expression getPattern() {
        return this.pattern;
    }

    @Override
    public int getDataType() {
        throw new UnsupportedOperationException();
    }

    @Override
    public ExpressionType getExpressionType() {
        throw new UnsupportedOperationException();
    }

    @Override
    public String getSQL() {
        String sql = pattern.getSQL();
        // No spaces are inserted: connector OR with pattern SQL "a = #" renders as "+ORa = #".
        return "+" + andOrStr + sql;
    }

    @Override
    public Value getValue() throws SQLException {
        throw new UnsupportedOperationException();
    }

    @Override
    public void mappingColumns(Table db) throws SQLException {
        throw new UnsupportedOperationException();
    }

    @Override
    public Expression optimize() throws SQLException {
        throw new UnsupportedOperationException();
    }

    @Override
    public Set<String> getInvolvedTables() throws SQLException {
        throw new UnsupportedOperationException();
    }


    @Override
    public int hashCode() {
        final int PRIME = 31;
        int result = 1;
        // Combines the connector's ordinal and the pattern hash with the usual multiply-by-31
        // scheme, using the same two fields as equals.
        result = PRIME * result + andOrType.ordinal();
        result = PRIME * result + ((pattern == null) ? 0 : pattern.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Exact class comparison, so an instance of a subclass never equals a Repeat.
        if (getClass() != obj.getClass())
            return false;
        final Repeat other = (Repeat) obj;
        if (andOrType != other.andOrType)
            return false;
        if (pattern == null) {
            if (other.pattern != null)
                return false;
        } else if (!pattern.equals(other.pattern))
            return false;
        return true;
    }


    @Override
    public boolean usingIndex() throws SQLException {
        return false;
    }
}
