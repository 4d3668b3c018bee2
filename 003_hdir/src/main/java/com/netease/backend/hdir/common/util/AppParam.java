/*
 * Describes one application's index layout and turns its field definitions into facet handlers.
 * The constructor checks that a POPSCORE field exists and has the required form, then builds one
 * handler for each field with a known positive facet type. Later calls only read the stored
 * values.
 */
package com.netease.backend.hdir.common.util;

import com.browseengine.bobo.facets.FacetHandler;
import com.browseengine.bobo.facets.impl.MultiValueFacetHandler;
import com.browseengine.bobo.facets.impl.PathFacetHandler;
import com.browseengine.bobo.facets.impl.RangeFacetHandler;
import com.browseengine.bobo.facets.impl.SimpleFacetHandler;
import com.netease.backend.hdir.common.exception.HDirException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppParam {
	private int subIndexNum = 1;
	private boolean filterStopWord = false;
	private HashMap<String, FieldParam> fieldParams;
	private List<FacetHandler<?>> facetHandlers;
	
	public AppParam(int subIndexNum, boolean filterStopWord, HashMap<String, FieldParam> fieldParams) throws HDirException
	{
		this.subIndexNum  = subIndexNum;
		this.filterStopWord = filterStopWord;
		this.fieldParams = fieldParams;
		
		// cannot delete popScore field;
		if(!fieldParams.containsKey("POPSCORE"))
			throw  new HDirException("every app must has a popscore field", 801);
		
		// popScore must be an indexed, fully stored, unsegmented, non-html field of type 2
		FieldParam popscore = fieldParams.get("POPSCORE");
		// POPSCORE must have type 2, be indexed, use store 1, be unsegmented and not html; any
		// mismatch fails with code 802.
		if(
				popscore.getType() != 2 ||
				popscore.isIndex() == false ||
				popscore.getStore() != 1 ||
				popscore.getSegment() != 0 ||
				popscore.isHtml()
		)
		{
			throw  new HDirException("popScore field is incorrect", 802);
		}
		
		facetHandlers = new ArrayList<FacetHandler<?>>();

		// The handler order follows the HashMap's iteration order, not the order in which the
		// fields were defined.
		for(Map.Entry<String, FieldParam> entry : fieldParams.entrySet())
		{
			FieldParam f = entry.getValue();
			byte facetType = f.getFacetType();
			// Zero and negative facet types get no handler, and positive values other than 1 to 4
			// match no case and are skipped.
			if(facetType > 0)
			{
				switch (facetType) {
				case 1: // simple
					facetHandlers.add(new SimpleFacetHandler(f.getFieldName()));
					break;
				case 2: // multi
					facetHandlers.add(new MultiValueFacetHandler(f.getFieldName()));
					break;
				case 3: // range
					facetHandlers.add(new RangeFacetHandler(f.getFieldName(), f.getFacetRanges()));
					break;
				case 4: // path
					PathFacetHandler p = new PathFacetHandler(f.getFieldName(), false);
					p.setSeparator(f.getPathSeparator());
					facetHandlers.add(p);
					break;
				}
			}
		}

	}
	
	public int getSubIndexNum() {
		return subIndexNum;
	}
	
	public FieldParam getFieldParam(String key)
	{
		return fieldParams.get(key);
	}
	
	public String[] getAllFieldNames()
	{
		// Returns a new array of the map's keys; an app with only POPSCORE yields a one-element
		// array.
		return fieldParams.keySet().toArray(new String[0]);
	}

	public boolean isFilterStopWord() {
		return filterStopWord;
	}

	public List<FacetHandler<?>> getFacetHandlers() {
		return facetHandlers;
	}
}
