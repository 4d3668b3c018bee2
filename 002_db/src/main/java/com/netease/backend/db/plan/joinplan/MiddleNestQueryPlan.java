/*
 * A NestQueryPlan subtype that adds no behavior: its constructor passes the connection, statement,
 * sub-query and input-column map straight to the superclass, and close only calls the superclass
 * close.
 */
package com.netease.backend.db.plan.joinplan;

import com.netease.backend.db.sql.Select;
import com.netease.backend.db.sql.expression.ExpressionColumn;
import com.netease.backend.db.sql.expression.Parameter;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.List;
import java.util.Map;

public class MiddleNestQueryPlan extends NestQueryPlan {
  public MiddleNestQueryPlan(Connection con, Statement stmt, Select query,
      Map<ExpressionColumn, List<Parameter>> inputColumns)
      throws SQLException {
    super(con, stmt, query, inputColumns);
  }

  @Override
  public void close() throws SQLException {
    super.close();
  }
}
