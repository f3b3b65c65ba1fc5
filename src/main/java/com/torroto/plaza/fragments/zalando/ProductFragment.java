package com.torroto.plaza.fragments.zalando;

import com.torroto.model.Shop;

/**
 * Zalando product detail: the EuroFlorist one on this shop's DAO.
 */
public class ProductFragment extends com.torroto.plaza.fragments.euroFlorist.ProductFragment {

	public ProductFragment() {
		super(Shop.ZALANDO);
	}
}
