/*
 * Caches search results and facet counts in a memcached server, keyed by the MD5 hex digest of the
 * request's parameters. init creates the single shared instance. getInstance returns it, or null
 * when init was never called, got port 0, or failed. Each get or set first checks that a server is
 * available and does nothing otherwise. Reads wait at most three seconds and report a miss or any
 * failure as null.
 */
package com.netease.backend.hdir.common.search;

import com.netease.backend.hdir.common.net.HDFacetedField;
import com.netease.backend.hdir.common.net.HDFacetedItem;
import com.netease.backend.hdir.common.net.HDField;
import com.netease.backend.hdir.common.net.HDSearchResult;
import com.netease.backend.hdir.common.net.HDTQuery;

import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import net.spy.memcached.MemcachedClient;

import org.apache.log4j.Logger;

public class MemcacheMng {

	private static final Logger logger = Logger.getLogger(MemcacheMng.class);
	/**
	 * Seconds a read waits for memcached before giving up.
	 */
	private static final int MEMCACHED_TIME_OUT = 3;
	private MemcachedClient client = null;
	private static MemcacheMng instance = null;
	/**
	 * Lifetime in seconds passed to every set; init always replaces this default.
	 */
	private int expiration = 3600;
	/**
	 * One digest is shared by all callers, so calcMD5 synchronizes on it because MessageDigest
	 * keeps internal state between calls.
	 */
	private MessageDigest md5;

	private MemcacheMng() {
	}
	
	/**
	 * Port 0 turns caching off by returning before any instance is made. On any exception the
	 * instance is reset to null, so callers must check getInstance for null.
	 */
	public static void init(final String ip, final short port, int expiration){
		if(port == 0)
			return;
		instance = new MemcacheMng();
		instance.expiration = expiration;
		try {
			InetSocketAddress mem = new InetSocketAddress(ip, port);
			instance.client = new MemcachedClient(new InetSocketAddress[] { mem });
			instance.md5 = MessageDigest.getInstance("MD5");
		} catch (Exception e) {
			logger.error("can not connect memcache");
			instance = null;
		}
	}

	public static MemcacheMng getInstance() {
		return instance;
	}

	private String calcMD5(String key) {
		final byte[] arr;
		synchronized (md5) {
			// getBytes uses the platform's default charset, so keys for non-ASCII input depend on
			// it.
			arr = md5.digest(key.getBytes());
		}
		// Each byte becomes two lowercase hex digits, high nibble first, so the 16-byte MD5 gives
		// a 32-character key.
		StringBuilder sb = new StringBuilder(arr.length << 1);
		for (int i = 0; i < arr.length; ++i) {
			sb.append(Character.forDigit((arr[i] >> 4) & 0xf, 16));
			sb.append(Character.forDigit(arr[i] & 0xf, 16));
		}
		return sb.toString();
	}

	/**
	 * Appends appid, name, query, start and count with no separators between them, then each field
	 * followed by ':', and hashes the result into a fixed-length key.
	 */
	private String getKey(short appid, String appName, HDTQuery query, int start, int count, List<String> fields) throws UnsupportedEncodingException {
		StringBuilder sb = new StringBuilder();
		sb.append(appid).append(appName).append(query.toString()).append(start).append(count);
		for (final String s : fields) {
			sb.append(s);
			sb.append(":");
		}
		return calcMD5(sb.toString());
	}

	public HDSearchResult get(short appid, String appName, HDTQuery query, int start, int count, List<String> fields)
			throws UnsupportedEncodingException {
		if(instance.client.getAvailableServers().size() == 0)
			return null;
		String k = getKey(appid, appName, query, start, count, fields);
		Future<Object> f = client.asyncGet(k);
		try {
			return (HDSearchResult) f.get(MEMCACHED_TIME_OUT, TimeUnit.SECONDS);
		} catch (Exception e) {
			// The future is cancelled after a timeout or error. A stored value of another type
			// fails the cast, ends up here too, and returns null.
			f.cancel(true);
			logger.error("HDSearchResult memcache failed");
		}
		return null;
	}

	public void set(short appid, String appName, HDTQuery query, int start, int count, List<String> fields, HDSearchResult result)
			throws UnsupportedEncodingException {
		if(instance.client.getAvailableServers().size() == 0)
			return;
		String k = getKey(appid, appName, query, start, count, fields);
		client.set(k, expiration, result);
	}

	/**
	 * Built the same way as getFacetedKey but over HDField strings; only the set that stores a
	 * list of integers uses it.
	 */
	private String getKey(short appid, String appName, HDTQuery query, List<HDField> fields) {
		StringBuilder sb = new StringBuilder();
		sb.append(appid).append(appName).append(query.toString());
		for (final HDField field : fields) {
			sb.append(field.toString());
		}
		return calcMD5(sb.toString());
	}

	private String getFacetedKey(short appid, String appName, HDTQuery query, List<HDFacetedField> fields) {
		StringBuilder sb = new StringBuilder();
		sb.append(appid).append(appName).append(query.toString());
		for (final HDFacetedField field : fields) {
			sb.append(field.toString());
		}
		return calcMD5(sb.toString());
	}

	@SuppressWarnings("unchecked")
	public Map<String, List<HDFacetedItem>> get(short appid, String appName, HDTQuery query, List<HDFacetedField> fields) {
		if(instance.client.getAvailableServers().size() == 0)
			return null;
		String k = getFacetedKey(appid, appName, query, fields);
		Future<Object> f = client.asyncGet(k);
		try {
			return (Map<String, List<HDFacetedItem>>) f.get(MEMCACHED_TIME_OUT, TimeUnit.SECONDS);
		} catch (Exception e) {
			f.cancel(true);
			logger.error("Map<String, List<HDFacetedItem>> memcache failed");
		}
		return null;
	}

	public void set(short appid, String appName, HDTQuery query, List<HDField> fields, ArrayList<Integer> result) {
		if(instance.client.getAvailableServers().size() == 0)
			return;
		String k = getKey(appid, appName, query, fields);
		client.set(k, expiration, result);
	}

	public void set(short appid, String appName, HDTQuery query, List<HDFacetedField> fields, Map<String, List<HDFacetedItem>> result) {
		if(instance.client.getAvailableServers().size() == 0)
			return;
		String k = getFacetedKey(appid, appName, query, fields);
		client.set(k, expiration, result);
	}

	/**
	 * Flushes every entry on the connected server, not only this application's.
	 */
	public void clean() {
		client.flush();
	}
}
