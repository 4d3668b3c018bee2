/*
 * Holds one IP lookup result (response code, country, province, city, message and operator type),
 * with every text field starting as an empty string and the code as RES_EUNKNOWN. Static helpers
 * turn text to and from Base64 over UTF-8 bytes, and the getEncoded getters pass single fields
 * through them. compareTo checks two results field by field, in the order country, province, city,
 * and ranks them by which side leaves the first differing field empty.
 */
package com.netease.backend.ipservice.common;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;

import java.util.Base64;

public class HttpIPData implements Serializable {

	private static Base64.Encoder encoder = Base64.getEncoder();
	/**
	 * The MIME decoder ignores line separators and other characters outside the Base64 alphabet,
	 * so wrapped input still decodes.
	 */
	private static Base64.Decoder decoder = Base64.getMimeDecoder();

	public static String getBASE64(String s) {
		if (s == null)
			return null;
		try {
			return (encoder.encodeToString(s.getBytes("utf-8")));
		} catch (UnsupportedEncodingException e) {
			return null;
		}
	}

	public static String getFromBASE64(String s) {
		if (s == null)
			return null;
		try {
			// Malformed Base64 raises IllegalArgumentException, which the catch below turns into
			// null, just as a null argument gives null.
			byte[] b = decoder.decode(s);
			return new String(b, "utf-8");
		} catch (Exception e) {
			return null;
		}
	}

	private static final long serialVersionUID = -555690293125876479L;
	/**
	 * 返回结果代码。取值参照E...系列常数的定义。
	 */
	private short resCode = ResponseCode.RES_EUNKNOWN;

	/**
	 * 对应省。
	 */
	private String province = "";
	/**
	 * 城市名
	 */
	private String city = "";

	/**
	 * 服务器返回的可读的消息
	 */
	private String msg = "";

	/**
	 * 经营商类型，可能的值："电信"，"网通"，"铁通"，"联通" "移动" 为空表示未知
	 */
	private String operatorType = "";
	/**
	 * 国家名
	 */
	private String country = "";

	public HttpIPData() {
	}

	/**
	 * resCode stays RES_EUNKNOWN, and msg and operatorType stay empty.
	 */
	public HttpIPData(String country, String province, String city) {
		this.province = province;
		this.city = city;
		this.country = country;
	}

	/**
	 * country is not set here and stays empty.
	 */
	public HttpIPData(short resCode, String province, String city) {
		super();
		this.resCode = resCode;
		this.province = province;
		this.city = city;
	}

	/*
	 * for normal case
	 */
	public HttpIPData(short resCode, String province, String city,
			String operatorType) {
		super();
		this.resCode = resCode;
		this.province = province;
		this.city = city;
		this.operatorType = operatorType;
	}

	public HttpIPData(short resCode, String province, String city,
			String msg, String operatorType, String country ) {
		super();
		this.resCode = resCode;
		this.province = province;
		this.city = city;
		this.msg = msg;
		this.operatorType = operatorType;
		this.country = country;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public short getResCode() {
		return resCode;
	}

	public void setResCode(short resCode) {
		this.resCode = resCode;
	}

	public String getCity() {
		return city;
	}

	public String getEncodedCity() {
		return getBASE64(city);
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getEnCodeOperatorType() {
		return getBASE64(operatorType);
	}

	public String getOperatorType() {
		return operatorType;
	}

	public void setOperatorType(String operatorType) {
		this.operatorType = operatorType;
	}

	public String getProvince() {
		return province;
	}

	public String getEncodedProvice() {
		return getBASE64(province);
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getEncodedCountry() {
		return getBASE64(country);
	}

	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	@Override
	public String toString() {
		return "HttpIPData [city=" + city + ", country=" + country
				+ ", msg=" + msg + ", operatorType=" + operatorType
				+ ", province=" + province + ", resCode=" + resCode + "]";
	}

	/*
	 * returns 0 when equal, 1 when this side has the first differing field
	 * empty, 2 when the other side has it empty, otherwise -1
	 */
	public Integer compareTo(HttpIPData otherHttpIPData) {

		// Only the two cities are null-guarded, so this side's country and province must be
		// non-null before the equals calls below.
		Integer result = -1;
		String thisCountry = this.country;
		String thisProvince = this.province;
		String thisCity = this.city;
		if (thisCity == null) {
			thisCity = "";
		}

		String otherCountry = otherHttpIPData.getCountry();
		String otherProvince = otherHttpIPData.getProvince();
		String otherCity = otherHttpIPData.getCity();
		if (otherCity == null) {
			otherCity = "";
		}

		boolean countryLabel = thisCountry.equals(otherCountry);
		boolean provinceLabel = thisProvince.equals(otherProvince);
		boolean cityLabel = thisCity.equals(otherCity);

		// The first field that differs decides the result. For example, with this as
		// ("中国","浙江","") and other as ("中国","浙江","杭州"), country and province match and this city
		// is empty, so the result is 1. If both sides have non-empty but different values, the
		// result is -1.
		if (!countryLabel) {
			if (thisCountry.equals("")) {
				result = 1;
			} else if (otherCountry.equals("")) {
				result = 2;
			} else {
				result = -1;
			}
		} else if (!provinceLabel) {
			if (thisProvince.equals("")) {
				result = 1;
			} else if (otherProvince.equals("")) {
				result = 2;
			} else {
				result = -1;
			}
		} else if(!cityLabel) {
			// for the case: xx省 with city ""
			if (thisCity.equals("")) {
				result = 1;
			} else if (otherCity.equals("")) {
				result = 2;
			} else {
				result = -1;
			}
		} else {
			// Country, province and city all match here; msg, operatorType and resCode are never
			// compared.
			result = 0;
		}

		return result;
	}
}
