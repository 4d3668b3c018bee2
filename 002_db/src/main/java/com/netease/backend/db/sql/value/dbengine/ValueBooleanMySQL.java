/*
 * MySQL flavour of a SQL boolean value: two shared instances tagged with the MySQL engine type,
 * negation swapping between them, and rendering as the keywords TRUE or FALSE.
 */
package com.netease.backend.db.sql.value.dbengine;

import com.netease.backend.db.common.definition.DbnType;
import com.netease.backend.db.sql.value.Value;
import com.netease.backend.db.sql.value.ValueBoolean;

import java.sql.SQLException;

public class ValueBooleanMySQL extends ValueBoolean {
    public static final ValueBoolean TRUE = new ValueBooleanMySQL(true);
    public static final ValueBoolean FALSE = new ValueBooleanMySQL(false);

    protected ValueBooleanMySQL(boolean value) {
        super(value);
        this.dbnType = DbnType.MySQL;
    }

    @Override
    public Value negate() throws SQLException {
        // Returns the opposite shared constant of this class, so the negated value keeps the MySQL
        // engine tag.
        return value ? FALSE : TRUE;
    }

    @Override
    public String getString() {
        return value ? "TRUE" : "FALSE";
    }
}
