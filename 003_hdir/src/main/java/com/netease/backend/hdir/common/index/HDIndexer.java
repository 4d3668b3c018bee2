/*
 * Wraps one Lucene IndexWriter on one directory and turns every library exception into an
 * HDirException with an error code. init must run first: it creates the directory if needed, opens
 * the writer with an app-specific analyzer and applies merge and buffer settings from HDIRConfig.
 * Every other operation checks the writer and fails with LU_INDEXWRITER_NULL if it is absent.
 * unInit closes the writer and clears it, after which those checks fail again until init is called
 * once more.
 */
package com.netease.backend.hdir.common.index;

import com.netease.backend.hdir.common.analysis.HDirIndexAnalyzer;
import com.netease.backend.hdir.common.exception.HDirErrorCode;
import com.netease.backend.hdir.common.exception.HDirException;
import com.netease.backend.hdir.common.util.HDIRConfig;

import java.io.File;
import java.io.IOException;

import org.apache.log4j.Logger;
import org.apache.lucene.document.Document;
import org.apache.lucene.index.IndexWriter;
import org.apache.lucene.index.Term;
import org.apache.lucene.search.Query;
import org.apache.lucene.store.Directory;
import org.apache.lucene.store.FSDirectory;

public class HDIndexer {
	private IndexWriter writer = null;
	
	private static final Logger logger = Logger.getLogger(HDIndexer.class);
	
	/**
	 * 初始化indexWriter
	 * @param app 应用名称
	 * @param path indexWriter的索引目录
	 * @throws HDirException 
	 */
	public void init(String app,String path) throws HDirException
	{
		Directory dir = null;
        
		logger.debug("==> Entered HDIndexer init path = " + path);
		
        File file = new File(path);
        
        try{
            if (!file.exists())
            {
                // Creating the directory first lets a new app path start an empty index in place.
                file.mkdirs();
            }
            dir = FSDirectory.open(file);

            // This constructor form opens an existing index in the directory, or creates one when
            // none exists. LIMITED caps the tokens indexed per field at Lucene's default limit.
            writer = new IndexWriter(dir,new HDirIndexAnalyzer(app),IndexWriter.MaxFieldLength.LIMITED);
            writer.setMaxMergeDocs(HDIRConfig.getInstance().getMaxMergeDocs());
            writer.setMergeFactor(HDIRConfig.getInstance().getMergeFactor());
            // The buffer size is taken from the config's minMergeDocs value: that many added
            // documents are held in memory before a segment is flushed.
            writer.setMaxBufferedDocs(HDIRConfig.getInstance().getMinMergeDocs());
        }
        catch (Exception e)
        {
            // Any failure, including a bad config value, is logged and rethrown as
            // LU_CREATE_INDEXWRITER_FAILD. If it happens before the writer is built, the field
            // stays null and later calls report LU_INDEXWRITER_NULL.
            logger.error("",e);
            throw new HDirException(e,HDirErrorCode.LU_CREATE_INDEXWRITER_FAILD);
        }
        
		logger.debug("==> Left HDIndexer init");
	}
	
	/**
	 * 反初始化indexWriter
	 */
	public void unInit() throws HDirException
	{
		logger.debug("==> Entered HDIndexer unInit");
		// A second unInit lands here, with code HD_INVALID_CODE rather than LU_INDEXWRITER_NULL.
		if (writer == null)
		{
			throw new HDirException("unInit indexWriter is null",HDirErrorCode.HD_INVALID_CODE);
		}
		try{
			writer.close();
		}catch(Exception e)
		{
		    logger.error("",e);
			throw new HDirException(e,HDirErrorCode.HD_INVALID_CODE);
		}finally
		{
			// The field is cleared even when close throws. A failed close therefore still leaves
			// the indexer uninitialised, and a retried unInit reports the null writer.
			writer = null;
		}
		
		logger.debug("==> Left HDIndexer unInit");
	}
	
	/**
	 * 索引写
	 * @param document 
	 * @throws HDirException
	 */
	public void insert(Document document) throws HDirException
	{
		if (writer == null)
		{
			throw new HDirException("insert indexWriter is null",HDirErrorCode.LU_INDEXWRITER_NULL);
		}
		
			try{
				// The document is buffered in the writer and only becomes durable on commit, or
				// when the writer is closed.
				writer.addDocument(document);
		
			}catch(Exception e)
			{
			    logger.error("",e);
				throw new HDirException(e,HDirErrorCode.LU_INDEXWRITER_INDEX);
			}
	}
	
