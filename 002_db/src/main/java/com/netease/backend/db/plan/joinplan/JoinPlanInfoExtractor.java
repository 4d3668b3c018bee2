/*
 * Turns a join Select into a chain of sub-queries and packs what is needed to run them one after
 * another into a JoinPlanInfo. The constructor fixes the order of work: aggregates are unwrapped,
 * missing condition columns are added, then makeSubQueries runs. makeSubQueries first calls
 * divideQueryConditions, which groups the tables and builds each sub-query's condition and
 * input-parameter map, then calls divideQueryFields, which splits the select columns by those
 * groups. The instance fields are working state shared by these steps; their results are copied
 * into the JoinPlanInfo. A query that needs no join only gets a sub-query count of one.
 */
package com.netease.backend.db.plan.joinplan;

import com.netease.backend.db.common.enumeration.ConditionType;
import com.netease.backend.db.common.enumeration.ExpressionType;
import com.netease.backend.db.common.exceptions.DBSQLException;
import com.netease.backend.db.common.utils.Message;
import com.netease.backend.db.common.utils.OneBasedArray;
import com.netease.backend.db.sql.Select;
import com.netease.backend.db.sql.condition.Comparison;
import com.netease.backend.db.sql.condition.Condition;
import com.netease.backend.db.sql.condition.ConditionAnd;
import com.netease.backend.db.sql.expression.Aggregate;
import com.netease.backend.db.sql.expression.Expression;
import com.netease.backend.db.sql.expression.ExpressionColumn;
import com.netease.backend.db.sql.expression.OrderBy;
import com.netease.backend.db.sql.expression.Parameter;
import com.netease.backend.db.table.Table;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

/**
 * Generates the subqueries of a join query and all the information needed to
 * execute them as a nest query, collected in a JoinPlanInfo.
 */
public class JoinPlanInfoExtractor {
  /**
   * A list of columns on which the aggregate is performed. These columns will
   * be stored separately as a part of the result
   */
  private List<Integer> convertedAggColumnIndex = new Vector<Integer>();

  /** Index of the aggregate which applies on a distinct column */
  private int aggDistinctIndex = -1;

  /* The original query columns */
  private List<Expression> originalQueryColumns = null;

  /* All the tables in it */
  private List<Table> tablesInOrder;

  /* The sub-query for every single table */
  private List<Select> subQuerys;

  /* The list of columns which belongs to the former query */
  private Map<Integer, Map<ExpressionColumn, List<Parameter>>> inputColumnsList;

  /**
   * Groups of tables, one group per sub-query, in join order. Filled and merged by
   * divideQueryConditions, so it must run before anything else reads it.
   */
  private List<List<Table>> tablesOfSubQuery = null;

  /**
   * Result object; its package-level fields are assigned directly in the constructor.
   */
  private JoinPlanInfo joinPlanInfo;

  /* Whether is there a count(*) in query's select columns */
  private boolean hasCountAll = false;

  /**
   * For a join query the WHERE condition must be a ConditionAnd, because divideQueryConditions
   * casts it without a check.
   */
  public JoinPlanInfoExtractor(Select query) throws SQLException {
    this.joinPlanInfo = new JoinPlanInfo();
    if (query.isJoinNeeded()) {
      tablesOfSubQuery = new Vector<List<Table>>();

      /* convert Aggregate column */
      convertColumns(query.getColumns());

      // aggDistinctIndex is an int, so the JoinPlanInfo keeps its own copy; a later
      // setDistinctAggIndex on this extractor does not reach it.
      aggDistinctIndex = query.getAggDistinctIndex();
      this.joinPlanInfo.convertedAggColumnIndex = convertedAggColumnIndex;
      this.joinPlanInfo.aggDistinctIndex = aggDistinctIndex;

      // The order of this list decides the order of the sub-queries and which table counts as
      // last.
      tablesInOrder = query.getTables();

      // Adjust the columns of the query
      this.adjustQueryColumns(query);
      this.joinPlanInfo.originalQueryColumns = originalQueryColumns;

      // Generate sub Queries
      this.makeSubQueries(query);

      // After merging, the group count can be smaller than the table count, so it is taken from
      // tablesOfSubQuery and not from tablesInOrder.
      this.joinPlanInfo.subQueryNum = tablesOfSubQuery.size();
      this.joinPlanInfo.subQuerys = subQuerys;
      this.joinPlanInfo.inpuColumnsList = inputColumnsList;
    } else {
      // A prepared statement without real parameters gets them computed here, because the single
      // query is run as is.
      if (query.isPreparedStmt() && query.getRealParams() == null) {
        query.calculateOriginalParams();
      }
      this.joinPlanInfo.subQueryNum = 1;
    }
  }

