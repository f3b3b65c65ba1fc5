// Stand-in for the Open API client library (com.evsazo.openapi.client), which can't be had here:
// only the members that the app calls.
package com.evsazo.openapi.client.request;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

/**
 * The parameters of a list of products: category and refinement ids, paging, sorting and what the
 * answer holds.
 */
public class ListResultRequest {
	private final List<String> ids = new ArrayList<String>();
	private final List<String> pids = new ArrayList<String>();
	private int limit;
	private long offset;
	private String listId;
	private String ra;
	private Constants.SortingMethod sort;
	private boolean sortingAscending;
	private EnumSet<Constants.DataOutput> dataOutput;
	private EnumSet<Constants.OfferTypes> offerTypes;
	private boolean includeAttributes;
	private Constants.Type type;

	public List<String> getIds() {
		return ids;
	}

	public List<String> getPids() {
		return pids;
	}

	public int getLimit() {
		return limit;
	}

	public void setLimit(int limit) {
		this.limit = limit;
	}

	public long getOffset() {
		return offset;
	}

	public void setOffset(long offset) {
		this.offset = offset;
	}

	public String getListId() {
		return listId;
	}

	public void setListId(String listId) {
		this.listId = listId;
	}

	public String getRa() {
		return ra;
	}

	public void setRa(String ra) {
		this.ra = ra;
	}

	public void setSort(Constants.SortingMethod sort) {
		this.sort = sort;
	}

	public void setSortingAscending(boolean sortingAscending) {
		this.sortingAscending = sortingAscending;
	}

	/**
	 * The sort as the API takes it, e.g. "priceasc" or "ratingdesc"; null without a sort.
	 */
	public String getSortString() {
		return sort == null ? null : sort.name().toLowerCase() + (sortingAscending ? "asc" : "desc");
	}

	public EnumSet<Constants.DataOutput> getDataOutput() {
		return dataOutput;
	}

	public void setDataOutput(EnumSet<Constants.DataOutput> dataOutput) {
		this.dataOutput = dataOutput;
	}

	public EnumSet<Constants.OfferTypes> getOfferTypes() {
		return offerTypes;
	}

	public void setOfferTypes(EnumSet<Constants.OfferTypes> offerTypes) {
		this.offerTypes = offerTypes;
	}

	public boolean getIncludeAttributes() {
		return includeAttributes;
	}

	public void setIncludeAttributes(boolean includeAttributes) {
		this.includeAttributes = includeAttributes;
	}

	public Constants.Type getType() {
		return type;
	}

	public void setType(Constants.Type type) {
		this.type = type;
	}
}
