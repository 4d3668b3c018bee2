/*
 * Holds one client's shared state: its config, the MDS and DFS managers, the bucket metadata and
 * the ID allocator. The first accepted add-client ack from the master creates the metadata, the
 * allocator and the watcher thread, and later acks rebuild the metadata. Heartbeat acks then patch
 * or replace it. A scheduled task counts recent failures per bucket key and passes buckets with
 * too many failures to the allocator for cleanup.
 */
package com.netease.backend.dfs.util;

import com.netease.backend.dfs.DFSManager;
import com.netease.backend.dfs.id.IDAllocator;
import com.netease.backend.dfs.id.IDPoolWatcher;
import com.netease.backend.dfs.mds.MDSManager;
import com.netease.backend.dfs.sn.SNClientFactory;
import com.netease.backend.sdfs.rpc.mds.client.AddClientAckV2;
import com.netease.backend.sdfs.rpc.mds.client.ClientHeartbeatAckV2;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class DFSSharedManager {
	/** DFS配置信息 */
	private DFSConfig dfsConfig;
	private MDSManager mdsManager;
	private DFSManager dfsManager;
	private IDAllocator idAllocator;
	private DFSMeta meta;
	private ExecutorService threadPool;
	private IDPoolWatcher watcher;
	/**
	 * Stays true until the first accepted add-client ack builds meta and the allocator.
	 */
	boolean isNew = true;
    private final ScheduledExecutorService scheduler = Executors.newScheduledThreadPool(1);
    /**
     * Maps a bucket key (document ID >>> 40) to the times failures were recorded. The times sit in
     * a HashSet, so two failures in the same millisecond count as one.
     */
    public ConcurrentHashMap<Long, Set<Long>>  InvalidCache = new ConcurrentHashMap<Long, Set<Long>>();
    
    public void addFailDocid(long docid)
    {
    	// Uses the same split as DFSMeta.querySNs, where the top bits of a document ID name its
    	// bucket.
    	long btype = docid >>> 40 ;
    	if(!InvalidCache.containsKey(btype))
    	{
    		InvalidCache.put(btype, new HashSet<Long>());
    	}
    	InvalidCache.get(btype).add(System.currentTimeMillis());
    	
    }
	public DFSSharedManager(){
		threadPool = Executors.newCachedThreadPool();
		// Starts 5 seconds after construction and then runs every 6 seconds.
		scheduler.scheduleAtFixedRate( new Runnable() {
			long checkTime = 1000 * 60 ;
			int allowFailTime = 4;
			@Override
			public void run() {
				// Catching everything keeps the task scheduled, because an exception escaping a
				// scheduleAtFixedRate task stops all its later runs.
				try {
					long now = System.currentTimeMillis();
					Set<Long> result = new HashSet<Long>();
					for(Map.Entry<Long, Set<Long>> entry : InvalidCache.entrySet())
					{
						Long bucketType = entry.getKey();
						Set<Long> setTimes = entry.getValue();
						Iterator<Long> timeIterator = setTimes.iterator();
						while(timeIterator.hasNext())
						{
							Long errorTime = timeIterator.next();
							// Drops failures older than 60 seconds; at now = 100000, a time of
							// 30000 is 70 seconds old and is removed.
							if(checkTime < (now-errorTime))
							{
								timeIterator.remove();
							}
						}
						// Four or more failures within the last minute mark the bucket.
						if(setTimes.size() >= allowFailTime)
						{
							result.add(bucketType);
						}
					}
					// Marked buckets wait until the allocator exists. Once handed over, their
					// history is deleted so that counting starts again from zero.
					if(result.size() > 0 && idAllocator != null )
					{
						idAllocator.cleanInvalidBucket(result);
						for(Long removeId : result)
						{
							InvalidCache.remove(removeId);
						}
					}
					
				} catch(Exception x) {
					//ignore
				}
			}
		}, 5, 6, TimeUnit.SECONDS);
	}
	
	/**
	 * setDfsConfigOnce must have run first, and only an ack with a strictly newer version is
	 * applied.
	 */
	public void handleAddClientAck(AddClientAckV2 ack){
		if(dfsConfig.version < ack.getVersion()){
			// On the first accepted ack, meta is built before the allocator that receives this
			// manager. The watcher runs as a daemon thread so it does not keep the JVM alive.
			if(isNew){
				meta = new DFSMeta(ack.buckets);
				idAllocator = new IDAllocator(this);
				watcher = new IDPoolWatcher(idAllocator);
				watcher.setDaemon(true);
				watcher.setName("ID Pool Watcher");
				watcher.start();
				isNew = false;
			}else{
				// Later acks rebuild the mapping in place; an empty bucket listing leaves the
				// mapping unchanged.
				meta.build(ack.buckets);
			}
			dfsConfig.version = ack.version;
			dfsConfig.heartbeatInterval = ack.heartbeatInterval;
			dfsConfig.clientID = ack.clientID;
			dfsConfig.clientMaxUploadSize = ack.maxUploadSize;
			dfsConfig.inputBufferSize = ack.inputBufferSize;
			dfsConfig.ddbConnStr = ack.ddbConnectionURL;
			dfsConfig.socketTimeOut = ack.socketTimeout;
			dfsConfig.clientMaxConn = ack.maxConnection;
			dfsConfig.segmentCount = ack.segmentCount;
			// If deleteServerURL is null, the split throws and snIdleTime keeps its old value. If
			// only the parse fails, the new server list has already been stored.
			try {
				dfsConfig.deleteServerList = ack.deleteServerURL.split(",");
				dfsConfig.snIdleTime = Integer.parseInt(ack.snIdleTime);
			} catch (RuntimeException e) {
			} 
				
			SNClientFactory.setDFSSharedManager(this);
		}
	}
	
	/**
	 * Needs meta from an earlier add-client ack, and takes the version whether or not it is newer.
	 */
	public void handleHeartbeatAck(ClientHeartbeatAckV2 ack){
		dfsConfig.version = ack.version;
		// replaceMapping selects a full rebuild; otherwise each disk's list is applied as a diff.
		if(ack.replaceMapping){
			meta.rebuild(ack);
		}else{
			meta.modify(ack);
		}
	}
	
	public DFSConfig getDfsConfig() {
		return dfsConfig;
	}

	/**
	 * The first non-null config wins and later calls are ignored.
	 */
	public synchronized void setDfsConfigOnce(DFSConfig dfsConfig) {
		if(this.dfsConfig == null)
			this.dfsConfig = dfsConfig;
	}

	public MDSManager getMdsManager() {
		return mdsManager;
	}

	public synchronized void setMdsManagerOnce(MDSManager mdsManager) {
		if(this.mdsManager == null)
			this.mdsManager = mdsManager;
	}

	public DFSManager getDfsManager() {
		return dfsManager;
	}

	public void setDfsManagerOnce(DFSManager dfsManager) {
		if(this.dfsManager == null)
			this.dfsManager = dfsManager;
	}

	public DFSMeta getMeta(){
		return meta;
	}
	public void setMeta(DFSMeta meta) {
		if(this.meta == null)
			this.meta = meta;
	}
	
	public IDPoolWatcher getWatcher(){
		return watcher;
	}

	public IDAllocator getIdAllocator() {
		return idAllocator;
	}

	public void setIdAllocator(IDAllocator idAllocator) {
		this.idAllocator = idAllocator;
	}

	/**
	 * watcher exists only after the first accepted add-client ack, so call this only after one has
	 * been handled.
	 */
	public void shutdown(){
		threadPool.shutdown();
		watcher.shutdown();
		scheduler.shutdown();
	}
}
