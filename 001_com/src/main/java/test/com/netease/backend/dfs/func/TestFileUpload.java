/*
 * Command-line check that uploads the same local file three times through DFSManager. The first
 * upload uses insertFile(fs), the second insertFile(fs, true), and the third insertFile(fs, true)
 * with a stream carrying the extra string "jpg". After each upload the returned id is looked up
 * with existId and the test number is reported as passed or failed.
 */
package test.com.netease.backend.dfs.func;

import com.netease.backend.dfs.DFSManager;
import com.netease.backend.dfs.FileStream;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * 测试上传文件
 */
public class TestFileUpload {

	public static void main(String[] args) throws IOException{
		//parse the args
		if(args.length != 2){
			usage();
			return;
		}
		
		//启动管理器
		DFSManager m = new DFSManager();
		m.launch(args[1]);
		
		//上传文件
		File fd = new File(args[0]);
		FileInputStream is = new FileInputStream(fd);
		FileStream fs = new FileStream(is, fd.length(), 1, 0);
		long id = m.insertFile(fs);
		checkId(m,id,"SN-FN-1.1");
		
		is = new FileInputStream(fd);
		fs = new FileStream(is, fd.length(), 1, 0);
		id = m.insertFile(fs, true);
		checkId(m,id,"SN-FN-1.2");
		
		is = new FileInputStream(fd);
		fs = new FileStream(is, fd.length(), "jpg", 1, 0);
		id = m.insertFile(fs, true);
		checkId(m,id,"SN-FN-1.3");
		
		//关闭管理器
		m.shutdown();
	}
	
	/**
	 * A failure is only printed to stderr and the method returns, so the remaining uploads still
	 * run.
	 */
	private static void checkId(DFSManager m, long id, String testNo) throws IOException {
		if(m.existId(id)){
			System.out.println("TEST "+testNo+" PASSED");
		}else{
			System.err.println("TEST "+testNo+" FAILED");
		}		
	}
	
	private static void usage() {
		System.out.println("Usage: TestFileUpload filePath mdsAddress");
	}

}
