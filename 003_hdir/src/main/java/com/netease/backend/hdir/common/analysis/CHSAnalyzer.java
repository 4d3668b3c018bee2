/*
 * Base Chinese analyzer holding the stop-word flag its subclasses hand to their tokenizers.
 */
package com.netease.backend.hdir.common.analysis;

import org.apache.lucene.analysis.Analyzer;

public abstract class CHSAnalyzer extends Analyzer {
	protected boolean filterStopWord = true;

	public CHSAnalyzer(boolean filterStopword) {
		this.filterStopWord = filterStopword;

	}
}
