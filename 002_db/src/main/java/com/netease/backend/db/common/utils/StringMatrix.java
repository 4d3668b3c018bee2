/*
 * Collects a named table of string rows plus child matrices and renders the whole tree as text:
 * toString prints into a UTF-8 byte buffer through print, which writes this node and then each
 * child recursively, depth first in insertion order.
 */
package com.netease.backend.db.common.utils;

import com.netease.cli.StringTable;
import com.netease.cli.TableFormatter;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

/**
 * 经 JMX 导出的统计表：名字、表头、若干行字符串，以及子表（组成一棵树）。
 */
public class StringMatrix implements Serializable {
	private static final long serialVersionUID = 1L;

	private final String name;

	/**
	 * Defaults to an empty array so a name-only matrix prints just its [name] line.
	 */
	private String[] title = new String[0];

	private final List<String[]> rows = new ArrayList<String[]>();

	private final List<StringMatrix> children = new ArrayList<StringMatrix>();

	public StringMatrix(String name) {
		this.name = name;
	}

	public StringMatrix(String name, String[] title) {
		this.name = name;
		this.title = title;
	}

	public static StringMatrix fromStringTable(StringTable table) {
		return fromStringTable(table, table.getCaption());
	}

	public static StringMatrix fromStringTable(StringTable table, String name) {
		StringMatrix m = new StringMatrix(name, table.getHeader());
		for (String[] row : table.getRows())
			m.addRow(row);
		return m;
	}

	/**
	 * The array is kept as given, not copied.
	 */
	public void addRow(String... row) {
		rows.add(row);
	}

	public void addChild(StringMatrix child) {
		children.add(child);
	}

	@Override
	public String toString() {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try {
			PrintStream out = new PrintStream(bytes, false, "UTF-8");
			print(out);
			out.flush();
			return bytes.toString("UTF-8");
		} catch (UnsupportedEncodingException e) {
			// Falls back to the platform charset only if UTF-8 is reported unsupported.
			return bytes.toString();
		}
	}

	private void print(PrintStream out) {
		out.println("[" + name + "]");
		// The table is skipped when there is neither a header nor a row, so a root "a" without
		// rows but with a child "b" prints "[a]", then "[b]" followed by b's table.
		if (title.length > 0 || !rows.isEmpty()) {
			StringTable t = new StringTable(name, title);
			t.addRows(rows);
			new TableFormatter().print(t, out);
		}
		for (StringMatrix c : children)
			c.print(out);
	}
}
