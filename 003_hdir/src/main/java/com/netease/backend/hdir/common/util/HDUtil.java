/*
 * Static helpers that turn the service's request objects into Lucene 3.0 structures: a list of
 * HDField becomes a Document, an HDQuerySyntax tree becomes nested BooleanQuery objects, and an
 * HDRangeField becomes a FieldCacheRangeFilter. Per-field store, index and segment settings come
 * from the HDIRConfig singleton, and tokenizing uses the Segment and StopWordManager singletons.
 * Query building recurses from convertByQuerySyntax through convertByQuerySyntaxNoRootOccur down
 * to leaf fields, which go either to convertBySegStrHDField or to a TermQuery. The remaining
 * methods copy and delete files, convert floats to bytes, grow char buffers and bucket millisecond
 * times.
 */
package com.netease.backend.hdir.common.util;

import com.netease.backend.hdir.common.analysis.HDirSearchAnalyzer;
import com.netease.backend.hdir.common.analysis.Segment;
import com.netease.backend.hdir.common.analysis.StopWordManager;
import com.netease.backend.hdir.common.exception.HDirException;
import com.netease.backend.hdir.common.meta.HDQuerySyntax;
import com.netease.backend.hdir.common.net.HDField;
import com.netease.backend.hdir.common.net.HDRangeField;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.FloatBuffer;
import java.util.LinkedList;
import java.util.List;

import org.apache.log4j.Logger;
import org.apache.lucene.document.Document;
import org.apache.lucene.document.Field;
import org.apache.lucene.document.Field.Index;
import org.apache.lucene.document.Field.Store;
import org.apache.lucene.document.Field.TermVector;
import org.apache.lucene.index.Term;
import org.apache.lucene.queryParser.ParseException;
import org.apache.lucene.queryParser.QueryParser;
import org.apache.lucene.search.BooleanClause.Occur;
import org.apache.lucene.search.BooleanQuery;
import org.apache.lucene.search.FieldCacheRangeFilter;
import org.apache.lucene.search.Filter;
import org.apache.lucene.search.Query;
import org.apache.lucene.search.SortField;
import org.apache.lucene.search.TermQuery;
import org.apache.lucene.util.Version;

import toolbox.wordsegment.TextTermInfo;

public class HDUtil {
	
	private static final Logger logger = Logger.getLogger(HDUtil.class);

	/**
	 * Buffer size in bytes (4096) used by copyFile; it is public and not final, so a change
	 * affects every later copy.
	 */
	public static int IO_DEFAULT_BLOCKSIZE = 1024 * 4;

	/**
	 * Each HDField becomes one Lucene Field: a nonzero store setting stores it, an indexed field
	 * is ANALYZED when its segment setting is nonzero and NOT_ANALYZED otherwise, and HTML fields
	 * are reduced to plain text first.
	 */
	public static Document convert2Document(String appName, List<HDField> fieldList) throws HDirException {
		Document document = new Document();

		HDField payloadField = null;

		for (int i = 0; i < fieldList.size(); ++i) {
			String fieldName = fieldList.get(i).getFieldName();
			String fieldValue = fieldList.get(i).getFieldValue();
			byte fieldType = fieldList.get(i).getFieldType();

			// the POPSCORE value is additionally indexed as a PAYLOAD field
			if (fieldName.equalsIgnoreCase("POPSCORE")) {
				// The payload keeps the raw value, captured before any HTML stripping; if several
				// fields match POPSCORE, only the last one survives.
				payloadField = new HDField("PAYLOAD", fieldValue, fieldType);
			}

			Store store = Store.NO;

			FieldParam fieldParam = HDIRConfig.getInstance().getFieldParam(appName, fieldName);

			if (fieldParam.getStore() != 0) {
				store = Store.YES;
			}

			if (fieldParam.isHtml())
				fieldValue = HtmlUtil.getPlainText(fieldValue);

			Index index = Index.NO;
			if (fieldParam.isIndex()) {
				if (fieldParam.getSegment() != 0) {
					index = Index.ANALYZED;
				} else {
					index = Index.NOT_ANALYZED;
				}
			}

			Field field = null;
			// Store value 2 or 18 and above adds positions and offsets, e.g. store 0 gives NO with
			// no vectors, 1 gives YES without vectors, 2 or 18 gives YES with vectors.
			if (fieldParam.getStore() == 2 || fieldParam.getStore() >= 18) {
				field = new Field(fieldName, fieldValue, store, index, TermVector.WITH_POSITIONS_OFFSETS);
			} else {
				field = new Field(fieldName, fieldValue, store, index, TermVector.NO);
			}
			document.add(field);
		}

		if (payloadField != null) {
			// Added after the loop, so the payload follows all configured fields, and it is always
			// analyzed and unstored whatever the configuration says.
			document.add(new Field(payloadField.getFieldName(), payloadField.getFieldValue(), Store.NO, Index.ANALYZED,
					TermVector.NO));
		}
		return document;
	}

