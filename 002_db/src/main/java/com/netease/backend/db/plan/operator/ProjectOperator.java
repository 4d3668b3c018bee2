/*
 * Turns each record from its input into a new record with one value per projection expression, in
 * list order, described by the metadata given to the constructor. Aggregate and scalar-function
 * expressions are looked up in the input record by column name alone. Other expressions are looked
 * up by table name and column name, and a literal value uses its string as the column name. When
 * the input returns null, so does this operator.
 */
package com.netease.backend.db.plan.operator;

import com.netease.backend.db.common.enumeration.ExpressionType;
import com.netease.backend.db.common.utils.OneBasedArray;
import com.netease.backend.db.result.DBResultSetMetaData;
import com.netease.backend.db.result.Record;
import com.netease.backend.db.sql.expression.Expression;
import com.netease.backend.db.sql.value.Value;

import java.sql.SQLException;
import java.util.List;

/* ---- ProjectOperator ----
 * 
 *     This is a simple implementation of SQL Projection,
 *    which is used in DDB.
 *    Internal Method :
 *      public void setInput(IIteratable input	)
 *      public Record getNextTuple()
 * ---------------
 */

public final class ProjectOperator implements IQueryOperator{
	IIteratable input;
	List<Expression> projectColumns;
	DBResultSetMetaData dbRsMd;
	
	public ProjectOperator(List<Expression> columns,DBResultSetMetaData md) {
		projectColumns = columns;
		dbRsMd = md;
	}
	
	public void setInput(IIteratable input) {
		this.input=input;				
	}

	public Record getNextTuple() throws SQLException {
		Record rec = input.getNextTuple();
		if(rec!=null){
			Object value = null;
			// A new array is built on each call, so records already returned never share a value
			// array.
			OneBasedArray<Object> values = new OneBasedArray<Object>();
			for(int i=0;i<projectColumns.size();i++){
				//projectColumns中只有所要选取的列，所以不用担心的取到不需要取出的数据
				Expression column = projectColumns.get(i);
				String columnName = column.getColumnName();
				if(column.getExpressionType() == ExpressionType.AGGREGATE
						|| column.getExpressionType() == ExpressionType.SCALARFUNCTION)
				{
					value = rec.getObject(columnName);
					//值函数， value = function-value
				}else{
					if(column  instanceof Value){
						columnName = ((Value)column).getString();
					}
					//如果column不是列名，而是值，表名为空
					String tableName = "";
					// The table name is kept only for non-operation expressions that have a
					// non-empty one. An operation expression always looks up with an empty table
					// name, and the check below enforces that again.
					if(column.getTableName() != null && !column.getTableName().equals(""))
					{
						if(column.getExpressionType() == ExpressionType.OPERATION)
							tableName = "";
						else 
							tableName = column.getTableName();
						
					}
					//表达式中，表名为空
					if(column.getExpressionType() == ExpressionType.OPERATION)
						tableName = "";
					value = rec.getObject(tableName, columnName);
					
				}
				values.add(value);
				
			}
			Record newrec = new Record(dbRsMd,values);
			return newrec;
		}
		return null;
	}

	public void clear() {
		input=null;
		projectColumns=null;
		dbRsMd = null;
	}

}
