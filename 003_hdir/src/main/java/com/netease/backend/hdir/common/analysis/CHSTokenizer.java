/*
 * Turns a Reader into Lucene tokens by reading the whole input, segmenting it once through a
 * subclass's doSegment, then emitting the resulting terms one per incrementToken call. The
 * constructor registers the term, offset and position attributes and makes sure the shared Segment
 * has built its segmenter before any segmentation runs. segs caches the segmentation and segIndex
 * is the cursor into it.
 */
package com.netease.backend.hdir.common.analysis;

import com.netease.backend.hdir.common.util.HDUtil;

import java.io.IOException;
import java.io.Reader;

import org.apache.lucene.analysis.Tokenizer;
import org.apache.lucene.analysis.tokenattributes.OffsetAttribute;
import org.apache.lucene.analysis.tokenattributes.PositionIncrementAttribute;
import org.apache.lucene.analysis.tokenattributes.TermAttribute;

import toolbox.wordsegment.TextTermInfo;

public abstract class CHSTokenizer extends Tokenizer {
	private TermAttribute termAtt;
	private OffsetAttribute offsetAtt;
	private PositionIncrementAttribute posIncrAtt;
	private static final int IO_BUFFER_SIZE = 4096;
	private char[] ioBuffer = new char[IO_BUFFER_SIZE];
	private boolean filterStopWord = true;
	private TextTermInfo[] segs = null;
	private int segIndex = 0;
	private String fieldName;

	public CHSTokenizer(String fieldName, Reader input, boolean filterStopWord) {
		super(input);
		this.fieldName = fieldName;
		this.filterStopWord = filterStopWord;
		init();
	}

	public void init() {
		termAtt = (TermAttribute) addAttribute(TermAttribute.class);
		offsetAtt = (OffsetAttribute) addAttribute(OffsetAttribute.class);
		posIncrAtt = (PositionIncrementAttribute) addAttribute(PositionIncrementAttribute.class);
		initSegmentor();
	}

	public void initSegmentor() {
		Segment.getInstance().init();
	}

	public abstract TextTermInfo[] doSegment(String text);

	/**
	 * Does its work only on the first incrementToken; later calls reuse segs. Each time the buffer
	 * fills it is grown to twice its length through HDUtil.resizeBuffer, so 4096 chars lead to an
	 * 8192 buffer before the next read.
	 */
	private void segment() throws IOException {
		if (segs != null)
			return;
		int offset = 0;
		int length = 0;
		for (;;) {
			length = input.read(ioBuffer, offset, ioBuffer.length - offset);
			if (length == -1)
				break;
			offset += length;
			if (offset == ioBuffer.length)
				ioBuffer = HDUtil.resizeBuffer(ioBuffer, 2 * ioBuffer.length);
		}
		segs = doSegment((new String(ioBuffer, 0, offset)));
	}

	/**
	 * The stream ends when segmentation gave null, when the cursor passes the last term, or at a
	 * null entry. With filtering on, stop words are skipped; each emitted term gets increment 1,
	 * so removed words leave no position gap, and its offsets run from startPos to startPos plus
	 * the term's length.
	 */
	public boolean incrementToken() throws IOException {
		segment();
		if (segs == null)
			return false;
		TextTermInfo term = null;
		for (;;) {
			if (segIndex == segs.length)
				return false;
			term = segs[segIndex];
			if (term == null)
				return false;
			if (filterStopWord && StopWordManager.getInstance().isStopWord(term.getTerm())) {
				segIndex++;
				continue;
			}
			break;

		}
		int offset = term.getStartPos();
		termAtt.setTermBuffer(term.getTerm());
		offsetAtt.setOffset(correctOffset(offset), correctOffset(offset
				+ term.getTerm().length()));
		posIncrAtt.setPositionIncrement(1);
		segIndex++;
		return true;
	}
}
