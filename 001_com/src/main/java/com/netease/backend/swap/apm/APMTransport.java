/*
 * Thrift transport that reaches one of the metadata servers listed by APMManager, each entry
 * written as "ip:port". open tries the entries in order from the first, keeps the first socket
 * that connects and records its address as the master in the shared DFSConfig. read and write
 * delegate to that socket. Any transport failure closes the socket and sets the manager's
 * reconnect flag so that the caller opens again.
 */
package com.netease.backend.swap.apm;

import com.netease.backend.dfs.mds.MDSTransportException;
import com.netease.backend.dfs.util.DFSSharedManager;

import java.net.Socket;

import org.apache.thrift.transport.TSocket;
import org.apache.thrift.transport.TTransport;
import org.apache.thrift.transport.TTransportException;

public class APMTransport extends TTransport {
    private TSocket     socket_;
    /**
     * Index into mdsList of the entry being tried; connect resets it to 0 before each pass.
     */
    private int            cur = -1;//current mds connection
    private APMManager  manager;
    private DFSSharedManager sharedManager;
    private String[] mdsList;
    private String currMds;
    
    public APMTransport(APMManager manager,DFSSharedManager sharedManager) {
        this.manager = manager;
        this.mdsList = manager.getMdsList();
        this.sharedManager = sharedManager;
    }
    
    /**
     * The copy shares the manager, the shared state and the index, but it starts with no socket
     * and must be opened before use.
     */
    public APMTransport getCopy() {
        APMTransport transport = new APMTransport(manager, sharedManager);
        transport.cur = cur;
        return transport;
    }

    @Override
    public void flush() throws TTransportException {
        socket_.flush();
    }

    @Override
    public void close() {
        if(socket_ != null)
            socket_.close();
        socket_ = null;
    }

    protected boolean connect() {
        cur = 0;
        boolean succ = false;
        while (!succ) {
            if(socket_!=null)
                socket_.close();
            
            // Reached after every entry has failed: with two entries that both fail, cur goes 0,
            // 1, 2 and the loop stops here.
            if (cur >= mdsList.length) {//all mds tried, none reachable
                socket_ = null;
                cur     = 0;//start from the first mds next time
                break;
            }
            
            String host = mdsList[cur];
                    
            try {
                // An entry without a colon or with a non-numeric port throws here and is skipped
                // like an unreachable host.
                String[] iport = host.split(":");
                String ip = iport[0];
                int    port = Integer.parseInt(iport[1]);
                
                socket_ = new TSocket(ip, port);        
                // The timeout comes from the shared DFSConfig, so setDfsConfigOnce must have run
                // before connecting.
                socket_.setTimeout(sharedManager.getDfsConfig().socketTimeOut);
                socket_.open();
                
                succ = true;
                sharedManager.getDfsConfig().masterIP = iport[0];
                sharedManager.getDfsConfig().masterPort = port;
            } catch (Exception e) {
                System.out.println("Connect to Mastr:"+host+" failed");
                e.printStackTrace();
                socket_ = null;
                this.close();
                cur ++;
            }
            // Set after every attempt, so after a total failure it names the last entry tried,
            // which open puts in its error message.
            currMds = host;
        }
        
        return succ;
    }

    public boolean isOpen() {
        if (socket_ != null) {
            return socket_.isOpen();
        }
        return false;
    }
    
    /**
     * Only valid while connected; after close, or after a failed read or write, the socket is
     * null.
     */
    public Socket getSocket() {
        return socket_.getSocket();
    }
    
    @Override
    public void open() throws TTransportException {
        if(!this.connect()) {
            throw new MDSTransportException(10,
                    currMds + " fail to connect all mds! check the network?");
        }
    }

    @Override
    public int read(byte[] buf, int off, int len) throws TTransportException {
    	int count = 0;
        try {
            // A not-open error also passes through the catch below, so reading before open still
            // requests a reconnect.
            if (isOpen() == false) {
                throw new TTransportException(TTransportException.NOT_OPEN,
                    "Socket is not open");
            }
           count = socket_.read(buf, off, len);
           return count;
        } catch (TTransportException te) {
			if (socket_ != null)
				socket_.close();
			socket_ = null;
			this.manager.setNeedReConnect(true);
            throw te;
        }
    }

    @Override
    public void write(byte[] buf, int off, int len) throws TTransportException {
        try{
        if (isOpen() == false) {
            throw new TTransportException(TTransportException.NOT_OPEN,
                "Socket is not open");
        }
        socket_.write(buf, off, len);
        } catch (TTransportException te){
			if (socket_ != null)
				socket_.close();
			socket_ = null;
			this.manager.setNeedReConnect(true);
            throw te;
        }
    }
}