	/**
	 * Type codes 0 int, 1 and 3 long, 2 double, 4 string; convertByRangeField uses the same codes,
	 * and any other value throws code 110.
	 */
	public static int convertBySortFieldType(byte sortFieldType) throws HDirException {
		int sortType = 0;
		if (sortFieldType == 3) {
			sortType = SortField.LONG;
		} else if (sortFieldType == 2) {
			sortType = SortField.DOUBLE;
		} else if (sortFieldType == 0) {
			sortType = SortField.INT;
		} else if (sortFieldType == 1) {
			sortType = SortField.LONG;
		} else if (sortFieldType == 4) {
			sortType = SortField.STRING;
		} else {
			throw new HDirException("sortFieldType(" + sortFieldType + ") don't match", 110);
		}
		return sortType;
	}

	/**
	 * Codes 0 MUST, 1 SHOULD, 2 MUST_NOT; any other code throws 105.
	 */
	public static Occur convertByQueryType(byte queryType) throws HDirException {
		Occur occur = null;
		if (queryType == 0) {
			occur = Occur.MUST;
		} else if (queryType == 1) {
			occur = Occur.SHOULD;
		} else if (queryType == 2) {
			occur = Occur.MUST_NOT;
		} else {
			throw new HDirException(queryType + "don't match", 105);
		}
		return occur;
	}

	public static <T> boolean isEmptyList(List<T> list) {
		if (list == null || list.size() == 0)
			return true;
		else
			return false;
	}

	private static String[] chsSegment(String value, boolean filterStopWord) {
		List<String> list = new LinkedList<String>();

		// init is called on the shared segmenter before every segmentation.
		Segment.getInstance().init();
		TextTermInfo[] ttinfor = Segment.getInstance().doQuerySegment(value);
		for (TextTermInfo ttinfo : ttinfor) {
			String str = ttinfo.getTerm();
			if (str != null && str.length() != 0) {
				// Null or empty terms are dropped, as are stop words when filtering is on, so the
				// result can be empty, which makes the caller throw 106.
				if ((!filterStopWord) || (!StopWordManager.getInstance().isStopWord(str))) {
					list.add(str);
				}
			}
		}
		return list.toArray(new String[0]);
	}

	private static String[] whiteSpaceSegment(String value) {
		// Splits on single spaces, so "a  b" yields an empty token between a and b, which the
		// caller skips.
		String[] strings = value.split(" ");
		return strings;
	}

