/*
 * Builds a shop browse screen from three optional sections inflated into one shared layout: an
 * auto-rotating campaign pager, a column of category rows and a horizontal strip of product cards.
 * Subclasses supply the shop through getOwner and the sub-category navigation through gotoSubCat.
 * They call the populate methods after onCreateView has stored the inflater and wrapped the root
 * view, because every populate method reads those fields. Tapping a product loads its details
 * through the activity's loader before opening the detail screen, and blockClick stops a second
 * tap from starting another load meanwhile. Campaign data is fetched on a background thread and
 * handed back to the UI thread through updateGUI.
 */
package com.torroto.plaza.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.a.ViewHelper;
import com.torroto.exceptions.TechnicalException;
import com.torroto.model.Notification;
import com.torroto.model.PageModel;
import com.torroto.model.ProductModel;
import com.torroto.model.RefinementModel;
import com.torroto.model.Shop;
import com.torroto.plaza.R;
import com.torroto.plaza.activities.BaseActivity;
import com.torroto.plaza.activities.ListResultActivity;
import com.torroto.plaza.activities.asyncDto.AsyncResult;
import com.torroto.plaza.activities.utils.ActivityUtils;
import com.torroto.plaza.activities.utils.IntentHandlerUtil;
import com.torroto.plaza.adapter.bol.CampaignAdapter;
import com.torroto.plaza.loaders.ProductDetailLoader;
import com.torroto.utils.Log;
import com.torroto.utils.ShopHelper;
import com.torroto.utils.StringUtil;
import com.squareup.picasso.Picasso;
import com.viewpagerindicator.CirclePageIndicator;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public abstract class BaseBrowseFragment extends BaseFragment {

    /**
     * Kept from onCreateView so the populate methods can inflate rows later.
     */
    protected LayoutInflater inflater;
    /**
     * Wraps the inflated root; every id lookup in the populate methods goes through it.
     */
    protected ViewHelper view;
    /**
     * Created in populateCampaign; it drives the pager's timed page changes, and onDestroyView
     * removes its pending callbacks.
     */
    Handler pagerHandler;
    /**
     * True while a product detail load runs; it is set before the load starts and reset in finally
     * or when the result is empty.
     */
    boolean blockClick = false;

    /**
     * While a load is pending, a tap only shows a message. Otherwise the loading view is shown,
     * loader id 0 fetches the product by id and owner, and on success the detail activity opens
     * with a shared-element animation from sharedView.
     */
    final void gotoProductDetail(final View sharedView, final View loading, final ProductModel product) {
        if (blockClick)
            ActivityUtils.showInfo(getActivity(), getString(R.string.no_clicking));
        else {
            if (loading != null)
                loading.setVisibility(View.VISIBLE);
            blockClick = true;
            loadAsyncData(0, null, new LoaderManager.LoaderCallbacks<AsyncResult<ProductModel>>() {
                @Override
                public Loader<AsyncResult<ProductModel>> onCreateLoader(int arg0, Bundle arg1) {
                    return new ProductDetailLoader(getBaseActivity(), product.getId(), product.getOwner());
                }

                @Override
                public void onLoadFinished(Loader<AsyncResult<ProductModel>> loader, AsyncResult<ProductModel> data) {
                    try {
                        // Empty result: unlock and stop; finally still runs and hides the loading
                        // view.
                        if (data.getResult() == null) {
                            blockClick = false;
                            return;
                        }

                        Intent intent = ActivityUtils.getProductDetailIntent(getBaseActivity(), product.getId(), data, product.getOwner());
                        ActivityUtils.openAnimatedActivity((BaseActivity) getActivity(), intent, sharedView, getString(R.string.tr_animation));
                    } catch (Exception e) {
                        Log.e("DE_PLAZA_COM", e.getMessage(), e);
                    } finally {
                        blockClick = false;
                        if (loading != null)
                            loading.setVisibility(View.INVISIBLE);
                    }
                }

                @Override
                public void onLoaderReset(Loader<AsyncResult<ProductModel>> arg0) {
                }
            }, true);
        }
    }

    protected abstract Shop getOwner();

    /**
     * BOLCOM results go to ListResultActivity with the request and response in the extras. The
     * other listed shops get their intent from IntentHandlerUtil, with request passed as a string,
     * empty when null. Any other shop throws IllegalStateException.
     */
    protected void gotoListResult(Serializable request, Serializable response) {
        Shop owner = getOwner();
        switch (owner) {
            case BOLCOM:
                Intent i = new Intent(getActivity(), ListResultActivity.class);

                Bundle bundle = new Bundle();
                bundle.putSerializable("LIST_RESULT", response);
                bundle.putSerializable("LIST_REQUEST", request);
                i.putExtra("Owner", Shop.BOLCOM.name());

                i.putExtras(bundle);
                i.setAction("BOL_LIST_RESULT");

                getActivity().startActivity(i);

                break;
            case WEHKAMP:
            case COOLBLUE:
            case CONRAD:
            case EUROFLORIST:
            case ZALANDO:
                // Here response must be a PageModel, or the cast throws ClassCastException.
                i = IntentHandlerUtil.getProducts(getActivity(), owner, (PageModel) response, request != null ? request.toString() : "");
                getActivity().startActivity(i);
                break;
            default:
                throw new IllegalStateException("Unknown owner " + owner);
        }
    }

    /**
     * On a worker thread, fetches the shop's notifications with the fixed argument "63" and turns
     * a null result into an empty list. It then posts populateCampaign with no title to the main
     * thread. A TechnicalException only prints its stack trace, so no campaign section appears.
     */
    protected void loadCampaign(final Shop shop) {
        runAsync(new Runnable() {
            @Override
            public void run() {

                try {
                    List<Notification> campaigns = ShopHelper.getDao(shop).getNotifications("63");

                    if (campaigns == null) {
                        campaigns = new ArrayList<>();
                    }

                    // Copy that never changes, so the inner Runnable can capture it; campaigns
                    // itself is reassigned above.
                    final List<Notification> campaigns2 = campaigns;
                    updateGUI(new Runnable() {
                        @Override
                        public void run() {
                            populateCampaign(null, campaigns2);
                        }
                    });
                } catch (TechnicalException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        this.inflater = inflater;
        // The base layout holds the groups that the populate methods fill and reveal.
        View v = inflater.inflate(R.layout.base_browse_main, container, false);
        view = new ViewHelper(v);
        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The pager's auto-advance ends with its view.
        if (pagerHandler != null)
            pagerHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Returns when the fragment is detached or there is nothing to show. Otherwise it inflates one
     * campaign block, appends it to the category container and starts auto-paging: the first
     * change comes after 3000 ms and later ones every 15000 ms.
     */
    protected void populateCampaign(String title, final List<Notification> campaigns) {
        if (!isAdded() || campaigns == null || campaigns.isEmpty())
            return;

        // The title is hidden when null or empty, which is the case for every call from
        // loadCampaign.
        View campaignLayout = inflater.inflate(R.layout.campaign_item, null);
        TextView text = (TextView) campaignLayout.findViewById(R.id.campaign_title);

        if (StringUtil.isEmpty(title))
            text.setVisibility(View.GONE);
        else {
            text.setVisibility(View.VISIBLE);
            text.setText(title);
        }

        final LinearLayout mainContainer = (LinearLayout) view.findById(R.id.ll_base_category_layout).getView();
        if (campaigns != null && !campaigns.isEmpty()) {
            final ViewPager mPager = (ViewPager) campaignLayout.findViewById(R.id.campaignsPager);
            CirclePageIndicator indicator = (CirclePageIndicator) campaignLayout.findViewById(R.id.indicator);
            // A single page needs no dot indicator.
            if (campaigns.size() <= 1)
                indicator.setVisibility(View.GONE);


            // Each call puts a new handler in the field.
            pagerHandler = new Handler();
            mPager.setAdapter(new CampaignAdapter(this, campaigns));
            indicator.setViewPager(mPager);

            // advances the pager one page at a time, wrapping back to the first page
            final Runnable pageRunnable = new Runnable() {
                @Override
                public void run() {
                    // Example: with 3 pages, on index 2 the next value is 3, which equals the
                    // count, so the pager goes back to 0.
                    int currentItem = mPager.getCurrentItem() + 1;
                    if (currentItem >= mPager.getAdapter().getCount())
                        currentItem = 0;

                    mPager.setCurrentItem(currentItem, true);
                    // Reschedules itself, so paging continues until its callbacks are removed.
                    pagerHandler.postDelayed(this, 15000L);
                }
            };


            pagerHandler.postDelayed(pageRunnable, 3000);

            // touching the pager restarts the auto-advance delay
            mPager.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    pagerHandler.removeCallbacks(pageRunnable);
                    pagerHandler.postDelayed(pageRunnable, 15000L);
                    // Returning false leaves the touch to the pager, so swiping still works.
                    return false;
                }
            });

            mainContainer.addView(campaignLayout);
            mainContainer.setVisibility(View.VISIBLE);
        } else
            campaignLayout.findViewById(R.id.campaignsPager).setVisibility(View.GONE);
    }

    /**
     * Shows the category group and adds one row per non-null refinement, with its name rendered as
     * HTML. Tapping a row hands that refinement to gotoSubCat. A null or empty list leaves the
     * group untouched.
     */
    protected void populateCategories(String title, final LinearLayout layout, List<RefinementModel> refinements) {
        if (refinements == null || refinements.isEmpty())
            return;

        view.findById(R.id.categoreis_group).setVisibility(View.VISIBLE);

        View cat = null;
        for (final RefinementModel model : refinements) {
            if (model != null) {
                String catName = model.getName();

                cat = inflater.inflate(R.layout.category_item, null);
                TextView catTv = (TextView) cat.findViewById(R.id.category_item_name);
                catTv.setText(Html.fromHtml(catName));
                layout.addView(cat);

                cat.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        gotoSubCat(model);
                    }
                });
            }
        }

        // clean margins
        if (cat != null) {
            // Only the last added row changes: its bottom margin is set equal to its top margin.
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) cat.getLayoutParams();
            lp.setMargins(lp.leftMargin, lp.topMargin, lp.rightMargin, lp.topMargin);
        }
    }

    protected abstract void gotoSubCat(RefinementModel model);

    /**
     * Hides the products group when there are no products. Otherwise it sets the section title and
     * adds one card per product to the row container. It also shows the see-all button, which
     * passes request and response to gotoListResult, except for WEHKAMP, where the button stays
     * invisible.
     */
    protected void populateProducts(List<ProductModel> products, String title, final Serializable request, final Serializable response) {
        final View productsGroup = view.findById(R.id.products_group).getView();

        if (products == null || products.isEmpty()) {
            productsGroup.setVisibility(View.GONE);
            return;
        }

        LinearLayout productContainer = (LinearLayout) view.findById(R.id.ll_category_products_row).getView();

        ViewHelper bestseller_pt = view.findById(R.id.bestseller_pt);
        bestseller_pt.setText(title);
        productsGroup.setVisibility(View.VISIBLE);
        ViewHelper product_list = view.findById(R.id.btn_all_products);

        if (getOwner() == Shop.WEHKAMP)
            product_list.setVisibility(View.INVISIBLE);
        else
            product_list.setVisibility(View.VISIBLE).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    gotoListResult(request, response);
                }
            });

        for (final ProductModel model : products) {
            View productLayout = inflater.inflate(R.layout.market_item_horizontal, null);
            ViewHelper temp = new ViewHelper(productLayout);
            if (!StringUtil.isEmpty(model.getTitle()))
                temp.findById(R.id.i_product_title).setVisibility(View.VISIBLE).setText(Html.fromHtml(model.getTitle()));
            else
                temp.findById(R.id.i_product_title).setVisibility(View.INVISIBLE);

            // Picasso shows the no_image drawable while the thumbnail loads and if it fails.
            final ImageView imageView = temp.findById(R.id.i_product_image).getImageView();
            final View progressBar = temp.findById(R.id.i_product_progress).getView();
            Picasso
                    .with(view.getContext())
                    .load(model.getThumbnailUrl())
                    .error(R.drawable.no_image)
                    .placeholder(R.drawable.no_image)
                    .into(imageView);

            // The price stays blank when the product has no offer or its price is empty.
            String priceText = "";
            if (model.getOffer() != null)
                priceText = model.getOffer().getPrice();

            if (!StringUtil.isEmpty(priceText))
                temp.findById(R.id.i_product_desc).setText(Html.fromHtml(priceText));
            // With a rating below 1, the rating bar keeps the visibility set in its layout.
            if (model.getRating() >= 1)
                temp.findById(R.id.i_item_rv).setVisibility(View.VISIBLE).getRatingBar().setRating(model.getRating());

            productContainer.addView(productLayout);
            productLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The card's image becomes the shared element for the transition, and its
                    // progress view becomes the loading indicator.
                    gotoProductDetail(imageView, progressBar, model);
                }
            });
        }
    }
}
