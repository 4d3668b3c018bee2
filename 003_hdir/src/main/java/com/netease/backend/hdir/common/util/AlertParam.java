/*
 * Holds alert delivery settings: mail recipients, SMS phone numbers, mail server, sender
 * credentials and SMS endpoint. A single eagerly created instance starts with built-in defaults,
 * and callers fetch it with getInstance, replace the values through init, then read them with the
 * getters.
 */
package com.netease.backend.hdir.common.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AlertParam {
	private List<String> alertMail;
	private List<String> alertPhone;
	private String smtpHost = "smtp.163.com";
	private String mailFrom = "alert@mail.example";
	private String mailPassword = "<MAIL_PASSWORD>";
	private String smsUrl = "http://sms.example/sendmsg?SmsGroup=<SMS_GROUP_ID>";

	/**
	 * Fills both recipient lists with three built-in entries, so the singleton can send alerts
	 * even if init is never called.
	 */
	private AlertParam() {
		alertMail = new ArrayList<String>(3);
		alertMail.add("alert1@corp.example");
		alertMail.add("alert2@corp.example");
		alertMail.add("alert3@corp.example");

		alertPhone = new ArrayList<String>(3);
		alertPhone.add("10000000001");
		alertPhone.add("10000000002");
		alertPhone.add("10000000003");
	}

	public void init(String smtpHost, String mailFrom, String mailPassword,
			String smsUrl, String mailList, String phoneList) {
		this.smtpHost = smtpHost;
		this.mailFrom = mailFrom;
		this.mailPassword = mailPassword;
		this.smsUrl = smsUrl;
		
		// Both lists are split on ';', so "a;b" yields two recipients, and Arrays.asList gives
		// fixed-size lists: later add or remove calls on them throw.
		this.alertMail  = Arrays.asList(mailList.split(";"));
		this.alertPhone  = Arrays.asList(phoneList.split(";"));
	}

	public List<String> getAlertMail() {
		return alertMail;
	}

	public List<String> getAlertPhone() {
		return alertPhone;
	}

	public String getSmtpHost() {
		return smtpHost;
	}

	public String getMailFrom() {
		return mailFrom;
	}

	public String getMailPassword() {
		return mailPassword;
	}

	public String getSmsUrl() {
		return smsUrl;
	}

	/**
	 * Eager static creation builds the defaults once at class load.
	 */
	private static AlertParam instance = new AlertParam();

	public static AlertParam getInstance() {
		return instance;
	}
}
