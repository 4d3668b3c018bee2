/*
 * Gathers comparison conditions between columns, literal values and parameters into a graph so
 * that contradictions can be found and conditions re-emitted. Equalities merge columns into one
 * vertex or give a group a fixed value, and inequalities are recorded on the vertices. Ordering
 * comparisons become weighted edges, where weight 1 is later rendered as strict greater-than and
 * other weights as greater-or-equal. Each new equality or edge triggers a cycle search: a
 * zero-weight cycle merges its members as equal, while a positive-weight cycle or a failed merge
 * raises the conflict flag. After building, deduceConstraint derives value bounds and
 * retrieveConditionInOrder consumes the graph in topological order to rebuild comparisons fitted
 * to a table join order. Vertex lookup, merge and removal keep allVertices and the typed sets in
 * step, and each vertex's visited flag is scratch state reset before every search.
 */
package com.netease.backend.db.sql.utils.graph;

import com.netease.backend.db.common.definition.DbnType;
import com.netease.backend.db.common.enumeration.ComparisonType;
import com.netease.backend.db.common.enumeration.ExpressionType;
import com.netease.backend.db.sql.condition.Comparison;
import com.netease.backend.db.sql.expression.Expression;
import com.netease.backend.db.sql.expression.ExpressionColumn;
import com.netease.backend.db.sql.expression.Parameter;
import com.netease.backend.db.sql.value.Value;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

/**
 * Directed graph of columns, values and parameters built from comparison
 * conditions. Used to detect conflicting conditions and to derive conditions
 * in table join order.
 */
public class ColumnRalationGraph {
    /**
     * Every vertex in the graph, in creation order, except that a merged column vertex is
     * re-appended at the end; retrieveConditionInOrder scans it front to back, so this order
     * decides which zero in-degree vertex is taken first.
     */
    List<Vertex> allVertices = new ArrayList<Vertex>();
    /**
     * Column vertices, each grouping columns known to be equal; every entry is also held in
     * allVertices.
     */
    Set<ColumnVertex> columnVertices = new HashSet<ColumnVertex>();
    /**
     * Instant-value and parameter vertices, registered alongside allVertices in the same way as
     * column vertices.
     */
    Set<ValueVertex> valueVertices = new HashSet<ValueVertex>();
    /**
     * Reported by isConflict; raised by failed merges, fixed-value clashes and non-zero cycles,
     * and assigned the result of each column/value inequality.
     */
    boolean conflicted = false;
    /**
     * Set only through setContainsParameter; parametersCauseConflict checks it before scanning
     * value vertices.
     */
    boolean containsParam;
    /**
     * Passed into every Comparison built by retrieveConditionOf and getVertexRalation.
     */
    private DbnType dbnType;

    public ColumnRalationGraph(DbnType dbnType) {
        this.dbnType = dbnType;
    }

    /**
     * Records exp1 = exp2, with a nested switch handling each pairing of column, value and
     * parameter operands. Only the column-column and column-value pairings can raise the conflict
     * flag, and when they do not, they check whether the merged group or its new fixed value
     * closes a cycle of edges.
     */
    public void addEqualExpressions(Expression exp1, Expression exp2) throws SQLException {
        ExpressionType type1 = exp1.getExpressionType();
        ExpressionType type2 = exp2.getExpressionType();
        switch (type1) {
        case COLUMN:
            ColumnVertex v1 = getColumnVertex((ExpressionColumn) exp1);
            switch (type2) {
            case COLUMN:
                ColumnVertex v2 = getColumnVertex((ExpressionColumn) exp2);
                // Both columns already share a vertex, so the equality adds nothing, and v2 must
                // not be removed below because it is v1.
                if (v1 == v2) {
                    return;
                }
                if (!v1.mergeWith(v2)) {
                    // Conflict!
                    conflicted = true;
                }
                // v2's columns now belong to v1, so v2 leaves the graph's collections even after a
                // failed merge.
                this.removeColumnVertex(v2);
                if (!conflicted) {
                    conflicted = causeConflictByFixedValueFrom(v1);
                }
                return;
            case VALUE:
                // A false result from setFixedValue means this value cannot be given to the group
                // and marks the conflict.
                if (!v1.setFixedValue((Value) exp2)) {
                    // Conflict!
                    conflicted = true;
                }
                if (!conflicted) {
                    conflicted = causeConflictByFixedValueFrom(v1);
                }
                return;
            case PARAMETER:
                // Parameter equalities are only recorded on the vertex; no conflict or cycle check
                // runs for them.
                v1.addEqualParameter((Parameter) exp2);
                return;
            }
        case VALUE:
            switch (type2) {
            case COLUMN:
                ColumnVertex cVertex = getColumnVertex((ExpressionColumn) exp2);
                // TODO: Add function to check whether the equal operation is valid.
                if (!cVertex.setFixedValue((Value) exp1)) {
                    // Conflict!
                    conflicted = true;
                }
                if (!conflicted) {
                    conflicted = causeConflictByFixedValueFrom(cVertex);
                }
                return;
            case PARAMETER:
                // The equality value = ? is kept on the parameter's own vertex, which is created
                // on first use.
                ParameterValueVertex pVertex = getParameterVertex((Parameter) exp2);
                pVertex.setEqualValue((Value) exp1);
                return;
            }
        case PARAMETER:
            switch (type2) {
            case COLUMN:
                getColumnVertex((ExpressionColumn) exp2).addEqualParameter((Parameter) exp1);
                return;
            case VALUE:
                getParameterVertex((Parameter) exp1).setEqualValue((Value) exp2);
                return;
            case PARAMETER:
                // Only the first parameter's vertex records the second parameter; the second
                // parameter gets no vertex here.
                getParameterVertex((Parameter) exp1).setEqualParameter((Parameter) exp2);
                return;
            }
        }
    }

