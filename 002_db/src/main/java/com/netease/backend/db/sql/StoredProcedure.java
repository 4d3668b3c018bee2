/*
 * Models a parsed CALL statement in one of two modes. Without a hint, it looks up the named
 * routine in the cluster and rebuilds the CALL text from its argument expressions. With a
 * balance-value hint, it forwards the original SQL unchanged and routes by the hint's values. The
 * hint sets the table list, the balance values and the direct-forward flag together, so addHint
 * must run before init, which checks that state against the cluster. getSQL and getBalanceValue
 * read the same flag to pick a mode. The column-mapping and parameter hooks are empty here.
 */
package com.netease.backend.db.sql;

import com.netease.backend.db.client.AServer;
import com.netease.backend.db.common.definition.DbnType;
import com.netease.backend.db.common.enumeration.SQLType;
import com.netease.backend.db.common.management.Cluster;
import com.netease.backend.db.common.schema.Routine;
import com.netease.backend.db.common.schema.TableInfo;
import com.netease.backend.db.common.utils.Message;
import com.netease.backend.db.sql.expression.Expression;
import com.netease.backend.db.sql.hint.BalanceValueHint;
import com.netease.backend.db.sql.hint.Hint;
import com.netease.backend.db.sql.value.Value;
import com.netease.backend.db.sql.value.ValueString;
import com.netease.backend.db.table.Table;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Vector;

public class StoredProcedure extends ParsedSQL {

    /**
     * Logical database name that init uses to find the cluster; an empty string makes hasDDBName
     * report false.
     */
    private String ddbName = "";
    private String routineName = null;
    private Routine routine = null;
    /**
     * Argument expressions, rendered in order by getConvertedSQL and deep-copied by clone; null
     * gives an empty argument list.
     */
    private List<Expression> params = null;
    /**
     * Tables named by the balance-value hint; while null, the table-name and table-info getters
     * return empty lists.
     */
    private List<Table> tableList;

    public StoredProcedure(String ddbName) {
        this.ddbName = ddbName;
        this.dbnType = DbnType.MySQL;
    }

    public void setRoutineName(String name) {
        this.routineName = name;
    }

    public List<Expression> getParams() {
        return params;
    }

    public void setParams(List<Expression> params) {
        this.params = params;
    }

    public boolean isDirectForward() {
        return directForward;
    }

    public Routine getRoutine() {
        return routine;
    }

    /**
     * Only a balance-value hint is accepted; it switches the statement to direct forwarding. Any
     * other hint type throws.
     */
    public void addHint(Hint hint) throws SQLException {
        switch (hint.getHintType()) {
        case BalanceValue:
            BalanceValueHint bvHint = (BalanceValueHint)hint;
            tableList = bvHint.getTableList();
            bfValues = bvHint.getBalanceValue();
            directForward = true;
            break;
        default:
            throw new SQLException("Hint not suitable for Stored procedure.");
        }
    }

    /**
     * A missing cluster fails with message 11026 in both modes. An unknown routine fails with
     * 20001, and only when not forwarding directly.
     */
    public void init() throws SQLException {
        Cluster cluster = AServer.getInstance().getContext().getDBIContext(ddbName).getCluster();
        if (cluster == null) {
            throw Message.getSQLException(11026, ddbName);
        }
        if (directForward) {
            // Each table is compared with its neighbour, so a list of zero or one table passes.
            // With tables A, B and C it checks A against B and B against C.
            for (int i = 0; i < tableList.size(); i++) {
                if ((i + 1) < tableList.size()) {
                    Table t1 = tableList.get(i);
                    Table t2 = tableList.get(i + 1);
                    if (!t1.getTableInfo().getBalancePolicy().equals(t2.getTableInfo().getBalancePolicy())) {
                        throw new SQLException("Tables has different balance policy, can't send direct to dbn.");
                    }
                }
            }

            // Each hint value is replaced in place: a ValueString becomes a plain String and any
            // other Value becomes a long. getBalanceValue then returns Java objects rather than
            // Value wrappers.
            if (bfValues != null) {
                for (int i = 0; i < bfValues.size(); i++) {
                    Object o = bfValues.get(i);
                    if (o instanceof ValueString) {
                        bfValues.set(i, ((ValueString)o).getString());
                    } else {
                        bfValues.set(i, ((Value)o).getLong());
                    }
                }
            }
        } else {
            routine = cluster.getRoutine(routineName);
            if (routine == null) {
                throw Message.getSQLException(20001, routineName);
            }
        }
    }

    /**
     * sql is inherited from ParsedSQL; getConvertedSQL, not this method, builds the CALL text.
     */
    public String getSQL() throws SQLException {
        if (directForward) {
            return originalSQL;
        }

        return sql;
    }

    /**
     * Arguments are joined with commas and no spaces. For routine r with arguments rendering as 1
     * and 'x' the result is CALL r(1,'x'); with null params it is CALL r().
     */
    public String getConvertedSQL() throws SQLException {
        StringBuilder sb = new StringBuilder();
        sb.append("CALL " + routineName + "(");
        if (params != null) {
            for (int i = 0; i < params.size(); i ++) {
                sb.append(params.get(i).getSQL());
                if (i != params.size() - 1) {
                    sb.append(",");
                }
            }
        }
        sb.append(")");

        return sb.toString();
    }

