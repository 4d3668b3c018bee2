/*
 * Wraps a literal Value as a graph value vertex; the literal is both its expression and its value,
 * so it always reports the value as available.
 */
package com.netease.backend.db.sql.utils.graph;

import com.netease.backend.db.sql.expression.Expression;
import com.netease.backend.db.sql.value.Value;

public class InstantValueVertex extends ValueVertex {
    private Value value;
    public InstantValueVertex(Value v) {
        this.value = v;
    }
    public Value getValue() {
        return this.value;
    }

    @Override
    public Expression getExpression() {
        return this.value;
    }

    public boolean valueAvailable() {
        return true;
    }
}
