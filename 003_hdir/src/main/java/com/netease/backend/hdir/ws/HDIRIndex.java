/*
 * Exposes static insert, delete, update, search, faceted search and log-statistics calls for an
 * application's index data, and forwards each one to the backend through pooled clients. init
 * loads the configuration and builds one GroupInfo per configured group. If that fails, a daemon
 * thread retries every 30 seconds until it succeeds. Writes and uid-scoped searches are routed to
 * a group by hashing the uid. A search with a blank uid goes through the MSInfoManager when more
 * than one group exists. Every public call except updatePopScore first checks the volatile inited
 * flag without taking the lock, and fails with code 300 while the service is down.
 */
package com.netease.backend.hdir.ws;

import com.netease.backend.hdir.common.db.WSSqlParam;
import com.netease.backend.hdir.common.exception.HDirException;
import com.netease.backend.hdir.common.log.LogClient;
import com.netease.backend.hdir.common.meta.HDQuery;
import com.netease.backend.hdir.common.net.HDHotQueryItem;
import com.netease.backend.hdir.common.net.HDSearchResult;
import com.netease.backend.hdir.common.net.HDTQuery;
import com.netease.backend.hdir.common.pool.FTIndexClient;
import com.netease.backend.hdir.common.serverInfo.GroupInfo;
import com.netease.backend.hdir.common.serverInfo.MSInfoManager;
import com.netease.backend.hdir.common.util.Alerter;
import com.netease.backend.hdir.common.util.GroupParam;
import com.netease.backend.hdir.common.util.ThriftUtil;
import com.netease.backend.hdir.common.util.UidHash;
import com.netease.backend.hdir.common.util.WSConfig;

import java.util.Date;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.lang.StringUtils;

public class HDIRIndex
{
  /**
   * group map
   */
  private static Map<Short, GroupInfo> groupInfoMap = new ConcurrentHashMap<Short, GroupInfo>();
  /**
   * ms的连接池
   */
  private static MSInfoManager msInfoManager = null;
  /**
   * 尝试建立hdir连接的线程
   */
  private static InitThread initThread = null;
  /**
   * 判断sever是否init了hdir服务
   */
  private static volatile Boolean inited = Boolean.valueOf(false);
  /**
   * 保护init/unInit状态的锁
   */
  private static final Object INIT_LOCK = new Object();
  /**
   * 默认的uid
   */
  private static final String DEFAULT_UID = "UID";

  /**
   * HDIR服务初始化函数
   */
  public static void init(String zkAddr, Short zkPort) throws FTException {
    // Holding INIT_LOCK keeps init, unInit and the retry thread from building or tearing down the
    // group map at the same time. A second init after success returns at once.
    synchronized(INIT_LOCK) {
      if (inited.booleanValue()) {
        return;
      }

      inited = Boolean.valueOf(initHDIR(zkAddr, zkPort));
      if (!inited.booleanValue()) {
        if (initThread != null) {
          try {
            // Only one retry thread is kept. Any earlier one is interrupted, which ends it during
            // its sleep, before a new one is started.
            initThread.interrupt(); initThread = null;
          }
          catch (Exception e) {
          }
        }
        initThread = new InitThread(zkAddr, zkPort);
        // As a daemon, the retry thread does not keep the JVM alive if the service never comes up.
        initThread.setDaemon(true);
        initThread.start(); } 
    }
  }

