/*
 * Read-only copy of one facet count, taking the value string and the hit count from an
 * HDFacetedItem when it is built; a null item fails with NullPointerException.
 */
package com.netease.backend.hdir.ws;

import com.netease.backend.hdir.common.net.HDFacetedItem;

/**
 * 表示一个faceted统计的item结果.
 *
 */
public class FTFacetedItem {
    private String fieldValue;
    private int hitCount;

    public FTFacetedItem(final HDFacetedItem faceItem) {
        this.fieldValue = faceItem.value;
        this.hitCount = faceItem.hitCount;
    }

    public String getFieldValue() {
        return fieldValue;
    }

    public int getHitCount() {
        return hitCount;
    }
}
