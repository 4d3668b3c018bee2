/*
 * Holds a search response, the total hit count and one list of field-value strings per hit, both
 * set only in the constructor and exposed through getters.
 */
package com.netease.backend.hdir.ws;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索结果: 命中总数, 以及每条结果中按请求顺序排列的字段值
 */
public class FTSearchResult {

    private int totalHitNum;

    private List<ArrayList<String>> results;

    public FTSearchResult(int totalHitNum, List<ArrayList<String>> results) {
        this.totalHitNum = totalHitNum;
        this.results = results;
    }

    public int getTotalHitNum() {
        return totalHitNum;
    }

    public List<ArrayList<String>> getResults() {
        return results;
    }
}
