/*
 * Represents a named function call over a list of argument expressions, rendered as name(args) or
 * as the bare name when ScalarFunctions reports that the name takes no parentheses. Column
 * mapping, involved tables, the expression-column check and the parameter list are each built by
 * going through the arguments in order. getTable picks a single table shared by the arguments, and
 * usingIndex passes it to usingFunctionIndex. No evaluation happens here: getValue gives null and
 * getDataType gives 0.
 */
package com.netease.backend.db.sql.expression;

import com.netease.backend.db.common.definition.DbnType;
import com.netease.backend.db.common.enumeration.ExpressionType;
import com.netease.backend.db.common.utils.OneBasedArray;
import com.netease.backend.db.sql.parser.ScalarFunctions;
import com.netease.backend.db.sql.value.Value;
import com.netease.backend.db.table.Table;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.ListIterator;
import java.util.Set;

public class ScalarFunction extends Expression implements Cloneable {
    private String funcName;
    /**
     * Held by reference: getParams hands out this same list, and mutate replaces its entries in
     * place.
     */
    private List<Expression> params;

    public ScalarFunction(String name, List<Expression> params, DbnType dbnType) {
        this.funcName = name;
        this.params = params;
        this.dbnType = dbnType;
    }

    public Value getValue() throws SQLException {
        return null;
    }

    public int getDataType() {
        return 0;
    }

    public void mappingColumns(Table table) throws SQLException {
        for (Expression param : params) {
            param.mappingColumns(table);
        }
    }

    /**
     * Calls optimize on each argument in order and returns this node.
     */
    public Expression optimize() throws SQLException {
        for (Expression param : params) {
            param = param.optimize();
        }
        return this;
    }

    /**
     * Arguments are joined by commas with no spaces, so a name f with arguments a and b gives
     * "f(a,b)", and no arguments give "f()". A name without parentheses renders bare and throws a
     * RuntimeException if any argument is present.
     */
    public String getSQL() {
        if (ScalarFunctions.hasParentheses(funcName)) {
            StringBuilder buf = new StringBuilder();
            buf.append(funcName).append("(");
            for (int i = 0; i < params.size(); ++i) {
                buf.append(params.get(i).getSQL());
                if (i != params.size() - 1) {
                    buf.append(",");
                }
            }
            buf.append(")");
            return buf.toString();
        } else {
            if (params.size() > 0) {
                throw new RuntimeException("function " + funcName + " can not have params.");
            }
            return funcName;
        }
    }

    public ExpressionType getExpressionType() {
        return ExpressionType.SCALARFUNCTION;
    }

    /**
     * Empty string, not null, when getTable finds no single table.
     */
    public String getTableName() {
        Table table = getTable();
        if (table != null) {
            return table.getName();
        }
        return "";
    }

    /**
     * The column name is the rendered call, so it throws wherever getSQL throws.
     */
    public String getColumnName() {
        return getSQL();
    }

    /**
     * Names compare ignoring case, and arguments compare through List.equals, so order matters.
     */
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || !(o instanceof ScalarFunction)) {
            return false;
        }
        ScalarFunction tmp = (ScalarFunction)o;
        return funcName.equalsIgnoreCase(tmp.funcName) && params.equals(tmp.params);
    }

    /**
     * Starts at 17, mixes in the name, then each argument's hash in list order.
     */
    public int hashCode() {
        int result = 17;
        result = 37 * result + funcName.hashCode();
        for (Expression exp : params) {
            result = 37 * result + exp.hashCode();
        }
        return result;
    }

    public Set<String> getInvolvedTables() throws SQLException {
        Set<String> involvedTables = new HashSet<String>();
        for (Expression param : params) {
            involvedTables.addAll(param.getInvolvedTables());
        }
        return involvedTables;
    }

    @Override
    public boolean containsExpressionColumn() {
        for (int i = 0; i < params.size(); ++i) {
            if (params.get(i).containsExpressionColumn()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Builds a new list of deep-copied arguments so mutating the clone leaves the original's list
     * and arguments untouched.
     */
    public Object clone() throws CloneNotSupportedException {
        ScalarFunction copy = null;
        try {
            copy = (ScalarFunction)super.clone();
            copy.funcName = this.funcName;
            copy.params = new ArrayList<Expression>(params.size());
            for (Expression exp : params) {
                copy.params.add((Expression)exp.clone());
            }
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return copy;
    }

    /**
     * Each argument is mutated in order, written back through the iterator and reported with
     * addValues before the mutator sees the whole call.
     */
    public Expression mutate(Mutator mutator) {
        ListIterator<Expression> iter = params.listIterator();
        while (iter.hasNext()) {
            Expression p = iter.next().mutate(mutator);
            iter.set(p);
            mutator.addValues(this, p);
        }
        return mutator.mutate(this);
    }

    public void walk(Walker walker) {
        if (walker.walk(this)) {
            for (Expression p : params) {
                p.walk(walker);
            }
        }
    }

    public List<Expression> getParams() {
        return this.params;
    }

    @Override
    public boolean usingIndex() throws SQLException {
        return this.usingFunctionIndex(getTable());
    }

    /**
     * Takes the first non-null table among the arguments and returns null if a later argument has
     * a different non-null table. Argument tables (null, T, T) give T, (T, U) give null, and an
     * empty list or all-null tables give null.
     */
    @Override
    public Table getTable() {
        if (params.size() == 0) {
            return null;
        }
        Table table = params.get(0).getTable();
        for (int i = 1; i < params.size(); i++) {
            if (table != null) {
                if (params.get(i).getTable() != null && !table.equals(params.get(i).getTable())) {
                    return null;
                }
            } else {
                table = params.get(i).getTable();
            }
        }
        return table;
    }

    /**
     * Concatenates each argument's placeholders in argument order, so the result follows their
     * left-to-right appearance.
     */
    @Override
    public OneBasedArray<Parameter> getParamList() throws SQLException {
        OneBasedArray<Parameter> ret = new OneBasedArray<Parameter>();
        for (Expression exp : params) {
            ret.addAll(exp.getParamList());
        }
        return ret;
    }
}
