/*
 * Carries one SQL statement through execution: its text, parsed form, parameters, DDBSsObject, and
 * flags for MyISAM-only, read-only, limit-offset conversion and whether it was split. The two
 * constructors differ only in whether myisamOnly and readOnly are given; the shorter one leaves
 * both false.
 */
package com.netease.backend.db.exec;

import com.netease.backend.db.common.stat.DDBSsObject;
import com.netease.backend.db.common.utils.OneBasedArray;
import com.netease.backend.db.sql.ParsedSQL;
import com.netease.backend.db.sql.expression.Parameter;

public class SQLInfo {
	private String sql;
	private ParsedSQL parsedSql;
	private DDBSsObject ssObj;
	private OneBasedArray<Parameter> params;
	private boolean myisamOnly = false;
	private boolean readOnly = false;
	/**
	 * Starts true and is not set by either constructor; only setLimitOffsetConv changes it.
	 */
	private boolean limitOffsetConv = true;
	/**
	 * Fixed at construction, since there is no setter.
	 */
	private boolean splitted = false;
	
	public SQLInfo(String sql, ParsedSQL parsedSql, OneBasedArray<Parameter> params, DDBSsObject ssObj, boolean splitted) {
		this.sql = sql;
		this.parsedSql = parsedSql;
		this.params = params;
		this.ssObj = ssObj;
		this.splitted = splitted;
	}
	
	public SQLInfo(String sql, ParsedSQL parsedSql, OneBasedArray<Parameter> params, DDBSsObject ssObj, boolean myisamOnly, boolean readOnly, boolean splitted) {
		this.sql = sql;
		this.parsedSql = parsedSql;
		this.params = params;
		this.ssObj = ssObj;
		this.myisamOnly = myisamOnly;
		this.readOnly = readOnly;
		this.splitted = splitted;
	}

	public ParsedSQL getParsedSql() {
		return parsedSql;
	}

	public void setParsedSql(ParsedSQL parsedSql) {
		this.parsedSql = parsedSql;
	}
	
	public String getSql() {
		return sql;
	}

	/**
	 * sql and parsedSql are set separately, and setting one does not update the other.
	 */
	public void setSql(String sql) {
		this.sql = sql;
	}
	
	public boolean getMyISAMOnly() {
		return myisamOnly;
	}

	public void setMyISAMOnly(boolean myisamOnly) {
		this.myisamOnly = myisamOnly;
	}

	public boolean getReadOnly() {
		return readOnly;
	}

	public void setReadOnly(boolean readOnly) {
		this.readOnly = readOnly;
	}
	
	public DDBSsObject getSsObj() {
		return this.ssObj;
	}
	
	public OneBasedArray<Parameter> getParams(){
		return params;
	}
	
	public boolean isLimitOffsetConv() {
		return limitOffsetConv;
	}

	public void setLimitOffsetConv(boolean limitOffsetConv) {
		this.limitOffsetConv = limitOffsetConv;
	}

	public boolean isSplitted() {
		return splitted;
	}
}
