/*
 * Runs the command server process. initAction builds an ASCluster from a config directory and
 * binds a server socket, falling back through alternative hosts and ports. It then writes the
 * actually bound address back into the config and saves it. For each accepted socket, the task
 * factory performs an id handshake to build a DBIConnection and wraps it in an ASServiceTask. The
 * management methods delegate to the ASCluster from getContext, log the outcome, and turn
 * ASException into a log entry or a false result. A static volatile instance holds the current
 * server and is cleared when initialization fails.
 */
package com.netease.backend.db.client;

import com.netease.backend.db.client.conf.AServerConfig;
import com.netease.backend.db.common.cmd.CmdConnection;
import com.netease.backend.db.common.cmd.CmdRequest;
import com.netease.backend.db.common.management.DDBURL;
import com.netease.backend.db.common.management.dbi.DBIConnection;
import com.netease.backend.db.common.management.dbi.DBIContext;
import com.netease.backend.db.common.management.dbi.DBISignature;
import com.netease.backend.db.common.proc.Proc;
import com.netease.backend.db.common.proc.ServerProcBase;
import com.netease.backend.db.common.proc.ServiceTask;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.LinkedList;
import java.util.List;

import org.apache.log4j.Logger;

public class AServer extends ServerProcBase implements AServerMBean, Proc {
	/**
	 * Volatile so that a server set or cleared on one thread is visible to every thread calling
	 * getInstance.
	 */
	private static volatile AServer instance;

	public static final AServer getInstance() {
		return instance;
	}

	public static void setInstance(AServer newInstance) {
		instance = newInstance;
	}

	private ASCluster context = null;

	AServer() {
		this("AServer");
	}

	AServer(String name) {
		super(name, true);
	}

	public AServerConfig getConfig() {
		return getContext().getConfig();
	}

	/**
	 * Calls awaitAndCheckIfStarted before returning the context, so getConfig, getLocalIp and
	 * every management method go through that check first.
	 */
	public ASCluster getContext() {
		awaitAndCheckIfStarted(this);
		return context;
	}

	public void setContext(ASCluster context) {
		this.context = context;
	}

	@Override
	protected void initAction() throws Exception {
		try {
			super.initAction();
			// The config directory comes from the "logdir" system property, or the DBISignature
			// default when the property is unset.
			String cfgDir = System.getProperty("logdir",
					DBISignature.getDefaultLogDir());
			context = new ASCluster(cfgDir);
			context.init();
			AServerConfig config = context.getConfig();
			String serverIp = config.getServiceHost();
			ServerSocket serverSock = createServerSock(serverIp,
					config.getServicePort(), config.getOptionalServicePorts());
			setServerSock(serverSock);
			setTaskFactory(new ASServiceTaskFactory());
			// 设置服务端实际绑定的host和port
			config.setServiceHost(serverSock.getInetAddress().getHostAddress());
			config.setServicePort(serverSock.getLocalPort());
			context.saveConfig();
		} catch (final Exception e) {
			// Clears the static instance so a server whose init failed is no longer returned by
			// getInstance; the exception is then rethrown to the caller.
			setInstance(null);
			throw e;
		}
	}

	private static ServerSocket createServerSock(String serviceHost,
			int servicePort, List<Integer> optionalPorts) throws IOException {
		List<String> hosts = new LinkedList<String>();
		hosts.add(serviceHost);
		if (!serviceHost.trim().equals("0.0.0.0")) {
			hosts.add("0.0.0.0");
		}
		List<Integer> ports = new LinkedList<Integer>(optionalPorts);
		ports.add(0, servicePort);
		ServerSocket ssock = null;
		for (String host : hosts) {
			for (int port : ports) {
				try {
					ssock = createServerSock(new InetSocketAddress(host, port));
					// This break only leaves the port loop; the null check below is what stops the
					// host loop.
					break;
				} catch (IOException e) {
					// Assign requested address failed, ignore.
				}
			}
			if (ssock != null) {
				break;
			}
		}
		// Every host and port combination failed to bind.
		if (ssock == null) {
			throw new IOException("Assign requested address failed, hosts"
					+ hosts + ", ports[" + servicePort + ", " + 9900 + "~"
					+ 9999 + "]");
		}
		return ssock;
	}

	private final class ASServiceTaskFactory implements ServiceTaskFactory {

		@Override
		public ServiceTask createTask(Socket sock) {
			DBIConnection conn;
			if ((conn = createDBIConnection(sock)) != null) {
				return new ASServiceTask(conn, sock.getRemoteSocketAddress()
						.toString());
			}
			return null;
		}

	}

