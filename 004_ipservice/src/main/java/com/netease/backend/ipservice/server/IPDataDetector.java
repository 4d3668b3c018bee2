/*
 * Normalizes the province and city fields of IP records against three GBK reference files read by
 * the constructor: a standard province list, a standard city list and a county-to-city table.
 * regulateIPData drops values that are not on the lists or remaps them. correctIPData rewrites
 * looser values by substring matching and memoizes each hit in two instance caches. For four fixed
 * province values it asks the shared HttpIPHandler instead, and for three fixed country values it
 * moves the country into province and city. Records are changed in place and then returned.
 */
package com.netease.backend.ipservice.server;

import com.netease.backend.ipservice.common.HttpIPData;
import com.netease.backend.ipservice.common.IPData;
import com.netease.backend.ipservice.common.IPServiceException;
import com.netease.backend.ipservice.http.HttpIPHandler;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

public class IPDataDetector {
	
	private static final String StandardProvinceFileName = "standardProvince.txt";
	private static final String StandardCityFileName = "standardCity.txt";
	private static final String CountryToCityFileName = "countyToCity.txt";

	private Set<String> standardProvinceSet;
	private Set<String> standardCitySet;
	private Map<String,String> countyToCityMap;
	
	/**
	 * These caches map a raw province or city string to its standard form and are filled only on
	 * hits, so misses are scanned again on every call.
	 */
	private Map<String,String> proviceCorrectMap=new HashMap<String,String>();
	private Map<String,String> cityCorrrectMap=new HashMap<String,String>();
	
	/**
	 * Collects "city<TAB>province" strings for cities that matched nothing; close leaves this set
	 * untouched.
	 */
	public  Set<String> notMatchStandardCitySet=new HashSet<String>();
	
	/**
	 * Created on first use in correctIPData and shared by every instance.
	 */
	public static HttpIPHandler ipHandler=null;
	
	public IPDataDetector(String filePath) throws Exception {		
		// TreeSets keep the lists sorted, which fixes the order in which correctIPData scans them.
		standardProvinceSet = new TreeSet<String>();
		standardCitySet = new TreeSet<String>();
		countyToCityMap = new HashMap<String,String>();
		
		
		File f = new File(filePath + StandardProvinceFileName);
		if (!f.exists()) {			
			throw new IPServiceException(
					" the StandardProvinceFileName file " + filePath
							+ StandardProvinceFileName + " not exists!");
		}
		InputStreamReader reader = new InputStreamReader(new FileInputStream(f),"GBK");
		BufferedReader br = new BufferedReader(reader);
		String provinceLine = null;
		while ((provinceLine = br.readLine()) != null) {
			// Every line is trimmed and added as it is, blank lines included.
			standardProvinceSet.add(provinceLine.trim());
		}
		br.close();
		reader.close();
		f=null;
		
		f = new File(filePath + StandardCityFileName);
		if (!f.exists()) {
			throw new IPServiceException(
					" the  StandardCityFileName file " + filePath
					    + StandardCityFileName + " not exists!");
		}
		
		reader = new InputStreamReader(new FileInputStream(f),"GBK");
		br = new BufferedReader(reader);
		String cityLine = null;
		while ((cityLine = br.readLine()) != null) {
			standardCitySet.add(cityLine.trim());
		}
		br.close();
		reader.close();
		f=null;
		
		f = new File(filePath + CountryToCityFileName);
		if (!f.exists()) {
			throw new IPServiceException(
					" the  CountryToCityFileName file " + filePath
							+ CountryToCityFileName + " not exists!");
		}
		reader = new InputStreamReader(new FileInputStream(f),"GBK");
		br = new BufferedReader(reader);
		String countryToCityLine = null;
		while ((countryToCityLine = br.readLine()) != null) {
			// Each line holds a county and a city separated by a tab. Lines without exactly two
			// fields are skipped, and a repeated county keeps its last city.
			String strs[]=countryToCityLine.split("\t");
			if(strs.length==2)
			{
				countyToCityMap.put(strs[0], strs[1]);
			}
		}
		br.close();
		reader.close();
		f=null;
		
	}

