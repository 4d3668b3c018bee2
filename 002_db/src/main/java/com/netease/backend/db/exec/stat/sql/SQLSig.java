/*
 * Builds the signature of a statement, a normalized SQL string; equality and hashing use only this
 * string. The main constructor works on the parse tree itself or on a clone. It runs one
 * SigMutator over the statement's parts, chosen by whether the tree is an insert, select, update,
 * delete or stored procedure. It then renders the mutated tree as sorted, original, converted or
 * plain SQL. When statMCV is set, the values of each mutated expression accumulate in values. A
 * second constructor derives the signature from raw text through SQLSigHelper.getSkeleton, and
 * getTables parses table names out of the signature when no list was supplied.
 */
package com.netease.backend.db.exec.stat.sql;

import com.netease.backend.db.sql.Delete;
import com.netease.backend.db.sql.Insert;
import com.netease.backend.db.sql.ParsedSQL;
import com.netease.backend.db.sql.Select;
import com.netease.backend.db.sql.StoredProcedure;
import com.netease.backend.db.sql.Update;
import com.netease.backend.db.sql.expression.Expression;
import com.netease.backend.db.sql.expression.OrderBy;
import com.netease.backend.db.sql.value.ValueNull;

import java.io.Serializable;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;

import org.apache.log4j.Logger;

/**
 * 存储生成的签名.
 */
public class SQLSig implements Serializable {
	private static final long serialVersionUID = -5737503012710710832L;

	private static Logger ddbLogger = Logger.getLogger("DDBLogger");	

	private List<String> tables;
	private String signature;
	/**
	 * When true, addValues collects expression values into values; when false, values stays empty.
	 */
	private boolean statMCV; // MCV参数
	/**
	 * 从签名对应的表达式中收集到的值.
	 */	
	private List<List<Object>> values = new LinkedList<List<Object>>();
	
