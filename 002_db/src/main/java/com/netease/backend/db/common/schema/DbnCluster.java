/*
 * Record of an Oracle table cluster: its name, size, cluster index settings and the names of the
 * tables placed in it. Tables are added under the object's lock without duplicates.
 * getTableNameList returns the live list, not a copy.
 */
package com.netease.backend.db.common.schema;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** Oracle 表簇（hash/index cluster）：名字、大小、簇索引及其中的表 */
public class DbnCluster implements Serializable {
    private static final long serialVersionUID = 1L;

    private final String name;
    private int size;
    /**
     * Empty-string defaults stand for an index name or tablespace that has not been set.
     */
    private String clusterIndexName = "";
    private boolean clusterIndexReverse = false;
    private String clusterIndexTableSpace = "";
    private final List<String> tableNameList = new ArrayList<String>();

    public DbnCluster(String name, int size) {
        this.name = name;
        this.size = size;
    }

    public String getName() {
        return name;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public String getClusterIndexName() {
        return clusterIndexName;
    }

    public void setClusterIndexName(String clusterIndexName) {
        this.clusterIndexName = clusterIndexName;
    }

    public void setClusterIndexReverse(boolean reverse) {
        this.clusterIndexReverse = reverse;
    }

    public void setClusterIndexTableSpace(String tableSpace) {
        this.clusterIndexTableSpace = tableSpace;
    }

    public synchronized void addTable(String tableName) {
        // contains compares exactly and with case, so "T1" and "t1" are both kept.
        if (!tableNameList.contains(tableName))
            tableNameList.add(tableName);
    }

    public List<String> getTableNameList() {
        return tableNameList;
    }
}
