package com.netease.backend.hdir.common.search;

import java.io.IOException;

import org.apache.lucene.index.IndexReader;
import org.apache.lucene.index.MultiReader;
import org.apache.lucene.store.Directory;

/**
 * bobo-browse 3.x asks the reader for its directory(), which a plain MultiReader refuses:
 * answer with the first sub-index's directory, also for the reader a reopen returns.
 */
public class DirMultiReader extends MultiReader {

	public DirMultiReader(IndexReader[] subReaders) {
		super(subReaders);
	}

	private DirMultiReader(IndexReader[] subReaders, boolean closeSubReaders) {
		super(subReaders, closeSubReaders);
	}

	@Override
	public Directory directory() {
		return subReaders[0].directory();
	}

	@Override
	protected synchronized IndexReader doOpenIfChanged() throws IOException {
		IndexReader reopened = super.doOpenIfChanged();
		if (reopened == null)
			return null;
		// share the new sub-readers (each gets one more reference), then drop the plain MultiReader
		IndexReader wrapped = new DirMultiReader(reopened.getSequentialSubReaders(), false);
		reopened.close();
		return wrapped;
	}
}