    /**
     * Records exp1 <> exp2 using the same pairing switch as addEqualExpressions. Only column-value
     * pairs are checked at once, through addUnequalValue, and its result is assigned to the
     * conflict flag.
     */
    public void addUnequalExpression(Expression exp1, Expression exp2) {
        ExpressionType type1 = exp1.getExpressionType();
        ExpressionType type2 = exp2.getExpressionType();
        switch (type1) {
        case COLUMN:
            ColumnVertex v1 = getColumnVertex((ExpressionColumn) exp1);
            switch (type2) {
            case COLUMN:
                ColumnVertex cVertex = getColumnVertex((ExpressionColumn) exp2);
                // The inequality is stored only on the first column's vertex.
                v1.addUnequalColumnVertex(cVertex);
                return;
            case VALUE:
                conflicted = !v1.addUnequalValue((Value) exp2);
                return;
            case PARAMETER:
                v1.addUnequalParameter((Parameter) exp2);
                return;
            }
        case VALUE:
            switch (type2) {
            case COLUMN:
                ColumnVertex cVertex = getColumnVertex((ExpressionColumn) exp2);
                conflicted = !cVertex.addUnequalValue((Value) exp1);
                return;
            case PARAMETER:
                ParameterValueVertex pVertex = getParameterVertex((Parameter) exp2);
                pVertex.setUnequalValue((Value) exp1);
                return;
            }
        case PARAMETER:
            switch (type2) {
            case COLUMN:
                getColumnVertex((ExpressionColumn) exp2).addUnequalParameter((Parameter) exp1);
                return;
            case VALUE:
                getParameterVertex((Parameter) exp1).setUnequalValue((Value) exp2);
                return;
            case PARAMETER:
                getParameterVertex((Parameter) exp1).setUnequalParameter((Parameter) exp2);
                return;
            }
        }
    }

    /**
     * Records an ordering edge start -> end and then tries to close it into a cycle. For a > b
     * (weight 1) and b >= a (weight 0), the cycle weight is 1, which is a contradiction. For a >=
     * b, b >= c and c >= a, all weights are 0, so a, b and c must be equal and are merged into one
     * vertex.
     */
    public void addEdge(Expression start, Expression end, int weight) throws SQLException {

        Vertex beginVertex = getVertexByExpression(start);
        Vertex endVertex = getVertexByExpression(end);

        beginVertex.addEdge(endVertex, weight);
        // The road is [start, end, ..., start], or null when no cycle exists; see
        // findCycleThrough.
        List<Vertex> road = this.findCycleThrough(beginVertex, endVertex);
        if (road == null) {
            return;
        }

        // We find cycle through example of <b, c> ->(0) <c, d> ->(0) <d, b>.
        // Merge {b, c, d} based on equal operator.
        if (calculateCycleWeight(road) == 0) {

            // Trim the last vertex, it wont participate start vertex candidates;
            road.remove(road.size() - 1);
            // A null result means the merged columns, or the fixed value they take on, clash.
            ColumnVertex newVertex = mergeEqualColumn(road);
            if (newVertex == null) {
                conflicted = true;
            }
        } else {
            // A cycle with non-zero weight is a contradiction.
            conflicted = true;
        }
    }

