/*
 * Represents a table referenced in a SQL statement, checked at construction against the cluster of
 * its DDB, with an optional alias and forced index that shape its SQL text. Column lookups scan
 * the schema's columns and match names ignoring case, while table and DDB qualifiers must match
 * exactly, against the table name or alias. Equality compares only DDB and table names, never
 * alias or index.
 */
package com.netease.backend.db.table;

import com.netease.backend.db.client.AServer;
import com.netease.backend.db.common.management.Cluster;
import com.netease.backend.db.common.schema.ColumnInfo;
import com.netease.backend.db.common.schema.TableInfo;
import com.netease.backend.db.common.utils.Message;
import com.netease.backend.db.common.utils.StringUtils;

import java.sql.SQLException;
import java.util.List;

public class Table {
	String ddbname;
	String name;
	Cluster cluster;
	String alias;
	String index;
	TableInfo tableInfo;
	
	/**
	 * Checks blank names first, then resolves the cluster from the server's DBI context, then the
	 * table's schema; any failure throws, so a built Table starts with a non-null cluster and
	 * tableInfo.
	 */
	public Table(String ddbname, String name) throws SQLException {
		if (ddbname == null || ddbname.trim().equals("")) {
			throw new SQLException("Cannot determine ddb name of table '" + name+ "'.");
		}
		this.ddbname = ddbname;
		if (name == null || name.trim().equals("")) {
			throw new SQLException("Table name is not specified.");
		}
		this.name = name;
		cluster = AServer.getInstance().getContext().getDBIContext(ddbname).getCluster();
		if (cluster == null) {
			throw Message.getSQLException(11026, ddbname);	
		}
		tableInfo = cluster.getTableInfo(name);
		if (tableInfo == null) {
			throw Message.getSQLException(15001, name);
		}
	}
	
	public String getName() {
		return this.name;
	}
	
	public String getDDBName() {
		return this.ddbname;
	}
	
	public TableInfo getTableInfo() {
	    return this.tableInfo;
	}
	
	public List<ColumnInfo> getCloumns(){
		return tableInfo.getColumns();
	}
	
	/**
	 * With no alias set, the table name serves as the alias.
	 */
	public String getAlias(){
		if (alias != null) {
			return alias;
		}
		return name;
	}
	
	/**
	 * With name "t", alias "a" and index "i" this yields "t AS a FORCE INDEX(i) ", ending in a
	 * space.
	 */
	public String getSQL(){
		String sql = name;
		if(alias!=null){
			sql+=" AS "+alias;
		}
		if(index!=null){
			sql+=" FORCE INDEX("+index+") ";
		}
		return sql;
	}
	
	public ColumnInfo getColumn(String columnName) throws SQLException {
		for(ColumnInfo c : getCloumns()){
			if(c.getName().equalsIgnoreCase(columnName)){
				return c;
			}
		}
		throw Message.getSQLException(15002, columnName);
	}
	
	/**
	 * The qualifier must equal the name or alias with case kept, while the column name ignores
	 * case; a failed match reports "table.column".
	 */
	public ColumnInfo getColumn(String table, String columnName) throws SQLException {
		if (this.name.equals(table) || (this.alias != null && this.alias.equals(table))) {
			for(ColumnInfo c : getCloumns()){
				if(c.getName().equalsIgnoreCase(columnName)){
					return c;
				}
			}
		}
		throw Message.getSQLException(15002, table + "." + columnName);
	}
	
	/**
	 * The DDB name is checked first and exactly, so a wrong DDB fails before any column search.
	 */
	public ColumnInfo getColumn(String ddbname, String table, String columnName) throws SQLException {
		if (!this.ddbname.equals(ddbname)) {
			throw Message.getSQLException(15002, ddbname + "." + table + "." + columnName);
		}		
		if (this.name.equals(table) || (this.alias != null && this.alias.equals(table))) {
			for(ColumnInfo c : getCloumns()){
				if(c.getName().equalsIgnoreCase(columnName)){
					return c;
				}
			}
		}
		throw Message.getSQLException(15002, ddbname + "." + table + "." + columnName);
	}
	
	public boolean equals(Object obj) {
		if (!(obj instanceof Table)) {
			return false;
		}
		if (this == obj) {
			return true;
		}
		// If this table has a null DDB name, only table names are compared.
		if (this.ddbname != null) {
			return StringUtils.equals(this.ddbname, (((Table) obj).ddbname)) && StringUtils.equals(this.name, ((Table) obj).name);
		}
		return StringUtils.equals(this.name, ((Table) obj).name);
	}

	public void setAlias(String alias) {
		this.alias = alias;
	}
	
	public void setIndex(String index){
		this.index = index;
	}

	/**
	 * Replaces the cluster only; tableInfo stays the one read at construction.
	 */
	public void setCluster(Cluster cluster) {
		this.cluster = cluster;
	}
}
