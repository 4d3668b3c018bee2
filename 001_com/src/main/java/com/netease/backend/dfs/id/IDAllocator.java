/*
 * Hands out document IDs per allocation type from blocks of IDs cached on the client, and asks the
 * metadata server for more blocks when a type's pool cannot supply them. The allocation methods
 * look in the cached pool, call askForIDBlocks on a miss, look once more and otherwise throw
 * DFSException 1012. They hold the pool lock across the remote call, so concurrent callers wait
 * while blocks are fetched. Each request builds an AllocRegion, borrows a client from MDSManager
 * and calls allocDocID with the current opType. Every failure goes through redoException, and the
 * connection is returned unless the failure was a transport exception.
 */
package com.netease.backend.dfs.id;

import com.netease.backend.dfs.DFSException;
import com.netease.backend.dfs.mds.MDSManager;
import com.netease.backend.dfs.util.DFSMeta;
import com.netease.backend.dfs.util.DFSSharedManager;
import com.netease.backend.dfs.util.DfsLogFactory;
import com.netease.backend.sdfs.rpc.CommonException;
import com.netease.backend.sdfs.rpc.Host;
import com.netease.backend.sdfs.rpc.mds.client.AllocRegion;
import com.netease.backend.sdfs.rpc.mds.client.CLIENT_OP_TYPE;
import com.netease.backend.sdfs.rpc.mds.client.ClientMasterService;
import com.netease.backend.sdfs.rpc.mds.client.DocIdBlock;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;
import org.apache.thrift.transport.TTransportException;

/**
 * 管理总的ID分配.
 * ID按照分配类型分为不同的ID段, ID段之间的ID是独立的
 *
 */

public class IDAllocator {

    private DFSSharedManager sharedManager;
    private DFSMeta meta;
    /**
     * Holds one range allocator per allocation type, created when the first blocks for that type
     * arrive. Its own monitor guards every access. Java locks are re-entrant, so askForIDBlocks
     * can add blocks while allocId already holds this lock.
     */
    private HashMap<Byte, IDRangeAllocator> type2IDRangeAllocator;
    private HashMap<Byte, IDRangeAllocatorWithSN> type2IDRangeAllocatorWithSN;
    private MDSManager mdsManager;
    /**
     * Sent with every allocDocID request; moreDistribute switches it between single and multi
     * segment, and it starts as single.
     */
    private CLIENT_OP_TYPE opType = CLIENT_OP_TYPE.SINGLE_SEGMENT;
    public static final Logger logger = DfsLogFactory.getLogger(IDAllocator.class);

    public IDAllocator(DFSSharedManager sharedManager_) {
        type2IDRangeAllocator = new HashMap<Byte, IDRangeAllocator>();
        type2IDRangeAllocatorWithSN = new HashMap<Byte, IDRangeAllocatorWithSN>();
        sharedManager = sharedManager_;
        mdsManager = sharedManager.getMdsManager();
        meta = sharedManager.getMeta();
    }

    /**
     * A null or empty block array returns before an allocator is created, so a type that has no
     * blocks does not appear in getValidIDCount.
     */
    public void addRangeBlocks(byte allocType, DocIdBlock[] docIdBlocks) {
        if (docIdBlocks == null || docIdBlocks.length == 0) {
            return;
        }
        synchronized (type2IDRangeAllocator) {
            IDRangeAllocator allocRange = type2IDRangeAllocator.get(Byte.valueOf(allocType));
            if (allocRange == null) {
                allocRange = new IDRangeAllocator(sharedManager);
                type2IDRangeAllocator.put(Byte.valueOf(allocType), allocRange);
            }
            allocRange.addRangeBlocks(docIdBlocks);
        }
    }

    public void moreDistribute(boolean yes) {
        if (yes) {
            opType = CLIENT_OP_TYPE.MULTI_SEGMENT;
        } else {
            opType = CLIENT_OP_TYPE.SINGLE_SEGMENT;
        }
    }

