/*
 * Exercises a file store client through ad hoc upload, download, copy and lookup calls, printing
 * each result to standard output. One static MFSManager is launched when the class loads, using
 * the sdfs.mds system property or a default endpoint, and every method shares it, so main must
 * call shutdown only after its work is done. Uploads run in a fixed order: insertFileHead reserves
 * a document id, appendFile sends 2 MiB chunks with running offsets, and insertFileEnd completes
 * the document. Downloads are written by Utils.downloadFile into a directory built from the
 * mfstest.dir property, and getPath turns an id into the nested storage path that gets printed.
 */
package test.com.netease.backend.dfs;

import com.netease.backend.dfs.DFSException;
import com.netease.backend.dfs.FileInfo;
import com.netease.backend.dfs.FileStream;
import com.netease.backend.dfs.SNInfo;
import com.netease.backend.dfs.util.Util;
import com.netease.backend.mfs.DocID;
import com.netease.backend.mfs.MFSManager;
import com.netease.backend.mfs.MFSStream;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

public class MFSTest {

	/**
	 * Incremented by Threads.run after each fetch and shared by every such thread.
	 */
	public static long count = 0;
	static MFSManager mfsManager = new MFSManager();
	static List<String> list = new ArrayList<String>();
	/**
	 * Threads picks an index below listSize, so listSize must not exceed list.size(); otherwise
	 * list.get throws, and run prints the error and retries.
	 */
	static int listSize = 0;
	static String filePath = "D:/652";
	static int port = 5550;

