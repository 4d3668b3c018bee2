package com.netease.backend.hdir.server;

import com.netease.backend.hdir.common.consts.HDConsts;
import com.netease.backend.hdir.common.db.DBLogManager;
import com.netease.backend.hdir.common.db.DBManager;
import com.netease.backend.hdir.common.db.DBRecord;
import com.netease.backend.hdir.common.db.DocumentResultSet;
import com.netease.backend.hdir.common.db.ServerSqlParam;
import com.netease.backend.hdir.common.db.WSSqlParam;
import com.netease.backend.hdir.common.exception.HDirException;
import com.netease.backend.hdir.common.index.IndexerMng;
import com.netease.backend.hdir.common.index.ReIndexerMng;
import com.netease.backend.hdir.common.io.DataFile;
import com.netease.backend.hdir.common.net.BufferService;
import com.netease.backend.hdir.common.net.LogService;
import com.netease.backend.hdir.common.net.SearchService;
import com.netease.backend.hdir.common.search.MemcacheMng;
import com.netease.backend.hdir.common.search.SearcherMng;
import com.netease.backend.hdir.common.log.QueryLog;
import com.netease.backend.hdir.common.task.InsertTask;
import com.netease.backend.hdir.common.task.Task;
import com.netease.backend.hdir.common.util.HDIRConfig;
import com.netease.backend.hdir.common.util.HDUtil;
import com.netease.backend.hdir.common.util.WSConfig;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Properties;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.log4j.Logger;
import org.apache.lucene.search.MatchAllDocsQuery;
import org.apache.thrift.TProcessor;
import org.apache.thrift.protocol.TBinaryProtocol;
import org.apache.thrift.server.TServer;
import org.apache.thrift.server.TThreadPoolServer;
import org.apache.thrift.transport.TServerSocket;

/**
 * HDIR server of one node group: loads the group's settings from hdir_cc, opens the index DB, the indexes,
 * the searchers, memcached and the query log, and serves BufferService (BN port), SearchService (SN and IN
 * ports) and LogService (LogNodePort). Every InTimerPeriod s, at a ReIndexTime hour and at most once per
 * ReIndexPeriod s, each app is rebuilt from the index DB (reIndex); every BackIndexPeriod s the index DB is dumped.
 * Settings: a properties file (argument, default hdir-server.properties on the class path) with group.id,
 * mysql.host, mysql.port, index.sn, index.in, inter.dir.
 */
public class HDIRServer {
	private static final Logger logger = Logger.getLogger(HDIRServer.class);

	private final List<TServer> servers = new ArrayList<TServer>();
	private DataFile dataFile;
	private final Timer timer = new Timer("hdir-timer", true);
	private long lastReIndex;
	/** while a re-index reads the index DB: the tasks applied since, to be applied again on the rebuilt index */
	private List<Task> sinceReIndex;

	public void start(ServerSqlParam param) throws HDirException {
		HDIRConfig config = HDIRConfig.getInstance();
		config.init(param);
		DBManager.getInstance().init();
		for (String app : config.getAllAppName()) {
			String[] paths = subPaths(config.getSNIndexPath() + "/" + app, config.getSubIndexNum(app));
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
		timer.schedule(new TimerTask() {
			public void run() {
				checkReIndex();
			}
		}, config.getInTimerPeriod() * 1000L, config.getInTimerPeriod() * 1000L);
		timer.schedule(new TimerTask() {
			public void run() {
				try {
					DBManager.getInstance().backup();
				} catch (Exception e) {
					logger.error("backup of the index DB failed", e);
				}
			}
		}, config.getBackIndexPeriod() * 1000L, config.getBackIndexPeriod() * 1000L);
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
			if (sinceReIndex != null)
				sinceReIndex.addAll(tasks);
			publish();
		} finally {
			dataFile.commitTasks(tasks);
		}
	}

	/** commits the indexes, reopens the searchers and drops the cached results */
	private void publish() throws HDirException {
		IndexerMng.getInstance().commit();
		for (String app : HDIRConfig.getInstance().getAllAppName())
			SearcherMng.getInstance().reopen(app);
		if (MemcacheMng.getInstance() != null)
			MemcacheMng.getInstance().clean();
	}

	private static String[] subPaths(String path, int num) {
		String[] paths = new String[num];
		for (int i = 0; i < num; i++)
			paths[i] = path + "/" + i;
		return paths;
	}

	private void checkReIndex() {
		HDIRConfig config = HDIRConfig.getInstance();
		if (!config.CheckReIndex(Calendar.getInstance().get(Calendar.HOUR_OF_DAY))
				|| System.currentTimeMillis() - lastReIndex < config.getReIndexPeriod() * 1000L)
			return;
		lastReIndex = System.currentTimeMillis();
		for (String app : config.getAllAppName()) {
			try {
				reIndex(app);
			} catch (Exception e) {
				logger.error("re-index of " + app + " failed", e);
			}
		}
	}

	/**
	 * Rebuilds the app's index from the index DB in the IN index path (ReIndexThreadNum sub-indexes), then merges
	 * it into the searched index in place of what that held, and applies again the tasks that came meanwhile.
	 */
	private void reIndex(String app) throws HDirException {
		String path = HDIRConfig.getInstance().getINIndexPath() + "/" + app;
		String[] paths = subPaths(path, HDIRConfig.getInstance().getReIndexThreadNum());
		HDUtil.deleteAllFile(new File(path));
		try {
			rebuild(app, path, paths);
			synchronized (this) {
				IndexerMng.getInstance().delete(app, new MatchAllDocsQuery());
				IndexerMng.getInstance().merge(app, paths);
				for (Task task : sinceReIndex)
					if (task.getAppName().equals(app))
						task.executeIndex();
				publish();
			}
		} finally {
			synchronized (this) {
				sinceReIndex = null;
			}
		}
		logger.info("re-index of " + app + " done");
	}

	/** writes every row of the app in the index DB into the sub-indexes at paths; from the read on, tasks are kept */
	private void rebuild(String app, String path, String[] paths) throws HDirException {
		ReIndexerMng reIndexer = ReIndexerMng.getInstance();
		reIndexer.addApp(app, path, paths.length);
		try {
			DocumentResultSet rows;
			synchronized (this) {
				rows = DBManager.getInstance().getResult(app);
				sinceReIndex = new ArrayList<Task>();
			}
			try {
				for (int n = 0; rows.next(); n++) {
					DBRecord row = rows.get();
					new InsertTask(app, row.getUid(), row.getDoc()).executeReIndex(n % paths.length);
				}
			} finally {
				rows.close();
			}
			for (int i = 0; i < paths.length; i++)
				reIndexer.commit(app, i);
		} finally {
			reIndexer.removeApp(app);
		}
	}

	public synchronized void stop() throws HDirException {
		timer.cancel();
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
