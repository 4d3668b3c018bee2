/*
 * A SQLException for an exhausted client pool that adds the pool's node, an XA flag and optionally
 * all involved nodes to the message. Unlike DBNConnFullException, its constructor takes the URL
 * before the SQL state and has no vendor code.
 */
package com.netease.backend.db.common.exceptions;

import java.sql.SQLException;
import java.util.Arrays;

/** DDB 客户端连接池已满，取不到到某节点的连接 */
public class DDBConnFullException extends SQLException {
	private static final long serialVersionUID = 1L;

	private final String url;
	private final boolean xa;
	private String[] allUrls;

	public DDBConnFullException(String reason, String url, String sqlState, boolean isXA) {
		super(reason, sqlState);
		this.url = url;
		this.xa = isXA;
	}

	/** 设置本次操作涉及的全部节点 */
	public void setAllUrls(String[] urls) {
		this.allUrls = urls;
	}

	@Override
	public String getMessage() {
		// For example, "reason [pool of db1, all dbns [db1, db2]]" when setAllUrls was given two
		// URLs and isXA is false.
		return super.getMessage() + " [pool of " + url + (xa ? ", xa" : "")
				+ (allUrls == null ? "" : ", all dbns " + Arrays.toString(allUrls)) + "]";
	}
}
