/*
 * At search time, segment type 2 fields reuse this instance's whitespace analyzer, so such query
 * text is split on whitespace rather than segmented.
 */
package com.netease.backend.hdir.common.analysis;

import org.apache.lucene.analysis.Analyzer;

public class HDirSearchAnalyzer extends HDirAnalzer {

	public HDirSearchAnalyzer(String appname) {
		super(appname);
	}

	@Override
	public Analyzer buildChsAnalyzer() {
		if (this.chsAnalyzer == null) {
			synchronized (this) {
				if (this.chsAnalyzer == null)
					this.chsAnalyzer = this.buildWhitespaceAnalyzer();
			}
		}
		return this.chsAnalyzer;
	}
}
