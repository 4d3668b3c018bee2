/*
 * Registers this client with the master node and loads its first view of the cluster. writeMsg
 * sends a header with no version and opcode 81, followed by the raw bytes of HOST_IP, a zero short
 * and -1 int. readMsgBody then takes the new client id and the map version, and overwrites tuning
 * values in the shared DFSConstant and DFSBuffer. It fills DFSMap with storage nodes,
 * bucket-to-node lists and virtual nodes, then persists it with updateDB. Storage nodes must be
 * read before buckets, because each bucket entry is resolved through querySN and an unknown node
 * aborts the read.
 */
package com.netease.backend.fs.net;

import com.netease.backend.fs.process.DFSBuffer;
import com.netease.backend.fs.process.DFSMap;
import com.netease.backend.fs.process.SN;
import com.netease.backend.fs.util.DFSConstant;
import com.netease.backend.fs.util.Util;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.util.ArrayList;

public class AddClientMsg extends Msg {

    /**
     * Shared settings object; readClientParams writes server-supplied limits into it, so every
     * holder of the same instance sees the new values.
     */
    DFSConstant dfsConstant;

    DFSMap dfsMap;

    long ackVersion;

    /**
     * Number of bucket entries the reply announces; getBucketUpdate parses each one in turn.
     */
    int ackCount;

    protected AddClientMsg() {
    }

    AddClientMsg(DFSConstant dfsConstant, DFSMap dfsMap) {
        this.dfsMap = dfsMap;
        this.dfsConstant = dfsConstant;
    }

    protected void writeMsg(DataOutputStream outputStream) throws IOException {
        head.writeMsgHeadWithoutVersion(outputStream, (byte) 81);

        // getAddress yields 4 bytes for an IPv4 address and 16 for IPv6, written with no length
        // prefix.
        byte[] b = InetAddress.getByName(dfsConstant.HOST_IP).getAddress();
        outputStream.write(b);
        outputStream.writeShort(0);
        outputStream.writeInt(-1);
        outputStream.flush();
    }

    @Override
    void readMsgBody(DataInputStream input) throws IOException {
        dfsMap.setClientId(input.readLong()); // 返回新的ClientId
        // Every read here must follow the server's field order exactly; discarded reads like this
        // one consume fields the client does not use, so later reads stay aligned.
        input.readInt();
        ackVersion = input.readLong();
        dfsMap.setVersion(ackVersion);
        readClientParams(input);

        getSNUpdate(input);

        /* 返回的桶对应的存储节点更新 */
        ackCount = input.readInt();
        for (int i = 0; i < ackCount; i++)
            getBucketUpdate(input);

        getVNUpdate(input);
        // updateDB runs only after all three tables are filled, and needUpdate is then set true
        // unconditionally, unlike HeartBeatMsg where it depends on the version.
        dfsMap.updateDB();
        dfsMap.needUpdate = true;
    }

    /**
     * Reads a fixed block of ints. WAIT_SOCKET_TIMEOUT set here is read by the VN constructor, so
     * virtual nodes built later in the same reply already use the new timeout.
     */
    private void readClientParams(DataInputStream input) throws IOException {
        input.readInt();
        dfsConstant.MAX_CONNECTION = input.readInt();
        dfsConstant.INPUT_BUFFER_SIZE = input.readInt();
        input.readInt();
        dfsConstant.WAIT_SOCKET_TIMEOUT = input.readInt();
        dfsConstant.MAX_UPLOAD_BLOCK_SIZE = input.readInt();
        DFSBuffer.setLowLimitSize(input.readInt()); //bufferPoolLowLimitSize
        DFSBuffer.setHighLimitSize(input.readInt()); //bufferPoolHighLimitSize
        input.readInt();
        input.readInt();
        input.readInt();
        // The segment fields sit between the buffer limits and the final int, so this call must
        // stay at this point in the sequence.
        getSegmentDBInfo(input);
        input.readInt();
    }

