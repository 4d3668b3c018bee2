/*
 * Static helpers that the planner uses to route a parsed SQL statement to the physical databases
 * of a DDB cluster. Nearly every method first resolves the cluster through getCluster, which uses
 * the statement's explicit DDB name or else the connection's default context. It then asks the
 * cluster's getOptDBList for a map keyed by destination URL and either returns those keys as an
 * array or uses the per-URL value lists to rewrite SQL. splitInsert and splitSQL clone the
 * statement, fill prepared parameters into the clone and emit one static SQL string per URL. The
 * duplicate-key helpers decide whether an insert needs a cross-database uniqueness probe and build
 * that probe query.
 */
package com.netease.backend.db.plan;

import com.netease.backend.db.DBConnection;
import com.netease.backend.db.common.enumeration.ExpressionType;
import com.netease.backend.db.common.enumeration.SQLType;
import com.netease.backend.db.common.exceptions.LoadBalanceException;
import com.netease.backend.db.common.exceptions.SQLExceptionWithCause;
import com.netease.backend.db.common.management.Cluster;
import com.netease.backend.db.common.schema.ColumnInfo;
import com.netease.backend.db.common.schema.Database;
import com.netease.backend.db.common.schema.IndexColumn;
import com.netease.backend.db.common.schema.IndexInfo;
import com.netease.backend.db.common.schema.TableInfo;
import com.netease.backend.db.common.stat.DDBSsObject;
import com.netease.backend.db.common.utils.StringUtils;
import com.netease.backend.db.result.ColumnMetadata;
import com.netease.backend.db.result.DBResultSetMetaData;
import com.netease.backend.db.sql.Insert;
import com.netease.backend.db.sql.ParsedSQL;
import com.netease.backend.db.sql.Select;
import com.netease.backend.db.sql.Update;
import com.netease.backend.db.sql.condition.Comparison;
import com.netease.backend.db.sql.condition.ConditionAnd;
import com.netease.backend.db.sql.condition.ConditionAndOr;
import com.netease.backend.db.sql.condition.ConditionOr;
import com.netease.backend.db.sql.expression.Expression;
import com.netease.backend.db.sql.expression.ExpressionColumn;
import com.netease.backend.db.sql.expression.Parameter;
import com.netease.backend.db.sql.value.Value;
import com.netease.backend.db.table.Column;
import com.netease.backend.db.table.Table;

import java.math.BigDecimal;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

/**
 * helper class for DDB plan
 */
public class PlanHelper {

    /**
     * resolves the cluster from the DDB name of the first table (or the
     * default one) and builds metadata for the given columns
     */
    public static DBResultSetMetaData getMetaDataOf(DBConnection conn,
            List<Table> tableList, List<Expression> expcols) throws SQLException {

        // Only the first table decides the cluster; a null first entry or a table without a DDB
        // name falls back to the default connection context. tableList must be non-empty or get(0)
        // throws.
        Cluster dc = null;
        if (tableList.get(0) != null && tableList.get(0).getDDBName() != null) {
            dc = conn.getConnContext(tableList.get(0).getDDBName()).getDDBCluster();
        } else {
            dc = conn.getDefaultConnContext().getDDBCluster();
        }
        return getMetaDataOf(dc, tableList, expcols);
    }

