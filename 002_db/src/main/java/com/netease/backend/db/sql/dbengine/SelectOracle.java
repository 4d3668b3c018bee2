/*
 * Renders a parsed SELECT as Oracle SQL text. Each public entry point calls getConvertedSQL with
 * its own mix of flags. That method checks GROUP BY and then either emits the flat statement from
 * getSimpleSQL or wraps it in one or two rownum subqueries to express limit and offset. A
 * ColumnNameTransfer is created fresh on each conversion and shared with getSimpleSQL, so the
 * outer select list and the inner column aliases use the same numbered names. init rejects
 * MySQL-only options before delegating to the parent.
 */
package com.netease.backend.db.sql.dbengine;

import com.netease.backend.db.common.definition.DbnType;
import com.netease.backend.db.common.enumeration.ExpressionType;
import com.netease.backend.db.common.utils.StringUtils;
import com.netease.backend.db.sql.Select;
import com.netease.backend.db.sql.expression.Expression;
import com.netease.backend.db.sql.expression.OrderBy;
import com.netease.backend.db.table.Table;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * converts select sql in DDB standard format to oracle format
 */
public class SelectOracle extends Select {

    /**
     * rownum 改写时内层子查询的别名
     */
    public final static String INNER_TEMP_TABLE_NAME = "ddb_inner_table";
    /**
     * rownum 改写时内层 rownum 列的别名
     */
    public final static String INNER_TEMP_COLUMN_NAME = "ddb_inner_column";
    /**
     * rownum 改写时外层子查询的别名
     */
    public final static String OUTER_TEMP_TABLE_NAME = "ddb_outer_table";
    /**
     * 重命名字段时使用的前缀
     */
    public final static String TRANSFER_PREFIX = "ddb_transfer_prefix_";

    /**
     * Assigned by getConvertedSQL before it calls getSimpleSQL; getSimpleSQL dereferences it, so
     * it must be set on that path first.
     */
    private ColumnNameTransfer columnNameTransfer;

    /**
     * Gives select columns numbered TRANSFER_PREFIX aliases when a rownum wrapper has to refer to
     * them; both methods share one counter, so the order of calls decides which number each column
     * gets.
     */
    private class ColumnNameTransfer {
        private int transferIndex = 1;
        private boolean needTransfer;

        public ColumnNameTransfer(boolean needTransfer) {
            this.needTransfer = needTransfer;
        }

        public void resetTransferIndex() {
            transferIndex = 1;
        }

        /*
         * 列名转换，返回列名，如果需要转换，把列名重新命名为传入的index
         */
        public String transferColumnName(Expression expression) {
            // With renaming on, columns a and b become "a ddb_transfer_prefix_1" and "b
            // ddb_transfer_prefix_2".
            if (needTransfer) {
                return StringUtils.unEnclose(expression.getSQL()) + " " + TRANSFER_PREFIX
                        + (transferIndex++);
            } else {
                return StringUtils.unEnclose(expression.getSQL());
            }
        }

        /*
         * 给定名字，返回需要转换的名字
         */
        public String revokeColumnName(Expression expression) {
            // With renaming on, this yields only the bare alias for the outer select list and
            // ignores the expression; the counter continues from where it was.
            if (needTransfer) {
                return TRANSFER_PREFIX + (transferIndex++);
            } else {
                return StringUtils.unEnclose(expression.getSQL());
            }

        }

    }

    /**
     * Tags the statement with the Oracle engine type.
     */
    public SelectOracle() {
        super();
        dbnType = DbnType.Oracle;
    }

