package com.torroto.plaza.fragments.wehkamp;

import com.torroto.model.Shop;

/**
 * List of Wehkamp products: the EuroFlorist list on this shop's DAO.
 */
public class ListResultFragment extends com.torroto.plaza.fragments.euroFlorist.ListResultFragment {

    public ListResultFragment() {
        super(Shop.WEHKAMP);
    }
}
