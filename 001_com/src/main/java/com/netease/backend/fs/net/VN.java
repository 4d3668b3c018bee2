/*
 * Describes one virtual node by address, port and workload, and opens connections to it. getSocket
 * returns a DFSSocket wrapping buffered streams, or null when connecting or stream setup fails.
 * releaseSocket closes such a socket and accepts null.
 */
package com.netease.backend.fs.net;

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

public class VN {

    private String ip;
    private int port;
    private int workload;
    private int timeout;

    public VN(String ip, int port, int workload, DFSConstant dfsConstant) {
        this.ip = ip;
        this.port = port;
        this.workload = workload;
        // Copied once at construction, so a later change to WAIT_SOCKET_TIMEOUT does not affect
        // existing VN objects.
        timeout = (int) dfsConstant.WAIT_SOCKET_TIMEOUT;
    }

    public String getIp() {
        return ip;
    }

    public int getPort() {
        return port;
    }

    public int getWorkload() {
        return workload;
    }


    public DFSSocket getSocket() {
        Socket sock = null;
        InetSocketAddress address = null;
        DataInputStream input;
        DataOutputStream output;
        try {
            address = new InetSocketAddress(ip, port);
            sock = new Socket();
            // connect has no timeout of its own; the timeout below applies only to reads on the
            // connected socket.
            sock.connect(address);
            sock.setSoTimeout(timeout);
            input = null;
            output = null;
        } catch (IOException e1) {
            // Callers must check for null; connect and setup failures both return null rather than
            // throwing.
            return null;
        }
        try {
            input = new DataInputStream(new BufferedInputStream(sock
                    .getInputStream()));
            output = new DataOutputStream(new BufferedOutputStream(sock
                    .getOutputStream()));
            return new DFSSocket(sock.toString(), sock, input, output);
        } catch (Exception ex) {
            // On the stream-setup path, whatever was opened is closed before returning null.
            SocketUtility.closeStream(input, output);
            SocketUtility.closeSocket(sock);
            return null;
        }
    }

    public void releaseSocket(DFSSocket socket) {
        if (socket == null) return;
        socket.close();
    }

}
