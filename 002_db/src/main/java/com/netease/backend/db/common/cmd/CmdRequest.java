/*
 * Wraps one accepted command socket and lazily builds the single CmdConnection that serves it; the
 * remote host is read straight from the socket.
 */
package com.netease.backend.db.common.cmd;

import java.io.IOException;
import java.net.Socket;

/** 服务端收到的一个命令连接 */
public class CmdRequest {
	private final Socket socket;

	private CmdConnection connection;

	public CmdRequest(Socket socket) {
		this.socket = socket;
	}

	/**
	 * Synchronized, so concurrent callers share one CmdConnection instead of each wrapping the
	 * same socket's streams.
	 */
	public synchronized CmdConnection getConnection() throws IOException {
		if (connection == null)
			connection = new CmdConnection(socket);
		return connection;
	}

	public String getRemoteHost() throws IOException {
		// getInetAddress is null while the socket is unconnected, so that case becomes an
		// IOException rather than a NullPointerException.
		if (socket.getInetAddress() == null)
			throw new IOException("socket not connected");
		return socket.getInetAddress().getHostAddress();
	}
}
