/*
 * Holds related products as a list of product families and a list of accessory strings; both lists
 * are final and are filled through their getters.
 */
package com.torroto.model;

import java.util.ArrayList;
import java.util.List;

public class RelatedProductsModel {

	protected final List<ProductFamilyModel> productFamilies = new ArrayList<ProductFamilyModel>();
	protected final List<String> accessories = new ArrayList<String>();
	
	public List<String> getAccessories() {
		return accessories;
	}

	public List<ProductFamilyModel> getProductFamilies() {
		return productFamilies;
	}
	
}
