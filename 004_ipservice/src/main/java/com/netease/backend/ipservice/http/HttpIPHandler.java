/*
 * Wraps an IPServiceManager loaded from a dictionary path and turns its lookups into HttpIPData
 * results with a short result code. The code is 214 when required input is blank, 204 when no
 * province (or, for queryAddress, no country) is found, and 200 otherwise. queryArea, queryRegion
 * and queryAddress read the manager directly. queryIP runs queryArea and then adds administrative
 * suffixes using three static name sets, while queryIsFromMainland reduces a lookup to the strings
 * true, false or unknown. Servlets share one instance through getInstance, which also fills the
 * name sets.
 */
package com.netease.backend.ipservice.http;

import com.netease.backend.ipservice.common.HttpIPData;
import com.netease.backend.ipservice.common.IPData;
import com.netease.backend.ipservice.server.IPServiceManager;

import java.util.HashSet;
import java.util.Set;

import org.apache.log4j.Logger;

public class HttpIPHandler {

    private final static Logger logger = Logger.getLogger(HttpIPHandler.class);
    /**
     * Set once by the constructor; if building it throws, getInstance ends the process instead of
     * returning a handler.
     */
    private IPServiceManager localIPServiceManager = null;

    /* 是否是国内的ip */
    private static final String ISINMAINLAND_TRUE = "true";
    private static final String ISINMAINLAND_FALSE = "false";
    private static final String ISINMAINLAND_UNKNOWN = "unknown";

    // 统计数据
    private long totalQueryAreaTime = 0;
    /**
     * totalQueryAreaTime above is bumped by queryArea, queryRegion and queryAddress alike, while
     * this one counts only queryIP calls, each of which also bumps the area counter through
     * queryArea. None of them is read in this class.
     */
    private long totalQueryIPTime = 0;
    private long totalQueryIsFromMainTime = 0;

    private static HttpIPHandler httpIPHander = null;

    /**
     * Filled only inside getInstance. A handler made with the public constructor alone sees empty
     * sets, so formatFor163WebSite then appends 省 to every province other than Hong Kong, Macau
     * and Taiwan.
     */
    private static Set<String> zhixiaShiSet = new HashSet<String>(); // 直辖市
    private static Set<String> zizhiQuSet = new HashSet<String>(); // 自治区
    private static Set<String> diQuSet = new HashSet<String>(); // 地区

    /**
     * Lazy creation under the class lock: the first caller builds the handler from "./" and fills
     * the name sets before any other caller can return. Any exception is logged and the JVM exits
     * with -1.
     */
    public static synchronized HttpIPHandler getInstance() {

        if (httpIPHander == null) {
            try {
                httpIPHander = new HttpIPHandler("./");
                zhixiaShiSet.add("北京");
                zhixiaShiSet.add("上海");
                zhixiaShiSet.add("重庆");
                zhixiaShiSet.add("天津");

                zizhiQuSet.add("西藏");
                zizhiQuSet.add("广西");
                zizhiQuSet.add("宁夏");
                zizhiQuSet.add("内蒙古");
                zizhiQuSet.add("新疆");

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

            } catch (Exception e) {
                logger.error(e.getMessage());
                System.exit(-1);
            }
        }

        return httpIPHander;
    }

    public HttpIPHandler(String dicPath) throws Exception {
        localIPServiceManager = new IPServiceManager(dicPath);
    }

