/*
 * Stores each DBIConfig as a Java-serialized file named after the given file name plus .dbi, in
 * the directory of the shared ASConfigLoader. loadConfig returns a fresh default config when the
 * file is missing. saveConfig writes the given config as is. For a global save over an existing
 * file, it first copies the config and restores the id, signature and log directory from the file.
 */
package com.netease.backend.db.client.conf;

import com.netease.backend.db.common.config.ConfigException;
import com.netease.backend.db.common.management.dbi.DBIConfig;
import com.netease.backend.db.common.management.dbi.DBISignature;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * 在 AServer 配置目录下的 &lt;文件名&gt;.dbi 中读写 DBI 配置（Java 序列化）。
 * 保存主控下发的全局配置时，保留文件中原有的本地部分：ID、签名和日志目录。
 */
public class DBIConfigLoader {
	public static final String FILE_EXT = ".dbi";

	private final ASConfigLoader asConfigLoader;

	public DBIConfigLoader(ASConfigLoader asConfigLoader) {
		this.asConfigLoader = asConfigLoader;
	}

	public void init() throws ConfigException {
		// Both loaders share one directory, so creating it is delegated.
		asConfigLoader.init();
	}

	/** 文件不存在时返回名为 name（为 null 时用文件名）的默认配置 */
	public DBIConfig loadConfig(String name, String fileName) throws ConfigException {
		File f = getFile(fileName);
		// A null name falls back to the file name for the default config.
		if (!f.exists())
			return new DBIConfig(name != null ? name : fileName, new DBISignature());
		try {
			// read closes its ObjectInputStream, which also closes this FileInputStream.
			return read(new FileInputStream(f));
		} catch (IOException e) {
			throw new ConfigException("Cannot read DBI config " + f, e);
		}
	}

	public void saveConfig(DBIConfig config, boolean global, String fileName) throws ConfigException {
		File f = getFile(fileName);
		try {
			// A non-global save, or a save with no existing file, writes the config exactly as
			// given.
			if (global && f.exists()) {
				DBIConfig local = read(new FileInputStream(f));
				// Serializing and deserializing makes a separate copy, so restoring the local
				// fields does not change the caller's object.
				config = read(new ByteArrayInputStream(toBytes(config)));
				config.setId(local.getId());
				config.setSignature(local.getSignature());
				config.setLogDir(local.getLogDir());
			}
			// Opening the stream truncates the old file, which is why the local parts were read
			// above first.
			FileOutputStream out = new FileOutputStream(f);
			try {
				out.write(toBytes(config));
			} finally {
				out.close();
			}
		} catch (IOException e) {
			throw new ConfigException("Cannot write DBI config " + f, e);
		}
	}

	public void dispose() {
	}

	private File getFile(String fileName) {
		return new File(asConfigLoader.getCfgDir(), fileName + FILE_EXT);
	}

	private static byte[] toBytes(DBIConfig config) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ObjectOutputStream out = new ObjectOutputStream(bytes);
		out.writeObject(config);
		// Closing flushes block data buffered by ObjectOutputStream; without it the byte array
		// could be incomplete.
		out.close();
		return bytes.toByteArray();
	}

	private static DBIConfig read(InputStream in) throws IOException {
		ObjectInputStream oin = new ObjectInputStream(in);
		try {
			return (DBIConfig) oin.readObject();
		} catch (ClassNotFoundException e) {
			// Wrapping lets callers handle one IOException type, which becomes ConfigException.
			throw new IOException(e);
		} finally {
			oin.close();
		}
	}
}
