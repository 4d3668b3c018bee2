/*
 * Plain holder for the settings of one apm element that Configuration reads from the XML file. The
 * fields are package-visible and are set through the setters.
 */
package com.netease.backend.swap.apm;

public class ApmXml {
	/**
	 * Taken from the apm element's app attribute rather than from a child element.
	 */
	String apmName;
	/**
	 * True only when the dfsEngine element's text is exactly "on"; sdfs_power follows the same
	 * rule for sdfsEngine.
	 */
	boolean dfs_power;
	boolean sdfs_power;
	String updateScript;
	String sdfs_mds;
	String dfs_mds;
	/**
	 * Parsed from the heartBeat element with Integer.parseInt, so that element has to be present
	 * and numeric.
	 */
	int hearBeat;
	String bucket2addr;
	String bucket2vol;
	String bucket2table;

	public String getBucket2table() {
		return bucket2table;
	}

	public void setBucket2table(String bucket2table) {
		this.bucket2table = bucket2table;
	}

	public String getBucket2addr() {
		return bucket2addr;
	}

	public void setBucket2addr(String bucket2addr) {
		this.bucket2addr = bucket2addr;
	}

	public String getBucket2vol() {
		return bucket2vol;
	}

	public void setBucket2vol(String bucket2vol) {
		this.bucket2vol = bucket2vol;
	}

	public String getUpdateScript() {
		return updateScript;
	}

	public void setUpdateScript(String updateScript) {
		this.updateScript = updateScript;
	}

	public String getSdfs_mds() {
		return sdfs_mds;
	}

	public void setSdfs_mds(String sdfsMds) {
		sdfs_mds = sdfsMds;
	}

	public String getDfs_mds() {
		return dfs_mds;
	}

	public void setDfs_mds(String dfsMds) {
		dfs_mds = dfsMds;
	}

	public int getHearBeat() {
		return hearBeat;
	}

	public void setHearBeat(int hearBeat) {
		this.hearBeat = hearBeat;
	}

	public boolean isDfs_power() {
		return dfs_power;
	}

	public void setDfs_power(boolean dfsPower) {
		dfs_power = dfsPower;
	}

	public boolean isSdfs_power() {
		return sdfs_power;
	}

	public void setSdfs_power(boolean sdfsPower) {
		sdfs_power = sdfsPower;
	}

	public String getApmName() {
		return apmName;
	}

	public void setApmName(String apmName) {
		this.apmName = apmName;
	}

}
