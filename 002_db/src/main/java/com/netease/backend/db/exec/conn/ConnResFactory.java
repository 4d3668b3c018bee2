/*
 * Pool factory that opens one physical node connection for a CreateConnArg. It resolves the DDB
 * user in the cluster's DBI context and asks the Database for an XA or plain data source, using
 * the fused node-connection timeout. It then wraps the result as a NodeConnection inside a ConnRes
 * bound to the requesting pool. Any SQLException is logged with the URL and rethrown, and only a
 * successful creation adds its elapsed time to OpStat.
 */
package com.netease.backend.db.exec.conn;

import com.netease.backend.db.client.AServer;
import com.netease.backend.db.common.management.Cluster;
import com.netease.backend.db.common.management.dbi.DBIContext;
import com.netease.backend.db.common.schema.Database;
import com.netease.backend.db.common.schema.User;
import com.netease.backend.db.exec.stat.OpStat;
import com.netease.pool.Factory;
import com.netease.pool.Pool;

import java.sql.Connection;
import java.sql.SQLException;

import javax.sql.XAConnection;

import org.apache.log4j.Logger;

public class ConnResFactory implements Factory<ConnRes, CreateConnArg> {
	private static Logger logger = Logger.getLogger(ConnResFactory.class);

	@Override
	public ConnRes createResource(CreateConnArg arg, Pool<?, ?> pool) throws SQLException {
		logger.debug("[" + arg.getUrl() + "]create" + (arg.isXA() ? " XA " : " ")
				+ "connection by DDB user " + arg.getDdbUser());
		// The start time is taken before user lookup, so the recorded cost includes resolution as
		// well as the driver connect.
		long before = System.nanoTime();
		NodeConnection nodeConn = null;
		try {
			Cluster cluster = arg.getCluster();
			Database database = arg.getDb();
			DBIContext ctx = AServer.getInstance().getContext()
					.getDBIContext(arg.getCluster().getName());
			User ddbUser = ctx.getClientUser(arg.getDdbUser());
			// An unknown user becomes an SQLException, which the catch below logs and rethrows.
			if (ddbUser == null)
				throw new SQLException("User " + arg.getDdbUser() + " has not been verified.");
			int nodeConnTimeout = AServer.getInstance().getContext().getNodeConnTimeoutFused();
			// The pool passed in must be named "clusterName:ddbUser", matching the sub-pool naming
			// in ConnResManager.getSubPool. This is only checked when assertions are enabled.
			assert ((arg.getCluster().getName() + ":" + ddbUser.getName()).equals(pool.getName()));
			if (arg.isXA()) {
				XAConnection xaConn = database.getXADataSource(0, nodeConnTimeout).getXAConnection(
						ddbUser.getName(), ddbUser.getPassword());
				nodeConn = new NodeConnection(cluster, database, ddbUser.getName(), xaConn);
			} else {
				Connection conn = database.getDataSource(0, nodeConnTimeout).getConnection(
						ddbUser.getName(), ddbUser.getPassword());
				nodeConn = new NodeConnection(arg.getCluster(), arg.getDb(), ddbUser.getName(),
						conn);
			}
		} catch (SQLException sqle) {
			logger.error("[" + arg.getUrl() + "]create" + (arg.isXA() ? " XA " : " ")
					+ "connection by DDB user " + arg.getDdbUser() + " failed: " + sqle.getMessage());
			throw sqle;
		}
		OpStat.addResult(OpStat.dbnConnGet, System.nanoTime() - before);
		// The resource is created with an empty name and tied to the pool that asked for it, so
		// release and dispose go back there.
		return new ConnRes("", nodeConn, pool);
	}
}
