/*
 * Checks ConnResManager's pool for one user's connections to node1 of a NodeDDB started once for
 * the class. Each test takes connections with get(), returns them with closeConnRes and checks
 * reuse, waiting, idle cleanup and clearing by user. The @After method removes the node's pools,
 * so each test starts from an empty pool even though the manager is a single shared instance.
 */
package com.netease.backend.db.exec.conn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.netease.backend.db.NodeDDB;
import com.netease.backend.db.common.exceptions.DDBConnFullException;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** ConnResManager's pool of ddbuser's connections to the node ddb_node1: at most 2, 300 ms wait, 400 ms idle */
public class ConnResManagerTest {
	private static NodeDDB ddb;
	/**
	 * getInstance returns the same manager to every test, which is why dropPools must run after
	 * each one.
	 */
	private final ConnResManager mgr = ConnResManager.getInstance();

	@BeforeClass
	public static void start() throws Exception {
		// The pool size of 2 and the 300 ms wait, 400 ms idle and 100 ms cleanup settings are what
		// the timing checks below rely on.
		ddb = new NodeDDB("ddb_connres", NodeDDB.params("connpoolsize", "2"));
		ddb.setClientConfig("connTimeout", 300);
		ddb.setClientConfig("connIdleTimeout", 400);
		ddb.setClientConfig("connGcInterval", 100);
	}

	@AfterClass
	public static void stop() throws Exception {
		ddb.stop();
	}

	@After
	public void dropPools() {
		// Removing the node's connections after each test keeps one test's pooled or idle
		// connections out of the next.
		mgr.removeConnsByDbn(ddb.cluster, ddb.node1.getURL());
	}

	private ConnRes get() throws SQLException {
		// Every call asks for the same cluster, user and node, so all connections come from the
		// same pool.
		return mgr.getConnRes(ddb.cluster, NodeDDB.USER, ddb.node1, false, null);
	}

	@Test
	public void fullPoolTimesOutAndReturnedConnectionIsReused() throws Exception {
		ConnRes a = get(), b = get();
		long t0 = System.currentTimeMillis();
		try {
			get();
			fail("pool of 2 is full");
		} catch (DDBConnFullException e) {
			// The third request must wait about the 300 ms timeout before failing; 280 leaves a
			// little room for timer rounding.
			assertTrue(System.currentTimeMillis() - t0 >= 280);
		}
		NodeConnection first = a.get();
		mgr.closeConnRes(a);
		ConnRes c = get();
		// A connection handed back to a full pool is given to the next request instead of a new
		// one being opened.
		assertSame(first, c.get());
		ResultSet rs = c.get().getConnection().createStatement().executeQuery("SELECT DATABASE(), CURRENT_USER()");
		rs.next();
		// CURRENT_USER() returns user@host, so the host part is cut off before comparing.
		assertEquals("ddb_node1 ddbuser", rs.getString(1) + " " + rs.getString(2).replaceAll("@.*", ""));
		mgr.closeConnRes(b);
		mgr.closeConnRes(c);
	}

	@Test
	public void idleConnectionIsClosedByGc() throws Exception {
		ConnRes a = get(), b = get();
		mgr.closeConnRes(a);
		// Polls every 50 ms for up to 100 rounds, about 5 s, for the cleanup task to close the
		// idle connection.
		for (int i = 0; i < 100 && !a.get().isClosed(); i++)
			Thread.sleep(50);
		assertTrue(a.get().isClosed());
		// b is still held by the test, so it is never idle in the pool and must stay open.
		assertFalse(b.get().isClosed());
		ConnRes c = get();
		// The idle connection was closed, so the next request gets a new one.
		assertNotSame(a.get(), c.get());
		mgr.closeConnRes(b);
		mgr.closeConnRes(c);
	}

	@Test
	public void connectionsOfAClearedUserAreNotReused() throws Exception {
		ConnRes a = get(), b = get();
		mgr.closeConnRes(a);
		// Clearing by user closes the pooled connection a right away.
		mgr.clearConnsByUser(ddb.cluster, NodeDDB.USER);
		assertTrue(a.get().isClosed());
		// taken out before the clear: closed when returned
		mgr.closeConnRes(b);
		// b was taken before the clear, so it stays open while held and is closed when given back
		// rather than pooled.
		assertTrue(b.get().isClosed());
		ConnRes c = get();
		// After the clear, get() opens a fresh, open connection.
		assertFalse(c.get().isClosed());
		mgr.closeConnRes(c);
	}
}
