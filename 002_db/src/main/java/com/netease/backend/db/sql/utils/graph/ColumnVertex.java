/*
 * Gathers SQL columns known to hold equal values into one graph vertex and records what is known
 * about that shared value. That includes a fixed literal, parameters it equals or differs from,
 * literals and other column vertices it must differ from, and an optional deduced upper and lower
 * bound. mergeWith folds another vertex's columns, constraints and edges into this one, then
 * internalValidate checks that the combined constraints do not contradict each other.
 * getInternalConditions turns the collected state back into Comparison conditions, using a
 * caller-supplied table order. Setters that detect a contradiction return false instead of
 * throwing.
 */
package com.netease.backend.db.sql.utils.graph;

import com.netease.backend.db.common.definition.DbnType;
import com.netease.backend.db.common.enumeration.ComparisonType;
import com.netease.backend.db.sql.condition.Comparison;
import com.netease.backend.db.sql.expression.ExpressionColumn;
import com.netease.backend.db.sql.expression.Parameter;
import com.netease.backend.db.sql.value.Value;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.Vector;

/**
 * This is the vertex represent columns from tables.
 * There are four parts of information contained in a ColumnVertex:
 * 1. A series of expression columns, e.g., col1 col2 col3 col4
 * 2. A series of parameters, e.g., param1, param2
 * 3. A series of expression column links meaning equality, e.g., expcol4 expcol5 expcol6
 *    All columns in the set has equal values
 * 4. A series of expression column links meaning inequality, e.g., set2 with expcol8 expcol9 expcol10
 *    Any column in this set cannot be equal to any column in the set1
 *
 */
public class ColumnVertex extends Vertex {
    /**
     * the columns to be connected to this vertex
     */
    Set<ExpressionColumn> expColumns;
    /**
     * the columns it is not equal with
     */
    Set<ColumnVertex> unequalColumnVertices;
    /**
     * the fixed value of this column vertex
     * if there is a fixed value, the columns contained must be ".id = fixed value"
     */
    Value fixedValue;
    /**
     * Literals the column must differ from; setFixedValue and addUnequalValue check against this
     * set.
     */
    Set<Value> unequalValues;
    /**
     * 值和参量的相等
     */
    Set<Parameter> equalParams;
    /**
     * Parameters the column must differ from; they are only checked in internalValidate, and only
     * once the parameter has a value.
     */
    Set<Parameter> unequalParams;
    /**
     * 推导得来的 相应的值
     */
    DeducedValueRange deducedValueRange;

    boolean deducedState = false;

    /**
     * Taken from the column passed to the constructor and passed to every Comparison this vertex
     * builds.
     */
    DbnType dbnType;

    /**
     * The vertex starts with exactly one column and empty constraint sets; the deduced range is
     * created lazily.
     */
    public ColumnVertex(ExpressionColumn expColumn) {
        this.expColumns = new HashSet<ExpressionColumn>();
        this.expColumns.add(expColumn);
        this.unequalColumnVertices = new HashSet<ColumnVertex>();
        this.unequalValues = new HashSet<Value>();
        this.equalParams = new HashSet<Parameter>();
        this.unequalParams = new HashSet<Parameter>();
        this.dbnType = expColumn.getDbnType();
    }


    public Set<ExpressionColumn> getColumns() {
        return expColumns;
    }

    public void addExpressionColumn(ExpressionColumn expColumn) {
        this.expColumns.add(expColumn);
    }

    public void addUnequalColumnVertex(ColumnVertex columnVertex) {
        this.unequalColumnVertices.add(columnVertex);
    }

    /**
     * 设置固定的值 也意味着id=value
     */
    public boolean setFixedValue(Value value) {
        // A conflicting fixed value returns false and keeps the old one.
        if (this.fixedValue != null && !this.fixedValue.equals(value)) {
            return false;
        }
        // The value is stored before the unequal-literal check, so a false result from that loop
        // still leaves it set.
        this.fixedValue = value;
        for (Value v : unequalValues) {
            if (v.equals(value)) {
                return false;
            }
        }
        return true;
    }

