/*
 * Holds an id for a named table, taken from the server context's next-PID call, and stands in the
 * expression tree as that numeric literal. The id is -1 until getNextSEQValue runs, so it must be
 * called before getSQL or getValue for a real number. getSQL writes the id as text and getValue
 * wraps it in a ValueLong. Equality and hash depend only on the table name, not on the id.
 */
package com.netease.backend.db.sql.expression;

import com.netease.backend.db.client.AServer;
import com.netease.backend.db.common.definition.DbnType;
import com.netease.backend.db.common.enumeration.ExpressionType;
import com.netease.backend.db.sql.value.Value;
import com.netease.backend.db.sql.value.ValueLong;
import com.netease.backend.db.table.Table;

import java.sql.SQLException;
import java.util.HashSet;
import java.util.Set;

public class Sequence extends Expression implements Cloneable {
    // the next id
    private long id;
    private String tableName;

    public Sequence(String tName, DbnType dbnType) {
        this.id = -1;
        tableName = null;
        tableName = tName;
        this.dbnType = dbnType;
    }

    /**
     * Each call replaces the id with the next PID that the AServer singleton's context gives for
     * the ddb name and this table.
     */
    public void getNextSEQValue(String ddbName) throws SQLException {
        id = AServer.getInstance().getContext().getNextPID(ddbName, tableName);
    }

    /**
     * After fetching 42 this renders "42"; before any fetch it renders "-1".
     */
    public String getSQL() {
        return String.valueOf(id);
    }

    public Value getValue() throws SQLException {
        return ValueLong.get(id, dbnType);
    }

    public int getDataType() {
        return 0;
    }

    public void mappingColumns(Table table) throws SQLException {
        // nothing to do
    }

    public Expression optimize() throws SQLException {
        return this;
    }

    public ExpressionType getExpressionType() {
        return ExpressionType.SEQUENCE;
    }

    public Set<String> getInvolvedTables() throws SQLException {
        return new HashSet<String>();
    }

    /**
     * Equal when table names match; the id is ignored, so two sequences holding different ids for
     * one table are equal.
     */
    public boolean equals(Object o) {
        if (o != null && o instanceof Sequence) {
            Sequence seq = (Sequence)o;
            if (seq.tableName.equals(tableName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Folds the table name char by char; "t" gives 37*17+116 = 745.
     */
    public int hashCode() {
        int result = 17;
        char[] cs = tableName.toCharArray();
        for (char c : cs) {
            result = 37 * result + (int) c;
        }
        return result;
    }

    /**
     * The id is a primitive field, so super.clone already copies it; the table name string is
     * shared.
     */
    public Object clone() throws CloneNotSupportedException {
        Sequence copy = null;
        try {
            copy = (Sequence)super.clone();
            copy.tableName = tableName;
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