  /*
   * Transform aggregate to specific column
   */
  private void convertColumns(List<Expression> queryColumns) {
    // Each aggregate whose hasColumn() is true is replaced in place by its getCondition()
    // expression, and its 1-based position is recorded. Example: columns [a.x, sum(b.y)] leave b.y
    // in slot 2 and record 2.
    for (int i = 0; i < queryColumns.size(); ++i) {
      if (queryColumns.get(i).getExpressionType() == ExpressionType.AGGREGATE) {
          Aggregate agg = ((Aggregate) (queryColumns.get(i)));
          if (agg.hasColumn()) {
              queryColumns.set(i, ((Aggregate) (queryColumns.get(i)))
                      .getCondition());
              convertedAggColumnIndex.add(Integer.valueOf(i + 1));
          }
      }
    }
  }

  /*
   * Add missed colums which don't appear in the query columns but appear in
   * query conditions.
   */
  private void adjustQueryColumns(Select select) {
    // Keeps the column list as it is before any condition columns are added, so callers can tell
    // the requested columns from the extra ones.
    originalQueryColumns = select.getColumns();
    List<ExpressionColumn> columnsInWhereCondition = select.getCondition()
        .getExpressionColumns();
    List<Expression> newColumns = null;

    // A WHERE column that is not selected is appended so an earlier sub-query can return the value
    // a later one needs as input. Columns of the last table are skipped, since no sub-query
    // follows it to take their values.
    for (ExpressionColumn expColumn : columnsInWhereCondition) {
      if (!select.getColumns().contains(expColumn)) {
        int columnTableOrderIndex = tablesInOrder
            .indexOf(expColumn.getTable());
        if (columnTableOrderIndex != tablesInOrder.size() - 1) {
          // The new list is made only when a column is added, so a query with nothing missing
          // keeps its column list.
          if (newColumns == null) {
            newColumns = new Vector<Expression>();
            newColumns.addAll(select.getColumns());
          }
          // A column used in several conditions is added once.
          if (!newColumns.contains(expColumn)) {
            newColumns.add(expColumn);
          }
        }
      }
    }
    if (newColumns != null) {
      select.setColumns(newColumns);
    }
  }

  /**
   * Divide the query into several subqueries with each table an individual
   * subQuery
   * 
   * @param query
   * @throws SQLException
   */
  private void makeSubQueries(Select query) throws SQLException {
    // Must run before divideQueryFields, because it builds tablesOfSubQuery, which the field split
    // reads.
    Map<Integer, Condition> subQueryConds = divideQueryConditions(query);

    LinkedHashMap<List<Table>, List<Expression>> subQueryFields = divideQueryFields(
        query, tablesOfSubQuery);

    subQuerys = new Vector<Select>();
    List<Table> tables;
    for (int i = 0; i < tablesOfSubQuery.size(); ++i) {
      tables = tablesOfSubQuery.get(i);

      // Each sub-query is a new Select of the same DBN type, with only its own tables, columns,
      // condition, ordering and lock flags.
      Select subQuery = Select.generateInstance(query.getDbnType());
      // Tables
      subQuery.setTables(tables);
      // Columns
      subQuery.setColumns(subQueryFields.get(tables));
      // Condition(s)
      Condition subCondition = subQueryConds.get(i);
      subQuery.setCondition(subCondition);

      // Parameters
      if (subCondition != null) {
        // Parameters are renumbered 1..n in the order of this sub-query's condition, because they
        // came from different places in the full query. A sub-query whose condition holds no
        // parameter is not marked as prepared.
        OneBasedArray<Parameter> paramList = subCondition.getParamList();
        for (int j = 1; j <= paramList.size(); ++j) {
          paramList.get(j).setPosition(j);
        }
        subQuery.setPrepare(paramList.size() > 0);
        subQuery.setOriginalParams(paramList);
        subQuery.setRealParams(paramList);
      }

      // For update
      subQuery.setForUpdate(query.isForUpdate());

      // For share mode
      subQuery.setHasLockInShareMode(query.hasLockInShareMode());

      // Order by
      if (query.canPushDownSorting()) {
        // Sorting is pushed down only when the query allows it; each ORDER BY item goes to the
        // sub-query whose tables hold its expression's table.
        List<OrderBy> orderList = query.getOrderList();
        List<OrderBy> subOrderList = null;
        for (OrderBy orderby : orderList) {
          if (tables.contains(orderby.getExpression().getTable())) {
            if (subOrderList == null) {
              subOrderList = new Vector<OrderBy>();
            }
            subOrderList.add(orderby);
          }
        }
        if (subOrderList != null) {
          subQuery.setOrder(subOrderList);
        }
      }

      // Group by. For count(*) query
      if (i == tablesOfSubQuery.size() - 1 && hasCountAll
          && subQuery.getColumns().size() > 1 && query.hasGroupBy()) {
        // GROUP BY is copied only to the last sub-query, and only when an aggregate with no owning
        // table was put there next to other columns; only group expressions on that sub-query's
        // tables are kept.
        List<Expression> subGroupList = new Vector<Expression>();
        for (Expression groupExp : query.getGroupList()) {
          if (tables.contains(groupExp.getTable())) {
            subGroupList.add(groupExp);
          }
        }
        if (subGroupList.size() > 0) {
          subQuery.setGroupBy(subGroupList);
        }
      }

      // Count(1) or other fixed value columns should be put in the last
      // sub query
      if (i == tablesOfSubQuery.size() - 1) {
        // Table-less constant columns such as count(1) belong to no table, so they are appended to
        // the last sub-query. Its column list is created first if it got no fields.
        for (Expression exp : query.getColumns()) {
          if (exp.getExpressionType() == ExpressionType.VALUE
              && exp.getTable() == null) {
            if (subQuery.getColumns() == null) {
              subQuery.setColumns(new ArrayList<Expression>());
            }
            subQuery.getColumns().add(exp);
          }
        }
      }

      subQuerys.add(subQuery);
    }
  }

