/*
 * Declares the same resource reports as ResourcesStatsService, each rendered as a String; the
 * three blocks cover connections, statements and prepared statements in turn.
 */
package com.netease.backend.db.stat;

public interface ResourcesStatsStrService {
    public String getConnResourcesStr();
    public String getConnsActiveStr();
    public String getConnsStatusStr();
    public String getConnsImplicitClosedStr();
    public String getConnsHangClosedStr();

    public String getStmtResourcesStr();
    public String getStmtsActiveStr();
    public String getStmtsStatusStr();
    public String getStmtsImplicitClosedStr();
    public String getStmtsHangClosedStr();

    public String getPSResourcesStr();
    public String getPSsActiveStr();
    public String getPSsStatusStr();
    public String getPSsImplicitClosedStr();
    public String getPSsHangClosedStr();
}
