/*
 * Serves GET requests for a comma-separated ip list, resolving each address with
 * HttpIPHandler.queryArea. It writes a three-line CRLF block per IP (result code, province, city)
 * in request order. Since queryArea requires a product, a blank product parameter makes every
 * block carry code 214. The caller address comes from X-Forwarded-For or the socket peer and, like
 * the HTTP_REFERER header, is only logged.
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
 * 类说明:用于处理区域IP匹配查询,省,市 接受参数：product,ip(多个IP用逗号分隔)
 * 每个IP返回的结果结构:状态码\r\n省\r\n市\r\n
 * </p>
 */
public class BatchIP2AreaServlet extends HttpServlet {
    private static Logger logger = Logger.getLogger(BatchIP2AreaServlet.class);

    private HttpIPHandler ipHandler = HttpIPHandler.getInstance();

    public void doGet(HttpServletRequest request, HttpServletResponse response) throws IOException {

        String product = request.getParameter("product");

        String ip = request.getParameter("ip");
        String fromIP = getRequestIp(request);
        String fromWebString = request.getHeader("HTTP_REFERER");
        String[] ipArray = ip.split(",");

        if (logger.isDebugEnabled()) {
            logger.debug(new StringBuilder("BatchIP2AreaServlet product:").append(product).append(" fromIP:")
                    .append(fromIP).append(" ip:").append(ip).append("\tfromWebString:").append(fromWebString).toString());
        }

        StringBuilder totalResult = new StringBuilder();
        for (String oneIP : ipArray) {
            HttpIPData ipdata = ipHandler.queryArea(fromIP, oneIP, product);
            // Collapses the doubled suffix 吉林省省 to 吉林省 before the province is encoded into the
            // block.
            if (ipdata.getProvince().equals("吉林省省")) {
                ipdata.setProvince("吉林省");
            }

            totalResult.append(String.format("%d\r\n%s\r\n%s\r\n", ipdata.getResCode(), ipdata.getEncodedProvice(),
                    ipdata.getEncodedCity()));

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
