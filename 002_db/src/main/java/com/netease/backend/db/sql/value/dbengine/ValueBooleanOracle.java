/*
 * Oracle flavour of a SQL boolean value: two shared instances tagged with the Oracle engine type,
 * negation swapping between them, and rendering as a comparison rather than a keyword.
 */
package com.netease.backend.db.sql.value.dbengine;

import com.netease.backend.db.common.definition.DbnType;
import com.netease.backend.db.sql.value.Value;
import com.netease.backend.db.sql.value.ValueBoolean;

import java.sql.SQLException;

public class ValueBooleanOracle extends ValueBoolean {
    public static final ValueBoolean TRUE = new ValueBooleanOracle(true);
    public static final ValueBoolean FALSE = new ValueBooleanOracle(false);

    protected ValueBooleanOracle(boolean value) {
        super(value);
        this.dbnType = DbnType.Oracle;
    }

    @Override
    public Value negate() throws SQLException {
        // Returns the opposite shared constant of this class, so the negated value keeps the
        // Oracle engine tag.
        return value ? FALSE : TRUE;
    }

    @Override
    public String getString() {
        // Renders as an always-true or always-false comparison, so a false value becomes 1<>1 in
        // the generated SQL text.
        return value ? "1=1" : "1<>1";
    }
}
