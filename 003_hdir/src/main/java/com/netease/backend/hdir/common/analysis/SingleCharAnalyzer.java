/*
 * Gives every tokenStream call a new SingleCharTokenizer, so text is split into one letter or
 * digit per token.
 */
package com.netease.backend.hdir.common.analysis;

import java.io.Reader;

import org.apache.lucene.analysis.Analyzer;
import org.apache.lucene.analysis.TokenStream;

public class SingleCharAnalyzer extends Analyzer {
	@Override
	public TokenStream tokenStream(String fieldName, Reader reader) {
		return new SingleCharTokenizer(fieldName, reader);
	}
}
