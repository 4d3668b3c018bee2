/*
 * Holds the shared config and the APMDFSMeta for one client, and turns master acks into local
 * state. An add-client ack with a newer version sets config fields and creates or rebuilds the
 * meta. A heartbeat ack rebuilds or modifies the meta. Both paths then dump the index through
 * updateDB. The setters named Once keep the first non-null value they receive.
 */
package com.netease.backend.apm;

import com.netease.backend.dfs.DFSManager;
import com.netease.backend.dfs.id.IDAllocator;
import com.netease.backend.dfs.id.IDPoolWatcher;
import com.netease.backend.dfs.mds.MDSManager;
import com.netease.backend.dfs.sn.SNClientFactory;
import com.netease.backend.dfs.util.DFSConfig;
import com.netease.backend.dfs.util.DFSSharedManager;
import com.netease.backend.sdfs.rpc.mds.client.AddClientAckV2;
import com.netease.backend.sdfs.rpc.mds.client.ClientHeartbeatAckV2;

import java.text.SimpleDateFormat;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class APMSharedManager extends DFSSharedManager{
	/**
	 * Static and shared, including by APMDFSMeta's log lines.
	 */
	public static SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd:HH:mm:ss");
	private DFSConfig dfsConfig;
	private MDSManager mdsManager;
	private DFSManager dfsManager;
	private IDAllocator idAllocator;
	private APMDFSMeta meta;
	private ExecutorService threadPool;
	private IDPoolWatcher watcher;
	/**
	 * The first applied add-client ack constructs the meta, and later ones rebuild it in place.
	 */
	boolean isNew = true;
	public APMSharedManager(){
		threadPool = Executors.newCachedThreadPool();
	}
	
	@Override
	public void handleAddClientAck(AddClientAckV2 ack){
		// Needs dfsConfig already set, which the APMManager constructor does. Only newer versions
		// apply: with config at 3, an ack at 3 is ignored and one at 4 is applied.
		if(dfsConfig.version < ack.getVersion()){
			if(isNew)
			{
			    meta = new APMDFSMeta(ack.buckets);			
				isNew = false;
			}
			else
				meta.build(ack.buckets);
			dfsConfig.version = ack.version;
			dfsConfig.heartbeatInterval = ack.heartbeatInterval;
			dfsConfig.clientID = ack.clientID;
			dfsConfig.clientMaxUploadSize = ack.maxUploadSize;
			dfsConfig.inputBufferSize = ack.inputBufferSize;
			dfsConfig.ddbConnStr = ack.ddbConnectionURL;
			dfsConfig.socketTimeOut = ack.socketTimeout;
			// Parse failures are ignored and keep the earlier values; deleteServerList may already
			// be updated when the snIdleTime parse fails.
			try {
				dfsConfig.deleteServerList = ack.deleteServerURL.split(",");
				dfsConfig.snIdleTime = Integer.parseInt(ack.snIdleTime);
			} catch (RuntimeException e) {
			}
			SNClientFactory.setDFSSharedManager(this);
			//写文件	
			meta.updateDB();	
		}
	}

	@Override
	public void handleHeartbeatAck(ClientHeartbeatAckV2 ack){
			// No version check here, since APMManager filters acks first; this relies on meta
			// having been created by an earlier add-client ack.
			dfsConfig.version = ack.version;
			System.out.println(format.format(System.currentTimeMillis())+ " ack.replaceMapping = " + ack.replaceMapping);
			//这里处理MASTER那边的桶修改
			if(ack.replaceMapping) {
				meta.rebuild(ack);
			} 
			else
				meta.modify(ack);
			meta.updateDB();
	}
	
	@Override
	public DFSConfig getDfsConfig() {
		return dfsConfig;
	}
	
	@Override
	public synchronized void setDfsConfigOnce(DFSConfig dfsConfig) {
		if(this.dfsConfig == null){
			this.dfsConfig = dfsConfig;
		}
	}
	
	@Override
	public MDSManager getMdsManager() {
		return mdsManager;
	}
	
	@Override
	public synchronized void setMdsManagerOnce(MDSManager mdsManager) {
		if(this.mdsManager == null){
			this.mdsManager = mdsManager;
		}
	}
	@Override
	public DFSManager getDfsManager() {
		return dfsManager;
	}

	@Override
	public void setDfsManagerOnce(DFSManager dfsManager) {
		if(this.dfsManager==null){
			this.dfsManager = dfsManager;
		}
	}

	
	public APMDFSMeta getApmMeta() {
		return meta;
	}
	
	public void setMeta(APMDFSMeta meta) {
		if(this.meta==null){
			this.meta = meta;
		}
	}
	
	@Override
	public IDAllocator getIdAllocator() {
		return idAllocator;
	}

	@Override
	public void setIdAllocator(IDAllocator idAllocator) {
		this.idAllocator = idAllocator;
	}
	
	@Override
	public void shutdown(){
		// The watcher and MDSManager are shut down only when set.
		threadPool.shutdown();
		if(watcher != null){
			watcher.shutdown();
		}
		if(mdsManager != null){
			mdsManager.shutdown();
		}
	}

}
