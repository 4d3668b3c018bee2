/*
 * Checks the LIKE comparison built by CompareLike for each node type, its NOT and ESCAPE forms and
 * the SQL it writes, and then OR's three-valued result. The like helper wraps both strings as
 * ValueString values of the given node type and passes the escape character and the NOT flag. The
 * OR part adds FALSE, NULL and then a true LIKE, checking the value after each stage and the count
 * of sub-conditions.
 */
package com.netease.backend.db.sql.condition;

import static org.junit.Assert.*;

import com.netease.backend.db.common.definition.DbnType;
import com.netease.backend.db.common.enumeration.ComparisonLikeType;
import com.netease.backend.db.sql.expression.Expression;
import com.netease.backend.db.sql.value.ValueBoolean;
import com.netease.backend.db.sql.value.ValueNull;
import com.netease.backend.db.sql.value.ValueString;

import java.sql.SQLException;

import org.junit.Test;

/** LIKE as each node type evaluates and writes it, and OR's three-valued logic. */
public class LikeOrConditionTest {

	/**
	 * The last two arguments are a constant false and the node type, which is also used for both
	 * string values.
	 */
	static Expression like(String s, String p, char esc, boolean not, DbnType t) {
		return CompareLike.generateInstance(ComparisonLikeType.LIKE, ValueString.get(s, t), ValueString.get(p, t),
				esc, not, false, t);
	}

	@Test
	public void likeMatchesPerNodeTypeAndOrIsThreeValued() throws SQLException {
		// Under MySQL, "Abc" matches "a%" even though the case differs; this line checks through
		// optimize(), the next ones through getValue().
		assertEquals(Boolean.TRUE, like("Abc", "a%", '\\', false, DbnType.MySQL).optimize().getBooleanValue());
		// The same values under the other node type do not match, so the comparison is
		// case-sensitive there.
		assertEquals(Boolean.FALSE, like("Abc", "a%", '\\', false, DbnType.Oracle).getValue().getBoolean());
		// With ! as escape, "a!%_" needs a literal %, then any one character, so "a%c" matches.
		assertEquals(Boolean.TRUE, like("a%c", "a!%_", '!', false, DbnType.MySQL).getValue().getBoolean());
		// "a_" matches only two-character strings, so "abc" does not match and the NOT form is
		// true.
		assertEquals(Boolean.TRUE, like("abc", "a_", '\\', true, DbnType.MySQL).getValue().getBoolean());
		// A non-default escape character is written out as an ESCAPE clause.
		assertEquals("('abc' LIKE 'a!%' ESCAPE '!')", like("abc", "a!%", '!', false, DbnType.MySQL).getSQL());

		ConditionOr or = new ConditionOr(DbnType.MySQL);
		or.addSubCondition(ValueBoolean.get(false, DbnType.MySQL));
		or.addSubCondition(ValueNull.INSTANCE);
		// FALSE OR NULL is unknown, so the result is the shared NULL value itself.
		assertSame(ValueNull.INSTANCE, or.getValue());
		or.addSubCondition(like("abc", "%c", '\\', false, DbnType.MySQL));
		// Once a true sub-condition is added, the result is TRUE whatever the others are.
		assertEquals(Boolean.TRUE, or.getValue().getBoolean());
		assertEquals(Boolean.TRUE, or.optimize().getBooleanValue());
		// All three added sub-conditions are counted.
		assertEquals(3, or.getOrCondtionNumber());
	}
}
