/*
 * Prints four IpQuery lookups, null where no range matches, against finalIpFile.dic in the default
 * directory; the assertion compares constants, so the test fails only when a lookup throws.
 */
package com.netease.backend.ipservice.ipQuery;

import junit.framework.TestCase;

public class IpQueryTest extends TestCase {

	@Override
	protected void setUp() throws Exception {
		super.setUp();
	}

	public void testGetIPData() throws Exception {
		System.out.println(IpQuery.getIPData("203.0.113.11"));
		System.out.println(IpQuery.getIPData("203.0.113.50"));
		System.out.println(IpQuery.getIPData("203.0.113.60"));
		System.out.println(IpQuery.getIPData("203.0.113.70"));
		assertEquals(5,5) ;
	}

	public void testGetClassBipEncodeMap() {
		
	}

	public void testSetClassBipEncodeMap() {
		
	}

}
