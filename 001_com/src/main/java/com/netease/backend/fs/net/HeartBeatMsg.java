/*
 * Heartbeat exchange that keeps the local DFSMap in step with the master. writeMsg sends a
 * versioned header with opcode 82 carrying dfsMap's current version, then the client id and the
 * last hot-document version seen. readMsgBody reads the reply in a fixed order: map version,
 * storage nodes, bucket entries, hot documents, virtual nodes. Each step must consume exactly its
 * own fields for the next one to line up, and storage nodes come before buckets since buckets are
 * resolved through querySN.
 */
package com.netease.backend.fs.net;

import com.netease.backend.fs.process.DFSMap;
import com.netease.backend.fs.process.SN;
import com.netease.backend.fs.util.DFSConstant;
import com.netease.backend.fs.util.Util;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.util.ArrayList;

public class HeartBeatMsg extends Msg {

    DFSConstant dfsConstant;

    /**
     * Static, so the hot-document version accepted by one heartbeat is sent by the next one,
     * across instances.
     */
    static long HotDocVersion = 0;

    long ackVersion;

    int ackCount;

    long ackHotVersion;

    int ackHotCount;

    DFSMap dfsMap;

    protected HeartBeatMsg() {
    }

    /**
     * Uses the no-version MsgHead, so writeMsgHead never raises a VersionException and simply
     * records the map's current version.
     */
    protected HeartBeatMsg(DFSMap dfsMap, DFSConstant dfsConstant) {
        this.dfsMap = dfsMap;
        this.dfsConstant = dfsConstant;
    }

    protected void writeMsg(DataOutputStream outputStream) throws IOException {
        head.writeMsgHead(outputStream, (byte) 82, dfsMap);
        outputStream.writeLong(dfsMap.getClientId());
        outputStream.writeLong(HotDocVersion);
        outputStream.flush();
    }

    @Override
    void readMsgBody(DataInputStream input) throws IOException {
        boolean needUpdate = false;
        ackVersion = input.readLong();
        // head.version holds the version sent in writeMsg, so writeMsg must run first; e.g. sent 5
        // and reply 7 sets version 7 and needUpdate, while reply 5 changes nothing.
        if (head.version < ackVersion) { // 心跳包里获得的版本号如果比当前版本要新，就更新
            dfsMap.setVersion(ackVersion);
            needUpdate = true;
        }

        getSNUpdate(input);
        ackCount = input.readInt();
        for (int i = 0; i < ackCount; i++)
            getBucketUpdate(input);
        getHotDocsUpdate(input);
        getVNUpdate(input);
        // Assigned rather than combined, so a heartbeat with no newer version sets the flag back
        // to false even if AddClientMsg set it earlier.
        dfsMap.needUpdate = needUpdate;
    }

    /**
     * The version is adopted only when at least one id follows; with a count of 0 or less no ids
     * are read. The ids are read so the stream stays aligned for getVNUpdate.
     */
    private void getHotDocsUpdate(DataInputStream input) throws IOException {
        ackHotVersion = input.readLong();
        ackHotCount = input.readInt();
        if (ackHotCount <= 0)
            return;
        HotDocVersion = ackHotVersion;
        long[] hotDocs = new long[ackHotCount];
        for (int i = 0; i < ackHotCount; i++) {
            hotDocs[i] = input.readLong();
        }
    }

    private void getBucketUpdate(DataInputStream input) throws IOException {
        short bucketId = input.readShort();// 桶号
        // A negative count makes the array allocation throw NegativeArraySizeException; a count of
        // 0 passes an empty array to addBucket.
        int count = input.readInt();// 该桶对应的存储节点个数
        SN sn[] = new SN[count];// 初始化存储节点对象数组
        for (int j = 0; j < count; j++) {
            int ip = input.readInt();// 存储节点IP
            short port = input.readShort();// 存储节点端口号
            byte addressFrame[] = Util.i2b(ip);
            String ipAddr = InetAddress.getByAddress(addressFrame)
                    .getHostAddress();
            SN tempSn = dfsMap.querySN(ipAddr, port); // 在本地存储节点表中查找该节点
            if (tempSn != null)
                sn[j] = tempSn; // 填充桶对应的存储节点对象
            else
                throw new IOException("桶对应的存储节点不存在！");
        }
        dfsMap.addBucket(bucketId, sn); // 桶对应的存储节点加入数据结构
    }

    private void getSNUpdate(DataInputStream input) throws IOException {
        int snCount = input.readInt();
        for (int i = 0; i < snCount; i++) {
            int ip = input.readInt(); // 存储节点IP
            short port = input.readShort(); // 存储节点端口号
            byte addressFrame[] = Util.i2b(ip);
            String ipAddr = InetAddress.getByAddress(addressFrame)
                    .getHostAddress();

            int length = input.readInt();
            if (length <= 0)
                throw new IOException("SN Name length <= 0!");
            byte[] buf = new byte[length];
            int rdLen = 0;
            int totalLen = 0;
            int needLen = length;
            // Loops because read can return fewer bytes than requested; a non-positive return ends
            // the read with an IOException.
            while (needLen > 0) {
                rdLen = input.read(buf, totalLen, needLen);
                if (rdLen <= 0) throw new IOException("Read SN Name Failed!");
                totalLen += rdLen;
                needLen = length - totalLen;
            }
            String snName = new String(buf);

            length = input.readInt();
            if (length <= 0) throw new IOException("SN Dir length <= 0!");
            buf = new byte[length];
            rdLen = 0;
            totalLen = 0;
            needLen = length;
            while (needLen > 0) {
                rdLen = input.read(buf, totalLen, needLen);
                if (rdLen <= 0) throw new IOException("Read SN Dir Failed!");
                totalLen += rdLen;
                needLen = length - totalLen;
            }
            String snDir = new String(buf);

            dfsMap.addSn(ipAddr, port, snName, snDir); // 桶对应的存储节点加入数据结构
        }
    }

    private void getVNUpdate(DataInputStream input) throws IOException {
        int vnCount = input.readInt();
        ArrayList<VN> vnlist = new ArrayList<VN>();// 初始化虚拟节点对象列表
        for (int i = 0; i < vnCount; i++) {
            int ip = input.readInt();// 虚拟节点IP
            // Read unsigned so ports above 32767 stay positive.
            int port = input.readUnsignedShort(); // 虚拟节点端口号
            int workload = 0;
            byte addressFrame[] = Util.i2b(ip);
            String ipAddr = InetAddress.getByAddress(addressFrame)
                    .getHostAddress();
            vnlist.add(new VN(ipAddr, port, workload, dfsConstant));
        }
        // The whole list goes to UpdateVN at once, including an empty list when vnCount is 0.
        dfsMap.UpdateVN(vnlist);
    }
}
