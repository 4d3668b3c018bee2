/*
 * Exercises the DFSManager client API (insert, MD5 lookup, forced delete, touch, offset writes, ID
 * allocation and replica lookup), printing each result. One static DFSManager, built with 2 and
 * launched at class load from the sdfs.mds property or a default, is shared by all instances. main
 * expects a file path and an int, waits four seconds, then starts a thread; run does
 * testSimpleUpload once and then shuts the shared manager down, so any later call on any instance
 * follows that shutdown.
 */
package test.com.netease.backend.dfs;

import com.netease.backend.dfs.DFSException;
import com.netease.backend.dfs.DFSManager;
import com.netease.backend.dfs.FileStream;
import com.netease.backend.dfs.SNInfo;
import com.netease.backend.ufs.UFSStream;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;

public class MainApiTest extends Thread {

	public long sleep;

	public static DFSManager fm;

	static {
		System.out.println(" inin UFSManager begin");
		try {
			// If construction or launch throws, the error is only printed and the class still
			// loads.
			fm = new DFSManager(2);
			System.out.println("--------laucher =  "
					+ fm.launch(System.getProperty("sdfs.mds", "172.17.2.201:5558")));
		} catch (Exception e) {
			e.printStackTrace();
		}
		System.out.println(" inin UFSManager over");
	}

	MainApiTest(String filePath, int sleep) {
		this.filePath = filePath;
		this.sleep = sleep;
	}

	public void runThread() {
		// Shuts down the static manager that every instance shares.
		fm.shutdown();
	}

	void printFile(long docid) throws IOException {
		System.out.println(fm.existId(docid));
		FileStream doc = fm.getFile(docid);
		System.out.println(doc.getSize());
		downLoadFile(doc);
	}

	private void testAllocMultiIDsWithSN() {
		try {
			long[] ids = fm.allocMultiIDsWithSN(1, 0, "172.17.2.201", 0, 40);
			for (int i = 0; i < ids.length; i++) {
				System.out.println(ids[i]);
			}
		} catch (IOException e) {

			e.printStackTrace();
		}
	}

	private void downLoadFile(FileStream doc)
			throws FileNotFoundException, IOException {
		long t = System.currentTimeMillis();
		InputStream in = doc.getInputStream();
		// With a 10-byte buffer, a 1 MiB file takes 104,858 reads.
		byte[] buffer = new byte[10];
		int v;
		int beginIndex = 0;
		File f = new File("D:/powerwordPE_F.25269.3022d.exe");
		// Only an existing regular file at this path is removed before writing.
		if (f.isFile()) {
			f.delete();
		}
		FileOutputStream fis = new FileOutputStream(f);
		while ((v = in.read(buffer)) != -1) {
			fis.write(buffer, 0, v);
			beginIndex += v;
		}
		fis.close();
		// Prints the elapsed milliseconds for the copy.
		System.out.println(System.currentTimeMillis() - t);
		System.out.println("file size : " + beginIndex);
		System.out.flush();
	}

	public void incFileRef() {

	}

