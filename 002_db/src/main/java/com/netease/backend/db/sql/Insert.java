/*
 * Models a parsed INSERT, REPLACE or MERGE statement for a table split across buckets and
 * databases. It holds the target table, a column list, rows of value expressions, an optional
 * query and ON DUPLICATE KEY UPDATE column/value pairs. init resolves expressions against the
 * table, finds or adds a sequence column, appends a bucketno column when the table uses bucket
 * numbers, and optimizes expressions. calculateSEQ then fills sequence values and records
 * generated keys, getBalanceValue appends per-row bucket numbers and returns balance values, and
 * getRowsByDb keeps the rows whose bucket lives on a given database URL. A BalanceValue hint
 * switches to direct-forward mode, which skips most of this and uses the hint's balance values;
 * generateInstance picks the engine subclass that implements notifyBucketNo.
 */
package com.netease.backend.db.sql;

import com.netease.backend.db.DBResultSet;
import com.netease.backend.db.common.definition.DbnType;
import com.netease.backend.db.common.enumeration.ExpressionType;
import com.netease.backend.db.common.enumeration.SQLType;
import com.netease.backend.db.common.management.Cluster;
import com.netease.backend.db.common.schema.BucketInfo;
import com.netease.backend.db.common.schema.ColumnInfo;
import com.netease.backend.db.common.schema.Policy;
import com.netease.backend.db.common.schema.TableInfo;
import com.netease.backend.db.common.utils.Message;
import com.netease.backend.db.common.utils.OneBasedArray;
import com.netease.backend.db.result.ColumnMetadata;
import com.netease.backend.db.result.DBResultSetMetaData;
import com.netease.backend.db.result.Record;
import com.netease.backend.db.sql.dbengine.InsertMySQL;
import com.netease.backend.db.sql.dbengine.InsertOracle;
import com.netease.backend.db.sql.expression.Expression;
import com.netease.backend.db.sql.expression.Parameter;
import com.netease.backend.db.sql.expression.Sequence;
import com.netease.backend.db.sql.hint.BalanceValueHint;
import com.netease.backend.db.sql.hint.Hint;
import com.netease.backend.db.sql.value.Value;
import com.netease.backend.db.sql.value.ValueInt;
import com.netease.backend.db.sql.value.ValueString;
import com.netease.backend.db.table.Column;
import com.netease.backend.db.table.Table;

import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * This class represents the statement INSERT
 */

public abstract class Insert extends ParsedSQL implements Cloneable {
	
	/**
	 * isReplace and init compare typeString to REPLACE with ==, so setTypeString must receive
	 * these constants themselves for REPLACE to be recognized.
	 */
	public static final String INSERT = "INSERT";
	public static final String REPLACE = "REPLACE";
	public static final String MERGE = "MERGE";
	
	/**
	 * Leading and trailing spaces let this clause be concatenated directly between other SQL
	 * fragments.
	 */
	protected static final String ONDUPLICATEKEYUPDATE = " ON DUPLICATE KEY UPDATE ";
	
	protected String typeString;
	/**
	 * Outside direct-forward mode only the first entry is used; a BalanceValue hint may replace it
	 * with several tables.
	 */
	protected List<Table> tableList = new ArrayList<Table>();
	/**
	 * Null until setColumns or mapColumns runs; init may append auto-increment and bucketno
	 * columns, so it can be longer than each row until setBucketno adds the bucketno values.
	 */
	protected List<Column> columnList;
	/**
	 * Each row holds one expression per column position, in columnList order.
	 */
	protected List<List<Expression>> valueList = new ArrayList<List<Expression>>();
	protected Select query;

	
	/**
	 * Column position holding Sequence expressions in every row; -1 means none, which is what
	 * hasSEQ tests.
	 */
	protected int sequenceIndex = -1;
	protected long assignedID=-1;

	protected boolean useBucketno = false;

	/**
	 * Built lazily by calculateSEQ, one record per generated sequence value.
	 */
	protected DBResultSet generatedRS = null;

