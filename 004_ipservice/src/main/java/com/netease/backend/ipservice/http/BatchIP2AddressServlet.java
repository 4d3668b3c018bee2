/*
 * Serves GET requests whose ip parameter holds comma-separated addresses. Each address is resolved
 * through the shared HttpIPHandler's queryAddress and answered as a four-line CRLF block: result
 * code, country, province and city. Blocks are concatenated in request order and written once
 * after the loop. The caller address passed along for logging is taken from X-Forwarded-For or the
 * socket peer.
 */
package com.netease.backend.ipservice.http;

import com.netease.backend.ipservice.common.HttpIPData;

import java.io.IOException;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;

/**
 * <p>
 * 根据IP返回IP所在国家省市到用户.每个IP格式如下:<br>
 * 状态码\r\n国家\r\n省\r\n市\r\n
 * </p>
 * <p>
 * ip参数中多个IP用逗号分隔
 * </p>
 * 
 */
public class BatchIP2AddressServlet extends HttpServlet {
    private static Logger logger = Logger.getLogger(BatchIP2AddressServlet.class);

    private HttpIPHandler ipHandler = HttpIPHandler.getInstance();

    public void doGet(HttpServletRequest request, HttpServletResponse response) throws IOException {

        String product = request.getParameter("product");

        String ip = request.getParameter("ip");

        String fromIP = getRequestIp(request);

        // An empty ip yields one empty element, which the handler answers with code 214 instead of
        // it being skipped.
        String[] ipArray = ip.split(",");

        if (logger.isDebugEnabled()) {
            logger.debug(new StringBuilder("BatchIP2AddressServlet product:").append(product).append(" fromIP:")
                    .append(fromIP).append(" ip:").append(ip).toString());
        }

        StringBuilder totalResult = new StringBuilder();
        for (String oneIP : ipArray) {
            HttpIPData ipdata = ipHandler.queryAddress(fromIP, oneIP, product);
            if (ipdata.getProvince().equals("吉林省省")) {
                ipdata.setProvince("吉林省");
            }

            totalResult.append(String.format("%d\r\n%s\r\n%s\r\n%s\r\n", ipdata.getResCode(), ipdata.getEncodedCountry(),
                    ipdata.getEncodedProvice(), ipdata.getEncodedCity()));
        }

        response.getWriter().write(totalResult.toString());
    }

    private String getRequestIp(HttpServletRequest request) {
        String uip = null;
        uip = request.getHeader("X-Forwarded-For");
        if (uip == null) {
            uip = request.getRemoteAddr();
        } else {
            String[] ips = uip.split(",");
            if (ips.length > 1) {
                uip = ips[ips.length - 1].trim();
            }
        }
        return uip;
    }

}
