/*
 * Holds one query's inputs with no setters: the app name, the root of the syntax tree, the sort
 * and range field lists, and the multiQuery flag, all fixed when the object is built.
 */
package com.netease.backend.hdir.common.meta;

import com.netease.backend.hdir.common.net.HDRangeField;
import com.netease.backend.hdir.common.net.HDSortField;

import java.util.List;

/**
 * 内部使用的查询: 查询语法树, 排序字段, 范围字段
 */
public class HDQuery {
	private String appName;
	private HDQuerySyntax querySyntax;
	private List<HDSortField> sortFieldList;
	private List<HDRangeField> rangeFieldList;
	private boolean multiQuery;

	/**
	 * Keeps the lists as the same references the caller passed, so later changes to those lists
	 * show through the getters; null is stored as is.
	 */
	public HDQuery(String appName, HDQuerySyntax querySyntax,
			List<HDSortField> sortFieldList, List<HDRangeField> rangeFieldList,
			boolean multiQuery) {
		this.appName = appName;
		this.querySyntax = querySyntax;
		this.sortFieldList = sortFieldList;
		this.rangeFieldList = rangeFieldList;
		this.multiQuery = multiQuery;
	}

	public String getAppName() {
		return appName;
	}

	public HDQuerySyntax getQuerySyntax() {
		return querySyntax;
	}

	public List<HDSortField> getSortFieldList() {
		return sortFieldList;
	}

	public List<HDRangeField> getRangeFieldList() {
		return rangeFieldList;
	}

	public boolean isMultiQuery() {
		return multiQuery;
	}
}