    /**
     * builds metadata for the given columns, returns null when the info of a
     * plain column can't be found in the cluster
     */
    public static DBResultSetMetaData getMetaDataOf(Cluster dc, List<Table> tableList,
            List<Expression> expcols) throws SQLException {
        DBResultSetMetaData ret = new DBResultSetMetaData();
        for (Expression expCol : expcols) {
            // Any expression containing an aggregate is reported as a BIGINT column named COUNT(*)
            // with an empty table name, regardless of which aggregate it holds.
            if (expCol.hasAgg()) {
                ret.addColumn(new ColumnMetadata("COUNT(*)", Types.BIGINT,
                        "BIGINT", "", dc.getName()));
            } else if (expCol.getExpressionType() == ExpressionType.OPERATION
                    || expCol.getExpressionType() == ExpressionType.VALUE) { // unresolved expression
                // Operations and literal values have no column info in the cluster, so they are
                // typed DECIMAL, with the type name taken from the cluster's default database
                // type.
                ColumnMetadata cm = new ColumnMetadata(expCol.getColumnName(),
                        Types.DECIMAL,
                        ColumnInfo.getTypeName(Types.DECIMAL, dc.getDDBConfig().getDefaultDataBaseType()),
                        expCol.getTableName(), dc.getName());
                ret.addColumn(cm);
            } else {
                ColumnInfo ci = dc.getColumnInfo(expCol.getTableName(),
                        expCol.getColumnName());
                if (ci == null) {
                    // A null return means metadata is unknown; columns already built for earlier
                    // expressions are discarded rather than returned partially.
                    return null; // we can't get metadata
                }
                ColumnMetadata cm = new ColumnMetadata(expCol.getColumnName(),
                        ci.getType(), ci.getTypeName(), expCol.getTableName(),
                        dc.getName());
                ret.addColumn(cm);
            }
        }
        return ret;
    }

    /**
     * get metadata for the select statement, include function column
     */
    public static DBResultSetMetaData getRealMetaDataOf(DBConnection conn,
            Select parsedSql, DDBSsObject ssObj, Statement stmt)
            throws SQLException {
        Select select;
        try {
            // The clone keeps convertFake and the plan build from changing the caller's Select.
            select = (Select) parsedSql.clone();
        } catch (CloneNotSupportedException e) {
            throw new SQLExceptionWithCause(e.getMessage(), e);
        }
        select.convertFake();
        // The plan is opened only to obtain its metadata and is closed right after, so resources
        // acquired by open are released before returning.
        SelectPlan plan = SelectPlan.buildSelectPlan(conn, stmt, select, true);
        DBResultSetMetaData metaData = plan.open(ssObj);
        plan.close();
        return metaData;
    }

    /**
     * get all the url info which destination contains the corresponding requests
     */
    public static String[] getDestDB(DBConnection con, ParsedSQL parsedSQL)
            throws SQLException {
        // Only a SELECT can carry LOCK IN SHARE MODE; for every other statement type isLock stays
        // false.
        boolean isLock = false;
        if (parsedSQL.getSQLType() == SQLType.SELECT) {
            isLock = ((Select) parsedSQL).hasLockInShareMode();
        }
        Cluster dc = getCluster(con, parsedSQL);
        String urls[] = null;
        try {
            List<String> tables = parsedSQL.getAllTableName();
            // A statement with no tables maps to no database, so an empty array is returned
            // without asking the cluster.
            if (tables.size() == 0) {
                return new String[0];
            }
            // Only the first table's distribution is consulted; the statement's balance value
            // narrows the targets, and the connection's used-db list, transaction state and delay
            // are passed on for load balancing. Only the URL keys of the returned map are kept.
            Set<String> urlSet = dc.getOptDBList(tables.get(0),
                    parsedSQL.getBalanceValue(), parsedSQL.getSQLType(),
                    isLock, parsedSQL.getLbType(), con.getUsedDBList(),
                    con.inTransaction(), parsedSQL.getDelay()).keySet();
            // Copies the URL set into an array in the set's iteration order.
            Iterator<String> it = urlSet.iterator();
            urls = new String[urlSet.size()];
            int i = 0;
            while (it.hasNext()) {
                urls[i++] = it.next();
            }
            return urls;
        } catch (LoadBalanceException e) {
            e.printStackTrace();
            throw new SQLExceptionWithCause(e.getMessage(), e);
        }
    }

