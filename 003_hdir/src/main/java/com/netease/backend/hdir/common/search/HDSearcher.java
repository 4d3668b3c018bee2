/*
 * Joins a set of on-disk Lucene indexes into one combined reader and serves two kinds of query
 * over it. The first is paged search, which returns chosen field values as rows of strings. The
 * second is faceted counting, done by a Bobo browser built on the same reader. init must run
 * first: it opens the readers and builds the searcher, browser and highlighter from the
 * application's configuration. reopen replaces the reader-based objects together when the indexes
 * change, and unInit closes them.
 */
package com.netease.backend.hdir.common.search;

import com.browseengine.bobo.api.BoboBrowser;
import com.browseengine.bobo.api.BoboIndexReader;
import com.browseengine.bobo.api.BrowseException;
import com.browseengine.bobo.api.BrowseFacet;
import com.browseengine.bobo.api.BrowseRequest;
import com.browseengine.bobo.api.BrowseResult;
import com.browseengine.bobo.api.BrowseSelection;
import com.browseengine.bobo.api.FacetAccessible;
import com.browseengine.bobo.api.FacetSpec;
import com.browseengine.bobo.facets.FacetHandler;
import com.netease.backend.hdir.common.exception.HDirException;
import com.netease.backend.hdir.common.net.HDFacetedField;
import com.netease.backend.hdir.common.net.HDFacetedItem;
import com.netease.backend.hdir.common.net.HDSearchResult;
import com.netease.backend.hdir.common.util.FieldParam;
import com.netease.backend.hdir.common.util.HDIRConfig;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.apache.lucene.document.Document;
import org.apache.lucene.index.CorruptIndexException;
import org.apache.lucene.index.IndexReader;
import org.apache.lucene.index.MultiReader;
import org.apache.lucene.search.FieldCache;
import org.apache.lucene.search.Filter;
import org.apache.lucene.search.IndexSearcher;
import org.apache.lucene.search.Query;
import org.apache.lucene.search.ScoreDoc;
import org.apache.lucene.search.Similarity;
import org.apache.lucene.search.Sort;
import org.apache.lucene.search.SortField;
import org.apache.lucene.search.TopDocs;
import org.apache.lucene.store.FSDirectory;
import org.apache.lucene.util.NumericUtils;

public class HDSearcher {
	/**
	 * Built over multiReader by init and rebuilt on each reopen that finds changes; it is null
	 * before init.
	 */
	private IndexSearcher multiSearcher = null;
	private IndexReader multiReader = null;
	private static final Logger logger = Logger.getLogger(HDSearcher.class);
	private HDHighLighter highLighter = null;
	/**
	 * Bobo view of multiReader with the app's facet handlers; multiBrowser reads through it.
	 */
	private BoboIndexReader boboReader = null;
	private BoboBrowser multiBrowser = null;
	private List<FacetHandler<?>> facetHandlers = null;
	private String appName;

	public HDSearcher() {}

	/**
	 * Paths that are missing or are not directories are skipped without error. Any exception in
	 * these steps is logged and rethrown as error 708.
	 */
	public void init(String appName, String[] idxPaths) throws HDirException {
		logger.debug("==> Entered HDSearcher init");

		try {
			List<IndexReader> subReaders = new LinkedList<IndexReader>();
			for (int i = 0; i < idxPaths.length; ++i) {
				String indexName = idxPaths[i];
				IndexReader singleReader = createIndexReader(indexName);
				if (singleReader != null) {
					subReaders.add(singleReader);
					logger.debug("HDSearcher init path = " + indexName);
				}
			}
			multiReader = new DirMultiReader(
					subReaders.toArray(new IndexReader[0]));
			// The searcher and the Bobo reader both sit on this one combined reader, so a document
			// id from either refers to the same document.
			multiSearcher = new IndexSearcher(multiReader);
			facetHandlers = HDIRConfig.getInstance().getAppParam(appName)
					.getFacetHandlers();
			boboReader = BoboIndexReader.getInstance(multiReader,
					facetHandlers);
			multiBrowser = new BoboBrowser(boboReader);
			this.appName = appName;

			this.highLighter = new HDHighLighter(
					HDIRConfig.getInstance().getHighLightPreTag(), HDIRConfig
							.getInstance().getHighLightPostTag());
		} catch (Exception e) {
			logger.error("", e);
			throw new HDirException(e, 708);
		}
		logger.debug("==> Left HDSearcher init");
	}

