package com.netease.backend.db.client;

import com.netease.backend.db.common.management.dbi.DBIContext;

/** Test support: an AServer running in-process over given DBI contexts, without a service port. */
public class InProcessAServer extends AServer {
	private final ASCluster cluster;

	private InProcessAServer(ASCluster cluster) {
		super("InProcessAServer");
		this.cluster = cluster;
	}

	/**
	 * The instance is published before start, so AServer.getInstance() already returns it while
	 * the server starts. Waits up to 10000 for startup.
	 */
	public static InProcessAServer start(DBIContext... contexts) throws InterruptedException {
		ASCluster c = new ASCluster(System.getProperty("java.io.tmpdir"));
		c.initDBIContexts();
		for (DBIContext ctx : contexts)
			c.putDBIContext(ctx);
		InProcessAServer server = new InProcessAServer(c);
		setInstance(server);
		server.start();
		server.awaitStarted(10000);
		return server;
	}

	public void stop() throws InterruptedException {
		shutdown();
		join();
		// Cleared only after join, once the server thread has ended.
		setInstance(null);
	}

	@Override
	protected void initAction() {
		setContext(cluster);
	}

	@Override
	protected boolean runProc() throws InterruptedException {
		// Each round only sleeps 1 s, since there is no port to serve.
		Thread.sleep(1000);
		return true;
	}

	@Override
	protected void shutdownAction() {
	}

	@Override
	protected void disposeAction() {
	}
}
