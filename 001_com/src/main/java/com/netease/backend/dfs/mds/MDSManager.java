/*
 * Runs as a thread that registers this client with a master service over Thrift and then sends
 * periodic heartbeats, passing each acknowledgement on to the shared DFSSharedManager.
 * Registration and heartbeats go through the single curClient connection. Other callers borrow
 * clients through getClient, which reuses a pooled client or opens a copy of curClient's
 * transport, and hand them back through returnSocket. Between rounds the loop waits on waitObj,
 * and heartbeatNow wakes it early. getClient needs curClient to be set up by registration before
 * the pool can yield nothing usable.
 */
package com.netease.backend.dfs.mds;

import com.netease.backend.dfs.io.MDSTransport;
import com.netease.backend.dfs.util.DFSSharedManager;
import com.netease.backend.dfs.util.Util;
import com.netease.backend.sdfs.rpc.CommonException;
import com.netease.backend.sdfs.rpc.mds.client.AddClientAckV2;
import com.netease.backend.sdfs.rpc.mds.client.ClientHeartbeatAckV2;
import com.netease.backend.sdfs.rpc.mds.client.ClientMasterService;

import java.io.IOException;
import java.net.Socket;
import java.util.LinkedList;
import java.util.Queue;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.apache.thrift.TException;
import org.apache.thrift.protocol.TBinaryProtocol;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.transport.TTransport;
import org.apache.thrift.transport.TTransportException;

/**
 * MDS连接管理
 * 
 */
public class MDSManager extends Thread {

	/**
	 * Entries from splitting the constructor string on commas, e.g. "h1,h2" gives two entries.
	 */
	private String[] mdsList;

	/**
	 * Sent as the first argument of addClientV2.
	 */
	private int masterType = 0;

	private boolean isAlive = true;

	private boolean isRegisted = false;

	/**
	 * Milliseconds the loop waits between heartbeats; the add-client ack replaces the 20000
	 * default.
	 */
	private int heartbeatInterval = 20000;

	/**
	 * Stays -1 until registration; a heartbeat ack carrying -1 forces re-registration.
	 */
	private int clientID = -1;

	/**
	 * Sent with each heartbeat; only acks with a strictly higher version are applied.
	 */
	private long version = 0;

	private ClientMasterService.Client curClient;

	private DFSSharedManager paramManager;

	private boolean needHeartbeat = true;
	/**
	 * Volatile so that values written by setNeedReConnect from another thread are seen by the run
	 * loop.
	 */
	private volatile boolean needReConnect = false;

	private Object waitObj = new Object();

	/**
	 * Idle borrowed clients; every access holds lock.
	 */
	private Queue<ClientMasterService.Client> clientPool = new LinkedList<ClientMasterService.Client>();
	private int mdsMaxConnections = 10;
	private Lock lock = new ReentrantLock();

	public MDSManager(String hosts, DFSSharedManager manager) {
		this.mdsList = hosts.split(",");
		this.paramManager = manager;
	}

	public String[] getMdsList() {
		return mdsList;
	}

	/**
	 * On any Throwable this logs and returns false, leaving curClient as it was.
	 */
	protected boolean tryConnect() {
		boolean connectSucc = false;
		try {
			TTransport transport = new MDSTransport(this, paramManager);
			TProtocol protocol = new TBinaryProtocol(transport);

			transport.open();

			curClient = new ClientMasterService.Client(protocol);

			connectSucc = true;
		} catch (Throwable e) {
			System.out.println("Connect all Mastr: failed\n");
			e.printStackTrace();
		}
		return connectSucc;
	}

	public void reset() {
		curClient = null;
	}

	/**
	 * The result of tryConnect is ignored, so a failed first connect leaves curClient null and the
	 * addClientV2 call in registerClient throws, which run treats as a reconnect case.
	 */
	protected void connect() throws TTransportException {
		if (curClient == null)
			tryConnect();
		else {
			TTransport transport = curClient.getInputProtocol().getTransport();
			transport.open();
		}
	}

	public ClientMasterService.Client getClient() throws TTransportException {
		ClientMasterService.Client client = null;

		try {
			lock.lock();
			client = clientPool.poll();
		} finally {
			lock.unlock();
		}

		MDSTransport pool_transport = null;
		// pool_transport is only assigned once client and protocol are non-null, so a client is
		// replaced when it is missing, its transport is not open, or its transport has timed out.
		if (null == client || null == client.getInputProtocol()
				|| !(isValidSocket(pool_transport = (MDSTransport) client.getInputProtocol().getTransport()))
				|| pool_transport.isTimeOut()) {

			try {
				if (pool_transport != null) {
					pool_transport.getSocket().close();
				}
			} catch(Exception e) { }
			
			// The replacement copies curClient's transport, so it reaches the same master, and it
			// is opened before being wrapped in a protocol.
			MDSTransport curTransport = (MDSTransport) curClient.getInputProtocol()
					.getTransport();
			TTransport transport = curTransport.getCopy();

			transport.open();

			TProtocol protocol = new TBinaryProtocol(transport);

			client = new ClientMasterService.Client(protocol);		
		}

		return client;
	}

