/*
 * Holds one diagnostic test case: a page URL paired with the TestType telling which kind of page
 * it is expected to parse as.
 */
package com.torroto.diagnose;

public class TestInput {

	public enum TestType {
		ProductDetail, ListResult, Category, SearchResult
	}

	private TestType type;
	private String inputUrl;

	public TestInput() {
	}

	public TestInput(TestType type, String inputUrl) {
		this.type = type;
		this.inputUrl = inputUrl;
	}

	public String getInputUrl() {
		return inputUrl;
	}

	public TestType getType() {
		return type;
	}

	public void setInputUrl(String inputUrl) {
		this.inputUrl = inputUrl;
	}

	public void setType(TestType type) {
		this.type = type;
	}

}
