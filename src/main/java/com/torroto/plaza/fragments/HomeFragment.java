/*
 * Builds the home screen from the Shop enum, one inflated row per value with its logo, title and
 * deal image from ShopHelper. A tap on a row calls gotoBrowse, which picks the browse action for
 * that shop and starts BrowseActivity with the shop's name as owner.
 */
package com.torroto.plaza.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torroto.model.Shop;
import com.torroto.plaza.R;
import com.torroto.plaza.activities.BaseActivity;
import com.torroto.plaza.activities.BrowseActivity;
import com.torroto.utils.ShopHelper;

/**
 * The home screen: one entry per shop, each opening that shop's browse screen.
 */
public class HomeFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.fragment_home, container, false);
        final LinearLayout shops = (LinearLayout) rootView.findViewById(R.id.home_shops);
        // Rows follow the enum's declaration order, and every value gets one.
        for (final Shop shop : Shop.values()) {
            final View item = inflater.inflate(R.layout.home_shop_item, shops, false);
            ((ImageView) item.findViewById(R.id.shop_logo)).setImageResource(ShopHelper.getOwnerLogo(shop));
            ((TextView) item.findViewById(R.id.shop_title)).setText(ShopHelper.getOwnerTitle(getActivity(), shop));
            ((ImageView) item.findViewById(R.id.shop_deal)).setImageResource(ShopHelper.getDealImage(shop));
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The shop is captured per row, so each row opens its own shop.
                    gotoBrowse(shop);
                }
            });
            shops.addView(item);
        }
        return rootView;
    }

    /**
     * Package-private and final, so it can be called from inside this package but not overridden.
     */
    final void gotoBrowse(Shop shop) {
        // getBrowseAction has none for bol.com; BrowseActivity knows its browse screen as BOL_BROWSE.
        final String action = shop == Shop.BOLCOM ? BrowseActivity.ACTION_BOL_BROWSE : ShopHelper.getBrowseAction(shop);
        final Intent intent = new Intent(getActivity(), BrowseActivity.class);
        intent.setAction(action);
        // The owner travels as the enum constant's name.
        intent.putExtra(BaseActivity.PARAM_OWNER, shop.name());
        startActivity(intent);
    }
}
