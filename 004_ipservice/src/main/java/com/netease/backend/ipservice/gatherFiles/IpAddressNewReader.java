/*
 * Builds a lookup from IP address blocks to normalized location records by reading two UTF-8 CSV
 * files. fillEncodeAddressMap reads "a,b,code" lines from encodeAddressFile and turns each into an
 * HttpIPData keyed by its numeric code, parsing province and city text with parseIPData and
 * passing each record through IPDataDetector.regulateIPData. fillClassBipEncodeMap then reads
 * "startIp,finishIp,code" ranges from ipEncodeFile, looks up each code, and splits each range into
 * per-block IpRegion entries. getClassBipEncodeMap runs this load once, on first call, and caches
 * the result in the instance.
 */
package com.netease.backend.ipservice.gatherFiles;

import com.netease.backend.ipservice.common.HttpIPData;
import com.netease.backend.ipservice.ipQuery.IpRegion;
import com.netease.backend.ipservice.server.DBIPUtil;
import com.netease.backend.ipservice.server.IPDataDetector;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;

public class IpAddressNewReader {

	private static final Logger logger = Logger.getLogger(IpAddressNewReader.class);

	/**
	 * Loads only while the cached map is null, so changing the file paths after a successful load
	 * has no effect unless setClassBipEncodeMap(null) is called first.
	 */
	public Map<Long, Map<IpRegion, HttpIPData>> getClassBipEncodeMap() throws Exception {
		if (ClassBipEncodeMap == null) {
			fillClassBipEncodeMap();
		}
		return ClassBipEncodeMap;
	}

	public void setClassBipEncodeMap(Map<Long, Map<IpRegion, HttpIPData>> classBipEncodeMap) {
		ClassBipEncodeMap = classBipEncodeMap;
	}

	/**
	 * Outer key is a block start address from DBIPUtil.toClassBListIP; each inner map holds the
	 * clamped sub-ranges of that block with their location records.
	 */
	private Map<Long, Map<IpRegion, HttpIPData>> ClassBipEncodeMap = null;
	private String ipEncodeFile;
	private String encodeAddressFile;

	/**
	 * File names are relative to the working directory, and the detector is built with "./" as its
	 * directory.
	 */
	public IpAddressNewReader() throws Exception {

		encodeAddressFile = "encodeAddress.txt";
		ipEncodeFile = "ipEncode.csv";
		ipDataDetector = new IPDataDetector("./");
	}

	public IpAddressNewReader(String ipEncodeFile, String encodeAddressFile) throws Exception {
		this.ipEncodeFile = ipEncodeFile;
		this.encodeAddressFile = encodeAddressFile;
		ipDataDetector = new IPDataDetector("./");
	}

	public String getIpEncodeFile() {
		return ipEncodeFile;
	}

	public void setIpEncodeFile(String ipEncodeFile) {
		this.ipEncodeFile = ipEncodeFile;
	}

	public String getEncodeAddressFile() {
		return encodeAddressFile;
	}

	public void setEncodeAddressFile(String encodeAddressFile) {
		this.encodeAddressFile = encodeAddressFile;
	}

