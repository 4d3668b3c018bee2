/*
 * Holds a parsed SELECT statement and rewrites it before it is sent to one or more database nodes.
 * After the parser fills the clause fields, init() checks the query and rewrites it in a fixed
 * sequence: scalar check, column binding, table pruning, wildcard expansion, condition checks,
 * expression optimisation, join decision, syntax checks, DISTINCT-to-GROUP-BY conversion and ORDER
 * BY pruning or push-down. The needJoin, pushDownSorting, orderbyAgg and hasAggDistinct flags it
 * leaves behind are read by callers and by the dialect subclasses that render the SQL text. A
 * BalanceValue hint sets directForward, which skips all rewriting and sends the original text
 * unchanged. calculateOriginalParams and calculateRealParams rebuild the parameter lists from the
 * rewritten clauses, so they must run after the clauses reach their final form.
 */
package com.netease.backend.db.sql;

import com.netease.backend.db.client.AServer;
import com.netease.backend.db.common.definition.DbnType;
import com.netease.backend.db.common.definition.LoadBalanceType;
import com.netease.backend.db.common.enumeration.AggregateType;
import com.netease.backend.db.common.enumeration.ComparisonType;
import com.netease.backend.db.common.enumeration.ExpressionType;
import com.netease.backend.db.common.enumeration.SQLType;
import com.netease.backend.db.common.schema.ColumnInfo;
import com.netease.backend.db.common.schema.Policy;
import com.netease.backend.db.common.schema.TableInfo;
import com.netease.backend.db.common.utils.Message;
import com.netease.backend.db.common.utils.OneBasedArray;
import com.netease.backend.db.common.utils.StringUtils;
import com.netease.backend.db.plan.joinplan.JoinPlanInfo;
import com.netease.backend.db.plan.joinplan.JoinPlanInfoExtractor;
import com.netease.backend.db.sql.condition.Comparison;
import com.netease.backend.db.sql.condition.Condition;
import com.netease.backend.db.sql.condition.ConditionAnd;
import com.netease.backend.db.sql.condition.ConditionAndOr;
import com.netease.backend.db.sql.condition.ConditionOr;
import com.netease.backend.db.sql.dbengine.SelectMySQL;
import com.netease.backend.db.sql.dbengine.SelectOracle;
import com.netease.backend.db.sql.expression.Aggregate;
import com.netease.backend.db.sql.expression.Expression;
import com.netease.backend.db.sql.expression.ExpressionColumn;
import com.netease.backend.db.sql.expression.OrderBy;
import com.netease.backend.db.sql.expression.Parameter;
import com.netease.backend.db.sql.expression.Wildcard;
import com.netease.backend.db.sql.hint.BalanceValueHint;
import com.netease.backend.db.sql.hint.Hint;
import com.netease.backend.db.sql.hint.LoadBalanceHint;
import com.netease.backend.db.sql.value.Value;
import com.netease.backend.db.sql.value.ValueBoolean;
import com.netease.backend.db.sql.value.ValueInt;
import com.netease.backend.db.sql.value.ValueString;
import com.netease.backend.db.table.Table;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

abstract public class Select extends ParsedSQL implements Cloneable {
    /**
     * FROM tables in written order. A table's index here is its join sequence for sort push-down,
     * and index 0 is the outer table whose balance field and policy drive routing.
     */
    protected List<Table> tableList = new ArrayList<Table>();

    /**
     * Select-list expressions. expandColumnList replaces wildcards in this list in place with
     * per-table wildcards or concrete columns.
     */
    protected List<Expression> columnList;

    /**
     * WHERE expression. optimizeExpressions wraps a lone Comparison in a ConditionAnd, and
     * determineJoin relies on that wrapper when it casts a multi-table condition.
     */
    protected Expression condition;

    protected Expression having;

    protected List<OrderBy> orderList;

    protected boolean hasOriginalGroupBy = false;

    /**
     * GROUP BY expressions. DISTINCT handling in expandColumnList and optimizeDistinct can append
     * columns to this list, even when the query had no GROUP BY.
     */
    protected List<Expression> groupList;

    /**
     * Set by optimizeExpressions when any select expression contains an aggregate. The check uses
     * the expression as it was before optimize().
     */
    public boolean hasAggColumn;

    protected boolean hasAggDistinct;

    /**
     * Position in columnList of the last aggregate that carries its own DISTINCT, in a query that
     * is not DISTINCT itself. The value -1 means there is none.
     */
    protected int aggDistinctIndex = -1;

    protected Expression limit;

    protected Expression offset;

    protected boolean isForUpdate;

    protected boolean hasLockInShareMode = false;

    protected boolean doUpdate = false;

    /**
     * True when the tables do not all share the first table's DDB name. In that case determineJoin
     * always asks for a join.
     */
    protected boolean multiDDBQuery = false;

    /**
     * False for a SELECT with no FROM. init then stops after the scalar check, and
     * mapColumns(Table) does nothing.
     */
    protected boolean hasFromClause = true;

    /**
     * Index in groupList that groupContainsBalanceField skips. The default -1 matches no position,
     * so nothing is skipped.
     */
    protected int fakeGroupbyIndex = -1;
    
    /**
     * Number of group entries added by optimizeDistinct. When it equals groupList's size, every
     * group item came from DISTINCT, and pushDownSorting keeps ORDER BY items that are not
     * grouped.
     */
    protected int manualAddGroupByCount = 0;
    /**
     * Result of pushDownSorting(), exposed through canPushDownSorting. It is true only when the
     * ORDER BY list follows the table join sequence starting at the first table.
     */
    protected boolean pushDownSorting = false;
    protected boolean orderbyAgg = false;

    /**
     * True when no select expression refers to any table, for example SELECT 1 + 1.
     * optimizeUnusefulTables then skips the rule that every table must be referenced.
     */
    protected boolean onlyScalarWithoutColumn = false;

    /**
     * Decided by determineJoin during init. optimizeDistinct and pushDownSorting read it, so it is
     * meaningful only after init has passed that step.
     */
    protected boolean needJoin = false;

    protected boolean isDistinct = false;

    protected boolean isSqlCache = false;

    protected boolean isSqlNoCache = false;
    
    protected List<OrderBy> groupOrderList;

    protected Expression aggDistinctExp = null;

    /**
     * Limit passed to checkMaxConditions for AND/OR condition trees. The default Integer.MAX_VALUE
     * sets no practical limit.
     */
    protected int maxConditions = Integer.MAX_VALUE;
    
    /**
     * Raw hint texts. convertSqlHint wraps each one in a comment and puts them in front of the
     * generated SQL.
     */
    protected List<String> sqlHints;

    protected String selectHint;
    
    /* 
     * True: offset parameters precede limit parameters, false: limit parameters precede offset parameters
     */
    private boolean newLimitOffset = false;

    /**
     * Picks the dialect subclass that renders SQL text for the node type. Any type other than
     * MySQL or Oracle is rejected with IllegalArgumentException.
     */
    static public Select generateInstance(DbnType dbnType) {
        if (dbnType == DbnType.MySQL) {
            return new SelectMySQL();
        } else if (dbnType == DbnType.Oracle) {
            return new SelectOracle();
        } else {
            throw new IllegalArgumentException("dbn type not recognized:" + dbnType);
        }
    }

    public void addTable(Table table) {
        tableList.add(table);
    }

    /**
     * Replaces the list reference rather than copying it, so later changes through either
     * reference are shared.
     */
    public void setTables(List<Table> tables) {
        this.tableList = tables;
    }