	protected boolean columnUnspecified = false;
	
	/**
	 * Set once setBucketno has appended a bucketno expression to each row; the next call first
	 * removes each row's last element so repeated calls do not keep growing the rows.
	 */
	protected boolean isBnoSet = false; 
	
	protected boolean duplicatedUpdate = false;

	
	/**
	 * Parallel to newValues4Columns: the column at index i takes the expression at index i;
	 * addColumn2NewValue keeps both the same length.
	 */
	protected List<Column> columns2BeUpdated = null;
	protected List<Expression> newValues4Columns = null;	

	protected Cluster cluster = null;
	
	/**
	 * Created by calculateRealParams as the parameter after the first row's parameters;
	 * setBucketno writes each row's bucket number into it, so after a multi-row call it holds the
	 * last row's value.
	 */
	private Parameter bucketnoParameter=null;
	
    protected boolean hasIgnore = false;

	
	/**
	 * generate specific Insert instance according to the config of dbType
	 *
	 * @param type
	 * @return
	 */
	public static Insert generateInstance(DbnType type){
        // Only MySQL and Oracle have engine subclasses; any other type is rejected.
        if (type == DbnType.MySQL)
            return new InsertMySQL();
        else
            if (type ==  DbnType.Oracle)
                return new InsertOracle();
            else
                throw new IllegalArgumentException("error dbntype:"+type);
	}
	
	public void setTypeString(String typeStr){
		typeString = typeStr;
	}

	public void setTable(Table table) {
		tableList.clear();
		tableList.add(table);
	}

	/**
	 * set columns
	 *
	 * @param c
	 */
	public void setColumns(List<Column> c) {
		columnList = c;
	}

	/**
	 * Same effect as setColumns.
	 */
	public void Columns(List<Column> c) {
		columnList = c;
	}

	public boolean isReplace() {
		return typeString == REPLACE;
	}
	
	public boolean duplicateUpdate() {
		return duplicatedUpdate;
	}
	
	/**
	 * set query
	 *
	 * @param query
	 */
	public void setQuery(Select query) {
		this.query = query;
	}
	
	
	
	public void setDuplicateUpdate(boolean update){
		this.duplicatedUpdate = update;
	}
	
	/**
	 * Both lists are created lazily and always grow together, keeping pair indexes aligned.
	 */
	public void addColumn2NewValue(Column column, Expression newValue) {
		if (columns2BeUpdated == null)
			columns2BeUpdated = new Vector<Column>();
		columns2BeUpdated.add(column);
		if (newValues4Columns == null)
			newValues4Columns = new Vector<Expression>();
		newValues4Columns.add(newValue);
	}
	
	/**
	 * Without an explicit column list, builds one from the table metadata in declared order, so
	 * each row must then supply a value for every table column.
	 */
	public void mapColumns() throws SQLException {
		if (directForward)
			return;			
		//if columns unspecified, set all columns of table
		//insert into values
		if (columnList == null) {
			List<ColumnInfo> c_info_ls = tableList.get(0).getCloumns();
			this.columnList = new ArrayList<Column>(c_info_ls.size());
			for (ColumnInfo info : c_info_ls) {
				columnList.add(new Column(info.getName(), info));
			}
			columnUnspecified = true;
		}

	}
	/**
	 * Needs columnList set first; e.g. with three columns a two-value row fails with error 11011.
	 */
	public void addRow(List<Expression> exprs) throws SQLException {
		if (exprs.size() != columnList.size()){
            throw Message.getSQLException(11011);
        }
		valueList.add(exprs);
	}
	public Table getTable() {
		return tableList.get(0);
	}

	public List<Column> getColumns() {
		return columnList;
	}

	public Select getQuery() {
		return query;
	}

	public List<List<Expression>> getRows() {
		return valueList;
	}

	public List<Expression> getDupRow() {
		return this.newValues4Columns;
	}
	