  /**
   * Check whether the select is valid
   * 
   * @param select
   * @throws DBSQLException
   * @throws SQLException
   */
  private static void checkSelectSyntax(Select select) throws DBSQLException,
      SQLException {
    // A select column that refers to more than one table cannot be placed in a single sub-query,
    // so error 11020 is raised with the original SQL.
    if (select.getColumns() != null) {
      for (Expression exp : select.getColumns()) {
        if (exp.getInvolvedTables().size() > 1) {
          throw Message.getSQLException(11020, select.getOriginalSQL());
        }
      }
    }
  }

  /**
   * Divide the field list of the original query into several lists according to
   * the tables
   * 
   * @param query
   * @param tablesOfSubQuery
   * @return A map keyed by the table lists of the sub queries
   * @throws SQLException
   */
  private LinkedHashMap<List<Table>, List<Expression>> divideQueryFields(
      Select query, List<List<Table>> tablesOfSubQuery) throws SQLException {
    // The check is needed only when the query really splits into more than one sub-query.
    if (tablesOfSubQuery.size() > 1) {
      checkSelectSyntax(query);
    }

    LinkedHashMap<List<Table>, List<Expression>> querysFields = new LinkedHashMap<List<Table>, List<Expression>>();

    List<Expression> subFields;
    // Each column goes to the sub-query whose group holds its table. The LinkedHashMap is keyed by
    // those group lists, which is why makeSubQueries can look fields up with the same list
    // objects.
    for (Expression queryField : query.getColumns()) {
      Table fieldTable = queryField.getTable();
      int queryOrder = getQueryOrder(tablesOfSubQuery, fieldTable);

      if (queryOrder != -1) {
        subFields = querysFields.get(tablesOfSubQuery.get(queryOrder));
        if (subFields == null) {
          subFields = new Vector<Expression>();
        }
        subFields.add(queryField);
        querysFields.put(tablesOfSubQuery.get(queryOrder), subFields);
      } else {
        // A column with no owning group is kept only when it is an aggregate; it then goes to the
        // last sub-query and sets hasCountAll. Other unowned columns are dropped here.
        if (queryField.getExpressionType() == ExpressionType.AGGREGATE) {
          hasCountAll = true;
          subFields = querysFields.get(tablesOfSubQuery
              .get(tablesOfSubQuery.size() - 1));
          if (subFields == null) {
            subFields = new Vector<Expression>();
          }
          subFields.add(queryField);
          querysFields.put(tablesOfSubQuery.get(tablesOfSubQuery.size() - 1),
              subFields);
        }
      }
    }
    return querysFields;
  }

  /** Get the query index to which the table belongs */
  private int getQueryOrder(List<List<Table>> tablesOfSubQuery, Table table) {
    // Returns the first group holding the table, or -1 when none does.
    for (int i = 0; i < tablesOfSubQuery.size(); ++i) {
      if (tablesOfSubQuery.get(i).contains(table)) {
        return i;
      }
    }
    return -1;
  }

