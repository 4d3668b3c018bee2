/*
 * Models a "?" placeholder whose bound value is held as an expression. setExpression binds a value
 * and marks it set, and clearParameter undoes both. Value, data type and column name are read
 * through the bound expression, falling back to null, 0 and null when nothing is bound, while the
 * SQL text stays "?". getParamList returns a list holding only this placeholder, so containing
 * expressions gather placeholders by joining their children's lists. mutate reports the rewritten
 * bound value to the mutator through addValues.
 */
package com.netease.backend.db.sql.expression;

import com.netease.backend.db.common.definition.DbnType;
import com.netease.backend.db.common.enumeration.ExpressionType;
import com.netease.backend.db.common.utils.OneBasedArray;
import com.netease.backend.db.sql.value.Value;
import com.netease.backend.db.sql.value.ValueString;
import com.netease.backend.db.table.Table;

import java.sql.SQLException;
import java.sql.Types;
import java.util.HashSet;
import java.util.Set;

public class Parameter extends Expression implements Cloneable {
    private int position;
    private Expression value;
    /**
     * JDBC type code, VARCHAR until setType changes it.
     */
    private int type = Types.VARCHAR;
    /**
     * Tracked apart from the value, so setExpression(null) still counts as set.
     */
    private boolean hasSet = false;
  
    public Parameter(DbnType dbnType) {
        this.dbnType = dbnType;
    }
  
    public void setPosition(int i) {
        this.position = i;
    }

    public int getPosition() {
        return position;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean hasSet() {
        return hasSet;
    }

    public String getSQL() {
        return "?";
    }

    public void setExpression(Expression v) {
        this.value = v;
        hasSet = true;
    }

    public void clearParameter() {
        this.value = null;
        hasSet = false;
    }

    /**
     * Evaluates the bound expression, or yields null when unbound.
     */
    public Value getValue() throws SQLException {
        return value == null ? null : value.getValue();
    }

    public int getDataType() {
        return value == null ? 0 : value.getDataType();
    }

    public void mappingColumns(Table table) {
    }

    public Expression optimize() {
        return this;
    }

    public ExpressionType getExpressionType() {
        return ExpressionType.PARAMETER;
    }

    public Set<String> getInvolvedTables() throws SQLException {
        return new HashSet<String>();
    }

    /**
     * Equal when positions match and the bound values are equal or both unbound; type and the set
     * flag are not compared.
     */
    public boolean equals(Object o) {
        if (o == null || !(o instanceof Parameter)) {
            return false;
        }
        if (this == o) {
            return true;
        }
        Parameter para = (Parameter)o;
        if (para.position != this.position) {
            return false;
        }
        if (value != null) {
            return value.equals(para.value);
        }
        return para.value == null;
    }

    /**
     * Uses the same fields as equals; an unbound parameter at position 2 hashes to 37*17+2 = 631.
     */
    public int hashCode() {
        int result = 17;
        if (value != null) {
            result = 37 * result + value.hashCode();
        }
        result = 37 * result + position;
        return result;
    }

    /**
     * A bound ValueString is rebuilt from its string with this parameter's dbnType; any other
     * bound expression is returned as is, and null when unbound.
     */
    public Expression replaceParamWithValue() throws SQLException {
        if (value instanceof ValueString) {
            ValueString vs = (ValueString)value;
            return ValueString.get(vs.getString(), dbnType);
        }
        return value;
    }

    /**
     * Holds only this parameter, the leaf case of the list that containers concatenate.
     */
    public OneBasedArray<Parameter> getParamList() throws SQLException {
        OneBasedArray<Parameter> params = new OneBasedArray<Parameter>(1);
        params.add(this);
        return params;
    }

    /**
     * Copies the bound value deeply when present; position, type and the set flag are copied as
     * plain fields.
     */
    public Object clone() throws CloneNotSupportedException {
        Parameter copy = null;
        try {
            copy = (Parameter)super.clone();
            copy.position = this.position;
            if (value != null) {
               copy.value = (Expression) value.clone();
            }
            copy.type = this.type;
            copy.hasSet = hasSet;
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return copy;
    }

    /**
     * The bound value is rewritten first and paired with this parameter through addValues; unbound
     * parameters skip that step. The mutator then sees this node.
     */
    public Expression mutate(Mutator mutator) {
        if (value != null) {
            value = value.mutate(mutator);
            mutator.addValues(this, value);
        }
        return mutator.mutate(this);
    }

    /**
     * Descends into the bound value only when the walker allows it and a value is bound.
     */
    public void walk(Walker walker) {
        if (walker.walk(this)) {
            if (value != null) {
               value.walk(walker);
            }
        }
    }

    public Expression getExpr() {
        return value;
    }

    @Override
    public boolean usingIndex() throws SQLException {
        return false;
    }

    /**
     * Renders the bound value's SQL, or null when unbound.
     */
    @Override
    public String getColumnName() {
        if (value != null) {
            return value.getSQL();
        }
        return null;
    }
}
