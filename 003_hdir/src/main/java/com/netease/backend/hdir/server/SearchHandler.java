/*
 * Serves search and faceted-search calls: each converts the wire query with ThriftUtil, checks
 * MemcacheMng when an instance exists, asks SearcherMng on a miss or when there is no cache, and
 * stores the fresh answer back. search widens the requested window to a SearchInterval page before
 * caching, then trims that page to skip and len. Cache keys combine the configured group id, the
 * app name and the unconverted query. An HDirException keeps its error code in the HDException
 * sent back.
 */
package com.netease.backend.hdir.server;

import com.netease.backend.hdir.common.exception.HDirException;
import com.netease.backend.hdir.common.log.QueryLog;
import com.netease.backend.hdir.common.meta.HDQuery;
import com.netease.backend.hdir.common.net.HDException;
import com.netease.backend.hdir.common.net.HDFacetedField;
import com.netease.backend.hdir.common.net.HDFacetedItem;
import com.netease.backend.hdir.common.net.HDSearchResult;
import com.netease.backend.hdir.common.net.HDTQuery;
import com.netease.backend.hdir.common.net.SearchService;
import com.netease.backend.hdir.common.search.MemcacheMng;
import com.netease.backend.hdir.common.search.SearchInterval;
import com.netease.backend.hdir.common.search.SearcherMng;
import com.netease.backend.hdir.common.util.HDIRConfig;
import com.netease.backend.hdir.common.util.ThriftUtil;
import com.netease.backend.hdir.common.util.ValidChecker;

import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * SN/IN: checks the query, answers from memcached pages of SearchInterval rows when a memcached port is
 * configured, else from the searcher, and logs the query.
 */
public class SearchHandler implements SearchService.Iface {
	private static final Logger logger = Logger.getLogger(SearchHandler.class);

	public void ping() {
	}

	public HDSearchResult search(String appName, HDTQuery query, int skip, int len, List<String> selectedFields)
			throws HDException {
		try {
			// Conversion and the field checks run before any cache lookup, so a bad query or field
			// is rejected even when a cached page exists.
			HDQuery hdQuery = ThriftUtil.makeHDQuery(query);
			for (String field : selectedFields)
				ValidChecker.checkResultField(appName, field);
			HDSearchResult result;
			MemcacheMng cache = MemcacheMng.getInstance();
			short appid = HDIRConfig.getInstance().getGroupId();
			// Windows that fail checkInInterval bypass the cache and go to the searcher with the
			// exact skip and len.
			if (cache == null || !SearchInterval.checkInInterval(skip, len)) {
				result = SearcherMng.getInstance().search(appName, hdQuery, skip, len, selectedFields);
			} else {
				int start = SearchInterval.getStart(skip);
				int count = SearchInterval.getCount(skip, len);
				HDSearchResult page = cache.get(appid, appName, query, start, count, selectedFields);
				if (page == null) {
					page = SearcherMng.getInstance().search(appName, hdQuery, start, count, selectedFields);
					// Only a miss writes back, and the stored value is the whole page, not the
					// trimmed window.
					cache.set(appid, appName, query, start, count, selectedFields, page);
				}
				result = SearchInterval.trim(page, skip, len);
			}
			// Reached only on success, so failed queries are not logged.
			QueryLog.getInstance().addLogRecord(appName, query);
			return result;
		} catch (HDirException e) {
			throw new HDException(e.getErrorCode(), e.getMessage());
		} catch (Exception e) {
			logger.error("", e);
			// Any other failure is logged and reported with code 210 and the exception text.
			throw new HDException(210, String.valueOf(e));
		}
	}

	public Map<String, List<HDFacetedItem>> facetedSearch(String appName, HDTQuery query,
			List<HDFacetedField> facetedFields) throws HDException {
		try {
			HDQuery hdQuery = ThriftUtil.makeHDQuery(query);
			MemcacheMng cache = MemcacheMng.getInstance();
			short appid = HDIRConfig.getInstance().getGroupId();
			Map<String, List<HDFacetedItem>> result = cache == null ? null : cache.get(appid, appName, query, facetedFields);
			if (result == null) {
				result = SearcherMng.getInstance().facetedSearch(appName, hdQuery, facetedFields);
				if (cache != null)
					cache.set(appid, appName, query, facetedFields, result);
			}
			return result;
		} catch (HDirException e) {
			throw new HDException(e.getErrorCode(), e.getMessage());
		}
	}
}
