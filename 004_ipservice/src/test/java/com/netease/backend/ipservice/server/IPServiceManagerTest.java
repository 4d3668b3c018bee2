/*
 * Builds a throwaway data folder holding a dictionary, name lists and a small binary range file,
 * all written as GBK bytes. It then checks that IPServiceManager answers one address from the
 * dictionary and another from the range file, and that each kind of match is counted once.
 */
package com.netease.backend.ipservice.server;

import static org.junit.Assert.assertEquals;

import com.netease.backend.ipservice.common.IPData;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class IPServiceManagerTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void looksUpInIPDicThenInCZData() throws Exception {
		File dir = tmp.getRoot();
		write(dir, "IP.dic", DBIPUtil.toClassCLongIP("60.191.0.0") + "\t浙江\t杭州\t电信\n");
		write(dir, "standardProvince.txt", "浙江\n吉林\n");
		write(dir, "standardCity.txt", "杭州\n通化\n");
		write(dir, "countyToCity.txt", "萧山区\t杭州\n");
		write(dir, "allCountry.txt", "# 国家列表\n美国\n \n日本\n");
		writeQQWry(new File(dir, "QQWry.dat"), new String[] { "1.0.0.0", "1.0.0.255", "美国", "" },
				new String[] { "203.0.113.0", "203.0.113.255", "吉林省通化市", "联通" });

		IPServiceManager manager = new IPServiceManager(dir.getPath() + File.separator);
		IPData fromDic = manager.getIPData("60.191.0.5");
		assertEquals("浙江", fromDic.getProvince());
		assertEquals("杭州", fromDic.getCity());
		IPData fromCZ = manager.getIPData("203.0.113.20");
		assertEquals("吉林省", fromCZ.getProvince());
		assertEquals("通化", fromCZ.getCity());
		// The dictionary hit and the range-file hit are expected to raise separate counters, one
		// each.
		assertEquals(1, manager.getFirstMatched());
		assertEquals(1, manager.getSecondMatched());
		assertEquals("美国", manager.getCountry("1.0.0.5"));
		manager.close();
	}

	private static void write(File dir, String name, String text) throws IOException {
		Files.write(new File(dir, name).toPath(), text.getBytes("GBK"));
	}

	/** a QQWry.dat with inline strings: rows of {beginIp, endIp, country, area} */
	private static void writeQQWry(File file, String[]... rows) throws IOException {
		ByteArrayOutputStream records = new ByteArrayOutputStream();
		ByteArrayOutputStream index = new ByteArrayOutputStream();
		for (String[] row : rows) {
			// Index entry of 7 bytes: the start IP in 4 bytes, then in 3 bytes the file offset of
			// its record. That offset is the 8 header bytes plus the size of the records already
			// written.
			littleEndian(index, DBIPUtil.toLongIP(row[0]), 4);
			littleEndian(index, 8 + records.size(), 3);
			// Record: the end IP in 4 bytes, then country and area as zero-terminated GBK strings.
			littleEndian(records, DBIPUtil.toLongIP(row[1]), 4);
			records.write((row[2] + "\0" + row[3] + "\0").getBytes("GBK"));
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// The header holds the offset of the first index entry, then the offset of the last entry,
		// which starts 7 bytes before the end. With the two rows above, the records take 10 and 22
		// bytes, so the index starts at 40 and its last entry at 8 + 32 + 14 - 7 = 47.
		littleEndian(out, 8 + records.size(), 4);
		littleEndian(out, 8 + records.size() + index.size() - 7, 4);
		records.writeTo(out);
		index.writeTo(out);
		Files.write(file.toPath(), out.toByteArray());
	}

	private static void littleEndian(ByteArrayOutputStream out, long value, int bytes) {
		for (int i = 0; i < bytes; i++) {
			out.write((int) (value >> (8 * i)) & 0xFF);
		}
	}
}
