/*
 * Opens a configuration resource as an InputStream, trying locations in a fixed order: the path as
 * given, the classpath, then conf/ and ../conf/ under the working directory. The first location
 * that matches is logged and returned, and the caller must close the stream. If nothing matches, a
 * RuntimeException naming the path is thrown.
 */
package com.netease.backend.ipservice.common;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

import org.apache.log4j.Logger;

public class ConfigResourceFinder {
	private static Logger logger = Logger
			.getLogger(ConfigResourceFinder.class);

	public static InputStream loadStream(String filePath) {
		try {
			if (new File(filePath).exists()) {
				logger.info(String.format("Find resource %s at %s.", filePath,
						new File(filePath).getCanonicalPath()));
				return new FileInputStream(filePath);
			}
			String tempPath = filePath;
			// getResourceAsStream resolves relative names against this class's package, so a
			// leading slash makes the search start at the classpath root; for example, "ip.conf"
			// becomes "/ip.conf".
			if (!tempPath.startsWith("/"))
				tempPath = "/" + tempPath;
			InputStream classStream = ConfigResourceFinder.class
					.getResourceAsStream(tempPath);
			if (classStream != null) {
				logger.info(String.format("Find resource %s at class path %s.",
						filePath, tempPath));
				return classStream;
			}
			if (new File("conf/" + filePath).exists()) {
				logger.info(String.format("Find resource %s at %s.", filePath,
						new File("conf/" + filePath).getCanonicalPath()));
				return new FileInputStream("conf/" + filePath);
			}
			if (new File("../conf/" + filePath).exists()) {
				logger.info(String.format("Find resource %s at %s.", filePath,
						new File("../conf/" + filePath).getCanonicalPath()));
				return new FileInputStream("../conf/" + filePath);
			}
			// The catch block just below catches this exception and rethrows it wrapped, so
			// callers receive an outer RuntimeException with the same message.
			throw new RuntimeException(String.format("load file:%s error",
					filePath));
		} catch (Exception ex) {
			throw new RuntimeException(String.format("load file:%s error",
					filePath), ex);
		}

	}

}
