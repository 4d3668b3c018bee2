/*
 * Checks SQLLexParser on its own, with no parser or cluster behind it. tokens turns a statement
 * into a list of "type:text" strings, adding the value's class name for value tokens, so one
 * string comparison pins the whole stream. The first test covers one statement of each kind. The
 * second steps a parser by hand through read, readIf and readIdentifier, takes a clone in the
 * middle, checks offsets, end of input and errors, and checks that a decimal keeps its scale.
 */
package com.netease.backend.db.common.sql;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.math.BigDecimal;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class SQLLexParserTest {

	/** 记号流，每个记号写成 "类型:文本"（值记号再加 "=值类名"） */
	private static List<String> tokens(String sql) throws SQLException {
		SQLLexParser p = SQLLexParser.getLexParser(sql);
		List<String> list = new ArrayList<String>();
		// The first read() fetches the first token, and each later read() moves on; the loop stops
		// at the END token type, which is never added.
		for (p.read(); p.getCurrentTokenType() != SQLLexParser.END; p.read()) {
			String t = p.getCurrentTokenType() + ":" + p.getCurrentToken();
			if (p.getCurrentTokenType() == SQLLexParser.VALUE)
				t += "=" + p.getCurrentValue().getClass().getSimpleName();
			list.add(t);
		}
		return list;
	}

	@Test
	public void tokenStreamsOfEachStatementKind() throws SQLException {
		// The string literal keeps its doubled quote in the token text, COUNT is read as a plain
		// word, and the final ? is a token of its own.
		assertEquals("[1:SELECT, 2:a, 12:,, 2:COUNT, 31:(, 12:*, 32:), 1:FROM, 2:db, 12:., 2:t, 1:WHERE, "
				+ "2:b, 7:>=, 5:10=Integer, 1:AND, 2:c, 11:<>, 5:'x''y'=String, 1:AND, 2:d, 1:IS, 1:NOT, 34:NULL, "
				+ "1:GROUP, 1:BY, 2:a, 1:ORDER, 1:BY, 2:a, 1:DESC, 1:LIMIT, 5:5=Integer, 12:,, 3:?]",
				tokens("SELECT a, COUNT(*) FROM db.t WHERE b >= 10 AND c <> 'x''y' AND d IS NOT NULL "
						+ "GROUP BY a ORDER BY a DESC LIMIT 5, ?").toString());
		// The minus sign is a separate token, and 3000000000 exceeds the int range, so it becomes
		// a BigDecimal like 1.5e3. The lowercase words and the backquoted order carry the same
		// type number, which differs from the one for uppercase SELECT.
		assertEquals("[2:insert, 1:into, 2:order, 31:(, 2:id, 32:), 2:values, 31:(, 17:-, 5:3000000000=BigDecimal, "
				+ "32:), 12:,, 31:(, 5:1.5e3=BigDecimal, 32:)]",
				tokens("insert into `order` (id) values (-3000000000), (1.5e3)").toString());
		// The double-quoted string with a backslash-escaped quote is one value, and the trailing
		// -- comment produces no tokens.
		assertEquals("[1:UPDATE, 2:t, 1:SET, 2:s, 6:=, 2:s, 22:||, 5:\"a\\\"b\"=String, 1:WHERE, 2:id, 9:<, 5:2=Integer]",
				tokens("UPDATE t SET s = s || \"a\\\"b\" WHERE id < 2 -- trailing comment").toString());
		assertEquals("[12:/, 12:*, 2:FORWARDBY, 31:(, 2:TABLENAME, 6:=, 2:t, 32:), 12:*, 12:/, 1:DELETE, 1:FROM, 2:t]",
				tokens("/*FORWARDBY(TABLENAME=t)*/ DELETE FROM t").toString());
	}

	@Test
	public void readRulesPositionsAndClone() throws SQLException {
		SQLLexParser p = SQLLexParser.getLexParser("select `from`, x'0A' from t;");
		p.read();
		p.read("SELECT");
		// After SELECT is consumed the index is 7, where the backquoted from begins, since "select
		// " is seven characters.
		assertEquals(7, p.getLastParseIndex());
		// A backquoted word does not match the keyword FROM, so readIf returns false and leaves it
		// to be read as an identifier.
		assertFalse("a quoted identifier is no keyword", p.readIf("FROM"));
		assertEquals("from", p.readIdentifier());
		// The clone keeps its own position: later reads on p do not move it, so it still stands on
		// the comma.
		SQLLexParser copy = p.clone();
		p.read(",");
		assertEquals("x", p.readIdentifier());
		p.read();
		// x'0A' is read as the identifier x followed by the value 0A.
		assertEquals("the value stays while later tokens are read", "0A", p.getCurrentValue());
		assertEquals(",", copy.getCurrentToken());
		p.read("FROM");
		assertEquals("t", p.readIdentifier());
		// Only the semicolon remains after t, and parseOver still reports the end.
		assertTrue(p.parseOver());
		try {
			p.read("WHERE");
			fail();
		} catch (SQLException e) {
			// A failed read must name the expected word in its message.
			assertTrue(e.getMessage(), e.getMessage().contains("WHERE"));
		}
		try {
			SQLLexParser q = SQLLexParser.getLexParser("select 'abc");
			q.read();
			q.read();
			fail();
		} catch (SQLException e) {
			// An unclosed string literal fails on the read that reaches it, with SQL state 42000.
			assertEquals("42000", e.getSQLState());
		}
		// BigDecimal.equals also compares scale, so this only passes if the literal keeps both
		// decimal digits.
		assertEquals(new BigDecimal("2.50"), value("2.50"));
	}

	private static Object value(String sql) throws SQLException {
		SQLLexParser p = SQLLexParser.getLexParser(sql);
		p.read();
		return p.getCurrentValue();
	}
}
