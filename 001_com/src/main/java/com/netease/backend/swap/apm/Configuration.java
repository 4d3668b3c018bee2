/*
 * Loads the apm entries of an XML configuration file into a list of ApmXml once per process.
 * getInstance parses only on the first call, so the path passed first wins and later paths are
 * ignored. getValue then returns the same list to every caller.
 */
package com.netease.backend.swap.apm;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.xml.sax.SAXException;

public class Configuration {

	private List<ApmXml> ps = new ArrayList<ApmXml>();
	private static Configuration cf = null;

	private Configuration(String config_file) {

		FileInputStream fis = null;
		try {

			fis = new FileInputStream(config_file); // 连接文件输入流

			SAXReader reader = new SAXReader();
			// 禁止加载外部实体
			try {
				// External entities and external DTDs are turned off. If the parser rejects a
				// feature, it keeps its defaults and parsing goes on.
				reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
				reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				reader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			} catch (SAXException e) {
			}
			Document document = reader.read(fis);

			// 获取配置文件的根节点对象
			Element root = document.getRootElement();

			Iterator<?> i = root.elementIterator("apm");
			// 循环遍历apm节点
			while (i.hasNext()) {
				Element apm = (Element) i.next();

				// 定义配置文件对应的实体
				ApmXml properties = new ApmXml();
				// 为实体赋值
				properties.setApmName(apm.attributeValue("app"));
				properties.setSdfs_mds(apm.elementText("sdfsMds"));
				properties.setBucket2addr(apm.elementText("bucket2addr"));
				properties.setBucket2vol(apm.elementText("bucket2vol"));
				properties.setBucket2table(apm.elementText("bucket2table"));
				properties.setUpdateScript(apm.elementText("updateScript"));
				properties.setDfs_mds(apm.elementText("dfsMds"));
				properties.setDfs_power("on".equals(apm.elementText("dfsEngine")));
				properties.setSdfs_power("on".equals(apm.elementText("sdfsEngine")));
				// A missing or non-numeric heartBeat throws NumberFormatException, which neither
				// catch below handles, so construction fails and the singleton stays unset.
				properties.setHearBeat(Integer.parseInt(apm.elementText("heartBeat")));
				// 添加到列表中
				ps.add(properties);
			}
		} catch (IOException e) {
			// An unreadable file is only logged, leaving an instance with an empty list.
			System.out.println("load  apm.xml " + e.getMessage());

		} catch (DocumentException e) {
			e.printStackTrace();

		} finally {
			try {
				if (fis != null) {
					fis.close();
				}
			} catch (IOException e) {
			}
		}
	}

	public static synchronized Configuration getInstance(String config_file) {
		if (null == cf) {
			cf = new Configuration(config_file);
		}
		return cf;
	}

	public static void main(String[] args) {
		getInstance("conf/apm.xml");
	}

	/**
	 * Returns the internal list itself, so every caller shares the same list and any change made
	 * to it.
	 */
	public List<ApmXml> getValue() {
		return ps;
	}

}