	/**
	 * 构造语句
	 * SQLSig.
	 * @param canModify 是否可以修改parseTree以提高效率
	 * @param orderByNeeded 是否需要排序.
	 */
	public SQLSig(ParsedSQL parseTree,boolean statMCV,
			boolean orderByNeeded, boolean canModify) {		
		
		this.statMCV = statMCV;
		this.tables = parseTree.getAllTableName();
    	ParsedSQL copy = null;

		// With canModify the caller's tree is mutated in place; otherwise a clone is mutated and
		// the original parameters are copied onto it when present.
		if (canModify){
			copy = parseTree;
		}
		else{
			 try{
				copy = (ParsedSQL)parseTree.clone();
				if(parseTree.getOriginalParams() != null)
					copy.setOriginalParams(parseTree.getOriginalParams());
			 }
			 catch (Exception e) {
				e.printStackTrace();
				try{
					ddbLogger.warn("Generate signature failed: " + parseTree.getSQL() + "\n", e
							.fillInStackTrace());
				}catch(Exception ex){
                	ex.printStackTrace();
				}
			}			
        }
		
		// One mutator is shared by every part of the statement, so it sees them in the order they
		// are visited below.
		SigMutator mutator = new SigMutator(copy,statMCV);
	
		if (copy instanceof Insert) {			
			Insert ins = (Insert) copy;

			// All rows are mutated, and their values collected, before the list is trimmed.
			// multiInsertRowComplete is called after the rows and before the duplicate-key row.
			for (List<Expression> row : ins.getRows()) {
				mutateList(row, mutator);
			}

			mutator.multiInsertRowComplete();

			mutateList(ins.getDupRow(), mutator);


			// 多行插入只保留第一行用于生成签名
			boolean multiInsert = ins.getRows().size() > 1;
			// Keeping only the first row makes a one-row and a five-row insert of the same shape
			// render the same body; the "(+)" suffix below then tells multi-row inserts apart.
			if ( multiInsert ) {
				List<List<Expression>> valueList = new ArrayList<List<Expression>>();
				valueList.add(ins.getRows().get(0));
				ins.setRows(valueList);
			}

			try{
				// Sorted SQL when ordering is requested, otherwise the original text for
				// direct-forward statements, otherwise the converted SQL; a rendering failure
				// yields the signature "ERROR".
				if (orderByNeeded) {
					signature = copy.getSortedSQL();
				}
				else if(copy.isDirectForward()){
					signature = copy.getOriginalSQL();
				}
				else{			
					signature = copy.getConvertedSQL();
				}
			}
			catch(SQLException e){
				e.printStackTrace();
				signature = "ERROR";
			}
			if ( multiInsert ) {
				signature += "(+)"; // HACK
			}
			
		} 
		else if(copy instanceof Select){
			Select sel = (Select)copy;
			
			// Condition and HAVING are mutated as whole expressions and their values gathered
			// afterwards; GROUP BY and ORDER BY items are mutated one by one.
			sel.setCondition(mutate(sel.getCondition(), mutator));
			addValues(sel.getCondition());
			mutateList(sel.getGroupList(), mutator);
			sel.setHaving(mutate(sel.getHaving(), mutator));
			addValues(sel.getHaving());
			List<OrderBy> orderList = sel.getOrderList();
			
			if(orderList != null) {
				ListIterator<OrderBy> iter = orderList.listIterator();
				
				while (iter.hasNext()) {
					OrderBy newExpr = (OrderBy) iter.next().mutate(mutator);					
					iter.set(newExpr);
					addValues(newExpr);
				}				
			}
			
			
			Expression limit = sel.getLimit();
			// A LIMIT without OFFSET is given a ValueNull offset, so the offset is mutated and
			// appended as well.
			if ( sel.getLimit() != null && sel.getOffset() == null ){
				sel.setOffset(ValueNull.INSTANCE);
			}
			Expression offset = sel.getOffset();
			limit = mutate(limit, mutator);
			addValues(limit);
			offset = mutate(offset, mutator);
			addValues(offset);
			// LIMIT and OFFSET are removed from the tree before rendering and appended by hand
			// afterwards, so they always end the signature as " LIMIT x OFFSET y".
			sel.setLimit(null);
			sel.setOffset(null);
			
			try{
				if (orderByNeeded) {
					signature = copy.getSortedSQL();
				}
				else {			
					signature = copy.getSQL();
				}
			}
			catch(SQLException e){
				e.printStackTrace();
				signature = "ERROR";
			}
			if(limit != null){				
				signature += " LIMIT " + limit.getSQL();
			}
			if(offset != null){
				signature += " OFFSET " + offset.getSQL();
			}
			
		} 
		else if(copy instanceof Update){
			Update upd = (Update)copy;
			// SET rows are mutated before the WHERE condition.
			mutateList(upd.getRows(), mutator);
			upd.setCondition(mutate(upd.getCondition(), mutator));
			addValues(upd.getCondition());
		}
		else if(copy instanceof Delete){
			Delete del = (Delete)copy;
			del.setCondition(mutate(del.getCondition(), mutator));
			addValues(del.getCondition());
		}
		else{
			// Any statement that is not an insert, select, update or delete is treated as a stored
			// procedure, and only its parameters are mutated.
			assert copy instanceof StoredProcedure;
			StoredProcedure sp = (StoredProcedure) copy;
			mutateList(sp.getParams(),mutator);
		}
		
		// Update, delete and procedure signatures are rendered here, after mutation; insert and
		// select have already set theirs above.
		if ( !(copy instanceof Select) && !(copy instanceof Insert) ) {
		
			try{
				if (orderByNeeded) {
					signature = copy.getSortedSQL();
				}
				else{			
					signature = copy.getSQL();
				}
			}
			catch(SQLException e){
				e.printStackTrace();
				signature = "ERROR";
			}			
		}
	}
	
	/**
	 * Text-only signature: statMCV stays false so no values are collected, and a null tables list
	 * makes getTables parse names from the signature.
	 */
	public SQLSig(String sql, List<String> tables) {
		signature = SQLSigHelper.getSkeleton(sql);
		this.tables = tables;
	}

	public String getSignature(){
		return signature;
	}
	
