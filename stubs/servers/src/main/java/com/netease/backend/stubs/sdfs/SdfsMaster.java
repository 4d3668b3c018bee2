/*
 * Stand-in for the SDFS metadata server (MDS), whose code cannot be had. It serves ClientMasterService (005_rpc) the
 * way the SDFS client of 001_com (dfs.mds.MDSManager, dfs.id.IDAllocator, the apm dumpers) calls it: addClientV2
 * registers a client and hands out the client parameters, the MariaDB URL of 001_com's schema and the bucket map of
 * the storage nodes it is told about; heartBeatV2 sends the map again once its version has moved; allocDocID hands
 * out blocks of doc ids (bucket number in the bits above DFSConstant.DOC_RANGE_MASK) of the buckets it maps.
 *
 * Start: SdfsMaster <port> <snIp:snPort[:bucket,bucket...]>...   (node i holds bucket i when none are given)
 */
package com.netease.backend.stubs.sdfs;

import java.io.IOException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.netease.backend.dfs.util.DFSConstant;
import com.netease.backend.dfs.util.Util;
import com.netease.backend.sdfs.rpc.BucketVersion;
import com.netease.backend.sdfs.rpc.CommonException;
import com.netease.backend.sdfs.rpc.Constants;
import com.netease.backend.sdfs.rpc.DiskInfo;
import com.netease.backend.sdfs.rpc.Host;
import com.netease.backend.sdfs.rpc.mds.client.AddClientAckV2;
import com.netease.backend.sdfs.rpc.mds.client.AllocRegion;
import com.netease.backend.sdfs.rpc.mds.client.BucketInfo;
import com.netease.backend.sdfs.rpc.mds.client.CLIENT_OP_TYPE;
import com.netease.backend.sdfs.rpc.mds.client.ClientHeartbeatAckV2;
import com.netease.backend.sdfs.rpc.mds.client.ClientMasterService;
import com.netease.backend.sdfs.rpc.mds.client.DocIdBlock;

public class SdfsMaster extends LoopbackServer implements ClientMasterService.Iface {
    /** the schema 001_com ships (sql/001_com.sql); -Dsdfs.ddbUrl=... points elsewhere */
    public static final String DDB_URL = System.getProperty("sdfs.ddbUrl",
            "jdbc:mysql://127.0.0.1:3306/sdfs?useSSL=false&user=sdfs&password=sdfs");
    /** ids per block handed out by allocDocID */
    static final int BLOCK = 1000;

    private final Map<DiskInfo, List<BucketInfo>> map = new LinkedHashMap<DiskInfo, List<BucketInfo>>();
    private final Map<Integer, Long> nextId = new HashMap<Integer, Long>();
    private final Set<Integer> clients = new HashSet<Integer>();
    private long version = 1;
    private int lastClient = 0;
    private int round = 0;
    private final int heartbeatInterval = 2000;

    /** Maps the buckets on a storage node (its disk is "/mnt/sdfs/<n>", n counting the nodes); a new map version. */
    public synchronized void addStorageNode(String ip, int port, int... buckets) throws UnknownHostException {
        Host host = new Host(Util.string2Ip(ip), (short) port);
        DiskInfo disk = new DiskInfo(host, "/mnt/sdfs/" + (map.size() + 1));
        List<BucketInfo> list = new ArrayList<BucketInfo>();
        version++;
        for (int b : buckets) {
            BucketInfo info = new BucketInfo();
            info.setBucketVersion(new BucketVersion(b << 8, version));
            info.setBucketStatus(true);
            list.add(info);
            if (!nextId.containsKey(b))
                nextId.put(b, 1L);
        }
        map.put(disk, list);
    }

    public synchronized AddClientAckV2 addClientV2(int masterType, int ip, int port) {
        int id = ++lastClient;
        clients.add(id);
        AddClientAckV2 ack = new AddClientAckV2();
        ack.setClientID(id).setVersion(version).setHeartbeatInterval(heartbeatInterval);
        ack.setMaxConnection(20).setInputBufferSize(1 << 20).setSocketTimeout(3000).setMaxUploadSize(1 << 20);
        ack.setLowBufferSize(1 << 16).setTotalBufferSize(1 << 24).setPageSize(4096).setSpaceThreshold(90);
        ack.setSegmentCount(6).setDdbConnectionURL(DDB_URL).setDeleteServerURL("").setSnIdleTime("120");
        ack.setBuckets(copyMap());
        return ack;
    }

