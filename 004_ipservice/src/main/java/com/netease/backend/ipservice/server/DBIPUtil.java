/*
 * Static helpers convert dotted IPv4 strings to and from unsigned 32-bit values held in a long,
 * mask those values to /24 or /16 block bases, and list the block bases that cover a range.
 * Parsing reports bad input as -1, and the string-based mask helpers return -1 for it before
 * masking.
 */
package com.netease.backend.ipservice.server;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class DBIPUtil {
	private static final Logger logger = Logger.getLogger(DBIPUtil.class);

	public static long toLongIP(String ip) {
		String[] parts = ip.split("\\.");

		if (parts.length != 4) {
			return -1;
		} else {
			long[] digits = new long[4];

			for (int i = 0; i < 4; i++) {
				parts[i] = parts[i].trim();

				if (!isInteger(parts[i])) {
					return -1;
				}

				digits[i] = new Long(parts[i]);
			}

			long result = 0;

			// digits[3 - i] is shifted by 8·i, so the last octet lands in the low byte.
			for (int i = 0; i < 4; i++)
				result += digits[3 - i] << (8 * i);

			return result;
		}
	}

	public static String toStringIP(long ip) {
		long octet1 = (ip & 0xFF000000L) >> 24;
		long octet2 = (ip & 0x00FF0000L) >> 16;
		long octet3 = (ip & 0x0000FF00L) >> 8;
		long octet4 = (ip & 0x000000FFL);

		return octet1 + "." + octet2 + "." + octet3 + "." + octet4;
	}

	public static boolean isInteger(String intStr) {
		// Only one or more ASCII digits pass, so signs, spaces and the empty string all fail.
		return (intStr == null) ? false : intStr.matches("\\d+");
	}

	/**
	 * The low byte is cleared; for example, 1920058755 becomes 1920058624, which is 114.113.197.0.
	 */
	public static long toClassCIP(long ip) {
		return ip & 0xFFFFFF00L;
	}

	/**
	 * Returns the last address of the /24 block, which is the base plus 255.
	 */
	public static long toClassCfinishIp(long ip) {
		long aClassIp = toClassCIP(ip);
		return aClassIp + 255;

	}

	public static long toClassCLongIP(String ip) {
		long longIP = toLongIP(ip);
		if (longIP == -1)
			return -1;
		return toClassCIP(longIP);
	}

	public static String toClassCStringIP(long ip) {
		long octet1 = (ip & 0xFF000000L) >> 24;
		long octet2 = (ip & 0x00FF0000L) >> 16;
		long octet3 = (ip & 0x0000FF00L) >> 8;
		return octet1 + "." + octet2 + "." + octet3 + ".0";
	}
	
	public static long toClassBIP(long ip) {
		return ip & 0xFFFF0000L;
	}

	
	public static long toClassBLongIP(String ip) {
		long longIP = toLongIP(ip);
		if (longIP == -1)
			return -1;
		return toClassBIP(longIP);
	}
	
	public static String toClassBStringIP(long ip) {
		long octet1 = (ip & 0xFF000000L) >> 24;
		long octet2 = (ip & 0x00FF0000L) >> 16;
		return octet1 + "." + octet2 + ".0"+".0";
	}
	
	
	
	
	
	public static List<Long> toClassBListIP(Long startIpLong, Long finishIpLong) throws Exception {
		List<Long> result = new ArrayList<Long>();
		if (startIpLong > finishIpLong) {
			logger.error("[DBIPUtil][toClassBListIP][startIpLong>finishIpLong][startIpLong]"
					+ startIpLong + "[finishIpLong]" + finishIpLong);
			throw new Exception(
					"[DBIPUtil][toClassBListIP][startIpLong>finishIpLong][startIpLong]"
							+ startIpLong + "[finishIpLong]" + finishIpLong);
		}
		
		Long startBIpLong = toClassBIP(startIpLong);
		Long finishBIpLong = toClassBIP(finishIpLong);
		
		while(startBIpLong<=finishBIpLong)
		{
			result.add(startBIpLong);
		    startBIpLong = startBIpLong + 0x10000;
		}
		return result;
	}
	
	/**
	 * Walks the /24 bases in the same way, stepping by 256, so a range inside one block yields a
	 * single entry.
	 */
	public static List<Long> toClassCListIP(Long startIpLong, Long finishIpLong) throws Exception {
		List<Long> result = new ArrayList<Long>();
		if (startIpLong > finishIpLong) {
			logger.error("[DBIPUtil][toClassCListIP][startIpLong>finishIpLong][startIpLong]"
					+ startIpLong + "[finishIpLong]" + finishIpLong);
			throw new Exception(
					"[DBIPUtil][toClassCListIP][startIpLong>finishIpLong][startIpLong]"
							+ startIpLong + "[finishIpLong]" + finishIpLong);
		}
		
		Long startBIpLong = toClassCIP(startIpLong);
		Long finishBIpLong = toClassCIP(finishIpLong);

		
		
		while(startBIpLong<=finishBIpLong)
		{
			result.add(startBIpLong);
			startBIpLong = startBIpLong + 0x100;
		}
		return result;
	}
	
	
	/**
	 * Both strings go through toLongIP with no check for -1.
	 */
	public static List<Long> toClassBListIP(String startIp, String finishIp) throws Exception {
		return toClassBListIP(toLongIP(startIp), toLongIP(finishIp));
	}
	
	public static void main(String[] args) {
		Long ipLong = toLongIP("222.203.127.255");
		System.out.println(toClassCIP(ipLong));
	}
	

	
}