	public void init() throws SQLException {
		if (directForward) {	
			// Compares each adjacent pair of tables, so every table in the hint must share one
			// balance policy for the statement to be forwarded.
			for (int i=0; i<tableList.size(); i++) {
				if (i+1 < tableList.size()) {
					Table t1 = tableList.get(i);
					Table t2 = tableList.get(i+1);
					if (!t1.getTableInfo().getBalancePolicy().equals(t2.getTableInfo().getBalancePolicy()))
						throw new SQLException("Tables has different balance policy, can't send direct to dbn.");
				}
			}
			// Rewrites hint balance values in place: strings become String, everything else a
			// long, which getBalanceValue later returns unchanged.
			if (bfValues != null) {				
				for (int i=0; i<bfValues.size(); i++) {
					Object o = bfValues.get(i);
					if (o instanceof ValueString)
						bfValues.set(i, ((ValueString)o).getString());
					else
						bfValues.set(i, ((Value)o).getLong());
				}
			}
			return;			
		}
		// REPLACE combined with ON DUPLICATE KEY UPDATE is rejected.
		if (typeString == REPLACE)
			if (duplicatedUpdate)
				throw new SQLException("You can't use \"on duplicate key update\" for REPLACE.");
		
		// Non-sequence expressions are resolved against the table; sequence expressions must sit
		// at one column index in every row, e.g. a sequence at index 2 in one row and index 3 in
		// another throws.
		for (List<Expression> row : this.valueList) {
			for (int i = 0; i < row.size(); i++){
				Expression exp = row.get(i);
				if (exp != null) {
					if (exp.getExpressionType() != ExpressionType.SEQUENCE)
						exp.mappingColumns(this.tableList.get(0));
					else {
						if (sequenceIndex != -1) {
							if (sequenceIndex != i)
								throw new SQLException("sequence expression must be at the same postion in the value list");							
						} else {
							sequenceIndex = i;
						}
					}
				}
			}
		}
		// Runs after the scan so an explicit sequence column stops another one from being added.
		addAutoIncrementColumn();

		// The bucketno column goes last, after any added auto-increment column, matching
		// setBucketno, which appends its value at the end of each row.
		this.useBucketno = this.tableList.get(0).getTableInfo().isUseBucketNo();
		if (this.useBucketno) {
			Column column = new Column("bucketno", new ColumnInfo("bucketno",
					Types.INTEGER, false,dbnType));
			this.columnList.add(column);
		}
		//optimize the distributed expressions of each row
		for (List<Expression> row : this.valueList) {
			for (int i = 0; i < row.size(); i++){
				Expression exp = Expression.getOptimiezedExpression(row.get(i));
				row.set(i, exp);
			}
		}

		// Update expressions get the same resolve-then-optimize treatment as row values.
		if (duplicatedUpdate && newValues4Columns!=null) {
			for (int j = 0; j < newValues4Columns.size(); j++) {
				Expression expr = newValues4Columns.get(j);
				expr.mappingColumns(tableList.get(0));	
			}		
			//optimize distributed expressions
			for (int i = 0; i < newValues4Columns.size(); i++){
				Expression exp = Expression.getOptimiezedExpression(newValues4Columns.get(i));
				newValues4Columns.set(i, exp);
			}
		}
		
		// The balance field decides a row's bucket, so it may not appear among ON DUPLICATE KEY
		// UPDATE targets; names compare case-insensitively.
		if (duplicatedUpdate && columns2BeUpdated != null) {
			String balancefield = this.tableList.get(0).getTableInfo().getBalanceField();
			for (Column c : this.columns2BeUpdated) {
				if (c.getSQL().equalsIgnoreCase(balancefield))
					throw new SQLException("on duplicate key can not update balance field:" + balancefield);
			}
		}
	}
	
	
	/**
	 * Skips when a sequence column already exists or an update target is auto-increment; otherwise
	 * appends each auto-increment column not yet listed plus a Sequence in every row, leaving
	 * sequenceIndex on the last one added.
	 */
	private void addAutoIncrementColumn() {
		if (sequenceIndex != -1) {
			return;
		}
		if (columns2BeUpdated != null) {
			for (Column c : columns2BeUpdated) {
				if (c.getColumnInfo().isAutoIncrement())
					return;
			}
		}

		TableInfo t = tableList.get(0).getTableInfo();
		for (ColumnInfo c: t.getColumns()) {
			if (c.isAutoIncrement()) {
				// if the columnList already contains this column, skip it
				boolean contains = false;
				for (Column col: this.columnList) {
					// Membership is by ColumnInfo equality; columns without info never count as
					// present.
					if (col.getColumnInfo() != null &&
							col.getColumnInfo().equals(c)){
						contains = true;
					}
				}
				if (contains)
					continue;
				Column column = new Column(c.getName(),c);
				this.columnList.add(column);
				for (List<Expression> row : this.valueList){					
					row.add(new Sequence(t.getName(),dbnType));					
				}
				sequenceIndex = this.columnList.size() - 1;				
			}			
		}
	}


