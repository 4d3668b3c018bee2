/*
 * Builds a fresh CHSIndexTokenizer for each tokenStream call, passing the inherited stop-word flag
 * so indexed text gets index-mode segmentation.
 */
package com.netease.backend.hdir.common.analysis;

import java.io.Reader;

import org.apache.lucene.analysis.TokenStream;

public class CHSIndexAnalyzer extends CHSAnalyzer {

	public CHSIndexAnalyzer(boolean filterStopWord) {
		super(filterStopWord);
	}

	@Override
	public TokenStream tokenStream(String fieldName, Reader reader) {
		return new CHSIndexTokenizer(fieldName, reader, filterStopWord);
	}

}
