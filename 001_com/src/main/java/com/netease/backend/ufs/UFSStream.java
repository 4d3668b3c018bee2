/*
 * UFS stream type that adds nothing to MFSStream and just wraps the given FileStream.
 */
package com.netease.backend.ufs;

import com.netease.backend.dfs.FileStream;
import com.netease.backend.mfs.MFSStream;

/**
 * UFS的文件流：与MFSStream相同，按内容计算MD5
 */
public class UFSStream extends MFSStream {
	public UFSStream(FileStream fs) {
		super(fs);
	}
}
