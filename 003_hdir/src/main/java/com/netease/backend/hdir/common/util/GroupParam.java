/*
 * Immutable record of one server group: its id, host IP and the ports of its services, as read
 * from the control database.
 */
package com.netease.backend.hdir.common.util;

public class GroupParam {
	/**
	 * These defaults are all overwritten by the constructor.
	 */
	private short groupId = -1;
	private String ip = "";
	private short bnPort = 0;
	private short inPort = 0;
	private short snPort = 0;
	private short snComPort = 0;
	private short mysqlPort = 0;
	private short memcachePort = 0;
	
	public GroupParam(short groupId, String ip, 
			short bnPort, short inPort, 
			short snPort, short snComPort,
			short mysqlPort, short memcachePort)
	{
		this.groupId = groupId;
		this.ip = ip;
		this.bnPort = bnPort;
		this.inPort = inPort;
		this.snPort = snPort;
		this.snComPort = snComPort;
		this.mysqlPort = mysqlPort;
		this.memcachePort =memcachePort;
	}
	
	public short getGroupId() {
		return groupId;
	}

	public short getSnComPort() {
		return snComPort;
	}

	public short getMysqlPort() {
		return mysqlPort;
	}

	public String getIp() {
		return ip;
	}

	public short getBnPort() {
		return bnPort;
	}

	public short getInPort() {
		return inPort;
	}

	public short getSnPort() {
		return snPort;
	}

	public short getMemcachePort() {
		return memcachePort;
	}

}
