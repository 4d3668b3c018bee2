/*
 * Base for vertices that stand for a value rather than a column. Subclasses supply the value, its
 * expression and whether it is known yet, and every value vertex is valid unless a subclass
 * overrides isValid.
 */
package com.netease.backend.db.sql.utils.graph;

import com.netease.backend.db.sql.expression.Expression;
import com.netease.backend.db.sql.value.Value;

public abstract class ValueVertex extends Vertex {

    abstract public boolean valueAvailable();

    abstract public Value getValue();

    abstract public Expression getExpression();

    @Override
    public VertexType getVertexType() {
        return VertexType.VALUE;
    }

    public boolean isValid() {
        return true;
    }

    public boolean isolated() {
        return this.inVertices.size() == 0 && this.outVertices.size() == 0;
    }
}
