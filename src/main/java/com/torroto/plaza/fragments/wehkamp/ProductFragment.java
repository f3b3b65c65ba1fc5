package com.torroto.plaza.fragments.wehkamp;

import com.torroto.model.Shop;

/**
 * Wehkamp product detail: the EuroFlorist one on this shop's DAO.
 */
public class ProductFragment extends com.torroto.plaza.fragments.euroFlorist.ProductFragment {

	public ProductFragment() {
		super(Shop.WEHKAMP);
	}
}
