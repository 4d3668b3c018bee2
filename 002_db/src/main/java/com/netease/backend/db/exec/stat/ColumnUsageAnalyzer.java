/*
 * Builds a ColumnUsage summary of the columns a parsed statement touches, sorted by role: every
 * referenced column, select-list columns, join columns, columns fixed to one value, range-filtered
 * columns, and ORDER BY and GROUP BY columns. The WHERE condition goes through three analyses.
 * EqualColumnWalker and RangeColumnWalker get the bound parameters. A local scan finds the join
 * columns. SELECT-only parts are read straight from the Select node. Each column becomes a
 * "table.column" string in the result. A side effect is that every call raises the refer count of
 * each column's info in the combined set.
 */
package com.netease.backend.db.exec.stat;

import com.netease.backend.db.common.enumeration.ExpressionType;
import com.netease.backend.db.common.stat.ColumnUsage;
import com.netease.backend.db.common.utils.OneBasedArray;
import com.netease.backend.db.sql.ParsedSQL;
import com.netease.backend.db.sql.Select;
import com.netease.backend.db.sql.condition.Comparison;
import com.netease.backend.db.sql.condition.ConditionAnd;
import com.netease.backend.db.sql.expression.Expression;
import com.netease.backend.db.sql.expression.ExpressionColumn;
import com.netease.backend.db.sql.expression.OrderBy;
import com.netease.backend.db.sql.expression.Parameter;

import java.sql.SQLException;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.Vector;

