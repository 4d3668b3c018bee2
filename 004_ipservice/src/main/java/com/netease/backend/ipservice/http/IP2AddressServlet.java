/*
 * Serves address lookups over HTTP GET. It reads the ip and product parameters, works out the
 * caller's address for logging and asks the shared handler for queryAddress. The answer is written
 * as five CRLF-separated plain-text lines: result code, encoded country, encoded province, encoded
 * city and message.
 */
package com.netease.backend.ipservice.http;

import com.netease.backend.ipservice.common.HttpIPData;

import java.io.IOException;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;

public class IP2AddressServlet extends HttpServlet{
    private static Logger logger = Logger.getLogger(IP2AddressServlet.class);  
    
    /**
     * Obtained once per servlet instance, when the container creates it.
     */
    private HttpIPHandler ipHandler = HttpIPHandler.getInstance();
    
    @Override
    public void doGet(HttpServletRequest request, HttpServletResponse response)
            throws IOException {
        String product = request.getParameter("product");
        String ip = request.getParameter("ip");
        String fromIP = getRequestIp(request);
        
        HttpIPData ipdata = ipHandler.queryAddress(fromIP, ip, product);
        
        // Collapses a doubled province suffix into the single form before output.
        if(ipdata.getProvince().equals("吉林省省")){
            ipdata.setProvince("吉林省");
        }

        response.setContentType("text/plain");
        // Stops browsers from sniffing the text/plain body as another content type.
        response.setHeader("X-Content-Type-Options", "nosniff");
        response.getWriter().write(String.format("%d\r\n%s\r\n%s\r\n%s\r\n%s", ipdata.getResCode(), ipdata.getEncodedCountry(), ipdata.getEncodedProvice(), ipdata.getEncodedCity(), ipdata.getMsg()));

    }
    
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
