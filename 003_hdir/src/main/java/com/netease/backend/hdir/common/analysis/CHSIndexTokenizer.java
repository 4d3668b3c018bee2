/*
 * Supplies the index-mode segmentation step to CHSTokenizer: the text it has read is handed to the
 * shared Segment's doIndexSegment, and that term array is returned.
 */
package com.netease.backend.hdir.common.analysis;

import java.io.Reader;

import toolbox.wordsegment.TextTermInfo;

public class CHSIndexTokenizer extends CHSTokenizer {

	public CHSIndexTokenizer(String fieldName, Reader reader,
			boolean filterStopWord) {
		super(fieldName, reader, filterStopWord);
	}

	@Override
	public TextTermInfo[] doSegment(String text) {
		Segment seg = Segment.getInstance();
		if (seg == null) {
			return null;
		} else {
			return seg.doIndexSegment(text);
		}
	}
}