  /**
   * 真正的init hdir服务的过程
   * 如果失败，只会返回false，不抛异常
   * 如果成功，会进行WSConfig的初始化，和对应的Pool初始化
   */
  private static boolean initHDIR(String zkAddr, Short zkPort) {
    try {
      WSConfig.getInstance().init(new WSSqlParam(zkAddr, zkPort.shortValue()));
    }
    catch (HDirException e) {
      return false;
    }

    // The MS manager is built from the configuration before the group list is checked, so it is
    // replaced even when this attempt then returns false.
    msInfoManager = new MSInfoManager(WSConfig.getInstance().getMsParamList());
    List groupParamList = WSConfig.getInstance().getGroupParamList();
    if ((groupParamList == null) || (groupParamList.size() == 0))
    {
      return false;
    }

    // Each group gets a search pool and an index (modify) pool, sized and timed from WSConfig.
    // Groups are keyed by getGroupId, so a repeated id replaces the earlier entry.
    for (Object obj : groupParamList) {
      GroupParam gp = (GroupParam)obj;
      GroupInfo groupInfo = new GroupInfo(gp);
      groupInfo.searchPoolInit(WSConfig.getInstance().getSearchInitSize(), WSConfig.getInstance().getSearchMaxSize(), WSConfig.getInstance().getSearchTimeOut(), WSConfig.getInstance().getSearchClientTimeOut());

      groupInfo.indexPoolInit(WSConfig.getInstance().getModifyInitSize(), WSConfig.getInstance().getModifyMaxSize(), WSConfig.getInstance().getModifyTimeOut(), WSConfig.getInstance().getModifyClientTimeOut());

      groupInfoMap.put(groupInfo.getGroupId(), groupInfo);
    }
    return true;
  }

  /**
   * 每隔RETRY_INTERVAL重试初始化，直到成功
   */
  private static final class InitThread extends Thread
  {
    /**
     * RETRY_INTERVAL matches the 30000 ms sleep in run. The two alert constants hold the same
     * values that are passed to the Alerter constructor.
     */
    private static final int RETRY_INTERVAL = 30000;
    public static final long ALERT_INTERVAL = 900000L;
    public static final long ALERT_DELAY = 180000L;
    private String zkAddr;
    private short zkPort;
    private static Alerter alerter = new Alerter(900000L, 180000L);

    public InitThread(String zkAddr, short zkPort) {
      this.zkAddr = zkAddr;
      this.zkPort = zkPort;
    }

    public void run() {
      while (true) {
        try {
          // Sleeps before each attempt, because init has just failed once. An interrupt during the
          // sleep ends the thread.
          Thread.sleep(30000L);
        }
        catch (InterruptedException e) {
          return;
        }

        synchronized (HDIRIndex.INIT_LOCK) {
          if (!HDIRIndex.inited.booleanValue()) {
            // Raises an alert before every attempt made while the service is still down. The
            // attempt is then made under the same lock that init and unInit use.
            alerter.alert("", "CC", this.zkAddr + " : " + this.zkPort);
            HDIRIndex.inited = Boolean.valueOf(HDIRIndex.initHDIR(this.zkAddr, Short.valueOf(this.zkPort)));
            // After a successful attempt the loop sleeps once more, then sees inited is true,
            // resets the alerter and exits.
            continue;
          }

          alerter.resetTime();
          return;
        }
      }
    }
  }

  public static void unInit()
  {
    synchronized (INIT_LOCK)
    {
      if (!inited.booleanValue()) {
        return;
      }
      // Cleared before any teardown, so request threads that check the flag fail fast with code
      // 300 instead of reaching pools that are being closed.
      inited = Boolean.valueOf(false);
      if (groupInfoMap != null) {
        for (Iterator i = groupInfoMap.keySet().iterator(); 
          i.hasNext(); ) {
          Short key = (Short)i.next();
          GroupInfo groupInfo = (GroupInfo)groupInfoMap.get(key);
          if (groupInfo != null) {
            groupInfo.unInit();
          }
        }
        // Emptied after every GroupInfo has released its pools, so a later init starts from an
        // empty map.
        groupInfoMap.clear();
      }
      if (msInfoManager != null)
        msInfoManager.unInit();
    }
  }

  public static void insert(String appName, String uid, FTDocument doc)
    throws FTException
  {
    if (!inited.booleanValue()) {
      throw new FTException("init hdir failed,system is trying to connect again.", 300);
    }

    if ((appName == null) || (uid == null) || (doc == null)) {
      throw new FTException("one of insert param is null", 100);
    }

    // Routing uses only the uid hash. If no group with that id is loaded, the call fails with 403
    // and no client is taken.
    GroupInfo groupInfo = (GroupInfo)groupInfoMap.get(Short.valueOf(UidHash.getGroupId(uid)));
    if (groupInfo == null) {
      throw new FTException("the group of this uid is down, uid = " + uid, 403);
    }

    FTIndexClient client = groupInfo.getIndexClientPool().getClient();
    if (client == null)
    {
      // A null client with a pool size of zero means the pool has no connections at all, so an
      // alert is raised. A pool that is merely busy just fails the call with 302.
      if (groupInfo.getIndexClientPool().getPoolSize() == 0)
      {
        groupInfo.getIndexClientPool().alert(appName, "BN");
      }
      throw new FTException("insert, can not get client", 302);
    }
    try
    {
      // makeHDDocument also appends a POPSCORE field of 1.0 when the document has none.
      client.insert(appName, uid, HDMaker.makeHDDocument(doc));
    }
    catch (HDirException e) {
      throw new FTException("insert exception, " + e.getMessage(), e.getErrorCode());
    }
    finally {
      // Returns the client on every path, including conversion or service errors. Without this the
      // index pool would run out of clients.
      groupInfo.getIndexClientPool().freeClient(client);
    }
  }

