package com.netease.backend.db.common.cmd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.netease.backend.db.common.management.DDBURL;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

/** 命令协议的分帧：客户端（DDBCommander）与服务端（CmdRequest）在一条真实套接字上往返 */
public class CmdConnectionTest {

	/**
	 * The order of writes and reads here must mirror the master thread in the test exactly, or the
	 * framing breaks.
	 */
	static class Commander extends DDBCommander {
		String session(DDBURL url, String user) throws Exception {
			CmdConnection conn = createConnection(url);
			try {
				request(conn, 257);
				conn.writeString(user, true);
				conn.write(Arrays.asList("a", "b"), true);
				checkResponseCode(conn);
				String sid = conn.readChars();
				// Answers the master's waitConfirm. Without it the master blocks before reading
				// request 262.
				confirm(conn);
				request(conn, 262);
				conn.writeInt(7);
				conn.writeChars(sid);
				try {
					// A non-zero response code surfaces as DDBCmdException carrying that code.
					checkResponseCode(conn);
					fail("the master rejects the session");
				} catch (DDBCmdException e) {
					assertEquals(DDBError.SessionValidateErr.code, e.getCode());
				}
				return sid;
			} finally {
				// endConn writes REQ_END, which the master reads as its last int.
				endConn(conn);
			}
		}
	}

	@Test
	public void requestResponseConfirmAndErrorRoundTrip() throws Exception {
		// Backlog 1 on loopback with a free port; one client is enough.
		final ServerSocket server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
		ExecutorService exec = Executors.newSingleThreadExecutor();
		try {
			Future<String> master = exec.submit(new Callable<String>() {
				public String call() throws Exception {
					CmdRequest req = new CmdRequest(server.accept());
					CmdConnection conn = req.getConnection();
					// Written before the master reads anything; createConnection on the client
					// takes this greeting.
					conn.writeChars("ddb1");
					StringBuilder seen = new StringBuilder(req.getRemoteHost());
					assertEquals(257, conn.readInt());
					seen.append(' ').append(conn.readString(true));
					seen.append(' ').append((List<?>) conn.read(true));
					conn.writeResponse(0, null);
					conn.writeChars("sid-1");
					conn.waitConfirm();
					assertEquals(262, conn.readInt());
					seen.append(' ').append(conn.readInt()).append(' ').append(conn.readChars());
					conn.writeResponse(DDBError.SessionValidateErr.code, "expired");
					seen.append(' ').append(conn.readInt());
					conn.close();
					return seen.toString();
				}
			});
			String sid = new Commander().session(new DDBURL("127.0.0.1", server.getLocalPort(), ""), "alice");
			assertEquals("sid-1", sid);
			// Each field the master read, in order, ending with the end marker endConn sent.
			assertEquals("127.0.0.1 alice [a, b] 7 sid-1 " + DDBCommander.REQ_END, master.get(10, TimeUnit.SECONDS));
		} finally {
			exec.shutdownNow();
			server.close();
		}
	}

	@Test
	public void encryptedStringsNeedTheSameKey() throws Exception {
		java.io.File key = java.io.File.createTempFile("ddb", ".key");
		try {
			java.nio.file.Files.write(key.toPath(), "secret".getBytes("UTF-8"));
			// Encrypted before a key path is set, then decrypted with the key from the file, which
			// must fail.
			byte[] cipher = com.netease.backend.db.common.utils.CryptUtils.encrypt("pw");
			DDBCommander.setCryptKeyPath(key.getPath());
			try {
				com.netease.backend.db.common.utils.CryptUtils.decrypt(cipher);
				fail("decrypted with another key");
			} catch (com.netease.backend.db.common.exceptions.CryptException expected) {
				assertTrue(expected.getMessage().contains("decrypt"));
			}
		} finally {
			// Reset in finally so later tests do not decrypt with this file's key.
			DDBCommander.setCryptKeyPath(null);
			key.delete();
		}
	}
}
