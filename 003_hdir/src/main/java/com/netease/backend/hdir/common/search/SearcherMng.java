/*
 * Keeps one HDSearcher per application name in a process-wide singleton and routes searches to the
 * right one. Registering an app initializes a searcher over its index paths and gives it a shared
 * similarity that scores payloads as floats. Apps can then be reopened or removed. The HDQuery
 * search path builds a sort, an ANDed range filter and a query joined with a required payload term
 * query, then hands them to the lower-level search, which only looks up the searcher and
 * delegates. Faceted search builds the same filter but adds no payload clause and no sort.
 */
package com.netease.backend.hdir.common.search;

import com.netease.backend.hdir.common.exception.HDirException;
import com.netease.backend.hdir.common.meta.HDQuery;
import com.netease.backend.hdir.common.net.HDFacetedField;
import com.netease.backend.hdir.common.net.HDFacetedItem;
import com.netease.backend.hdir.common.net.HDRangeField;
import com.netease.backend.hdir.common.net.HDSearchResult;
import com.netease.backend.hdir.common.net.HDSortField;
import com.netease.backend.hdir.common.util.HDUtil;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.log4j.Logger;
import org.apache.lucene.index.Term;
import org.apache.lucene.search.BooleanClause;
import org.apache.lucene.search.BooleanFilter;
import org.apache.lucene.search.BooleanQuery;
import org.apache.lucene.search.DefaultSimilarity;
import org.apache.lucene.search.Filter;
import org.apache.lucene.search.FilterClause;
import org.apache.lucene.search.Query;
import org.apache.lucene.search.Similarity;
import org.apache.lucene.search.Sort;
import org.apache.lucene.search.SortField;
import org.apache.lucene.search.payloads.MaxPayloadFunction;
import org.apache.lucene.search.payloads.PayloadTermQuery;

public class SearcherMng {
	/**
	 * Keyed by app name. The concurrent map lets search, facetedSearch and exist read without the
	 * instance lock while add, reopen and remove hold it; a null app name makes get or containsKey
	 * throw NullPointerException.
	 */
	private Map<String, HDSearcher> map;
	
	private SearcherMng() {
		map = new ConcurrentHashMap<String, HDSearcher>();
	}
	
	/**
	 * Eager singleton; the constructor is private, so every caller shares this one registry.
	 */
	private static SearcherMng instance = new SearcherMng();
	
	public static SearcherMng getInstance() {
		return instance;
	}
	
	private static final Logger logger = Logger.getLogger(SearcherMng.class);

	/**
	 * One shared instance, installed on every searcher that addApp creates; setSimilarity can
	 * later replace it per app.
	 */
	private Similarity payLoadSimilarity = new DefaultSimilarity() {
		private static final long serialVersionUID = 1L;

		// The payload score is the float stored in the first four bytes of the payload.
		public float scorePayload(int docId, String fieldName, int start,
				int end, byte[] payload, int offset, int length) {
			// Reads bytes 0 to 3 of the array whatever the offset and length arguments are, so the
			// array must hold at least four bytes or arraycopy throws IndexOutOfBoundsException.
			byte[] bytes = new byte[4];
			System.arraycopy(payload, 0, bytes, 0, 4);
			return HDUtil.byte2Float(bytes);
		}
	};

	/**
	 * A null app or null paths fails with code 704. An app already registered is kept as is and
	 * the new paths are ignored. The searcher is fully initialized before it is put in the map, so
	 * an unlocked search never finds a half-built searcher.
	 */
	public synchronized void addApp(String app, String[] paths)
			throws HDirException {
		if (app == null || paths == null) {
			throw new HDirException("app == null || path == null",
					704);
		}

		if (exist(app)) {
			return;
		}

		logger.debug("addApp" + " " + "app = " + app);
		HDSearcher searcher = new HDSearcher();
		searcher.init(app, paths);
		searcher.setSimilarity(payLoadSimilarity);
		map.put(app, searcher);
	};
	
	/**
	 * Sizes are checked before any app is added. Pairs are then added in order, so an exception
	 * partway through leaves the earlier apps registered.
	 */
	public void addApps(List<String> appList, List<String[]> pathsList) throws HDirException {
		if (appList.size() != pathsList.size()) {
			throw new HDirException("apps.size = " + appList.size()
					+ "&& paths.size = " + pathsList.size(),
					704);
		}

		for (int i = 0; i < appList.size(); i++) {
			String app = appList.get(i);
			String[] paths = pathsList.get(i);
			addApp(app, paths);
		}
	}
	
	/**
	 * An unknown app fails with error code 0 here, not the 705 used by the other lookups; the
	 * boolean comes straight from the searcher's reopen.
	 */
	public synchronized boolean reopen(String app) throws HDirException {

		HDSearcher searcher = map.get(app);
		if (searcher == null) {
			throw new HDirException("don't exist app = " + app,
					0);
		}

		logger.debug("reOpen" + " " + "app = " + app);
		return searcher.reopen();
	}

