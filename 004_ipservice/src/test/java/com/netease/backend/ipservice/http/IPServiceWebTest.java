/*
 * Starts the servlet web app once for the whole class in an embedded Jetty on the loopback
 * address, then drives it over HTTP in three ways: through the monitor class, through the client
 * class, and by raw GET requests whose bodies are split into lines and Base64-decoded. Every test
 * and helper builds its requests from the static base URL, which startJetty sets, so startJetty
 * must run before any test. Raw answers are read as ISO-8859-1 when the body is Base64 or plain
 * ASCII, and as GBK for the ipquery answer, whose text is Chinese.
 */
package com.netease.backend.ipservice.http;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.netease.backend.ipservice.client.ClientHttpIPData;
import com.netease.backend.ipservice.client.IPHttpServiceClient;
import com.netease.backend.ipservice.common.HttpIPData;
import com.netease.backend.ipservice.httpclient.IPHttpServiceMonitor;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.WebAppContext;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** The web app of src/main/webapp (its web.xml) in Jetty on a free loopback port; data from the working directory. */
public class IPServiceWebTest {

	private static Server server;
	/**
	 * Root URL carrying the real port. It ends in a slash, so request paths are appended without
	 * one.
	 */
	private static String base;

	@BeforeClass
	public static void startJetty() throws Exception {
		server = new Server();
		ServerConnector connector = new ServerConnector(server);
		connector.setHost("127.0.0.1");
		// Port 0 lets the OS pick any free port. The chosen port is only known after start, which
		// is why base is built after server.start().
		connector.setPort(0);
		server.addConnector(connector);
		// The webapp folder is resolved against the working directory, so the tests must run from
		// a directory two levels below the folder that holds src.
		WebAppContext webapp = new WebAppContext("../../src/main/webapp", "/");
		// Parent-first loading makes the servlets resolve classes from the test classpath before
		// looking inside the webapp folder.
		webapp.setParentLoaderPriority(true);
		server.setHandler(webapp);
		server.start();
		base = "http://127.0.0.1:" + connector.getLocalPort() + "/";
	}

	@AfterClass
	public static void stopJetty() throws Exception {
		server.stop();
	}

	@Test
	public void monitorChecksPass() throws Exception {
		IPHttpServiceMonitor monitor = new IPHttpServiceMonitor(base);
		// Each check passes only if the monitor call returns true for the given address and
		// expected answer.
		assertTrue(monitor.doIsFromMainLandTest("203.0.113.10", "true"));
		assertTrue(monitor.doIsFromMainLandTest("203.0.113.30", "false"));
		assertTrue(monitor.doIsFromMainLandTest("203.0.113.40", "false"));
		assertTrue(monitor.doQueryAreaTest());
	}

	@Test
	public void clientQueriesAreaAndRegion() throws Exception {
		IPHttpServiceClient client = new IPHttpServiceClient(base);
		ClientHttpIPData area = client.queryArea("203.0.113.20", "test");
		assertEquals(200, area.getResCode());
		assertEquals("吉林省", area.getProvince());
		assertEquals("通化", area.getCity());
		ClientHttpIPData region = client.queryRegion("203.0.113.132", "test");
		assertEquals("广东", region.getProvince());
		assertEquals("广州", region.getCity());
		assertEquals("移动", region.getRegion());
	}

	@Test
	public void everyPathAnswers() throws Exception {
		// A single answer is a status code, then Base64 fields, then a plain message. decode turns
		// the fields back into text, which here reads 浙江, 杭州, 电信.
		assertArrayEquals(new String[] { "200", "浙江", "杭州", "电信", "matched success!" },
				decode(get("ip2region?product=test&ip=60.191.0.1", "ISO-8859-1")));
		assertArrayEquals(new String[] { "200", "美国", "", "", "" },
				decode(get("ip2address?product=test&ip=203.0.113.40", "ISO-8859-1")));
		assertEquals("var lo=\"浙江省\", lc=\"杭州市\";", get("ipquery?ip=203.0.113.10", "GBK").split("\r?\n")[0]);
		// Two addresses give two groups of code, province and city. The line break that ends a
		// batch answer adds the final empty element.
		assertArrayEquals(new String[] { "200", "浙江", "杭州", "200", "吉林省", "通化", "" },
				decode(get("batchip2area?product=test&ip=203.0.113.10,203.0.113.20", "ISO-8859-1")));
		assertArrayEquals(new String[] { "200", "广东", "广州", "移动", "" },
				decode(get("batchip2region?product=test&ip=203.0.113.128", "ISO-8859-1")));
		assertArrayEquals(new String[] { "200", "中国", "香港", "香港", "" },
				decode(get("batchip2address?product=test&ip=203.0.113.30", "ISO-8859-1")));
		assertEquals("true", get("isFromMainland?product=test&ip=60.191.0.1", "ISO-8859-1"));
	}

	@Test
	public void missingParametersAndUnknownAddresses() throws Exception {
		// A missing product or ip parameter is expected to give code 214, and an address the data
		// does not cover to give 204. For that same address isFromMainland answers unknown.
		assertEquals("214", firstLine("ip2area?ip=203.0.113.10"));
		assertEquals("214", firstLine("ip2region?product=test"));
		assertEquals("214", firstLine("ip2address?product=test"));
		assertEquals("214", firstLine("batchip2area?ip=203.0.113.10"));
		assertEquals("204", firstLine("ip2area?product=test&ip=198.51.100.1"));
		assertEquals("unknown", firstLine("isFromMainland?product=test&ip=198.51.100.1"));
		// For the uncovered address, ipquery still answers with a province and a city, here 广东省
		// and 广州市, rather than a code.
		assertEquals("var lo=\"广东省\", lc=\"广州市\";", get("ipquery?ip=198.51.100.1", "GBK").split("\r?\n")[0]);
	}

	private static String firstLine(String path) throws Exception {
		// Lines end in CRLF. Only the first line, the status code or word, is kept.
		return get(path, "ISO-8859-1").split("\r\n")[0];
	}

	/** the lines of an answer (a batch answer ends in a line break), Base64 fields decoded; code and message are plain */
	private static String[] decode(String answer) {
		// The -1 limit keeps trailing empty strings, so a batch answer that ends in CRLF yields a
		// last empty element, as the expected arrays require.
		String[] lines = answer.split("\r\n", -1);
		for (int i = 0; i < lines.length; i++) {
			// Three-digit lines are status codes and lines with a space are plain messages such as
			// "matched success!". Every other line is treated as Base64.
			if (!lines[i].matches("\\d{3}") && !lines[i].contains(" ")) {
				lines[i] = HttpIPData.getFromBASE64(lines[i]);
			}
		}
		return lines;
	}

	private static String get(String path, String charset) throws Exception {
		InputStream in = new URL(base + path).openStream();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		// Reads until read reports end of stream. The whole body is buffered, so the charset is
		// applied once to all of it instead of per chunk, which could split a multi-byte GBK
		// character.
		for (int n; (n = in.read(buf)) > 0;) {
			out.write(buf, 0, n);
		}
		in.close();
		// ISO-8859-1 maps each byte to exactly one character, so Base64 and ASCII bodies come
		// through unchanged.
		return out.toString(charset);
	}
}