	/**
	 * Must run after fillEncodeAddressMap has produced the code table, because any range whose
	 * code is absent from that table is dropped.
	 */
	private void fillClassBipEncodeMap() throws Exception {
		Map<Long, HttpIPData> encodeAddressMap = fillEncodeAddressMap();
		logger.info("[encodeAddressMap][size]" + encodeAddressMap.size());
		// The field is assigned before any line is read, so if a later line throws, the entries
		// added so far stay and later getter calls return that partial map without reloading.
		ClassBipEncodeMap = new HashMap<Long, Map<IpRegion, HttpIPData>>();
		File f = new File(ipEncodeFile);
		if (!f.exists()) {
			logger.error("[IpAddressNewReader][fillClassBipEncodeMap][fileNotExist]" + ipEncodeFile);
			throw new Exception("[IpAddressNewReader][fillClassBipEncodeMap][fileNotExist]" + ipEncodeFile);
		}
		InputStreamReader reader = new InputStreamReader(new FileInputStream(f), "utf-8");
		BufferedReader fileReader = new BufferedReader(reader);

		String line = null;
		int num = 0;
		String startIp = null;
		String finishIp = null;
		Long startIpLong = 0L;
		Long finishIpLong = 0L;
		while ((line = fileReader.readLine()) != null) {
			num++;
			// Blank lines are skipped silently here, while the address-file loop below logs them
			// as malformed.
			if (line.trim().length() <= 0) {
				// 空行
				continue;
			}
			String[] valueList = line.split(",");
			if (valueList.length != 3) {
				logger.error("[IpAddressNewReader][fillClassBipEncodeMap][lineLength!=3]" + line);
				continue;
			}
			String encodeStr = valueList[2];
			// A non-numeric code field throws NumberFormatException, which ends the whole load.
			Long encodeLong = new Long(encodeStr);
			startIp = valueList[0];
			startIpLong = com.netease.backend.ipservice.server.DBIPUtil.toLongIP(startIp);
			// Only logs a gap or overlap with the previous range and keeps going; the check is
			// skipped for the first range, when finishIpLong is still 0.
			if (finishIpLong != 0 && startIpLong != finishIpLong + 1) {
				logger.error("[IpAddressNewReader][fillClassBipEncodeMap][ipNotContinue][lastFinishIp]" + finishIp
						+ "[startIp]" + startIp);
			}
			finishIp = valueList[1];
			finishIpLong = com.netease.backend.ipservice.server.DBIPUtil.toLongIP(finishIp);

			// finishIpLong has already been updated at this point, so the contiguity check still
			// compares against this skipped range.
			HttpIPData existHttpIPData = encodeAddressMap.get(encodeLong);
			if (existHttpIPData == null) {
				logger.error("[IpAddressNewReader][fillClassBipEncodeMap][existHttpIPData==null]" + encodeLong);
				continue;
			}

			List<Long> classBIpList = com.netease.backend.ipservice.server.DBIPUtil.toClassBListIP(startIpLong,
					finishIpLong);
			for (Long aClssBIp : classBIpList) {
				Long aClssBIpStart = aClssBIp;
				// The code treats each block as 131072 (128*1024) addresses beginning at its key.
				Long aClssBIpFinish = aClssBIp + 128 * 1024 - 1;
				Long finalIpStart = 0L;
				Long finalIpFinish = 0L;

				// The range is clamped to the block. For example, with block key K and a range
				// from K+100 to K+200000, this block gets the region [K+100, K+131071].
				if (startIpLong < aClssBIpStart) {
					finalIpStart = aClssBIpStart;
				} else {
					finalIpStart = startIpLong;
				}

				if (finishIpLong > aClssBIpFinish) {
					finalIpFinish = aClssBIpFinish;
				} else {
					finalIpFinish = finishIpLong;
				}

				IpRegion aIpRegion = new IpRegion(finalIpStart, finalIpFinish);
				Map<IpRegion, HttpIPData> newIpAdressMap = new HashMap<IpRegion, HttpIPData>();
				newIpAdressMap.put(aIpRegion, existHttpIPData);
				// Regions from several ranges that fall in the same block are merged into one
				// inner map.
				if (!ClassBipEncodeMap.containsKey(aClssBIp)) {
					ClassBipEncodeMap.put(aClssBIp, newIpAdressMap);
				} else {
					ClassBipEncodeMap.get(aClssBIp).putAll(newIpAdressMap);
				}
			}
		}
		reader.close();
		fileReader.close();
		logger.info("[fillClassBipEncodeMap][success][size]" + ClassBipEncodeMap.size());
	}