    /**
     * The extra condition and the flags are ignored; a call is sent as it stands.
     */
    public String getSQLAddCond(String extraCond, boolean type, boolean limitOffsetConv)
            throws SQLException {
        return getSQL();
    }

    /**
     * In direct-forward mode the clone shares the balance-value list and the SQL strings, and the
     * method returns early. Otherwise arguments are deep-cloned, and the table and balance-value
     * lists are copied into new lists that hold the same elements. Exceptions are printed, and
     * whatever clone was obtained is returned.
     */
    public Object clone() throws CloneNotSupportedException {
        StoredProcedure cl = null;

        try {
            cl = (StoredProcedure)super.clone();
            cl.directForward = directForward;
            cl.bfValues = bfValues;
            if (directForward) {
                cl.sql = sql;
                cl.originalSQL = originalSQL;
                return cl;
            }

            cl.routineName = routineName;
            cl.routine = routine;
            if (params != null) {
                cl.params = new ArrayList<Expression>(params.size());
                for (Expression para : params) {
                    cl.params.add((Expression)para.clone());
                }
            }
            if (tableList != null) {
                cl.tableList = new ArrayList<Table>(tableList.size());
                for (Table table : tableList) {
                    cl.tableList.add(table);
                }
            }
            if (bfValues != null) {
                cl.bfValues = new ArrayList<Object>(bfValues.size());
                for (Object obj : bfValues) {
                    cl.bfValues.add(obj);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return cl;
    }

    /**
     * Direct-forward mode returns the values that init already converted. Otherwise the first
     * table's balance-field type picks the conversion: type 2 turns each Value into a long, and
     * any other type into a String. No table throws; no values gives null.
     */
    public List<Object> getBalanceValue() throws SQLException {
        if (isDirectForward()) {
            return bfValues;
        } else {
            List<TableInfo> tableInfos = getTableInfos();
            TableInfo table = tableInfos.isEmpty() ? null : tableInfos.get(0);
            if (table == null) {
                throw new SQLException("No table hint provided for routine '"
                        + routineName + "'.");
            } else {
                if (bfValues == null) {
                    return null;
                } else {
                    List<Object> valueList = new LinkedList<Object>();
                    for (Object value : bfValues) {
                        if (table.getBalanceFieldType() == 2) {
                            valueList.add(((Value)value).getLong());
                        } else {
                            valueList.add(((Value)value).getString());
                        }
                    }
                    return valueList;
                }
            }
        }
    }

    public SQLType getSQLType() {
        return SQLType.STOREDPROCEDURE;
    }

    /**
     * Builds a fresh list on each call.
     */
    public List<TableInfo> getTableInfos() {
        List<TableInfo> tableInfos = new Vector<TableInfo>();
        if (tableList == null) {
            return tableInfos;
        }
        for (Table t : tableList) {
            tableInfos.add(t.getTableInfo());
        }

        return tableInfos;
    }

    public List<String> getTableName() {
        return null;
    }

    public void mapColumns() throws SQLException {
    }

    public boolean splitable() throws SQLException {
        return false;
    }

    public boolean usingIndex() throws SQLException {
        return false;
    }

    public void calculateOriginalParams() throws SQLException {
    }

    public void calculateRealParams() throws SQLException {
    }

    public void fillParameter() throws SQLException {
    }

    public List<String> getAllTableName() {
        List<String> tableName = new Vector<String>(1);

        if (tableList == null) {
            return tableName;
        }

        for (Table table : tableList) {
            tableName.add(table.getName());
        }

        return tableName;
    }

    /**
     * Keeps only the tables whose DDB name equals the argument, in hint order.
     */
    public List<TableInfo> getTableInfos(String ddbName) {
        List<TableInfo> tableInfos = new Vector<TableInfo>(1);

        if (tableList == null) {
            return tableInfos;
        }

        for (Table table : tableList) {
            if (table.getDDBName().equals(ddbName)) {
                tableInfos.add(table.getTableInfo());
            }
        }

        return tableInfos;
    }

    public List<TableInfo> getAllTableInfos() {
        List<TableInfo> tableInfos = new Vector<TableInfo>(1);

        if (tableList == null) {
            return tableInfos;
        }

        for (Table table : tableList) {
            tableInfos.add(table.getTableInfo());
        }

        return tableInfos;
    }

    public List<String> getTableName(String ddbName) {
        List<String> tableName = new Vector<String>(1);

        if (tableList == null) {
            return tableName;
        }

        for (Table table : tableList) {
            if (table.getDDBName().equals(ddbName)) {
                tableName.add(table.getName());
            }
        }

        return tableName;
    }

    /**
     * Null and the empty string both count as no name.
     */
    public boolean hasDDBName() {
        return ddbName != null && !ddbName.equals("");
    }

    public String getDDBName() {
        return ddbName;
    }

    public void setDdbName(String ddbName) {
        this.ddbName = ddbName;
    }
}
