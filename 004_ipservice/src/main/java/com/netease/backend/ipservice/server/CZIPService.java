/*
 * Loads the IP database file into one byte array and answers lookups from it. Each public lookup
 * calls getEntry, which binary-searches the 7-byte index entries between the two header offsets
 * and then reads the record's country and area strings, following redirect bytes. getIPData splits
 * the country text into province and city by suffix characters, and getOperatorType scans the area
 * text. After close, every lookup returns an empty or null result.
 */
package com.netease.backend.ipservice.server;

import com.netease.backend.ipservice.common.IPData;
import com.netease.backend.ipservice.common.IPServiceException;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import org.apache.log4j.Logger;

/**
 * 纯真(CZ, QQWry.dat)IP库。文件格式: 小端序, 字符串为GBK并以0结尾。
 * 文件头8字节: 第一条和最后一条索引的偏移; 索引每条7字节: 起始IP(4) + 记录偏移(3);
 * 记录: 结束IP(4) + 国家 + 地区, 0x01/0x02 表示重定向到3字节偏移。
 */
public class CZIPService {
	private static final Logger logger = Logger.getLogger(CZIPService.class);

	private static final String CZFileName = "QQWry.dat";
	private static final int REDIRECT_MODE_1 = 0x01;
	private static final int REDIRECT_MODE_2 = 0x02;

	private byte[] data;
	private long firstIndex;
	private long lastIndex;

	public CZIPService(String dicPath) throws IOException, IPServiceException {
		File f = new File(dicPath + CZFileName);
		if (!f.exists()) {
			throw new IPServiceException(" the CZ file " + dicPath + CZFileName
					+ " not exists!");
		}
		// The file length is cast to int, so the whole file must fit in one array.
		data = new byte[(int) f.length()];
		DataInputStream in = new DataInputStream(new FileInputStream(f));
		in.readFully(data);
		in.close();
		firstIndex = readLong4(0);
		lastIndex = readLong4(4);
		logger.info(" load CZ data success, the total size is:" + getCZSzie());
	}

	public IPData getIPData(String ip) {
		IPData ipData = new IPData();
		CZIPEntry entry = getEntry(ip);
		// No entry, or a country under two characters, returns an IPData with both fields empty.
		if (entry == null || entry.country.length() < 2) {
			return ipData;
		}
		String country = entry.country;
		int provinceIndex = country.indexOf("省");
		int cityIndex = country.indexOf("市");
		int quIndex = country.indexOf("区");
		int diquIndex = country.indexOf("地区");
		int zhouIndex = country.lastIndexOf("州");
		int xianIndex = country.indexOf("县");
		int zizhiIndex = IndexofZizhiqu(country);
		int end = -1;
		// Example: "浙江省杭州市" has 省 at 2 and 市 at 5, giving province "浙江" and city "杭州"; the suffix
		// is kept for 州 and 县 but dropped for 市 and 地区.
		if (provinceIndex > 0) {
			ipData.setProvince(country.substring(0, provinceIndex));
			if (cityIndex > provinceIndex) {
				end = cityIndex;
			} else if (zhouIndex > provinceIndex || xianIndex > provinceIndex) {
				end = (zhouIndex > provinceIndex ? zhouIndex : xianIndex) + 1;
			} else if (diquIndex > provinceIndex) {
				end = diquIndex;
			}
			if (end > 0) {
				ipData.setCity(country.substring(provinceIndex + 1, end));
			}
		} else if (zizhiIndex > 0) {
			ipData.setProvince(country.substring(0, country.startsWith("内蒙古") ? 3 : 2));
			end = cityIndex > zizhiIndex ? cityIndex : (diquIndex > zizhiIndex ? diquIndex : country.length());
			ipData.setCity(country.substring(zizhiIndex, end));
		} else if (cityIndex > 0) {
			ipData.setProvince(country.substring(0, country.startsWith("内蒙古") ? 3 : 2));
			if (xianIndex > cityIndex) {
				ipData.setCity(country.substring(cityIndex + 1, xianIndex + 1));
			} else if (quIndex > cityIndex) {
				ipData.setCity(country.substring(cityIndex + 1, quIndex + 1));
			}
		} else if (country.startsWith("香港") || country.startsWith("澳门") || country.startsWith("台湾")) {
			ipData.setProvince(country.substring(0, 2));
			ipData.setCity(country.substring(0, 2));
		}
		return ipData;
	}

