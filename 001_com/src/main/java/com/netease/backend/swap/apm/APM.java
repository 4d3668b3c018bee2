/*
 * Starts one APMManager per entry of the configuration file named on the command line, then keeps
 * the process alive. main loads the entries, clears the shared update script and calls doLaunch
 * for each entry. doLaunch configures the manager, registers it with its masters before starting
 * its daemon thread, and starts the socket pool idle manager.
 */
package com.netease.backend.swap.apm;

import com.netease.backend.dfs.DFSException;
import com.netease.backend.dfs.util.SDFSocketPoolManager;
import com.netease.backend.sdfs.rpc.CommonException;

import java.util.Iterator;
import java.util.List;

import org.apache.thrift.TException;

public class APM {

	public APM() {
	}

	private static String usage() {
		return "Usage: APM confPath";
	
	}
	 
   /**
    * Reassigned by each doLaunch, so it refers only to the manager of the last entry.
    */
   protected  APMManager mdsManager ; 

	public static void main(String[] args)  {
		if (args.length != 1) {
			System.err.println(APM.usage());
			System.exit(-1);
		}
		Configuration instacne = Configuration.getInstance(args[0]);
		APMDFSMeta.setUpdateScript("");
		try {
			APM apm = new APM();
			
			List<ApmXml> list=instacne.getValue();
			if(list.size()==0){
				System.out.println("init apm.xml fail  please fix it ");
				System.exit(-1);
			}
			for (Iterator iterator = list.iterator(); iterator.hasNext();) {
				ApmXml apmXml = (ApmXml) iterator.next();
				 	 apm.doLaunch(apmXml);
			}
		} catch (Exception e) {
		 	e.printStackTrace();
			System.exit(-1);
		}	
		// The managers are daemon threads, so this endless sleep is what keeps the JVM running.
		while (true) {
			try {
				Thread.sleep(10000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

 
	protected boolean doLaunch(ApmXml apmXml)  throws DFSException {
		// HearBeat is multiplied by 1000 for the millisecond wait in run, so 20 gives 20000;
		// master type -1 is passed.
		this.mdsManager = new APMManager(apmXml.getSdfs_mds(), -1, apmXml.getHearBeat()*1000
																	,apmXml.isDfs_power(),apmXml.isSdfs_power());
	 	// These fields must be set before registerClient, which copies the bucket settings into
	 	// the DFS map.
	 	mdsManager.mdsInfo = apmXml.getDfs_mds();
	 	mdsManager.dfs_power=apmXml.isDfs_power();
	 	mdsManager.sdfs_power=apmXml.isSdfs_power();
		mdsManager.updateScript = apmXml.getUpdateScript();
		mdsManager.setDfsHost(apmXml.getDfs_mds());
		mdsManager.bucket2addressTxt=apmXml.getBucket2addr();
		mdsManager.bucket2vol=apmXml.getBucket2vol();	
		mdsManager.bucket2table=apmXml.getBucket2table();	
		mdsManager.setDaemon(true);
		mdsManager.setName("Master Manager");
		try {
			// A TException becomes DFSException 1008; a CommonException ends the process with
			// status 0.
			mdsManager.registerClient();
		} catch (TException e1) {
			e1.printStackTrace();
			DFSException dfse = new DFSException(1008, "启动文件管理器失败!", e1);
			throw dfse;
		} catch (CommonException e1) {
			e1.printStackTrace();
			System.exit(0);
		}
		mdsManager.start();
		SDFSocketPoolManager.startIdleManager();
		return true;
	
	}

}