    /**
     * 获得固定的值 或者id=value 和 id=?{value}
     */
    public Value getFixedValue() throws SQLException {
        // A literal fixed value takes precedence over parameters; otherwise the first set
        // parameter in HashSet iteration order is returned.
        if (this.fixedValue != null) {
            return fixedValue;
        }
        for (Parameter param : equalParams) {
            if (param.hasSet()) {
                return param.getValue();
            }
        }
        return null;
    }

    /**
     * Uses the same checks as getFixedValue, without reading the parameter value.
     */
    public boolean hasFixedValue() {
        if (this.fixedValue != null) {
            return true;
        }
        for (Parameter param : equalParams) {
            if (param.hasSet()) {
                return true;
            }
        }
        return false;
    }

    public boolean addUnequalValue(Value value) {
        // The value is recorded even when it contradicts the fixed value; set parameters are not
        // checked here.
        this.unequalValues.add(value);
        if (this.fixedValue != null && this.fixedValue.equals(value)) {
            return false;
        }
        return true;
    }

    public void addEqualParameter(Parameter param) {
        this.equalParams.add(param);
    }

    public void addUnequalParameter(Parameter param) {
        this.unequalParams.add(param);
    }

    /**
     * The getters below also go through this method, so merely reading a bound creates an empty
     * range; an empty range adds no conditions.
     */
    private DeducedValueRange getDeducedValueRange() {
        if (deducedValueRange == null) {
            deducedValueRange = new DeducedValueRange();
        }
        return deducedValueRange;
    }

    public void setDeducedBiggestValue(Value value) {
        getDeducedValueRange().setBiggestValue(value);
    }

    public void setDeducedSmallestValue(Value value) {
        getDeducedValueRange().setSmallestValue(value);
    }

    public Value getDeducedBiggestValue() {
        return getDeducedValueRange().biggestValue;
    }

    public Value getDeduceSmallestValue() {
        return getDeducedValueRange().smallestValue;
    }

    public boolean mergeWith(ColumnVertex vertex) throws SQLException {
        // Columns are added before the fixed-value check, so on a conflict this returns false with
        // the columns merged but the other constraints and edges not moved.
        this.expColumns.addAll(vertex.expColumns);
        if (this.fixedValue != null && vertex.fixedValue != null) {
            if (!this.fixedValue.equals(vertex.fixedValue))
                return false;
        } else if (vertex.fixedValue != null) {
            fixedValue = vertex.fixedValue;
        }
        // Edges between the two vertices are dropped first so the merge does not create a
        // self-loop.
        if (this.hasDirectEdgeTo(vertex)) {
            this.removeEdge(vertex);
        }
        if (vertex.hasDirectEdgeTo(this)) {
            vertex.removeEdge(this);
        }
        this.unequalValues.addAll(vertex.unequalValues);
        this.unequalColumnVertices.addAll(vertex.unequalColumnVertices);
        this.equalParams.addAll(vertex.equalParams);
        this.unequalParams.addAll(vertex.unequalParams);
        // Outgoing edges of the merged vertex move to this one; when both point at the same
        // target, the larger weight wins, for example weights 0 and 1 give 1.
        for (Vertex target : vertex.outVertices.keySet()) {
            int weight = -1;
            if (!this.outVertices.containsKey(target)) {
                weight = vertex.getDirectWeightTo(target);
            } else {
                weight = Math.max(this.getDirectWeightTo(target), vertex.getDirectWeightTo(target));
            }
            this.addEdge(target, weight);
            // addEdge has registered this vertex in the target's incoming map, so only the stale
            // back-reference to the merged vertex is removed.
            target.inVertices.remove(vertex);
        }
        // After both loops the merged vertex has no edges left in either direction.
        vertex.outVertices.clear();
        // Incoming edges are redirected to this vertex in the same way, keeping the larger weight
        // when a source already points at both.
        for (Vertex target : vertex.inVertices.keySet()) {
            int weight = -1;
            if (!this.inVertices.containsKey(target)) {
                weight = target.getDirectWeightTo(vertex);
            } else {
                weight = Math.max(target.getDirectWeightTo(this), target.getDirectWeightTo(vertex));
            }
            target.addEdge(this, weight);
            target.outVertices.remove(vertex);
        }
        vertex.inVertices.clear();
        return internalValidate();
    }

