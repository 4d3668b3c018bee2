/*
 * Carries one delete request keyed by a single field. executeDb removes the matching rows through
 * DBManager, and executeIndex removes the matching Lucene documents by turning the same key into a
 * query. The key field is the only payload written after the common Task header, so serialize and
 * deserialize mirror each other field for field.
 */
package com.netease.backend.hdir.common.task;

import com.netease.backend.hdir.common.db.DBManager;
import com.netease.backend.hdir.common.exception.HDirException;
import com.netease.backend.hdir.common.index.IndexerMng;
import com.netease.backend.hdir.common.net.HDField;
import com.netease.backend.hdir.common.util.HDUtil;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import org.apache.lucene.search.Query;

public class DeleteTask extends Task{
	private HDField keyField;
	
	public DeleteTask(String appName, String uid, HDField keyField) {
		super((byte) 3, appName, uid);
		this.keyField = keyField;
	}
	
	/**
	 * Used before deserialize; keyField stays null until deserialize fills it.
	 */
	public DeleteTask() {
		op = 3;
	}
	
	@Override
	public boolean executeDb() throws HDirException {
		// A task built without a key, or not yet deserialized, reports false without calling
		// DBManager.
		if(keyField == null)
			return false;
		return DBManager.getInstance().delete(appName, keyField);
	}

	@Override
	public void executeIndex() throws HDirException {
		Query luceneQuery = HDUtil.convertNoSegQueryByHDField(appName, keyField);
		IndexerMng.getInstance().delete(appName, luceneQuery);
	}
	
	@Override
	public int getTaskFileSize() throws HDirException {
		// Computed once and cached. The measuring pass writes the current -1 into the header's
		// size slot, which still takes four bytes, so the length matches a later write.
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
		} catch (IOException e) {
			HDirException ne = new HDirException(e, 205);
			throw ne;
		}
	}

}
