/*
 * Hands out ids from numbered blocks. An inner SyncBase subclass fetches each block through the
 * PIDBaseProvider given at construction, checks it against the previous block, and turns a
 * remaining count into an id. pollId and takeId return what the inner poll and take produce. They
 * give INVALID_PID when that result is null and wrap SyncException in PIDGenException.
 */
package com.netease.backend.db.id.gen.support.impl;

import com.netease.backend.db.id.common.SimplePIDBase;
import com.netease.backend.db.id.gen.PIDGenException;
import com.netease.backend.db.id.gen.support.PIDGenSupport;
import com.netease.backend.db.id.res.PIDBaseProvider;
import com.netease.backend.db.id.support.SyncBase;
import com.netease.backend.db.id.support.SyncException;

public class SimplePIDGenSupportImpl implements PIDGenSupport {
    // 模板对象实现
    private final Impl impl = new Impl();
    // 基础资源获取
    private PIDBaseProvider<SimplePIDBase> baseProvider;

    public SimplePIDGenSupportImpl(PIDBaseProvider<SimplePIDBase> provider) {
        baseProvider = provider;
    }

    /*
     * (non-Javadoc)
     * @see com.netease.backend.db.id.gen.support.PIDGenSupport#pollId()
     */
    public long pollId() throws PIDGenException {
        try {
            Long v;
            if ((v = getImpl().poll()) != null) {
                return v;
            }
        } catch (SyncException ex) {
            throw new PIDGenException("查询PID出错！", ex);
        }
        return INVALID_PID;
    }

    /*
     * (non-Javadoc)
     * @see com.netease.backend.db.id.gen.support.PIDGenSupport#takeId()
     */
    public long takeId() throws PIDGenException {
        try {
            Long v;
            if ((v = getImpl().take()) != null) {
                return v;
            }
        } catch (SyncException ex) {
            throw new PIDGenException("获取PID出错！", ex);
        }
        return INVALID_PID;
    }

    public void clearRemainingIds() {
        getImpl().clear();
    }

    // ============================================================
    // 实现类定义
    // ============================================================

    private final class Impl extends SyncBase<Long, SimplePIDBase> {

        /**
         * 构造函数
         */
        public Impl() {
            super(0, -1);
        }

        @Override
        protected final boolean isResourceValid(SimplePIDBase base,
                SimplePIDBase lastBase, int lastCount, int remainings) {
            // A negative count marks the block as unusable, so it is rejected before any id is
            // derived from it.
            if (base.getCount() < 0) {
                return false;
            }

            // The bound is the id produceAction would give for the previous block at the current
            // remaining count, with negatives clamped to zero; e.g. last start 100, count 50,
            // remainings 10 gives 140, so a block starting at 130 is rejected and one at 140
            // accepted.
            if (lastBase != null &&
                    base.getStartId() < (lastBase.getStartId() + lastCount - Math.max(remainings, 0))) {
                return false;
            }

            return true;
        }

        @Override
        protected final Long produceAction(SimplePIDBase base, int remainings) {
            // Ids run upward as remainings falls: start 100 with count 50 yields 100 at remainings
            // 50 and 149 at remainings 1.
            return base.getStartId() + base.getCount() -
                    remainings;
        }

        @Override
        protected final int getCount(SimplePIDBase base) {
            return base.getCount();
        }

        @Override
        protected SimplePIDBase produceBase() throws Exception {
            return baseProvider.getBase();
        }
    }

    private final Impl getImpl() {
        return impl;
    }
}
