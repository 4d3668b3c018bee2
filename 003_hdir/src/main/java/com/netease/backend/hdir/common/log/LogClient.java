/*
 * Wraps a Thrift LogService client over a TSocket with the binary protocol. The constructor opens
 * the connection, so calls can be made right away, and close releases it. Query methods turn
 * Thrift failures into HDirException with code 301, and service errors into HDirException with the
 * service's own error code. sendLog passes TException through unchanged.
 */
package com.netease.backend.hdir.common.log;

import com.netease.backend.hdir.common.exception.HDirException;
import com.netease.backend.hdir.common.net.HDException;
import com.netease.backend.hdir.common.net.HDHotQueryItem;
import com.netease.backend.hdir.common.net.LogRecord;
import com.netease.backend.hdir.common.net.LogService;

import java.util.List;

import org.apache.thrift.TException;
import org.apache.thrift.protocol.TBinaryProtocol;
import org.apache.thrift.transport.TSocket;
import org.apache.thrift.transport.TTransport;
import org.apache.thrift.transport.TTransportException;

public class LogClient {
	private String ip;
	private short port;
	private int timeOut;
	private TTransport transport;
	private LogService.Client client;
	/**
	 * Timeout in milliseconds, used by the two-argument constructor.
	 */
	public static int DEFAULT_TIMEOUT = 5000;

	public void sendLog(List<LogRecord> logs) throws TException {
		client.sendLog(logs);
	}

	public List<HDHotQueryItem> getHotQuery(String logNodeIp, long len, int number, int interTime)
			throws HDirException {
		try {
			// The arguments are passed unchanged to the remote getHotQuery.
			return client.getHotQuery(logNodeIp, len, number, interTime);
		} catch (TException e) {
			throw new HDirException(e.getMessage(), 301);
		} catch (HDException e) {
			throw new HDirException(e.getMessage(), e.getErrorCode());
		}
	}

	public List<Integer> getSearchCount(String logNodeIp, long len, int number) throws HDirException {
		try {
			return client.getSearchCount(logNodeIp, len, number);
		} catch (TException e) {
			throw new HDirException(e.getMessage(), 301);
		} catch (HDException e) {
			throw new HDirException(e.getMessage(), e.getErrorCode());
		}
	}

	public LogClient(String ip, short port, int timeOut) throws HDirException {
		this.ip = ip;
		this.port = port;
		this.timeOut = timeOut;
		// The socket is built from the fields just set.
		transport = new TSocket(getIp(), getPort(), getTimeOut());
		TBinaryProtocol protocol = new TBinaryProtocol(transport);
		client = new LogService.Client(protocol);
		try {
			transport.open();
		} catch (TTransportException e) {
			// If the connection fails to open, the constructor throws, so no half-built client is
			// returned.
			throw new HDirException(e, 301);
		}
	}

	public LogClient(String ip, short port) throws HDirException {
		this(ip, port, DEFAULT_TIMEOUT);
	}

	public void close() {
		transport.close();
	}

	// 访问器私有变量
	public String getIp() {
		return ip;
	}

	public short getPort() {
		return port;
	}

	public int getTimeOut() {
		return timeOut;
	}

}
