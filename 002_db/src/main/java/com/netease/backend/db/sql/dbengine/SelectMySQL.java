/*
 * Renders a parsed SELECT back into MySQL text. Several public entry points call one private
 * builder with different switches: whether LIMIT absorbs the OFFSET, whether LIMIT is emitted at
 * all, an extra condition to combine with WHERE, and whether the select list is sorted by text.
 * Hints, cache flags, GROUP BY, HAVING, ORDER BY and locking clauses are copied from the parsed
 * statement in MySQL clause order.
 */
package com.netease.backend.db.sql.dbengine;

import com.netease.backend.db.common.definition.DbnType;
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

public class SelectMySQL extends Select {

  public SelectMySQL() {
    dbnType = DbnType.MySQL;
  }

  /**
   * LIMIT is kept when forwarding directly, when there is neither order-by aggregation nor
   * grouping, or when grouping contains the balance field; otherwise it is dropped.
   */
  public String getConvertedSQL() throws SQLException {
    boolean withLimitOffset = isDirectForward() ||
        !(orderbyAgg || 
           (groupList != null && groupList.size() > 0)) ||
            groupContainsBalanceField();
    
    return getConvertedSQL(true, withLimitOffset, null, true, false);
  }
  
  /**
   * Appends fromCond to the WHERE clause with AND or OR and always keeps LIMIT; toConvert chooses
   * the merged LIMIT form.
   */
  public String getSQLAddCond(String fromCond, boolean isAnd, boolean toConvert) throws SQLException {
    return getConvertedSQL(toConvert, true, fromCond, isAnd, false);
  }
  
  /**
   * Leaves out LIMIT and OFFSET entirely.
   */
  public String getSQLWithoutLimitOffset() throws SQLException {
    return getConvertedSQL(false, false, null, true, false);
  }
  
  /**
   * Keeps LIMIT and OFFSET as written, without merging them.
   */
  public String getSQLWithoutLimitOffsetConversion() throws SQLException {
    return getConvertedSQL(false, true, null, true, false);
  }
  
  /**
   * Like the converted form with LIMIT kept, but the select list is ordered by its SQL text, so
   * two queries listing the same columns in different orders give the same text.
   */
  public String getSortedSQL() throws SQLException {
    return getConvertedSQL(true, true, null, true, true);
  }

  private String getConvertedSQL(boolean convertLimitOffset, boolean withLimitOffset, 
      String strCond, boolean isAnd, boolean isColsSorted) throws SQLException {
    StringBuilder buff = new StringBuilder();
    buff.append("SELECT ");
    // The hint is written back inside a comment right after SELECT.
    if (selectHint != null && selectHint.length() > 0) {
      buff.append("/*");
      buff.append(selectHint);
      buff.append("*/ ");
    }
    if (isSqlCache) {
      buff.append("SQL_CACHE ");
    }
    
    if (isSqlNoCache) {
      buff.append("SQL_NO_CACHE ");
    }
    
    if(isColsSorted) {
      // Sorting works on a copy so columnList keeps its order; comparison is plain case-sensitive
      // string order.
      List<Expression> columnSorted = new ArrayList<Expression>(columnList);
      Collections.sort(columnSorted, new Comparator<Expression>(){
        @Override
        public int compare(Expression exp1, Expression exp2) {
          return exp1.getSQL().compareTo(exp2.getSQL());
        }
      });
      for (int i = 0; i < columnSorted.size(); i++) {
        if (i > 0) {
          buff.append(", ");
        }
        Expression expr = columnSorted.get(i);
        buff.append(StringUtils.unEnclose(expr.getSQL()));
      }
    }
    else {
      for (int i = 0; i < columnList.size(); i++) {
        if (i > 0) {
          buff.append(", ");
        }
        Expression expr = columnList.get(i);
        buff.append(StringUtils.unEnclose(expr.getSQL()));
      }
    }

    // Without a FROM clause, conditions, grouping, ordering, limits and locks are all skipped.
    if (!hasFromClause) {
      return buff.toString();
    }

    buff.append(" FROM ");
    for (int i = 0; i < tableList.size(); i++) {
      Table table = tableList.get(i);
      if (i > 0) {
        buff.append(", ");
      }
      buff.append(table.getSQL());
    }

    if (condition != null) {
      // With an extra condition, the existing one is wrapped in parentheses so OR cannot bind into
      // it, e.g. WHERE (a=1) OR b=2.
      if(strCond == null || strCond.trim().equals("")) {
        buff.append(" WHERE ");
        buff.append(StringUtils.unEnclose(condition.getSQL()));        
      }
      else {
        buff.append(" WHERE (");
        buff.append(StringUtils.unEnclose(condition.getSQL()));
        buff.append(isAnd ? ") AND " : ") OR ");
        buff.append(StringUtils.unEnclose(strCond));
      }
    }
    else if(strCond != null && !strCond.trim().equals("")) {
      // With no existing condition, the extra condition is written only when combining with AND;
      // with OR nothing is added.
      buff.append(isAnd ? " WHERE " + strCond : "");
    }

    if (groupList != null && groupList.size() > 0) {
      buff.append(" GROUP BY ");
      for (int i = 0; i < groupList.size(); i++) {
        Expression group = groupList.get(i);
        if (i > 0) {
          buff.append(", ");
        }
        buff.append(StringUtils.unEnclose(group.getSQL()));
      }
    }

    if (having != null) {
      buff.append(" HAVING ");
      buff.append(StringUtils.unEnclose(having.getSQL()));
    }

    if (orderList != null && orderList.size() > 0) {
      buff.append(" ORDER BY ");
      for (int i = 0; i < orderList.size(); i++) {
        OrderBy order = orderList.get(i);
        if (i > 0) {
          buff.append(", ");
        }
        buff.append(order.getSQL());
      }
    }

    // if there's group list, then we should remove limit-offset expression
    if (limit != null && withLimitOffset) {
      if (convertLimitOffset) {
        buff.append(" LIMIT ");
        // The limit is widened to include the skipped rows and no OFFSET is written, e.g. LIMIT 10
        // OFFSET 20 becomes LIMIT 30; when either value is unknown, the sum is written as text,
        // limit + offset.
        if (offset != null) {
          // limit is widened by offset
          if (limit.getValue() != null && offset.getValue() != null) {
            buff.append(limit.getValue().getInt() + offset.getValue().getInt());
          } else {
            buff.append(limit.getSQL() + " + " + offset.getSQL());
          }
        } else {
          if (limit.getValue() == null) {
            buff.append(limit.getSQL());
          } else {
            buff.append(limit.getValue().getInt());
          }
        }
      } else {
        // This form keeps LIMIT and OFFSET separate, using the evaluated number when it is known
        // and the expression text otherwise.
        if (limit != null) {
          buff.append(" LIMIT ");
          buff.append(limit.getValue() == null ? limit.getSQL() : limit.getValue().getInt());
          if (offset != null) {
            buff.append(" OFFSET ");
            buff.append(offset.getValue() == null ? offset.getSQL() : offset.getValue().getInt());
          }
        }
      }
    }

    // Locking clauses come last, after LIMIT.
    if (isForUpdate) {
      buff.append(" FOR UPDATE");
    }
    if (hasLockInShareMode) {
      buff.append(" LOCK IN SHARE MODE");
    }

    return buff.toString();
  }
}
