/*
 * Drives the Zalando browse screen from a serialized "Result", from a page fetched for the "ID"
 * extra, or, at the root, from the list of shops. loadShops reloads the rules with loadMTO, then
 * shows the shops from ZalandoDao.getShops as the root's categories, with currentRequest set to
 * the DAO's root URL. loadListResult routes a parsed page on the UI thread. A product detail with
 * a title opens the product screen and finishes, a page with any products goes to the list screen,
 * a page with only categories is populated here, and anything else goes to ActivityUtils.fallBack.
 * populate takes its categories as a separate argument, so the shop list and a page's own
 * categories share one path.
 */
package com.torroto.plaza.fragments.zalando;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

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
import com.torroto.zalando.dao.ZalandoDao;
import com.torroto.zalando.model.ZalandoPageModel;

import java.util.List;

/**
 * Zalando browse screen. It shows a serialized "Result", fetches the page for an "ID", or lists the
 * shops of the rules (ZalandoDao.getShops) as the categories of the root.
 */
public class BrowseFragment extends BaseBrowseFragment {
    /**
     * The shop passed to the title helper, the fallback and the sub-category intents.
     */
    public static final Shop OWNER = Shop.ZALANDO;
    /**
     * Action set on every intent that gotoSubCat starts.
     */
    public static final String ACTION = "ZALANDO_BROWSE";
    /**
     * URL of the latest request, passed on with its page to populateProducts and to the list
     * screen.
     */
    String currentRequest;
    /**
     * Shop title set in onCreateView before any load; it is used as the screen title and the
     * category header.
     */
    private String defaultTitle;

    private void loadShops() {
        // The root screen's products block is tied to the DAO's root URL, not to any one shop.
        currentRequest = ZalandoDao.getInstance().getRootUrl();
        startSpinner();
        runAsync(new Runnable() {
            @Override
            public void run() {
                try {
                    // getShops runs only after loadMTO has returned without throwing; an exception
                    // from either goes to the catch block.
                    ZalandoDao.getInstance().loadMTO();
                    final ZalandoPageModel shops = ZalandoDao.getInstance().getShops();
                    updateGUI(new Runnable() {
                        @Override
                        public void run() {
                            // The ZalandoPageModel serves as the page, and its shops are shown as
                            // the categories.
                            populate(shops, shops.getShops());
                        }
                    });
                } catch (final Exception e) {
                    Log.e("DE_PLAZA_COM", e.getMessage(), e);
                    updateGUI(new Runnable() {
                        @Override
                        public void run() {
                            // The spinner is stopped here because populate, which would stop it,
                            // is never reached.
                            stopSpinner();
                            ActivityUtils.showError(getActivity(), e.getMessage());
                        }
                    });
                }
            }
        });
    }

    private void loadListResult(final String url) {
        // Stored before the async call, so populate and showProducts pass on the URL this page
        // came from.
        currentRequest = url;
        startSpinner();
        runAsync(new Runnable() {
            @Override
            public void run() {
                try {
                    final PageModel pageModel = ZalandoDao.getInstance().parsePage(url);
                    updateGUI(new Runnable() {
                        @Override
                        public void run() {
                            stopSpinner();
                            // The branches run in order: a product detail with a non-empty title
                            // first, then products, then categories.
                            if (pageModel != null && pageModel.getProductDetail() != null && !StringUtil.isEmpty(pageModel.getProductDetail().getTitle())) {
                                ActivityUtils.gotoProductDetail(getActivity(), pageModel.getProductDetail());
                                getActivity().finish();
                            } else if (pageModel != null && !pageModel.getProducts().isEmpty()) {
                                showProducts(pageModel);
                            } else if (pageModel != null && !pageModel.getCategories().isEmpty()) {
                                // Reached only by pages that have categories and no products, so
                                // the products block gets an empty list.
                                populate(pageModel, pageModel.getCategories());
                            } else {
                                // Reached for a null page and for one with no titled detail, no
                                // products and no categories.
                                ActivityUtils.fallBack(getActivity(), url, OWNER, true);
                            }
                        }
                    });
                } catch (final TechnicalException e) {
                    // Failures are only logged and shown; nothing is reported to the backend here.
                    Log.e("DE_PLAZA_COM", e.getMessage(), e);
                    updateGUI(new Runnable() {
                        @Override
                        public void run() {
                            stopSpinner();
                            ActivityUtils.showError(getActivity(), e.getMessage());
                        }
                    });
                }
            }
        });
    }

    final void populate(PageModel pageModel, List<RefinementModel> categories) {
        // A result that arrives after the fragment is detached is dropped.
        if (isAdded()) {
            stopSpinner();
            setTitle(defaultTitle);
            // The screen title stays the shop's name, while the page's own title goes to the
            // products block.
            populateProducts(pageModel.getProducts(), pageModel.getTitle(), currentRequest, pageModel);
            // The categories argument fills the category block, whether it holds the shops or the
            // page's own categories.
            populateCategories(defaultTitle, (LinearLayout) view.findById(R.id.more_result_category).getView(), categories);
        }
    }

    final void showProducts(PageModel pageModel) {
        // The cast assumes the hosting activity is a BrowseActivity.
        if (isAdded()) {
            ((BrowseActivity) getActivity()).replaceWithListResult(currentRequest, pageModel, OWNER);
        }
    }

    @Override
    protected Shop getOwner() {
        return OWNER;
    }

    @Override
    protected void gotoSubCat(RefinementModel model) {
        // Each sub-category opens a new BrowseActivity, so Back returns to the parent level.
        Intent intent = new Intent(getActivity(), BrowseActivity.class);
        intent.setAction(ACTION);
        intent.putExtra("Owner", OWNER.name());
        intent.putExtra("ID", model.getId());
        getActivity().startActivity(intent);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View ret = super.onCreateView(inflater, container, savedInstanceState);
        defaultTitle = ShopHelper.getOwnerTitle(getActivity(), OWNER);
        // Started on every path: populate stops it for a serialized result, and each async load
        // stops it when it finishes.
        startSpinner();

        Intent intent = getActivity().getIntent();
        Bundle extras = intent.getExtras();
        // A serialized Result is shown with its own categories and no network call.
        if (extras != null && extras.getSerializable("Result") != null) {
            PageModel pageModel = (PageModel) extras.getSerializable("Result");
            populate(pageModel, pageModel.getCategories());
        } else if (intent.getStringExtra("ID") != null) {
            loadListResult(intent.getStringExtra("ID"));
        } else {
            // Only the root screen loads the campaign, before the shops.
            loadCampaign(OWNER);
            loadShops();
        }
        return ret;
    }
}
