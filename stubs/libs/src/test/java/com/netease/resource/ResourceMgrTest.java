package com.netease.resource;

import static org.junit.Assert.*;

import org.junit.Test;

/** DBConnection/DBStatement's use: closing a connection closes its statements still open as hanging ones. */
public class ResourceMgrTest {
	static class Res implements Resource {
		boolean hangClosed;

		public void closeHangingResource() {
			hangClosed = true;
		}
	}

	@Test
	public void closingParentClosesOpenChildrenAsHanging() {
		ResourceMgr<Res> conns = new ResourceMgr<Res>("Connection");
		ResourceMgr<Res> stmts = new ResourceMgr<Res>("Statement");
		Res conn = new Res(), s1 = new Res(), s2 = new Res();
		ResourceRef<Res> c = new ResourceRef<Res>(null, conn, conns);
		ResourceRef<Res> r1 = new ResourceRef<Res>(c, s1, stmts);
		new ResourceRef<Res>(c, s2, stmts).setLastOpInfo("select 1");
		r1.close(1);
		assertEquals(2, stmts.size() + conns.size());
		c.close(1);
		assertFalse(s1.hangClosed);
		assertTrue(s2.hangClosed);
		assertEquals(0, stmts.size());
		assertEquals(1, stmts.getHangingClose());
		assertTrue(stmts.showHangCloseSamples().getRows().get(0)[3].endsWith("select 1"));
	}
}