	public boolean usingIndex() {
		return true;
	}

	public boolean hasSEQ() {
		return this.sequenceIndex >= 0;
	}
	
	/**
	 * Requires setCluster first, since the bucket policy comes from the cluster by table name.
	 */
	protected void setBucketno() throws SQLException {
		//if the bucketno was already added, remove it, then generate 
		//new bucketno for each row
		if (isBnoSet) {
			for (List<Expression> row : this.valueList)
				row.remove(row.size()-1);
		}		
		if (tableList.get(0).getTableInfo().isUseBucketNo()) {
			int type = tableList.get(0).getTableInfo().getBalanceFieldType();
			Policy policy = cluster.getTablePolicy(tableList.get(0).getName());
			String balancefield = tableList.get(0).getTableInfo().getBalanceField();
			Value value;
			for (int i = 0; i < this.columnList.size(); i++) {
				Column col = columnList.get(i);

				if (col.getName().equalsIgnoreCase(balancefield)) {
					for (List<Expression> row : this.valueList) {
						Expression exp = row.get(i);
						if (exp.getExpressionType() == ExpressionType.PARAMETER)
							value = ((Parameter) exp).getValue();
						else if (exp.getExpressionType() == ExpressionType.SEQUENCE)
							value = ((Sequence) exp).getValue();
						else
							value = (Value) exp;
						Value bvalue;	
						// Type code 2 hashes the balance value as a long; any other type hashes it
						// as a string.
						if (type == 2)
							bvalue =  ValueInt.get(policy.getBucketByKey(value.getLong()),this.dbnType);
						else
							bvalue =  ValueInt.get(policy.getBucketByKey(value.getString()),this.dbnType);
						// The engine subclass sees each row's bucket number before it is appended.
						notifyBucketNo(bvalue);
						if (bucketnoParameter != null)
							bucketnoParameter.setExpression(bvalue);
						// Prepared statements get a Parameter whose position is the row's size
						// before appending; otherwise the plain value is appended.
						if (isPrepareStmt) {
							Parameter p = new Parameter(dbnType);
							p.setExpression(bvalue);
							p.setPosition(row.size());
							row.add(p);
						} else {
							row.add(bvalue);
						}
					}
				}
			}			
			isBnoSet = true;
		}
		
	}
	
	
	/**
	 * Implemented by the engine subclass; called once per row with that row's bucket number.
	 */
	protected abstract void notifyBucketNo(Expression bno) throws SQLException;
	
