/*
 * Base for pooled clients that wraps an already open Thrift transport and records whether it is
 * still usable. invalid marks the client unusable and closes the transport, so the pool drops it
 * on free.
 */
package com.netease.backend.hdir.common.pool;

import com.netease.backend.hdir.common.exception.HDirException;

import org.apache.thrift.transport.TTransport;

public abstract class FTClient {

  private TTransport transport;
  private boolean valid = true;

  public boolean isValid() {
    return valid;
  }

  public FTClient(TTransport transport) throws HDirException {
    // A closed transport is rejected with code 301.
    if(transport == null || !transport.isOpen()) {
      throw new HDirException("transport is null or not open", 301);
    }
    this.transport = transport;
  }

  public abstract void ping() throws HDirException;

  //标记无效
  protected void invalid() {
    this.valid = false;
    close();
  }

  protected void close() {
    if (transport != null && transport.isOpen()) {
      transport.close();
    }
  }
}
