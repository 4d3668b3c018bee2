/*
 * Loads a semicolon-separated IP range file into a sorted map keyed by /24 block start address,
 * and regroups those blocks into per-class-B maps of address regions. convertToStandFormat reads
 * each line, parses the province and city text with parseIPData, and expands each range into
 * 256-address blocks through addToMem, which keeps the more complete record per block.
 * fillClassBipEncodeMap then walks ipDataMem in ascending key order and merges runs of equal
 * HttpIPData inside one DBIPUtil.toClassBIP key into IpRegion entries. getClassBipEncodeMap runs
 * this whole load lazily, once, on first call.
 */
package com.netease.backend.ipservice.gatherFiles;

import com.netease.backend.ipservice.common.HttpIPData;
import com.netease.backend.ipservice.ipQuery.IpRegion;
import com.netease.backend.ipservice.server.DBIPUtil;
import com.netease.backend.ipservice.server.IPDataDetector;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;

public class IpAddressOldReader
{
    public static final Logger logger = Logger.getLogger(IpAddressOldReader.class) ;

    /**
     * Outer key is the DBIPUtil.toClassBIP value of a block start; the inner map sends each merged
     * IpRegion to its shared HttpIPData. It stays null until the first getClassBipEncodeMap call
     * or a setter call.
     */
    private Map<Long, Map<IpRegion, HttpIPData>> ClassBipEncodeMap = null ;
    /**
     * A non-null map, including one given through the setter, is returned as is, so the file is
     * read at most once per map.
     */
    public Map<Long, Map<IpRegion, HttpIPData>> getClassBipEncodeMap() throws Exception
    {
        if(ClassBipEncodeMap == null)
        {
            fillClassBipEncodeMap() ;
        }
        return ClassBipEncodeMap;
    }

    public void setClassBipEncodeMap(
            Map<Long, Map<IpRegion, HttpIPData>> classBipEncodeMap)
    {
        ClassBipEncodeMap = classBipEncodeMap;
    }

    /** ipaddress raw data  file name ,eg.****ip****.csv**/
    private String ipAddressFile = "ip_province_city.csv" ;

    /**
     * A TreeMap, so fillClassBipEncodeMap sees block starts in ascending order; its run merging
     * depends on that order, so a map passed to setIpDataMem should keep it. New records are added
     * into whatever map is held here.
     */
    private Map<Long, HttpIPData> ipDataMem;

    public String getIpAddressFile() {
        return ipAddressFile;
    }

    public void setIpAddressFile(String ipAddressFile) {
        this.ipAddressFile = ipAddressFile;
    }

    public IpAddressOldReader()
    {
        ipDataMem = new TreeMap<Long, HttpIPData>();
    }

    public IpAddressOldReader(String ipAddressFile)
    {
        this.ipAddressFile = ipAddressFile ;
        ipDataMem = new TreeMap<Long, HttpIPData>();
    }

    /**
     * Run merging example, blocks A, A+256, A+512 in one class B with data X, X, Y: the second
     * block extends the finish to A+256, the third differs and stores region(A,
     * toClassCfinishIp(A+256)) with X, then a new run starts at A+512 and is stored with Y after
     * the loop. Only data equality decides whether a run continues; key adjacency is not checked.
     */
    private void fillClassBipEncodeMap(  ) throws Exception
    {
        convertToStandFormat(ipAddressFile);

        // An empty ipDataMem leaves this map empty, because the flush after the loop needs
        // lastClassBip.
        ClassBipEncodeMap = new HashMap<Long, Map<IpRegion, HttpIPData>>();
        Long lastClassBip = null ;
        HttpIPData lastHttpIPData = null ;
        Long    lastStartIp = null;
        Long lastFinishIp = null ;
        for( Map.Entry<Long, HttpIPData> entry : ipDataMem.entrySet() )
        {
            Long  aClassCip = entry.getKey() ;
            HttpIPData  aHttpIPData = entry.getValue() ;
            Long aClassBip =  DBIPUtil.toClassBIP(aClassCip) ;
            if(lastClassBip == null)
            {
                lastStartIp = aClassCip ;
                lastFinishIp = aClassCip ;
                Map<IpRegion, HttpIPData> aClassBinfo = new HashMap<IpRegion, HttpIPData>() ;
                ClassBipEncodeMap.put(aClassBip, aClassBinfo) ;
            }
            else
            {
                // On a class-B change, the open run goes into the previous key's map before a
                // fresh inner map is created for the new key.
                if(aClassBip.compareTo(lastClassBip) != 0 )
                {   //when a new ClassBip ,then add a new HashMap<IpRegion, HttpIPData> of the ClassBip
                    IpRegion aIpRegion = new IpRegion(lastStartIp, DBIPUtil.toClassCfinishIp(lastFinishIp));
                    ClassBipEncodeMap.get(lastClassBip).put(aIpRegion, lastHttpIPData) ;
                    Map<IpRegion, HttpIPData> aClassBinfo = new HashMap<IpRegion, HttpIPData>() ;
                    ClassBipEncodeMap.put(aClassBip,aClassBinfo) ;
                    lastStartIp = aClassCip ;
                    lastFinishIp = aClassCip ;
                }
                else
                {
                    // Uses HttpIPData.compareTo, so equality here means whatever that method
                    // treats as equal, not reference identity.
                    if(aHttpIPData.compareTo(lastHttpIPData).intValue() == 0)
                        lastFinishIp = aClassCip ;
                    else
                    {
                        IpRegion aIpRegion = new IpRegion(lastStartIp, DBIPUtil.toClassCfinishIp(lastFinishIp));
                        ClassBipEncodeMap.get(aClassBip).put(aIpRegion, lastHttpIPData) ;
                        lastStartIp = aClassCip ;
                        lastFinishIp = aClassCip ;
                    }
                }
            }
            lastClassBip = aClassBip ;
            lastHttpIPData = aHttpIPData ;
        }
        //the last open region still has to be stored
        if(lastClassBip != null)
        {
            // The final run is never closed inside the loop, so it is stored here.
            IpRegion aIpRegion = new IpRegion(lastStartIp, DBIPUtil.toClassCfinishIp(lastFinishIp));
            ClassBipEncodeMap.get(lastClassBip).put(aIpRegion, lastHttpIPData) ;
        }

    }

