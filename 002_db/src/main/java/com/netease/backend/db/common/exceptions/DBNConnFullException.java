/*
 * A SQLException that adds the full node, an XA flag and, once setAllUrls is called, every node
 * the operation touched. All of these are added to the message text.
 */
package com.netease.backend.db.common.exceptions;

import java.sql.SQLException;
import java.util.Arrays;

/** 数据库节点连接数已满（节点返回 too many connections） */
public class DBNConnFullException extends SQLException {
	private static final long serialVersionUID = 1L;

	private final String url;
	private final boolean xa;
	private String[] allUrls;

	public DBNConnFullException(String reason, String sqlState, int vendorCode, String url, boolean isXA) {
		super(reason, sqlState, vendorCode);
		this.url = url;
		this.xa = isXA;
	}

	/** 设置本次操作涉及的全部节点 */
	public void setAllUrls(String[] urls) {
		this.allUrls = urls;
	}

	@Override
	public String getMessage() {
		// With url "db1", isXA true and no setAllUrls call, the message becomes "reason [dbn db1,
		// xa]".
		return super.getMessage() + " [dbn " + url + (xa ? ", xa" : "")
				+ (allUrls == null ? "" : ", all dbns " + Arrays.toString(allUrls)) + "]";
	}
}
