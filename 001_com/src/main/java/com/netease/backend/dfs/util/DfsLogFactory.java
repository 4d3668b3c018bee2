/*
 * Hands out log4j loggers from a private hierarchy when "dfslog4j.properties" exists at class-load
 * time, and otherwise from log4j's global repository. The static block sets isDfsLogSystemInit
 * once, and both getLogger overloads branch on it, so the choice is fixed for the life of the
 * class.
 */
package com.netease.backend.dfs.util;

import java.io.File;

import org.apache.log4j.Hierarchy;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.PropertyConfigurator;
import org.apache.log4j.spi.LoggerRepository;
import org.apache.log4j.spi.RootLogger;

public class DfsLogFactory {
	/**
	 * The root starts at DEBUG and keeps that level unless the properties file sets another.
	 */
	static LoggerRepository loggerRepository = new Hierarchy(new RootLogger(
			Level.DEBUG));
	static boolean isDfsLogSystemInit = false;
	static {
		String dfsLog4j = "dfslog4j.properties";
		// The name is relative, so the file is looked up in the process's current working
		// directory.
		File file = new File(dfsLog4j);
		if(file.exists()){
			// Loggers are configured only inside this separate repository, leaving log4j's default
			// configuration untouched.
			new PropertyConfigurator().doConfigure(dfsLog4j, loggerRepository);
			isDfsLogSystemInit=true;
		}else{
			isDfsLogSystemInit=false;
			System.out.println("WARN:dfs's log4j System not init by <"+dfsLog4j+"> then use log4j.properties to Log");
			System.out.println("WARN:if you want to hold dfs's log4j to spilt from log4j,  you need config <"+dfsLog4j+"> on sdfs-fsi.jar path");
		}
	}

	public static Logger getLogger(String loggerName) {
		if (isDfsLogSystemInit) {
			return loggerRepository.getLogger(loggerName);
		} else {
			return Logger.getLogger(loggerName);
		}
	}
	
	/**
	 * The private repository is keyed by the class's fully qualified name, which matches the name
	 * the fallback branch uses.
	 */
	public static Logger getLogger(Class<?> loggerName) {
		if (isDfsLogSystemInit) {
			return loggerRepository.getLogger(loggerName.getName());
		} else {
			return Logger.getLogger(loggerName);
		}
	}
}
