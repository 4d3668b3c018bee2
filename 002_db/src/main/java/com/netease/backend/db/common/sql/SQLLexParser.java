/*
 * Splits a SQL string into tokens one at a time, with the parser pulling each token through read.
 * Each read skips whitespace and "-- " comments, records where the token starts, and sets token,
 * tokenType and, for literals only, value. The read(String), readIf and readIdentifier helpers
 * check the current token and then advance. clone copies the whole position state, so a caller can
 * read ahead on a copy and drop it.
 */
package com.netease.backend.db.common.sql;

import com.netease.backend.db.common.utils.Message;

import java.math.BigDecimal;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * SQL 词法分析：按需逐个读出记号，供语法分析器（SQLSyntaxParser）驱动。
 * <p>
 * 记号：标识符（可用反引号括起）、保留字、值（整数为 Integer，超出 int 或带小数/指数的为 BigDecimal，
 * 单/双引号字符串为引号内的原文——转义由使用者还原）、参数 ?、比较符、+ - || ( ) 以及其他单个符号。
 * 注释不跳过（DDB 的 hint 写在 /* *&#47; 里，由语法分析器读取），只跳过以 "-- " 开头的行尾注释。
 * 当前值只在读到值记号时更新。
 */
public class SQLLexParser implements Cloneable {
	/**
	 * Token-type codes compared against getCurrentTokenType. Only their distinctness matters.
	 */
	public static final int KEYWORD = 1;

	public static final int IDENTIFIER = 2;

	public static final int PARAMETER = 3;

	public static final int END = 4;

	public static final int VALUE = 5;

	public static final int EQUAL = 6;

	public static final int BIGGER_EQUAL = 7;

	public static final int BIGGER = 8;

	public static final int SMALLER = 9;

	public static final int SMALLER_EQUAL = 10;

	public static final int NOT_EQUAL = 11;

	public static final int SPECIAL = 12;

	public static final int MINUS = 17;

	public static final int PLUS = 18;

	public static final int STRING_CONCAT = 22;

	public static final int OPEN = 31;

	public static final int CLOSE = 32;

	public static final int NULL = 34;

	public static final int TRUE = 40;

	public static final int FALSE = 41;

	/** 保留字：不能作标识符或表达式的开头（REPLACE、INSERT、VALUES 等也是 MySQL 的函数名，不在此列） */
	private static final Set<String> KEYWORDS = new HashSet<String>(Arrays.asList("SELECT", "FROM", "WHERE",
			"AND", "OR", "NOT", "IN", "IS", "LIKE", "RLIKE", "REGEXP", "BETWEEN", "ORDER", "GROUP", "BY", "HAVING",
			"LIMIT", "UPDATE", "DELETE", "INTO", "SET", "ON", "AS", "DISTINCT", "EXISTS", "FOR", "UNION", "CALL",
			"ESCAPE", "ASC", "DESC"));

	private final String sql;

	/** 下一个记号从这里开始扫描 */
	private int pos;

	private String token = "";

	/**
	 * -1 until the first read.
	 */
	private int tokenType = -1;

	private int tokenStart;

	/** 当前记号是带引号的标识符 */
	private boolean quoted;

	/**
	 * Not reset by non-value tokens, so it may belong to an earlier token.
	 */
	private Object value;

	private SQLLexParser(String sql) {
		// A null SQL string is treated as empty, so the first read returns END.
		this.sql = sql == null ? "" : sql;
	}

	public static SQLLexParser getLexParser(String sql) {
		return new SQLLexParser(sql);
	}

	@Override
	public SQLLexParser clone() {
		try {
			return (SQLLexParser) super.clone();
		} catch (CloneNotSupportedException e) {
			throw new InternalError(e.toString());
		}
	}

	public String getCurrentToken() {
		return token;
	}

	public int getCurrentTokenType() {
		return tokenType;
	}

	/** 最近读到的值记号的值 */
	public Object getCurrentValue() {
		return value;
	}

	/** 当前记号在 SQL 中的起始位置（读完时为 SQL 的长度） */
	public int getLastParseIndex() {
		return tokenStart;
	}

