/*
 * Tells the two kinds of graph vertex apart: column or value.
 */
package com.netease.backend.db.sql.utils.graph;

public enum VertexType {
    COLUMN,
    VALUE
}
