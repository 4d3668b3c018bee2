/*
 * Answers IP location queries by looking addresses up in an IPServiceManager and packing the
 * answer into HttpIPData with a numeric result code: 214 for missing input, 204 when nothing
 * matches and 200 otherwise. queryArea and queryRegion return province and city, and queryAddress
 * also sets a country, falling back to a country-only lookup. queryIsFromMainland reduces a lookup
 * to the strings true, false or unknown. queryIP runs queryArea and then reshapes the names with
 * formatFor163WebSite. That formatting reads three static name sets that only getInstance fills,
 * so it gives the intended suffixes only once getInstance has run.
 */
package com.netease.backend.ipservice.http;

import com.netease.backend.ipservice.common.HttpIPData;
import com.netease.backend.ipservice.common.IPData;
import com.netease.backend.ipservice.server.IPServiceManager;

import java.util.HashSet;
import java.util.Set;

import org.apache.log4j.Logger;

public class HttpIPQueryHandler {
    private static final Logger logger = Logger.getLogger(HttpIPQueryHandler.class);
    /**
     * Lookup backend used by every query method, built once in the constructor from the dictionary
     * path; the methods assume it is non-null.
     */
    private IPServiceManager localIPServiceManager = null;
    /**
     * The three possible answers of queryIsFromMainland, kept as strings so a failed lookup can be
     * told apart from a negative one.
     */
    private static final String ISINMAINLAND_FALSE = "false";
    private static final String ISINMAINLAND_TRUE = "true";
    private static final String ISINMAINLAND_UNKNOWN = "unknown";
    /**
     * queryArea, queryRegion and queryAddress all add to this counter, so one queryIP call is
     * counted here as well as in totalQueryIPTime.
     */
    private long totalQueryAreaTime = 0;
    private long totalQueryIPTime = 0;
    private long totalQueryIsFromMainTime = 0;
    
    /**
     * Singleton created lazily by getInstance.
     */
    private static HttpIPQueryHandler httpIPHander = null;
    /**
     * Provinces matched here get the suffix 市 in formatFor163WebSite.
     */
    private static Set<String> zhixiaShiSet = new HashSet <String>();
    /**
     * Provinces matched here keep their bare name in formatFor163WebSite.
     */
    private static Set<String> zizhiQuSet = new HashSet <String>();
    /**
     * Cities matched here get the suffix 地区 instead of 市 in formatFor163WebSite.
     */
    private static Set<String> diQuSet= new HashSet <String>();
    
    /**
     * Synchronized so that concurrent first calls build only one handler. The name sets are filled
     * inside the same null check, so they are populated once, right after the handler is
     * constructed. A failure while building the lookup backend is logged and ends the JVM with
     * status -1 rather than returning null.
     */
    public static synchronized HttpIPQueryHandler getInstance() {
        if(httpIPHander == null) {
            try{
                // The dictionary path is relative, so the files are resolved against the process
                // working directory.
                httpIPHander = new HttpIPQueryHandler("./");
                
                //all province with 市
                zhixiaShiSet.add("北京");
                zhixiaShiSet.add("上海");
                zhixiaShiSet.add("重庆");
                zhixiaShiSet.add("天津");
                //直辖市
                
                //自治区
                zizhiQuSet.add("西藏");
                zizhiQuSet.add("广西");
                zizhiQuSet.add("宁夏");
                zizhiQuSet.add("内蒙古");
                zizhiQuSet.add("新疆");
                //自治区
                
                //地区
                diQuSet.add("那曲");
                diQuSet.add("喀什");
                diQuSet.add("阿克苏");
                diQuSet.add("大兴安岭");
                diQuSet.add("山南");
                diQuSet.add("吐鲁番");
                diQuSet.add("和田");
                diQuSet.add("铜仁");
                diQuSet.add("林芝");
                diQuSet.add("毕节");
                diQuSet.add("阿勒泰");
                diQuSet.add("海东");
                diQuSet.add("毕节");
                diQuSet.add("哈密");
                diQuSet.add("塔城");
                diQuSet.add("日喀则");
                diQuSet.add("海东");
                diQuSet.add("阿里");
                //地区
            }catch(Exception e){
                // Only the exception message is logged before the process exits.
                logger.error(e.getMessage());
                System.exit(-1);
            }
        }
        return httpIPHander;
    }
    
