/*
 * Holds a stored routine's name together with the database nodes it lives on, keeping its own list
 * so that later changes to the caller's list do not reach it.
 */
package com.netease.backend.db.common.schema;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** 存储过程：名字及其所在的数据库节点 */
public class Routine implements Serializable {
    private static final long serialVersionUID = 1L;

    private final String name;
    private final List<Database> dbnList = new ArrayList<Database>();

    public Routine(String name, List<Database> dbnList) {
        this.name = name;
        // The nodes are copied into this object's list, so a null list throws
        // NullPointerException; getDbnList hands out that same list, so callers can change it.
        this.dbnList.addAll(dbnList);
    }

    public String getName() {
        return name;
    }

    public List<Database> getDbnList() {
        return dbnList;
    }
}