    /**
     * Maps an operand to its vertex, creating the vertex on first use; other expression types give
     * null.
     */
    private Vertex getVertexByExpression(Expression exp) {
        ExpressionType type = exp.getExpressionType();
        if (type == ExpressionType.COLUMN) {
            return getColumnVertex((ExpressionColumn) exp);
        } else if (type == ExpressionType.VALUE) {
            return getValueVertex((Value) exp);
        } else if (type == ExpressionType.PARAMETER) {
            return getParameterVertex((Parameter) exp);
        }
        return null;
    }

    /**
     * A column may already sit in a merged vertex with equal columns, so every vertex's column set
     * is scanned linearly before a new single-column vertex is created. Reuse means repeated
     * mentions of a column share one vertex.
     */
    private ColumnVertex getColumnVertex(ExpressionColumn expColumn) {
        ColumnVertex cVertex;
        for (ColumnVertex vertex : columnVertices) {
            if (vertex.getColumns().contains(expColumn)) {
                return vertex;
            }
        }
        cVertex = new ColumnVertex(expColumn);
        allVertices.add(cVertex);
        columnVertices.add(cVertex);
        return cVertex;
    }

    /**
     * Anything that is not a column vertex is cast and removed as a value vertex.
     */
    private void removeVertex(Vertex v) {
        if (v.getVertexType() == VertexType.COLUMN) {
            removeColumnVertex((ColumnVertex) v);
        } else {
            removeValueVertex((ValueVertex) v);
        }
    }

    private void removeColumnVertex(ColumnVertex v) {
        allVertices.remove(v);
        columnVertices.remove(v);
    }

    private void removeValueVertex(ValueVertex v) {
        allVertices.remove(v);
        valueVertices.remove(v);
    }

    /**
     * Literals are deduplicated by equals, so two conditions on the same literal share one vertex
     * and can form a cycle through it, e.g. a >= 5 and 5 >= a.
     */
    private InstantValueVertex getValueVertex(Value value) {
        InstantValueVertex vVertex;
        // TODO: Should use collection to manage Value Vertex group. Only
        // InstantValue Vertex had a Value attribute to mark it.
        for (ValueVertex vertex : valueVertices) {
            if (vertex instanceof InstantValueVertex && ((InstantValueVertex) vertex).getValue().equals(value)) {
                return (InstantValueVertex) vertex;
            }
        }
        vVertex = new InstantValueVertex(value);
        allVertices.add(vVertex);
        valueVertices.add(vVertex);
        return vVertex;
    }

    /**
     * Same lookup-or-create scheme as getValueVertex, keyed by the parameter.
     */
    private ParameterValueVertex getParameterVertex(Parameter param) {
        ParameterValueVertex pVertex;
        for (ValueVertex vertex : valueVertices) {
            if (vertex instanceof ParameterValueVertex && ((ParameterValueVertex) vertex).getParameter().equals(param)) {
                return (ParameterValueVertex) vertex;
            }
        }
        pVertex = new ParameterValueVertex(param);
        allVertices.add(pVertex);
        valueVertices.add(pVertex);
        return pVertex;
    }

    /**
     * Checks whether the fixed value of the given column vertex causes a
     * conflict through a cycle over its out vertices or its in vertices.
     */

    // TODO: Do we have some tricky fixed-value candidate, which should be
    // created by this method? I can not convince myself about it.
    // TODO: Add handler to handle performance issue.
    // TODO: looks ugly, refactor here.
    private boolean causeConflictByFixedValueFrom(ColumnVertex columnVertex) throws SQLException {

        // Out-edges are examined first; the in-edge pass runs only when they found no conflict.
        if (hasConflictByFixedValueFromOutVertices(columnVertex)) {
            return true;
        }

        if (hasConflictByFixedValueFromInVertices(columnVertex)) {
            return true;
        }

        return false;
    }

