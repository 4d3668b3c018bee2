/*
 * A named group of tables with synchronized add, remove and emptiness check. Null and duplicate
 * names are ignored on add, so building with a null first table gives an empty model. isEmpty
 * becomes true once the last table is removed.
 */
package com.netease.backend.db.common.schema;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** 表模型：一组同名模型下的表 */
public class Model implements Serializable {
    private static final long serialVersionUID = 1L;

    private final String name;
    private final List<String> tables = new ArrayList<String>();

    public Model(String name, String firstTable) {
        this.name = name;
        addTable(firstTable);
    }

    public String getName() {
        return name;
    }

    public synchronized void addTable(String tableName) {
        if (tableName != null && !tables.contains(tableName))
            tables.add(tableName);
    }

    public synchronized void removeTable(String tableName) {
        tables.remove(tableName);
    }

    public synchronized boolean isEmpty() {
        return tables.isEmpty();
    }
}
