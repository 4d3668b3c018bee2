/*
 * JUnit 3 tests that run against a live DFSManager rather than mocks. setUp connects a fresh
 * manager before each test to the metadata server named by the sdfs.mds system property, and
 * tearDown shuts it down. Most tests upload Makefile.sdfs from the working directory through
 * insert(), then check existence, reads, metadata, omit and recovery, or deletion on the returned
 * id.
 */
package test.com.netease.backend.dfs;

import com.netease.backend.dfs.DFSException;
import com.netease.backend.dfs.DFSManager;
import com.netease.backend.dfs.FileInfo;
import com.netease.backend.dfs.FileStream;
import com.netease.backend.dfs.SNInfo;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Scanner;

import junit.framework.Assert;
import junit.framework.TestCase;

public class DFSManagerTest extends TestCase {

	private DFSManager manager;

	private long docid;

	/*
	 * (non-Javadoc)
	 * 
	 * @see junit.framework.TestCase#setUp()
	 */
	protected void setUp() {
		this.manager = new DFSManager(2);
		// A launch failure is only printed, so setUp returns normally and the test goes on to call
		// the manager.
		try {
			this.manager.launch(System.getProperty("sdfs.mds", "172.19.4.21:6001"));
		} catch (DFSException e) {
			e.printStackTrace();
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see junit.framework.TestCase#tearDown()
	 */
	@Override
	protected void tearDown() throws Exception {
		this.manager.shutdown();
	}

	/**
	 * Uploads Makefile.sdfs tagged with the jpg extension and closes the local input once
	 * insertFile returns, so each caller gets a new id with known content.
	 */
	protected long insert() throws IOException {
		File file = new File("Makefile.sdfs");
		FileInputStream input = new FileInputStream(file);
		FileStream fileStream = new FileStream(input, file.length(),
				1, 0);
		fileStream.setExtName("jpg");
		long fileId = manager.insertFile(fileStream, false);
		input.close();
		return fileId;
	}

	public void testDeleteFile() throws IOException, InterruptedException {
		long fileId = this.insert();
		if (!this.manager.existId(fileId)) {
			throw new IOException();
		}
		// Shifting right by 40 drops the low 40 bits, so an id built as (3 << 40) | 5 prints 3.
		System.out.println("bucket id = " + (fileId >> 40));
		manager.deleteFile(fileId);
		Assert.assertFalse(this.manager.existId(fileId));

	}

	/**
	 * Builds the same stream as insert() but leaves it open, so the caller must close it after
	 * use.
	 */
	private FileStream getTestFileStream() throws IOException {
		File file = new File("Makefile.sdfs");
		FileInputStream input = new FileInputStream(file);
		FileStream fileStream = new FileStream(input, file.length(),
				1, 0);
		fileStream.setExtName("jpg");
		return fileStream;
	}

	/**
	 * Frees a fresh id, then stores new content under that same id with insertFile(id, stream) and
	 * expects the id to exist again; afterwards three insertFileOnce rounds each upload and delete
	 * one copy.
	 */
	public void testInsertFile() throws IOException {
		long fileId = this.insert();
		this.manager.deleteFile(fileId);

		FileStream input = getTestFileStream();
		long resultDocid = this.manager.insertFile(fileId, input);
		input.close();
		Assert.assertTrue(this.manager.existId(fileId));
		this.manager.deleteFile(resultDocid);

		for (int i = 0; i < 3; i++) {
			input = getTestFileStream();
			long f = this.manager.insertFileOnce(input);
			input.close();
			manager.deleteFile(f);
		}
	}

	public void testGetAllSNInfoById() throws IOException {
		long fileId = this.insert();
		SNInfo sn1 = manager.getSNInfoById(fileId);
		// Reads through the storage node that getSNInfoById reports for the id, printing only the
		// first three tokens but scanning the whole stream.
		FileStream stream = manager.readFileQuick(fileId, sn1.getSnIp());
		Assert.assertNotNull(stream);

		InputStream is = stream.getInputStream();
		Scanner sc = new Scanner(is);
		for (int i = 0; sc.hasNext(); i++) {
			String s = sc.next();
			if (i < 3) {
				System.err.println(s);
			}
		}
		SNInfo[] snList = manager.getAllSNInfoById(fileId);
		assertNotNull(sn1);
		assertTrue(snList.length > 0);
		stream.close();
		FileStream newFileStream = getTestFileStream();
		// The test expects updateFile on this existing id to return false.
		assertFalse(manager.updateFile(fileId, newFileStream));
		newFileStream.close();
		manager.deleteFile(fileId);
	}

	public void testGetFileTime() throws IOException {
		long docID = insert();
		long time = manager.getFileTime(docID);
		System.err.println(manager.id2Bucket(docID));
		assertTrue(time > 0);
		manager.deleteFile(docID);
	}

	/**
	 * Order matters: after omitFile the stored extension reads as omit, and only recoveryFile
	 * brings back the original jpg.
	 */
	public void testOmitFile() throws IOException {
		long docID = insert();
		assertTrue(manager.omitFile(docID));
		assertTrue(manager.touchFile(docID));

		FileStream stream = manager.getFile(docID);
		assertTrue(stream.getExtName().equals("omit"));
		stream.close();

		assertTrue(manager.recoveryFile(docID));
		stream = manager.getFile(docID);
		assertTrue(stream.getExtName().equals("jpg"));
		stream.close();

		manager.deleteFile(docID);
	}

	public void testExistId() throws IOException {
		long fileId = this.insert();
		if (!this.manager.existId(fileId)) {
			throw new IOException();
		}
		Assert.assertTrue(this.manager.existId(fileId));
	}

	public void testGetFileLong() throws IOException {
		long fileId = this.insert();
		if (!this.manager.existId(fileId)) {
			throw new IOException();
		}
		// Reads the whole content through getFile with the flag set to true and prints every
		// token.
		FileStream fs = manager.getFile(fileId, true);
		InputStream is = fs.getInputStream();
		Scanner sc = new Scanner(is);
		while (sc.hasNext()) {
			String s = sc.next();
			System.err.println(s);
		}
	}

	/**
	 * Two allocID calls with the same arguments must each return a positive id.
	 */
	public void testAllocID() throws IOException {
		long id = 0;
		id = this.manager.allocID(1, 0);
		Assert.assertTrue(id > 0);
		id = 0;
		id = this.manager.allocID(1, 0);
		Assert.assertTrue(id > 0);
	}

	public void testTouchFile() throws IOException {
		long fileId = this.insert();
		if (!this.manager.existId(fileId)) {
			throw new IOException();
		}
		Assert.assertTrue(this.manager.touchFile(fileId));
	}

	public void testGetFileInfo() throws IOException {
		long fileId = this.insert();
		if (!this.manager.existId(fileId)) {
			throw new IOException();
		}
		FileInfo info = this.manager.getFileInfo(fileId);
		assertEquals(fileId, info.getDocId());
	}

	/**
	 * Copies a stored file into 1.r in the working directory, the file FileStreamTest's setUp
	 * opens.
	 */
	private void getFile(DFSManager dfsManager, long docid) throws IOException {
		FileStream fs = dfsManager.getFile(docid);
		String fileName = "1.r";
		InputStream input = fs.getInputStream();
		BufferedInputStream is = new BufferedInputStream(input);
		OutputStream os = new BufferedOutputStream(new FileOutputStream(
				fileName));
		byte[] bytes = new byte[1024];
		while (true) {
			int count = is.read(bytes);
			// read returns -1 at end of stream, so any count of zero or less ends the copy.
			if (count <= 0) {
				break;
			}
			os.write(bytes, 0, count);
		}
		os.flush();
		os.close();
		is.close();
	}
}
