/*
 * Checks that an AddClientAckV2 whose bucket map is keyed by DiskInfo survives a Thrift binary
 * serialize and deserialize round trip. It builds two disks with one bucket each, writes the ack
 * to bytes, and reads them into a fresh object. It then compares the whole objects and looks up
 * one disk's buckets by a newly built key.
 */
package com.netease.backend.sdfs.rpc.mds.client;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.thrift.TDeserializer;
import org.apache.thrift.TSerializer;
import org.apache.thrift.protocol.TBinaryProtocol;
import org.junit.Test;

import com.netease.backend.sdfs.rpc.BucketVersion;
import com.netease.backend.sdfs.rpc.DiskInfo;
import com.netease.backend.sdfs.rpc.Host;

public class AddClientAckV2Test {

    private static DiskInfo disk(int ip, int port, String path) {
        // The port is cast to short; 5600 and 5601 fit in its range.
        return new DiskInfo(new Host(ip, (short) port), path);
    }

    @Test
    public void bucketMapKeyedByDiskInfoSurvivesBinaryRoundTrip() throws Exception {
        Map<DiskInfo, List<BucketInfo>> buckets = new HashMap<DiskInfo, List<BucketInfo>>();
        for (int d = 0; d < 2; d++) {
            List<BucketInfo> list = new ArrayList<BucketInfo>();
            BucketInfo b = new BucketInfo();
            // For d = 1 this gives bno 2 << 8 = 512 and version 7 + 1 = 8, the values checked
            // below.
            b.setBucketVersion(new BucketVersion((d + 1) << 8, 7L + d));
            b.setBucketStatus(true);
            list.add(b);
            buckets.put(disk(0x7f000001, 5600 + d, "/data/" + d), list);
        }
        AddClientAckV2 ack = new AddClientAckV2();
        ack.setClientID(3).setVersion(9L).setDdbConnectionURL("jdbc:mysql://127.0.0.1/x").setBuckets(buckets);

        byte[] wire = new TSerializer(new TBinaryProtocol.Factory()).serialize(ack);
        AddClientAckV2 back = new AddClientAckV2();
        new TDeserializer(new TBinaryProtocol.Factory()).deserialize(back, wire);

        assertEquals(ack, back);
        // The key is a new DiskInfo, so the lookup finds the list only if DiskInfo equality and
        // hashing go by ip, port and path.
        List<BucketInfo> found = back.getBuckets().get(disk(0x7f000001, 5601, "/data/1"));
        assertEquals(2 << 8, found.get(0).getBucketVersion().bno);
        assertEquals(8L, found.get(0).getBucketVersion().version);
    }
}
