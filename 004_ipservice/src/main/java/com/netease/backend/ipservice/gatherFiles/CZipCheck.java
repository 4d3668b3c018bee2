/*
 * Checks every region loaded by CZipReader against IpQuery. For each region it looks up the start
 * IP, and also the finish IP when the two differ. Any lookup whose HttpIPData compares as -1
 * against the file's data is logged at debug level; nothing is changed.
 */
package com.netease.backend.ipservice.gatherFiles;

import com.netease.backend.ipservice.common.HttpIPData;
import com.netease.backend.ipservice.ipQuery.IpQuery;
import com.netease.backend.ipservice.ipQuery.IpRegion;

import java.util.Map;

import org.apache.log4j.Logger;

public class CZipCheck {

	private static final Logger logger = Logger
			.getLogger(CZipCheck.class);
	
	public static void main(String[] args) throws Exception {
		cZipCheck();
	}
	
	private static void cZipCheck() throws Exception {
		CZipReader aCZipReader = new CZipReader();
		Map<IpRegion, HttpIPData> IpRegionAddressInfos = aCZipReader.getIpRegionAddressInfos();
		
		for(Map.Entry<IpRegion, HttpIPData> entry: IpRegionAddressInfos.entrySet()) {
			IpRegion aIpRegion = entry.getKey();
			HttpIPData aHttpIPData = entry.getValue();
			
			//check start ip
			Long startIpLong = aIpRegion.getStartIpLong();
			HttpIPData startIpAddress = IpQuery.getIPData(startIpLong);
			Integer startIpRestult = startIpAddress.compareTo(aHttpIPData);
			// Only a result of exactly -1 is logged, so other non-zero results pass silently.
			if(startIpRestult == -1) {
				logger.debug(startIpLong+"####"+startIpRestult+"####"+startIpAddress+"####"+aHttpIPData);
			}
			
			//check finish ip
			Long finishIpLong = aIpRegion.getFinishIpLong();
			// A region holding a single address skips the second lookup, which would only repeat
			// the start check.
			if(finishIpLong.compareTo(startIpLong) != 0) {
				HttpIPData finishIpAddress = IpQuery.getIPData(finishIpLong);
				Integer finishIpRestult = finishIpAddress.compareTo(aHttpIPData);
				if(finishIpRestult == -1) {
					logger.debug(finishIpLong+"####"+finishIpRestult+"####"+finishIpAddress+"####"+aHttpIPData);
				}
			}
		}
	}
}
