/*
 * Models an aggregate call such as MIN, MAX, SUM, COUNT, COUNT(*) or AVG over one operand
 * expression in the parsed SQL tree. It renders itself as SQL text and reports a result type.
 * Column mapping, table lookup, traversal and rewriting are passed down to the operand. It has no
 * value of its own, so getValue is null. Equality and hashing use the operand and a type that is
 * cached by getDataType.
 */
package com.netease.backend.db.sql.expression;

import com.netease.backend.db.common.definition.DbnType;
import com.netease.backend.db.common.enumeration.AggregateType;
import com.netease.backend.db.common.enumeration.ExpressionType;
import com.netease.backend.db.common.utils.StringUtils;
import com.netease.backend.db.sql.value.Value;
import com.netease.backend.db.table.Table;

import java.sql.SQLException;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class Aggregate extends Expression implements Cloneable {

    private AggregateType aggType;

    /**
     * Cached by getDataType and compared in equals and hashCode; it holds 0 until getDataType
     * assigns it.
     */
    private int dataType;

    /**
     * The operand; it may be null, as the checks below allow, and getSQL does not read it for
     * COUNT(*).
     */
    private Expression on;
    
    private boolean isAggDistinct = false;
    
    private boolean isDistinctAgg = false;
    

    public Aggregate(AggregateType type, Expression on, DbnType dbnType) {
        aggType = type;
        this.on = on;
        this.dbnType = dbnType;
    }

    @Override
    public Value getValue() throws SQLException {
        // An aggregate's value is not computed from the expression tree, so callers always get
        // null.
        return null;
    }

    @Override
    public int getDataType() {
        // 先判断aggType
        // min和max作用于字段时和字段的类型相同
        switch (aggType) {
        case MIN:
        case MAX:
            // MIN or MAX over a column takes that column's type. Over any other operand a fixed
            // code is returned without updating the cached field, and types outside the switch
            // return whatever is cached.
            if (on.getExpressionType() == ExpressionType.COLUMN)
                dataType = ((ExpressionColumn) on).getDataType();
            else
                return 8;
            break;
        case SUM:
            dataType = 3;
            break;
        case COUNT:
        case COUNT_ALL:
            dataType = -5;
            break;
        default:
            break;
        }

        return dataType;
    }

    @Override
    public void mappingColumns(Table table) throws SQLException {
        if (on != null)
            on.mappingColumns(table);
    }

    @Override
    public Expression optimize() throws SQLException {
        return this;
    }

    @Override
    public String getSQL() {

        // The operand text goes through StringUtils.enclose after the function name, as in SUM
        // over price; a type not in the switch yields null.
        switch (aggType) {
        case MIN:
            return "MIN" + StringUtils.enclose(on.getSQL());
        case MAX:
            return "MAX" + StringUtils.enclose(on.getSQL());
        case SUM:
            return "SUM" + StringUtils.enclose(on.getSQL());
        case COUNT:
            return "COUNT" + StringUtils.enclose(on.getSQL());
        case COUNT_ALL:
            return "COUNT(*)";
        case AVG:
            return "AVG" + StringUtils.enclose(on.getSQL());
        }
        return null;
    }

    public AggregateType getAggregateType() {
        return aggType;
    }

    @Override
    public boolean hasAgg() {
        return true;
    }

    @Override
    public Table getTable() {
        if (on != null)
            return on.getTable();
        return null;
    }

    @Override
    public ExpressionType getExpressionType() {
        return ExpressionType.AGGREGATE;
    }

    @Override
    public String getTableName() {
        if (on == null)
            return "";
        if (null == on.getTable())
            return "";
        return on.getTable().getName();
    }

    @Override
    public String getColumnName() {
        // Like getSQL but tolerates a null operand, which becomes empty column text.
        String col = "";
        if (on != null && on.getExpressionType() == ExpressionType.COLUMN) {
            col = ((ExpressionColumn) on).getSQL();
        } else if (on != null)
            col = on.getSQL();

        switch (aggType) {
        case MIN:
            return "MIN" + StringUtils.enclose(col);
        case MAX:
            return "MAX" + StringUtils.enclose(col);
        case SUM:
            return "SUM" + StringUtils.enclose(col);
        case COUNT:
            if (on instanceof Expression)
                return "COUNT" + StringUtils.enclose(col);
            break;
        case COUNT_ALL:
            return "COUNT(*)";
        case AVG:
            return "AVG" + StringUtils.enclose(col);
        default:
            return null;
        }

        return "SUM" + StringUtils.enclose(col);
    }

    public boolean hasColumn(String tableName, String columnName) {
        // Constant operands and COUNT(*) reference no column, so they match any requested column;
        // otherwise only a plain column whose table and column names match, ignoring case, does.
        if (on instanceof Value) {
            return true;
        } else if (aggType == AggregateType.COUNT_ALL) {
            return true;
        } else if (!(on instanceof ExpressionColumn)) {
            return false;
        } else {
            ExpressionColumn column = (ExpressionColumn) on;
            if (column.getTableName().equalsIgnoreCase(tableName)
                    && column.getColumnName().equalsIgnoreCase(columnName))
                return true;
            else
                return false;
        }
    }

    /**
     * 判断 aggregate 结构内是否存在需要解析的 column
     */
    public boolean hasColumn() {
        if (on == null)
            return false;
        if (on.getExpressionType() != ExpressionType.COLUMN)
            return false;

        return true;
    }

    @Override
    public List<ExpressionColumn> getExpressionColumns() {
        // With no operand this gives null rather than an empty list.
        if (on != null)
            return on.getExpressionColumns();

        return null;
    }

    public Expression getCondition() {
        return on;
    }

    @Override
    public Set<String> getInvolvedTables() throws SQLException {
        if (on == null)
            return new HashSet<String>();
        else
            return on.getInvolvedTables();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || !(o instanceof Aggregate))
            return false;
        Aggregate tmp = (Aggregate) o;

        // Equal when the type, the cached dataType and the operand all match; two null operands
        // also count as equal.
        if (aggType == tmp.aggType && dataType == tmp.dataType) {
            if (on == null && tmp.on == null)
                return true;
            else if (on != null && tmp.on != null)
                return on.equals(tmp.on);
            else
                return false;
        } else
            return false;
    }

    @Override
    public int hashCode() {
        // aggType is left out of the hash, so it stays consistent with equals, though MIN(x) and
        // MAX(x) share a hash.
        int result = 17;
        result = 37 * result + dataType;
        if (on != null)
            result = 37 * result + on.hashCode();
        return result;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        Aggregate copy = null;
        try {
            // super.clone copies fields shallowly; the operand is then cloned so the copy can be
            // rewritten without touching the original.
            copy = (Aggregate) super.clone();

            copy.aggType = aggType;
            if (on != null)
                copy.on = (Expression) on.clone();

            copy.dataType = dataType;
        } catch (CloneNotSupportedException e) {
            System.out.println("clone not support");
        }
        return copy;
    }

    @Override
    public Expression mutate(Mutator mutator) {
        // Bottom-up rewrite: the operand is replaced by its mutated form and reported to the
        // mutator with this node before the mutator handles this node.
        if (on != null) {
            on = on.mutate(mutator);
            mutator.addValues(this, on);
        }

        return mutator.mutate(this);
    }

    @Override
    public void walk(Walker walker) {
        // The walker's return value decides whether the operand is visited.
        if (walker.walk(this)) {
            if (on != null)
                on.walk(walker);
        }
    }
    
    public boolean isAggDistinct() {
        return isAggDistinct;
    }

    public void setAggDistinct(boolean isAggDistinct) {
        this.isAggDistinct = isAggDistinct;
    }
    
    public boolean isDistinctAgg() {
        return isDistinctAgg;
    }

    public void setDistinctAgg(boolean isDistinctAgg) {
        this.isDistinctAgg = isDistinctAgg;
    }

    public AggregateType getAggType() {
        return aggType;
    }

    @Override
    public boolean usingIndex() throws SQLException {
        boolean useIndex = false;
        
        // Only MIN and MAX ask whether their operand uses an index. Every other type, and MIN or
        // MAX without one, falls back to the function index check on the operand's table.
        switch (aggType) {
        case MIN:
            useIndex = on.usingIndex();
            break;
        case MAX:
            useIndex = on.usingIndex();
            break;
        default:
            useIndex = false;
            break;
        }
        
        if (useIndex)
            return true;
        else {
            return usingFunctionIndex(getTable());
        }
    }
}
