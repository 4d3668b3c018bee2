package com.netease.backend.db.sql;

import com.netease.backend.db.common.schema.Database;
import com.netease.backend.db.common.schema.StaticHashFunction;
import com.netease.backend.db.common.schema.TableInfo;
import com.netease.backend.db.common.utils.OneBasedArray;
import com.netease.backend.db.common.utils.PatternSearch;
import com.netease.backend.db.common.utils.ResultSetFormatter;
import com.netease.backend.db.common.utils.StringUtils;
import com.netease.backend.db.exec.SQLInfo;
import com.netease.backend.db.sql.expression.Parameter;
import com.netease.backend.db.sql.value.Value;
import com.netease.backend.db.sql.value.ValueString;

import java.math.BigDecimal;
import java.sql.SQLException;
import java.util.Vector;

import org.apache.log4j.Logger;

public class SQLUtils {
	static Logger logger = Logger.getLogger(SQLUtils.class);
	public static final String DBSTRING_HASH_NAME = "strjavahash";
    public static boolean debug = false;
	
	public static String inlineParams(String preparedSql,
			OneBasedArray<Parameter> paraList, int paraBegin)
			throws SQLException {

		StringBuilder target = new StringBuilder(preparedSql.length());
		int eaten = 0;
		PatternSearch patternSearch = new PatternSearch(preparedSql);
		
		for (int paraIndex = paraBegin; true; ) {
			int question = patternSearch.searchPattern('?');
			// The loop stops when no further '?' is found at a position above zero or when the
			// parameters run out. The rest of the text is then copied unchanged.
			if (question <= 0 
					|| paraIndex > paraList.size())
				break;
			target.append(preparedSql.substring(eaten, question));
			Value v = paraList.get(paraIndex).getValue();
			String s;
			// A missing value becomes the word null; strings are quoted and escaped; all other
			// values use their own SQL form.
			if (v == null) {
				s = "null";
			} else if (v instanceof ValueString) {
				s = "'" + ResultSetFormatter.escapeSQLString(v.getString()) + "'";
			} else {
				s = v.getSQL();
			}
			target.append(s).append("/*?*/");
			eaten = question + 1;
			paraIndex++;
		}
		target.append(preparedSql.substring(eaten));
		return target.toString();
	}
	
