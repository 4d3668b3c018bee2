/*
 * Holds one group's connection pools: two search pools on the group IP, using the SN port as
 * primary and the IN port as backup, plus an index pool on the BN port. Search and faceted search
 * try the primary pool first. Any HDirException, including failing to get a client, triggers
 * exactly one retry on the backup pool. A backup failure is rethrown with a prefixed message and
 * the same error code. The pools stay null until searchPoolInit and indexPoolInit are called, so
 * those must run before searching or indexing.
 */
package com.netease.backend.hdir.common.serverInfo;

import com.netease.backend.hdir.common.exception.HDirException;
import com.netease.backend.hdir.common.net.HDFacetedField;
import com.netease.backend.hdir.common.net.HDFacetedItem;
import com.netease.backend.hdir.common.net.HDSearchResult;
import com.netease.backend.hdir.common.net.HDTQuery;
import com.netease.backend.hdir.common.pool.FTSearchClient;
import com.netease.backend.hdir.common.pool.IndexClientPool;
import com.netease.backend.hdir.common.pool.SearchClientPool;
import com.netease.backend.hdir.common.util.GroupParam;

import java.util.List;
import java.util.Map;

public class GroupInfo extends AbstractSearchInfo {

	private IndexClientPool indexClientPool = null;
	private SearchClientPool searchClientPool = null;
	private SearchClientPool bakSearchClientPool = null;	
	private GroupParam groupParam;
	
	public IndexClientPool getIndexClientPool() {
		return indexClientPool;
	}
	
	public SearchClientPool getSearchClientPool() {
		return searchClientPool;
	}
	
	public SearchClientPool getBakSearchClientPool() {
		return bakSearchClientPool;
	}	
	
	public GroupInfo(GroupParam g) {
		groupParam = g;
	}
	
	/**
	 * Both search pools use the same sizing and timeouts and differ only in port.
	 */
	public void searchPoolInit(final int poolCount, final int poolMax, final int timeWaitMS, final int ftTimeOutMS) {
		searchClientPool = new SearchClientPool(groupParam.getIp(), groupParam.getSnPort(), poolCount, poolMax, 1, timeWaitMS, ftTimeOutMS);
		bakSearchClientPool = new SearchClientPool(groupParam.getIp(), groupParam.getInPort(), poolCount, poolMax, 1, timeWaitMS, ftTimeOutMS);
	}
	
	public void indexPoolInit(final int poolCount, final int poolMax, final int timeWaitMS, final int ftTimeOutMS) {
		indexClientPool = new IndexClientPool(groupParam.getIp(), groupParam.getBnPort(), poolCount, poolMax, 1, timeWaitMS, ftTimeOutMS);
	}
	
	public short getGroupId() {
		return groupParam.getGroupId();
	}

	@Override
	protected HDSearchResult search(String app, HDTQuery q, int offset, int pageSize,
			List<String> selectedFields, boolean isRetry) throws HDirException {
		// A first attempt uses the primary pool; the retry uses the backup pool.
		SearchClientPool pool;
		boolean isPrimary = false;
		if (!isRetry) {
			pool = getSearchClientPool();
			isPrimary = true;
		}
		else
			pool = getBakSearchClientPool();
		
		FTSearchClient client = null;
		HDSearchResult result = null;
		
		try {
			client = pool.getClient();
			if (client == null) {
				String type;
				if (isPrimary)
					type = "SN";
				else
					type = "IN";
				
				// The alert fires only when the pool holds no connections at all; a pool that is
				// merely exhausted just throws 302.
				if (pool.getPoolSize() == 0)
					pool.alert(app, type);
				
				throw new HDirException(type + " search, can not get client",
						302);
			}
			result = client.search(app, q, offset, pageSize, selectedFields);
			return result;
		} catch (HDirException e) {
			// The retry runs inside this catch, so the outer finally frees the primary client only
			// after the backup attempt has returned or thrown.
			if (isPrimary) {
				return search(app, q, offset, pageSize, selectedFields, true);
			}
			else   
				throw new HDirException("search exception, " + e.getMessage(), e.getErrorCode());
		} finally {
			// Runs on every path, including when getClient returned null.
			pool.freeClient(client);
		}
	}

	@Override
	protected Map<String, List<HDFacetedItem>> facetedSearch(String app,
			HDTQuery q, List<HDFacetedField> facetFields, boolean isRetry) throws HDirException {
		// Pool choice mirrors search: primary first, backup on retry.
		SearchClientPool pool;
		boolean isPrimary = false;
		if (!isRetry) {
			pool = getSearchClientPool();
			isPrimary = true;
		}
		else
			pool = getBakSearchClientPool();
		
		FTSearchClient client = null;
		Map<String, List<HDFacetedItem>> result = null;
		
		try {
			client = pool.getClient();
			if (client == null) {
				// This branch alerts only for an empty pool. Its 302 message carries no role,
				// unlike the one in search.
				if (pool.getPoolSize() == 0) {
					String role;
					if (isPrimary)
						role = "SN";
					else 
						role = "IN";
					
					pool.alert(app, role);
				}
				
				throw new HDirException("search, can not get client",
						302);
			}
			result = client.facetedSearch(app, q, facetFields);
			return result;
		} catch (HDirException e) {
			// A primary failure falls through to one backup attempt; a backup failure ends the
			// call.
			if (isPrimary) {
				return facetedSearch(app, q, facetFields, true);
			}
			else 
				throw new HDirException("search exception, " + e.getMessage(), e.getErrorCode());
		} finally {
			pool.freeClient(client);
		}
	}
	
	/**
	 * Backup, primary and index pools are shut down in that order. The null checks let this run
	 * when only some pools were initialized.
	 */
	public void unInit() {
		if (bakSearchClientPool != null)
			bakSearchClientPool.unInit();
		
		if (searchClientPool != null)
			searchClientPool.unInit();

		if (indexClientPool != null)
			indexClientPool.unInit();
	}
}
