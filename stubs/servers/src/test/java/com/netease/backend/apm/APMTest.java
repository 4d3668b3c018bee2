package com.netease.backend.apm;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.netease.backend.stubs.sdfs.SdfsMaster;

public class APMTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * the file's lines once it holds n of them (the dumper rewrites it on each heartbeat that brings a new map); the
     * swap.apm test waits with it too
     */
    public static List<String> awaitLines(File f, int n) throws Exception {
        List<String> lines = null;
        for (int i = 0; i < 100; i++) {
            lines = f.exists() ? Files.readAllLines(f.toPath()) : null;
            if (lines != null && lines.size() == n)
                return lines;
            Thread.sleep(100);
        }
        return lines;
    }

    @Test
    public void dumpsTheBucketMapAndRewritesItOnANewVersion() throws Exception {
        SdfsMaster mds = new SdfsMaster();
        mds.addStorageNode("127.0.0.1", 5601, 1, 2);
        mds.start(0);
        APM apm = new APM();
        try {
            APMDFSMeta.path = tmp.getRoot().getPath();
            APMDFSMeta.setUpdateScript("");
            apm.doLaunch("127.0.0.1:" + mds.getPort(), -1, 1);
            File out = new File(tmp.getRoot(), "bucket2address.txt");
            assertEquals(Arrays.asList("1 127.0.0.1 1 5", "2 127.0.0.1 1 5"), awaitLines(out, 2));

            mds.addStorageNode("127.0.0.1", 5602, 3);
            assertEquals(Arrays.asList("1 127.0.0.1 1 5", "2 127.0.0.1 1 5", "3 127.0.0.1 2 5"), awaitLines(out, 3));
        } finally {
            apm.mdsManager.shutdown();
            mds.stop();
        }
    }
}
