// Stand-in for com.netease.util.DList of the maker's utility library (served by no registry):
// a circular doubly linked list with a header link, whose links can be moved or unlinked in O(1)
// (PSCache keeps its LRU order in one: newest first, evicts from the end).
package com.netease.util;

public class DList<T> {
	private final DLink<T> header = new DLink<T>(null);

	public DList() {
		header.prev = header.next = header;
	}

	public DLink<T> getHeader() {
		return header;
	}

	public DLink<T> addFirst(T value) {
		DLink<T> l = new DLink<T>(value);
		l.linkAfter(header);
		return l;
	}

	public void moveToFirst(DLink<T> l) {
		l.unLink();
		l.linkAfter(header);
	}

	/** Unlinks and returns the last link, or null when the list is empty. */
	public DLink<T> removeLast() {
		DLink<T> l = header.prev;
		if (l == header)
			return null;
		l.unLink();
		return l;
	}

	public static class DLink<T> {
		private final T value;
		private DLink<T> prev, next;

		DLink(T value) {
			this.value = value;
		}

		public T get() {
			return value;
		}

		public DLink<T> getNext() {
			return next;
		}

		void linkAfter(DLink<T> p) {
			prev = p;
			next = p.next;
			p.next.prev = this;
			p.next = this;
		}

		/** Takes the link out of its list; its value and its next link stay readable. */
		public void unLink() {
			if (prev != null) {
				prev.next = next;
				next.prev = prev;
				prev = null;
			}
		}
	}
}