    /**
     * Asks for num blocks tied to one storage node and returns only the start id of the first
     * block; the blocks are not added to the local pool. An empty reply makes get(0) throw, and
     * that is caught and rethrown as DFSException 1012.
     */
    public long allocMultiDocIDsWithSN(byte allocType, Host snHost, int num) throws CommonException, IOException {
        AllocRegion ragion = new AllocRegion();
        ragion.setBlockNum(num);
        ragion.setBucket(-1);
        ragion.setClientID(mdsManager.getClientID());
        ragion.setBucketType(allocType);
        ragion.setSnHost(snHost);
        ClientMasterService.Client client = null;
        Exception ex = null;
        try {
            client = mdsManager.getClient();
            List<DocIdBlock> blocks = client.allocDocID(ragion, opType);
            return (blocks.get(0)).startId;
        } catch (Exception e) {
            ex = e;
            redoException(e);
        } finally
        {
            // 传输层异常时连接已不可用, 不归还
            if (!(ex instanceof TTransportException))
                mdsManager.returnSocket(client);
        }
        return -1;
    }

    /**
     * Always throws DFSException 1012 wrapping the cause. When the cause is a CommonException with
     * code -39987, it first triggers an immediate heartbeat to the metadata server.
     */
    void redoException(Exception e) throws DFSException {
        if (e instanceof CommonException && (-39987 == ((CommonException) e).getErrCode())) {
            this.mdsManager.heartbeatNow();
        }
        throw new DFSException(1012, "分配文件id失败!", e);
    }

    /** 向mds请求更多的ID段 */
    public void askForIDBlocks(byte allocType, Host snHost) throws CommonException, IOException {
        AllocRegion ragion = new AllocRegion();
        ragion.setBlockNum(-1);
        ragion.setBucket(-1);
        ragion.setClientID(mdsManager.getClientID());
        ragion.setBucketType(allocType);
        ragion.setSnHost(snHost);
        ClientMasterService.Client client = null;
        Exception ex = null;
        try {
            client = mdsManager.getClient();
            List<DocIdBlock> blocks = client.allocDocID(ragion, opType);
            addRangeBlocks(allocType, blocks.toArray(new DocIdBlock[blocks.size()]));
        } catch (Exception e) {
            ex = e;
            redoException(e);
        } finally
        {
            // 传输层异常时连接已不可用, 不归还
            if (!(ex instanceof TTransportException))
                mdsManager.returnSocket(client);
        }
    }

    /** 向mds请求更多的ID段 */
    public void askForIDBlocks(byte allocType) throws CommonException, IOException {
        AllocRegion ragion = new AllocRegion();
        ragion.setBlockNum(-1);
        ragion.setBucket(-1);
        ragion.setClientID(mdsManager.getClientID());
        ragion.setBucketType(allocType);
        ClientMasterService.Client client = null;
        Exception ex = null;
        try {
            client = mdsManager.getClient();
            List<DocIdBlock> blocks = client.allocDocID(ragion, opType);
            addRangeBlocks(allocType, blocks.toArray(new DocIdBlock[blocks.size()]));
        } catch (Exception e) {
            ex = e;
            redoException(e);
        } finally
        {
            // 传输层异常时连接已不可用, 不归还
            if (!(ex instanceof TTransportException))
                mdsManager.returnSocket(client);
        }
    }

    /**
     * Drops every cached block of every type, so the next allocation for any type goes to the
     * server.
     */
    public void clearIdPool() {
        synchronized (type2IDRangeAllocator) {
            type2IDRangeAllocator.clear();
        }
    }

    /**
     * Copies the counts into a new map under the lock, so callers such as IDPoolWatcher can
     * iterate over it without holding the lock.
     */
    public Map<Byte, Float> getValidIDCount() {
        Map<Byte, Float> ids = new HashMap<Byte, Float>();
        synchronized (type2IDRangeAllocator) {
            for (Map.Entry<Byte, IDRangeAllocator> entry : type2IDRangeAllocator.entrySet()) {
                ids.put(entry.getKey(), entry.getValue().getValidNum());
            }
        }
        return ids;
    }

