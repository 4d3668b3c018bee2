/*
 * Renders a Stat tree as a five-column string table with one row per node in depth-first order,
 * each level indented two spaces more than its parent.
 */
package com.netease.backend.db.common.stat;

import com.netease.backend.db.common.utils.StringMatrix;

/** 经 JMX 导出的操作统计表：每个统计项一行（名字按层次缩进），耗时以毫秒计 */
public class SimpleStat extends StringMatrix {
    private static final long serialVersionUID = 1L;

    private static final String[] TITLE = { "Name", "Desc", "Count", "Time(ms)", "Avg(ms)" };

    public SimpleStat(String name) {
        super(name, TITLE);
    }

    public void addChild(SimpleStat child) {
        super.addChild(child);
    }

    /** 由统计项及其所有子项生成统计表 */
    public static SimpleStat fromStat(Stat stat) {
        SimpleStat s = new SimpleStat(stat.getName());
        addRows(s, stat, "");
        return s;
    }

    private static void addRows(SimpleStat s, Stat stat, String indent) {
        long count = stat.getCount();
        long time = stat.getTime();
        // Stat times are in nanoseconds and are divided by 1e6 to give milliseconds with three
        // decimals: count 4 with 10,000,000 ns prints 10.000 and 2.500. A zero count prints 0.000
        // instead of dividing by zero.
        s.addRow(indent + stat.getName(), stat.getDesc(), String.valueOf(count),
                String.format("%.3f", time / 1e6), String.format("%.3f", count == 0 ? 0.0 : time / 1e6 / count));
        for (Stat c : stat.getChildren())
            addRows(s, c, indent + "  ");
    }
}