	public IPData regulateIPData(IPData originalIPData) {
		// A province not on the list becomes null, and one listed value is replaced by its
		// suffixed form. The province is handled first, so the early return for a standard city
		// still leaves it normalized. A county is replaced by its city, and any other non-standard
		// city becomes null.
		if (originalIPData.getProvince() != null) {
			if (!standardProvinceSet.contains(originalIPData.getProvince())) {
				originalIPData.setProvince(null);
			} else {
				if (originalIPData.getProvince().equals("吉林")) {
					originalIPData.setProvince("吉林省");
				}
			}
		}

		if (originalIPData.getCity() != null) {
			if (standardCitySet.contains(originalIPData.getCity())) {
				return originalIPData;
			} else {
				if (countyToCityMap.get(originalIPData.getCity()) != null) {
					originalIPData.setCity(countyToCityMap.get(originalIPData
							.getCity()));
				}else{
					originalIPData.setCity(null);
				}
			}
		}
		return originalIPData;
	}
	
	
	public HttpIPData correctIPData(HttpIPData originalIPData, String sampleIP) {
		
		
		// Only records whose country is not one of these three values get province and city
		// correction. Those three instead get province and city set to the country value and
		// country set to a fixed value. getCountry must be non-null here, or this throws
		// NullPointerException.
		if(!originalIPData.getCountry().equals("香港")&&!originalIPData.getCountry().equals("澳门")&&!originalIPData.getCountry().equals("台湾"))
		{
			
		
		// For these four province values, the record takes the handler's result for sampleIP only
		// when that result has the same province and a city of at least two characters. Any
		// failure, including a null province from the handler, is caught and printed, and the
		// record is returned as it is.
		if("北京".equals(originalIPData.getProvince())||"上海".equals(originalIPData.getProvince())||"天津".equals(originalIPData.getProvince())||"重庆".equals(originalIPData.getProvince()))
		{
			try {
				if (ipHandler == null) ipHandler = HttpIPHandler.getInstance();
				HttpIPData oldData =ipHandler. queryRegion(sampleIP, sampleIP,"tmp");
				if(oldData.getProvince().equals(originalIPData.getProvince()))
				{
					if(oldData.getCity()!=null&&oldData.getCity().length()>1){
					originalIPData.setProvince(oldData.getProvince());
					originalIPData.setCity(oldData.getCity());
					originalIPData.setOperatorType(oldData.getOperatorType());
					System.out.println("oldData:"+oldData);					      
					}
				}
			} catch (Throwable e) {
				e.printStackTrace();
			}
			
			return originalIPData;
		}
		
		
			//1.先校正 provice.
		
			if (originalIPData.getProvince() != null&&originalIPData.getProvince().length()>0) {
				
				// A cache hit replaces the province directly. On a miss, every standard province
				// contained in the current value is tried in sorted order. Each hit rewrites the
				// province and caches it under the value current at that moment, so later entries
				// are tested against the rewritten value.
				String correctProviceString=proviceCorrectMap.get(originalIPData.getProvince());
				if(correctProviceString==null)
				{
					boolean hit=false;
					for(String provice:standardProvinceSet)
					{
						if(originalIPData.getProvince().contains(provice))
						{
							System.out.println("hit:"+originalIPData.getProvince()+"\t"+provice);    
							proviceCorrectMap.put(originalIPData.getProvince(),provice);
							originalIPData.setProvince(provice);
							hit=true;		
						}				
					}	
					
					if(hit==false)
					{
					 System.out.println("provice not hit:"+originalIPData.getProvince());					
					}
					
				} else {
					originalIPData.setProvince(correctProviceString);
				}
			}
			
			
			//2.校正city
			if (originalIPData.getCity() != null&&originalIPData.getCity().length()>0) {
				
				String correcCityString=cityCorrrectMap.get(originalIPData.getCity());
				if(correcCityString==null)
				{
					boolean hit=false;
					for(String city:standardCitySet)
					{
						String testCityString=city;
						// Standard cities of three or more characters ending in 州 are tested by
						// their first two characters only, so a raw value that names just that
						// stem still matches.
						if(city.length()>=3&&city.endsWith("州"))
						{
							testCityString=city.substring(0, 2);
						}
						System.out.println(testCityString);
						if(originalIPData.getCity().contains(testCityString))
						{
							System.out.println("city hit:"+originalIPData.getCity()+"\t"+city);    
							cityCorrrectMap.put(originalIPData.getCity(),city);
							originalIPData.setCity(city);
							hit=true;		
						}				
					}
					
					if(hit==false)
					{
					  System.out.println("city not hit:"+originalIPData.getCity() +"\t"+originalIPData.getProvince() );				  
					  notMatchStandardCitySet.add(originalIPData.getCity()+"\t"+originalIPData.getProvince() );
					}
					// A cache miss returns here after the scan, while a cache hit falls through
					// and sets the cached city.
					return originalIPData;
					
				}		
				originalIPData.setCity(correcCityString);
			}
			
		}else{
			//港澳台
			originalIPData.setProvince(originalIPData.getCountry());
			originalIPData.setCity(originalIPData.getCountry());
			originalIPData.setCountry("中国");
		}
		
		
		return originalIPData;		
	}
	
	
	/**
	 * Unlike the IPData overload, this leaves the province untouched and checks only the city: a
	 * standard city is kept, a known county is mapped to its city, and anything else becomes null.
	 */
	public HttpIPData regulateIPData(HttpIPData originalIPData) {

		if (originalIPData.getCity() != null) {
			if (standardCitySet.contains(originalIPData.getCity())) {
				return originalIPData;
			} else {
				if (countyToCityMap.get(originalIPData.getCity()) != null) {
					originalIPData.setCity(countyToCityMap.get(originalIPData
							.getCity()));
				}else{
					originalIPData.setCity(null);
				}
			}
		}
		return originalIPData;
	}
	
	
	/**
	 * Only the loaded lists are released. The caches and notMatchStandardCitySet keep their
	 * contents, and later calls that consult the lists throw NullPointerException.
	 */
	public void close() {
		standardProvinceSet.clear();
		standardProvinceSet = null;
		standardCitySet.clear();
		standardCitySet = null;
		countyToCityMap.clear();
		countyToCityMap = null;
	}
	
	public static void main(String[] args) {
		try {
			IPDataDetector ipDataDetector = new IPDataDetector("../conf/");
			IPData ipData=new IPData();
			ipData.setProvince("浙江");
			ipData.setCity("杭州");
			ipDataDetector.regulateIPData(ipData);
			System.out.println(ipData.getProvince()+"\t"+ ipData.getCity());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
