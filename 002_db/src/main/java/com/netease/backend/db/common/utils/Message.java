/*
 * Maps DDB error codes to an SQL state and a message template, filled once in a static block, and
 * builds SQLExceptions from them. Templates are MessageFormat patterns in which ''{0}'' means a
 * quoted argument. getSQLException normalises the quoting, formats the message and drops
 * placeholders that have no argument.
 */
package com.netease.backend.db.common.utils;

import java.sql.SQLException;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Map;

/**
 * DDB 错误码与错误信息。错误信息中的 {0}、{1}… 依次由调用参数填入。
 */
public class Message {
	private static final Map<Integer, String[]> MESSAGES = new HashMap<Integer, String[]>();

	/**
	 * Each entry is a two-element array: the SQL state at index 0 and the template at index 1. A
	 * repeated code would replace the earlier entry.
	 */
	private static void add(int code, String sqlState, String text) {
		MESSAGES.put(code, new String[] { sqlState, text });
	}

	static {
		add(1062, "23000", "Duplicate entry for a primary or unique key");
		// 11xxx: 语法分析
		add(11001, "42000", "Unsupported expression ''{0}'': {1} {2}");
		add(11002, "42000", "Syntax error near ''{0}'' in: {1}");
		add(11003, "42000", "Unsupported SQL statement type");
		add(11004, "42000", "Syntax error at {0}, near ''{1}'' {2}");
		add(11006, "42000", "A value is expected instead of ''{0}'' in: {1}");
		add(11007, "42000", "The ESCAPE string must be one character");
		add(11009, "42000", "Syntax error near ''{0}'', {1} expected in: {2}");
		add(11011, "21S01", "Column count doesn't match value count");
		add(11012, "42S02", "Table of a column is not in the FROM list");
		add(11016, "42000", "Aggregate functions are not allowed in GROUP BY");
		add(11018, "42000", "Empty SQL statement");
		add(11019, "42000", "Wrong IN/BETWEEN condition");
		add(11020, "42000", "A select column may refer to one table only: {0}");
		add(11021, "42000", "An OR condition may refer to one table only: {0}");
		add(11022, "42000", "A non-simple comparison may refer to one table only: {0}");
		add(11024, "42000", "Tables must be joined by an equal condition: {0}");
		add(11025, "42000", "Column aliases (AS) are not supported");
		add(11026, "42000", "Unknown database ''{0}''");
		add(11027, "42000", "Unexpected token ''{0}'', ''{1}'' expected at {2} in: {3}");
		add(11028, "42000", "Unterminated string or identifier at {0} in: {1}");
		// 12xxx: 数值转换
		add(12001, "22018", "Cannot convert the value to a number");
		add(12002, "22018", "Unsupported data type conversion");
		add(12003, "22018", "Wrong number format");
		add(12004, "22003", "Numeric value out of range");
		add(12006, "22007", "Wrong date format");
		// 13xxx: 表达式
		add(13002, "22025", "Wrong LIKE pattern: escape at the end");
		add(13003, "HY000", "Unknown comparison type");
		add(13004, "23000", "Column ''{0}'' is ambiguous");
		add(13005, "42S22", "Unknown column ''{0}''");
		add(13006, "42000", "Wildcard '*' cannot be evaluated");
		// 15xxx: 元数据
		add(15001, "42S02", "Unknown table ''{0}''");
		add(15002, "42S22", "Unknown column ''{0}''");
		add(16002, "HY000", "Unsupported comparison in HAVING");
		add(19001, "08S01", "DDB service is down");
		add(20001, "42000", "Unknown stored procedure ''{0}''");
	}

	/** 由错误码与参数构造 SQLException，错误码即其 vendor code */
	public static SQLException getSQLException(int code, Object... params) {
		String[] m = MESSAGES.get(code);
		// Unknown codes still yield an exception with state HY000 that lists any parameters; for
		// example, code 99 with a and b gives "DDB error 99: a, b".
		if (m == null)
			return new SQLException("DDB error " + code + (params.length > 0 ? ": " + join(params) : ""),
					"HY000", code);
		// Doubling every quote keeps single quotes literal for MessageFormat, and collapsing four
		// quotes back to two restores the intended quoting. So "Unknown table ''{0}''" with t
		// formats as Unknown table 't', and "doesn't" keeps its apostrophe.
		String text = MessageFormat.format(m[1].replace("'", "''").replace("''''", "''"), params);
		// MessageFormat leaves placeholders without arguments as text, so they are removed and the
		// ends trimmed: code 11001 given only x and y gives Unsupported expression 'x': y.
		return new SQLException(text.replaceAll("\\{\\d\\}", "").trim(), m[0], code);
	}

	private static String join(Object[] params) {
		StringBuilder sb = new StringBuilder();
		for (Object o : params) {
			if (sb.length() > 0)
				sb.append(", ");
			sb.append(o);
		}
		return sb.toString();
	}
}
