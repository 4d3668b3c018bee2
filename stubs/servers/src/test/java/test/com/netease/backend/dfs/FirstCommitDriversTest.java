package test.com.netease.backend.dfs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.netease.backend.dfs.StandIns;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;

import test.com.netease.backend.dfs.func.TestFileDelete;
import test.com.netease.backend.dfs.func.TestFileUpload;
import test.com.netease.backend.dfs.id.IDAllocatorTest;
import test.com.netease.backend.dfs.io.DFSOutputStreamTest;

/**
 * The first commit's TestCases and drivers of the SDFS client (001_com, src/main/java), pointed at the stand-ins by
 * -Dsdfs.mds, with the sample files of 001_com/run in the working directory.
 */
public class FirstCommitDriversTest {
	@ClassRule
	public static TemporaryFolder tmp = new TemporaryFolder();
	static final String[] FILES = { "Makefile.sdfs", "1.r", "thrift" };
	static StandIns s;

	@BeforeClass
	public static void start() throws Exception {
		s = new StandIns(tmp.newFolder());
		System.setProperty("sdfs.mds", s.hosts());
		for (String f : FILES)
			Files.copy(new File("../../001_com/run", f).toPath(), new File(f).toPath(), StandardCopyOption.REPLACE_EXISTING);
	}

	@AfterClass
	public static void stop() {
		s.stop();
		System.clearProperty("sdfs.mds");
		for (String f : FILES)
			new File(f).delete();
	}

	@Test
	public void testCasesPassButTheOmitOne() {
		Result r = JUnitCore.runClasses(DFSManagerTest.class, FileStreamTest.class, FileInfoTest.class,
				IDAllocatorTest.class, DFSOutputStreamTest.class);
		assertEquals(17, r.getRunCount());
		// testOmitFile reads an omitted file, which RemoteFile.getFile refuses ((omit|trash|ing)$): it fails by design
		assertEquals(r.getFailures().toString(), 1, r.getFailureCount());
		assertEquals("testOmitFile", r.getFailures().get(0).getDescription().getMethodName());
	}

	@Test
	public void uploadDeleteAndWriterDriversPass() throws Exception {
		PrintStream out = System.out;
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		System.setOut(new PrintStream(buf, true));
		try {
			TestFileUpload.main(new String[] { "Makefile.sdfs", s.hosts() });
			TestFileDelete.main(new String[] { "Makefile.sdfs", s.hosts() });
			CrazyWriter.main(new String[] { "2" });
		} finally {
			System.setOut(out);
		}
		String printed = buf.toString();
		for (String no : new String[] { "1.1", "1.2", "1.3", "2.1", "2.2" })
			assertTrue(printed, printed.contains("TEST SN-FN-" + no + " PASSED"));
	}

	@Test
	public void mainApiTestUploadsDeletesAndShutsDown() {
		PrintStream out = System.out;
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		System.setOut(new PrintStream(buf, true));
		try {
			new MainApiTest("Makefile.sdfs", 0).run(); // md5, deleteFileForce, id, touchFile of the deleted id
		} finally {
			System.setOut(out);
		}
		assertTrue(buf.toString(), buf.toString().matches("(?s).*\\n[0-9a-f]{32}\\ntrue\\n\\d+\\nfalse\\nshutdown over--.*"));
	}
}
