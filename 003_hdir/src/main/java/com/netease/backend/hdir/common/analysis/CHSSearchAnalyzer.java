/*
 * Builds a fresh CHSSearchTokenizer for each tokenStream call, passing the inherited stop-word
 * flag so text is segmented in query mode.
 */
package com.netease.backend.hdir.common.analysis;

import java.io.Reader;

import org.apache.lucene.analysis.TokenStream;

public class CHSSearchAnalyzer extends CHSAnalyzer {
	public CHSSearchAnalyzer(boolean filterStopWord) {
		super(filterStopWord);
	}

	@Override
	public TokenStream tokenStream(String fieldName, Reader reader) {
		return new CHSSearchTokenizer(fieldName, reader, filterStopWord);
	}
}
