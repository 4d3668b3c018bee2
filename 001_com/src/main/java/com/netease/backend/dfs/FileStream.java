/*
 * Carries a file's content as an input stream together with its size, extension, storage and user
 * type codes, and transfer progress (offset, bytes sent, last-write flag), so these travel as one
 * object through file operations. Constructors that take no type codes leave both at 0, which is
 * STG_NORMAL and USR_NORMAL. Reads go through getInputStream, which adds buffering only when
 * bufferSize is not -1. getExtName hides the extension when isPublicExt is false. All fields are
 * plain mutable state with no locking.
 */
package com.netease.backend.dfs;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 表示一个文件流, 用于在操作中传输文件内容
 *
 */
public class FileStream {
	
	/** 可选的存储类型 */
	public static final int STG_NORMAL = 0;
	/** 可选的存储类型 */
	public static final int STG_REPLICA = 1;
	
	/**
	 * Third storage type code, numbered after STG_NORMAL (0) and STG_REPLICA (1).
	 */
	public static final int STG_BACKUP = 2;

	/** 可选的用户类型 */
	public static final int USR_NORMAL = 0;
	/** 可选的用户类型 */
	public static final int USR_CIRCLE_STATIC = 1;
	/** 可选的用户类型 */
	public static final int USR_BLOG_STATIC = 2;
	public static final int USR_BLOG_CSS = 3;
	public static final int USR_BLOG_MUSIC = 4;
	public static final int USR_DIR_TEST = 5;
	public static final int USR_BLOG_HEAD = 6;
	/** 保存文件流 */
	protected InputStream input;
	/** 文件的大小 */
	protected long size;
	/** 文件的扩展名 */
	protected String extName;
	/** 是否支持文件扩展名 */
	public boolean isPublicExt = true;
	/** 存储节点类型 */
	protected int storageType;
	/** 应用类型 */
	protected int userType;

	/** 缓存尺寸, -1表示不使用缓存 */
	public int bufferSize = -1;
	
	/**
	 * 1024*1024 = 1,048,576 bytes, one mebibyte.
	 */
	public static final int defaultBufferSize = 1024*1024;

	/** 是否最后一次文件写操作 */
	protected boolean lastWrite;

	/** 文件偏移量 */
	protected long offset;

	/** 已经送出去的字节数 */
	protected long sentLength = 0;

	/**
	 * Protected, so only subclasses or the package can build an empty stream: null input, size 0,
	 * empty extension and both type codes 0.
	 */
	protected FileStream() {
		input = null;
		size = 0;
		extName = "";
		storageType = 0;
		userType = 0;
	}

	public FileStream(InputStream input, long size) {
		this.input = input;
		this.size = size;
		extName = "";
		storageType = 0;
		userType = 0;
	}

	public FileStream(InputStream input, long size, String extName) {
		this(input, size);
		this.extName = extName;
	}

	public FileStream(InputStream input, long size, String extName,
			long bufferSize) {
		this(input, size);
		this.extName = extName;
	}
	
	public FileStream(InputStream input, long size, int storageType, int userType) {
		this.input = input;
		this.size = size;
		this.storageType = storageType;
		this.userType = userType;
		extName = "";
	}

	public FileStream(InputStream input, long size, String extName,
			int storageType, int userType) {
		this(input, size, storageType, userType);
		this.extName = extName;
	}
	/**
	 * Nulls the field after closing, so a second close does nothing and later getInputStream calls
	 * return null.
	 */
	public void close() throws IOException{
		if(input != null){
			input.close();
			input = null;
		}
	}

	public InputStream getRawInputStream() {
		return input;
	}
	
	/**
	 * Each call with a buffer size builds a new BufferedInputStream, so bytes already buffered by
	 * an earlier wrapper are not seen through a later one. A bufferSize of 0, or any negative
	 * value other than -1, makes that constructor throw IllegalArgumentException.
	 */
	public InputStream getInputStream() {
		if(bufferSize == -1){
			return input;
		}
		InputStream __input = new BufferedInputStream(input, bufferSize);
		return __input;
	}

	public void setInputStream(InputStream input) {
		this.input = input;
	}

	public long getSize() {
		return size;
	}

	public void setSize(long size) {
		this.size = size;
	}

	public String getExtName() {
		return isPublicExt ? extName : "";
	}

	public void setExtName(String extName) {
		this.extName = extName;
	}

	public int getStorageType() {
		return storageType;
	}

	public void setStorageType(int storageType) {
		this.storageType = storageType;
	}

	public int getUserType() {
		return userType;
	}

	public void setUserType(int userType) {
		this.userType = userType;
	}

	public boolean isLastWrite() {
		return lastWrite;
	}

	public void setLastWrite(boolean lastWrite) {
		this.lastWrite = lastWrite;
	}

	public long getOffset() {
		return offset;
	}

	public void setOffset(long offset) {
		this.offset = offset;
	}

	public long getSentLength() {
		return sentLength;
	}

	public void setSentLength(long sentLength) {
		this.sentLength = sentLength;
	}

}
