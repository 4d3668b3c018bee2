/*
 * Static entry points that each run one message exchange. heartBeat uses the caller's already open
 * DFSSocket streams and leaves the socket open. addClient opens its own connection to MASTER_IP
 * and MASTER_PORT, sends the registration and reads the reply into dfsMap and dfsConstant. It
 * closes streams and socket in finally, whether or not the exchange fails. closeConnection only
 * writes a CloseMsg and reads no reply.
 */
package com.netease.backend.fs.net;

import com.netease.backend.fs.process.DFSMap;
import com.netease.backend.fs.util.DFSConstant;
import com.netease.backend.fs.util.DFSSocket;
import com.netease.backend.fs.util.SocketUtility;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

public class RPC {

    public static void heartBeat(DFSSocket socket, DFSMap dfsMap,
                                 DFSConstant dfsConstant) throws IOException {
        DataInputStream input = null;
        DataOutputStream output = null;
        input = socket.getInput();
        output = socket.getOutput();
        HeartBeatMsg hMsg = new HeartBeatMsg(dfsMap, dfsConstant);
        // Write then read on the same streams: the reply parse compares against the version
        // recorded while writing.
        hMsg.writeMsg(output);
        hMsg.readMsg(input);
    }

    public static void addClient(DFSConstant dfsConstant, DFSMap dfsMap)
            throws IOException {
        Socket socket = null;
        DataInputStream input = null;
        DataOutputStream output = null;
        try {
            InetSocketAddress address = new InetSocketAddress(
                    dfsConstant.MASTER_IP, dfsConstant.MASTER_PORT);
            socket = new Socket();
            // No connect or read timeout is set on this socket.
            socket.connect(address); // 连接到命名节点
            input = new DataInputStream(new BufferedInputStream(socket
                    .getInputStream()));
            output = new DataOutputStream(new BufferedOutputStream(socket
                    .getOutputStream()));
            AddClientMsg aMsg = new AddClientMsg(dfsConstant, dfsMap);
            aMsg.writeMsg(output);
            aMsg.readMsg(input);
        } catch (IOException ex) {
            throw ex;
        } finally {
            SocketUtility.closeStream(input, output);
            SocketUtility.closeSocket(socket);
        }
    }

    public static void closeConnection(DataOutputStream output) {
        try {
            CloseMsg cMsg = new CloseMsg(); //关闭连接消息
            cMsg.writeMsg(output);
        } catch (IOException ex) {

        }
    }
}
