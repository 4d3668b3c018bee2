/*
 * Keeps running totals per app in memory, all guarded by the object lock. sendLog rolls each
 * counter over when its slot changes, adds the batch and then writes the full current-slot totals
 * of every app that logged in this minute. getSearchCount reads back minute counts. getHotQuery
 * sums the "count TAB words" lines of every ten-minute row in the range, sorts them by total and
 * truncates the list.
 */
package com.netease.backend.hdir.server;

import com.netease.backend.hdir.common.consts.HDConsts;
import com.netease.backend.hdir.common.db.DBLogManager;
import com.netease.backend.hdir.common.exception.HDirException;
import com.netease.backend.hdir.common.log.HotQueryItem;
import com.netease.backend.hdir.common.log.QueryLogItem;
import com.netease.backend.hdir.common.net.HDException;
import com.netease.backend.hdir.common.net.HDHotQueryItem;
import com.netease.backend.hdir.common.net.HDQuerySyntaxItem;
import com.netease.backend.hdir.common.net.LogRecord;
import com.netease.backend.hdir.common.net.LogService;
import com.netease.backend.hdir.common.util.HDUtil;
import com.netease.backend.hdir.common.util.ValidChecker;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Log node: counts the logged queries of each app per minute (<app>_Query) and the query words per ten
 * minutes (<app>_HotQuery, one "count TAB words" line per query), rewriting the current slot's totals;
 * answers search counts and hot queries from those tables.
 */
public class LogHandler implements LogService.Iface {
	private static final Logger logger = Logger.getLogger(LogHandler.class);

	/**
	 * Each entry is reset to a count of zero when a record arrives in a new minute slot.
	 */
	private final Map<String, long[]> counts = new HashMap<String, long[]>(); // app -> {minute, count}
	/**
	 * This holds the ten-minute slot to which the matching hotValues map belongs. When the slot
	 * changes, that map is replaced with an empty one.
	 */
	private final Map<String, Long> hotSlots = new HashMap<String, Long>();
	private final Map<String, Map<String, Integer>> hotValues = new HashMap<String, Map<String, Integer>>();

	public synchronized void sendLog(List<LogRecord> logs) {
		long now = System.currentTimeMillis();
		// Both slot keys come from one timestamp, so a whole batch lands in a single minute slot
		// and a single ten-minute slot.
		long minute = HDUtil.truncByPrecision(now, HDConsts.APP_COUNT_MILLIS);
		long tenMinutes = HDUtil.truncByPrecision(now, HDConsts.APP_HOTQUERY_MILLIS);
		for (LogRecord record : logs) {
			long[] c = counts.get(record.getAppName());
			if (c == null || c[0] != minute)
				counts.put(record.getAppName(), c = new long[] { minute, 0 });
			c[1]++;
			Long slot = hotSlots.get(record.getAppName());
			// The comparison with the primitive long unboxes slot, so it compares values rather
			// than object identity.
			if (slot == null || slot != tenMinutes) {
				hotSlots.put(record.getAppName(), tenMinutes);
				hotValues.put(record.getAppName(), new HashMap<String, Integer>());
			}
			String words = queryWords(record);
			// A record without text-field words still counts toward the minute total but adds no
			// hot query.
			if (words.length() > 0) {
				Map<String, Integer> m = hotValues.get(record.getAppName());
				m.put(words, m.containsKey(words) ? m.get(words) + 1 : 1);
			}
		}
		List<QueryLogItem> countItems = new ArrayList<QueryLogItem>();
		List<HotQueryItem> hotItems = new ArrayList<HotQueryItem>();
		for (Map.Entry<String, long[]> e : counts.entrySet()) {
			// Apps with no record in this minute are skipped, so their old totals are not written
			// again.
			if (e.getValue()[0] != minute)
				continue;
			countItems.add(new QueryLogItem(e.getKey(), minute, (int) e.getValue()[1]));
			StringBuilder sb = new StringBuilder();
			// This map is never null here, because every app in counts has passed through the loop
			// that creates its hotValues entry.
			for (Map.Entry<String, Integer> v : hotValues.get(e.getKey()).entrySet())
				sb.append(v.getValue()).append('\t').append(v.getKey()).append('\n');
			hotItems.add(new HotQueryItem(e.getKey(), tenMinutes, sb.toString()));
		}
		// A failed write is only logged. The counters are kept, so the next batch writes the
		// totals again.
		try {
			DBLogManager.getInstance().writeQueryCount(countItems);
			DBLogManager.getInstance().writeHotQuery(hotItems);
		} catch (HDirException e) {
			logger.error("write query log failed", e);
		}
	}

