/*
 * Singleton owning every node connection pool. Plain and XA connections live in separate maps of
 * top pools, one per database, keyed "clusterName:dbURL". Each top pool holds one sub pool per
 * "clusterName:ddbUser", and only sub pools carry a ConnResFactory. Each sub pool's user data is
 * an Integer generation, copied onto every ConnRes it hands out; closeConnRes disposes a returned
 * connection whose generation no longer matches. When getConnRes fails, the exception is
 * classified and the pool is recorded as disabled. A daemon timer probes those pools every 5 s
 * with a direct JDBC connect.
 */
package com.netease.backend.db.exec.conn;

import com.netease.backend.db.client.AServer;
import com.netease.backend.db.common.exceptions.DBNConnFullException;
import com.netease.backend.db.common.exceptions.DDBConnFullException;
import com.netease.backend.db.common.exceptions.SQLExceptionWithCause;
import com.netease.backend.db.common.management.Cluster;
import com.netease.backend.db.common.schema.User;
import com.netease.backend.db.common.schema.Database;
import com.netease.backend.db.common.stat.DDBSsObject;
import com.netease.backend.db.exec.conn.dbengine.DBOperationClassifierFactory;
import com.netease.backend.db.exec.conn.dbengine.SQLExceptionType;
import com.netease.backend.db.exec.stat.OpStat;
import com.netease.pool.AutoGCPoolSetting;
import com.netease.pool.Pool;
import com.netease.pool.ReqPriority;
import com.netease.pool.ReqSchedulePolicy;
import com.netease.pool.Resource;
import com.netease.pool.Walker;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;
import java.util.concurrent.TimeoutException;

public class ConnResManager {
	/**
	 * Plain top pools keyed "clusterName:dbURL". Writers synchronize on the map itself.
	 */
	private HashMap<String, ConnResPool> pools;
	private HashMap<String, ConnResPool> xaPools;
	/**
	 * One setting per cluster name, shared by all of that cluster's plain top pools. It is created
	 * on first use under the pools map lock.
	 */
	private HashMap<String, AutoGCPoolSetting<ConnRes, CreateConnArg>> poolSettingMap;
	private HashMap<String, AutoGCPoolSetting<ConnRes, CreateConnArg>> xaPoolSettingMap;
	private static ConnResManager inst = new ConnResManager();
	
	/**
	 * Daemon timer, so it never keeps the JVM alive, that runs checkDisabledPools.
	 */
	private Timer asynChecker;
	
	
	/**
	 * Pool to the DDB user whose failure disabled it. It is guarded by its own monitor, except for
	 * the unlocked isEmpty fast path.
	 */
	private Map<ConnResPool, String> disabledPools;

	private ConnResManager() {
		pools = new HashMap<String, ConnResPool>();
		xaPools = new HashMap<String, ConnResPool>();
		poolSettingMap = new HashMap<String, AutoGCPoolSetting<ConnRes, CreateConnArg>>();
		xaPoolSettingMap = new HashMap<String, AutoGCPoolSetting<ConnRes, CreateConnArg>>();
		
		
		asynChecker = new Timer(true);
		disabledPools = new HashMap<ConnResPool, String>();
		// The first probe runs 5000 ms after construction, then every 5000 ms.
		asynChecker.schedule(new TimerTask() {
			@Override
			public void run() {
				checkDisabledPools();
			}
		}, 5000, 5000);
	}
	
	public static ConnResManager getInstance() {
		return inst;
	}

	/**
	 * Running statements on busy connections are cancelled before each pool closes. Each map is
	 * emptied under its own lock.
	 */
	public void clear() {
		synchronized (pools) {
			Iterator<Map.Entry<String, ConnResPool>> iter = pools.entrySet().iterator();
			while (iter.hasNext()) {
				Map.Entry<String, ConnResPool> entry = iter.next();
				entry.getValue().cancelAll();
				entry.getValue().close();
			}
			pools.clear();
		}
		synchronized (xaPools) {
			Iterator<Map.Entry<String, ConnResPool>> iter = xaPools.entrySet().iterator();
			while (iter.hasNext()) {
				Map.Entry<String, ConnResPool> entry = iter.next();
				entry.getValue().cancelAll();
				entry.getValue().close();
			}
			xaPools.clear();
		}
	}

