/*
 * Builds connection-pool reports as StringMatrix tables from the top-level pools held by the
 * ConnResManager singleton, split into normal and XA pools and into free and active connections.
 * The four single reports all go through one private helper, which picks the pool set and the
 * table title from two flags. The combined report nests all four under one empty root. Each String
 * method renders the matching matrix with toString, so every call builds its table again.
 */
package com.netease.backend.db.stat.impl;

import com.netease.backend.db.common.utils.StringMatrix;
import com.netease.backend.db.common.utils.StringMatrixBuilder;
import com.netease.backend.db.exec.conn.ConnPoolUtils;
import com.netease.backend.db.exec.conn.ConnResManager;
import com.netease.backend.db.exec.conn.ConnResPool;
import com.netease.backend.db.stat.ConnStatsService;
import com.netease.backend.db.stat.ConnStatsStrService;

import java.util.Collection;

public class ConnStatsServiceImpl
        implements ConnStatsService, ConnStatsStrService {
    private static final String ROOT_NAME = "CONNS_STATS";

    /**
     * Table titles, indexed first by XA (row 1) or normal (row 0), then by active (column 1) or
     * free (column 0).
     */
    private static final String[][] NAMES = {
        {
            "NORMAL_FREE_CONNS_STAT", "NORMAL_ACTIVE_CONNS_STAT"
        },
        {
            "XA_FREE_CONNS_STAT", "XA_ACTIVE_CONNS_STAT"
        }
    };

    @Override
    public StringMatrix getConnStats() {
        StringMatrix root = StringMatrixBuilder.emptyStringMatrix(ROOT_NAME);
        StringMatrixBuilder mb = new StringMatrixBuilder(root);
        // The order of the add calls fixes the child order in the result: normal free, normal
        // active, XA free, XA active.
        mb.add(getConnsFreeStat()).add(getConnsActiveStat());
        mb.add(getXAConnsFreeStat()).add(getXAConnsActiveStat());
        
        return mb.toStringMatrix();
    }

    @Override
    public StringMatrix getConnsFreeStat() {
        return getConnStat(false, false);
    }

    @Override
    public StringMatrix getConnsActiveStat() {
        return getConnStat(false, true);
    }

    @Override
    public StringMatrix getXAConnsFreeStat() {
        return getConnStat(true, false);
    }

    @Override
    public StringMatrix getXAConnsActiveStat() {
        return getConnStat(true, true);
    }

    private StringMatrix getConnStat(boolean xa, boolean active) {
        Collection<ConnResPool> conns = ConnResManager.getInstance().getTopPools(xa);

        // Example: xa=true and active=false select NAMES[1][0], which is XA_FREE_CONNS_STAT.
        String name = NAMES[xa ? 1 : 0][active ? 1 : 0];
        // The last two flags passed are active and its negation, so exactly one of them is set on
        // each call.
        StringMatrix m = StringMatrix.fromStringTable(
                ConnPoolUtils.showConns(conns, name, active, !active));
        
        return m;
    }
    
    @Override
    public String getConnsActiveStatStr() {
        return getConnsActiveStat().toString();
    }
    
    @Override
    public String getConnStatsStr() {
        return getConnStats().toString();
    }
    
    @Override
    public String getConnsFreeStatStr() {
        return getConnsFreeStat().toString();
    }
    
    @Override
    public String getXAConnsActiveStatStr() {
        return getXAConnsActiveStat().toString();
    }
    
    @Override
    public String getXAConnsFreeStatStr() {
        return getXAConnsFreeStat().toString();
    }
}
