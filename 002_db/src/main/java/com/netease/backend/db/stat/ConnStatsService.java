/*
 * Declares connection-pool reports as StringMatrix tables: one combined report, plus normal and XA
 * connections, each split into free and active.
 */
package com.netease.backend.db.stat;

import com.netease.backend.db.common.utils.StringMatrix;

public interface ConnStatsService {
    public StringMatrix getConnStats();
    public StringMatrix getConnsFreeStat();
    public StringMatrix getConnsActiveStat();
    public StringMatrix getXAConnsFreeStat();
    public StringMatrix getXAConnsActiveStat();
}
