package com.netease.backend.db.id.res;

/**
 * 基础资源提供器。<br>
 */
public interface PIDBaseProvider<T> {
    /**
     * 获取基础资源。
     * @return T 
     * @throws PIDBaseException
     */
    public T getBase() throws PIDBaseException;
}
