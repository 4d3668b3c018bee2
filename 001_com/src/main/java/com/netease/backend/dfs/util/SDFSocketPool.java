/*
 * Keeps a FIFO queue of idle Thrift transports to one ip:port. borrowSocket takes the head of the
 * queue, or opens a new TSocket when the queue is empty or the head is closed, then calls init on
 * it. returnSocket puts a live transport back while there is room and closes it otherwise.
 * dropTimeOutSocket is called periodically by SDFSocketPoolManager's sweeper. The queue is guarded
 * by the pool's monitor, and sockets are closed outside it.
 */
package com.netease.backend.dfs.util;

import com.netease.backend.dfs.io.SDFSTransport;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;
import java.util.Queue;

import org.apache.thrift.transport.TSocket;
import org.apache.thrift.transport.TTransportException;

public class SDFSocketPool {
	private Queue<SDFSTransport> sockets_;
	private String ip;
	private int port;
	/**
	 * Both constructors overwrite this value, in milliseconds, which is passed to every new
	 * TSocket.
	 */
	private int timeOut = 600000;
	/**
	 * Because returnSocket compares with <=, the queue can reach maxPoolSize + 1: with 5, a return
	 * at size 5 is still offered, giving 6.
	 */
	private int maxPoolSize = 5;

	public SDFSocketPool(String ip, int port, int timeOut) {
		this.ip = ip;
		this.port = port;
		this.timeOut = timeOut;
		sockets_ = new LinkedList<SDFSTransport>();
	}

	public SDFSocketPool(String ip, int port, int timeOut, int poolSize) {
		this(ip, port, timeOut);
		this.maxPoolSize = poolSize;
	}

	public void dropTimeOutSocket() {
		List<SDFSTransport> tempList = new ArrayList<SDFSTransport>();
		synchronized (this) {
			// The cast relies on the constructor's LinkedList, whose iterator allows removal
			// during the walk.
			ListIterator<SDFSTransport> lit = ((LinkedList)sockets_).listIterator();
			while (lit.hasNext()) {
				SDFSTransport transport = lit.next();
				if (transport.dropIfTimeOut()) {
					lit.remove();
					tempList.add(transport);
				}
			}
		}
		// Closing happens after the lock is released so slow closes don't stall borrowers, and
		// each failure is swallowed so the rest still close.
		for (SDFSTransport sub : tempList) {
			try {
				sub.closeInnerSocket();
			} catch (Exception e) {
			}
		}
	}

	public synchronized void reset() {
		for (SDFSTransport transport : sockets_) {
			transport.getTSocket().close();
		}
		sockets_.clear();
	}

	private boolean isValidSocket(SDFSTransport socket) {
		if (socket == null)
			return false;
		if (!socket.isOpen())
			return false;
		return true;
	}

	public SDFSTransport borrowSocket() throws TTransportException {
		SDFSTransport socket = null;
		synchronized (this) {
			socket = sockets_.poll();
		}
		// A null head means the queue was empty; a failing open throws TTransportException to the
		// caller.
		if (!isValidSocket(socket)) {
			TSocket tSocket = new TSocket(ip, port, timeOut);
			tSocket.open();
			socket = new SDFSTransport(this, tSocket);
		}
		socket.init();
		return socket;
	}

	public void returnSocket(SDFSTransport socket) {
		if (socket == null){
			return;
		}
		boolean isDead = true;
		// Both the Thrift-level state and the underlying java.net socket must be open before the
		// transport is reused.
		if (socket.isOpen() && !socket.getSocket().isClosed()) {
			isDead = false;
			synchronized (this) {
				if (sockets_.size() <= maxPoolSize) {
					sockets_.offer(socket);
					isDead = false;
				} else {
					isDead = true;
				}
			}
		}
		if (isDead) {
			socket.getTSocket().close();
		}
	}
}
