package com.netease.backend.dfs;

import static com.netease.backend.dfs.StandIns.read;
import static com.netease.backend.dfs.StandIns.stream;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.netease.backend.dfs.io.DFSOutputStream;
import com.netease.backend.dfs.util.Util;
import com.netease.backend.stubs.sdfs.SdfsMaster;

import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.util.Arrays;
import java.util.HashSet;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Every job of DFSManager against the SDFS stand-ins and the DFS_RecycleBin table in MariaDB. */
public class DFSManagerJobsTest {
	@ClassRule
	public static TemporaryFolder tmp = new TemporaryFolder();
	static StandIns s;
	static DFSManager m;

	@BeforeClass
	public static void start() throws Exception {
		s = new StandIns(tmp.newFolder());
		m = new DFSManager();
		m.launch(s.hosts());
	}

	@AfterClass
	public static void stop() {
		m.shutdown();
		s.stop();
	}

	static boolean inBucket(long id) {
		return (id >> 40) == 1 || (id >> 40) == 2;
	}

	static boolean recycled(long id) throws Exception {
		Connection c = DriverManager.getConnection(SdfsMaster.DDB_URL);
		try {
			return c.createStatement().executeQuery("select 1 from DFS_RecycleBin where DocID=" + id).next();
		} finally {
			c.close();
		}
	}

	@Test
	public void allocatesIdsInMappedBuckets() throws Exception {
		long id = m.allocID(1, 0);
		assertTrue(inBucket(id));
		assertNotEquals(id, m.allocID(1, 0));
		long[] ids = m.allocMultiIDsWithSN(1, 0, "127.0.0.1", s.sn.getPort(), 3);
		assertEquals(3, ids.length);
		assertTrue(inBucket(ids[0]) && ids[2] == ids[0] + 2);
		// what DFSSharedManager's check does after repeated failed writes to buckets 1 and 2
		m.paramM.getIdAllocator().cleanInvalidBucket(new HashSet<Long>(Arrays.asList(1L, 2L)));
		assertTrue(inBucket(m.allocID(1, 0)));
	}

	@Test
	public void insertsInEveryForm() throws Exception {
		long a = m.insertFile(stream("alpha", "jpg"));
		assertEquals("alpha", read(m.getFile(a)));
		assertEquals("jpg", m.getFileInfo(a).getExtName());
		assertEquals("beta", read(m.getFile(m.insertFile(stream("beta", ""), true))));
		assertEquals("gamma", read(m.getFile(m.insertFileOnce(stream("gamma", "")))));
		long d = m.allocID(1, 0);
		assertEquals(d, m.insertFile(d, stream("delta", "")));
		assertEquals("delta", read(m.getFile(d)));
		try {
			m.insertFile(d, stream("again", ""));
			fail();
		} catch (IOException e) {
			assertEquals("File already exist!", e.getMessage());
		}
		m.deleteFile(d); // a deleted id takes a new, shorter file: only its bytes and its extension
		assertEquals(d, m.insertFile(d, stream("up", "png")));
		assertEquals("up", read(m.getFile(d)));
		FileInfo info = m.getFileInfo(d);
		assertEquals(2, info.getFileSize());
		assertEquals(Util.getHex(MessageDigest.getInstance("MD5").digest("up".getBytes())), info.getMd5());
		assertEquals("png", info.getExtName());
	}

	@Test
	public void writesAtOffsetsAndAppends() throws Exception {
		long id = m.allocID(1, 0);
		m.oWrite(id, stream("hello ", ""), false, 0);
		assertFalse(m.existId(id)); // "ing" until the last write
		m.oWrite(id, stream("world", ""), true, 6);
		FileStream tail = stream("!", "");
		tail.setOffset(11);
		tail.setLastWrite(true);
		m.appendFile(id, tail);
		assertEquals("hello world!", read(m.getFile(id)));
	}

	@Test
	public void streamsAnUploadThroughDFSOutputStream() throws Exception {
		DFSOutputStream os = m.getOutputStream(1, 0);
		os.write("streamed".getBytes());
		os.write(" bytes".getBytes());
		os.close();
		assertEquals("streamed bytes", read(m.getFile(os.getDocid())));
	}

	@Test
	public void readsWholeSkippedAndFromOneNode() throws Exception {
		long id = m.insertFile(stream("0123456789", ""));
		assertEquals("3456789", read(m.getFile(id, 3)));
		assertEquals("0123456789", read(m.getFile(id, true)));
		assertEquals("0123456789", read(m.readFileSeg(id)));
		assertEquals("0123456789", read(m.readFileQuick(id, "127.0.0.1")));
		InputStream in = m.getFile(id).getRawInputStream();
		assertEquals(2, in.read(new byte[2]));
		assertEquals(3, in.skip(3));
		assertEquals('5', in.read());
		in.close();
	}