    public Map<Long, HttpIPData> getIpDataMem()
    {
        return ipDataMem;
    }

    public void setIpDataMem(Map<Long, HttpIPData> ipDataMem)
    {
        this.ipDataMem = ipDataMem;
    }

    /**
     * Throws if the file is missing. Any parse error aborts the load and is rethrown, while blocks
     * added before the failing line stay in ipDataMem.
     */
    public void convertToStandFormat(String rawDataFileName) throws Exception
    {
        // Each record goes through regulateIPData, and its returned object replaces the parsed
        // one.
        IPDataDetector ipDataDetector = new IPDataDetector("./");
        try
        {
            File f = new File(rawDataFileName);
            if(!f.exists())
            {
                logger.info(" the ip raw data file " + rawDataFileName + " not exists!");
                throw new Exception(" the ip raw data file " + rawDataFileName + " not exists!");
            }
            InputStreamReader reader = new InputStreamReader( new FileInputStream(f), "utf-8");
            BufferedReader br = new BufferedReader(reader);
            String s1 = null;
            for(int num = 0; (s1 = br.readLine()) != null; )
            {
                num++;
                if(s1.trim().length() > 0)
                {
                    //7 fields separated by ';': ?, start ip, end ip, country, province, city, operator
                    String[] valueList = s1.split(";");
                    // String.split drops trailing empty strings, so a line whose last field is
                    // empty has fewer than 7 parts and is skipped silently.
                    if(valueList.length != 7)
                    {
                        continue;
                    }
                    String ip1 = DBIPUtil.toStringIP(Long.parseLong(cleanValue(valueList[1])));
                    String ip2 = DBIPUtil.toStringIP(Long.parseLong(cleanValue(valueList[2])));
                    long longip1 = Long.parseLong(cleanValue(valueList[1]));
                    long longip2 = Long.parseLong(cleanValue(valueList[2]));
                    String country = cleanValue(valueList[3]);
                    String province = cleanValue(valueList[4]);
                    String city = cleanValue(valueList[5]);
                    String operatorType=cleanValue(valueList[6]);
                    // Province and city are concatenated so that parseIPData can split them again
                    // by their Chinese suffix markers.
                    HttpIPData ip_data = parseIPData(province+city);
                    ip_data.setOperatorType(operatorType);
                    ip_data = ipDataDetector.regulateIPData(ip_data);
                    if(country.equals("CN"))
                    {
                        ip_data.setCountry("中国");
                    }
                    // Ranges whose start does not end in ".0" add nothing at all.
                    if(isIPEndWith(ip1, "0"))
                    {
                        long endIpAddress = longip1+255;
                        long iPAddress = longip1;
                        // Adds one entry per full 256-address block. With start S and end S+511,
                        // blocks S and S+256 are added and the loop stops when the next block end
                        // S+767 passes the end. With end S+300, only S is added, so a partial
                        // trailing block is dropped.
                        while(endIpAddress<=longip2){
                            addToMem(iPAddress, ip_data);
                            iPAddress+=256;
                            endIpAddress+=256;
                        }
                    }

                }
            }
            br.close();
            reader.close();
            f = null;
            logger
                    .info(" load ipaddress data success, the total size is:"
                            + ipDataMem.size());
        } catch (Exception e)
        {
            logger.info(" load ipaddress data failed, the total size is:");
            e.printStackTrace();
            throw e;
        }
    }

