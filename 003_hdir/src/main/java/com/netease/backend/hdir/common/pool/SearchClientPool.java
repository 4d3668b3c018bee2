/*
 * Pools FTSearchClient connections to a SearchService host and port, opened over a TSocket with
 * the binary protocol. It keeps the base getValidClient, so clients come out of the pool without a
 * ping. The short constructor uses a 5 s socket timeout and the 2 s default client wait.
 */
package com.netease.backend.hdir.common.pool;

import com.netease.backend.hdir.common.exception.HDirException;
import com.netease.backend.hdir.common.net.SearchService;

import org.apache.log4j.Logger;
import org.apache.thrift.protocol.TBinaryProtocol;
import org.apache.thrift.transport.TSocket;
import org.apache.thrift.transport.TTransport;
import org.apache.thrift.transport.TTransportException;

public class SearchClientPool extends ConnectionPool<FTSearchClient> {

  static final Logger logger = Logger.getLogger(SearchClientPool.class);

  /**
   * Socket timeout in ms for the short constructor.
   */
  private static final int SEARCH_DEFAULT_TIMEOUT = 5 * 1000;

  public SearchClientPool(String ip, short searchServicePort,
                          int initSize, int maxSize, int increaseCount, int timeOut, int clientTimeout) {
    super(ip, searchServicePort, initSize, maxSize, increaseCount, timeOut, clientTimeout);
  }

  public SearchClientPool(String ip, short searchServicePort,
                          int initSize, int maxSize) {
    this(ip, searchServicePort,
        initSize, maxSize, DEFAULT_INCREASE_COUNT, SEARCH_DEFAULT_TIMEOUT, DEFAULT_CLIENT_TIMEOUT);

  }

  @Override
  protected FTSearchClient createClient() throws HDirException {
    FTSearchClient client = null;
    try {
      TTransport transport = new TSocket(getIp(), getPort(), getTimeOut());
      TBinaryProtocol protocol = new TBinaryProtocol(transport);
      SearchService.Client clientInstance = new SearchService.Client(protocol);
      // Opened before wrapping, since FTClient refuses a closed transport; a failure to connect
      // surfaces as HDirException code 0.
      transport.open();
      client = new FTSearchClient(transport, clientInstance);
      // Opening a connection while the pool owns no clients resets the alert timer.
      if(getPoolSize() == 0) {
        clearAlertTime();
      }
      return client;
    } catch (TTransportException e) {
      throw new HDirException("创建SearchService.Client客户端发生异常!", 0);
    }
  }
}
