/*
 * Holds selector-rule lists for a review's rating, title and content, plus the cssQuery list the
 * constructor receives. The three field lists start empty and have no setters, so they are filled
 * by adding to what the getters return, and cssQuery is kept as the same reference that was passed
 * in.
 */
package com.torroto.wehkamp.mto;

import com.torroto.jsoupselector.selector.SelectorRule;

import java.util.ArrayList;
import java.util.List;

public class ReviewMTO {

	private final List<SelectorRule> rating;
	private final List<SelectorRule> title;
	private final List<SelectorRule> content;
	private final List<SelectorRule> cssQuery;

	public ReviewMTO(List<SelectorRule> cssQuery) {

		rating = new ArrayList<SelectorRule>();
		title = new ArrayList<SelectorRule>();
		content = new ArrayList<SelectorRule>();
		this.cssQuery = cssQuery;

	}

	public List<SelectorRule> getContent() {

		return content;

	}

	public List<SelectorRule> getCssQuery() {

		return cssQuery;

	}

	public List<SelectorRule> getRating() {

		return rating;

	}

	public List<SelectorRule> getTitle() {

		return title;

	}

}
