/*
 * Fetches a batch of PIDs for one table from the server through ASDriver's PID commander, using
 * the context and table name fixed at construction. Any exception from the request becomes a
 * PIDBaseSyncException.
 */
package com.netease.backend.db.id.res.actor.impl;

import com.netease.backend.db.client.ASDriver;
import com.netease.backend.db.common.management.dbi.DBIContext;
import com.netease.backend.db.id.common.SimplePIDBase;
import com.netease.backend.db.id.res.actor.PIDBaseSyncActor;
import com.netease.backend.db.id.res.actor.PIDBaseSyncException;

/**
 * 简单PID资源同步执行器实现。
 */
public final class SimplePIDBaseSyncActorImpl implements PIDBaseSyncActor<SimplePIDBase> {
    private final DBIContext context;
    private final String tableName;

    /**
     * 构造函数。
     * @param context
     * @param tableName
     */
    public SimplePIDBaseSyncActorImpl(DBIContext context, String tableName) {
        this.context = context;
        this.tableName = tableName;
    }

    @Override
    public SimplePIDBase syncAction() throws PIDBaseSyncException {
        try {
            return ASDriver.getPIDCommander().requestPIDResource(context,
                    tableName);
        } catch (Exception ex) {
            // Only the failure's message text is carried into the new exception, which is built
            // with the message-only constructor.
            throw new PIDBaseSyncException("从服务器批量获取PID失败：" +
                    ex.getMessage());
        }
    }

}
