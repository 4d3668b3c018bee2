/*
 * Wraps one socket with a paired object output and input stream and offers typed reads and writes
 * for a request/response protocol. Writes only buffer, and every read method flushes first, so a
 * request's pieces go out together just before the reply is awaited. A response carries a code,
 * followed by a message when it is not success; checkResponse turns a failure into
 * DDBCmdException, and confirm and waitConfirm exchange CONFIRM. An instance built from another
 * shares its socket and streams but keeps its own closed flag.
 */
package com.netease.backend.db.common.cmd;

import com.netease.backend.db.common.exceptions.CryptException;
import com.netease.backend.db.common.utils.CryptUtils;
import com.netease.backend.db.common.utils.IOUtils;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.Socket;

/**
 * master 命令协议的一条连接（客户端与 master 两侧共用）。
 * 套接字上是一对 Object 流；各值的编码：
 * <ul>
 * <li>int/long/boolean：Object 流的原生写法</li>
 * <li>chars：int 长度 + 逐个 char（长度 -1 表示 null）</li>
 * <li>string(加密)：int 长度 + 以当前密钥加密的字节；string(不加密)：同 chars</li>
 * <li>对象：Object 流的 writeObject；压缩对象：int 长度 + 压缩后的序列化字节</li>
 * </ul>
 * 一次请求：请求码(int) + 参数，随后读响应码(int，0 为成功，否则跟错误信息 chars)，再读结果，
 * 需要时发确认码 {@link #CONFIRM}。
 */
public class CmdConnection {
	/** 客户端收到结果后的确认码 */
	public static final int CONFIRM = 0x7FFF;

	private final Socket socket;

	private final ObjectInputStream in;

	private final ObjectOutputStream out;

	private volatile boolean closed;

	public CmdConnection(Socket socket) throws IOException {
		this.socket = socket;
		// 先写出流头再读对方的，两侧都这样做才不会互相等待
		this.out = new ObjectOutputStream(socket.getOutputStream());
		this.out.flush();
		this.in = new ObjectInputStream(socket.getInputStream());
	}

	/** 与另一连接共用同一套接字和流 */
	protected CmdConnection(CmdConnection conn) {
		// The closed flag is not shared, so after one sharing instance closes, the other learns of
		// it only through socket.isClosed.
		this.socket = conn.socket;
		this.in = conn.in;
		this.out = conn.out;
	}

	public ObjectInputStream getInputStream() {
		return in;
	}

	public ObjectOutputStream getOutputStream() {
		return out;
	}

	public void flush() throws IOException {
		out.flush();
	}

	public void writeInt(int v) throws IOException {
		out.writeInt(v);
	}

	public int readInt() throws IOException {
		// Flushing before the blocking read makes sure the pending request reaches the peer;
		// otherwise both sides could wait for each other.
		flush();
		return in.readInt();
	}

	public void writeLong(long v) throws IOException {
		out.writeLong(v);
	}

	public long readLong() throws IOException {
		flush();
		return in.readLong();
	}

	public void writeBoolean(boolean v) throws IOException {
		out.writeBoolean(v);
	}

	public boolean readBoolean() throws IOException {
		flush();
		return in.readBoolean();
	}

	public void writeChars(String s) throws IOException {
		IOUtils.writeString(out, s);
	}

	public String readChars() throws IOException {
		flush();
		return IOUtils.readString(in);
	}

	/** 写字符串，encrypt 为真时以 {@link CryptUtils} 的当前密钥加密 */
	public void writeString(Object s, boolean encrypt) throws IOException {
		String str = s == null ? null : s.toString();
		if (!encrypt) {
			IOUtils.writeString(out, str);
			return;
		}
		try {
			// A null string is sent as null bytes without encryption, and readString returns null
			// for it.
			IOUtils.writeBytes(out, str == null ? null : CryptUtils.encrypt(str));
		} catch (CryptException e) {
			throw new IOException("encrypt failed: " + e.getMessage(), e);
		}
	}

	public String readString(boolean decrypt) throws IOException {
		flush();
		if (!decrypt)
			return IOUtils.readString(in);
		byte[] bytes = IOUtils.readBytes(in);
		if (bytes == null)
			return null;
		try {
			return CryptUtils.decrypt(bytes).toString();
		} catch (CryptException e) {
			throw new IOException("decrypt failed: " + e.getMessage(), e);
		}
	}

	public void write(Object obj) throws IOException {
		write(obj, false);
	}

	/** 写一个可序列化对象，compress 为真时压缩 */
	public void write(Object obj, boolean compress) throws IOException {
		if (compress) {
			IOUtils.writeCompressedObject(out, obj);
		} else {
			out.writeObject(obj);
			// reset clears the stream's handle table, so writing the same object later sends its
			// current state instead of a back-reference.
			out.reset();
		}
	}

	public Object read() throws IOException {
		return read(false);
	}

	public Object read(boolean compressed) throws IOException {
		flush();
		try {
			return compressed ? IOUtils.readCompressedObject(in) : in.readObject();
		} catch (ClassNotFoundException e) {
			throw new IOException("unknown class in command stream: " + e.getMessage(), e);
		}
	}

	/** 告知对方结果已收到 */
	public void confirm() throws IOException {
		out.writeInt(CONFIRM);
		// confirm flushes itself because no read follows to do it.
		out.flush();
	}

	/** master 侧：读客户端的确认 */
	public void waitConfirm() throws IOException {
		// readInt flushes any pending output before waiting for the code.
		int c = readInt();
		if (c != CONFIRM)
			throw new IOException("confirm expected, got " + c);
	}

	/** master 侧：写响应码，非 0 时跟错误信息 */
	public void writeResponse(int code, String msg) throws IOException {
		out.writeInt(code);
		// On success nothing follows the code, so the reader must read a message only for non-zero
		// codes.
		if (code != DDBError.Success.code)
			IOUtils.writeString(out, msg);
		out.flush();
	}

	/** 读响应码，非 0 时抛出带错误信息的 DDBCmdException */
	public void checkResponse() throws IOException {
		int code = readInt();
		if (code != DDBError.Success.code)
			throw new DDBCmdException(code, IOUtils.readString(in));
	}

	public boolean isClosed() {
		// Also true when the socket was closed elsewhere, for example through a sharing
		// connection.
		return closed || socket.isClosed();
	}

	public void close() throws IOException {
		// A repeated close does nothing.
		if (closed)
			return;
		closed = true;
		try {
			// Pending output is flushed before closing. A failed flush is ignored, and the socket
			// still closes in finally.
			if (!socket.isClosed())
				out.flush();
		} catch (IOException e) {
			// peer gone; close anyway
		} finally {
			socket.close();
		}
	}
}
