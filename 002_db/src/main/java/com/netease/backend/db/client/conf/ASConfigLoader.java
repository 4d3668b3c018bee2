/*
 * Reads and writes the AServer configuration as a properties file in one directory. loadConfig
 * starts from AServerConfig defaults and overrides only the keys present in the file. saveConfig
 * writes every key back; formatPorts compacts the optional port list into ranges, and parsePorts
 * expands it again on load. init must succeed before saveConfig, because opening the file fails if
 * the directory is missing.
 */
package com.netease.backend.db.client.conf;

import com.netease.backend.db.common.config.ConfigException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * 在配置目录（即日志目录）下的 aserver.properties 中读写 AServer 配置：
 * service.host、service.port、service.optionalPorts（逗号分隔，可写 a-b 表示一段）、
 * signature.host、signature.type、signature.version。文件不存在时用默认配置。
 */
public class ASConfigLoader {
	public static final String CONFIG_FILE = "aserver.properties";

	private final String cfgDir;

	public ASConfigLoader(String cfgDir) {
		this.cfgDir = cfgDir;
	}

	public String getCfgDir() {
		return cfgDir;
	}

	/** 配置目录不存在时建立 */
	public void init() throws ConfigException {
		File dir = new File(cfgDir);
		// An existing directory passes; mkdirs also creates parents and returns false when the
		// path is a plain file or creation fails.
		if (!dir.isDirectory() && !dir.mkdirs())
			throw new ConfigException("Cannot create config dir " + cfgDir);
	}

	public AServerConfig loadConfig() throws ConfigException {
		AServerConfig config = new AServerConfig();
		File f = new File(cfgDir, CONFIG_FILE);
		if (!f.exists())
			return config;
		Properties p = new Properties();
		try {
			InputStream in = new FileInputStream(f);
			try {
				p.load(in);
			} finally {
				in.close();
			}
			config.setServiceHost(p.getProperty("service.host", config.getServiceHost()));
			// trim tolerates spaces around the number; a non-numeric value surfaces as
			// ConfigException through the NumberFormatException handler.
			config.setServicePort(Integer.parseInt(p.getProperty("service.port", "" + config.getServicePort()).trim()));
			// An absent key keeps the default list, while an empty value gives an empty list,
			// because parsePorts skips blank parts.
			if (p.getProperty("service.optionalPorts") != null)
				config.setOptionalServicePorts(parsePorts(p.getProperty("service.optionalPorts")));
			// signature.host has no default, so an absent key sets null; saveConfig then omits the
			// key, which keeps the round trip consistent.
			config.getSignature().setServiceHost(p.getProperty("signature.host"));
			config.getSignature().setType(Integer.parseInt(p.getProperty("signature.type", "0").trim()));
			config.getSignature().setVersion(p.getProperty("signature.version", ""));
		} catch (IOException e) {
			throw new ConfigException("Cannot read " + f, e);
		} catch (NumberFormatException e) {
			throw new ConfigException("Wrong number in " + f + ": " + e.getMessage(), e);
		}
		return config;
	}

	public void saveConfig(AServerConfig config) throws ConfigException {
		Properties p = new Properties();
		p.setProperty("service.host", config.getServiceHost());
		p.setProperty("service.port", "" + config.getServicePort());
		// An empty list formats to an empty string, which loads back as an empty list.
		p.setProperty("service.optionalPorts", formatPorts(config.getOptionalServicePorts()));
		// Properties cannot hold null values, so a null host is left out instead of being stored.
		if (config.getSignature().getServiceHost() != null)
			p.setProperty("signature.host", config.getSignature().getServiceHost());
		p.setProperty("signature.type", "" + config.getSignature().getType());
		p.setProperty("signature.version", config.getSignature().getVersion());
		File f = new File(cfgDir, CONFIG_FILE);
		try {
			OutputStream out = new FileOutputStream(f);
			try {
				p.store(out, "AServer config");
			} finally {
				out.close();
			}
		} catch (IOException e) {
			throw new ConfigException("Cannot write " + f, e);
		}
	}

	public void dispose() {
	}

	private static List<Integer> parsePorts(String s) {
		List<Integer> ports = new ArrayList<Integer>();
		for (String part : s.split(",")) {
			part = part.trim();
			if (part.length() == 0)
				continue;
			// Example: "9901-9903, 9910" adds 9901, 9902, 9903 and 9910. A reversed range such as
			// "5-3" adds nothing, because the loop never runs. Duplicates are kept.
			int dash = part.indexOf('-');
			int from = Integer.parseInt(dash < 0 ? part : part.substring(0, dash).trim());
			int to = dash < 0 ? from : Integer.parseInt(part.substring(dash + 1).trim());
			for (int port = from; port <= to; port++)
				ports.add(port);
		}
		return ports;
	}

	/** 连续的端口写成 a-b */
	private static String formatPorts(List<Integer> ports) {
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < ports.size(); i++) {
			int j = i;
			// The right side is an int, so the Integer on the left is unboxed and compared by
			// value. Example: [9901,9902,9903,9910] becomes "9901-9903,9910". Only ascending
			// consecutive runs merge.
			while (j + 1 < ports.size() && ports.get(j + 1) == ports.get(j) + 1)
				j++;
			s.append(s.length() > 0 ? "," : "").append(ports.get(i));
			if (j > i)
				s.append("-").append(ports.get(j));
			// Jumping to the run's end makes the loop's i++ start at the next unmerged port.
			i = j;
		}
		return s.toString();
	}
}
