/*
 * Holds a column's name and schema info, plus a link to its owning table once the table assigns
 * it.
 */
package com.netease.backend.db.table;

import com.netease.backend.db.common.schema.ColumnInfo;

public class Column {
	private Table table;
	private String name;
	
	private ColumnInfo columnInfo;
	
	public Column(String name, ColumnInfo columnInfo){
		this.name = name;
		this.columnInfo = columnInfo;
	}
	
	/**
	 * Package-private, so only code in this package can attach a column to a table.
	 */
	void setTable(Table table, int columnId) {
		this.table = table;
	}


	public Table getTable() {
		return table;
	}
	
	public ColumnInfo getColumnInfo() {
	    return columnInfo;
	}
	
	public String getSQL(){
		return name;
	}
	
	public String getName(){
		return this.name;
	}
	
	/**
	 * Only the name changes; columnInfo keeps its old name, and getSQL returns the new one.
	 */
	public void rename(String newname){
		this.name = newname;
	}

}
