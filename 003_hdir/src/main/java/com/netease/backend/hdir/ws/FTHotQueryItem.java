/*
 * Immutable pair of a hot query string and its count; toString prints it as "(value , count)", for
 * example "(news , 12)".
 */
package com.netease.backend.hdir.ws;

/**
 * 表示一条热点搜索结果.
 *
 */
public class FTHotQueryItem {
    private String queryValue;
    private int queryCount;
    
    public FTHotQueryItem(final String queryValue, final int queryCount) {
        this.queryValue = queryValue;
        this.queryCount = queryCount;
    }
    
    public String getQueryValue() {
        return this.queryValue;
    }
    
    public int getQueryCount() {
        return this.queryCount;
    }
    
    public String toString() {
        return "(" + queryValue + " , " + queryCount + ")";
    }
}
