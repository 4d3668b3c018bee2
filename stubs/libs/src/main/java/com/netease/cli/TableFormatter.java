// Stand-in for com.netease.cli.TableFormatter of the maker's command-line library (served by no registry):
// prints a StringTable as a bordered text table, columns as wide as their widest cell.
package com.netease.cli;

import java.io.PrintStream;

public class TableFormatter {

	public void print(StringTable table, PrintStream out) {
		String[] header = table.getHeader();
		int[] width = new int[header.length];
		for (int i = 0; i < header.length; i++)
			width[i] = header[i].length();
		for (String[] row : table.getRows())
			for (int i = 0; i < row.length && i < width.length; i++)
				width[i] = Math.max(width[i], String.valueOf(row[i]).length());
		StringBuilder line = new StringBuilder("+");
		for (int w : width)
			line.append(repeat('-', w + 2)).append('+');
		if (table.getCaption() != null)
			out.println(table.getCaption());
		out.println(line);
		printRow(header, width, out);
		out.println(line);
		for (String[] row : table.getRows())
			printRow(row, width, out);
		out.println(line);
		out.println(table.getRows().size() + " row(s)");
	}

	private static void printRow(String[] row, int[] width, PrintStream out) {
		StringBuilder s = new StringBuilder("|");
		for (int i = 0; i < width.length; i++) {
			String cell = i < row.length ? String.valueOf(row[i]) : "";
			s.append(' ').append(cell).append(repeat(' ', width[i] - cell.length())).append(" |");
		}
		out.println(s);
	}

	private static String repeat(char c, int n) {
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < n; i++)
			s.append(c);
		return s.toString();
	}
}
