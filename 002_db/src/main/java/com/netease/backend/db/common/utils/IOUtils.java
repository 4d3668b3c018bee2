/*
 * Writes and reads length-prefixed values on object streams, where a length of -1 marks null and 0
 * marks an empty value. Objects go through toBytes and fromBytes, which wrap them in a complete
 * serialization stream, optionally deflated, before the byte framing. Each read method must be
 * paired with its matching write method.
 */
package com.netease.backend.db.common.utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.InflaterInputStream;

/**
 * 命令流上的值编码：字节串与字符串都是 int 长度（-1 为 null）加内容，
 * 对象可整体序列化成字节串（可压缩）后再按字节串写出。
 */
public class IOUtils {

	public static void writeBytes(ObjectOutputStream out, byte[] bytes) throws IOException {
		if (bytes == null) {
			out.writeInt(-1);
			return;
		}
		out.writeInt(bytes.length);
		out.write(bytes);
	}

	public static byte[] readBytes(ObjectInputStream in) throws IOException {
		int len = in.readInt();
		if (len < 0)
			return null;
		byte[] bytes = new byte[len];
		// readFully fails with EOFException if the stream ends early, rather than returning a
		// partial array.
		in.readFully(bytes);
		return bytes;
	}

	public static void writeString(ObjectOutputStream out, String s) throws IOException {
		if (s == null) {
			out.writeInt(-1);
			return;
		}
		// The prefix counts UTF-16 chars and writeChars emits two bytes for each, so "ab" takes 4
		// bytes after the length; readString mirrors this.
		out.writeInt(s.length());
		out.writeChars(s);
	}

	public static String readString(ObjectInputStream in) throws IOException {
		int len = in.readInt();
		if (len < 0)
			return null;
		char[] chars = new char[len];
		for (int i = 0; i < len; i++)
			chars[i] = in.readChar();
		return new String(chars);
	}

	public static void writeObjByteArray(ObjectOutputStream out, Object obj) throws IOException {
		writeBytes(out, toBytes(obj, false));
	}

	public static Object readObjByteArray(ObjectInputStream in) throws IOException, ClassNotFoundException {
		return fromBytes(readBytes(in), false);
	}

	public static void writeCompressedObject(ObjectOutputStream out, Object obj) throws IOException {
		writeBytes(out, toBytes(obj, true));
	}

	public static Object readCompressedObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
		return fromBytes(readBytes(in), true);
	}

	private static byte[] toBytes(Object obj, boolean compress) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DeflaterOutputStream zip = null;
		ObjectOutputStream oos;
		if (compress) {
			zip = new DeflaterOutputStream(bytes);
			oos = new ObjectOutputStream(zip);
		} else {
			oos = new ObjectOutputStream(bytes);
		}
		oos.writeObject(obj);
		oos.flush();
		// finish must come after the object stream is flushed and before toByteArray, or the
		// deflate output lacks its final block and cannot be inflated.
		if (zip != null)
			zip.finish();
		oos.close();
		return bytes.toByteArray();
	}

	private static Object fromBytes(byte[] bytes, boolean compressed) throws IOException, ClassNotFoundException {
		if (bytes == null)
			return null;
		ByteArrayInputStream bin = new ByteArrayInputStream(bytes);
		ObjectInputStream ois = new ObjectInputStream(compressed ? new InflaterInputStream(bin) : bin);
		try {
			return ois.readObject();
		} finally {
			ois.close();
		}
	}
}
