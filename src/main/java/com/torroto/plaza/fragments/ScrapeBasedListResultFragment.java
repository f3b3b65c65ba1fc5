package com.torroto.plaza.fragments;

import android.content.Intent;

import com.torroto.model.CategoryModel;
import com.torroto.model.OriginalRequestModel;
import com.torroto.model.PageModel;
import com.torroto.model.RefinementModel;
import com.torroto.plaza.R;
import com.torroto.plaza.activities.ListResultActivity;
import com.torroto.utils.StringUtil;

/**
 * The list of a scraped shop's page. Such a page gives no total, only its next-page URL; its sort
 * options, categories and refinements are URLs (their ids), each opened as a new list.
 */
public abstract class ScrapeBasedListResultFragment extends ProductListBaseFragment {

    /**
     * The intent action of this shop's list (*_LIST_RESULT).
     */
    public abstract String getAction();

    /**
     * Lists the page's products and its sort options, categories and refinements; the refinements
     * that the page marks as selected are the active filters.
     */
    protected void populateResults(PageModel page) {
        populateProductList(page.getProducts(), -1);
        CategoryModel sorting = new CategoryModel();
        for (CategoryModel group : page.getSorting()) {
            sorting.getRefinements().addAll(group.getRefinements());
        }
        CategoryModel categories = new CategoryModel();
        categories.setName(getString(R.string.category));
        categories.getRefinements().addAll(page.getCategories());
        OriginalRequestModel active = new OriginalRequestModel();
        for (CategoryModel group : page.getRefinements()) {
            CategoryModel selected = new CategoryModel();
            for (RefinementModel refinement : group.getRefinements()) {
                if (!StringUtil.isEmpty(refinement.getSelected())) {
                    selected.getRefinements().add(refinement);
                }
            }
            active.getRefinements().add(selected);
        }
        populateFilters(sorting, categories, page.getRefinements(), active);
        populateActiveFilters(active);
    }

    /**
     * A selected refinement's URL is the page without it, so removing opens that URL.
     */
    @Override
    protected void removeRefinement(RefinementModel refinement) {
        Intent intent = new Intent(getActivity(), ListResultActivity.class);
        intent.setAction(getAction());
        intent.putExtra("Owner", getActivity().getIntent().getStringExtra("Owner"));
        intent.putExtra("LIST_REQUEST", refinement.getId());
        closeRefinements();
        getActivity().startActivity(intent);
    }
}
