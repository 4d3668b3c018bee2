/*
 * Reads one stored document from a storage node as a Java InputStream, fetching each chunk with a
 * remote read call at the current offset. The field mark holds the read position.
 * read(byte[],int,int) asks the node for len bytes starting at mark, copies the reply into the
 * caller's array and advances mark. Every other read method and skip work through that position.
 * close hands the client back to SNClientFactory, so the stream should not be read after closing.
 */
package com.netease.backend.dfs.io;

import com.netease.backend.dfs.DFSException;
import com.netease.backend.dfs.sn.SNClientFactory;
import com.netease.backend.dfs.util.DfsLogFactory;
import com.netease.backend.sdfs.rpc.storageNode.FsOptException;
import com.netease.backend.sdfs.rpc.storageNode.StorageNodeService;

import java.io.IOException;
import java.io.InputStream;

import org.apache.log4j.Logger;

public class DFSInputStream extends InputStream {
    StorageNodeService.Client client;
    int mark = 0;
    long docid = -1;
    boolean checkCrc = false;
    long fileSize = 0;

    /**
     * The default fileSize of Integer.MAX_VALUE means the size check rarely ends the stream; the
     * end of data is then signalled by the node returning an empty buffer.
     */
    public DFSInputStream(StorageNodeService.Client client, long docid) {
        this(client, docid, false, Integer.MAX_VALUE);
    }

    public DFSInputStream(StorageNodeService.Client client, long docid, boolean check, long fileSize) {
        this.client = client;
        this.docid = docid;
        checkCrc = check;
        this.fileSize = fileSize;
    }

    @Override
    public int read() throws IOException {
        byte[] b = new byte[1];
        int ret = read(b);
        // Masking with 0xFF turns a stored byte of -1 into 255, so a data byte is never confused
        // with the -1 end marker.
        return ret == -1 ? -1 : b[0] & 0xFF;
    }

    @Override
    public int read(byte[] b) throws IOException {
        return read(b, 0, b.length);
    }

    @Override
    public long skip(long n) throws IOException {
        // Only moves the position; no bytes are fetched, so the next read asks the node for data
        // starting n bytes later.
        mark += (int) n;
        return n;
    }

    @Override
    public int read(byte[] b, int off, int len) throws IOException {
        byte[] buf = null;
        int ret = 0;
        // Once mark reaches fileSize, -1 is returned without contacting the node.
        if (mark >= fileSize) return -1;
        assert (len + off <= b.length);
        if (len < 0 || off < 0 || len + off > b.length) {
            IOException e = new IOException("无效参数");
            throw e;
        }
        try {
            buf = client.read(docid, mark, len, checkCrc).array();
        } catch (FsOptException e) {
            DFSException exception = new DFSException(e.errCode,
                    "read file error! docid =" + docid, e);
            throw exception;
        } catch (Exception e) {
            DFSException exception = new DFSException(0, "read file error! docid =" + docid,
                    e);
            throw exception;
        }
        if (buf != null) {
            int i = 0;
            // The whole reply is copied starting at off, so the node's reply must be no longer
            // than len to fit.
            for (i = 0; i < buf.length; i++) {
                b[i + off] = buf[i];
            }
            mark += i;
        }
        ret = buf.length == 0 ? -1 : buf.length;
        return ret;
    }

    @Override
    public void close() {
        try {
            SNClientFactory.recycleClient(client);
        } catch (DFSException e) {
            logger.debug(e);
        }
    }

    private static final Logger logger = DfsLogFactory.getLogger(DFSInputStream.class);

}
