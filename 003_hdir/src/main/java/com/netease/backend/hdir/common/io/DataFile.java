/*
 * Keeps a task commit log in one file that starts with a 32-byte header holding two ints:
 * dataEndSize, the end of the appended data, and indexSeekSize, the start of the tasks not yet
 * committed. init opens the file, or creates it and writes a fresh header. appendTask writes tasks
 * at dataEndSize. getIndexs reads the pending tasks back from indexSeekSize. commitTasks moves
 * indexSeekSize past the tasks that were handled. The header is rewritten after every change, and
 * unInit closes the file and then renames or deletes it.
 */
package com.netease.backend.hdir.common.io;

import com.netease.backend.hdir.common.exception.HDirException;
import com.netease.backend.hdir.common.task.Task;
import com.netease.backend.hdir.common.task.TaskFactory;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.LinkedList;
import java.util.List;

import org.apache.log4j.Logger;

public class DataFile {
	private static final Logger logger = Logger.getLogger(DataFile.class);

	//定义每次读取datafile的内存块大小(1M)
	public static int DATAFILE_DEFAULT_BLOCKSIZE = 1024 * 1024;

	//int变量需要的字节空间
	public static final int INT_FIELD_SIZE = 4;

	//byte变量需要的字节空间
	public static final int BYTE_FIELD_SIZE = 1;

	/**
	 * HDir提交日志文件头定义
	 * 
	 * | dataEndSize | indexSeekSize | ...
	 */
	private class MemFileHeader {
		/**
		 * 索引结束位置
		 */
		public int dataEndSize;

		/**
		 * 索引开始位置
		 */
		public int indexSeekSize;

		/**
		 * Eight bytes, two 4-byte ints; the header area on disk is 32 bytes, and writeHeader
		 * zero-fills the remaining 24.
		 */
		public static final int MEM_FILEHEADER_SIZE = (1 << 3);

		public void setHeader(int dataEndSize, int indexSeekSize) {
			this.dataEndSize = dataEndSize;
			this.indexSeekSize = indexSeekSize;
		}

		/**
		 * MemFileHeader --> byte[]
		 * 
		 * @throws HDirException
		 */
		public byte[] toBytes() throws HDirException {
			ByteArrayOutputStream bos = null;
			DataOutputStream dos = null;
			bos = new ByteArrayOutputStream();
			dos = new DataOutputStream(bos);
			try {
				// DataOutputStream writes each int as 4 big-endian bytes, so the result is always
				// 8 bytes.
				dos.writeInt(dataEndSize);
				dos.writeInt(indexSeekSize);
				byte[] data = bos.toByteArray();

				bos.close();
				dos.close();
				return data;
			} catch (Exception e) {
				throw new HDirException(e, 0);
			}
		}

		/**
		 * byte[] --> MemFileHeader
		 * 
		 * @param data
		 * @throws HDirException
		 */
		public void setHeader(byte[] data) throws HDirException {
			DataInputStream dis = null;
			dis = new DataInputStream(new ByteArrayInputStream(data));
			try {
				// Fields are read in the same order toBytes wrote them.
				dataEndSize = dis.readInt();
				indexSeekSize = dis.readInt();
				dis.close();
			} catch (Exception e) {
				throw new HDirException(e, 203);
			}
		}
	}

	/** 文件头 */
	private MemFileHeader header = null;
	/** 文件 */
	private File file = null;
	/**
	 * Fixed at 32 by getHeaderSize; it is also the offset where task data begins in a new file.
	 */
	private int headerSize = 0;
	//打开文件的随机存取接口
	RandomAccessFile randomFile = null;

	public DataFile() {
		header = new MemFileHeader();
		file = null;
		headerSize = 0;
		randomFile = null;
	}

	/**
	 * 初始化DataFile
	 * 
	 * @throws HDirException
	 */
	public void init(String path) throws HDirException {
		boolean isInit = false;
		file = new File(path);
		// Checked before creating the file, so it tells whether a header must be read or written.
		isInit = file.exists();
		try {
			//如果文件还不存在，则创建一个新文件
			if (!isInit) {
				file.createNewFile();
			}
			// Mode "rwd" makes each write of file content go to the storage device synchronously.
			randomFile = new RandomAccessFile(file, "rwd");
		} catch (Exception e) {
			logger.error("init file error && msg = " + e.getMessage());
			throw new HDirException(e, 201);
		}

		if (isInit) {
			readHeader(randomFile);
			//存储对象不允许修改
			headerSize = getHeaderSize();
		} else {
			headerSize = getHeaderSize();//存储对象不允许修改
			// A new file starts with both offsets at 32, so there is no data and nothing pending.
			header.setHeader(headerSize, headerSize);
			writeHeader(randomFile);
		}
	}