	/**
	 * Returns true when the indexes are unchanged or the objects were rebuilt over the new reader.
	 */
	public boolean reopen() throws HDirException {
		boolean isSuc = true;
		logger.debug("==> Entered HDSearcher reOpen");

		try {
			// Lucene's reopen returns the same reader object when nothing has changed, so the
			// identity test below decides whether to rebuild.
			IndexReader newReader = this.multiReader.reopen();
			// any failure while reopening is reported as false
			if (newReader != multiReader) {
				// The old Bobo reader is closed before the new one replaces it; the browser and
				// searcher are then rebuilt over the new reader.
				this.boboReader.close();
				this.multiReader = newReader;
				boboReader = BoboIndexReader.getInstance(multiReader,
						facetHandlers);
				multiBrowser = new BoboBrowser(boboReader);
				// The similarity set through setSimilarity is carried over to the new searcher;
				// otherwise scoring would fall back to the default.
				Similarity sim = this.multiSearcher.getSimilarity();
				this.multiSearcher = new IndexSearcher(multiReader);
				this.multiSearcher.setSimilarity(sim);
			}
		} catch (Exception e) {
			isSuc = false;
		}
		logger.debug("==> Left HDSearcher reOpen");
		return isSuc;
	}

	/**
	 * Closes the searcher, then the browser, then the reader. A null member or a failed close
	 * throws error 0 and leaves the later members open.
	 */
	public void unInit() throws HDirException {
		logger.debug("==> Entered HDSearcher unInit");
		if (multiSearcher == null) {
			throw new HDirException("unInit multiSearcher is null", 0);
		}

		try {
			multiSearcher.close();
		} catch (IOException e) {
			logger.error("", e);
			throw new HDirException(e, 0);
		}

		if (multiBrowser == null) {
			throw new HDirException("unInit multiBrowser is null", 0);
		}

		try {
			multiBrowser.close();
		} catch (IOException e) {
			logger.error("", e);
			throw new HDirException(e, 0);
		}

		if (multiReader == null) {
			throw new HDirException("unInit multiReader is null", 0);
		}

		try {
			multiReader.close();
		} catch (IOException e) {
			logger.error("", e);
			throw new HDirException(e, 0);
		}

		logger.debug("==> Left HDSearcher unInit");
	}

	/**
	 * Requires init to have run; reopen copies this similarity to every later searcher.
	 */
	public void setSimilarity(Similarity sim) throws HDirException {
		logger.debug("==> Entered HDSearcher setSimilarity");
		if (multiSearcher == null) {
			throw new HDirException("setSimilarity multiSearcher is null", 0);
		}

		multiSearcher.setSimilarity(sim);
		logger.debug("==> Left HDSearcher setSimilarity");
	}