    /**
     * The order of the rewriting steps matters. expandColumnList runs after optimizeUnusefulTables
     * so that onlyCountAll can still see a bare wildcard. optimizeExpressions runs before
     * determineJoin because it turns a lone Comparison into the ConditionAnd that determineJoin
     * casts to. determineJoin runs before optimizeDistinct and pushDownSorting because both read
     * needJoin. optimizeDistinct runs before pushDownSorting because it sets
     * manualAddGroupByCount.
     */
    @Override
    public void init() throws SQLException {
        // check if it's multi ddb query
        if (tableList.size() > 1) {
            // Every later table is compared with the first one only. For example, tables in ddb1,
            // ddb1, ddb2 set multiDDBQuery at the third table and stop the scan.
            String ddbName = tableList.get(0).getDDBName();
            for (int i = 1; i < tableList.size(); ++i) {
                if (!StringUtils.equals(ddbName, tableList.get(i).getDDBName())) {
                    multiDDBQuery = true;
                    break;
                }
            }
        }

        // Direct forwarding requires all tables to share one balance policy. Checking each
        // adjacent pair with equals covers the whole list.
        if (directForward) {
            for (int i = 0; i < tableList.size(); ++i) {
                if (i + 1 < tableList.size()) {
                    Table t1 = tableList.get(i);
                    Table t2 = tableList.get(i + 1);
                    if (!t1.getTableInfo().getBalancePolicy().equals(t2.getTableInfo().getBalancePolicy())) {
                        throw new SQLException("Tables has different balance policy, can't send direct to dbn.");
                    }
                }
            }
            // Balance values from the hint are converted to plain Java values: a ValueString
            // becomes its String, and any other entry is cast to Value and turned into a long.
            // getBalanceValue later returns this converted list.
            if (bfValues != null) {
                for (int i = 0; i < bfValues.size(); i++) {
                    Object o = bfValues.get(i);
                    if (o instanceof ValueString) {
                        bfValues.set(i, ((ValueString) o).getString());
                    } else {
                        bfValues.set(i, ((Value) o).getLong());
                    }
                }
            }

            // A forwarded statement is never rewritten, so none of the steps below run.
            return;
        }

        // Runs before the FROM check so that a FROM-less query still gets onlyScalarWithoutColumn
        // set.
        optimizeScalarFunction();
        if(!hasFromClause) {
        	return;
        }
        // Binds column references in every clause to the FROM tables before any step that asks
        // expressions which tables they involve.
        mapColumns();
        optimizeUnusefulTables();
        expandColumnList();

        if (condition != null) {
            valicateCondition();
        }

        optimizeExpressions();
        determineJoin();
        checkSQLSyntax();
        optimizeDistinct();
        deleteUnusefulOrder();
        pushDownSorting();
    }

    /**
     * Scans the select list for any expression that involves a table. If none does, including when
     * the list is empty, onlyScalarWithoutColumn is set.
     */
    private void optimizeScalarFunction() throws SQLException {
        boolean involveColumn = false;
        for (Expression exp : columnList) {
            if (exp.getInvolvedTables().size() > 0) {
                involveColumn = true;
                break;
            }
        }
        if (!involveColumn) {
            onlyScalarWithoutColumn = true;
        }
    }

    @Override
    public boolean hasDDBName() {
        // Judged only from the first table. A query with no tables, or whose first table has no
        // DDB name, reports false.
        if (tableList.size() > 0 && tableList.get(0).getDDBName() != null) {
            return true;
        }
        return false;
    }

    @Override
    public String getDDBName() {
        if (tableList.size() > 0) {
            return tableList.get(0).getDDBName();
        } else {
            return null;
        }
    }

    /**
     * Expands wildcards in place. A bare * becomes one Wildcard per table in FROM order, and the
     * loop index is reset so each new alias wildcard is expanded on the next pass. An alias
     * wildcard such as b.* is replaced by one bound ExpressionColumn per column of that table. For
     * example, with tables a(x) and b(y), * becomes a.*, b.* and then a.x, b.y.
     */
    private void expandColumnList() throws SQLException {
        boolean distinctAll = false;
        for (int i = 0; i < columnList.size(); ++i) {
            Expression expr = columnList.get(i);
            if (expr.isWildcard()) {
                // Once any wildcard is seen, distinctAll stays equal to isDistinct for the rest of
                // the list.
                distinctAll = isDistinct;

                String tableAlias = expr.getTableAlias();
                if (tableAlias != null) {
                    Table table = null;
                    for (int j = 0; j < tableList.size(); ++j) {
                        Table t = tableList.get(j);
                        if (tableAlias.equals(t.getAlias())) {
                            table = t;
                            break;
                        }
                    }
                    // An alias that matches no FROM table raises error 11012.
                    if (table == null) {
                        throw Message.getSQLException(11012);
                    }

                    tableAlias = table.getAlias();
                    columnList.remove(i);

                    List<ColumnInfo> columns = table.getCloumns();
                    for (int j = 0; j < columns.size(); ++j) {
                        ColumnInfo c = columns.get(j);
                        ExpressionColumn ec = new ExpressionColumn(tableAlias, c.getName(), dbnType);
                        ec.setTable(table);
                        ec.setColumnInfo(c);
                        columnList.add(i++, ec);
                        // Under DISTINCT, a new column is appended to groupList only while
                        // hasGroupBy() is false at that moment. The list is created if it does not
                        // exist yet.
                        if (!hasGroupBy() && distinctAll) {
                            if (groupList == null) {
                                groupList = new ArrayList<Expression>();
                            }
                            groupList.add(ec);
                        }
                    }
                    // i now points just past the inserted columns. The decrement plus the loop
                    // increment lands i on the next original item. For example, b.* at index 2
                    // with 3 columns leaves i at 5, then 4, then 5.
                    i--;
                    continue;
                }

                int temp = i;
                columnList.remove(i);
                for (int j = 0; j < tableList.size(); ++j) {
                    Table t = tableList.get(j);
                    Wildcard c = new Wildcard(t.getAlias(), dbnType);
                    columnList.add(i++, c);
                }
                // Steps back so that the loop increment revisits the first inserted alias
                // wildcard, which the alias branch then expands.
                i = temp - 1;
            }
        }
    }

    /**
     * Binds expressions in the select list, WHERE, GROUP BY, ORDER BY and HAVING against each
     * table in turn. LIMIT and OFFSET are not bound. Nothing is done while direct forwarding.
     */
    @Override
    public void mapColumns() throws SQLException {
        if (directForward) {
            return;
        }
        for (int i = 0; i < tableList.size(); ++i) {
            Table t = tableList.get(i);
            for (int j = 0; j < columnList.size(); ++j) {
                Expression expr = columnList.get(j);
                expr.mappingColumns(t);
            }
            if (condition != null) {
                condition.mappingColumns(t);
            }
            if (groupList != null) {
                for (int j = 0; j < groupList.size(); ++j) {
                    Expression expr = groupList.get(j);
                    expr.mappingColumns(t);
                }
            }
            if (orderList != null) {
                for (int j = 0; j < orderList.size(); ++j) {
                    Expression expr = orderList.get(j).getExpression();
                    expr.mappingColumns(t);
                }
            }
            if (having != null) {
                having.mappingColumns(t);
            }
        }
    }

