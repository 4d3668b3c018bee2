/*
 * Singleton registry mapping each app to the HDIndexer writers for its index paths. addApp opens
 * one writer per path and keeps the one with the fewest documents as the app's single insert
 * target in a second map. Inserts and merges go only to that target, while deletes, numDocs and
 * commit cover every writer of the app. update is a delete across all writers followed by an
 * insert into the target, so an old copy in any path is removed before the new one lands. The maps
 * are plain HashMaps and no method is synchronized, so callers must keep registry changes apart
 * from all other calls.
 */
package com.netease.backend.hdir.common.index;

import com.netease.backend.hdir.common.exception.HDirErrorCode;
import com.netease.backend.hdir.common.exception.HDirException;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.lucene.document.Document;
import org.apache.lucene.index.Term;
import org.apache.lucene.search.Query;

public class IndexerMng {

	//<app.no,indexerList>
	private Map<String,List<HDIndexer>> map = new HashMap<String,List<HDIndexer>>();
    
	//<app.no,indexerList>只有一个
	private Map<String,HDIndexer> insertMap = new HashMap<String,HDIndexer>();

	private IndexerMng(){}
	
	private static IndexerMng instance = new IndexerMng();

	public static IndexerMng getInstance() {
		return instance;
	}
	
	public void addApp(String app,String[] paths) throws HDirException
	{
		if (app == null || paths == null || paths.length == 0)
		{
			throw new HDirException("app = " + app + "|| paths = null || paths.length = " + (paths == null ? "null" : String.valueOf(paths.length)),HDirErrorCode.LU_INDEX_PATH_INVALID);
		}
		
		// A repeated addApp for a registered app is silently ignored, even when the paths differ.
		if (map.containsKey(app))
		{
			return;
		}
		
		// 插入使用文档数最少的索引
		HDIndexer maxDocIndexer = null;
		// The count starts at Integer.MAX_VALUE, so the first path always becomes the target, and
		// ties keep the earlier path. For example, paths holding 120, 40 and 40 documents pick the
		// second path.
		int maxDoc = Integer.MAX_VALUE;
		
		List<HDIndexer> list = new LinkedList<HDIndexer>();
		for (String path : paths)
		{
			HDIndexer indexer = new HDIndexer();
			indexer.init(app,path);
			int num = indexer.numDocs();
			if (num < maxDoc)
			{
				maxDocIndexer = indexer;
				maxDoc = num;
			}
			list.add(indexer);
		}
		
		// Nothing is registered until every path has opened, so a failure leaves both maps without
		// this app.
		map.put(app, list);
		insertMap.put(app, maxDocIndexer);
	}
	
	public  void removeApp(String app) throws HDirException
	{
		List<HDIndexer> indexerList = map.get(app);
		if (indexerList == null)
		{
			throw new HDirException(app + " don't exist",HDirErrorCode.LU_APPNAME_NOT_EXIST);
		}
		// If one unInit throws, the loop stops. The app is then already gone from insertMap but
		// stays in map, with only some of its writers closed.
		insertMap.remove(app);
		for (HDIndexer indexer : indexerList)
		{
			indexer.unInit();
		}
		map.remove(app);
	}
	
	public void removeAllApp() throws HDirException
	{
		insertMap.clear();
		
		Iterator iterator = map.entrySet().iterator();
		while(iterator.hasNext())
		{
			Map.Entry entry = (Map.Entry)iterator.next();
			for (HDIndexer indexer : (List<HDIndexer>)entry.getValue())
			{
				indexer.unInit();
			}
		}
		map.clear();
	}
	
	/**
	 * 所有索引都optimize
	 * @throws HDirException
	 */
	public void optimizeAllApp() throws HDirException
	{
		// Iterates insertMap, so only each app's insert target is optimized, not the other writers
		// in its list.
		for (Map.Entry entry : insertMap.entrySet())
		{
			HDIndexer indexer = (HDIndexer)entry.getValue();
			indexer.optimize();
		}
	}
	
	/**
	 * 把重建的索引合并进某app插入用的索引
	 * @param app 应用名称
	 * @param paths 重建索引的目录
	 * @throws HDirException
	 */
	public void merge(String app,String[] paths) throws HDirException
	{
		HDIndexer indexer = insertMap.get(app);
		if (indexer == null)
		{
			throw new HDirException("don't exist app = " + app,HDirErrorCode.LU_APPNAME_NOT_EXIST);
		}
		// Rebuilt indexes are folded into the insert target only, which then holds their documents
		// as well.
		indexer.merge(paths);
	}
	
	/**
	 * 向某个索引插入数据
	 * @param app 应用名称
	 * @param document 待插入的索引
	 * @throws HDirException
	 */
	public void insert(String app,Document document) throws HDirException
	{
		HDIndexer indexer = insertMap.get(app);
		if (indexer == null)
		{
			throw new HDirException("don't exist app = " + app,HDirErrorCode.LU_APPNAME_NOT_EXIST);
		}
		indexer.insert(document);
	}
	
	/**
	 * 
	 * @param app 应用名称
	 * @param term 待删除主键
	 * @throws HDirException
	 */
	public void delete(String app,Term term) throws HDirException
	{
		List<HDIndexer> list = map.get(app);
		if (list == null)
		{
			throw new HDirException("don't exist app = " + app,HDirErrorCode.LU_APPNAME_NOT_EXIST);
		}
		for (HDIndexer indexer : list)
		{
			indexer.delete(term);
		}
	}
	
	public void delete(String app,Query query) throws HDirException
	{
		List<HDIndexer> list = map.get(app);
		if (list == null)
		{
			throw new HDirException("don't exist app = " + app,HDirErrorCode.LU_APPNAME_NOT_EXIST);
		}
		for (HDIndexer indexer : list)
		{
			indexer.delete(query);
		}
	}
	
	/**
	 * 
	 * @param app 应用名称
	 * @param term 主键
	 * @param document 新索引
	 * @throws HDirException
	 */
	public void update(String app,Term term,Document document) throws HDirException
	{
		// The delete and the insert are two separate steps, not one atomic change. If the insert
		// fails, the key stays deleted from every path.
		delete(app,term);
		insert(app,document);
	}
	
	public void update(String app,Query query,Document document) throws HDirException
	{
		delete(app,query);
		insert(app,document);
	}
	
	/**
	 * 计算所有索引已建索引数量
	 * @param app 应用名称
	 * @return
	 * @throws HDirException
	 */
	public int numDocs(String app) throws HDirException 
	{
		int numDocs = 0;
		List<HDIndexer> list = map.get(app);
		if(list == null)
		{
			throw new HDirException("numDocs don't exist app = " + app,HDirErrorCode.LU_APP_INDEXER_NOT_EXIST);
		}
		for(HDIndexer indexer : list)
		{
			// Sums the counts across all writers. For example, writers holding 120, 40 and 40
			// documents give 200.
			numDocs += indexer.numDocs();
		}
		return numDocs;
	}
	
	/**
	 * 所有索引commit
	 */
	public  void commit() throws HDirException{
		Iterator iterator = map.entrySet().iterator();
		while(iterator.hasNext())
		{
			Map.Entry entry = (Map.Entry)iterator.next();
			for (HDIndexer indexer : (List<HDIndexer>)entry.getValue())
			{
				// Stops at the first writer that fails; writers committed before it stay
				// committed.
				indexer.commit();
			}
		}
	}
	
}
