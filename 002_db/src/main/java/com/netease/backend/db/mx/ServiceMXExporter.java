/*
 * Publishes the server object and five statistics and tracing services as managed beans through
 * one JMX server manager on localhost, driven by two system properties. The port property decides
 * whether export happens at all, and the name property extends the bean domain. exportServices
 * checks that the port is set, creates the manager lazily through getManager, then registers each
 * service under the domain with its own key. dispose, which finalize also runs, releases the
 * manager if one was created.
 */
package com.netease.backend.db.mx;

import com.netease.backend.db.client.AServer;
import com.netease.backend.db.common.Disposable;
import com.netease.backend.db.stat.impl.ConnStatsServiceImpl;
import com.netease.backend.db.stat.impl.MiscStatsServiceImpl;
import com.netease.backend.db.stat.impl.OptStatsServiceImpl;
import com.netease.backend.db.stat.impl.ResourcesStatsServiceImpl;
import com.netease.backend.db.stat.impl.ThreadStackTraceServiceImpl;
import com.netease.mx.JMXHelper;
import com.netease.mx.JMXServerManager;

import org.apache.log4j.Logger;

/**
 * 把远程管理JMX服务的端口设置在系统属性"netease.ddb.jmxremote.port"里，例如java -Dnetease.ddb.jmxremote.port=9876 ...就会把JMX注册在localhost:9876这个位置。如果启动时没有这个属性，JMX不会启动。
 */
public class ServiceMXExporter implements Disposable {

	public static final String MX_SERVICE_PORT_PROP = "netease.ddb.jmxremote.port";

	public static final String MX_SERVICE_DOMAIN_NAME_PROP = "netease.ddb.jmxremote.name";

	private static final String DEFAULT_SERVICE_HOST = "localhost";

	private static final String DEFAULT_MX_SERVICE_DOMAIN = "ddb.as";

	public static final String STATS_CONN_MX_KEY = "stats-conn";
	public static final String STATS_OPT_MX_KEY = "stats-opt";
	public static final String STATS_RES_MX_KEY = "stats-res";
	public static final String STATS_MISC_MX_KEY = "stats-misc";
	public static final String TRACE_MX_KEY = "trace";
	private JMXServerManager manager;

	/**
	 * With the name property set to "x" the domain is "ddb.as.x"; an unset or empty property gives
	 * "ddb.as".
	 */
	public static String getServiceDomain() {
		String domainName = System.getProperty(MX_SERVICE_DOMAIN_NAME_PROP);
		if (domainName == null || domainName.length() == 0)
			return DEFAULT_MX_SERVICE_DOMAIN;
		return DEFAULT_MX_SERVICE_DOMAIN + "." + domainName;

	}

	/**
	 * Port 0 counts as enabled, because the parser returns a negative number only for an unusable
	 * or missing value.
	 */
	public static boolean isEnabled() {
		return getJMXServicePortFromEnv() >= 0;
	}

	public static int getServicePort() {
		int port = getJMXServicePortFromEnv();
		if (port < 0)
			throw new IllegalStateException("\"" + MX_SERVICE_PORT_PROP
					+ "\" NOT set to enable JMX or JMX RMI connection port invalid");
		return port;
	}

	/**
	 * Returns -1 for an unset or empty property, a negative number, or text that Integer.valueOf
	 * cannot parse; in the last case the stack trace is printed first.
	 */
	private static int getJMXServicePortFromEnv() {
		String portStr = System.getProperty(MX_SERVICE_PORT_PROP);
		if (portStr != null && portStr.length() > 0) {
			try {
				int port = -1;
				if ((port = Integer.valueOf(portStr)) < 0) {
					return -1;
				}
				return port;
			} catch (Exception ex) {
				ex.printStackTrace();
				return -1;
			}
		}
		return -1;
	}

	/**
	 * Creates the manager at most once per exporter, using double-checked locking on the interned
	 * "localhost" literal. getServicePort throws IllegalStateException if the port property is
	 * unusable.
	 */
	private JMXServerManager getManager() {
		final String serviceHost = DEFAULT_SERVICE_HOST;
		if (manager == null) {
			synchronized (serviceHost) {
				if (manager == null) {
					manager = JMXServerManager.getInstance(serviceHost,
							getServicePort());
				}
			}
		}
		return manager;
	}

	@Override
	public void dispose() {
		// There is nothing to release when exportServices never created the manager.
		if (manager != null)
			manager.dispose();
	}

	@Override
	protected void finalize() throws Throwable {
		dispose();
	}

	private final static Logger logger = Logger
			.getLogger(ServiceMXExporter.class);

	public boolean exportServices() {
		// Returns false without touching JMX when the port is not set.
		if (isEnabled()) {

			String domain = getServiceDomain();
			try {
				final JMXServerManager mgr = getManager();
				logger.info("JMX远程管理服务已启用："
						+ JMXHelper.genServiceURL(mgr.getHost(),
								mgr.getServicePort(), domain));
				// The server bean is registered under its own name, and the other services under
				// the fixed keys declared above.
				AServer server = AServer.getInstance();
				mgr.manage(server, domain, server.getName());
				mgr.manage(new ConnStatsServiceImpl(), domain,
						ServiceMXExporter.STATS_CONN_MX_KEY);
				mgr.manage(new OptStatsServiceImpl(), domain,
						ServiceMXExporter.STATS_OPT_MX_KEY);
				mgr.manage(new ResourcesStatsServiceImpl(), domain,
						ServiceMXExporter.STATS_RES_MX_KEY);
				mgr.manage(new MiscStatsServiceImpl(), domain,
						ServiceMXExporter.STATS_MISC_MX_KEY);
				mgr.manage(new ThreadStackTraceServiceImpl(), domain,
						ServiceMXExporter.TRACE_MX_KEY);
				if (logger.isDebugEnabled()) {
					StringBuilder str = new StringBuilder();
					str.append("以下应用服务已通过JMX远程管理服务导出：")
					.append(server.getName()).append(", ")
					.append(ServiceMXExporter.STATS_CONN_MX_KEY).append(", ")
					.append(ServiceMXExporter.STATS_OPT_MX_KEY).append(", ")
					.append(ServiceMXExporter.STATS_RES_MX_KEY).append(", ")
					.append(ServiceMXExporter.STATS_MISC_MX_KEY).append(", ")
					.append(ServiceMXExporter.TRACE_MX_KEY);
					logger.debug(str.toString());
				}
			} catch (Exception ex) {
				// Any failure during creation or registration is logged with its message only and
				// reported as false.
				logger.error("JMX远程管理服务初始化失败：" + ex.getMessage());
				return false;
			}
		} else {
			logger.info("JMX远程管理服务已禁用");
			return false;
		}
		return true;

	}
}
