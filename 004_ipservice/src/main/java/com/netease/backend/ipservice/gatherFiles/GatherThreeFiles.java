/*
 * Builds a merged IP-to-location dictionary: it combines an old and a new IP library keyed by
 * B-segment, overlays a foreign library onto records whose country is not recognized, and writes
 * the result as a GBK text file. main fixes the order: gatherTwoFiles produces the base map,
 * CZipReader supplies the foreign map, addCZinfos merges the two, and printToFinalFile corrects
 * and writes each range. Every map in the pipeline has the same shape, a B-segment key mapped to
 * IP ranges and their location records. The private helpers split ranges into C-segment keys and
 * rebuild ranges from them when both libraries cover a B key.
 */
package com.netease.backend.ipservice.gatherFiles;

import com.netease.backend.ipservice.common.HttpIPData;
import com.netease.backend.ipservice.ipQuery.IpRegion;
import com.netease.backend.ipservice.server.DBIPUtil;
import com.netease.backend.ipservice.server.IPDataDetector;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.TreeMap;

import org.apache.log4j.Logger;

public class GatherThreeFiles {
	private static final Logger logger = Logger.getLogger(GatherThreeFiles.class);
	
	/**
	 * Output goes to finalIpFile.dic relative to the working directory; addCZinfos returns a new
	 * map, so its result replaces the base map before printing.
	 */
	public static void main(String[] args) throws Exception{
		Map<Long, Map<IpRegion,HttpIPData>> finalClassBipEncodeMap = gatherTwoFiles();
			
		CZipReader aCZipReader = new CZipReader();
		Map<Long, Map<IpRegion,HttpIPData>> foreignClassBipEncodeMap = aCZipReader.getForeignClassBipEncodeMap();
		logger.debug("[foreignClassBipEncodeMap][size]"+foreignClassBipEncodeMap.size());
		
		finalClassBipEncodeMap = addCZinfos( finalClassBipEncodeMap, foreignClassBipEncodeMap);
		
		printToFinalFile(finalClassBipEncodeMap, "finalIpFile.dic");
	}

	/**
	 * 打印最终结果
	 * @param finalClassBipEncodeMap
	 * @param finalFile
	 * @throws Exception
	 */
	public static void printToFinalFile(Map<Long, Map<IpRegion, HttpIPData>> finalClassBipEncodeMap, String finalFile) throws Exception {
		// One detector, built on the current directory, serves every range; its
		// notMatchStandardCitySet is read after the whole file is written, so it covers the entire
		// run.
		IPDataDetector ipDataDetector = new IPDataDetector("./");
		try{
			File f = new File(finalFile);
            // GBK is set explicitly, so the Chinese names are written in that charset whatever the
            // platform default is.
            OutputStreamWriter writer = new OutputStreamWriter(new FileOutputStream(f), "GBK");
            BufferedWriter bw = new BufferedWriter(writer);
			// Lines follow HashMap iteration order, so neither the B keys nor their ranges come
			// out sorted.
			Iterator it = finalClassBipEncodeMap.entrySet().iterator();
			while(it.hasNext()){
				Entry entry1 = (Entry) it.next();
				Long clssBIp = (Long) entry1.getKey();
				Map<IpRegion,HttpIPData> value1 = (Map<IpRegion, HttpIPData>) entry1.getValue();
				Iterator it2 = value1.entrySet().iterator();
				while(it2.hasNext()){
					Entry entry2 = (Entry) it2.next();
					IpRegion ipRegion = (IpRegion) entry2.getKey();
					HttpIPData aHttpIpData = (HttpIPData) entry2.getValue();
					
					Long startIpLong = ipRegion.getStartIpLong();
					String startIp = DBIPUtil.toStringIP(startIpLong);
					// The same record is passed with the start address here and with the finish
					// address below, before any of its fields are read for output.
					ipDataDetector.correctIPData(aHttpIpData, startIp);
					
					Long finishIpLong = ipRegion.getFinishIpLong();
					String finishIp = DBIPUtil.toStringIP(finishIpLong);
					ipDataDetector.correctIPData(aHttpIpData, finishIp);
					
					String finalCity = aHttpIpData.getCity();
					if(finalCity == null){
						finalCity = "";
					}
					// Each line holds the B key, the numeric start and finish, country, province,
					// city and operator type; only city is blanked when null, while other null
					// fields become the text null through string concatenation.
					bw.write(clssBIp+","+startIpLong+","+finishIpLong+","+aHttpIpData.getCountry()+","+aHttpIpData.getProvince()+","+finalCity+","+aHttpIpData.getOperatorType()+"\n");
				}
			}
			bw.close();
	        writer.close();
	        for(String oneCity:ipDataDetector.notMatchStandardCitySet){
	        	logger.info("[notMatchStandardCity]"+oneCity);
	        }
	        logger.info("[printToFinalFile][success]"+finalFile);
		}catch(Exception e){
			logger.error("[printToFinalFile][error]"+finalFile);
			e.printStackTrace();
		}
	}

