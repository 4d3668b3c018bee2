/*
 * Routes each field to a tokenizer chosen from the application's configuration: tokenStream looks
 * up the AppParam for this analyzer's app name, sends the PAYLOAD field to the payload analyzer,
 * and otherwise picks an analyzer by the field's segment type. Each delegate analyzer is created
 * once per instance on first use with double-checked locking and reused afterwards; subclasses
 * decide what the Chinese analyzer is.
 */
package com.netease.backend.hdir.common.analysis;

import com.netease.backend.hdir.common.util.AppParam;
import com.netease.backend.hdir.common.util.FieldParam;
import com.netease.backend.hdir.common.util.HDIRConfig;

import java.io.Reader;

import org.apache.log4j.Logger;
import org.apache.lucene.analysis.Analyzer;
import org.apache.lucene.analysis.TokenStream;
import org.apache.lucene.analysis.WhitespaceAnalyzer;
import org.apache.lucene.analysis.standard.StandardAnalyzer;
import org.apache.lucene.util.Version;

public abstract class HDirAnalzer extends Analyzer {
	private String appName = "";

	protected Analyzer chsAnalyzer = null;

	protected Analyzer standardAnalyzer = null;

	protected Analyzer payLoadAnalyzer = null;

	private Analyzer whitespaceAnalyzer = null;

	private Analyzer singleCharAnalyzer = null;

	private static final Logger logger = Logger.getLogger(HDirAnalzer.class);

	public HDirAnalzer(String appname) {
		this.appName = appname;
	}

	public String getAppName() {
		return appName;
	}

	public abstract Analyzer buildChsAnalyzer();

	/**
	 * Same lazy pattern as the other build methods: the unsynchronized check avoids locking once
	 * the analyzer exists, and the second check inside the lock stops two threads from both
	 * creating one.
	 */
	public Analyzer buildWhitespaceAnalyzer() {
		if (whitespaceAnalyzer == null) {
			synchronized (this) {
				if (whitespaceAnalyzer == null)
					whitespaceAnalyzer = new WhitespaceAnalyzer();
			}
		}
		return whitespaceAnalyzer;
	}

	public Analyzer buildStardardAnalyzer() {
		if (standardAnalyzer == null) {
			synchronized (this) {
				if (standardAnalyzer == null)
					standardAnalyzer = new StandardAnalyzer(Version.LUCENE_30);
			}
		}
		return standardAnalyzer;
	}

	public Analyzer buildPayLoadAnalyzer() {
		if (payLoadAnalyzer == null) {
			synchronized (this) {
				if (payLoadAnalyzer == null)
					payLoadAnalyzer = new PayLoadAnalyzer();
			}
		}
		return payLoadAnalyzer;
	}

	public Analyzer buildSingleCharAnalyzer() {
		if (singleCharAnalyzer == null) {
			synchronized (this) {
				if (singleCharAnalyzer == null)
					singleCharAnalyzer = new SingleCharAnalyzer();
			}
		}
		return singleCharAnalyzer;
	}

	@Override
	public TokenStream tokenStream(String fieldName, Reader reader) {

		String appName = getAppName();
		AppParam appParam = HDIRConfig.getInstance().getAppParam(appName);
		// Missing app configuration yields a null stream rather than an exception; the error is
		// only logged.
		if (appParam == null) {
			logger.error("appParam is null && appName = " + appName);
			return null;
		}

		TokenStream result = null;
		// The payload field is handled before the field lookup, so it needs no FieldParam entry.
		if (fieldName == "PAYLOAD") {
			return buildPayLoadAnalyzer().tokenStream(fieldName, reader);
		}

		FieldParam fieldParam = appParam.getFieldParam(fieldName);
		if (fieldParam == null) {
			logger.error("fieldParam is null && fieldName = " + fieldName);
			return null;
		}

		// segment types: 1 single chars, 4 standard, 2 Chinese segmenter, 3 whitespace
		if (fieldParam.getSegment() == 1) {
			result = buildSingleCharAnalyzer().tokenStream(fieldName, reader);
		} else if (fieldParam.getSegment() == 4) {
			result = buildStardardAnalyzer().tokenStream(fieldName, reader);
		} else if (fieldParam.getSegment() == 2) {
			result = buildChsAnalyzer().tokenStream(fieldName, reader);
		} else if (fieldParam.getSegment() == 3) {
			result = buildWhitespaceAnalyzer().tokenStream(fieldName, reader);
		}

		// Null when the segment type is none of 1 to 4.
		return result;
	}
}
