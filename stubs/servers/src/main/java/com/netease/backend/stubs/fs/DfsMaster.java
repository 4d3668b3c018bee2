/*
 * Stand-in for the master of the old DFS (the predecessor of SDFS), whose code cannot be had. It speaks the binary
 * protocol that 001_com's fs.net classes write and read (AddClientMsg opcode 81, HeartBeatMsg opcode 82, CloseMsg
 * -103; every message starts with the opcode byte and the magic 0xDFDFDFDF): addClient returns a client id, the map
 * version, the client parameters and the map of storage nodes and buckets; a heartbeat returns the map again once
 * its version is newer than the client's. Used by swap.apm.APM with dfsEngine=on.
 *
 * Start: DfsMaster <port> <snIp:snPort[:bucket,bucket...]>...   (node i holds bucket i when none are given)
 */
package com.netease.backend.stubs.fs;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import com.netease.backend.dfs.util.DFSConstant;
import com.netease.backend.dfs.util.Util;
import com.netease.backend.stubs.sdfs.LoopbackServer;
import com.netease.backend.stubs.sdfs.SdfsMaster;

public class DfsMaster extends LoopbackServer {
    static final byte ADD_CLIENT = 81, HEARTBEAT = 82;

    private static class Node {
        int ip;
        short port;
        String name, dir;
        int[] buckets;
    }

    private final List<Node> nodes = new ArrayList<Node>();
    private long version = 1;
    private long lastClient = 0;

    /** Maps the buckets on a storage node (named "sn<n>", dir "/mnt/dfs/<n>", n counting the nodes); a new version. */
    public synchronized void addStorageNode(String ip, int port, int... buckets) throws IOException {
        Node n = new Node();
        n.ip = Util.string2Ip(ip);
        n.port = (short) port;
        n.name = "sn" + (nodes.size() + 1);
        n.dir = "/mnt/dfs/" + (nodes.size() + 1);
        n.buckets = buckets;
        nodes.add(n);
        version++;
    }

    public DfsMaster start(int port) throws IOException {
        listen(port, null, "dfs-master");
        return this;
    }

    @Override
    protected void serve(Socket s) {
        try {
            DataInputStream in = new DataInputStream(new BufferedInputStream(s.getInputStream()));
            DataOutputStream out = new DataOutputStream(new BufferedOutputStream(s.getOutputStream()));
            while (true) {
                byte op = in.readByte();
                if (in.readInt() != DFSConstant.DFS_MAGIC)
                    return;
                if (op == ADD_CLIENT) {
                    in.readFully(new byte[4]); // client ip
                    in.readShort();
                    in.readInt();
                    addClient(out);
                } else if (op == HEARTBEAT) {
                    long clientVersion = in.readLong();
                    in.readLong(); // client id
                    in.readLong(); // hot doc version
                    heartbeat(out, clientVersion);
                } else {
                    return; // CloseMsg (-103) or unknown
                }
                out.flush();
            }
        } catch (IOException e) {
            // client went away
        }
    }

    private synchronized void addClient(DataOutputStream out) throws IOException {
        out.writeByte(ADD_CLIENT);
        out.writeInt(DFSConstant.DFS_MAGIC);
        out.writeLong(++lastClient);
        out.writeInt(0);
        out.writeLong(version);
        // client parameters: -, MAX_CONNECTION, INPUT_BUFFER_SIZE, -, WAIT_SOCKET_TIMEOUT, MAX_UPLOAD_BLOCK_SIZE,
        // buffer pool low and high limits, -, -, -
        int[] params = { 0, 20, 1 << 20, 0, 5000, 1 << 20, 1 << 16, 1 << 24, 0, 0, 0 };
        for (int p : params)
            out.writeInt(p);
        // segment db info (none): name, short, two strings, mask length; then one more int
        out.writeInt(0);
        out.writeShort(0);
        out.writeInt(0);
        out.writeInt(0);
        out.writeInt(0);
        out.writeInt(0);
        writeMap(out);
        out.writeInt(0); // virtual nodes
    }

    private synchronized void heartbeat(DataOutputStream out, long clientVersion) throws IOException {
        out.writeByte(HEARTBEAT);
        out.writeInt(DFSConstant.DFS_MAGIC);
        out.writeLong(version);
        if (clientVersion < version) {
            writeMap(out);
        } else {
            out.writeInt(0);
            out.writeInt(0);
        }
        out.writeLong(0); // hot docs: version, count
        out.writeInt(0);
        out.writeInt(0); // virtual nodes
    }

    private void writeMap(DataOutputStream out) throws IOException {
        out.writeInt(nodes.size());
        Map<Short, List<Node>> buckets = new TreeMap<Short, List<Node>>();
        for (Node n : nodes) {
            out.writeInt(n.ip);
            out.writeShort(n.port);
            out.writeInt(n.name.length());
            out.write(n.name.getBytes());
            out.writeInt(n.dir.length());
            out.write(n.dir.getBytes());
            for (int b : n.buckets) {
                if (!buckets.containsKey((short) b))
                    buckets.put((short) b, new ArrayList<Node>());
                buckets.get((short) b).add(n);
            }
        }
        out.writeInt(buckets.size());
        for (Map.Entry<Short, List<Node>> e : buckets.entrySet()) {
            out.writeShort(e.getKey());
            out.writeInt(e.getValue().size());
            for (Node n : e.getValue()) {
                out.writeInt(n.ip);
                out.writeShort(n.port);
            }
        }
    }

    public static void main(String[] args) throws Exception {
        DfsMaster master = new DfsMaster();
        SdfsMaster.addNodes(args, "DfsMaster <port> <snIp:snPort[:bucket,bucket...]>...", master::addStorageNode);
        master.start(Integer.parseInt(args[0]));
        System.out.println("old DFS master stand-in on 127.0.0.1:" + master.getPort() + ", map version " + master.version);
        Thread.currentThread().join();
    }
}