    /**
     * Propagates whatever IPServiceManager throws while loading from dicPath; getInstance and main
     * both end the process on that failure.
     */
    public HttpIPQueryHandler(String dicPath) throws Exception{
        localIPServiceManager = new IPServiceManager(dicPath);
    }
    
    /**
     * Returns 214 when ip or product is null or blank and 204 when the local lookup yields no
     * province. Otherwise it returns 200 with the province and a city that is never null. No
     * message is set on success. The debug log sits in finally, so a lookup that throws is still
     * logged with the empty record before the exception propagates.
     */
    public HttpIPData queryArea(String fromIP, String ip, String product){
        totalQueryAreaTime++;
        
        HttpIPData httpIPData = new HttpIPData();
        try{
            // Blank means empty after trimming, so whitespace-only values are rejected too.
            if(ip == null || ip.trim().equals("") || product == null || product.trim().equals(""))
            {
                httpIPData.setResCode((short)214);
                httpIPData.setMsg("ip and product should not be null!");
            }
            else{
                // use local
                IPData ipData = localIPServiceManager.getIPData(ip);
                
                // check
                if(ipData.getProvince() == null || ipData.getProvince().equals("")){
                    httpIPData.setResCode((short)204);
                    httpIPData.setMsg("not found area info of ip:" + ip );
                }
                else{
                    // build httpipdata 
                    httpIPData.setResCode((short)200);
                    httpIPData.setProvince(ipData.getProvince());
                    // A missing city becomes an empty string so callers can write it out without a
                    // null check.
                    if(ipData.getCity() == null)
                    {
                        httpIPData.setCity("");
                    }
                    else
                    {
                        httpIPData.setCity(ipData.getCity());
                    }
                }
            }
        }finally{
            if(logger.isDebugEnabled()){
                logger.debug("FromIP:" + fromIP + "\tqueryArea\tIP:" + ip + "\tproduct:" + product + "\treturn:" + httpIPData.toString());
            }
        }
        
        return httpIPData;
    }
    
    
    /**
     * Unlike queryArea, this returns the HttpIPData object built by the manager itself, so
     * whatever else that object carries passes through; only the result code, message and an empty
     * city are set here.
     */
    public HttpIPData queryRegion(String fromIP, String ip, String product){
                // Shares the queryArea counter instead of having its own.
                totalQueryAreaTime++;
                
                HttpIPData httpIPData = new HttpIPData();
                try{
                    if(ip == null || ip.trim().equals("") || product == null || product.trim().equals(""))
                    {
                        httpIPData.setResCode((short)214);
                        httpIPData.setMsg("ip and product should not be null!");
                    }
                    else{
                        // use local
                        httpIPData = localIPServiceManager.getHttpIPData(ip);
                        // check
                        if(httpIPData.getProvince() == null || httpIPData.getProvince().equals("")){
                            httpIPData.setResCode((short)204);
                            httpIPData.setMsg("matched failed of ip:" + ip );
                        }
                        else{
                            // build httpipdata 
                            httpIPData.setResCode((short)200);
                            // A found province without a city still counts as success (200); only
                            // the message tells the two cases apart.
                            if(httpIPData.getCity() == null || httpIPData.getCity().equals(""))
                            {
                                httpIPData.setCity("");
                                httpIPData.setMsg("city not matched");
                            }
                            else{
                                httpIPData.setMsg("matched success!");
                            }
                        }
                    }
                }finally{
                    if(logger.isDebugEnabled()){
                        logger.debug("FromIP:" + fromIP + "\tqueryRegion\tIP:" + ip + "\tproduct:" + product + "\treturn:" + httpIPData.toString());
                    }
                }
                
                return httpIPData;
            }

