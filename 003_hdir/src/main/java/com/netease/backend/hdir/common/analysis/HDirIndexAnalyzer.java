/*
 * At index time, segment type 2 fields use a CHSIndexAnalyzer, created once, whose stop-word flag
 * comes from HDUtil.getFilterStopWord for this app name.
 */
package com.netease.backend.hdir.common.analysis;

import com.netease.backend.hdir.common.util.HDUtil;

import org.apache.lucene.analysis.Analyzer;

public class HDirIndexAnalyzer extends HDirAnalzer {

	public HDirIndexAnalyzer(String appname) {
		super(appname);
	}

	@Override
	public Analyzer buildChsAnalyzer() {
		if (this.chsAnalyzer == null) {
			synchronized (this) {
				if (this.chsAnalyzer == null)
					this.chsAnalyzer = new CHSIndexAnalyzer(HDUtil
							.getFilterStopWord(getAppName()));
			}
		}
		return chsAnalyzer;
	}
}
