/*
 * Checks a running IP lookup HTTP service by querying its isFromMainland and ip2area endpoints for
 * fixed sample addresses and comparing the replies with expected values. main takes the service
 * base URL, runs three mainland checks and then the area check, and exits with -1 on the first
 * mismatch or on any exception. testIsFromMainLand and testArea each open one connection with the
 * shared two-second timeouts, read the line-based reply, and close the reader and connection in
 * finally. The do... methods wrap those calls with the comparisons and logging.
 */
package com.netease.backend.ipservice.httpclient;

import com.netease.backend.ipservice.common.HttpIPData;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashSet;
import java.util.Set;

import org.apache.log4j.Logger;

public class IPHttpServiceMonitor {
	private Set<String> testIPSet = new HashSet<String>();
	private String fileName = "";
	/**
	 * Default base URL, replaced in the constructor; endpoint names are appended with no
	 * separator, so a base is expected to end in '/' as this one does.
	 */
	private String ipServiceURL = "http://ipservice.example/";
	/**
	 * Milliseconds, applied to both the connect and the read timeout of every request.
	 */
	private static int TIMEOUT=2000;
    private final static Logger logger = Logger.getLogger(IPHttpServiceMonitor.class);

    public IPHttpServiceMonitor(String ipServiceBaseURL) {
		try {
			ipServiceURL = ipServiceBaseURL;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
    
    /**
     * Passes when the trimmed first reply line equals the expected string exactly; a null reply
     * compares unequal and is logged with the expectation.
     */
    public boolean doIsFromMainLandTest(String ip, String result) throws IOException {
    	String isFromMainLand=this.testIsFromMainLand(ip);
		if (result.equals(isFromMainLand)) {
			logger.info("matched!");
			return true;
		}
		logger.error("expected:"+result+"\treturn:"+isFromMainLand);
		return false;
	}
    
	/**
	 * Checks two fixed addresses in order against expected province and city and returns false at
	 * the first null reply or mismatch, so the second address is queried only if the first passes.
	 */
	public boolean doQueryAreaTest() throws IOException {
		String ip="203.0.113.10";
		HttpIPData h = this.testArea(ip);
		if (h == null) {
			logger.error("queryArea return null");
			return false;
		}
		if ((h.getResCode() == 200) && (h.getProvince().equals("浙江")) && h.getCity().equals("杭州")) {
		} else {
			logger.error("ip:"+ip);
			logger.error("return:"+h.getResCode()+"\t"+h.getProvince()+"\t"+h.getCity());
			return false;
		}
		ip = "203.0.113.20";
		h = this.testArea(ip);
		if (h == null) {
			logger.error("queryArea return null");
			return false;
		}
		if ((h.getResCode() == 200) && (h.getProvince().equals("吉林省")) && h.getCity().equals("通化")) {
		} else {
			logger.error("ip:"+ip);
			logger.error("return:"+h.getResCode()+"\t"+h.getProvince()+"\t"+h.getCity());
			return false;
		}		
		return true;
	}

	/**
	 * Returns the trimmed first line of the reply, or null for an empty body; connection failures
	 * and HTTP error statuses surface as IOException from getInputStream.
	 */
	public String testIsFromMainLand(String ipStr) throws IOException {
		URL url = new URL(ipServiceURL+"isFromMainland?product=test&ip=" + ipStr);
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		logger.debug("url: " + url);
		conn.setConnectTimeout(TIMEOUT);
		conn.setReadTimeout(TIMEOUT);
		// getInputStream opens the connection, so both timeouts must already be set before this
		// line.
		BufferedReader is = new BufferedReader(new InputStreamReader(conn.getInputStream()));
		try {
		String resp = null;
		resp = is.readLine();
		if (resp != null) {
			logger.info(resp);
			resp = resp.trim();
			return resp;
		} else {
			logger.error("testArea error, resp is null");
			return null;
		}
		} finally {
			is.close();
			conn.disconnect();
		}
	}

	/**
	 * Reads a four-line reply: a numeric status code, then province and city lines passed through
	 * HttpIPData.getFromBASE64, then a plain message line; a non-numeric first line makes
	 * Short.parseShort throw NumberFormatException.
	 */
	public HttpIPData testArea(String ipStr) throws IOException {
		URL url = new URL(ipServiceURL+"ip2area?product=test&ip=" + ipStr);
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		logger.debug("url: " + url);
		conn.setConnectTimeout(TIMEOUT);
		conn.setReadTimeout(TIMEOUT);
		BufferedReader is = new BufferedReader(new InputStreamReader(conn.getInputStream()));
		try {
		String resp = null;
		resp = is.readLine();
		if (resp != null) {
			logger.info(resp);
			resp = resp.trim();
			HttpIPData httpIPData = new HttpIPData();
			// return code
			httpIPData.setResCode(Short.parseShort(resp));
			// province
			httpIPData.setProvince(HttpIPData.getFromBASE64(is.readLine()));
			// city
			httpIPData.setCity(HttpIPData.getFromBASE64(is.readLine()));
			// msg
			httpIPData.setMsg(is.readLine());
			return httpIPData;
		} else {
			logger.error("testArea error, resp is null");
			return null;
		}
		} finally {
			is.close();
			conn.disconnect();
		}
	}
	/**
	 * Expects the service base URL as the only argument; success is reported only through the log,
	 * failure through exit code -1.
	 */
	public static void main(String[] args) {
		try {
			if(args.length < 1 ){
				System.out.println("Usage: IPQueryURL");
				System.exit(-1);
			}
			String ip="203.0.113.10";
	    	String ipQueryURL=args[0];
			
			IPHttpServiceMonitor ipServicePerfTest=new IPHttpServiceMonitor(ipQueryURL);
			boolean result=ipServicePerfTest.doIsFromMainLandTest(ip,"true");
			if(!result){
				logger.error( "doIsFromMainLandTest " + ipQueryURL +" error~");
				System.exit(-1);
			}
			
			ip="203.0.113.30";
			result=ipServicePerfTest.doIsFromMainLandTest(ip,"false");
			if(!result){
				logger.error( "doIsFromMainLandTest " + ipQueryURL +" error~");
				System.exit(-1);
			}	
			
			ip="203.0.113.40";
			result=ipServicePerfTest.doIsFromMainLandTest(ip,"false");
			if(!result){
				logger.error( "doIsFromMainLandTest " + ipQueryURL +" error~");
				System.exit(-1);
			}			
			
			result=ipServicePerfTest.doQueryAreaTest();
			if(!result){
				logger.error( "doQueryAreaTest " + ipQueryURL +" error~");
				System.exit(-1);
			}else{
				logger.info( "doQueryAreaTest " + ipQueryURL +" success~");
			}
		} catch (Exception e) {
			e.printStackTrace();
			System.exit(-1);
		}
	}
}
