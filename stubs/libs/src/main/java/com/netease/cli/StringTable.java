// Stand-in for com.netease.cli.StringTable of the maker's command-line library (served by no registry):
// rows of strings under a caption and a header, sent over the admin protocol and printed by TableFormatter.
package com.netease.cli;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class StringTable implements Serializable {
	private static final long serialVersionUID = 1L;
	private final String caption;
	private final String[] header;
	private final List<String[]> rows = new ArrayList<String[]>();

	public StringTable(String caption, String[] header) {
		this.caption = caption;
		this.header = header;
	}

	public void addRow(String[] row) {
		rows.add(row);
	}

	public void addRows(List<String[]> rows) {
		this.rows.addAll(rows);
	}

	public String getCaption() {
		return caption;
	}

	public String[] getHeader() {
		return header;
	}

	public List<String[]> getRows() {
		return rows;
	}
}
