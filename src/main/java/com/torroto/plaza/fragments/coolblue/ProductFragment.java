/*
 * Shows a product detail screen for one shop. The product comes either from a serialized product
 * passed in the launching intent or from fetching and parsing the product page by id on a
 * background thread. Once a product is set, its accessories link (if any) is parsed in the
 * background. When that page has categories, a link row that opens a browse screen replaces the
 * discount box. Background work goes through the inherited runAsync and screen changes through
 * updateGUI. The shared product field must be set before loadAccessories or getReviewUrl run.
 * Recommendations and related products load nothing here.
 */
package com.torroto.plaza.fragments.coolblue;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torroto.coolblue.dao.CoolblueDao;
import com.torroto.coolblue.model.CoolbluePageModel;
import com.torroto.exceptions.TechnicalException;
import com.torroto.model.MediaListModel;
import com.torroto.model.MediaModel;
import com.torroto.model.PageModel;
import com.torroto.model.ProductModel;
import com.torroto.model.Shop;
import com.torroto.plaza.R;
import com.torroto.plaza.activities.utils.ActivityUtils;
import com.torroto.plaza.activities.utils.IntentHandlerUtil;
import com.torroto.plaza.fragments.BaseProductDetailFragment;
import com.torroto.utils.Log;
import com.torroto.utils.ShopHelper;
import com.torroto.utils.StringUtil;

public class ProductFragment extends BaseProductDetailFragment {

    /**
     * Shop used for the title, the fallback screen and the accessories browse intent.
     */
    public static Shop OWNER = Shop.COOLBLUE;

    /**
     * Null until it is taken from the intent extra or from a successfully parsed page.
     */
    ProductModel product;
    private LayoutInflater inflater;

    @Override
    protected String getReviewUrl() {
        // Dereferences product directly, so it can only be called once a product has been set.
        return ActivityUtils.getProductUrl(product, product.getOffer());
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View ret = super.onCreateView(inflater, container, savedInstanceState);
        this.inflater=inflater;
        setTitle(ShopHelper.getOwnerTitle(getActivity(), OWNER));

        // A serialized PRODUCT extra takes precedence over a PRODUCT_ID string. If neither is
        // present, nothing is loaded and the screen stays empty.
        if (getActivity().getIntent() != null) {
            Bundle extras = getActivity().getIntent().getExtras();
            final String productId = getActivity().getIntent().getStringExtra("PRODUCT_ID");
            if (extras != null && extras.getSerializable("PRODUCT") != null) {
                product = (ProductModel) extras.getSerializable("PRODUCT");
                // Accessories are loaded after populate because they read the link from the same
                // product.
                populate(product);
                loadAccessories();

            } else if (!StringUtil.isEmpty(productId)) {
                parsePage(productId);
            }
        } else {
            // Reached only when the activity has no intent.
            Log.e("DE_PLAZA_COM", "Unknown ACTION:  " + getActivity().getIntent());
        }

        return ret;
    }

    /**
     * Parses the product page for the id off the UI thread. On success it stops the spinner and
     * shows the product. Otherwise it logs the failure remotely and opens the shop's fallback for
     * that id.
     */
    private void parsePage(final String productId) {
        startSpinner();
        runAsync(new Runnable() {
            @Override
            public void run() {
                PageModel model = null;
                try {
                    model = CoolblueDao.getInstance().parsePage(productId);
                } catch (TechnicalException e) {
                    e.printStackTrace();
                } finally {
                    // The finally block runs whether or not parsePage threw. A TechnicalException
                    // therefore leaves model null and takes the failure branch below, as does a
                    // page without product detail.
                    if (model != null && model.getProductDetail() != null) {
                        product = model.getProductDetail();
                        updateGUI(new Runnable() {
                            @Override
                            public void run() {
                                stopSpinner();
                                populate(product);
                                // accessories need the parsed product
                                loadAccessories();
                            }
                        });
                    } else {
                        CoolblueDao.getInstance().sendLog("UNABLE_TO_PARSE", "unable to parse " + productId, false);
                        updateGUI(new Runnable() {
                            @Override
                            public void run() {
                                // The fragment may have been detached while parsing ran, and then
                                // it has no activity to fall back from.
                                if (isAdded()) {
                                    ActivityUtils.fallBack(getActivity(), productId, OWNER, true);
                                }
                            }
                        });
                    }
                }
            }
        });
    }

    @Override
    public void loadRecommendations() {
    }

    /**
     * Does nothing when the product has no accessories link. Parse errors are only logged, and the
     * screen changes only when the parsed page has at least one category.
     */
    public void loadAccessories() {
        final String accessoriesLink = product.getAccessoriesLink();
        if (!StringUtil.isEmpty(accessoriesLink)) {
            runAsync(new Runnable() {
                @Override
                public void run() {
                    try {
                        final CoolbluePageModel coolbluePageModel = CoolblueDao.getInstance().parsePage(accessoriesLink);
                        if (coolbluePageModel != null && !coolbluePageModel.getCategories().isEmpty()) {
                            updateGUI(new Runnable() {
                                @Override
                                public void run() {
                                     populateAccessoriesLink(coolbluePageModel, accessoriesLink);
                                }
                            });
                        }
                    } catch (TechnicalException e) {
                        Log.e("DE_PLAZA_COM", e.getMessage(), e);
                    }
                }
            });
        }
    }

    @Override
    public void loadRelatedProducts() {
    }

    /**
     * Runs after background work, so it checks isAdded before touching views. It hides the
     * discount box, shows the carousel, and turns the link row into a button. The button opens a
     * browse intent built from the already-parsed page and its URL.
     */
    final void populateAccessoriesLink(final PageModel pageModel, final String urlToParse) {
        if (pageModel != null && isAdded()) {
            getView().findViewById(R.id.productDiscountBox).setVisibility(View.GONE);
            getView().findViewById(R.id.productCarousel).setVisibility(View.VISIBLE);
            View openAccessorieLink = getView().findViewById(R.id.open_result_link);

            openAccessorieLink.setVisibility(View.VISIBLE);
            TextView writeHeader = (TextView) openAccessorieLink.findViewById(R.id.openLinkWindowText);
            writeHeader.setText(getString(R.string.more_accessories_link));
            openAccessorieLink.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final Intent browserIntent = IntentHandlerUtil.getBrowseIntent(getActivity(), OWNER, pageModel, urlToParse);
                    getActivity().startActivity(browserIntent);
                }
            });

        }
    }

    /**
     * Wraps each product image URL in a MediaModel as a look-inside image. When product is still
     * null, nothing is populated and the base loadMedia is not called.
     */
    @Override
    protected void loadMedia() {
        MediaListModel lookinsides = new MediaListModel();
        if (product != null) {
            for (String url : product.getImagesUrl()) {
                MediaModel mediaModel = new MediaModel();
                mediaModel.setUrl(url);
                lookinsides.getLookInsideImages().add(mediaModel);
            }
            populateMedia(lookinsides);
            super.loadMedia();
        }
    }
}