    /**
     * 按IP+产品 查询IP所在省市, IP不带端口号，0-255.0-255.0-255.0-255
     * 
     * @param fromIP 来源IP
     * @param ip IP地址
     * @param product 产品名称，不能为空
     */
    public HttpIPData queryArea(String fromIP, String ip, String product) {
        // 统计总的查询次数
        totalQueryAreaTime++;

        HttpIPData httpIPData = new HttpIPData();
        // A blank ip or product returns 214 immediately; the counter has already been incremented
        // and the finally block still logs the result.
        try {
            // ip和产品不能为空
            if (ip == null || ip.trim().equals("") || (product == null || product.trim().equals(""))) {
                httpIPData.setResCode((short) 214);
                httpIPData.setMsg("ip and product should not be null!");
                return httpIPData;
            }

            // Uses the plain IPData lookup and copies only province and city into the fresh
            // result, so country and operator stay unset here.
            IPData ipData = localIPServiceManager.getIPData(ip);
            if (ipData.getProvince() == null || ipData.getProvince().equals("")) {
                httpIPData.setResCode((short) 204);
                httpIPData.setMsg(new StringBuilder("not found area info of ip:").append(ip).toString());
            } else { // 找到了
                httpIPData.setResCode((short) 200);

                httpIPData.setProvince(ipData.getProvince());

                // A null city becomes an empty string for the servlets' formatting; a blank
                // province is the only miss signal (204).
                if (ipData.getCity() == null) {
                    httpIPData.setCity("");
                } else {
                    httpIPData.setCity(ipData.getCity());
                }

            }
        } finally {
            if (logger.isDebugEnabled()) {
                logger.debug(new StringBuilder("FromIP:").append(fromIP).append("\tqueryArea\tIP:").append(ip)
                        .append("\tproduct:").append(product).append("\treturn:").append(httpIPData.toString()));
            }
        }

        return httpIPData;
    }

    /**
     * 按IP+产品 查询IP所在省市和运营商, IP不带端口号，0-255.0-255.0-255.0-255
     * 
     * @param fromIP 来源IP
     * @param ip IP地址
     * @param product 产品名称，不能为空
     */
    public HttpIPData queryRegion(String fromIP, String ip, String product) {
        // 统计总的查询次数
        totalQueryAreaTime++;

        HttpIPData httpIPData = new HttpIPData();
        try {
            // ip和产品不能为空
            if (ip == null || ip.trim().equals("") || (product == null || product.trim().equals(""))) {
                httpIPData.setResCode((short) 214);
                httpIPData.setMsg("ip and product should not be null!");
                return httpIPData;
            }

            // 运营商信息【WAP,宽带】+城市信息；
            httpIPData = localIPServiceManager.getHttpIPData(ip);
            // The manager's own HttpIPData, which carries operator data, replaced the blank result
            // above. Only the code, the message and an empty-city default are layered on top of
            // it.
            if (httpIPData.getProvince() == null || httpIPData.getProvince().equals("")) {
                httpIPData.setResCode((short) 204);
                httpIPData.setMsg(new StringBuilder("matched failed of ip:").append(ip).toString());
            } else { // 找到了
                httpIPData.setResCode((short) 200);

                if (httpIPData.getCity() == null || httpIPData.getCity().equals("")) {
                    // 城市找不到
                    httpIPData.setCity("");
                    httpIPData.setMsg("city not matched");
                } else {
                    httpIPData.setMsg("matched success!");
                }
            }

        } finally {
            if (logger.isDebugEnabled()) {
                logger.debug(new StringBuilder("FromIP:").append(fromIP).append("\tqueryRegion\tIP:").append(ip)
                        .append("\tproduct:").append(product).append("\treturn:").append(httpIPData.toString()));
            }
        }

        return httpIPData;
    }

    /**
     * 按IP查询IP所在国家省市, IP不带端口号，0-255.0-255.0-255.0-255
     * 
     * @param fromIP 来源IP
     * @param ip IP地址
     * @param product 产品名称
     */
    public HttpIPData queryAddress(String fromIP, String ip, String product) {
        // 统计总的查询次数
        totalQueryAreaTime++;

        HttpIPData httpIPData = new HttpIPData();
        // Unlike queryArea and queryRegion, only ip is checked here, so a blank product still gets
        // a lookup while receiving the same message text on a blank ip.
        try {
            // ip不能为空
            if (ip == null || ip.trim().equals("")) {
                httpIPData.setResCode((short) 214);
                httpIPData.setMsg("ip and product should not be null!");
                return httpIPData;
            }

            httpIPData = localIPServiceManager.getHttpIPData(ip);
            // No province: the country table is tried instead. Any Throwable from it is logged and
            // treated as no country, giving 204.
            if (httpIPData.getProvince() == null || httpIPData.getProvince().equals("")) {
                // 返回国家信息
                String queryCountry = null;
                try {
                    queryCountry = localIPServiceManager.getCountry(ip);
                } catch (Throwable e) {
                    logger.error(e.getMessage(), e);
                }

                if (queryCountry == null || queryCountry.equals("")) {
                    httpIPData.setResCode((short) 204);
                    httpIPData.setMsg(new StringBuilder("matched failed of ip:").append(ip).toString());
                } else {

                    httpIPData.setResCode((short) 200);
                    // Country-only hits get 200 with no message set; province and city keep
                    // whatever getHttpIPData returned.
                    httpIPData.setCountry(queryCountry);
                }
            } else { // 找到了
                // Whenever a province was found the country is fixed to 中国 rather than looked up.
                httpIPData.setResCode((short) 200);

                // 国家
                httpIPData.setCountry("中国");

                if (httpIPData.getCity() == null || httpIPData.getCity().equals("")) {
                    // 城市找不到
                    httpIPData.setCity("");
                    httpIPData.setMsg("city not matched");
                } else {
                    httpIPData.setMsg("matched success!");
                }

            }

        } finally {
            if (logger.isDebugEnabled()) {
                logger.debug(new StringBuilder("FromIP:").append(fromIP).append("\tqueryAddress\tIP:").append(ip)
                        .append("\tproduct:").append(product).append("\treturn:").append(httpIPData.toString()));
            }
        }

        return httpIPData;
    }

