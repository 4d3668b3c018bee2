package com.netease.pool;

import static org.junit.Assert.*;

import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;

/** The pool as ConnResManager uses it: a top pool holding the limit, per-user sub-pools creating. */
public class PoolTest {
	static class Conn implements Disposable {
		volatile boolean closed;

		public void dispose() {
			closed = true;
		}
	}

	static class Res extends Resource<Conn> {
		Res(Conn c, Pool<?, ?> p) {
			super("", c, p);
		}
	}

	final AtomicInteger created = new AtomicInteger();
	final Factory<Res, String> factory = new Factory<Res, String>() {
		public Res createResource(String arg, Pool<?, ?> pool) {
			created.incrementAndGet();
			return new Res(new Conn(), pool);
		}
	};

	Pool<Res, String> top(int max) {
		return new AutoGCPool<Res, String>(null, "top",
				new AutoGCPoolSetting<Res, String>(null, null, max, 0, ReqSchedulePolicy.DEFAULT, 0, Integer.MAX_VALUE, Integer.MAX_VALUE));
	}

	AutoGCPool<Res, String> sub(Pool<Res, String> top, String name, long gcThreshold, long gcInterval) {
		AutoGCPool<Res, String> p = new AutoGCPool<Res, String>(null, name, new AutoGCPoolSetting<Res, String>(
				name, factory, Integer.MAX_VALUE, ReqSchedulePolicy.DEFAULT, 0, gcThreshold, gcInterval));
		top.addSubPool(p);
		return p;
	}

	@Test
	public void exhaustionTimesOutAndReleaseIsReused() throws Exception {
		Pool<Res, String> top = top(2);
		Pool<Res, String> u = sub(top, "u", Integer.MAX_VALUE, Integer.MAX_VALUE);
		Res a = u.get(100, true, null, ReqPriority.NORMAL);
		u.get(100, true, null, ReqPriority.NORMAL);
		long t0 = System.currentTimeMillis();
		try {
			u.get(150, true, null, ReqPriority.NORMAL);
			fail("pool is full");
		} catch (TimeoutException e) {
			assertTrue(System.currentTimeMillis() - t0 >= 140);
		}
		a.release();
		assertSame(a, u.get(100, true, null, ReqPriority.NORMAL));
		assertEquals(2, created.get());
		assertEquals(2, u.enumrateResources(true, false).size());
	}

	@Test
	public void subPoolTakesRoomOfSiblingsFreeResource() throws Exception {
		Pool<Res, String> top = top(1);
		Pool<Res, String> a = sub(top, "a", Integer.MAX_VALUE, Integer.MAX_VALUE);
		Pool<Res, String> b = sub(top, "b", Integer.MAX_VALUE, Integer.MAX_VALUE);
		Res ra = a.get(100, true, null, ReqPriority.NORMAL);
		ra.release();
		Res rb = b.get(100, true, null, ReqPriority.NORMAL);
		assertTrue(ra.get().closed);
		assertSame(b, rb.getPool());
		assertTrue(a.enumrateResources(true, true).isEmpty());
		assertSame(b, top.getSubPoolByName("b", false, null));
	}

	@Test
	public void gcDropsIdleFreeResources() throws Exception {
		Pool<Res, String> u = sub(top(5), "u", 50, 20);
		Res busy = u.get(100, true, null, ReqPriority.NORMAL);
		Res idle = u.get(100, true, null, ReqPriority.NORMAL);
		idle.release();
		for (int i = 0; i < 100 && !idle.get().closed; i++)
			Thread.sleep(20);
		assertTrue(idle.get().closed);
		assertFalse(busy.get().closed);
		assertEquals(1, u.enumrateResources(true, true).size());
	}

	@Test
	public void disabledPoolRefusesAndClosedPoolInvalidatesBusy() throws Exception {
		Pool<Res, String> top = top(5);
		Pool<Res, String> u = sub(top, "u", Integer.MAX_VALUE, Integer.MAX_VALUE);
		Res r = u.get(100, true, null, ReqPriority.NORMAL);
		top.setDisabled(true);
		try {
			u.get(100, true, null, ReqPriority.NORMAL);
			fail("disabled");
		} catch (IllegalStateException e) {
		}
		top.setDisabled(false);
		top.close();
		assertFalse(r.isValid());
		r.release();
		assertTrue(r.get().closed);
	}
}