    /**
     * Rejects conditions that the engine cannot evaluate across tables. An OR spanning more than
     * one table raises 11021, whether it is the whole condition or a direct child of a top-level
     * AND. A non-simple comparison spanning tables raises 11022 at the top level and 11021 inside
     * an AND. Any other ConditionAndOr is checked against maxConditions.
     */
    private void valicateCondition() throws SQLException {
        if (condition == null) {
            return;
        }

        if (condition instanceof ConditionOr) {
            if (condition.getInvolvedTables().size() > 1) {
                throw Message.getSQLException(11021, sql);
            }
        }

        if (condition instanceof ConditionAnd) {
            for (Expression exp : ((ConditionAnd) condition).getSubConditions()) {
                if (exp instanceof ConditionOr) {
                    if (exp.getInvolvedTables().size() > 1) {
                        throw Message.getSQLException(11021, sql);
                    }
                }
            }
        }

        if (condition instanceof Comparison && !((Comparison) condition).isSimpleComparison()) {
            if (condition.getInvolvedTables().size() > 1) {
                throw Message.getSQLException(11022, sql);
            }
        } else {
            if (condition instanceof ConditionAnd) {
                for (Expression exp : ((ConditionAnd) condition).getSubConditions()) {
                    if (exp instanceof Comparison && !((Comparison) exp).isSimpleComparison()) {
                        if (exp.getInvolvedTables().size() > 1) {
                            throw Message.getSQLException(11021, sql);
                        }
                    }
                }
            }
            else if (condition instanceof ConditionAndOr) {
                // This is reached only for ConditionAndOr trees that are not a ConditionAnd,
                // because the ConditionAnd branch above is tested first.
                checkMaxConditions(condition, maxConditions);
            }
        }

    }

    /**
     * Optimises every clause's expressions in place. hasAggColumn is recorded from each select
     * expression before that expression is replaced by its optimised form.
     */
    private void optimizeExpressions() throws SQLException {
        for (int i = 0; i < columnList.size(); ++i) {
            Expression e = columnList.get(i);
            if (e.hasAgg()) {
                hasAggColumn = true;
            }
            columnList.set(i, e.optimize());
        }

        if (condition != null) {
            if (condition instanceof Comparison) {
                // A single comparison is wrapped in an AND so that later code can treat the WHERE
                // clause as a list of sub-conditions.
                ConditionAnd and = new ConditionAnd(dbnType);
                and.addSubCondition(condition);
                condition = and;
            }
            // The table order is given to the condition before optimize() so that the optimisation
            // sees the FROM sequence.
            if (condition instanceof ConditionAndOr) {
                ((ConditionAndOr) condition).setTableOrder(tableList);
            }
            condition = condition.optimize();
        }

        if (orderList != null) {
            for (int i = 0; i < orderList.size(); ++i) {
                Expression expr = orderList.get(i).getExpression();
                orderList.get(i).setExpression(expr.optimize());
            }
        }

        if (having != null) {
            having = having.optimize();
        }
        if (groupList != null) {
            for (int i = 0; i < groupList.size(); ++i) {
                Expression expr = groupList.get(i);
                groupList.set(i, expr.optimize());
            }
        }
    }

    /**
     * Enforces two rules. GROUP BY may not contain an aggregate (error 11016). A multi-table query
     * must carry a join predicate unless its WHERE is literally false (error 11024). For example,
     * FROM a, b WHERE a.x = 1 fails, because its AND has no sub-condition involving two tables,
     * while WHERE a.id = b.aid passes.
     */
    private void checkSQLSyntax() throws SQLException {
        if (groupList != null) {
            for (Expression exp : groupList) {
                if (exp.getExpressionType() == ExpressionType.AGGREGATE) {
                    throw Message.getSQLException(11016);
                }
            }
        }

        if (tableList.size() > 1) {
            if (condition == null || !condition.equals(ValueBoolean.get(false, dbnType))) {
                if (condition == null || condition.getExpressionType() != ExpressionType.CONDITION) {
                    throw Message.getSQLException(11024, sql);
                } else {
                    // A top-level OR or LIKE cannot be a join predicate. A single comparison must
                    // involve more than one table.
                    switch (((Condition) condition).getConditionType()) {
                        case OR:
                        case COMPARELIKE:
                            throw Message.getSQLException(11024, sql);
                        case AND:
                            boolean hasJoin = false;
                            for (Expression exp : ((ConditionAnd) condition).getSubConditions()) {
                                if (exp.getInvolvedTables().size() > 1) {
                                    hasJoin = true;
                                    break;
                                }
                            }
                            if (!hasJoin) {
                                throw Message.getSQLException(11024, sql);
                            }
                            break;
                        case COMPARISON:
                            if (condition.getInvolvedTables().size() == 1) {
                                throw Message.getSQLException(11024, sql);
                            }
                            break;
                        default:
                            break;
                    }
                }
            }
        }
    }

    /**
     * True when a GROUP BY column matches, ignoring case, the balance field name of any table in
     * the query. The entry at fakeGroupbyIndex is skipped. Non-column group items never match.
     */
    public boolean groupContainsBalanceField() throws SQLException {
        if (hasGroupBy()) {
            int i = 0;
            for (Expression exp : groupList) {
                if (i == getFakeGroupbyIndex()) {
                    i++;
                    continue;
                }
                if (exp instanceof ExpressionColumn) {
                    String expStr = ((ExpressionColumn) exp).getColumnName();
                    for (Table table : tableList) {
                        if (table.getTableInfo().getBalanceField().equalsIgnoreCase(expStr)) {
                            return true;
                        }
                    }
                }
                i++;
            }
        }

        return false;
    }

    /**
     * Converts DISTINCT into grouping. When the query needs no join and already groups by a
     * balance field, the method returns at once, leaving hasAggDistinct false. Otherwise, under
     * DISTINCT, each plain column not yet grouped is appended to groupList and counted in
     * manualAddGroupByCount, and any aggregate raises an exception. Without DISTINCT, it records
     * the last aggregate that carries its own DISTINCT.
     */
    private void optimizeDistinct() throws SQLException {
        if (!isJoinNeeded() && groupContainsBalanceField()) {
            return;
        }

        // check all expression, we can not ignore group by with distinct here.
        for (int i = 0; i < columnList.size(); ++i) {
            Expression exp = columnList.get(i);
            if (isDistinct) {
                if (exp.getExpressionType() == ExpressionType.COLUMN) {
                    ExpressionColumn col = (ExpressionColumn) exp;
                    // distinct columns are added to the group by list
                    if (!hasGroupBy()) {
                        // The list is replaced only while it is null or empty, so columns appended
                        // by earlier iterations of this loop are kept.
                        groupList = new ArrayList<Expression>();
                    }
                    if (!groupList.contains(col)) {
                        groupList.add(col);
                        manualAddGroupByCount++;
                    }
                } else if (exp instanceof Aggregate) {
                    Aggregate agg = (Aggregate) exp;
                    if (agg.isAggDistinct()) {
                        throw new SQLException("Keyword 'distinct' cannot appear more than once.");
                    }
                    agg.setDistinctAgg(true);
                    throw new SQLException("Distinct on aggregate function is not supported now.");
                }
            } else {
                if (exp instanceof Aggregate) {
                    if (((Aggregate) exp).isAggDistinct()) {
                        aggDistinctIndex = i;
                    }
                }
            }
        }
        if (aggDistinctIndex != -1) {
            hasAggDistinct = true;
        }
    }

