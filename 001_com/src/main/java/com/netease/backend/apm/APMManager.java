/*
 * A thread that registers this client with a master over Thrift and then sends heartbeats on a
 * fixed interval. Registration opens an APMTransport and calls addClientV2 with the socket's local
 * IP and port, then hands the ack to APMSharedManager. Each heartbeat sends the current clientID
 * and version. An ack with a newer version and a matching clientID is forwarded to
 * APMSharedManager. Failures set isRegisted or needReConnect, so the next loop pass registers
 * again, and heartbeatNow cuts the wait short.
 */
package com.netease.backend.apm;

import com.netease.backend.dfs.util.DFSConfig;
import com.netease.backend.dfs.util.Util;
import com.netease.backend.sdfs.rpc.CommonException;
import com.netease.backend.sdfs.rpc.mds.client.AddClientAckV2;
import com.netease.backend.sdfs.rpc.mds.client.ClientHeartbeatAckV2;
import com.netease.backend.sdfs.rpc.mds.client.ClientMasterService;

import java.net.Socket;

import org.apache.thrift.TException;
import org.apache.thrift.protocol.TBinaryProtocol;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.transport.TTransport;
import org.apache.thrift.transport.TTransportException;

public class APMManager extends Thread {
	private String[] mdsList;
	private int masterType = 0;

	private boolean isAlive = true;
	private boolean isRegisted = false;
	/**
	 * Milliseconds; the constructor overwrites it with HEART_FREQ, which APM passes as seconds
	 * times 1000.
	 */
	private int heartbeatInterval = 20000;
	private int clientID = -1;
	/**
	 * The last version accepted from the master; heartbeat acks are applied only when theirs is
	 * greater.
	 */
	private long version = 0L;
	private ClientMasterService.Client curClient;
	private APMSharedManager paramManager;
	private boolean needHeartbeat = true;    // 注册之后开启socket心跳
	private volatile boolean needReConnect = false;	// 与mds连接需要重新注册
	private Object waitObj = new Object();


	public APMManager(String hosts, int connMasterType, int HEART_FREQ) {
		masterType = connMasterType;
		DFSConfig config = new DFSConfig();
		config.masterType = connMasterType;
		// Each manager owns its own shared manager, which receives a config carrying the master
		// type.
		paramManager = new APMSharedManager();
		paramManager.setDfsConfigOnce(config);
		
		this.heartbeatInterval = HEART_FREQ;
		this.mdsList = hosts.split(",");
	}

	public String[] getMdsList() {
		return mdsList;
	}

	/**
	 * Catches every Throwable and returns false on failure, leaving curClient as it was; connect
	 * ignores this result.
	 */
	protected boolean tryConnect() {
		boolean connectSucc = false;
		try {
			TTransport transport= new APMTransport(this,paramManager); 
			TProtocol protocol = new TBinaryProtocol(transport);
			transport.open();
			curClient = new ClientMasterService.Client(protocol);
			connectSucc = true;
		} catch (Throwable e) {
			System.out.println("Connect to Mastr: failed\n");
			e.printStackTrace();
		}
		return connectSucc;
	}
	
	public void reset() {
		curClient = null;
	}

	protected void connect() throws TTransportException {
		if (curClient == null) {
			tryConnect();
		} else {
			// An existing client is reused by reopening its transport rather than building a new
			// one.
			curClient.getInputProtocol().getTransport().open();
		}
	}

	/**
	 * Builds a separate client on a copy of the current transport so other threads do not share
	 * the heartbeat connection; curClient must already exist.
	 */
	public synchronized ClientMasterService.Client getClient()
			throws TTransportException {
		//多线程
		APMTransport curTransport = (APMTransport)(APMTransport)curClient.getInputProtocol().getTransport(); 
		TTransport transport = curTransport.getCopy();		
		transport.open();
		TProtocol protocol = new TBinaryProtocol(transport);
		ClientMasterService.Client client = new ClientMasterService.Client(
				protocol);
		return client;
	}

	protected void handleHeartbeatAck(ClientHeartbeatAckV2 ack) {	
		version = ack.version;
		clientID = ack.clientID;	
		paramManager.handleHeartbeatAck(ack);
	}

	protected void handleAddAck(AddClientAckV2 ack) {
		clientID = ack.getClientID();
		version = ack.getVersion();
		paramManager.handleAddClientAck(ack);
	}

	public void registerClient() throws TException, CommonException {
		connect(); 	//取得链接
		// The IP and port are read from the socket that connect just opened.
		AddClientAckV2 addAck = curClient.addClientV2(masterType,getLocalIp(), getLocalPort());
		handleAddAck(addAck);
		isRegisted = true;
	}
	
	public int getLocalIp() {
		Socket socket = ((APMTransport)curClient.getInputProtocol().getTransport()).getSocket();
		return Util.b2i(socket.getLocalAddress().getAddress());
	}

	public int getLocalPort() {
		Socket socket = ((APMTransport)curClient.getInputProtocol().getTransport()).getSocket();
		return socket.getLocalPort();
	}

	@Override
	public void run() {
		while (isAlive) {
			//注册等于重试连接,直到连接建立
			if(!isRegisted || needReConnect){
				try {
					registerClient();
					needReConnect = false;
					needHeartbeat = true;
				} catch (Exception e) {
					// Heartbeats are suppressed while the link is broken, and the loop still waits
					// one interval before the next attempt.
					needHeartbeat = false;
					needReConnect = true;
					e.printStackTrace();
					System.out.println("MASTER连接异常!" + e.getMessage());
				}
			}
				
			if(needHeartbeat){
				try {
					ClientHeartbeatAckV2 heartbeatAck = curClient.heartBeatV2(clientID, version);
					//master超时处理了客户
					if (heartbeatAck.getClientID() == -1) {
						// The continue skips the wait, so registration is retried at once.
						isRegisted = false;
						continue;
					}
					//客户端显然和master失去同步 
					if (heartbeatAck.version > this.version && clientID == heartbeatAck.clientID) {
						
						// 心跳包中暂未取到桶信息
						if (heartbeatAck.getBuckets() == null) {	
							// The version is not advanced and the wait is skipped, so the next
							// heartbeat is sent immediately and asks again.
							continue;
						}
						// Adopting the ack's version stops the same version being applied twice;
						// e.g. local 7 and ack 8 is applied, and a later ack 8 is ignored.
						handleHeartbeatAck(heartbeatAck);
					}
				} catch (TException e) {
					// needHeartbeat stays true, and the continue skips the wait, so
					// re-registration starts at once.
					needReConnect = true;
					System.out.println("MASTER连接心跳异常!");
					continue;
				}  catch (CommonException e) {
					 isRegisted = false;
					e.printStackTrace();
					System.out.println("MASTER处理心跳异常!");
					continue;	
				}  catch (Exception e) {
					e.printStackTrace();
					System.out.println("MASTE异常!");
					continue;

				}
			}
			// heartbeatNow's notifyAll ends this wait early.
			synchronized (waitObj) {
				try {
					waitObj.wait(heartbeatInterval);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}

		}
	}

	public int getClientID() {
		return clientID;
	}

	public void heartbeatNow() {
		needHeartbeat = true;
		synchronized (waitObj) {
			waitObj.notifyAll();
		}

	}

	/**
	 * The loop exits only after the current pass finishes.
	 */
	public void shutdown() {
		needHeartbeat = false;
		isAlive = false;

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

}
