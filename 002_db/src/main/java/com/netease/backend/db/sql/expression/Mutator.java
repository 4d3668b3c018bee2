/*
 * Callback that rewrites expression nodes and receives each parent's rewritten children.
 */
package com.netease.backend.db.sql.expression;

public interface Mutator {
    public Expression mutate(Expression exp);

    public void addValues(Expression parent, Expression child);
}
