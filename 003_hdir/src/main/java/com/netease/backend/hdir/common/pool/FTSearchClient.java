/*
 * Wraps a SearchService Thrift client for plain and faceted searches, turning failures into
 * HDirException. A TException invalidates and closes this client and throws code 301. A service
 * HDException passes its message and code through and leaves the client usable.
 */
package com.netease.backend.hdir.common.pool;

import com.netease.backend.hdir.common.exception.HDirException;
import com.netease.backend.hdir.common.net.HDException;
import com.netease.backend.hdir.common.net.HDFacetedField;
import com.netease.backend.hdir.common.net.HDFacetedItem;
import com.netease.backend.hdir.common.net.HDSearchResult;
import com.netease.backend.hdir.common.net.HDTQuery;
import com.netease.backend.hdir.common.net.SearchService;

import java.util.List;
import java.util.Map;

import org.apache.thrift.TException;
import org.apache.thrift.transport.TTransport;

public class FTSearchClient extends FTClient {

  private SearchService.Client client;

  public FTSearchClient(TTransport transport, SearchService.Client client) throws HDirException {
    super(transport);
    if (client == null) {
      throw new HDirException("client is null", 0);
    }
    this.client = client;
  }

  /**
   * Returns the service's result as it is; skip, len and selectedFields are passed through
   * unchanged.
   */
  public HDSearchResult search(String appName, HDTQuery queryStr, int skip, int len, List<String> selectedFields)
      throws HDirException {
    try {
      return this.client.search(appName, queryStr, skip, len, selectedFields);
    } catch (TException e) {
      //无效并释放
      this.invalid();
      throw new HDirException(e.getMessage(), 301);
    } catch (HDException e) {
      throw new HDirException(e.getMessage(), e.getErrorCode());
    }
  }

  /**
   * The returned map comes straight from the service.
   */
  public Map<String, List<HDFacetedItem>> facetedSearch(
      String appName,
      HDTQuery queryStr,
      List<HDFacetedField> facetedFields) throws HDirException {
    try {
      return this.client.facetedSearch(appName, queryStr, facetedFields);
    } catch (TException e) {
      //无效并释放
      this.invalid();
      throw new HDirException(e.getMessage(), 301);
    } catch (HDException e) {
      throw new HDirException(e.getMessage(), e.getErrorCode());
    }
  }

  /**
   * Unlike in FTIndexClient, the TException message is replaced with a fixed text;
   * SearchClientPool does not ping clients before handing them out.
   */
  public void ping() throws HDirException {
    try {
      this.client.ping();
    } catch (TException e) {
      this.invalid();
      throw new HDirException("transport error.", 301);
    }
  }

}