    /**
     * A null result or blank province yields a new object set to 广东省/广州市, so any code and message
     * from the input are dropped. Otherwise the input object is edited in place and returned.
     */
    private HttpIPData formatFor163WebSite(HttpIPData oldHttpData) {

        if (oldHttpData == null || oldHttpData.getProvince() == null || oldHttpData.getProvince().equals("")) {
            // 默认返回广东的广州
            oldHttpData = new HttpIPData();
            oldHttpData.setProvince("广东省");
            oldHttpData.setCity("广州市");
            return oldHttpData;// 返回一个广州
        } else { // 加“市”和“省”字眼

            // startsWith, then a two-character cut: any province beginning with 香港, 澳门 or 台湾
            // becomes just those two characters, and city is set to the same value.
            if (oldHttpData.getProvince().startsWith("香港") || oldHttpData.getProvince().startsWith("澳门")
                    || oldHttpData.getProvince().startsWith("台湾")) {
                // 港，澳，台市没“市”，省没有“省”
                oldHttpData.setProvince(oldHttpData.getProvince().substring(0, 2));
                oldHttpData.setCity(oldHttpData.getProvince());// 市和省相同
            } else {
                // 直辖市
                if (zhixiaShiSet.contains(oldHttpData.getProvince())) {
                    // The four names in zhixiaShiSet get 市, the five in zizhiQuSet stay bare, and
                    // the rest get 省, so 浙江 becomes 浙江省.
                    oldHttpData.setProvince(oldHttpData.getProvince() + "市");
                } else { // 不是自治区才加省
                    if (!zizhiQuSet.contains(oldHttpData.getProvince())) {
                        oldHttpData.setProvince(oldHttpData.getProvince() + "省");
                    }
                }

                if (oldHttpData.getCity() == null || oldHttpData.getCity().equals("")) {
                    oldHttpData.setCity("");
                } else {
                    // Names ending in 区 or 县 are left alone. 州 is left alone only past two
                    // characters, so 甘孜州 stays as it is while 杭州 becomes 杭州市.
                    if (oldHttpData.getCity().endsWith("区") || oldHttpData.getCity().endsWith("县")
                            || (oldHttpData.getCity().length() > 2 && oldHttpData.getCity().endsWith("州"))) {
                        // 区,县,特殊的州,不加“市”字眼
                    } else {
                        // Names in diQuSet get 地区 instead of 市, e.g. 阿里 becomes 阿里地区.
                        if (diQuSet.contains(oldHttpData.getCity())) {
                            // 地区
                            oldHttpData.setCity(oldHttpData.getCity() + "地区");
                        } else { // 加“市”
                            oldHttpData.setCity(oldHttpData.getCity() + "市");
                        }
                    }
                }
            }

        }

        return oldHttpData;

    }