    /**
     * Unquoted values come back unchanged. Quoted values lose their first and last characters,
     * then either a wrapping pair of parentheses or a trailing parenthesized part.
     */
    private String cleanValue(String value)
    {
        if(value == null || value.equals(""))
            return "";
        if (value.startsWith("\""))
        {
            int len = value.length();
            value = value.substring(1, len - 1);

            if(value.startsWith("(") && value.endsWith(")"))
                value = value.substring(1, value.length() - 1);
            else
            {
                // The greedy group keeps the text before the last "(" that has a ")" after it, so
                // "Foo(bar)" becomes "Foo".
                Matcher mAntiBracket = pAntiBracket.matcher(value);
                if(mAntiBracket.find())
                {
                    value = mAntiBracket.group(1);

                }
            }

            return value;
        } else
        {
            return value;
        }
    }
    private static final Pattern pAntiBracket = Pattern.compile("(.+)\\(.*\\)");


    /**
     * The branches are tried in order: province marker 省, then an autonomous region name, then
     * city marker 市, then a Hong Kong, Macau or Taiwan prefix. Fields a branch does not set keep
     * HttpIPData's defaults.
     */
    public HttpIPData parseIPData(String provincecity)
    {

        HttpIPData newCZIPData = new HttpIPData();
        // Input of fewer than two characters returns an empty record, which addToMem later rejects
        // for lacking a province.
        if(provincecity.length() < 2)
            return newCZIPData;
        int provinceIndex = provincecity.indexOf("省");
        int cityIndex = provincecity.indexOf("市");
        int quIndex = provincecity.indexOf("区");
        int diquIndex = provincecity.indexOf("地区");
        int zhouIndex = provincecity.lastIndexOf("州");
        int xianIndex = provincecity.indexOf("县");
        int zizhiIndex = IndexofZizhiqu(provincecity);

        // Example "广东省深圳市": province is "广东", and the city runs from after 省 to 市, giving "深圳". 州
        // is searched from the end, while the other markers match their first occurrence.
        if(provinceIndex > 0)
        {
            newCZIPData.setProvince(provincecity.substring(0 , provinceIndex));
            if(cityIndex > 0 && cityIndex > provinceIndex )
            {
                newCZIPData.setCity(provincecity.substring(provinceIndex + 1 , cityIndex));
            }
            else if(zhouIndex > 0 && zhouIndex > provinceIndex)
            {
                newCZIPData.setCity(provincecity.substring(provinceIndex + 1 , zhouIndex));
            }
            else if(xianIndex > 0 && xianIndex > provinceIndex)
            {
                newCZIPData.setCity(provincecity.substring(provinceIndex + 1 , xianIndex));
            }
            else if(diquIndex > 0 && diquIndex > provinceIndex)
            {
                newCZIPData.setCity(provincecity.substring(provinceIndex + 1 , diquIndex));
            }
        }
        else if(zizhiIndex > 0)
        {
            //内蒙古取三个字，其余取两个字
            if(provincecity.startsWith("内蒙古"))
               newCZIPData.setProvince(provincecity.substring(0 , 3));
            else
               newCZIPData.setProvince(provincecity.substring(0 , 2));

            // The province comes from the start of the text, not from where the region name
            // matched. Example "新疆乌鲁木齐市": IndexofZizhiqu gives 2 and 市 sits at 6, so the city is
            // "乌鲁木齐".
            if(cityIndex > 0 && cityIndex > zizhiIndex)
            {
                newCZIPData.setCity(provincecity.substring(zizhiIndex , cityIndex));
            }
            else if(diquIndex > 0 && diquIndex > zizhiIndex)
            {
                newCZIPData.setCity(provincecity.substring(zizhiIndex , diquIndex));
            }
            else
            {
                newCZIPData.setCity(provincecity.substring(zizhiIndex));
            }

        }
        else if(cityIndex > 0)
        {
            //内蒙古取三个字，其余取两个字
            if(provincecity.startsWith("内蒙古"))
               newCZIPData.setProvince(provincecity.substring(0 , 3));
            else
               newCZIPData.setProvince(provincecity.substring(0 , 2));
            // Here the end index is marker+1, so the 区 or 县 suffix stays in the city. "北京市海淀区"
            // yields "北京" and "海淀区". When both markers follow 市, the 县 check runs second and wins.
            if(quIndex > 0 && quIndex > cityIndex)
            {
                newCZIPData.setCity(provincecity.substring(cityIndex + 1 , quIndex + 1));
            }
            if(xianIndex > 0 && xianIndex > cityIndex)
            {
                newCZIPData.setCity(provincecity.substring(cityIndex + 1 , xianIndex + 1));
            }

        }
        else
        {
            //香港    台湾   澳门
            if(provincecity.startsWith("香港"))
            {
                newCZIPData.setProvince("香港");
                newCZIPData.setCity("香港");
            }
            if(provincecity.startsWith("澳门"))
            {
                newCZIPData.setProvince("澳门");
                newCZIPData.setCity("澳门");
            }
            if(provincecity.startsWith("台湾"))
            {
                newCZIPData.setProvince("台湾");
                newCZIPData.setCity("台湾");
            }
        }

        return newCZIPData;
    }

