/*
 * Exposes SQL string-literal escaping by passing straight to StringUtils.escapeString.
 */
package com.netease.backend.db.common.utils;

public class ResultSetFormatter {
	/** 转义字符串，使其能放进单引号里作为 SQL 字面量 */
	public static String escapeSQLString(String s) {
		return StringUtils.escapeString(s);
	}
}