	/** 是否已读完（余下只有分号也算） */
	public boolean parseOver() {
		if (tokenType == END)
			return true;
		// Also counts as finished when the current token is ";" and only semicolons and whitespace
		// follow, as in "SELECT 1; ;".
		if (!";".equals(token))
			return false;
		for (int i = pos; i < sql.length(); i++) {
			char c = sql.charAt(i);
			if (c != ';' && !Character.isWhitespace(c))
				return false;
		}
		return true;
	}

	/** 读下一个记号 */
	public void read() throws SQLException {
		// Reset on every read so an earlier backquoted name does not affect isToken.
		quoted = false;
		skipBlanks();
		int len = sql.length();
		// Recorded after blanks are skipped, so at the end it equals the SQL length.
		tokenStart = pos;
		if (pos >= len) {
			token = "";
			tokenType = END;
			return;
		}
		char c = sql.charAt(pos);
		if (Character.isLetter(c) || c == '_' || c == '$') {
			int end = pos + 1;
			while (end < len && isIdentifierPart(sql.charAt(end)))
				end++;
			token = sql.substring(pos, end);
			pos = end;
			String upper = token.toUpperCase();
			// NULL, TRUE and FALSE are checked before the keyword set. The token keeps its
			// original case.
			if (upper.equals("NULL"))
				tokenType = NULL;
			else if (upper.equals("TRUE"))
				tokenType = TRUE;
			else if (upper.equals("FALSE"))
				tokenType = FALSE;
			else
				tokenType = KEYWORDS.contains(upper) ? KEYWORD : IDENTIFIER;
		} else if (c == '`') {
			// A doubled backquote stands for one, so `a``b` yields the name a`b. A missing closing
			// backquote raises error 11028 at the opening position.
			StringBuilder name = new StringBuilder();
			int i = pos + 1;
			while (true) {
				if (i >= len)
					throw Message.getSQLException(11028, pos, sql);
				char ch = sql.charAt(i);
				if (ch == '`') {
					if (i + 1 < len && sql.charAt(i + 1) == '`') {
						name.append('`');
						i += 2;
						continue;
					}
					break;
				}
				name.append(ch);
				i++;
			}
			token = name.toString();
			tokenType = IDENTIFIER;
			quoted = true;
			pos = i + 1;
		} else if (c == '\'' || c == '"') {
			int i = pos + 1;
			while (true) {
				if (i >= len)
					throw Message.getSQLException(11028, pos, sql);
				char ch = sql.charAt(i);
				// A backslash skips the next character, so \' does not end the string. A doubled
				// quote is also kept inside, so 'it''s' gives value it''s and the whole text as
				// token.
				if (ch == '\\') {
					i += 2;
				} else if (ch == c) {
					if (i + 1 < len && sql.charAt(i + 1) == c) {
						i += 2;
					} else {
						break;
					}
				} else {
					i++;
				}
			}
			// The value keeps escapes as written, without the outer quotes.
			value = sql.substring(pos + 1, i);
			token = sql.substring(pos, i + 1);
			tokenType = VALUE;
			pos = i + 1;
		} else if (Character.isDigit(c)) {
			readNumber();
		} else {
			readSymbol(c);
		}
	}

