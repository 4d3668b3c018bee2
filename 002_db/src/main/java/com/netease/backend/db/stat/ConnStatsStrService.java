/*
 * String counterparts of the ConnStatsService reports, one for each matrix method.
 */
package com.netease.backend.db.stat;

public interface ConnStatsStrService {
    public String getConnStatsStr();
    public String getConnsFreeStatStr();
    public String getConnsActiveStatStr();
    public String getXAConnsFreeStatStr();
    public String getXAConnsActiveStatStr();
}
