/*
 * Bundles an application name with the query syntax tree and optional sort and range lists into
 * one search request. Only appName is checked. The two-argument constructor leaves both lists
 * null, so readers must treat a null list as absent.
 */
package com.netease.backend.hdir.ws;

import java.util.List;

/**
 * 表示一个完整的查询条件，查询条件包含查询语法，排序要求和排序域数据有效范围.<br>
 * 
 * 如果只想用查询语法进行搜索，可以只用应用名和查询语法构造FTQuery实例；如果想使用排序或者
 * 域数据范围过滤，那么可以另外传入排序域列表和范围域列表来构造一个FTQuery实例。<br>
 * 
 * <br>
 * 当用户发起搜索请求时，首先构造文档的查询条件，查询条件包含<br>
 * 
 * 1. 查询语法    
 * 2. 排序方式和范围过滤(可选）<br>
 *
 */
public class FTQuery {

    public String getAppName() {
        return appName;
    }

    public FTQuerySyntax getQuerySyntax() {
        return querySyntax;
    }

    public List<FTSortField> getSortFieldList() {
        return sortFieldList;
    }

    public List<FTRangeField> getRangeFieldList() {
        return rangeFieldList;
    }

    public FTQuery(String appName, 
                   FTQuerySyntax querySyntax, 
                   List<FTSortField> sortFieldList,
                   List<FTRangeField> rangeFieldList) throws FTException{
        if (appName == null) {
            throw new FTException("appName can't be null");
        }
        // The syntax and the lists are kept by reference, so later changes the caller makes to the
        // lists show through the getters.
        this.appName         = appName;
        this.querySyntax     = querySyntax;
        this.sortFieldList   = sortFieldList;
        this.rangeFieldList  = rangeFieldList;
    }
    
    public FTQuery(String appName, 
            FTQuerySyntax querySyntax) throws FTException {
        this(appName, querySyntax, null, null);
    }

    private String appName;
    private FTQuerySyntax querySyntax;
    private List<FTSortField> sortFieldList;
    private List<FTRangeField> rangeFieldList;
}
