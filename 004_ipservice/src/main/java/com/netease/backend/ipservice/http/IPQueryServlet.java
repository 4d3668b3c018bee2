/*
 * Answers a GET with two JavaScript statements giving the location of an address, meant for
 * embedding in web pages. Missing parameters get defaults: product becomes unKnown and ip becomes
 * the caller's own address, so a bare request locates the requester. The lookup goes through the
 * shared handler's queryIP. The referring page is used only for the debug log.
 */
package com.netease.backend.ipservice.http;

import com.netease.backend.ipservice.common.HttpIPData;

import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;

public class IPQueryServlet extends HttpServlet{
    private static Logger logger = Logger.getLogger(IPQueryServlet.class);  
    
    private HttpIPHandler ipHandler = HttpIPHandler.getInstance();
    
    @Override
    public void doGet(HttpServletRequest request, HttpServletResponse response)
            throws IOException {
        String product = request.getParameter("product");
        if( product == null )
            product = "unKnown";
        
        String ip = request.getParameter("ip");
        String fromIP = getRequestIp(request);
        if(ip == null)
            ip = fromIP;
        
        
        // The referring page is taken from a header named HTTP_REFERER, then from Referer, then
        // from the request URL itself.
        String fromWebString = request.getHeader("HTTP_REFERER");
        
        if(fromWebString == null)
            fromWebString = request.getHeader("Referer");
        
        
        if(  fromWebString == null )
            fromWebString = request.getRequestURL().toString();
        
        HttpIPData ipdata = ipHandler.queryIP(fromIP, ip, product);
        
        // Collapses a doubled province suffix into the single form before it is written into the
        // script.
        if(ipdata.getProvince().equals("吉林省省"))
        {
            ipdata.setProvince("吉林省");
        }
        
        if(logger.isDebugEnabled())
            logger.debug("IPQueryServlet product:" + product + " fromIP:" + fromIP + " ip:" + ip + "\tfromWebString:" + fromWebString);
        
        // For province P and city C this emits var lo="P", lc="C"; followed by var
        // localAddress={city:"C", province:"P"}, with the body declared as GBK.
        String script = "var lo=\"" + ipdata.getProvince() + "\", lc=\"" + ipdata.getCity() + "\";";
        String script2 = "var localAddress={city:\"" + ipdata.getCity() + "\", province:\"" + ipdata.getProvince() + "\"}";
        
        
        response.setContentType("text/html;charset=GBK");
        PrintWriter out = response.getWriter();
        out.println(script);
        out.println(script2);
    }
    
    /**
     * Takes the last trimmed entry of a multi-entry X-Forwarded-For header, the header itself when
     * it has a single entry, or the peer address when it is absent.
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