	/**
	 * Resolves or creates the top pool, then the user's sub pool, then borrows with the cluster's
	 * configured connect timeout. Per-borrow state on the connection is reset, and the sub pool's
	 * current generation is stamped on the resource.
	 */
	public ConnRes getConnRes(Cluster cluster, String ddbUser, Database db, boolean isXA,
			DDBSsObject ssObj) throws SQLException {
		ConnResPool pool = null;
		ConnResPool subPool = null;
		try {
			long before = System.nanoTime();

			pool = getTopPool(cluster, db, isXA, true);
			subPool = getSubPool(cluster, pool, ddbUser, db, isXA);
			// The generation is read before the wait. If clearConnsByUser bumps it meanwhile, this
			// connection is disposed when returned.
			Object ud = subPool.getUserData();
			ConnRes connRes = subPool.get(cluster.getClientConfig().getConnTimeout(), true, null,
					ReqPriority.NORMAL);
			if (connRes == null) {
				throw new DDBConnFullException("Get null from pool", db.getURL(), null, isXA);
			}
			connRes.get().clearLastException();
			connRes.get().clearLastSQL();
			connRes.get().setDDBUser(ddbUser);
			connRes.get().setThreadId(Thread.currentThread().getId());
			connRes.setUserData(ud);
			long after = System.nanoTime();
			if(isXA) {
				OpStat.addResult(OpStat.ddbXACPGet, after - before);
			}
			else {
				OpStat.addResult(OpStat.ddbCPGet, after - before);
			}
			// Nanoseconds are converted to whole milliseconds: 2,500,000 ns adds 2.
			if(ssObj != null)
				ssObj.getStmtStat().addNonIntrinsicTime((after - before)/1000000);
			return connRes;
		} catch (Exception e) {
			// OTHER, DBN_DEAD and CONN_FULL disable the whole database top pool. AUTH_ERROR
			// disables only the user's sub pool.
			SQLExceptionType exType = DBOperationClassifierFactory.createOperationClassifier(db).classifyException(e);
			
			if(
					(exType == SQLExceptionType.OTHER) ||
					(exType == SQLExceptionType.DBN_DEAD) ||
					(exType == SQLExceptionType.CONN_FULL)) {
				disablePool(pool, ddbUser);
			}
			else if(exType == SQLExceptionType.AUTH_ERROR) {
				
				disablePool(subPool, ddbUser);
			}
			
			// A CONN_FULL SQLException is rethrown as DBNConnFullException, and other
			// SQLExceptions as they are. A TimeoutException becomes DDBConnFullException, and
			// anything else is wrapped with its cause.
			if (e instanceof SQLException) {
				SQLException sqle = (SQLException)e;
				if(exType == SQLExceptionType.CONN_FULL) {
					throw new DBNConnFullException(sqle.getMessage(), sqle.getSQLState(), sqle.getErrorCode(), db.getURL(), isXA);
				}
				throw sqle;
			} else if (e instanceof TimeoutException)
				throw new DDBConnFullException(e.getMessage(), db.getURL(), null, isXA);
			else
				throw new SQLExceptionWithCause("failed to get connection: " + e.getMessage(), e);
		}
	}

	/**
	 * The caller must hold no remaining references; this is asserted. The return is counted in
	 * OpStat with zero time. Only a valid, healthy, open connection of the current generation goes
	 * back to the pool.
	 */
	public void closeConnRes(ConnRes connRes) {
		assert (connRes.get().getRef() == 0);
		if(connRes.get().isXA()) {
			OpStat.addResult(OpStat.ddbXACPFree, 0);
		}
		else {
			OpStat.addResult(OpStat.ddbCPFree, 0);
		}
		// a connection taken out before the pool's generation changed is not reused
		if (!connRes.isValid() || !connRes.get().isHealthy() || connRes.get().isClosed() ||(connRes.getUserData() != connRes.getPool().getUserData() ))
			connRes.dispose();
		else {
			connRes.get().clearLastException();
			connRes.release();
		}
	}

