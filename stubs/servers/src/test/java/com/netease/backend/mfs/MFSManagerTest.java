package com.netease.backend.mfs;

import static com.netease.backend.dfs.StandIns.read;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.netease.backend.dfs.DFSException;
import com.netease.backend.dfs.FileStream;
import com.netease.backend.dfs.StandIns;
import com.netease.backend.dfs.util.Util;
import com.netease.backend.stubs.sdfs.SdfsMaster;

import java.io.ByteArrayInputStream;
import java.security.MessageDigest;
import java.sql.Connection;
import java.sql.DriverManager;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** MFSManager and MFSCleaner against the SDFS stand-ins and the PhotoMD5/DocIncomplete tables in MariaDB. */
public class MFSManagerTest {
	@ClassRule
	public static TemporaryFolder tmp = new TemporaryFolder();
	static final long DAY = 24 * 3600 * 1000L;
	static StandIns s;
	static MFSManager m;

	@BeforeClass
	public static void start() throws Exception {
		s = new StandIns(tmp.newFolder());
		m = new MFSManager();
		assertTrue(m.launch(s.hosts(), "DFS_RecycleBin", tmp.newFolder().getPath()));
	}

	@AfterClass
	public static void stop() {
		m.shutdown();
		s.stop();
	}

	static MFSStream stream(String content, int userType, boolean temp, long expiry) {
		byte[] b = content.getBytes();
		return new MFSStream(new ByteArrayInputStream(b), b.length, null, userType, temp, expiry);
	}

	static byte[] md5(String content) throws Exception {
		return MessageDigest.getInstance("MD5").digest(content.getBytes());
	}

	/** moves a record's times back, as if it were written days ago */
	static void age(String table, long id, long days) throws Exception {
		Connection c = DriverManager.getConnection(SdfsMaster.DDB_URL);
		long t = System.currentTimeMillis() - days * DAY;
		c.createStatement().executeUpdate("update " + table + " set ModifiedTime=" + t + ", ExpiredTime=if(ExpiredTime=-1, -1, " + t
				+ ") where PhotoID=" + id);
		c.close();
	}

	@Test
	public void sameMd5TwiceGivesOneFileAndTwoReferencesAndTheLastDeleteRemovesIt() throws Exception {
		long id = m.insertFile(stream("same photo", 1, false, -1));
		assertEquals(id, m.insertFile(stream("same photo", 1, false, -1)));
		assertEquals(2, m.getDocRef(id));
		assertEquals(id, m.tryFastUpload(md5("same photo"), 1));
		assertTrue(m.incFileRef(id));
		assertTrue(m.incFileRef(id, 2));
		assertEquals(6, m.queryDocId(id).getCount());
		assertEquals(1, m.queryMd5(md5("same photo")).size());
		assertEquals(-1, m.tryFastUpload(md5("never stored"), 1));
		assertEquals("same photo", read(m.getFile(id)));
		for (int refs = 5; refs > 0; refs--) {
			assertTrue(m.deleteFile(id));
			assertEquals(refs, m.getDocRef(id));
			assertTrue(m.existId(id));
		}
		assertTrue(m.deleteFile(id));
		assertFalse(m.existId(id));
		assertEquals(-10000, m.getDocRef(id));
		long byMd5 = m.insertFile(stream("by md5", 8, false, -1));
		assertTrue(m.incFileRefByMd5(8, md5("by md5")));
		assertEquals(2, m.getDocRef(byMd5));
		assertFalse(m.incFileRefByMd5(8, md5("no such md5")));
	}

	@Test
	public void multipartUploadHeadAppendEnd() throws Exception {
		String hex = Util.getHex(md5("part one, part two"));
		DocID head = m.insertFileHead(new MFSStream(false, -1, 18, hex, 2));
		assertFalse(head.isMd5Exist());
		assertEquals(head.getDocId(), m.updateIncompleteFileExpiredTime(md5("part one, part two"), 2, -1));
		String[] parts = { "part one, ", "part two" };
		for (int i = 0, off = 0; i < parts.length; off += parts[i++].length()) {
			MFSStream part = new MFSStream(new FileStream(new ByteArrayInputStream(parts[i].getBytes()), parts[i].length()));
			part.setOffset(off);
			part.setLastWrite(i == parts.length - 1);
			m.appendFile(head.getDocId(), part, false);
		}
		DocID end = m.insertFileEnd(head.getDocId(), new MFSStream(hex, 2, false, -1));
		assertEquals(head.getDocId(), end.getDocId());
		assertEquals("part one, part two", read(m.getFile(end.getDocId())));
		assertEquals(-1, m.updateFileLevel(md5("part one, part two"), 2, -1)); // no longer incomplete
		assertTrue(m.checkFileIntegrity(end.getDocId()));

		DocID again = m.insertFileHead(new MFSStream(false, -1, 18, hex, 2));
		assertTrue(again.isMd5Exist());
		assertEquals(end.getDocId(), again.getDocId());
		assertEquals(2, m.getDocRef(end.getDocId()));
	}

	@Test
	public void copiesAndMovesExpiry() throws Exception {
		long id = m.insertFile(stream("copy me", 3, false, -1));
		long copy = m.copyFile(id, 1, 4);
		assertNotEquals(id, copy);
		assertEquals("copy me", read(m.getFile(copy)));
		assertEquals(4, m.queryDocId(copy).getUserType());
		long exp = System.currentTimeMillis() + DAY;
		long byMd5 = m.copyFile(md5("copy me"), 3, 5, exp);
		assertEquals(0, m.queryDocId(byMd5).getCount()); // a temporary copy
		assertEquals(id, m.updateExpiredTime(md5("copy me"), 3, exp));
		assertEquals(exp, m.queryDocId(id).getExpiredtime());
		assertEquals(1, m.tryChangeRecord(md5("copy me"), 3, -1));
		assertTrue(m.touchFile(id, md5("copy me")));
		try {
			m.checkFileIntegrity(12345);
			fail();
		} catch (DFSException e) {
			assertEquals(501, e.errorCode);
		}
	}

	@Test
	public void temporaryFileKeptUntilExpiredThenMFSCleanerRemovesIt() throws Exception {
		long exp = System.currentTimeMillis() + DAY;
		long twice = m.insertFile(stream("temporary twice", 7, true, exp));
		assertEquals(twice, m.insertFile(stream("temporary twice", 7, true, exp)));
		long id = m.insertFile(stream("temporary", 6, true, exp));
		assertTrue(m.deleteFile(id)); // count 0, but not expired yet
		assertTrue(m.existId(id));
		DocID head = m.insertFileHead(new MFSStream(false, -1, 10, Util.getHex(md5("never ended")), 6));
		age("PhotoMD5", id, 8);
		age("DocIncomplete", head.getDocId(), 8);
		String[] hostPort = s.hosts().split(":");
		MFSCleaner.main(new String[] { hostPort[0], hostPort[1] });
		assertEquals(-10000, m.getDocRef(id));
		assertNull(m.getFileInfo(id));
		assertNull(m.getFileInfo(head.getDocId()));
	}
}
