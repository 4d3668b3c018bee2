/*
 * Pools FTIndexClient connections to a BufferService host and port, each opened over a TSocket
 * with the binary protocol. Every client handed out is pinged first. A failed ping invalidates the
 * client, so it is dropped from the pool and that attempt yields null, after which getClient may
 * retry.
 */
package com.netease.backend.hdir.common.pool;

import com.netease.backend.hdir.common.exception.HDirException;
import com.netease.backend.hdir.common.net.BufferService;

import org.apache.log4j.Logger;
import org.apache.thrift.protocol.TBinaryProtocol;
import org.apache.thrift.transport.TSocket;
import org.apache.thrift.transport.TTransport;
import org.apache.thrift.transport.TTransportException;

public class IndexClientPool extends ConnectionPool<FTIndexClient> {

  static final Logger logger = Logger.getLogger(IndexClientPool.class);

  /**
   * Client wait in ms used by the short constructor, longer than the 2000 ms default that
   * SearchClientPool's short constructor uses.
   */
  public static final int MODIFY_CLIENT_TIMEOUT = 10*1000;

  public IndexClientPool(String ip, short bufferServicePort, int initSize, int maxSize, int increaseCount, int timeOut,
                         int clientTimeout) {

    super(ip, bufferServicePort, initSize, maxSize, increaseCount, timeOut, clientTimeout);
  }

  public IndexClientPool(String ip, short bufferServicePort,
                         int initSize, int maxSize) {
    this(ip, bufferServicePort,
        initSize, maxSize, DEFAULT_INCREASE_COUNT, DEFAULT_TIMEOUT, MODIFY_CLIENT_TIMEOUT);
  }

  @Override
  protected FTIndexClient getValidClient() throws HDirException {
    // 覆盖,在每次取出的时候测试对象的有效性，这里采用ping
    FTIndexClient client = super.getValidClient();
    if (client == null) {
      return null;
    }
    try {
      client.ping();
    } catch (HDirException e) {
      // The failed ping already marked the client invalid, so freeClient removes it from the pool
      // instead of re-queuing it.
      freeClient(client);
      client = null;
    }
    return client;
  }

  @Override
  protected FTIndexClient createClient() throws HDirException {
    FTIndexClient client = null;
    try {
      // getTimeOut is the socket timeout in ms.
      TTransport transport = new TSocket(getIp(), getPort(), getTimeOut());
      TBinaryProtocol protocol = new TBinaryProtocol(transport);
      BufferService.Client clientInstance = new BufferService.Client(protocol);
      // Opened before wrapping because FTClient rejects a transport that is not open.
      transport.open();
      client = new FTIndexClient(transport, clientInstance);
      // Opening a connection while the pool owns no clients resets the alert timer; the new client
      // is not yet counted here.
      if(getPoolSize() == 0) {
        clearAlertTime();
      }
    } catch (TTransportException e) {
      // Only connection failures are caught; they become code 0 without the original exception
      // attached.
      throw new HDirException("创建BufferService.Client客户端发生异常!", 0);
    }
    return client;
  }
}
