/*
 * Wraps a single middle server's search pool, built at construction from the parameter's local IP
 * and middle-server port, with sizes and timeouts read from the WSConfig singleton. Search and
 * faceted search follow the same retry contract as the group endpoint. Here, though, the second
 * attempt reuses the same pool, because there is no backup. A second failure is rethrown with a
 * prefixed message and the original error code.
 */
package com.netease.backend.hdir.common.serverInfo;

import com.netease.backend.hdir.common.exception.HDirException;
import com.netease.backend.hdir.common.meta.MSParam;
import com.netease.backend.hdir.common.net.HDFacetedField;
import com.netease.backend.hdir.common.net.HDFacetedItem;
import com.netease.backend.hdir.common.net.HDSearchResult;
import com.netease.backend.hdir.common.net.HDTQuery;
import com.netease.backend.hdir.common.pool.FTSearchClient;
import com.netease.backend.hdir.common.pool.SearchClientPool;
import com.netease.backend.hdir.common.util.WSConfig;

import java.util.List;
import java.util.Map;

public class MSInfo extends AbstractSearchInfo {
	private MSParam param;
	private SearchClientPool searchClientPool;

	@Override
	protected HDSearchResult search(String app, HDTQuery q, int offset,
			int pageSize, List<String> selectedFields, boolean isRetry)
			throws HDirException {
		// The same pool serves both the first attempt and the retry.
		SearchClientPool pool = getSearchClientPool();
		FTSearchClient client = null;
		HDSearchResult result = null;
		
		try {
			client = pool.getClient();
			if (client == null) {
				// Alerts with role "MS" only when the pool holds no connections.
				if (pool.getPoolSize() == 0)
					pool.alert(app, "MS");
				
				throw new HDirException("ms search, can not get client",
						302);
			}
			result = client.search(app, q, offset, pageSize, selectedFields);
			return result;
		} catch (HDirException e) {
			// One retry against the same pool, run inside the catch, so the first client is freed
			// only after the retry finishes.
			if (!isRetry) {
				return search(app, q, offset, pageSize, selectedFields, true);
			}
			else   
				throw new HDirException("search exception, " + e.getMessage(), e.getErrorCode());
		} finally {
			pool.freeClient(client);
		}
	}

	@Override
	protected Map<String, List<HDFacetedItem>> facetedSearch(String app,
			HDTQuery q, List<HDFacetedField> facetFields, boolean isRetry)
			throws HDirException {
		SearchClientPool pool = getSearchClientPool();
		FTSearchClient client = null;
		Map<String, List<HDFacetedItem>> result = null;
		
		try {
			client = pool.getClient();
			if (client == null) {
				if (pool.getPoolSize() == 0)
					pool.alert(app, "MS");
				
				throw new HDirException("search, can not get client",
						302);
			}
			result = client.facetedSearch(app, q, facetFields);
			return result;
		} catch (HDirException e) {
			if (!isRetry) {
				return facetedSearch(app, q, facetFields, true);
			}
			else 
				throw new HDirException("search exception, " + e.getMessage(), e.getErrorCode());
		} finally {
			pool.freeClient(client);
		}
	}

	public MSInfo(MSParam p) {
		param = p;
		// WSConfig must already be loaded, since the pool is created here rather than lazily.
		searchClientPool = new SearchClientPool(param.getLocalIp(), param.getMsPort(),
				WSConfig.getInstance().getSearchInitSize(),
				WSConfig.getInstance().getSearchMaxSize(),
				1, WSConfig.getInstance()
				.getSearchTimeOut(), WSConfig.getInstance()
				.getSearchClientTimeOut());
	}

	public MSParam getParam() {
		return param;
	}

	public SearchClientPool getSearchClientPool() {
		return searchClientPool;
	}
}
