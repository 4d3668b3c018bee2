/*
 * Hands the user and password given at construction to the mail session each time it asks for SMTP
 * credentials.
 */
package com.netease.backend.hdir.common.util;

import javax.mail.Authenticator;
import javax.mail.PasswordAuthentication;

/**
 * 发送报警邮件时的SMTP认证
 */
public class SMTPAuthenticator extends Authenticator {
	private String user;
	private String password;

	public SMTPAuthenticator(String user, String password) {
		this.user = user;
		this.password = password;
	}

	@Override
	protected PasswordAuthentication getPasswordAuthentication() {
		return new PasswordAuthentication(user, password);
	}
}