	/**
	 * 国外和国内合并
	 * @param finalClassBipEncodeMap
	 * @param foreignClassBipEncodeMap
	 * @return
	 * @throws Exception 
	 */
	public static Map<Long, Map<IpRegion,HttpIPData>> addCZinfos(
			Map<Long, Map<IpRegion,HttpIPData>> finalClassBipEncodeMap,
			Map<Long, Map<IpRegion,HttpIPData>> foreignClassBipEncodeMap) throws Exception {
		// The result holds only B keys present in the base map; foreign entries for any other B
		// key are never added.
		Map<Long, Map<IpRegion,HttpIPData>> result = new HashMap<Long, Map<IpRegion,HttpIPData>>();
		AllCountryReader aAllCountryReader = new AllCountryReader();
		// allCountry is the set of recognized country names that every keep-or-replace decision
		// below is checked against.
		Set<String> allCountry = aAllCountryReader.getAllCountry();
		logger.debug("[allCountry][size]"+allCountry.size());
		
		Iterator it = finalClassBipEncodeMap.entrySet().iterator();
		while(it.hasNext()){
			Entry entry1 = (Entry) it.next();
			Long clssBIp = (Long) entry1.getKey();
			Map<IpRegion,HttpIPData> originValue = (Map<IpRegion, HttpIPData>) entry1.getValue();
			
			Map<IpRegion,HttpIPData> finalValue = new HashMap<IpRegion,HttpIPData>();
			Map<IpRegion,HttpIPData> czValue = foreignClassBipEncodeMap.get(clssBIp);
			
			Iterator it2 = originValue.entrySet().iterator();
			while(it2.hasNext()){
				Entry entry2 = (Entry) it2.next();
				IpRegion ipRegion = (IpRegion) entry2.getKey();
				HttpIPData originHttpIpData = (HttpIPData) entry2.getValue();
				
				// 国内：无需更换
				if(originHttpIpData.getCountry().equals("中国")){
					finalValue.put(ipRegion, originHttpIpData);
				// 港澳台：作为中国的省份
				}else if(originHttpIpData.getCountry().equals("台湾")
						|| originHttpIpData.getCountry().equals("香港")
						|| originHttpIpData.getCountry().equals("澳门")){
					// The record object is changed in place, so the map passed in also sees China
					// as the country and the region as the province.
					originHttpIpData.setProvince(originHttpIpData.getCountry());
					originHttpIpData.setCountry("中国");
					finalValue.put(ipRegion, originHttpIpData);
				// 其他国家
				}else{
					// 印尼统一为印度尼西亚
					if (originHttpIpData.getCountry().equals("印尼")) {
						originHttpIpData.setCountry("印度尼西亚");
					}
					// Full-width parentheses become ASCII ones, so the lookup below compares the
					// ASCII form of the name.
					originHttpIpData.setCountry(originHttpIpData.getCountry().replaceAll("（", "(").replaceAll("）", ")"));
					boolean originCountryResult = allCountry.contains(originHttpIpData.getCountry());
					// 国家可以识别，直接使用原始数据
					if(originCountryResult){
						finalValue.put(ipRegion, originHttpIpData);
					}else{
						if(!originHttpIpData.getCountry().equals("全球")){
							logger.debug("[!全球]####"+ipRegion+"####"+originHttpIpData.getCountry());
						}
						// 同一B段没有国外数据，保留原始数据
						if(czValue == null){
							finalValue.put(ipRegion, originHttpIpData);
						}else{	
							// czValue 肯定不为 null
							HttpIPData containCzHttpIPData = null;
							HttpIPData intersectCzHttpIPData = null;
							// The first foreign range whose compareTo returns 1 wins and stops the
							// scan; for -1 the last such range seen is kept as a fallback; any
							// other result is ignored. The scan follows czValue's iteration order.
							Iterator it3 = czValue.entrySet().iterator();
							while(it3.hasNext()){
								Entry entry = (Entry) it3.next();
								IpRegion aCzIpRegion = (IpRegion) entry.getKey();
								HttpIPData aHttpIPData = (HttpIPData) entry.getValue();
								Integer aCzIpResult = aCzIpRegion.compareTo(ipRegion);
								if(aCzIpResult == 1){
									containCzHttpIPData = aHttpIPData;
									break;
								}else if(aCzIpResult == -1){
									intersectCzHttpIPData = aHttpIPData;
								}
							}
							// 国外库存在包含当前IP段的数据，国家可识别时使用
							if(containCzHttpIPData != null){
								boolean containCzResult = allCountry.contains(containCzHttpIPData.getCountry());
								if(containCzResult){
									finalValue.put(ipRegion, containCzHttpIPData);
								}else{
									finalValue.put(ipRegion, originHttpIpData);
								}
							// 否则判定是否相交，相交且国家可识别时使用国外库
							}else{
								if(intersectCzHttpIPData != null){
									boolean intersectCzResult = allCountry.contains(intersectCzHttpIPData.getCountry());
									if(intersectCzResult){
										finalValue.put(ipRegion, intersectCzHttpIPData);
									}else{
										finalValue.put(ipRegion, originHttpIpData);
									}
								// 既不包含也不相交，保留原始数据
								}else{
									finalValue.put(ipRegion, originHttpIpData);
								}
							}
						}
					}
				}
			}
			result.put(clssBIp, finalValue);
		}
		return result;
	}

