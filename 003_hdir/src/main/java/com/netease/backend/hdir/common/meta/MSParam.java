package com.netease.backend.hdir.common.meta;

/**
 * 一个MS(middle server)的参数
 */
public class MSParam {
	private short msId = -1;
	private String localIp = "";
	private short msPort = 0;
	private short memcachePort = 0;

	public MSParam(short msId, String localIp, short msPort, short memcachePort) {
		this.msId = msId;
		this.localIp = localIp;
		this.msPort = msPort;
		this.memcachePort = memcachePort;
	}

	public short getMsId() {
		return msId;
	}

	public String getLocalIp() {
		return localIp;
	}

	public short getMsPort() {
		return msPort;
	}

	public short getMemcachePort() {
		return memcachePort;
	}
}
