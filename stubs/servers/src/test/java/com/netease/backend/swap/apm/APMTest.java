package com.netease.backend.swap.apm;

import static com.netease.backend.apm.APMTest.awaitLines;
import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.netease.backend.dfs.util.Util;
import com.netease.backend.sdfs.rpc.BucketVersion;
import com.netease.backend.sdfs.rpc.DiskInfo;
import com.netease.backend.sdfs.rpc.Host;
import com.netease.backend.sdfs.rpc.mds.client.BucketInfo;
import com.netease.backend.sdfs.rpc.mds.client.ClientHeartbeatAckV2;
import com.netease.backend.stubs.fs.DfsMaster;
import com.netease.backend.stubs.sdfs.SdfsMaster;

public class APMTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void mergesTheOldDfsAndTheSdfsMapsAndRewritesOnANewDfsVersion() throws Exception {
        SdfsMaster mds = new SdfsMaster();
        mds.addStorageNode("127.0.0.1", 5601, 1, 2);
        mds.start(0);
        DfsMaster dfs = new DfsMaster();
        dfs.addStorageNode("127.0.0.1", 5501, 100, 1); // bucket 1 on both: the DFS line wins
        dfs.start(0);
        File table = new File(tmp.getRoot(), "bucket2table.txt");
        File xml = tmp.newFile("apm.xml");
        FileWriter w = new FileWriter(xml);
        w.write("<apms><apm app='t'><sdfsMds>127.0.0.1:" + mds.getPort() + "</sdfsMds><dfsMds>127.0.0.1:"
                + dfs.getPort() + "</dfsMds><sdfsEngine>on</sdfsEngine><dfsEngine>on</dfsEngine><heartBeat>1</heartBeat>"
                + "<bucket2addr>x</bucket2addr><bucket2vol>y</bucket2vol><bucket2table>" + table
                + "</bucket2table><updateScript></updateScript></apm></apms>");
        w.close();
        APM apm = new APM();
        try {
            List<ApmXml> conf = Configuration.getInstance(xml.getPath()).getValue();
            apm.doLaunch(conf.get(0));
            assertEquals(Arrays.asList("1 127.0.0.1 1 5", "100 127.0.0.1 1 5", "2 127.0.0.1 1 5"), awaitLines(table, 3));

            dfs.addStorageNode("127.0.0.1", 5502, 101);
            assertEquals(Arrays.asList("1 127.0.0.1 1 5", "100 127.0.0.1 1 5", "101 127.0.0.1 2 5", "2 127.0.0.1 1 5"),
                    awaitLines(table, 4));
        } finally {
            apm.mdsManager.shutdown();
            dfs.stop();
            mds.stop();
        }
    }

    static BucketInfo bucket(int b) {
        BucketInfo i = new BucketInfo();
        i.setBucketVersion(new BucketVersion(b << 8, 1));
        i.setBucketStatus(true);
        return i;
    }

    @Test
    public void aHeartbeatThatMovesABucketOffADiskDropsThatDisk() throws Exception {
        DiskInfo a = new DiskInfo(new Host(Util.string2Ip("127.0.0.1"), (short) 5601), "/mnt/sdfs/1");
        DiskInfo b = new DiskInfo(new Host(Util.string2Ip("127.0.0.1"), (short) 5602), "/mnt/sdfs/2");
        Map<DiskInfo, List<BucketInfo>> map = new LinkedHashMap<DiskInfo, List<BucketInfo>>();
        map.put(a, new ArrayList<BucketInfo>(Arrays.asList(bucket(1), bucket(2))));
        map.put(b, new ArrayList<BucketInfo>(Arrays.asList(bucket(1))));
        APMDFSMeta meta = new APMDFSMeta(map);
        Map<DiskInfo, List<BucketInfo>> change = new LinkedHashMap<DiskInfo, List<BucketInfo>>();
        change.put(a, new ArrayList<BucketInfo>(Arrays.asList(bucket(2))));
        meta.modify(new ClientHeartbeatAckV2().setBuckets(change));
        assertEquals(1, meta.getSNsByBucketId(1).length);
        assertEquals(5602, meta.getSNsByBucketId(1)[0].getPort());
    }
}
