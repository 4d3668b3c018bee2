/*
 * Keeps a bounded pool of clients to one host and port, each built by the subclass's createClient.
 * Every client the pool created is recorded in clients, and idle ones wait in clientQueue.
 * getConnection hands out an idle client or grows the pool by up to increaseCount. freeClient
 * re-queues a client, or drops it if it has gone invalid. getClient retries in 50 ms steps for up
 * to clientTimeout, the constructor fills the pool with initSize clients, and unInit closes them
 * all.
 */
package com.netease.backend.hdir.common.pool;

import com.netease.backend.hdir.common.exception.HDirException;
import com.netease.backend.hdir.common.util.Alerter;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.LinkedBlockingQueue;

public abstract class ConnectionPool<T extends FTClient> {
  private String ip;
  private short port;
  private int initSize = 5;
  private int maxSize = 20;
  private int increaseCount = 1;
  private Set<T> clients;
  private LinkedBlockingQueue<T> clientQueue;

  /**
   * Stored for subclasses, which pass it as the socket timeout in ms when they open a connection.
   */
  private int timeOut = 60*1000;//每个客户端的超时时间

  /**
   * How long getClient keeps retrying when no client is free, in ms; 0 or less means a single
   * attempt.
   */
  private int clientTimeout = 0;//获取客户端

  private static final int TIME_UNIT = 50;

  public static final int DEFAULT_TIMEOUT = 60*1000;
  public static final int DEFAULT_CLIENT_TIMEOUT = 2000;
  public static final int DEFAULT_INCREASE_COUNT = 1;
  
  /**
   * Public and not final, but read only when each pool builds its alerter, so a change affects
   * only pools created afterwards.
   */
  public static int ALERT_INTERVAL = 15*60*1000;//多长时间告警一次
  
  public static final long ALERT_DELAY = 5*60*1000;//发生故障到首次告警延迟

  private Alerter alerter = new Alerter(ALERT_INTERVAL,ALERT_DELAY);

  public ConnectionPool(String ip, short port,
                        int initSize,
                        int maxSize, int increaseCount, int timeOut,
                        int clientTimeout) {
    this.ip = ip;
    this.port = port;
    this.initSize = initSize;
    this.maxSize = maxSize;
    this.increaseCount = increaseCount;
    this.timeOut = timeOut;
    this.clientTimeout = clientTimeout;
    this.clients = new HashSet<T>();
    // Capacity is maxSize, the most clients getConnection will let the pool own.
    this.clientQueue = new LinkedBlockingQueue<T>(maxSize);
    // Runs after both collections exist; if no client can be created, the pool starts empty
    // instead of failing, and getConnection grows it on demand.
    init();
  }

  public T getClient() {
    T client = null;
    try {
      client = getValidClient();
      if (this.clientTimeout > 0) {
        // Retries are clientTimeout / 50, rounded down; for example, 2000 gives 40 sleeps of 50
        // ms, while 30 gives none, so only the first attempt happens.
        int times = this.clientTimeout / TIME_UNIT;
        while (client == null && times > 0) {
          times--;
          try {
            Thread.sleep(TIME_UNIT);
          } catch (InterruptedException e) {
          }
          client = getValidClient();
        }
      }
    } catch (HDirException e) {
    }
    // Null when no client could be had in time or none could be created.
    return client;
  }

  /**
   * Shares this object's lock with freeClient and getPoolSize, so the size check and the growth
   * below cannot interleave with a return.
   */
  private synchronized T getConnection() throws HDirException {
    if (!this.clientQueue.isEmpty()) {
      return this.clientQueue.poll();
    } else if (this.clients.size() < maxSize) {
      //补充连接
      int increase = maxSize - this.clients.size() >= increaseCount ?
          increaseCount : maxSize - this.clients.size();
      // The amount is increaseCount capped by the room left; for example, maxSize 20, 18 clients
      // and increaseCount 5 give 2. The poll can still return null if createClient returned null.
      createClients(increase);
      return this.clientQueue.poll();
    }
    // Reached when no client is idle and the pool already owns maxSize clients.
    return null;
  }

  /**
   * Hook that lets a subclass check a client before it is handed out; here it returns whatever
   * getConnection gives.
   */
  protected T getValidClient() throws HDirException {
    return getConnection();
  }

  public synchronized void freeClient(T client) {
    // Ignores null and any client not in clients, such as one already dropped.
    if (client == null || !this.clients.contains(client)) {
      return;
    }
    // A valid client is re-queued; an invalid one is removed from clients, which frees a slot that
    // getConnection can later fill with a new connection.
    if (client.isValid()) {
      try {
        this.clientQueue.put(client);
      } catch (InterruptedException e) {
        this.clients.remove(client);
        client.close();
      }
    } else {
      this.clients.remove(client);
    }
  }

  private void init() {
    this.clients.clear();
    this.clientQueue.clear();
    try {
      createClients(initSize);
    } catch (HDirException e) {
    }
  }

  public void unInit() {
    for(T client : this.clients) {
      client.close();
    }
    this.clients.clear();
    this.clientQueue.clear();
  }

  protected abstract T createClient() throws HDirException;

  /**
   * Tries count creations and queues each non-null client before recording it. The failure of a
   * single creation is swallowed, and the method throws only when every attempt failed; for
   * example, one success out of five returns normally.
   */
  private void createClients(int count) throws HDirException {
    T client = null;
    boolean hasCreate = false;
    if (count <= 0) {
      return;
    }

    for (int i = 0; i < count; i++) {
      try {
        client = createClient();
        hasCreate = true;
        if (client != null) {
          try {
            this.clientQueue.put(client);
            this.clients.add(client);
          } catch (InterruptedException e) {
            client.close();
            client = null;
          }
        }
      } catch (HDirException e) {
      }
    }

    //throw exception
    if (!hasCreate) {
      throw new HDirException("can't create connection.Maybe server is down.", 0);
    }
  }

  public synchronized int getPoolSize() {
    return this.clients.size();
  }

  /**
   * Subclasses call this when they open a connection while the pool holds none.
   */
  protected void clearAlertTime() {
    this.alerter.resetTime();
  }

  /**
   * Each alert carries this pool's ip along with the title and message.
   */
  public void alert(String title,String msg){
    alerter.alert(title, msg,this.ip);
  }

  public String getIp() {
    return ip;
  }

  public short getPort() {
    return port;
  }

  public int getInitSize() {
    return initSize;
  }

  public int getMaxSize() {
    return maxSize;
  }

  public int getIncreaseCount() {
    return increaseCount;
  }

  public int getTimeOut() {
    return timeOut;
  }

  public int getClientTimeout() {
    return clientTimeout;
  }

}