	/**
	 * For every top pool in both maps, the user's sub pool drops its free connections at once. Its
	 * generation is then raised so busy ones are disposed later in closeConnRes.
	 */
	public void clearConnsByUser(Cluster cluster, String ddbUser) {
		String subPoolName = cluster.getName() + ":" + ddbUser;

		Collection<ConnResPool> topPools = getTopPools(true);
		for (ConnResPool pool : topPools) {
			ConnResPool subPool = (ConnResPool) pool.getSubPoolByName(subPoolName, false, null);
			if (subPool != null) {
				subPool.dropAllFrees();
				// bump the generation so busy connections are disposed when returned
				subPool.setUserData(((Integer) subPool.getUserData()).intValue() + 1);
			}
		}

		Collection<ConnResPool> topXAPools = getTopPools(false);
		for (ConnResPool pool : topXAPools) {
			ConnResPool subPool = (ConnResPool) pool.getSubPoolByName(subPoolName, false, null);
			if (subPool != null) {
				subPool.dropAllFrees();
				subPool.setUserData(((Integer) subPool.getUserData()).intValue() + 1);
			}
		}
	}

	/**
	 * Clears cached prepared statements on both busy and free connections of every sub pool, for
	 * the plain pool and then the XA pool of this database. The maps are read without locking.
	 */
	public void clearCachedPS(Cluster cluster, Database db) {
		ConnResPool pool = pools.get(cluster.getName() + ":" + db.getURL());
		for (Pool<ConnRes, CreateConnArg> subPool : pool.getSubPools()) {
			Collection<ConnRes> conns = subPool.enumrateResources(true, true);
			Iterator<ConnRes> connIter = conns.iterator();
			while (connIter.hasNext()) {
				Resource<NodeConnection> r = connIter.next();
				NodeConnection c = r.get();
				c.clearCachedPS();
			}
		}
		ConnResPool xaPool = xaPools.get(cluster.getName() + ":" + db.getURL());
		if (xaPool != null)
		for (Pool<ConnRes, CreateConnArg> subPool : xaPool.getSubPools()) {
			Collection<ConnRes> conns = subPool.enumrateResources(true, true);
			Iterator<ConnRes> connIter = conns.iterator();
			while (connIter.hasNext()) {
				Resource<NodeConnection> r = connIter.next();
				NodeConnection c = r.get();
				c.clearCachedPS();
			}
		}
	}

	/**
	 * Removing the entries means the next getConnRes for this URL builds fresh top pools. Both the
	 * plain and XA pools are closed.
	 */
	public void removeConnsByDbn(Cluster cluster, String url) {
		ConnResPool subPool = pools.remove(cluster.getName() + ":" + url);
		if (subPool != null) {
			subPool.close();
		}
		subPool = xaPools.remove(cluster.getName() + ":" + url);
		if (subPool != null) {
			subPool.close();
		}
	}

	/**
	 * Lookup only: it returns null rather than creating a pool.
	 */
	public ConnResPool getTopPool(Cluster cluster, Database db, boolean isXA) {
		return getTopPool(cluster, db, isXA, false);
	}

	/**
	 * Returns a copy taken under the map lock, so callers iterate without holding it and without
	 * concurrent-modification errors.
	 */
	public Collection<ConnResPool> getTopPools(boolean isXA) {
		HashMap<String, ConnResPool> pools = isXA ? xaPools : this.pools;
		synchronized (pools) {
			ArrayList list = new ArrayList<ConnResPool>(pools.values());
			return list;
		}
	}

	/**
	 * Applies the current fused limits to all existing top pools, with the plain and XA limits
	 * read from separate settings.
	 */
	public void resetMaxConnections() {
		Collection<ConnResPool> topPools = getTopPools(false);
		for (ConnResPool pool : topPools) {
			pool.setMaxSize(AServer.getInstance().getContext().getMaxConnPoolSizeFused());
		}
		topPools = getTopPools(true);
		for (ConnResPool pool : topPools) {
			pool.setMaxSize(AServer.getInstance().getContext().getMaxConnXaPoolSizeFused());
		}
	}
	
