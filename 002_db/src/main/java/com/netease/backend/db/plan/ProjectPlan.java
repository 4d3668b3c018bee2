/*
 * Query-plan node that narrows and reorders the columns produced by its child plan. open first
 * opens the child and looks up each projected expression's position in the child's metadata to
 * build the new metadata. It then creates a ProjectOperator fed by the child. getNextTuple
 * delegates to that operator, so it works only after open has run.
 */
package com.netease.backend.db.plan;

import com.netease.backend.db.common.enumeration.ExpressionType;
import com.netease.backend.db.common.stat.DDBSsObject;
import com.netease.backend.db.plan.operator.ProjectOperator;
import com.netease.backend.db.result.ColumnMetadata;
import com.netease.backend.db.result.DBResultSetMetaData;
import com.netease.backend.db.result.Record;
import com.netease.backend.db.sql.expression.Expression;
import com.netease.backend.db.table.Table;

import java.sql.SQLException;
import java.util.List;
import java.util.Vector;

/**
 * plan represents project
 */
public class ProjectPlan extends QueryPlan {

    /**
     * Projected expressions in output order; the list is stored as given.
     */
    List<Expression> projectColumns;

    public static ProjectPlan getProjectPlan(List<Expression> columns) {
        ProjectPlan plan = new ProjectPlan(columns);
        return plan;
    }

    private ProjectPlan(List<Expression> columns) {
        this.projectColumns = columns;
    }

    @Override
    public DBResultSetMetaData open(DDBSsObject ssObj) throws SQLException {
        // The child is opened first because its metadata supplies each projected column's position
        // and type.
        DBResultSetMetaData orgmd = getChildPlan().open(ssObj);
        DBResultSetMetaData newRsMd = new DBResultSetMetaData();

        for (int i = 0; i < projectColumns.size(); i++) {
            Expression projColumn = projectColumns.get(i);
            String columnName = projColumn.getColumnName();
            int index;
            // Aggregates and scalar functions are found by function-column name, plain columns by
            // table and column name.
            if (projColumn.getExpressionType() == ExpressionType.AGGREGATE
                    || projColumn.getExpressionType() == ExpressionType.SCALARFUNCTION) {
                index = orgmd.getFunctionColumnIndex(columnName);
            } else {
                index = orgmd.getColumnIndex(projColumn.getTableName(), columnName);
            }
            String columnTypeName = orgmd.getColumnTypeName(index);
            String tableName = orgmd.getTableName(index);
            int columnType = orgmd.getColumnType(index);
            Table table = projColumn.getTable();
            // The table name comes from the child's metadata; the DDB name comes from the
            // expression's table, or is empty when the expression has none.
            ColumnMetadata c = new ColumnMetadata(columnName, columnType, columnTypeName, tableName,
                    table == null ? "" : table.getDDBName());
            newRsMd.addColumn(c);
        }

        // Aggregate conversion indexes are carried over, together with the distinct-aggregate
        // indexes, only when the child reports some.
        if (orgmd.getConvertedAggIndex().size() != 0) {
            newRsMd.setConvertedAggIndex(orgmd.getConvertedAggIndex());
            newRsMd.setDistinctAggIndex(orgmd.getDistinctAggIndex());
        }
        this.operator = new ProjectOperator(projectColumns, newRsMd);
        this.operator.setInput(getChildPlan());
        return newRsMd;
    }

    public Record getNextTuple() throws SQLException {
        return operator.getNextTuple();
    }

    @Override
    public List<String> getPlanDesc() throws SQLException {
        List<String> info = new Vector<String>();
        info.add("PROJECT");
        StringBuilder sb = new StringBuilder();
        // Each expression is followed by a comma, so the description ends with ", ".
        for (Expression exp : projectColumns) {
            sb.append(exp.getSQL()).append(",");
        }
        sb.append(" ");
        info.add("  Project record to: " + sb.toString());

        return info;
    }

    @Override
    public String getPlanSkeleton() {
        return "PROJ(" + getChildPlan().getPlanSkeleton() + ")";
    }

    public List<Expression> getProjectColumns() {
        return this.projectColumns;
    }
}