    /**
     * Only ip is validated; product is used only in the debug log. When no province matches, the
     * answer comes from a country lookup instead.
     */
    public HttpIPData queryAddress(String fromIP, String ip, String product){
                totalQueryAreaTime++;
                
                HttpIPData httpIPData = new HttpIPData();
                try{
                    if(ip == null || ip.trim().equals(""))
                    {
                        httpIPData.setResCode((short)214);
                        httpIPData.setMsg("ip and product should not be null!");
                    }
                    else{
                        // use local
                        httpIPData = localIPServiceManager.getHttpIPData(ip);
                        // check
                        if(httpIPData.getProvince() == null || httpIPData.getProvince().equals("")){
                            // no region found, fall back to the country lookup
                            String countryString = null;
                            // Errors from the country lookup, including throwables that are not
                            // Exceptions, are caught and logged, so they end as a 204 answer
                            // instead of escaping the request.
                            try{
        						countryString	= localIPServiceManager.getCountry(ip);
        					}catch(Throwable err){
        						logger.error(err.getMessage(), err);
        					}
        					// A country-only hit gives 200 with the country set, the province left
        					// empty and no message.
        					if(null != countryString && !countryString.equals("")){
        						httpIPData.setResCode((short)200);
        						httpIPData.setCountry(countryString);
        					}
        					else{
        						httpIPData.setResCode((short)204);
        						httpIPData.setMsg("matched failed of ip:" + ip );
        					}
                            
                        }
                        else{
                        	// Any match with a province is treated as a location in China, so the
                        	// country is set to the fixed value 中国 without a country lookup.
                        	httpIPData.setResCode((short)200);
                            httpIPData.setCountry("中国");
                            if(httpIPData.getCity() == null || httpIPData.getCity().equals(""))
                            {
                                httpIPData.setCity("");
                                httpIPData.setMsg("city not matched");
                            }
                            else{
                                httpIPData.setMsg("matched success!");
                            }
                        }
                    }
                }finally{
                    if(logger.isDebugEnabled()){
                        logger.debug("FromIP:" + fromIP + "\tqueryAddress\tIP:" + ip + "\tproduct:" + product + "\treturn:" + httpIPData.toString());
                    }
                }
                
                return httpIPData;
            }
    /**
     * Rewrites province and city into full administrative names. A null record, or one with no
     * province, is replaced by a fresh record holding a fixed default province and city, so the
     * caller always gets names back but loses the result code and message. Otherwise the given
     * object is changed in place and returned.
     */
    private HttpIPData formatFor163WebSite(HttpIPData oldHttpData){
        if(oldHttpData == null || oldHttpData.getProvince() == null || oldHttpData.getProvince().equals("")){
            oldHttpData = new HttpIPData();
             oldHttpData.setProvince("广东省");
             oldHttpData.setCity("广州市");
        }
        else{
             // Prefix tests, so longer forms of these names match too.
             if(oldHttpData.getProvince().startsWith("香港") || oldHttpData.getProvince().startsWith("澳门") || oldHttpData.getProvince().startsWith("台湾")){
                 // E.g. province 香港特别行政区 is cut to 香港, and the city then becomes 香港 as well.
                 oldHttpData.setProvince(oldHttpData.getProvince().substring(0, 2));
                 oldHttpData.setCity(oldHttpData.getProvince());
             }
             else{
                 //province suffix
                 if(zhixiaShiSet.contains(oldHttpData.getProvince())){
                     // Set lookups are exact matches on the bare name, e.g. 北京 becomes 北京市;
                     // autonomous regions such as 新疆 fall into the empty branch and keep their
                     // name.
                     oldHttpData.setProvince(oldHttpData.getProvince() + "市");
                 }
                 else if(zizhiQuSet.contains(oldHttpData.getProvince())){
                 }
                 else{
                     // Every other province gets 省, e.g. 广东 becomes 广东省; because matching is
                     // exact, a name already ending in 省 receives a second one.
                     oldHttpData.setProvince(oldHttpData.getProvince() + "省");
                 }
                 
                 //city suffix
                 if(oldHttpData.getCity() == null || oldHttpData.getCity().equals("")){
                     oldHttpData.setCity("");
                 }
                 else if(oldHttpData.getCity().endsWith("区") || oldHttpData.getCity().endsWith("县") || oldHttpData.getCity().length() > 2 && oldHttpData.getCity().endsWith("州")){
                     
                 }
                 else if( diQuSet.contains(oldHttpData.getCity())){
                     // Names ending in 区 or 县, or ending in 州 with more than two characters, were
                     // left unchanged above; listed prefectures get 地区, e.g. 喀什 becomes 喀什地区.
                     oldHttpData.setCity(oldHttpData.getCity() + "地区");
                 }
                 else{
                     // Everything else gets 市, including two-character names ending in 州, e.g. 杭州
                     // becomes 杭州市.
                     oldHttpData.setCity(oldHttpData.getCity() + "市");
                 }
             }
        }
        
        
        return oldHttpData;
    }

