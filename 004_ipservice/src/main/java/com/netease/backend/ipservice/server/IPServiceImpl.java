/*
 * Implements IPService by delegating each lookup to one IPServiceManager built in the constructor;
 * the product name is only logged.
 */
package com.netease.backend.ipservice.server;

import com.netease.backend.ipservice.client.IPService;
import com.netease.backend.ipservice.common.IPData;

import org.apache.log4j.Logger;

public class IPServiceImpl implements IPService {
	private static Logger logger = Logger.getLogger(IPServiceImpl.class);

	private IPServiceManager ipServiceManager = null;

	public IPServiceImpl() {
		try {
			// Any failure while building the manager is rethrown unchecked, so construction itself
			// fails.
			this.ipServiceManager = new IPServiceManager();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public IPData getIPData(String product, String ip) {
		logger.info(String.format("Request of IP:%s from product:%s", ip,
				product));

		return ipServiceManager.getIPData(ip);

	}

	@Override
	public void restart() {
	}

}
