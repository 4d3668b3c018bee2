/*
 * Assigns and releases server-side ids for DBI contexts, singly or in bulk. A single release opens
 * a connection, verifies the user, binds the id and signature with assignId, and only then sends
 * the release request. The bulk path builds one task per context and runs them on a per-call
 * cached thread pool with a 30-second overall limit. It folds their outcomes into one boolean and
 * logs each cancelled or failed release.
 */
package com.netease.backend.db.client.cmd;

import com.netease.backend.db.common.cmd.CmdConnection;
import com.netease.backend.db.common.cmd.DDBCmdException;
import com.netease.backend.db.common.cmd.DDBCommander;
import com.netease.backend.db.common.management.DDBURL;
import com.netease.backend.db.common.management.dbi.DBIContext;
import com.netease.backend.db.common.management.dbi.DBISignature;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.apache.log4j.Logger;

public class CmdID extends DDBCommander {
    private static final Logger LOGGER = Logger.getLogger(CmdID.class);

    public void releaseId(int id, DBISignature sig, DDBURL url) throws DDBCmdException, IOException {
        CmdConnection conn = null;
        try {
            conn = createConnection(url);
            CmdCert.verifyUser(conn, url, false);
            // The release acts on the id bound to this connection, so the id is assigned here
            // first.
            assignId(conn, id, sig);
            releaseId(conn);
        } finally {
            if (conn != null)
                endConn(conn);
        }
    }

    static void releaseId(CmdConnection conn) throws DDBCmdException, IOException {
        request(conn, 261);
        checkResponseCode(conn);
    }

    /**
     * Sends the requested id and signature and returns the id the server answers with, which can
     * differ from the one asked for.
     */
    static int assignId(CmdConnection conn, int id, DBISignature sig) throws DDBCmdException, IOException {
        request(conn, 259);
        conn.writeInt(id);
        conn.write(sig);
        checkResponseCode(conn);
        id = conn.readInt();
        confirm(conn);
        return id;
    }

    static boolean releaseIds(Map<String, DBIContext> contexts, DDBURL url) {
        List<Callable<Boolean>> tasks = createIdReleasingWorkers(contexts.values(), url);
        // An empty map yields no tasks, and having nothing to release counts as success.
        if (tasks == null || tasks.size() == 0) {
            return true;
        }

        // Keys are matched to futures by position, so this relies on keySet iterating in the same
        // order as the values the tasks were built from.
        Map<String, Future<Boolean>> futures = execTasks(contexts.keySet(), tasks, 30);
        if (futures == null) {
            return false;
        }

        boolean errorState = false;
        for (String key : futures.keySet()) {
            Future<?> future = futures.get(key);
            int id = contexts.get(key).getId();
            // invokeAll has already finished or cancelled every task, so a zero timeout returns at
            // once; null means the release failed, was cancelled or was interrupted.
            Boolean r = (Boolean) checkExecResult(future, id, key, "releasing ID", 0);
            if (r == null || !r) {
                errorState = true;
            }
        }
        return !errorState;
    }

    private static <T> Map<String, Future<T>> execTasks(Set<String> keySet, List<Callable<T>> tasks, int timeout) {
        Map<String, Future<T>> futures = new HashMap<>();
        ExecutorService exec = Executors.newCachedThreadPool();
        try {
            // invokeAll blocks until every task completes or the timeout in seconds elapses, and
            // cancels any task still running at that point.
            List<Future<T>> futureList = exec.invokeAll(tasks, timeout, TimeUnit.SECONDS);
            int i = 0;
            for (String key : keySet) {
                futures.put(key, futureList.get(i++));
            }
        } catch (InterruptedException ex) {
            return futures;
        } catch (RejectedExecutionException ex) {
            return futures;
        } finally {
            exec.shutdown();
        }
        return futures;
    }

    private static <T> T checkExecResult(Future<T> future, int id, String hostAddr, String action, int timeout) {
        try {
            return future.get(timeout, TimeUnit.MILLISECONDS);
        } catch (InterruptedException ex) {
            // ignore
        } catch (TimeoutException ex) {
            // ignore
        } catch (CancellationException ex) {
            LOGGER.error("Canceled " + action + " of AServer<" + id + "> of DDB<" + hostAddr + '>');
        } catch (ExecutionException ex) {
            LOGGER.error("Error occurs on " + action + " of AServer<" + id + "> of DDB<" + hostAddr + '>', ex.getCause());
        }
        return null;
    }

    private static List<Callable<Boolean>> createIdReleasingWorkers(Collection<DBIContext> contexts, final DDBURL url) {
        List<Callable<Boolean>> tasks = new ArrayList<>();
        if (contexts != null && contexts.size() > 0) {
            for (final DBIContext context : contexts) {
                tasks.add(new Callable<Boolean>() {

                    @Override
                    public Boolean call() throws DDBCmdException, IOException {
                        new CmdID().releaseId(context.getId(), context.getConfig().getSignature(), url);
                        return Boolean.TRUE;
                    }
                });
            }
        }
        return tasks;
    }
}