	/**
	 * Handshake: the peer sends a long id, then an int service port. The context is looked up by
	 * the peer's host plus that port, and the id must equal that context's id. An id mismatch gets
	 * an "INVD_ID" reply; an unknown host and port pair gets no reply. Both cases, and any
	 * IOException, return null.
	 */
	private DBIConnection createDBIConnection(Socket sock) {
		DBIConnection conn = null;
		CmdConnection cconn = null;
		try {
			CmdRequest req = new CmdRequest(sock);
			cconn = req.getConnection();
			long id = cconn.readLong();
			int remoteServicePort = cconn.readInt();
			DBIContext dbiContext = getContext().getDBIContextByHost(
					req.getRemoteHost(), remoteServicePort);
			if (dbiContext == null) {
				return null;
			}
			if (id != dbiContext.getId()) {
				cconn.writeChars("INVD_ID");
				try {
					cconn.close();
				} catch (IOException e) {
					// ignore
				}
				return null;
			}
			conn = new DBIConnection(cconn, dbiContext);
			return conn;
		} catch (IOException ex) {
			getLogger().error(ex);
			return null;
		} finally {
			// conn is non-null only on success, so only a rejected or failed handshake closes
			// cconn here. An accepted connection stays open and passes to the DBIConnection.
			if ((conn == null) && (cconn != null) && !cconn.isClosed()) {
				try {
					cconn.close();
				} catch (IOException e) {
				}
			}
		}
	}

	@Override
	protected void shutdownAction() {
		// Deactivates the cluster without deactivating DBIs before the base shutdown runs.
		deactivate(false);
		super.shutdownAction();
	}

	@Override
	protected void disposeAction() {
		// The field is read once into a local. It is still null if initAction failed before the
		// ASCluster was created.
		ASCluster context = this.context;
		if (context != null) {
			context.dispose();
		}
	}

	@Override
	public void activate(boolean activateDBI) {
		final String name = getName();
		Logger logger = getLogger();
		logger.info("启用[" + name + "]……");
		try {
			// Failures are only logged; callers of this void method cannot tell whether activation
			// succeeded.
			getContext().activate(activateDBI);
			logger.info(name + "]已启用");
		} catch (final ASException ex) {
			logger.error(name + "]启用时出错！", ex);
		}
	}

	@Override
	public void deactivate(boolean deactivateDBI) {
		final String name = getName();
		Logger logger = getLogger();
		logger.info("禁用[" + name + "]……");
		try {
			getContext().deactivate(deactivateDBI);
			logger.info(name + "]已禁用");
		} catch (ASException ex) {
			logger.error(name + "]禁用时出错！", ex);
		}
	}

	@Override
	public void initDBIContext(DDBURL url) throws Exception {
		Logger logger = getLogger();
		try {
			getContext().initDBIContext(url);
		} catch (ASException ex) {
			logger.error("初始化DBI[" + url.getAddress() + "]出错", ex);
			// Unlike the other delegating methods, this one rethrows after logging.
			throw ex;
		}
	}

	@Override
	public boolean activateDBI(String name, boolean connect,
			boolean forceReconnect) {
		Logger logger = getLogger();
		logger.info("启用DBI[" + name + "]（不存在将忽略）……");
		try {
			// Returns ASCluster's result. Because an ASException also yields false, a false result
			// covers both an unsuccessful call and an error.
			boolean ret = getContext()
					.activateDBI(name, connect, forceReconnect);
			logger.info("DBI[" + name + "]已启用");
			return ret;
		} catch (final ASException ex) {
			logger.error("DBI[" + name + "]启用时出错！", ex);
			return false;
		}
	}

	@Override
	public boolean deactivateDBI(String name, boolean disconnect,
			boolean releaseId) {
		Logger logger = getLogger();
		logger.info("禁用DBI[" + name + "]（不存在将忽略）……");
		try {
			boolean ret = getContext()
					.deactivateDBI(name, disconnect, releaseId);
			logger.info("DBI[" + name + "]已禁用");
			return ret;
		} catch (final ASException ex) {
			logger.error("DBI[" + name + "]禁用时出错！", ex);
			return false;
		}
	}

	@Override
	public boolean connectDDB(String ddbName, boolean force) {
		Logger logger = getLogger();
		logger.info("连接DDB[" + ddbName + "]……");
		try {
			return getContext().connectDDB(ddbName, force);
		} catch (ASException ex) {
			logger.error("连接DDB[" + ddbName + "]错误！", ex);
			return false;
		}
	}

	@Override
	public boolean disconnectDDB(String ddbName, boolean releaseId) {
		Logger logger = getLogger();
		logger.info("断开与DDB[" + ddbName + "]连接（不存在或未连接将忽略）……");
		try {
			return getContext().disconnectDDB(ddbName, releaseId);
		} catch (ASException ex) {
			logger.error("断开与DDB[" + ddbName + "]（释放ID）时出错！", ex);
			return false;
		}
	}

	@Override
	public String getLocalIp() {
		// After initAction this is the host the socket actually bound to, not necessarily the
		// configured one.
		return getContext().getConfig().getServiceHost();
	}
}// AServer
