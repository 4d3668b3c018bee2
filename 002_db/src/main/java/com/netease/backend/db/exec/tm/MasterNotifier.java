/*
 * Delivers XA branch outcomes to a cluster's master through the XA commander, with one background
 * thread as the retry path. notifyMaster resolves the cluster's DBI context and tries an immediate
 * send; a message whose send fails is queued. The thread resends the queue in FIFO order at a
 * fixed interval, stopping at the first failure so queued messages keep their order. A message's
 * callback runs only after its send succeeds.
 */
package com.netease.backend.db.exec.tm;

import com.netease.backend.db.client.ASDriver;
import com.netease.backend.db.client.AServer;
import com.netease.backend.db.common.management.Cluster;
import com.netease.backend.db.common.management.dbi.DBIContext;

import java.util.LinkedList;
import java.util.List;

import javax.transaction.xa.Xid;

public class MasterNotifier implements Runnable {
    public class NotifyMsg {
        DBIContext cluster;
        boolean isCommit;
        boolean succeeded;
        String url;
        Xid xid;
        MasterNotifier.Callback cb;
    }

    public interface Callback {
        void notifyDone();
    }

    /**
     * The one shared instance. Its thread starts when the class is first loaded, and whether it is
     * a daemon comes from the server context.
     */
    private static MasterNotifier notifier = new MasterNotifier();
    static {
        Thread thread = new Thread(notifier, "Async-Processing Master Notifier");
        thread.setDaemon(AServer.getInstance().getContext().isUseDaemonFused());
        thread.start();
    }

    /**
     * When the cluster has no DBI context, the context is null and addMsg drops the message.
     */
    public static void notifyMaster(Cluster cluster, boolean isCommit, boolean succeeded, String url, Xid xid, Callback cb) {
        DBIContext context = AServer.getInstance().getContext().getDBIContext(cluster.getName());
        notifier.addMsg(context, isCommit, succeeded, url, xid, cb);
    }

    private List<NotifyMsg> msgs = new LinkedList<NotifyMsg>();

    public MasterNotifier() {
    }

    public void addMsg(DBIContext cluster, boolean isCommit, boolean succeeded, String url, Xid xid, Callback cb) {
        if (cluster != null) {
            try {
                // A success wakes the background thread so it can flush anything queued earlier.
                // If the callback throws after a successful send, the message is queued and sent
                // again later.
                ASDriver.getXACommander().sendBranchInfo(cluster, 0, isCommit, succeeded, url, xid);
                if (cb != null)
                    cb.notifyDone();
                synchronized (this) {
                    this.notify();
                }
                return;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (cluster != null) {
            NotifyMsg msg = new NotifyMsg();
            msg.cluster = cluster;
            msg.isCommit = isCommit;
            msg.succeeded = succeeded;
            msg.url = url;
            msg.xid = xid;
            msg.cb = cb;
            // The queue is guarded by its own monitor, separate from the instance monitor used for
            // wake-ups.
            synchronized (msgs) {
                this.msgs.add(msg);
            }
        }
    }

    public void run() {
        while (true) {
            // periodically send the locally queued messages, in order,
            // stopping at the first failure
            synchronized (this) {
                try {
                    // Sleeps for the configured interval or until addMsg notifies; under
                    // Object.wait, an interval of 0 waits only for a notify.
                    this.wait(AServer.getInstance().getContext().getAsyncThreadIntervalFused());
                } catch (InterruptedException e) {}
            }

            synchronized (this.msgs) {
                if (this.msgs.isEmpty()) {
                    continue;
                }

                while (!this.msgs.isEmpty()) {
                    NotifyMsg msg = this.msgs.get(0);
                    try {
                        ASDriver.getXACommander()
                                .sendBranchInfo(msg.cluster, 0, msg.isCommit, msg.succeeded, msg.url, msg.xid);
                        if (msg.cb != null)
                            msg.cb.notifyDone();

                        // A message is removed only after both its send and its callback succeed.
                        // On failure the loop breaks and the message stays at the head for the
                        // next round.
                        this.msgs.remove(0);
                    } catch (Exception e) {
                        e.printStackTrace();
                        break;
                    }
                }
            }
        }
    }
}
