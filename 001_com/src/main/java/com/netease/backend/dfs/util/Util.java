/*
 * Static helpers that pack an allocation-type byte, convert IPv4 addresses between dotted strings,
 * four big-endian bytes and an int, split or join a 16-byte MD5 as two big-endian longs, and
 * render bytes as lowercase hex.
 */
package com.netease.backend.dfs.util;

import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * SDFS客户端的小工具：分配类型、IP与int互转（网络字节序，高位在前）、MD5的long拆分
 */
public class Util
{
	private static final char[] HEX = "0123456789abcdef".toCharArray();

	/** 分配类型：高6位为用户类型，低2位为存储类型 */
	public static byte getAllocType(int storageType, int userType) {
		return (byte) (((userType & DFSConstant.USR_MASK) << DFSConstant.STG_SHIFT) | (storageType & 0x3));
	}

	/** 4字节IP（网络序）转int */
	public static int b2i(byte[] ip) {
		// Each byte is masked with 0xff before shifting, so a byte of (byte)0xC0 adds 192 instead
		// of a sign-extended negative; ip must hold at least four bytes.
		return ((ip[0] & 0xff) << 24) | ((ip[1] & 0xff) << 16) | ((ip[2] & 0xff) << 8) | (ip[3] & 0xff);
	}

	public static String ip2String(int ip) {
		return ((ip >>> 24) & 0xff) + "." + ((ip >>> 16) & 0xff) + "." + ((ip >>> 8) & 0xff) + "." + (ip & 0xff);
	}

	public static int string2Ip(String ip) throws UnknownHostException {
		return b2i(InetAddress.getByName(ip).getAddress());
	}

	/** 大端：b[off]为最高字节 */
	public static long bytes2long(byte[] b, int off, int len) {
		long v = 0;
		for (int i = off; i < off + len; i++)
			v = (v << 8) | (b[i] & 0xff);
		return v;
	}

	/** 两个long拼成16字节的MD5 */
	public static byte[] long2byte(long high, long low) {
		byte[] b = new byte[16];
		for (int i = 0; i < 8; i++) {
			// Byte i takes bits 56-8i of each long, so high fills b[0..7] and low fills b[8..15],
			// the reverse of bytes2long.
			b[i] = (byte) (high >>> (56 - 8 * i));
			b[i + 8] = (byte) (low >>> (56 - 8 * i));
		}
		return b;
	}

	/** 小写十六进制 */
	public static String getHex(byte[] b) {
		StringBuilder sb = new StringBuilder(b.length * 2);
		for (byte x : b)
			sb.append(HEX[(x >> 4) & 0xf]).append(HEX[x & 0xf]);
		return sb.toString();
	}
}
