/*
 * Static helpers for byte arrays: unsigned lexicographic ordering, lowercase hex encoding and its
 * reverse, and a content hash.
 */
package com.netease.backend.db.common.utils;

/** 字节串与十六进制字符串的转换、比较 */
public class ByteUtils {
	private static final char[] HEX = "0123456789abcdef".toCharArray();

	/** 按无符号字节逐个比较，前缀相同则短者小 */
	public static int compareNotNull(byte[] a, byte[] b) {
		int len = Math.min(a.length, b.length);
		for (int i = 0; i < len; i++) {
			// Masking with 0xff makes 0xff sort after 0x01, even though it is -1 as a signed byte.
			int x = a[i] & 0xff, y = b[i] & 0xff;
			if (x != y)
				return x < y ? -1 : 1;
		}
		return a.length == b.length ? 0 : (a.length < b.length ? -1 : 1);
	}

	public static String convertBytesToString(byte[] bytes) {
		char[] s = new char[bytes.length * 2];
		for (int i = 0; i < bytes.length; i++) {
			// The mask after the shift drops sign-extended bits, so byte -1 becomes "ff".
			s[2 * i] = HEX[(bytes[i] >> 4) & 0xf];
			s[2 * i + 1] = HEX[bytes[i] & 0xf];
		}
		return new String(s);
	}

	/** 十六进制字符串转字节串，长度须为偶数 */
	public static byte[] convertStringToBytes(String s) throws NumberFormatException {
		if (s.length() % 2 != 0)
			throw new NumberFormatException("odd length hex string: " + s);
		byte[] bytes = new byte[s.length() / 2];
		for (int i = 0; i < bytes.length; i++) {
			// Character.digit accepts either case, so "0A" and "0a" both give 10. Any other
			// character yields -1 and is rejected.
			int hi = Character.digit(s.charAt(2 * i), 16), lo = Character.digit(s.charAt(2 * i + 1), 16);
			if (hi < 0 || lo < 0)
				throw new NumberFormatException("not a hex string: " + s);
			bytes[i] = (byte) ((hi << 4) | lo);
		}
		return bytes;
	}

	public static int getByteArrayHash(byte[] bytes) {
		// Seeded with the length and built from signed byte values; an empty array hashes to 0.
		int h = bytes.length;
		for (byte b : bytes)
			h = 31 * h + b;
		return h;
	}
}
