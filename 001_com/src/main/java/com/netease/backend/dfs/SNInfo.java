/*
 * Holds one storage node's IP, port, name, public name and directory; the full constructor sets
 * them all, and only the public name can be changed afterwards.
 */
package com.netease.backend.dfs;

/**
 * 表示一个存储节点(storage node)的信息
 *
 */
public class SNInfo {

	/* 存储节点的ip */
	private String snIp;
	/* 存储节点的端口 */
	private int snPort;
	/* 存储节点的名称 */
	private String snName;
	private String snPubName;
	/* 存储节点的存储目录 */
	private String snDir;
	
	/**
	 * Leaves every string field null and the port 0; only snPubName can be set later.
	 */
	public SNInfo(){}
	
	public SNInfo(String snIp, int snPort, String snName, String snPubName,
			String snDir) {
		super();
		this.snIp = snIp;
		this.snPort = snPort;
		this.snName = snName;
		this.snPubName = snPubName;
		this.snDir = snDir;
	}

	public String getSnIp() {
		return snIp;
	}

	public int getSnPort() {
		return snPort;
	}

	public String getSnName() {
		return snName;
	}
	
	public void setSnPubName(String snPubName){
		this.snPubName = snPubName;
	}
	
	public String getSnPubName(){
		return this.snPubName; 
	}
	
	public String getSnDir() {
		return snDir;
	}
}