  /** Get the query index to which the table belongs */
  private int getQueryOrder(List<List<Table>> tablesOfSubQuery, String tableName) {
    // Matches by table name, for callers such as getInvolvedTables that only have names; the first
    // matching group wins.
    for (int i = 0; i < tablesOfSubQuery.size(); ++i) {
      for (Table table : tablesOfSubQuery.get(i)) {
        if (table.getName().equals(tableName)) {
          return i;
        }
      }
    }
    return -1;
  }

  /**
   * Generate equivalent conditions according to the original conditions of the
   * SQL for the each table of the subquery.
   * 
   * Assuming that the given query is A JOIN B JOIN C WHERE a.x = b.y AND b.z =
   * c.t AND c.r = x; The Query condition for each table will be: QueryB: (? =
   * b.y) with a.x as input, QueryC: (? = c.t) with b.z as input and (c.r = x)
   * 
   * @param query
   * @return the condition of each sub query, keyed by its index
   * @throws SQLException
   */
  private Map<Integer, Condition> divideQueryConditions(Select query)
      throws SQLException {
    Map<Integer, Condition> subQueryConditions = new HashMap<Integer, Condition>();
    inputColumnsList = new HashMap<Integer, Map<ExpressionColumn, List<Parameter>>>();

    // Join queries are expected to have an AND of conditions at the top level.
    ConditionAnd conditionAnd = (ConditionAnd) query.getCondition();

    // Starts with one group per table, in join order, before any merging.
    for (Table table : tablesInOrder) {
      List<Table> tableListOfOneQuery = new Vector<Table>();
      tableListOfOneQuery.add(table);
      tablesOfSubQuery.add(tableListOfOneQuery);
    }

    // First pass: every comparison accepted by equalOfTwoTableBF merges the groups of its two
    // tables, which must be adjacent. The later group is appended to the earlier one and removed.
    // Example: [A][B][C] with a comparison on A and B becomes [A,B][C]; a comparison on A and C
    // gives a gap of 2 and throws.
    for (Expression exp : conditionAnd.getSubConditions()) {
      if (!(exp instanceof Comparison)) {
        continue;
      }
      if (!((Comparison) exp).equalOfTwoTableBF()) {
        continue;
      }

      Comparison comp = (Comparison) exp;

      int index1 = getQueryOrder(tablesOfSubQuery, comp.getLeftExpression()
          .getTable());
      int index2 = getQueryOrder(tablesOfSubQuery, comp.getRightExpression()
          .getTable());

      if (Math.abs(index1 - index2) == 1) {
        List<Table> subTableList1 = tablesOfSubQuery.get(index1);
        List<Table> subTableList2 = tablesOfSubQuery.get(index2);

        if (index1 < index2) {
          subTableList1.addAll(subTableList2);
          tablesOfSubQuery.remove(subTableList2);
        } else {
          subTableList2.addAll(subTableList1);
          tablesOfSubQuery.remove(subTableList1);
        }
      } else {
        throw new SQLException(
            "Wrong table order or unsupported join condition !");
      }
    }

    // Second pass: each sub-condition is given to one group, using the groups left after merging.
    for (Expression exp : conditionAnd.getSubConditions()) {
      Set<String> involvedTables = exp.getInvolvedTables();
      // A condition on one table is ANDed into that table's group condition.
      if (involvedTables.size() == 1) {
        String tableName = involvedTables.iterator().next();
        int index = getQueryOrder(tablesOfSubQuery, tableName);
        Condition cond = subQueryConditions.get(index);

        if (cond == null) {
          cond = (Condition) exp;
          subQueryConditions.put(index, cond);
          continue;
        }

        if (cond.getConditionType() == ConditionType.AND) {
          ((ConditionAnd) cond).addSubCondition(exp);
        } else {
          // A lone condition is wrapped with the new one in a fresh ConditionAnd that carries the
          // fixed value columns of the query's condition.
          ConditionAnd condAnd = new ConditionAnd(query.getDbnType());
          condAnd.addSubCondition(cond);
          condAnd.addSubCondition(exp);
          condAnd.setFixedValueColumn(conditionAnd.getFixedValueColumns());
          subQueryConditions.put(index, condAnd);
        }

      } else if (involvedTables.size() == 2) {
        // A two-table condition is expected to be a Comparison between two plain columns; the
        // casts fail otherwise.
        Comparison comparison = (Comparison) exp;
        ExpressionColumn ec1 = (ExpressionColumn) comparison
            .getLeftExpression();
        ExpressionColumn ec2 = (ExpressionColumn) comparison
            .getRightExpression();
        int index1 = getQueryOrder(tablesOfSubQuery, ec1.getTable());
        int index2 = getQueryOrder(tablesOfSubQuery, ec2.getTable());
        // A fresh parameter is made for each comparison, even though only the cross-group branches
        // use it.
        Parameter param = new Parameter(query.getDbnType());
        Comparison newComparison = null;

        // Both columns are in one merged group, so the comparison stays intact in that sub-query.
        if (index1 == index2) {
          Condition cond = subQueryConditions.get(index1);
          if (cond == null) {
            subQueryConditions.put(index1, comparison);
            continue;
          }

          if (cond.getConditionType() == ConditionType.AND) {
            ((ConditionAnd) cond).addSubCondition(comparison);
          } else {
            ConditionAnd condAnd = new ConditionAnd(query.getDbnType());
            condAnd.addSubCondition(cond);
            condAnd.addSubCondition(comparison);
            condAnd.setFixedValueColumn(conditionAnd.getFixedValueColumns());
            subQueryConditions.put(index1, condAnd);
          }
        } else if (Math.abs(index1 - index2) == 1) {
          // The left column is in the later group: it stays in the condition, and the right
          // column, from the earlier sub-query, becomes a parameter filled from that sub-query's
          // results.
          if (index1 > index2) {
            Map<ExpressionColumn, List<Parameter>> inputColumns = inputColumnsList
                .get(index1);

            if (inputColumns == null) {
              inputColumns = new HashMap<ExpressionColumn, List<Parameter>>();
            }

            newComparison = new Comparison(comparison.getComparisonType(), ec1,
                param, query.getDbnType());
            // One input column can feed several parameters, so each column maps to a list.
            List<Parameter> params = inputColumns.get(ec2);
            if (params == null) {
              params = new Vector<Parameter>();
            }
            params.add(param);
            inputColumns.put(ec2, params);
            inputColumnsList.put(index1, inputColumns);

            Condition cond = subQueryConditions.get(index1);
            if (cond == null) {
              cond = (Condition) newComparison;
              subQueryConditions.put(index1, cond);
              continue;
            }

            if (cond.getConditionType() == ConditionType.AND) {
              ((ConditionAnd) cond).addSubCondition(newComparison);
            } else {
              ConditionAnd condAnd = new ConditionAnd(query.getDbnType());
              condAnd.addSubCondition(cond);
              condAnd.addSubCondition(newComparison);
              condAnd.setFixedValueColumn(conditionAnd.getFixedValueColumns());
              subQueryConditions.put(index1, condAnd);
            }
          } else {
            // Mirror case, matching the Javadoc example. For a.x = b.y with groups [A][B], index1
            // is 0 and index2 is 1, so group 1 gets (? = b.y) and a.x is mapped to that parameter.
            Map<ExpressionColumn, List<Parameter>> inputColumns = inputColumnsList
                .get(index2);

            if (inputColumns == null) {
              inputColumns = new HashMap<ExpressionColumn, List<Parameter>>();
            }

            newComparison = new Comparison(comparison.getComparisonType(),
                param, ec2, query.getDbnType());
            List<Parameter> params = inputColumns.get(ec1);
            if (params == null) {
              params = new Vector<Parameter>();
            }
            params.add(param);
            inputColumns.put(ec1, params);
            inputColumnsList.put(index2, inputColumns);

            Condition cond = subQueryConditions.get(index2);
            if (cond == null) {
              cond = (Condition) newComparison;
              subQueryConditions.put(index2, cond);
              continue;
            }

            if (cond.getConditionType() == ConditionType.AND) {
              ((ConditionAnd) cond).addSubCondition(newComparison);
            } else {
              ConditionAnd condAnd = new ConditionAnd(query.getDbnType());
              condAnd.addSubCondition(cond);
              condAnd.addSubCondition(newComparison);
              condAnd.setFixedValueColumn(conditionAnd.getFixedValueColumns());
              subQueryConditions.put(index2, condAnd);
            }
          }
        } else {
          throw new SQLException(
              "Wrong table order or unsupported join condition !");
        }
      } else {
        // Conditions that involve no table or more than two tables cannot be split and are
        // rejected.
        throw new SQLException("Unsupported condition: " + exp.getSQL());
      }
    }

    return subQueryConditions;
  }

  /** Get the JoinPlanInfo */
  public JoinPlanInfo getJoinPlanInfo() {
    // Valid once the constructor has returned; every JoinPlanInfo field is set there.
    return this.joinPlanInfo;
  }

  /**
   * Reads the extractor's own copy, not the one in the JoinPlanInfo.
   */
  public int IsDistinctAggIndex() {
    return aggDistinctIndex;
  }

  public void setDistinctAggIndex(int distinctAggIndex) {
    this.aggDistinctIndex = distinctAggIndex;
  }
}
