/*
 * Turns a set of WHERE comparisons into a column relation graph, and keeps comparisons that only
 * involve parameters and values out of that graph. Equalities, inequalities and ordering
 * comparisons are fed into the graph as weighted edges. Graph building stops as soon as the graph
 * reports a conflict, and constraint deduction runs only if no conflict arose. Every query method
 * delegates to the graph, and the ordered retrieval also returns the comparisons that were set
 * aside.
 */
package com.netease.backend.db.sql.utils;

import com.netease.backend.db.common.definition.DbnType;
import com.netease.backend.db.common.enumeration.ComparisonType;
import com.netease.backend.db.common.enumeration.ExpressionType;
import com.netease.backend.db.sql.condition.Comparison;
import com.netease.backend.db.sql.expression.Expression;
import com.netease.backend.db.sql.expression.ExpressionColumn;
import com.netease.backend.db.sql.utils.graph.ColumnRalationGraph;
import com.netease.backend.db.table.Table;

import java.sql.SQLException;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

/**
 * <p>
 * 根据列之间的相等、不等及大小关系来优化where条件。
 * </p>
 * <p>
 * 含参数的比较条件不参与关系图推导，单独保存，在获取优化后的条件时一并返回。
 * </p>
 */
public class ConditionOptimizer {
    private ColumnRalationGraph basicGraph;
    private Set<Comparison> dynamicComparisons;

    /**
     * Created lazily, so the field stays null until the first set-aside comparison arrives; always
     * read it through this getter.
     */
    private Set<Comparison> getDynamicComparisons() {
        if (dynamicComparisons == null) {
            dynamicComparisons = new HashSet<>();
        }
        return dynamicComparisons;
    }

    public ConditionOptimizer(Set<Comparison> comparisons, DbnType dbnType) throws SQLException {
        basicGraph = new ColumnRalationGraph(dbnType);
        for (Comparison comparison : comparisons) {
            // Checked before each comparison, so once a conflict appears the remaining comparisons
            // go neither into the graph nor into the dynamic set.
            if (basicGraph.isConflict())
                break;
            Expression left = comparison.getLeftExpression();
            Expression right = comparison.getRightExpression();

            // This flag is set even for comparisons that still go into the graph, such as a
            // parameter compared with a column.
            if (left.getExpressionType() == ExpressionType.PARAMETER
                    || right.getExpressionType() == ExpressionType.PARAMETER) {
                basicGraph.setContainsParameter(true);
            }

            // 两个带参数的condition，统一利用参数做计算
            comparison_check_param: {
                // A continue inside the labelled block resumes the for loop and skips the graph
                // switch below. Only parameter-parameter, parameter-value and value-parameter
                // pairs are set aside, so "? = 5" is set aside while "col = ?" falls through to
                // the graph.
                switch (left.getExpressionType()) {
                case PARAMETER:
                    switch (right.getExpressionType()) {
                    case PARAMETER:
                    case VALUE:
                        getDynamicComparisons().add(comparison);
                        continue;
                    }
                    break;
                case VALUE:
                    switch (right.getExpressionType()) {
                    case PARAMETER:
                        getDynamicComparisons().add(comparison);
                        continue;
                    }
                    break;
                }
            }

            switch (comparison.getComparisonType()) {
            case EQUAL:
                basicGraph.addEqualExpressions(left, right);
                break;
            case NOT_EQUAL:
                basicGraph.addUnequalExpression(left, right);
                break;
            case GREATER_EQUAL:
            case GREATER:
                // Edges always run from the larger side to the smaller side, so "a < b" becomes an
                // edge from b to a with weight 1.
                basicGraph.addEdge(left, right, getWeightOf(comparison.getComparisonType()));
                break;
            case SMALLER_EQUAL:
            case SMALLER:
                basicGraph.addEdge(right, left, getWeightOf(comparison.getComparisonType()));
                break;
            // Any other comparison type is dropped, reaching neither the graph nor the dynamic
            // set.
            default:
                continue;
            }
        }
        if (!basicGraph.isConflict()) {
            basicGraph.deduceConstraint();
        }
    }

    /**
     * A strict ordering has weight 1 and a non-strict ordering has weight 0; the constructor calls
     * this only for the four ordering types, so -1 is never used from there.
     */
    private static int getWeightOf(ComparisonType type) {
        switch (type) {
        case GREATER:
        case SMALLER:
            return 1;
        case GREATER_EQUAL:
        case SMALLER_EQUAL:
            return 0;
        default:
            return -1;
        }
    }

    public boolean isConflict() {
        return basicGraph.isConflict();
    }

    public Set<Comparison> getOptimzedComparisonsJointByOrder(List<Table> tableList) throws SQLException {
        // This empty set is replaced by the graph's result, and the dynamic comparisons are then
        // added into that returned set.
        Set<Comparison> optimizedComprisons = new HashSet<>();
        // Table names are kept in the same order as tableList, which sets the order in which the
        // graph retrieves conditions.
        List<String> tableOrder = new Vector<>();
        for (Table table : tableList) {
            tableOrder.add(table.getName());
        }
        optimizedComprisons = basicGraph.retrieveConditionInOrder(tableOrder);
        // Set-aside comparisons are appended whatever the table order is.
        optimizedComprisons.addAll(getDynamicComparisons());
        return optimizedComprisons;
    }

    public List<Set<ExpressionColumn>> getEqualExpColumns() throws SQLException {
        return basicGraph.getEqualExpColumns();
    }

    public boolean containsParameter() {
        return basicGraph.containtsParameter();
    }

    public boolean containsEqualFields(Set<ExpressionColumn> allBalanceFields) {
        return basicGraph.containsEqualFields(allBalanceFields);
    }

    public Map<ExpressionColumn, Expression> getFixedValueColumns() throws SQLException {
        return basicGraph.getColumnsWithFixedValue();
    }

    public boolean parametersCauseConflict() throws SQLException {
        return basicGraph.parametersCauseConflict();
    }
}
