/*
 * Writes a new document to every storage node holding one of its replicas, through a
 * RemoteFileWriter. The constructor allocates a document id, looks up the bucket version and the
 * node list, and sets the writer to use oWrite calls. Each write sends a copy of the caller's
 * bytes to all nodes at offset mark, then advances mark by the number of bytes sent. close flags
 * the last write, sends an empty buffer so the nodes see that flag, and then returns the node
 * clients. getDocid gives the id under which the data is stored.
 */
package com.netease.backend.dfs.io;

import com.netease.backend.dfs.DFSException;
import com.netease.backend.dfs.sn.StorageNodeDisk;
import com.netease.backend.dfs.util.DFSSharedManager;
import com.netease.backend.dfs.util.Util;

import java.io.IOException;
import java.io.OutputStream;
import java.util.concurrent.ExecutorService;

public abstract class DFSOutputStream extends OutputStream {
    private int storageType;
    private int userType;
    private long docid = -1;
    private DFSSharedManager manager;
    private StorageNodeDisk[] sns;
    private ExecutorService threadPool;
    private RemoteFileWriter rfWriter;
    int mark = 0;
    boolean supportCrc;
    String ext;

    protected DFSOutputStream(DFSSharedManager manager, int storageType, int userType,
            ExecutorService threadPool) throws IOException {
        this(manager, storageType, userType, false, threadPool);
    }

    protected DFSOutputStream(DFSSharedManager manager, int storageType, int userType,
            boolean enableCrc, ExecutorService threadPool) throws IOException {
        this.storageType = storageType;
        this.userType = userType;
        this.manager = manager;
        this.supportCrc = enableCrc;
        this.threadPool = threadPool;
        try {
            docid = manager.getIdAllocator().allocId(Util.getAllocType(storageType, userType));
            // The bits above bit 40 of the id select the bucket; an id of (7 << 40) + 12 gives
            // bucket 7, and that bucket's version goes into every write.
            int bno = (int) (docid >> 40);
            long version = manager.getMeta().getBucketVersion(bno);
            sns = getAllSNs();
            rfWriter = new RemoteFileWriter(sns, docid, version, ext, supportCrc, threadPool);
            rfWriter.forceUserOwrite();
        } catch (Exception e) {
            throw new DFSException(0, "初始化DFS OutputStream失败", e);
        }
    }

    private StorageNodeDisk[] getAllSNs() throws IOException {
        return manager.getMeta().querySNs(docid);
    }

    @Override
    public void write(byte[] b, int off, int len) throws IOException {
        assert (len <= b.length);
        int rlen = len;
        // If len runs past the array end, only the bytes from off to the end are sent; with a
        // 10-byte array, off 4 and len 8, six bytes go out.
        if (len > (b.length - off)) {
            rlen = b.length - off;
        }
        byte[] buf = new byte[rlen];
        for (int i = 0; i < rlen; i++)
            buf[i] = b[i + off];
        try {
            rfWriter.reset(mark, buf);
            rfWriter.write(false);
            // mark grows only after all nodes accepted the bytes, so after a failed write the
            // offset is unchanged.
            mark += rlen;
        } catch (Exception e) {
            e.printStackTrace();
            IOException excep = new IOException(e.getLocalizedMessage() + "\n" + "Failed docid :" + docid);
            throw excep;
        }
    }

    public long getDocid() {
        return docid;
    }

    @Override
    public void write(byte[] buf) throws IOException {
        write(buf, 0, buf.length);
    }

    @Override
    public void write(int b) throws IOException {
        byte[] buf = new byte[1];
        buf[0] = (byte) b;
        write(buf, 0, 1);
    }

    @Override
    public void close() throws IOException {
        if (rfWriter != null) {
            rfWriter.islastWrite(true);
            // The empty write reaches the nodes with lastWrite set, which lets them finish the
            // file and store the extension if one is set.
            write(new byte[0]);
            rfWriter.afterWrite();
        }
    }

}
