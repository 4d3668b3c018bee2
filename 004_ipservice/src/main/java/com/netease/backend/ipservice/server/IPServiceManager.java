/*
 * Resolves an IP address to a province and city. It asks DBIPService first and falls back to
 * CZIPService only when the first result lacks a province or a city, keeping whichever result
 * scores higher by completeness. Each result passes through IPDataDetector.regulateIPData before
 * the scores are compared. getHttpIPData also fills an empty operator type from CZIPService and
 * turns a null province or city into an empty string. Both lookup methods update shared counters
 * that printStat logs. close nulls the services the lookups rely on, so it belongs after the last
 * query.
 */
package com.netease.backend.ipservice.server;

import com.netease.backend.ipservice.common.HttpIPData;
import com.netease.backend.ipservice.common.IPData;
import com.netease.backend.ipservice.common.IPServiceException;

import java.io.IOException;

import org.apache.log4j.Logger;

public class IPServiceManager {

	private DBIPService dbIPService;
	private CZIPService czIPService;
	private IPDataDetector ipDataDetector;
	private IPCountryService ipCountryService;
	private long totalQuery;
	private long firstMatched;
	private long secondMatched;
	private long localMatched;
	private long totalRegionQuery;
	private long opertorTypeMatchCount = 0;
	private long czOpertorTypeMatchCount = 0;

	/**
	 * The no-argument constructor uses this default. getCountry reads it later to build
	 * IPCountryService.
	 */
	private String dicPath = "./";

	 private long compleMatchCount = 0;

	private static final Logger logger = Logger.getLogger(IPServiceManager.class);

	public IPServiceManager() throws Exception {
		// Passes the field's own default "./"; init then assigns it back unchanged.
		init(dicPath);
	}

	public IPServiceManager(String dicPath) throws Exception {
		init(dicPath);
	}

	private void init(String dicPath) throws Exception {
		this.dicPath = dicPath;
		this.dbIPService = new DBIPService(dicPath);
		this.czIPService = new CZIPService(dicPath);
		this.ipDataDetector = new IPDataDetector(dicPath);

		this.totalQuery = 0;
		this.firstMatched = 0;
		this.secondMatched = 0;
		this.localMatched = 0;
		this.totalRegionQuery = 0;
	}

	/**
	 * A province is worth 2 and a city 1, so the score runs from 0 to 3. A province alone (2)
	 * beats a city alone (1), and 3 means both are present. A null or empty string counts as
	 * missing.
	 */
	public int getCompleteValue(IPData ipdata) {
		int ret = 0;
		if (ipdata.getProvince() != null && !ipdata.getProvince().equals("")) {
			ret = ret + 2;
		}
		if (ipdata.getCity() != null && !ipdata.getCity().equals("")) {
			ret++;
		}
		return ret;
	}

	/**
	 * Uses the same scoring as the IPData overload, so scores from the two sources can be compared
	 * directly.
	 */
	public int getCompleteValue(HttpIPData ipdata) {
		int ret = 0;
		if (ipdata.getProvince() != null && !ipdata.getProvince().equals("")) {
			ret = ret + 2;
		}
		if (ipdata.getCity() != null && !ipdata.getCity().equals("")) {
			ret++;
		}
		return ret;
	}

	public IPData getIPData(String ip) {
		totalQuery++;
		HttpIPData httpdbIPData = dbIPService.getIPData(ip);
		// Even when the primary lookup returns null, an empty IPData is built, so regulation and
		// scoring still run and the fallback gets a chance.
		IPData dbIPData = new IPData();
		if (httpdbIPData != null) {
			dbIPData.setProvince(httpdbIPData.getProvince());
			dbIPData.setCity(httpdbIPData.getCity());
		}
		ipDataDetector.regulateIPData(dbIPData);
		if (dbIPData.getProvince() != null && !dbIPData.getProvince().equals("") && dbIPData.getCity() != null
				&& !dbIPData.getCity().equals("")) {
			firstMatched++;
		} else {
			// province or city missing: use the CZ data if it is more complete
			IPData czIPData = czIPService.getIPData(ip);
			ipDataDetector.regulateIPData(czIPData);
			// For example, a primary result with only a city scores 1 and a fallback with only a
			// province scores 2, so the fallback replaces it. On a tie the primary result is kept.
			if ((getCompleteValue(czIPData) > getCompleteValue(dbIPData))) {
				dbIPData = czIPData;
				secondMatched++;
			}

		}
		if (getCompleteValue(dbIPData) == 3) {
			compleMatchCount++;
		}
		// Logs on every 10000th query, counted across both lookup methods together.
		if (totalQuery % 10000 == 0) {
			printStat();
		}
		return dbIPData;
	}

