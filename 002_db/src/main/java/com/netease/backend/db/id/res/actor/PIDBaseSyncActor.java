package com.netease.backend.db.id.res.actor;

/**
 * 这是基础资源同步执行器接口，用来辅助{@link PIDBase} 管理。
 */
public interface PIDBaseSyncActor<T> {
    /**
     * 具体同步的实现，这里客户端即按照要求获取资源然后返回。
     * @return T 由于服务器获取或其他过程可能获取不到PID时基准时间戳
     * @throws PIDBaseSyncException
     */
    public T syncAction() throws PIDBaseSyncException;
}
