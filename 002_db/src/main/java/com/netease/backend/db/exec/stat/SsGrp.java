/*
 * Groups the per-statement StmtStat entries of one table and keeps running totals of their count
 * and time. The constructor sums the given list, and merge folds in another group for the same
 * table by adding its totals, combining equal entries and appending the rest.
 */
package com.netease.backend.db.exec.stat;

import com.netease.backend.db.common.stat.StmtStat;

import java.io.Serializable;
import java.util.List;

public abstract class SsGrp implements Serializable
{
    private static final long serialVersionUID = -4735059829033197575L;
    protected String table;
    protected List<StmtStat> statList;
    protected long count;
    protected long time;

    /**
     * Keeps the given list itself, so later merges add to the caller's list; the totals start as
     * the sum of its entries.
     */
    protected SsGrp(String table, List<StmtStat> statList)
    {
        this.table = table;
        this.statList = statList;
        for (StmtStat stat : statList)
        {
            count += stat.getCount();
            time += stat.getTime();
        }
    }
    
    /**
     * Throws IllegalArgumentException for a different table before anything changes, and
     * this.table must be non-null. The totals come from grp's own fields, not from the entries as
     * merged.
     */
    public void merge(SsGrp grp)
    {
        if (!table.equals(grp.table))
        {
            throw new IllegalArgumentException("不能合并不同表的统计信息: " + table + ", " + grp.table);
        }
        
        count += grp.count;
        time += grp.time;

        for (StmtStat stat : grp.statList)
        {
            boolean found = false;
            for (StmtStat oldStat : this.statList)
            {
                // Matching uses StmtStat.equals with a linear scan; unmatched entries are added as
                // the same objects that grp holds.
                if (oldStat.equals(stat))
                {
                    oldStat.merge(stat);
                    found = true;
                    break;
                }
            }
            if(!found)
            {
                this.statList.add(stat);
            }
        }
    }
    
    public long getCount()
    {
        return count;
    }

    public List<StmtStat> getStatList()
    {
        return statList;
    }

    public String getTable()
    {
        return table;
    }

    public long getTime()
    {
        return time;
    }
    
    /**
     * Mean time per count. For example, a time of 500 over a count of 4 gives 125.0, and an empty
     * group returns 0.0 instead of dividing by zero.
     */
    public double getAvgTime()
    {
        if(count == 0)
        {
            return 0.0D;
        }
        
        return (double)time / (double)count;
    }
}