	/**
	 * 根据字符串进行分词，例如/ m_title:abc def 转化成 +m_title:abc +m_title:def
	 * /，如果是phrase，就大大的返回"abc def"
	 */
	public static Query convertBySegStrHDField(String appName, HDField field, boolean isSegAnd) throws HDirException {
		Query query = null;

		// The field name is the parser's default field, so bare tokens in the built string are
		// searched in this field using the app's analyzer.
		String fieldName = field.getFieldName();
		// 根据fieldName,取出对应的分词器，并设定分词或者搜索词phrase
		QueryParser queryParser = new QueryParser(Version.LUCENE_30, fieldName, new HDirSearchAnalyzer(appName));

		if (isSegAnd) {
			queryParser.setDefaultOperator(QueryParser.AND_OPERATOR);
		} else {
			queryParser.setDefaultOperator(QueryParser.OR_OPERATOR);
		}

		AppParam appParam = HDIRConfig.getInstance().getAppParam(appName);
		if (appParam == null) {
			throw new HDirException("appParam is null && appName = " + appName, 101);
		}

		FieldParam fieldParam = appParam.getFieldParam(fieldName);
		if (fieldParam == null) {
			throw new HDirException("fieldParam is null && fieldName = " + fieldName, 102);
		}

		try {
			String finalQueryStr = null;
			String fieldValue = field.getFieldValue();

			// Segment modes 2 and 3 build the query string here: quotes around the whole value
			// mark a phrase and are stripped before tokenizing, e.g. mode 3 with isSegAnd gives
			// "+abc +def" for abc def, but the phrase "abc def" stays one quoted phrase without
			// plus signs.
			if ((fieldParam.getSegment() == 2)
					|| (fieldParam.getSegment() == 3)) {
				boolean filterStopWord = appParam.isFilterStopWord();

				boolean isPhrase = false;
				String segValue = fieldValue;
				if (fieldValue.startsWith("\"") && fieldValue.endsWith("\"")) {
					isPhrase = true;
					segValue = fieldValue.substring(1, fieldValue.length() - 1);
				}

				StringBuffer finalQueryTemp = new StringBuffer(segValue.length() + 20);

				String[] tokenList = null;

				if (fieldParam.getSegment() == 2) {
					tokenList = chsSegment(segValue, filterStopWord);
				} else if (fieldParam.getSegment() == 3) {
					tokenList = whiteSpaceSegment(segValue);
				}

				for (String ele : tokenList) {
					if (ele == null || ele.length() == 0)
						continue;

					if (isSegAnd && (!isPhrase)) {
						finalQueryTemp.append("+");
					}

					finalQueryTemp.append(ele).append(" ");
				}

				// Trimming removes the trailing space left after the last token; an all-skipped
				// token list leaves an empty string.
				String tmpQueryStr = finalQueryTemp.toString().trim();

				// Quotes are added back only when tokens remain, so an empty phrase falls through
				// to the 106 error below.
				if (isPhrase && (tmpQueryStr.length() > 0)) {
					finalQueryStr = "\"" + tmpQueryStr + "\"";
				} else {
					finalQueryStr = tmpQueryStr;
				}

			} else {
				if (fieldParam.getSegment() == 1) {
					// Mode 1 wraps the value in quotes so the parser builds a phrase, e.g. abc def
					// becomes "abc def"; a value with a quote at either end is passed unchanged.
					if (!fieldValue.startsWith("\"") && !fieldValue.endsWith("\"")) {
						finalQueryStr = "\"" + fieldValue + "\"";
					} else {
						finalQueryStr = fieldValue;
					}
				} else {
					// Any other segment mode hands the raw value to the parser, where the default
					// operator chosen above joins its terms.
					finalQueryStr = fieldValue;
				}
			}

			// Reached when the value is empty or segmentation left nothing, for example only stop
			// words.
			if ((finalQueryStr == null) || (finalQueryStr.length() == 0)) {
				throw new HDirException("(" + fieldName + ":" + fieldValue + ") 为空或者全为停用词", 106);
			}

			query = queryParser.parse(finalQueryStr);
			logger.debug("finalQueryStr = " + finalQueryStr + "|| " + "fieldValue = " + fieldValue + "|| " + "segMust = "
					+ isSegAnd);
			return query;
		} catch (ParseException e) {
			logger.error("", e);
			// Parser errors are logged and rethrown with code -1.
			throw new HDirException(e, -1);
		}
	}

	/**
	 * The value is matched as one exact term without analysis, which fits fields indexed
	 * NOT_ANALYZED.
	 */
	public static Query convertByNoSegStrHDField(HDField field) throws HDirException {
		return new TermQuery(new Term(field.getFieldName(), field.getFieldValue()));
	}

	/**
	 * The root's own op is applied by wrapping it in a one-clause BooleanQuery; ops of child nodes
	 * are applied by their parent in convertByQuerySyntaxNoRootOccur.
	 */
	public static Query convertByQuerySyntax(String appName, HDQuerySyntax querySyntax) throws HDirException {
		Query subQuery = convertByQuerySyntaxNoRootOccur(appName, querySyntax);
		BooleanQuery innerQuery = new BooleanQuery();
		innerQuery.add(subQuery, convertByQueryType(querySyntax.getOp()));
		return innerQuery;
	}

