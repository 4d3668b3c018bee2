/*
 * Maps a requested page onto fixed-size blocks of results so that one cached block can serve
 * several pages. getStart rounds down to the block start, getCount gives the block size, and trim
 * cuts the requested page out of a block's result.
 */
package com.netease.backend.hdir.common.search;

import com.netease.backend.hdir.common.exception.HDirException;
import com.netease.backend.hdir.common.net.HDSearchResult;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;

public class SearchInterval {
	private static int interval = 240;

	/**
	 * With the default block of 240, start 250 and count 10 fit, because 260 - 240 = 20. Start 230
	 * and count 20 do not, because 250 - 0 = 250.
	 */
	public static boolean checkInInterval(int start, int count) throws HDirException {
		int end = start + count;
		int intervalStart = getStart(start);
		if ((end - intervalStart) > interval)
			return false;
		return true;
	}

	public static int getStart(int start) throws HDirException {
		return start / interval * interval;
	}

	public static int getCount(int start, int count) {
		return interval;
	}

	public static HDSearchResult trim(HDSearchResult result, int start, int count) throws HDirException {
		HDSearchResult hResult = new HDSearchResult();
		List<ArrayList<String>> res = new LinkedList<ArrayList<String>>();
		int lstart = start - getStart(start);
		if (result.results.size() >= lstart) {
			ListIterator<ArrayList<String>> iter = result.results.listIterator(lstart);
			int max = lstart + count;
			for (int i = lstart; i < max; ++i) {
				if (iter.hasNext()) {
					res.add(iter.next());
				} else {
					break;
				}
			}
		}
		hResult.setTotalHitNum(result.getTotalHitNum());
		hResult.setResults(res);
		return hResult;
	}

	public static void setInterval(int interval) {
		SearchInterval.interval = interval;
	}
}
