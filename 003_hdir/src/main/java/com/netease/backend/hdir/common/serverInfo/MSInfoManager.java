/*
 * Spreads work over middle servers in round-robin order, one wrapper per parameter supplied at
 * construction. getMS is synchronized so the shared cursor advances once per call. With three
 * servers, successive calls return indexes 0, 1, 2, 0. After unInit empties the list, getMS throws
 * 303.
 */
package com.netease.backend.hdir.common.serverInfo;

import com.netease.backend.hdir.common.exception.HDirException;
import com.netease.backend.hdir.common.meta.MSParam;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class MSInfoManager {	
	private static final Logger logger = Logger.getLogger(MSInfoManager.class);
	private List<MSInfo> msInfoList = new ArrayList<MSInfo>();
	private int currentIndex = 0;
	
	public synchronized MSInfo getMS() throws HDirException {
		if (msInfoList.size() == 0)
			throw new HDirException("Can't find middle server in this HDIR system.",
					303);
		
		MSInfo ms = msInfoList.get(currentIndex);
		logger.debug("ms info: " + ms.getParam().getLocalIp());
		
		// Wraps to 0 once it reaches the size: with two servers and the cursor at 1, it becomes 2,
		// then resets to 0.
		currentIndex++;
		if (currentIndex >= msInfoList.size())
			currentIndex = 0;
		
		return ms;
	}
	
	public void unInit() {
		for (MSInfo info : msInfoList) {
			if (info.getSearchClientPool() != null)
				info.getSearchClientPool().unInit();
		}
		
		msInfoList.clear();
	}
	
	/**
	 * A null list builds an empty manager, so every getMS call fails with 303.
	 */
	public MSInfoManager(List<MSParam> l) {
		if (l != null) {
			for (MSParam p : l) {
				MSInfo info = new MSInfo(p);
				msInfoList.add(info);
			}
		}
	}
}
