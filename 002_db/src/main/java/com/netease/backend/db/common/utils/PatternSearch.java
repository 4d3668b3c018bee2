/*
 * Scans SQL for one character at a time, keeping its position between calls so repeated
 * searchPattern calls walk successive matches.
 */
package com.netease.backend.db.common.utils;

/**
 * 在 SQL 里逐个查找某字符，跳过字符串字面量和带引号的标识符（注释不跳过：DDB 的 hint 里也可有参数 ?）。
 */
public class PatternSearch {
	private final String sql;

	private int pos;

	public PatternSearch(String sql) {
		this.sql = sql;
	}

	/** 返回下一个 c 的位置，没有时返回 -1 */
	public int searchPattern(char c) {
		int len = sql.length();
		while (pos < len) {
			char ch = sql.charAt(pos);
			if (ch == c) {
				return pos++;
			}
			// Inside ' or " quotes a backslash skips the next character, so in 'a\'?' the ? stays
			// hidden; backticks have no escape. An unclosed quote consumes the rest and yields -1.
			if (ch == '\'' || ch == '"' || ch == '`') {
				pos++;
				while (pos < len && sql.charAt(pos) != ch) {
					if (sql.charAt(pos) == '\\' && ch != '`')
						pos++;
					pos++;
				}
				pos++;
			} else {
				pos++;
			}
		}
		return -1;
	}
}