	/**
	 * Pages through hits by asking Lucene for the top start + count documents and keeping those
	 * from position start onward. For example, start 10 and count 5 fetch 15 hits and return hits
	 * 10 to 14. Each row holds one string per retFields entry, followed by the sort keys when
	 * needSortFields is set.
	 */
	public HDSearchResult search(Query query, Filter filter, int start,
			int count, Sort sort, List<String> retFields,
			boolean needSortFields) throws HDirException {
		logger.debug("==> Entered HDSearcher search query = " + query
				+ "&& filter = " + filter + "&& start = " + start
				+ "&& count = " + count + "&& sort = " + sort);
		ScoreDoc[] hits = null;
		int end = start + count;
		HDSearchResult sRet = new HDSearchResult();

		if (multiSearcher == null) {
			throw new HDirException("search multiSearcher is null", 709);
		}

		List<ArrayList<String>> results = null;
		try {
			TopDocs tops = null;
			if (sort != null) {
				tops = multiSearcher.search(query, filter, end, sort);
				// totalHits counts every match, not only the fetched page.
				sRet.setTotalHitNum(tops.totalHits);
				hits = tops.scoreDocs;
			} else {
				tops = multiSearcher.search(query, filter, end);
				sRet.setTotalHitNum(tops.totalHits);
				hits = tops.scoreDocs;
			}

			// When no more than start hits exist, the page is empty, but the total hit count is
			// still filled in.
			if (hits.length <= start) {
				sRet.setResults(new ArrayList<ArrayList<String>>());
				return sRet;
			}

			results = new ArrayList<ArrayList<String>>(hits.length - start);
			for (int i = start; i < hits.length; ++i) {
				ArrayList<String> aRet = null;
				// The capacity leaves room for one score string when unsorted, or one value per
				// sort field.
				if (needSortFields) {
					if (sort == null) {
						aRet = new ArrayList<String>(retFields.size() + 1);
					} else {
						SortField sf[] = sort.getSort();
						aRet = new ArrayList<String>(retFields.size()
								+ sf.length);
					}

				} else {
					aRet = new ArrayList<String>(retFields.size());
				}

				for (int j = 0; j < retFields.size(); ++j) {
					String key = retFields.get(j);
					String val = null;

					// The field's store setting from the app configuration decides whether to
					// highlight, and the same value is passed to the highlighter as its type.
					int store = HDIRConfig.getInstance()
							.getFieldParam(this.appName, key).getStore();

					// store 2 or >= 18 means the field is highlighted
					if ((store != 2) && (store < 18)) {

						val = null;
					} else {
						val = this.highLighter.getFragment(query, key,
								this.multiSearcher.getIndexReader(), hits[i].doc,
												store);
					}

					// A field with no fragment falls back to its stored value, and a field missing
					// from the document becomes an empty string. So each row has exactly
					// retFields.size() values before any sort keys.
					if (val == null) {
						Document doc = multiSearcher.doc(hits[i].doc);
						val = doc.get(key);
					}

					if (val == null) {
						val = "";
					}

					aRet.add(val);
				}

				if (needSortFields) {
					if (sort == null) {
						// Without a sort, the hit's score is returned in Lucene's prefix-coded
						// form.
						aRet.add(NumericUtils.floatToPrefixCoded(hits[i].score));
					} else {
						// Each sort field's value for the hit is read from the field cache by the
						// type set in the configuration. Type 0 is read as int, 1 and 3 as long,
						// and 2 as double, each then prefix-coded. Any other type throws error
						// 110.
						SortField[] sFields = sort.getSort();
						for (SortField sf : sFields) {
							byte type = HDIRConfig.getInstance().getFieldParam(
									this.appName, sf.getField()).getType();

							String value = "";

							switch (type) {
								case 0 :
									// Int values are widened to long before encoding, so they
									// share the long encoding.
									Integer intVal = FieldCache.DEFAULT.getInts(
											this.multiSearcher.getIndexReader(),
											sf.getField(),
											FieldCache.DEFAULT_INT_PARSER)[hits[i].doc];
									if (intVal != null) {
										value = NumericUtils
												.longToPrefixCoded(intVal
														.longValue());
									} else {
										value = "";
									}
									break;
								case 1 :
								case 3 :
									Long longVal = FieldCache.DEFAULT.getLongs(
											this.multiSearcher.getIndexReader(),
											sf.getField(),
											FieldCache.DEFAULT_LONG_PARSER)[hits[i].doc];
									if (longVal != null) {
										value = NumericUtils
												.longToPrefixCoded(longVal);
									} else {
										value = "";
									}
									break;
								case 2 :
									Double double1 = FieldCache.DEFAULT
											.getDoubles(
													multiSearcher.getIndexReader(),
													sf.getField(),
													FieldCache.DEFAULT_DOUBLE_PARSER)[hits[i].doc];
									if (double1 != null) {
										value = NumericUtils.doubleToPrefixCoded(double1);
									} else {
										value = "";
									}
									break;
								default :
									throw new HDirException("sort type (" + type
											+ ") don't match", 110);
							}
							aRet.add(value);
						}
					}
				}
				results.add(aRet);
			}
		} catch (IOException e) {
			logger.error("", e);
			throw new HDirException(e, 210);
		}
		sRet.setResults(results);
		return sRet;
	}

