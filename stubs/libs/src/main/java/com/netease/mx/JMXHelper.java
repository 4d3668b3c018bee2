// Stand-in for com.netease.mx.JMXHelper of the maker's JMX library (served by no registry):
// the RMI connector URL under which JMXServerManager serves a domain.
package com.netease.mx;

public class JMXHelper {

	public static String genServiceURL(String host, int port, String domain) {
		return "service:jmx:rmi:///jndi/rmi://" + host + ":" + port + "/" + domain;
	}
}
