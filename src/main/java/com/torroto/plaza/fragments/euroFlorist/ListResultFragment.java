/*
 * Lists one shop's scraped pages. The constructor fixes the shop, EuroFlorist by default, or the
 * shop a subclass passes in. onCreateView takes the page either ready from the intent or parses a
 * URL in the background, and parsePage routes the result to an error, a product detail, a web
 * fallback or the list. The sort, refinement and category hooks each open a new list activity for
 * a URL rather than changing this one. The shared pageModel is written on background threads by
 * parsePage and loadMore and always holds the last page loaded, whose next-page URL drives the
 * paging.
 */
package com.torroto.plaza.fragments.euroFlorist;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torroto.exceptions.TechnicalException;
import com.torroto.model.MaxMinRefinementModel;
import com.torroto.model.PageModel;
import com.torroto.model.RefinementModel;
import com.torroto.model.Shop;
import com.torroto.plaza.R;
import com.torroto.plaza.activities.ListResultActivity;
import com.torroto.plaza.activities.utils.ActivityUtils;
import com.torroto.plaza.fragments.ScrapeBasedListResultFragment;
import com.torroto.utils.Log;
import com.torroto.utils.ShopHelper;
import com.torroto.utils.StringUtil;

/**
 * List of EuroFlorist products, like the Coolblue one: the page comes from an intent, from a URL to
 * parse, or from the next-page URL while paging. The Wehkamp and Zalando lists are this one on
 * their own shop's DAO.
 */
public class ListResultFragment extends ScrapeBasedListResultFragment {
    /**
     * Fixed per instance; it selects the DAO, the title and the list action.
     */
    final Shop OWNER;
    /**
     * Copied from the intent; the base removeRefinement reads it through getAction for the new
     * list's intent.
     */
    private String action;
    /**
     * The most recent page; loadMore follows its next-page URL.
     */
    PageModel pageModel;

    public ListResultFragment() {
        // Fragment re-creation needs a public no-argument constructor; this one fixes the shop to
        // EuroFlorist.
        this(Shop.EUROFLORIST);
    }

    protected ListResultFragment(Shop owner) {
        OWNER = owner;
    }

    /**
     * A null page shows a parse error and is logged. A page without products opens its product
     * detail if it has one, else falls back to the url. Any other page is listed.
     */
    private void parsePage(final String url) {
        // The finally block posts stopSpinner, so every outcome, an exception included, stops the
        // spinner.
        startSpinner();
        runAsync(new Runnable() {
            public void run() {
                try {
                    pageModel = ShopHelper.getDao(OWNER).parsePage(url);
                    if (pageModel == null) {
                        updateGUI(new Runnable() {
                            public void run() {
                                ActivityUtils.showError(getActivity(), getString(R.string.parse_error));
                            }
                        });
                        // The URL that failed is logged from the background thread after the error
                        // has been posted.
                        ShopHelper.getDao(OWNER).sendLog("PARSE_ERROR", url, false);
                    } else if (pageModel.getProducts().isEmpty()) {
                        updateGUI(new Runnable() {
                            public void run() {
                                // This reads the field when the runnable runs on the UI thread.
                                if (pageModel.getProductDetail() != null) {
                                    ActivityUtils.gotoProductDetail(getActivity(), pageModel.getProductDetail());
                                    // The list activity is finished after opening the detail, so
                                    // it is not left behind empty.
                                    getActivity().finish();
                                } else {
                                    // With neither products nor a detail, the URL itself is opened
                                    // as the fallback.
                                    ActivityUtils.fallBack(getActivity(), url, OWNER, true);
                                }
                            }
                        });
                    } else {
                        updateGUI(new Runnable() {
                            public void run() {
                                populateResults(pageModel);
                            }
                        });
                    }
                } catch (final TechnicalException e) {
                    Log.e("DE_PLAZA_COM", e.getMessage(), e);
                    updateGUI(new Runnable() {
                        public void run() {
                            ActivityUtils.showError(getActivity(), getString(R.string.parse_error));
                        }
                    });
                } finally {
                    updateGUI(new Runnable() {
                        public void run() {
                            stopSpinner();
                        }
                    });
                }
            }
        });
    }