	private static Query convertByQuerySyntaxNoRootOccur(String appName, HDQuerySyntax querySyntax) throws HDirException {
		// A node must be either a leaf with a field or an inner node with children; having neither
		// throws 107.
		if (querySyntax.getField() == null && isEmptyList(querySyntax.getSubQuerySyntax())) {
			throw new HDirException("querySyntax field is null and subquery size is zero", 107);
		}

		if (isEmptyList(querySyntax.getSubQuerySyntax())) {
			Query query = null;

			HDField field = querySyntax.getField();

			// 根据field取出分词属性
			FieldParam fieldParam = HDIRConfig.getInstance().getFieldParam(appName, field.getFieldName());

			// Mirrors convert2Document: a nonzero segment setting means the field was analyzed at
			// index time, so the query goes through the analyzer; zero uses an exact term.
			if (fieldParam.getSegment() != 0) {
				query = convertBySegStrHDField(appName, querySyntax.getField(), querySyntax.isSegOp());
			} else {
				query = convertByNoSegStrHDField(querySyntax.getField());
			}
			// The node's boost is cast to float and set at every level, leaf or inner.
			query.setBoost((float) querySyntax.getBoost());
			return query;
		} else {
			BooleanQuery boolQuery = new BooleanQuery();
			for (int i = 0; i < querySyntax.getSubQuerySyntax().size(); ++i) {
				HDQuerySyntax tmpQuerySyntax = querySyntax.getSubQuerySyntax().get(i);
				// Each child is converted recursively and added with its own op, so nesting depth
				// follows the syntax tree.
				boolQuery.add(convertByQuerySyntaxNoRootOccur(appName, tmpQuerySyntax), convertByQueryType(tmpQuerySyntax.getOp()));
			}
			boolQuery.setBoost((float) querySyntax.getBoost());
			return boolQuery;
		}
	}

	public static Query convertNoSegQueryByHDField(String appName, HDField field) throws HDirException {
		return new TermQuery(new Term(field.getFieldName(), field.getFieldValue()));
	}

	public static Filter convertByRangeField(HDRangeField rangeField) throws HDirException {
		Filter filter = null;

		byte fieldType = rangeField.getFieldType();
		String fieldName = rangeField.getFieldName();

		// Bounds whose item is not limited stay null, which FieldCacheRangeFilter treats as an
		// open side.
		boolean includeUpBound = rangeField.getUpItem().isIncluded();
		boolean incluedDownBound = rangeField.getDownItem().isIncluded();

		if (fieldType == 3) {
			Long upBound = null;
			Long downBound = null;

			// Bounds arrive as strings and are parsed by the wrapper constructors; non-numeric
			// text throws NumberFormatException, which this method does not catch.
			if (rangeField.getUpItem().isLimited())
				upBound = new Long(rangeField.getUpItem().getValue());

			if (rangeField.getDownItem().isLimited())
				downBound = new Long(rangeField.getDownItem().getValue());

			filter = FieldCacheRangeFilter.newLongRange(fieldName, upBound, downBound, includeUpBound, incluedDownBound);

		} else if (fieldType == 2) {
			Double upBound = null;
			Double downBound = null;
			if (rangeField.getUpItem().isLimited())
				upBound = new Double(rangeField.getUpItem().getValue());
			if (rangeField.getDownItem().isLimited())
				downBound = new Double(rangeField.getDownItem().getValue());

			filter = FieldCacheRangeFilter.newDoubleRange(fieldName, upBound, downBound, includeUpBound, incluedDownBound);

		} else if (fieldType == 0) {
			Integer upBound = null;
			Integer downBound = null;

			if (rangeField.getUpItem().isLimited())
				upBound = new Integer(rangeField.getUpItem().getValue());
			if (rangeField.getDownItem().isLimited())
				downBound = new Integer(rangeField.getDownItem().getValue());

			filter = FieldCacheRangeFilter.newIntRange(fieldName, upBound, downBound, includeUpBound, incluedDownBound);

		} else if (fieldType == 1) {
			Long upBound = null;
			Long downBound = null;

			if (rangeField.getUpItem().isLimited())
				upBound = new Long(rangeField.getUpItem().getValue());
			if (rangeField.getDownItem().isLimited())
				downBound = new Long(rangeField.getDownItem().getValue());

			filter = FieldCacheRangeFilter.newLongRange(fieldName, upBound, downBound, includeUpBound, incluedDownBound);

		} else if (fieldType == 4) {
			String upBound = null;
			String downBound = null;

			if (rangeField.getUpItem().isLimited())
				upBound = rangeField.getUpItem().getValue();
			if (rangeField.getDownItem().isLimited())
				downBound = rangeField.getDownItem().getValue();

			filter = FieldCacheRangeFilter.newStringRange(fieldName, upBound, downBound, includeUpBound, incluedDownBound);
		} else {
			throw new HDirException("range field type is invalid", 110);

		}
		return filter;
	}

