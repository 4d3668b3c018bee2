package org.apache.lucene.search.vectorhighlight;

/**
 * A FragListBuilder that puts the whole field into one fragment, whatever the fragment size
 * (HDHighLighter passes 2 for "highlight the whole field", below SimpleFragListBuilder's minimum).
 */
public class FulltextFragListBuilder extends SingleFragListBuilder {
}
