/*
 * Checks the Value classes the planner relies on: comparing values of different types and NULL,
 * converting between types, writing SQL literals and adding numbers, including the overflow and
 * bad-conversion errors. Every value is built for the MySQL node type through the shorthand M.
 */
package com.netease.backend.db.sql.value;

import static org.junit.Assert.*;

import com.netease.backend.db.common.definition.DbnType;

import java.math.BigDecimal;
import java.sql.SQLException;
import java.sql.Timestamp;

import org.junit.Test;

/** What the planner asks of values: ordering across types and with NULL, conversion, arithmetic. */
public class ValueTest {
	static final DbnType M = DbnType.MySQL;

	@Test
	public void comparesAcrossTypesWithNullFirst() throws SQLException {
		// An int and a long of the same value compare as equal.
		assertEquals(0, ValueInt.get(3, M).compareTo(ValueLong.get(3L, M)));
		assertTrue(ValueInt.get(3, M).compareTo(ValueDecimal.get(new BigDecimal("3.5"), M)) < 0);
		// Strings compare character by character, so "10" sorts before "9".
		assertTrue(ValueString.get("10", M).compareTo(ValueString.get("9", M)) < 0);
		// NULL sorts before any value, even a negative one.
		assertTrue(ValueNull.INSTANCE.compareTo(ValueInt.get(-5, M)) < 0);
		assertEquals(0, ValueNull.INSTANCE.compareTo(ValueNull.INSTANCE));
		// A timestamp on the next day compares greater than a date, so the two types are
		// comparable.
		assertTrue(ValueTimestamp.get(Timestamp.valueOf("2020-01-02 00:00:00"), M)
				.compareTo(ValueDate.get(java.sql.Date.valueOf("2020-01-01"), M)) > 0);
	}

	@Test
	public void convertsAndComputes() throws SQLException {
		// Spaces around the digits are ignored when the string is read as an int.
		assertEquals(42, ValueString.get(" 42 ", M).getInt());
		assertSame(ValueNull.INSTANCE, ValueNull.INSTANCE.convertTo(Value.INT));
		// 3 converted to a long plus 4 gives 7.
		assertEquals(7L, ValueInt.get(3, M).convertTo(Value.LONG).add(ValueLong.get(4L, M)).getLong());
		assertEquals("'it\\'s'", ValueString.get("it's", M).getSQL());
		// A hex string is written as an X'...' literal, in contrast with the quoted form above.
		assertEquals("X'4142'", ValueLexString.get("4142", M).getSQL());
		try {
			// Integer.MAX_VALUE plus 1 must raise an error instead of wrapping round to a negative
			// number.
			ValueInt.get(Integer.MAX_VALUE, M).add(ValueInt.get(1, M));
			fail("overflow");
		} catch (SQLException e) {
			assertEquals(12004, e.getErrorCode());
		}
		try {
			// A string that is not a number cannot become an int.
			ValueString.get("abc", M).convertTo(Value.INT);
			fail("not a number");
		} catch (SQLException e) {
			assertEquals(12003, e.getErrorCode());
		}
	}
}
