/*
 * Serializable value that names one database node of an online migration by its URL; it cannot
 * change after construction.
 */
package com.netease.backend.db.common.schema;

import java.io.Serializable;

/** 在线迁移涉及的一个数据库节点 */
public class OnlineMigDBInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private final String url;

    public OnlineMigDBInfo(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
