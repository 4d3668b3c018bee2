/*
 * Singleton ServerManager for AServer; AServerLauncher.main obtains the server through its
 * getOrCreateServer.
 */
package com.netease.backend.db.client;

import com.netease.backend.db.common.proc.ServerManager;

public class AServerManager extends ServerManager<AServer> {
	private static final AServerManager instance = new AServerManager();

	public static AServerManager getInstance() {
		return instance;
	}

	private AServerManager() {
		super(AServer.class);
	}
}
