/*
 * Builds and runs the aggregation step of a query plan. getAggPlan rewrites a Select before
 * execution: it turns a distinct aggregate other than MAX/MIN into a group-by on its argument,
 * replaces AVG with SUM plus an appended COUNT, and splits operations over aggregates into two
 * columns, recording each split as a CompositeAgg. open then adjusts the child's result metadata
 * (names, types, removal of the appended columns) and builds the AggregateOperator from that
 * state. open must therefore run before getNextTuple, which feeds groups of child records to the
 * operator and makes a row when the input is empty.
 */
package com.netease.backend.db.plan;

import com.netease.backend.db.common.definition.DbnType;
import com.netease.backend.db.common.enumeration.AggregateType;
import com.netease.backend.db.common.enumeration.ExpressionType;
import com.netease.backend.db.common.stat.DDBSsObject;
import com.netease.backend.db.common.utils.OneBasedArray;
import com.netease.backend.db.plan.operator.AggregateOperator;
import com.netease.backend.db.result.ColumnMetadata;
import com.netease.backend.db.result.DBResultSetMetaData;
import com.netease.backend.db.result.Record;
import com.netease.backend.db.sql.Select;
import com.netease.backend.db.sql.expression.Aggregate;
import com.netease.backend.db.sql.expression.Expression;
import com.netease.backend.db.sql.expression.ExpressionColumn;
import com.netease.backend.db.sql.expression.Operation;

import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * Aggregate plan
 */
public class AggPlan extends QueryPlan {
    /** Aggregate columns */
    public List<Aggregate> aggColumns;

    /**
     * 1-based positions of the simple aggregate columns in the select list,
     * parallel to aggColumns
     */
    private List<Integer> aggPositions = new Vector<Integer>();

    /** Result set information */
    private DBResultSetMetaData rsmd;

    /**
     * Some aggregate functions are composite, like AVG(N) is
     * actually SUM(N)/COUNT(N). This list records the composite columns, so that
     * we can later eliminate the composites in DBResultSetMetaData
     */
    private List<CompositeAgg> compositeAggColumns = null;

    /**
     * Positions of the addition columns removed from DBResultSetMetaData,
     * passed on to AggregateOperator
     */
    private List<Integer> removedConvertedAgg = null;

    /**
     * Not used here except to be handed to the AggregateOperator built in open.
     */
    private DbnType dbnType;
    
    /**
     * When set, an empty input yields no row at all instead of a synthesized row.
     */
    private boolean hasOriginalGroupBy = false;

    /**
     * Some aggregate functions are composite, like AVG(N)
     */
    public static class CompositeAgg {
        /**
         * The expression as written by the user: the AVG aggregate, or the whole operation that
         * was split.
         */
        private Expression originalExp;
        /**
         * 0-based index in the select list where the SUM or the left operand now stands; open adds
         * 1 to reach metadata columns.
         */
        private int originalPos;
        /**
         * 0-based index of the column appended at the end of the select list (the COUNT or the
         * right operand).
         */
        private int additionPos;

        public Expression getOriginalExp() {
            return originalExp;
        }

        public int getOriginalPos() {
            return originalPos;
        }

        public int getAdditionPos() {
            return additionPos;
        }

        public CompositeAgg(Expression originalExp, int originalPos, int additionPos) {
            this.originalExp = originalExp;
            this.originalPos = originalPos;
            this.additionPos = additionPos;
        }
    }

    /**
     * The given list replaces the field's default empty Vector, so the caller's list is the one
     * shared with the AggregateOperator later.
     */
    public AggPlan(List<Aggregate> aggColumns, List<Integer> aggPositions, DbnType dbnType) {
        this.aggColumns = aggColumns;
        this.aggPositions = aggPositions;
        this.dbnType = dbnType;
    }

    /**
     * cols may be empty but is non-null when built by getAggPlan; open also tolerates null.
     */
    public AggPlan(List<Aggregate> aggColumns, List<Integer> aggPositions, List<CompositeAgg> cols,
            DbnType dbnType, boolean hasOriginalGroupBy) {
        this(aggColumns, aggPositions, dbnType);
        this.compositeAggColumns = cols;
        this.hasOriginalGroupBy = hasOriginalGroupBy;
    }