    /*
     * extra cond不为null表示需要添加到最末端的where子句里面,extraType用来指定添加的关系类型
     * true:and, false: or
     */
    private String getSimpleSQL(String extraCond, boolean extraType, boolean sortColumns)
            throws SQLException {
        // Builds one flat SELECT with hint, columns, FROM, WHERE, GROUP BY, HAVING and ORDER BY,
        // and no limit or rownum handling.
        StringBuilder buff = new StringBuilder();
        buff.append("SELECT ");
        if (selectHint != null && selectHint.length() > 0)
            buff.append("/*").append(selectHint).append("*/ ");
        /*
         * sortColumns为true的时候按自然顺序(getSQL的返回)对选择字段排序后输出
         */
        if (sortColumns) {
            // A copy is sorted, so columnList keeps its order for other callers; ordering by
            // getSQL text makes "b, a" and "a, b" render the same.
            List<Expression> columnSorted = new ArrayList<Expression>(columnList);
            Collections.sort(columnSorted, new Comparator<Expression>() {
                public int compare(Expression exp1, Expression exp2) {
                    return exp1.getSQL().compareTo(exp2.getSQL());
                }

            });

            // Numbering restarts at 1 here even after revokeColumnName advanced the counter, so
            // inner aliases 1..n match the outer names built first.
            columnNameTransfer.resetTransferIndex();
            for (int i = 0; i < columnSorted.size(); i++) {
                if (i > 0)
                    buff.append(", ");
                Expression expr = columnSorted.get(i);
                buff.append(columnNameTransfer.transferColumnName(expr));
            }
        } else {
            columnNameTransfer.resetTransferIndex();
            for (int i = 0; i < columnList.size(); i++) {
                if (i > 0)
                    buff.append(", ");
                Expression expr = columnList.get(i);
                buff.append(columnNameTransfer.transferColumnName(expr));
            }
        }
        // With no FROM clause, as in a constant select, the WHERE, GROUP BY, HAVING and ORDER BY
        // parts are skipped too.
        if (!hasFromClause) {
            return buff.toString();
        }
        buff.append(" FROM ");

        for (int i = 0; i < tableList.size(); i++) {
            Table table = tableList.get(i);
            if (i > 0)
                buff.append(", ");
            buff.append(table.getSQL());
        }
        if (condition != null) {
            if (extraCond != null && !extraCond.trim().equals("")) {
                // With condition text a=1 and extraCond b=2 and extraType true this gives " WHERE
                // (a=1) AND b=2"; the parentheses stop an OR inside the original condition from
                // binding with the added term.
                buff.append(" WHERE ("
                        + StringUtils.unEnclose(condition.getSQL())
                        + (extraType ? ") AND " : ") OR ")
                        + StringUtils.unEnclose(extraCond));
            } else
                buff.append(" WHERE " + StringUtils.unEnclose(condition.getSQL()));
        } else {
            if (extraCond != null && !extraCond.trim().equals("")) {
                // With no existing condition every row already matches, so an OR term would change
                // nothing and is dropped; only an AND term adds a WHERE.
                buff.append(extraType ? " WHERE " + extraCond : "");
            }
        }
        if (groupList != null && groupList.size() > 0) {
            buff.append(" GROUP BY ");
            for (int i = 0; i < groupList.size(); i++) {
                Expression group = groupList.get(i);
                if (i > 0)
                    buff.append(", ");
                buff.append(StringUtils.unEnclose(group.getSQL()));
            }
        }
        if (having != null) {
            buff.append(" HAVING " + StringUtils.unEnclose(having.getSQL()));
        }
        // ORDER BY stays inside the rownum wrapper when one is used, so rownum counts rows after
        // they are ordered.
        if (orderList != null && orderList.size() > 0) {
            buff.append(" ORDER BY ");
            for (int i = 0; i < orderList.size(); i++) {
                OrderBy order = orderList.get(i);
                if (i > 0)
                    buff.append(", ");
                buff.append(order.getSQL());
            }
        }

        return buff.toString();
    }

    /*
     * 下面的几个子函数可以多次调用，这个时候limit和offset不会被消除；
     */
    @Override
    public String getConvertedSQL() throws SQLException {
        // Limit and offset are rendered when the query is direct forward, when it has neither an
        // aggregate in ORDER BY nor a GROUP BY, or when its GROUP BY holds a balance field;
        // otherwise no rownum bound is added.
        boolean withLimitOffset = (isDirectForward()
                || (!orderbyAgg && (groupList == null || groupList.size() <= 0))
                || groupContainsBalanceField());
        return getConvertedSQL(true, withLimitOffset, null, true, false);
    }

    @Override
    public String getSQLWithoutLimitOffsetConversion() throws SQLException {
        return getConvertedSQL(false, true, null, true, false);
    }

    @Override
    public String getSQLAddCond(String extraCond, boolean type, boolean limitOffsetConv)
            throws SQLException {
        return getConvertedSQL(limitOffsetConv, true, extraCond, type, false);
    }

    @Override
    public String getSQLWithoutLimitOffset() throws SQLException {
        return getConvertedSQL(false, false, null, true, false);
    }

    @Override
    public String getSortedSQL() throws SQLException {
        // Full conversion with sorted select columns, so the text is the same whatever order the
        // columns were listed in.
        return getConvertedSQL(true, true, null, true, true);
    }

