/*
 * Checks that closing a FileStream drops its input, so getInputStream returns null afterwards.
 */
package test.com.netease.backend.dfs;

import com.netease.backend.dfs.FileStream;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import junit.framework.Assert;
import junit.framework.TestCase;

public class FileStreamTest extends TestCase {
	private FileStream fs;

	/*
	 * (non-Javadoc)
	 * 
	 * @see junit.framework.TestCase#setUp()
	 */
	protected void setUp() throws Exception {
		// 1.r must exist in the working directory, or setUp throws before testClose runs; the
		// stream is declared as 20 bytes long.
		InputStream input = new FileInputStream("1.r");
		this.fs = new FileStream(input, 20);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see junit.framework.TestCase#tearDown()
	 */
	@Override
	protected void tearDown() throws Exception {
		super.tearDown();
	}

	public void testClose() {
		try {
			fs.close();
			Assert.assertTrue(this.fs.getInputStream() == null);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

}
