package com.netease.backend.db;

import com.netease.backend.db.client.AServer;
import com.netease.backend.db.client.AServerLauncher;
import com.netease.backend.db.client.AServerManager;
import com.netease.backend.db.common.definition.DbnType;
import com.netease.backend.db.common.management.Cluster;
import com.netease.backend.db.common.management.DDBConfig;
import com.netease.backend.db.common.management.DDBURL;
import com.netease.backend.db.common.management.dbi.DBIConfig;
import com.netease.backend.db.common.management.dbi.DBIContext;
import com.netease.backend.db.common.schema.ColumnInfo;
import com.netease.backend.db.common.schema.Database;
import com.netease.backend.db.common.schema.Policy;
import com.netease.backend.db.common.schema.TableInfo;
import com.netease.backend.db.common.schema.User;
import com.netease.backend.db.common.schema.dbengine.MysqlDatabase;

import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.sql.Types;
import java.util.Arrays;
import java.util.Properties;

/**
 * Test support: a DDB over the MariaDB nodes ddb_node1/ddb_node2 of sql/ddb_nodes.sql (table t_account, user
 * ddbuser), its DBI context loaded from the cluster as DBIContextLoader does without a master, put into the AServer the
 * driver launches (on 127.0.0.1, a free port, config in a temp dir).
 */
public class NodeDDB {
	public static final String USER = "ddbuser", PASS = "ddbpass";
	public final Cluster cluster;
	public final Database node1;
	public final DBIContext context;

	/** cfg: driver URL parameters (DBIConfig.update) applied to the cluster's client config and the DBI config. */
	public NodeDDB(String name, Properties cfg) throws Exception {
		// Both nodes share host and port and differ only by database name. The cluster maps them
		// by getURL(), so those URLs must differ.
		node1 = new MysqlDatabase(1, "127.0.0.1", 3306, "ddb_node1");
		Database node2 = new MysqlDatabase(2, "127.0.0.1", 3306, "ddb_node2");
		DBIConfig clientConfig = new DBIConfig(name, null);
		// Updated before the Cluster is built, so the cluster keeps the driver parameters in its
		// client config.
		clientConfig.update(cfg);
		cluster = new Cluster(name, "127.0.0.1", 8888, new DDBConfig(DbnType.MySQL), clientConfig);
		cluster.getDbMap().put(node1.getURL(), node1);
		cluster.getDbMap().put(node2.getURL(), node2);
		// Node order is bucket order: bucket 0 on node1, bucket 1 on node2.
		Policy policy = new Policy("ply_account", "DBHash", new Database[] { node1, node2 });
		cluster.getPolicyMap().put(policy.getName(), policy);
		cluster.getTableMap().put("t_account", new TableInfo("t_account", "TABLE", "id", TableInfo.BF_NUMERIC, policy,
				Arrays.asList(new ColumnInfo("id", Types.BIGINT, false, DbnType.MySQL),
						new ColumnInfo("name", Types.VARCHAR, false, DbnType.MySQL),
						new ColumnInfo("city", Types.VARCHAR, false, DbnType.MySQL),
						new ColumnInfo("amount", Types.INTEGER, false, DbnType.MySQL))));
		// Runs only after the db, policy and table maps are filled, because the DBI context is
		// loaded from them next.
		cluster.recoverContextOnDBI();
		context = DBIContextLoader.loadDBIContext(cluster, null);
		// The loaded context has its own config, so cfg is applied a second time here.
		context.getConfig().update(cfg);
		context.getClientUserManager().addUser(new User(USER, PASS, 0, 0), null, "127.0.0.1");
		// The server reads aserver.properties from the dir given as logdir. service.port=0 leaves
		// the choice of a free port to the system.
		File dir = Files.createTempDirectory("as-nodes").toFile();
		FileWriter w = new FileWriter(new File(dir, "aserver.properties"));
		w.write("service.host=127.0.0.1\nservice.port=0\n");
		w.close();
		System.setProperty("logdir", dir.getPath());
		AServerLauncher.getInstance().launch(AServerManager.getInstance().getOrCreateServer());
		// Put after launch, into the server just launched, so the driver finds this cluster's
		// context there.
		AServer.getInstance().getContext().putDBIContext(context);
	}

	/** The driver's URL of this DDB for ddbuser. */
	public DDBURL url() {
		DDBURL url = cluster.constructConnURL();
		url.setUserName(USER);
		url.setPassword(PASS);
		return url;
	}

	/** Sets a client config value that only the master sends (DBIConfig has no setter for it). */
	public void setClientConfig(String field, long value) throws Exception {
		// The field must be a long declared in DBIConfig itself. Otherwise reflection throws. Only
		// the cluster's client config changes, not context.getConfig().
		Field f = DBIConfig.class.getDeclaredField(field);
		f.setAccessible(true);
		f.setLong(cluster.getClientConfig(), value);
	}

	public void stop() throws InterruptedException {
		// Clears logdir too, so a later launch in the same JVM does not reuse this temp dir.
		AServerManager.getInstance().stopServer(true);
		System.clearProperty("logdir");
	}

	/**
	 * Takes key, value pairs; a later duplicate key wins. An odd count throws
	 * ArrayIndexOutOfBoundsException on the last key.
	 */
	public static Properties params(String... kv) {
		Properties p = new Properties();
		for (int i = 0; i < kv.length; i += 2)
			p.setProperty(kv[i], kv[i + 1]);
		return p;
	}
}
