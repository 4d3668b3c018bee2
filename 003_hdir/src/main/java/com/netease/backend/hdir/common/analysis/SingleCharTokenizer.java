/*
 * Emits every letter or digit of the input as its own one-character token and skips all other
 * characters, reading the input in 4096-char chunks.
 */
package com.netease.backend.hdir.common.analysis;

import java.io.IOException;
import java.io.Reader;

import org.apache.lucene.analysis.Tokenizer;
import org.apache.lucene.analysis.tokenattributes.OffsetAttribute;
import org.apache.lucene.analysis.tokenattributes.TermAttribute;

public class SingleCharTokenizer extends Tokenizer {
	String fieldName;

	public SingleCharTokenizer(String fieldName, Reader input) {
		super(input);
		this.fieldName = fieldName;
		offsetAtt = (OffsetAttribute) addAttribute(OffsetAttribute.class);
		termAtt = (TermAttribute) addAttribute(TermAttribute.class);
	}

	/**
	 * offset counts the chars in earlier chunks, bufferIndex is the next position in ioBuffer and
	 * dataLen the number of chars in it; reset zeroes all three.
	 */
	private int offset = 0, bufferIndex = 0, dataLen = 0;
	private static final int IO_BUFFER_SIZE = 4096;
	private final char[] ioBuffer = new char[IO_BUFFER_SIZE];
	private TermAttribute termAtt;
	private OffsetAttribute offsetAtt;

	protected boolean isTokenChar(char c) {
		if (Character.isLetterOrDigit(c))
			return true;
		else
			return false;
	}

	protected char normalize(char c) {
		return c;
	}

	@Override
	public boolean incrementToken() throws IOException {
		clearAttributes();
		int length = 0;
		int start = bufferIndex;
		char[] buffer = termAtt.termBuffer();
		char c;
		do {
			if (bufferIndex >= dataLen) {
				offset += dataLen;
				dataLen = input.read(ioBuffer);
				if (dataLen == -1)
					return false;
				else
					bufferIndex = 0;
			}
			c = ioBuffer[bufferIndex++];
			if (isTokenChar(c)) {
				// Absolute position of c: on the second chunk offset is 4096, and a bufferIndex of
				// 3 after the increment gives 4098.
				int start1 = offset + bufferIndex - 1;
				buffer[length++] = normalize(c);
				termAtt.setTermLength(length);
				offsetAtt.setOffset(correctOffset(start1),
						correctOffset(start1 + 1));
				return true;
			}
		} while (true);

	}

	@Override
	public final void end() {
		// By end of input every chunk length has been added to offset, so the final offset equals
		// the total char count.
		int finalOffset = correctOffset(offset);
		offsetAtt.setOffset(finalOffset, finalOffset);
	}

	@Override
	public void reset(Reader input) throws IOException {
		super.reset(input);
		bufferIndex = 0;
		offset = 0;
		dataLen = 0;
	}
}
