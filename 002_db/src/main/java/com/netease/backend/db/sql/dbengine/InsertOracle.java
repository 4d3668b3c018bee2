/*
 * Produces Oracle text for a parsed insert, turning ON DUPLICATE KEY UPDATE and REPLACE into one
 * MERGE INTO ... USING (SELECT ... FROM DUAL) statement matched on the table's primary and unique
 * indexes. While building a MERGE it records in newParameters, in SQL order, the value rows, the
 * update value list and standalone parameters. calculateRealParams later flattens them into
 * realParams, so it depends on getSQL having run first. notifyBucketNo then hands the bucketno
 * expression to the bucketno parameters created along the way. init limits the statement to one
 * table and one value row.
 */
package com.netease.backend.db.sql.dbengine;

import com.netease.backend.db.common.definition.DbnType;
import com.netease.backend.db.common.schema.IndexInfo;
import com.netease.backend.db.common.schema.TableInfo;
import com.netease.backend.db.common.utils.OneBasedArray;
import com.netease.backend.db.sql.Insert;
import com.netease.backend.db.sql.expression.Expression;
import com.netease.backend.db.sql.expression.Parameter;
import com.netease.backend.db.table.Column;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class InsertOracle extends Insert {

  // some sql can not be simply sent to oracle, we have to construct a new sql
  // maye more than one *Parameter object will be generated
  private List<Object> newParameters = null;
  // if bucketno is used, then the index of bucketno parameter in newParameters
  private int bucketnoIndex = -1;
  // extra bucketno parameters appended after each expression list in calculateRealParams
  private List<Parameter> bucketnoParaList = null;

  public InsertOracle() {
    dbnType = DbnType.Oracle;
  }

  public String getSQL() throws SQLException {
    if (directForward) {
      return originalSQL;
    }
    if (sqlConverted()) {
      return getConvertedSQL();
    } else {
      return sql;
    }
  }

  /**
   * Besides bucketno, sequence and omitted columns, duplicate-key updates and REPLACE also force a
   * rebuild, since both are emitted as MERGE.
   */
  protected boolean sqlConverted() {
    return useBucketno || sequenceIndex != -1 || columnUnspecified || duplicatedUpdate || isReplace();
  }

  /**
   * Builds the MERGE for a duplicate-key update, e.g. t(id primary key, name) with values (?,?)
   * and update name=? gives MERGE INTO t USING (SELECT ? c1,? c2 FROM DUAL) ON ( (id=c1)) WHEN
   * MATCHED THEN UPDATE SET name = ? WHEN NOT MATCHED THEN INSERT (id,name) VALUES(?,?).
   */
  private String getDuplicatedUpdateSQL() throws SQLException {
    StringBuilder sql = new StringBuilder();
    // Reset on each call so the recorded parameter order matches the most recently built text.
    newParameters = new ArrayList<Object>();

    // build merge part
    sql.append("MERGE INTO ");
    sql.append(tableList.get(0).getName());
    sql.append(" USING (SELECT ");

    // Each value of the single row is aliased c1, c2, ... by position, so the ON clause can name
    // it through the column's index.
    for (int i = 0; i < valueList.get(0).size(); i++) {
      Expression exp = valueList.get(0).get(i);
      sql.append(exp.getSQL());
      sql.append(" c" + (i + 1));
      if (i < valueList.get(0).size() - 1) {
        sql.append(",");
      }
    }
    // the whole value row is added; its parameters are expanded in calculateRealParams
    newParameters.add(valueList.get(0));
    sql.append(" FROM DUAL) ON (");

    // build ON part
    boolean isFirstOr = true;
    TableInfo t = tableList.get(0).getTableInfo();
    // Each primary or unique index becomes a parenthesised AND group, and the groups are joined
    // with OR, so a row matches when any key matches.
    for (IndexInfo index : t.getIndexMap().values()) {
      if (index.isPrimaryKey() || index.isUnique()) {
        if (isFirstOr) {
          sql.append(" (");
          isFirstOr = false;
        } else {
          sql.append(" OR (");
        }
        boolean isFirstAnd = true;
        for (String colName : index.getColumnNameList()) {
          if (isFirstAnd) {
            isFirstAnd = false;
          } else {
            sql.append(" AND ");
          }
          sql.append(colName);
          sql.append("=");
          // getColumnIndex gives the column's position in columnList, which is the same position
          // its c alias got; init has already ensured every key column is present.
          sql.append("c" + (getColumnIndex(colName) + 1));
        }
        sql.append(")");
      }
    }

    sql.append(") WHEN MATCHED THEN UPDATE SET ");
    for (int i = 0; i < columns2BeUpdated.size(); i++) {
      sql.append(columns2BeUpdated.get(i).getSQL());
      sql.append(" = ");
      sql.append(newValues4Columns.get(i).getSQL());
      if (i != columns2BeUpdated.size() - 1) {
        sql.append(",");
      }
    }
    // parameters of the update values
    newParameters.add(newValues4Columns);

    sql.append(" WHEN NOT MATCHED THEN ");
    // getNotMatchSQL adds the value row to newParameters again, because its placeholders appear a
    // second time in the INSERT part.
    sql.append(getNotMatchSQL());
    return sql.toString();
  }

  /**
   * Builds the MERGE for REPLACE with the same USING and ON parts as the duplicate-key form. On a
   * match it overwrites every supplied column that belongs to no primary or unique index with the
   * new value.
   */
  private String getReplaceSQL() throws SQLException {
    StringBuilder sql = new StringBuilder();
    newParameters = new ArrayList<Object>();

    sql.append("MERGE INTO ");
    sql.append(tableList.get(0).getName());
    sql.append(" USING (SELECT ");

    for (int i = 0; i < valueList.get(0).size(); i++) {
      Expression exp = valueList.get(0).get(i);
      sql.append(exp.getSQL());
      sql.append(" c" + (i + 1));
      if (i < valueList.get(0).size() - 1) {
        sql.append(",");
      }
    }
    // the whole value row is added; its parameters are expanded in calculateRealParams
    newParameters.add(valueList.get(0));
    sql.append(" FROM DUAL) ON (");

    boolean isFirstOr = true;
    TableInfo t = tableList.get(0).getTableInfo();
    // Holds lower-cased key column names from all key indexes, so a column shared by two indexes
    // counts once and later lookups ignore case.
    Set<String> constraints = new HashSet<String>();
    for (IndexInfo index : t.getIndexMap().values()) {
      if (index.isPrimaryKey() || index.isUnique()) {
        if (isFirstOr) {
          sql.append(" (");
          isFirstOr = false;
        } else {
          sql.append(" OR (");
        }
        boolean isFirstAnd = true;
        for (String colName : index.getColumnNameList()) {
          constraints.add(colName.toLowerCase());
          if (isFirstAnd) {
            isFirstAnd = false;
          } else {
            sql.append(" AND ");
          }
          sql.append(colName);
          sql.append("=");
          sql.append("c" + (getColumnIndex(colName) + 1));
        }
        sql.append(")");
      }
    }

    sql.append(") ");
    // if there are columns other than constraints columns, we will add an update option
    if (columnList.size() > constraints.size()) {
      // init made every key column present, so a larger column list means at least one non-key
      // column exists; with only key columns, no WHEN MATCHED clause is written.
      sql.append("WHEN MATCHED THEN UPDATE SET ");
      boolean isFirst = true;
      for (int i = 0; i < columnList.size(); i++) {
        Column col = columnList.get(i);
        if (!constraints.contains(col.getName().toLowerCase())) {
          if (!isFirst) {
            sql.append(",");
          } else {
            isFirst = false;
          }
          sql.append(col.getName());
          sql.append(" = ");
          // a bucketno column gets its own parameter, filled in by notifyBucketNo
          if (col.getColumnInfo().isBucketNo() && isPrepareStmt == true) {
            sql.append("?");
            // The placeholder's slot in newParameters is kept in bucketnoIndex so notifyBucketNo
            // can later set its expression; the row's own value for this column is not emitted.
            Parameter p = new Parameter(dbnType);
            p.setPosition(newParameters.size() + 1);
            newParameters.add(p);
            bucketnoIndex = newParameters.size() - 1;
          } else {
            // Here only this one value expression is repeated, so its parameters are added
            // individually and in order instead of adding the whole row.
            sql.append(valueList.get(0).get(i).getSQL());
            OneBasedArray<Parameter> pList = valueList.get(0).get(i).getParamList();
            for (int j = 1; j <= pList.size(); j++) {
              newParameters.add(pList.get(j));
            }
          }
        }
      }
    }

    sql.append(" WHEN NOT MATCHED THEN ");
    sql.append(getNotMatchSQL());
    return sql.toString();
  }

  // use in getDuplicatedUpdateSQL and getReplaceSQL
  private String getNotMatchSQL() throws SQLException {
    // The INSERT branch re-emits the supplied columns and the value expressions already used in
    // the USING select.
    StringBuilder sql = new StringBuilder();
    sql.append("INSERT (");
    for (int i = 0; i < columnList.size(); i++) {
      Column column = columnList.get(i);
      sql.append(column.getName());
      if (i < columnList.size() - 1) {
        sql.append(",");
      }
    }
    sql.append(") VALUES");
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
    newParameters.add(valueList.get(0));
    return sql.toString();
  }

  /**
   * Plain INSERT used when conversion is needed for other reasons; it does not set newParameters,
   * so calculateRealParams uses the inherited logic.
   */
  private String getNormalInsert() {
    StringBuilder sql = new StringBuilder();
    sql.append("INSERT INTO ");
    sql.append(tableList.get(0).getName()).append("(");
    for (int i = 0; i < columnList.size(); i++) {
      Column column = columnList.get(i);
      sql.append(column.getName());
      if (i < columnList.size() - 1) {
        sql.append(",");
      }
    }
    sql.append(") VALUES");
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
    return sql.toString();
  }

  /**
   * A duplicate-key update is checked before REPLACE, so it takes precedence if both apply.
   */
  public String getConvertedSQL() throws SQLException {
    if (duplicatedUpdate) {
      return getDuplicatedUpdateSQL();
    } else if (isReplace()) {
      return getReplaceSQL();
    } else {
      return getNormalInsert();
    }
  }

  /**
   * Column names are compared without regard to case.
   */
  private boolean hasColumn(String columnName) {
    for (Column col : columnList) {
      if (col.getName().equalsIgnoreCase(columnName)) {
        return true;
      }
    }
    return false;
  }

  /**
   * Returns the zero-based position, e.g. id in (name,id) gives 1, which the MERGE writes as c2; a
   * column that is not supplied throws.
   */
  private int getColumnIndex(String columnName) throws SQLException {
    for (int i = 0; i < columnList.size(); i++) {
      Column c = columnList.get(i);
      if (c.getName().equalsIgnoreCase(columnName)) {
        return i;
      }
    }
    throw new SQLException("can not find column:" + columnName);
  }

  public void init() throws SQLException {
    // The MERGE builders read only tableList.get(0) and valueList.get(0), so several tables or
    // several value rows are refused here.
    if (tableList.size() > 1) {
      throw new SQLException("can not specify more than one table in oracle");
    }

    if (valueList.size() > 1) {
      throw new SQLException("can not assign more than one values in oracle insert sql phrase");
    }

    if (duplicatedUpdate || isReplace()) {
      // check table must have at least one unique/primary key
      // check unique/primary key value must be specified
      boolean foundConstraints = false;
      TableInfo t = tableList.get(0).getTableInfo();
      for(IndexInfo index:t.getIndexMap().values()) {
        if(index.isPrimaryKey() || index.isUnique()) {
          foundConstraints = true;
          for(String colName:index.getColumnNameList()) {
            if(!hasColumn(colName)) {
              throw new SQLException(
                "in duplicate key update or replace sql phrase, all unique/primary index value must be specified");
            }
          }
        }
      }
      // A table without any key would leave the ON clause empty, so it is rejected.
      if(!foundConstraints) {
        throw new SQLException(
          "in duplicate key update or replace sql phrase, table must have at lease one unique/primary key");
      }
    }
    super.init();
  }

  @Override
  public void calculateRealParams() throws SQLException {
    // newParameters is set only by the MERGE builders, so this must run after getSQL; when it is
    // null the inherited calculation is used.
    if (newParameters == null) {
      super.calculateRealParams();
    } else {
      // if there is a Parameter, it is added directly into newParameters.
      // But Expression may contain Parameter. so that we should treat them differently.
      realParams = new OneBasedArray<Parameter>();
      bucketnoParaList = new ArrayList<Parameter>();

      for (Object o : newParameters) {
        // A List entry is a value row or the update value list; the parameters of all its
        // expressions are appended in order.
        if (o instanceof List<?>) {
          List<Expression> l = (List<Expression>) o;
          for (Expression e : l) {
            realParams.addAll(e.getParamList());
          }
          // we should add an additional bucketno parameter
          if (tableList.get(0).getTableInfo().isUseBucketNo()) {
            Parameter p = new Parameter(dbnType);
            p.setPosition(realParams.size() + 1);
            realParams.add(p);
            bucketnoParaList.add(p);
          }
        } else if (o instanceof Parameter) {
          Parameter p = (Parameter) o;
          realParams.add(p);
        } else {
          // Only Lists and Parameters are added to newParameters by this class.
          throw new SQLException("error in calculateRealParams");
        }
      }
    }
  }

  @Override
  protected void notifyBucketNo(Expression e) throws SQLException {
    // bucketno column parameter in the update part of replace
    if(newParameters != null && bucketnoIndex != -1) {
      ((Parameter)newParameters.get(bucketnoIndex)).setExpression(e);
    }
    // extra bucketno parameters added in calculateRealParams
    if (bucketnoParaList != null) {
      // Every extra parameter receives the same bucketno expression.
      for(Parameter p:bucketnoParaList) {
        p.setExpression(e);
      }
    }
  }
}
