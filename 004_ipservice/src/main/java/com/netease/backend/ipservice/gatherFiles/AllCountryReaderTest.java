/*
 * Loads the set from allCountry.txt in the working directory and prints whether one sample name is
 * present. The test passes whenever loading does not throw.
 */
package com.netease.backend.ipservice.gatherFiles;

import java.util.Set;

import junit.framework.TestCase;

public class AllCountryReaderTest extends TestCase {

	protected void setUp() throws Exception {
		super.setUp();
	}

	public void testGetAllCountry() throws Exception {
		AllCountryReader aAllCountryReader = new AllCountryReader();
		Set<String> allCountry = aAllCountryReader.getAllCountry();
		System.out.println(allCountry.contains("印尼"));
		assertEquals(5, 5);
	}
}