    /**
     * Looks for a cycle that leaves columnVertex through any out-neighbour and stops at the first
     * one found. A zero-weight cycle is merged into one column vertex and the search repeats from
     * the merged vertex, so equalities collapse one cycle at a time; a positive weight is a
     * contradiction. calculateCycleWeight gives -1 for a null road, so the no-cycle case ends in
     * the final return.
     */
    private boolean hasConflictByFixedValueFromOutVertices(ColumnVertex columnVertex) throws SQLException {
        List<Vertex> road = null;
        for (Vertex vertex : columnVertex.outVertices.keySet()) {
            road = this.findCycleThrough(columnVertex, vertex);
            if (road != null) {
                break;
            }
        }

        int roadWeight = calculateCycleWeight(road);
        if (roadWeight == 0) {
            // Trim the last vertex, it wont participate start vertex
            // candidates;
            road.remove(road.size() - 1);
            ColumnVertex newVertex = mergeEqualColumn(road);
            if (newVertex == null) {
                return true;
            }

            // After equal merge, verify out vertices
            return hasConflictByFixedValueFromOutVertices(newVertex);
        } else if (roadWeight > 0) {
            return true;
        }

        // roadWeight < 0 or road == null, no conflict here
        return false;
    }

    /**
     * Mirror of the out-vertex pass: each cycle starts at an in-neighbour and runs through
     * columnVertex, so the edge into columnVertex is the road's first step.
     */
    private boolean hasConflictByFixedValueFromInVertices(ColumnVertex columnVertex) throws SQLException {

        List<Vertex> road = null;
        for (Vertex vertex : columnVertex.inVertices.keySet()) {
            road = this.findCycleThrough(vertex, columnVertex);
            if (road != null) {
                break;
            }
        }

        int roadWeight = calculateCycleWeight(road);
        if (roadWeight == 0) {
            // Trim the last vertex, it wont participate start vertex
            // candidates;
            road.remove(road.size() - 1);
            ColumnVertex newVertex = mergeEqualColumn(road);
            if (newVertex == null) {
                return true;
            }

            // After equal merge, verify in vertices
            return hasConflictByFixedValueFromInVertices(newVertex);
        } else if (roadWeight > 0) {
            return true;
        }

        // roadWeight < 0 or road == null, no conflict here
        return false;
    }

    /**
     * Closes the edge start -> through into a cycle, which needs that direct edge plus a road back
     * from through to start. It returns start followed by that road, e.g. [a, b, c, a] for a->b,
     * b->c, c->a. Start appears at both ends, which is why callers drop the last entry before
     * merging. Value vertices whose value is unavailable end the search with null.
     */
    private List<Vertex> findCycleThrough(Vertex start, Vertex through) throws SQLException {

        if (start.getVertexType() == VertexType.VALUE && !((ValueVertex) start).valueAvailable()) {
            return null;
        }

        if (through.getVertexType() == VertexType.VALUE && !((ValueVertex) through).valueAvailable()) {
            return null;
        }

        // -1 stands for no direct edge, as in calculateCycleWeight.
        if (start.getDirectWeightTo(through) != -1) {
            List<Vertex> road = findRoad(through, start);
            if (road.size() != 0) {
                road.add(0, start);
                return road;
            }
        }
        return null;
    }

    /**
     * Depth-first search from beginVertex, using queue as a stack after resetting the visited
     * flags shared by all vertices, so no other search may be running. When a popped vertex is not
     * a direct successor of the road's last entry, that entry is dropped before the vertex is
     * appended. The search returns [beginVertex, ..., endVertex] as soon as a vertex has a direct
     * edge to endVertex, and an empty list if none is reached.
     */
    private List<Vertex> findRoad(Vertex beginVertex, Vertex endVertex) throws SQLException {
        clearVisitedState();

        List<Vertex> road = new ArrayList<Vertex>();
        List<Vertex> queue = new ArrayList<Vertex>();

        Vertex currentVertex = beginVertex;
        queue.add(currentVertex);
        while (queue.size() > 0) {
            currentVertex = queue.remove(queue.size() - 1);
            if (!currentVertex.visited) {
                currentVertex.visited = true;

                //FIXME: There are may be wrong because of some vertices already in the road.
                if (road.size() != 0) {
                    int lastElementIndex = road.size() - 1;
                    Vertex lastElementInCurrentRoad = road.get(lastElementIndex);
                    if (!lastElementInCurrentRoad.hasDirectEdgeTo(currentVertex)) {
                        road.remove(lastElementIndex);
                    }
                }
                road.add(currentVertex);

                // If we find the end vertex, return the current path.
                if (currentVertex.hasDirectEdgeTo(endVertex)) {
                    road.add(endVertex);
                    return road;
                }

                // A HashSet of successors is pushed, so sibling exploration order follows its
                // iteration order.
                queue.addAll(getAllReachedVerticesFrom(currentVertex));
            }
        }

        // If we can not reach the end vertex, return an empty road.
        road.clear();
        return road;
    }

