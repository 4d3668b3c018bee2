/*
 * Arithmetic and concatenation node over a left and right operand, chosen by an opType code;
 * NEGATE uses only the left, and a missing right is filled with integer 0. After mappingColumns
 * binds the operands, optimize rewrites them, fixes the result dataType and folds the node to a
 * Value when its operands are constant. getValue converts both operand values to that type and
 * applies the operator, passing NULL through for arithmetic. equals and hashCode treat CONCAT,
 * PLUS and MULTIPLY operands as unordered and MINUS and DIVIDE operands as ordered.
 */
package com.netease.backend.db.sql.expression;

import com.netease.backend.db.common.definition.DbnType;
import com.netease.backend.db.common.enumeration.ExpressionType;
import com.netease.backend.db.common.utils.OneBasedArray;
import com.netease.backend.db.sql.value.Value;
import com.netease.backend.db.sql.value.ValueInt;
import com.netease.backend.db.sql.value.ValueNull;
import com.netease.backend.db.sql.value.ValueString;
import com.netease.backend.db.table.Table;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class Operation extends Expression implements Cloneable {
    /**
     * Operator codes stored in opType. getValue, optimize, equals and getColumnName switch on
     * them; an unknown code evaluates to NULL and renders no text.
     */
    public static final int CONCAT = 0;

    public static final int PLUS = 1;

    public static final int MINUS = 2;

    public static final int MULTIPLY = 3;

    public static final int DIVIDE = 4;

    public static final int NEGATE = 5;

    private int opType;

    private Expression left;

    private Expression right;

    /**
     * Result type set by optimize or copied by clone; getValue converts operands to it, so
     * optimize must run before evaluation.
     */
    private int dataType;

    public Operation(int opType, Expression left, Expression right,
            DbnType dbnType) {
        this.opType = opType;
        this.left = left;
        this.right = right;
        // After construction right is non-null, so a NEGATE node still carries a right operand,
        // which the final folding check in optimize and getTable both read.
        if (right == null) {
            this.right = ValueInt.get(0, dbnType);
        }
        this.dbnType = dbnType;
    }

    @Override
    public boolean equals(Object o) {
        if (o == null || !(o instanceof Operation)) {
            return false;
        }
        if (this == o)
            return true;

        Operation op = (Operation) o;
        if (opType != op.opType) {
            return false;
        }

        // CONCAT, PLUS and MULTIPLY accept swapped operands, so a+b equals b+a; MINUS and DIVIDE
        // need the same positions; NEGATE compares only the left operand.
        switch (opType) {
        case CONCAT:
        case PLUS:
        case MULTIPLY:
            return expressionEquals(this, op, null);
        case MINUS:
        case DIVIDE:
            return expressionEquals(this, op, true);
        case NEGATE:
            return left.equals(op.left);
        default:
            return false;
        }
    }

    @Override
    public int hashCode() {
        // Unordered operators hash the sum of the operand hashes, so swapped operands hash alike,
        // as equals requires. Operand hashes 5 and 7 under PLUS give 37*(37*17+12)+1 = 23718
        // either way. Other operators fold left, right and opType in order.
        int result = 17;
        if (opType == CONCAT || opType == PLUS || opType == MULTIPLY) {
            int sum = (left != null ? left.hashCode() : 0)
                    + (right != null ? right.hashCode() : 0);
            return 37 * (37 * result + sum) + opType;
        }
        if (left != null) {
            result = 37 * result + left.hashCode();
        }
        if (right != null) {
            result = 37 * result + right.hashCode();
        }
        result = 37 * result + opType;
        return result;
    }

    private boolean expressionEquals(Operation first, Operation second,
            Boolean order) {
        if (order == null) {
            if (first.left.equals(second.left)) {
                return first.right.equals(second.right);
            } else if (first.right.equals(second.left)) {
                return first.left.equals(second.right);
            } else {
                return false;
            }
        } else if (order) {
            if (first.left.equals(second.left)) {
                return first.right.equals(second.right);
            } else {
                return false;
            }
        } else {
            if (first.left.equals(second.right)) {
                return first.right.equals(second.left);
            } else {
                return false;
            }
        }
    }

    public String getSQL() {
        return "(" + getColumnName() + ")";
    }

    public List<ValueString> getConcatValues() throws SQLException {
        List<ValueString> res = new ArrayList<ValueString>();
        // Non-CONCAT nodes yield an empty list. For CONCAT, each operand's value is converted to
        // dataType and wrapped as a string.
        if (opType == CONCAT) {
            res.add(ValueString.get(left.getValue().convertTo(dataType)
                    .getString(), dbnType));

            if (right != null) {
                res.add(ValueString.get(right.getValue().convertTo(dataType)
                        .getString(), dbnType));
            }
        }
        return res;
    }

    public Value getValue() throws SQLException {
        // A missing right operand gives a null rightValue. CONCAT joins the string forms, and
        // arithmetic returns ValueNull.INSTANCE if either side is NULL, so 2 + NULL gives NULL.
        // NEGATE keeps a NULL left unchanged.
        Value leftValue = left.getValue().convertTo(dataType);
        Value rightValue = right == null ? null : right.getValue().convertTo(
                dataType);
        switch (opType) {
        case CONCAT: {
            String s1 = leftValue.getString();
            String s2 = rightValue.getString();
            StringBuilder buff = new StringBuilder(s1.length() + s2.length());
            buff.append(s1);
            buff.append(s2);
            return ValueString.get(buff.toString(), dbnType);
        }
        case PLUS:
            if (leftValue == ValueNull.INSTANCE
                    || rightValue == ValueNull.INSTANCE) {
                return ValueNull.INSTANCE;
            }
            return leftValue.add(rightValue);
        case MINUS:
            if (leftValue == ValueNull.INSTANCE
                    || rightValue == ValueNull.INSTANCE) {
                return ValueNull.INSTANCE;
            }
            return leftValue.subtract(rightValue);
        case MULTIPLY:
            if (leftValue == ValueNull.INSTANCE
                    || rightValue == ValueNull.INSTANCE) {
                return ValueNull.INSTANCE;
            }
            return leftValue.multiply(rightValue);
        case DIVIDE:
            if (leftValue == ValueNull.INSTANCE
                    || rightValue == ValueNull.INSTANCE) {
                return ValueNull.INSTANCE;
            }
            return leftValue.divide(rightValue);
        case NEGATE:
            return leftValue == ValueNull.INSTANCE ? leftValue : leftValue
                    .negate();
        default:
            return ValueNull.INSTANCE;
        }
    }

    public void mappingColumns(Table table) throws SQLException {
        left.mappingColumns(table);
        if (right != null) {
            right.mappingColumns(table);
        }
    }

    public Expression optimize() throws SQLException {
        // Operands are optimized before their types are read, so dataType comes from the rewritten
        // children: NEGATE takes the left type, CONCAT the fixed code 12, and arithmetic the
        // higher of the two by Value.getHigherOrder.
        left = left.optimize();
        switch (opType) {
        case NEGATE:
            dataType = left.getDataType();
            break;
        case CONCAT:
            right = right.optimize();
            dataType = 12;
            if (left.isConstant() && right.isConstant()) {
                return getValue();
            }
            break;
        case PLUS:
        case MINUS:
        case MULTIPLY:
        case DIVIDE: {
            right = right.optimize();
            int leftType = left.getDataType();
            int rightType = right.getDataType();
            dataType = Value.getHigherOrder(leftType, rightType);
            break;
        }
        default:
            break;
        }
        // Folds to the evaluated Value when every present operand is constant; NEGATE reaches this
        // check without right having been optimized.
        if (left.isConstant()
                && (right == null || right.isConstant())) {
            return getValue();
        }
        return this;
    }

    public int getDataType() {
        return dataType;
    }

    @Override
    public boolean hasAgg() {
        if (left != null) {
            if (left.hasAgg()) {
                return true;
            }
        }
        if (right != null) {
            if (right.hasAgg()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public Set<String> getInvolvedTables() throws SQLException {
        // Adds into the set that left returns instead of building a new one.
        Set<String> involvedTables = left.getInvolvedTables();
        if (right != null) {
            involvedTables.addAll(right.getInvolvedTables());
        }
        return involvedTables;
    }

    @Override
    public Table getTable() {
        // Returns the one table both operands share. Left bound and right unbound gives left's
        // table; equal tables give that table; different tables give null; an unbound left gives
        // whatever right reports.
        Table table = left.getTable();
        if (table != null) {
            if (right.getTable() == null) {
                return table;
            } else if (table.equals(right.getTable())) {
                return table;
            } else {
                return null;
            }
        } else {
            return right.getTable();
        }
    }

    @Override
    public String getTableName() {
        Table table = this.getTable();
        if (table != null) {
            return table.getName();
        } else {
            return "";
        }
    }

    @Override
    public List<ExpressionColumn> getExpressionColumns() {
        List<ExpressionColumn> columns = new ArrayList<ExpressionColumn>();
        if (left != null) {
            columns.addAll(left.getExpressionColumns());
        }
        if (right != null) {
            columns.addAll(right.getExpressionColumns());
        }
        return columns;
    }

    @Override
    public Expression replaceParamWithValue() throws SQLException {
        // Substitutes parameters in both operands, then reoptimizes, which can fold the whole node
        // to a constant Value once parameters are known.
        left = left.replaceParamWithValue();
        right = right.replaceParamWithValue();
        return optimize();
    }

    @Override
    public OneBasedArray<Parameter> getParamList() throws SQLException {
        // Left parameters come first, then right ones, appended to the array that left returned.
        OneBasedArray<Parameter> params = left.getParamList();
        params.addAll(right.getParamList());
        return params;
    }

    @Override
    public ExpressionType getExpressionType() {
        return ExpressionType.OPERATION;
    }

    @Override
    public boolean containsExpressionColumn() {
        return left.containsExpressionColumn()
                || right.containsExpressionColumn();
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        Operation copy = null;
        try {
            copy = (Operation) super.clone();
            copy.opType = this.opType;
            // Unlike ExpressionColumn, the operands are cloned too, so the copy gets its own
            // operand nodes.
            if (this.left != null) {
                copy.left = (Expression) this.left.clone();
            }
            if (this.right != null) {
                copy.right = (Expression) this.right.clone();
            }
            copy.dataType = this.dataType;
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return copy;
    }

    @Override
    public Expression mutate(Mutator mutator) {
        // Post-order: each operand is mutated first, stored back and reported to addValues with
        // this node as parent, then the mutator is applied to this node itself.
        if (left != null) {
            left = left.mutate(mutator);
            mutator.addValues(this, left);
        }
        if (right != null) {
            right = right.mutate(mutator);
            mutator.addValues(this, right);
        }
        return mutator.mutate(this);
    }

    public Expression getLeft() {
        return left;
    }

    public Expression getRight() {
        return right;
    }

    public int getOpType() {
        return opType;
    }

    public void setLeft(Expression left) {
        this.left = left;
    }

    public void setRight(Expression right) {
        this.right = right;
    }

    @Override
    public String getColumnName() {
        // Builds infix text from the operands' SQL; t.a and t.b under PLUS give t.a + t.b, which
        // getSQL wraps as (t.a + t.b). NEGATE renders a minus sign followed by the left operand
        // only.
        String sql = null;
        switch (opType) {
        case CONCAT:
            sql = left.getSQL() + " || " + right.getSQL();
            break;
        case PLUS:
            sql = left.getSQL() + " + " + right.getSQL();
            break;
        case MINUS:
            sql = left.getSQL() + " - " + right.getSQL();
            break;
        case MULTIPLY:
            sql = left.getSQL() + " * " + right.getSQL();
            break;
        case DIVIDE:
            sql = left.getSQL() + " / " + right.getSQL();
            break;
        case NEGATE:
            sql = "- " + left.getSQL();
            break;
        default:
            return null;
        }
        return sql;
    }

    public void walk(Walker walker) {
        // Descends into the operands only when the walker returns true for this node.
        if (walker.walk(this)) {
            if (left != null) {
                left.walk(walker);
            }
            if (right != null) {
                right.walk(walker);
            }
        }
    }

    @Override
    public boolean usingIndex() throws SQLException {
        // Matches against function indexes of the operands' common table; when they span different
        // tables or none, getTable is null and the result is false.
        return usingFunctionIndex(this.getTable());
    }
}