	public SQLType getSQLType() {		
		return SQLType.INSERT;
	}
	
	
	/**
	 * assign values to the sequence-type expressions
	 * (self-increment)
	 *
	 * @throws SQLException
	 */
	public void calculateSEQ() throws SQLException {
		if (this.hasSEQ()) {
			DBResultSetMetaData md = null;
			for (int i = 0; i < this.valueList.size(); i++) {
				List<Expression> row = this.valueList.get(i);
				if (row.get(sequenceIndex).getExpressionType() == ExpressionType.SEQUENCE) {
					Sequence seq = (Sequence) (row.get(sequenceIndex));					
					seq.getNextSEQValue(this.tableList.get(0).getDDBName());					
					// Metadata is built once per call from the table column whose name matches the
					// sequence column, typed LONG.
					if (md == null) {
						md = new DBResultSetMetaData();
						ColumnMetadata col = null;
						Column column = this.columnList.get(sequenceIndex);
						List<ColumnInfo> c_info_ls = this.tableList.get(0)
						.getCloumns();
						for (ColumnInfo info : c_info_ls) {
							if (info.getName().equalsIgnoreCase(
									column.getName())) {
								col = new ColumnMetadata(
										column.getName(), info.getType(),
										"LONG",
										tableList.get(0).getName(),cluster.getName()
								);
								break;
							}
						}
						md.addColumn(col);
						if (this.generatedRS == null) {
							this.generatedRS = new DBResultSet(md);
							this.generatedRS.setGenerateKeys(true);
						}
					}
									
					OneBasedArray<Object> v = new OneBasedArray<Object>();
					v.add(seq.getValue().getLong());
					Record rec = new Record(md, v);
					this.generatedRS.addRecord(rec);
				}
			}
		}
	}


	public DBResultSet getGeneratedKeys() {
		return this.generatedRS;
	}

	public String getSortedSQL() throws SQLException {
		return this.getConvertedSQL();
	}

	
	/**
	 * The extra condition and flags are ignored; an insert's SQL is returned as is.
	 */
	public String getSQLAddCond(String extraCond, boolean type,boolean limitOffsetConv)
			throws SQLException {
		return getSQL();
	}


    /**
     * @return the balance field values of the rows
     */
    public List<Object> getBalanceValue() throws SQLException {
		if (isDirectForward()) {
			return bfValues;
		}
		setBucketno();
		List<Object> values = new Vector<Object>(1);		
		String bColumn = tableList.get(0).getTableInfo().getBalanceField();
		byte type = tableList.get(0).getTableInfo().getBalanceFieldType();
		Value value;
		if (bColumn != null && bColumn.length() != 0) {

			for (int i = 0; i < this.columnList.size(); i++) {
				Column column = columnList.get(i);

				if (bColumn.equalsIgnoreCase(column.getName())) {
					for (List<Expression> row : this.valueList) {
						Expression exp = row.get(i);
						if (exp.getExpressionType() == ExpressionType.VALUE)
							value = (Value) exp;
						else if (exp.getExpressionType() == ExpressionType.PARAMETER)
							value = ((Parameter) exp).getValue();
						else if (exp.getExpressionType() == ExpressionType.SEQUENCE)
							value = ((Sequence) exp).getValue();
						else 
							throw new SQLException("balance field type can only be "
									+ "VALUE,SEQUENCE,PARAMETER");
						if (type == 2)
							values.add(value.getLong());
						else
							values.add(value.getString());
					}
				}
			}			
			return values;
		}
		return null;

	}


	/**
	 * Only a multi-row insert can be split.
	 */
	public boolean splitable() throws SQLException {
		return ((this.valueList.size() > 1) ? true : false);
	}
	

	/**
	 * Rebuilds every row with parameters replaced by their values and leaves prepared mode, so
	 * originalParams no longer applies.
	 */
	@Override
	public void fillParameter() throws SQLException {
		List<List<Expression>> newValueList = new ArrayList<List<Expression>>();
		for (List<Expression> row: this.valueList) {
			List<Expression> newRow = new ArrayList<Expression>();
			for (Expression exp: row) {
				Expression newExp = exp.replaceParamWithValue();
				newRow.add(newExp);
			}
			newValueList.add(newRow);
		}
		this.valueList = newValueList;		
		this.isPrepareStmt = false;
		originalParams = null;
	}


