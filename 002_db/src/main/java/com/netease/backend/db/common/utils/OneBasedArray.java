/*
 * Wraps an ArrayList so positions count from 1: every indexed method subtracts 1 before
 * delegating, and indexOf adds 1 back, which turns the list's -1 for a missing element into 0.
 * Appending, addAll, iteration and toString pass straight through to the list.
 */
package com.netease.backend.db.common.utils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * 下标从 1 开始的列表（与 JDBC 的参数、列序号一致）。
 */
public class OneBasedArray<T> implements Iterable<T>, Serializable {
	private static final long serialVersionUID = 1L;

	private final ArrayList<T> list;

	public OneBasedArray() {
		list = new ArrayList<T>();
	}

	public OneBasedArray(int capacity) {
		list = new ArrayList<T>(capacity);
	}

	public void add(T e) {
		list.add(e);
	}

	/** 放在第 index 个位置，其后的元素后移 */
	public void add(int index, T e) {
		// Valid index runs from 1 to size()+1: 1 inserts at the front and size()+1 appends, while
		// get, set and remove accept 1 to size().
		list.add(index - 1, e);
	}

	public void addAll(OneBasedArray<? extends T> other) {
		list.addAll(other.list);
	}

	public T get(int index) {
		return list.get(index - 1);
	}

	public T set(int index, T e) {
		return list.set(index - 1, e);
	}

	public T remove(int index) {
		return list.remove(index - 1);
	}

	/** 元素的序号（从 1 起），没有时为 0 */
	public int indexOf(Object e) {
		return list.indexOf(e) + 1;
	}

	public int size() {
		return list.size();
	}

	@Override
	public Iterator<T> iterator() {
		return list.iterator();
	}

	@Override
	public String toString() {
		return list.toString();
	}
}
