/*
 * Command-line entry that launches an MFSManager against the host and port given as arguments,
 * optionally with a log directory, runs one clean pass, logs the count that clean returns and
 * shuts the manager down.
 */
package com.netease.backend.mfs;

import java.io.IOException;

import org.apache.log4j.Logger;

public class MFSCleaner {
	private static final Logger logger = Logger.getLogger(MFSCleaner.class);

	public static void main(String[] args) {
		// Exactly two or three arguments are accepted; any other count exits with status -1.
		if (args.length != 2 && args.length != 3) {
			logger.error("MFSCleaner mdsIP mdsPort [ddbLogDir]");
			System.exit(-1);
		}
		MFSManager mfsManager = new MFSManager();
		String host = args[0];
		try {
			int port = Integer.parseInt(args[1]);
			if (args.length == 3) {
				String logDir = args[2];
				mfsManager.launch(host, port, logDir);
			} else {
				mfsManager.launch(host, port);
			}
			int count = mfsManager.clean();
			logger.info("cleaned " + count + " record");
			mfsManager.shutdown();
		} catch (NumberFormatException nfe) {
			logger.error("MFSCleaner mdsIP mdsPort timestamp", nfe);
		} catch (IOException e) {
			logger.error("MFS internal error", e);
		}
	}

}
