/*
 * Starts a small echo server through ServerManager and ProcLauncherBase, queries it over sockets,
 * restarts it and stops it. In initAction, EchoServer opens a loopback listening socket on a free
 * port and installs a task factory. Each task reads one int from its connection and replies with
 * that int plus one. The single test creates the server through Manager, launches it with Launcher
 * and sends it numbers. It then calls restartServer and takes the new server from
 * EchoServer.instance, then stops it and checks that its socket is closed.
 */
package com.netease.backend.db.common.proc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.netease.backend.db.common.management.DDBURL;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;

import org.junit.Test;

/** ServerManager, ProcLauncherBase and ServerProcBase: start, serve connections in tasks, restart, stop */
public class ServerProcTest {

	static class EchoServer extends ServerProcBase {
		/**
		 * The test expects getOrCreateServer and restartServer to publish each new server here
		 * through setInstance; volatile makes a write from another thread visible to the test.
		 */
		static volatile EchoServer instance;

		public static void setInstance(EchoServer s) {
			instance = s;
		}

		EchoServer() {
			super("EchoServer", true);
		}

		@Override
		protected void initAction() throws Exception {
			// The base initialisation runs first, before this server sets its socket and task
			// factory.
			super.initAction();
			// Port 0 lets the system pick a free port, so port() must be asked each time and a
			// restarted server can listen on a different one.
			setServerSock(createServerSock(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0)));
			setTaskFactory(new ServiceTaskFactory() {
				public ServiceTask createTask(final Socket sock) {
					return new ServiceTask() {
						public void run() {
							try {
								DataInputStream in = new DataInputStream(sock.getInputStream());
								// Each connection serves exactly one request: read four bytes as
								// an int, write back the int plus one. An IOException such as a
								// client that disconnects just ends the task.
								new DataOutputStream(sock.getOutputStream()).writeInt(in.readInt() + 1);
							} catch (IOException e) {
								// client gone
							}
						}

						// close releases this connection's socket, and a failure while closing is
						// ignored.
						public void close() {
							try {
								sock.close();
							} catch (IOException e) {
								// ignore
							}
						}
					};
				}
			});
		}

		int port() {
			// Reports the port actually bound, since initAction asked for port 0.
			return getServerSock().getLocalPort();
		}

		@Override
		public void initDBIContext(DDBURL url) {
		}

		@Override
		public String getLocalIp() {
			return "127.0.0.1";
		}
	}

	static class Manager extends ServerManager<EchoServer> {
		Manager() {
			super(EchoServer.class);
		}
	}

	static class Launcher extends ProcLauncherBase<EchoServer> {
	}

	/**
	 * Opens one connection per call, writes v as a four-byte int, reads the four-byte reply and
	 * always closes the socket. For example ask(port, 41) returns 42.
	 */
	private static int ask(int port, int v) throws IOException {
		Socket s = new Socket("127.0.0.1", port);
		try {
			new DataOutputStream(s.getOutputStream()).writeInt(v);
			return new DataInputStream(s.getInputStream()).readInt();
		} finally {
			s.close();
		}
	}

	@Test
	public void launchServeRestartStop() throws Exception {
		Manager manager = new Manager();
		EchoServer first = manager.getOrCreateServer();
		assertSame("published through setInstance", first, EchoServer.instance);
		new Launcher().launch(first);
		assertTrue(first.isRunning());
		assertEquals(42, ask(first.port(), 41));
		assertEquals(8, ask(first.port(), 7));

		// After a restart the old instance must be stopped and a new, running one published; the
		// checks below reach it through its own port.
		manager.restartServer();
		EchoServer second = EchoServer.instance;
		assertNotSame(first, second);
		assertTrue(first.isStopped() && second.isRunning());
		assertEquals(2, ask(second.port(), 1));

		// Once stopped, the server must report not running and its listening socket must be
		// closed.
		manager.stopServer(true);
		assertFalse(second.isRunning());
		assertTrue(second.getServerSock().isClosed());
	}
}
