/*
 * Sends one buffer of file data to every replica node in parallel and waits for all of them to
 * finish. The caller sets the data and file offset with reset, then calls write. On the first
 * write one Worker is made per node, each holding its own storage-node client, and the same
 * workers are reused for later writes. Workers read the shared buf, offset, version and flags of
 * the outer object, so reset and the flag setters must run before write, not during it. afterWrite
 * returns every worker's client to SNClientFactory and comes last.
 */
package com.netease.backend.dfs.io;

import com.netease.backend.dfs.DFSException;
import com.netease.backend.dfs.sn.SNClientFactory;
import com.netease.backend.dfs.sn.StorageNodeDisk;
import com.netease.backend.dfs.util.DfsLogFactory;
import com.netease.backend.dfs.util.Util;
import com.netease.backend.sdfs.rpc.storageNode.FsOptException;
import com.netease.backend.sdfs.rpc.storageNode.StorageNodeService;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

import org.apache.log4j.Logger;
import org.apache.thrift.TException;
import org.apache.thrift.transport.TTransportException;

public class RemoteFileWriter {
    private static final Logger logger = DfsLogFactory.getLogger(RemoteFileWriter.class);
    private byte[] buf;
    private StorageNodeDisk[] sns;
    private int workerCount = 0;
    /**
     * volatile so that worker threads in the pool see the offset set by reset.
     */
    private volatile long offset = 0;
    private String ext = null;
    private long docid;
    private long version;
    private boolean checkCrc;
    private List<Callable<String>> workers;
    private ExecutorService threadPool;
    private volatile boolean isAppend = false;
    boolean lastWrite;
    private boolean isoWriteOper = false;
    private boolean checkMd5 = false;

    RemoteFileWriter(StorageNodeDisk[] sns, long docid, long version, String ext,
            boolean checkCrc, ExecutorService tpool) {
        this.sns = sns;
        // One worker per node is created later from sns, so this count matches the replica count.
        workerCount = sns.length;
        this.docid = docid;
        this.version = version;
        this.ext = ext;
        this.checkCrc = checkCrc;
        this.threadPool = tpool;

    }

    public void reset(long off, byte[] buf) {
        this.offset = off;
        this.buf = buf;
    }

    public void afterWrite() throws DFSException {
        // There is nothing to return if write was never called, since clients are only taken when
        // the workers are built.
        if (workers == null) return;
        for (int i = 0; i < workers.size(); i++) {
            Worker current = (Worker) workers.get(i);
            SNClientFactory.recycleClient(current.client);
        }
    }

    public void write(boolean checkMd5) throws InterruptedException, TTransportException,
            ExecutionException, DFSException {
        this.checkMd5 = checkMd5;
        if (workers == null) {
            workers = new ArrayList<Callable<String>>();
            for (StorageNodeDisk sn : sns) {
                workers.add(new Worker(sn));
            }
        }

        // invokeAll blocks until every worker has finished or failed, so write returns only after
        // all replicas have answered.
        List<Future<String>> results = threadPool.invokeAll(workers);
        String temp = null;
        for (Future<String> future : results) {
            try {
                String res = future.get();
                // With the check on, each node's result string must equal the first one; three
                // nodes answering a, a, b fail on the third with code -9999. DFSOutputStream
                // passes false, so the check is off there.
                if (checkMd5) {
                    if (temp == null) {
                        temp = res;
                    } else {
                        if (!(temp.equals(res))) {
                            throw new DFSException(-9999, "ERR,backups not consistent!docid:"
                                    + docid + " " + temp + " " + res);
                        }
                    }
                }
            } catch (ExecutionException e) {
                // The first failed future in node order ends the write, and the results of later
                // nodes are not looked at.
                throw e;
            }
        }

        isAppend = true;
    }

    class Worker implements Callable<String> {
        StorageNodeDisk sn;

        /**
         * With retry 2, call makes at most two attempts. The first drops retryCount to 1, and a
         * TException then fetches a new client. The second attempt drops it to 0, and a further
         * TException is rethrown.
         */
        private final int retry = 2;
        private StorageNodeService.Client client;

        Worker(StorageNodeDisk sn_) throws TTransportException, DFSException {
            sn = sn_;
            long t = System.currentTimeMillis();
            long m = 0;
            client = SNClientFactory.getClient(Util.ip2String(sn.getIp()), sn.getPort());
            // Only client creation slower than 1.5 seconds is logged.
            if ((m = System.currentTimeMillis() - t) > 1500) {
                logger.info("#Worker_getClient run time " + m + " docid " + docid);
            }

        }

        public String call() throws TException, FsOptException, DFSException {
            int retryCount = retry;
            String res = null;

            while (true) {
                try {
                    // When oWrite mode is off, nothing is sent and null is returned.
                    if (retryCount-- > 0 && isoWriteOper) {
                        long t = System.currentTimeMillis();
                        long m = 0;
                        res = client.oWrite(docid, ByteBuffer.wrap(buf), offset, version,
                                System.currentTimeMillis(), checkMd5, lastWrite);
                        // The extension is stored only with the final write, and only when it is
                        // non-empty.
                        if (lastWrite && ext != null && ext.length() > 0)
                            client.addExt(docid, System.currentTimeMillis(), ext);
                        if ((m = System.currentTimeMillis() - t) > 2000) {
                            logger.info("#owrite run time " + m + " docid " + docid);
                        }
                    }

                    return res;
                } catch (TException e) {
                    if (retryCount > 0) {
                        client = SNClientFactory.getClient(Util.ip2String(sn.getIp()), sn.getPort());
                        continue;
                    } else
                        throw e;
                }
            }
        }
    }

    public void setAppend(boolean isAppend) {
        this.isAppend = isAppend;
    }

    public void islastWrite(boolean lastWrite) {
        this.lastWrite = lastWrite;
    }

    public void forceUserOwrite() {
        isoWriteOper = true;
    }
}
