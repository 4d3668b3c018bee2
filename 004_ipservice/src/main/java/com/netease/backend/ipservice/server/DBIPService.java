/*
 * Loads a GBK, tab-separated IP dictionary into a map keyed by numeric address, then answers
 * lookups by masking the queried address to its /24 base with DBIPUtil, so only entries keyed by
 * such a base are ever found. Construction runs loadIPdata, which fills the ipDataMem field and
 * also collects the distinct normalized operator labels in regionSet for logging. A lookup that
 * misses falls back to a fixed label or an empty HttpIPData. After close empties the map, later
 * lookups fail.
 */
package com.netease.backend.ipservice.server;

import com.netease.backend.ipservice.common.ConfigResourceFinder;
import com.netease.backend.ipservice.common.HttpIPData;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;

public class DBIPService {
	private static final Logger logger = Logger.getLogger(DBIPService.class);
	private Map<Long, HttpIPData> ipDataMem;
	private Set<String> regionSet = new HashSet<String>();

	/**
	 * dicPath is prefixed verbatim, so it must end with a separator; for example "./" gives
	 * "./IP.dic".
	 */
	public DBIPService(String dicPath) throws Exception {
		// This must come before loading, because loadIPdata writes into this field and the first
		// put would otherwise throw NullPointerException.
		ipDataMem = new HashMap<Long, HttpIPData>();
		ipDataMem = loadIPdata(dicPath + "IP.dic");
	}

	public DBIPService() throws Exception {
		ipDataMem = new HashMap<Long, HttpIPData>();
		ipDataMem = loadIPdata("IP.dic");

	}

	public Map<Long, HttpIPData> getIPMap() {
		return ipDataMem;
	}

	/**
	 * Each line holds a key, a province, an optional city and an optional operator, separated by
	 * tabs. Blank lines and one-field lines are skipped, lines with five or more fields are
	 * ignored, and a repeated key keeps its last line. A non-numeric key throws, is logged and
	 * rethrown, so the constructor fails.
	 */
	@SuppressWarnings("unused")
	private Map<Long, HttpIPData> loadIPdata(String IPDataFile) throws Exception {
		try {
			InputStreamReader reader = new InputStreamReader(
					ConfigResourceFinder.loadStream(IPDataFile), "GBK");
			BufferedReader br = new BufferedReader(reader);

			String line = null;
			int lineNum = 0;
			while ((line = br.readLine()) != null) {
				lineNum++;
				HttpIPData ip_data = new HttpIPData();

				if (line.trim().length() > 0) {
					String[] parts = line.split("\\t");

					if (parts.length == 1) {
						continue;
					} else if (parts.length == 2) {
						long ipaddress = Long.parseLong(parts[0]);
						ip_data.setProvince(parts[1]);
						ip_data.setCity("");
						ipDataMem.put(ipaddress, ip_data);
					} else if (parts.length == 3) {
						long ipaddress = Long.parseLong(parts[0]);
						ip_data.setProvince(parts[1]);
						ip_data.setCity(parts[2]);
						ipDataMem.put(ipaddress, ip_data);
					} else if (parts.length == 4) {
						long ipaddress = Long.parseLong(parts[0]);
						ip_data.setProvince(parts[1]);
						ip_data.setCity(parts[2]);
						ip_data.setOperatorType(regulateOperatorType(parts[3]));
						// Only four-field lines carry an operator, so regionSet sees only those
						// lines.
						regionSet.add(ip_data.getOperatorType());
						ipDataMem.put(ipaddress, ip_data);
					}
				}
			}

			br.close();
			reader.close();

			logger.info(" load ipaddress data success, the total size is:"
					+ ipDataMem.size() + "\tregionSetSize:" + regionSet.size());
			for (String region : regionSet) {
				logger.info(region);
			}
		} catch (Exception e) {
			logger.info(" load ipaddress data failed, the total size is:");
			e.printStackTrace();
			throw e;
		}
		return ipDataMem;
	}

	/**
	 * The keyword checks run in a fixed order, so a value containing two keywords gets the first
	 * one's label. Unmatched text is kept as it is, and null or empty becomes empty.
	 */
	private String regulateOperatorType(String opType) {

		if (opType != null && !opType.equals("")) {
			if (opType.contains("电信")) {
				return "电信";
			} else if (opType.contains("联通")) {
				return "联通";
			} else if (opType.contains("移动")) {
				return "移动";
			} else if (opType.contains("教育")) {
				return "教育网";
			} else {
				return opType;
			}
		} else {
			return "";
		}
	}

	/**
	 * cip must already be a /24 base. A missing entry, or a province with at most one non-blank
	 * character, yields the fixed fallback label.
	 */
	public String getProvince(long cip) {
		HttpIPData data = ipDataMem.get(cip);
		if (data != null) {
			String province = data.getProvince();
			if (province != null && province.trim().length() > 1)
				return province;
		}
		return "全国";
	}

	public HttpIPData getIPData(String ip) {
		long ipValue = DBIPUtil.toLongIP(ip);
		long cip = DBIPUtil.toClassCIP(ipValue);
		HttpIPData newDBIPData = ipDataMem.get(cip);
		if (newDBIPData == null) {
			newDBIPData = new HttpIPData();
		}
		return newDBIPData;
	}

	public int getIPMapSize() {
		return ipDataMem.size();
	}

	/**
	 * After this the map is null, so every lookup or size call throws NullPointerException.
	 */
	public void close() {
		ipDataMem.clear();
		ipDataMem = null;

	}

	public static void main(String[] args) {
		try {
			DBIPService ipService = new DBIPService("./");
			HttpIPData ipdata = ipService.getIPData("114.113.197.131");
			System.out.println(ipdata.getProvince() + "\t" + ipdata.getCity()
					+ "\t" + ipdata.getOperatorType());
		} catch (Exception e) {
			e.printStackTrace();
			System.exit(-1);
		}
	}
}
