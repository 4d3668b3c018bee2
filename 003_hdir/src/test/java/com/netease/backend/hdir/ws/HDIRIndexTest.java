/*
 * Runs the SDK's index, search, facet, statistics, error and alert calls end to end against an
 * HDIRServer started in this JVM. Before the tests, the shared hdir_cc settings are rewritten with
 * free ports, short timer periods, a distant ReIndexTime hour and a backup folder under a
 * temporary directory. Then the app's DB rows and query log are cleared and three seed documents
 * are inserted. Afterwards fixed values are written back. All tests share the one server and the
 * seed rows, so each test files its own documents under its own CATEGORY value, which keeps its
 * hit counts apart whatever order the tests run in.
 */
package com.netease.backend.hdir.ws;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.netease.backend.hdir.common.consts.HDConsts;
import com.netease.backend.hdir.common.db.DBLogManager;
import com.netease.backend.hdir.common.db.DBManager;
import com.netease.backend.hdir.common.db.ServerSqlParam;
import com.netease.backend.hdir.common.util.Alerter;
import com.netease.backend.hdir.common.util.HDIRConfig;
import com.netease.backend.hdir.server.HDIRServer;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Scanner;
import java.util.zip.GZIPInputStream;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Every job of the SDK against the HDIR server started in-process, MariaDB and memcached on 127.0.0.1.
 */
public class HDIRIndexTest {
	private static final String APP = "news";
	private static final String UID = "user1";
	/**
	 * The index rows live in the hdir schema on the same server, reached by swapping the schema
	 * name in this URL.
	 */
	private static final String CC = "jdbc:mysql://127.0.0.1:3306/hdir_cc?user=hdir_user&password=<DB_PASSWORD>";

	@ClassRule
	public static TemporaryFolder tmp = new TemporaryFolder();
	private static HDIRServer server;

	@BeforeClass
	public static void start() throws Exception {
		// Port order is BN, IN, SN, then the log node port.
		int[] ports = freePorts(4);
		String dir = tmp.getRoot().getPath();
		// timers: the re-index check every 1 s (no ReIndexTime hour until updatePopScoreAndNumericField), backup every 2 s
		int hour = (Calendar.getInstance().get(Calendar.HOUR_OF_DAY) + 12) % 24;
		// These rows must be written before start, because start loads the group's settings from
		// hdir_cc first. Worked hour: at 9 o'clock ReIndexTime becomes (9 + 12) % 24 = 21.
		sql("update GroupInfo set BNPort=" + ports[0] + ", INPort=" + ports[1] + ", SNPort=" + ports[2] + " where groupId=1",
				"update HD_Config set value='" + ports[3] + "' where name='LogNodePort'",
				"update HD_Config set value='1' where name='InTimerPeriod'", "update HD_Config set value='2' where name='BackIndexPeriod'",
				"update HD_Config set value='" + hour + "' where name='ReIndexTime'",
				"update HD_Config set value='" + dir + "/backup' where name='MysqlBackupDir'");
		server = new HDIRServer();
		// The in, sn and inter paths point into the temporary folder, so the indexes start empty
		// on every run.
		server.start(new ServerSqlParam((short) 1, "127.0.0.1", (short) 3306, dir + "/in", dir + "/sn", dir + "/inter"));
		// Only the DB rows of earlier runs need clearing; the delete runs inside the same start,
		// update, commit, end sequence the server uses for its tasks.
		DBManager.getInstance().startTransactionUpdate();
		DBManager.getInstance().deleteAppIndex(APP);
		DBManager.getInstance().updateCommit();
		DBManager.getInstance().endTransactionUpdate();
		DBLogManager.getInstance().clearLog(APP);
		// The SDK reads its settings from hdir_cc on the same host and port, including the alert
		// mail settings used by alertMailGoesToLocalSink.
		HDIRIndex.init("127.0.0.1", (short) 3306);
		// Seed values behind the facet counts: CATEGORY military twice and economy once; TAGS seed
		// on all three; PRICE values 20, 60 and 30.
		insert(1, "反导弹防御系统试验成功", "military", "seed missile", 20, "news/world/asia", 1.0);
		insert(2, "导弹技术的发展", "military", "seed tech", 60, "news/world/europe", 2.0);
		insert(3, "经济新闻", "economy", "seed tech", 30, "news/china", 3.0);
	}