	/**
	 * 12 gives Integer 12. Text such as 3.5, 3., 1e3 or 2147483648 gives BigDecimal. In 1e the e
	 * is not taken, so the token is 1 and e is read next as an identifier. A minus sign is a
	 * separate MINUS token, so the digits here are never negative.
	 */
	private void readNumber() {
		int len = sql.length();
		int end = pos;
		while (end < len && Character.isDigit(sql.charAt(end)))
			end++;
		boolean decimal = false;
		if (end + 1 < len && sql.charAt(end) == '.' && Character.isDigit(sql.charAt(end + 1))) {
			decimal = true;
			end++;
			while (end < len && Character.isDigit(sql.charAt(end)))
				end++;
		} else if (end < len && sql.charAt(end) == '.' && !(end + 1 < len && isIdentifierPart(sql.charAt(end + 1)))) {
			decimal = true;
			end++;
		}
		if (end < len && (sql.charAt(end) == 'e' || sql.charAt(end) == 'E')) {
			int e = end + 1;
			if (e < len && (sql.charAt(e) == '+' || sql.charAt(e) == '-'))
				e++;
			if (e < len && Character.isDigit(sql.charAt(e))) {
				while (e < len && Character.isDigit(sql.charAt(e)))
					e++;
				decimal = true;
				end = e;
			}
		}
		token = sql.substring(pos, end);
		pos = end;
		tokenType = VALUE;
		BigDecimal d = new BigDecimal(token);
		// Whole numbers up to Integer.MAX_VALUE become Integer. Larger ones stay BigDecimal.
		if (!decimal && d.compareTo(BigDecimal.valueOf(Integer.MAX_VALUE)) <= 0)
			value = Integer.valueOf(d.intValue());
		else
			value = d;
	}

	private void readSymbol(char c) {
		// Two-character operators are tried first, so ">=" is not split into ">" and "=".
		String two = pos + 1 < sql.length() ? sql.substring(pos, pos + 2) : "";
		if (two.equals(">=")) {
			setSymbol(two, BIGGER_EQUAL);
		} else if (two.equals("<=")) {
			setSymbol(two, SMALLER_EQUAL);
		} else if (two.equals("<>") || two.equals("!=")) {
			setSymbol(two, NOT_EQUAL);
		} else if (two.equals("||")) {
			setSymbol(two, STRING_CONCAT);
		} else {
			int type;
			switch (c) {
			case '=':
				type = EQUAL;
				break;
			case '>':
				type = BIGGER;
				break;
			case '<':
				type = SMALLER;
				break;
			case '?':
				type = PARAMETER;
				break;
			case '-':
				type = MINUS;
				break;
			case '+':
				type = PLUS;
				break;
			case '(':
				type = OPEN;
				break;
			case ')':
				type = CLOSE;
				break;
			default:
				// All other single characters, such as comma, dot, semicolon, star and a lone |,
				// become SPECIAL.
				type = SPECIAL;
			}
			setSymbol(String.valueOf(c), type);
		}
	}

	private void setSymbol(String s, int type) {
		token = s;
		tokenType = type;
		pos += s.length();
	}

	private static boolean isIdentifierPart(char c) {
		return Character.isLetterOrDigit(c) || c == '_' || c == '$';
	}

	private void skipBlanks() {
		int len = sql.length();
		while (pos < len) {
			char c = sql.charAt(pos);
			if (Character.isWhitespace(c)) {
				pos++;
			} else if (c == '-' && sql.startsWith("--", pos)
					&& (pos + 2 >= len || Character.isWhitespace(sql.charAt(pos + 2)))) {
				int nl = sql.indexOf('\n', pos);
				pos = nl < 0 ? len : nl + 1;
			} else {
				break;
			}
		}
	}

	/** 当前记号是否为 s（关键字与未加引号的标识符不分大小写；值记号不与任何 s 相符） */
	private boolean isToken(String s) {
		// Value tokens, END and backquoted names never match, so `select` is always read as a
		// name.
		if (tokenType == VALUE || tokenType == END || quoted)
			return false;
		return token.equalsIgnoreCase(s);
	}

	/** 当前记号须为 expected，读过它 */
	public void read(String expected) throws SQLException {
		// Error 11027 reports the token found, the token expected and where it started.
		if (!isToken(expected))
			throw Message.getSQLException(11027, token, expected, tokenStart, sql);
		read();
	}

	/** 当前记号若为 s 则读过它并返回 true */
	public boolean readIf(String s) throws SQLException {
		if (!isToken(s))
			return false;
		read();
		return true;
	}

	/** 当前记号须为标识符，返回其名字（去掉引号）并读过它 */
	public String readIdentifier() throws SQLException {
		if (tokenType != IDENTIFIER)
			throw Message.getSQLException(11027, token, "identifier", tokenStart, sql);
		// For a backquoted identifier the token is already the unquoted name.
		String name = token;
		read();
		return name;
	}
}
