/*
 * Command-line check that uploads a local file to the DFS and then deletes it, in two rounds. The
 * first round uses the plain FileStream constructor and the second uses the variant that also
 * takes the string "fake". Each round asserts that the id exists after insertFile and is gone
 * after deleteFile, then prints its test number as passed.
 */
package test.com.netease.backend.dfs.func;

import com.netease.backend.dfs.DFSManager;
import com.netease.backend.dfs.FileStream;

import java.io.File;
import java.io.FileInputStream;

/**
 *	测试删除文件
 */
public class TestFileDelete {

	public static void main(String[] args) throws Exception{
		// Exactly two arguments are required, the file path and then the MDS address; otherwise
		// usage is printed and the manager is never launched.
		if(args.length != 2){
			usage();
			return;
		}
		
		//启动管理器
		DFSManager m = new DFSManager();
		m.launch(args[1]);
		
		//上传文件，随后删除
		File fd = new File(args[0]);
		FileInputStream is = new FileInputStream(fd);
		FileStream fs = new FileStream(is, fd.length(), 1, 0);
		
		long id = m.insertFile(fs);
		
		TEST_TRUE(m.existId(id));
		
		//删除文件
		m.deleteFile(id);

		TEST_TRUE(!m.existId(id));

		String testNo = "SN-FN-2.1";
		System.out.println("TEST "+testNo+" PASSED");
		
		is = new FileInputStream(fd);
		fs = new FileStream(is, fd.length(), "fake", 1, 0);
		id = m.insertFile(fs);
		
		TEST_TRUE(m.existId(id));
		
		//删除文件
		m.deleteFile(id);

		TEST_TRUE(!m.existId(id));

		testNo = "SN-FN-2.2";
		System.out.println("TEST "+testNo+" PASSED");
		m.shutdown();
		
	}
	
	/**
	 * Throwing on false ends main, so the later checks, the PASSED lines and shutdown do not run.
	 */
	public static void TEST_TRUE(boolean toTest) throws Exception{
		if(toTest){
			return;
		}else{
			System.err.println("TEST FAILED");
			Exception e = new Exception("TEST FAILED");
			throw e;
		}
	}
	
	private static void usage() {
		System.out.println("Usage: TestFileDelete filePath mdsAddress");
	}

}
