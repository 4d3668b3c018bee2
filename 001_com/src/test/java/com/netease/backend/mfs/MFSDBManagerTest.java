package com.netease.backend.mfs;

import static org.junit.Assert.assertEquals;

import com.netease.backend.dfs.util.DBPoolManager;
import com.netease.backend.dfs.util.Util;

import java.util.Random;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** MFSDBManager against the MariaDB schema sdfs (001_com/src/main/resources/sql/001_com.sql). */
public class MFSDBManagerTest {
	static final String URL = "jdbc:mysql://127.0.0.1:3306/sdfs?useSSL=false&user=sdfs&password=sdfs";
	final Random rnd = new Random();
	final long id = Math.abs(rnd.nextLong() >> 8), id2 = id + 1;
	final byte[] md5 = new byte[16];
	MFSDBManager db;

	@Before
	public void setUp() throws Exception {
		rnd.nextBytes(md5);
		db = new MFSDBManager(URL, 0);
		db.init();
	}

	@After
	public void tearDown() throws Exception {
		db.forceDelPhotoRecord(id);
		db.forceDelPhotoRecord(id2);
		DBPoolManager.shutdown();
	}

	@Test
	public void countsUpAndDownThenDeletes() throws Exception {
		db.insertPhotoRecord(id, 3, md5, 10);
		assertEquals(id, db.incPhotoRef(3, md5));
		assertEquals(-1, db.incPhotoRef(4, md5));
		assertEquals(2, db.queryPhotoID(id).getCount());
		assertEquals(1, db.queryMD5(md5).size());
		assertEquals(Util.bytes2long(md5, 8, 8), db.queryMD5(md5).get(0).getMd5Low());
		assertEquals(1, db.decPhotoRef(id).getCount());
		assertEquals(0, db.deletePhotoRecord(id, Util.bytes2long(md5, 0, 8)));
		assertEquals(0, db.decPhotoRef(id).getCount());
		assertEquals(1, db.deletePhotoRecord(id, Util.bytes2long(md5, 0, 8)));
		assertEquals(-10000, db.decPhotoRef(id).getCount());
	}

	@Test
	public void duplicateMd5GivesTheStoredId() throws Exception {
		assertEquals(id, db.insertPhotoRecord_ondup(id, 0, md5, 5));
		assertEquals(id, db.insertPhotoRecord_ondup(id2, 0, md5, 5));
		assertEquals(2, db.queryPhotoID(id).getCount());
		assertEquals(-10000, db.queryPhotoID(id2).getCount());
	}
}
