package com.netease.backend.db.common.management.dbi;

/** DBI 中各表的 ID 生成服务 */
public interface IDBITablesPIDManager {
    /** 为表建立 ID 服务，type 为表的 assignIdType */
    PIDManager addPIDManager(String tableName, int type);

    boolean removePIDManager(String tableName);

    PIDManager getPIDManager(String tableName);

    /** 表没有自己的 ID 服务时，getDefaultOnNonExist 为真则返回全局服务 */
    PIDManager getPIDManager(String tableName, boolean getDefaultOnNonExist);
}