	@AfterClass
	public static void stop() throws Exception {
		HDIRIndex.unInit();
		// server stays null if start threw, and stop must still restore the settings.
		if (server != null)
			server.stop();
		// Writes back fixed settings, not the values read before the run.
		sql("update GroupInfo set BNPort=19101, INPort=19102, SNPort=19103 where groupId=1",
				"update HD_Config set value='19105' where name='LogNodePort'",
				"update HD_Config set value='60' where name='InTimerPeriod'", "update HD_Config set value='3600' where name='BackIndexPeriod'",
				"update HD_Config set value='3' where name='ReIndexTime'",
				"update HD_Config set value='/tmp/hdir-backup' where name='MysqlBackupDir'");
	}

	@Test
	public void insert() throws Exception {
		insert(100, "新闻", "ins100", "x", 10, "a", 1.0);
		FTSearchResult r = HDIRIndex.search(APP, UID, query("CATEGORY", "ins100"), 0, 10, Arrays.asList("ID", "body"));
		assertEquals(1, r.getTotalHitNum());
		// The field list asks for body in lower case and still gets BODY's value. The stored text
		// drops the tags and the script body and decodes the entity.
		assertEquals(Arrays.asList("100", "seed & html"), r.getResults().get(0)); // BODY is html: stored as plain text
	}

	@Test
	public void search() throws Exception {
		// Only seeds 1 and 2 have the term in TITLE. PRICE sorted with true puts 60 (id 2) before
		// 20 (id 1).
		FTQuery q = new FTQuery(APP, leaf("TITLE", "导弹"), Arrays.asList(FTSortField.makeSortField("PRICE", true)), null);
		FTSearchResult r = HDIRIndex.search(APP, UID, q, 0, 10, Arrays.asList("ID", "TITLE"));
		assertEquals(2, r.getTotalHitNum());
		assertEquals("2", r.getResults().get(0).get(0));
		assertEquals("<em>导弹</em>技术的发展", r.getResults().get(0).get(1).trim()); // highlighted whole field
		assertEquals("反<em>导弹</em>防御系统试验成功", r.getResults().get(1).get(1).trim());
		// paging
		r = HDIRIndex.search(APP, UID, q, 1, 1, Arrays.asList("ID"));
		assertEquals(Collections.singletonList(Arrays.asList("1")), r.getResults());
		// range PRICE in [10, 50]
		q = new FTQuery(APP, leaf("TITLE", "导弹"), null, Arrays.asList(FTRangeField.makeFTRangeField("PRICE",
				new FTRangeItem(true, true, 10), new FTRangeItem(true, true, 50))));
		// Inclusive [10, 50] keeps id 1 (price 20) and drops id 2 (price 60).
		r = HDIRIndex.search(APP, UID, q, 0, 10, Arrays.asList("ID"));
		assertEquals(Collections.singletonList(Arrays.asList("1")), r.getResults());
	}

	@Test
	public void facetedSearch() throws Exception {
		FTFacetedParam p = new FTFacetedParam();
		p.addSimpleField("CATEGORY", (byte) 10);
		p.addMultiField("TAGS", (byte) 10);
		p.addRangeField("PRICE", (byte) 10);
		FTFacetedResult r = HDIRIndex.facetedSearch(APP, UID, query("TAGS", "seed"), p);
		// PRICE buckets: 20 and 30 fall in [10 TO 49] and 60 in [50 TO 99], giving counts 2 and 1.
		assertEquals("[(military,2), (economy,1)]", items(r.getFieldFaceted("CATEGORY")));
		assertEquals("[(seed,3), (tech,2), (missile,1)]", items(r.getFieldFaceted("TAGS")));
		assertEquals("[([10 TO 49],2), ([50 TO 99],1)]", items(r.getFieldFaceted("PRICE")));
		p = new FTFacetedParam();
		p.addPathField("PATH", (byte) 10, "news/world");
		r = HDIRIndex.facetedSearch(APP, UID, query("TAGS", "seed"), p);
		// Only paths under the prefix news/world are counted, so seed 3 at news/china is left out.
		assertEquals("[(news/world/asia,1), (news/world/europe,1)]", items(r.getFieldFaceted("PATH")));
	}

