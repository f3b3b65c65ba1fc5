/*
 * Holds update data for one article: an av code, a product id, a row id and three integer prices,
 * all read and written through plain accessors with no checks.
 */
package com.torroto.bol.dto;

public class ArticleUpdateDto {
	private String avCode;
	/**
	 * Prices are ints and default to zero when never set.
	 */
	private int bolPrice;
	private int plazaPrice;
	private String productId;
	private int secondHandPrice;

	/**
	 * Exposed only under the name RowId, through getRowId and setRowId.
	 */
	private String _id;

	public static ArticleUpdateDto parse(String string) {
		ArticleUpdateDto result = new ArticleUpdateDto();

		return result;
	}

	public String getAvCode() {
		return avCode;
	}

	public int getBolPrice() {
		return bolPrice;
	}

	public int getPlazaPrice() {
		return plazaPrice;
	}

	public String getProductId() {
		return productId;
	}

	public String getRowId() {
		return _id;
	}

	public int getSecondHandPrice() {
		return secondHandPrice;
	}

	public void setAvCode(String avCode) {
		this.avCode = avCode;
	}

	public void setBolPrice(int bolPrice) {
		this.bolPrice = bolPrice;
	}

	public void setPlazaPrice(int plazaPrice) {
		this.plazaPrice = plazaPrice;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public void setRowId(String _id) {
		this._id = _id;
	}

	public void setSecondHandPrice(int secondHandPrice) {
		this.secondHandPrice = secondHandPrice;
	}
}
