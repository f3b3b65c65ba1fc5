/*
 * Runs a shop's browse screen by parsing a request URL or id in the background and routing on what
 * the page contains. A serialized "Result" page in the intent is shown directly. An "ID" extra is
 * parsed. Otherwise the shop's campaign and root URL are loaded. A parsed page opens a product
 * detail, a product list, or a category view, or else the shop's fallback. Tapping a subcategory
 * starts a new BrowseActivity that re-enters through the "ID" path.
 */
package com.torroto.plaza.fragments.euroFlorist;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.torroto.euroflorist.dao.EuroFloristDao;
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

public class BrowseFragment extends BaseBrowseFragment {
    public static final Shop OWNER = Shop.EUROFLORIST;
    /**
     * Last request passed to loadListResult; read later by the product carousel and by the
     * list-result replacement.
     */
    String currentRequest;
    private String defaultTitle;
    /**
     * Intent action set on subcategory launches.
     */
    public static final String ACTION = "EUROFLORIST_BROWSE";

    /**
     * Stores the request in the field before starting background work, so the populate and
     * showProducts calls that follow use the same request.
     */
    private void loadListResult(final String currentRequest) {
        this.currentRequest =currentRequest;
        startSpinner();
        runAsync(new Runnable() {
            @Override
            public void run() {
                try {
                    final PageModel pageModel = EuroFloristDao.getInstance().parsePage(BrowseFragment.this.currentRequest);

                    updateGUI(new Runnable() {
                        @Override
                        public void run() {
                            stopSpinner();
                            // Routing order: product detail with a non-empty title, then products,
                            // then categories. For example, a page with both products and
                            // categories goes to the product list, and the category view is never
                            // built.
                            if (pageModel != null && pageModel.getProductDetail() != null && !StringUtil.isEmpty(pageModel.getProductDetail().getTitle())) {
                                ActivityUtils.gotoProductDetail(getActivity(), pageModel.getProductDetail());
                                // Finishes this activity so going back skips the intermediate
                                // browse screen.
                                getActivity().finish();
                            } else if (pageModel != null && !pageModel.getProducts().isEmpty()) {
                                showProducts(pageModel);
                            } else if (pageModel != null && pageModel.getCategories() != null && !pageModel.getCategories().isEmpty()) {
                                populate(pageModel);
                            } else {
                                ActivityUtils.fallBack(getActivity(), currentRequest, OWNER, true);
                            }
                        }
                    });
                } catch (final TechnicalException e) {
                    // Control URLs also get an error report before the message is logged and shown
                    // to the user.
                    if (EuroFloristDao.getInstance().isControlUrl(currentRequest)) {
                        EuroFloristDao.getInstance().sendError(currentRequest);
                    }
                    Log.e("DE_PLAZA_COM", e.getMessage(), e);
                    updateGUI(new Runnable() {
                        @Override
                        public void run() {
                            stopSpinner();
                            ActivityUtils.showError(getActivity(),e.getMessage());
                        }
                    });

                }
            }
        });
    }




    /**
     * Resets the title to the shop title, then fills the carousel and then the categories. Does
     * nothing once the fragment is detached.
     */
    final void populate(PageModel pageModel) {
        if (isAdded()) {
            stopSpinner();
            setTitle(defaultTitle);
            populateProductsCarousel(pageModel);
            populateCategories(pageModel);
        }
    }

    private void populateCategories(PageModel pageModel) {
        if (isAdded()) {
            LinearLayout refinementLayout = (LinearLayout) view.findById(R.id.refinementLayout).getView();

            List<RefinementModel> categories = pageModel.getCategories();
            populateCategories(defaultTitle, refinementLayout, categories);
        }
    }

    private void populateProductsCarousel(PageModel pageModel) {
        if (isAdded()) {
            if (pageModel == null) {
                ActivityUtils.showError(getActivity(), getString(R.string.no_result_message));
            }
            populateProducts(pageModel.getProducts(), getString(R.string.suggested),currentRequest,pageModel);
        }
    }

    /**
     * Casts the host activity, so this fragment must be hosted by a BrowseActivity.
     */
    final void showProducts(PageModel pageModel) {
        if (isAdded()) {
            ((BrowseActivity)getActivity()).replaceWithListResult(currentRequest, pageModel, OWNER);
        }
    }

    @Override
    protected Shop getOwner() {
        return OWNER;
    }

    @Override
    protected void gotoSubCat(RefinementModel model) {
        // The new screen receives only the refinement id, so its onCreateView parses that id
        // through loadListResult.
        Intent intent = new Intent(getActivity(), BrowseActivity.class);
        intent.setAction(ACTION);
        intent.putExtra("Owner", OWNER.name());
        intent.putExtra("ID", model.getId());
        getActivity().startActivity(intent);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View ret =super.onCreateView(inflater, container, savedInstanceState);
        // Set before any populate call, because populate uses it as the title and as the category
        // header.
        defaultTitle = ShopHelper.getOwnerTitle(getActivity(), OWNER);
        startSpinner();

        Intent intent =getActivity().getIntent();
        Bundle extras = getActivity().getIntent().getExtras();
        // A page passed in the intent is shown without parsing; populate stops the spinner started
        // above.
        if (extras != null && extras.getSerializable("Result") != null) {
            populate((PageModel) extras.getSerializable("Result"));
        } else if (intent != null && intent.getStringExtra("ID") != null) {
            loadListResult(intent.getStringExtra("ID"));
        } else {
            loadCampaign(OWNER);
            loadListResult(EuroFloristDao.getInstance().getRootUrl());
        }
        return ret;
    }
}