	/**
	 * Pools the client only if its transport is open, its socket is not closed and the pool size
	 * is at most mdsMaxConnections; otherwise the socket is closed. Because the size check comes
	 * before the offer, a limit of 10 lets the pool reach 11.
	 */
	public void returnSocket(ClientMasterService.Client client) {
		if (client == null)
			return;
		TProtocol tl = null;
		if ((tl = client.getInputProtocol()) == null)
			return;
		MDSTransport curTransport = (MDSTransport) tl.getTransport();

		if (curTransport == null) {
			return;
		}

		curTransport.updateLastTransportTime();

		boolean isDead = true;
		if ( curTransport.isOpen() && !curTransport.getSocket().isClosed()) {
			isDead = false;

			try {
				lock.lock();
				if (clientPool.size() <= mdsMaxConnections) {
					clientPool.offer(client);
					isDead = false;
				} else {
					isDead = true;
				}
			} finally {
				lock.unlock();
			}
		} 
		
		if (isDead) {
			try {
				curTransport.getSocket().close();
			} catch (IOException e) {
			}
		}

	}

	protected void handleHeartbeatAck(ClientHeartbeatAckV2 ack) {
		this.version = ack.version;
		this.clientID = ack.clientID;
		this.paramManager.handleHeartbeatAck(ack);
	}

	protected void handleAddAck(AddClientAckV2 ack) {
		this.heartbeatInterval = ack.getHeartbeatInterval();
		this.clientID = ack.getClientID();
		this.version = ack.getVersion();
		this.paramManager.handleAddClientAck(ack);
	}

	/**
	 * Reports the local IP as an int and the local port of curClient's socket; the ack then sets
	 * the interval, clientID and version before the client is marked registered.
	 */
	public void registerClient() throws TException, CommonException {
		connect();
		AddClientAckV2 addAck = curClient.addClientV2(masterType,
				getLocalIp(), getLocalPort());
		handleAddAck(addAck);
		this.isRegisted = true;
	}

	public int getLocalIp() {
		Socket socket = ((MDSTransport) this.curClient.getInputProtocol()
				.getTransport()).getSocket();
		// Util.b2i converts the raw address bytes into the int sent to the master.
		return Util.b2i(socket.getLocalAddress().getAddress());
	}

	public int getLocalPort() {
		Socket socket = ((MDSTransport) this.curClient.getInputProtocol()
				.getTransport()).getSocket();
		return socket.getLocalPort();
	}

	public void run() {
		long needReConnect_awaitTime = 2500L;
		while (isAlive) {
			// On failure heartbeats are turned off and needReConnect is set, so the wait below
			// shrinks to 2500 ms until registration succeeds.
			if (!isRegisted || needReConnect) {
				try {
					registerClient();
					needReConnect = false;

					needHeartbeat = true;
				} catch (Exception e) {
					needHeartbeat = false;
					needReConnect = true;
					e.printStackTrace();
					System.out.println("MASTER连接异常!" + e.getMessage());
				}
			}

			if (needHeartbeat) {
				try {
					ClientHeartbeatAckV2 heartbeatAck = this.curClient
							.heartBeatV2(this.clientID, version);
					// The continue skips the wait, so re-registration starts at once.
					if (heartbeatAck.getClientID() == -1) {
						// 重新注册
						this.isRegisted = false;
						continue;
					}
					// 收到新的version
					else if (heartbeatAck.version > version) {
						// The ack is applied only for a newer version, the same clientID and a
						// non-null bucket list, e.g. local version 5 with ack version 6 is
						// applied, while ack version 5 is ignored.
						if (clientID == heartbeatAck.clientID) {
							if (heartbeatAck.getBuckets() != null) {
								handleHeartbeatAck(heartbeatAck);
							}
						}
					}
				} catch (TException e) {
					needReConnect = true;
					continue;
				} catch (CommonException e) {
					this.isRegisted = false;
					continue;
				} catch (Exception e) {
					e.printStackTrace();
					System.out.println("MASTE异常!");
				}
			}

			synchronized (waitObj) {
				try {
					waitObj.wait(needReConnect ? needReConnect_awaitTime
							: heartbeatInterval);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}

	public int getClientID() {
		return clientID;
	}

	/**
	 * Heartbeats are re-enabled before the loop is woken, so the next round sends one.
	 */
	public void heartbeatNow() {
		this.needHeartbeat = true;
		synchronized (waitObj) {
			waitObj.notifyAll();
		}
	}

	/**
	 * The run loop does not stop at once: it ends only after its current wait finishes and isAlive
	 * is checked again.
	 */
	public void shutdown() {
		this.needHeartbeat = false;
		this.isAlive = false;

		this.paramManager.shutdown();
	}

	public boolean isNeedReConnect() {
		return needReConnect;
	}

	public void setNeedReConnect(boolean needReConnect) {
		this.needReConnect = needReConnect;
	}

	public void setMasterType(int masterType) {
		this.masterType = masterType;
	}

	private boolean isValidSocket(MDSTransport socket) {
		if (socket == null)
			return false;
		if (!socket.isOpen())
			return false;

		return true;
	}
}
