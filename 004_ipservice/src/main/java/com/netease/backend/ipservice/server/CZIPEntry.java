/*
 * Holds an IP range's begin and end addresses, country and area.
 */
package com.netease.backend.ipservice.server;

public class CZIPEntry {
	public String beginIp;
	public String endIp;
	public String country; 
	public String area; 

	public CZIPEntry(){
		beginIp = "";
		endIp = "";
		country = "";
		area = "";
	}
}
