/*
 * Drives one XA branch of a distributed transaction through end, an optional prepare, and commit
 * or rollback on a single node connection, run as a task alongside the other branches. The caller
 * sets the action, a latch and optionally a prepare barrier. Commit reports its prepare outcome to
 * the Transaction, waits at the barrier so every branch finishes phase one, and then asks the
 * Transaction whether to commit. The connection is freed and the latch counted down before any
 * asynchronous retry, so a branch whose phase two failed is retried in the background without
 * holding up the waiting caller. Background outcomes are reported through MasterNotifier.
 */
package com.netease.backend.db.exec.tm;

import com.netease.backend.db.common.management.Cluster;
import com.netease.backend.db.common.schema.Database;
import com.netease.backend.db.exec.conn.ConnRes;
import com.netease.backend.db.exec.conn.ConnResManager;
import com.netease.backend.db.exec.conn.NodeConnection;
import com.netease.backend.db.exec.impl.LogicalConnectionImpl;
import com.netease.backend.db.exec.stat.OpStat;

import java.sql.SQLException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.CyclicBarrier;
import java.util.concurrent.TimeUnit;

import javax.transaction.xa.XAException;
import javax.transaction.xa.XAResource;
import javax.transaction.xa.Xid;

import org.apache.log4j.Logger;

public class BranchHandler implements Runnable {
    private static Logger logger = Logger.getLogger(BranchHandler.class);
    /**
     * Owns the connection slot and the commit-or-rollback verdict shared by all branches; it is
     * told of each prepare and commit result.
     */
    private Transaction tx;
    private Xid branchXid;
    private ConnRes connRes;
    /**
     * Unwrapped from connRes at construction; each step touches connRes and toggles the idle flag
     * around its XA calls.
     */
    private NodeConnection conn;
    private LogicalConnectionImpl logConn = null;
    /**
     * Null means no prepare is issued. When set, every branch must reach it before any of them
     * reads canCommit.
     */
    private CyclicBarrier prepareBarrier = null;
    private CountDownLatch latch = null;
    private boolean preferredToTwoPhase = false;

    /**
     * Only ACTION_COMMIT and ACTION_ROLLBACK run directly. The two async values send run straight
     * to the background retry, and commit switches to them itself after a failed phase two.
     */
    public final static int ACTION_NONE = 0;
    public final static int ACTION_COMMIT = 1;
    public final static int ACTION_ROLLBACK = 4;
    public final static int ACTION_ASYNC_COMMIT = 5;
    public final static int ACTION_ASYNC_ROLLBACK = 6;
    private int action = ACTION_NONE;
    /**
     * Held for callers only; nothing here reads it.
     */
    private String runningSql;

    public BranchHandler(Transaction tx, Xid branchXid, ConnRes connRes, LogicalConnectionImpl logicalConn) {
        this.tx = tx;
        this.branchXid = branchXid;
        this.connRes = connRes;
        this.conn = (NodeConnection) connRes.get();
        this.logConn = logicalConn;
    }

    public Xid getBranchXid() {
        return this.branchXid;
    }

    public boolean isPreferredToTwoPhase() {
        return this.preferredToTwoPhase;
    }