	/**
	 * For each requested field, returns up to its count of values, ordered by hit count
	 * descending, over the documents matching the query and filter. The keys of the returned map
	 * come from Bobo's facet map.
	 */
	public Map<String, List<HDFacetedItem>> facetedSearch(
			Query query, Filter filter, List<HDFacetedField> fields)
			throws HDirException {
		if (multiBrowser == null) {
			throw new HDirException("facetedSearch multiBrowser is null", 709);
		}

		Map<String, List<HDFacetedItem>> hRet = new HashMap<String, List<HDFacetedItem>>();
		BrowseRequest req = new BrowseRequest();
		req.setQuery(query);
		req.setOffset(0);
		req.setFilter(filter);

		for (HDFacetedField field : fields) {
			FacetSpec fSpec = new FacetSpec();
			fSpec.setMaxCount(field.getCount());
			fSpec.setOrderBy(FacetSpec.FacetSortSpec.OrderHitsDesc);

			if (field.getType() == 4) {
				// restrict the facet to the requested value
				BrowseSelection fieldSel = new BrowseSelection(field
						.getFieldName());
				// trimToEmpty turns a null field value into an empty string before it is added.
				fieldSel.addValue(StringUtils.trimToEmpty(field
						.getFieldValue()));
				req.addSelection(fieldSel);
			}

			req.setFacetSpec(field.getFieldName(), fSpec);
		}

		try {
			BrowseResult browseResult = multiBrowser.browse(req);
			Map<String, FacetAccessible> facets = browseResult.getFacetMap();

			for (Map.Entry<String, FacetAccessible> entry : facets.entrySet()) {
				List<BrowseFacet> browseFacets = entry.getValue().getFacets();
				Iterator<BrowseFacet> browseFacetsIter = browseFacets
						.iterator();
				List<HDFacetedItem> retFacets = new ArrayList<HDFacetedItem>(
						browseFacets.size());
				hRet.put(entry.getKey(), retFacets);

				// Fields with facet type 4 carry a path separator, and a trailing separator is
				// removed from each value; for example, "a/b/" with separator "/" becomes "a/b".
				FieldParam par = HDIRConfig.getInstance().getFieldParam(
						this.appName, entry.getKey());
				String pathSeparator = null;
				if (par.getFacetType() == 4) {
					pathSeparator = par.getPathSeparator();
				}

				// A null separator from the configuration also takes this plain branch.
				if (pathSeparator == null) {
					while (browseFacetsIter.hasNext()) {
						BrowseFacet facet = browseFacetsIter.next();
						retFacets.add(new HDFacetedItem(facet.getValue(), facet
								.getHitCount()));
					}
				} else {
					while (browseFacetsIter.hasNext()) {
						BrowseFacet facet = browseFacetsIter.next();
						String val = facet.getValue();
						if (val.endsWith(pathSeparator)) {
							val = val.substring(0, val
									.lastIndexOf(pathSeparator));
						}
						retFacets.add(new HDFacetedItem(val, facet
								.getHitCount()));
					}
				}
			}

		} catch (BrowseException e) {
			logger.error("", e);
			throw new HDirException(e, 210);
		}

		return hRet;
	}

	/**
	 * Opens the index read-only and returns null, not an exception, for a path that is missing or
	 * is not a directory.
	 */
	private IndexReader createIndexReader(String indexName)
			throws CorruptIndexException, IOException {
		File indexFile = new File(indexName);
		if (indexFile.exists() && indexFile.isDirectory()) {
			return IndexReader.open(FSDirectory.open(indexFile), true);
		} else {
			return null;
		}
	}
}
