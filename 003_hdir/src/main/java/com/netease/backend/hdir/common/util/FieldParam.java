/*
 * Describes one indexed field: its name, type, store mode, index and segment flags, html flag and
 * optional facet settings. The base constructor validates the core options through check and
 * throws HDirException on a bad combination. The longer constructors chain to it and then add the
 * facet type, path separator or range list. AppParam reads these values to validate POPSCORE and
 * to build facet handlers.
 */
package com.netease.backend.hdir.common.util;

import com.netease.backend.hdir.common.exception.HDirException;

import java.util.List;

public class FieldParam {

	private String fieldName;
	
	private boolean index;
	
	private int store;
	
	private boolean html;
	
	private byte segment;
	
	private byte type;
	
	private byte facetType;

	private List<String> facetRanges;
	
	private String pathSeparator;
		
	// constructor;
	public FieldParam(
			String fieldName, 
			byte type, 
			int store, 
			boolean index, 
			byte segment, 
			boolean html) throws HDirException
	{
		this.fieldName = fieldName;
		this.type = type;
		this.store = store;
		this.index = index;
		this.segment = segment;
		this.html = html;
		// The base constructor defaults to facet type 0, meaning no facet handler.
		this.facetType = 0;
		
		check();
	}
	
	public FieldParam(
			String fieldName, 
			byte type, 
			int store, 
			boolean index, 
			byte segment, 
			boolean html,
			byte facetType) throws HDirException
	{
		this(fieldName, type, store, index, segment, html);
		// facetType is assigned only after check has run, so check never validates it.
		this.facetType = facetType;
	}
	
	public FieldParam(
			String fieldName, 
			byte type, 
			int store, 
			boolean index, 
			byte segment, 
			boolean html,
			byte facetType,
			String pathSeparator) throws HDirException
	{
		this(fieldName, type, store, index, segment, html, facetType);
		this.pathSeparator = pathSeparator;
	}
	
	public FieldParam(
			String fieldName, 
			byte type, 
			int store, 
			boolean index, 
			byte segment, 
			boolean html,
			byte facetType,
			List<String> facetRanges) throws HDirException
	{
		this(fieldName, type, store, index, segment, html, facetType);
		this.facetRanges = facetRanges;
	}
	
	public boolean isIndex() {
		return index;
	}

	public int getStore() {
		return store;
	}

	public boolean isHtml() {
		return html;
	}

	public byte getType() {
		return type;
	}
	
	/**
	 * Only type 4 may be segmented or html. Store 2 or 18 and above needs a field that is both
	 * segmented and indexed, and store 3 to 17 is always rejected. E.g. store 2, type 4, segment
	 * 1, index true passes, while store 20 with segment 0 fails.
	 */
	private void check() throws HDirException
	{
		// only type 4 fields may be segmented or contain html
		if((type != 4) && (segment != 0 || html))
			throw new HDirException("fieldName " + fieldName + "type is error?", 0);
		else if(!((store != 2 && store < 18) || (segment != 0 && index)))
			throw new HDirException("fieldName " + fieldName + "store is error?", 0);
		else if(store > 2 && store < 18)
			throw new HDirException("invalid store type", 0);
	}

	public String getFieldName() {
		return fieldName;
	}

	public byte getSegment() {
		return segment;
	}
	
	public byte getFacetType(){
		return this.facetType;
	}
	
	public List<String> getFacetRanges(){
		return this.facetRanges;
	}
	
	public String getPathSeparator(){
		return this.pathSeparator;
	}
}
