/*
 * JUnit 3 round-trip test: writes "hello" through an output stream from the manager, keeps its
 * docid, reads that document back through getFile and compares the text.
 */
package test.com.netease.backend.dfs.io;

import com.netease.backend.dfs.DFSException;
import com.netease.backend.dfs.DFSManager;
import com.netease.backend.dfs.io.DFSOutputStream;

import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.util.Scanner;

import junit.framework.Assert;
import junit.framework.TestCase;

public class DFSOutputStreamTest extends TestCase {
	private DFSManager manager;
	private long docid;

	@Override
	protected void setUp() throws Exception {
		manager = new DFSManager();
		// A DFSException from launch is printed and swallowed, so setUp still succeeds.
		try{
			manager.launch(System.getProperty("sdfs.mds", "172.19.0.188:6001"));
		} catch (DFSException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void tearDown() throws Exception {
		manager.shutdown();
	}

	public void testWrite() throws IOException {
		DFSOutputStream os = manager.getOutputStream(1, 0);
		// The docid is saved before writing so the same document can be fetched again after the
		// stream is closed.
		docid = os.getDocid();
		PrintWriter pw = new PrintWriter(os);
		pw.print("hello");
		pw.flush();
		pw.close();
		InputStream in = manager.getFile(docid).getInputStream();
		Scanner sc = new Scanner(in);
		StringBuffer sb = new StringBuffer();
		// Scanner splits on whitespace and the tokens are joined with no separator, so "hello"
		// comes back unchanged, but any spaces in the written text would be lost.
		while (sc.hasNext()){
			sb.append(sc.next());
		}
		Assert.assertEquals("hello", sb.toString());
	}
}
