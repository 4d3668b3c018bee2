/*
 * Attaches child matrices to one root given at construction; add returns the builder for chaining,
 * and toStringMatrix hands back that same root, so later adds still change it.
 */
package com.netease.backend.db.common.utils;

/** 逐个挂上子表来组装一个 StringMatrix */
public class StringMatrixBuilder {
	private final StringMatrix root;

	public StringMatrixBuilder(StringMatrix root) {
		this.root = root;
	}

	/** 只有名字的空表 */
	public static StringMatrix emptyStringMatrix(String name) {
		return new StringMatrix(name);
	}

	/** 单列表：表头 title，每个值一行 */
	public static StringMatrix singleStringMatrix(String name, String title, String[] values) {
		StringMatrix m = new StringMatrix(name, new String[] { title });
		for (String v : values)
			m.addRow(v);
		return m;
	}

	public StringMatrixBuilder add(StringMatrix child) {
		root.addChild(child);
		return this;
	}

	public StringMatrix toStringMatrix() {
		return root;
	}
}