	/**
	 * Parameters come from the first row only, then bucketnoParameter, then update expressions;
	 * e.g. three row parameters put bucketno at position 4 and update parameters from 5.
	 */
	@Override
	public void calculateRealParams() throws SQLException {
		this.realParams = new OneBasedArray<Parameter>();
		for (Expression exp: this.valueList.get(0))
			realParams.addAll(exp.getParamList());
		if (this.tableList.get(0).getTableInfo().isUseBucketNo()) {
			this.bucketnoParameter = new Parameter(this.dbnType);			
			bucketnoParameter.setPosition(realParams.size() + 1);			
			realParams.add(bucketnoParameter);
		}
		if (this.newValues4Columns!= null)
			for (Expression exp: this.newValues4Columns)
				realParams.addAll(exp.getParamList());
	}


	/**
	 * Collects parameters from all rows, then update expressions; prepared mode is on exactly when
	 * at least one exists.
	 */
	@Override
	public void calculateOriginalParams() throws SQLException {
		OneBasedArray<Parameter> params = new OneBasedArray<Parameter>();
		
		for (List<Expression> row: this.valueList) {
			for (Expression exp: row)
				params.addAll(exp.getParamList());
		}
		if (this.newValues4Columns!= null)
			for (Expression exp: this.newValues4Columns)
				params.addAll(exp.getParamList());
		this.originalParams = params;
		this.isPrepareStmt = params.size() > 0;
	}
    
	/**
	 * Returns the table name only when its DDB name equals the argument, otherwise an empty list;
	 * the table's DDB name must be non-null.
	 */
	public List<String> getTableName(String ddbName) {
		List<String> tableName = new Vector<String>(1);
		if (tableList.get(0).getDDBName().equals(ddbName))
			tableName.add(tableList.get(0).getName());
		return tableName;

	}

	public List<String> getAllTableName() {
		List<String> tableName = new Vector<String>(1);
		tableName.add(tableList.get(0).getName());
		return tableName;
	}
	public List<TableInfo> getAllTableInfos() {
		List<TableInfo> tableInfos = new Vector<TableInfo>(1);
		tableInfos.add(tableList.get(0).getTableInfo());
		return tableInfos;
	}

	public List<TableInfo> getTableInfos(String ddbName) {
		List<TableInfo> tableInfos = new Vector<TableInfo>(1);
		if (tableList.get(0).getDDBName().equals(ddbName))
			tableInfos.add(tableList.get(0).getTableInfo());
		return tableInfos;
	}
	
	
	public void setCluster(Cluster newCluster){
		this.cluster = newCluster;
	}
	