	public Map<Long, HttpIPData> fillEncodeAddressMap() throws Exception {
		Map<Long, HttpIPData> result = new HashMap<Long, HttpIPData>();
		File f = new File(encodeAddressFile);
		if (!f.exists()) {
			logger.error("[IpAddressNewReader][fillEncodeAddressMap][fileNotExist]" + encodeAddressFile);
			throw new Exception("[IpAddressNewReader][fillEncodeAddressMap][fileNotExist]" + encodeAddressFile);
		}
		InputStreamReader reader = new InputStreamReader(new FileInputStream(f), "utf-8");
		BufferedReader fileReader = new BufferedReader(reader);

		String line = null;
		int num = 0;
		while ((line = fileReader.readLine()) != null) {
			num++;
			// A blank line splits into one field, so it is logged and skipped.
			String[] valueList = line.split(",");
			if (valueList.length != 3) {
				logger.error("[EncodeAddressReader][fillEncodeAddressMap][lineLength!=3]" + line);
				continue;
			}

			String country = "";
			String province = "";
			String city = "";

			String value0 = valueList[0];
			String value1 = valueList[1];
			String value2 = valueList[2];
			Long encodeAddress = new Long(value2);

			HttpIPData newHttpIPData = null;
			// A first field equal to "中国" gives a country-only record, and "全球" takes the country
			// from the second field. Any other value is treated as a province and city inside
			// "中国".
			if (value0.equals("中国")) {
				country = value0;
				province = "";
				city = "";
				newHttpIPData = new HttpIPData(country, province, city);
			} else if (value0.equals("全球")) {
				country = value1;
				province = "";
				city = "";
				newHttpIPData = new HttpIPData(country, province, city);
			} else {
				country = "中国";
				province = value0;
				city = value1;
				newHttpIPData = parseIPData(province, city);
				newHttpIPData.setCountry(country);
			}
			// A duplicate code overwrites the earlier record.
			newHttpIPData = ipDataDetector.regulateIPData(newHttpIPData);
			result.put(encodeAddress, newHttpIPData);
		}
		reader.close();
		fileReader.close();
		return result;
	}

	private IPDataDetector ipDataDetector;