  public static void delete(String appName, String uid, FTField queryfield)
    throws FTException
  {
    if (!inited.booleanValue()) {
      throw new FTException("init hdir failed,system is trying to connect again.", 300);
    }

    if ((appName == null) || (uid == null) || (queryfield == null)) {
      throw new FTException("one of delete param is null", 100);
    }

    GroupInfo groupInfo = (GroupInfo)groupInfoMap.get(Short.valueOf(UidHash.getGroupId(uid)));
    if (groupInfo == null) {
      throw new FTException("the group of this uid is down, uid = " + uid, 403);
    }

    FTIndexClient client = groupInfo.getIndexClientPool().getClient();
    if (client == null)
    {
      if (groupInfo.getIndexClientPool().getPoolSize() == 0)
      {
        groupInfo.getIndexClientPool().alert(appName, "BN");
      }
      throw new FTException("delete, can not get client", 302);
    }
    try
    {
      // Deletion is selected by the single converted field. The client method is named deleted.
      client.deleted(appName, uid, HDMaker.makeHDField(queryfield));
    }
    catch (HDirException e) {
      throw new FTException("delete exception, " + e.getMessage(), e.getErrorCode());
    }
    finally {
      groupInfo.getIndexClientPool().freeClient(client);
    }
  }

  public static void update(String appName, String uid, FTDocument newDoc, FTField queryField)
    throws FTException
  {
    if (!inited.booleanValue()) {
      throw new FTException("init hdir failed,system is trying to connect again.", 300);
    }

    if ((appName == null) || (uid == null) || (newDoc == null) || (queryField == null)) {
      throw new FTException("one of update params is null", 100);
    }

    GroupInfo groupInfo = (GroupInfo)groupInfoMap.get(Short.valueOf(UidHash.getGroupId(uid)));
    if (groupInfo == null) {
      throw new FTException("the group of this uid is down, uid = " + uid, 403);
    }

    FTIndexClient client = groupInfo.getIndexClientPool().getClient();
    if (client == null)
    {
      if (groupInfo.getIndexClientPool().getPoolSize() == 0)
      {
        groupInfo.getIndexClientPool().alert(appName, "BN");
      }
      throw new FTException("update, can not get client", 302);
    }
    try {
      client.update(appName, uid, HDMaker.makeHDDocument(newDoc), HDMaker.makeHDField(queryField));
    }
    catch (HDirException e) {
      throw new FTException("update exception, " + e.getMessage(), e.getErrorCode());
    }
    finally {
      groupInfo.getIndexClientPool().freeClient(client);
    }
  }

  /**
   * Does not check inited itself. It wraps the score as a double POPSCORE field and relies on
   * updateNumericField for that check, the routing and the client handling.
   */
  public static void updatePopScore(String appName, String uid, FTField queryfield, Float score)
    throws FTException
  {
    if ((appName == null) || (uid == null) || (queryfield == null) || (score == null)) {
      throw new FTException("one of updatePopScore params is null", 100);
    }

    List<FTField> ftFieldList = new LinkedList();
    ftFieldList.add(FTField.makeDoubleField("POPSCORE", Double.valueOf(score.doubleValue())));
    updateNumericField(appName, uid, queryfield, ftFieldList);
  }

