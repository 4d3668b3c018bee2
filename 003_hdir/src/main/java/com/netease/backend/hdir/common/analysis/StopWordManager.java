/*
 * Holds the stop-word set consulted by CHSTokenizer: the singleton's constructor fills it once
 * with Lucene's English stop words plus each trimmed line of ./lib/stopword, and getAllStopWord
 * hands out that same synchronized set.
 */
package com.netease.backend.hdir.common.analysis;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.apache.log4j.Logger;
import org.apache.lucene.analysis.StopAnalyzer;

public class StopWordManager {
	private static String stopwordName = "stopword";
	private static final StopWordManager instance = new StopWordManager();
	private Set<String> stopWords = Collections
			.synchronizedSet(new HashSet<String>());
	private Logger logger = Logger.getLogger(StopWordManager.class);

	private StopWordManager() {
		loadStopWord();
	}

	private void loadStopWord() {
		try {
			// The file is opened before the set is filled, so if it cannot be opened the error is
			// only logged and the set stays empty, English words included.
			FileReader input = new FileReader("./lib/" + stopwordName);
			BufferedReader reader = new BufferedReader(input);
			String line = null;
			stopWords.clear();

			for (Iterator iter = StopAnalyzer.ENGLISH_STOP_WORDS_SET.iterator(); iter
					.hasNext();) {
				stopWords.add(new String((char[]) iter.next()));
			}
			while ((line = reader.readLine()) != null) {
				stopWords.add(line.trim());
			}
			reader.close();
		} catch (Exception e) {
			logger.error("can't load stopword:", e);
		}
	}

	public static StopWordManager getInstance() {
		return instance;
	}

	public boolean isStopWord(String word) {
		if (stopWords.contains(word))
			return true;
		else
			return false;
	}

	public Set<String> getAllStopWord() {
		return stopWords;
	}
}
