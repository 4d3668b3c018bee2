/*
 * Reports on tracked connections, statements and prepared statements as StringMatrix tables,
 * taking data from the ResourceMgr that each wrapper class exposes. Every single report passes a
 * resource type and a status kind, both as enum ordinals, plus a table title to one helper. That
 * helper looks up the manager for the type and then the table for the status. Three grouped
 * reports place the four status tables of one resource type under an empty titled root. The String
 * methods render the matching matrix with toString, and nothing is held between calls.
 */
package com.netease.backend.db.stat.impl;

import com.netease.backend.db.DBConnection;
import com.netease.backend.db.DBPreparedStatement;
import com.netease.backend.db.DBStatement;
import com.netease.backend.db.common.enumeration.ResourceStatusType;
import com.netease.backend.db.common.enumeration.ResourceType;
import com.netease.backend.db.common.utils.StringMatrix;
import com.netease.backend.db.common.utils.StringMatrixBuilder;
import com.netease.backend.db.stat.ResourcesStatsService;
import com.netease.backend.db.stat.ResourcesStatsStrService;
import com.netease.cli.StringTable;
import com.netease.resource.ResourceMgr;

public class ResourcesStatsServiceImpl implements ResourcesStatsService,
        ResourcesStatsStrService {
    @Override
    public StringMatrix getConnResources() {
        StringMatrix root = StringMatrixBuilder.emptyStringMatrix("CONNS");
        StringMatrixBuilder mb = new StringMatrixBuilder(root);
        // Children are added in the order active, status, implicitly closed, hang closed; the
        // statement and prepared-statement groups list them in the same order.
        mb.add(getConnsActive()).add(getConnsStatus()).add(getConnsImplicitClosed()).add(getConnsHangClosed());
        return mb.toStringMatrix();
    }

    @Override
    public StringMatrix getConnsActive() {
        // Example: the CONNECTION and ACTIVE ordinals make the helpers pick
        // DBConnection.getConnMgr() and its showLiveResources table, titled CONNS_ACTIVE.
        return getResources(ResourceType.CONNECTION.ordinal(), ResourceStatusType.ACTIVE.ordinal(), "CONNS_ACTIVE");
    }

    @Override
    public StringMatrix getConnsStatus() {
        return getResources(ResourceType.CONNECTION.ordinal(), ResourceStatusType.STATUS.ordinal(), "CONNS_STATUS");
    }

    @Override
    public StringMatrix getConnsImplicitClosed() {
        return getResources(ResourceType.CONNECTION.ordinal(), ResourceStatusType.IMP_CLOSE.ordinal(), "CONNS_IMPL_CLOSED");
    }

    @Override
    public StringMatrix getConnsHangClosed() {
        return getResources(ResourceType.CONNECTION.ordinal(), ResourceStatusType.HANG_CLOSE.ordinal(), "CONNS_HANG_CLOSED");
    }

    @Override
    public StringMatrix getStmtResources() {
        StringMatrix root = StringMatrixBuilder.emptyStringMatrix("STMTS");
        // Here children are attached with addChild on the root directly, not through
        // StringMatrixBuilder as in the connection and prepared-statement groups.
        root.addChild(getStmtsActive());
        root.addChild(getStmtsStatus());
        root.addChild(getStmtsImplicitClosed());
        root.addChild(getStmtsHangClosed());
        return root;
    }

    @Override
    public StringMatrix getStmtsActive() {
        return getResources(ResourceType.STATEMENT.ordinal(), ResourceStatusType.ACTIVE.ordinal(), "STMTS_ACTIVE");
    }

    @Override
    public StringMatrix getStmtsStatus() {
        return getResources(ResourceType.STATEMENT.ordinal(), ResourceStatusType.STATUS.ordinal(), "STMTS_STATUS");
    }

    @Override
    public StringMatrix getStmtsImplicitClosed() {
        return getResources(ResourceType.STATEMENT.ordinal(), ResourceStatusType.IMP_CLOSE.ordinal(), "STMTS_IMPL_CLOSED");
    }

    @Override
    public StringMatrix getStmtsHangClosed() {
        return getResources(ResourceType.STATEMENT.ordinal(), ResourceStatusType.HANG_CLOSE.ordinal(), "STMTS_HANG_CLOSED");
    }

    @Override
    public StringMatrix getPSResources() {
        StringMatrix root = StringMatrixBuilder.emptyStringMatrix("PSS");
        StringMatrixBuilder mb = new StringMatrixBuilder(root);
        mb.add(getPSsActive()).add(getPSsStatus()).add(getPSsImplicitClosed()).add(getPSsHangClosed());
        return mb.toStringMatrix();
    }

    @Override
    public StringMatrix getPSsActive() {
        return getResources(ResourceType.PREPAREDSTATEMENT.ordinal(), ResourceStatusType.ACTIVE.ordinal(), "PSS_ACTIVE");
    }

    @Override
    public StringMatrix getPSsStatus() {
        return getResources(ResourceType.PREPAREDSTATEMENT.ordinal(), ResourceStatusType.STATUS.ordinal(), "PSS_STATUS");
    }

    @Override
    public StringMatrix getPSsImplicitClosed() {
        return getResources(ResourceType.PREPAREDSTATEMENT.ordinal(), ResourceStatusType.IMP_CLOSE.ordinal(), "PSS_IMPL_CLOSED");
    }

    @Override
    public StringMatrix getPSsHangClosed() {
        return getResources(ResourceType.PREPAREDSTATEMENT.ordinal(), ResourceStatusType.HANG_CLOSE.ordinal(), "PSS_HANG_CLOSED");
    }

    /**
     * The manager is resolved first, as an argument, so a bad type fails before the status is
     * checked; the chosen StringTable is then given the title name by fromStringTable.
     */
    private StringMatrix getResources(int type, int status, String name) {
        return StringMatrix.fromStringTable(getResources(getResourceMgr(type), status), name);
    }

    /**
     * Maps a status ordinal back to ResourceStatusType and returns the matching table from mgr. A
     * negative or too-large ordinal, or any constant not listed in the switch, falls through to an
     * IllegalArgumentException that carries the number.
     */
    private StringTable getResources(ResourceMgr<?> mgr, int status) {
        ResourceStatusType[] values = ResourceStatusType.values();
        // The range check keeps values[status] from throwing ArrayIndexOutOfBoundsException, so
        // bad input produces the IllegalArgumentException below instead.
        if (status >= 0 && status < values.length) {
            switch (values[status]) {
            case ACTIVE:
                return mgr.showLiveResources();
            case STATUS:
                return mgr.showStatus();
            case IMP_CLOSE:
                return mgr.showImpCloseSamples();
            case HANG_CLOSE:
                return mgr.showHangCloseSamples();
                default:
                    break;        
            }
        }

        throw new IllegalArgumentException("Illegal resource status :" + status);
    }

    /**
     * Maps a type ordinal to the static manager of the matching wrapper class: CONNECTION to
     * DBConnection, STATEMENT to DBStatement, PREPAREDSTATEMENT to DBPreparedStatement.
     * Out-of-range ordinals and unlisted constants throw IllegalArgumentException, as the status
     * lookup does.
     */
    private ResourceMgr<?> getResourceMgr(int type) {
        ResourceType[] values = ResourceType.values();
        if (type >= 0 && type < values.length) {
            switch (values[type]) {
            case CONNECTION:
                return DBConnection.getConnMgr();
            case STATEMENT:
                return DBStatement.getStmtMgr();
            case PREPAREDSTATEMENT:
                return DBPreparedStatement.getPsMgr();
                default:
                    break;
            }
        }

        throw new IllegalArgumentException("Illegal resource type :" + type);
    }
    
    /**
     * Each String form below builds a fresh matrix through the matching method and returns its
     * toString rendering.
     */
    @Override
    public String getConnsActiveStr() {
        return getConnsActive().toString();
    }
    
    @Override
    public String getPSsActiveStr() {
        return getPSsActive().toString();
    }
    
    @Override
    public String getStmtsActiveStr() {
        return getStmtsActive().toString();
    }
    
    @Override
    public String getConnResourcesStr() {
        return getConnResources().toString();
    }
    
    @Override
    public String getConnsStatusStr() {
        return getConnsStatus().toString();
    }
    
    @Override
    public String getConnsHangClosedStr() {
        return getConnsHangClosed().toString();
    }
    
    @Override
    public String getPSsHangClosedStr() {
        return getPSsHangClosed().toString();
    }
    
    @Override
    public String getStmtsHangClosedStr() {
        return getStmtsHangClosed().toString();
    }
    
    @Override
    public String getConnsImplicitClosedStr() {
        return getConnsImplicitClosed().toString();
    }
    
    @Override
    public String getPSsImplicitClosedStr() {
        return getPSsImplicitClosed().toString();
    }
    
    @Override
    public String getStmtsImplicitClosedStr() {
        return getStmtsImplicitClosed().toString();
    }
    
    @Override
    public String getPSResourcesStr() {
        return getPSResources().toString();
    }
    
    @Override
    public String getPSsStatusStr() {
        return getPSsStatus().toString();
    }
    
    @Override
    public String getStmtResourcesStr() {
        return getStmtResources().toString();
    }
    
    @Override
    public String getStmtsStatusStr() {
        return getStmtsStatus().toString();
    }
}