    /**
     * Every FROM table must appear, by name, in the select list or the WHERE clause. For example,
     * SELECT a.x FROM a, b WHERE a.id = 1 is rejected because of b. A single wildcard or COUNT(*)
     * select list and scalar-only queries are exempt.
     */
    private void optimizeUnusefulTables() throws SQLException {
        if (onlyCountAll()) {
            return;
        }
        if (onlyScalarWithoutColumn) {
            return;
        }

        Set<String> usefulTables = columnsInvolvedTables();
        if (condition != null) {
            usefulTables.addAll(condition.getInvolvedTables());
        }

        for (int i = 0; i < tableList.size(); ++i) {
            if (!usefulTables.contains(tableList.get(i).getName())) {
                throw new SQLException("Table '" + tableList.get(i).getName() + "' is not necessory in '"
                    + originalSQL + "'");
            }
        }
    }

    /**
     * True when the select list is exactly one wildcard or one COUNT_ALL aggregate. It runs before
     * wildcard expansion, so * is still a single item here.
     */
    private boolean onlyCountAll() throws SQLException {
        if (columnList.size() == 1) {
            Expression exp = columnList.get(0);
            if (exp.getExpressionType() == ExpressionType.WILDCARD) {
                return true;
            } else if (exp.getExpressionType() == ExpressionType.AGGREGATE) {
                if (((Aggregate) exp).getAggregateType() == AggregateType.COUNT_ALL) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Drops ORDER BY items that are columns reported by the condition's getFixedValueColumns. For
     * example, if a.k is reported as fixed, ORDER BY a.k, a.t shrinks to ORDER BY a.t.
     */
    private void deleteUnusefulOrder() throws SQLException {
        if (!hasOrderBy()) {
            return;
        }

        if (condition != null && condition.getExpressionType() == ExpressionType.CONDITION) {
            Map<ExpressionColumn, Expression> fixedValueColumns = ((Condition) condition).getFixedValueColumns();

            if (fixedValueColumns.size() > 0) {
                Set<ExpressionColumn> columns = fixedValueColumns.keySet();

                if (hasOrderBy()) {
                    for (int i = 0; i < orderList.size(); ++i) {
                        if (columns.contains(orderList.get(i).getExpression())) {
                            orderList.remove(i);
                            // Steps back after removal so that the item shifted into this slot is
                            // checked next.
                            --i;
                        }
                    }
                }
            }
        }
    }

    /**
     * Decides whether sorting can be pushed down, and prunes or builds the ORDER BY list. Without
     * a join, it only prunes and leaves pushDownSorting false. With a join and an aggregate
     * carrying DISTINCT, it only flags ordering by aggregates. Otherwise it handles three cases:
     * ORDER BY only, GROUP BY only, or both. Each case leaves an ORDER BY list whose push-down is
     * possible only if it follows tableList order starting at table 0.
     */
    private void pushDownSorting() throws SQLException {
        if (!isJoinNeeded()) {
            List<Set<ExpressionColumn>> equalExpColumns = null;
            if (condition == null || condition.getExpressionType() != ExpressionType.CONDITION) {
                equalExpColumns = new ArrayList<Set<ExpressionColumn>>();
            } else {
                equalExpColumns = ((Condition) condition).getEqualExpColumns();
            }
            if (hasGroupBy() && hasOrderBy()) {
                // Pruning is skipped when every group item was added by DISTINCT, because those
                // ORDER BY items are then part of the selected distinct columns.
                if (manualAddGroupByCount == 0 || manualAddGroupByCount != groupList.size()) {
                    for (int i = 0; i < orderList.size(); ++i) {
                        OrderBy orderBy = orderList.get(i);
                        if (orderBy.getExpression().getExpressionType() != ExpressionType.AGGREGATE
                            && !groupList.contains(orderBy.getExpression())) {
                            boolean existInGroupList = false;
                            // An ORDER BY column survives if an equality set from the condition
                            // contains both it and some group item. For example, with a.id =
                            // b.aid, ORDER BY b.aid is kept under GROUP BY a.id.
                            for (Set<ExpressionColumn> expColumn : equalExpColumns) {
                                if (expColumn.contains(orderBy.getExpression())) {
                                    for (Expression groupByExp : groupList) {
                                        if (expColumn.contains(groupByExp)) {
                                            existInGroupList = true;
                                            break;
                                        }
                                    }
                                }
                            }
                            if (!existInGroupList) {
                                orderList.remove(i);
                                --i;
                            }
                        }
                    }
                }
            }
            return;
        }

        if (hasAggDistinct) {
            // push down order by aggregate expression
            if (orderList != null) {
                for (OrderBy orderBy : orderList) {
                    if (orderBy.getExpression().getExpressionType() == ExpressionType.AGGREGATE) {
                        orderbyAgg = true;
                    }
                }
            }
            return;
        }

        if (!hasOrderBy() && !hasGroupBy()) {
            return;
        }

        List<Set<ExpressionColumn>> equalExpColumns = null;
        if (condition == null || condition.getExpressionType() != ExpressionType.CONDITION) {
            equalExpColumns = new ArrayList<Set<ExpressionColumn>>();
        } else {
            equalExpColumns = ((Condition) condition).getEqualExpColumns();
        }

        if (hasOrderBy() && !hasGroupBy()) {
            pushDownSorting = adjustOrderList4PushDown(equalExpColumns);
        }
        else if (hasGroupBy() && !hasOrderBy()) {
            orderList = new ArrayList<OrderBy>();
            List<OrderBy>[] expByTablesInOrder = new LinkedList[tableList.size()];

            for (Expression exp : groupList) {
                int index = tableList.indexOf(exp.getTable());
                List<OrderBy> exps = expByTablesInOrder[index];
                if (exps == null) {
                    exps = new LinkedList<OrderBy>();
                    expByTablesInOrder[index] = exps;
                }
                exps.add(new OrderBy(exp, false, dbnType));
            }

            for (List<OrderBy> orderByListByTable : expByTablesInOrder) {
                if (orderByListByTable != null)
                    orderList.addAll(orderByListByTable);
            }

            if (expByTablesInOrder[0] != null && expByTablesInOrder[0].size() > 0) {
                pushDownSorting = true;
            } else {
                pushDownSorting = false;
            }
        } else {
            // Starts optimistic. Any aggregate in ORDER BY turns push-down off and sets
            // orderbyAgg, while the loop keeps pruning items that are neither grouped nor equal to
            // a group item.
            pushDownSorting = true;
            for (int i = 0; i < orderList.size(); ++i) {
                OrderBy orderBy = orderList.get(i);
                if (orderBy.getExpression().getExpressionType() == ExpressionType.AGGREGATE) {
                    pushDownSorting = false;
                    orderbyAgg = true;
                } else if (!groupList.contains(orderBy.getExpression())) {
                    if (manualAddGroupByCount == 0 || manualAddGroupByCount != groupList.size()) {
                        boolean existInGroupList = false;
                        for (Set<ExpressionColumn> expColumn : equalExpColumns) {
                            if (expColumn.contains(orderBy.getExpression())) {
                                for (Expression groupByExp : groupList) {
                                    if (expColumn.contains(groupByExp)) {
                                        existInGroupList = true;
                                        break;
                                    }
                                }
                            }
                        }
                        if (!existInGroupList) {
                            orderList.remove(i);
                            --i;
                        }
                    }
                }
            }

            if (!pushDownSorting) {
                return;
            }

            pushDownSorting = adjustOrderList4PushDown(equalExpColumns);

            // Group items missing from ORDER BY are added so that the sort also covers the
            // grouping. If push-down already failed, they are appended in group order. Otherwise
            // each is placed by table index: an item from a table before the last ordered one
            // disables push-down, and the rest are inserted among the newly added items before the
            // first one with an equal or later table index.
            if (groupList.size() > orderList.size()) {
                List<Expression> expNotInOrderByList = new ArrayList<Expression>();
                for (Expression exp : groupList) {
                    boolean containsExp = false;
                    for (OrderBy orderby : orderList) {
                        if (orderby.getExpression().equals(exp)) {
                            containsExp = true;
                            break;
                        }
                    }
                    if (!containsExp) {
                        expNotInOrderByList.add(exp);
                    }
                }

                if (!pushDownSorting) {
                    for (Expression exp : expNotInOrderByList) {
                        orderList.add(new OrderBy(exp, false, dbnType));
                    }
                } else {
                    int lastIndexOfOrderBy = 0;
                    if (orderList.size() == 0) {
                        lastIndexOfOrderBy = 0;
                    } else {
                        lastIndexOfOrderBy =
                                tableList.indexOf(orderList.get(orderList.size() - 1).getExpression().getTable());
                    }

                    int insertStartPosition = orderList.size();
                    for (Expression exp : expNotInOrderByList) {
                        if (!pushDownSorting) {
                            orderList.add(new OrderBy(exp, false, dbnType));
                        } else {
                            // For example, with tables [a, b, c], ORDER BY b.y and missing items
                            // [c.z, b.w]: insertStartPosition is 1, c.z is appended, and b.w
                            // (index 1) is inserted before c.z (index 2), giving b.y, b.w, c.z.
                            int indexOfCurrentExp = tableList.indexOf(exp.getTable());
                            if (indexOfCurrentExp < lastIndexOfOrderBy) {
                                pushDownSorting = false;
                                orderList.add(new OrderBy(exp, false, dbnType));
                            }
                            else {
                                if (orderList.size() == insertStartPosition) {
                                    orderList.add(new OrderBy(exp, false, dbnType));
                                } else {
                                    boolean inserted = false;
                                    for (int i = insertStartPosition; i < orderList.size(); ++i) {
                                        int indexOfPosI =
                                                tableList.indexOf(orderList.get(i).getExpression().getTable());
                                        if (indexOfCurrentExp <= indexOfPosI) {
                                            orderList.add(i, new OrderBy(exp, false, dbnType));
                                            inserted = true;
                                            break;
                                        }

                                    }
                                    if (!inserted) {
                                        orderList.add(new OrderBy(exp, false, dbnType));
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Checks whether the ORDER BY items follow the join sequence, never going back to an earlier
     * table and starting at table 0. Where a column is in an equality set, the member from the
     * earliest table that is still at or after the last ordered table is used instead. For
     * example, with tables [a, b] and a.id = b.aid, ORDER BY b.aid becomes ORDER BY a.id and
     * returns true. ORDER BY b.t returns false. orderList is replaced only on success.
     */
    private boolean adjustOrderList4PushDown(List<Set<ExpressionColumn>> equalExpColumns) {
        if (orderList.size() == 0) {
            return true;
        }

        List<OrderBy> newOrderList = new Vector<OrderBy>();
        int lastOrderdColumnJoinSequence = 0;
        for (OrderBy orderBy : orderList) {
            boolean findInEqualSet = false;
            int joinSequence = tableList.indexOf(orderBy.getExpression().getTable());

            for (Set<ExpressionColumn> equalSet : equalExpColumns) {
                if (equalSet.contains(orderBy.getExpression())) {
                    findInEqualSet = true;
                    ExpressionColumn newExpColumn = null;
    
                    for (ExpressionColumn expColumn : equalSet) {
                        int tableIndex = tableList.indexOf(expColumn.getTable());
                        // Because joinSequence shrinks with each match, the chosen substitute is
                        // the member with the smallest qualifying table index.
                        if (tableIndex < joinSequence && tableIndex >= lastOrderdColumnJoinSequence) {
                            joinSequence = tableIndex;
                            newExpColumn = expColumn;
                        }
                    }
    
                    // Fails when neither the column nor any equal column can keep the sequence
                    // from moving backwards.
                    if (joinSequence < lastOrderdColumnJoinSequence) {
                        return false;
                    }
    
                    if (newExpColumn != null) {
                        newOrderList.add(new OrderBy(newExpColumn, orderBy.isDescending(), dbnType));
                    } else {
                        newOrderList.add(orderBy);
                    }
                    
                    lastOrderdColumnJoinSequence = joinSequence;
                    break;
                }
            }
            
            if (!findInEqualSet) {
                if (joinSequence < lastOrderdColumnJoinSequence) {
                    return false;
                }
                newOrderList.add(orderBy);
                lastOrderdColumnJoinSequence = joinSequence;
            }
        }

        if (newOrderList.size() == orderList.size()) {
            int firstOrderBy =
                    tableList.indexOf(newOrderList.get(0).getExpression().getTable());
            // A sort that does not start at the first table cannot be pushed down, even if the
            // later order is monotonic.
            if (firstOrderBy != 0) {
                return false;
            }
            orderList = newOrderList;
            return true;
        } else {
            return false;
        }
    }

    private Set<String> columnsInvolvedTables() throws SQLException {
        HashSet<String> tableNames = new HashSet<String>();
        for (Expression exp : columnList) {
            tableNames.addAll(exp.getInvolvedTables());
        }
        return tableNames;
    }

    private String convertSqlHint() {
        String result = "";
        if (sqlHints != null) {
            for (String hint : sqlHints) {
                result += "/*" + hint + "*/";
            }
        }
        return result;
    }

    /**
     * Forwarded statements keep the original text, and other statements use the dialect's
     * rewritten text. The hint prefix is added in both cases.
     */
    @Override
    public String getSQL() throws SQLException {
        if (directForward) {
            return convertSqlHint() + originalSQL;
        }
        return convertSqlHint() + getConvertedSQL();
    }

    @Override
    abstract public String getConvertedSQL() throws SQLException;

    @Override
    abstract public String getSQLAddCond(String cond, boolean newCond, boolean useAnd) throws SQLException;

    abstract public String getSQLWithoutLimitOffsetConversion() throws SQLException;

    abstract public String getSQLWithoutLimitOffset() throws SQLException;

    @Override
    abstract public String getSortedSQL() throws SQLException;

    @Override
    public boolean splitable() throws SQLException {
        // Only an AND/OR condition tree can report itself as splitable. Any other or absent
        // condition gives false.
        if (condition != null && condition instanceof ConditionAndOr) {
            if (((ConditionAndOr) condition).splitable()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Binds only the select list and WHERE to one table. Unlike mapColumns(), it ignores
     * directForward and returns early only when there is no FROM clause.
     */
    public void mapColumns(Table table) throws SQLException {
        if (!hasFromClause) {
            return;
        }

        for (Expression exp : columnList) {
            exp.mappingColumns(table);
        }
        if (condition != null) {
            condition.mappingColumns(table);
        }
    }

    /**
     * Collects parameters in rendering order: select list, WHERE, HAVING, LIMIT, then OFFSET.
     * OFFSET parameters are collected only when a LIMIT exists, and GROUP BY and ORDER BY
     * parameters are not collected.
     */
    @Override
    public void calculateRealParams() throws SQLException {
        realParams = new OneBasedArray<Parameter>();

        if (columnList != null && columnList.size() > 0) {
            for (Expression exp : columnList) {
                realParams.addAll(exp.getParamList());
            }
        }

        if (condition != null) {
            realParams.addAll(condition.getParamList());
        }

        if (having != null) {
            realParams.addAll(having.getParamList());
        }

        if (limit != null) {
            realParams.addAll(limit.getParamList());
            if (offset != null) {
                realParams.addAll(offset.getParamList());
            }
        }
    }

    /**
     * Removes the trailing entries that belong to LIMIT and OFFSET, one for each of them that is a
     * Parameter. This relies on calculateRealParams putting them last. For example, [p1, p2,
     * pLimit, pOffset] becomes [p1, p2]. Forwarded statements return originalParams unchanged.
     */
    public OneBasedArray<Parameter> getRealParamsWithoutLimitOffset() throws SQLException {
        if (isDirectForward()) {
            return originalParams;
        }

        if ((offset != null && offset instanceof Parameter) || (limit != null && limit instanceof Parameter)) {
            OneBasedArray<Parameter> params = new OneBasedArray<Parameter>();
            params.addAll(getRealParams());

            if (limit != null && limit instanceof Parameter) {
                // remove(size()) drops the last element. The loops elsewhere in this class index
                // this array from 1 up to size().
                params.remove(params.size());
            }

            if (offset != null && offset instanceof Parameter) {
                params.remove(params.size());
            }

            return params;
        } else {
            return getRealParams();
        }
    }

    /**
     * Rebuilds originalParams in statement order after rewriting: select-list parameters, then
     * WHERE parameters placed by their recorded positions with fresh placeholders in any gaps,
     * then padding up to the count the condition is expected to fill, then HAVING, LIMIT and
     * OFFSET parameters. The method does nothing when originalParams is empty.
     */
    @Override
    public void calculateOriginalParams() throws SQLException {
        // init final original params here
        if (originalParams.size() > 0) {
            OneBasedArray<Parameter> params = new OneBasedArray<Parameter>(originalParams.size());
            OneBasedArray<Parameter> condParams = null;
            OneBasedArray<Parameter> otherParams = null;
            OneBasedArray<Parameter> columnParams = null;

            if (columnList != null && columnList.size() > 0) {
                for (Expression exp : columnList) {
                    if (columnParams == null) {
                        columnParams = exp.getParamList();
                    } else {
                        columnParams.addAll(exp.getParamList());
                    }
                }
            }

            if (condition != null) {
                condParams = condition.getParamList();
            }

            if (having != null) {
                otherParams = having.getParamList();
            }

            if (limit != null) {
                // LIMIT and OFFSET parameters are queued in the order that newLimitOffset selects.
                // An OFFSET without a LIMIT contributes nothing in either mode.
                if (newLimitOffset) {
                    if (offset != null) {
                        if (otherParams == null) {
                            otherParams = offset.getParamList();
                        }
                        else {
                            otherParams.addAll(offset.getParamList());
                        }
                    }
                    if (otherParams == null) {
                        otherParams = limit.getParamList();
                    } else {
                        otherParams.addAll(limit.getParamList());
                    }
                }
                else {
                    if (otherParams == null) {
                        otherParams = limit.getParamList();
                    } else {
                        otherParams.addAll(limit.getParamList());
                    }
                    if (offset != null) {
                        otherParams.addAll(offset.getParamList());
                    }
                }
            }

            if (condParams == null) {
                if (columnParams != null) {
                    params.addAll(columnParams);
                }
                if (otherParams != null) {
                    params.addAll(otherParams);
                }

                isPrepareStmt = (params.size() > 0);
            } else {
                // condition parameters need to be replaced by new param
                int currentPosition = 1;
                int expectedCondParaSize = 0;
                expectedCondParaSize = originalParams.size();
                if (otherParams != null) {
                    expectedCondParaSize -= otherParams.size();
                }

                if (columnParams != null) {
                    params.addAll(columnParams);
                }
                currentPosition += params.size();

                while (condParams.size() > 0) {
                    boolean find = false;
                    for (int j = 1; j <= condParams.size(); ++j) {
                        if (condParams.get(j).getPosition() == currentPosition) {
                            params.add(condParams.get(j));
                            condParams.remove(j);
                            find = true;
                            break;
                        } else if (condParams.get(j).getPosition() < currentPosition) {
                            condParams.remove(j);
                            --j;
                            find = true;
                        }
                    }
                    if (!find) {
                        Parameter p = new Parameter(dbnType);
                        p.setPosition(currentPosition);
                        params.add((Parameter) p);
                    }
                    currentPosition++;
                }

                while (params.size() < expectedCondParaSize) {
                    Parameter p = new Parameter(dbnType);
                    p.setPosition(params.size() + 1);
                    params.add((Parameter) p);
                }

                if (otherParams != null) {
                    params.addAll(otherParams);
                }
            }
            originalParams = params;
            isPrepareStmt = (params.size() > 0);
        }
    }

    /**
     * Routing values come from the first table's balance field as constrained by WHERE. The result
     * is null when there is no condition, no balance field, or any value the condition could not
     * resolve. Forwarded statements return the hint's converted values.
     */
    @Override
    public List<Object> getBalanceValue() throws SQLException {
        // get balance value by condition.
        if (isDirectForward()) {
            return bfValues;
        }
        if (condition == null) {
            return null;
        }
        String bColumn = tableList.get(0).getTableInfo().getBalanceField();
        byte type = tableList.get(0).getTableInfo().getBalanceFieldType();
        if (bColumn == null || bColumn.length() == 0) {
            return null;
        }

        List<Object> values = getBalanceValueByCondition(tableList.get(0).getName(), bColumn, type, condition);

        // if values contains null, return null
        if (values.contains(null)) {
            return null;
        }

        return values;
    }

    private boolean multiDDBQuery() {
        return multiDDBQuery;
    }

    /**
     * A multi-DDB query always needs a join. A condition that spans tables avoids a join only when
     * its AND reports that all balance fields are equal and every table's cluster policy equals
     * the first table's. A condition on one table, or no condition, needs no join.
     */
    private void determineJoin() throws SQLException {
        if (multiDDBQuery()) {
            needJoin = true;
            return;
        }

        if (condition != null && condition.getInvolvedTables().size() > 1) {
            // The cast assumes that optimizeExpressions and the validation have left a multi-table
            // condition as a top-level AND.
            ConditionAnd condAnd = (ConditionAnd) condition;
            // all condition are AND
            if (condAnd.allBalanceFieldsEqual()) {
                boolean flag = true;
                Policy p1 =
                        AServer.getInstance().getContext().getDBIContext(getDDBName()).getCluster()
                            .getTablePolicy(tableList.get(0).getName());
                for (int i = 1; i < tableList.size(); ++i) {
                    Policy p =
                            AServer.getInstance().getContext().getDBIContext(getDDBName()).getCluster()
                                .getTablePolicy(tableList.get(i).getName());
                    if (!p1.equals(p)) {
                        flag = false;
                        break;
                    }
                }
                if (flag) {
                    // all tables share the same balance policy
                    needJoin = false;
                    return;
                }
            }
            needJoin = true;
        } else {
            needJoin = false;
        }
    }

    public boolean isJoinNeeded() throws SQLException {
        return needJoin;
    }

    public boolean isOrderbyAgg() {
        return orderbyAgg;
    }

    /**
     * Without a WHERE clause, only a select list that is one MAX or MIN aggregate can use an
     * index, decided by the aggregate's inner expression. Otherwise the answer comes from the
     * condition, and a non-Condition WHERE gives false.
     */
    @Override
    public boolean usingIndex() throws SQLException {
        if (condition == null) {
            if (columnList.size() == 1 && columnList.get(0).getExpressionType() == ExpressionType.AGGREGATE) {
                Aggregate agg = (Aggregate) columnList.get(0);
                switch (agg.getAggregateType()) {
                    case MAX:
                    case MIN:
                        return agg.getCondition().usingIndex();
                    default:
                        return false;
                }
            }

            return false;
        }

        if (!(condition instanceof Condition)) {
            return false;
        }

        return ((Condition) condition).usingIndex();

    }

    /**
     * Beyond usingIndex, the query also counts as indexed when every GROUP BY and ORDER BY column
     * uses an index and each aggregate is MAX or MIN over an indexed column. Non-column group or
     * order items are not checked.
     */
    public boolean usingIndexByLimit() throws SQLException {
        if (usingIndex()) {
            return true;
        }

        if (groupList != null) {
            for (Expression group : groupList) {
                if (group.getExpressionType() == ExpressionType.COLUMN && !((ExpressionColumn) group).usingIndex()) {
                    return false;
                }
            }
        }

        if (orderList != null) {
            for (OrderBy orderby : orderList) {
                if (orderby.getExpression().getExpressionType() == ExpressionType.COLUMN
                    && !((ExpressionColumn) (ExpressionColumn) orderby.getExpression()).usingIndex()) {
                    return false;
                }
            }
        }

        for (Expression exp : columnList) {
            if (exp.getExpressionType() == ExpressionType.AGGREGATE) {
                Aggregate agg = (Aggregate) exp;
                if (agg.getAggregateType() != AggregateType.MAX && agg.getAggregateType() != AggregateType.MIN) {
                    return false;
                }
                if (!((ExpressionColumn) agg.getCondition()).usingIndex()) {
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * Builds a fresh extractor on every call, so the plan info reflects the clauses as they are
     * now.
     */
    public JoinPlanInfo getJoinInfo() throws SQLException {
        return new JoinPlanInfoExtractor(this).getJoinPlanInfo();
    }

    @Override
    public List<String> getTableName(String ddbName) {
        // Keeps FROM order and includes only the tables whose DDB name equals the argument.
        List<String> tableName = new Vector<String>(tableList.size());
        for (Table table : tableList) {
            if (table.getDDBName().equals(ddbName)) {
                tableName.add(table.getName());
            }
        }
        return tableName;
    }

    @Override
    public List<String> getAllTableName() {
        List<String> tableName = new Vector<String>(tableList.size());
        for (int i = 0; i < tableList.size(); ++i) {
            tableName.add(tableList.get(i).getName());
        }
        return tableName;
    }

    /**
     * Replaces parameters with their bound values in WHERE, HAVING, LIMIT and OFFSET, then marks
     * the statement as not prepared and drops originalParams. Select-list parameters are left as
     * they are.
     */
    @Override
    public void fillParameter() throws SQLException {
        if (condition != null) {
            condition = condition.replaceParamWithValue();
        }
        if (having != null) {
            having = having.replaceParamWithValue();
        }
        if (limit != null) {
            limit = limit.replaceParamWithValue();
        }
        if (offset != null) {
            offset = offset.replaceParamWithValue();
        }
        isPrepareStmt = false;
        originalParams = null;
    }

    public void setHaving(Expression having) {
        this.having = having;
    }

    public boolean hasLimit() {
        return limit != null;
    }

    public boolean hasOffset() {
        return offset != null;
    }

    public void setOffset(Expression offset) {
        this.offset = offset;
    }

    public void setLimit(Expression limit) {
        this.limit = limit;
    }

    public Expression getLimit() {
        return limit;
    }

    /**
     * Returns 0 when there is no LIMIT or its expression yields no value. getOffsetValue follows
     * the same rule.
     */
    public int getLimitValue() throws SQLException {
        if (limit == null) {
            return 0;
        }
        if (limit.getValue() == null) {
            return 0;
        }
        return limit.getValue().getInt();
    }

    public Expression getOffset() {
        return offset;
    }

    public int getOffsetValue() throws SQLException {
        if (offset == null) {
            return 0;
        }
        if (offset.getValue() == null) {
            return 0;
        }
        return offset.getValue().getInt();
    }

    public void setForUpdate(boolean b) {
        isForUpdate = b;
    }

    public void setHasLockInShareMode(boolean hasLockInShareMode) {
        this.hasLockInShareMode = hasLockInShareMode;
    }

    public void setDoUpdate(boolean hasUpdateOperation) {
        doUpdate = hasUpdateOperation;
    }

    public boolean doUpdate() {
        return doUpdate;
    }

    public void setColumns(List<Expression> expressions) {
        columnList = expressions;
    }

    public void setOriginalGroupBy(boolean hasOriginalGroupBy) {
        this.hasOriginalGroupBy = hasOriginalGroupBy;
    }

    public boolean hasOriginalGroupBy() {
        return this.hasOriginalGroupBy;
    }

    public void setGroupBy(List<Expression> group) {
        groupList = group;
    }

    public void setOrder(List<OrderBy> order) {
        orderList = order;
    }

    @Override
    public void setCondition(Expression cond) {
        condition = cond;
    }

    /**
     * The outer table is the first FROM table. An empty table list throws.
     */
    public String getOuterTable() {
        return tableList.get(0).getName();
    }

    @Override
    public SQLType getSQLType() {
        return SQLType.SELECT;
    }

    public int getAggDistinctIndex() {
        return aggDistinctIndex;
    }

    public boolean hasGroupBy() {
        return groupList != null && groupList.size() > 0;
    }

    public boolean hasOrderBy() {
        return orderList != null && orderList.size() > 0;
    }

    public List<Expression> getColumns() {
        return columnList;
    }

    public Expression getHaving() {
        return having;
    }

    /**
     * Counts tables only. A multi-table query may still have needJoin false when determineJoin
     * finds the tables share a balance policy.
     */
    public boolean isJoinQuery() {
        return tableList.size() > 1;
    }

    public List<OrderBy> getOrderList() {
        return orderList;
    }

    @Override
    public Expression getCondition() {
        return condition;
    }

    public List<Expression> getGroupList() {
        return groupList;
    }

    public List<Table> getTables() {
        return tableList;
    }

    public boolean isForUpdate() {
        return isForUpdate;
    }

    public boolean hasLockInShareMode() {
        return hasLockInShareMode;
    }

    public boolean hasAggColumn() {
        return hasAggColumn;
    }

    @Override
    public List<TableInfo> getAllTableInfos() {
        List<TableInfo> tableInfos = new Vector<TableInfo>(tableList.size());
        for (Table t : tableList) {
            tableInfos.add(t.getTableInfo());
        }
        return tableInfos;
    }

    @Override
    public List<TableInfo> getTableInfos(String ddbName) {
        List<TableInfo> tableInfos = new Vector<TableInfo>(tableList.size());
        for (Table t : tableList) {
            if (t.getDDBName().equals(ddbName)) {
                tableInfos.add(t.getTableInfo());
            }
        }
        return tableInfos;
    }

    public boolean hasAggDistinct() {
        return hasAggDistinct;
    }

    public int getFakeGroupbyIndex() {
        return fakeGroupbyIndex;
    }

    public void setFakeGroupbyIndex(int fakeGroupbyIndex) {
        this.fakeGroupbyIndex = fakeGroupbyIndex;
    }

    public boolean hasFromClause() {
        return hasFromClause;
    }

    public void setHasFromClause(boolean hasFromClause) {
        this.hasFromClause = hasFromClause;
    }

    public boolean canPushDownSorting() {
        return pushDownSorting;
    }

    /**
     * super.clone copies every field shallowly. The expression trees are then cloned one by one,
     * while tableList and bfValues stay shared with this object. Parameter lists are recomputed on
     * the clone so that they come from its own cloned expressions. A forwarded statement instead
     * gets an empty originalParams and keeps the same text. Exceptions are printed, and the clone
     * built so far, or null, is returned.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        Select cl = null;
        try {
            cl = (Select) super.clone();

            cl.directForward = directForward;
            cl.bfValues = bfValues;
            cl.tableList = tableList;

            if (directForward) {
                cl.sql = sql;
                cl.originalSQL = originalSQL;
                OneBasedArray<Parameter> params = new OneBasedArray<Parameter>();
                cl.originalParams = params;
                return cl;
            }

            cl.columnList = new ArrayList<Expression>(columnList.size());
            for (Expression exp : columnList) {
                cl.columnList.add((Expression) exp.clone());
            }

            if (groupList != null) {
                cl.groupList = new ArrayList<Expression>(groupList.size());
                for (Expression exp : groupList) {
                    cl.groupList.add((Expression) exp.clone());
                }
            }

            if (orderList != null) {
                cl.orderList = new ArrayList<OrderBy>(orderList.size());
                for (OrderBy sob : orderList) {
                    cl.orderList.add((OrderBy) sob.clone());
                }
            }

            if (condition != null) {
                cl.condition = (Expression) condition.clone();
            }

            if (having != null) {
                cl.having = (Expression) having.clone();
            }

            cl.hasAggColumn = hasAggColumn;
            cl.hasAggDistinct = hasAggDistinct;
            cl.aggDistinctIndex = aggDistinctIndex;

            if (limit != null) {
                cl.limit = (Expression) limit.clone();
            }

            if (offset != null) {
                cl.offset = (Expression) offset.clone();
            }

            cl.isForUpdate = isForUpdate;
            cl.hasLockInShareMode = hasLockInShareMode;
            cl.hasFromClause = hasFromClause;
            cl.fakeGroupbyIndex = fakeGroupbyIndex;

            if (originalParams != null) {
                cl.calculateOriginalParams();
            }

            if (realParams != null) {
                cl.calculateRealParams();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cl;
    }

    /**
     * A BalanceValue hint switches the statement to direct forwarding with the hint's tables and
     * balance values. A LoadBalance hint sets the delay first and then maps the type name,
     * ignoring case, onto LoadBalanceType, rejecting unknown names. Any other hint type is
     * rejected.
     */
    @Override
    public void addHint(Hint hint) throws SQLException {

        switch (hint.getHintType()) {
            case BalanceValue:
                BalanceValueHint bvHint = (BalanceValueHint) hint;

                tableList = bvHint.getTableList();
                bfValues = bvHint.getBalanceValue();

                directForward = true;
                break;

            case LoadBalance:
                LoadBalanceHint lbHint = (LoadBalanceHint) hint;

                String type = lbHint.getLoadBalanceType();
                setDelay(lbHint.getDelayTime());

                if (type.equalsIgnoreCase("MASTERONLY")) {
                    setLbType(LoadBalanceType.MASTER_ONLY);
                } else if (type.equalsIgnoreCase("LOADBALANCE")) {
                    setLbType(LoadBalanceType.LOAD_BALANCE);
                } else if (type.equalsIgnoreCase("SLAVEONLY")) {
                    setLbType(LoadBalanceType.SLAVE_ONLY);
                } else if (type.equalsIgnoreCase("SLAVEPREFER")) {
                    setLbType(LoadBalanceType.SLAVE_PREFER);
                } else {
                    throw new SQLException("Wrong load balance type.");
                }
                break;

            default:
                throw new SQLException("Unsupported hint.");
        }
    }

    public boolean isDistinct() {
        return isDistinct;
    }

    public void setDistinct(boolean isDistinct) {
        this.isDistinct = isDistinct;
    }

    public List<OrderBy> getGroupOrderList() {
        return groupOrderList;
    }

    public void setGroupOrderList(List<OrderBy> groupOrderList) {
        this.groupOrderList = groupOrderList;
    }

    public int getManualAddGroupByCount() {
        return manualAddGroupByCount;
    }

    public Expression getAggDistinctExp() {
        return aggDistinctExp;
    }

    public void setAggDistinctExp(Expression aggDistinctExp) {
        this.aggDistinctExp = aggDistinctExp;
    }

    public void setOrderbyAgg(boolean orderbyAgg) {
        this.orderbyAgg = orderbyAgg;
    }

    public void setMaxConditions(int maxConditions) {
        this.maxConditions = maxConditions;
    }

    public boolean isSqlCache() {
        return isSqlCache;
    }

    public void setSqlCache(boolean isSqlCache) {
        this.isSqlCache = isSqlCache;
    }

    public boolean isSqlNoCache() {
        return isSqlNoCache;
    }

    public void setSqlNoCache(boolean isSqlNoCache) {
        this.isSqlNoCache = isSqlNoCache;
    }

    public List<String> getSqlHints() {
        return sqlHints;
    }

    public void setSqlHints(List<String> sqlHints) {
        this.sqlHints = sqlHints;
    }

    public String getSelectHint() {
        return selectHint;
    }

    public void setSelectHint(String selectHint) {
        this.selectHint = selectHint;
    }

    @Override
    public DbnType getDbnType() {
        return dbnType;
    }

    /**
     * Rewrites the statement so that its WHERE (1 <> 1) matches no rows. When a table exists, this
     * is ANDed with an equality on the first table's balance field, giving getBalanceValue a value
     * to read. Grouping, ordering, HAVING, LIMIT and locking are cleared, and both parameter lists
     * are emptied.
     */
    public void convertFake() {
        condition = new Comparison(ComparisonType.NOT_EQUAL,
            ValueInt.get(1, dbnType), ValueInt.get(1, dbnType), dbnType);

        if (tableList.size() > 0) {
            TableInfo table = tableList.get(0).getTableInfo();
            ExpressionColumn c = new ExpressionColumn(table.getName(), table.getBalanceField(),
                dbnType);

            Value v = null;
            // When the balance field type is 1, the literal is the string "1". Otherwise it is the
            // integer 1.
            if (table.getBalanceFieldType() == 1) {
                v = ValueString.get("1", dbnType);
            } else {
                v = ValueInt.get(1, dbnType);
            }

            Comparison c2 = new Comparison(ComparisonType.EQUAL, c, v, dbnType);

            ConditionAnd conditionAnd = new ConditionAnd(dbnType);
            conditionAnd.addSubCondition(condition);
            conditionAnd.addSubCondition(c2);

            condition = conditionAnd;
        }

        groupList = null;
        orderList = null;
        having = null;
        limit = null;
        isForUpdate = false;
        hasLockInShareMode = false;

        originalParams = new OneBasedArray<Parameter>();
        realParams = new OneBasedArray<Parameter>();
    }

    public boolean isNewLimitOffset() {
        return newLimitOffset;
    }

    public void setNewLimitOffset(boolean newLimitOffset) {
        this.newLimitOffset = newLimitOffset;
    }
}