    /**
     * 判断IP最后一段是否等于expStr
     * @param IP
     * @param expStr
     * @return
     */
    private boolean isIPEndWith(String IP, String expStr)
    {
        // Returns false when there is no dot or the only dot is at position 0.
        int pos = IP.lastIndexOf(".");
        if(pos > 0)
        {
            String otherStr = IP.substring(pos + 1);
            if(otherStr.equals(expStr))
                return true;
        }
        return false;
    }
    /**
     * 添加到内存里，如果已有数据且新数据更完整，则更新
     * @param address
     */
    private void addToMem(long address, HttpIPData newIPData)
    {
        // Records without a province are never stored.
        HttpIPData existIpData = ipDataMem.get(address);
        if(newIPData.getProvince() == null || newIPData.getProvince().equals(""))
        {
              return;
        }

        if((newIPData.getProvince() == null || newIPData.getProvince().equals(""))
                && (newIPData.getCity() == null || newIPData.getCity().equals("")))
        {
            return;
        }

        if(existIpData == null)
        {
            ipDataMem.put(address, newIPData);
        }
        else
        {
            // Replacement needs a strictly higher score, so on a tie the record loaded first is
            // kept.
            if(getCompleteValue(newIPData) > getCompleteValue(existIpData))
            {
                ipDataMem.put(address, newIPData);
            }
        }
    }

    

    /**
     * Scores 0 to 3: province adds 1, city adds 2, so a city-only record (2) outranks a
     * province-only one (1). Only null is tested, so an empty string still scores.
     */
    private int getCompleteValue(HttpIPData ipdata)
    {
        int ret = 0;
        //省
        if(ipdata.getProvince() != null)
            ret++;
        //市
        if(ipdata.getCity() != null )
        {
          ret++;
          ret++;
        }

        return ret;
    }

    
    /**
     * 得到自治区名称之后的位置，找不到返回-1
     * @param country
     * @return
     */
    private static int IndexofZizhiqu(String country)
    {
      // Names are tried in a fixed order and the first hit wins. Any hit returns at least 2, which
      // is why the caller's "> 0" test means found.
      int index = country.indexOf("宁夏");
      if(index >= 0)
      {
          return  index + 2;
      }
      index = country.indexOf("内蒙古");
      if(index >= 0)
      {
          return  index + 3;
      }
      index = country.indexOf("新疆");
      if(index >= 0)
      {
          return  index + 2;
      }
      index = country.indexOf("西藏");
      if(index >= 0)
      {
          return  index + 2;
      }
      index = country.indexOf("广西");
      if(index >= 0)
      {
          return  index + 2;
      }

      return -1;
    }

    /**
     * Uses the default file name, resolved against the working directory, and logs at debug level
     * the number of class-B keys and the total region count across them.
     */
    public static void main(String[] args) throws Exception
    {
                IpAddressOldReader aIpAddressOldReader = new IpAddressOldReader();
                Map<Long, Map<IpRegion, HttpIPData>>  aMap = aIpAddressOldReader.getClassBipEncodeMap() ;
                logger.debug("[aMap][size]" + aMap.size());

                Integer totalInfoNum = 0 ;
                for(Iterator it = aMap.entrySet().iterator() ; it.hasNext() ; )
                {
                    Map.Entry entry1 = (Map.Entry) it.next();
                    Long    key   = (Long  ) entry1.getKey();
                    Map<IpRegion, HttpIPData>  value = (Map) entry1.getValue();
                    logger.debug(key + "####" + value);
                    totalInfoNum = totalInfoNum + value.size();
                }

                logger.debug("[totalInfoNum]" + totalInfoNum);
    }

}