	/**
	 * Status 0 deletes the file. Status -1 replaces the first ".already" in the path with
	 * ".incorrect". Any other status appends "." + status + ".already", so status 7 on "a.log"
	 * gives "a.log.7.already". Errors are only printed.
	 */
	public void unInit(long status) {
		try {
			randomFile.close();
			if (status == 0 || status == -1) {
				if (status == -1) {
					String filePath = file.getPath();
					filePath = filePath.replaceFirst(".already", ".incorrect");
					file.renameTo(new File(filePath));
				} else {
					file.delete();
				}
			} else {
				String postfix = Long.toString(status);
				postfix += ".already";

				String oldPath = file.getPath();
				file.renameTo(new File(oldPath + "." + postfix));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 添加一个task
	 * 
	 * @param task
	 * @throws HDirException
	 */
	public void appendTask(Task task) throws HDirException {
		// Only the first length bytes of the serialized form are written, so getTaskFileSize must
		// match what serialize produces.
		int length = task.getTaskFileSize();
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(bos);
		task.serialize(dos);
		byte[] data = bos.toByteArray();
		try {
			bos.close();
			dos.close();
		} catch (Exception e) {
			throw new HDirException(e, 0);
		}

		try {
			// The task goes right after the last appended task, whatever the commit position is.
			randomFile.seek(header.dataEndSize);
			randomFile.write(data, 0, length);
		} catch (Exception e) {
			logger.error("randomFile write error exception", e);
			throw new HDirException(e, 202);
		}
		// The header is advanced only after the data write succeeds, so a failed write leaves
		// dataEndSize unchanged.
		header.dataEndSize += length;
		writeHeader(randomFile);
	}

	/**
	 * 得到当前的task索引链表
	 * 
	 * @throws HDirException
	 */
	public List<Task> getIndexs() throws HDirException {
		int indexSeekSize = header.indexSeekSize;
		int dataEndSize = header.dataEndSize;
		// Pending tasks occupy the range from indexSeekSize up to dataEndSize.
		int indexAllSize = dataEndSize - indexSeekSize;
		// For example, 3 MiB pending gives a 1 MiB buffer, and 200 bytes pending gives a 200-byte
		// buffer.
		int bufferSize = indexAllSize > DATAFILE_DEFAULT_BLOCKSIZE ? DATAFILE_DEFAULT_BLOCKSIZE : indexAllSize;
		int offset = 0;
		int taskSize = 0;
		byte type = 0;
		List<Task> indexs = new LinkedList<Task>();

		byte[] indexBuffer = new byte[bufferSize];

		try {
			randomFile.seek(indexSeekSize);
			randomFile.read(indexBuffer);
		} catch (Exception e) {
			throw new HDirException(e, 204);
		}

		DataInputStream dis = new DataInputStream(new ByteArrayInputStream(indexBuffer));
		//一条task至少占5个字节，即int变量长度+byte数据
		while (indexSeekSize < dataEndSize && (bufferSize >= offset + INT_FIELD_SIZE + BYTE_FIELD_SIZE)) {

			//读取Int型数据和byte类型数据
			try {
				// Peeks at the size and type and then rewinds, so b below holds the whole record,
				// including its 4-byte size and 1-byte type, which deserialize then sees.
				dis.mark(INT_FIELD_SIZE + BYTE_FIELD_SIZE);
				taskSize = dis.readInt();
				type = dis.readByte();
				dis.reset();
			} catch (Exception e) {
				throw new HDirException(e, 204);
			}

			//如果读取的Int型数字<=0
			if (taskSize <= 0) {
				// A non-positive size would never advance offset, so it is reported as a corrupt
				// file.
				throw new HDirException("datafile error", 204);
			}

			// A task that does not fit whole in the buffer is left for a later call, after
			// commitTasks has moved the start forward.
			if (bufferSize < offset + taskSize) {
				break;
			}

			byte b[] = new byte[taskSize];
			try {
				dis.read(b);
			} catch (Exception e) {
				throw new HDirException(e, 204);
			}
			offset += taskSize;

			Task task = TaskFactory.getTask(type);
			DataInputStream din = new DataInputStream(new ByteArrayInputStream(b));
			task.deserialize(din);
			try {
				din.close();
			} catch (IOException e) {
				throw new HDirException(e, 204);
			}
			// Only the local copy moves; the header keeps its value until commitTasks.
			indexSeekSize += taskSize;
			indexs.add(task);
		}

		try {
			dis.close();
		} catch (IOException e) {
			throw new HDirException(e, 0);
		}

		return indexs;
	}

	/**
	 * Adds the tasks' getTaskFileSize values to indexSeekSize. The list should therefore be the
	 * leading tasks returned by getIndexs, in order.
	 */
	public void commitTasks(List<Task> tasks) throws HDirException {
		int commitSize = 0;
		for (int i = 0; i < tasks.size(); i++) {
			commitSize += tasks.get(i).getTaskFileSize();
		}
		header.indexSeekSize += commitSize;
		writeHeader(randomFile);
	}

	////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	//头文件读/写
	private void writeHeader(RandomAccessFile file) throws HDirException {
		byte[] bytes = null;
		try {
			file.seek(0);
		} catch (Exception e) {
			throw new HDirException(e, 0);
		}
		bytes = header.toBytes();
		if (bytes == null) {
			throw new HDirException("", 203);
		}
		// Copies the 8 header bytes into a 32-byte zeroed array so the whole header area is
		// rewritten at offset 0.
		byte b[] = new byte[headerSize];
		System.arraycopy(bytes, 0, b, 0, bytes.length);
		try {
			file.write(b, 0, headerSize);
		} catch (Exception e) {
			throw new HDirException(e, 202);
		}
	}

	private void readHeader(RandomAccessFile file) throws HDirException {
		byte[] bytes = null;
		try {
			file.seek(0);
		} catch (Exception e) {
			throw new HDirException(e, 0);
		}
		bytes = new byte[MemFileHeader.MEM_FILEHEADER_SIZE];

		int hadRead = 0;
		try {
			hadRead = file.read(bytes, 0, MemFileHeader.MEM_FILEHEADER_SIZE);
		} catch (Exception e) {
			throw new HDirException(e, 204);
		}
		// A file shorter than 8 bytes cannot hold a header and is rejected with code 204.
		if (hadRead != MemFileHeader.MEM_FILEHEADER_SIZE) {
			throw new HDirException("", 204);
		}
		header.setHeader(bytes);
	}

	//private 访问器，文件头固定占32字节
	private int getHeaderSize() {
		headerSize = 32;
		return headerSize;
	}

}
