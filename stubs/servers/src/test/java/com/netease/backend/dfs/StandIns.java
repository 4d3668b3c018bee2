package com.netease.backend.dfs;

import com.netease.backend.stubs.sdfs.SdfsMaster;
import com.netease.backend.stubs.sdfs.SdfsStorageNode;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.DriverManager;

/**
 * Test helper: an SDFS metadata stand-in mapping buckets 1 and 2 to one storage-node stand-in, on free ports. The
 * stand-in's ids start anew each time, so the tables of the sdfs schema are emptied first.
 */
public class StandIns {
	public final SdfsStorageNode sn;
	public final SdfsMaster mds = new SdfsMaster();

	public StandIns(File folder) throws Exception {
		Connection c = DriverManager.getConnection(SdfsMaster.DDB_URL);
		for (String table : new String[] { "DFS_RecycleBin", "PhotoMD5", "DocIncomplete", "photo_record" })
			c.createStatement().executeUpdate("delete from " + table);
		c.close();
		sn = new SdfsStorageNode(folder).start(0);
		mds.addStorageNode("127.0.0.1", sn.getPort(), 1, 2);
		mds.start(0);
	}

	/** the address to launch a client with */
	public String hosts() {
		return "127.0.0.1:" + mds.getPort();
	}

	public void stop() {
		mds.stop();
		sn.stop();
	}

	public static FileStream stream(String content, String ext) {
		byte[] b = content.getBytes();
		return new FileStream(new ByteArrayInputStream(b), b.length, ext, 1, 0);
	}

	public static String read(FileStream fs) throws IOException {
		InputStream in = fs.getInputStream();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		for (int n; (n = in.read(buf)) != -1;)
			out.write(buf, 0, n);
		in.close();
		return out.toString();
	}
}
