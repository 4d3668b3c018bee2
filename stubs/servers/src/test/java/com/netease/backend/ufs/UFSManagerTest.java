package com.netease.backend.ufs;

import static com.netease.backend.dfs.StandIns.read;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.netease.backend.dfs.FileStream;
import com.netease.backend.dfs.StandIns;

import java.io.ByteArrayInputStream;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Collections;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** UFSManager and UFSSubManager against the SDFS stand-ins (bucket 521 mapped too) and the photo_record table. */
public class UFSManagerTest {
	@ClassRule
	public static TemporaryFolder tmp = new TemporaryFolder();
	static StandIns s;
	static UFSManager u;
	static UFSSubManager sub;

	@BeforeClass
	public static void start() throws Exception {
		s = new StandIns(tmp.newFolder());
		s.mds.addStorageNode("127.0.0.1", s.sn.getPort(), 521); // one of the "11-2" broken buckets
		u = new UFSManager();
		u.launch(s.hosts());
		sub = new UFSSubManager();
		sub.launch(s.hosts(), tmp.newFolder().getPath(), null, "photo_record");
	}

	@AfterClass
	public static void stop() {
		u.shutdown();
		sub.shutdown();
		s.stop();
	}

	static UFSStream photo(String content, int userType) {
		byte[] b = content.getBytes();
		return new UFSStream(new FileStream(new ByteArrayInputStream(b), b.length, 1, userType));
	}

	static byte[] md5(String content) throws Exception {
		return MessageDigest.getInstance("MD5").digest(content.getBytes());
	}

	@Test
	public void sameMd5TwiceGivesOneRecordAndTheLastDeleteRemovesTheFile() throws Exception {
		long id = u.insertFile(photo("a photo", 0));
		assertEquals(id, u.insertFile(photo("a photo", 0)));
		assertEquals(2, u.getDocRef(id));
		assertEquals(id, u.queryMd5(md5("a photo")).getDocID());
		assertEquals(id, u.insertPhotoRecord(id + 1, md5("a photo"), 7)); // the stored id wins
		assertTrue(u.incFileRef(id));
		assertTrue(u.incFileRef(Collections.singleton(id), 2));
		assertEquals(5, u.queryDocId(id).getCount());
		for (int refs = 4; refs > 0; refs--) {
			assertTrue(u.deleteFile(id));
			assertEquals(refs, u.getDocRef(id));
		}
		assertTrue(u.existId(id));
		assertTrue(u.deleteFile(id));
		assertFalse(u.existId(id));
		assertEquals(-10000, u.getDocRef(id));
	}

	@Test
	public void urlFilesLeadToTheirPhoto() throws Exception {
		long real = u.insertFile(photo("the real photo", 0));
		long url = u.insertFile(photo(UFSManager.UFS_URL_FILE_PREFIX + real, 0), false);
		assertEquals("the real photo", read(u.getActualFile(url)));
		assertTrue(u.existId(url));
		assertTrue(u.deleteFile(url)); // no record of its own: drops the url file and a reference of the photo
		assertFalse(u.existId(url));
		assertFalse(u.existId(real));
	}

	@Test
	public void recognisesUnrecoverablePicturesOfBrokenBuckets() throws Exception {
		assertTrue(u.isUnrecoverablePic((521L << 40) + 5));
		assertFalse(u.isUnrecoverablePic(u.insertFile(photo("fine", 0))));
	}

	@Test
	public void buildsTransProperties() {
		assertEquals("0x0x90x0;100x80x90x0;", UFSManager.getTransProperty(100, 80, 90, true));
		UFSPhotoTransInfo t = new UFSPhotoTransInfo();
		t.wide = t.height = 75;
		t.lockAspectRatio = false;
		assertEquals("0x0x80x1;75x75x90x1;", UFSManager.getTransProperty(Arrays.asList(t), 80));
		try {
			UFSManager.getTransProperty(1, 1, 0, true);
			fail();
		} catch (RuntimeException e) {
			assertEquals("Illegal jpgQuality: 0", e.getMessage());
		}
	}

	@Test
	public void subManagerCountsPerUserType() throws Exception {
		long id = sub.insertFile(photo("typed", 3));
		assertEquals(id, sub.insertFile(photo("typed", 3), true));
		assertNotEquals(id, sub.insertFile(photo("typed", 4)));
		assertTrue(sub.incFileRefUserType(id, 3));
		assertTrue(sub.incFileRef(id, 1, 3));
		assertTrue(sub.incFileRef(Collections.singleton(id), 1, 3));
		assertEquals(5, sub.getDocRef(id, 3));
		assertEquals(id, sub.queryMd5(md5("typed"), 3).getDocID());
		for (int refs = 4; refs > 0; refs--)
			assertTrue(sub.deleteFile(id, 3));
		assertTrue(sub.existId(id));
		assertTrue(sub.deleteFile(id, 3));
		assertFalse(sub.existId(id));
		assertEquals(-10000, sub.queryDocId(id, 3).getCount());
	}
}