    /**
     * @return url set of the dbs whose destination contains one or more
     *         balancefield value in bfValues
     */
    public static String[] getDestDB(DBConnection con, ParsedSQL parsedSQL,
            String table, List<Object> bfValues) throws SQLException {

        String urls[] = null;
        Cluster dc = getCluster(con, parsedSQL);
        try {
            // Unlike the other overload, the table and balance-field values come from the caller,
            // and the request is always made as a non-locking SELECT.
            Set<String> urlSet = dc.getOptDBList(table, bfValues,
                    SQLType.SELECT, false, parsedSQL.getLbType(),
                    con.getUsedDBList(), con.inTransaction(), parsedSQL.getDelay()).keySet();
            Iterator<String> it = urlSet.iterator();
            urls = new String[urlSet.size()];
            int i = 0;
            while (it.hasNext()) {
                urls[i++] = it.next();
            }
            return urls;
        } catch (LoadBalanceException e) {
            e.printStackTrace();
            // This overload carries only the exception message into the SQLException, not the
            // cause.
            throw new SQLException(e.getMessage());
        }
    }

    /**
     * find all the urls which points to db that contains a table invoked by sql
     */
    public static String[] getAllDestDB(DBConnection con, ParsedSQL parsedSQL,
            SQLType sqlType) throws SQLException {
        String[] urls = null;
        Cluster dc = getCluster(con, parsedSQL);
        try {
            List<String> tables = parsedSQL.getAllTableName();
            if (tables.size() == 0) {
                return new String[0]; // no db is returned
            }
            // A null balance value is passed instead of the statement's own, and the SQL type
            // comes from the caller rather than from the statement.
            Set<String> urlSet = dc.getOptDBList(tables.get(0), null, sqlType,
                    false, parsedSQL.getLbType(), con.getUsedDBList(),
                    con.inTransaction(), parsedSQL.getDelay()).keySet();
            Iterator<String> it = urlSet.iterator();
            urls = new String[urlSet.size()];
            int i = 0;
            while (it.hasNext()) {
                urls[i++] = it.next();
            }
            return urls;
        } catch (LoadBalanceException e) {
            e.printStackTrace();
            throw new SQLExceptionWithCause(e.getMessage(), e);
        }
    }

    /**
     * get the first db of the balance policy of the first table invoked by the sql
     */
    public static String[] getArbitraryDBOf(DBConnection conn,
            ParsedSQL parsedSql, SQLType sqlType) throws SQLException {
        // An empty table list makes get(0) throw IndexOutOfBoundsException.
        String tableName = parsedSql.getAllTableName().get(0);
        Cluster dc = getCluster(conn, parsedSql);
        // Takes the first Database in the first table's balance-policy list without consulting
        // load balancing; the result is a one-element array.
        String dburl = ((Database) dc.getTableInfo(tableName).getBalancePolicy().getDbList().get(0)).getURL();
        String[] urls = { dburl };
        return urls;
    }

    /**
     * split the given insert sql to subdivisions according DB distribution
     */
    public static Map<String, String> splitInsert(DBConnection con, Insert insert)
            throws SQLException {

        // Two copies are made: clonedInsert is filled and used for routing, while tempInsert is a
        // template whose rows are replaced per URL, so the caller's insert is left unchanged.
        Insert clonedInsert = null;
        Insert tempInsert = null;
        try {
            clonedInsert = (Insert) insert.clone();
            tempInsert = (Insert) clonedInsert.clone();
        } catch (Exception e) {
            e.printStackTrace();
        }
        Cluster dc = getCluster(con, clonedInsert);

        // Prepared parameters are substituted first so getRowsByDb sees real balance values and
        // the generated SQL has no placeholders.
        if (clonedInsert.isPreparedStmt()) {
            clonedInsert.fillParameter();
            clonedInsert.setPrepare(false);
        }
        Map<String, String> url2Query = new HashMap<String, String>();
        try {
            // Only the URL keys of this map are used here; rows are regrouped per URL through
            // getRowsByDb instead of the map's value lists.
            Map<String, List<Object>> destDBMap = dc.getOptDBList(
                    clonedInsert.getAllTableName().get(0),
                    clonedInsert.getBalanceValue(), clonedInsert.getSQLType(),
                    false, clonedInsert.getLbType(), con.getUsedDBList(),
                    con.inTransaction(), clonedInsert.getDelay());
            for (String url : destDBMap.keySet()) {
                // parameters have already been replaced by real values
                List<List<Expression>> valueList = clonedInsert.getRowsByDb(url);
                // URLs that receive no rows get no entry. For example, three rows landing two on
                // database A and one on database B yield two SQL strings, each listing only its
                // own rows.
                if (valueList.size() > 0) {
                    // tempInsert is reused across iterations, so its converted SQL must be read
                    // before the next setRows overwrites the rows.
                    tempInsert.setRows(valueList);
                    url2Query.put(url, tempInsert.getConvertedSQL());
                }
            }
            return url2Query;
        } catch (LoadBalanceException e) {
            throw new SQLExceptionWithCause(e.getMessage(), e);
        }
    }

