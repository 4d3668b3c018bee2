package com.netease.backend.ipservice.common;

/**
 * 定义服务响应代码常量。 响应代码 是服务器对请求的响应状态描述信息， 其返回值为[200,599]内的任何值。 200-299范围内的响应代码自身已表示操作状态， 不需要根据消息内容判断。
 * 客户代码应能够妥善解析此范围内的代码，但也可以根据消息内容进行进一步的判断。 300-599范围的响应表示结果未知。 客户任一次调用的可靠性由消息内容分析实现。
 * 若客户端未能识别上述响应代码，应将该请求视为针对5xx的请求。
 */
public class ResponseCode {

	/**
	 * 操作成功，客户程序不需解析消息体。
	 */
	public static final short RES_SUCCESS = 200;
	/**
	 * 客户请求的资源不存在。
	 */
	public static final short RES_ENONEXIST = 204;
	/**
	 * 客户请求被拒绝。可能是服务机维护：拒绝所有请求，或是服务器识别客户端作废， 或是其他无法验证传入的请求。检查是否具有发送或接收权限。
	 */
	public static final short RES_EACCESS = 205;
	/**
	 * 请求参数不合法。
	 */
	public static final short RES_EPARAM = 214;
	/**
	 * 服务器内部可预计的处理异常。
	 */
	public static final short RES_EUNKNOWN = 299;

}