    /**
     * 
     * @param convertLimitOffset
     *            表示需要转换每一个子查询里面的limit和offset
     * @param withLimitOffset
     *            true表示调用的时候需要添加limit表达式
     * @param extraCond
     *            需要追加到where子句的条件，可以为null
     * @param extraType
     *            追加条件的关系，true:and, false: or
     * @param sortColumns
     *            true表示选择字段按getSQL的返回排序
     * @return 转换后的sql
     * @throws SQLException
     */
    private String getConvertedSQL(boolean convertLimitOffset, boolean withLimitOffset,
            String extraCond, boolean extraType, boolean sortColumns) throws SQLException {
        // Runs on every conversion, so a plain column missing from GROUP BY makes each entry point
        // throw SQLException.
        checkGroupBy();
        StringBuilder buff = new StringBuilder();
        if (limit != null && withLimitOffset) {
            // The outer layer is needed only when the offset must be applied here; with
            // convertLimitOffset true, only the combined upper bound limit plus offset is
            // rendered.
            boolean needOutTable = (!convertLimitOffset && (offset != null));
            
            // Renaming is on whenever a limit is rendered, even without an outer layer, so the
            // inner select always carries numbered aliases.
            columnNameTransfer = new ColumnNameTransfer(true);
            
            // With limit 10, offset 20 and no conversion the result is SELECT
            // ddb_transfer_prefix_1, ... FROM (SELECT ddb_inner_table.*, rownum ddb_inner_column
            // FROM (flat sql)ddb_inner_table WHERE rownum<=30)ddb_outer_table WHERE
            // ddb_outer_table.ddb_inner_column>20.
            if (needOutTable) {
                buff.append("SELECT ");
                for (int i = 0; i < columnList.size(); i++) {
                    if (i > 0)
                        buff.append(", ");
                    Expression expr = columnList.get(i);
                    buff.append(columnNameTransfer.revokeColumnName(expr));
                }
                buff.append(" FROM (");
            }
            buff.append("SELECT ");
            buff.append(INNER_TEMP_TABLE_NAME);
            buff.append(".*");
            if (needOutTable) {
                buff.append(", rownum ");
                buff.append(INNER_TEMP_COLUMN_NAME);
            }
            buff.append(" FROM (");
            buff.append(getSimpleSQL(extraCond, extraType, sortColumns));
            buff.append(")");
            buff.append(INNER_TEMP_TABLE_NAME);
            // rownum counts from 1, so rows up to limit plus offset are kept: limit 10 and offset
            // 20 give rownum<=30. When either value is unknown, getValue returns null and both
            // expression texts are emitted joined by " + ".
            buff.append(" WHERE rownum<=");
            if (offset != null) {
                if (limit.getValue() == null || offset.getValue() == null)
                    buff.append(limit.getSQL() + " + " + offset.getSQL());
                else
                    buff.append(limit.getValue().getInt() + offset.getValue().getInt());
            } else {
                if (limit.getValue() == null)
                    buff.append(limit.getSQL());
                else
                    buff.append(limit.getValue().getInt());
            }
            // rownum is captured as a column because a rownum>20 test in the same query would
            // never match; filtering the captured column keeps rows 21 to 30.
            if (needOutTable) {
                buff.append(")");
                buff.append(OUTER_TEMP_TABLE_NAME);
                buff.append(" WHERE ");
                buff.append(OUTER_TEMP_TABLE_NAME);
                buff.append(".");
                buff.append(INNER_TEMP_COLUMN_NAME);
                buff.append(">");
                if (offset.getValue() == null)
                    buff.append(offset.getSQL());
                else
                    buff.append(offset.getValue().getInt());
            }
        } else {
            columnNameTransfer = new ColumnNameTransfer(false);
            buff.append(getSimpleSQL(extraCond, extraType, sortColumns));
        }
        // FOR UPDATE goes after the whole wrapped statement, not inside a subquery.
        if (isForUpdate) {
            buff.append(" FOR UPDATE");
        }
        return buff.toString();
    }

    /**
     * Oracle requires each plain column in the select list to appear in GROUP BY; contains relies
     * on Expression.equals, and non-column entries such as aggregates are not checked.
     */
    private void checkGroupBy() throws SQLException {
        if (groupList != null && groupList.size() > 0) {
            for (Expression expr : columnList) {
                if (expr.getExpressionType() == ExpressionType.COLUMN && !groupList.contains(expr))
                    throw new SQLException(
                            "selected column must be in distinct/groupby in oracle");
            }
        }
    }

    /**
     * Options Oracle lacks are rejected before the parent init runs, so such a statement fails
     * early with SQLException.
     */
    @Override
    public void init() throws SQLException {
        // 必须判断是否含有SQL_CACHE，Oracle不支持
        if (isSqlCache || isSqlNoCache)
            throw new SQLException("SQL_CACHE and SQL_NO_CACHE is not supported in oracle");

        if (hasLockInShareMode)
            throw new SQLException("LOCK IN SHARE MODE is not supported in oracle");

        super.init();
    }

}
