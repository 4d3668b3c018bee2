/*
 * Wraps the status table from DBDriver.getStatus in a StringMatrix, and renders that matrix with
 * toString for the String form; nothing is cached, so each call asks DBDriver again.
 */
package com.netease.backend.db.stat.impl;

import com.netease.backend.db.DBDriver;
import com.netease.backend.db.common.utils.StringMatrix;
import com.netease.backend.db.stat.MiscStatsService;
import com.netease.backend.db.stat.MiscStatsStrService;

public class MiscStatsServiceImpl
        implements MiscStatsService, MiscStatsStrService {
    @Override
    public StringMatrix getStats() {
        return StringMatrix.fromStringTable(DBDriver.getStatus());
     }

    @Override
    public String getStatsStr() {
        return getStats().toString();
    }
}