    /**
     * Tries the cached pool first; a null result means it could not supply count ids. One batch of
     * blocks is then fetched and the pool is tried once more before failing with DFSException
     * 1012. For example, with nothing cached for a type and count 3, the first lookup finds no
     * allocator, askForIDBlocks creates one, and allocIds(3) answers from the new blocks.
     */
    public long[] allocId(byte allocType, int count) throws IOException, CommonException {
        long[] ids = new long[count];
        synchronized (type2IDRangeAllocator) {
            IDRangeAllocator rangeAllocator = type2IDRangeAllocator.get(new Byte(allocType));
            if (rangeAllocator != null) {
                ids = rangeAllocator.allocIds(count);
                if (ids != null)
                    return ids;
            }
            askForIDBlocks(allocType);
            rangeAllocator = type2IDRangeAllocator.get(new Byte(allocType));
            if (rangeAllocator != null) {
                ids = rangeAllocator.allocIds(count);
                if (ids != null) return ids;
            }
            throw new DFSException(1012, "分配文档ID失败!");
        }
    }

    /**
     * Works like allocId, but the refill request names the storage node built from the int ip and
     * short port. The fetched blocks still go into the same per-type pool that allocId uses.
     */
    public long allocIdWithSN(byte allocType, int ip, short port) throws IOException, CommonException {
        synchronized (type2IDRangeAllocator) {
            long newId = -1;
            IDRangeAllocator rangeAllocator = type2IDRangeAllocator.get(new Byte(allocType));
            if (rangeAllocator != null) {
                newId = rangeAllocator.allocId();
                if (newId != -1) return newId;
            }

            Host snHost = new Host();
            snHost.setIp(ip);
            snHost.setPort(port);
            askForIDBlocks(allocType, snHost);

            rangeAllocator = type2IDRangeAllocator.get(new Byte(allocType));
            if (rangeAllocator != null) {
                newId = rangeAllocator.allocId();
                if (newId != -1) return newId;
            }

            throw new DFSException(1012, "分配文档ID失败!");
        }
    }

    /**
     * 分配一个有效ID, 若没有可分配的ID, 则自动调用askForIDBlocks向MDS请求更多的ID段
     */
    public long allocId(byte allocType) throws IOException, CommonException {
        // Measures the whole call, including waiting for the lock and any server fetch; the
        // finally block logs it when it exceeds 1000 ms, even when the call throws.
        long t = System.currentTimeMillis();
        long w = 0;
        try {
            synchronized (type2IDRangeAllocator) {
                long newId = -1;
                IDRangeAllocator rangeAllocator = type2IDRangeAllocator.get(new Byte(allocType));
                if (rangeAllocator != null) {
                    newId = rangeAllocator.allocId();
                    if (newId != -1) return newId;
                }

                askForIDBlocks(allocType);
                rangeAllocator = type2IDRangeAllocator.get(new Byte(allocType));
                if (rangeAllocator != null) {
                    newId = rangeAllocator.allocId();
                    if (newId != -1) return newId;
                }
                throw new DFSException(1012, "分配文档ID失败!");
            }
        } finally {
            w = System.currentTimeMillis() - t;
            if (w > 1000)
                logger.info("allocId " + allocType + " use " + w + " ms time");
        }
    }

    /**
     * Passes the same set to every type's allocator under the lock.
     */
    public void cleanInvalidBucket(Set<Long> invalidList) {
        synchronized (type2IDRangeAllocator) {
            for (Map.Entry<Byte, IDRangeAllocator> entry : type2IDRangeAllocator.entrySet()) {
                entry.getValue().cleanInvalidBucket(invalidList);
            }
        }
    }
}