	public void resetMaxPendingConnections() {
		Collection<ConnResPool> topPools = getTopPools(false);
		for (ConnResPool pool : topPools) {
			pool.setMaxPendingCreateRequest(AServer.getInstance().getContext().getMaxPendingConnFused());
		}
		topPools = getTopPools(true);
		for (ConnResPool pool : topPools) {
			pool.setMaxPendingCreateRequest(AServer.getInstance().getContext().getMaxPendingConnFused());
		}
	}

	public void resetGcThreshold() {
		Collection<ConnResPool> topPools = getTopPools(false);
		for (ConnResPool pool : topPools) {
			pool.setGcThreshold(AServer.getInstance().getContext().getConnIdleTimeoutFused());
		}
		topPools = getTopPools(true);
		for (ConnResPool pool : topPools) {
			pool.setGcThreshold(AServer.getInstance().getContext().getConnIdleTimeoutFused());
		}
	}

	public void resetGcInterval() {
		Collection<ConnResPool> topPools = getTopPools(false);
		for (ConnResPool pool : topPools) {
			pool.setGcInterval(AServer.getInstance().getContext().getConnIdleTimeoutFused());
		}
		topPools = getTopPools(true);
		for (ConnResPool pool : topPools) {
			pool.setGcInterval(AServer.getInstance().getContext().getConnIdleTimeoutFused());
		}
	}

	/**
	 * XA pools are walked before plain ones. The walk stops and returns false as soon as any
	 * pool's walk returns false.
	 */
	public boolean walk(boolean includeXA, boolean includeNonXA, boolean includeBusy,
			boolean includeFree, Walker walker) {
		if (includeXA) {
			Collection<ConnResPool> topPools = getTopPools(true);
			for (ConnResPool pool : topPools) {
				if (!pool.walk(includeBusy, includeFree, walker))
					return false;
			}
		}
		if (includeNonXA) {
			Collection<ConnResPool> topPools = getTopPools(false);
			for (ConnResPool pool : topPools) {
				if (!pool.walk(includeBusy, includeFree, walker))
					return false;
			}
		}
		return true;
	}

	/**
	 * Double-checked creation: an unlocked lookup first, then a recheck under the map lock so two
	 * threads cannot create the same pool. The pool is named "cluster:dbName" but keyed by
	 * "cluster:dbURL". Its setting has no factory or argument, so connections come only from sub
	 * pools.
	 */
	private ConnResPool getTopPool(Cluster cluster, Database db, boolean isXA, boolean autoCreate) {
		HashMap<String, ConnResPool> pools = isXA ? xaPools : this.pools;
		ConnResPool pool = pools.get(cluster.getName() + ":" + db.getURL());
		if ((pool == null) && autoCreate) {
			synchronized (pools) {
				pool = pools.get(cluster.getName() + ":" + db.getURL());
				if (pool == null) {
					if (isXA) {
						AutoGCPoolSetting<ConnRes, CreateConnArg> xaPoolSetting = xaPoolSettingMap
								.get(cluster.getName());
						if (xaPoolSetting == null) {
							xaPoolSetting = new AutoGCPoolSetting<ConnRes, CreateConnArg>(
									null,
									null,
									cluster.getClientConfig().getMaxConnsPerXAPool(),
									cluster.getClientConfig().getMaxPendingConnections(),
									ReqSchedulePolicy.DEFAULT,
									0,
									Integer.MAX_VALUE,
									Integer.MAX_VALUE);
							xaPoolSettingMap.put(cluster.getName(), xaPoolSetting);
						}
						pool = new ConnResPool(null, db, cluster.getName() + ":" + db.getName(),
								xaPoolSetting);
					} else {
						AutoGCPoolSetting<ConnRes, CreateConnArg> poolSetting = poolSettingMap
								.get(cluster.getName());
						if (poolSetting == null) {
							poolSetting = new AutoGCPoolSetting<ConnRes, CreateConnArg>(null, null,
									cluster.getClientConfig().getMaxConnsPerPool(), 
									cluster.getClientConfig().getMaxPendingConnections(),
									ReqSchedulePolicy.DEFAULT, 0, Integer.MAX_VALUE, Integer.MAX_VALUE);
							poolSettingMap.put(cluster.getName(), poolSetting);
						}
						pool = new ConnResPool(null, db, cluster.getName() + ":" + db.getName(),
								poolSetting);
					}
					pools.put(cluster.getName() + ":" + db.getURL(), pool);
				}
			}
			return pool;
		} else
			return pool;
	}

