/*
 * Part of the stand-ins (not a product class): the server loop the maker's SDFS metadata server and storage nodes run,
 * reduced to plain unframed TSocket + TBinaryProtocol on 127.0.0.1, one daemon thread per connection, so that a
 * stand-in can be stopped (stop() closes the listening socket and every open connection). The old DFS master stand-in
 * runs the same loop with its own binary protocol (it overrides serve).
 */
package com.netease.backend.stubs.sdfs;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.apache.thrift.TException;
import org.apache.thrift.TProcessor;
import org.apache.thrift.protocol.TBinaryProtocol;
import org.apache.thrift.transport.TSocket;

public class LoopbackServer {
    private ServerSocket server;
    private TProcessor processor;
    private final Set<Socket> open = Collections.synchronizedSet(new HashSet<Socket>());

    private static ServerSocket bind(int port) throws IOException {
        return new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
    }

    /** port 0 takes a free port below 32768 (Host.port, the port on the wire, is an i16) */
    private static ServerSocket freePort() throws IOException {
        int start = 20000 + new java.util.Random().nextInt(12000);
        for (int i = 0; i < 12768; i++) {
            try {
                return bind(20000 + (start - 20000 + i) % 12768);
            } catch (IOException e) {
                // taken, try the next
            }
        }
        throw new IOException("no free port below 32768");
    }

    public int getPort() {
        return server.getLocalPort();
    }

    /** binds the port and serves each connection with the processor (null where serve is overridden) */
    protected void listen(int port, TProcessor processor, final String name) throws IOException {
        this.server = port != 0 ? bind(port) : freePort();
        this.processor = processor;
        Thread t = new Thread(new Runnable() {
            public void run() {
                while (!server.isClosed()) {
                    try {
                        final Socket s = server.accept();
                        open.add(s);
                        Thread w = new Thread(new Runnable() {
                            public void run() {
                                try {
                                    serve(s);
                                } finally {
                                    open.remove(s);
                                    try {
                                        s.close();
                                    } catch (IOException e) {
                                    }
                                }
                            }
                        }, name + ":" + getPort() + "-conn");
                        w.setDaemon(true);
                        w.start();
                    } catch (IOException e) {
                        // closed by stop()
                    }
                }
            }
        }, name + ":" + getPort());
        t.setDaemon(true);
        t.start();
    }

    /** serves one connection until the client goes away */
    protected void serve(Socket s) {
        try {
            TSocket transport = new TSocket(s);
            TBinaryProtocol prot = new TBinaryProtocol(transport);
            while (processor.process(prot, prot)) {
            }
        } catch (TException e) {
            // client went away
        }
    }

    public void stop() {
        try {
            server.close();
        } catch (IOException e) {
        }
        synchronized (open) {
            for (Socket s : open) {
                try {
                    s.close();
                } catch (IOException e) {
                }
            }
            open.clear();
        }
    }
}
