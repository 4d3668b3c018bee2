/*
 * Static factories for the two base providers: the simple one is built without arguments, and the
 * timestamp one receives only the sync period and MLTD.
 */
package com.netease.backend.db.id.res;

import com.netease.backend.db.id.res.impl.PIDTimestampProviderImpl;
import com.netease.backend.db.id.res.impl.SimplePIDBaseProviderImpl;

/**
 * PID资源提供器工厂。
 */
public class PIDBaseProviders {
    public static SimplePIDBaseProviderImpl newSimplePIDBaseProvider(int syncTimeout) {
        return new SimplePIDBaseProviderImpl();
    }

    public static PIDTimestampProviderImpl newPIDTimestampProvider(int syncPeriod, int syncTimeout, int MLTD) {
        return new PIDTimestampProviderImpl(syncPeriod, MLTD);
    }
}
