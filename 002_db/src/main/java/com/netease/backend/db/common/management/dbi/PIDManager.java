package com.netease.backend.db.common.management.dbi;

/** 一个表（或全局）的 ID 生成服务 */
public interface PIDManager {
    long genId() throws PIDException;

    /** 丢弃已从主控取得但还没用掉的 ID */
    void clearRemainingIds();
}
