/*
 * Entry point: main launches the server obtained from AServerManager's getOrCreateServer through
 * the singleton launcher. Before that, initAction loads ASDriver by name and throws
 * ASRuntimeException if the class cannot be found.
 */
package com.netease.backend.db.client;

import com.netease.backend.db.common.proc.ProcLauncher;
import com.netease.backend.db.common.proc.ProcLauncherBase;

public class AServerLauncher extends ProcLauncherBase<AServer> implements
		ProcLauncher<AServer> {
	private final static AServerLauncher instance = new AServerLauncher();

	public static AServerLauncher getInstance() {
		return instance;
	}

	public static void main(String[] args) {
		getInstance().launch(AServerManager.getInstance().getOrCreateServer());
	}

	AServerLauncher() {
	}

	@Override
	protected void initAction() {
		try {
			Class.forName("com.netease.backend.db.client.ASDriver");
		} catch (ClassNotFoundException e) {
			throw new ASRuntimeException("ASDriver not loaded!");
		}
	}
}
