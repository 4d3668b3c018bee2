/*
 * Describes one storage node by ip and port, with an optional name and directory that stay null
 * when the two-argument constructor is used; only the ip can change after construction.
 */
package com.netease.backend.fs.process;

/**
 * 存储节点(storagenode)表示
 */
public class SN {
	private String ip;
	private int port;
	private String snName = null;
	private String snDir = null;

	public SN(String ip, int port) {
		this.ip = ip;
		this.port = port;
	}

	public SN(String ip, int port, String snName, String snDir) {
		this.ip = ip;
		this.port = port;
		this.snName = snName;
		this.snDir = snDir;
	}

	public String getIp() {
		return this.ip;
	}

	public int getPort() {
		return this.port;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public String getSNName() {
		return this.snName;
	}

	public String getSNDir() {
		return this.snDir;
	}
}
