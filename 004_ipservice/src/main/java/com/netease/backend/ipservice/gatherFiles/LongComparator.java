/*
 * Orders Long values ascending by delegating to Long.compareTo; a null argument throws
 * NullPointerException.
 */
package com.netease.backend.ipservice.gatherFiles;

import java.util.Comparator;

/**
 * 按IP(long)从小到大排序，合并相邻C段时需要按顺序遍历
 */
public class LongComparator implements Comparator<Long> {

	public int compare(Long o1, Long o2) {
		return o1.compareTo(o2);
	}
}
