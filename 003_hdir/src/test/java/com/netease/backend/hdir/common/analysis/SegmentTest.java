/*
 * Checks the Chinese word segmenter and the index analyzer built on it. The segmenter must split a
 * phrase into terms with character start positions, and its main must print segmented terms to
 * standard out. The analyzer must emit terms with offsets while dropping stop words.
 */
package com.netease.backend.hdir.common.analysis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.io.StringReader;

import org.apache.lucene.analysis.TokenStream;
import org.apache.lucene.analysis.tokenattributes.OffsetAttribute;
import org.apache.lucene.analysis.tokenattributes.TermAttribute;
import org.junit.Test;

import toolbox.wordsegment.TextTermInfo;

public class SegmentTest {

	@Test
	public void segmentsChineseWithOffsets() {
		Segment seg = Segment.getInstance();
		seg.init();
		StringBuilder sb = new StringBuilder();
		for (TextTermInfo t : seg.doIndexSegment("反导弹防御系统"))
			sb.append(t.getTerm()).append('@').append(t.getStartPos()).append(' ');
		// Start positions are character indexes into the input: the one-character first term at 0,
		// then two-character terms at 1, 3 and 5.
		assertEquals("反@0 导弹@1 防御@3 系统@5 ", sb.toString());

		PrintStream out = System.out;
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		// Standard out is swapped for a buffer so main's printing can be checked; the finally
		// restores it even if main throws.
		System.setOut(new PrintStream(buf));
		try {
			Segment.main(new String[0]);
		} finally {
			System.setOut(out);
		}
		assertTrue(buf.toString().contains("导弹"));
	}

	@Test
	public void chineseAnalyzerTokenizesFieldWithoutStopWords() throws Exception {
		// the stop words come from ./lib/stopword (module folder); "的" is one
		TokenStream ts = new CHSIndexAnalyzer(true).tokenStream("TITLE", new StringReader("导弹技术的发展"));
		TermAttribute term = ts.addAttribute(TermAttribute.class);
		OffsetAttribute offset = ts.addAttribute(OffsetAttribute.class);
		StringBuilder sb = new StringBuilder();
		while (ts.incrementToken())
			sb.append(term.term()).append('@').append(offset.startOffset()).append(' ');
		// Offsets still count the dropped stop word, so the last term starts at 5, after the
		// character at 4.
		assertEquals("导弹@0 技术@2 发展@5 ", sb.toString());
	}
}
