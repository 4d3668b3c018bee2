/*
 * Assembles the query plan pipeline for a SELECT that has a FROM clause. buildQueryPlan stacks the
 * stages from the top: limit, then ordering, then having, aggregation and grouping when they must
 * run outside the partitions, and finally the access part from buildSelectPlan. The access part is
 * either a single SelectPlan or, for a join split into several sub-queries, a chain of nested
 * plans. That chain is wrapped by an optional group sort and a projection back to the original
 * columns. appendPlan lets a null root be taken over by the next stage.
 */
package com.netease.backend.db.planmanager;

import com.netease.backend.db.plan.AggPlan;
import com.netease.backend.db.plan.GroupByPlan;
import com.netease.backend.db.plan.HavingPlan;
import com.netease.backend.db.plan.LimitPlan;
import com.netease.backend.db.plan.OrderByPlan;
import com.netease.backend.db.plan.ProjectPlan;
import com.netease.backend.db.plan.QueryPlan;
import com.netease.backend.db.plan.SelectPlan;
import com.netease.backend.db.plan.joinplan.JoinPlanInfo;
import com.netease.backend.db.plan.joinplan.NestQueryPlan;
import com.netease.backend.db.plan.joinplan.TopNestQueryPlan;
import com.netease.backend.db.sql.Select;
import com.netease.backend.db.sql.expression.Expression;
import com.netease.backend.db.sql.expression.OrderBy;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class QueryPlanFactory {
    private static Logger logger = Logger.getLogger(QueryPlanFactory.class);

    /**
     * The first non-null plan becomes the root and later stages are appended to it in call order,
     * so the order of these calls fixes the order of stages from top to bottom.
     */
    public synchronized static QueryPlan buildQueryPlan(Select select, Connection con, Statement stmt) throws SQLException {
            QueryPlan rootPlan = null;

                rootPlan = appendPlan(rootPlan, buildLimitPlan(select));
                rootPlan = appendPlan(rootPlan, buildOrderByPlan(select));

                // without a join, grouping on the balance field is aggregated in the partition
                if (select.isJoinNeeded() || !select.groupContainsBalanceField()) {
                    rootPlan = appendPlan(rootPlan, buildHavingPlan(select));
                    rootPlan = appendPlan(rootPlan, buildAggregatePlan(select));
                    rootPlan = appendPlan(rootPlan, buildGroupByPlan(select));
                }
                rootPlan = appendPlan(rootPlan, buildSelectPlan(select, con, stmt));
        return rootPlan;
    }

    public static QueryPlan buildLimitPlan(Select select) throws SQLException {
        // limit
        return LimitPlan.getLimitPlan(select);
    }

    public static QueryPlan buildOrderByPlan(Select select) throws SQLException {
        OrderByPlan orderByPlan = OrderByPlan.getOrderByPlan(select);
        if (orderByPlan != null) {
            // When the order-by plan reports old columns, a projection on those columns is placed
            // above the sort and returned as the head of this stage.
            if (orderByPlan.getOldColumns() != null) {
                ProjectPlan projectPlan = ProjectPlan.getProjectPlan(orderByPlan.getOldColumns());
                projectPlan.appendPlan(orderByPlan);
                return projectPlan;
            } else
                return orderByPlan;
        } else
            return null;
    }

    public static QueryPlan buildHavingPlan(Select select) throws SQLException {
        // filter
        return HavingPlan.getHavingPlan(select);
    }

    public static QueryPlan buildAggregatePlan(Select select) throws SQLException {
        return AggPlan.getAggPlan(select);
    }

    public static QueryPlan buildGroupByPlan(Select select) throws SQLException {
        GroupByPlan groupByPlan = GroupByPlan.getGroupByPlan(select);
        if (groupByPlan != null) {
            // When aggregates are ordered and the group lacks the balance field, an ascending sort
            // on every group expression is appended under the group plan, so rows reach grouping
            // already sorted.
            if (select.isOrderbyAgg() && (!select.groupContainsBalanceField())) {
                // sort group
                List<Expression> groupList = select.getGroupList();
                List<OrderBy> orderList = new ArrayList<OrderBy>(groupList.size());
                for (Expression exp : groupList) {
                    OrderBy orderBy = new OrderBy(select.getDbnType());
                    orderBy.setExpression(exp);
                    orderBy.setDescending(false);
                    orderList.add(orderBy);
                }
                OrderByPlan orderByPlan = OrderByPlan.getOrderByPlan(orderList);
                groupByPlan.appendPlan(orderByPlan);
            }
            // As with ordering, old columns put a projection above the group plan.
            if (groupByPlan.getOldColumns() != null) {
                ProjectPlan projectPlan = ProjectPlan.getProjectPlan(groupByPlan.getOldColumns());
                projectPlan.appendPlan(groupByPlan);
                return projectPlan;
            } else
                return groupByPlan;
        } else {
            return null;
        }
    }

    public static QueryPlan buildSelectPlan(Select select, Connection con, Statement stmt) throws SQLException {
        QueryPlan topPlan;

        // Direct-forward queries, and joins that split into a single sub-query, are each planned
        // as one SelectPlan.
        if (select.isDirectForward()) {
            return SelectPlan.buildSelectPlan(con, stmt, select, false);
        }

        JoinPlanInfo joinPlanInfo = select.getJoinInfo();
        if (joinPlanInfo.getQueryNumber() == 1) {
            // only one sub query
            return SelectPlan.buildSelectPlan(con, stmt, select, false);
        }

        topPlan = null;
        // Each sub-query wraps the plan built so far: the first becomes a SelectPlan, middle ones
        // NestQueryPlans with false, and the last a NestQueryPlan with true. For example, three
        // sub-queries give Nest(Q3, true) over Nest(Q2, false) over Select(Q1, true). That
        // outermost plan is then cast to TopNestQueryPlan to receive the converted aggregate and
        // distinct-aggregate indexes.
        while (joinPlanInfo.nextQuery()) {
            if (topPlan == null) {
                // 最底层只用select
                topPlan = SelectPlan.buildSelectPlan(con, stmt, joinPlanInfo.getQuery(), true);
            } else {
                QueryPlan temp = null;
                if (joinPlanInfo.hasNextQuery()) {
                    temp = NestQueryPlan.buildNestQueryPlan(con, stmt, joinPlanInfo.getQuery(),
                            joinPlanInfo.getInputColumnFromChildQuery(), false);
                } else {
                    temp = NestQueryPlan.buildNestQueryPlan(con, stmt, joinPlanInfo.getQuery(),
                            joinPlanInfo.getInputColumnFromChildQuery(), true);
                }
                temp.appendPlan(topPlan);
                topPlan = temp;
            }
        }

        ((TopNestQueryPlan) topPlan).setConvertedAggColumnIndex(joinPlanInfo.getConvertedAggColumnIndex());
        ((TopNestQueryPlan) topPlan).setDistinctAggIndex(joinPlanInfo.getAggDistinctIndex());

        // With GROUP BY, a sort is added above the join chain. If aggregates are ordered or
        // distinct aggregates exist and no group order list is set, a list ascending on each group
        // expression is built and stored on the select, so a later call reuses it. Without a group
        // order list, the select's own order list is used.
        if (select.hasGroupBy()) {
            // 需要时按group列排序
            if (select.isOrderbyAgg() || select.hasAggDistinct()) {
                if (select.getGroupOrderList() == null) {
                    List<OrderBy> groupOrderList = new ArrayList<OrderBy>();
                    for (Expression exp : select.getGroupList()) {
                        groupOrderList.add(new OrderBy(exp, false, select.getDbnType()));
                    }
                    select.setGroupOrderList(groupOrderList);
                }
            }
            // orderby 
            OrderByPlan orderbyPlan = OrderByPlan.getOrderByPlan(select.getGroupOrderList() != null ? select.getGroupOrderList() : select
                    .getOrderList());
            orderbyPlan.appendPlan(topPlan);
            topPlan = orderbyPlan;
        }
         

        // 把中间的列去除
        ProjectPlan projectPlan = ProjectPlan.getProjectPlan(joinPlanInfo.getOriginalQueryColumns());
        // The projection on the original query columns goes on top, dropping columns that were
        // added only to carry the join.
        projectPlan.appendPlan(topPlan);
        topPlan = projectPlan;
        // When both fetch size and max rows are positive, only a warning is logged; the plan is
        // returned unchanged.
        if (stmt.getFetchSize() > 0 && stmt.getMaxRows() > 0) {
            logger.warn("查询语句:" + select.getOriginalSQL() + "\n \u9700要开启内部事务, 因此本次查询无法使用游标.");
        }

        return topPlan;       
    }

    /**
     * A null root is replaced by newPlan; otherwise newPlan is appended to root and the same root
     * is returned, so the root never changes once it is set.
     */
    private static QueryPlan appendPlan(QueryPlan root, QueryPlan newPlan) {
        if (root != null)
            root.appendPlan(newPlan);
        else
            root = newPlan;
        return root;
    }
}
