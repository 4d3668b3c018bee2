/*
 * Loads a GBK-encoded, comma-separated IP range file into a map keyed by a class-B value, where
 * each entry maps the ranges under that key to their location data. Each non-blank line must have
 * seven columns: class-B key, range start, range end, country, province, city, and operator type.
 * Each line becomes an HttpIPData with code 200. The map lives in a static field shared by all
 * instances; it is filled lazily on the first getClassBipEncodeMap call and replaced whole on each
 * fill.
 */
package com.netease.backend.ipservice.ipQuery;

import com.netease.backend.ipservice.common.HttpIPData;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class IpAddressFinalReader {
	private final static Logger logger = Logger.getLogger(IpAddressFinalReader.class);
	private String ipAddressFile;
	/**
	 * Static, so every reader instance shares one loaded map, and the setter replaces it for all
	 * of them.
	 */
	private static Map<Long, Map<IpRegion, HttpIPData>> ClassBipEncodeMap;
	
	public IpAddressFinalReader(String ipAddressFile) {
		this.ipAddressFile = ipAddressFile;
	}
	
	public IpAddressFinalReader() {
		// Built from IpQuery.dicPath when the constructor runs, so setDicPath must be called first
		// to take effect.
		this.ipAddressFile = IpQuery.dicPath+File.separator+"finalIpFile.dic";
	}	
	
	public String getIpAddressFile() {
		return ipAddressFile;
	}
	public void setIpAddressFile(String ipAddressFile) {
		this.ipAddressFile = ipAddressFile;
	}

	/**
	 * Lazy load without its own locking; IpQuery reaches it only from a synchronized method.
	 */
	public Map<Long, Map<IpRegion, HttpIPData>> getClassBipEncodeMap()	throws Exception {
		if (ClassBipEncodeMap == null) {
			fillClassBipEncodeMap();
		}
		return ClassBipEncodeMap;
	}
	public void setClassBipEncodeMap(
			Map<Long, Map<IpRegion, HttpIPData>> classBipEncodeMap) {
		ClassBipEncodeMap = classBipEncodeMap;
	}

	public void fillClassBipEncodeMap() throws Exception{
		/**
		 * 1. read the unify IP-Mapping file 
		 * 2. parse the columns
		 * 3. format the columns to data model
		 * 4. input the data model to ClassBipEncodeMap
		 */
		File f = new File(ipAddressFile);
		if(!f.exists()){
			logger.error("[fillClassBipEncodeMap][fileNotExist]" + ipAddressFile);
			throw new Exception("[fillClassBipEncodeMap][fileNotExist]" + ipAddressFile);
		}
		Map<Long, Map<IpRegion, HttpIPData>> loadedMap = new HashMap<Long, Map<IpRegion, HttpIPData>>();
		InputStreamReader reader = new InputStreamReader(new FileInputStream(f),"GBK");
		BufferedReader fileReader = new BufferedReader(reader);
		String line = null ;
		int num = 0 ;
		while((line = fileReader.readLine()) != null ){
			num ++ ;
			if(line.trim().length()>0){
				// convertToList returns an empty list when the column count is wrong, so get(0)
				// then throws IndexOutOfBoundsException and aborts the whole load; non-numeric
				// columns 0 to 2 throw NumberFormatException.
				List<String> valueList =  convertToList(line,7);
				Long aClssBIp = new Long(valueList.get(0)) ;
				IpRegion aIpRegion = new IpRegion(new Long(valueList.get(1)),new Long(valueList.get(2))) ;
				String  country = valueList.get(3);
				String province = valueList.get(4);
				String  city = valueList.get(5);
                String  operatorType = valueList.get(6);
				HttpIPData aHttpIpData = new HttpIPData((short)200 , province,  city ,operatorType);
				aHttpIpData.setCountry(country);
				Map<IpRegion, HttpIPData> newIpEncodeMap = new HashMap<IpRegion, HttpIPData>() ;
				newIpEncodeMap.put(aIpRegion, aHttpIpData) ;				
				// Lines sharing a class-B key are merged into one inner map; a repeated identical
				// range replaces the earlier location, because IpRegion equality uses both bounds.
				if(!loadedMap.containsKey(aClssBIp)){
					loadedMap.put(aClssBIp, newIpEncodeMap);
				} else {
					loadedMap.get(aClssBIp).putAll(newIpEncodeMap) ;
				}
			}
		}
		// Assigned only after the whole file parses, so a failed load leaves any earlier map in
		// place.
		ClassBipEncodeMap = loadedMap;
	}

    private static List<String> convertToList(String origin, Integer splitNum){
    	List<String> result = new ArrayList<String>() ;
    	// the trailing ",tmp" keeps empty last columns from being dropped by split
    	String tmpOrigin = origin +",tmp" ;
		String[] splits = tmpOrigin.split(",");
		// Example: "1,2,3,CN,a,b," becomes "1,2,3,CN,a,b,,tmp", which splits into 8 parts;
		// removing index 7 leaves 7 columns with an empty operator type.
		if(splits.length == splitNum + 1) {
			for(String split : splits) {
				result.add(split) ;	
			}
			result.remove(splitNum.intValue()) ;
		} else {
			logger.error("[fillClassBipEncodeMap][length:" +splits.length+ "!="+(splitNum)+"]" + origin);
		}
		return result ;
    }


}