	private static String queryWords(LogRecord record) {
		StringBuilder sb = new StringBuilder();
		if (record.getQuery() != null && record.getQuery().getQuerySyntaxItemList() != null) {
			for (HDQuerySyntaxItem item : record.getQuery().getQuerySyntaxItemList()) {
				// Only text fields count. For example, the values "red  shoes" and "cheap" give
				// "red shoes cheap".
				if (item.getField() != null && item.getField().getFieldType() == HDConsts.HD_TEXT)
					sb.append(sb.length() > 0 ? " " : "").append(item.getField().getFieldValue().replaceAll("\\s+", " "));
			}
		}
		return sb.toString().trim();
	}

	/** the counts of "number" minutes from "time" */
	public List<Integer> getSearchCount(String appName, long time, int number) throws HDException {
		try {
			ValidChecker.checkAppName(appName);
			// The span is number-1 slot lengths measured from time, so number 5 gives four
			// APP_COUNT_MILLIS and number 1 gives zero.
			return new ArrayList<Integer>(DBLogManager.getInstance().getSearchCount(appName, time,
					(long) (number - 1) * HDConsts.APP_COUNT_MILLIS));
		} catch (HDirException e) {
			throw new HDException(e.getErrorCode(), e.getMessage());
		}
	}

	/** the "interTime" most frequent queries of "number" minutes from "time" (HDIRIndex passes granularity, topN) */
	public List<HDHotQueryItem> getHotQuery(String appName, long time, int number, int interTime) throws HDException {
		final Map<String, Integer> total = new HashMap<String, Integer>();
		try {
			ValidChecker.checkAppName(appName);
			for (String hotValue : DBLogManager.getInstance().getHotQuery(appName, time,
					(long) number * HDConsts.MILLIS_PER_MINUTES)) {
				for (String line : hotValue.split("\n")) {
					int tab = line.indexOf('\t');
					// A line needs a count before the tab, so for example "3\tred shoes" adds 3 to
					// "red shoes". The same words from different ten-minute rows are summed.
					if (tab > 0) {
						String words = line.substring(tab + 1);
						int n = Integer.parseInt(line.substring(0, tab));
						total.put(words, total.containsKey(words) ? total.get(words) + n : n);
					}
				}
			}
		} catch (HDirException e) {
			throw new HDException(e.getErrorCode(), e.getMessage());
		}
		List<String> words = new ArrayList<String>(total.keySet());
		Collections.sort(words, new Comparator<String>() {
			public int compare(String a, String b) {
				// This sorts by descending total. Equal totals keep the order of the HashMap keys,
				// which is not fixed.
				return total.get(b) - total.get(a);
			}
		});
		List<HDHotQueryItem> result = new ArrayList<HDHotQueryItem>();
		// The result is capped at the smallest of interTime, HOTQUERY_TOP and the number of
		// distinct queries. For example, interTime 20 with 7 distinct queries gives 7, provided
		// HOTQUERY_TOP is at least 7.
		for (String w : words.subList(0, Math.min(Math.min(interTime, HDConsts.HOTQUERY_TOP), words.size())))
			result.add(new HDHotQueryItem(w, total.get(w)));
		return result;
	}
}
