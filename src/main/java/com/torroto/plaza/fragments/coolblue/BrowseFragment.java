/*
 * Shows the shop's browse screen, filling it from the launching intent in one of three ways: a
 * ready "Result" page model drawn at once, an "ID" extra loaded as a URL, or, with neither, the
 * campaign plus the shop's root URL. Loading runs the DAO parse on a worker thread, then on the UI
 * thread picks one outcome: open a product detail, hand a product list to the hosting
 * BrowseActivity, draw carousel and categories, or fall back. The URL being loaded is kept in
 * currentRequest so the carousel and the list hand-off can pass it on.
 */
package com.torroto.plaza.fragments.coolblue;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.torroto.coolblue.dao.CoolblueDao;
import com.torroto.coolblue.model.CoolbluePageModel;
import com.torroto.exceptions.TechnicalException;
import com.torroto.model.PageModel;
import com.torroto.model.RefinementModel;
import com.torroto.model.Shop;
import com.torroto.plaza.R;
import com.torroto.plaza.activities.BrowseActivity;
import com.torroto.plaza.activities.utils.ActivityUtils;
import com.torroto.plaza.fragments.BaseBrowseFragment;
import com.torroto.utils.Log;
import com.torroto.utils.ShopHelper;
import com.torroto.utils.StringUtil;

import java.util.List;

public class BrowseFragment extends BaseBrowseFragment{
    public static final String ACTION = "COOLBLUE_BROWSE";
    public static final Shop OWNER = Shop.COOLBLUE;
    /**
     * Written by loadListResult before the worker starts. The worker parses this field rather than
     * its own url argument, and showProducts and the carousel pass it on as the request behind the
     * shown results.
     */
    String currentRequest;
    private String defaultTitle;

    private void loadListResult(final String url) {
        currentRequest = url;
        startSpinner();
        // The parse runs off the UI thread, and every view change is posted back through
        // updateGUI, so the spinner started above is stopped on each branch, including the error
        // path.
        runAsync(new Runnable() {
            public void run() {
                try {
                    final CoolbluePageModel model = CoolblueDao.getInstance().parsePage(currentRequest);
                    updateGUI(new Runnable() {
                        public void run() {
                            stopSpinner();
                            // Outcomes are tried in order, so a product detail with a non-empty
                            // title wins: a page carrying both a titled detail and products opens
                            // the detail and finishes this activity.
                            if (model != null && model.getProductDetail() != null && !StringUtil.isEmpty(model.getProductDetail().getTitle())) {
                                ActivityUtils.gotoProductDetail(getActivity(),model.getProductDetail());
                                getActivity().finish();
                            } else if (model != null && !model.getProducts().isEmpty()) {
                                showProducts(model);
                            } else if (model != null && model.getCategories() != null && !model.getCategories().isEmpty()) {
                                populate(model);
                            } else {
                                // Reached when parsing returned null or a page with no detail
                                // title, no products and no categories.
                                ActivityUtils.fallBack(getActivity(), url, OWNER, true);
                            }
                        }
                    });
                } catch (final TechnicalException e) {
                    // Only control URLs are reported back through the DAO; every failure is logged
                    // and shown to the user.
                    if (CoolblueDao.getInstance().isControlUrl(url)) {
                        CoolblueDao.getInstance().sendError(url);
                    }
                    Log.e("DE_PLAZA_COM", e.getMessage(), e);
                    updateGUI(new Runnable() {
                        public void run() {
                            stopSpinner();
                            ActivityUtils.showError(getActivity(), e.getMessage());
                        }
                    });
                }
            }
        });
    }

    final void populate(PageModel model) {
        // The async result can arrive after the fragment is detached. Then nothing is drawn and
        // the spinner is left alone.
        if (isAdded()) {
            stopSpinner();
            setTitle(defaultTitle);
            populateProductsCarousel(model);
            populateCategories(model);
        }
    }


    private void populateCategories(PageModel model) {
        if (isAdded()) {
            LinearLayout grid = LinearLayout.class.cast(view.findView(R.id.populateLinearLayout).get());
            List<RefinementModel> categories = model.getCategories();
            populateCategories(defaultTitle, grid, categories);
        }
    }

    private void populateProductsCarousel(PageModel model) {
        if (isAdded()) {
            if (model == null) {
                ActivityUtils.showError(getActivity(), getString(R.string.technical_exception));
            }
            populateProducts(model.getProducts(), getString(R.string.best_sellers), currentRequest, model);
        }
    }

    final void showProducts(PageModel model) {
        if (isAdded()) {
            // Requires the fragment to be hosted in a BrowseActivity, which swaps this screen for
            // the list result.
            BrowseActivity.class.cast(getActivity()).replaceWithListResult(currentRequest, model, OWNER);
        }
    }

    @Override
    protected Shop getOwner() {
        return OWNER;
    }

    @Override
    protected void gotoSubCat(RefinementModel refinement) {
        // The refinement id goes into the "ID" extra. The new BrowseFragment's onCreateView hands
        // it to loadListResult, which parses it as a URL.
        Intent browseActivity = new Intent(getActivity(), BrowseActivity.class);
        browseActivity.setAction(ACTION);
        browseActivity.putExtra("Owner", OWNER.name());
        browseActivity.putExtra("ID", refinement.getId());
        getActivity().startActivity(browseActivity);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = super.onCreateView(inflater,container, savedInstanceState);

        // Must be set before the branches below, because the "Result" branch calls populate
        // synchronously and populate uses this title.
        defaultTitle = ShopHelper.getOwnerTitle(getActivity(),OWNER);

        // Stopped by populate on the preloaded path, or by the async load's UI callback.
        startSpinner();

        Intent sourceIntent = getActivity().getIntent();
        Bundle bundle = sourceIntent.getExtras();

        // A preloaded page model takes precedence: an intent with both "Result" and "ID" is drawn
        // without any network load.
        if (bundle != null && bundle.getSerializable("Result") != null) {
            PageModel model = (PageModel) bundle.getSerializable("Result");
            populate(model);
        } else if (sourceIntent != null && sourceIntent.getStringExtra("ID") != null) {
            loadListResult(sourceIntent.getStringExtra("ID"));
        } else {
            // No extras means the shop's entry screen, so the campaign and the shop list page are
            // loaded together.
            loadCampaign(OWNER);
            loadListResult(CoolblueDao.getInstance().getShopsUrl());
        }
        return v;
    }

}