	static {
		try {
			// A failed launch is only printed, so the class still loads and later calls go to a
			// manager whose launch failed.
			mfsManager.launch(System.getProperty("sdfs.mds", "172.17.2.201:" + port));

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	static void testGetFileTime(long docid) throws IOException {
		FileInfo doc = mfsManager.getFileInfo(docid);
		System.out.println(doc.getDocId());
		// Integer division truncates, so a 5,500,000-byte file prints "5M".
		System.out.println(doc.getFileSize() / 1024 / 1024 + "M");
	}

	/**
	 * The property value is joined to the class name with no separator, so it should end with one,
	 * as the default "D:/" does.
	 */
	final static String downLoadPath = System.getProperty("mfstest.dir", "D:/") + MFSTest.class.getName()
			+ "_MFSTest_download_/";

	static void testReadFile(long docid) throws IOException {
		FileStream doc = mfsManager.readFileSeg(docid);

		int totalSize = Utils.downloadFile(doc, downLoadPath);
		System.out.println("file size : " + totalSize);
	}

	static void testGetFile(long docid) throws IOException {
		FileStream doc = mfsManager.getFile(docid);

		int totalSize = Utils.downloadFile(doc, downLoadPath);
		System.out.println("file size : " + totalSize);
	}

	/**
	 * This is an inner, non-static class, so building it needs an enclosing MFSTest instance; run
	 * never returns, and each exception is printed before the next iteration.
	 */
	class Threads extends Thread {

		public Threads() {
		}

		public void run() {
			while (true) {
				try {
					// Math.random() is in [0,1), so d runs from 0 to listSize-1; with listSize 10,
					// a draw of 0.97 gives index 9.
					int d = (int) (0 + listSize * Math.random());
					long docid = Long.parseLong(list.get(d));

					FileStream doc = mfsManager.getFile(docid);

					int totalSize = 0;
					count++;
					System.out.println(count + " " + docid + " size "
							+ doc.getSize());
				} catch (Exception e) {
					e.printStackTrace();
					continue;
				}
			}
		}
	}

	static void printFile(DocID docid) throws IOException {
		System.out.println("docid:   " + docid.docId + "  md5表是否存在 相同md5(true 表示存在):   " + docid.isMd5Exist);
		FileStream doc = mfsManager.getFile(docid.docId);
		int totalSize = Utils.downloadFile(doc, downLoadPath);
		// Compares the byte count written to disk with the size the stream reports.
		System.out.println("下载的文件和上传的文件大小  "+(totalSize == doc.getSize() ? "一致" : "不一致"));
	}

	static void testForDiffentType() {
		for (int i = 0; i < 1; i++) {
			// 899999 * random() stays below 899999, so d runs from 100000 to 999998 and always has
			// six digits.
			int d = (int) (100000 + 899999 * Math.random());
			testUpload("f2" + d + "fe1ae2caf120edcf4526f12f");
		}
	}

	public static void main(String[] args) throws Exception {

		// Replaces the static default, because testUpload reads filePath.
		filePath = System.getProperty("mfstest.file", "D:/2046.txt");
		if (!new File(filePath).exists()) {
			System.out.println("测试要上传的文件不存在,请指定一个文件目录位置 ");
			return;
		}
		testForDiffentType();
		mfsManager.shutdown();

	}

	private static void testCopyFile() {
		try {
			// The expiry lies 80,000,000 ms, about 22.2 hours, past the current time.
			long id = mfsManager.copyFile(562949953421962L, 1,
					2, System.currentTimeMillis() + 80000000);
			System.out.println(id);
		} catch (IOException e) {
			System.out.println(e.getMessage());
			e.printStackTrace();
		}
	}

	private static void splitMd5(byte[] md5) {
		// md5 needs at least 16 bytes: bytes 0–7 form the high long and bytes 8–15 the low long.
		long md5high = Util.bytes2long(md5, 0, 8);
		long md5low = Util.bytes2long(md5, 8, 8);
		System.out.println(" where md5high = " + md5high + " and md5low=  "
				+ md5low);
	}

	public static void testSimpleUpload(String md5) {
		md5 = "46dfdcf75eb17192fecba23c5b8eba23";
		MFSStream mfsStream = new MFSStream(0, 1);
		try {

			mfsStream.setSupplyMd5(false);
			DocID id = mfsManager.insertFileHead(mfsStream);
			File file = new File(System.getProperty("mfstest.file", "D:/2046.txt"));
			FileInputStream fis = new FileInputStream(file);
			mfsStream = new MFSStream(true, System.currentTimeMillis(),
					file.length(), md5, 1);
			System.out.println("要上传的目录位置 " + filePath + "  大小" + file.length());
			System.out.println("分配得到 id:" + id.docId);
			SNInfo sninfo = mfsManager.getSNInfoById(id.docId);

			String hostname = InetAddress.getByName(sninfo.getSnIp())
					.getHostName();

			String uploadFile_serverPath = "文件所在sn位置 " + sninfo.getSnIp()
					+ " " + hostname;

			byte[] buffer = new byte[2 * 1024 * 1024];
			int totalBuffer = buffer.length;

			int len;
			int uploadSize = 0;
			int offset = 0;
			ByteArrayOutputStream output = null;
			System.out.print("开始上传添加大小");
			// A 5 MiB file reads as 2, 2 and 1 MiB, sent at offsets 0, 2097152 and 4194304.
			while ((len = fis.read(buffer)) != -1) {
				uploadSize += buffer.length;
				output = new ByteArrayOutputStream();
				output.write(buffer, 0, len);
				System.out.print(".");

				InputStream is = new ByteArrayInputStream(output.toByteArray());
				mfsStream = new MFSStream(new FileStream(is, is.available()));

				// Only a read shorter than the 2 MiB buffer marks the chunk as the last write.
				mfsStream.setLastWrite(len < totalBuffer);
				mfsStream.setOffset(offset);

				// The returned DocID feeds the next appendFile call and, in the end,
				// insertFileEnd.
				id = mfsManager.appendFile(id.docId, mfsStream, false);
				offset += len;
			}

			System.out.println();
			boolean isTempFile = false;
			int userType = 0;
			long expriedTime = System.currentTimeMillis() + 80000000L;
			mfsStream = new MFSStream(md5, userType, isTempFile, expriedTime);
			// The closing stream carries the md5, user type, temp flag and expiry instead of data.
			DocID isd = mfsManager.insertFileEnd(id.docId, mfsStream);
			System.out.println(isd);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public static void testUpload(String md5) {

		// The md5 argument is replaced here, so the value built by testForDiffentType never
		// reaches the server.
		md5 = "46dfdcf75eb17192fecba23c5b8eba23";

		File file = new File(filePath);

		System.out.println("要上传的目录位置 " + filePath + "  大小" + file.length());

		FileInputStream fis;
		try {
			fis = new FileInputStream(file);
			boolean isTempFile = false;
			int userType = 0;
			long expriedTime = System.currentTimeMillis() + 80000000L;
			MFSStream mfsStream = new MFSStream(null, file.length(), md5,
					userType, isTempFile, expriedTime);
			// Storage type and total size are declared in the head request before any data is
			// sent.
			mfsStream.setStorageType(1);
			mfsStream.setFileTotalSize(file.length());
			DocID id = mfsManager.insertFileHead(mfsStream);
			System.out.println("分配得到 id:" + id.docId);
			SNInfo sninfo = mfsManager.getSNInfoById(id.docId);

			String hostname = InetAddress.getByName(sninfo.getSnIp())
					.getHostName();

			String uploadFile_serverPath = "文件所在sn位置 " + sninfo.getSnIp()
					+ " " + hostname;

			// Replica locations and file info are queried right after the id is allocated, before
			// any chunk is written.
			getAllSNInfoById(id.docId);

			mfsManager.getFileInfo(id.docId);

			byte[] buffer = new byte[2 * 1024 * 1024];
			int totalBuffer = buffer.length;

			int len;
			int uploadSize = 0;
			int offset = 0;
			ByteArrayOutputStream output = null;
			System.out.print("开始上传添加大小");
			while ((len = fis.read(buffer)) != -1) {
				uploadSize += buffer.length;
				output = new ByteArrayOutputStream();
				output.write(buffer, 0, len);
				System.out.print(".");

				InputStream is = new ByteArrayInputStream(output.toByteArray());
				mfsStream = new MFSStream(is, is.available(), md5, userType,
						isTempFile, expriedTime);

				mfsStream.setLastWrite(len < totalBuffer);
				mfsStream.setOffset(offset);

				id = mfsManager.appendFile(id.docId, mfsStream, true);
				offset += len;
			}

			System.out.println();

			// insertFileEnd gets the last chunk's stream, which also carries the md5, user type,
			// temp flag and expiry.
			long currId = mfsManager.insertFileEnd(id.docId, mfsStream).docId;
			System.out.println(currId);

		} catch (IOException e) {
			// For DFSException the error code is printed before the stack trace.
			if (e instanceof DFSException) {
				DFSException d = (DFSException) e;
				System.out.println(d.errorCode);
			}
			e.printStackTrace();
		} catch (Exception e) {

			e.printStackTrace();
		}
	}

	private static void getAllSNInfoById(long docID) throws IOException {
		SNInfo[] sninfo = mfsManager.getAllSNInfoById(docID);
		for (int i = 0; i < sninfo.length; i++) {
			// Backslashes, which File.separatorChar gives on Windows, become "/" so the printed
			// location reads as one path.
			System.out.println(" uploadfile " + docID + "  "
					+ sninfo[i].getSnIp() + " " + sninfo[i].getSnName() + " "
					+ sninfo[i].getSnDir() + "/"
					+ getPath(docID).replaceAll("\\\\", "/"));
		}

	}

	// Splits the id into 10-bit groups, one directory level each.
	public static String getPath(long id) {
		long mask = 1023;

		// For 562949953421962 (2^49 + 650) this gives 512/0/0/0/650; the top part is not masked,
		// so it can be larger than 1023.
		return String.valueOf(id >> 40) + File.separatorChar
				+ ((id >> 30) & mask) + File.separatorChar
				+ ((id >> 20) & mask) + File.separatorChar
				+ ((id >> 10) & mask) + File.separatorChar + (id & mask);
	}
}
