package com.netease.backend.ipservice.common;

import com.netease.backend.ipservice.server.DBIPUtil;
import com.netease.backend.ipservice.server.IPDataDetector;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.Map;
import java.util.TreeMap;

import org.apache.log4j.Logger;

/**
 * This tool help extract ip - province data from the raw data in specific
 * format, and left some testing data. Also this class prints the mem data to
 * disk.
 */
@SuppressWarnings("unused")
public class ExtractDBData {
	/**
	 * Cleaned raw field values are kept in these maps only so the parse results can be checked by
	 * hand later.
	 */
	private static final Logger logger = Logger.getLogger(ExtractDBData.class);
	/**
	 * Keyed by the start address of each class C block as a long. TreeMap keeps the dump files in
	 * ascending address order.
	 */
	private Map<Long, HttpIPData> ipDataMem;
	private IPDataDetector ipDataDetector;
	private Map<String, String> provinceMap = new TreeMap<String, String>();
	private Map<String, String> cityMap = new TreeMap<String, String>();

	public ExtractDBData() throws Exception{
		ipDataMem = new TreeMap<Long, HttpIPData>();
		ipDataDetector = new IPDataDetector("./");
	}

	/* for two case in file: "1","5" */
	private String cleanValue(String value) {
		// A value that starts with a quote loses its first and last character, so "\"5\"" becomes
		// "5". Null or empty input gives "".
		if (value == null || value.equals("")) {
			return "";
		}
		if (value.startsWith("\"")) {
			int len = value.length();
			return value.substring(1, len - 1);
		}
		return value;

	}

