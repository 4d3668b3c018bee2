package com.netease.backend.db.sql.utils.graph;

import com.netease.backend.db.sql.value.Value;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Directed weighted graph node. Every edge is stored in the source's outVertices and in the
 * target's inVertices with the same weight.
 */
public abstract class Vertex {
    /**
     * if this vertex is connecting another vertex
     */
    protected Map<Vertex, Integer> outVertices;
    /**
     * if another vertices are connecting this
     * this map should correspond to the outVertices of other vertices
     */
    protected Map<Vertex, Integer> inVertices;

    protected boolean visited = false;

    public Vertex() {
        this.outVertices = new HashMap<Vertex, Integer>();
        this.inVertices = new HashMap<Vertex, Integer>();
    }

    public abstract VertexType getVertexType();

    /**
     * Adding an edge that already exists overwrites its weight on both sides.
     */
    public void addEdge(Vertex v, int weight) {
        this.outVertices.put(v, weight);
        v.inVertices.put(this, weight);
    }

    public void removeEdge(Vertex v) {
        this.outVertices.remove(v);
        v.inVertices.remove(this);
    }

    /**
     * This is a live view; removals through it change outVertices.
     */
    public Set<Vertex> getLinkedVertices() {
        return this.outVertices.keySet();
    }

    /**
     * Weight of the direct edge from this vertex to the target vertex.
     * If no edge is stored, the fixed values of both vertices are compared directly
     * and the comparison result is returned.
     * Otherwise, when either value is missing or the comparison fails, the weight is -1
     */
    public int getDirectWeightTo(Vertex targetVertex) throws SQLException {
        // A stored edge wins over any value comparison.
        Integer weight = this.outVertices.get(targetVertex);
        if (weight != null) {
            return weight.intValue();
        }
        Value value1 = null;
        Value value2 = null;
        if (this.getVertexType() == VertexType.COLUMN) {
            value1 = ((ColumnVertex)this).getFixedValue();
        } else {
            value1 = ((ValueVertex)this).getValue();
        }
        if (targetVertex.getVertexType() == VertexType.COLUMN) {
            value2 = ((ColumnVertex)targetVertex).getFixedValue();
        } else {
            value2 = ((ValueVertex)targetVertex).getValue();
        }
        if (value1 != null && value2 != null) {
            int result = -1;
            try {
                // compareTo may return any int, so the weight is not limited to -1, 0 and 1. A
                // result of -1 cannot be told apart from no edge.
                result = value1.compareTo(value2);//固定值的直接比较
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        } else {
            return -1;
        }
    }

    public void setWeightTo(Vertex targetVertex, int weight) throws SQLException {
        // Only the outgoing map is written; the target's inVertices entry keeps its old weight.
        if (this.getDirectWeightTo(targetVertex) != -1) {
            this.outVertices.put(targetVertex, weight);
        }
    }

    public boolean hasDirectEdgeTo(Vertex targetVertex) throws SQLException {
        // Any negative weight, including a comparison where this is smaller, counts as no edge.
        return this.getDirectWeightTo(targetVertex) >= 0;
    }
}