public class ColumnUsageAnalyzer {
    /**
     * Returns null when the statement is null or when an SQLException is raised while reading
     * columns. params lets placeholders such as "col = ?" or "LIKE ?" be matched against their
     * bound values.
     */
    public ColumnUsage getColumnUsage(ParsedSQL parsedSql, OneBasedArray<Parameter> params) {
        if (parsedSql == null) {
            return null;
        }

        // Holds the union of WHERE, ORDER BY and GROUP BY columns. Select-list columns go only
        // into selectColumns, so they are neither refer-counted nor listed here unless they also
        // appear elsewhere.
        Set<ExpressionColumn> columnSet = new HashSet<ExpressionColumn>();
        Set<ExpressionColumn> selectColumns = new HashSet<ExpressionColumn>();
        // These empty Vectors are defaults, so the output loops below still work when the
        // statement has no condition; with a condition they are replaced by the analyses' results.
        Collection<ExpressionColumn> equalColumns = new Vector<ExpressionColumn>();
        Collection<ExpressionColumn> rangeColumns = new Vector<ExpressionColumn>();
        Collection<ExpressionColumn> joinColumns = new Vector<ExpressionColumn>();
        Collection<ExpressionColumn> orderByColumns = new HashSet<ExpressionColumn>();
        Collection<ExpressionColumn> groupByColumns = new HashSet<ExpressionColumn>();

        try {
            if (parsedSql.getCondition() != null) {
                columnSet.addAll(parsedSql.getCondition().getExpressionColumns());

                // All three analyses read the same condition tree independently, so one column can
                // land in several role lists.
                equalColumns = getEqualColumns(parsedSql.getCondition(), params);
                rangeColumns = getRangeColumns(parsedSql.getCondition(), params);
                joinColumns = getJoinCondColumns(parsedSql.getCondition());
            }

            if (parsedSql instanceof Select) {
                Select select = (Select) parsedSql;

                if (select.getColumns() != null) {
                    for (Expression exp : select.getColumns()) {
                        if (exp.getExpressionColumns() != null) {
                            selectColumns.addAll(exp.getExpressionColumns());
                        }
                    }
                }

                if (select.getOrderList() != null) {
                    for (OrderBy orderBy : select.getOrderList()) {
                        if (orderBy.getExpression() != null && orderBy.getExpression().getExpressionColumns() != null) {
                            columnSet.addAll(orderBy.getExpression().getExpressionColumns());
                            orderByColumns.addAll(orderBy.getExpression().getExpressionColumns());
                        }
                    }
                }

                if (select.getGroupList() != null) {
                    for (Expression exp : select.getGroupList()) {
                        columnSet.addAll(exp.getExpressionColumns());
                        groupByColumns.addAll(exp.getExpressionColumns());
                    }
                }
            }

            // Refer counts are bumped once per entry of the set, so a column used in both WHERE
            // and ORDER BY counts once if its ExpressionColumn objects are equal.
            for (ExpressionColumn c : columnSet) {
                if (c.getColumnInfo() != null)
                    c.getColumnInfo().increaseReferCount();
            }
            ColumnUsage columnUsage = new ColumnUsage();

            // Columns are named as table then column, e.g. column id of table user gives
            // "user.id".
            for (ExpressionColumn c : columnSet) {
                columnUsage.getColumnList().add(c.getTableName() + "." + c.getColumnName());
            }
            for (ExpressionColumn c : selectColumns) {
                columnUsage.getSelectColumnList().add(c.getTableName() + "." + c.getColumnName());
            }
            for (ExpressionColumn c : joinColumns) {
                columnUsage.getJoinColumnList().add(c.getTableName() + "." + c.getColumnName());
            }
            for (ExpressionColumn c : equalColumns) {
                columnUsage.getEqualColumnList().add(c.getTableName() + "." + c.getColumnName());
            }
            for (ExpressionColumn c : rangeColumns) {
                columnUsage.getRangeColumnList().add(c.getTableName() + "." + c.getColumnName());
            }
            for (ExpressionColumn c : orderByColumns) {
                columnUsage.getOrderByColumnList().add(c.getTableName() + "." + c.getColumnName());
            }
            for (ExpressionColumn c : groupByColumns) {
                columnUsage.getGroupByColumnList().add(c.getTableName() + "." + c.getColumnName());
            }

            // Only these two lists are sorted; the other lists keep the iteration order of their
            // source collections.
            Collections.sort(columnUsage.getColumnList());
            Collections.sort(columnUsage.getSelectColumnList());
            return columnUsage;
        }
        catch (SQLException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * The walker fills its set while expr.walk drives it over the tree; the set is then returned
     * as-is.
     */
    private Collection<ExpressionColumn> getEqualColumns(Expression expr, OneBasedArray<Parameter> params) {
        EqualColumnWalker walker = new EqualColumnWalker(params);
        expr.walk(walker);
        return walker.getEqualColumnSet();
    }

    private Collection<ExpressionColumn> getRangeColumns(Expression expr, OneBasedArray<Parameter> params) {
        RangeColumnWalker walker = new RangeColumnWalker(params);
        expr.walk(walker);
        return walker.getRangeColumnSet();
    }

    /**
     * Finds join columns only when the condition spans at least two tables and is a top-level AND.
     * Each conjunct that is a comparison between two plain columns from more than one table
     * contributes both sides. For example, "a.id = b.aid AND a.x = 1" gives a.id and b.aid. A lone
     * comparison that is not wrapped in an AND gives nothing.
     */
    private Collection<ExpressionColumn> getJoinCondColumns(Expression cond) {
        Set<ExpressionColumn> joinColumnSet = new HashSet<ExpressionColumn>();
        try {
            Set<String> tableSet = cond.getInvolvedTables();
            // Fewer than two tables means no join is possible, so the empty set is returned.
            if (tableSet == null || tableSet.size() < 2) {
                return joinColumnSet;
            }

            if (cond instanceof ConditionAnd) {
                ConditionAnd condAnd = (ConditionAnd) cond;
                for (Expression subCond : condAnd.getSubConditions()) {
                    if (subCond instanceof Comparison) {
                        Comparison comp = (Comparison) subCond;
                        if (comp.getInvolvedTables().size() > 1
                                && comp.getLeftExpression().getExpressionType() == ExpressionType.COLUMN
                                && comp.getRightExpression().getExpressionType() == ExpressionType.COLUMN) {

                            joinColumnSet.addAll(comp.getLeftExpression().getExpressionColumns());
                            joinColumnSet.addAll(comp.getRightExpression().getExpressionColumns());
                        }
                    }
                }
            }
        }
        catch (SQLException sqle) {
        }

        // An SQLException is swallowed, so whatever was gathered before it is still returned.
        return joinColumnSet;
    }
}
