/*
 * Defines the search contract shared by group and middle-server endpoints. The public search and
 * facetedSearch always start a first attempt by calling the protected overloads with isRetry
 * false. Each subclass decides what a second attempt does by calling itself again with true.
 */
package com.netease.backend.hdir.common.serverInfo;

import com.netease.backend.hdir.common.exception.HDirException;
import com.netease.backend.hdir.common.net.HDFacetedField;
import com.netease.backend.hdir.common.net.HDFacetedItem;
import com.netease.backend.hdir.common.net.HDSearchResult;
import com.netease.backend.hdir.common.net.HDTQuery;

import java.util.List;
import java.util.Map;

public abstract class AbstractSearchInfo {	
	/**
	 * isRetry is true only on the subclass's own second attempt; implementations use it to stop
	 * after one retry.
	 */
	protected abstract HDSearchResult search(String app, HDTQuery q, int offset, int pageSize, List<String> selectedFields, boolean isRetry) throws HDirException;
	
	public HDSearchResult search(String app, HDTQuery q, int offset, int pageSize, List<String> selectedFields) throws HDirException {
		return search(app, q, offset, pageSize, selectedFields, false);
	}
	
	protected abstract Map<String, List<HDFacetedItem>> facetedSearch(String app, HDTQuery q, List<HDFacetedField> facetFields, boolean isRetry) throws HDirException;
	
	public Map<String, List<HDFacetedItem>> facetedSearch(String app, HDTQuery q, List<HDFacetedField> facetFields) throws HDirException {
		return facetedSearch(app, q, facetFields, false);
	}
}
