/*
 * Thrift transport to a metadata server chosen from the list held by MDSManager. open tries each
 * "ip:port" entry in order, keeps the first socket that opens, and records that host as the master
 * in the shared config. read and write pass through to the socket. When either fails with a
 * TTransportException, the socket is closed and dropped and the manager is told to reconnect, so
 * callers must open again before further use. lastTransportTime, reset by updateLastTransportTime,
 * lets isTimeOut report a connection left unused longer than the configured limit.
 */
package com.netease.backend.dfs.io;

import com.netease.backend.dfs.mds.MDSManager;
import com.netease.backend.dfs.mds.MDSTransportException;
import com.netease.backend.dfs.util.DFSSharedManager;

import java.net.Socket;

import org.apache.thrift.transport.TSocket;
import org.apache.thrift.transport.TTransport;
import org.apache.thrift.transport.TTransportException;

/*
 * 共享MDSManager manager以便在发生TTransportException时修改setNeedReConnect为true
 */
public class MDSTransport extends TTransport {

    private TSocket socket_;

    private int cur = -1;

    private MDSManager manager;

    private DFSSharedManager sharedManager;

    private String[] mdsList;

    private String currMds;

	public long lastTransportTime = System.currentTimeMillis();

    public int getConfigTimeout() {
        // Ten times the configured socket timeout, used both as the socket read timeout and as the
        // idle limit; a socketTimeOut of 3000 gives 30000.
        return sharedManager.getDfsConfig().socketTimeOut * 10;
    }

    public MDSTransport(MDSManager manager, DFSSharedManager sharedManager) {
        this.manager = manager;
        mdsList = manager.getMdsList();
        this.sharedManager = sharedManager;
    }

	public boolean isTimeOut(){
		return (System.currentTimeMillis() - lastTransportTime) >= getConfigTimeout();
	}
	
	public void updateLastTransportTime(){
		lastTransportTime = System.currentTimeMillis();
	}
	
	/**
	 * The copy shares the manager and takes the position in the server list and a fresh timestamp,
	 * but it holds no socket until open is called.
	 */
	public MDSTransport getCopy(){
		MDSTransport transport = new MDSTransport(manager,sharedManager);
		transport.cur = this.cur;
		transport.lastTransportTime = System.currentTimeMillis();
		return transport;
	}
    
    public void flush() throws TTransportException {
        socket_.flush();
    }

    @Override
    public void close() {
        if (socket_ != null) {
            socket_.close();
        }

        socket_ = null;
    }

    protected boolean connect() {
        // Every attempt restarts from the first entry of the list, whatever server was used
        // before.
        cur = 0;
        boolean succ = false;
        while (true && !succ) {

            if (socket_ != null) {
                socket_.close();
            }

            // After all entries fail, the index is reset and false is returned with no socket
            // held.
            if (cur >= mdsList.length) {
                socket_ = null;
                cur = 0;
                break;
            }

            String host = mdsList[cur];
            try {
                String[] iport = host.split(":");
                String ip = iport[0];
                int port = Integer.parseInt(iport[1]);

                socket_ = new TSocket(ip, port);
                socket_.setTimeout(getConfigTimeout());
                socket_.open();
                succ = true;
                // update current master in common config
                sharedManager.getDfsConfig().masterIP = iport[0];
                sharedManager.getDfsConfig().masterPort = port;
            } catch (Exception e) {
                socket_ = null;
                close();
                cur++;
            }
            // Set on failures as well, so after a total failure the error message names the last
            // host tried.
            currMds = host;
        }
        return succ;
    }

    /**
     * Tests to see if this TSocket is open.
     * 
     * @return true if open
     */
    public boolean isOpen() {
        if (socket_ != null) {
            return socket_.isOpen();
        }
        return false;
    }

    public Socket getSocket() {
        return socket_.getSocket();
    }

    @Override
    public void open() throws TTransportException {
        // 在连接到mdsList中的mds时，当一个失败了，会立刻连接下一个，不等待。
        if (!connect()) {
            throw new MDSTransportException(10, currMds + " fail to connect all mds! check the network?");
        }
    }

    public int read(byte[] buf, int off, int len) throws TTransportException {
        int count = 0;
        try {
            if (isOpen() == false) {
                throw new TTransportException(1, "Socket is not open");
            }
            count = socket_.read(buf, off, len);
        } catch (TTransportException e) {
            // Dropping the socket makes isOpen false, so later calls fail at once with "Socket is
            // not open" until a reconnect.
            if (socket_ != null) {
                socket_.close();
            }
            socket_ = null;
            manager.setNeedReConnect(true);
            throw e;
        }
        return count;
    }

    public void write(byte[] buf, int off, int len) throws TTransportException {
        try {
            if (isOpen() == false) {
                throw new TTransportException(1, "Socket is not open");
            }
            socket_.write(buf, off, len);
        } catch (TTransportException e) {
            if (socket_ != null) {
                socket_.close();
            }
            socket_ = null;
            manager.setNeedReConnect(true);
            throw e;
        }
    }
}