    /**
     * Successors are the vertex's linked vertices. A value vertex also gets every other value
     * vertex it reports a direct edge to, which lets a path continue from one value vertex to
     * another.
     */
    private Set<Vertex> getAllReachedVerticesFrom(Vertex vertex) throws SQLException {
        Set<Vertex> vertices = new HashSet<Vertex>();
        vertices.addAll(vertex.getLinkedVertices());

        if (vertex.getVertexType() == VertexType.VALUE) {
            for (ValueVertex valueVertex : valueVertices) {
                if (vertex.hasDirectEdgeTo(valueVertex) && vertex != valueVertex) {
                    vertices.add(valueVertex);
                }
            }
        }
        return vertices;
    }

    /**
     * Visited flags are scratch state shared by findRoad and both bound deductions.
     */
    private void clearVisitedState() {
        for (Vertex vertex : allVertices) {
            vertex.visited = false;
        }
    }

    /**
     * Resets the flags so deduceConstraint starts with no reusable bounds from an earlier run.
     */
    private void clearDeducedState() {
        for (ColumnVertex columnVertex : columnVertices) {
            columnVertex.deducedState = false;
        }
    }

    /**
     * Sums edge weights along a road whose last entry repeats the first, so n entries give n-1
     * edges. For [a, b, a] with a->b weight 1 and b->a weight 0, the total is 1. A null road or a
     * missing edge returns -1, which the fixed-value checks read the same as no cycle.
     */
    private int calculateCycleWeight(List<Vertex> cycle) throws SQLException {

        if (cycle == null) {
            return -1;
        }
        int totalWeight = 0;
        for (int i = 0; i < cycle.size() - 1; i++) {
            Vertex startVertex = cycle.get(i);
            Vertex endVertex = cycle.get((i + 1) % cycle.size());
            int weight = startVertex.getDirectWeightTo(endVertex);
            if (weight == -1) {
                return -1;
            }
            totalWeight += startVertex.getDirectWeightTo(endVertex);
        }
        return totalWeight;
    }

    /**
     * Collapses a zero-weight cycle into one column vertex: the first column vertex absorbs the
     * rest through mergeWith and is re-registered at the end of allVertices. Non-column entries
     * are cast to InstantValueVertex; if one was in the cycle, its value becomes the group's fixed
     * value, the edges between them are removed, and the value vertex is dropped once isolated.
     * Returns null when a merge or the fixed value clashes.
     */
    private ColumnVertex mergeEqualColumn(List<Vertex> equalVertices) throws SQLException {

        InstantValueVertex valueVertex = null;
        ColumnVertex newVertex = null;
        // TODO: Reliable ? We have already guarantee there is no fixed-value,
        // correct ?
        for (Vertex vertex : equalVertices) {
            if (vertex instanceof ColumnVertex) {
                // Each column vertex leaves the collections; only the surviving vertex is added
                // back below.
                this.removeColumnVertex((ColumnVertex) vertex);
                if (newVertex == null) {
                    newVertex = (ColumnVertex) vertex;
                } else {
                    if (!newVertex.mergeWith((ColumnVertex) vertex)) {
                        return null;
                    }
                    this.removeColumnVertex((ColumnVertex) vertex);
                }
            } else {
                valueVertex = (InstantValueVertex) vertex;
            }
        }
        allVertices.add(newVertex);
        columnVertices.add(newVertex);
        if (valueVertex != null) {
            if (!newVertex.setFixedValue(valueVertex.getValue())) {
                return null;
            }
            // Edges in both directions go, since the fixed value now expresses the equality that
            // the >= relations with this value formed.
            newVertex.removeEdge(valueVertex);
            valueVertex.removeEdge(newVertex);
            if (valueVertex.isolated()) {
                removeValueVertex(valueVertex);
            }
        }
        return newVertex;
    }

    /**
     * Computes bounds for every column group without a fixed value. Groups are visited in set
     * order and each is marked deduced once done, so a later group can take a neighbour's stored
     * bound instead of walking past it.
     */
    public void deduceConstraint() throws SQLException {
        clearDeducedState();
        for (ColumnVertex columnVertex : columnVertices) {
            if (!columnVertex.hasFixedValue()) {
                // TODO: Fix this case: there is path
                // b >= ? <= c && b >= 100 <= c
                deduceValueRange4(columnVertex);
            }
        }
    }

