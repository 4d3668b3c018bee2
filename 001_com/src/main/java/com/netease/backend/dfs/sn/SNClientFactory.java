/*
 * Static factory that wraps sockets from SDFSocketPoolManager in Thrift storage-node clients.
 * setDFSSharedManager has to run before getClient, because getClient reads its timeout and
 * connection limits from that manager's config. It also sets the idle timeout of the socket pools.
 */
package com.netease.backend.dfs.sn;

import com.netease.backend.dfs.DFSException;
import com.netease.backend.dfs.io.SDFSTransport;
import com.netease.backend.dfs.util.DFSSharedManager;
import com.netease.backend.dfs.util.SDFSocketPool;
import com.netease.backend.dfs.util.SDFSocketPoolManager;
import com.netease.backend.sdfs.rpc.storageNode.StorageNodeService;

import org.apache.thrift.protocol.TBinaryProtocol;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.transport.TTransport;
import org.apache.thrift.transport.TTransportException;

public class SNClientFactory {

	private static DFSSharedManager dfsSharedManager;
	
	public static void setDFSSharedManager(DFSSharedManager dfsSharedManager) {
		SNClientFactory.dfsSharedManager = 	dfsSharedManager;
		// snIdleTime is multiplied by 1000 before it is passed on, e.g. 60 becomes 60000.
		SDFSocketPoolManager.setIdleTimeOut(dfsSharedManager.getDfsConfig().snIdleTime*1000);	
	}
	
	public static StorageNodeService.Client getClient(String ip, int port) throws TTransportException, DFSException {
		// Passes ten times socketTimeOut and the clientMaxConn limit; a null transport means no
		// socket could be had and becomes DFSException 1004.
		SDFSTransport transport = SDFSocketPoolManager.getSocket(ip, port, dfsSharedManager.getDfsConfig().socketTimeOut*10, 
				dfsSharedManager.getDfsConfig().clientMaxConn);
		if(null == transport) {
			throw new DFSException(1004, "从" + ip + ":" + port + "取不到连接对象,可能并发数过多,连接池太小");
		}
		TProtocol protocol = new TBinaryProtocol(transport);

		StorageNodeService.Client curClient = new StorageNodeService.Client(
				protocol);
		
		return curClient;
	}
	
	/**
	 * Ends use of a client by closing its output transport; a null transport raises DFSException
	 * 1004.
	 */
	public static void recycleClient(StorageNodeService.Client c) throws DFSException {
		if(c == null)
			return ;
		TTransport transport = c.getOutputProtocol().getTransport();
		
		if(transport != null)
			transport.close();
		else 
			throw new DFSException(1004, "SN threadpooll has no idle work thread，socket connect fail");
	}
	
	/**
	 * Resets the whole pool that the client's transport came from, not just this client's socket.
	 */
	public static void resetPool(StorageNodeService.Client c) {
		SDFSTransport transport = (SDFSTransport) c.getInputProtocol().getTransport();
		SDFSocketPool pool = transport.getPool(); 
		if(pool != null)
			pool.reset();
	}
}
