/*
 * Answers GET requests with a plain-text mainland check: it reads the product and ip parameters,
 * works out the caller's address, passes all three to the shared HttpIPHandler and writes the
 * handler's string back unchanged.
 */
package com.netease.backend.ipservice.http;

import java.io.IOException;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;

/**
 * 查询IP是否来自大陆，返回 true, false 或 unknown
 */
public class IsFromMainlandServlet extends HttpServlet {
    private static Logger logger = Logger.getLogger(IsFromMainlandServlet.class);

    private HttpIPHandler ipHandler = HttpIPHandler.getInstance();

    @Override
    public void doGet(HttpServletRequest request, HttpServletResponse response)
            throws IOException {
        String product = request.getParameter("product");
        String ip = request.getParameter("ip");
        String fromIP = getRequestIp(request);

        String result = ipHandler.queryIsFromMainland(fromIP, ip, product);

        if(logger.isDebugEnabled())
            logger.debug("IsFromMainlandServlet product:" + product + " fromIP:" + fromIP + " ip:" + ip + "\tresult:" + result);
        // Plain text plus nosniff keeps browsers from treating the answer as another content type.
        response.setContentType("text/plain");
        response.setHeader("X-Content-Type-Options", "nosniff");
        response.getWriter().write(result);
    }

    /**
     * Uses the X-Forwarded-For header when present, else the socket peer; from a list such as "a,
     * b, c" it takes the last entry "c", trimmed, while a single-value header is returned as sent.
     */
    private String getRequestIp(HttpServletRequest request){
        String uip = null;
        uip =   request.getHeader("X-Forwarded-For");
        if (uip == null) {
            uip = request.getRemoteAddr();
        }else{
            String []ips = uip.split(",");
            if(ips.length > 1){
                uip = ips[ips.length-1].trim();
            }
        }
        return uip;
    }
}