	/**
	 * The unlocked lookup returns an existing sub pool. Otherwise a new one gets its own
	 * CreateConnArg and ConnResFactory, with the cluster's idle timeout and GC interval. Its
	 * generation starts at 1.
	 */
	private ConnResPool getSubPool(Cluster cluster, ConnResPool pool, String ddbUser, Database db,
			boolean isXA) {
		String user = ddbUser;
		String subPoolName = cluster.getName() + ":" + user;
		ConnResPool subPool = (ConnResPool) pool.getSubPoolByName(subPoolName, false, null);
		if (subPool != null)
			return subPool;
		AutoGCPoolSetting<ConnRes, CreateConnArg> setting = new AutoGCPoolSetting<ConnRes, CreateConnArg>(
				new CreateConnArg(cluster, user, db, isXA), new ConnResFactory(), Integer.MAX_VALUE,
				ReqSchedulePolicy.DEFAULT, 0, cluster.getClientConfig().getConnIdleTimeout(), cluster.getClientConfig().getConnGcInterval());
		subPool = new ConnResPool(null, db, subPoolName, setting);
		subPool.setUserData(1);
		// another thread may have added the same sub pool meanwhile; use whichever is registered
		try {
			pool.addSubPool(subPool);
		} catch (Exception e) {
		}
		return (ConnResPool) pool.getSubPoolByName(subPoolName, false, null);
	}
	
	/**
	 * Only records the pool for probing; it does not change the pool's own state here. The first
	 * recorded user wins, and later calls for the same pool are ignored.
	 */
	private void disablePool(ConnResPool pool, String ddbUser) {
		synchronized (disabledPools) {
			if(disabledPools.containsKey(pool))
				return;
			disabledPools.put(pool, ddbUser);
		}
	}
	
	/**
	 * Entries are copied into parallel vectors under the lock, so the slow network probes run
	 * without blocking disablePool.
	 */
	private void checkDisabledPools() {
		
		if(disabledPools.isEmpty()) {
			return;
		}
		
		
		Vector<ConnResPool> disabledPoolsCopy = new Vector<ConnResPool>();
		Vector<String> disabledUsers = new Vector<String>(); 
		synchronized (disabledPools) {
			for(Map.Entry<ConnResPool, String> entry : disabledPools.entrySet()) {
				disabledPoolsCopy.add(entry.getKey());
				disabledUsers.add(entry.getValue());
			}
		}
		
		// probe each database directly and re-enable the pool once a connection succeeds
		for(int i = 0; i < disabledPoolsCopy.size(); i ++) {
			ConnResPool pool = disabledPoolsCopy.get(i); 
			
			
			ConnResPool subPool = pool;
			String url = pool.getUrl();
			String user = disabledUsers.get(i);
			
			
			// When the top pool has sub pools, the probe uses the first sub pool's user and
			// argument instead of the recorded user.
			if(pool.getSubPools().size() > 0) {
				subPool = (ConnResPool) pool.getSubPools().iterator().next();
				user = ((CreateConnArg)(subPool.getArg())).getDdbUser();
			}
			User clientUser = AServer.getInstance().getContext().getDBIContext(((CreateConnArg)(subPool.getArg())).getCluster().getName()).getClientUser(user);
			// A user no longer known is skipped, so the pool stays listed and is retried on the
			// next tick.
			if (clientUser == null)
				continue;
			String pass = clientUser.getPassword();
			
			Connection conn = null;
			try {
				// Any successful connect re-enables the pool and removes it from the map. A failed
				// one leaves it for the next 5 s tick.
				conn = DriverManager.getConnection(url, user, pass);
				disabledPoolsCopy.get(i).setDisabled(false);
				synchronized (disabledPools) {
					disabledPools.remove(disabledPoolsCopy.get(i));
				}
				
			} catch (SQLException e) {
				
			}
			finally {
				if(conn != null) {
					try {
						conn.close();
					} catch (SQLException e) {
					}
				}
			}
		}
		
		
	}
}
