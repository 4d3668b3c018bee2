/*
 * Stress-writes the DFS by uploading one local file over and over, printing each returned id, then
 * shutting the manager down; the repeat count comes from the first program argument.
 */
package test.com.netease.backend.dfs;

import com.netease.backend.dfs.DFSManager;
import com.netease.backend.dfs.FileStream;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class CrazyWriter {
	String srcFile = "thrift";
	String ext = "gz";
	long crasyLevel = 100;
	
	public static void main(String[] args) throws IOException {
		long count = Long.parseLong(args[0]);
		CrazyWriter writer = new CrazyWriter();
		writer.crasyLevel = count;
		DFSManager m = new DFSManager(2);
		m.launch(System.getProperty("sdfs.mds", "172.19.0.188:6001"));
		File file = new File(writer.srcFile);
		// Post-decrement runs the body exactly the starting count of times, so a count of 3
		// uploads three copies and zero or less uploads none.
		while (writer.crasyLevel-- > 0) {
			FileInputStream input = new FileInputStream(file);
			FileStream fileStream = new FileStream(input, file.length(),
					1, 2);
			fileStream.setExtName(writer.ext);
			System.out.println(m.insertFile(fileStream));
		}
		m.shutdown();
	}
}