    public synchronized ClientHeartbeatAckV2 heartBeatV2(int clientID, long clientVersion) {
        ClientHeartbeatAckV2 ack = new ClientHeartbeatAckV2();
        if (!clients.contains(clientID))
            return ack.setClientID(-1).setVersion(version);
        ack.setClientID(clientID).setVersion(version);
        if (clientVersion < version)
            ack.setBuckets(copyMap()).setReplaceMapping(true);
        return ack;
    }

    public synchronized List<DocIdBlock> allocDocID(AllocRegion region, CLIENT_OP_TYPE opType) throws CommonException {
        if (!clients.contains(region.clientID))
            throw new CommonException(Constants.SDFS_ERROR_CLIENT_NOTEXISTS, "client " + region.clientID + " not registered");
        List<Integer> buckets = new ArrayList<Integer>();
        for (Map.Entry<DiskInfo, List<BucketInfo>> e : map.entrySet()) {
            Host h = e.getKey().host;
            if (region.snHost != null && (h.ip != region.snHost.ip || h.port != region.snHost.port))
                continue;
            for (BucketInfo b : e.getValue()) {
                int bno = b.getBucketVersion().bno >>> 8;
                if ((region.bucket < 0 || region.bucket == bno) && !buckets.contains(bno))
                    buckets.add(bno);
            }
        }
        if (buckets.isEmpty())
            throw new CommonException(Constants.SDFS_ERROR_ALLOCREGION, "no bucket for " + region);
        List<DocIdBlock> blocks = new ArrayList<DocIdBlock>();
        if (region.blockNum > 0) // one run of blockNum ids
            blocks.add(take(buckets.get(round++ % buckets.size()), region.blockNum));
        else
            for (int bno : buckets)
                blocks.add(take(bno, BLOCK));
        return blocks;
    }

    private DocIdBlock take(int bno, int n) {
        long next = nextId.get(bno);
        nextId.put(bno, next + n);
        long start = ((long) bno << DFSConstant.DOC_RANGE_MASK) + next;
        return new DocIdBlock(start, start + n - 1);
    }

    private Map<DiskInfo, List<BucketInfo>> copyMap() {
        return new AddClientAckV2().setBuckets(map).deepCopy().getBuckets();
    }

    public SdfsMaster start(int port) throws IOException {
        listen(port, new ClientMasterService.Processor<SdfsMaster>(this), "sdfs-mds");
        return this;
    }

    /** what a master's main adds the storage nodes of its arguments to */
    public interface Nodes {
        void addStorageNode(String ip, int port, int... buckets) throws IOException;
    }

    /**
     * Adds the nodes of a master's arguments <port> <snIp:snPort[:bucket,bucket...]>... (node i holds bucket i when
     * none are given); the old DFS master stand-in takes the same arguments.
     */
    public static void addNodes(String[] args, String usage, Nodes master) throws IOException {
        if (args.length < 2) {
            System.err.println("usage: " + usage);
            System.exit(1);
        }
        for (int i = 1; i < args.length; i++) {
            String[] p = args[i].split(":");
            String[] bs = p.length > 2 ? p[2].split(",") : new String[] { String.valueOf(i) };
            int[] buckets = new int[bs.length];
            for (int j = 0; j < bs.length; j++)
                buckets[j] = Integer.parseInt(bs[j]);
            master.addStorageNode(p[0], Integer.parseInt(p[1]), buckets);
        }
    }

    public static void main(String[] args) throws Exception {
        SdfsMaster mds = new SdfsMaster();
        addNodes(args, "SdfsMaster <port> <snIp:snPort[:bucket,bucket...]>...", mds::addStorageNode);
        mds.start(Integer.parseInt(args[0]));
        System.out.println("SDFS metadata stand-in on 127.0.0.1:" + mds.getPort() + ", map version " + mds.version);
        Thread.currentThread().join();
    }
}