	@Test
	public void update() throws Exception {
		insert(200, "旧标题", "upd200", "x", 10, "a", 1.0);
		FTDocument doc = new FTDocument();
		doc.addField(FTField.makeTextField("TITLE", "新标题"));
		HDIRIndex.update(APP, UID, doc, FTField.makeLongField("ID", 200L));
		FTSearchResult r = HDIRIndex.search(APP, UID, query("CATEGORY", "upd200"), 0, 10, Arrays.asList("ID", "TITLE"));
		// The update carried only TITLE, yet the row still matches on CATEGORY, so the fields it
		// did not name are kept.
		assertEquals(Collections.singletonList(Arrays.asList("200", "新标题")), r.getResults());
	}

	@Test
	public void updatePopScoreAndNumericField() throws Exception {
		insert(300, "分数", "num300", "x", 10, "a", 1.0);
		insert(301, "分数", "num300", "x", 10, "a", 2.0);
		HDIRIndex.updatePopScore(APP, UID, FTField.makeLongField("ID", 300L), 9.5f);
		HDIRIndex.updateNumericField(APP, UID, FTField.makeLongField("ID", 300L),
				Arrays.asList(FTField.makeIntField("PRICE", 77)));
		// numeric changes go to the index DB (the index takes them at the next re-index)
		FTQuery range = new FTQuery(APP, leaf("CATEGORY", "num300"), null, Arrays.asList(FTRangeField.makeFTRangeField("PRICE",
				new FTRangeItem(true, true, 70), new FTRangeItem(true, true, 80))));
		// 77 is in the DB row only, so the inclusive range 70 to 80 still finds nothing in the
		// index.
		assertEquals(Collections.emptyList(), ids(range));
		// 301 (POPSCORE 2.0) still ranks above 300, because the 9.5 has not reached the index
		// either.
		assertEquals(Arrays.asList("301", "300"), ids(query("CATEGORY", "num300")));
		Connection c = DriverManager.getConnection(CC.replace("hdir_cc", "hdir"));
		try {
			ResultSet rs = c.createStatement().executeQuery("select POPSCORE, PRICE from news where ID=300");
			assertTrue(rs.next());
			assertEquals(9.5, rs.getDouble(1), 0);
			assertEquals(77, rs.getInt(2));
		} finally {
			c.close();
		}
		// the re-index runs at a ReIndexTime hour (at most once per ReIndexPeriod): make it this hour
		HDIRConfig.getInstance().getReindexHourSet().add(Calendar.getInstance().get(Calendar.HOUR_OF_DAY));
		// Polls up to 150 × 200 ms, or 30 s. The server checks every second, and the first
		// re-index passes the ReIndexPeriod test because lastReIndex starts at 0.
		for (int i = 0; i < 150 && ids(range).isEmpty(); i++)
			Thread.sleep(200);
		assertEquals(Arrays.asList("300"), ids(range));
		// After the rebuild from DB rows, 300 carries POPSCORE 9.5 and PRICE 77, so it matches the
		// range and ranks first.
		assertEquals(Arrays.asList("300", "301"), ids(query("CATEGORY", "num300")));
		insert(302, "分数", "num300", "x", 10, "a", 1.0); // the rebuilt index takes tasks
		assertEquals(3, ids(query("CATEGORY", "num300")).size());
	}

	@Test
	public void popScoreRanksAfterInsertAndUpdate() throws Exception {
		insert(600, "排名", "pop600", "x", 10, "a", 1.0);
		insert(601, "排名", "pop600", "x", 10, "a", 5.0);
		insert(602, "排名", "pop600", "x", 10, "a", 1.0);
		// 601 has POPSCORE 5.0 against 1.0 for its two peers, so it ranks first.
		assertEquals("601", ids(query("CATEGORY", "pop600")).get(0));
		FTDocument doc = new FTDocument();
		doc.addField(FTField.makeDoubleField("POPSCORE", 9.0));
		// Unlike updatePopScore, an update carrying POPSCORE reaches the index at once: 602 at 9.0
		// moves ahead of 601 with no re-index.
		HDIRIndex.update(APP, UID, doc, FTField.makeLongField("ID", 602L));
		assertEquals(Arrays.asList("602", "601"), ids(query("CATEGORY", "pop600")).subList(0, 2));
	}

