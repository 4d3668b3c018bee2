/*
 * Process-wide wrapper around one CSegmentor: the eagerly created singleton lazily builds the
 * segmenter in init, and both segment methods lowercase the text and are synchronized, so all
 * tokenizers share the segmenter one call at a time.
 */
package com.netease.backend.hdir.common.analysis;

import org.apache.log4j.Logger;

import toolbox.wordsegment.CSegmentor;
import toolbox.wordsegment.TextTermInfo;

public class Segment {
	private CSegmentor segmentor = null;
	private static Segment instance = new Segment();
	private static final Logger logger = Logger.getLogger(Segment.class);

	private Segment() {
	}

	public static Segment getInstance() {
		return instance;
	}

	/**
	 * Must run before either segment method, since both dereference segmentor; CHSTokenizer calls
	 * it from its constructor.
	 */
	public void init() {
		if (segmentor != null)
			return;
		else {
			synchronized (instance) {
				if (segmentor == null)
					segmentor = new CSegmentor();
			}
		}
	}

	public synchronized TextTermInfo[] doIndexSegment(String text) {
		return segmentor.doIndexSegment(text.toLowerCase());
	}

	public synchronized TextTermInfo[] doQuerySegment(String text) {
		return segmentor.doQuerySegment(text.toLowerCase());
	}

	/**
	 * Prints the index-mode and then the query-mode terms of one sample phrase.
	 */
	public static void main(String[] args) {
		Segment segment = Segment.getInstance();
		segment.init();
		TextTermInfo[] contentTerms = null;
		contentTerms = segment.doIndexSegment("反导弹防御系统");
		for (int i = 0; i < contentTerms.length; i++) {
			System.out.println(contentTerms[i].getTerm());
		}
		System.out.println("==========================");
		contentTerms = segment.doQuerySegment("反导弹防御系统");
		for (int i = 0; i < contentTerms.length; i++) {
			System.out.println(contentTerms[i].getTerm());
		}

	}
}