    private void deduceValueRange4(ColumnVertex columnVertex) throws SQLException {
        deduceBiggestValue4(columnVertex);
        deduceSmalldestValue4(columnVertex);
        columnVertex.deducedState = true;
    }

    /**
     * An in-neighbour x has an edge x -> column, meaning x > column or x >= column, so
     * in-neighbours are upper bounds. A breadth-first walk takes fixed values, stored deduced
     * bounds and literal values directly, walks further up only through unresolved columns, and
     * keeps the smallest candidate. Example: col <= 10 and col <= other with other <= 5 gives
     * candidates 10 and 5, so the bound is 5. With no in-neighbours, nothing is stored.
     */
    private void deduceBiggestValue4(ColumnVertex columnVertex) throws SQLException {
        clearVisitedState();

        if (columnVertex.inVertices.size() == 0) {
            return;
        }

        Value biggestValue = null;

        List<Vertex> queue = new Vector<Vertex>();
        queue.addAll(columnVertex.inVertices.keySet());

        while (queue.size() > 0) {
            // Removing from index 0 makes this queue first-in first-out, unlike the stack in
            // findRoad.
            Vertex biggerVertex = queue.remove(0);
            if (biggerVertex.visited) {
                continue;
            }
            biggerVertex.visited = true;
            if (biggerVertex.getVertexType() == VertexType.COLUMN) {
                ColumnVertex biggerColumnVertex = (ColumnVertex) biggerVertex;
                if (biggerColumnVertex.hasFixedValue()) {
                    biggestValue = getSmallerValue(biggestValue, biggerColumnVertex.getFixedValue());
                } else if (biggerColumnVertex.deducedState) {
                    biggestValue = getSmallerValue(biggestValue, biggerColumnVertex.getDeducedBiggestValue());
                } else {
                    queue.addAll(biggerColumnVertex.inVertices.keySet());
                }
            } else {
                // A null value from a value vertex is skipped by getSmallerValue.
                biggestValue = getSmallerValue(biggestValue, ((ValueVertex) biggerVertex).getValue());
            }
        }
        columnVertex.setDeducedBiggestValue(biggestValue);
    }

    /**
     * Mirror image of deduceBiggestValue4: out-neighbours are lower bounds, and the largest
     * reachable candidate becomes the deduced smallest value. For example, col >= 3 and col >=
     * other with other >= 7 gives 7.
     */
    private void deduceSmalldestValue4(ColumnVertex columnVertex) throws SQLException {
        clearVisitedState();
        if (columnVertex.outVertices.size() == 0) {
            return;
        }

        Value smallestValue = null;

        List<Vertex> queue = new Vector<Vertex>();
        queue.addAll(columnVertex.outVertices.keySet());

        while (queue.size() > 0) {
            Vertex smallerVertex = queue.remove(0);
            if (smallerVertex.visited) {
                continue;
            }
            smallerVertex.visited = true;
            if (smallerVertex.getVertexType() == VertexType.COLUMN) {
                ColumnVertex smallerColumnVertex = (ColumnVertex) smallerVertex;
                if (smallerColumnVertex.hasFixedValue()) {
                    smallestValue = getBiggerValue(smallestValue, smallerColumnVertex.getFixedValue());
                } else if (smallerColumnVertex.deducedState) {
                    smallestValue = getBiggerValue(smallestValue, smallerColumnVertex.getDeduceSmallestValue());
                } else {
                    queue.addAll(smallerColumnVertex.outVertices.keySet());
                }
            } else {
                smallestValue = getBiggerValue(smallestValue, ((ValueVertex) smallerVertex).getValue());
            }
        }
        columnVertex.setDeducedSmallestValue(smallestValue);
    }

    /**
     * Null means no candidate yet: with one null the other value is returned, and with both null
     * the result is null, so the first candidate seeds the running minimum.
     */
    private Value getSmallerValue(Value value1, Value value2) throws SQLException {
        if (value1 != null && value2 != null) {
            return value1.compareTo(value2) < 0 ? value1 : value2;
        } else {
            return value1 != null ? value1 : value2;
        }
    }

