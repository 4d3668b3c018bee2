/*
 * Carries one lookup answer back to a client: a result code plus province, city, region and
 * message strings, each replaced through its setter.
 */
package com.netease.backend.ipservice.client;

public class ClientHttpIPData {

	/**
	 * 返回结果代码，取值参照ResponseCode。
	 */
	private short resCode = ResponseCode.RES_EUNKNOWN;
	/**
	 * Text fields start empty rather than null, so unset ones print as blanks in toString.
	 */
	private String province = "";
	private String city = "";
	/**
	 * 运营商，只有ip2region返回
	 */
	private String region = "";
	/**
	 * Has a setter but no getter, so the message is read only through toString.
	 */
	private String msg = "";

	public ClientHttpIPData() {
	}

	public short getResCode() {
		return resCode;
	}

	public void setResCode(short resCode) {
		this.resCode = resCode;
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

	public String getRegion() {
		return region;
	}

	public void setRegion(String region) {
		this.region = region;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	@Override
	public String toString() {
		return "ClientHttpIPData [city=" + city + ", msg=" + msg + ", province="
				+ province + ", region=" + region + ", resCode=" + resCode + "]";
	}
}
