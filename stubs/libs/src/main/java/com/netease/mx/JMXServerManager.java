// Stand-in for com.netease.mx.JMXServerManager of the maker's JMX library (served by no registry):
// one per host:port; starts an RMI registry on the port and, per domain, an RMI JMX connector server at
// JMXHelper.genServiceURL(host, port, domain), and registers managed objects as "domain:name=<name>".
// An object with a standard <Class>MBean interface is registered as is; any other is wrapped as a
// StandardMBean of each of its *Service interfaces ("domain:name=<name>,service=<interface>").
package com.netease.mx;

import java.lang.management.ManagementFactory;
import java.rmi.NoSuchObjectException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.UnicastRemoteObject;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.management.MBeanServer;
import javax.management.ObjectName;
import javax.management.StandardMBean;
import javax.management.remote.JMXConnectorServer;
import javax.management.remote.JMXConnectorServerFactory;
import javax.management.remote.JMXServiceURL;

public class JMXServerManager {
	private static final Map<String, JMXServerManager> instances = new HashMap<String, JMXServerManager>();

	private final String host;
	private final int port;
	private final MBeanServer server = ManagementFactory.getPlatformMBeanServer();
	private Registry registry;
	private final Map<String, JMXConnectorServer> connectors = new HashMap<String, JMXConnectorServer>();
	private final List<ObjectName> names = new ArrayList<ObjectName>();

	private JMXServerManager(String host, int port) {
		this.host = host;
		this.port = port;
	}

	public static synchronized JMXServerManager getInstance(String host, int port) {
		String key = host + ":" + port;
		JMXServerManager m = instances.get(key);
		if (m == null) {
			m = new JMXServerManager(host, port);
			instances.put(key, m);
		}
		return m;
	}

	public String getHost() {
		return host;
	}

	public int getServicePort() {
		return port;
	}

	public synchronized void manage(Object obj, String domain, String name) throws Exception {
		startConnector(domain);
		List<Class<?>> services = new ArrayList<Class<?>>();
		for (Class<?> c = obj.getClass(); c != null; c = c.getSuperclass())
			for (Class<?> i : c.getInterfaces())
				if (i.getName().equals(c.getName() + "MBean")) {
					register(obj, new ObjectName(domain, "name", name));
					return;
				} else if (i.getSimpleName().endsWith("Service")) {
					services.add(i);
				}
		if (services.isEmpty())
			throw new IllegalArgumentException(obj.getClass().getName() + " has no MBean or *Service interface");
		for (Class<?> i : services)
			register(wrap(obj, i), new ObjectName(domain + ":name=" + name + ",service=" + i.getSimpleName()));
	}

	@SuppressWarnings("unchecked")
	private static <I> StandardMBean wrap(Object obj, Class<I> i) throws Exception {
		return new StandardMBean((I) obj, i);
	}

	private void register(Object mbean, ObjectName on) throws Exception {
		if (server.isRegistered(on))
			server.unregisterMBean(on);
		server.registerMBean(mbean, on);
		names.add(on);
	}

	private void startConnector(String domain) throws Exception {
		if (connectors.containsKey(domain))
			return;
		if (registry == null) {
			try {
				registry = LocateRegistry.createRegistry(port);
			} catch (java.rmi.server.ExportException e) {
				registry = LocateRegistry.getRegistry(host, port);
			}
		}
		JMXConnectorServer cs = JMXConnectorServerFactory.newJMXConnectorServer(
				new JMXServiceURL(JMXHelper.genServiceURL(host, port, domain)), null, server);
		cs.start();
		connectors.put(domain, cs);
	}

	/** Stops the connectors and the registry and unregisters every managed object. */
	public synchronized void dispose() {
		for (JMXConnectorServer cs : connectors.values()) {
			try {
				cs.stop();
			} catch (Exception e) {
			}
		}
		connectors.clear();
		for (ObjectName on : names) {
			try {
				if (server.isRegistered(on))
					server.unregisterMBean(on);
			} catch (Exception e) {
			}
		}
		names.clear();
		if (registry != null) {
			try {
				UnicastRemoteObject.unexportObject(registry, true);
			} catch (NoSuchObjectException e) {
			}
			registry = null;
		}
		synchronized (JMXServerManager.class) {
			instances.remove(host + ":" + port);
		}
	}
}
