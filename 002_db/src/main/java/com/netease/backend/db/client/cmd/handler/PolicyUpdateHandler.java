/*
 * Applies policy changes from a management client to the cluster's in-memory policy map.
 * cmdProcess dispatches on the command word and wraps each handler: when a handler returns
 * normally it writes PLY_SUC. When a handler throws ASException, it writes PLY_ERR and the message
 * as a length followed by its chars, then rethrows. Each handler first writes REQ_CNF and then
 * reads its parameters, so the client reads REQ_CNF, sends its data, and then waits for PLY_SUC or
 * PLY_ERR.
 */
package com.netease.backend.db.client.cmd.handler;

import com.netease.backend.db.client.ASException;
import com.netease.backend.db.common.exceptions.LoadClassException;
import com.netease.backend.db.common.management.dbi.DBIContext;
import com.netease.backend.db.common.schema.BucketInfo;
import com.netease.backend.db.common.schema.Database;
import com.netease.backend.db.common.schema.Hash;
import com.netease.backend.db.common.schema.HashFunction;
import com.netease.backend.db.common.schema.Policy;
import com.netease.backend.db.common.utils.DDBClassLoader;
import com.netease.backend.db.common.utils.IOUtils;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

public class PolicyUpdateHandler extends CmdHandler {
	private static final PolicyUpdateHandler instance = new PolicyUpdateHandler();

	public static PolicyUpdateHandler getInstance() {
		return instance;
	}

	public void cmdProcess(DBIContext clusterInfo, String cmd, ObjectInputStream dataIn,
			ObjectOutputStream dataOut) throws ASException, IOException {
		// Only ASException is turned into PLY_ERR; an IOException leaves the reply unfinished and
		// propagates.
		try {
			if (cmd.equals("ADD_PLY")) {
				addPolicy(clusterInfo, dataIn, dataOut);
			} else if (cmd.equals("DEL_PLY")) {
				delPolicy(clusterInfo, dataIn, dataOut);
			} else if (cmd.equals("PLY_CMT")) {
				changePolicyComment(clusterInfo, dataIn, dataOut);
			} else {
				// An unknown word gets IVD_CMD and returns without PLY_SUC and without an
				// exception.
				dataOut.writeChars("IVD_CMD");
				dataOut.flush();
				return;
			}
		} catch (ASException ae) {
			// 操作失败，返回错误信息
			String errMsg = ae.getMessage();
			dataOut.writeChars("PLY_ERR");
			dataOut.writeInt(errMsg.length());
			dataOut.writeChars(errMsg);
			dataOut.flush();

			// 同时抛出异常，由上层程序写日志
			throw ae;
		}

		// 操作成功
		dataOut.writeChars("PLY_SUC");
		dataOut.flush();
	}

	private void addPolicy(DBIContext clusterInfo, ObjectInputStream dataIn,
			ObjectOutputStream dataOut) throws ASException, IOException {
		dataOut.writeChars("REQ_CNF");
		dataOut.flush();

		Policy ply = null;
		try {
			// The policy arrives compressed. Each bucket is then bound to the cluster's Database
			// for its source URL, and a null bucket or an unknown URL aborts with ASException
			// before the policy map is touched.
			ply = (Policy) IOUtils.readCompressedObject(dataIn);
		} catch (ClassNotFoundException cnfe) {
			throw new ASException(cnfe);
		}
		if (ply == null)
			throw new ASException("The Policy object is null!");
		ArrayList<BucketInfo> buckets = ply.getBuckets();
		for (int i = 0; i < buckets.size(); i++) {
			BucketInfo bucket = buckets.get(i);
			if (bucket == null)
				throw new ASException("The bucket " + i + " of Policy '" + ply.getName()
						+ "' is null!");
			Database db = clusterInfo.getCluster().getDbInfo(bucket.getSrcDBURL());
			if (db == null)
				throw new ASException("The bucket " + i + " of Policy '" + ply.getName()
						+ "' has no source database!");
			bucket.setSrcDB(db);
		}
		
		// 哈希类型的策略
		if(ply.getPolicyType() == 1) { 
			// A hash policy needs a hash function of that name in the cluster, and that function's
			// class must be loadable. The new Hash gets the policy's bucket count before it is
			// attached. A put under an existing name replaces the earlier policy.
			HashFunction hashFun = clusterInfo.getCluster().getHashFunction(ply.getHashName());
			if(null == hashFun)
				throw new ASException("The HashFunction '" + ply.getHashName() + "' doesn't exits!");
			// 若不能load到类，就代表new不出来对象
			Hash hash = null;
			try {
			 hash = (Hash)DDBClassLoader.newObjectInstance(hashFun.getClassName());
			} catch (LoadClassException e) {
				throw new ASException("Load hashFunction '" + ply.getHashName() + "' failed!");
			}
			hash.setBucketCount(ply.getBucketCount());
			ply.setHash(hash);
		}
		// 将新策略对象写入map对象
		clusterInfo.getCluster().getPolicyMap().put(ply.getName(), ply);
	}

	private void delPolicy(DBIContext clusterInfo, ObjectInputStream dataIn,
			ObjectOutputStream dataOut) throws ASException, IOException {
		dataOut.writeChars("REQ_CNF");
		dataOut.flush();

		// The name arrives as a char count followed by that many chars, the same layout used for
		// error messages in replies.
		int length = dataIn.readInt();
		char[] chars = new char[length];
		for (int i = 0; i < length; i++)
			chars[i] = dataIn.readChar();
		String plyName = new String(chars);

		Policy ply = clusterInfo.getCluster().getPolicy(plyName);
		if (ply == null)
			return;// 策略不存在，直接返回空信息。

		// A policy still listed against any table is refused, so only an unused policy is removed;
		// an unknown name falls through to PLY_SUC.
		if (ply.getTableList().size() > 0) {
			throw new ASException("Policy '" + plyName + "' is being used and cannot be deleted!");
		}

		clusterInfo.getCluster().getPolicyMap().remove(plyName);
	}

	private void changePolicyComment(DBIContext clusterInfo, ObjectInputStream dataIn,
			ObjectOutputStream dataOut) throws ASException, IOException {
		dataOut.writeChars("REQ_CNF");
		dataOut.flush();

		// Name and new comment are read with IOUtils.readString, unlike the char-counted name in
		// delPolicy; an unknown name becomes PLY_ERR through the thrown ASException.
		String plyName =IOUtils.readString(dataIn);
		String newComment =IOUtils.readString(dataIn);
		Policy ply = clusterInfo.getCluster().getPolicy(plyName);
		if (null == ply)
			throw new ASException("Policy '" + plyName + "' doesn't exit！");
		ply.setComment(newComment);
	}
}