    /**
     * A distinct aggregate other than MAX/MIN is turned into a group-by on its
     * argument.
     * 
     * <pre>
     * AVG(expr) is replaced by SUM(expr), with COUNT(expr) appended to the columns
     * an operation over an aggregate is split into its left and right operands
     * </pre>
     * 
     * return null if there is no aggColumn
     */
    public static AggPlan getAggPlan(Select select) throws SQLException {
        // An index of -1 means no distinct aggregate column was located, so the rewrite is
        // skipped.
        if (select.hasAggDistinct() && select.getAggDistinctIndex() != -1) {
            Aggregate agg = (Aggregate) select.getColumns().get(select.getAggDistinctIndex());
            if (agg.isAggDistinct() && (agg.getAggregateType() != AggregateType.MAX && agg
                    .getAggregateType() != AggregateType.MIN)) {
                List<Expression> groupby = select.getGroupList();
                // The argument is added only if it is not already a group-by key, so it is never
                // grouped twice.
                if (groupby == null || !groupby.contains(agg.getCondition())) {
                    if (groupby == null) {
                        groupby = new ArrayList<Expression>();
                    }
                    ((ExpressionColumn) agg.getCondition()).setDistinct(false);
                    groupby.add(agg.getCondition());
                    // The added key is always last, so its index is the new size minus one.
                    select.setFakeGroupbyIndex(groupby.size() - 1);
                    select.setGroupBy(groupby);
                }
            }
        }
        AggPlan plan = null;
        // The distinct rewrite above has already changed the Select even when no plan is returned.
        if (!select.hasAggColumn()) {
            return plan;
        }
        ArrayList<Aggregate> aggColumns = new ArrayList<Aggregate>();
        List<Integer> aggPositions = new Vector<Integer>();
        List<Expression> columnList = select.getColumns();
        List<CompositeAgg> compositeAggColumns = new ArrayList<CompositeAgg>();
        // The size is taken before the loop, so columns appended inside it (COUNT or right
        // operands) are never visited and never enter aggColumns. Example: with columns [AVG(a),
        // b], size is 2; the list becomes [SUM(a), b, COUNT(a)] and only indexes 0 and 1 are
        // scanned.
        int size = columnList.size();
        for (int i = 0; i < size; i++) {
            Expression exp = columnList.get(i);
            if (exp.getExpressionType() == ExpressionType.AGGREGATE) {
                Aggregate ag = (Aggregate) exp;
                if (ag.getAggregateType() == AggregateType.AVG) {
                    columnList.set(i,
                            new Aggregate(AggregateType.SUM, ag.getCondition(), select.getDbnType()));
                    columnList.add(new Aggregate(AggregateType.COUNT, ag.getCondition(), select
                            .getDbnType()));
                    // the appended COUNT column is recorded as the addition position
                    compositeAggColumns.add(new CompositeAgg(ag, i, columnList.size() - 1));
                } else {
                    aggColumns.add(ag);
                    // Positions are 1-based to match metadata and record column numbers.
                    aggPositions.add(i + 1);
                }
            } else if (exp.getExpressionType() == ExpressionType.OPERATION) {
                Operation op = (Operation) exp;
                // An AVG operand would need its own split, which cannot be nested inside an
                // operation split.
                if (isAvg(op.getLeft()) || isAvg(op.getRight())) {
                    throw new SQLException("AVG can not appear in operation");
                }
                if (op.getLeft().getExpressionType() == ExpressionType.AGGREGATE
                        || op.getRight().getExpressionType() == ExpressionType.AGGREGATE) {
                    // just pad the operation, let others handle it
                    columnList.set(i, op.getLeft());
                    columnList.add(op.getRight());
                    // The left operand left at index i is not revisited either, so it is not added
                    // to aggColumns.
                    compositeAggColumns.add(new CompositeAgg(op, i, columnList.size() - 1));
                }
            }
        }
        plan = new AggPlan(aggColumns, aggPositions, compositeAggColumns, select.getDbnType(), select.hasOriginalGroupBy());
        return plan;
    }