    public void setPreferredToTwoPhase(boolean preferredToTwoPhase) {
        this.preferredToTwoPhase = preferredToTwoPhase;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public void setLatch(CountDownLatch latch) {
        this.latch = latch;
    }

    public void setPrepareBarrier(CyclicBarrier prepareBarrier) {
        this.prepareBarrier = prepareBarrier;
    }

    /**
     * The finally block frees the connection and counts down the latch whatever the outcome, so
     * the waiting thread is released even if commit or rollback throws. The asynchronous retry,
     * which can sleep for a long time, runs only after that.
     */
    public void run() {
        try {
            if (this.action == ACTION_COMMIT)
                this.commit();
            else if (this.action == ACTION_ROLLBACK)
                this.rollback();
        } finally {
            this.tx.freeNodeConn(this.connRes);
            this.latch.countDown();
        }

        if(this.action==ACTION_ASYNC_COMMIT || this.action==ACTION_ASYNC_ROLLBACK)
            this.asyncProcess();
    }

    /**
     * A prepare is issued only with both a barrier and a two-phase preference; otherwise phase two
     * commits in one phase. prepareRet starts at 0 (XA_OK), the same value it keeps when no
     * prepare ran.
     */
    private void commit() {
        // commit transaction
        long before = System.nanoTime();
        XAResource xaRes = null;
        boolean canCommit;
        int prepareRet = 0;
        boolean prepareFailed = true;
        try {
            this.conn.setIdle(false);

            xaRes = this.conn.getXAResource();
            // The appended markers record on the connection's last-SQL text which XA step it last
            // reached.
            this.conn.setLastSQL(this.conn.getLastSQL() + ";END");
            this.connRes.touch();
            xaRes.end(this.branchXid, XAResource.TMSUCCESS);

            // step-1: phase-1
            if (this.prepareBarrier != null && this.isPreferredToTwoPhase()) {
                this.conn.setLastSQL(this.conn.getLastSQL() + ";PREPARE");
                this.connRes.touch();
                prepareRet = xaRes.prepare(this.branchXid);
                OpStat.addResult(OpStat.dbnPrepare, System.nanoTime() - before);
            }
            // Reached only when end and any prepare succeeded; any exception leaves prepareFailed
            // true for branchPrepared.
            prepareFailed = false;
        } catch (SQLException sqle) {
            logger.error("branch PREPARE failed: " + sqle.getMessage());
            // An SQLException ends the method here and skips phase two, though the finally block
            // still reports the failure and waits at the barrier.
            return;
        } catch (XAException xae) {
            logger.error("branch PREPARE failed: " + xae.getMessage());
            this.conn.setLastException(xae);
        } catch (Exception e) {
            logger.error("branch PREPARE failed: " + e.getMessage());
            this.conn.setLastException(e);
        } finally {
            // Every branch reports here and then waits at the barrier for up to the exec timeout
            // in seconds, so canCommit is read only after the others have reported. A barrier
            // timeout or break is printed and the branch carries on.
            this.tx.branchPrepared(this.logConn, this.connRes, this.branchXid, prepareRet, prepareFailed);
            this.connRes.touch();
            this.conn.setIdle(true);

            if (this.prepareBarrier != null) {
                try {
                    this.prepareBarrier.await(this.logConn.getConnInfo().getExecTimeout(), TimeUnit.SECONDS);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // step-2: phase-2
        before = System.nanoTime();
        canCommit = this.tx.canCommit();
        try {
            this.connRes.touch();
            this.conn.setIdle(false);

            if (canCommit) {
                // A branch that prepared read-only needs no commit or rollback call, but is still
                // reported as committed.
                if (prepareRet != XAResource.XA_RDONLY) {
                    if (this.prepareBarrier != null && this.isPreferredToTwoPhase()) {
                        this.conn.setLastSQL(this.conn.getLastSQL() + ";COMMIT");
                        xaRes.commit(this.branchXid, false);
                    } else {
                        // use one-phase commit
                        this.conn.setLastSQL(this.conn.getLastSQL() + ";COMMIT ONE PHASE");
                        // Without a prepare, commit(xid, true) asks the resource manager to commit
                        // in a single phase.
                        xaRes.commit(this.branchXid, true);
                    }
                }
                this.tx.branchCommitted(this.branchXid);
            } else {
                if (prepareRet != XAResource.XA_RDONLY) {
                    this.conn.setLastSQL(this.conn.getLastSQL() + ";ROLLBACK");
                    xaRes.rollback(this.branchXid);
                }
            }
        } catch (XAException xae) {
            logger.error("branch COMMIT failed("+(canCommit?"COMMIT":"ROLLBACK")+")" + xae.getMessage());
            this.conn.setLastException(xae);

            // may be commit failed
            if (xae.errorCode != -4 && prepareRet == 0) {
                if (canCommit)
                    this.action = ACTION_ASYNC_COMMIT;
                else
                    this.action = ACTION_ASYNC_ROLLBACK;
            }
        } finally {
            this.connRes.touch();
            this.conn.setIdle(true);
            // Phase-two time is recorded as commit or rollback by the verdict, even when the call
            // failed.
            if (canCommit) {
                OpStat.addResult(OpStat.dbnCommit, System.nanoTime() - before);
            } else {
                OpStat.addResult(OpStat.dbnRollback, System.nanoTime() - before);
            }
        }
    }

    /**
     * Ends the branch and rolls it back on its own connection. Failures are logged, never
     * rethrown, and elapsed time is always recorded as a rollback.
     */
    private void rollback() {
        long before = System.nanoTime();
        XAResource xaRes = null;
        try {
            this.conn.setIdle(false);

            xaRes = this.conn.getXAResource();
            this.conn.setLastSQL(this.conn.getLastSQL() + ";END");
            this.connRes.touch();
            try {
                xaRes.end(this.branchXid, XAResource.TMSUCCESS);
            } catch (XAException xae) {
                // the branch may already be rolled back by a deadlock
                if (xae.errorCode != 1614 && !xae.getMessage().startsWith("XA_RBDEADLOCK"))
                    throw xae;
            }

            this.conn.setLastSQL(this.conn.getLastSQL() + ";ROLLBACK");
            this.connRes.touch();
            xaRes.rollback(this.branchXid);
        } catch (SQLException sqle) {
            logger.error("branch ROLLBACK failed", sqle);
        } catch (XAException xae) {
            logger.error("branch ROLLBACK failed", xae);
            this.conn.setLastException(xae);
        } catch (Exception e) {
            logger.error("branch ROLLBACK failed", e);
            this.conn.setLastException(e);
        } finally {
            this.connRes.touch();
            this.conn.setIdle(true);
            OpStat.addResult(OpStat.dbnRollback, System.nanoTime() - before);
        }
    }

    /**
     * Retries the pending commit or rollback on a fresh connection to the same node. Example: with
     * an async timeout of 60 and an interval of 10, attempts begin with timeout at 60, 50, 40, 30,
     * 20, 10 and 0, each after a 10-second sleep, so up to seven attempts over about 70 seconds.
     */
    private void asyncProcess() {
        String ddbUser = this.logConn.getDDBUserName();
        String url = this.conn.getUrl();
        Cluster cluster = this.conn.getCluster();
        // The original connection was already freed in run, so only its URL, cluster and user are
        // kept.
        this.conn = null;

        ConnRes connRes = null;
        XAResource xaRes;
        long timeout = cluster.getClientConfig().getAsyncTimeout();
        while (timeout >= 0) {
            try {
                // just sleep for a while, and unconditionaly check the branch's
                // commit/rollback result
                Thread.sleep(cluster.getClientConfig().getAsyncInterval() * 1000);
                timeout -= cluster.getClientConfig().getAsyncInterval();

                Database db = null;
                db = cluster.getDbInfo(url);
                if (db == null) {
                    throw new SQLException("DBN '" + url + "' not exist.");
                } else {
                    connRes = ConnResManager.getInstance().getConnRes(cluster, ddbUser, db, true, null);
                    connRes.touch();
                    // need recovery
                    ((NodeConnection) connRes.get()).setThreadId(Thread.currentThread().getId());
                    xaRes = ((NodeConnection) connRes.get()).getXAResource();
                    // A recovery scan with both start and end flags runs before the branch is
                    // finished on the new connection.
                    xaRes.recover(XAResource.TMSTARTRSCAN | XAResource.TMENDRSCAN);
                }
                if (this.action == ACTION_ASYNC_COMMIT) {
                    // On success the Transaction learns of the commit and the master is told the
                    // branch succeeded; the finally block then closes the new connection.
                    xaRes.commit(this.branchXid, false);
                    // notify TM only
                    this.tx.branchCommitted(this.branchXid);

                    // notify manager of server, who needs to store the XA branch ownership
                    MasterNotifier.notifyMaster(cluster, true, true, url, this.branchXid, null);
                } else {
                    xaRes.rollback(this.branchXid);

                    // notify manager of server, who needs to store the XA branch ownership
                    MasterNotifier.notifyMaster(cluster, false, true, url, this.branchXid, null);
                }
            } catch (InterruptedException ie) {
                // Each failure, including a missing node, leads to another attempt after the next
                // sleep.
                continue;
            } catch (SQLException sqle) {
                logger.error("branch asynchronous " + (this.action == ACTION_ASYNC_COMMIT ? "COMMIT" : "ROLLBACK")
                        + " failed: " + sqle.getMessage());
                if (connRes != null)
                    ((NodeConnection) connRes.get()).setLastException(sqle);
                continue;
            } catch (XAException xae) {
                logger.error("branch asynchronous " + (this.action == ACTION_ASYNC_COMMIT ? "COMMIT" : "ROLLBACK")
                        + " failed: " + xae.getMessage());
                if (connRes != null)
                    ((NodeConnection) connRes.get()).setLastException(xae);

                // When the node no longer knows the XID, retrying ends without notifying the
                // master.
                if (xae.errorCode == -4) // unknown XID
                    return;
                continue;
            } catch (Exception e) {
                logger.error("branch asynchronous " + (this.action == ACTION_ASYNC_COMMIT ? "COMMIT" : "ROLLBACK")
                        + " failed: " + e.getMessage());
                if (connRes != null)
                    ((NodeConnection) connRes.get()).setLastException(e);
                continue;
            } finally {
                if (connRes != null) {
                    ConnResManager.getInstance().closeConnRes(connRes);
                    connRes = null;
                }
            }

            // Reached only after the commit or rollback succeeded.
            return;
        }

        // With retries exhausted, the master is told the branch did not finish. For a commit, the
        // Transaction is marked committed only once that message has been delivered, through the
        // callback.
        if (timeout < 0) {
            if (this.action == ACTION_ASYNC_COMMIT) {
                // notify manager of server, who needs to store the XA branch
                // ownership
                MasterNotifier.notifyMaster(cluster, true, false, url, this.branchXid, new MasterNotifier.Callback() {
                    public void notifyDone() {
                        tx.branchCommitted(branchXid);
                    }

                });
            } else {
                // notify manager of server, who needs to store the XA branch ownership
                MasterNotifier.notifyMaster(cluster, false, false, url, this.branchXid, null);
            }
        }
    }

    public LogicalConnectionImpl getLogConn() {
        return this.logConn;
    }

    public String getRunningSql() {
        return this.runningSql;
    }

    public void setRunningSql(String runningSql) {
        this.runningSql = runningSql;
    }
}