	/**
	 * Collects leaf fields depth-first into the caller's list; a node with a field counts as a
	 * leaf and its children are not visited, and a node without a field must have a non-null child
	 * list.
	 */
	public static void fetchAllField(HDQuerySyntax querySyntax, List<HDField> fieldList) {
		if (querySyntax.getField() != null) {
			fieldList.add(querySyntax.getField());
		} else {
			for (HDQuerySyntax tmpQuerySyntax : querySyntax.getSubQuerySyntax()) {
				fetchAllField(tmpQuerySyntax, fieldList);
			}
		}
	}

	public static boolean getFilterStopWord(String appName) {
		// Defaults to true when the app has no configuration.
		boolean filterStopWord = true;
		AppParam appParam = HDIRConfig.getInstance().getAppParam(appName);
		if (appParam != null) {
			filterStopWord = appParam.isFilterStopWord();
		}
		return filterStopWord;
	}

	public static void copyFile(File src, File dest) throws HDirException {
		if (src.isDirectory() || dest.isDirectory()) {
			throw new HDirException("src or dest is not file: " + "src = " + src.getPath() + "&& dest = " + dest.getPath(),
					207);
		}

		try {
			// FileOutputStream truncates an existing destination, so its old contents are replaced
			// rather than appended to.
			if (!dest.exists()) {
				dest.createNewFile();
			}

			FileInputStream fileInputStream = new FileInputStream(src);
			FileOutputStream fileOutputStream = new FileOutputStream(dest);
			int bytesRead = 0;

			byte[] buffer = new byte[IO_DEFAULT_BLOCKSIZE];
			// read returns -1 at end of stream, which ends the loop.
			while ((bytesRead = fileInputStream.read(buffer)) > 0) {
				fileOutputStream.write(buffer, 0, bytesRead);
			}

			fileInputStream.close();
			fileOutputStream.close();

			// Copies the source's modification time so the copy looks unchanged by timestamp.
			dest.setLastModified(src.lastModified());
		} catch (Exception e) {
			logger.error("", e);
			// Any I/O failure, including a missing source, is logged and rethrown with code 207.
			throw new HDirException(e, 207);
		}
	}

	public static void deleteAllFile(File fileOrDir) throws HDirException {
		// Children are deleted first because File.delete cannot remove a non-empty directory.
		if (fileOrDir.isDirectory()) {
			File[] files = fileOrDir.listFiles();
			for (int i = 0; i < files.length; ++i) {
				deleteAllFile(files[i]);
			}
		}
		fileOrDir.delete();
	}

	public static byte[] float2Byte(float value) {
		// ByteBuffer is big-endian by default, so 1.0f gives bytes 0x3F 0x80 0x00 0x00, and
		// byte2Float reads the same order back.
		ByteBuffer byteBuffer = ByteBuffer.allocate(4);
		byte[] bytes = new byte[4];
		byteBuffer.asFloatBuffer().put(value);
		byteBuffer.get(bytes);
		return bytes;
	}

	public static float byte2Float(byte[] bytes) {
		// Only the first four bytes are read; a shorter array throws BufferUnderflowException.
		ByteBuffer byteBuffer = ByteBuffer.wrap(bytes);
		FloatBuffer floatBuffer = byteBuffer.asFloatBuffer();
		return floatBuffer.get();
	}

	public static char[] resizeBuffer(char[] oldBuffer, int newLength) {
		char[] newBuffer = new char[newLength];
		// The whole old buffer is copied, so newLength must be at least its length or arraycopy
		// throws.
		System.arraycopy(oldBuffer, 0, newBuffer, 0, oldBuffer.length);
		return newBuffer;
	}
	
	public static long truncByPrecision(long value, long precisionMs) {
		// Integer division truncates toward zero, so 125000 with precision 60000 gives 120000,
		// negative values move up toward zero, and a zero precision throws ArithmeticException.
		return (value / precisionMs) * precisionMs;
	}
	
	public static int getAppCountIndex(long current, long base) {
		// The difference is cast to int before dividing, so gaps beyond the int range wrap; 150000
		// ms gives minute index 2.
		long time = (int)(current - base) / 60000;//change to minute
		return (int)time;
		
	}
	public static int getHotQueryIndex(long current, long base) {
		// Same int cast as above, with ten-minute buckets: 1250000 ms gives index 2.
		long time = (int)(current - base) / 600000;//change to ten minutes
		return (int)time;
		
	}
	


}