	@Test
	public void backupDumpsTheIndexDb() throws Exception {
		boolean dumped = false;
		// Polls up to 100 × 200 ms, or 20 s, for the 2 s backup timer. The sleep in the update
		// clause also runs after continue.
		for (int i = 0; i < 100 && !dumped; i++, Thread.sleep(200)) {
			File[] files = new File(tmp.getRoot(), "backup").listFiles();
			if (files == null || files.length == 0)
				continue;
			try {
				// Reads the first file only, as gzip; a dump still being written throws
				// IOException and the poll goes on.
				Scanner dump = new Scanner(new GZIPInputStream(new FileInputStream(files[0])), "UTF-8");
				dumped = dump.findWithinHorizon("CREATE TABLE `news`", 0) != null;
				dump.close();
			} catch (IOException e) {
				// mysqldump is writing it
			}
		}
		assertTrue(dumped);
	}

	@Test
	public void delete() throws Exception {
		insert(400, "删除", "del400", "x", 10, "a", 1.0);
		assertEquals(1, HDIRIndex.search(APP, UID, query("CATEGORY", "del400"), 0, 10, Arrays.asList("ID")).getTotalHitNum());
		HDIRIndex.delete(APP, UID, FTField.makeLongField("ID", 400L));
		assertEquals(0, HDIRIndex.search(APP, UID, query("CATEGORY", "del400"), 0, 10, Arrays.asList("ID")).getTotalHitNum());
	}

	@Test
	public void searchCountAndHotQuery() throws Exception {
		// Rounds down to the minute: 125,999 ms gives 120,000, and the count window starts one
		// minute before that.
		long minute = System.currentTimeMillis() / 60000 * 60000;
		// the server's query log sends a batch every 125 searches
		for (int i = 0; i < 125; i++)
			HDIRIndex.search(APP, UID, new FTQuery(APP, leaf("TITLE", "导弹")), 0, 10, Arrays.asList("ID"));
		int total = 0;
		// Counts arrive only after the server's log batch is sent, so this polls up to 100 × 100
		// ms until any count shows.
		for (int i = 0; i < 100 && total == 0; i++, Thread.sleep(100))
			for (int n : HDIRIndex.getSearchCount(APP, new Date(minute - 60000), 3))
				total += n;
		assertTrue(total >= 125);
		List<FTHotQueryItem> hot = HDIRIndex.getHotQuery(APP, new Date(minute - HDConsts.APP_HOTQUERY_MILLIS), 20, 5);
		assertEquals("导弹", hot.get(0).getQueryValue());
		// The count can exceed 125 because other tests also search this term.
		assertTrue(hot.get(0).getQueryCount() > 100);
	}

	@Test
	public void errorAnswers() throws Exception {
		// 101 comes from an app name the server does not know.
		assertCode(101, new Job() { public void run() throws Exception {
			HDIRIndex.search("noapp", UID, new FTQuery("noapp", leaf("TITLE", "导弹")), 0, 10, Arrays.asList("ID"));
		}});
		// 110 comes from a text value given for PRICE, which the other inserts fill with an int.
		assertCode(110, new Job() { public void run() throws Exception {
			FTDocument doc = new FTDocument();
			doc.addField(FTField.makeTextField("PRICE", "cheap"));
			HDIRIndex.insert(APP, UID, doc);
		}});
		// 100: start 4990 with count 11 asks for rows up to 5001, while the same count from start
		// 0 passes in other tests.
		assertCode(100, new Job() { public void run() throws Exception {
			HDIRIndex.search(APP, UID, new FTQuery(APP, leaf("TITLE", "导弹")), 4990, 11, Arrays.asList("ID"));
		}});
	}

