/*
 * Declares a single miscellaneous status report returned as a StringMatrix.
 */
package com.netease.backend.db.stat;

import com.netease.backend.db.common.utils.StringMatrix;

public interface MiscStatsService {
    public StringMatrix getStats();
}
