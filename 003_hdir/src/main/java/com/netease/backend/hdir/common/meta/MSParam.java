/*
 * Holds the local IP and port for one MS, fixed at construction and exposed through two getters.
 */
package com.netease.backend.hdir.common.meta;

/**
 * 一个MS(middle server)的参数（ControlManager也传入MS id和memcache端口，无人读取）
 */
public class MSParam {
	private String localIp = "";
	private short msPort = 0;

	public MSParam(short msId, String localIp, short msPort, short memcachePort) {
		this.localIp = localIp;
		this.msPort = msPort;
	}

	public String getLocalIp() {
		return localIp;
	}

	public short getMsPort() {
		return msPort;
	}
}