	@Test
	public void reportsSizeTimeMd5AndMime() throws Exception {
		long id = m.insertFile(stream("facts", "txt"));
		String md5 = Util.getHex(MessageDigest.getInstance("MD5").digest("facts".getBytes()));
		assertTrue(m.existId(id));
		assertEquals(5, m.getFileSize(id));
		assertEquals(md5, m.getFileInfo(id).getMd5());
		assertTrue(Math.abs(m.getFileTime(id) - System.currentTimeMillis()) < 60000);
		assertEquals(md5, m.getFileMD5(id));
		assertEquals("text/plain", m.getFileMime(id).mime);
	}

	@Test
	public void addsAndDeletesExtensions() throws Exception {
		long id = m.insertFile(stream("ext", "jpg"));
		assertTrue(m.addExt(id, "big"));
		assertEquals("jpg.big", m.getFileInfo(id).getExtName());
		assertTrue(m.delExt(id, "big"));
		assertEquals("jpg", m.getFileInfo(id).getExtName());
		assertTrue(m.delExt(id, "all"));
		assertEquals("", m.getFileInfo(id).getExtName());
	}

	@Test
	public void deletesToTheRecycleBinUndoesOmitsAndRecovers() throws Exception {
		long id = m.insertFile(stream("trash me", ""));
		assertTrue(m.deleteFile(id));
		assertFalse(m.existId(id));
		assertTrue(recycled(id));
		assertTrue(m.deleteFileUndo(id));
		assertTrue(m.existId(id));
		assertFalse(recycled(id));
		assertTrue(m.omitFile(id));
		assertFalse(m.existId(id));
		assertTrue(m.recoveryFile(id));
		assertEquals("trash me", read(m.getFile(id)));
		assertTrue(m.deleteFileForce(id));
		assertNull(m.getFileInfo(id));
	}

	@Test
	public void compressesTouchesAndCopies() throws Exception {
		long id = m.insertFile(stream("zip zip zip", "log"));
		assertTrue(m.compress(id));
		assertEquals("zip zip zip", read(m.getFile(id)));
		assertTrue(m.uncompress(id));
		assertTrue(m.touchFile(id));
		long copy = m.copyFile(id, 1, 0);
		assertNotEquals(id, copy);
		assertEquals("zip zip zip", read(m.getFile(copy)));
		assertEquals("log", m.getFileInfo(copy).getExtName());
	}

	@Test
	public void tellsWhereFilesLive() throws Exception {
		long id = m.insertFile(stream("where", ""));
		SNInfo sn = m.getSNInfoById(id);
		assertEquals("127.0.0.1", sn.getSnIp());
		assertEquals(s.sn.getPort(), sn.getSnPort());
		assertEquals(1, m.getAllSNInfoById(id).length);
		assertEquals(sn.getSnDir(), m.getFileLocalPath(id, "127.0.0.1"));
		assertEquals(1, m.getDiskInfoById((int) (id >> 40)).length);
	}

	@Test
	public void cleansTrashedFilesOfBuckets() throws Exception {
		long id = m.insertFile(stream("old", ""));
		m.deleteFile(id);
		Thread.sleep(20);
		assertTrue(m.cleanBucket((short) (id >> 40), 0));
		assertNull(m.getFileInfo(id));
		assertTrue(m.cleanAllBucket(0));
	}

	@Test
	public void cleanPurgesOldRecycleBinRowsAndTheirFiles() throws Exception {
		long id = m.insertFile(stream("purge", ""));
		m.deleteFile(id);
		long day = 24 * 3600 * 1000L, now = System.currentTimeMillis();
		Connection c = DriverManager.getConnection(SdfsMaster.DDB_URL);
		PreparedStatement ps = c.prepareStatement("update DFS_RecycleBin set DeleteTime=? where DocID=?");
		ps.setLong(1, now - 30 * day);
		ps.setLong(2, id);
		ps.executeUpdate();
		c.close();
		try {
			m.clean(now - 5 * day);
			fail();
		} catch (DFSException e) {
			assertEquals(501, e.errorCode); // nothing younger than 10 days
		}
		assertTrue(m.clean(now - 11 * day) >= 1);
		assertFalse(recycled(id));
		assertNull(m.getFileInfo(id));
	}

	@Test
	public void refusesDeletedAbsentAndUnmappedIds() throws Exception {
		long id = m.insertFile(stream("gone", ""));
		m.deleteFileForce(id);
		for (long absent : new long[] { id, m.allocID(1, 0) }) {
			assertFalse(m.existId(absent));
			try {
				m.getFile(absent);
				fail();
			} catch (DFSException e) {
				assertEquals(-19994, e.errorCode);
			}
		}
		try {
			m.getFile(99L << 40);
			fail();
		} catch (DFSException e) {
			assertEquals(1007, e.errorCode);
		}
	}
}
