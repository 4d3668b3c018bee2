/*
 * Management operations on the server: whole-server activation and deactivation, per-DBI enabling
 * and disabling by name, and connecting or disconnecting a named DDB.
 */
package com.netease.backend.db.client;

import com.netease.backend.db.common.proc.Proc;

public interface AServerMBean extends Proc {
	void activate(boolean activateDBI);

	void deactivate(boolean deactivateDBI);

	boolean activateDBI(String name, boolean connect, boolean forceReconnect);

	boolean deactivateDBI(String name, boolean disconnect, boolean releaseId);

	boolean connectDDB(String ddbName, boolean force);

	boolean disconnectDDB(String ddbName, boolean releaseId);
}
