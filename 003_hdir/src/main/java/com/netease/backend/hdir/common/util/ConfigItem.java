/*
 * Immutable name, value and description triple that prints itself as a quoted tuple.
 */
package com.netease.backend.hdir.common.util;

public class ConfigItem {
	private String name = "";
	private String value = "";
	private String descrision = "";
	
	public ConfigItem(String n, String v, String d)
	{
		name = n;
		value = v;
		descrision = d;
	}

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}

	public String getDescrision() {
		return descrision;
	}
	
	/**
	 * Builds the SQL-style literal, e.g. name a, value b, description c gives ('a','b','c');
	 * quotes inside the values are not escaped.
	 */
	public String toString()
	{
		StringBuilder sb = new StringBuilder();
		sb.append("('").append(name).append("','").append(value).append("','").append(descrision).append("')");
		return sb.toString();
	}
}
