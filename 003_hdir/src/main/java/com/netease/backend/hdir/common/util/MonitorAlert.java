/*
 * Builds an alert text saying that this host's application cannot reach a given node, and delivers
 * it either by SMTP mail through JavaMail or as a short message through an HTTP GET to a
 * configured URL. The two AlertParam-based entry points build the text with getContent, which
 * reads the lazily cached local IP. They then call the general sendMail and sendSM. Those two
 * throw HDirException on any failure, but the entry points catch it, so a caller gets no sign that
 * an alert could not be delivered.
 */
package com.netease.backend.hdir.common.util;

import com.netease.backend.hdir.common.exception.HDirException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.URL;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Properties;

import javax.mail.AuthenticationFailedException;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.AddressException;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

import org.apache.log4j.Logger;

/**
 * 负责对监控产生的告警进行分发.
 * 
 */
public class MonitorAlert {
  /**
   * Subject of every mail sent through the AlertParam-based sendMail.
   */
  private static final String MAIL_TITLE = "HDIR客户端连接异常报警";

  private static Logger logger = Logger.getLogger(MonitorAlert.class);

  /**
   * 存放本机IP地址的私有变量.
   */
  private static String localIp = null;
  
  /**
   * @return 本机IP地址.
   */
  private static String getLocalIp() {
    // The address is looked up once and then cached. If the lookup fails the field stays null, so
    // the next call retries, and StringBuilder meanwhile writes the text null into the alert.
    if(localIp == null){
      try {
        localIp = InetAddress.getLocalHost().getHostAddress();
      } catch (UnknownHostException e) {
        //ignore
      }
    }
    return localIp;
  }
  
  /**
   * 根据代理名称, 结点名称和结点IP, 产生告警消息.
   * @param appName App的名称
   * @param mode 结点名
   * @param masterIP 结点IP
   * @return 产生的告警消息
   */
  private static String getContent(String appName, String mode, String masterIP) {
    // Null arguments are also appended as the text null. The result has the same shape for every
    // mode value, so only the three arguments and the local IP vary between alerts.
    StringBuilder builder = new StringBuilder();
    // 内容由四个部分组成: 位于[本机IP]的[代理应用名称]应用无法连接到IP=[结点IP]
    // 的[结点名称].
    builder.append("位于 ").append(getLocalIp()).append("的")
        .append(appName).append("应用无法连接到IP= ").append(masterIP)
        .append(" 的 ").append(mode).append(" 结点.");
    return builder.toString();
  }

  /**
   * send alert mail.
   * 
   * @param alertParam
   *          alert mail parameter
   * @param appName
   *          app name
   * @param mode
   *          node name, value only as master/slave/monitor
   * @param master
   *          node IP
   */
  public static void sendMail(AlertParam alertParam, String appName, String mode,
      String master) {
    try {
      // No CC list is passed, and recipients come from alertParam.getAlertMail(). Any
      // HDirException is caught here, so a failed send returns normally.
      sendMail(MAIL_TITLE, getContent(appName, mode, master),
          alertParam.getAlertMail(), null, alertParam.getSmtpHost(),
          alertParam.getMailFrom(), alertParam.getMailPassword());
    } catch (HDirException e) {
    // TODO process the exception
    }
  }

  /**
   * send alert short message.
   * 
   * @param alertParam
   *          alert parameter
   * @param appName
   *          app name
   * @param mode
   *          node name, value only as master/slave/monitor
   * @param master
   *          node ip
   */
  public static void sendAlertSM(AlertParam alertParam, String appName,
      String mode, String master) {
    // The content is built once and reused for every phone number.
    String content = getContent(appName, mode, master);
    for (String phone : alertParam.getAlertPhone()) {
      try {
        // The try sits inside the loop, so a failed send to one number does not stop the remaining
        // numbers from being tried.
        sendSM(alertParam.getSmsUrl(), phone, content);
      } catch (HDirException e) {
      // TODO process the exception
      }
    }
  }

