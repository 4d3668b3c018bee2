/*
 * Singleton registry of writers used while an app's index is rebuilt. Each app gets numbered
 * sub-indexes, one HDIndexer per directory from appPath/0 to appPath/(subNum-1). Callers pick a
 * sub-index by number for each document, commit one sub-index or optimize a whole app, and
 * removeApp closes all of an app's writers. addApp and removeApp are synchronized and the maps are
 * concurrent, while insert, optimizeApp and commit read the maps without locking.
 */
package com.netease.backend.hdir.common.index;

import com.netease.backend.hdir.common.exception.HDirErrorCode;
import com.netease.backend.hdir.common.exception.HDirException;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.lucene.document.Document;

public class ReIndexerMng {
    
    private static final ReIndexerMng instance = new ReIndexerMng();
    private Map<String,Map<Integer,HDIndexer>> map = new ConcurrentHashMap<String,Map<Integer,HDIndexer>>();
    private ReIndexerMng(){}
    
    public static ReIndexerMng getInstance()
    {
        return instance;
    }
    
    /**
     * 向某app所对应的索引列表中加入索引
     * @param app 应用名称
     * @param appPath 索引所在路径
     * @param subNum 所包含索引数量
     * @throws HDirException
     */
    public synchronized void addApp(String app,String appPath,int subNum) throws HDirException
    {
        // Only zero is rejected. A negative subNum passes this check, the loop then makes no
        // writers, and an empty map is registered.
        if (app == null || appPath == null || subNum == 0)
        {
            throw new HDirException("arg is error app = " + app + "&& appPath = " + appPath + "&& subNum = " + subNum,HDirErrorCode.HD_ARGUMENT_INVALID);
        }
        
        if (this.map.containsKey(app))
        {
            return;
        }
        
        Map<Integer,HDIndexer> subIndexers = new ConcurrentHashMap<Integer,HDIndexer>();
        
        
        for (int i = 0;i < subNum;i++)
        {
            // For example, appPath /data/a with subNum 3 gives /data/a/0, /data/a/1 and /data/a/2.
            String subPath = appPath + "/" + i;
            HDIndexer indexWriter = new HDIndexer();
            indexWriter.init(app,subPath);
            subIndexers.put(i, indexWriter);
        }
        
        // The app is registered only after every sub-index has opened, so a failed init leaves no
        // entry for it.
        this.map.put(app, subIndexers);
    }

    private void removeIndexerMap(Map<Integer,HDIndexer> map) throws HDirException
    {
        for(Map.Entry entry : map.entrySet())
        {
            HDIndexer left = (HDIndexer)entry.getValue();
            left.unInit();
        }
        // Clearing after all writers close leaves the inner map empty for any caller still holding
        // it.
        map.clear();
    }
    
    public synchronized void  removeApp(String app) throws HDirException
    {
        removeIndexerMap(this.map.get(app));
        this.map.remove(app);
    }
    
    public void insert(String app,int subNum,Document document) throws HDirException
    {
        Map<Integer,HDIndexer> subIndexers = this.map.get(app);
        if (subIndexers == null)
        {
            throw new HDirException("don't exist app = " + app,HDirErrorCode.LU_APP_INDEXER_NOT_EXIST);
        }
        // The sub-index number must be from 0 up to, but not including, the count given at addApp;
        // any other value fails here.
        HDIndexer indexWriter = subIndexers.get(subNum);
        if (indexWriter == null)
        {
            throw new HDirException("don't exist subIndex = " + subNum,HDirErrorCode.LU_APP_INDEXER_NOT_EXIST);
        }
        indexWriter.insert(document);
    }
    public void optimizeApp(String app) throws HDirException
    {
        Map<Integer,HDIndexer> subIndexers = this.map.get(app);
        for (Map.Entry entry : subIndexers.entrySet())
        {
            HDIndexer indexWriter = (HDIndexer)entry.getValue();
            // Each sub-index is optimized in turn, so one failure leaves the later sub-indexes
            // unoptimized.
            indexWriter.optimize();
        }
    }
    
    public void commit(String app,int subNum) throws HDirException
    {
    	Map<Integer,HDIndexer> subIndexers = this.map.get(app);
        HDIndexer indexWriter = subIndexers.get(subNum);
    	// Commits only the chosen sub-index. The other sub-indexes keep their buffered documents
    	// until their own commit.
    	indexWriter.commit();
    }
    
    

}
