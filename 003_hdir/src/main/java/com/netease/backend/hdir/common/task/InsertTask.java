/*
 * Carries one document to add. executeDb inserts its fields under the uid, executeIndex converts
 * the same fields into a Lucene Document for the live index, and executeReIndex instead sends that
 * document to a given segment of the re-indexer. On the wire the common header is followed by a
 * field count and then each field, and deserialize reads them back in that order.
 */
package com.netease.backend.hdir.common.task;

import com.netease.backend.hdir.common.db.DBManager;
import com.netease.backend.hdir.common.exception.HDirException;
import com.netease.backend.hdir.common.index.IndexerMng;
import com.netease.backend.hdir.common.index.ReIndexerMng;
import com.netease.backend.hdir.common.net.HDDocument;
import com.netease.backend.hdir.common.net.HDField;
import com.netease.backend.hdir.common.util.HDUtil;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.List;

import org.apache.lucene.document.Document;

public class InsertTask extends Task {
	private HDDocument doc;
	
	public InsertTask(String appName, String uid, HDDocument doc) { 
		super((byte) 2, appName, uid);
		this.doc = doc;
	}
	
	/**
	 * The empty HDDocument lets deserialize append fields directly.
	 */
	public InsertTask() {
		op = 2;
		doc = new HDDocument();
	}
	
	@Override
	public boolean executeDb() throws HDirException {
		List<HDField> hdocFields = doc.fields;
		// With no fields there is nothing to insert, so the database step reports false without
		// calling DBManager.
		if(doc.fields == null || hdocFields.size() == 0)
			return false;
		return DBManager.getInstance().insert(appName, uid, hdocFields);
	}

	@Override
	public void executeIndex() throws HDirException{
		List<HDField> hdocFields = doc.fields;
		if(hdocFields.size() == 0)
			return;
		
		Document luceneDoc = HDUtil.convert2Document(appName, hdocFields);
		IndexerMng.getInstance().insert(appName, luceneDoc);
	}
	
	public void executeReIndex(int segNum) throws HDirException{
		List<HDField> hdocFields = doc.fields;
		if(hdocFields.size() == 0)
			return;
		
		Document luceneDoc = HDUtil.convert2Document(appName, hdocFields);
		ReIndexerMng.getInstance().insert(appName, segNum, luceneDoc);
	}

	@Override
	public int getTaskFileSize() throws HDirException {
		// Measured once by serializing into memory; later calls return the cached byte count.
		if(taskFileSize == -1) {
			ByteArrayOutputStream bo = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(bo);
			this.serialize(out);
			taskFileSize = bo.size();
			try {
				bo.close();
				out.close();
			} catch (IOException e) {
				throw new HDirException(e, 0);
			}
		}
		return this.taskFileSize;
	}
	
	@Override
	public void serialize(DataOutputStream out) throws HDirException {
		super.serialize(out);
		try {
			// The count comes first so deserialize knows how many field records follow; for
			// example, two fields give an int 2 and then two field records.
			int rowNum = doc.fields.size();
			seInteger(out, rowNum);
			for(int i = 0; i< rowNum; i++)
				seField(out, doc.fields.get(i));
		} catch (IOException e) {
			HDirException ne = new HDirException(e, 205);
			throw ne;
		}
	}
	@Override
	public void deserialize(DataInputStream in) throws HDirException {
		super.deserialize(in);
		try {
			int rowNum = this.deseInteger(in);
			HDField field;
			for(int i = 0; i< rowNum; i++) {
				field = this.deseField(in);
				// Fields are appended to whatever doc already holds, so deserialize is meant for a
				// fresh instance.
				doc.addToFields(field);
			}
		} catch (IOException e) {
			HDirException ne = new HDirException(e, 205);
			throw ne;
		}
	}
}
