package com.netease.backend.db.sql.expression;

/**
 * Returning false skips the node's children.
 */
public interface Walker {
    /**
     * Enter a node.
     * 
     * @param node
     *            the node entered in
     * @return whether to walk down the node
     */
    boolean walk(Expression node);
}
