/*
 * Carries one ALTER TABLE statement with its target table and a flag for whether columns changed.
 */
package com.netease.backend.db.common.sql;

import java.io.Serializable;

/** master 发来的一条 ALTER TABLE：表名、语句本身、是否改动了列 */
public class SAlterTable implements Serializable {
	private static final long serialVersionUID = 1L;

	private final String tableName;

	private final String sql;

	/**
	 * True when columns were added, dropped or changed.
	 */
	private final boolean alterColumn;

	public SAlterTable(String tableName, String sql, boolean alterColumn) {
		this.tableName = tableName;
		this.sql = sql;
		this.alterColumn = alterColumn;
	}

	public String getTableName() {
		return tableName;
	}

	public String getSQL() {
		return sql;
	}

	/** 是否增删改了列（此时已缓存的语句要作废） */
	public boolean isAlterColumn() {
		return alterColumn;
	}
}
