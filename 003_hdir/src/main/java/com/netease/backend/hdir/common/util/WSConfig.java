/*
 * Holds the web-service settings in an eagerly created singleton. init reads pool sizes, timeouts,
 * the log node and port, alert mail and SMS settings, the group and MS lists and the uid bucket
 * mappings from a ControlManager. It passes the alert settings to AlertParam and the bucket
 * mappings to UidHash. The getters only return stored values, which stay zero or null until init
 * has succeeded.
 */
package com.netease.backend.hdir.common.util;

import com.netease.backend.hdir.common.db.ControlManager;
import com.netease.backend.hdir.common.db.WSSqlParam;
import com.netease.backend.hdir.common.exception.HDirException;
import com.netease.backend.hdir.common.meta.MSParam;

import java.util.List;

/**
 * 消息任务P的配置类. WS实现为单例模式, 用init方法(只能由server调用)来初始化ws的配置数据,<br>
 * 其它只可用get方法来获得相应的配置数据.<br>
 */
public class WSConfig {
	/**
	 * 搜索任务V初始线程个数
	 */
	private int searchInitSize;

	/**
	 * 搜索任务V最大线程个数
	 */
	private int searchMaxSize;

	/**
	 * 更新任务V初始线程个数
	 */
	private int modifyInitSize;

	/**
	 * 更新任务V最大线程个数
	 */
	private int modifyMaxSize;

	/**
	 * 单次查询的超时时间.
	 */
	private int SearchTimeOut;
	
	/**
	 * 完整查询的客户端超时时间.
	 */
	private int SearchClientTimeOut;
	
	/**
	 * 单次更新的超时时间.
	 */
	private int ModifyTimeOut;

	/**
	 * 完整更新的客户端超时时间.
	 */
	private int ModifyClientTimeOut;

	/**
	 * 日志传输的节点.
	 */
	private String LogNodeIp;

	/**
	 * 日志传输的端口.
	 */
	private short LogNodePort;

	/**
	 * Created when the class loads, so getInstance never returns null.
	 */
	private static WSConfig instance = new WSConfig(); // single instance

	/**
	 * 所有分组列表.
	 */
	List<GroupParam> groupParamList;

	/**
	 * 所有MS列表.
	 */
	List<MSParam> msParamList;

	/**
	 * constructor.
	 */
	private WSConfig() {
	}

	/**
	 * 取得单实例.
	 * 
	 * @return WSConfig
	 */
	public static WSConfig getInstance() {
		return instance;
	}

	/**
	 * 初始化ws的config数据.
	 * 
	 * @param wsParam
	 *            配置文件的sql.
	 * @throws HDirException
	 *             所有异常都用此异常抛出.
	 */
	public void init(WSSqlParam wsParam) throws HDirException {

		// The manager is closed in the finally block whether reading succeeds or fails.
		ControlManager manager = new ControlManager(wsParam);
		try {
			// Short values widen into the int fields.
			this.searchInitSize = manager.getShortParam("searchInitSize");
			this.searchMaxSize = manager.getShortParam("searchMaxSize");
			this.modifyInitSize = manager.getShortParam("modifyInitSize");
			this.modifyMaxSize = manager.getShortParam("modifyMaxSize");

			String smtpHost = manager.getStringParam("smtpHost");
			String mailFrom = manager.getStringParam("mailFrom");
			String mailPassword = manager.getStringParam("mailPassword");
			String smsUrl = manager.getStringParam("smsUrl");
			String alertMail = manager.getStringParam("alertMail");
			String alertPhone = manager.getStringParam("alertPhone");

			SearchTimeOut = manager.getIntParam("SearchTimeOut");
			SearchClientTimeOut = manager.getIntParam("SearchClientTimeOut");
			ModifyTimeOut = manager.getIntParam("ModifyTimeOut");
			ModifyClientTimeOut = manager.getIntParam("ModifyClientTimeOut");

			LogNodeIp = manager.getStringParam("LogNodeIp");
			LogNodePort = manager.getShortParam("LogNodePort");

			// AlertParam is set up only after every read above has succeeded; an earlier failure
			// leaves it unchanged.
			AlertParam.getInstance().init(smtpHost, mailFrom, mailPassword,
					smsUrl, alertMail, alertPhone);

			groupParamList = manager.getGroupInfo();
			msParamList = manager.getMSInfo();
			// Runs last, so a failure at any earlier step keeps the previous bucket map in
			// UidHash.
			UidHash.init(manager.getBucketMappings());
		} catch (Throwable e) {
			// Any Throwable, Errors included, is wrapped with code 0 and kept as the cause. Fields
			// assigned before the failure keep their new values.
			throw new HDirException("init ws.xml failed", e,
					0);
		} finally {
			manager.close();
		}
	}

	/**
	 * 获取searchInitSize.
	 * 
	 * @return int
	 */
	public int getSearchInitSize() {
		return searchInitSize;
	}

	/**
	 * 获取searchMaxSize.
	 * 
	 * @return int
	 */
	public int getSearchMaxSize() {
		return searchMaxSize;
	}

	/**
	 * 获取modifyInitSize.
	 * 
	 * @return int
	 */
	public int getModifyInitSize() {
		return modifyInitSize;
	}

	/**
	 * 获取modifyMaxSize.
	 * 
	 * @return int
	 */
	public int getModifyMaxSize() {
		return modifyMaxSize;
	}

	/**
	 * 获取组节点信息.
	 * 
	 * @return 组节点信息
	 */

	public List<GroupParam> getGroupParamList() {
		return groupParamList;
	}

	/**
	 * 获取ms列表.
	 * 
	 * @return ms列表
	 */
	public List<MSParam> getMsParamList() {
		return msParamList;
	}

	/**
	 * 取得查询的超时时间.
	 * 
	 * @return 查询的超时时间
	 */
	public int getSearchTimeOut() {
		return SearchTimeOut;
	}

	/**
	 * 取得完整查询的客户端超时时间.
	 * 
	 * @return 完整查询的客户端超时时间
	 */
	public int getSearchClientTimeOut() {
		return SearchClientTimeOut;
	}

	/**
	 * 取得更新的超时时间.
	 * 
	 * @return 更新的超时时间
	 */
	public int getModifyTimeOut() {
		return ModifyTimeOut;
	}

	/**
	 * 取得完整更新的客户端超时时间.
	 * 
	 * @return 完整更新的客户端超时时间
	 */
	public int getModifyClientTimeOut() {
		return ModifyClientTimeOut;
	}

	/**
	 * 取得日志传输的节点IP.
	 * 
	 * @return 日志传输的节点IP
	 */
	public String getLogNodeIp() {
		return LogNodeIp;
	}

	/**
	 * 取得日志传输的端口.
	 * 
	 * @return 日志传输的端口
	 */
	public short getLogNodePort() {
		return LogNodePort;
	}
}
