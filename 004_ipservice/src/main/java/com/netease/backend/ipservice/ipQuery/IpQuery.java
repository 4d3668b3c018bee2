/*
 * Answers location lookups for an IPv4 address from the range map that IpAddressFinalReader loads.
 * The address is converted to a number and reduced to its class-B key via DBIPUtil, and the ranges
 * stored under that key are scanned for one that contains it. The map is loaded once, under the
 * class lock, from finalIpFile.dic in dicPath, so setDicPath must be called before the first
 * lookup.
 */
package com.netease.backend.ipservice.ipQuery;

import com.netease.backend.ipservice.common.HttpIPData;
import com.netease.backend.ipservice.server.DBIPUtil;

import java.util.Iterator;
import java.util.Map;

import org.apache.log4j.Logger;

public class IpQuery {

	private final static Logger logger = Logger.getLogger(IpQuery.class);
	/**
	 * Null until the first lookup or a setter call; the setter can install a map directly,
	 * bypassing the file.
	 */
	private static Map<Long,Map<IpRegion, HttpIPData>> ClassBipEncodeMap = null;
	public static String dicPath = "./";
	
	
	public static void setDicPath(String path){
		dicPath = path ;
	}
	
	public static HttpIPData getIPData(String ip) throws Exception {
		long ipLong = DBIPUtil.toLongIP(ip);
		return getIPData(ipLong);
	}

	/**
	 * 当能够查询到结果，返回正常 否则，返回null
	 */
	public static HttpIPData getIPData(Long ipLong) throws Exception {

		HttpIPData  result =null ;

		/**
		 * 1.init config files
		 * 2.find classBip in map, and get the IpRegion list
		 * 3.foreach the IpRegion list and find the IpRegion
		 * 4.use the IpRegion find the HttpIpData
		 */
		IpQuery.initClassBipEncodeMap();
		long bipLong = DBIPUtil.toClassBIP(ipLong);
		// A class-B key absent from the map leaves result null.
		Map<IpRegion, HttpIPData>  ipRegionInfoMap = ClassBipEncodeMap.get(bipLong);
		if(ipRegionInfoMap != null) {
	    	// HashMap iteration order is unspecified, so if stored ranges overlap, which matching
	    	// entry is returned is not fixed.
	    	Iterator it = ipRegionInfoMap.entrySet().iterator();
	    	while(it.hasNext()) {
	    		Map.Entry entry1 = (Map.Entry)it.next() ;
	    		IpRegion ipRegion = (IpRegion)entry1.getKey() ;
	    		HttpIPData existHttpIPData = (HttpIPData)entry1.getValue();
	    		// Ranges with a null bound are logged and skipped rather than compared, since
	    		// unboxing null would throw.
	    		if(ipRegion.isLegal()) {
		    		if(ipRegion.isContainIp(ipLong)){
		    			result = existHttpIPData ;
		    			break ;
		    		}	    			
	    		} else {
	    			logger.error("[IpQuery][getIPData][NotisLegal]" + ipRegion);
	    		}
	         }
		}
	
		return result ;
	}

	/**
	 * Synchronized so that concurrent first lookups read the file only once; later calls only test
	 * the field.
	 */
	private static synchronized void initClassBipEncodeMap() throws Exception{
		if( ClassBipEncodeMap == null){
			IpAddressFinalReader aIpAddressFinalReader = new IpAddressFinalReader() ;
			ClassBipEncodeMap = aIpAddressFinalReader.getClassBipEncodeMap();
		}
	}
	
	public static Map<Long, Map<IpRegion, HttpIPData>> getClassBipEncodeMap() {
		return ClassBipEncodeMap;
	}
	public static void setClassBipEncodeMap(
			Map<Long, Map<IpRegion, HttpIPData>> classBipEncodeMap) {
		ClassBipEncodeMap = classBipEncodeMap;
	}
}
