/*
 * Column reference node. It starts with the alias, name and optional ddbName given at
 * construction, and mappingColumns binds it to a Table and ColumnInfo; after that, optimize
 * accepts it and getDataType and usingIndex can read the binding. Composited columns skip the
 * column lookup and only take on the table's name and alias. equals compares ddbName, table name,
 * column name ignoring case and the DISTINCT flag, while hashCode uses all of these except ddbName
 * and is cached in a field that is reset whenever the table name changes.
 */
package com.netease.backend.db.sql.expression;

import com.netease.backend.db.common.definition.DbnType;
import com.netease.backend.db.common.enumeration.ExpressionType;
import com.netease.backend.db.common.schema.ColumnInfo;
import com.netease.backend.db.common.schema.IndexInfo;
import com.netease.backend.db.common.utils.Message;
import com.netease.backend.db.common.utils.StringUtils;
import com.netease.backend.db.sql.value.Value;
import com.netease.backend.db.table.Table;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class ExpressionColumn extends Expression implements Cloneable {
    private String ddbName;

    private String tableAlias;

    private String columnName;

    private Table table;

    private ColumnInfo columnInfo;

    private String tableName;

    /**
     * When true, getSQL omits the alias prefix, and mappingColumns and optimize skip the column
     * lookup and the binding check.
     */
    public boolean compositedColumn = false;

    private boolean hashcodeDistinct;

    /**
     * Cached hash, where -1 means not yet computed. hashcodeDistinct records the DISTINCT flag it
     * was computed with, so toggling DISTINCT also forces a recompute.
     */
    private int hashcode = -1;

    public ExpressionColumn(String tableAlias, String columnName, DbnType dbnType) {
        this.tableAlias = tableAlias;
        this.columnName = columnName;
        // The alias serves as table name until mappingColumns replaces it with the bound table's
        // real name.
        this.tableName = tableAlias;
        this.dbnType = dbnType;
    }

    public ExpressionColumn(String ddbName, String tableAlias,
            String columnName, DbnType dbnType) {
        this(tableAlias, columnName, dbnType);
        this.ddbName = ddbName;
    }

    public ExpressionColumn(String tableAlias, String columnName,
            boolean compColumn, DbnType dbnType) {
        this(tableAlias, columnName, dbnType);
        this.compositedColumn = compColumn;
    }

    @Override
    public String getSQL() {
        // Renders alias.column when an alias exists and the column is not composited, else the
        // bare name. For example, alias t, column id and DISTINCT set give DISTINCT(t.id).
        String sql = columnName;
        if (tableAlias != null) {
            if (compositedColumn == false) {
                sql = tableAlias + "." + columnName;
            } else {
                sql = columnName;
            }
        }
        if (isDistinct) {
            sql = "DISTINCT(" + sql + ")";
        }
        return sql;
    }

    public Table getTable() {
        return table;
    }

    public void setTable(Table table) {
        this.table = table;
    }

    public void setColumnInfo(ColumnInfo columnInfo) {
        this.columnInfo = columnInfo;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
        this.hashcode = -1;
    }

    public void mappingColumns(Table tableInMap) throws SQLException {
        // When an alias was given, tables matching it by neither alias nor name are ignored; an
        // unqualified column is tried against every table it is offered.
        if (tableAlias != null && !tableAlias.equals(tableInMap.getAlias())
                && !tableAlias.equals(tableInMap.getName())) {
            return;
        }
        if (compositedColumn == true) {
            tableName = tableInMap.getName();
            tableAlias = tableInMap.getAlias();
            hashcode = -1;
            return;
        }
        // The first case-insensitive name match binds the column; with ddbName set, a table whose
        // DDB name differs yields no match. A second, different table having the same column
        // raises SQLException 13004, while a repeat call with the bound table just keeps scanning.
        List<ColumnInfo> columns = tableInMap.getCloumns();
        for (ColumnInfo info : columns) {
            if (ddbName != null) {
                if (!ddbName.equals(tableInMap.getDDBName())) {
                    continue;
                }
            }
            if (columnName.equalsIgnoreCase(info.getName())) {
                if (table != null) {
                    if (table != tableInMap) {
                        throw Message.getSQLException(13004, columnName);
                    } else {
                        continue;
                    }
                }
                columnInfo = info;
                table = tableInMap;
                tableName = table.getName();
                hashcode = -1;
                break;
            }
        }
    }

    /**
     * True when some index of the bound table has this column as its first column, compared
     * ignoring case. It needs mappingColumns to have bound a table first.
     */
    public boolean usingIndex() throws SQLException {
        Iterator<IndexInfo> i = table.getTableInfo().getIndexMap().values()
                .iterator();
        while (i.hasNext()) {
            IndexInfo indexInfo = i.next();
            if (indexInfo.getIndexColumn(1).getColumnName()
                            .equalsIgnoreCase(columnName)) {
                return true;
            }
        }
        return false;
    }

    public Expression optimize() throws SQLException {
        if (compositedColumn == true) {
            return this;
        }
        // An unbound, non-composited column raises 13005 with its qualified name, e.g. t.id, so
        // mappingColumns must run before optimize.
        if (table == null) {
            String name = columnName;
            if (tableAlias != null) {
                name = tableAlias + "." + name;
            }
            throw Message.getSQLException(13005, name);
        }
        return this;
    }

    public Value getValue() {
        return null;
    }

    public int getDataType() {
        return columnInfo.getType();
    }

    public String getColumnName() {
        return this.columnName;
    }

    /**
     * Returns the bound table's name, else the stored table name if non-empty, else an empty set.
     */
    public Set<String> getInvolvedTables() {
        Set<String> involvedTables = new HashSet<String>();
        if (table != null) {
            involvedTables.add(table.getName());
        } else {
            if (tableName != null && tableName.length() > 0) {
                involvedTables.add(tableName);
            }
        }
        return involvedTables;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null || !(obj instanceof ExpressionColumn)) {
            return false;
        }
        if (this == obj) {
            return true;
        }
        ExpressionColumn column = (ExpressionColumn) obj;
        // ddbName and table name compare case-sensitively and the column name ignoring case, which
        // matches the lowercasing in getHashCode.
        return StringUtils.equals(ddbName, column.ddbName)
                && StringUtils.equals(tableName, column.tableName)
                && StringUtils.equalsIgnoreCase(columnName, column.columnName)
                && isDistinct == column.isDistinct;
    }

    private int getHashCode() {
        // Hashes the lowercased column name, the table name and the DISTINCT flag as text. For
        // example, column ID, table t, not distinct hashes the characters of idtfalse, starting
        // with 37*17+'i' = 734.
        int result = 17;
        StringBuilder sb = new StringBuilder();
        sb.append(columnName.toLowerCase());
        if (tableName != null) {
            sb.append(tableName);
        }
        sb.append(isDistinct);
        char[] cArray = sb.toString().toCharArray();
        for (char c : cArray) {
            result = 37 * result + c;
        }
        this.hashcode = result;
        this.hashcodeDistinct = this.isDistinct;
        return result;
    }

    @Override
    public int hashCode() {
        if (hashcode == -1 || hashcodeDistinct != isDistinct) {
            return getHashCode();
        }
        return hashcode;
    }

    @Override
    public String getTableName() {
        if (table == null) {
            if (tableName == null) {
                return "";
            } else {
                return tableName;
            }
        }
        return table.getName();
    }

    @Override
    public ExpressionType getExpressionType() {
        return ExpressionType.COLUMN;
    }

    @Override
    public List<ExpressionColumn> getExpressionColumns() {
        List<ExpressionColumn> columns = new ArrayList<ExpressionColumn>();
        columns.add(this);
        return columns;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        ExpressionColumn copy = null;
        try {
            // Field copies are by reference: the copy shares the bound Table and ColumnInfo with
            // the original and gets a fresh values list from Expression.clone.
            copy = (ExpressionColumn) super.clone();
            copy.ddbName = ddbName;
            copy.tableAlias = this.tableAlias;
            copy.tableName = this.tableName;
            copy.columnName = this.columnName;
            copy.table = this.table;
            copy.columnInfo = this.columnInfo;
        } catch (CloneNotSupportedException e) {
            System.out.println("not supported");
        }
        return copy;
    }

    public ColumnInfo getColumnInfo() {
        return this.columnInfo;
    }
}
