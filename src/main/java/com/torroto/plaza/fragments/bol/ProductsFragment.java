/*
 * The intent action selects the source, the daily deals or a list of ids read from LIST_REQUEST,
 * and a single background call loads every product. The list is shown with its total set to its
 * size, so the base list holds everything at once. Paging reports no more items straight away, and
 * the sort and refinement hooks are left empty, so those base actions change nothing.
 */
package com.torroto.plaza.fragments.bol;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torroto.bol.dao.BolDao;
import com.torroto.exceptions.TechnicalException;
import com.torroto.model.MaxMinRefinementModel;
import com.torroto.model.ProductModel;
import com.torroto.model.RefinementModel;
import com.torroto.plaza.R;
import com.torroto.plaza.activities.ListResultActivity;
import com.torroto.plaza.activities.utils.ActivityUtils;
import com.torroto.plaza.fragments.ProductListBaseFragment;
import com.torroto.utils.Log;

import java.util.List;

/**
 * A fixed list of bol products, all loaded at once, without sorting or refinements: the daily deals
 * (BOL_DAILY_DEALS), or the products whose ids LIST_REQUEST holds (BOL_PRODUCT_LIST).
 */
public class ProductsFragment extends ProductListBaseFragment {
    /**
     * Set in onCreateView before the title is set, because getTitle reads it.
     */
    private boolean deals;

    @Override
    public String getTitle() {
        return getString(deals ? R.string.daily_deals : R.string.bolcom);
    }

    @Override
    public void loadMore() {
        // Every product was loaded in the first call, so there is never a further page.
        noMoreItems();
    }

    @SuppressWarnings("unchecked")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        deals = ListResultActivity.ACTION_GO_TO_BOL_DAILY_DEALS.equals(getActivity().getIntent().getAction());
        // Read as a list of ids; deals ignore it.
        final List<String> ids = (List<String>) getActivity().getIntent().getSerializableExtra("LIST_REQUEST");
        setTitle(getTitle());
        startSpinner();
        runAsync(new Runnable() {
            public void run() {
                try {
                    final List<ProductModel> products = deals ? BolDao.getInstance().getDeals(true)
                            : BolDao.getInstance().getProductListModels(ids);
                    updateGUI(new Runnable() {
                        public void run() {
                            stopSpinner();
                            // Passing the size as the total tells the base list that nothing more
                            // is to come.
                            populateProductList(products, products.size());
                        }
                    });
                } catch (final TechnicalException e) {
                    // Any failure is logged, the spinner stops and a generic technical error is
                    // shown.
                    Log.e("DE_PLAZA_COM", e.getMessage(), e);
                    updateGUI(new Runnable() {
                        public void run() {
                            stopSpinner();
                            ActivityUtils.showError(getActivity(), getString(R.string.exception_technical));
                        }
                    });
                }
            }
        });
        return v;
    }

    @Override
    protected void doSort(RefinementModel sortingOption) {
    }

    @Override
    protected void refine(RefinementModel refinement, boolean keepOpen) {
    }

    @Override
    protected void refine(MaxMinRefinementModel refinement, boolean keepOpen) {
    }

    @Override
    protected void removeRefinement(RefinementModel refinement) {
    }
}