	/**
	 * Checks run in a fixed order: autonomous-region name first, then "市" in the province (a
	 * municipality), then "省". Example: "广东省","广州市" has no region match and no "市" in the
	 * province, so it reaches the "省" branch and gives province "广东", city "广州".
	 */
	private static HttpIPData parseIPData(String originProvince, String originCity) {
		HttpIPData result = new HttpIPData();
		initShaoShuMingZuSet();
		// Inputs shorter than two characters in total return an empty record.
		if (originProvince.length() + originCity.length() < 2) {
			logger.error("[lengthError][province]" + originProvince + "[city]" + originCity);
			return result;
		}

		int provinceIndex = originProvince.indexOf("省");
		int zhixiaIndex = originProvince.indexOf("市");
		int cityIndex = originCity.indexOf("市");
		int diquIndex = originCity.indexOf("地区");
		int shaoShuMingZuIndex = -1;

		// Takes the first ethnic name found in the set's iteration order.
		for (String shaoShuMingZu : shaoShuMingZuSet) {
			shaoShuMingZuIndex = originCity.indexOf(shaoShuMingZu);
			if (shaoShuMingZuIndex != -1)
				break;
		}

		int zizhiIndex = IndexofZizhiqu(originProvince);
		// IndexofZizhiqu returns at least 2 when it finds a name. Example: "新疆维吾尔自治区","伊犁哈萨克自治州"
		// gives province "新疆" and city "伊犁".
		if (zizhiIndex > 0) {
			// 自治区
			String finalProvince = originProvince.substring(0, zizhiIndex);
			result.setProvince(finalProvince);

			if (originCity.equals("克孜勒苏柯尔克孜自治州")) {
				String finalCity = "克孜勒苏";
				result.setCity(finalCity);
			} else if (originCity.equals("伊犁哈萨克自治州")) {
				String finalCity = "伊犁";
				result.setCity(finalCity);
			} else if (originProvince.equals(originCity)) {
				result.setCity("");
			} else if (originCity.equals("自治区直辖县级行政区划")) {
				String finalCity = "自治区直辖";
				result.setCity(finalCity);
			} else if (shaoShuMingZuIndex > 0) {
				// 少数民族的信息
				String finalCity = originCity.substring(0, shaoShuMingZuIndex);
				result.setCity(finalCity);
			} else if (cityIndex > 0) {
				String finalCity = originCity.substring(0, cityIndex);
				result.setCity(finalCity);
			} else if (diquIndex > 0) {
				String finalCity = originCity.substring(0, diquIndex);
				result.setCity(finalCity);
			} else {
				String finalCity = originCity;
				result.setCity(finalCity);
			}

		} else if (zhixiaIndex > 0) {
			// 直辖市
			String finalProvince = originProvince.substring(0, zhixiaIndex);
			// Example: "北京市" gives province "北京", and the city is set to that same value, whatever
			// the city field held.
			result.setProvince(finalProvince);
			String finalCity = finalProvince;
			result.setCity(finalCity);
		} else if (provinceIndex > 0) {
			// 省
			String finalProvince = originProvince.substring(0, provinceIndex);
			result.setProvince(finalProvince);
			if (originCity.equals("省直辖县级行政区划")) {
				String finalCity = "省直辖";
				result.setCity(finalCity);
			} else if (shaoShuMingZuIndex > -1) {
				// 少数民族
				String finalCity = originCity.substring(0, shaoShuMingZuIndex);
				// In this branch an ethnic name at position 0 gives an empty city, while the
				// autonomous-region branch requires a position above 0.
				result.setCity(finalCity);
			} else if (originProvince.equals(originCity)) {
				String finalCity = "";
				result.setCity(finalCity);
			} else if (cityIndex > 0) {
				String finalCity = originCity.substring(0, cityIndex);
				result.setCity(finalCity);
			} else if (diquIndex > 0) {
				String finalCity = originCity.substring(0, diquIndex);
				result.setCity(finalCity);
			} else {
				// The city is left as the no-arg HttpIPData constructor set it.
				logger.error("[省][province]" + originProvince + "[city]" + originCity);
			}
		} else {
			logger.error("[unKown][province]" + originProvince + "[city]" + originCity);
		}
		return result;
	}

	private static Set<String> shaoShuMingZuSet = null;

	/**
	 * The static set is filled once, on the first parseIPData call, and shared by all instances.
	 */
	private static void initShaoShuMingZuSet() {
		if (shaoShuMingZuSet == null) {
			shaoShuMingZuSet = new HashSet<String>();
			// String.split drops the trailing empty element, so no empty string enters the set (an
			// empty string would match every city at index 0).
			String[] shaoShuMingZus = "蒙古族;回族;壮族;维吾尔族;藏族;苗族;彝族;布依族;朝鲜族;满族;侗族;瑶族;白族;土家族;哈尼族;哈萨克族;傣族;黎族;僳僳族;佤族;畲族;拉祜族;水族;东乡族;纳西族;景颇族;柯尔克孜族;土族;达斡尔族;仫佬族;仡佬族;羌族;锡伯族;布朗族;撒拉族;毛南族;阿昌族;普米族;塔吉克族;怒族;乌孜别克族;俄罗斯族;鄂温克族;德昂族;保安族;裕固族;京族;基诺族;高山族;塔塔尔族;独龙族;鄂伦春族;赫哲族;门巴族;珞巴族;"
					.split(";");
			for (String shaoShuMingZu : shaoShuMingZus) {
				shaoShuMingZuSet.add(shaoShuMingZu);
			}
			shaoShuMingZuSet.add("蒙古");
			shaoShuMingZuSet.add("傈僳族");
		}
	}

	/**
	 * Returns the index just past the first region name found, checked in this fixed order, so
	 * "内蒙古自治区" gives 3; returns -1 when no name is found.
	 */
	public static int IndexofZizhiqu(String country) {
		int index = country.indexOf("宁夏");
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
