/*
 * Starts a standalone process that takes a master host list, a heartbeat period in seconds and an
 * output directory, then registers with the master through doLaunch. Because the manager thread is
 * a daemon, main then parks its own thread in a sleep loop so the JVM stays up.
 */
package com.netease.backend.apm;

import com.netease.backend.dfs.DFSException;
import com.netease.backend.dfs.util.SDFSocketPoolManager;
import com.netease.backend.sdfs.rpc.CommonException;

import org.apache.thrift.TException;

public class APM {
	protected APMManager mdsManager;
	public volatile boolean hasLanuched = false;
	public volatile boolean masterIsAlive = false;
	private static String usage(){
		return "Usage: APM mds_host[mds1.example:5555] hearBeat(秒) apmfile_path";
	}
	
	public static void main(String[] args){
		if(args.length != 3){
			System.err.println(usage());
			System.exit(-1);
		}
		// Must run before any APMDFSMeta is built, since its file-name fields are computed from
		// path at construction.
		APMDFSMeta.path = args[2];
		APMDFSMeta.setUpdateScript("");
		try {
			APM apm = new APM();
			// -1 is the master type; doLaunch turns seconds into milliseconds, e.g. 20 becomes
			// 20000.
			apm.doLaunch(args[0], -1,Integer.parseInt(args[1]));
		} catch (Exception e) {
			System.err.println(e);
			System.exit(-1);
		}
		while (true) {
			try {
				Thread.sleep(10000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		
	}
	
	/**
	 * Repeat calls return at once via hasLanuched. Registration runs here, before the thread
	 * starts, so a TException surfaces as DFSException 1008 and a CommonException exits the
	 * process with status 0.
	 */
	protected boolean doLaunch(String hosts, int mdstype,int heartBeat) throws DFSException{
		if(hasLanuched){
			return true;
		}
		masterIsAlive = true;
		mdsManager = new APMManager(hosts,mdstype,heartBeat*1000);
		mdsManager.setMasterType(mdstype);
		mdsManager.setDaemon(true);
		mdsManager.setName("Master Manager");	
		try {
			mdsManager.registerClient();		
		} catch (TException e) {
			DFSException excep = new DFSException(
					1008, "启动文件管理器失败!", e);
			throw excep;
		} catch (CommonException e) {
			e.printStackTrace();
			System.exit(0);
		}	
		mdsManager.start();
		hasLanuched = true;	
		SDFSocketPoolManager.startIdleManager();
		return true;
	}
	
}