    private static boolean isAvg(Expression exp) {
        if (exp.getExpressionType() == ExpressionType.AGGREGATE) {
            Aggregate agg = (Aggregate) exp;
            if (agg.getAggregateType() == AggregateType.AVG) {
                return true;
            }
        }
        return false;
    }

    /**
     * Fix the result set meta data. For count(*), its type should be long.
     */
    @Override
    public DBResultSetMetaData open(DDBSsObject ssObj) throws SQLException {
        // The child's metadata is cloned so that renaming and removing columns here does not
        // change the child's copy.
        DBResultSetMetaData dbRsMd = (DBResultSetMetaData) getChildPlan().open(ssObj).clone();
        if (dbRsMd.getConvertedAggIndex().size() != 0) {
            List<Integer> convertedAggIndex = dbRsMd.getConvertedAggIndex();
            for (int i = 0; i < convertedAggIndex.size(); i++) {
                int index = convertedAggIndex.get(i);
                ColumnMetadata col = dbRsMd.getColumn(index);
                int j = 0;
                for (Aggregate agg : aggColumns) {
                    // For the distinct aggregate's column the name is read with the argument's
                    // distinct flag set, and the flag is then restored to its prior value.
                    if (index == dbRsMd.getDistinctAggIndex() + 1) {
                        boolean isDistinct = agg.getCondition().isDistinct();
                        agg.getCondition().setDistinct(true);
                        col.setColumnName(agg.getColumnName());
                        agg.getCondition().setDistinct(isDistinct);
                        break;
                    }
                    // COUNT_ALL columns are skipped by name matching here, but j still advances so
                    // it stays in step with aggPositions.
                    if (agg.getAggregateType() != AggregateType.COUNT_ALL) {
                        if (aggPositions.get(j) == index) {
                            col.setColumnName(agg.getColumnName());
                            break;
                        }
                    }
                    j++;
                }
            }
        }
        int removeCount = 0;
        // The appended columns all lie after every original column, so removing them never moves
        // an originalPos column.
        if (compositeAggColumns != null && compositeAggColumns.size() > 0) {
            for (CompositeAgg agg : compositeAggColumns) {
                dbRsMd.getColumn(agg.getOriginalPos() + 1).setColumnName(
                        agg.getOriginalExp().getColumnName());
                dbRsMd.getColumn(agg.getOriginalPos() + 1).setTableName("");
                // Each earlier removal shifts later columns left by one, so the removal count is
                // subtracted. Example: three columns with AVG at 0 and 2 gives additions at
                // 0-based 3 and 4; the first removes column 4, the second removes 5 - 1 = 4.
                dbRsMd.removeColumn(agg.getAdditionPos() + 1 - removeCount++);
                // A new Integer is passed so that List.remove(Object) removes the value, not the
                // element at that index.
                dbRsMd.getConvertedAggIndex().remove(new Integer(agg.getAdditionPos() + 1));
                dbRsMd.getColumn(agg.getOriginalPos() + 1).setColumnType(Types.DECIMAL);
                if (removedConvertedAgg == null) {
                    removedConvertedAgg = new ArrayList<Integer>();
                }
                // The unshifted 1-based position is recorded, since the operator gets the
                // positions as originally appended.
                removedConvertedAgg.add(agg.getAdditionPos() + 1);
            }
        }
        // SUM results are typed DECIMAL and COUNT/COUNT_ALL results BIGINT, whatever type the
        // child reported.
        for (int i = 0; i < aggPositions.size(); i++) {
            Aggregate agg = aggColumns.get(i);
            int aggPos = aggPositions.get(i);
            if (agg.getAggregateType() == AggregateType.SUM) {
                dbRsMd.getColumn(aggPos).setColumnType(Types.DECIMAL);
            } else if (agg.getAggregateType() == AggregateType.COUNT
                    || agg.getAggregateType() == AggregateType.COUNT_ALL) {
                dbRsMd.getColumn(aggPos).setColumnType(java.sql.Types.BIGINT);
            }
        }

        rsmd = dbRsMd;
        this.operator = new AggregateOperator(aggPositions, aggColumns, rsmd, compositeAggColumns,
                removedConvertedAgg, dbnType);
        return dbRsMd;
    }

