package com.netease.backend.ipservice.gatherFiles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.netease.backend.ipservice.common.ExtractDBData;
import com.netease.backend.ipservice.common.HttpIPData;
import com.netease.backend.ipservice.ipQuery.IpAddressFinalReader;
import com.netease.backend.ipservice.ipQuery.IpQuery;
import com.netease.backend.ipservice.ipQuery.IpQueryTest;
import com.netease.backend.ipservice.ipQuery.IpRegion;
import com.netease.backend.ipservice.server.DBIPUtil;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.JUnitCore;

/** The data builders, run in the working directory (a copy of the data folder conf/). */
public class BuildersTest {

	/**
	 * GatherThreeFiles writes its output into the working directory, so the data files under test
	 * are rebuilt on each run.
	 */
	@Test
	public void gatherThreeFilesThenIpQuery() throws Exception {
		GatherThreeFiles.main(new String[0]);
		new IpAddressFinalReader().setClassBipEncodeMap(null); // it keeps the file it read first
		// Both cached maps are cleared; without this the lookups below could answer from data read
		// before GatherThreeFiles ran.
		IpQuery.setClassBipEncodeMap(null);
		assertEquals("中国 浙江 杭州", describe(IpQuery.getIPData("203.0.113.11")));
		// A country-only answer reads "日本" plus two spaces: province is an empty string and city
		// is empty or null.
		assertEquals("日本  ", describe(IpQuery.getIPData("203.0.113.50")));
		// old and new data merged by class C in ascending order
		assertEquals("中国 浙江 杭州", describe(IpQuery.getIPData("60.191.0.9")));
		assertEquals("中国 浙江 宁波", describe(IpQuery.getIPData("60.191.2.9")));
		// a range of unknown country ("全球") takes the country of the CZ range that contains it
		assertEquals("尼日利亚  ", describe(IpQuery.getIPData("41.190.90.1")));
		// a class-B block that only the old library holds
		assertEquals("中国 吉林 通化", describe(IpQuery.getIPData("222.168.0.9")));
	}

	@Test
	public void extractDBDataWritesIPDic() throws Exception {
		// The arguments are passed in this order: source CSV, output IP2.dic, then the province
		// and city map files.
		ExtractDBData.main(new String[] { "ip_province_city.csv", "IP2.dic", "province-map.txt", "city-map.txt" });
		// IP2.dic is decoded as GBK. Each line is the numeric start address, province, city and a
		// fourth field, tab-separated and ending in a newline.
		String dic = new String(Files.readAllBytes(Paths.get("IP2.dic")), "GBK");
		assertTrue(dic.contains(DBIPUtil.toLongIP("222.168.0.0") + "\t吉林\t通化\t联通\n"));
		assertTrue(dic.contains(DBIPUtil.toLongIP("203.0.113.0") + "\t河北\t唐山\t电信\n"));
	}

	@Test
	public void ipAddressOldReaderJoinsClassCBlocks() throws Exception {
		Map<Long, Map<IpRegion, HttpIPData>> map = new IpAddressOldReader().getClassBipEncodeMap();
		HttpIPData data = map.get(DBIPUtil.toClassBLongIP("60.191.0.0"))
				.get(new IpRegion(DBIPUtil.toLongIP("60.191.0.0"), DBIPUtil.toLongIP("60.191.1.255")));
		assertEquals("中国 浙江 杭州", describe(data));
	}

	@Test
	public void cZipCheckReadsEveryCZRange() throws Exception {
		// The CZ test data holds exactly four ranges, so adding a range there changes this count.
		assertEquals(4, new CZipReader().getIpRegionAddressInfos().size());
		CZipCheck.main(new String[0]);
	}

	@Test
	public void firstCommitTestCasesPass() {
		// The other test classes run inside this one. A failure there shows here only as false,
		// without their messages.
		assertTrue(JUnitCore.runClasses(IpQueryTest.class, CZipReaderTest.class, AllCountryReaderTest.class)
				.wasSuccessful());
	}

	/**
	 * A null city becomes empty, but a null province or country would print as "null".
	 */
	private static String describe(HttpIPData data) {
		return data.getCountry() + " " + data.getProvince() + " " + (data.getCity() == null ? "" : data.getCity());
	}
}
