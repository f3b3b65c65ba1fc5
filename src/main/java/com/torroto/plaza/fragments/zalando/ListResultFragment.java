package com.torroto.plaza.fragments.zalando;

import com.torroto.model.Shop;

/**
 * List of Zalando products: the EuroFlorist list on this shop's DAO.
 */
public class ListResultFragment extends com.torroto.plaza.fragments.euroFlorist.ListResultFragment {

    public ListResultFragment() {
        super(Shop.ZALANDO);
    }
}
