/*
 * Serializable province and city pair for one IP lookup; both start as empty strings and callers
 * fill them with setters.
 */
package com.netease.backend.ipservice.common;

import java.io.Serializable;

public class IPData implements Serializable {

	/**
	 * Explicit serialization id; changing it makes previously serialized IPData unreadable by this
	 * class.
	 */
	private static final long serialVersionUID = 4118474260813451390L;

	/**
	 * 对应省。
	 */
	private String province = "";
	/**
	 * 城市名
	 */
	private String city = "";

	public IPData() {
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	@Override
	public String toString() {
		return "IPData [city=" + city + ", province=" + province + "]";
	}
}
