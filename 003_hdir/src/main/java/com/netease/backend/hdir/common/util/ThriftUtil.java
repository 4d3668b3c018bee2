/*
 * Converts queries between a tree of HDQuerySyntax nodes and the flat HDQuerySyntaxItem list used
 * by Thrift, and wraps them in HDTQuery or HDQuery. In the flat form item 0 is the root, and each
 * item's index list holds the positions of its children; an index equal to the list size means no
 * child. Incoming lists are first checked by a breadth-first pass and then rebuilt recursively,
 * with leaf fields validated through ValidChecker against the app's configuration.
 */
package com.netease.backend.hdir.common.util;

import com.netease.backend.hdir.common.exception.HDirException;
import com.netease.backend.hdir.common.meta.HDQuery;
import com.netease.backend.hdir.common.meta.HDQuerySyntax;
import com.netease.backend.hdir.common.net.HDField;
import com.netease.backend.hdir.common.net.HDQuerySyntaxItem;
import com.netease.backend.hdir.common.net.HDRangeField;
import com.netease.backend.hdir.common.net.HDSortField;
import com.netease.backend.hdir.common.net.HDTQuery;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class ThriftUtil {
	
	public static HDQuerySyntax convertToQuerySyntax(
			String appName, List<HDQuerySyntaxItem> list) throws HDirException {
		// A null or empty list yields a null tree, which makeHDQuery passes on unchanged.
		if(list == null || list.size() == 0)
			return null;
		checkSyntaxIndex(list);
		return getQuerySyntax(appName,list,0);
	}

	/**
	 * Breadth-first walk from item 0. It rejects an index that is null, negative or larger than
	 * the size, and any item reached a second time, so each item has at most one parent and
	 * getQuerySyntax cannot recurse forever. Items never reached from 0 are not checked and are
	 * dropped by the rebuild.
	 */
	private static void checkSyntaxIndex(List<HDQuerySyntaxItem> list) throws HDirException {
		boolean[] visited = new boolean[list.size()];
		LinkedList<Integer> pending = new LinkedList<Integer>();
		visited[0] = true;
		pending.add(0);
		while(!pending.isEmpty()){
			List<Integer> indexList = list.get(pending.removeFirst()).getIndex();
			if(indexList == null)
				continue;
			for(Integer index : indexList){
				if(index == null || index < 0 || index > list.size())
					throw new HDirException("query syntax index is invalid.", 104);
				// The size sentinel is accepted here; getQuerySyntax returns null for it, and that
				// child is skipped.
				if(index == list.size())
					continue;
				if(visited[index])
					throw new HDirException("query syntax index is invalid.", 104);
				visited[index] = true;
				pending.add(index);
			}
		}
	}

	private static HDQuerySyntax getQuerySyntax(String appName,
			List<HDQuerySyntaxItem> list, int i) throws HDirException {
		if(i == list.size())
			return null;
		
		HDQuerySyntaxItem item = list.get(i);
		
		HDQuerySyntax querySyntax = new HDQuerySyntax();
		querySyntax.setBoost(item.getBoost());
		HDField field = item.getField();
		querySyntax.setField(field);
		querySyntax.setOp(item.getOp());
		querySyntax.setSegOp(item.isSegOp());

		List<Integer> indexList = item.getIndex();
		List<HDQuerySyntax> subSyntaxList = null;
		// Only a null or empty index list makes a node a leaf. Example with size 3: A has index
		// [1,2], B has null, C has [3]. A gets children B and C. The 3 in C's list is the
		// sentinel, so C gets an empty child list. B's field goes through checkIndexField and C's
		// does not.
		if(indexList != null && indexList.size() > 0){
			subSyntaxList = new ArrayList<HDQuerySyntax>(indexList.size());
			for(int index = 0; index < indexList.size(); index++){
				HDQuerySyntax tmp = getQuerySyntax(appName,list,indexList.get(index));
				if(tmp != null)
					subSyntaxList.add(tmp);
			}
		}else{
			ValidChecker.checkIndexField(appName, field);
		}
		         			
		querySyntax.setSubQuerySymtax(subSyntaxList);
		return querySyntax;
	}
	
	/**
	 * 将树形索引转换成THrift生成的扁平索引
	 * @param querySyntax 树形索引
	 * @return 返回Thrift生成的扁平索引
	 */
	public static List<HDQuerySyntaxItem> convertByQuerySyntax(HDQuerySyntax querySyntax) {
		// Flattens the tree breadth-first. list and queryList grow in step, so list position i
		// always describes queryList.get(i). size counts the items appended after the root, which
		// makes each child's index equal to its own position in list.
		if(querySyntax == null)
			return null;
		
		List<Integer> indexList = null;
		List<HDQuerySyntax> subSyntaxList = null;
		List<HDQuerySyntaxItem> list = new LinkedList<HDQuerySyntaxItem>();
		List<HDQuerySyntax> queryList = new LinkedList<HDQuerySyntax>();
		//添加树的根节点
		HDQuerySyntaxItem item = new HDQuerySyntaxItem();
		item.setBoost(((HDQuerySyntax)querySyntax).getBoost());
		item.setField(((HDQuerySyntax)querySyntax).getField());
		item.setOp(((HDQuerySyntax)querySyntax).getOp());
		item.setSegOp(((HDQuerySyntax)querySyntax).isSegOp());
		
		list.add(item);
		queryList.add(querySyntax);
		//i为当前指向的位置
		int i = 0;
		//size为当前总的大小
		int size = 0;
		
		// Example: a root with children X and Y, where X has child Z, gives [root, X, Y, Z]. The
		// root gets index [1,2] and X gets [3]; the leaves Y and Z keep a null index.
		while(i != list.size()){
			HDQuerySyntaxItem ritem = list.get(i);
			indexList = null;
			subSyntaxList = ((HDQuerySyntax)queryList.get(i)).getSubQuerySyntax();
			if(subSyntaxList != null && subSyntaxList.size() > 0){
				indexList = new LinkedList<Integer>();
				for(int index = 0; index < subSyntaxList.size(); index++){
					// A null child aborts the whole conversion with null rather than returning a
					// partial list.
					if(subSyntaxList.get(index) == null)
						return null;
					size++;
					indexList.add(size);
					HDQuerySyntaxItem item2 = new HDQuerySyntaxItem();
					item2.setBoost(((HDQuerySyntax)subSyntaxList.get(index)).getBoost());
					item2.setField(((HDQuerySyntax)subSyntaxList.get(index)).getField());
					item2.setOp(((HDQuerySyntax)subSyntaxList.get(index)).getOp());
					item2.setSegOp(((HDQuerySyntax)subSyntaxList.get(index)).isSegOp());
					list.add(item2);
					queryList.add(subSyntaxList.get(index));
				}
			}
			ritem.setIndex(indexList);
			i++;
		}
		
		return list;
	}
	
	/**
	 * The query must have a syntax tree or at least one range field, otherwise error 104. The sort
	 * and range lists are passed on by reference.
	 */
	public static HDTQuery makeHDTQuery(HDQuery query) throws HDirException {
		if (query == null || ( query.getQuerySyntax() == null && ((query.getRangeFieldList() == null) || (query.getRangeFieldList().size() == 0) ))) {
			throw new HDirException("query can't be null.",
					104);
		}

		HDTQuery hdTQuery = new HDTQuery();
		hdTQuery.setAppName(query.getAppName());
		hdTQuery.setSortFieldList(query.getSortFieldList());
		hdTQuery.setRangeFieldList(query.getRangeFieldList());
		hdTQuery.setQuerySyntaxItemList(ThriftUtil.convertByQuerySyntax(query
				.getQuerySyntax()));
		hdTQuery.setMultiQuery(query.isMultiQuery());
		return hdTQuery;
	}
	
	/**
	 * The app name is checked first because every later field check looks up its configuration.
	 */
	public static HDQuery makeHDQuery(HDTQuery hdTQuery)
			throws HDirException {
		if (hdTQuery == null) {
			throw new HDirException("query is null.",
					104);
		}
		String appName = hdTQuery.getAppName();
		ValidChecker.checkAppName(appName);
		
		//Thrift没有Enum的检测，需要自行添加
		List<HDSortField> sortFieldList = hdTQuery.getSortFieldList();
		if(sortFieldList != null){
			for(HDSortField field:sortFieldList){
				ValidChecker.checkSortField(appName, field);
				// Overwrites the client's type with the configured one, changing the field objects
				// inside hdTQuery's list. The lookup finds the field because checkSortField just
				// passed.
				field.setType(HDIRConfig.getInstance().getFieldParam(hdTQuery.getAppName(),field.getFieldName()).getType());
			}
		}
		//对于rangeFieldList也是
		List<HDRangeField> rangeFieldList = hdTQuery.getRangeFieldList();
		if(rangeFieldList != null){
			for(HDRangeField field:rangeFieldList){
				ValidChecker.checkRangeField(appName, field);
				field.setFieldType(HDIRConfig.getInstance().getFieldParam(hdTQuery.getAppName(), field.getFieldName()).getType());
			}
		}
		// The syntax list is converted last, so index errors (104) or leaf field errors come only
		// after every sort and range field has passed.
		return new HDQuery(appName, ThriftUtil.convertToQuerySyntax(hdTQuery
				.getAppName(), hdTQuery.getQuerySyntaxItemList()),
				sortFieldList, rangeFieldList, hdTQuery.isMultiQuery());

	}
}