	/**
	 * 合并新旧两个IP库：旧库中没有的B段直接使用新库，否则按C段逐个合并后再转换为B段
	 * @return
	 * @throws Exception
	 */
	public static Map<Long, Map<IpRegion,HttpIPData>> gatherTwoFiles() throws Exception{
		// Example: a B key only in the new library keeps its new ranges unchanged; a key in both
		// is split into C keys, merged and rebuilt into ranges; a key only in the old library is
		// copied by the final loop.
		Map<Long, Map<IpRegion,HttpIPData>> finalClassBipEncodeMap = new HashMap<Long, Map<IpRegion,HttpIPData>>();
		
		IpAddressOldReader oldReader = new IpAddressOldReader();
		Map<Long, Map<IpRegion,HttpIPData>> oldClassBipEncodeMap = oldReader.getClassBipEncodeMap();
		logger.info(new StringBuilder("[oldClassBipEncodeMap][size]").append(oldClassBipEncodeMap.size()).toString());
		
		IpAddressNewReader aIpAddressNewReader = new IpAddressNewReader();
		Map<Long, Map<IpRegion,HttpIPData>> newClassBipEncodeMap = aIpAddressNewReader.getClassBipEncodeMap();
		logger.info(new StringBuilder("[newClassBipEncodeMap][size]").append(newClassBipEncodeMap.size()).toString());
	
		Iterator itNew = newClassBipEncodeMap.entrySet().iterator();
		while(itNew.hasNext()){
			Entry entryNew = (Entry)itNew.next();
			Long aClssBIp = (Long) entryNew.getKey();
			Map<IpRegion,HttpIPData> valueNew = (Map<IpRegion, HttpIPData>) entryNew.getValue();
			
			Map<IpRegion,HttpIPData> valueOld = oldClassBipEncodeMap.get(aClssBIp);
			if(valueOld == null){
				finalClassBipEncodeMap.put(aClssBIp, valueNew);
			}else{
				Map<Long, HttpIPData> newClassCinfo = getClassCinfo(valueNew);
				Map<Long, HttpIPData> oldClassCinfo = getClassCinfo(valueOld);
				Map<Long, HttpIPData> finalClassCinfo = gatherClassCinfos(newClassCinfo,oldClassCinfo);
				Map<IpRegion,HttpIPData> finalClassBinfo = convertToClassB(finalClassCinfo);
				finalClassBipEncodeMap.put(aClssBIp, finalClassBinfo);
			}
		}
		// Old-only keys are added after the new-library loop, so a key present in both is never
		// overwritten with its old ranges.
		for(Entry<Long, Map<IpRegion,HttpIPData>> entryOld : oldClassBipEncodeMap.entrySet()){
			if(!finalClassBipEncodeMap.containsKey(entryOld.getKey())){
				finalClassBipEncodeMap.put(entryOld.getKey(), entryOld.getValue());
			}
		}
		logger.info(new StringBuilder("[finalClassBipEncodeMap][size]").append(finalClassBipEncodeMap.size()).toString());
		return finalClassBipEncodeMap;
	}
	