	/*
	 * this method help check if the ip is end with 0, 1, 255... here is 0
	 */
	private boolean isIPEndWith(String IP, String expStr) {
		int pos = IP.lastIndexOf(".");
		if (pos > 0) {
			String otherStr = IP.substring(pos + 1);
			if (otherStr.equals(expStr)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * this method help put just one data to the mem
	 */
	private void addToMem(long address, HttpIPData newIPData) {
		// A record is stored only when its province is non-empty. For an address already present,
		// the new record replaces the old one only on a strictly higher completeness score, so on
		// a tie the earlier line in the file wins.
		HttpIPData existIpData = ipDataMem.get(address);
		if (newIPData.getProvince() != null
				&& !newIPData.getProvince().equals("")) {

			if ((newIPData.getProvince() != null &&  !newIPData.getProvince().equals("")) || 
					(newIPData.getCity() != null && !newIPData.getCity().equals(""))){
				if (existIpData == null) {
					ipDataMem.put(address, newIPData);
				} else {
					if (getCompleteValue(newIPData) > getCompleteValue(existIpData)) {
						ipDataMem.put(address, newIPData);
					}
				}				
			}
		}
	}

	/**
	 * Overwrites whatever is already stored, with no province check and no scoring.
	 */
	private void addToMemDirectly(long address, HttpIPData newIPData) {
		ipDataMem.put(address, newIPData);
	}
	
	/**
	 * find the position right after the name of an autonomous region, or -1
	 */
	private int IndexofZizhiqu(String country) {
		// Names are searched anywhere in the string in this fixed order, and the first hit wins.
		// The returned offset is index plus the name length: 2, or 3 for 内蒙古.
		int index = country.indexOf("宁夏");
		if (index >= 0) {
			return index + 2;
		}
		index = country.indexOf("内蒙古");
		if (index >= 0) {
			return index + 3;
		}
		index = country.indexOf("新疆");
		if (index >= 0) {
			return index + 2;
		}
		index = country.indexOf("西藏");
		if (index >= 0) {
			return index + 2;
		}
		index = country.indexOf("广西");
		if (index >= 0) {
			return index + 2;
		}
		return -1;
	}

	/**
	 * Checks only for null, so an empty string still scores. Province alone scores 1, city alone
	 * 2, both 3.
	 */
	private int getCompleteValue(HttpIPData ipdata) {
		// HttpIPData object
		// province w: 1
		// city w: 2
		int ret = 0;
		if (ipdata.getProvince() != null) {
			ret += 1;
		}
		if (ipdata.getCity() != null) {
			ret += 2;
		}
		return ret;
	}

	/**
	 * parse the original country string into province and city
	 * 
	 * @return
	 */
	private HttpIPData parseIPData(String country) {
		// Strings shorter than 2 characters give a record with empty province and city, and
		// addToMem drops such records.
		HttpIPData newCZIPData = new HttpIPData();
		if (country.length() < 2) {
			return newCZIPData;
		}

		if(country.contains("松原")){
			System.out.println(country);
		}
		
		// The branches below are tried in order: 省, then an autonomous region, then 市, then the
		// fixed 香港/澳门/台湾 prefixes. zhouIndex uses the last 州, while the others use the first
		// match.
		int provinceIndex = country.indexOf("省");
		int cityIndex = country.indexOf("市");
		int quIndex = country.indexOf("区");
		int diquIndex = country.indexOf("地区");
		int zhouIndex = country.lastIndexOf("州");
		int xianIndex = country.indexOf("县");
		int zizhiIndex = IndexofZizhiqu(country);
		if (provinceIndex > 0) {
			// province, city, country
			newCZIPData.setProvince(country.substring(0, provinceIndex));
			// littel two tuple: city, country
			if (cityIndex > 0 && cityIndex > provinceIndex) {
				// The city drops the 市 suffix but keeps 州 or 县, and drops 地区. For example,
				// "浙江省杭州市" gives 浙江 / 杭州.
				newCZIPData
						.setCity(country.substring(provinceIndex + 1, cityIndex));
			} else if (zhouIndex > 0 && zhouIndex > provinceIndex) {
				newCZIPData.setCity(country.substring(provinceIndex + 1,
						zhouIndex + 1));
			} else if (xianIndex > 0 && xianIndex > provinceIndex) {
				newCZIPData.setCity(country.substring(provinceIndex + 1,
						xianIndex + 1));
			} else if (diquIndex > 0 && diquIndex > provinceIndex) {
				// diquIndex > provinceIndex, just in case, like: 广东清远阳山县
				// / 西藏阿里地区阿里
				newCZIPData.setCity(country.substring(provinceIndex + 1,
						diquIndex));
			}
		} else if (zizhiIndex > 0) {
			// province, city
			if (country.startsWith("内蒙古")) {
				// The province is taken from the start of the string even when the region name was
				// found later on.
				newCZIPData.setProvince(country.substring(0, 3));
			} else {
				newCZIPData.setProvince(country.substring(0, 2));
			}
			// littel two tuple: city, country
			if (cityIndex > 0 && cityIndex > zizhiIndex) {
				// For example, "内蒙古呼和浩特市": zizhiIndex 3, cityIndex 7, city "呼和浩特".
				newCZIPData
						.setCity(country.substring(zizhiIndex, cityIndex));
			} else if (diquIndex > 0 && diquIndex > zizhiIndex) {
				newCZIPData
						.setCity(country.substring(zizhiIndex, diquIndex));
			} else {
				// the city here would be: 黔东南州,宁夏吴忠(地区)
				newCZIPData.setCity(country.substring(zizhiIndex));
			}
		} else if (cityIndex > 0) {
			// province, city, country
			// province, city,
			if (country.startsWith("内蒙古")) {
				// Without 省, the first two characters are taken as the province.
				newCZIPData.setProvince(country.substring(0, 3));
			} else {
				newCZIPData.setProvince(country.substring(0, 2));
			}

			// littel two tuple: city, country
			// abnormal case contains "市", like: 北京市北京市(...
			if (quIndex > 0 && quIndex > cityIndex) {
				newCZIPData
						.setCity(country.substring(cityIndex + 1, quIndex + 1));
			}

			// When both 区 and 县 follow 市, the 县 city overwrites the 区 one. For example, "北京市海淀区"
			// gives 北京 / 海淀区 (substring 3 to 6).
			if (xianIndex > 0 && xianIndex > cityIndex) {
				newCZIPData.setCity(country.substring(cityIndex + 1,
						xianIndex + 1));
			}
		} else {
			// for hongkogn, etc.
			// just located area, like 香港，澳门
			// for the abnormal cases: 香港香港Hongkong.....
			if (country.startsWith("香港")) {
				// Only a prefix match counts. Any other string falls through with an empty
				// province.
				newCZIPData.setProvince("香港");
				newCZIPData.setCity("香港");
			}

			if (country.startsWith("澳门")) {
				newCZIPData.setProvince("澳门");
				newCZIPData.setCity("澳门");
			}

			if (country.startsWith("台湾")) {
				newCZIPData.setProvince("台湾");
				newCZIPData.setCity("台湾");
			}
		}
		return newCZIPData;
	}

	public void addTestDataToDBDic() {
		// add some ip to the mem
		HttpIPData ip_data = new HttpIPData();
		ip_data.setProvince("浙江");
		ip_data.setCity("杭州");
		ip_data.setOperatorType("测试");
		// The returned object is used rather than the one passed in.
		ip_data = ipDataDetector.regulateIPData(ip_data);

		long longip1 = DBIPUtil.toLongIP("172.31.130.46");
		// Keys are class C block addresses, so hosts in the same /24 share one key. Repeats with
		// the same record change nothing.
		addToMem(DBIPUtil.toClassCIP(longip1), ip_data);

		longip1 = DBIPUtil.toLongIP("172.31.130.42");
		addToMem(DBIPUtil.toClassCIP(longip1), ip_data);
		longip1 = DBIPUtil.toLongIP("172.31.130.30");
		addToMem(DBIPUtil.toClassCIP(longip1), ip_data);
		longip1 = DBIPUtil.toLongIP("172.31.128.230");
		addToMem(DBIPUtil.toClassCIP(longip1), ip_data);
		longip1 = DBIPUtil.toLongIP("172.31.129.6");
		addToMem(DBIPUtil.toClassCIP(longip1), ip_data);
		longip1 = DBIPUtil.toLongIP("172.31.129.230");
		addToMem(DBIPUtil.toClassCIP(longip1), ip_data);
		longip1 = DBIPUtil.toLongIP("172.31.131.234");
		addToMem(DBIPUtil.toClassCIP(longip1), ip_data);
		longip1 = DBIPUtil.toLongIP("172.31.130.38");
		addToMem(DBIPUtil.toClassCIP(longip1), ip_data);
		longip1 = DBIPUtil.toLongIP("172.31.132.82");
		addToMem(DBIPUtil.toClassCIP(longip1), ip_data);
		longip1 = DBIPUtil.toLongIP("172.31.130.62");
		addToMem(DBIPUtil.toClassCIP(longip1), ip_data);

		// ip 203.0.113.241 ; province:广东
		HttpIPData ip_data2 = new HttpIPData();
		ip_data2.setProvince("广东");
		ip_data2.setCity("佛山");
		ip_data2.setOperatorType("电信");
		ip_data2 = ipDataDetector.regulateIPData(ip_data2);
		longip1 = DBIPUtil.toLongIP("203.0.113.241");
		addToMem(DBIPUtil.toClassCIP(longip1), ip_data2);

		// ip 203.0.113.136 : province : 北京
		ip_data2 = new HttpIPData();
		ip_data2.setProvince("北京");
		ip_data2.setCity("海淀区");
		ip_data2.setOperatorType("电信");
		ip_data2 = ipDataDetector.regulateIPData(ip_data2);
		longip1 = DBIPUtil.toLongIP("203.0.113.136");
		addToMem(DBIPUtil.toClassCIP(longip1), ip_data2);

		// ip: 203.0.113.19 , should be 山西，太原
		ip_data2 = new HttpIPData();
		ip_data2.setProvince("山西");
		ip_data2.setCity("太原");
		ip_data2.setOperatorType("联通");
		ip_data2 = ipDataDetector.regulateIPData(ip_data2);
		longip1 = DBIPUtil.toLongIP("203.0.113.19");
		System.out.println("203.0.113.19:"
				+ DBIPUtil.toClassCIP(longip1));
		// Written directly so that this entry replaces any record loaded from the raw file. This
		// only works because main runs the load first.
		addToMemDirectly(DBIPUtil.toClassCIP(longip1), ip_data2);

		// 203.0.113.37 河北 唐山
		ip_data2 = new HttpIPData();
		ip_data2.setProvince("河北");
		ip_data2.setCity("唐山");
		ip_data2.setOperatorType("电信");
		ip_data2 = ipDataDetector.regulateIPData(ip_data2);
		longip1 = DBIPUtil.toLongIP("203.0.113.37");
		System.out.println("203.0.113.37:"
				+ DBIPUtil.toClassCIP(longip1));
		addToMemDirectly(DBIPUtil.toClassCIP(longip1), ip_data2);
	}

	/**
	 * only consider IPv4. This method help load ip data to test the logic
	 * 
	 * file should be in utf-8 encoding
	 *
	 * @param rawDataFileName
	 */
	public void convertToStandFormat(String rawDataFileName) throws Exception {
		// Expects 7 semicolon-separated fields: start and end address as decimal longs at 1 and 2,
		// then province, city and operator at 4, 5 and 6. A non-numeric address aborts the whole
		// load.
		try {
			File f = new File(rawDataFileName);
			if (!f.exists()) {				
				logger.info(" the ip raw data file " + rawDataFileName
						+ " not exists!");
				throw new Exception(
						" the ip raw data file " + rawDataFileName
								+ " not exists!");
			}

			InputStreamReader reader = new InputStreamReader(
					new FileInputStream(f), "utf-8");
			BufferedReader br = new BufferedReader(reader);

			String s1 = null;
			int num = 0;
			while ((s1 = br.readLine()) != null) {
				num++;
				if (s1.trim().length() > 0) {
					// split drops trailing empty fields, so a line whose operator field is empty
					// yields fewer than 7 parts and is skipped.
					String[] valueList = s1.split(";");
					// need use cleaned value to check
					if (valueList.length != 7) {
						continue;
					}
					String ip1 = DBIPUtil.toStringIP(Long
							.parseLong(cleanValue(valueList[1])));
					String ip2 = DBIPUtil.toStringIP(Long
							.parseLong(cleanValue(valueList[2])));
					long longip1 = Long.parseLong(cleanValue(valueList[1]));
					long longip2 = Long.parseLong(cleanValue(valueList[2]));
					String province = cleanValue(valueList[4]);
					String city = cleanValue(valueList[5]);
					
					String operatorType = cleanValue(valueList[6]);
					// system的 内容不予考虑，内容只由 province 及 city 决定
					HttpIPData ip_data = parseIPData(province + city);
					//add for check 
					provinceMap.put(ip_data.getProvince(), province);
					cityMap.put(ip_data.getCity(), city);
					
					// add the operator type to the ip_data
					ip_data.setOperatorType(operatorType);
					ip_data = ipDataDetector.regulateIPData(ip_data);
					// Only ranges starting at .0 are loaded. Each full 256-address block ending at
					// or below longip2 is added, and a partial last block is dropped. For example,
					// start L with end L+511 gives keys L and L+256, while end L+300 gives only L.
					if (isIPEndWith(ip1, "0")) {
						// add every whole class C segment inside the range
						long iPAddress = longip1;
						long endIpAddress = longip1 + 255;
						while (true) {
							if (endIpAddress > longip2){
								break;
							}
							addToMem(iPAddress, ip_data);
							iPAddress += 256;
							endIpAddress += 256;
						}
					}
				}
			}
			br.close();
			reader.close();
			f = null;
			logger.info(" load ipaddress data success, the total size is:"
					+ ipDataMem.size());
		} catch (Exception e) {
			logger.info(" load ipaddress data failed, the total size is:");
			e.printStackTrace();
			// Rethrown after logging so main stops before writing any output.
			throw e;
		}
	}

	/**
	 * only consider IPv4. also try to write the direct parse data into the
	 * file, this is useful for improving the ip data detector
	 */
	public void convertToNormalFormatAndWrite(String rawDataFileName,
			String outFileName) {
		// Unlike convertToStandFormat, this reads the input as GBK and logs errors without
		// rethrowing them.
		try {
			File f = new File(rawDataFileName);
			if (!f.exists()) {				
				logger.info(" the ip raw data file " + rawDataFileName
						+ " not exists!");
				throw new Exception(
						" the ip raw data file " + rawDataFileName
								+ " not exists!");
			}

			InputStreamReader reader = new InputStreamReader(
					new FileInputStream(f), "GBK");
			BufferedReader br = new BufferedReader(reader);

			String s1 = null;
			int num = 0;
			File outffile = new File(outFileName);
			OutputStreamWriter writer = new OutputStreamWriter(
					new FileOutputStream(outffile), "GBK");
			BufferedWriter bw = new BufferedWriter(writer);
			// write the content of the mem to the new file
			for (Map.Entry<Long, HttpIPData> entry : ipDataMem.entrySet()) {
				String city = entry.getValue().getCity() ==  null? "" : entry
						.getValue().getCity();
				String province = entry.getValue().getProvince() ==  null? "" : entry
						.getValue().getProvince();
				// moved the contry from the dic
				String opType = entry.getValue().getOperatorType() ==  null? "" : entry
						.getValue().getOperatorType();
				bw.write(entry.getKey() + "\t" + province + "\t" + city
						+ "\t" + opType
						+ "\n");
			}

			while ((s1 = br.readLine()) != null) {
				num++;
				if (s1.trim().length() > 0) {
					String[] valueList = s1.split(";");
					// need use cleaned value to check
					if (valueList.length != 7) {
						continue;
					}
					String ip1 = DBIPUtil.toStringIP(Long
							.parseLong(cleanValue(valueList[1])));
					String ip2 = DBIPUtil.toStringIP(Long
							.parseLong(cleanValue(valueList[2])));
					long longip1 = Long.parseLong(cleanValue(valueList[1]));
					long longip2 = Long.parseLong(cleanValue(valueList[2]));
					String province = cleanValue(valueList[4]);
					String city = cleanValue(valueList[5]);
					String operatorType = cleanValue(valueList[6]);
					// system的 内容不予考虑，内容只由 province 及 city 决定
					HttpIPData ip_data = parseIPData(province + city);
					//add for check
					provinceMap.put(ip_data.getProvince(), province);
					cityMap.put(ip_data.getCity(), city);
					
					// add the operator type to the ip_data
					ip_data.setOperatorType(operatorType);
					ip_data = ipDataDetector.regulateIPData(ip_data);
					// write the raw range to the new file
					bw.write(ip1 + "\t" + ip2 + "\t" + province + "\t"
							+ city + "\n");
					if (isIPEndWith(ip1, "0")) {
						// add every whole class C segment inside the range
						long iPAddress = longip1;
						long endIpAddress = longip1 + 255;

						while (true) {
							if (endIpAddress > longip2)
								break;
							addToMem(iPAddress, ip_data);							
							iPAddress += 256;
							endIpAddress += 256;
						}
					}
				}
			}
			bw.close();
			writer.close();
			br.close();
			reader.close();
			f = null;

			logger.info(" load ipaddress data success, the total size is:"
					+ ipDataMem.size());
		} catch (Exception e) {
			logger.info(" load ipaddress data failed, the total size is:");
			e.printStackTrace();
		}
	}

	/**
	 * @param outPutFile
	 */
	public void printToFile(String outPutFile) {
		// Each row is the decimal block key, province, city and operator, tab-separated and in
		// GBK. Null fields are written as empty strings.
		try {
			File f = new File(outPutFile);
			OutputStreamWriter writer = new OutputStreamWriter(
					new FileOutputStream(f), "GBK");
			BufferedWriter bw = new BufferedWriter(writer);
			for (Map.Entry<Long, HttpIPData> entry : ipDataMem.entrySet()) {
				String city = entry.getValue().getCity() ==  null? "" : entry
						.getValue().getCity();
				String province = entry.getValue().getProvince() ==  null? "" : entry
						.getValue().getProvince();
				// moved the contry from the dic
				String opType = entry.getValue().getOperatorType() ==  null? "" : entry
						.getValue().getOperatorType();
				bw.write(entry.getKey() + "\t" + province + "\t" + city
						+ "\t" + opType
						+ "\n");
			}
			bw.close();
			writer.close();
			logger.info("write to file " + outPutFile + " success!");
		} catch (Exception e) {
			logger.info(" load ipaddress data failed, the total size is:");
			e.printStackTrace();
		}
	}
	
	/**
	 * @param outPutFile
	 */
	public void printProvinceMap(String outPutFile) {
		try {
			File f = new File(outPutFile);
			OutputStreamWriter writer = new OutputStreamWriter(
					new FileOutputStream(f), "GBK");
			BufferedWriter bw = new BufferedWriter(writer);
			for (Map.Entry<String, String> entry : provinceMap
					.entrySet()) {
				bw.write(entry.getKey() + "\t" + entry.getValue() + "\n");
			}
			bw.close();
			writer.close();
			logger.info("write to file " + outPutFile + " success!");
		} catch (Exception e) {			
			logger.info(" load ipaddress data failed, the total size is:");
			e.printStackTrace();
		}
	}
	
	/**
	 * @param outPutFile
	 */
	public void printCityMap(String outPutFile) {
		try {
			File f = new File(outPutFile);
			OutputStreamWriter writer = new OutputStreamWriter(
					new FileOutputStream(f), "GBK");
			BufferedWriter bw = new BufferedWriter(writer);
			for (Map.Entry<String, String> entry : cityMap
					.entrySet()) {
				bw.write(entry.getKey() + "\t" + entry.getValue() + "\n");
			}
			bw.close();
			writer.close();
			logger.info("write to file " + outPutFile + " success!");
		} catch (Exception e) {
			logger.info(" load ipaddress data failed, the total size is:");
			e.printStackTrace();
		}
	}
	
	/**
	 * @param args
	 */
	public static void main(String[] args) {
		// input file
		String file = args.length > 0 ? args[0] : "D:\\dir\\IPService\\doc\\ip_province_city-20130403\\ip_province_city.csv";
		// normal file
		String normlfile = "D:\\dir\\IPService\\doc\\ip_province_city-20130403\\ip_province_city-normal.txt";
		// final output file
		String outfile = args.length > 1 ? args[1] : "D:\\dir\\IPService\\build\\bin\\IP2.dic";
		
		// provice and city mapping file
		String provincefile = args.length > 2 ? args[2] : "D:\\dir\\IPService\\build\\bin\\province-map.txt";
		String cityfile = args.length > 3 ? args[3] : "D:\\dir\\IPService\\build\\bin\\city-map.txt";
		
		try {
			
			// first : get the normal data
			ExtractDBData extractDBData = new ExtractDBData();
			// Order matters. The raw data is loaded first, then the test data is added so its
			// direct entries replace loaded ones, then everything is written.
			extractDBData.convertToStandFormat(file);
			// add test data to the mem
			extractDBData.addTestDataToDBDic();			
			extractDBData.printToFile(outfile);
			
			// province and city mapping to files
			extractDBData.printProvinceMap(provincefile);
			extractDBData.printCityMap(cityfile);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
