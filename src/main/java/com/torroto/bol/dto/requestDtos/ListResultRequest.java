/*
 * Serializable set of parameters for a list-result query: search term, category code and ids, list
 * id, paging by offset and product count, sorting, type, data-output flags and a request id. Most
 * setters return this so calls can be chained, but setAttributes, setDataOutput and setRa return
 * void and end a chain. categoryIds is final and has no setter, so callers add ids to the list
 * that getCategoryIds returns.
 */
package com.torroto.bol.dto.requestDtos;

import com.evsazo.openapi.client.request.Constants.DataOutput;
import com.evsazo.openapi.client.request.Constants.Type;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

public class ListResultRequest implements Serializable {
	private boolean attributes;

	private String categoryCode;

	/**
	 * The getter hands out this live list, so changes made through it change the request itself.
	 */
	private final List<String> categoryIds = new ArrayList<String>();

	/**
	 * Stays null until setDataOutput is called.
	 */
	private EnumSet<DataOutput> dataOutput;

	private String listId;

	/**
	 * Together with offset this pages the results; both default to zero.
	 */
	private int nrProducts;

	private long offset;

	private String ra;

	private long requestId;

	/**
	 * Uses the project's Serializable SortingMethod, which keeps the whole request serializable.
	 */
	private SortingMethod sortingMethod;

	private String term;

	private Type type;

	public String getCategoryCode() {
		return categoryCode;
	}

	public List<String> getCategoryIds() {
		return categoryIds;
	}

	public EnumSet<DataOutput> getDataOutput() {
		return dataOutput;
	}

	public String getListId() {
		return listId;
	}

	public int getNrProducts() {
		return nrProducts;
	}

	public long getOffset() {
		return offset;
	}

	public String getRa() {
		return ra;
	}

	public long getRequestId() {
		return requestId;
	}

	public SortingMethod getSortingMethod() {
		return sortingMethod;
	}

	public String getTerm() {
		return term;
	}

	public Type getType() {
		return type;
	}

	public boolean isAttributes() {
		return attributes;
	}

	public void setAttributes(boolean attributes) {
		this.attributes = attributes;
	}

	public ListResultRequest setCategoryCode(String categoryCode) {
		this.categoryCode = categoryCode;
		return this;
	}

	/**
	 * Stores the caller's set itself, so later changes to that set show up in this request.
	 */
	public void setDataOutput(EnumSet<DataOutput> dataOutput) {
		this.dataOutput = dataOutput;
	}

	public ListResultRequest setListId(String listId) {
		this.listId = listId;
		return this;
	}

	public ListResultRequest setNrProducts(int nrProducts) {
		this.nrProducts = nrProducts;
		return this;
	}

	public ListResultRequest setOffset(long offset) {
		this.offset = offset;
		return this;
	}

	public void setRa(String ra) {
		this.ra = ra;
	}

	public ListResultRequest setRequestId(long requestId) {
		this.requestId = requestId;
		return this;
	}

	public ListResultRequest setSortingMethod(SortingMethod sortingMethod) {
		this.sortingMethod = sortingMethod;
		return this;
	}

	public ListResultRequest setTerm(String term) {
		this.term = term;
		return this;
	}

	public ListResultRequest setType(Type type) {
		this.type = type;
		return this;
	}

}
