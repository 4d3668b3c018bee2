/*
 * Carries a key field plus a list of numeric fields to set on the rows matching that key. Only the
 * database changes, because executeIndex does nothing. The payload after the header is the key
 * field, a count, then each numeric field.
 */
package com.netease.backend.hdir.common.task;

import com.netease.backend.hdir.common.db.DBManager;
import com.netease.backend.hdir.common.exception.HDirException;
import com.netease.backend.hdir.common.net.HDField;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.LinkedList;
import java.util.List;

public class UpdateNumericTask extends Task {

	HDField keyField;
	List<HDField> numericFieldList;
	
	public UpdateNumericTask(String appName, String uid, HDField keyField, List<HDField> numericFieldList) {
		super((byte) 4, appName, uid);
		this.keyField = keyField;
		this.numericFieldList = numericFieldList;
	}
	
	/**
	 * Leaves keyField and numericFieldList null until deserialize sets them; serialize needs both.
	 */
	public UpdateNumericTask() {
		op = 4;
	}
	
	@Override
	public boolean executeDb() throws HDirException {
		return DBManager.getInstance().update(appName, keyField, numericFieldList);
	}
	@Override
	public void executeIndex() throws HDirException {
		//do nothing
	}
	
	@Override
	public int getTaskFileSize() throws HDirException {
		// Measured once by serializing into a memory buffer and cached for later calls.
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
			// The count tells deserialize how many fields to read; an empty list writes 0 and
			// nothing after it.
			seInteger(out, numericFieldList.size());
			for(HDField field : numericFieldList)
				seField(out, field);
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
			// A new list is built on each deserialize, so earlier contents are replaced rather
			// than appended to.
			numericFieldList = new LinkedList<HDField>();
			int num = this.deseInteger(in);
			for(int i = 0;i< num;i++) {
				HDField field = this.deseField(in);
				numericFieldList.add(field);
			}
		} catch (IOException e) {
			HDirException ne = new HDirException(e, 205);
			throw ne;
		}
	}
}