	/**
	 * If any unInit throws, the loop stops and the map is not cleared, so every entry, including
	 * the ones already uninitialized, stays registered.
	 */
	public synchronized void removeAllApp() throws HDirException {
		for(Iterator<Entry<String, HDSearcher>> it = map.entrySet().iterator(); it.hasNext(); ){
			HDSearcher searcher = it.next().getValue();
			searcher.unInit();
		}
		
		map.clear();
	}

	/**
	 * unInit runs before removal, so if it throws the app stays in the map.
	 */
	public synchronized void removeApp(String app) throws HDirException {
		HDSearcher searcher = map.get(app);
		if (searcher == null) {
			throw new HDirException("don't exist app = " + app,
					705);
		}

		logger.debug("removeApp" + " " + "app = " + app);
		searcher.unInit();
		map.remove(app);
	}

	public boolean exist(String app) {
		return map.containsKey(app);
	}

	/**
	 * Not synchronized, and it replaces the payload similarity that addApp installed for this app.
	 */
	public void setSimilarity(String app, Similarity sim) throws HDirException {
		HDSearcher searcher = map.get(app);
		if (searcher == null) {
			throw new HDirException("don't exist app = " + app,
					705);
		}
		searcher.setSimilarity(sim);
	}

	public HDSearchResult search(String app, Query query, Filter filter,
			int offset, int pageSize, Sort sort, List<String> selectedFields,
			boolean totalCount) throws HDirException {

		HDSearcher searcher = map.get(app);
		if (searcher == null) {
			throw new HDirException("don't exist app = " + app,
					705);
		}
		return searcher.search(query, filter, offset, pageSize, sort,
				selectedFields, totalCount);
	}

	public Map<String, List<HDFacetedItem>> facetedSearch(String app,
			HDQuery hdQuery, List<HDFacetedField> facetFields)
			throws HDirException {

		HDSearcher searcher = map.get(app);
		if (searcher == null) {
			throw new HDirException("don't exist app = " + app,
					705);
		}

		Query query = null;
		if (hdQuery.getQuerySyntax() != null) {
			query = HDUtil.convertByQuerySyntax(app, hdQuery.getQuerySyntax());
		}

		Filter filter = null;
		if (!HDUtil.isEmptyList(hdQuery.getRangeFieldList())) {
			BooleanFilter boolFilter = new BooleanFilter();
			for (HDRangeField rf : hdQuery.getRangeFieldList()) {
				Filter rangeFilter = HDUtil.convertByRangeField(rf);
				boolFilter.add(new FilterClause(rangeFilter, BooleanClause.Occur.MUST));
			}
			filter = boolFilter;
		}

		return searcher.facetedSearch(query, filter, facetFields);
	}

	/**
	 * Sort fields are built in list order, so the first entry is the primary sort key. An empty or
	 * missing list leaves sort null and the searcher's default order applies.
	 */
	public HDSearchResult search(String app, HDQuery hdQ, int offset,
			int pageSize, List<String> selectedFields) throws HDirException {

		Sort sort = null;
		BooleanQuery boolQuery = new BooleanQuery();
		List<HDSortField> sortList = hdQ.getSortFieldList();

		if (!HDUtil.isEmptyList(sortList)) {
			SortField[] sortFields = new SortField[sortList.size()];
			for (int i = 0; i < sortList.size(); i++) {
				HDSortField hdSf = sortList.get(i);
				int type = HDUtil.convertBySortFieldType(hdSf.type);
				SortField sf = new SortField(hdSf.fieldName, type, hdSf.reverse);
				sortFields[i] = sf;
			}
			sort = new Sort(sortFields);
		}

		Query query = HDUtil.convertByQuerySyntax(app, hdQ.getQuerySyntax());
		Filter filter = null;
		if (!HDUtil.isEmptyList(hdQ.getRangeFieldList())) {
			BooleanFilter boolFilter = new BooleanFilter();
			for (HDRangeField rf : hdQ.getRangeFieldList()) {
				Filter rangeFilter = HDUtil.convertByRangeField(rf);
				boolFilter.add(new FilterClause(rangeFilter, BooleanClause.Occur.MUST));
			}
			filter = boolFilter;
		}

		// Field "PAYLOAD", term "payload", taking the maximum payload per document with span score
		// excluded. Because the clause is MUST, documents without this term never match, whatever
		// the user query is.
		PayloadTermQuery payloadQuery = new PayloadTermQuery(new Term(
				"PAYLOAD", "payload"),
				new MaxPayloadFunction(), false);

		boolQuery.add(payloadQuery, BooleanClause.Occur.MUST);
		boolQuery.add(query, BooleanClause.Occur.MUST);

		// The query's multi-query flag is passed as the totalCount argument.
		return search(app, boolQuery, filter, offset, pageSize, sort,
				selectedFields, hdQ.isMultiQuery());
	}
}
