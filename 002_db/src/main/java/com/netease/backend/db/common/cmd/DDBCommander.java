/*
 * Static helpers for talking to the master over a CmdConnection. createConnection opens the socket
 * with the configured timeouts, reads the master's greeting name, and fills it into the DDBURL
 * when the URL has none. It also records the local address in the URL's params. request writes a
 * request code, checkResponseCode and confirm delegate to the connection, and endConn sends
 * REQ_END before closing.
 */
package com.netease.backend.db.common.cmd;

import com.netease.backend.db.common.management.DDBURL;
import com.netease.backend.db.common.utils.CryptUtils;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * 向 master 发命令的基类：建连、发请求码、检查响应码、确认、结束连接。
 */
public abstract class DDBCommander {
	/** 结束连接的请求码 */
	public static final int REQ_END = 256;

	/**
	 * Read once at class load from a system property; Integer.getInteger falls back to the default
	 * when the property is absent or not a number. Because it is public and not final, later
	 * changes affect only connections created afterwards.
	 */
	public static int connectTimeout = Integer.getInteger("ddb.cmd.connectTimeout", 10000);

	public static int soTimeout = Integer.getInteger("ddb.cmd.soTimeout", 30000);

	protected DDBCommander() {
	}

	public static CmdConnection createConnection(DDBURL url) throws IOException {
		Socket sock = new Socket();
		try {
			sock.connect(new InetSocketAddress(url.getHost(), url.getPort()), connectTimeout);
			// Applies to every later read on the socket, including the greeting read below.
			sock.setSoTimeout(soTimeout);
			sock.setTcpNoDelay(true);
			CmdConnection conn = new CmdConnection(sock);
			// the master greets with its DDB name; callers then read the name and the local address off the URL
			String name = conn.readChars();
			// A name the caller already set is kept; the greeting fills it in only when the URL's
			// name is null or empty.
			if (url.getName() == null || url.getName().length() == 0)
				url.setName(name);
			url.getParams().setProperty("localHost", sock.getLocalAddress().getHostAddress());
			return conn;
		} catch (IOException e) {
			// Any failure while connecting, configuring or reading the greeting closes the socket
			// before rethrowing, so the half-open socket is not leaked.
			sock.close();
			throw e;
		}
	}

	protected static void request(CmdConnection conn, int code) throws IOException {
		conn.writeInt(code);
	}

	protected static void checkResponseCode(CmdConnection conn) throws IOException {
		conn.checkResponse();
	}

	protected static void confirm(CmdConnection conn) throws IOException {
		conn.confirm();
	}

	/** 设置加密用户名/密码所用密钥文件（null 为内置密钥） */
	protected static void setCryptKeyPath(String keyPath) throws IOException {
		CryptUtils.setKeyPath(keyPath);
	}

	/** 通知 master 结束并关闭连接 */
	protected void endConn(CmdConnection conn) throws IOException {
		// REQ_END is skipped when the connection is already closed, and the finally block closes
		// it even if writing or flushing the end code fails.
		try {
			if (!conn.isClosed()) {
				request(conn, REQ_END);
				conn.flush();
			}
		} finally {
			conn.close();
		}
	}

	protected void closeConnection(CmdConnection conn) throws IOException {
		conn.close();
	}
}
