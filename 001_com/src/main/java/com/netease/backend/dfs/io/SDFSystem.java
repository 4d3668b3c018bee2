/*
 * Asks storage nodes to clean out a bucket up to a given time. cleanBucket looks up the nodes of
 * one bucket and runs one Cleaner per node in parallel on the thread pool. It reports true only if
 * every node reports success. cleanAllBucket repeats this for each bucket in the metadata. Each
 * Cleaner holds its own node client from construction until free returns it.
 */
package com.netease.backend.dfs.io;

import com.netease.backend.dfs.DFSException;
import com.netease.backend.dfs.sn.Bucket;
import com.netease.backend.dfs.sn.SNClientFactory;
import com.netease.backend.dfs.sn.StorageNodeDisk;
import com.netease.backend.dfs.util.DFSMeta;
import com.netease.backend.dfs.util.DFSSharedManager;
import com.netease.backend.dfs.util.Util;
import com.netease.backend.sdfs.rpc.storageNode.StorageNodeService;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

import org.apache.thrift.transport.TTransportException;

public class SDFSystem {
    private DFSSharedManager sharedManager;
    private ExecutorService threadPool;

    public SDFSystem(DFSSharedManager manager, ExecutorService threadPool) {
        this.sharedManager = manager;
        this.threadPool = threadPool;
    }

    public boolean cleanBucket(int bucketId, long cleanTime) throws IOException {
        DFSMeta meta = sharedManager.getMeta();
        StorageNodeDisk[] sns = meta.getSNsByBucketId(bucketId);
        List<Cleaner> cleaners = new ArrayList<SDFSystem.Cleaner>();
        boolean ret = true;

        try {
            for (StorageNodeDisk sn : sns) {
                cleaners.add(new Cleaner(sn, bucketId, cleanTime));
            }

            List<Future<Boolean>> results = threadPool.invokeAll(cleaners);
            // A node that throws counts as false and is printed, so one bad node does not stop the
            // results of the others from being collected.
            for (Future<Boolean> result : results)
                try {
                    ret &= result.get();
                } catch (Exception e) {
                    e.printStackTrace();
                    ret = false;
                }
        } catch (Exception e) {
            DFSException exp = new DFSException(-19980, "桶文件清理异常，bucketId = " + bucketId, e);
            throw exp;
        } finally {
            // Runs on success and failure alike, and frees only the cleaners built so far.
            for (Cleaner cl : cleaners)
                cl.free();
        }
        return ret;
    }

    public boolean cleanAllBucket(long cleanTime) throws IOException {
        DFSMeta meta = sharedManager.getMeta();
        List<Bucket> buckets = meta.getAllBuckets();

        boolean ret = true;
        for (Bucket b : buckets) {
            // &= evaluates cleanBucket even after an earlier false, so every bucket is cleaned; an
            // exception from one bucket stops the loop.
            ret &= cleanBucket(b.getBucketID(), cleanTime);
        }
        return ret;
    }

    class Cleaner implements Callable<Boolean> {
        private StorageNodeService.Client client;
        private int bucketId;
        private long cleanTime;

        private Cleaner(StorageNodeDisk sn, int bno, long cleanTime) throws TTransportException,
                DFSException {
            this.bucketId = bno;
            this.cleanTime = cleanTime;
            client = SNClientFactory.getClient(Util.ip2String(sn.getIp()), sn.getPort());
        }

        public Boolean call() throws Exception {
            // The node's own answer is passed back unchanged as the result of the future.
            return client.cleanBucket(bucketId, cleanTime);
        }
        
        public void free() throws DFSException {
            SNClientFactory.recycleClient(client);
        }
    }

}
