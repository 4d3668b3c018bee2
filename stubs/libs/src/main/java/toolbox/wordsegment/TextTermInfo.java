// Stand-in for toolbox.wordsegment.TextTermInfo of the maker's Chinese word segmenter (served by no registry):
// one term of a segmented text and its character offset in that text.
package toolbox.wordsegment;

public class TextTermInfo {
	private final String term;
	private final int startPos;

	public TextTermInfo(String term, int startPos) {
		this.term = term;
		this.startPos = startPos;
	}

	public String getTerm() {
		return term;
	}

	public int getStartPos() {
		return startPos;
	}
}
