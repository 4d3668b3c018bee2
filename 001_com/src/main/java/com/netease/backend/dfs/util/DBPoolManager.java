/*
 * Hands out JDBC connections and pools only MySQL URLs. Each distinct URL string gets its own
 * lazily created BoneCpPool, which all callers share, and shutdown closes every pool and forgets
 * it.
 */
package com.netease.backend.dfs.util;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class DBPoolManager {
    private static Map<String, BoneCpPool> pools = new ConcurrentHashMap<String, BoneCpPool>();
    private static Lock lock = new ReentrantLock();

    public static Connection getConnection(String url) throws SQLException {
        // Other URLs go straight to DriverManager; they are never pooled and shutdown does not
        // close them.
        if (!url.startsWith("jdbc:mysql")) {
            return DriverManager.getConnection(url);
        }

        BoneCpPool pool;
        // The lock makes lookup and creation a single step, so two threads cannot both build a
        // pool for one URL. If the constructor throws, nothing is stored and the next call tries
        // again.
        lock.lock();

        try {
            pool = pools.get(url);
            if (pool == null) {
                pools.put(url, pool = new BoneCpPool(url));
            }
        }finally {
            lock.unlock();
        }
        // Borrowing happens outside the lock, so a wait on one busy pool does not hold up callers
        // of other URLs.
        return pool.getConnection();

    }

    public static void shutdown() throws SQLException {
        for (BoneCpPool curr : pools.values()) {
            curr.shutdown();
        }

        pools.clear();
    }
}
