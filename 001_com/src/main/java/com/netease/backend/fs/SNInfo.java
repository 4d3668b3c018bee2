/*
 * Holds two strings, snName and snDir, set only through the constructor; the no-argument
 * constructor leaves both null.
 */
package com.netease.backend.fs;

public class SNInfo {
	private String snName;
	private String snDir;
	
	public SNInfo(){}
	
	public SNInfo(String snName,String snDir){
		this.snName = snName;
		this.snDir = snDir;
	}

	public String getSnName() {
		return snName;
	}

	public String getSnDir() {
		return snDir;
	}
	
	
}