    /**
     * Replaces each element in place with its mutated form and collects its values; a null list is
     * skipped.
     */
    private void mutateList(List<Expression> list, SigMutator mutator) {

        if (list == null) {
            return;
        }

        ListIterator<Expression> iter = list.listIterator();
        while (iter.hasNext()) {
            Expression newExpr = iter.next().mutate(mutator);
            iter.set(newExpr);
            addValues(newExpr);
        }
    }
    
    /**
     * Null-safe mutation; the caller stores the result back, because mutate may return a different
     * expression.
     */
    private Expression mutate(Expression expr, SigMutator mutator) {

        if (expr == null) {
            return null;
        }

        return expr.mutate(mutator);
    }
    
    
	/**
	 * 返回本SQL所涉及的所有表.
	 * 
	 */
	public List<String> getTables() {
		// Table names are derived from the signature text once and then cached in the field. For a
		// SELECT the text between FROM and the first of WHERE, GROUP, ORDER or LIMIT (else the
		// end) is split on commas: "SELECT a FROM t1, t2 WHERE x=#" gives [t1, t2]. The String[]
		// named tables in that branch shadows the field only there.
		if(tables == null){
			List<String> tableNames = new LinkedList<String>();
			
			// 这里默认SQL中的表均为真实表
			String ucSql = signature.toUpperCase();
			if(ucSql.startsWith("SELECT ")){
				int from = ucSql.indexOf("FROM");
				int to = ucSql.indexOf("WHERE");
				if(to < 0){
					to = ucSql.indexOf("GROUP");
				}
				if(to < 0){
					to = ucSql.indexOf("ORDER");
				}
				if(to < 0){
					to = ucSql.indexOf("LIMIT");
				}				
				if(to < 0){
					to = ucSql.length();
				}			
				
				String tableString = signature.substring(from + 4, to).trim();
				String[] tables = tableString.split(",");
				for (int i = 0; i < tables.length; i++) {
					tableNames.add(tables[i].trim());
				}			
			}
			else if(ucSql.startsWith("UPDATE ")){
				// The name after "UPDATE " ends at the next space.
				int blank = signature.indexOf(" ",7);
				String table = signature.substring(7,blank).trim();
				tableNames.add(table);
			}
			else if(ucSql.startsWith("DELETE FROM ")){
				// The name after "DELETE FROM " ends at the next space, or at the end of the text.
				int blank = signature.indexOf(" ",12);
				if(blank <0){
					blank = signature.length();
				}
				String table = signature.substring(12,blank).trim();
				tableNames.add(table);
			}
			else if(ucSql.startsWith("INSERT INTO ")){
				// The name after "INSERT INTO " ends at the next space or at "(", whichever comes
				// first.
				int blank = signature.indexOf(" ","INSERT INTO ".length());
				int left = signature.indexOf("(","INSERT INTO ".length());
				if(left > 0 && left < blank){
					blank = left;
				}
				String table = signature.substring("INSERT INTO ".length(),blank).trim();
				tableNames.add(table);
			}
			else{
				// Any other statement kind yields the single entry "Unknown".
				tableNames.add("Unknown");
			}
			tables = tableNames;
			return tableNames;
		}
		else{
			return tables;
		}
	}
	
	/**
	 * Hashes the signature alone, consistent with equals.
	 */
	public int hashCode(){
		final int PRIME = 31;
		int result = 1;
		result = PRIME * result + ((signature == null)? 0:signature.hashCode());
		return result;
	}
	
	public boolean equals(Object obj){
		if(this == obj){
			return true;
		}
		if(obj == null){
			return false;
		}
		if(getClass() != obj.getClass()){
			return false;
		}
		SQLSig other = (SQLSig)obj;
		if(signature == null){
			if(other.signature != null){
				return false;
			}
		}
		else if(!signature.equals(other.signature)){
			return false;
		}
		return true;
	}
	
	/**
	 * @return the values
	 */
	public List<List<Object>> getValues() {
		return values;
	}
	
	// add values for statMCV
	private void addValues(Expression expr){
		// Values are collected only in statMCV mode; each non-null expression contributes all of
		// its value lists.
		if(!statMCV) return;
		if(expr != null){
			values.addAll(expr.getValues());
			
		}
	}
}
