/*
 * Turns the per-field facet counts returned by the backend into FTFacetedItem lists keyed by the
 * same field names. Lookups upper-case the requested name, so they only match keys that are stored
 * in upper case.
 */
package com.netease.backend.hdir.ws;

import com.netease.backend.hdir.common.net.HDFacetedItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 表示带有faceted统计功能后的搜索结果
 *
 */
public class FTFacetedResult {
    
    private Map<String, List<FTFacetedItem>> ftResult = new HashMap<String, List<FTFacetedItem>>();
    
    public FTFacetedResult(final Map<String, List<HDFacetedItem>> hdFacetedResults) {
        for (Map.Entry<String, List<HDFacetedItem>> entry:hdFacetedResults.entrySet()) {
            String fieldName = entry.getKey();
            List<HDFacetedItem> items = entry.getValue();
            // The list is sized to the item count, and the backend's item order is kept.
            List<FTFacetedItem> ftFaceItems = new ArrayList<FTFacetedItem>(items.size()); 
            
            for (HDFacetedItem hdItem:items) {
                FTFacetedItem ftFaceItem = new FTFacetedItem(hdItem);
                ftFaceItems.add(ftFaceItem);
            }
            
            ftResult.put(fieldName, ftFaceItems);
        }
    }
    
    public List<FTFacetedItem> getFieldFaceted(final String fieldName) {
        if (fieldName == null) return null;
        
        // Returns null both for a null name and for a field with no entry; for example,
        // getFieldFaceted("tag") looks up "TAG".
        return ftResult.get(fieldName.toUpperCase());
    }

}
