/*
 * Keeps one process-wide cached thread pool to which execute hands Runnables such as Task,
 * recording the time taken to submit under OpStat.ddbTPExec. Threads are named "Executor - n" with
 * n counting up from 1, and each thread's daemon flag follows the server context setting read when
 * that thread is created.
 */
package com.netease.backend.db.exec.impl;

import com.netease.backend.db.client.AServer;
import com.netease.backend.db.exec.stat.OpStat;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class ThreadPool {

    private static final String name = "Executor";

    /**
     * Built eagerly when the class loads and returned by getInstance.
     */
    private static ThreadPool pool = new ThreadPool();
    private ExecutorService executor;

    public static ThreadPool getInstance() {
        return pool;
    }

    private ThreadPool() {
        // A cached pool creates threads on demand and reuses idle ones, so the thread count is not
        // capped.
        executor = Executors.newCachedThreadPool(new ThreadFactory() {
            AtomicInteger index = new AtomicInteger(1);

            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, name + " - " + index.getAndIncrement());
                t.setDaemon( AServer.getInstance().getContext().isUseDaemonFused() );
                return t;
            }
        });
    }

    public void execute(Runnable r) {
        // Measures only the hand-off to the executor, not the running of the Runnable.
        long before = System.nanoTime();
        executor.execute(r);
        OpStat.addResult(OpStat.ddbTPExec, System.nanoTime() - before);
    }
}
