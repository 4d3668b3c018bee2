/*
 * Produces one highlighted snippet of a document's field for a query, using Lucene's term-vector
 * highlighter with the configured pre and post tags. getFragment builds a new highlighter on each
 * call and picks the fragment list builder from the highlight type. Any highlighting failure is
 * logged and rethrown as error 707.
 */
package com.netease.backend.hdir.common.search;

import com.netease.backend.hdir.common.exception.HDirException;

import org.apache.log4j.Logger;
import org.apache.lucene.index.IndexReader;
import org.apache.lucene.search.Query;
import org.apache.lucene.search.vectorhighlight.FastVectorHighlighter;
import org.apache.lucene.search.vectorhighlight.FieldQuery;
import org.apache.lucene.search.vectorhighlight.FragListBuilder;
import org.apache.lucene.search.vectorhighlight.FragmentsBuilder;
import org.apache.lucene.search.vectorhighlight.FulltextFragListBuilder;
import org.apache.lucene.search.vectorhighlight.ScoreOrderFragmentsBuilder;
import org.apache.lucene.search.vectorhighlight.SimpleFragListBuilder;

public class HDHighLighter {
	private static final Logger logger = Logger.getLogger(HDHighLighter.class);

	FastVectorHighlighter highlighter;
	private FastVectorHighlighter highLighter;

	/**
	 * These are single-element arrays because the fragments builder takes tag arrays; the
	 * constructor fills them.
	 */
	private String[] preTags = new String[1];

	private String[] postTags = new String[1];

	public HDHighLighter(String preTag, String postTag) {
		preTags[0] = preTag;
		postTags[0] = postTag;
	}

	public String getFragment(Query query, String field, IndexReader reader,
			int docId, int type) throws HDirException {
		if (query == null) {
			return null;
		}

		FragListBuilder fragListBuilder;
		FragmentsBuilder fragmentsBuilder;

		// Type 2 uses the full-text fragment list builder and every other type uses the simple
		// one; both use the same score-ordered fragments builder.
		if (type == 2) {
			fragListBuilder = new FulltextFragListBuilder();
			fragmentsBuilder = new ScoreOrderFragmentsBuilder(this.preTags,
					this.postTags);
			this.highLighter = new FastVectorHighlighter(true, true,
					fragListBuilder, fragmentsBuilder);
		} else {
			fragListBuilder = new SimpleFragListBuilder();
			fragmentsBuilder = new ScoreOrderFragmentsBuilder(this.preTags,
					this.postTags);
			this.highLighter = new FastVectorHighlighter(true, true,
					fragListBuilder, fragmentsBuilder);
		}
		// This uses the highlighter just stored in the field, so all calls on one instance share
		// that state.
		FieldQuery fieldQuery = this.highLighter.getFieldQuery(query);
		// the highlight type doubles as the fragment size
		int fragCharSize = type;
		try {
			String best = this.highLighter.getBestFragment(fieldQuery, reader,
					docId, field, fragCharSize);
			return best;
		} catch (Exception e) {
			logger.error("", e);
			throw new HDirException(e, 707);
		}
	}
}
