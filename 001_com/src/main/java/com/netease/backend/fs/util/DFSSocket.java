/*
 * Wraps one TCP connection with buffered data streams, either opened to the master from a
 * DFSConstant or built from parts handed in with a pool name. It also holds a last error that is
 * read once and an idle flag used by mark-and-check calls.
 */
package com.netease.backend.fs.util;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

public class DFSSocket {
	
	
	Socket sock = null;
	DataInputStream input = null;
	DataOutputStream output = null;
	
	String poolName = null;
	boolean idleSig = false;
	Exception lastError = null;
	

	public DFSSocket() {
		
	}
	
	public DFSSocket(String poolName, Socket sock, DataInputStream input, DataOutputStream output) {
		this.poolName = poolName;
		this.sock = sock;
		this.input = input;
		this.output = output;
	}
	
	public void openMasterSocket(DFSConstant dfsConstant) throws IOException{

		InetSocketAddress address = new InetSocketAddress(dfsConstant.MASTER_IP, dfsConstant.MASTER_PORT);
		sock = new Socket();
		sock.connect(address);
		sock.setSoTimeout((int)dfsConstant.WAIT_SOCKET_TIMEOUT);
		input = new DataInputStream(new BufferedInputStream(sock.getInputStream()));
		output = new DataOutputStream(new BufferedOutputStream(sock.getOutputStream()));
	}
	
	public boolean isClosed(){
		if (sock == null){
			return true;
		}
		return sock.isClosed();
	}

	public DataInputStream getInput() {
		return this.input;
	}

	public DataOutputStream getOutput() {
		return this.output;
	}
	
	public void close(){
		SocketUtility.closeStream(input, output);
		SocketUtility.closeSocket(sock);
		// Nulling sock makes isClosed return true afterwards.
		sock = null;
	}
	
	public void setLastError(Exception e){
		lastError = e;
	}
	
	public Exception getLastError(){
		// Clears the error as it returns it, so each error is reported once.
		Exception e = lastError;
		lastError = null;
		return e;
	}

	void setIdleSig(){
		idleSig = false;
	}
	
	/**
	 * Returns false and sets the flag on the first call after setIdleSig, then true on later calls
	 * until setIdleSig clears it again.
	 */
	boolean searchIdleSig(){
		if (idleSig == true){
			return true;
		}
		idleSig = true;
		return false;
	}
	
	String getPoolName(){
		return poolName;
	}
	

}
