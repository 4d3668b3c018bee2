/*
 * Runs each lookup program's main method against the data files in the working directory, captures
 * what it prints, and checks for known lines. One test instead calls IPServiceImpl through the
 * IPService interface.
 */
package com.netease.backend.ipservice.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.netease.backend.ipservice.client.IPService;
import com.netease.backend.ipservice.common.IPData;
import com.netease.backend.ipservice.http.HttpIPHandler;
import com.netease.backend.ipservice.http.HttpIPQueryHandler;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Method;

import org.junit.Test;

/** The lookup programs as run from the data folder (the working directory of the tests). */
public class LookupMainsTest {

	@Test
	public void ipServiceManagerMain() throws Exception {
		assertTrue(run(IPServiceManager.class).contains("203.0.113.5\t北京\t北京"));
	}

	@Test
	public void dbIPServiceMain() throws Exception {
		assertEquals("北京\t北京\t联通", run(DBIPService.class).trim());
	}

	@Test
	public void ipCountryServiceMain() throws Exception {
		assertTrue(run(IPCountryService.class).startsWith("美国\n尼日利亚\n英国\nnull\n韩国\n"));
	}

	@Test
	public void ipDataDetectorMain() throws Exception {
		assertEquals("浙江\t杭州", run(IPDataDetector.class).trim());
	}

	@Test
	public void httpIPHandlerMains() throws Exception {
		String out = run(HttpIPHandler.class);
		assertTrue(out, out.contains("country=南非") && out.contains("city=台北, country=中国"));
		assertTrue(run(HttpIPQueryHandler.class).contains("city=杭州, country=中国"));
	}

	@Test
	public void dbIPUtilMain() throws Exception {
		assertEquals(String.valueOf(DBIPUtil.toLongIP("222.203.127.0")), run(DBIPUtil.class).trim());
	}

	@Test
	public void ipServiceImplAnswersInterfaceCallers() {
		IPService service = new IPServiceImpl();
		IPData data = service.getIPData("test", "203.0.113.10");
		assertEquals("浙江", data.getProvince());
		assertEquals("杭州", data.getCity());
	}

	private static String run(Class<?> main) throws Exception {
		// main is found by reflection so one helper serves every program. The cast below passes
		// the empty array as the single argument instead of spreading it as the varargs list.
		Method m = main.getMethod("main", String[].class);
		PrintStream old = System.out;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Output is captured as UTF-8, so the Chinese text decodes the same whatever the
		// platform's default charset is.
		System.setOut(new PrintStream(out, true, "UTF-8"));
		try {
			m.invoke(null, (Object) new String[0]);
		} finally {
			System.setOut(old);
		}
		// CRLF is folded to LF so that expected strings written with \n match on every OS.
		return out.toString("UTF-8").replace("\r\n", "\n");
	}
}
