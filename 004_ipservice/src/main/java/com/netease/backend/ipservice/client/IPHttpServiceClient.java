/*
 * Queries a remote IP lookup service over HTTP and turns its line-based reply into a
 * ClientHttpIPData. Each query method builds a GET URL from the base URL, a path name, the product
 * and the ip. It then applies a 2000 ms connect and read timeout and reads the reply one line at a
 * time: first a numeric response code, then Base64 text fields, then a plain message. Once the
 * reader is open, the reader and the connection are closed in a finally block.
 */
package com.netease.backend.ipservice.client;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.log4j.Logger;

import java.util.Base64;

public class IPHttpServiceClient {

	/**
	 * The constructor replaces this base URL. Path names are appended to it directly, so it must
	 * end with "/".
	 */
	private String ipServiceURL = "http://ipservice.example/";
	/**
	 * This value, in milliseconds, is used for both the connect timeout and the read timeout of
	 * each query.
	 */
	private static int TIMEOUT = 2000;

	private static final Logger logger = Logger
			.getLogger(IPHttpServiceClient.class);
	/**
	 * The MIME decoder ignores line separators and characters outside the Base64 alphabet, so
	 * encoded text split over wrapped lines still decodes.
	 */
	private static Base64.Decoder decoder = Base64.getMimeDecoder();

	/**
	 * Decodes Base64 into UTF-8 text. A null input or any decoding failure yields null instead of
	 * an exception, so a missing or malformed field becomes a null field.
	 */
	public static String getFromBASE64(String s) {
		if (s == null)
			return null;
		try {

			byte[] b = decoder.decode(s);
			return new String(b, "utf-8");
		} catch (Exception e) {
			return null;
		}
	}

	public IPHttpServiceClient(String ipServiceURL) {
		try {
			this.ipServiceURL = ipServiceURL;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public ClientHttpIPData queryArea(String ipStr, String product)
			throws IOException {
		URL url = new URL(ipServiceURL + "ip2area?product=" + product + "&ip="
				+ ipStr);
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		logger.debug("url: " + url);
		conn.setConnectTimeout(TIMEOUT);
		conn.setReadTimeout(TIMEOUT);

		// getInputStream sends the request and may throw an IOException, which propagates to the
		// caller.
		BufferedReader is = new BufferedReader(new InputStreamReader(
				conn.getInputStream()));
		try {

		String resp = is.readLine();
		// An empty body yields a null result.
		if (resp == null) {
			logger.error("testArea error, resp is null");
			return null;
		}
		logger.info(resp);
		resp = resp.trim();
		ClientHttpIPData httpIPData = new ClientHttpIPData();
		// get response code
		httpIPData.setResCode(Short.parseShort(resp));
		// Line order is fixed: province, then city. A missing line reads as null and stays null
		// after decoding.
		httpIPData.setProvince(getFromBASE64(is.readLine()));
		httpIPData.setCity(getFromBASE64(is.readLine()));
		// The message line is stored raw, without Base64 decoding.
		httpIPData.setMsg(is.readLine());
		return httpIPData;
		} finally {
			is.close();
			conn.disconnect();
		}
	}

	public ClientHttpIPData queryRegion(String ipStr, String product)
			throws IOException {
		URL url = new URL(ipServiceURL + "ip2region?product=" + product
				+ "&ip=" + ipStr);
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		logger.debug("url: " + url);
		conn.setConnectTimeout(TIMEOUT);
		conn.setReadTimeout(TIMEOUT);

		BufferedReader is = new BufferedReader(new InputStreamReader(
				conn.getInputStream()));
		try {

		String resp = is.readLine();
		if (resp == null) {
			logger.error("testArea error, resp is null");
			return null;
		}
		logger.info(resp);
		resp = resp.trim();
		ClientHttpIPData httpIPData = new ClientHttpIPData();
		// get response code
		httpIPData.setResCode(Short.parseShort(resp));
		httpIPData.setProvince(getFromBASE64(is.readLine()));
		httpIPData.setCity(getFromBASE64(is.readLine()));
		// The reply has the same layout as queryArea, plus a Base64 region line after the city,
		// which makes the message the fifth line.
		httpIPData.setRegion(getFromBASE64(is.readLine()));
		httpIPData.setMsg(is.readLine());
		return httpIPData;
		} finally {
			is.close();
			conn.disconnect();
		}
	}

	/**
	 * Performs a manual region query for a sample address with product "test". The first argument
	 * overrides the base URL, and any failure exits with status -1.
	 */
	public static void main(String[] args) {
		try {
			String ip = "203.0.113.132";
			String ipserviceURL = args.length > 0 ? args[0] : "http://ipservice-test.example:8082/";
			IPHttpServiceClient ipHttpServiceClient = new IPHttpServiceClient(
					ipserviceURL);
			ClientHttpIPData ipData = ipHttpServiceClient.queryRegion(ip,
					"test");
			System.out.println(ipData);
		} catch (Exception e) {
			e.printStackTrace();
			System.exit(-1);
		}

	}
}
