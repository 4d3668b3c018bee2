/*
 * Runs a projection plan over fixed rows and reads the result through DBResultSet, the way the
 * driver hands rows out. RowsPlan stands in for the node query: it builds Records over one
 * metadata object with id, price and ts columns and returns them one by one from getNextTuple. The
 * first test projects price and id, reads them by index, plain and qualified label, checks NULL
 * handling and checks that closing the result set clears the plan. The second joins a record with
 * itself and checks how Record converts values.
 */
package com.netease.backend.db.plan;

import static org.junit.Assert.*;

import com.netease.backend.db.DBResultSet;
import com.netease.backend.db.common.definition.DbnType;
import com.netease.backend.db.common.stat.DDBSsObject;
import com.netease.backend.db.common.utils.OneBasedArray;
import com.netease.backend.db.plan.performer.QueryPlanPerformer;
import com.netease.backend.db.result.ColumnMetadata;
import com.netease.backend.db.result.DBResultSetMetaData;
import com.netease.backend.db.result.Record;
import com.netease.backend.db.sql.expression.Expression;
import com.netease.backend.db.sql.expression.ExpressionColumn;

import java.math.BigDecimal;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.junit.Test;

/** A projection over node rows, read back through the driver's result set as DBStatement hands it out. */
public class ProjectPlanResultSetTest {

	/** Stands for the node query at the bottom of a plan. */
	static class RowsPlan extends QueryPlan {
		/**
		 * All records of this plan share this one metadata object, so column positions are id 1,
		 * price 2, ts 3.
		 */
		final DBResultSetMetaData md = new DBResultSetMetaData();
		Iterator<Record> rows;
		boolean cleared;

		/**
		 * Each row array becomes a one-based value list in column order, so a row must give its
		 * values in the order id, price, ts.
		 */
		RowsPlan(Object[]... rows) {
			md.addColumn(new ColumnMetadata("id", Types.BIGINT, "BIGINT", "t", "ddb"));
			md.addColumn(new ColumnMetadata("price", Types.DECIMAL, "DECIMAL", "t", "ddb"));
			md.addColumn(new ColumnMetadata("ts", Types.TIMESTAMP, "TIMESTAMP", "t", "ddb"));
			OneBasedArray<Record> l = new OneBasedArray<Record>();
			for (Object[] r : rows) {
				OneBasedArray<Object> v = new OneBasedArray<Object>();
				for (Object o : r)
					v.add(o);
				l.add(new Record(md, v));
			}
			this.rows = l.iterator();
		}

		public DBResultSetMetaData open(DDBSsObject ssObject) {
			return md;
		}

		public Record getNextTuple() {
			// null marks the end of the rows, not a row with null values.
			return rows.hasNext() ? rows.next() : null;
		}

		public void clearResult() {
			// Only sets a flag, so the test can see that closing the result set reaches the bottom
			// plan.
			cleared = true;
		}

		public String getPlanSkeleton() {
			return "ROWS";
		}

		public List<String> getPlanDesc() {
			return null;
		}
	}

	@Test
	public void readsProjectedRowsByIndexAndLabel() throws SQLException {
		RowsPlan rows = new RowsPlan(new Object[] { 1L, new BigDecimal("2.50"), Timestamp.valueOf("2020-01-01 10:00:00") },
				new Object[] { 2L, null, null });
		List<Expression> cols = Arrays.<Expression> asList(new ExpressionColumn("t", "PRICE", DbnType.MySQL),
				new ExpressionColumn("t", "id", DbnType.MySQL));
		// appendPlan places RowsPlan under the projection, which yields PRICE as column 1 and id
		// as column 2.
		QueryPlan plan = ProjectPlan.getProjectPlan(cols).appendPlan(rows);
		QueryPlanPerformer performer = new QueryPlanPerformer(plan);
		DBResultSet rs = performer.executeQuery(null);
		// The performer is handed to the result set after executeQuery, the same order DBStatement
		// uses.
		rs.setQueryPlanPerformer(performer);

		assertEquals(2, rs.getMetaData().getColumnCount());
		// PRICE in the projection resolves to the price column, so column 1 keeps the DECIMAL type
		// from RowsPlan.
		assertEquals(Types.DECIMAL, rs.getMetaData().getColumnType(1));
		assertTrue(rs.next());
		// The string form keeps the BigDecimal's scale, 2.50, not 2.5.
		assertEquals("2.50", rs.getString(1));
		assertEquals(2.5, rs.getDouble("price"), 0);
		// The table-qualified label t.id resolves to column 2.
		assertEquals(1, rs.getInt("t.id"));
		assertTrue(rs.next());
		// The second row's price is null, so getLong returns 0 and wasNull reports the null.
		assertEquals(0, rs.getLong(1));
		assertTrue(rs.wasNull());
		assertFalse(rs.next());
		rs.close();
		// close() must reach the plan's clearResult.
		assertTrue(rows.cleared);
		try {
			// Reading after close must throw SQLException.
			rs.next();
			fail("closed");
		} catch (SQLException e) {
		}
	}

	@Test
	public void joinedRecordConvertsItsValues() throws SQLException {
		RowsPlan left = new RowsPlan(new Object[] { "7", 3, Timestamp.valueOf("2020-01-01 10:00:00") });
		Record l = left.getNextTuple();
		// A record joined from two records has both column lists in a row: 1 to 3 from the left
		// copy, 4 to 6 from the right.
		Record joined = new Record(l, l);
		assertEquals(6, joined.getMetaData().getColumnCount());
		// Column 4 is the right copy's id, stored as the string "7" and read back as the long 7.
		assertEquals(7L, joined.getLong(4));
		assertEquals(new BigDecimal("3"), joined.getBigDecimal(5));
		// A timestamp read as a long gives its epoch milliseconds.
		assertEquals(Timestamp.valueOf("2020-01-01 10:00:00").getTime(), joined.getLong(6));
		// getDate on the timestamp column keeps only its date part.
		assertEquals("2020-01-01", joined.getDate(3).toString());
		// getObject by name finds a price value, the Integer 3, and the static getDouble turns it
		// into 3.0.
		assertEquals(3.0, Record.getDouble(joined.getObject("price")), 0);
	}
}
