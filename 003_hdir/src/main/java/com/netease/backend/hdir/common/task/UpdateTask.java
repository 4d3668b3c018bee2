/*
 * Carries a key field and a replacement document. executeDb updates the rows matching the key with
 * the document's fields, and executeIndex rebuilds the index entries for that key from the
 * database. Because the index is rebuilt from what the database holds when executeIndex runs, it
 * reflects the update only if executeDb ran first. The payload is the key field, a field count,
 * and then each field.
 */
package com.netease.backend.hdir.common.task;

import com.netease.backend.hdir.common.db.DBManager;
import com.netease.backend.hdir.common.db.DBRecord;
import com.netease.backend.hdir.common.db.DocumentResultSet;
import com.netease.backend.hdir.common.exception.HDirException;
import com.netease.backend.hdir.common.index.IndexerMng;
import com.netease.backend.hdir.common.net.HDDocument;
import com.netease.backend.hdir.common.net.HDField;
import com.netease.backend.hdir.common.util.HDUtil;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.List;

import org.apache.lucene.document.Document;
import org.apache.lucene.search.Query;

public class UpdateTask extends Task {
	
	private HDField keyField;
	private HDDocument doc;
	
	public UpdateTask(String appName, String uid, HDField keyField, HDDocument doc) {
		super((byte) 1, appName, uid);
		this.keyField = keyField;
		this.doc = doc;
	}
	
	/**
	 * The empty HDDocument lets deserialize append fields; keyField stays null until then.
	 */
	public UpdateTask() {
		op = 1;
		doc = new HDDocument();
	}

	@Override
	public boolean executeDb() throws HDirException {
		List<HDField> hdocFields = doc.fields;
		// With no fields the update is skipped and false is returned.
		if(doc.fields == null || hdocFields.size() == 0)
			return false;
		return DBManager.getInstance().update(appName, keyField, hdocFields);
	}
	@Override
	public void executeIndex() throws HDirException {
		// Rows are fetched before the old index entries are deleted.
		DocumentResultSet docRs = DBManager.getInstance().getResult(appName, keyField);
		DBRecord dbRecord;
		try {
			Query luceneQuery = HDUtil.convertNoSegQueryByHDField(appName, keyField);
			// Every indexed document matching the key is removed first, then one document is added
			// per database row, so rows that no longer match drop out of the index.
			IndexerMng.getInstance().delete(appName, luceneQuery);
			while(docRs.next()){
				dbRecord = docRs.get();
				Document luceneDoc = HDUtil.convert2Document(appName, dbRecord.getDoc().fields);
				IndexerMng.getInstance().insert(appName, luceneDoc);
			}
		}finally {
			docRs.close();
		}
		
	}
	
	@Override
	public int getTaskFileSize() throws HDirException {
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
			seField(out, keyField);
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
			keyField = this.deseField(in);
			int rowNum = this.deseInteger(in);
			HDField field;
			for(int i = 0; i< rowNum; i++) {
				field = this.deseField(in);
				doc.addToFields(field);
			}
		} catch (IOException e) {
			HDirException ne = new HDirException(e, 205);
			throw ne;
		}
	}
}
