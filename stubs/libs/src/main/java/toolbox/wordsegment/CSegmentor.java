// Stand-in for toolbox.wordsegment.CSegmentor, the maker's Chinese word segmenter (served by no registry):
// hands the work on to lucene-smartcn (sentence splitting + dictionary word segmentation, no stemming).
package toolbox.wordsegment;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.lucene.analysis.TokenStream;
import org.apache.lucene.analysis.cn.smart.SentenceTokenizer;
import org.apache.lucene.analysis.cn.smart.WordTokenFilter;
import org.apache.lucene.analysis.tokenattributes.CharTermAttribute;
import org.apache.lucene.analysis.tokenattributes.OffsetAttribute;

public class CSegmentor {

	public TextTermInfo[] doIndexSegment(String text) {
		return segment(text);
	}

	public TextTermInfo[] doQuerySegment(String text) {
		return segment(text);
	}

	private TextTermInfo[] segment(String text) {
		List<TextTermInfo> terms = new ArrayList<TextTermInfo>();
		try {
			TokenStream ts = new WordTokenFilter(new SentenceTokenizer(new StringReader(text)));
			CharTermAttribute term = ts.addAttribute(CharTermAttribute.class);
			OffsetAttribute offset = ts.addAttribute(OffsetAttribute.class);
			ts.reset();
			while (ts.incrementToken()) {
				String t = term.toString();
				if (t.trim().length() > 0 && Character.isLetterOrDigit(t.codePointAt(0)))
					terms.add(new TextTermInfo(t, offset.startOffset()));
			}
			ts.end();
			ts.close();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return terms.toArray(new TextTermInfo[terms.size()]);
	}
}