	public HttpIPData getHttpIPData(String ip) {
		totalQuery++;
		totalRegionQuery++;
		// The primary object itself is returned, and only its province and city may be
		// overwritten. Fields such as the operator type therefore come from the primary lookup.
		HttpIPData dbIPData = dbIPService.getIPData(ip);
		ipDataDetector.regulateIPData(dbIPData);
		if (dbIPData.getProvince() != null && !dbIPData.getProvince().equals("") && dbIPData.getCity() != null
				&& !dbIPData.getCity().equals("")) {
			firstMatched++;
		} else {
			// province or city missing: take them from the CZ data if it is more complete
			IPData czIPData = czIPService.getIPData(ip);
			ipDataDetector.regulateIPData(czIPData);
			if ((getCompleteValue(czIPData) > getCompleteValue(dbIPData))) {
				dbIPData.setProvince(czIPData.getProvince());
				dbIPData.setCity(czIPData.getCity());
				secondMatched++;
			} else if (getCompleteValue(dbIPData) > 0) {
				firstMatched++;			
			}
		}

		// Callers of this method never receive a null province or city, though they may receive
		// empty ones.
		if (dbIPData.getProvince() == null) {
			dbIPData.setProvince("");
		}
		if (dbIPData.getCity() == null) {
			dbIPData.setCity("");
		}

		// Asks CZIPService only when the primary lookup left the operator type empty. A null
		// answer leaves it empty and is not counted.
		if (dbIPData.getOperatorType().equals("")) {
			String czOpertorType = czIPService.getOperatorType(ip);
			if (czOpertorType != null) {
				dbIPData.setOperatorType(czOpertorType);
				if (logger.isDebugEnabled()) {
					logger.debug("get OperatorType from CZData:" + czOpertorType + "\tIP:" + ip);
				}
				czOpertorTypeMatchCount++;
			}

		}

		// Counts results that end up with an operator type from either source.
		if (dbIPData.getOperatorType() != null && !dbIPData.getOperatorType().equals("")) {
			opertorTypeMatchCount++;
		}

		if (getCompleteValue(dbIPData) == 3) {
			compleMatchCount++;
		}
		if (totalQuery % 10000 == 0) {
			printStat();
		}
		return dbIPData;
	}

	public String getCountry(String ip) throws IPServiceException, IOException {

		// Built lazily on the first call, and it shares the manager's CZIPService instance.
		if (ipCountryService == null)
			ipCountryService = new IPCountryService(dicPath, czIPService);
		return ipCountryService.getCountry(ip);
	}

	public long getTotalQuery() {
		return totalQuery;
	}

	public long getFirstMatched() {
		return firstMatched;
	}

	public long getSecondMatched() {
		return secondMatched;
	}

	public long getDBSize() {
		return dbIPService.getIPMapSize();
	}

	public long getCZSize() {
		return czIPService.getCZSzie();
	}

	public void printStat() {
		logger.info("totalIPQuery:" + totalQuery + "\tcompleMatchCount:"+compleMatchCount+"\tFirstMatch:" + firstMatched + " \tSecond Matched:" + secondMatched
				+ "\t" + "LocalMatched:" + localMatched + "\totalRegionQuery:" + totalRegionQuery
				+ "\topertorTypeMatchCount:" + opertorTypeMatchCount + "\tczOpertorTypeMatchCount:"
				+ czOpertorTypeMatchCount);
	}

	public static void main(String[] args) {
		try {
			IPServiceManager drdIPService = new IPServiceManager();
			String IP = "203.0.113.1";
			IPData ipData = drdIPService.getIPData(IP);
			System.out.println(
					new StringBuilder(String.valueOf(IP)).append("\t").append(ipData.getProvince()).append("\t")
							.append(ipData.getCity()).toString());
			IP = "203.0.113.2";
			ipData = drdIPService.getIPData(IP);
			if (ipData != null)
				System.out.println(
						new StringBuilder(String.valueOf(IP)).append("\t").append(ipData.getProvince()).append("\t")
								.append(ipData.getCity()).toString());
			IP = "203.0.113.3";
			ipData = drdIPService.getIPData(IP);
			if (ipData != null)
				System.out.println(
						new StringBuilder(String.valueOf(IP)).append("\t").append(ipData.getProvince()).append("\t")
								.append(ipData.getCity()).toString());
			IP = "203.0.113.4";
			ipData = drdIPService.getIPData(IP);
			if (ipData != null)
				System.out.println(
						new StringBuilder(String.valueOf(IP)).append("\t").append(ipData.getProvince()).append("\t")
								.append(ipData.getCity()).toString());
			IP = "203.0.113.5";
			ipData = drdIPService.getIPData(IP);
			if (ipData != null)
				System.out.println(
						new StringBuilder(String.valueOf(IP)).append("\t").append(ipData.getProvince()).append("\t")
								.append(ipData.getCity()).toString());
			drdIPService.printStat();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Each service is closed and then set to null. The null checks let a second call to close pass
	 * without closing anything twice.
	 */
	public void close() {
		if (dbIPService != null)
			dbIPService.close();
		dbIPService = null;
		logger.info("dbIPService.close() finished");
		if (czIPService != null)
			czIPService.close();
		czIPService = null;
		logger.info("czIPService.close() finished");
		if (ipDataDetector != null)
			ipDataDetector.close();
		ipDataDetector = null;
		logger.info("ipDataDetector.close() finished");
	}

}