  // send email
  public static synchronized void sendMail(String subject, String text,
      List<String> toEmails, List<String> ccEmails, String smtpHost,
      String mailFrom, String password) throws HDirException {
    // The port comes from the system property hdir.smtp.port and defaults to 25. Authentication is
    // always on, so the authenticator built below is consulted on every send.
    Properties props = new Properties();
    props.put("mail.transport.default", "smtp");
    props.put("mail.smtp.host", smtpHost);
    props.put("mail.smtp.port", System.getProperty("hdir.smtp.port", "25"));
    props.put("mail.smtp.auth", "true");

    String from = mailFrom;
    // The login name is the part of the sender address before the first '@'. An address without
    // '@' is rejected before any session or connection is created.
    int index = from.indexOf("@");
    if(index < 0){
      throw new HDirException("不合法的发信人地址："+from+"。", 0);
    }
    String userName = from.substring(0, index);

    SMTPAuthenticator auth = new SMTPAuthenticator(userName, password);

    try {
      Session session = Session.getInstance(props, auth);
      
      // construct message
      MimeMessage message = new MimeMessage(session);
      message.setSubject(subject);
      // The body is plain text declared as GBK, so the Chinese text from getContent is encoded in
      // that charset.
      message.setContent(text, "text/plain;charset=GBK");
    
      // This HDirException is raised inside the try, so the final catch(Exception) handler catches
      // it and rethrows a new HDirException whose message embeds this one.
      if(toEmails==null||toEmails.size()<=0){
        throw new HDirException("收件人地址为空。",0);
      }
      // Each string is parsed by InternetAddress. A malformed one raises AddressException, which
      // is handled below.
      InternetAddress toAddress[] = new InternetAddress[toEmails.size()];
      for(int i = 0; i < toAddress.length; i++) {
        toAddress[i] = new InternetAddress(toEmails.get(i));
      }
      message.setRecipients(MimeMessage.RecipientType.TO, toAddress);
      // CC is optional: a null or empty list leaves the CC header unset.
      if(ccEmails!=null&&ccEmails.size()>0){
        InternetAddress ccAddress[] = new InternetAddress[ccEmails.size()];
        for(int i = 0; i < ccEmails.size(); i++){
          ccAddress[i] = new InternetAddress(ccEmails.get(i));
        }
        message.setRecipients(MimeMessage.RecipientType.CC, ccAddress);
      }
      // This InternetAddress constructor can throw UnsupportedEncodingException for the display
      // name, which falls to the generic Exception handler.
      message.setFrom(new InternetAddress(from, "全文检索监控程序"));

      logger.debug("Sending message");
      Transport.send(message);
      logger.debug("Message sent");
      
    } catch (AddressException e) {
      // AddressException and AuthenticationFailedException are both MessagingException subclasses,
      // so their handlers must stay above the MessagingException handler to be reached.
      logger.error("发送邮件时无效的发件人地址： "+e);
      throw new HDirException("无效的地址： "+e,
          0);
    } catch (AuthenticationFailedException e){
      logger.error("发送邮件时口令验证失败："+e.getMessage());
      throw new HDirException("发送邮件时口令验证失败: "+e.getMessage(),
          0);
    } catch (MessagingException e) {
      logger.error("发送邮件失败: "+e);
      throw new HDirException("发送邮件失败:"+e,
          0);
    } catch (Exception e) {
      logger.error("邮件发送异常: "+e);
      throw new HDirException("邮件发送异常: "+e,
          0);
    }
    // Reached only when Transport.send returned without throwing.
    logger.info("邮件发送成功");
  }

  /**
   * Static synchronized like sendMail, so both share the class lock and only one mail or SMS is
   * sent at a time. One number receives one message per call. Only a first response line of "-1"
   * returns normally; every other line is mapped to a description and thrown.
   */
  public static synchronized void sendSM(String url, String phone,
      String text) throws HDirException {
    if(phone==null||phone.trim().equals("")){
      throw new HDirException("手机号码为空", 0);
    }
    String psw = phone.trim();
    // Spaces become '+' before encoding, and URLEncoder then encodes each '+' as %2B, so the
    // request carries plus signs where the text had spaces.
    text = text.replace(' ', '+');
    String url_str = null;

    // The current time, formatted with this pattern, is sent as the first line of the message,
    // followed by a newline and the alert text.
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    String msg = sdf.format(new Date());

    try {
      // The parameters are joined with '&', so the configured URL must already contain a '?' and
      // its own parameters. The trimmed phone is sent as the username value, and both values are
      // GBK-encoded.
      url_str = url+"&message="+URLEncoder.encode(msg+"\n"+text, "GBK")+"&username"+"="
          +URLEncoder.encode(psw, "GBK");
    } catch (UnsupportedEncodingException e1) {
      throw new HDirException("不支持的URL编码类型",0);
    }
    
    try {
      URL url_temp = new URL(url_str);
      // The reader uses the platform default charset, and only the first line of the response is
      // read.
      BufferedReader in = new BufferedReader(new InputStreamReader(url_temp
          .openStream()));

      String result = in.readLine();
      in.close();
      String errorMsg = null;
      if(result.equals("-1")){
        return;
      } else if(result.equals("-2")){
        errorMsg = "其他错误";
      } else if(result.equals("-3")){
        errorMsg = "非法ip地址";
      } else if(result.equals("-4")){
        errorMsg = "密码为空";
      } else if(result.equals("0")){
        errorMsg = "发出请求的ip不合法";
      } else if(result.equals("1")){
        errorMsg = "没有指定手机号码";
      } else if(result.equals("2")){
        errorMsg = "没有指定消息内容";
      } else if(result.equals("3")){
        errorMsg = "没有指定发出消息的手机号码";
      } else if(result.equals("4")){
        errorMsg = "消息内容过长，已超出70字限制";
      } else if(result.equals("5")){
        errorMsg = "发送方号码非法 "+psw;
      } else if(result.equals("6")){
        errorMsg = "接收方号码非法";
      } else if(result.equals("7")){
        errorMsg = "没有msgprop参数";
      } else{
        errorMsg = "无法识别的错误";
      }
      // Every result other than "-1" ends here. For result "5" the description also includes the
      // trimmed phone number.
      throw new HDirException("发送短信息失败: "+errorMsg, 0);
    } catch (IOException e) {
      // Connection and read failures end here, including a malformed URL, since
      // MalformedURLException is an IOException.
      throw new HDirException("发送短信息异常："+e.getMessage(),0);
    }
  }
}
