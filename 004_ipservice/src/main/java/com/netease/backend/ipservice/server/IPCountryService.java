/*
 * Maps an address to a country name from a reference list, taking the raw country string from
 * CZIPService. The constructor calls loadAllCountry, which reads the GBK list file into a set of
 * names and into an index from each name's first two characters to all names sharing them.
 * getCountry looks up the raw string's two-character bucket and returns a listed name that the raw
 * string starts with, else null.
 */
package com.netease.backend.ipservice.server;

import com.netease.backend.ipservice.common.IPServiceException;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;

public class IPCountryService {
	private static final Logger logger = Logger.getLogger(IPServiceManager.class);

	private Set<String> allCountry;	
	private Map<String,Set<String>> countryIndexMap=null;	
	private String allCountryFileName="allCountry.txt";	
	private CZIPService czIPService=null;
	
	public IPCountryService( String dicPath,CZIPService czIPService) throws IPServiceException, IOException{
		
		// The directory is prefixed verbatim, so it must end with a separator.
		this.allCountryFileName=dicPath+allCountryFileName;
		this.czIPService=czIPService;
		loadAllCountry();
	}
	
	/**
	 *  加载 Country数据
	 * @throws IPServiceException
	 * @throws IOException
	 */
	public void loadAllCountry() throws IPServiceException, IOException{
		
		
		File f = new File(allCountryFileName);
		if (!f.exists()) {			
			throw new IPServiceException(
					" the  AllCountryFileName file " + allCountryFileName
							+ " not exists!");
		}
		
		
		// Fresh collections are built on each call, so calling again, as main does, replaces the
		// data instead of adding to it.
		allCountry = new HashSet<String>();
		countryIndexMap=new HashMap<String,Set<String>>();

		
		InputStreamReader reader = new InputStreamReader(new FileInputStream(f),"GBK");
		BufferedReader br = new BufferedReader(reader);
		String countryLine = null;
		while ((countryLine = br.readLine()) != null) {
			// Lines shorter than two characters after trimming are skipped, which guarantees that
			// the two-character prefix taken below exists. The # test looks at the untrimmed line.
			if(countryLine.trim().length()<2||countryLine.startsWith("#"))
			{
				continue;
			}
			
			countryLine=countryLine.trim();			
			allCountry.add(countryLine);			
			// The bucket key is the first two characters, so names of different lengths that start
			// alike share one bucket.
			String country_prefix=countryLine.substring(0,2);			
			Set<String> subCountrySet=countryIndexMap.get(country_prefix);
			if(subCountrySet==null)
			{
				subCountrySet=new HashSet<String>();
				subCountrySet.add(countryLine);
				countryIndexMap.put(country_prefix, subCountrySet);
			}else{
				subCountrySet.add(countryLine);
			}
		}			
		logger.info(allCountry.size());
		logger.info(countryIndexMap.size());
		br.close();
		reader.close();
		f=null;
	}
	
	

	
	/**
	 * 获得国家信息
	 * 主要有两种结果:1,国家参考数据中的国家. 2,null
	 * @param ip
	 * @return
	 */
	public String getCountry(String ip)
	{
		// A null or blank ip, a raw country shorter than two characters, a missing bucket and no
		// prefix match all return null.
		if(ip==null||ip.trim().equals(""))
		{
			return null;
		}
		
		String country=czIPService.getCountry(ip);
		if(country==null||country.trim().length()<2)
		{
			return null;
		}

		String country_prefix=country.substring(0,2);
		Set<String> countrySet=countryIndexMap.get(country_prefix);
		if(countrySet==null)
		{		
			return null;
		}else {
			boolean hit=false;
			String hit_country="";
			String thisCountry="";
			Iterator<String> iterator=countrySet.iterator();
			while (iterator.hasNext()){
				thisCountry=iterator.next();
				// A listed name matches when the raw string starts with it, so a raw value with
				// extra trailing text still maps to the listed name.
				if(country.startsWith(thisCountry))
				{
					hit=true;
					hit_country=thisCountry;
					return hit_country;
				}				
			}
			if(hit==false)
			{
				return null;
			}
		}
		
		return null;
	}
	
	
	public void printCountrySetMap()
	{
		// Only buckets holding more than one name are logged, each followed by an empty line,
		// which shows the names that share a prefix.
		for (Map.Entry<String, Set<String>> entry : countryIndexMap.entrySet()) {
		    if(entry.getValue().size()>1)
		    {
		    	logger.info(entry.getKey());		    	
				for(String city:entry.getValue())
				{
					logger.info(city);
				}
				logger.info("");
				
		    }		    
		}
	}
	
	public static void main(String[] args) throws IPServiceException, IOException {
		
		String confPath = "../conf/";		
		CZIPService czIPService = new CZIPService(confPath);
		IPCountryService ipCountryService=new IPCountryService( confPath,czIPService);
		// This reloads the data the constructor already loaded.
		ipCountryService.loadAllCountry();
		ipCountryService.printCountrySetMap();
		
		System.out.println(ipCountryService.getCountry("169.235.24.133"));
		System.out.println(ipCountryService.getCountry("41.190.80.0"));
		System.out.println(ipCountryService.getCountry("213.250.9.255"));
		System.out.println(ipCountryService.getCountry("59.39.145.17"));
		System.out.println(ipCountryService.getCountry("115.68.28.11"));
		System.out.println(ipCountryService.getCountry("169.235.24.133"));
		System.out.println(ipCountryService.getCountry("192.132.208.0"));
		System.out.println(ipCountryService.getCountry("161.207.255.255"));
		System.out.println(" .."+ipCountryService.getCountry(""));
		System.out.println("null" + ipCountryService.getCountry( null));
		
	}
}