    /**
     * Counts in totalQueryIPTime and, through queryArea, in totalQueryAreaTime. Because the
     * formatting never leaves the province empty, 204 and 214 answers reach the caller as the
     * default location.
     */
    public HttpIPData queryIP(String fromIP, String ip, String product){
        // Placeholder so the finally block has an object to log if queryArea throws.
        HttpIPData httpIPData = new HttpIPData();

        totalQueryIPTime++;
        try{
            httpIPData  = queryArea(fromIP, ip, product);
            
            // format for the 163 web site
            httpIPData = formatFor163WebSite(httpIPData);
            
        }finally{
            if(logger.isDebugEnabled()){
                logger.debug("FromIP:" + fromIP + "\tqueryIP\tIP:" + ip + "\tproduct:" + product + "\treturn:" + httpIPData.toString());
            }
        }

        return httpIPData;
    }
    
    /**
     * With neither province nor city found, it falls back to the country lookup: null gives
     * unknown, 中国 or 北京 gives true and anything else gives false. With a province or a city found,
     * a province of 香港, 澳门 or 台湾 gives false and everything else gives true. Any Throwable from
     * the lookups yields unknown.
     */
    public String queryIsFromMainland(String fromIP, String ip, String product){
        String resMsg = ISINMAINLAND_UNKNOWN;
        totalQueryIsFromMainTime++;
        
        try{

            
            IPData ipdata = localIPServiceManager.getIPData(ip);
                if((ipdata.getProvince() == null || ipdata.getProvince().equals("")) && (ipdata.getCity() == null || ipdata.getCity().equals(""))){
                    
                    // not find , query the country in geoip
                    String queryCountry = localIPServiceManager.getCountry(ip);
                    if(queryCountry == null)
                    {
                        resMsg = ISINMAINLAND_UNKNOWN;
                    }
                    else if(queryCountry.equals("中国") || queryCountry.equals("北京")){
                        resMsg = ISINMAINLAND_TRUE;
                    }
                    else{
                        resMsg = ISINMAINLAND_FALSE;
                    }
                }
                else{
                    //if the ip region find in compat db, then the region must in mainland china( except the Special administrative regions)
                    if(ipdata.getProvince() == null)
                        logger.info("this:" + ip + ":" + ipdata.getCity());
                    // A null province here means only the city matched, which still counts as
                    // mainland.
                    if(ipdata.getProvince() != null && (ipdata.getProvince().equals("香港") || ipdata.getProvince().equals("澳门") || ipdata.getProvince().equals("台湾")))
                        resMsg = ISINMAINLAND_FALSE;
                    else
                        resMsg = ISINMAINLAND_TRUE;
                }

            
        }catch(Throwable e){
            logger.error(e.getMessage());
            resMsg = ISINMAINLAND_UNKNOWN;
        }finally{
            if(logger.isDebugEnabled()){
                logger.debug("fromIP:" + fromIP + "\tqueryArea\tIP:" + ip + "\tproduct:" + product + "\tresMsg:" + resMsg);
            }
        }
        
        return resMsg;
    }
    /**
     * Builds a handler directly from ../conf/, bypassing getInstance, so the name sets stay empty;
     * queryAddress does not use them. It then prints the queryAddress answers for four sample
     * addresses.
     */
    public static void main(String[] args){
        try{
            HttpIPQueryHandler httpIPHander = new HttpIPQueryHandler("../conf/");

            HttpIPData ipdata = httpIPHander.queryAddress("203.0.113.10", "198.54.231.0", "test");
            System.out.println(ipdata.toString());
            System.out.println(httpIPHander.queryAddress("203.0.113.10", "41.255.255.255", "test"));
            System.out.println(httpIPHander.queryAddress("203.0.113.10", "203.0.113.10", "test"));
            System.out.println(httpIPHander.queryAddress("203.0.113.10", "140.112.14.0", "test"));
        }catch(Exception e){
            e.printStackTrace();
            System.exit(-1);
        }
    }
    
}