	@Test
	public void alertMailGoesToLocalSink() throws Exception {
		// smtpHost of hdir_cc is 127.0.0.1 (loaded by HDIRIndex.init); the port is a setting
		final ServerSocket sink = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
		System.setProperty("hdir.smtp.port", String.valueOf(sink.getLocalPort()));
		final StringBuilder mail = new StringBuilder();
		Thread t = new Thread() {
			public void run() {
				try {
					Socket s = sink.accept();
					// The mail is read as GBK text.
					BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), "GBK"));
					OutputStream out = s.getOutputStream();
					out.write("220 sink\r\n".getBytes());
					boolean data = false;
					// Minimal SMTP replies: 220 on connect, 250 to each command, 354 to DATA. Then
					// no reply per body line until the lone ".", which gets 250. The loop ends at
					// QUIT or end of stream.
					for (String line; (line = in.readLine()) != null && !line.startsWith("QUIT");) {
						mail.append(line).append('\n');
						String reply = data ? (line.equals(".") ? "250 ok" : null) : line.startsWith("DATA") ? "354 go" : "250 ok";
						data = data ? !line.equals(".") : line.startsWith("DATA");
						if (reply != null)
							out.write((reply + "\r\n").getBytes());
					}
					out.write("221 bye\r\n".getBytes());
					s.close();
				} catch (Exception e) {
					// A socket failure is written into the captured text, so the assertion message
					// shows it.
					mail.append(e);
				}
			}
		};
		t.start();
		Alerter alerter = new Alerter(0, 0);
		alerter.alert("news", "BN", "127.0.0.1");
		Thread.sleep(5);
		alerter.alert("news", "BN", "127.0.0.1");
		// Waits at most 10 s for the sink to finish one session.
		t.join(10000);
		sink.close();
		assertTrue(mail.toString(), mail.toString().contains("RCPT TO:<ops@localhost>"));
		assertTrue(mail.toString().contains("BN"));
	}

	private interface Job {
		void run() throws Exception;
	}

	/**
	 * fail throws AssertionError, which the FTException catch does not take, so a call that
	 * succeeds fails the test.
	 */
	private static void assertCode(int code, Job job) throws Exception {
		try {
			job.run();
			fail("no error " + code);
		} catch (FTException e) {
			assertEquals(e.getMessage(), code, e.getErrorCode());
		}
	}

	private static void insert(long id, String title, String category, String tags, int price, String path, double pop)
			throws Exception {
		FTDocument doc = new FTDocument();
		doc.addField(FTField.makeLongField("ID", id));
		doc.addField(FTField.makeTextField("TITLE", title));
		doc.addField(FTField.makeTextField("BODY", "<p>seed &amp; <b>html</b></p><script>x()</script>"));
		doc.addField(FTField.makeTextField("CATEGORY", category));
		doc.addField(FTField.makeTextField("TAGS", tags));
		doc.addField(FTField.makeIntField("PRICE", price));
		doc.addField(FTField.makeTextField("PATH", path));
		// Adds id milliseconds to a base value so each document gets a distinct PUBTIME.
		doc.addField(FTField.makeDateField("PUBTIME", new Date(1577836800000L + id)));
		doc.addField(FTField.makeDoubleField("POPSCORE", pop));
		HDIRIndex.insert(APP, UID, doc);
	}

	private static FTQuerySyntax leaf(String field, String value) throws Exception {
		return FTQuerySyntax.makeLeafQuerySyntax(FTField.makeTextField(field, value), HDConsts.HD_MUST);
	}

	private static FTQuery query(String field, String value) throws Exception {
		return new FTQuery(APP, leaf(field, value));
	}

	/**
	 * Takes the first column of at most the first 10 hits, in ranking order.
	 */
	private static List<String> ids(FTQuery q) throws Exception {
		List<String> ids = new ArrayList<String>();
		for (List<String> row : HDIRIndex.search(APP, UID, q, 0, 10, Arrays.asList("ID")).getResults())
			ids.add(row.get(0));
		return ids;
	}

	private static String items(List<FTFacetedItem> items) {
		StringBuilder sb = new StringBuilder("[");
		for (FTFacetedItem i : items)
			sb.append(sb.length() > 1 ? ", " : "").append('(').append(i.getFieldValue()).append(',').append(i.getHitCount()).append(')');
		return sb.append(']').toString();
	}

	private static int[] freePorts(int n) throws Exception {
		// ports are read as short: stay below 32768
		int[] ports = new int[n];
		// nanoTime may be negative, so the first candidate lies between 10001 and 29999. The loop
		// then probes upward until n ports bind.
		int p = 20000 + (int) (System.nanoTime() % 10000);
		for (int i = 0; i < n; p++) {
			try {
				// A port counts as free if a loopback socket can bind it; the socket is closed at
				// once so the server can take it.
				new ServerSocket(p, 1, InetAddress.getLoopbackAddress()).close();
				ports[i++] = p;
			} catch (java.io.IOException e) {
				// taken
			}
		}
		return ports;
	}

	private static void sql(String... statements) throws Exception {
		Connection c = DriverManager.getConnection(CC);
		try {
			Statement s = c.createStatement();
			// Statements run in the given order on one connection, which is closed even if one
			// fails.
			for (String st : statements)
				s.executeUpdate(st);
		} finally {
			c.close();
		}
	}
}
