/*
 * Holds one immutable, serializable setting for a DDB: the database type used when none is given,
 * fixed at construction and only readable afterwards.
 */
package com.netease.backend.db.common.management;

import com.netease.backend.db.common.definition.DbnType;

import java.io.Serializable;

/** DDB 全局配置：未指明时所用的数据库类型 */
public class DDBConfig implements Serializable {
    private static final long serialVersionUID = 1L;

    private final DbnType defaultDataBaseType;

    public DDBConfig(DbnType defaultDataBaseType) {
        this.defaultDataBaseType = defaultDataBaseType;
    }

    public DbnType getDefaultDataBaseType() {
        return defaultDataBaseType;
    }
}
