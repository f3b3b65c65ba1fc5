/*
 * Lists one shop's products and pages through them. onCreateView reads the launching intent. A
 * serialized "LIST_RESULT" model is shown at once; otherwise the "LIST_REQUEST" URL is parsed in
 * the background. The intent's action is kept for getAction. pageModel is the shared state: the
 * bundle or parsePage sets it, and loadMore replaces it with each next page, so that page's
 * next-page flag and URL steer further paging. Refining and sorting do not filter in place. Each
 * starts a new ListResultActivity whose LIST_REQUEST is the chosen refinement's id, and that
 * activity parses the id as a URL.
 */
package com.torroto.plaza.fragments.coolblue;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torroto.coolblue.dao.CoolblueDao;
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

public class ListResultFragment extends ScrapeBasedListResultFragment {
    static Shop OWNER = Shop.COOLBLUE;
    private String action;
    /**
     * Holds the most recently loaded page only, not the accumulated list. Worker threads write it
     * and UI runnables read it.
     */
    PageModel pageModel;
    private String urlToParse = null;

    /**
     * The parse result picks the screen. A null model shows a parse error and sends a PARSE_ERROR
     * log. A model with no products opens its product detail if it has one, or falls back
     * otherwise. Any other model is drawn as results.
     */
    private void parsePage(final String url) {
        startSpinner();
        runAsync(new Runnable() {
            public void run() {
                try {
                    pageModel =  CoolblueDao.getInstance().parsePage(url);
                    if (pageModel == null) {
                        updateGUI(new Runnable() {
                            @Override
                            public void run() {
                                ActivityUtils.showError(getActivity(),getString(R.string.parse_error));
                            }

                        });
                        // Called on the worker thread after the error display has been posted, so
                        // the log request does not wait for the UI.
                        CoolblueDao.getInstance().sendLog("PARSE_ERROR", url, false);
                    } else if (pageModel != null && pageModel.getProducts().isEmpty()) {
                        if (pageModel.getProductDetail() != null) {
                            updateGUI(new Runnable() {
                                public void run() {
                                    ActivityUtils.gotoProductDetail(getActivity(),pageModel.getProductDetail());
                                    getActivity().finish();
                                }
                            });
                        } else {
                            updateGUI(new Runnable() {
                                public void run() {
                                    ActivityUtils.fallBack(getActivity(),url, OWNER,true);
                                }
                            });
                        }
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
                            ActivityUtils.showError(getActivity(),getString(R.string.parse_error));
                        }
                    });
                } finally {
                    // Runs on every path, whether the parse succeeded, returned nothing or threw,
                    // so the spinner started at the top is always stopped.
                    updateGUI(new Runnable() {
                        public void run() {
                            stopSpinner();
                        }
                    });
                }
            }

        });

    }


    @Override
    protected void refine(RefinementModel refinement, boolean sort) {
        // Closes the refinement panel before leaving. The new activity gets the refinement id as
        // LIST_REQUEST, and its fragment parses it through parsePage.
        Intent listResultActivity = new Intent(getActivity(), ListResultActivity.class);
        listResultActivity.setAction("COOLBLUE_LIST_RESULT");
        listResultActivity.putExtra("Owner", OWNER.name());
        listResultActivity.putExtra("LIST_REQUEST", refinement.getId());
        closeRefinements();
        getActivity().startActivity(listResultActivity);
    }

    @Override
    protected void refine(MaxMinRefinementModel refinement, boolean sort) {
    }

    @Override
    protected void doSort(RefinementModel refinement) {

        // Builds the same intent as refine, but leaves the refinement panel as it is.
        Intent listResultActivity = new Intent(getActivity(), ListResultActivity.class);
        listResultActivity.setAction("COOLBLUE_LIST_RESULT");
        listResultActivity.putExtra("Owner", OWNER.name());
        listResultActivity.putExtra("LIST_REQUEST", refinement.getId());
        getActivity().startActivity(listResultActivity);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        setTitle(ShopHelper.getOwnerTitle(getActivity(),OWNER));
        Intent currentIntent = getActivity().getIntent();
        if (currentIntent != null) {
            Bundle bundle = currentIntent.getExtras();
            action =  getActivity().getIntent().getAction();
            // LIST_REQUEST is read through getSerializable and cast to String, so a non-string
            // value there would fail the cast.
            urlToParse = bundle != null ? (String)bundle.getSerializable("LIST_REQUEST") : null;
            // The preloaded model wins. An intent carrying both extras shows LIST_RESULT and never
            // parses the URL.
            if (bundle != null && bundle.getSerializable("LIST_RESULT") != null) {
                pageModel = (PageModel) bundle.getSerializable("LIST_RESULT");
                populateResults(pageModel);
            } else if (!StringUtil.isEmpty(urlToParse)) {
                parsePage(urlToParse);
            } else {
                // With neither extra, the failure is only logged and the list stays empty.
                Log.e("DE_PLAZA_COM","Unknown param, what to show:  ");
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
        return ShopHelper.getOwnerTitle(getActivity(),OWNER);
    }

    public void loadMore() {
        // The footer spinner starts before the check below. Both branches end in either
        // populateMoreProducts or noMoreItems.
        startLoadMoreSpinner();
        if (pageModel != null && pageModel.isHasNextPage()) {
            runAsync(new Runnable() {
                public void run() {
                    boolean hasError = false;
                    try {
                        // Replacing pageModel makes the next loadMore follow this page's next URL.
                        // For example, page 1 leads to page 2, and then page 2's hasNextPage
                        // decides whether a page 3 is requested.
                        pageModel = CoolblueDao.getInstance().parsePage(pageModel.getNextPageUrl());

                        // A null page or a page with no products ends paging quietly, with no
                        // message. Only a thrown exception shows the parse error.
                        if (pageModel == null || (pageModel != null && pageModel.getProducts().isEmpty())) {
                            hasError = true;
                        } else {
                            updateGUI(new Runnable() {
                                public void run() {
                                    populateMoreProducts(pageModel.getProducts());
                                }
                            });
                        }

                    } catch (final TechnicalException e) {
                        hasError = true;
                        Log.e("DE_PLAZA_COM", e.getMessage(), e);
                        updateGUI(new Runnable() {
                            @Override
                            public void run() {
                                ActivityUtils.showError(getActivity(),getString(R.string.parse_error));
                            }
                        });
                    } finally {
                        // an empty or failed page ends the paging
                        if (hasError) {
                            noMoreItems();
                        }
                    }
                }
            });
        } else {
            // Reached before any page is loaded or once the last page reports no next page.
            noMoreItems();
        }
    }

}
