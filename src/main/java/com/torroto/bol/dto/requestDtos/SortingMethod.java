/*
 * Pairs a library sorting constant with a display title and an ascending flag. It is Serializable
 * so it can travel inside ListResultRequest, and its setters return this so calls can be chained.
 */
package com.torroto.bol.dto.requestDtos;

import com.evsazo.openapi.client.request.Constants;

import java.io.Serializable;

public class SortingMethod implements Serializable {
	private boolean ascending;
	private String title;

	private Constants.SortingMethod sorting;

	/**
	 * The name argument is stored as the title.
	 */
	public SortingMethod(Constants.SortingMethod sortingMethod, String name,
			boolean ascending) {
		this.title = name;
		this.sorting = sortingMethod;
		this.ascending = ascending;
	}

	public Constants.SortingMethod getSorting() {
		return sorting;
	}

	public String getTitle() {
		return title;
	}

	public boolean isAscending() {
		return ascending;
	}

	public SortingMethod setAscending(boolean ascending) {
		this.ascending = ascending;
		return this;
	}

	public SortingMethod setSorting(Constants.SortingMethod sorting) {
		this.sorting = sorting;
		return this;
	}

	public SortingMethod setTitle(String name) {
		this.title = name;
		return this;
	}

}