	public void allocID(int i) {
		try {
			long id_ = fm.allocID(1, 0);
			// Progress and the id's storage path print for i = 0, 100, 200 and so on.
			if (i % 100 == 0) {
				System.out.println("for " + i);

				System.out.println(getPath(id_));
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd:HH:mm:ss");

	public void run() {
		try {

			// One iteration, followed by a 100 ms pause.
			for (int i = 0; i < 1; i++) {

				testSimpleUpload();
				Thread.sleep(100);
			}

			runThread();
			System.out.println("shutdown over--");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	String filePath;

	public void testSimpleUpload() throws Exception {
		String path = "E:/program/mysql-5.0.41-win32.zip";
		path = "D:\\World_of_Warcraft_3.0.5\\Data\\patch.MPQ";
		File file = new File(path);
		try {
			StringBuffer sb=new  StringBuffer();
			// Builds "0_1_…_8999_", a payload of 43,890 bytes.
			for(int i=0;i<9000;i++){
				sb.append(i+"_");
			}
			 long docID=fm.insertFile(new FileStream(new ByteArrayInputStream(sb.toString().getBytes()),0,2,1));
	           System.out.println(fm.getFileMD5(docID));
			// The forced delete comes before touchFile, so the touch result shows how the manager
			// treats an id that was just deleted.
			System.out.println(fm.deleteFileForce(docID));
			System.out.println(docID);
			System.out.println(fm.touchFile(docID));

		} catch (Exception e) {
			e.printStackTrace();

		}
	}

	public void testOwrite(int currUploadIndex) throws Exception {
		File file = new File(filePath);
		try {
			long docID = 0;
			docID = fm.allocID(1, 0);
			// 1 MiB chunks; the offset advances by the number of bytes actually read.
			byte[] buffer = new byte[1024 * 1024];
			File f = new File("D:/652~/1660");
			InputStream  in  =new FileInputStream(f);
			
			System.out.println(in.available());
			
			int read;
			int offset=0;
			long totalBuffer=buffer.length;
			System.out.println(docID);
			while ((read = in.read(buffer)) != -1) {
				System.out.println("这次客户端要写入的buff大小-----------"
						+ read);
				FileStream fs=new FileStream(new ByteArrayInputStream(buffer,0,read), read+Integer.MAX_VALUE,1,0);
				fm.oWrite(docID, fs,
						read < totalBuffer, offset);
				System.out.println(fs.getSentLength());
				offset += read;
			}
			getAllSNInfoById(docID);

			System.out.println("上传成功的docid " + docID);
			// After the upload the file is deleted, then its existence and a fetch are checked.
			System.out.println(fm.deleteFile(docID));
			System.out.println(fm.existId(docID));
			System.out.println(fm.getFile(docID));

		} catch (Exception e) {
			e.printStackTrace();

		}
	}

	public void testUploadSdfs(int currUploadIndex) throws Exception {

		File file = new File(filePath);
		FileInputStream fis = null;
		try {
			fis = new FileInputStream(file);
			long docID = 0;
			// Inserts a 5-byte payload wrapped in a UFSStream, then deletes it and checks
			// existence.
			docID = fm.insertFile(new UFSStream(new FileStream(
					new ByteArrayInputStream("dddss".getBytes()), 0, 1, 0)),
					true);
			System.out.println("fm delete = " + fm.deleteFile(docID));
			System.out.println(fm.existId(docID));

		} catch (Exception e) {

			e.printStackTrace();
		}
	}

	// Splits the id into 10-bit groups, one directory level each.
	public static String getPath(long id) {
		long mask = 1023;

		// For 2^40 + 1025 this gives 1/0/0/1/1.
		return String.valueOf(id >> 40) + File.separatorChar
				+ ((id >> 30) & mask) + File.separatorChar
				+ ((id >> 20) & mask) + File.separatorChar
				+ ((id >> 10) & mask) + File.separatorChar + (id & mask);
	}

	private void getAllSNInfoById(long docID) throws IOException {
		SNInfo[] sninfo = fm.getAllSNInfoById(docID);
		for (int i = 0; i < sninfo.length; i++) {
			// Each replica line gets a timestamp from the instance's format field.
			System.out.println(" uploadfile " + docID + "  "
					+ sninfo[i].getSnIp() + " " + sninfo[i].getSnPort() + " "
					+ sninfo[i].getSnDir() + "/"
					+ getPath(docID).replaceAll("\\\\", "/") + "  "
					+ format.format(System.currentTimeMillis()));
		}

	}

	public static void main(String[] args) throws DFSException {
		try {
			// Exactly two arguments are required, and args[1] must parse as an int or the error is
			// printed.
			if (args.length != 2) {
				System.out.println("arg !=2");
				return;
			}

			Thread.sleep(4000);
			for (int i = 0; i < 1; i++) {
				MainApiTest instacne = new MainApiTest(args[0],
						Integer.parseInt(args[1]));
				// The instance is itself a Thread but is passed as a Runnable, so the new thread
				// calls instance.run.
				new Thread(instacne).start();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
