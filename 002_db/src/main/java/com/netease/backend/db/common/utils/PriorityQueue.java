/*
 * Keeps a binary heap in an array starting at slot 1, so node i has children 2i and 2i+1 and
 * parent i/2; put sifts a new element up, and pop moves the last element to the root and sifts it
 * down. initialize must run before put or pop, since the array is created there, and it also
 * empties the queue.
 */
package com.netease.backend.db.common.utils;

/**
 * 定长的二叉小顶堆，顺序由子类的 {@link #lessThan(Object, Object)} 决定；用于多路归并。
 */
public abstract class PriorityQueue {
	private Object[] heap;

	private int size;

	/** a 是否应排在 b 之前 */
	protected abstract boolean lessThan(Object a, Object b);

	/** 以容量 maxSize 初始化（清空） */
	protected final void initialize(int maxSize) {
		heap = new Object[maxSize + 1];
		size = 0;
	}

	/** 加入一个元素；堆满时抛 IllegalStateException */
	public final void put(Object element) {
		// With maxSize 3 the array has 4 slots, so the fourth put finds size+1 == 4 and throws.
		if (size + 1 >= heap.length)
			throw new IllegalStateException("priority queue is full");
		heap[++size] = element;
		int i = size;
		while (i > 1 && lessThan(heap[i], heap[i >> 1])) {
			swap(i, i >> 1);
			i >>= 1;
		}
	}

	/** 取出最小的元素，空时返回 null */
	public final Object pop() {
		if (size == 0)
			return null;
		Object result = heap[1];
		// Nulling the vacated last slot drops the array's reference so a popped element is not
		// kept alive by the heap.
		heap[1] = heap[size];
		heap[size--] = null;
		int i = 1;
		while (true) {
			int l = i << 1, r = l + 1, m = i;
			if (l <= size && lessThan(heap[l], heap[m]))
				m = l;
			if (r <= size && lessThan(heap[r], heap[m]))
				m = r;
			if (m == i)
				break;
			swap(i, m);
			i = m;
		}
		return result;
	}

	public final int size() {
		return size;
	}

	public void clear() {
		if (heap != null)
			for (int i = 0; i <= size; i++)
				heap[i] = null;
		size = 0;
	}

	private void swap(int i, int j) {
		Object t = heap[i];
		heap[i] = heap[j];
		heap[j] = t;
	}
}
