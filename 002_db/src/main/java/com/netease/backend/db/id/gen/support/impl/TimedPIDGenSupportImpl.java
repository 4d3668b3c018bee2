/*
 * Builds time-based ids that pack a synced base timestamp, this server's id and a sequence number
 * into one long. The inner SyncBase subclass asks the provider for a TimedPIDBase and accepts it
 * only if its timestamp is strictly later than the previous one. It uses the fixed number limit as
 * the block size for every base. pollId and takeId return the inner poll and take results, give
 * INVALID_PID on null, and wrap SyncException in PIDGenException.
 */
package com.netease.backend.db.id.gen.support.impl;

import com.netease.backend.db.id.common.TimedPIDBase;
import com.netease.backend.db.id.gen.PIDGenException;
import com.netease.backend.db.id.gen.support.PIDGenSupport;
import com.netease.backend.db.id.res.PIDBaseProvider;
import com.netease.backend.db.id.support.SyncBase;
import com.netease.backend.db.id.support.SyncException;

import java.util.concurrent.TimeUnit;

public class TimedPIDGenSupportImpl implements PIDGenSupport {
    /** 生成PID的最大服务器ID */
    private static final int MAX_ID = 1000;
    /**
     * Handed to Impl as its number limit, which bounds the sequence part of each id.
     */
    private static final int MAX_SN = 1000;

    /** 服务器ID */
    private final int id;

    /** 实现类对象 */
    private final Impl impl;

    /** PID基准时间同步提供器 */
    private final PIDBaseProvider<TimedPIDBase> provider;

    /**
     * 构造函数
     * @param id 服务器id，取值范围[0，{@value #MAX_ID})
     * @param TTF PID的存活时间
     * @param syncActor 同步执行器
     */
    public TimedPIDGenSupportImpl(int id, int TTF,
            PIDBaseProvider<TimedPIDBase> syncActor) {
        // An id outside [0, MAX_ID) would push the id part of genId to one millisecond's worth of
        // nanoseconds or more, overlapping the timestamp part.
        if (id < 0 || id >= MAX_ID) {
            throw new IllegalArgumentException("ID for generating PID is illegal!");
        }
        this.id = id;
        this.impl = new Impl(MAX_SN, TTF);
        this.provider = syncActor;
    }

    public long pollId() throws PIDGenException {
        try {
            Long v;
            if ((v = impl.poll()) != null) {
                return v;
            }
        } catch (SyncException ex) {
            throw new PIDGenException("查询PID出错！", ex);
        }
        return INVALID_PID;
    }

    public long takeId() throws PIDGenException {
        try {
            Long v;
            if ((v = impl.take()) != null) {
                return v;
            }
        } catch (SyncException ex) {
            throw new PIDGenException("获取PID出错！", ex);
        }
        return INVALID_PID;
    }

    public void clearRemainingIds() {
    }

    private final boolean isBaseTimeStampValid(long baseTimestamp, long lastBaseTimestmap) {
        // A base equal to the last one is refused, since with the same server id and sequence
        // range it would yield the same ids again.
        return baseTimestamp > lastBaseTimestmap;
    }

    private final long genId(long baseTimestamp, int remaining) {
        // The sequence number is the number limit minus the remaining count, so it grows as
        // remainings fall.
        return genId(baseTimestamp, getId(), getNumLimit() - remaining);
    }

    private static final long genId(long timeStamp, int id, int sn) {
        // Timestamp 5 ms, id 7 and sn 3 give 5,000,000 + 7,000 + 3 = 5,007,003 nanoseconds.
        return TimeUnit.MILLISECONDS.toNanos(timeStamp) +
                TimeUnit.MICROSECONDS.toNanos(id) +
                sn;
    }

    public int getId() {
        return id;
    }

    public final int getNumLimit() {
        return impl.getNumLimit();
    }

    public final int getTTF() {
        return impl.getTimeToLive();
    }

    // ============================================================
    // 实现类定义
    // ============================================================

    private final class Impl extends SyncBase<Long, TimedPIDBase> {
        /**
         * 构造函数
         * @param numLimit PID的SN限制
         * @param timeToLive PID的存活时间
         */
        public Impl(int numLimit, int timeToLive) {
            super(numLimit, timeToLive);
        }

        @Override
        protected final boolean isResourceValid(
                TimedPIDBase base, TimedPIDBase lastBase, int lastCount, int remainings) {
            // With no previous base the bound is -1, so any non-negative first timestamp passes.
            long lastBaseTimestmap = (lastBase != null) ?
                    lastBase.getTimestamp() : -1;
            return isBaseTimeStampValid(base.getTimestamp(), lastBaseTimestmap);
        }

        @Override
        protected final int getCount(TimedPIDBase value) {
            // Every base allows the same number of ids, whatever the base itself holds.
            return getNumLimit();
        }

        @Override
        protected final Long produceAction(TimedPIDBase base, int remainings) {
            return genId(base.getTimestamp(), remainings);
        }

        @Override
        protected TimedPIDBase produceBase() throws Exception {
            return provider.getBase();
        }
    }
}
