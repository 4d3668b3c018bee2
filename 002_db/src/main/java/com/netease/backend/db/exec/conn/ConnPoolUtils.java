/*
 * Static helpers that list and clean up pooled node connections. showConns renders the busy and/or
 * free connections of the given top pools and their direct sub pools into a StringTable.
 * killHangingConns disposes busy connections idle past a timeout, across the plain and XA top
 * pools and every level of sub pools beneath them. The reset methods only delegate to the
 * ConnResManager singleton.
 */
package com.netease.backend.db.exec.conn;

import com.netease.backend.db.client.AServer;
import com.netease.cli.StringTable;
import com.netease.pool.Pool;
import com.netease.pool.Resource;

import java.util.Collection;
import java.util.Iterator;

public class ConnPoolUtils {

    /**
     * Only the top pool and its direct sub pools are listed, because showConnsFromPool does not
     * recurse. Each helper call returns the running counter advanced by the rows it added.
     */
    public static StringTable showConns(Collection<ConnResPool> pools, String caption,
            boolean includeActive, boolean includeFree) {
        StringTable st = new StringTable(caption, new String[] { "#", "USER", "LWIP", "STATUS",
                "DURATION", "URL", "SQL", });
        int n = 1;
        Iterator iter = pools.iterator();
        while (iter.hasNext()) {
            Pool<ConnRes, CreateConnArg> p = (ConnResPool) iter.next();
            n = showConnsFromPool(includeActive, includeFree, st, n, p);
            for (Pool<ConnRes, CreateConnArg> subPool : p.getSubPools()) {
                n = showConnsFromPool(includeActive, includeFree, st, n, subPool);
            }
        }
        return st;
    }

    /**
     * The timeout is in milliseconds and is compared with now minus the last access time. Example:
     * with timeout 60000, a connection last touched 90 s ago gives 90000 > 60000 and is disposed.
     * now is taken once, so every pool is judged against the same instant. The result is the total
     * disposed over both maps.
     */
    public static int killHangingConns(long timeout) {
        int n = 0;
        long now = System.currentTimeMillis();
        Collection<ConnResPool> topPools = ConnResManager.getInstance().getTopPools(false);
        for (ConnResPool p : topPools) {
            n = killHangingConnFromPool(timeout, n, now, p);
        }
        topPools = ConnResManager.getInstance().getTopPools(true);
        for (ConnResPool p : topPools) {
            n = killHangingConnFromPool(timeout, n, now, p);
        }

        return n;
    }

    public static void resetPoolMaxSizes() {
        ConnResManager.getInstance().resetMaxConnections();
    }

    public static void resetPoolGcThreshold() {
        ConnResManager.getInstance().resetGcThreshold();
    }

    public static void resetPoolGcInterval() {
        ConnResManager.getInstance().resetGcInterval();
    }

    private static int killHangingConnFromPool(long timeout, int n, long now,
            Pool<ConnRes, CreateConnArg> p) {
        // Only busy resources are enumerated, so free connections are never disposed here.
        Iterator iter = p.enumrateResources(true, false).iterator();
        while (iter.hasNext()) {
            Resource<NodeConnection> r = (ConnRes) iter.next();
            // The comparison is strictly greater, so a connection idle for exactly timeout ms
            // survives.
            if ((now - r.getATime()) > timeout) {
                r.dispose();
                n++;
            }
        }

        // Recursion reaches every depth of sub pools, and the count is threaded through the calls.
        for (Pool<ConnRes, CreateConnArg> subPool : p.getSubPools()) {
            n = killHangingConnFromPool(timeout, n, now, subPool);
        }
        return n;
    }

    private static int showConnsFromPool(boolean includeActive, boolean includeFree, StringTable st,
            int n, Pool<ConnRes, CreateConnArg> p) {
        Collection<ConnRes> conns = p.enumrateResources(includeActive, includeFree);
        Iterator<ConnRes> connIter = conns.iterator();
        long now = System.currentTimeMillis();
        while (connIter.hasNext()) {
            Resource<NodeConnection> r = connIter.next();
            NodeConnection c = r.get();
            // USER gets a "cluster:" prefix only when more than one DBI context exists. STATUS is
            // Idle or Active for a busy resource, depending on the connection, and Free otherwise.
            // DURATION is whole seconds since last access: 1999 ms shows as 1.
            st.addRow(new String[] {
                    "" + c.getId(),
                    (AServer.getInstance().getContext().getDBIContexts().size() > 1 ? c
                            .getCluster().getName() + ":" : "") + c.getDDBUser(),
                    (c.getLwIp() != null) ? c.getLwIp() : "",
                    r.isBusy() ? (c.isIdle() ? "Idle" : "Active") : "Free",
                    Long.toString((now - r.getATime()) / 1000), c.getUrl(), c.getLastSQL() });
            ++n;
        }
        return n;
    }
}
