package test.com.netease.backend.dfs;

import com.netease.backend.dfs.FileStream;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Utils {

	/**
	 * 把文件流下载到目录dir中
	 * @return 下载的字节数
	 */
	public static int downloadFile(FileStream fs, String dir) throws IOException {
		File d = new File(dir);
		d.mkdirs();
		InputStream in = fs.getInputStream();
		OutputStream out = new FileOutputStream(new File(d, "download"));
		int total = 0;
		try {
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
				total += n;
			}
		} finally {
			out.close();
			in.close();
		}
		return total;
	}
}