	/**
	 * 把 map<classcIp,IPData> 转换为 map<IpRegion,HttpIPData>，相邻且相同的C段合并为一个IP段
	 */
	private static Map<IpRegion,HttpIPData> convertToClassB(Map<Long, HttpIPData> aClassCinfo){
		Map<IpRegion,HttpIPData> result = new HashMap<IpRegion,HttpIPData>();
		HttpIPData lastHttpIPData = null;
		Long lastStartIp = null;
		Long lastFinishIp = null;
		// Walks C keys in the map's iteration order, which comes from LongComparator when called
		// from gatherTwoFiles, extending the current run while compareTo returns 0 and ending each
		// run at the end of its last C segment via toClassCfinishIp. Example: keys c1, c2, c3 with
		// records X, X, Y give [c1, end of c2] to X and [c3, end of c3] to Y.
		Iterator it = aClassCinfo.entrySet().iterator();
		while( it.hasNext()){
			Entry entry = (Entry) it.next();
			Long aClassCip = (Long)entry.getKey();
			HttpIPData aHttpIPData = (HttpIPData) entry.getValue();
			if(lastStartIp == null){
				lastStartIp = aClassCip;
				lastFinishIp = aClassCip;
			}else{
				if(aHttpIPData.compareTo(lastHttpIPData)==0){
					lastFinishIp = aClassCip;
				}else{
					// 特别注意，这里lastHttpIPData属于上一个结果
					IpRegion aIpRegion = new IpRegion(lastStartIp,DBIPUtil.toClassCfinishIp(lastFinishIp));
					result.put(aIpRegion, lastHttpIPData);
					lastStartIp = aClassCip;
					lastFinishIp = aClassCip;
				}
			}
			// Set after the branch, so when a run is closed lastHttpIPData still holds that run's
			// record, not the current one.
			lastHttpIPData = aHttpIPData;
		}
		// Emits the last open run, which the loop itself never writes out.
		IpRegion aIpRegion = new IpRegion(lastStartIp,DBIPUtil.toClassCfinishIp(lastFinishIp));
		result.put(aIpRegion, lastHttpIPData);
		return result;
	}
	
	/**
	 * Merges per-C-segment records from both libraries into a map ordered by LongComparator. For a
	 * key in both, new.compareTo(old) decides: 0 or 1 keeps the old record, any other value takes
	 * the new one. Keys only in new are taken as they are; keys only in old are added in the
	 * second pass.
	 */
	private static Map<Long, HttpIPData> gatherClassCinfos(Map<Long, HttpIPData> newClassCinfo,
			Map<Long, HttpIPData> oldClassCinfo) {
		Map<Long, HttpIPData> result = new TreeMap<Long, HttpIPData>(new LongComparator());
		Set<Long> doneClassCset = new HashSet<Long>();
		Iterator it = newClassCinfo.entrySet().iterator();
		while(it.hasNext()){
			Entry entry = (Entry) it.next();
			Long aClassCip = (Long) entry.getKey();
			HttpIPData newHttpIPData = (HttpIPData) entry.getValue();
			HttpIPData oldHttpIPData = oldClassCinfo.get(aClassCip);
			if(oldHttpIPData == null){
				result.put(aClassCip, newHttpIPData);
			}else{
				Integer aHttpIPDataResult = newHttpIPData.compareTo(oldHttpIPData);
				// 比较结果为0或1时保留旧库数据，其余以新库为准
				switch (aHttpIPDataResult) {
					case 0:	
						result.put(aClassCip, oldHttpIPData);
						break;					
					case 1:	
						result.put(aClassCip, oldHttpIPData); 					
						break;						
					case 2: 
						result.put(aClassCip, newHttpIPData);
						break;
					case 3: 
						result.put(aClassCip, newHttpIPData);
						break;
					default:
						result.put(aClassCip, newHttpIPData);
						break;
				}
			}
			// Every key from the new map is recorded here, so the second pass can add just the
			// keys the new library lacks.
			doneClassCset.add(aClassCip);
		}
		it = oldClassCinfo.entrySet().iterator();
		while(it.hasNext()){
			Entry entry = (Entry) it.next();
			Long aClassCip = (Long) entry.getKey();
			HttpIPData oldHttpIPData = (HttpIPData) entry.getValue();
			if(!doneClassCset.contains(aClassCip)){
				result.put(aClassCip, oldHttpIPData); 		
				logger.debug("[newHttpIPData==null]####"+aClassCip+"####"+oldHttpIPData);
			}
		}
		return result;
	}
	
	/**
	 * Expands each range into its C-segment keys via toClassCListIP and maps each key to that
	 * range's record; if two ranges share a key, the one iterated later overwrites it.
	 */
	private static Map<Long, HttpIPData> getClassCinfo(
			Map<IpRegion,HttpIPData> aClassBinfo) throws Exception {
		Map<Long, HttpIPData> result = new TreeMap<Long, HttpIPData>(new LongComparator());
		Iterator it = aClassBinfo.entrySet().iterator();
		while(it.hasNext()){
			Entry entry = (Entry) it.next();
			IpRegion aIpRegion  = (IpRegion) entry.getKey();
			HttpIPData aHttpIPData = (HttpIPData) entry.getValue();
			List<Long> aClassCList = DBIPUtil.toClassCListIP(aIpRegion.getStartIpLong(), aIpRegion.getFinishIpLong());
			for(Long aClassC:aClassCList){
				result.put(aClassC, aHttpIPData);
			}
		}
		return result;
	}
}