    /**
     * rewrite the prepared sql to static sql without any "?"s, split by the
     * balance field values of its 'or' condition
     *
     * @return map from destination url to the according sql without prepared
     *         parameters, null if the filled sql is not splitable
     */
    public static Map<String, String> splitSQL(DBConnection con, ParsedSQL sql)
            throws SQLException {

        // Inserts are split by their rows rather than by a WHERE condition.
        if (sql instanceof Insert) {
            return splitInsert(con, (Insert) sql);
        }

        ParsedSQL parsedSQL = null;
        Cluster dc = getCluster(con, sql);
        try {
            // The clone keeps parameter filling and the repeated setCondition calls below from
            // modifying the caller's statement.
            parsedSQL = (ParsedSQL) sql.clone();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (parsedSQL.isPreparedStmt()) {
            parsedSQL.fillParameter();
            parsedSQL.setPrepare(false);
            // The splitable check runs only for prepared statements, after their parameters are
            // filled; a null return tells the caller there is no per-URL split.
            if (!parsedSQL.splitable()) {
                return null;
            }
        }

        // split the 'or' clause into values map
        ConditionOr or2Beasplitted = null;
        ConditionAnd unSplittedCondition = null;
        // The condition is expected to be either an AND holding a splittable OR child, or an OR
        // itself.
        ConditionAndOr cond = (ConditionAndOr) parsedSQL.getCondition();

        // For an AND, a splittable ConditionOr child becomes the split target and every other
        // child is collected into unSplittedCondition, which is ANDed back onto each per-URL
        // condition later.
        if (cond instanceof ConditionAnd) {
            for (Expression exp : ((ConditionAnd) cond).getSubConditions()) {
                if (exp instanceof ConditionOr) {
                    if (((ConditionOr) exp).splitable()) {
                        or2Beasplitted = (ConditionOr) exp;
                        continue;
                    }
                }
                if (unSplittedCondition == null) {
                    unSplittedCondition = new ConditionAnd(sql.getDbnType());
                }
                unSplittedCondition.addSubCondition(exp);
            }
        } else {
            // A condition that is not an AND is cast straight to ConditionOr.
            or2Beasplitted = (ConditionOr) cond;
        }

        // Groups the OR branches by balance-field value, so each value maps to a single
        // expression, merged into a ConditionOr when several branches share it.
        Map<Object, Expression> bfValue2Expression = new HashMap<Object, Expression>();
        for (Expression exp : or2Beasplitted.getSubConditions()) {
            Comparison keyComparison = null;
            // A branch is either a single Comparison or an AND whose first splittable Comparison
            // supplies the key.
            if (!(exp instanceof Comparison)) {
                ConditionAnd temp = (ConditionAnd) exp;
                for (Expression subexp : temp.getSubConditions()) {
                    if (subexp instanceof Comparison) {
                        if (((Comparison) subexp).splitable()) {
                            keyComparison = (Comparison) subexp;
                            break;
                        }
                    }
                }
            } else {
                keyComparison = (Comparison) exp;
            }

            // get key column and its value
            ExpressionColumn expColumn = keyComparison.getColumnExpression();
            byte bfType = expColumn.getTable().getTableInfo()
                    .getBalanceFieldType();
            Value value = (Value) keyComparison.getColumnValue();
            Object obj = null;
            // Type 2 reads the key as a long, anything else as a string. The same key objects go
            // to getOptDBList and are looked up again in bfValue2Expression, so a Long 5 and a
            // String "5" would be different keys.
            if (bfType == 2) { // numeric balance field
                obj = value.getLong();
            } else {
                obj = value.getString();
            }

            // map treatment
            Expression expression = bfValue2Expression.get(obj); 
            // Example: branches id=1, id=2 and (id=1 AND x=3) give key 1 mapped first to id=1 and
            // then to OR(id=1, id=1 AND x=3), and key 2 mapped to id=2.
            if (expression == null) {
                bfValue2Expression.put(obj, exp);
            } else if (expression instanceof ConditionOr) {
                ((ConditionOr) expression).addSubCondition(exp);
            } else {
                ConditionOr or = new ConditionOr(sql.getDbnType());
                or.addSubCondition(expression);
                or.addSubCondition(exp);
                bfValue2Expression.put(obj, or);
            }
        }

        boolean isLock = false;
        if (parsedSQL.getSQLType() == SQLType.SELECT) {
            isLock = ((Select) parsedSQL).hasLockInShareMode();
        }
        // The distinct balance values are handed to the cluster in one call.
        List<Object> values = new ArrayList<Object>(bfValue2Expression.keySet());
        Map<String, String> url2Query = new HashMap<String, String>();
        try {
            // Here the map values matter: each URL's list holds the balance values routed to that
            // database.
            Map<String, List<Object>> destDBMap = dc.getOptDBList(parsedSQL
                    .getAllTableName().get(0), values,
                    parsedSQL.getSQLType(), isLock, parsedSQL.getLbType(),
                    con.getUsedDBList(), con.inTransaction(), parsedSQL.getDelay());
            for (String url : destDBMap.keySet()) {
                List<Object> urlValues = destDBMap.get(url);
                // Rebuilds an OR from only the branches whose values route to this URL; if values
                // 1 and 2 both go to URL A, A's OR holds both groups.
                ConditionOr subOr = new ConditionOr(sql.getDbnType());
                for (Object obj : urlValues) {
                    subOr.addSubCondition(bfValue2Expression.get(obj));
                }
                Expression urlConditon;
                if (unSplittedCondition == null) {
                    urlConditon = subOr;
                } else {
                    // A fresh AND is built for each URL so the shared unSplittedCondition is never
                    // extended with a previous URL's subOr.
                    ConditionAnd newAnd = new ConditionAnd(sql.getDbnType());
                    newAnd.addSubConditions(unSplittedCondition
                            .getSubConditions());
                    newAnd.addSubCondition(subOr);
                    urlConditon = newAnd;
                }
                // parsedSQL is reused, and its condition is overwritten on each iteration, so the
                // SQL text is captured immediately.
                parsedSQL.setCondition(urlConditon);
                url2Query.put(url, parsedSQL.getSQL());
            }
            return url2Query;
        } catch (LoadBalanceException e) {
            e.printStackTrace();
            throw new SQLExceptionWithCause(e.getMessage(), e);
        }
    }

    public static String[] getRandomDB(DBConnection conn, ParsedSQL parsedSQL)
            throws SQLException {
        // Delegates entirely to the cluster, ignoring the statement's tables and balance value.
        Cluster dc = getCluster(conn, parsedSQL);
        return dc.getRandomDb();
    }

    public static boolean useInnoDB(DBConnection conn, ParsedSQL parsedSQL)
            throws SQLException {
        List<String> tableNames = parsedSQL.getAllTableName();
        Cluster dc = getCluster(conn, parsedSQL);
        // Returns true at the first transactional table; a statement with no tables gives false.
        for (String tableName : tableNames) {
            if (dc.getTableInfo(tableName).isTransactional()) {
                return true;
            }
        }
        return false;
    }

    /**
     * checks whether all the tables involved in this select sql are in
     * migration
     */
    public static boolean isTableInMigration(DBConnection conn, Select select)
            throws SQLException {
        List<String> tableNames = select.getAllTableName();
        Cluster dc = getCluster(conn, select);
        // When the cluster reports normal migration state, no table counts as migrating.
        if (dc.isMigNormal()) { // no migration, return false here
            return false;
        }
        for (String tablename : tableNames) {
            // A table counts as migrating only when its policy equals the cluster's migration
            // policy; with migration active and an empty table list the method returns true.
            if (!dc.getTablePolicy(tablename).equals(dc.getMigPolicy())) {
                return false; // if a table involved here not in migration,
                              // return false;
            }
        }
        return true;
    }

    public static boolean hasBalanceField(DBConnection conn, Update update)
            throws SQLException {
        String tableName = update.getTable().getName();
        List<Column> updatedColumns = update.getColumns();
        TableInfo table = getCluster(conn, update).getTableInfo(tableName);
        String balanceField = table.getBalanceField();
        // True when any updated column matches the table's balance field, ignoring case.
        for (int i = 0; i < updatedColumns.size(); i++) {
            Column col = updatedColumns.get(i);
            if (col.getName().equalsIgnoreCase(balanceField)) {
                return true;
            }
        }
        return false;
    }

    public static boolean needDoDupRecCheck4Insert(DBConnection conn,
            Insert insert) throws SQLException {
        String tableName = insert.getTable().getName();
        Cluster dc = getCluster(conn, insert);
        TableInfo table = dc.getTableInfo(tableName);
        // Checks run in order: table flag off, then single-database policy, then the connection
        // and table settings, and only then the kind of insert.
        if (!table.isDupkeyChk()) {
            return false;
        }
        // With a single database in the policy, no cross-database duplicate check is needed.
        if (dc.getTablePolicy(tableName).getDbList().size() == 1) {
            return false;
        }

        if (conn.isChkDupKey(conn.getDefaultConnContext())
                && table.needCheckDupKey()) {
            // REPLACE and ON DUPLICATE KEY UPDATE need no probe only when every unique index
            // includes the balance field; otherwise the statement is rejected with an exception
            // instead of running unchecked.
            if (insert.isReplace() || insert.duplicateUpdate()) {
                if (table.isUniqIncludeBf()) {
                    return false;
                } else {
                    throw new SQLException(
                            "Not all unique index contains balance field, so we can't support: "
                                    + insert.getSQL());
                }
            } else {
                // A plain insert on a multi-database table needs the probe built by
                // generateQueryForCheckingDupRec.
                return true;
            }
        } else {
            return false;
        }
    }

    public static String generateQueryForCheckingDupRec(DBConnection conn,
            Insert insert) throws SQLException {
        String tableName = insert.getTable().getName();
        List<Column> columns = insert.getColumns();
        List<List<Expression>> values = insert.getRows();

        TableInfo table = getCluster(conn, insert).getTableInfo(tableName);
        String balanceField = table.getBalanceField();
        List<List<String>> uniColumnGroup = new Vector<List<String>>();

        // collect unique indexes not including sharding key
        Iterator<IndexInfo> iterator = table.getIndexMap().values().iterator();
        while (iterator.hasNext()) {
            IndexInfo temp = iterator.next();
            // Only unique indexes whose column list lacks the balance field, where getColumnSeq is
            // negative, take part in the probe.
            if (temp.isUnique() && temp.getColumnSeq(balanceField) < 0) {
                List<String> uniColumns = new Vector<String>();
                List<IndexColumn> indexColumns = temp.getColumnList();
                for (IndexColumn column : indexColumns) {
                    uniColumns.add(column.getColumnName());
                }
                uniColumnGroup.add(uniColumns);
            }
        }

        // if not exist, return
        if (uniColumnGroup.size() == 0) {
            // A null return means no unique index needs a cross-database probe.
            return null;
        }

        // construct condition string
        StringBuilder condBuff = new StringBuilder();
        // Example: rows (a=1, b='x') and (a=2, b='y') with unique indexes {a} and {b}, where b is
        // a string column, give "( a=1) OR ( b='x') OR ( a=2) OR ( b='y')".
        for (int n = 0; n < values.size(); n++) {
            List<Expression> row = values.get(n);
            for (int m = 0; m < uniColumnGroup.size(); m++) {
                List<String> uniColumns = uniColumnGroup.get(m);
                // Parentheses are added only when there are several indexes, keeping each
                // multi-column AND group together among the ORs.
                if (uniColumnGroup.size() > 1)
                    condBuff.append("(");
                boolean firstCol = true;
                for (int i = 0; i < uniColumns.size(); i++) {
                    String pk = uniColumns.get(i);
                    // Index columns are matched to the insert column list by name, ignoring case,
                    // and the row value at the same position j is used; index columns absent from
                    // the insert list add nothing.
                    for (int j = 0; j < columns.size(); j++) {
                        Column column = columns.get(j);
                        if (column.getName().equalsIgnoreCase(pk)) {
                            Expression exp = row.get(j);
                            if (!firstCol) {
                                condBuff.append(" AND ");
                            }
                            firstCol = false;
                            condBuff.append(" ").append(pk).append("=");
                            String valueSQL = null;
                            // Values come from a literal or a filled prepared parameter; any other
                            // expression type leaves valueSQL null.
                            if (exp.getExpressionType() == ExpressionType.VALUE) {
                                valueSQL = ((Value) exp).getString();
                            } else if (exp.getExpressionType() == ExpressionType.PARAMETER) {
                                valueSQL = ((Parameter) exp).getValue()
                                        .getString();
                            }

                            // Quotes and escapes the value when typeString reports a non-numeric
                            // column or when the text is not a plain number or boolean. For
                            // example, "12" stays 12 in an INTEGER column, becomes '12' in a
                            // VARCHAR column, and "abc" in an INTEGER column becomes 'abc'.
                            if (typeString(column.getColumnInfo().getType())
                                    || !isPlainLiteral(valueSQL)) {
                                valueSQL = "'"
                                        + StringUtils.escapeString(valueSQL)
                                        + "'";
                            }
                            condBuff.append(valueSQL);
                        }
                    }
                }
                if (uniColumnGroup.size() > 1)
                    condBuff.append(")");
                if (m != uniColumnGroup.size() - 1) {
                    condBuff.append(" OR ");
                }
            }
            if (n != values.size() - 1) {
                condBuff.append(" OR ");
            }
        }

        // construct whole query
        StringBuilder sb = new StringBuilder();
        sb.append("SELECT 1 FROM ").append(tableName).append(" WHERE ");
        sb.append(condBuff.toString());
        return sb.toString();
    }

    /**
     * Null counts as plain, as do true and false in any case and any text BigDecimal parses, such
     * as "1e3" or "-0.5".
     */
    private static boolean isPlainLiteral(String s) {
        if (s == null || s.equalsIgnoreCase("true")
                || s.equalsIgnoreCase("false")) {
            return true;
        }
        try {
            new BigDecimal(s);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * Returns false for numeric, BIT and BOOLEAN JDBC types and true for all others, including
     * date and binary types.
     */
    private static boolean typeString(int type) {
        switch (type) {
        case Types.BIGINT:
        case Types.DOUBLE:
        case Types.FLOAT:
        case Types.DECIMAL:
        case Types.INTEGER:
        case Types.SMALLINT:
        case Types.TINYINT:
        case Types.NUMERIC:
        case Types.REAL:
        case Types.BIT:
        case Types.BOOLEAN:
            return false;
        default:
            break;
        }
        return true;
    }

    static Cluster getCluster(DBConnection conn, ParsedSQL parsedSql)
            throws SQLException {
        Cluster dc = null;
        // A named DDB resolves through its own connection context and the default context is used
        // otherwise; a null cluster throws in both cases, so callers never receive null.
        if (parsedSql.hasDDBName()) {
            dc = conn.getConnContext(parsedSql.getDDBName()).getDDBCluster();
            if (dc == null) { // the named cluster may not exist
                throw new SQLException("DDB '" + parsedSql.getDDBName()
                        + "' does not exist.");
            }
        } else {
            dc = conn.getDefaultConnContext().getDDBCluster();
        }
        if (dc == null) {
            throw new SQLException("Cluster is null.");
        }
        return dc;
    }
}
