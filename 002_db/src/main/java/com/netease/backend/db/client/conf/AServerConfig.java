package com.netease.backend.db.client.conf;

import com.netease.backend.db.common.management.as.ASSignature;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * AServer 的配置：服务监听的地址和端口（端口被占用时依次试备用端口 9901~9999）以及 AServer 的签名。
 */
public class AServerConfig implements Serializable {
	private static final long serialVersionUID = 1L;

	public static final int DEFAULT_SERVICE_PORT = 9900;

	private String serviceHost = "0.0.0.0";
	private int servicePort = DEFAULT_SERVICE_PORT;
	/**
	 * The getter and setter pass this list by reference, so changes made by callers are seen here.
	 */
	private List<Integer> optionalServicePorts = new ArrayList<Integer>();
	/**
	 * There is no setter; callers change the signature in place through getSignature.
	 */
	private ASSignature signature = new ASSignature();

	public AServerConfig() {
		// Adds the 99 ports from 9901 to 9999 in ascending order.
		for (int port = DEFAULT_SERVICE_PORT + 1; port <= 9999; port++)
			optionalServicePorts.add(port);
	}

	public String getServiceHost() {
		return serviceHost;
	}

	public void setServiceHost(String serviceHost) {
		this.serviceHost = serviceHost;
	}

	public int getServicePort() {
		return servicePort;
	}

	public void setServicePort(int servicePort) {
		this.servicePort = servicePort;
	}

	public List<Integer> getOptionalServicePorts() {
		return optionalServicePorts;
	}

	public void setOptionalServicePorts(List<Integer> optionalServicePorts) {
		this.optionalServicePorts = optionalServicePorts;
	}

	public ASSignature getSignature() {
		return signature;
	}
}
