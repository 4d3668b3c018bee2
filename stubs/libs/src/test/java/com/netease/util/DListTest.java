package com.netease.util;

import static org.junit.Assert.*;

import org.junit.Test;

/** PSCache's LRU use: newest first, a hit moves to the front, eviction takes the last. */
public class DListTest {
	@Test
	public void evictsLeastRecentlyUsed() {
		DList<String> l = new DList<String>();
		DList.DLink<String> a = l.addFirst("a");
		l.addFirst("b");
		DList.DLink<String> c = l.addFirst("c");
		l.addFirst("d");
		l.moveToFirst(a);
		c.unLink();
		assertEquals("b", l.removeLast().get());
		StringBuilder s = new StringBuilder();
		for (DList.DLink<String> x = l.getHeader().getNext(); x != l.getHeader(); x = x.getNext())
			s.append(x.get());
		assertEquals("ad", s.toString());
		assertEquals("d", l.removeLast().get());
		assertEquals("a", l.removeLast().get());
		assertNull(l.removeLast());
	}
}