	/**
	 * tableList and bfValues stay shared with the source; in direct-forward mode only SQL text is
	 * copied and params start empty. Otherwise column lists are copied shallowly while expressions
	 * and the query are cloned, so parameters are recomputed to point at the clone's own
	 * expressions. Any exception is printed and the possibly partial clone is returned.
	 */
	public Object clone() throws CloneNotSupportedException {
		Insert cl = null;
		try {

			cl = (Insert) super.clone();
			
			cl.directForward = this.directForward;
			cl.bfValues = this.bfValues;					
			cl.tableList = this.tableList;
			
			if (this.directForward) {
				cl.sql = this.sql;
				cl.originalSQL = this.originalSQL;	
				OneBasedArray<Parameter> params = new OneBasedArray<Parameter>();
				cl.originalParams = params;
				return cl;
			}
			cl.useBucketno = this.useBucketno;
			
			if (columnList != null) {
				cl.columnList = new Vector<Column>(columnList.size());
				cl.columnList.addAll(columnList);
			}
			if (newValues4Columns != null) {
				cl.newValues4Columns = new Vector<Expression>(newValues4Columns.size());
				for (Expression exp : newValues4Columns) {
					cl.newValues4Columns.add((Expression)exp.clone());
				}
			}
			if (columns2BeUpdated != null) {
				cl.columns2BeUpdated = new Vector<Column>(columns2BeUpdated.size());
				cl.columns2BeUpdated.addAll(columns2BeUpdated);
			}
			if (valueList != null) {
				cl.valueList = new ArrayList<List<Expression>> (valueList.size());
				for (List<Expression> row: valueList) {
					List<Expression> newRow = new ArrayList<Expression>();
					for (Expression exp: row)
						newRow.add((Expression)exp.clone());
					cl.valueList.add(newRow);
				}
				
			}
			if (query != null) {
				cl.query = (Select) query.clone();
			}

			cl.sequenceIndex = this.sequenceIndex;
			cl.assignedID = this.assignedID;

			cl.isBnoSet = this.isBnoSet;
			cl.duplicatedUpdate = this.duplicatedUpdate;
			
			cl.typeString = this.typeString;
			cl.calculateOriginalParams();
			if (realParams != null)
				cl.calculateRealParams();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return cl;
	}

	

	/**
	 * Only a BalanceValue hint is accepted; it replaces the table list, supplies balance values
	 * and turns on direct forwarding.
	 */
	public void addHint(Hint hint) throws SQLException {
		switch(hint.getHintType()) {
		case BalanceValue:
			BalanceValueHint bvHint =  (BalanceValueHint)hint;
			this.tableList = bvHint.getTableList();
			this.bfValues = bvHint.getBalanceValue();
			this.directForward = true;
			return;			
		default:
			throw new SQLException("Unsupported hint.");
		}

	}

	public boolean hasDDBName() {
		return this.tableList.get(0).getDDBName() != null;
	}
	public String getDDBName() {
		return this.tableList.get(0).getDDBName();
	}

	public void setRows(List<List<Expression>> valueList) {
		this.valueList = valueList;
	}
	
	/**
	 * Buckets come from the table's own balance policy; the same row objects whose bucket's source
	 * database URL matches case-insensitively are returned, and null is returned when the table
	 * has no balance field.
	 */
	public List<List<Expression>> getRowsByDb(String url) throws SQLException {
		List<List<Expression>> rows = new ArrayList<List<Expression>>();
		
		
		String bColumn = tableList.get(0).getTableInfo().getBalanceField();
		Policy ply = tableList.get(0).getTableInfo().getBalancePolicy();
		byte type = tableList.get(0).getTableInfo().getBalanceFieldType();
		Value value;
		if (bColumn != null && bColumn.length() != 0) {

			for (int i = 0; i < this.columnList.size(); i++) {
				Column column = columnList.get(i);

				if (bColumn.equalsIgnoreCase(column.getName())) {
					for (List<Expression> row : this.valueList) {
						Expression exp = row.get(i);
						//value
						if (exp.getExpressionType() == ExpressionType.VALUE)
							value = (Value) exp;
						else if (exp.getExpressionType() == ExpressionType.PARAMETER)
							value = ((Parameter) exp).getValue();
						else 
							//sequence								
							value = ((Sequence) exp).getValue();
						int bucketNo;
						if (type == 2)
							bucketNo = ply.getBucketByKey(value.getLong());
						else
							bucketNo = ply.getBucketByKey(value.getString());
						BucketInfo bucket = (BucketInfo) ply.getBuckets().get(bucketNo);	
						// A bucket number missing from the policy's bucket map is an error rather
						// than a skipped row.
						if (bucket == null)
							throw new SQLException("The bucket " + bucketNo + " in policy '" 
									+ ply.getName() + "' does not exist.");
						if (bucket.getSrcDB().getURL().equalsIgnoreCase(url)) {
							rows.add(row);
						}
					}
				}
			}			
			return rows;
		}
		return null;

	}


    /**
     * Only stored and returned here.
     */
    public boolean isHasIgnore() {
        return hasIgnore;
    }

    public void setHasIgnore(boolean hasIgnore) {
        this.hasIgnore = hasIgnore;
    }



}
