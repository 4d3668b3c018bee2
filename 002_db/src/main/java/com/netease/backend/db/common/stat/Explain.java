/*
 * Holds the rows of one EXPLAIN in the order they were added. The getter returns the backing list
 * itself, so later additions show through it.
 */
package com.netease.backend.db.common.stat;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** 节点上 EXPLAIN 的结果，每行一项 */
public class Explain implements Serializable {
    private static final long serialVersionUID = 1L;

    private final List<ExplainItem> itemList = new ArrayList<ExplainItem>();

    public void addItem(ExplainItem item) {
        itemList.add(item);
    }

    public List<ExplainItem> getItemList() {
        return itemList;
    }
}
