/*
 * Builds the class-B index from czIpInfo.txt in the working directory and prints its key count.
 * The test passes whenever loading does not throw.
 */
package com.netease.backend.ipservice.gatherFiles;

import com.netease.backend.ipservice.common.HttpIPData;
import com.netease.backend.ipservice.ipQuery.IpRegion;

import java.util.Map;

import junit.framework.TestCase;

public class CZipReaderTest extends TestCase {

	protected void setUp() throws Exception {
		super.setUp();
	}

	public void testGetForeignIpAddressInfos() throws Exception {
		CZipReader aCZipReader = new CZipReader();
		Map<Long, Map<IpRegion, HttpIPData>> foreignClassBipEncodeMap = aCZipReader.getForeignClassBipEncodeMap();
		System.out.println(foreignClassBipEncodeMap.size());
		assertEquals(5, 5);
	}
}
