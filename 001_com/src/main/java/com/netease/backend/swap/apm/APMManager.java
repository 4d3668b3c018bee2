/*
 * Background thread that keeps the APM's bucket metadata in step with up to two masters. A DFS
 * master is reached through DFSMap and RPC heartbeats when dfs_power is set, and an SDFS master
 * through a Thrift ClientMasterService client when sdfs_power is set. registerClient loads the DFS
 * map and registers this client before the thread starts. run then loops: it relaunches or
 * re-registers when needed, sends heartbeats and passes newer acks to APMSharedManager. When
 * either side reports a change it calls FileDump.updateDB, then waits heartbeatInterval or until
 * heartbeatNow wakes it.
 */
package com.netease.backend.swap.apm;

import com.netease.backend.dfs.util.DFSConfig;
import com.netease.backend.dfs.util.Util;
import com.netease.backend.fs.net.RPC;
import com.netease.backend.fs.process.DFSMap;
import com.netease.backend.fs.util.DFSConstant;
import com.netease.backend.fs.util.DFSSocket;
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
	ApmXml apmXml;
	public String mdsInfo = "";
	public String bucket2addressTxt;
	public String bucket2vol;
	public String bucket2table;
	public String updateScript;
	
	boolean dfs_power=false;
	boolean sdfs_power=false;
	public final int  MASTER_TYPE_IGNORE=-1;
	private boolean hasLanuched = false;
	public int HEART_FREQ = 20000;
	public boolean neededHeartBeat = true;
	public boolean masterIsAlive = false;
	private DFSConstant dfsConstant = new DFSConstant();
	DFSMap dfsMap;
	private String[] mdsList;
	private int masterType = 0;
	private boolean isAlive = true;
	private boolean isRegisted = false;
	/**
	 * Milliseconds between loop passes; overwritten by the constructor argument.
	 */
	private int heartbeatInterval = 20 * 1000;
	private int clientID = -1;
	/**
	 * Last metadata version received; sent back in each heartbeat and compared with the ack's
	 * version to detect newer metadata.
	 */
	private long version = 0;
	private ClientMasterService.Client curClient;
	private APMSharedManager paramManager;
	private boolean needHeartbeat = true;
	/**
	 * Volatile, so a write through setNeedReConnect from another thread is seen by run.
	 */
	private volatile boolean needReConnect = false;
	private Object waitObj = new Object();

	public APMManager(String hosts, int masterType, int HEART_FREQ ,boolean dfs_power,boolean sdfs_power){
		this.masterType = masterType;
		DFSConfig config = new DFSConfig();
		config.masterType = this.masterType;
		this.dfs_power=dfs_power;
		this.sdfs_power=sdfs_power;
		dfsMap = new DFSMap();
		paramManager = new APMSharedManager(this, dfsMap);
		paramManager.setDfsConfigOnce(config);
		this.heartbeatInterval = HEART_FREQ;
		// hosts is a comma-separated list.
		this.mdsList = hosts.split(",");
	}
	public String[] getMdsList() {
		return mdsList;
	}

	/**
	 * Any failure is printed and reported as false; connect ignores the result.
	 */
	protected boolean tryConnect()  {
		boolean connectSucc = false;
		try {
			TTransport transport = new APMTransport(this, paramManager);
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

	/**
	 * The first call builds a new transport; later calls reopen the existing client's transport.
	 */
	protected void connect() throws TTransportException {
		if (curClient == null) {
			tryConnect();
		} else {
			curClient.getInputProtocol().getTransport().open();
		}
	}

	/**
	 * Gives the caller its own client over an opened copy of the current transport, so curClient
	 * must already be connected.
	 */
	public synchronized ClientMasterService.Client getClient() throws TTransportException {
		APMTransport curTransport = (APMTransport) (APMTransport) curClient.getInputProtocol().getTransport();
		TTransport transport = curTransport.getCopy();
		transport.open();
		TProtocol protocol = new TBinaryProtocol(transport);
		ClientMasterService.Client client = new ClientMasterService.Client(protocol);
		return client;
	}

	/**
	 * The clientID and version taken from the ack are sent with the next heartbeat.
	 */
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

	public  void registerClient() throws TException, CommonException {
		// A failed DFS map load is only printed; the DFS side still counts as launched.
		if(dfs_power){
			dfsMap.bucket2addressTxtTarget = bucket2addressTxt;
			dfsMap.bucket2volTarget = bucket2vol;
			dfsMap.bucket2table=bucket2table;	
			dfsMap.updateScript = updateScript;
			if (!dfsMap.resetDFSMap(dfsConstant)) {
				System.out.println("dfs启动文件管理器失败!" + dfsConstant.MASTER_IP + ":" + dfsConstant.MASTER_PORT);
			}
			hasLanuched = true;
			masterIsAlive = true;
		}
	
		if(sdfs_power){
			connect();
			// The local address and port of the open socket are sent to the master, with the IP
			// packed into an int by Util.b2i.
			AddClientAckV2 addAck = curClient.addClientV2(this.masterType, getLocalIp(), getLocalPort());
			handleAddAck(addAck);
		}
		isRegisted = true;
	}

	public int getLocalIp() {
		Socket socket = ((APMTransport) curClient.getInputProtocol().getTransport()).getSocket();
		return Util.b2i(socket.getLocalAddress().getAddress());
	}

	public int getLocalPort() {
		Socket socket = ((APMTransport) curClient.getInputProtocol().getTransport()).getSocket();
		return socket.getLocalPort();
	}

	public void setDfsHost(String host) {
		try {
			// Expects host:port; malformed input is ignored and the previous master address stays.
			String h[] = host.split(":");
			dfsConstant.MASTER_IP = h[0];
			dfsConstant.MASTER_PORT = Integer.parseInt(h[1]);
		} catch (Exception e) {
		}
	}

	public void run() {
		DFSSocket dSocket = new DFSSocket();
		while (isAlive) {
			boolean sdfsNeedUpdate = false;
			// hasLanuched is cleared by the generic exception handler below, which makes the next
			// pass reload the DFS map and mark SDFS data for a dump.
			if (!hasLanuched&&dfs_power) {
				if (!dfsMap.resetDFSMap(dfsConstant)) {
					System.out.println("dfs启动文件管理器失败!" + dfsConstant.MASTER_IP + ":" + dfsConstant.MASTER_PORT);
				}
				hasLanuched = true;
				if (sdfs_power)
					sdfsNeedUpdate = true;
			}
			
			// Calling registerClient here also reloads the DFS map when dfs_power is set. A
			// failure turns off heartbeats until a later pass registers successfully.
			if ((!isRegisted ||  needReConnect)&&sdfs_power) {
				 
				try {
					registerClient();
					if (sdfs_power)
						sdfsNeedUpdate = true;
					needReConnect = false;
					needHeartbeat = true;
				} catch (Exception e) {
					needHeartbeat = false;
					needReConnect = true;
					e.printStackTrace();
					System.out.println("MASTER连接异常!" + e.getMessage());  
				}
			}

			if (needHeartbeat )
				try {			
					ClientHeartbeatAckV2 heartbeatAck;
					if(dfs_power){
						if (dSocket.isClosed())
							dSocket.openMasterSocket(dfsConstant);
						RPC.heartBeat(dSocket, dfsMap, dfsConstant);
					}
					
					if(sdfs_power){
						heartbeatAck = curClient.heartBeatV2(clientID, version);
						// An ack with client ID -1 clears the registration, and the continue makes
						// the next pass register again with no wait in between.
						if (heartbeatAck.getClientID() == -1) {
							isRegisted = false;
							continue;
						}
						// Only an ack for this client with a higher version is applied; an equal
						// or lower version leaves the metadata as it is.
						if (heartbeatAck.version > version && clientID == heartbeatAck.clientID) {
							// a newer version without buckets is skipped, retried at once
							if (heartbeatAck.getBuckets() == null) {
								continue;
							}
							handleHeartbeatAck(heartbeatAck);
							sdfsNeedUpdate = true;
						}
					}
					
					if (dfsMap.needUpdate || sdfsNeedUpdate) {
						FileDump.getInstance().updateDB(paramManager.getApmMeta(), this, dfsMap);
					}
				} catch (TException e) {
					// Transport errors flag reconnection and skip the wait, so the next pass
					// retries at once.
					needReConnect = true;
					System.out.println("MASTER连接心跳异常!");
					continue;
				} catch (CommonException e) {
					// A CommonException forces re-registration, also without waiting.
					isRegisted = false;
					e.printStackTrace();
					System.out.println("MASTER处理心跳异常!");
					continue;
				} catch (Exception e) {
					// Other errors close the DFS socket and clear hasLanuched, forcing a DFS
					// relaunch after the usual wait.
					dSocket.close();
					hasLanuched = false;
					e.printStackTrace();
					System.out.println("MASTE异常!");
				}

			try {
				synchronized (waitObj) {
					// heartbeatNow notifies this object to end the wait early.
					waitObj.wait(heartbeatInterval);
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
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
	 * run stops only after its current pass and wait finish, since this method does not notify
	 * waitObj.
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
