package com.netease.backend.db.common.utils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class StringUtils {

	public static boolean equals(String a, String b) {
		return a == null ? b == null : a.equals(b);
	}

	public static boolean equalsIgnoreCase(String a, String b) {
		return a == null ? b == null : a.equalsIgnoreCase(b);
	}

	/** 加一层括号 */
	public static String enclose(String s) {
		return "(" + s + ")";
	}

	/** 去掉包住整个字符串的括号（可多层），如 "((a=1))" 得 "a=1"，"(a) AND (b)" 不变 */
	public static String unEnclose(String s) {
		if (s == null)
			return null;
		String r = s.trim();
		while (r.length() >= 2 && r.charAt(0) == '(' && matchingClose(r, 0) == r.length() - 1)
			r = r.substring(1, r.length() - 1).trim();
		return r;
	}

	/** 与 open 位置的左括号配对的右括号位置，引号内的括号不算；没有时为 -1 */
	private static int matchingClose(String s, int open) {
		int depth = 0;
		char quote = 0;
		for (int i = open; i < s.length(); i++) {
			char c = s.charAt(i);
			if (quote != 0) {
				if (c == '\\' && quote != '`')
					i++;
				else if (c == quote)
					quote = 0;
			} else if (c == '\'' || c == '"' || c == '`') {
				quote = c;
			} else if (c == '(') {
				depth++;
			} else if (c == ')') {
				if (--depth == 0)
					return i;
			}
		}
		return -1;
	}

	/** 转义字符串，使其能放进单引号里作为 MySQL 字面量 */
	public static String escapeString(String s) {
		if (s == null)
			return null;
		StringBuilder sb = new StringBuilder(s.length() + 8);
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
			case '\\':
				sb.append("\\\\");
				break;
			case '\'':
				sb.append("\\'");
				break;
			case '"':
				sb.append("\\\"");
				break;
			case '\n':
				sb.append("\\n");
				break;
			case '\r':
				sb.append("\\r");
				break;
			case '\0':
				sb.append("\\0");
				break;
			case '\032':
				sb.append("\\Z");
				break;
			default:
				sb.append(c);
			}
		}
		return sb.toString();
	}

	/**
	 * 还原 SQL 字符串字面量的内容（已去掉两端引号）：反斜杠转义与连写的引号。
	 * LIKE 用的 \% 与 \_ 保持原样。
	 */
	public static String deEscapeString(String s) {
		if (s == null)
			return null;
		StringBuilder sb = new StringBuilder(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c == '\\' && i + 1 < s.length()) {
				char n = s.charAt(++i);
				switch (n) {
				case 'n':
					sb.append('\n');
					break;
				case 'r':
					sb.append('\r');
					break;
				case 't':
					sb.append('\t');
					break;
				case 'b':
					sb.append('\b');
					break;
				case '0':
					sb.append('\0');
					break;
				case 'Z':
					sb.append('\032');
					break;
				case '%':
				case '_':
					sb.append('\\').append(n);
					break;
				default:
					sb.append(n);
				}
			} else if ((c == '\'' || c == '"') && i + 1 < s.length() && s.charAt(i + 1) == c) {
				sb.append(c);
				i++;
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}

	/** s 中是否有未被 escape 转义的模式符号 */
	public static boolean isPattern(String s, char[] patternSymbols, char escape) {
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c == escape) {
				i++;
				continue;
			}
			for (char p : patternSymbols)
				if (c == p)
					return true;
		}
		return false;
	}

	/** 是否 START TRANSACTION 语句（大小写、空白不限） */
	public static boolean isStartTransaction(String sql) {
		String[] words = sql.trim().split("\\s+");
		return words.length == 2 && words[0].equalsIgnoreCase("START")
				&& (words[1].equalsIgnoreCase("TRANSACTION") || words[1].equalsIgnoreCase("TRANSACTION;"));
	}

	public static String convertArraytoString(int[] values, String separator) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < values.length; i++) {
			if (i > 0)
				sb.append(separator);
			sb.append(values[i]);
		}
		return sb.toString();
	}

	public static String convertToString(List<String> list, char separator) {
		StringBuilder sb = new StringBuilder();
		for (String s : list) {
			if (sb.length() > 0)
				sb.append(separator);
			sb.append(s);
		}
		return sb.toString();
	}

	/** 按分隔符拆分，去掉空白与空项；s 为 null 时得空表 */
	public static List<String> convertToStringList(String s, String separator) {
		List<String> list = new ArrayList<String>();
		if (s == null)
			return list;
		for (String item : s.split(java.util.regex.Pattern.quote(separator))) {
			item = item.trim();
			if (item.length() > 0)
				list.add(item);
		}
		return list;
	}

	/**
	 * 地址表是否允许 ip：表为空不限制；表项可为完整地址、"%" 或 "*"（任意）、
	 * 含 % 或 * 的通配（如 10.1.%）、或 CIDR（如 10.1.0.0/16）。
	 */
	public static boolean addressContains(Collection<String> addresses, String ip) {
		if (addresses == null || addresses.isEmpty())
			return true;
		if (ip == null)
			return false;
		for (String a : addresses) {
			a = a.trim();
			if (a.equals(ip) || a.equals("%") || a.equals("*"))
				return true;
			if (a.indexOf('%') >= 0 || a.indexOf('*') >= 0) {
				String regex = a.replace(".", "\\.").replace("%", ".*").replace("*", ".*");
				if (ip.matches(regex))
					return true;
			} else if (a.indexOf('/') > 0 && inCidr(a, ip)) {
				return true;
			}
		}
		return false;
	}

	private static boolean inCidr(String cidr, String ip) {
		try {
			int slash = cidr.indexOf('/');
			int bits = Integer.parseInt(cidr.substring(slash + 1));
			long mask = bits == 0 ? 0 : (0xffffffffL << (32 - bits)) & 0xffffffffL;
			return (ipv4(cidr.substring(0, slash)) & mask) == (ipv4(ip) & mask);
		} catch (RuntimeException e) {
			return false;
		}
	}

	private static long ipv4(String ip) {
		String[] p = ip.split("\\.");
		if (p.length != 4)
			throw new IllegalArgumentException(ip);
		long v = 0;
		for (String s : p)
			v = (v << 8) | Integer.parseInt(s);
		return v;
	}
}
