package com.netease.backend.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.netease.backend.db.common.management.DDBURL;
import com.netease.backend.db.exec.stat.OpStat;
import com.netease.util.DList;

import java.lang.reflect.Field;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** What a DBConnection keeps track of: its statements in the resource registry, and the parse-tree cache (2 trees) */
public class DBConnectionResourcesTest {
	private static NodeDDB ddb;

	@BeforeClass
	public static void start() throws Exception {
		ddb = new NodeDDB("ddb_res", NodeDDB.params("parsetreecachesize", "2"));
	}

	@AfterClass
	public static void stop() throws Exception {
		ddb.stop();
	}

	private static DBConnection connect() throws SQLException {
		return new DBConnection(new DDBURL[] { ddb.url() });
	}

	@Test
	public void closingConnectionClosesItsOpenStatementsAndFreesItsPlace() throws Exception {
		int conns = DBConnection.getConnMgr().size(), stmts = DBStatement.getStmtMgr().size();
		long hanging = DBStatement.getStmtMgr().getHangingClose();
		ddb.context.getConfig().update(NodeDDB.params("maxconn", "" + (conns + 1)));
		DBConnection c = connect();
		try {
			connect();
			fail("at most " + (conns + 1) + " DDB connections");
		} catch (SQLException e) {
			assertTrue(e.getMessage(), e.getMessage().startsWith("Too many total ddb connections"));
		}
		Statement closed = c.createStatement(), open = c.createStatement();
		closed.close();
		assertEquals(stmts + 1, DBStatement.getStmtMgr().size());
		c.close();
		assertTrue(open.isClosed());
		assertEquals(stmts, DBStatement.getStmtMgr().size());
		assertEquals(hanging + 1, DBStatement.getStmtMgr().getHangingClose());
		connect().close();
	}

	@Test
	public void parseTreeCacheEvictsTheLeastRecentlyUsed() throws Exception {
		// the cache is process-wide: start from an empty one
		for (String name : new String[] { "psMap", "lruList" }) {
			Field f = PSCache.class.getDeclaredField(name);
			f.setAccessible(true);
			f.set(PSCache.getInstance(), name.equals("psMap") ? new HashMap<Object, Object>() : new DList<Object>());
		}
		DBConnection c = connect();
		String a = "SELECT name FROM t_account WHERE id = ?", b = "SELECT city FROM t_account WHERE id = ?",
				d = "SELECT amount FROM t_account WHERE id = ?";
		// a b miss; a hits and is the newest, so d evicts b; a hits; b evicts d; d evicts a; b hits
		String[] order = { a, b, a, d, a, b, d, b };
		StringBuilder got = new StringBuilder();
		for (String sql : order) {
			long hits = OpStat.ddbPSCacheHit.getCount();
			c.prepareStatement(sql).close();
			got.append(OpStat.ddbPSCacheHit.getCount() > hits ? 'h' : 'm');
		}
		assertEquals("mmhmhmmh", got.toString());
		c.close();
	}
}