    /**
     * Same null handling as getSmallerValue, keeping the larger value.
     */
    private Value getBiggerValue(Value value1, Value value2) throws SQLException {
        if (value1 != null && value2 != null) {
            return value1.compareTo(value2) > 0 ? value1 : value2;
        } else {
            return value1 != null ? value1 : value2;
        }
    }

    public boolean isConflict() {
        return conflicted;
    }

    public void setContainsParameter(boolean contains) {
        this.containsParam = contains;
    }

    public boolean containtsParameter() {
        return this.containsParam;
    }

    /**
     * Maps each column to the value it must equal: the group's fixed value, or else one of its
     * equal parameters in that collection's iteration order. Every column of a group gets the same
     * expression, and groups with neither are left out.
     */
    public Map<ExpressionColumn, Expression> getColumnsWithFixedValue() throws SQLException {
        Map<ExpressionColumn, Expression> columns = new HashMap<ExpressionColumn, Expression>();
        for (ColumnVertex columnVertex : columnVertices) {
            Expression fixedValue = null;
            if (columnVertex.hasFixedValue()) {
                fixedValue = columnVertex.getFixedValue();
            } else if (columnVertex.equalParams.size() > 0) {
                fixedValue = columnVertex.equalParams.iterator().next();
            }

            if (fixedValue != null) {
                for (ExpressionColumn column : columnVertex.getColumns()) {
                    columns.put(column, fixedValue);
                }
            }
        }
        return columns;
    }

    /**
     * Returns the vertices' own column sets, not copies, so changes made through the list alter
     * the graph.
     */
    public List<Set<ExpressionColumn>> getEqualExpColumns() throws SQLException {
        List<Set<ExpressionColumn>> equalExpColumns = new Vector<Set<ExpressionColumn>>();
        for (ColumnVertex columnVertex : columnVertices) {
            equalExpColumns.add(columnVertex.expColumns);
        }
        return equalExpColumns;
    }

