/*
 * Thrift transport that wraps a socket taken from an SDFSocketPool and gives it back to the pool
 * on close instead of closing it. closed marks whether this wrapper is currently in the pool.
 * close flushes, records the idle start time and returns the wrapper once, and init clears the
 * flag when it is handed out again. A read or write error instead closes the real socket and
 * resets the pool through drop. dropIfTimeOut lets the pool find connections that have sat idle
 * too long.
 */
package com.netease.backend.dfs.io;

import com.netease.backend.dfs.util.DfsLogFactory;
import com.netease.backend.dfs.util.SDFSocketPool;

import java.net.Socket;

import org.apache.log4j.Logger;
import org.apache.thrift.transport.TSocket;
import org.apache.thrift.transport.TTransport;
import org.apache.thrift.transport.TTransportException;

/**
 * 包装连接池中的TSocket，transport.close()时不关闭内部socket，而是将其放回pool中重用。
 */
public class SDFSTransport extends TTransport {

    private final Logger logger = DfsLogFactory.getLogger(SDFSTransport.class);

    // 当这个TTransport close的时候，将自己放回此pool
    private SDFSocketPool pool;

    // 内部真实的Socket
    private TSocket innerSocket;

    // 一个连接是否已关闭，该状态发生在Transport close的时候
    // 而不是innerSocket close的时候。
    private boolean closed = false;

    /**
     * Time of the last return to the pool; -1 means never returned, which dropIfTimeOut treats as
     * not idle.
     */
    private long idlePoint = -1;

    private static final long idleTimeOut = 120000;

    public void init() {
        closed = false;
    }

    public boolean dropIfTimeOut() {
        long current = System.currentTimeMillis();
        // True only for an open socket idle for at least 120000 ms, so a socket returned 60
        // seconds ago is kept. This only reports the state; the caller must close the socket.
        if (isOpen() && idlePoint != -1 && (current - idlePoint) >= idleTimeOut) {
            return true;
        }
        return false;
    }

    public void closeInnerSocket() {
        innerSocket.close();
    }

    public SDFSTransport(SDFSocketPool pool, TSocket socket) {
        this.pool = pool;
        this.innerSocket = socket;
    }

    @Override
    public void flush() throws TTransportException {
        innerSocket.flush();
    }

    public SDFSocketPool getPool() {
        return pool;
    }

    @Override
    public void close() {
        // A failed flush is ignored so the connection still goes back to the pool.
        try {
            this.flush();
        } catch (Exception e) {
        }
        long c = System.currentTimeMillis();
        long t = 0;
        // A second close without init in between does not put the same wrapper into the pool
        // twice.
        if (!closed) {
            idlePoint = System.currentTimeMillis();
            closed = true;
            pool.returnSocket(this);// 将这个socket放回pool中
        }
        // Closes slower than five seconds are logged.
        if ((t = System.currentTimeMillis() - c) > 5000) {
            logger.info("&insertFile run time close time " + t);
        }
    }

    public void drop() {
        innerSocket.close();
        pool.reset();
    }

    @Override
    public boolean isOpen() {
        return innerSocket.isOpen();
    }

    @Override
    public void open() throws TTransportException {
        innerSocket.open();
    }

    @Override
    public int read(byte[] buf, int off, int len) throws TTransportException {
        try {
            return innerSocket.read(buf, off, len);
        } catch (TTransportException e) {
            // A failed socket is not reused: it is closed here and the pool is reset before the
            // error reaches the caller.
            drop();
            throw e;
        }
    }

    @Override
    public void write(byte[] buf, int off, int len) throws TTransportException {
        try {
            innerSocket.write(buf, off, len);
        } catch (TTransportException e) {
            // Need to unregister itself
            drop();
            throw e;
        }
    }

    public Socket getSocket() {
        return innerSocket.getSocket();
    }

    public TSocket getTSocket() {
        return innerSocket;
    }
}
