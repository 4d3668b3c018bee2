/*
 * Produces exactly one token per stream: the first incrementToken reads the whole input, parses it
 * as a float and attaches the bytes from HDUtil.float2Byte as the payload of a fixed term
 * "payload"; every later call returns false because done is set.
 */
package com.netease.backend.hdir.common.analysis;

import com.netease.backend.hdir.common.util.HDUtil;

import java.io.IOException;
import java.io.Reader;

import org.apache.lucene.analysis.Tokenizer;
import org.apache.lucene.analysis.tokenattributes.PayloadAttribute;
import org.apache.lucene.analysis.tokenattributes.TermAttribute;
import org.apache.lucene.index.Payload;

public class PayLoadTokenizer extends Tokenizer {
	private static final int DEFAULT_BUFFER_SIZE = 256;
	private static final int DEFAULT_DELTA_SIZE = 16;
	private String fieldName;
	private boolean done = false;

	private TermAttribute termAtt;

	private PayloadAttribute payLoadAtt;

	public PayLoadTokenizer(String name, Reader input) {
		super(input);
		this.fieldName = name;
		init(DEFAULT_BUFFER_SIZE);
	}

	private void init(int bufferSize) {
		termAtt = (TermAttribute) addAttribute(TermAttribute.class);
		termAtt.resizeTermBuffer(bufferSize);
		payLoadAtt = (PayloadAttribute) addAttribute(PayloadAttribute.class);
		done = false;
	}

	@Override
	public boolean incrementToken() throws IOException {
		if (!done) {
			clearAttributes();
			done = true;
			int pos = 0;
			char[] buffer = new char[DEFAULT_BUFFER_SIZE];
			for (;;) {
				int length = input.read(buffer, pos, buffer.length - pos);
				if (length == -1)
					break;
				pos += length;

				if (pos == buffer.length) {
					buffer = termAtt.resizeTermBuffer(buffer.length
							+ DEFAULT_DELTA_SIZE);
				}
			}
			// For input "0.75" the term is "payload" and the payload holds the encoding of 0.75f;
			// text that is not a number makes Float.valueOf throw NumberFormatException.
			termAtt.setTermBuffer("payload");
			byte[] valueByte = HDUtil.float2Byte(Float.valueOf(new String(
					buffer, 0, pos)));
			Payload pl = new Payload(valueByte);
			payLoadAtt.setPayload(pl);
			return true;
		}
		return false;
	}
}
