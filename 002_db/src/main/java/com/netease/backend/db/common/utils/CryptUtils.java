/*
 * Encrypts and decrypts strings with AES under one process-wide key, derived from key material by
 * SHA-256 truncated to 16 bytes, and also computes a MySQL-style password scramble. setKeyPath
 * swaps in a key from a file. encrypt and decrypt read the current key under the class lock, so
 * each call sees one whole key.
 */
package com.netease.backend.db.common.utils;

import com.netease.backend.db.common.exceptions.CryptException;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 用户名/密码在命令协议上的加解密（AES，密钥取自密钥文件内容的 SHA-256 前 16 字节；
 * 未指定密钥文件时用内置密钥），以及 MySQL 4.1 式的口令挑战计算。
 */
public class CryptUtils {
	private static final Charset UTF8 = Charset.forName("UTF-8");

	private static final byte[] DEFAULT_KEY_MATERIAL = "netease-ddb-default-key".getBytes(UTF8);

	private static String keyPath;

	/**
	 * Starts from the built-in material, so encryption works before any key file is set.
	 */
	private static SecretKeySpec key = makeKey(DEFAULT_KEY_MATERIAL);

	private static SecretKeySpec makeKey(byte[] material) {
		try {
			byte[] digest = MessageDigest.getInstance("SHA-256").digest(material);
			return new SecretKeySpec(Arrays.copyOf(digest, 16), "AES");
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
	}

	/** 改用 path 处的密钥文件（null 回到内置密钥）；同一路径不重复读取 */
	public static synchronized void setKeyPath(String path) throws IOException {
		if (path == null ? keyPath == null : path.equals(keyPath))
			return;
		// If reading the file fails, the IOException leaves both key and keyPath unchanged. The
		// key is replaced before the path is recorded.
		key = makeKey(path == null ? DEFAULT_KEY_MATERIAL : Files.readAllBytes(new File(path).toPath()));
		keyPath = path;
	}

	private static synchronized SecretKeySpec currentKey() {
		return key;
	}

	public static byte[] encrypt(String text) throws CryptException {
		try {
			// A new Cipher is created per call because Cipher instances keep state, so no instance
			// is shared between threads. PKCS5 padding makes the output a multiple of 16 bytes: 5
			// bytes of text give 16, and 16 bytes give 32.
			Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
			c.init(Cipher.ENCRYPT_MODE, currentKey());
			return c.doFinal(text.getBytes(UTF8));
		} catch (GeneralSecurityException e) {
			throw new CryptException("encrypt failed: " + e.getMessage(), e);
		}
	}

	public static StringBuffer decrypt(byte[] data) throws CryptException {
		if (data == null)
			throw new CryptException("nothing to decrypt");
		try {
			Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
			c.init(Cipher.DECRYPT_MODE, currentKey());
			return new StringBuffer(new String(c.doFinal(data), UTF8));
		} catch (GeneralSecurityException e) {
			// A wrong key usually shows up here as a padding failure, which is a
			// GeneralSecurityException.
			throw new CryptException("decrypt failed (wrong key?): " + e.getMessage(), e);
		}
	}

	/**
	 * MySQL 4.1 口令挑战：SHA1(password) XOR SHA1(seed + SHA1(SHA1(password)))。
	 */
	public static byte[] cryptMySQL(String password, String seed) throws CryptException {
		try {
			MessageDigest md = MessageDigest.getInstance("SHA-1");
			byte[] stage1 = md.digest(password.getBytes("latin1"));
			md.reset();
			byte[] stage2 = md.digest(stage1);
			md.reset();
			md.update(seed.getBytes("latin1"));
			md.update(stage2);
			byte[] result = md.digest();
			for (int i = 0; i < result.length; i++)
				result[i] ^= stage1[i];
			return result;
		} catch (GeneralSecurityException e) {
			throw new CryptException("crypt failed: " + e.getMessage(), e);
		} catch (IOException e) {
			throw new CryptException("crypt failed: " + e.getMessage(), e);
		}
	}
}
