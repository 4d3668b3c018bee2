/*
 * Represents the "*" select item, optionally qualified by a table alias and a ddb name. It always
 * renders as "*" whatever the qualifier, which callers read back through getTableAlias and
 * getDDBName. Evaluation is refused: getValue and getDataType throw UnsupportedOperationException,
 * and optimize throws the SQLException built by Message for its code. It names no involved tables,
 * maps no columns and reports no index use.
 */
package com.netease.backend.db.sql.expression;

import com.netease.backend.db.common.definition.DbnType;
import com.netease.backend.db.common.enumeration.ExpressionType;
import com.netease.backend.db.common.utils.Message;
import com.netease.backend.db.sql.value.Value;
import com.netease.backend.db.table.Table;

import java.sql.SQLException;
import java.util.HashSet;
import java.util.Set;

public class Wildcard extends Expression implements Cloneable {
    /**
     * Table alias qualifier, returned by getTableAlias and used in equals and hashCode.
     */
    private String table;

    /**
     * Set only by the three-argument constructor; otherwise null.
     */
    private String ddbName;
    
    public Wildcard(String table, DbnType dbnType) {
        this.table = table;
        this.dbnType = dbnType;
    }

    public Wildcard(String ddbname, String table, DbnType dbnType) {
        this.ddbName = ddbname;
        this.table = table;
        this.dbnType = dbnType;
    }

    public String getDDBName() {
        return this.ddbName;
    }

    public boolean isWildcard() {
        return true;
    }

    public Value getValue() {
        throw new UnsupportedOperationException();
    }

    public int getDataType() {
        throw new UnsupportedOperationException();
    }

    public void mappingColumns(Table table) throws SQLException {
        // nothing to do
    }

    public Expression optimize() throws SQLException {
        throw Message.getSQLException(13006);
    }

    /**
     * Returns the qualifier given to the constructor, which getSQL leaves out.
     */
    public String getTableAlias() {
        return table;
    }

    public String getSQL() {
        return "*";
    }

    public ExpressionType getExpressionType() {
        return ExpressionType.WILDCARD;
    }

    public Set<String> getInvolvedTables() throws SQLException {
        return new HashSet<String>();
    }

    /**
     * Equal when the distinct flag and the table qualifier match; ddbName is not compared.
     */
    public boolean equals(Object o) {
        if (o == null || !(o instanceof Wildcard)) {
            return false;
        }
        if (this == o) {
            return true;
        }
        Wildcard wc = (Wildcard)o;
        return isDistinct() == wc.isDistinct() && table.equals(wc.table);
    }

    /**
     * Mixes the qualifier, then the distinct flag, matching the fields equals compares.
     */
    public int hashCode() {
        int result = 17;
        result = 37 * result + table.hashCode();
        result = 37 * result + Boolean.valueOf(isDistinct).hashCode();
        return result;
    }

    /**
     * Strings are shared; super.clone copies the fields as they are.
     */
    public Object clone() throws CloneNotSupportedException {
        Wildcard copy = null;
        try {
            copy = (Wildcard)super.clone();
            copy.table = table;
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return copy;
    }

    @Override
    public boolean usingIndex() throws SQLException {
        return false;
    }
}
