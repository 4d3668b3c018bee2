/*
 * Looks up IP data for a product and IP string, and supports restart.
 */
package com.netease.backend.ipservice.client;

import com.netease.backend.ipservice.common.IPData;

public interface IPService {
	public IPData getIPData(String product, String ipLong);
	public void restart();
}
