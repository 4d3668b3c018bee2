/*
 * Supplies simple PID blocks by delegating each getBase call to a sync actor set after
 * construction.
 */
package com.netease.backend.db.id.res.impl;

import com.netease.backend.db.id.common.SimplePIDBase;
import com.netease.backend.db.id.res.PIDBaseException;
import com.netease.backend.db.id.res.PIDBaseProvider;
import com.netease.backend.db.id.res.actor.PIDBaseSyncActor;

/**
 * 简单PID资源提供器的实现。
 */
public class SimplePIDBaseProviderImpl implements PIDBaseProvider<SimplePIDBase> {

    private PIDBaseSyncActor<SimplePIDBase> actor = null;

    @Override
    public SimplePIDBase getBase() throws PIDBaseException {
        PIDBaseSyncActor<SimplePIDBase> actor = this.getActor();
        // Until setActor has supplied a non-null actor, getBase fails with IllegalStateException
        // rather than a PIDBaseException.
        if (actor == null) {
            throw new IllegalStateException("PID资源获取执行服务不可用！");
        }
        return actor.syncAction();
    }

    private PIDBaseSyncActor<SimplePIDBase> getActor() {
        return this.actor;
    }

    public void setActor(PIDBaseSyncActor<SimplePIDBase> actor) {
        this.actor = actor;
    }

}