	/**
	 * 运营商，取自地区字段；未知时返回null
	 */
	public String getOperatorType(String ip) {
		CZIPEntry entry = getEntry(ip);
		if (entry == null) {
			return null;
		}
		// The first listed operator found in the area wins; 教育 maps to a longer label and anything
		// else returns null.
		String[] operators = { "电信", "联通", "移动", "铁通", "网通" };
		for (String operator : operators) {
			if (entry.area.contains(operator)) {
				return operator;
			}
		}
		if (entry.area.contains("教育")) {
			return "教育网";
		}
		return null;
	}

	/**
	 * CZ库中的国家字段(如"美国","日本东京","浙江省杭州市")，找不到返回null
	 */
	public String getCountry(String ip) {
		CZIPEntry entry = getEntry(ip);
		return entry == null ? null : entry.country;
	}

	public long getCZSzie() {
		// Each index entry is 7 bytes, so offsets 100 and 114 give (14 / 7) + 1 = 3 entries; after
		// close it reports 0.
		return data == null ? 0 : (lastIndex - firstIndex) / 7 + 1;
	}

	public void close() {
		data = null;
	}

	private CZIPEntry getEntry(String ip) {
		if (ip == null || data == null) {
			return null;
		}
		long ipLong = DBIPUtil.toLongIP(ip);
		if (ipLong < 0) {
			return null;
		}
		// 二分查找起始IP不大于ip的最后一条索引
		long low = 0;
		long high = (lastIndex - firstIndex) / 7;
		long found = -1;
		while (low <= high) {
			long mid = (low + high) / 2;
			if (readLong4((int) (firstIndex + mid * 7)) <= ipLong) {
				found = mid;
				low = mid + 1;
			} else {
				high = mid - 1;
			}
		}
		if (found < 0) {
			return null;
		}
		int indexOffset = (int) (firstIndex + found * 7);
		int recordOffset = readInt3(indexOffset + 4);
		long endIp = readLong4(recordOffset);
		// The index match still fails when ipLong is past the record's end IP, in a gap between
		// ranges.
		if (ipLong > endIp) {
			return null;
		}
		CZIPEntry entry = new CZIPEntry();
		entry.beginIp = DBIPUtil.toStringIP(readLong4(indexOffset));
		entry.endIp = DBIPUtil.toStringIP(endIp);
		int pos = recordOffset + 4;
		// A mode-1 byte moves pos to another record body; the country found there may itself use
		// mode 2.
		if (data[pos] == REDIRECT_MODE_1) {
			pos = readInt3(pos + 1);
		}
		if (data[pos] == REDIRECT_MODE_2) {
			entry.country = readString(readInt3(pos + 1));
			// Mode 2 redirects only the country string, so the area follows the 4 bytes of flag
			// plus offset.
			pos += 4;
		} else {
			entry.country = readString(pos);
			pos = skipString(pos);
		}
		if (data[pos] == REDIRECT_MODE_1 || data[pos] == REDIRECT_MODE_2) {
			int areaOffset = readInt3(pos + 1);
			// A redirect offset of 0 is read as no area rather than as a string at the start of
			// the file.
			entry.area = areaOffset == 0 ? "" : readString(areaOffset);
		} else {
			entry.area = readString(pos);
		}
		return entry;
	}

	/**
	 * Little-endian: bytes 01 02 03 04 give 0x04030201; masking with 0xFFL stops sign extension of
	 * bytes above 0x7F.
	 */
	private long readLong4(int offset) {
		return (data[offset] & 0xFFL) | ((data[offset + 1] & 0xFFL) << 8)
				| ((data[offset + 2] & 0xFFL) << 16) | ((data[offset + 3] & 0xFFL) << 24);
	}

	private int readInt3(int offset) {
		return (data[offset] & 0xFF) | ((data[offset + 1] & 0xFF) << 8)
				| ((data[offset + 2] & 0xFF) << 16);
	}

	private int skipString(int offset) {
		while (data[offset] != 0) {
			offset++;
		}
		return offset + 1;
	}

	private String readString(int offset) {
		try {
			return new String(data, offset, skipString(offset) - offset - 1, "GBK");
		} catch (IOException e) {
			return "";
		}
	}

	private int IndexofZizhiqu(String country) {
		String[] zizhiqus = { "宁夏", "内蒙古", "新疆", "西藏", "广西" };
		for (String zizhiqu : zizhiqus) {
			int index = country.indexOf(zizhiqu);
			if (index >= 0) {
				// Returns the index just past the matched name, so the caller can slice the city
				// from there.
				return index + zizhiqu.length();
			}
		}
		return -1;
	}
}
