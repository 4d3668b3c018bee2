/*
 * Text-based signature building. getSkeleton scans raw SQL once: it replaces each quoted string
 * and each number not attached to an identifier with "#", squeezes whitespace runs to one space
 * and optionally upper-cases the text first. When collapseCommonPattern is on, collapsePattern
 * then folds long runs of identical sub-expressions joined by OR, and afterwards by AND. Both
 * static flags are global settings read on every call.
 */
package com.netease.backend.db.exec.stat.sql;

import java.util.Vector;

/**
 * 用于处理查询语句转为查询签名.
 * 
 */

public class SQLSigHelper {

	/**
	 * 配置参数：是否把所有的字符转为大写.
	 */
	public static boolean transToUpperCase = false;
	
	/**
	 * 配置参数：是否对so ... or ...类型的SQL特殊处理.
	 */
	public static boolean collapseCommonPattern = true;
	
	/**
	 * 输入原始SQL语句，输出处理后得到的SQL.
	 * 这里的SQL语句按照顺序做三类处理：
	 * 1、空白字符保留1个空格，如果要用正则，\s+需要替换为" "
	 * 2、无论int还是string，都替代成#，用正则替换：
	 * (/'.*?'(?!'))/&#
	 * (?!'PREFIX[0-9]{4}$')?[0-9.]+/#/
	 * 3、共同前缀，请参照collapsePattern方法.
	 * @param sql
	 * @return
	 */
	public static String getSkeleton(String sql){
		
		if(transToUpperCase){
			sql = sql.toUpperCase();
		}
		sql = sql.trim();
		
		StringBuilder target = new StringBuilder(sql.length());
		
		for(int i=0;i<sql.length();){
			char ch = sql.charAt(i);
			// A string literal runs to its closing quote. A doubled quote is consumed as part of
			// the string, and a quote preceded by a backslash does not close it. So 'it''s'
			// becomes a single "#", and an unterminated string swallows the rest of the text.
			if(ch == '\''){
				i++;
				for(;i<sql.length();i++){
					ch = sql.charAt(i);
					if(ch == '\''){
						if(i < sql.length() - 1 && sql.charAt(i + 1) == '\''){
							i++;
						}
						else if(sql.charAt(i-1) != '\\'){
							break;
						}
					}
				}
				target.append('#');
				i++;
			}
			else if(Character.isDigit(ch)){

				// A digit right after an identifier character is kept, so t1 stays t1. Otherwise
				// the digits, x, X, '.', e and E that follow are consumed and replaced by one "#",
				// so 3.5e2 becomes "#". A leading minus sign is not part of the number: -5 becomes
				// "-#".
				if(i > 0 && Character.isJavaIdentifierPart(sql.charAt(i - 1))){
					target.append(ch);
					i++;
				}
				else{
					i++;
					
					for(;i<sql.length();i++){
						ch = sql.charAt(i);
						// 允许十六进制数识别
						if(Character.isDigit(ch) || ch == 'x' || ch == 'X'
								|| ch == '.'
								|| ch == 'e' || ch == 'E'
								){
							continue;
						}
						else{
							break;
						}
					}
					target.append('#');
				}
			}
			else if(Character.isWhitespace(ch)){
				// A run of whitespace becomes one space; the earlier trim means there is none at
				// either end.
				i++;
				for(;i<sql.length();i++){
					ch = sql.charAt(i);
					if(Character.isWhitespace(ch)){
						// 压缩字符串
						continue;
					}
					else{
						break;
					}  
				}
				target.append(' ');
			}
			else{
				target.append(ch);
				i++;
			}
		}
		sql = target.toString();
		
		if(collapseCommonPattern){
			// OR runs are folded before AND runs, each pass working on the output of the one
			// before.
			sql = collapsePattern(sql, "OR");
			sql = collapsePattern(sql, "AND");
		}
		return sql;
	}
	
	
	/**
	 * 用于简化连续的由OR或者AND连接的子表达式.
	 * so [or] ... -> so [or] ...
	 * domain [or] ... -> domain [or] ...
	 * 例子：
	 * select ...
	 * where 
	 * (user_name = 'user5' AND email = 'u5@mail.example') 
	 * OR
	 * (user_name = 'user6' AND email = 'u6@mail.example')
	 * OR
	 * (user_name = 'user7' AND email = 'u7@mail.example')
	 * OR
	 * (user_name = 'user8' AND email = 'u8@mail.example')
	 * OR
	 * (user_name = 'user9' AND email = 'u9@mail.example')
	 * 会简化为
	 * select ...
	 * where 
	 * (user_name = 'user5' AND email = 'u5@mail.example')
	 * OR ...
	 * 
	 * 注意：OR是关键字，需要在两边加空格.
	 * @return
	 */
	private static String collapsePattern(String sql,String delimiter){
		
		// Positions of the delimiter with a space on both sides are recorded as the index of its
		// first character. The scan runs on an upper-cased copy so lower-case keywords match,
		// while substrings are cut from sql.
		int orCount = 0; 
		// 在sql中的位置，但是这个位置都是OR所在位置
		// 为了方便，使用Vector类型，由于Integer类型不是内置类型，所以使用Integer
		Vector<Integer> orPosV = new Vector<Integer>();
		
		String ucSql;
		if(transToUpperCase){
			ucSql = sql;
		}
		else{
			// 为了区分大小写的OR和小写的or，这里使用大写
			// 如果不做区分，可以不用
			ucSql = sql.toUpperCase();
		}
		
		// 可以处理任意的delimiter类型
		int delimiterLen = delimiter.length();
		// Starting at 1 and stopping delimiterLen short of the end keeps both neighbouring
		// characters inside the string.
		for(int i=1;i<ucSql.length() - delimiterLen;i++){	//delimiter是关键字，左右一定有分隔符(blank)
			char ws1 = ucSql.charAt(i - 1);
			char ws2 = ucSql.charAt(i + delimiterLen);
			if( (ws1 == ' ') && (ws2 == ' ')){
				for(int j = 0; j < delimiterLen 
							&& delimiter.charAt(j) == ucSql.charAt(i+j);j++){
					if (j == delimiterLen - 1){
						orPosV.add(i);
						orCount++;
					}
				}				
			}
		}		
	 
		// 至少超过两个
		if(orCount >= 3){
			Integer[] orPosArray = new Integer[orPosV.size()];
			orPosV.toArray(orPosArray);
			
			StringBuilder target = new StringBuilder(sql.length());
			
			int eaten = 0;
			for(int i=0;i<orCount - 2;i++){
				// 三个距离相同
				if(orPosArray[i + 2] - orPosArray[i + 1] != orPosArray[i + 1] - orPosArray[i]){
					// 不相同
					continue;
				}
				
				// so [or] ...
				String pattern = sql.substring(orPosArray[i] + delimiterLen + 1,orPosArray[i + 1] - 1);
				if(orPosArray[i] - eaten <= pattern.length() - 1){
					continue;
				}
				
				String nextPattern = sql.substring(orPosArray[i + 1] + delimiterLen + 1,orPosArray[i + 2] - 1);
				String prevPattern = sql.substring(orPosArray[i] - pattern.length() - 1,orPosArray[i] - 1);
				if(!Character.isLetter(sql.charAt(orPosArray[i] - pattern.length() - 2))
					&& pattern.equals(prevPattern)
					&& pattern.equals(nextPattern)){
					// 已经分别确认三个based的patten相同
					// 现在包含之后的直到一个不成功为止
					int j;
					// The run extends while each following segment still equals the pattern; j
					// ends at the delimiter before the first mismatch, or at the last delimiter.
					for(j=i+2;j<orCount-1;j++){
						String anotherPattern = sql.substring(orPosArray[j] + delimiterLen + 1,orPosArray[j + 1] - 1);
						if(!anotherPattern.equals(pattern)){
							break;
						}
					}
					
					// 确认
					target.append(sql.substring(eaten, orPosArray[i] - pattern.length() - 1));
					target.append(pattern).append(" ")
						.append(delimiter)
						.append(" ... ");
					// Output resumes at delimiter j. "WHERE x = # OR x = # OR x = # OR x = #"
					// becomes "WHERE x = # OR ... OR x = #".
					eaten = orPosArray[j];
					i = j;
				}
				else{
					continue;
				}
			}
			target.append(sql.substring(eaten));
			sql = target.toString();
		}
		return sql;
	}
}
