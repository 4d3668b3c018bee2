/*
 * Produces the MySQL text of a parsed insert. getSQL chooses among three texts: the original
 * statement, the parsed SQL, or a rebuilt statement. The rebuilt statement has an explicit column
 * list, every value row, an optional IGNORE and an ON DUPLICATE KEY UPDATE tail. It is used when
 * bucketno, a sequence column or an omitted column list is involved. init rejects MERGE before the
 * shared initialisation runs.
 */
package com.netease.backend.db.sql.dbengine;

import com.netease.backend.db.common.definition.DbnType;
import com.netease.backend.db.sql.Insert;
import com.netease.backend.db.sql.expression.Expression;
import com.netease.backend.db.table.Column;

import java.sql.SQLException;
import java.util.List;

public class InsertMySQL extends Insert {

  public InsertMySQL() {
    dbnType = DbnType.MySQL;
  }

  public String getSQL() throws SQLException {
    // Direct forwarding is checked first and wins over any conversion, returning the statement
    // text unchanged.
    if(directForward) {
      return originalSQL;
    }
    if(sqlConverted()) {
      return getConvertedSQL();
    } else {
      return sql;
    }
  }

  /**
   * A rebuild is needed when the table uses bucketno, a sequence column was found (sequenceIndex
   * is not -1), or the statement omitted its column list.
   */
  protected boolean sqlConverted() {
    return useBucketno || sequenceIndex != -1 || columnUnspecified;
  }

  @Override
  public String getConvertedSQL() throws SQLException {
    StringBuilder sql = new StringBuilder();
    sql.append(typeString);
    if (hasIgnore) {
      sql.append(" IGNORE");
    }
    sql.append(" INTO ");
    sql.append(tableList.get(0).getName()).append("(");
    for (int i = 0; i < columnList.size(); i++) {
      Column column = columnList.get(i);
      sql.append(column.getName());
      if (i < columnList.size() - 1) {
        sql.append(",");
      }
    }
    sql.append(") values");
    // Every row of valueList is emitted, e.g. two rows of two placeholders give values(?,?),(?,?).
    for (int i = 0; i < valueList.size(); i++) {
      List<Expression> row = valueList.get(i);
      sql.append("(");
      for (int j = 0; j < row.size(); j++) {
        Expression exp = row.get(j);
        sql.append(exp.getSQL());
        if (j < row.size() - 1) {
          sql.append(",");
        }
      }
      sql.append(")");
      if (i < valueList.size() - 1) {
        sql.append(",");
      }
    }
    
    if(duplicatedUpdate) {
      sql.append(" ON DUPLICATE KEY UPDATE ");
      // columns2BeUpdated and newValues4Columns are paired by index, so entry i of one is assigned
      // entry i of the other.
      for(int i=0;i<columns2BeUpdated.size();i++) {
        sql.append(columns2BeUpdated.get(i).getSQL());
        sql.append(" = ");
        sql.append(newValues4Columns.get(i).getSQL());
        if(i != columns2BeUpdated.size() -1) {
          sql.append(",");
        }
      }
    }

    return sql.toString();
  }

  /**
   * Does nothing for MySQL; no bucketno parameter is created here to receive the expression.
   */
  @Override
  protected void notifyBucketNo(Expression e) {
    
  }

  public void init() throws SQLException {
    // The check ignores case and runs before super.init, so a MERGE statement fails before any
    // shared initialisation.
    if (typeString.equalsIgnoreCase("MERGE")) {
      throw new SQLException("MERGE sql is not supported by MySQL");
    }

    super.init();
  }
}