  public static void updateNumericField(String appName, String uid, FTField queryfield, List<FTField> ftFieldList)
    throws FTException
  {
    if (!inited.booleanValue()) {
      throw new FTException("init hdir failed,system is trying to connect again.", 300);
    }

    if ((appName == null) || (uid == null) || (queryfield == null) || (ftFieldList == null))
    {
      throw new FTException("one of updateNumericField params is null", 100);
    }
    // An empty field list is a no-op. It returns after the null checks and before any group lookup
    // or client checkout.
    if (ftFieldList.size() == 0) {
      return;
    }

    GroupInfo groupInfo = (GroupInfo)groupInfoMap.get(Short.valueOf(UidHash.getGroupId(uid)));
    if (groupInfo == null) {
      throw new FTException("the group of this uid is down, uid = " + uid, 403);
    }

    FTIndexClient client = groupInfo.getIndexClientPool().getClient();
    if (client == null)
    {
      if (groupInfo.getIndexClientPool().getPoolSize() == 0)
      {
        groupInfo.getIndexClientPool().alert(appName, "BN");
      }
      throw new FTException("updatePopScore, can not get client", 302);
    }
    try
    {
      // Fields are converted inside the try, so the client is still freed if a conversion throws.
      List hdFieldList = new LinkedList();
      for (FTField field : ftFieldList) {
        hdFieldList.add(HDMaker.makeHDField(field));
      }

      client.updateNumericField(appName, uid, HDMaker.makeHDField(queryfield), hdFieldList);
    }
    catch (HDirException e) {
      throw new FTException("updatePopScore exception", e.getErrorCode());
    }
    finally {
      groupInfo.getIndexClientPool().freeClient(client);
    }
  }

  public static FTSearchResult search(String appName, String uid, FTQuery ftQuery, int start, int count, List<String> fieldNames)
    throws FTException
  {
    if (!inited.booleanValue()) {
      throw new FTException("init hdir failed,system is trying to connect again.", 300);
    }

    if ((appName == null) || (ftQuery == null) || (fieldNames == null)) {
      throw new FTException("one of search params is null", 100);
    }

    // A uid that is null or only whitespace becomes null, which selects the routing below.
    String uidRef = StringUtils.trimToNull(uid);

    List fieldNameList = new LinkedList();
    for (String field : fieldNames) {
      fieldNameList.add(field.toUpperCase());
    }
    // The window is capped at 5000 results. For example, start 4990 with count 20 gives 5010 and
    // is rejected with code 100, while start 0 with count 5000 is accepted.
    if ((start < 0) || (count <= 0) || (start + count > 5000)) {
      throw new FTException("start or count is invalid, you should ensure start >= 0 and count > 0 and start+count <= 5000", 100);
    }

    HDQuery hdQuery = null;
    HDSearchResult original = null;

    boolean ms = false;

    // A blank uid with several groups is sent to the MS path. With one group it hashes the literal
    // "UID" to find that group. With no groups loaded, the lookup below fails with 403.
    if (uidRef == null) {
      if (getGroupSize() > 1) {
        ms = true;
      }
      else {
        uidRef = "UID";
      }
    }
    // The MS choice is also built into the query itself.
    hdQuery = HDMaker.makeHDQuery(ftQuery, ms);
    try {
      HDTQuery hdtQuery = ThriftUtil.makeHDTQuery(hdQuery);
      if (ms) {
        original = msInfoManager.getMS().search(appName, hdtQuery, start, count, fieldNameList);
      }
      else {
        GroupInfo groupInfo = (GroupInfo)groupInfoMap.get(Short.valueOf(UidHash.getGroupId(uidRef)));
        if (groupInfo == null) {
          throw new FTException("the group of this uid is down, uid = " + uidRef, 403);
        }
        original = groupInfo.search(appName, hdtQuery, start, count, fieldNameList);
      }
    }
    catch (HDirException e) {
      throw new FTException(e.getMessage(), e.getErrorCode());
    }

    // Only the total hit count and the result list are copied into the client-side result.
    return new FTSearchResult(original.getTotalHitNum(), original.getResults());
  }

  private static int getGroupSize()
  {
    // Counts the groups loaded by the last successful initHDIR. The map is empty before init and
    // after unInit.
    return groupInfoMap.size();
  }