    private void getSNUpdate(DataInputStream input) throws IOException {
        /* 返回的存储节点更新 */
        int snCount = input.readInt();
        for (int i = 0; i < snCount; i++) {
            int ip = input.readInt(); // 存储节点IP
            short port = input.readShort(); // 存储节点端口号
            // getByAddress turns the bytes from Util.i2b into the textual address, the same string
            // form later passed to querySN.
            byte addressFrame[] = Util.i2b(ip);
            String ipAddr = InetAddress.getByAddress(addressFrame).getHostAddress();

            int length = input.readInt();
            if (length <= 0) throw new IOException("SN Name length <= 0!");
            byte[] buf = new byte[length];
            int rdLen = 0;
            int totalLen = 0;
            int needLen = length;
            // read may return fewer bytes than asked, so the loop repeats until length bytes
            // arrive; e.g. length 10 with a first read of 6 leaves needLen 4, and a second read of
            // 4 ends it. A return of -1 at end of stream throws.
            while (needLen > 0) {
                rdLen = input.read(buf, totalLen, needLen);
                if (rdLen <= 0) throw new IOException("Read SN Name Failed!");
                totalLen += rdLen;
                needLen = length - totalLen;
            }
            // Decoded with the platform default charset.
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

    private void getBucketUpdate(DataInputStream input) throws IOException {
        short bucketId = input.readShort(); // 桶号
        int count = input.readInt(); // 该桶对应的存储节点个数
        // A count of 0 gives an empty array that is still passed to addBucket; a negative count
        // makes this allocation throw.
        SN sn[] = new SN[count]; // 初始化存储节点对象数组
        for (int j = 0; j < count; j++) {
            int ip = input.readInt(); // 存储节点IP
            short port = input.readShort(); // 存储节点端口号
            byte addressFrame[] = Util.i2b(ip);
            String ipAddr = InetAddress.getByAddress(addressFrame).getHostAddress();
            SN tempSn = dfsMap.querySN(ipAddr, port); // 在本地存储节点表中查找该节点
            if (tempSn != null)
                sn[j] = tempSn; // 填充桶对应的存储节点对象
            else
                throw new IOException("桶对应的存储节点不存在！");
        }
        dfsMap.addBucket(bucketId, sn); // 桶对应的存储节点加入数据结构
    }

    private void getVNUpdate(DataInputStream input) throws IOException {
        int vnCount = input.readInt();
        ArrayList<VN> vnlist = new ArrayList<VN>(); // 初始化虚拟节点对象列表
        for (int i = 0; i < vnCount; i++) {
            int ip = input.readInt(); // 虚拟节点IP
            // The VN port is read unsigned (0 to 65535), while storage node ports are read as
            // signed shorts, so 50000 would arrive there as -15536.
            int port = input.readUnsignedShort(); // 虚拟节点端口号
            int workload = 0;
            byte addressFrame[] = Util.i2b(ip);
            String ipAddr = InetAddress.getByAddress(addressFrame).getHostAddress();
            // workload is always 0 for nodes built from this reply.
            vnlist.add(new VN(ipAddr, port, workload, dfsConstant));
        }
        dfsMap.UpdateVN(vnlist);
    }

    /**
     * Consumes and discards three length-prefixed byte blocks, with a short after the first, then
     * one last int; a length of 0 or less means no bytes follow it.
     */
    private void getSegmentDBInfo(DataInputStream input)throws IOException{
        //接收length
        int length = input.readInt();
        if(length > 0) {
            byte[] temp = new byte[length];
            input.readFully(temp);
        }
        input.readShort();
        //接收length
        length = input.readInt();
        if(length > 0) {
            byte[] temp = new byte[length];
            input.readFully(temp);
        }
        //接收length
        length = input.readInt();
        if(length > 0) {
            byte[] temp = new byte[length];
            input.readFully(temp);
        }
        //接收可接受Mask最大长度 这里暂时不用
        length = input.readInt();
    }
}
