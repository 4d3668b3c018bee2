/*
 * Wraps a BufferService Thrift client so that index changes and ping report failures as
 * HDirException. A transport-level TException marks this client invalid and closes it, then throws
 * code 301, so the pool discards the client when it is freed. A service-side HDException leaves
 * the client valid and passes on the service's own message and error code.
 */
package com.netease.backend.hdir.common.pool;

import com.netease.backend.hdir.common.exception.HDirException;
import com.netease.backend.hdir.common.net.BufferService;
import com.netease.backend.hdir.common.net.HDDocument;
import com.netease.backend.hdir.common.net.HDException;
import com.netease.backend.hdir.common.net.HDField;

import java.util.List;

import org.apache.thrift.TException;
import org.apache.thrift.transport.TTransport;

public class FTIndexClient extends FTClient {

  private BufferService.Client client;

  public FTIndexClient(TTransport transport, BufferService.Client client) throws HDirException {
    super(transport);
    if (client == null) {
      throw new HDirException("client is null", 0);
    }
    this.client = client;
  }

  public void deleted(String appName, String indexName, HDField field) throws HDirException {
    try {
      this.client.deleted(appName, indexName, field);
    } catch (TException e) {
      //无效并释放
      this.invalid();
      // 301 is the same code FTClient's constructor uses for a transport that is not open.
      throw new HDirException(e.getMessage(), 301);
    } catch (HDException e) {
      // Service errors keep the server's error code and leave the client usable for the next
      // request.
      throw new HDirException(e.getMessage(), e.getErrorCode());
    }
  }

  public void insert(String appName, String indexName, HDDocument document) throws HDirException {
    try {
      this.client.insert(appName, indexName, document);
    } catch (TException e) {
      //无效并释放
      this.invalid();
      throw new HDirException(e.getMessage(), 301);
    } catch (HDException e) {
      throw new HDirException(e.getMessage(), e.getErrorCode());
    }
  }

  /**
   * updateId is passed to the service alongside the new document.
   */
  public void update(String appName, String indexName, HDDocument document, HDField updateId) throws HDirException {
    try {
      this.client.update(appName, indexName, document, updateId);
    } catch (TException e) {
      //无效并释放
      this.invalid();
      throw new HDirException(e.getMessage(), 301);
    } catch (HDException e) {
      throw new HDirException(e.getMessage(), e.getErrorCode());
    }
  }

  /**
   * Passes the identifying field and the list of fields to change straight through to the service.
   */
  public void updateNumericField(String appName, String indexName, HDField updateId, List<HDField> fields)
      throws HDirException {
    try {
      this.client.updateNumericField(appName, indexName, updateId, fields);
    } catch (TException e) {
      //无效并释放
      this.invalid();
      throw new HDirException(e.getMessage(), 301);
    } catch (HDException e) {
      throw new HDirException(e.getMessage(), e.getErrorCode());
    }
  }

  /**
   * IndexClientPool calls this before handing out a client; on a transport failure the client is
   * invalidated and closed.
   */
  public void ping() throws HDirException {
    try {
      this.client.ping();
    } catch (TException e) {
      this.invalid();
      throw new HDirException(e.getMessage(), 301);
    }
  }
}
