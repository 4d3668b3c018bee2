/*
 * Declares resource reports as StringMatrix for connections, statements and prepared statements;
 * each kind has a grouped report plus four parts: active, status, implicitly closed and hang
 * closed.
 */
package com.netease.backend.db.stat;

import com.netease.backend.db.common.utils.StringMatrix;

public interface ResourcesStatsService {
    public StringMatrix getConnResources();
    public StringMatrix getConnsActive();
    public StringMatrix getConnsStatus();
    public StringMatrix getConnsImplicitClosed();
    public StringMatrix getConnsHangClosed();

    /**
     * The statement and prepared-statement methods mirror the connection ones above, part for
     * part.
     */
    public StringMatrix getStmtResources();
    public StringMatrix getStmtsActive();
    public StringMatrix getStmtsStatus();
    public StringMatrix getStmtsImplicitClosed();
    public StringMatrix getStmtsHangClosed();

    public StringMatrix getPSResources();
    public StringMatrix getPSsActive();
    public StringMatrix getPSsStatus();
    public StringMatrix getPSsImplicitClosed();
    public StringMatrix getPSsHangClosed();
}
