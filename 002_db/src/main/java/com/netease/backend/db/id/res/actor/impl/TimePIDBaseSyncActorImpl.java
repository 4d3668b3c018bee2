/*
 * Syncs the base timestamp with the server through ASDriver's PID commander and wraps the returned
 * master timestamp in a TimedPIDBaseImpl. Any exception during the request or the wrapping becomes
 * a PIDBaseSyncException that keeps only the failure's message text.
 */
package com.netease.backend.db.id.res.actor.impl;

import com.netease.backend.db.client.ASDriver;
import com.netease.backend.db.common.management.dbi.DBIContext;
import com.netease.backend.db.id.common.TimedPIDBase;
import com.netease.backend.db.id.common.impl.TimedPIDBaseImpl;
import com.netease.backend.db.id.res.actor.PIDBaseSyncActor;
import com.netease.backend.db.id.res.actor.PIDBaseSyncException;

/**
 * 此处实现通过PID服务提供基准时间戳的同步。
 * @see PIDBaseSyncActor
 */
public class TimePIDBaseSyncActorImpl implements PIDBaseSyncActor<TimedPIDBase> {

    private final DBIContext context;

    /**
     * 构造函数。
     * @param context
     */
    public TimePIDBaseSyncActorImpl(DBIContext context) {
        this.context = context;
    }

    @Override
    public TimedPIDBase syncAction() throws PIDBaseSyncException {
        try {
            long masterTS = ASDriver.getPIDCommander().syncTimeStamp(context);
            return new TimedPIDBaseImpl(masterTS);
        } catch (Exception ex) {
            throw new PIDBaseSyncException("与服务器同步PID基准时间戳时出错：" +
                    ex.getMessage());
        }
    }
}