    /**
     * Counts getNextTuple calls so that an empty input produces its synthesized row only on the
     * first call.
     */
    long calledTimes = 0;

    /**
     * If there is group-by plan, get next group and aggregate, else read all
     * and aggregate
     */
    @Override
    public Record getNextTuple() throws SQLException {
        List<Record> group = null;
        ++calledTimes;
        // Without a group-by plan, the whole child input is drained into one group, so a second
        // call finds it empty.
        if (hasGroupByPlan()) {
            group = getChildPlan().getNextGroup();
        } else {
            group = new ArrayList<Record>();
            Record rec = null;
            while ((rec = getChildPlan().getNextTuple()) != null) {
                group.add(rec);
            }
        }
        if (group != null && group.size() != 0) {
            return doAggregate(group);
        } else if (hasOriginalGroupBy && calledTimes == 1) {
            // an explicit GROUP BY over no rows yields no rows
            return null;
        } else if (isCountAgg() && calledTimes == 1) {
            // Empty input with a COUNT: the row is all nulls except each simple COUNT or COUNT_ALL
            // position, which is set to 0.
            Record record = generateNullRecord();
            for (int i = 0; i < aggColumns.size(); i++) {
                Aggregate agg = aggColumns.get(i);
                if (agg.getAggregateType() == AggregateType.COUNT
                        || agg.getAggregateType() == AggregateType.COUNT_ALL) {
                    record.setColumnValue(aggPositions.get(i), new Long(0));
                }
            }
            return record;
        } else if (rsmd.getConvertedAggIndex().size() == 0) {
            return null;
        } else if (!joinAggNullValueReturned && calledTimes == 1) {
            joinAggNullValueReturned = true;
            return generateNullRecord();
        } else {
            return null;
        }
    }

    /**
     * Set once the all-null row for an empty input has been returned.
     */
    boolean joinAggNullValueReturned = false;

    /**
     * The operator is given the group and then asked for its single aggregated record.
     */
    private Record doAggregate(List<Record> group) throws SQLException {
        ((AggregateOperator) operator).setGroup(group);
        return operator.getNextTuple();
    }

    @Override
    public List<String> getPlanDesc() throws SQLException {
        // Gives two lines: the AGGREGATE label and each aggregate's SQL followed by a space.
        List<String> info = new Vector<String>();
        info.add("AGGREGATE");
        StringBuilder buf = new StringBuilder();
        for (Aggregate agg : aggColumns) {
            buf.append(agg.getSQL()).append(" ");
        }
        info.add("  Do: " + buf.toString());
        return info;
    }

    @Override
    public String getPlanSkeleton() {
        // Wraps the child's skeleton, so nested plans read as AGG(...).
        return "AGG(" + getChildPlan().getPlanSkeleton() + ")";
    }

    /**
     * Builds a record with null in every column of the metadata set by open, so it fails if open
     * has not run.
     */
    private Record generateNullRecord() {
        OneBasedArray<Object> values = new OneBasedArray<Object>(rsmd.getColumnCount());
        for (int i = 1; i <= rsmd.getColumnCount(); i++) {
            values.add(i, null);
        }
        return new Record(rsmd, values);

    }

    /**
     * Only simple aggregates are checked; COUNT columns appended for AVG are not in aggColumns.
     */
    private boolean isCountAgg() {
        for (Aggregate agg : aggColumns) {
            if (agg.getAggregateType() == AggregateType.COUNT
                    || agg.getAggregateType() == AggregateType.COUNT_ALL)
                return true;
        }
        return false;
    }
}