	/**
	 * 索引删除
	 * @param term 主键
	 * @throws HDirException 
	 */
	public void delete(Term term) throws HDirException
	{
		if (writer == null)
		{
			throw new HDirException("delete indexWriter is null",HDirErrorCode.LU_INDEXWRITER_NULL);
		}
		
			try{
				// Removes every document whose field holds exactly this term. Like inserts, the
				// deletion stays pending until commit.
				writer.deleteDocuments(term);
					
			}catch (Exception e)
			{
			    logger.error("",e);
				throw new HDirException(e,HDirErrorCode.LU_INDEXWRITER_INDEX);
			}
	}
	
	/**
	 * 条件索引删除
	 * @param query 条件
	 * @throws HDirException 
	 */
	public void delete(Query query) throws HDirException
	{
		if (writer == null)
		{
			throw new HDirException("delete indexWriter is null",HDirErrorCode.LU_INDEXWRITER_NULL);
		}
		try{
			// Deletes every document the query matches, with the same buffering as the term form.
			writer.deleteDocuments(query);
		}
		catch(Exception e)
		{
		    logger.error("",e);
			throw new HDirException(e,HDirErrorCode.LU_INDEXWRITER_INDEX);
		}
	}
	
	/**
	 * 索引更新
	 * @param term 主键
	 * @param document 新索引内容
	 * @throws HDirException 
	 */
	public void update(Term term,Document document) throws HDirException
	{
		if (writer == null)
		{
			throw new HDirException("update indexWriter is null",HDirErrorCode.LU_INDEXWRITER_NULL);
		}
		
			try {
				// Lucene performs this as a delete of all documents holding the term followed by
				// an add, and the pair is atomic from a reader's view.
				writer.updateDocument(term, document);
			} catch (Exception e) {
			    logger.error("",e);
				throw new HDirException(e,HDirErrorCode.LU_INDEXWRITER_INDEX);
			}	
	}
	
	public int numDocs() throws HDirException
	{
		int numDocs = 0;
		if (writer == null)
		{
			throw new HDirException("numDocs indexWriter is null",HDirErrorCode.LU_INDEXWRITER_NULL);
		}
		
		try
		{
			numDocs = writer.numDocs();
		}
		catch(Exception e){
		    logger.error("",e);
			throw new HDirException(e,HDirErrorCode.LU_INDEXWRITER_INDEX);
		}
		
		return numDocs;
	}
	/**
	*indexwriter commit
	 * @throws HDirException 
	*/
	public void commit() throws HDirException 
	{
		if(writer == null)
		{
			throw new HDirException("commit indexWriter is null",HDirErrorCode.LU_INDEXWRITER_NULL);
		}
		try{
		    // Makes all buffered adds and deletes durable and visible to readers opened
		    // afterwards.
		    writer.commit();
		}catch(Exception e){
		    logger.error("",e);
		    throw new HDirException(e,HDirErrorCode.LU_INDEXWRITER_INDEX);
		}
		
	}
	/**
	 * 索引优化
	 * @throws HDirException 
	 */
	public void optimize() throws HDirException
	{
		logger.debug("==> Entered HDIndexer optimize");
		if(writer == null)
		{
			throw new HDirException("optimize indexWriter is null",HDirErrorCode.LU_INDEXWRITER_NULL);
		}
		
		try {
			// Merges the index down to a single segment. This rewrite can take a long time and
			// needs extra disk space while it runs.
			writer.optimize();
		} catch (Exception e) {
		    logger.error("",e);
			throw new HDirException(e,HDirErrorCode.LU_INDEXWRITER_INDEX);
		}
		
		logger.debug("==> Left HDIndexer optimize");
	}
	
	/**
	 * 索引合并
	 * @param paths 多个IndexWriter的索引目录
	 * @throws HDirException 
	 */
	public void merge(String[] paths) throws HDirException
	{
		if (writer == null)
		{
			throw new HDirException("merge indexWriter is null",HDirErrorCode.LU_INDEXWRITER_NULL);
		}
		
		// Every path is opened before any data moves, so an IOException on any path ends the call
		// before this index is changed.
		Directory[] directorys = new Directory[paths.length];
		for (int i = 0;i < paths.length;i++)
		{
			String path = paths[i];
			File file = new File(path);
            
			try{
			    directorys[i] = FSDirectory.open(file);
			}catch(IOException e)
			{
			    logger.error("",e);
				throw new HDirException(e,HDirErrorCode.LU_INDEXWRITER_INDEX);
			}
		}
		
		try{
			// Copies the segments of all given indexes into this one. The optimize that follows
			// collapses the combined index, so a merge costs as much as a full optimize.
			writer.addIndexesNoOptimize(directorys);
			writer.optimize();
		}catch(Exception e)
		{
		    logger.error("",e);
			throw new HDirException(e,HDirErrorCode.LU_INDEXWRITER_INDEX);
		}
	}
}
