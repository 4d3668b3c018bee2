/*
 * Counts the documents a Lucene search matches, without scoring or storing them; read the result
 * through getTotalHits once the search is done.
 */
package com.netease.backend.hdir.common.search;

import java.io.IOException;

import org.apache.lucene.index.IndexReader;
import org.apache.lucene.search.Collector;
import org.apache.lucene.search.Scorer;

/**
 * 实现对collector进行记数处理
 * 
 * 
 */
public class CountCollector extends Collector {
	private int totalHits;

	public CountCollector() {
		totalHits = 0;
	}

	@Override
	public boolean acceptsDocsOutOfOrder() {
		return true;
	}

	@Override
	public void collect(int doc) throws IOException {
		// The count runs across all segments and is never reset, so each search needs a new
		// instance.
		++totalHits;
	}

	@Override
	public void setNextReader(IndexReader reader, int docBase)
			throws IOException {

	}

	@Override
	public void setScorer(Scorer scorer) throws IOException {

	}

	public int getTotalHits() {
		return totalHits;
	}
}