    /**
     * 按IP+产品 查询IP所在省市，并加上“省”“市”等字眼, IP不带端口号，0-255.0-255.0-255.0-255
     * 
     * @param fromIP 来源IP
     * @param ip IP地址
     * @param product 产品名称
     */
    public HttpIPData queryIP(String fromIP, String ip, String product) {

        // Placeholder until queryArea returns; on a normal return the finally block logs the
        // formatted result held here.
        HttpIPData httpIPData = new HttpIPData();

        totalQueryIPTime++;

        try {
            // Because formatting follows, a 204 miss from queryArea comes back as the Guangzhou
            // default without the 204 code or message.
            httpIPData = queryArea(fromIP, ip, product);
            // 省和市格式化
            httpIPData = formatFor163WebSite(httpIPData);
            return httpIPData;

        } finally {
            if (logger.isDebugEnabled()) {
                logger.debug(new StringBuilder("FromIP:").append(fromIP).append("\tqueryIP\tIP:").append(ip)
                        .append("\tproduct:").append(product).append("\treturn:").append(httpIPData.toString()));
            }
        }

    }

    /**
     * 按IP+产品 查询IP是否来自大陆，IP不带端口号，0-255.0-255.0-255.0-255
     * 返回 true, false 或 unknown
     * 
     * @param fromIP 来源IP
     * @param ip IP地址
     * @param product 产品名称
     */
    public String queryIsFromMainland(String fromIP, String ip, String product) {

        // Starts as unknown, so a null country lookup or any thrown error leaves unknown as the
        // answer.
        String resMsg = ISINMAINLAND_UNKNOWN;

        totalQueryIsFromMainTime++;

        try {
            IPData ipdata = localIPServiceManager.getIPData(ip);
            // The country table is consulted only when both province and city are blank. 中国 or 北京
            // counts as mainland, and any other non-null country does not.
            if ((ipdata.getProvince() == null || ipdata.getProvince().equals(""))
                    && (ipdata.getCity() == null || ipdata.getCity().equals(""))) {

                String queryCountry = localIPServiceManager.getCountry(ip);
                if (queryCountry == null) {
                    resMsg = ISINMAINLAND_UNKNOWN;
                } else if (queryCountry.equals("中国") || queryCountry.equals("北京")) {
                    resMsg = ISINMAINLAND_TRUE;
                } else {
                    resMsg = ISINMAINLAND_FALSE;
                }
            } else {

                // A null province with a non-blank city reaches this branch and ends up true
                // below; this line only records such entries at info level.
                if (ipdata.getProvince() == null) {
                    logger.info("this:" + ip + ":" + ipdata.getCity());
                }

                // Exact matches only: 香港, 澳门 and 台湾 give false, and every other province gives
                // true.
                if ((ipdata.getProvince() != null)
                        && (ipdata.getProvince().equals("香港") || ipdata.getProvince().equals("澳门") || ipdata
                                .getProvince().equals("台湾"))) {
                    resMsg = ISINMAINLAND_FALSE;
                } else { // 所有能找到省的全部视为true
                    resMsg = ISINMAINLAND_TRUE;
                }

            }

        } catch (Throwable ex) {
            // Catching Throwable turns lookup failures of any kind into unknown instead of letting
            // them reach the caller.
            logger.error(ex.getMessage());
            resMsg = "unknown";
        } finally {
            if (logger.isDebugEnabled()) {
                logger.debug(new StringBuilder("fromIP:").append(fromIP).append("\tqueryArea\tIP:").append(ip)
                        .append("\tproduct:").append(product).append("\tresMsg:").append(resMsg));
            }
        }

        return resMsg;
    }

    public static void main(String[] args) {
        try {
            // Builds a handler from ../conf/ directly, bypassing getInstance, so the static name
            // sets stay empty. It exercises only queryAddress, which does not read them, and any
            // error prints its trace and exits with -1.
            HttpIPHandler httpIPHander = new HttpIPHandler("../conf/");
            HttpIPData ipdata = httpIPHander.queryAddress("203.0.113.131", "198.54.231.0", "test");
            System.out.println(ipdata.toString());
            System.out.println(httpIPHander.queryAddress("203.0.113.131", "41.255.255.255", "test"));
            System.out.println(httpIPHander.queryAddress("203.0.113.131", "203.0.113.131", "test"));
            System.out.println(httpIPHander.queryAddress("203.0.113.131", "140.112.14.0", "test"));

        } catch (Exception e) {
            e.printStackTrace();
            System.exit(-1);
        }
    }

}
