/*
 * JUnit 3 tests for the id allocator held in the parameters of a launched DFSManager. setUp
 * launches a fresh manager before each test and tearDown shuts it down.
 */
package test.com.netease.backend.dfs.id;

import com.netease.backend.dfs.DFSManager;
import com.netease.backend.dfs.id.IDAllocator;
import com.netease.backend.sdfs.rpc.CommonException;

import java.io.IOException;

import junit.framework.Assert;
import junit.framework.TestCase;

public class IDAllocatorTest extends TestCase {
	private DFSManager manager;
	private IDAllocator alloc;
	
	@Override
	protected void setUp() throws Exception {
		manager = new DFSManager();
		// The MDS address is read from the sdfs.mds system property, with the built-in default
		// used when the property is unset.
		manager.launch(System.getProperty("sdfs.mds", "172.19.0.188:6001"));
		alloc = manager.getParam().getIdAllocator();
	}

	@Override
	protected void tearDown() throws Exception {
		manager.shutdown();
	}

	public void testGetValidIDCount() throws IOException, CommonException {
		alloc.allocId((byte)0);
		Assert.assertTrue(alloc.getValidIDCount().size() > 0);
	}

	public void testAllocId() throws IOException, CommonException {
		Assert.assertTrue(alloc.allocId((byte)0) > 0);
	}

}
