/*
 * Starts the agent server in-process with a JMX port set through a system property, then reads its
 * MBeans over a remote JMX connection. It writes a minimal aserver.properties into a temporary
 * directory used as the log directory, picks a free port and sets the port property before
 * launching. It connects to the RMI registry on that port, checks the agent's Running attribute
 * and two statistics services, and always stops the server and clears both properties at the end.
 */
package com.netease.backend.db.mx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.netease.backend.db.client.AServer;
import com.netease.backend.db.client.AServerLauncher;
import com.netease.backend.db.client.AServerManager;
import com.netease.backend.db.common.utils.StringMatrix;

import java.io.File;
import java.io.FileWriter;
import java.net.ServerSocket;
import java.nio.file.Files;

import javax.management.MBeanServerConnection;
import javax.management.ObjectName;
import javax.management.remote.JMXConnector;
import javax.management.remote.JMXConnectorFactory;
import javax.management.remote.JMXServiceURL;

import org.junit.Test;

/** With -Dnetease.ddb.jmxremote.port the agent and its statistics services are readable through a JMX client */
public class ServiceMXExporterTest {

	@Test
	public void agentAndStatsReadableOverJmx() throws Exception {
		File dir = Files.createTempDirectory("as-jmx").toFile();
		int port;
		// Binding port 0 and closing the socket at once yields a port number that was free a
		// moment ago for the JMX registry.
		ServerSocket s = new ServerSocket(0);
		port = s.getLocalPort();
		s.close();
		FileWriter w = new FileWriter(new File(dir, "aserver.properties"));
		// The service itself listens on port 0, so only the JMX port is fixed.
		w.write("service.host=127.0.0.1\nservice.port=0\n");
		w.close();
		// The properties file is written into dir, and this property makes the server use dir as
		// its log directory.
		System.setProperty("logdir", dir.getPath());
		System.setProperty(ServiceMXExporter.MX_SERVICE_PORT_PROP, "" + port);
		try {
			AServerLauncher.getInstance().launch(AServerManager.getInstance().getOrCreateServer());
			JMXConnector c = JMXConnectorFactory.connect(new JMXServiceURL(
					"service:jmx:rmi:///jndi/rmi://localhost:" + port + "/ddb.as"));
			try {
				MBeanServerConnection mbs = c.getMBeanServerConnection();
				// The agent's MBean is named after the running server's name inside the ddb.as
				// domain.
				ObjectName agent = new ObjectName("ddb.as", "name", AServer.getInstance().getName());
				assertEquals(Boolean.TRUE, mbs.getAttribute(agent, "Running"));
				StringMatrix misc = (StringMatrix) mbs.getAttribute(new ObjectName(
						"ddb.as:name=stats-misc,service=MiscStatsService"), "Stats");
				assertTrue(misc.toString(), misc.toString().contains("ddb_connections"));
				StringMatrix conns = (StringMatrix) mbs.getAttribute(new ObjectName(
						"ddb.as:name=stats-conn,service=ConnStatsService"), "ConnStats");
				assertTrue(conns.toString().length() > 0);
			} finally {
				c.close();
			}
		} finally {
			// Stopping the server and clearing both properties keeps them from reaching tests that
			// run later in the same JVM.
			AServerManager.getInstance().stopServer(true);
			System.clearProperty(ServiceMXExporter.MX_SERVICE_PORT_PROP);
			System.clearProperty("logdir");
		}
	}
}