    /**
     * True when a single group holds all the given columns, meaning they are known to be equal.
     * The size test rejects smaller groups before containsAll runs, and an empty set matches as
     * soon as any column vertex exists.
     */
    public boolean containsEqualFields(Set<ExpressionColumn> fields) {
        for (ColumnVertex columnVertex : columnVertices) {
            if (columnVertex.expColumns.size() >= fields.size() && columnVertex.expColumns.containsAll(fields)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Emits the graph's conditions in topological order and consumes the graph. Each step takes
     * the first vertex in allVertices with no in-edges, adds the comparisons for its out-edges,
     * and removes its edges and then the vertex. If the vertices that remain all have in-edges, a
     * cycle is left and an SQLException is thrown.
     */
    public Set<Comparison> retrieveConditionInOrder(List<String> tableOrder) throws SQLException {

        Set<Comparison> conditions = new HashSet<Comparison>();
        while (allVertices.size() > 0) {
            Vertex nextVertex = getNext0InDegreeNode();
            if (nextVertex != null) {
                // 获得这个结点得出度条件
                conditions.addAll(retrieveConditionOf(nextVertex, tableOrder));
                while (nextVertex.inVertices.size() > 0) {
                    Vertex inVertex = nextVertex.inVertices.keySet().iterator().next();
                    inVertex.removeEdge(nextVertex);
                }
                while (nextVertex.outVertices.size() > 0) {
                    Vertex outVertex = nextVertex.outVertices.keySet().iterator().next();
                    nextVertex.removeEdge(outVertex);
                }
                // Drops the vertex from allVertices and its typed set, so the outer loop ends once
                // every vertex is gone.
                this.removeVertex(nextVertex);
            } else {
                throw new SQLException("Unsupport where condition, cyclic conditions can not be ordered!");
            }
        }
        return conditions;
    }

    /**
     * A value vertex yields one comparison per out-neighbour column group, with the value on the
     * left and the group's column whose table comes earliest in tableOrder. A column vertex yields
     * its internal conditions, one comparison per column group it points to, and one comparison
     * per own column for each value it points to. Edges from a value vertex to another value
     * vertex produce nothing.
     */
    private Set<Comparison> retrieveConditionOf(Vertex vertex, List<String> tableOrder) throws SQLException {
        Set<Comparison> conditions = new HashSet<Comparison>();
        if (vertex.getVertexType() == VertexType.VALUE) {
            ValueVertex vv = (ValueVertex) vertex;
            for (Vertex smallerVertex : vv.outVertices.keySet()) {
                if (smallerVertex.getVertexType() == VertexType.COLUMN) {
                    int weight = vv.getDirectWeightTo(smallerVertex);
                    ColumnVertex vc = (ColumnVertex) smallerVertex;
                    ExpressionColumn ecOfFirstQueriedTable = null;
                    for (ExpressionColumn ec : vc.expColumns) {
                        if (ecOfFirstQueriedTable == null) {
                            ecOfFirstQueriedTable = ec;
                        } else {
                            if (tableOrder.indexOf(ec.getTableName()) < tableOrder.indexOf(ecOfFirstQueriedTable.getTableName())) {
                                ecOfFirstQueriedTable = ec;
                            }
                        }
                        // Index 0 is the first table, so no later column can come earlier and the
                        // scan stops.
                        if (tableOrder.indexOf(ecOfFirstQueriedTable.getTableName()) == 0) {
                            break;
                        }
                    }

                    // Weight 1 becomes strict greater-than; any other weight becomes
                    // greater-or-equal.
                    if (weight == 1) {
                        conditions.add(new Comparison(ComparisonType.GREATER, vv.getExpression(), ecOfFirstQueriedTable, dbnType));
                    } else {
                        conditions.add(new Comparison(ComparisonType.GREATER_EQUAL, vv.getExpression(), ecOfFirstQueriedTable, dbnType));
                    }
                }
            }
        } else {
            ColumnVertex columnVertex = (ColumnVertex) vertex;
            conditions.addAll(columnVertex.getInternalConditions(tableOrder));
            for (Vertex smallerVertex : columnVertex.outVertices.keySet()) {
                int weight = columnVertex.getDirectWeightTo(smallerVertex);
                if (smallerVertex.getVertexType() == VertexType.COLUMN) {
                    // Each column-to-column edge must be expressible between tables adjacent in
                    // the join order; otherwise the query is rejected.
                    Comparison comparison = getVertexRalation(columnVertex, (ColumnVertex) smallerVertex, tableOrder);
                    if (comparison == null) {
                        throw new SQLException("Unsupport where condition, some join conditions does not match table join order!");
                    } else {
                        conditions.add(comparison);
                    }
                } else {
                    ValueVertex vv = (ValueVertex) smallerVertex;
                    for (ExpressionColumn ec : columnVertex.expColumns) {
                        if (weight == 1) {
                            conditions.add(new Comparison(ComparisonType.GREATER, ec, vv.getExpression(), dbnType));
                        } else {
                            conditions.add(new Comparison(ComparisonType.GREATER_EQUAL, ec, vv.getExpression(), dbnType));
                        }
                    }
                }
            }
        }
        return conditions;
    }

    /**
     * Returns cv1 > cv2 or cv1 >= cv2 for the first column pair, in set iteration order, whose
     * tables are at most one position apart in tableOrder, with the same table counting as a
     * match. With order [a, b, c], a.x and c.y are two apart and skipped, while a.x and b.z match.
     * Returns null when no pair qualifies.
     */
    private Comparison getVertexRalation(ColumnVertex cv1, ColumnVertex cv2, List<String> tableOrder) throws SQLException {
        for (ExpressionColumn ec1 : cv1.expColumns) {
            int index1 = tableOrder.indexOf(ec1.getTableName());
            for (ExpressionColumn ec2 : cv2.expColumns) {
                int index2 = tableOrder.indexOf(ec2.getTableName());
                if (Math.abs(index1 - index2) <= 1) {
                    // Find one correct relation
                    if (cv1.getDirectWeightTo(cv2) == 1) {
                        return new Comparison(ComparisonType.GREATER, ec1, ec2, dbnType);
                    } else {
                        return new Comparison(ComparisonType.GREATER_EQUAL, ec1, ec2, dbnType);
                    }
                }
            }
        }
        return null;
    }

    /**
     * Linear scan, so the earliest vertex in allVertices wins when several have no in-edges.
     */
    private Vertex getNext0InDegreeNode() {
        for (Vertex vertex : allVertices) {
            if (vertex.inVertices.size() == 0) {
                return vertex;
            }
        }
        return null;
    }

    // TODO: Update interface. now just return false;
    public boolean parametersCauseConflict() {
        if (containtsParameter()) {
            for (ValueVertex valueVertex : valueVertices) {
                if (!valueVertex.isValid()) {
                    return false;
                }
            }
        }
        return false;
    }

}
