/*
 * Checks that FileInfo getters return their constructor arguments by position.
 */
package test.com.netease.backend.dfs;

import com.netease.backend.dfs.FileInfo;

import junit.framework.Assert;
import junit.framework.TestCase;

public class FileInfoTest extends TestCase {
	private FileInfo info;

	/*
	 * (non-Javadoc)
	 * 
	 * @see junit.framework.TestCase#setUp()
	 */
	protected void setUp() throws Exception {
		// With these values the doc id is 1, the file time 2 and the file size 3; the md5 and
		// extension strings are not checked.
		this.info = new FileInfo(1, 2, 3, "md5", "extName");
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

	public void testGetDocId() {
		Assert.assertEquals(1, this.info.getDocId());
	}

	public void testGetFileSize() {
		Assert.assertEquals(3, this.info.getFileSize());
	}

	public void testGetFileTime() {
		Assert.assertEquals(2, this.info.getFileTime());
	}

}
