/*
 * Declares the miscellaneous status report rendered as one String.
 */
package com.netease.backend.db.stat;

public interface MiscStatsStrService {
    public String getStatsStr();
}