	public static String deInlineParams(Vector<Object> params,
			String originalSql) {
		
		params.clear();
		
		// sqlBuf is the output and index is its write position. When a marker is found, index
		// moves back over the literal that was already copied, so the '?' overwrites it.
		char[] sqlBuf = new char[originalSql.length()];
		int index = 0;
		for (int i = 0; i < originalSql.length(); i++) {
			// The bound check keeps i + 4 inside the string before the marker characters are read.
			if (originalSql.charAt(i) == '/' && i < originalSql.length() - 4 
					&& originalSql.charAt(i + 1) == '*'
					&& originalSql.charAt(i + 2) == '?' 
					&& originalSql.charAt(i + 3) == '*'
					&& originalSql.charAt(i + 4) == '/') {
				int oldIndex = index;
				
				//String
				if (originalSql.charAt(i - 1) == '\'') {
					index--;
					for (int j = i - 2; j >= 0; j--) {
						if (originalSql.charAt(j) == '\'') {
							if (originalSql.charAt(j - 1) == '\\' || originalSql.charAt(j - 1) == '\'') {
								j--;
								index -= 2;
								continue;
							} else {
								break;
							}
						}
						index--;
					}
					index--;
					
					StringBuilder sb = new StringBuilder(oldIndex - index - 2);
					// Escapes in the copied body are decoded. Any backslash sequence not listed,
					// or a lone quote not followed by another, throws IllegalArgumentException.
					for (int j = index + 1; j < oldIndex - 1; j++) {
						if (sqlBuf[j] != '\\' && sqlBuf[j] != '\'') {
							sb.append(sqlBuf[j]);
						} else if (sqlBuf[j] == '\\'){
							if (sqlBuf[j + 1] == '\'') {
								sb.append('\'');
							} else if (sqlBuf[j + 1] == 'n') {
								sb.append('\n');
							} else if (sqlBuf[j + 1] == 'r') {
								sb.append('\r');
							} else if (sqlBuf[j + 1] == 't') {
								sb.append('\t');
							} else if (sqlBuf[j + 1] == '0') {
								sb.append('\0');
							} else if (sqlBuf[j + 1] == '\\') {
								sb.append('\\');
							} else if (sqlBuf[j + 1] == 'b') {
								sb.append('\b');
							} else {
								throw new IllegalArgumentException("Invalid escape sequence: \\" + sqlBuf[j + 1]);
							}
							j++;
						} else {
							if (sqlBuf[j + 1] == '\'') {
								sb.append('\'');
							} else {
								throw new IllegalArgumentException("Invalid escape sequence: \\" + sqlBuf[j + 1]);
							}
							j++;
						}
					}
					
					params.add(sb.toString());
				//NULL
				} else if (originalSql.charAt(i - 1) == 'l' 
						|| originalSql.charAt(i - 1) == 'L') {
					
					if (originalSql.substring(i - 4, i).equalsIgnoreCase("null")) {
						params.add(null);
					} else {
						throw new IllegalArgumentException("Log parse error: " + originalSql);
					}
					index -= 4;
				//TRUE/FALSE
				} else if (originalSql.charAt(i - 1) == 'e' 
						|| originalSql.charAt(i - 1) == 'E') {
					
					if (originalSql.substring(i - 4, i).equalsIgnoreCase("true")) {
						params.add(true);
						index -= 4;
					} else if (originalSql.substring(i - 5, i).equalsIgnoreCase("false")) {
						params.add(false);
						index -= 5;
					} else {
						throw new IllegalArgumentException("Log parse error: " + originalSql);
					}
				//LONG
				} else {
					int j = i - 1;
					while (j >= 0 && (Character.isDigit(originalSql.charAt(j)) || originalSql.charAt(j) == '.')) {
						j--;
						index--;
					}
					if (originalSql.charAt(j) == '-') {
						j--;
						while (j >= 0 && Character.isWhitespace(originalSql.charAt(j))) {
							j--;
						}
						if (originalSql.charAt(j) == '=') {
							index--;
						}
					}
					
					String value = new String(sqlBuf, index, oldIndex - index);
					// A value with a dot becomes BigDecimal; otherwise it becomes Long.
					if (value.indexOf('.') < 0) {
						params.add(Long.valueOf(value));
					} else {
						params.add(new BigDecimal(value));
					}
				}
				
				// The '?' goes where the literal started, and the four remaining marker characters
				// are skipped.
				sqlBuf[index++] = '?';
				i += 4;
			} else {
				sqlBuf[index++] = originalSql.charAt(i);
			}
		}
		
		// One trailing semicolon is dropped from the result.
		if (sqlBuf[index - 1] == ';') {
			index--;
		}
		return new String(sqlBuf, 0, index);
	}
	
	public static String removeParamMark(String originalSql) {
		char[] sqlBuf = new char[originalSql.length()];
		int index = 0;
		for (int i = 0; i < originalSql.length(); i++) {
			if (originalSql.charAt(i) == '/' && i < originalSql.length() - 4 
					&& originalSql.charAt(i + 1) == '*'
					&& originalSql.charAt(i + 2) == '?' 
					&& originalSql.charAt(i + 3) == '*'
					&& originalSql.charAt(i + 4) == '/') {
				i += 4;
			} else {
				sqlBuf[index++] = originalSql.charAt(i);
			}
		}
		
		if (sqlBuf[index - 1] == ';') {
			index--;
		}
		return new String(sqlBuf, 0, index);
	}