    /**
     * Sort options, categories and refinements are page URLs, opened as a new list.
     */
    private void openList(String url) {
        Intent listResultActivity = new Intent(getActivity(), ListResultActivity.class);
        // The new list gets the shop's own list action, not the current intent's action.
        listResultActivity.setAction(ShopHelper.getListResultAction(OWNER));
        listResultActivity.putExtra("Owner", OWNER.name());
        listResultActivity.putExtra("LIST_REQUEST", url);
        // The refinement panel is closed before the new list opens.
        closeRefinements();
        getActivity().startActivity(listResultActivity);
    }

    @Override
    protected void refine(RefinementModel refinement, boolean keepOpen) {
        openList(refinement.getId());
    }

    /**
     * Min and max fill the template's first and second placeholders.
     */
    @Override
    protected void refine(MaxMinRefinementModel refinement, boolean keepOpen) {
        openList(String.format(refinement.getUrlTemplate(), refinement.getMinValue(), refinement.getMaxValue()));
    }

    @Override
    protected void doSort(RefinementModel refinement) {
        // The id of a sort option is the URL of the page sorted that way.
        openList(refinement.getId());
    }

    /**
     * Sources are tried in this order: a serialized LIST_RESULT page, then a non-empty
     * LIST_REQUEST URL.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        setTitle(getTitle());
        Intent currentIntent = getActivity().getIntent();
        if (currentIntent != null) {
            Bundle bundle = currentIntent.getExtras();
            action = currentIntent.getAction();
            // LIST_REQUEST is read as a serializable and cast to a String URL.
            String urlToParse = bundle != null ? (String) bundle.getSerializable("LIST_REQUEST") : null;
            // A ready page takes precedence, so no parse happens when LIST_RESULT is present.
            if (bundle != null && bundle.getSerializable("LIST_RESULT") != null) {
                pageModel = (PageModel) bundle.getSerializable("LIST_RESULT");
                populateResults(pageModel);
            } else if (!StringUtil.isEmpty(urlToParse)) {
                parsePage(urlToParse);
            } else {
                // With neither source, the missing input is only logged and the list stays empty.
                Log.e("DE_PLAZA_COM", "Unknown param, what to show:  ");
            }
        }
        return view;
    }

    @Override
    public String getAction() {
        return action;
    }

    @Override
    public String getTitle() {
        return ShopHelper.getOwnerTitle(getActivity(), OWNER);
    }

    /**
     * Paging follows the next-page URL of the last page loaded; an empty or failed page ends it.
     */
    @Override
    public void loadMore() {
        // With no page yet, or no next page, paging ends at once.
        if (pageModel != null && pageModel.isHasNextPage()) {
            startLoadMoreSpinner();
            runAsync(new Runnable() {
                public void run() {
                    try {
                        // The field is replaced by the next page, possibly null, so a later call
                        // follows that page's own next URL; a null page fails the check above.
                        pageModel = ShopHelper.getDao(OWNER).parsePage(pageModel.getNextPageUrl());
                        if (pageModel != null && !pageModel.getProducts().isEmpty()) {
                            updateGUI(new Runnable() {
                                public void run() {
                                    populateMoreProducts(pageModel.getProducts());
                                }
                            });
                            // Returning skips the noMoreItems call below, so paging can continue.
                            return;
                        }
                    } catch (TechnicalException e) {
                        Log.e("DE_PLAZA_COM", e.getMessage(), e);
                    }
                    // Reached when the next page is null, holds no products or fails to parse.
                    noMoreItems();
                }
            });
        } else {
            noMoreItems();
        }
    }
}