  public static FTFacetedResult facetedSearch(String appName, String uid, FTQuery ftQuery, FTFacetedParam ftFacetedParam) throws FTException
  {
    if (!inited.booleanValue()) {
      throw new FTException("init hdir failed,system is trying to connect again.", 300);
    }

    String uidRef = StringUtils.trimToNull(uid);

    if ((appName == null) || (ftQuery == null) || (ftFacetedParam == null)) {
      throw new FTException("faceted search params is null", 100);
    }

    // Trims a value already trimmed above, so uidValue always equals uidRef.
    String uidValue = StringUtils.trimToNull(uidRef);
    List facetedFieldList = ftFacetedParam.getFacetedFields();
    // At least one faceted field is required. An empty list fails with code 100 before any query
    // is built.
    if (facetedFieldList.size() == 0) {
      throw new FTException("faceted field list size=0.", 100);
    }

    HDQuery hdQuery = null;
    Map facetedResult = null;

    boolean ms = false;
    // Routing follows the same rules as search: a blank uid with several groups goes to MS,
    // otherwise the group is found by hashing the uid or the literal "UID".
    if (uidValue == null) {
      if (getGroupSize() > 1) {
        ms = true;
      }
      else {
        uidValue = "UID";
      }
    }
    hdQuery = HDMaker.makeHDQuery(ftQuery, ms);
    try {
      HDTQuery hdtQuery = ThriftUtil.makeHDTQuery(hdQuery);
      if (ms) {
        facetedResult = msInfoManager.getMS().facetedSearch(appName, hdtQuery, facetedFieldList);
      }
      else {
        GroupInfo groupInfo = (GroupInfo)groupInfoMap.get(Short.valueOf(UidHash.getGroupId(uidValue)));
        if (groupInfo == null) {
          throw new FTException("the group of this uid is down, uid = " + uidValue, 403);
        }
        facetedResult = groupInfo.facetedSearch(appName, hdtQuery, facetedFieldList);
      }
    }
    catch (HDirException e)
    {
      throw new FTException(e.getMessage(), e.getErrorCode());
    }

    return new FTFacetedResult(facetedResult);
  }

  public static List<Integer> getSearchCount(String appName, Date date, int granularity) throws FTException {
    if (!inited.booleanValue()) {
      throw new FTException("init hdir failed,system is trying to connect again.", 300);
    }

    if ((appName == null) || (date == null)) {
      throw new FTException("getSearchCount params is null", 100);
    }

    LogClient logClient = null;
    try {
      // Opens a new LogClient to the configured log node on every call and closes it in finally.
      // Nothing is pooled for log queries.
      logClient = new LogClient(WSConfig.getInstance().getLogNodeIp(), WSConfig.getInstance().getLogNodePort());

      // The date is sent as epoch milliseconds. granularity is passed through unchecked.
      return logClient.getSearchCount(appName, date.getTime(), granularity);
    }
    catch (HDirException e) {
      throw new FTException(e.getMessage(), e.getErrorCode());
    } finally {
      if (logClient != null)
        logClient.close();
    }
  }

  public static List<FTHotQueryItem> getHotQuery(String appName, Date date, int granularity, int topN) throws FTException
  {
    if (!inited.booleanValue()) {
      throw new FTException("init hdir failed,system is trying to connect again.", 300);
    }

    if ((appName == null) || (date == null)) {
      throw new FTException("getSearchCount params is null", 100);
    }

    LogClient logClient = null;
    try {
      // Uses the same per-call LogClient pattern as getSearchCount. topN is passed to the log node
      // as given.
      logClient = new LogClient(WSConfig.getInstance().getLogNodeIp(), WSConfig.getInstance().getLogNodePort());

      List hotQuery = logClient.getHotQuery(appName, date.getTime(), granularity, topN);
      List result = new LinkedList();
      // Each backend item is copied into an FTHotQueryItem in the same order, keeping only the
      // query value and its count.
      for (HDHotQueryItem hdHotQueryItem : (List<HDHotQueryItem>)hotQuery) {
        result.add(new FTHotQueryItem(hdHotQueryItem.getQueryValue(), hdHotQueryItem.getQueryCount()));
      }

      return result;
    }
    catch (HDirException e) {
      throw new FTException(e.getMessage(), e.getErrorCode());
    } finally {
      if (logClient != null)
        logClient.close();
    }
  }
}
