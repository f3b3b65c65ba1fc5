/*
 * Records the outcome of one diagnostic test. Type and URL come in through the constructor, while
 * the pass flag, reason text and parsed PageModel are filled in later through setters.
 */
package com.torroto.diagnose;

import com.torroto.diagnose.TestInput.TestType;
import com.torroto.model.PageModel;

public class TestResult {

	private PageModel parsedPage;
	private String reason;
	/**
	 * Stays false until setResult is called, so a result that is never set reads as failed.
	 */
	private boolean result;
	private String url;
	private TestType type;

	public TestResult(TestType type, String url) {
		this.url = url;
		this.type = type;
	}

	public PageModel getParsedPage() {
		return parsedPage;
	}

	public String getReason() {
		return reason;
	}

	public TestType getType() {
		return type;
	}

	public String getUrl() {
		return url;
	}

	public boolean isResult() {
		return result;
	}

	public void setParsedPage(PageModel parsedPage) {
		this.parsedPage = parsedPage;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}

	public void setResult(boolean result) {
		this.result = result;
	}

	public void setType(TestType type) {
		this.type = type;
	}

	public void setUrl(String url) {
		this.url = url;
	}

}