	public static String getSqlFilterDirty(Database db, SQLInfo sqlInfo) throws SQLException {
		String convertedSql = "";
		try {
			if (sqlInfo == null || (!sqlInfo.isSplitted() && sqlInfo.getParsedSql() == null)) {
				throw new SQLException("Parsed sql is null.");
			}
			
			ParsedSQL sql = sqlInfo.getParsedSql();
			//不需要过滤脏数据的情况
			//1. dbn目前状态不为dirty
			//2. sql已经被切分
			//3. 可切分的sql
			//4. 状态为1时, 非update/delete语句
			if (db.isDirty() == 0
					|| sqlInfo.isSplitted()
					|| sql.splitable() || 
					(db.isDirty() == 1 && 
							sql != null && 
							(!(sql instanceof Update) && 
									!(sql instanceof Delete)))) {
				
				//已有改写后的sql时直接使用
				if (sqlInfo.getSql() != null
						&& !sqlInfo.getSql().equals("")) {
					convertedSql = sqlInfo.getSql();
					return convertedSql;
				}
				convertedSql = sql.getSQL();
				return convertedSql;
			} else {
				//对于直接forward给后端的sql且后端dbn状态为dirty, 不可能执行成功
				if (sql.isDirectForward()) {
					throw new SQLException("direct forward is denied during online migration");
				}
				
				String extraCond = "";
				// When the node has a non-empty list of dirty policies, tables whose balance
				// policy is not in it add no filter. A null or empty list means every table is
				// considered.
				for (TableInfo table : sql.getAllTableInfos()) {
					if(db.getDirtyPlys()!=null&&db.getDirtyPlys().size()>0&&!db.getDirtyPlys().contains(table.getBalancePolicy().getName()))
						continue;
					//该db上的bucket编号
					int[] bucketnos = table.getBalancePolicy().getDbnBucketNos(db);
					// Each hash kind uses the bucketno column when the table has one. Otherwise it
					// recomputes the bucket from the balance field. For example, DBHash on numeric
					// column t.id with 16 buckets gives "abs(t.id) % 16 in (...)" with this node's
					// bucket numbers.
					if (table.getBalancePolicy().getHashName().equalsIgnoreCase(StaticHashFunction.DBHash.getStaticHashFunctionName())) {
						// 1: 字符串类型的均衡字段
						if (table.getBalanceFieldType() == 1 && !table.isUseBucketNo()) {
							// A string balance field without a bucketno column is an error only
							// when dirty policies are listed. Otherwise that table simply gets no
							// filter.
							if(db.getDirtyPlys()!=null&&db.getDirtyPlys().size()!=0){
								throw new SQLException("Cannot append filter condition for table of string BF without BUCKETNO column.");
							}
						} else {
							if (bucketnos.length > 0) {
								// Filters from several tables are joined with AND. A table with no
								// buckets on this node adds nothing.
								extraCond = extraCond + (extraCond.equals("") ? "" : " AND ") + 
										(table.isUseBucketNo() ? "bucketno" : "abs(" + table.getName() + "." + table.getBalanceField() + ") % " + table.getBalancePolicy().getBucketCount()) 
										+ " in (" + StringUtils.convertArraytoString(bucketnos, ",") + ")";
							}
						}
					} else if (table.getBalancePolicy().getHashName().equalsIgnoreCase(StaticHashFunction.DBStringHash.getStaticHashFunctionName())){
						if (bucketnos.length > 0) {
							extraCond = extraCond + (extraCond.equals("") ? "" : " AND ") + 
									(table.isUseBucketNo() ? "bucketno" : "ABS(strjavahash(convert(" + table.getName() + "." + table.getBalanceField() + " using ucs2))) % " + table.getBalancePolicy().getBucketCount()) 
									+ " in (" + StringUtils.convertArraytoString(bucketnos, ",") + ")";
						}
					} else {
						if (bucketnos.length > 0) {
							extraCond = extraCond + (extraCond.equals("") ? "" : " AND ") 
									+ (table.isUseBucketNo() ? "bucketno" : table.getBalancePolicy().getHashName() + "(" + table.getBalanceField() + "," + table.getBalancePolicy().getBucketCount() + ")") 
									+ " in (" + StringUtils.convertArraytoString(bucketnos, ",") + ")";
						}
					}
				}
				// With no filter built, this falls back exactly as the clean path does: the
				// rewritten SQL if present, otherwise the parsed SQL.
				if (!extraCond.equals("")) {
					convertedSql = sql.getSQLAddCond(extraCond, true, sqlInfo.isLimitOffsetConv());
				} else if (sqlInfo.getSql() != null && !sqlInfo.getSql().equals("")) {
					convertedSql = sqlInfo.getSql();
				} else {
					convertedSql = sql.getSQL();
				}
				return convertedSql;
			}
		}finally{
			// Runs even when an exception leaves the method, and in that case it logs the empty
			// starting value.
			if(SQLUtils.debug){
				logger.info(db.getName()+" : "+convertedSql);
			}
		}
	}

}
