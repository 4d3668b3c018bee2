/*
 * Base for every task kind. It holds the op code, app name and uid, writes and reads them as a
 * fixed header, and offers the primitive helpers that subclasses use to encode their own payload
 * right after that header. Subclasses call super.serialize or super.deserialize first, so every
 * task stream starts with the header in the order shown here.
 */
package com.netease.backend.hdir.common.task;

import com.netease.backend.hdir.common.exception.HDirException;
import com.netease.backend.hdir.common.net.HDField;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import org.apache.log4j.Logger;

/**
 * Task
 * a serializable unit of work applied to the database and the index
 */
public abstract class Task {
	private static final Logger logger = Logger.getLogger(Task.class);
	
	protected byte op = 0;
	protected String appName = null;
	protected String uid = null;
	/**
	 * -1 marks the size as not yet measured. Both constructors set it, and subclasses fill it
	 * lazily in getTaskFileSize.
	 */
	protected int taskFileSize = 0;
	
	public abstract boolean executeDb() throws HDirException;
	public abstract void executeIndex() throws HDirException;
	
	public Task(byte op, String appName, String uid) {
		this.op = op;
		this.appName = appName;
		this.uid = uid;
		this.taskFileSize = -1;
	}
	
	public Task() {
		this.taskFileSize = -1;
	}
	
	public void serialize(DataOutputStream out) throws HDirException {
		try {
			// Header layout is int size, byte op, then appName and uid as length-prefixed strings;
			// for example, appName "ab" and uid "x" give 4 + 1 + 8 + 6 = 19 bytes.
			seInteger(out, taskFileSize);
			//the message type byte
			seByte(out, op);
			seWStr(out, appName);
			seWStr(out, uid);
		}catch (IOException e) {
			logger.error("task serialize failed");
			HDirException ne = new HDirException(e, 205);
			throw ne;
		}
	}

	public void deserialize(DataInputStream in)throws HDirException{
		try {
			// Must read in exactly the order serialize wrote.
			taskFileSize = deseInteger(in);
			op = deseByte(in);
			appName = deseWStr(in);
			uid = deseWStr(in);
		}catch (IOException e) {
			logger.error("task deserialize failed");
			HDirException ne = new HDirException(e, 205);
			throw ne;
		}
	}
	
	/**
	 * Writes the char count, then two bytes per UTF-16 char, so "ab" takes 4 + 4 bytes; str must
	 * not be null.
	 */
	protected void seWStr(DataOutputStream out, String str) throws IOException {
		seInteger(out, str.length());
		out.writeChars(str);
	}
	
	protected void seInteger(DataOutputStream out, int rowNum) throws IOException {
		out.writeInt(rowNum);
	}
	
	protected void seDouble(DataOutputStream out, double rowNum) throws IOException {
		out.writeDouble(rowNum);
	}
	
	protected void seByte(DataOutputStream out, byte num) throws IOException {
		out.writeByte(num);
	}
	
	/**
	 * A field is written as its name, its value, then one type byte; deseField reads the same
	 * three in order.
	 */
	protected void seField(DataOutputStream out, HDField field) throws IOException {
		seWStr(out, field.getFieldName());
		seWStr(out, field.getFieldValue());
		seByte(out, field.getFieldType());
	}
	
	protected String deseWStr(DataInputStream in) throws IOException {
		String uid = "";
		int len = deseInteger(in);
		StringBuffer strbuf = new StringBuffer();
		// Reads len chars back; a zero or negative length yields an empty string.
		for(int i = 0;i<len;i++)
			strbuf.append(in.readChar());
		uid = strbuf.toString();
		return uid;
	}
	
	protected int deseInteger(DataInputStream in) throws IOException{
		return in.readInt();
	}
	
	protected double deseDouble(DataInputStream in) throws IOException{
		return in.readDouble();
	}
	
	protected byte deseByte(DataInputStream in) throws IOException{
		return in.readByte();
	}
	
	protected HDField deseField(DataInputStream in) throws IOException {
		HDField field = new HDField();
		String fieldName = deseWStr(in);
		String fieldValue = deseWStr(in);
		byte fieldType = deseByte(in);
		field.setFieldName(fieldName);
		field.setFieldValue(fieldValue);
		field.setFieldType(fieldType);
		return field;
	}
	
	public abstract int getTaskFileSize() throws HDirException;
	
	public byte getOp() {
		return op;
	}
	
	public String getAppName() {
		return appName;
	}
	
	public String getUid() {
		return uid;
	}
	
	public void setTaskFileSize(int taskFileSize) {
		this.taskFileSize = taskFileSize;
	}
}
