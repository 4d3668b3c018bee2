package com.netease.backend.hdir.server;

import com.netease.backend.hdir.common.consts.HDConsts;
import com.netease.backend.hdir.common.db.DBLogManager;
import com.netease.backend.hdir.common.db.DBManager;
import com.netease.backend.hdir.common.db.ServerSqlParam;
import com.netease.backend.hdir.common.db.WSSqlParam;
import com.netease.backend.hdir.common.exception.HDirException;
import com.netease.backend.hdir.common.index.IndexerMng;
import com.netease.backend.hdir.common.io.DataFile;
import com.netease.backend.hdir.common.net.BufferService;
import com.netease.backend.hdir.common.net.LogService;
import com.netease.backend.hdir.common.net.SearchService;
import com.netease.backend.hdir.common.search.MemcacheMng;
import com.netease.backend.hdir.common.search.SearcherMng;
import com.netease.backend.hdir.common.log.QueryLog;
import com.netease.backend.hdir.common.task.Task;
import com.netease.backend.hdir.common.util.HDIRConfig;
import com.netease.backend.hdir.common.util.WSConfig;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Properties;

import org.apache.log4j.Logger;
import org.apache.thrift.TProcessor;
import org.apache.thrift.protocol.TBinaryProtocol;
import org.apache.thrift.server.TServer;
import org.apache.thrift.server.TThreadPoolServer;
import org.apache.thrift.transport.TServerSocket;

/**
 * HDIR server of one node group: loads the group's settings from hdir_cc, opens the index DB, the indexes,
 * the searchers, memcached and the query log, and serves BufferService (BN port), SearchService (SN and IN
 * ports) and LogService (LogNodePort).
 * Settings: a properties file (argument, default hdir-server.properties on the class path) with group.id,
 * mysql.host, mysql.port, index.sn, index.in, inter.dir.
 */
public class HDIRServer {
	private static final Logger logger = Logger.getLogger(HDIRServer.class);

	private final List<TServer> servers = new ArrayList<TServer>();
	private DataFile dataFile;

	public void start(ServerSqlParam param) throws HDirException {
		HDIRConfig config = HDIRConfig.getInstance();
		config.init(param);
		DBManager.getInstance().init();
		for (String app : config.getAllAppName()) {
			String[] paths = new String[config.getSubIndexNum(app)];
			for (int i = 0; i < paths.length; i++)
				paths[i] = config.getSNIndexPath() + "/" + app + "/" + i;
			IndexerMng.getInstance().addApp(app, paths);
			IndexerMng.getInstance().commit();
			SearcherMng.getInstance().addApp(app, paths);
		}
		MemcacheMng.init(config.getLocalIP(), config.getMemcachePort(), config.getMemcacheExp());
		if (MemcacheMng.getInstance() != null)
			MemcacheMng.getInstance().clean();
		QueryLog.getInstance().init(config.getLogNodeIp(), config.getLogNodePort());
		DBLogManager.getInstance().init(config.getLogDBUrl(), config.getAllAppName());

		new File(config.getInterDir()).mkdirs();
		dataFile = new DataFile();
		dataFile.init(config.getInterDir() + "/" + HDConsts.BN_RECORDFILE);
		List<Task> pending = dataFile.getIndexs();
		if (!pending.isEmpty()) {
			logger.info("replaying " + pending.size() + " tasks of the task file");
			apply(pending);
		}

		serve(config.getBNPort(), new BufferService.Processor<BufferHandler>(new BufferHandler(this)));
		SearchHandler searchHandler = new SearchHandler();
		serve(config.getSNSearchPort(), new SearchService.Processor<SearchHandler>(searchHandler));
		serve(config.getINSearchPort(), new SearchService.Processor<SearchHandler>(searchHandler));
		serve(config.getLogNodePort(), new LogService.Processor<LogHandler>(new LogHandler()));
		logger.info("HDIR server of group " + config.getGroupId() + " started");
	}

	private void serve(short port, TProcessor processor) throws HDirException {
		try {
			TServerSocket socket = new TServerSocket(new InetSocketAddress(HDIRConfig.getInstance().getLocalIP(), port));
			final TServer server = new TThreadPoolServer(new TThreadPoolServer.Args(socket).processor(processor)
					.protocolFactory(new TBinaryProtocol.Factory()));
			Thread t = new Thread(new Runnable() {
				public void run() {
					server.serve();
				}
			}, "hdir-server-" + port);
			t.setDaemon(true);
			t.start();
			servers.add(server);
		} catch (Exception e) {
			throw new HDirException("can't listen on port " + port, e, 401);
		}
	}

	/**
	 * Writes the task to the task file, then applies it to the index DB and the index, the way the BN does.
	 */
	synchronized void execute(Task task) throws HDirException {
		dataFile.appendTask(task);
		apply(Collections.singletonList(task));
	}

	private void apply(List<Task> tasks) throws HDirException {
		try {
			DBManager db = DBManager.getInstance();
			db.startTransactionUpdate();
			try {
				for (Task task : tasks)
					task.executeDb();
				db.updateCommit();
			} finally {
				db.endTransactionUpdate();
			}
			for (Task task : tasks)
				task.executeIndex();
			IndexerMng.getInstance().commit();
			for (String app : HDIRConfig.getInstance().getAllAppName())
				SearcherMng.getInstance().reopen(app);
			if (MemcacheMng.getInstance() != null)
				MemcacheMng.getInstance().clean();
		} finally {
			dataFile.commitTasks(tasks);
		}
	}

	public synchronized void stop() throws HDirException {
		for (TServer server : servers)
			server.stop();
		servers.clear();
		SearcherMng.getInstance().removeAllApp();
		IndexerMng.getInstance().removeAllApp();
		DBLogManager.getInstance().unInit();
		dataFile.unInit(0);
	}

	public static ServerSqlParam loadParam(Properties p) {
		return new ServerSqlParam(Short.parseShort(p.getProperty("group.id", "1")), p.getProperty("mysql.host", "127.0.0.1"),
				Short.parseShort(p.getProperty("mysql.port", "3306")), p.getProperty("index.in", "/tmp/hdir/in"),
				p.getProperty("index.sn", "/tmp/hdir/sn"), p.getProperty("inter.dir", "/tmp/hdir/inter"));
	}

	public static void main(String[] args) throws Exception {
		Properties p = new Properties();
		InputStream in = args.length > 0 ? new FileInputStream(args[0])
				: HDIRServer.class.getResourceAsStream("/hdir-server.properties");
		try {
			p.load(in);
		} finally {
			in.close();
		}
		// the server's alerts (index DB unreachable) use the alert settings of hdir_cc (smtpHost, ...), as the SDK's do
		WSConfig.getInstance().init(new WSSqlParam(p.getProperty("mysql.host", "127.0.0.1"),
				Short.parseShort(p.getProperty("mysql.port", "3306"))));
		final HDIRServer server = new HDIRServer();
		server.start(loadParam(p));
		Runtime.getRuntime().addShutdownHook(new Thread() {
			public void run() {
				try {
					server.stop();
				} catch (HDirException e) {
					logger.error("", e);
				}
			}
		});
		Thread.currentThread().join();
	}
}
