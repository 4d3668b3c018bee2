/*
 * Accept loop of a listening service process. A subclass binds a socket with createServerSock and
 * sets it, together with a task factory. initAction builds a cached thread pool, and each runProc
 * call accepts one connection and hands it to the pool, where the factory builds a task that is
 * run and then closed. shutdown closes the listening socket so a blocked accept wakes up. runProc
 * returns false when accept fails after the process has stopped running, and true otherwise.
 * shutdownAction stops the pool from taking new work.
 */
package com.netease.backend.db.common.proc;

import com.netease.backend.db.common.management.DDBURL;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 监听一个端口的服务过程：每个接入的连接交给任务工厂生成 {@link ServiceTask}，在线程池里执行。
 */
public abstract class ServerProcBase extends ProcBase {
	/** 为接入的连接生成任务；返回 null 时连接被关闭 */
	public interface ServiceTaskFactory {
		ServiceTask createTask(Socket sock);
	}

	/** 等待启动完成的最长时间（毫秒） */
	private static final long START_TIMEOUT = Long.getLong("ddb.proc.startTimeout", 60000L);

	private volatile ServerSocket serverSock;

	private volatile ServiceTaskFactory taskFactory;

	private ExecutorService executor;

	protected ServerProcBase(String name, boolean daemon) {
		super(name, daemon);
	}

	/**
	 * Address reuse is set before bind, where it takes effect. If bind fails, the unbound socket
	 * is closed before the exception is rethrown.
	 */
	protected static ServerSocket createServerSock(InetSocketAddress address) throws IOException {
		ServerSocket sock = new ServerSocket();
		try {
			sock.setReuseAddress(true);
			sock.bind(address);
			return sock;
		} catch (IOException e) {
			sock.close();
			throw e;
		}
	}

	/**
	 * 等 proc 启动完成，若它未能启动则抛 IllegalStateException。
	 * 在 proc 自己的线程里（初始化过程中）调用时不等待。
	 */
	protected static void awaitAndCheckIfStarted(ProcBase proc) {
		// Waiting on the process's own thread would block the initialization that signals startup,
		// so that case returns at once.
		if (proc.isProcThread())
			return;
		try {
			proc.awaitStarted(START_TIMEOUT);
			// awaitStarted can return after a timeout or a failed start, and wasStarted tells
			// those cases apart from a real start. An interruption also ends in the exception
			// after the flag is restored.
			if (proc.wasStarted())
				return;
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		throw new IllegalStateException("[" + proc.getName() + "] is not started");
	}

	protected void setServerSock(ServerSocket serverSock) {
		this.serverSock = serverSock;
	}

	protected ServerSocket getServerSock() {
		return serverSock;
	}

	protected void setTaskFactory(ServiceTaskFactory taskFactory) {
		this.taskFactory = taskFactory;
	}

	@Override
	protected void initAction() throws Exception {
		// A cached pool creates threads as needed and reuses idle ones, so the number of
		// concurrent connections has no limit here.
		executor = Executors.newCachedThreadPool(new PoolThreadFactory(getName() + "-task", true));
	}

	@Override
	protected boolean runProc() throws Exception {
		final Socket sock;
		try {
			// Blocks until a connection arrives or serverSock is closed, and serverSock must
			// already be set.
			sock = serverSock.accept();
		} catch (IOException e) {
			// Closing the socket in shutdown makes accept throw. Once the process is no longer
			// running, that is treated as the end rather than logged. Other accept failures are
			// logged and the next call tries again.
			if (!isRunning())
				return false;
			getLogger().error("[" + getName() + "] accept failed: " + e);
			return true;
		}
		// The factory is captured now, so the task uses the factory in effect at accept time even
		// if setTaskFactory is called later.
		final ServiceTaskFactory factory = taskFactory;
		executor.execute(new Runnable() {
			public void run() {
				ServiceTask task = null;
				try {
					task = factory.createTask(sock);
					if (task != null)
						task.run();
				} catch (RuntimeException e) {
					getLogger().error("[" + getName() + "] task error: " + e, e);
				} finally {
					if (task != null)
						task.close();
					else
						closeQuietly(sock);
				}
			}
		});
		return true;
	}

	private static void closeQuietly(Socket sock) {
		try {
			sock.close();
		} catch (IOException e) {
			// ignore
		}
	}

	@Override
	public void shutdown() {
		// Closing the socket here, not only in shutdownAction, wakes a thread blocked in accept.
		super.shutdown();
		ServerSocket s = serverSock;
		if (s != null) {
			try {
				s.close();
			} catch (IOException e) {
				// ignore
			}
		}
	}

	@Override
	protected void shutdownAction() {
		ServerSocket s = serverSock;
		// The isClosed check skips a second close when shutdown has already closed the socket.
		if (s != null && !s.isClosed()) {
			try {
				s.close();
			} catch (IOException e) {
				// ignore
			}
		}
		// executor.shutdown lets running tasks finish but takes no new ones. executor is null if
		// initAction never ran.
		if (executor != null)
			executor.shutdown();
	}

	/** 初始化并登记一个 DBI（连到 url 指出的 master） */
	public abstract void initDBIContext(DDBURL url) throws Exception;

	/** 本服务对外的 IP */
	public abstract String getLocalIp();
}