    /**
     * Finds the one value the column must equal: the fixed literal, or else the first set equal
     * parameter. Every other set equal parameter must match it, and it must not appear among the
     * unequal literals or match any set unequal parameter. With nothing set the result is true.
     * For example, fixed value 5 with an equal parameter set to 5 passes, while an unequal
     * parameter set to 5 fails. Unequal column vertices are not checked here.
     */
    public boolean internalValidate() throws SQLException {
        Value equalValue = null;
        if (fixedValue != null) {
            equalValue = fixedValue;
            for (Parameter param : equalParams) {
                if (param.hasSet()) {
                    if (!param.getValue().equals(equalValue)) {
                        return false;
                    }
                }
            }
        } else {
            for (Parameter param : equalParams) {
                if (param.hasSet()) {
                    if (equalValue == null) {
                        equalValue = param.getValue();
                    } else {
                        if (!param.getValue().equals(equalValue)) {
                            return false;
                        }
                    }
                }
            }
        }
        if (equalValue != null) {
            if (this.unequalValues.contains(equalValue)) {
                return false;
            }
            for (Parameter param : unequalParams) {
                if (param.hasSet()) {
                    if (param.getValue().equals(equalValue)) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    @Override
    public VertexType getVertexType() {
        return VertexType.COLUMN;
    }

    /**
     * Holds the deduced bounds. As an inner class it uses the enclosing vertex's dbnType when
     * building comparisons.
     */
    private class DeducedValueRange {
        Value biggestValue;
        Value smallestValue;

        public void setBiggestValue(Value biggestValue) {
            this.biggestValue = biggestValue;
        }

        public void setSmallestValue(Value smallestValue) {
            this.smallestValue = smallestValue;
        }

        /**
         * Builds up to two comparisons, one for each bound that is set, in the order biggest then
         * smallest.
         */
        public Set<Comparison> getConditions4(ExpressionColumn column) throws SQLException {
            Set<Comparison> comparisons = new LinkedHashSet<Comparison>();
            if (this.biggestValue != null) {
                comparisons.add(new Comparison(ComparisonType.GREATER_EQUAL, this.biggestValue, column, dbnType));
            }
            if (this.smallestValue != null) {
                comparisons.add(new Comparison(ComparisonType.SMALLER_EQUAL, this.smallestValue, column, dbnType));
            }
            return comparisons;
        }
    }

    /**
     * Groups the columns by the index of their table name in tableOrder; a table that is not
     * listed gets -1. Within one table, each column is set equal to the next one, so n columns
     * give n-1 conditions. Adjacent tables are joined through their first columns. The indices
     * must be consecutive: 0,1,2 works, but 0,2 throws SQLException. Because an unlisted table
     * gets -1, it counts as adjacent to index 0.
     */
    public Set<Comparison> getInternalConditions(List<String> tableOrder) throws SQLException {
        Set<Comparison> conditions = new HashSet<Comparison>();
        ExpressionColumn firstQueriedColumn = null;
        Map<Integer, List<ExpressionColumn>> tableIndex2Columns = new HashMap<Integer, List<ExpressionColumn>>();
        for (ExpressionColumn ec : expColumns) {
            int index = tableOrder.indexOf(ec.getTableName());
            if (tableIndex2Columns.get(index) == null) {
                List<ExpressionColumn> expList = new Vector<ExpressionColumn>();
                expList.add(ec);
                tableIndex2Columns.put(index, expList);
            } else {
                tableIndex2Columns.get(index).add(ec);
            }
        }
        List<Integer> tableIndexOrder = new Vector<Integer>();
        // The TreeSet sorts the table indices in ascending order.
        Set<Integer> sorter = new TreeSet<Integer>();
        sorter.addAll(tableIndex2Columns.keySet());
        tableIndexOrder.addAll(sorter);
        //首先返回所有等于 即columns 和第一个表下的相同比如 tableB.relatedId = tableC.relatedId, tableC.relatedId = tableD.relatedId
        //连接表 即 tableA.relatedId = tableB.uid
        for (int i = 0; i < tableIndexOrder.size(); i++) {
            List<ExpressionColumn> expList = tableIndex2Columns.get(tableIndexOrder.get(i));
            //最小的tableIndex
            if (i == 0) {
                // The first column of the lowest table index anchors every value-based condition
                // built below. Which column comes first within a table depends on HashSet
                // iteration order.
                firstQueriedColumn = expList.get(0);
            }
            //同组的
            for (int j = 0; j < expList.size() - 1; j++) {
                conditions.add(new Comparison(ComparisonType.EQUAL,
                        expList.get(j), expList.get(j + 1), dbnType));
            }
            //tableIndex增加
            if (i < tableIndexOrder.size() - 1) {
                int tableIndex1 = tableIndexOrder.get(i);
                int tableIndex2 = tableIndexOrder.get(i + 1);
                // A gap between neighbouring table indices cannot be bridged by a single join, so
                // it is rejected.
                if ((tableIndex1 - tableIndex2) != -1) {
                    throw new SQLException("Unsupported conditions");
                } else {
                    conditions.add(new Comparison(ComparisonType.EQUAL,
                            tableIndex2Columns.get(tableIndex1).get(0),
                            tableIndex2Columns.get(tableIndex2).get(0),
                            dbnType));
                }
            }
        }
        if (deducedValueRange != null) {
            conditions.addAll(deducedValueRange.getConditions4(firstQueriedColumn));
        }
        if (fixedValue != null) {
            conditions.add(new Comparison(ComparisonType.EQUAL,
                    firstQueriedColumn, this.fixedValue, dbnType));
        }
        //tableIndex可能差1，所以寻找上一个和下一个表是否存在，找到后设置Condition
        for (ColumnVertex notEqualColumnVertex : unequalColumnVertices) {
            Set<ExpressionColumn> notEqSet = notEqualColumnVertex.getColumns();
            Iterator<ExpressionColumn> iterator = notEqSet.iterator();
            if (iterator.hasNext()) {
                ExpressionColumn notEqColumn = iterator.next();
                int tableIndexOfColumn = tableOrder.indexOf(notEqColumn.getTableName());
                Comparison comp = null;
                if (tableIndex2Columns.get(tableIndexOfColumn) != null) {
                    comp = new Comparison(ComparisonType.NOT_EQUAL,
                            tableIndex2Columns.get(tableIndexOfColumn).get(0), notEqColumn, dbnType);
                } else if (tableIndex2Columns.get(tableIndexOfColumn - 1) != null) {
                    comp = new Comparison(ComparisonType.NOT_EQUAL,
                            tableIndex2Columns.get(tableIndexOfColumn - 1).get(0), notEqColumn, dbnType);
                } else if (tableIndex2Columns.get(tableIndexOfColumn + 1) != null) {
                    comp = new Comparison(ComparisonType.NOT_EQUAL,
                            tableIndex2Columns.get(tableIndexOfColumn + 1).get(0), notEqColumn, dbnType);
                }
                if (comp == null) {
                    throw new SQLException("Unsupported conditions");
                }
                conditions.add(comp);
            }
        }
        // The remaining literal and parameter constraints all compare against the anchor column.
        // The result is a HashSet, so the order in which conditions are built is not kept.
        for (Value notEqualValue : unequalValues) {
            conditions.add(new Comparison(ComparisonType.NOT_EQUAL,
                    firstQueriedColumn, notEqualValue, dbnType));
        }
        for (Parameter param : equalParams) {
            conditions.add(new Comparison(ComparisonType.EQUAL,
                    firstQueriedColumn, param, dbnType));
        }
        for (Parameter param : unequalParams) {
            conditions.add(new Comparison(ComparisonType.NOT_EQUAL,
                    firstQueriedColumn, param, dbnType));
        }
        return conditions;
    }
}
