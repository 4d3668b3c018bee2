/*
 * Parses a GBK file of IP ranges (start, end, address) into a map from IpRegion to HttpIPData, and
 * keeps the entries with a non-empty parsed country in a second, foreign map.
 * fillForeignClassBipEncodeMap indexes that foreign map by every class-B value that
 * IpRegion.getClassBList reports. getIpRegionAddressInfos reads the file only while its map is
 * null, and getForeignIpAddressInfos rereads it on every call. getForeignClassBipEncodeMap
 * rebuilds the index on every call but reads the file only when it has not been loaded yet.
 */
package com.netease.backend.ipservice.gatherFiles;

import com.netease.backend.ipservice.common.HttpIPData;
import com.netease.backend.ipservice.ipQuery.IpRegion;
import com.netease.backend.ipservice.server.DBIPUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class CZipReader {
	private static final Logger logger = Logger.getLogger(CZipReader.class);

	/**
	 * A relative path is resolved against the working directory.
	 */
	private String CZfile;

	private Map<IpRegion, HttpIPData> IpRegionAddressInfos;
	
	private Map<IpRegion, HttpIPData> foreignIpAddressInfos;//国外的信息

	private Map<Long, Map<IpRegion, HttpIPData>> foreignClassBipEncodeMap = null;// 把classBid对应的ip区间读到一块

	public CZipReader(String cZfile) {
		super();
		CZfile = cZfile;
	}

	public CZipReader() {
		super();
		CZfile = "czIpInfo.txt";
	}

	public String getCZfile() {
		return CZfile;
	}

	public void setCZfile(String cZfile) {
		CZfile = cZfile;
	}

	public Map<IpRegion, HttpIPData> getIpRegionAddressInfos() throws Exception {
		if (IpRegionAddressInfos == null) {
			fillIpRegionAddressInfos();
		}
		return IpRegionAddressInfos;
	}

	public void setIpRegionAddressInfos(
			Map<IpRegion, HttpIPData> ipRegionAddressInfos) {
		IpRegionAddressInfos = ipRegionAddressInfos;
	}
	
	
	
	public Map<IpRegion, HttpIPData> getForeignIpAddressInfos() throws Exception {
		fillIpRegionAddressInfos();
		return foreignIpAddressInfos;
	}

	public void setForeignIpAddressInfos(
			Map<IpRegion, HttpIPData> foreignIpAddressInfos) {
		this.foreignIpAddressInfos = foreignIpAddressInfos;
	}
	
	

	public Map<Long, Map<IpRegion, HttpIPData>> getForeignClassBipEncodeMap()
			throws Exception {
		fillForeignClassBipEncodeMap();
		return foreignClassBipEncodeMap;
	}

	public void setForeignClassBipEncodeMap(
			Map<Long, Map<IpRegion, HttpIPData>> foreignClassBipEncodeMap) {
		this.foreignClassBipEncodeMap = foreignClassBipEncodeMap;
	}

	private void fillForeignClassBipEncodeMap() throws Exception {
		foreignClassBipEncodeMap = new HashMap<Long, Map<IpRegion, HttpIPData>>();
		if (IpRegionAddressInfos == null) {
			fillIpRegionAddressInfos();
		}
		logger.debug("[foreignIpAddressInfos][size]"+foreignIpAddressInfos.size());
		// 国外的ip加入到这里！
		for (Map.Entry<IpRegion, HttpIPData> entry : foreignIpAddressInfos
				.entrySet()) {
			IpRegion aIpRegion = entry.getKey();
			HttpIPData aHttpIPData = entry.getValue();

			// A one-entry map is built per region so that it can be copied into a new bucket or
			// merged into an existing one.
			Map<IpRegion, HttpIPData> addIpRegionInfoMap = new HashMap<IpRegion, HttpIPData>();
			addIpRegionInfoMap.put(aIpRegion, aHttpIPData);

			List<Long> aClassBList = aIpRegion.getClassBList();
			for (Long aClassB : aClassBList) {
				if (!foreignClassBipEncodeMap.containsKey(aClassB)) {
					// 每个classB用自己的map，避免多个classB共用同一个map
					foreignClassBipEncodeMap.put(aClassB,
							new HashMap<IpRegion, HttpIPData>(addIpRegionInfoMap));
				} else {
					// A class B covered by several regions gathers all of them. Keys that IpRegion
					// equality treats as equal keep the later value.
					foreignClassBipEncodeMap.get(aClassB).putAll(
							addIpRegionInfoMap);
				}
			}
		}

	}

	private void fillIpRegionAddressInfos() throws Exception {
		IpRegionAddressInfos = new HashMap<IpRegion, HttpIPData>();
		foreignIpAddressInfos = new HashMap<IpRegion, HttpIPData>();

		File f = new File(CZfile);
		if (!f.exists()) {
			logger.error("[fillIpRegionAddressInfos][fileNotExist]" + CZfile);
			throw new Exception("[fillIpRegionAddressInfos][fileNotExist]"
					+ CZfile);
		}
		// 一行的格式如下！
		// 36.224.0.0 36.255.255.255 泰国
		InputStreamReader reader = new InputStreamReader(
				new FileInputStream(f), "GBK");
		BufferedReader fileReader = new BufferedReader(reader);
		String line = null;
		int num = 0;
		while ((line = fileReader.readLine()) != null) {
			num++;
			if (line.trim().length() > 0) {

				// Splits on runs of spaces, so tabs are not separators. A line with fewer than
				// three fields throws ArrayIndexOutOfBoundsException, and text after the third
				// field is dropped.
				String valueList[] = line.split(" +");

				IpRegion aIpRegion = new IpRegion(Long.valueOf(DBIPUtil
						.toLongIP(valueList[0])), Long.valueOf(DBIPUtil
						.toLongIP(valueList[1])));
				String aAddress = valueList[2];
				HttpIPData aHttpIPData = parseIPData(aAddress);
				IpRegionAddressInfos.put(aIpRegion, aHttpIPData);

				// Hong Kong, Macau and Taiwan entries also land in the foreign map, because
				// parseIPData sets their country to 中国.
				if (!aHttpIPData.getCountry().equals("")) {
					foreignIpAddressInfos.put(aIpRegion, aHttpIPData);
				}

			}
		}

		reader.close();
		fileReader.close();
	}

	
	/**
	 * 从地址中解析省、市；港澳台归为中国，其余无法解析的地址整体作为国家。
	 */
	private HttpIPData parseIPData(String country) {
		HttpIPData newCZIPData = new HttpIPData();
		// 解析省、市！

		// 格式如，江苏南通、(全*监、内*古锡林郭勒盟)
		// ip库中出现的市级名称，就市\州\地区\区\县\盟!

		if (country.length() < 2) {
			// Shorter inputs come back with HttpIPData's defaults.
			return newCZIPData;
		}
		int provinceIndex = country.indexOf("省");
		int cityIndex = country.indexOf("市");
		int quIndex = country.indexOf("区");
		int diquIndex = country.indexOf("地区");
		// Unlike the other markers, 州 uses its last occurrence.
		int zhouIndex = country.lastIndexOf("州");
		int xianIndex = country.indexOf("县");
		int zizhiIndex = IndexofZizhiqu(country);

		// A 省 at index 0 does not count. For 江苏省南通市, provinceIndex is 2 and cityIndex is 5, which
		// gives province 江苏 and city 南通. The 市 and 地区 suffixes are cut off, while 州 and 县 are
		// kept.
		if (provinceIndex > 0) {
			newCZIPData.setProvince(country.substring(0, provinceIndex));

			if (cityIndex > 0 && cityIndex > provinceIndex) {
				newCZIPData.setCity(country.substring(provinceIndex + 1,
						cityIndex));
			} else if (zhouIndex > 0 && zhouIndex > provinceIndex) {
				newCZIPData.setCity(country.substring(provinceIndex + 1,
						zhouIndex + 1));
			} else if (xianIndex > 0 && xianIndex > provinceIndex) {
				newCZIPData.setCity(country.substring(provinceIndex + 1,
						xianIndex + 1));
			} else if (diquIndex > 0 && diquIndex > provinceIndex) {
				newCZIPData.setCity(country.substring(provinceIndex + 1,
						diquIndex));
			}
		} else if (zizhiIndex > 0) {
			// IndexofZizhiqu points just past the region name, so the city starts right there. For
			// 广西南宁市, zizhiIndex is 2 and cityIndex is 4, which gives province 广西 and city 南宁.
			if (country.startsWith("内蒙古")) {
				newCZIPData.setProvince(country.substring(0, 3));
			} else {
				newCZIPData.setProvince(country.substring(0, 2));
			}
			if (cityIndex > 0 && cityIndex > zizhiIndex) {
				newCZIPData.setCity(country.substring(zizhiIndex, cityIndex));
			} else if (diquIndex > 0 && diquIndex > zizhiIndex) {
				newCZIPData.setCity(country.substring(zizhiIndex, diquIndex));
			} else {
				// Without a later 市 or 地区, the whole remainder becomes the city. For 内蒙古锡林郭勒盟 the
				// city is 锡林郭勒盟.
				newCZIPData.setCity(country.substring(zizhiIndex));
			}
		} else if (cityIndex > 0) {
			if (country.startsWith("内蒙古")) {// 内蒙古巴彦淖尔盟临河区 五原县
				newCZIPData.setProvince(country.substring(0, 3));
			} else {
				newCZIPData.setProvince(country.substring(0, 2));
			}
			// For 北京市海淀区, the first two characters give province 北京, and 区 at index 5 gives city
			// 海淀区. When both 区 and 县 follow, the 县 assignment runs last and wins.
			if (quIndex > 0 && quIndex > cityIndex) {
				newCZIPData.setCity(country.substring(cityIndex + 1,
						quIndex + 1));
			}
			if (xianIndex > 0 && xianIndex > cityIndex) {
				newCZIPData.setCity(country.substring(cityIndex + 1,
						xianIndex + 1));
			}
		} else if (country.startsWith("香港")) {
			newCZIPData.setProvince("香港");
			newCZIPData.setCity("香港");
			newCZIPData.setCountry("中国");
		} else if (country.startsWith("澳门")) {
			newCZIPData.setProvince("澳门");
			newCZIPData.setCity("澳门");
			newCZIPData.setCountry("中国");
		} else if (country.startsWith("台湾")) {
			newCZIPData.setProvince("台湾");
			newCZIPData.setCity("台湾");
			newCZIPData.setCountry("中国");
		} else {
			// Any other address becomes the country as a whole, with empty province and city. That
			// non-empty country is what puts the entry in the foreign map.
			newCZIPData.setCountry(country);
			newCZIPData.setProvince("");
			newCZIPData.setCity("");
		}
		return newCZIPData;
	}

	/**
	 * Returns the index just past the first name found, checking 宁夏, 内蒙古, 新疆, 西藏 and 广西 in that
	 * order, or -1 if none is found. For 新疆乌鲁木齐市 it returns 2.
	 */
	private int IndexofZizhiqu(String country) {
		int index;
		index = country.indexOf("宁夏");
		if (index >= 0)
			return index + 2;
		index = country.indexOf("内蒙古");
		if (index >= 0)
			return index + 3;
		index = country.indexOf("新疆");
		if (index >= 0)
			return index + 2;
		index = country.indexOf("西藏");
		if (index >= 0)
			return index + 2;
		index = country.indexOf("广西");
		if (index >= 0)
			return index + 2;
		return -1;
	}
}
