/*
 * Shows one bol.com product along one of two paths: a serialized product is shown at once, while a
 * product id is loaded in the background, with a fall back to the product's web page when loading
 * fails. Once the product is shown its offers load, and the media, recommendation and
 * related-product loaders are base-class hooks overridden here. Those loaders all read the shared
 * product field, and the populate methods read rootView, so both must be set first. Every backend
 * call runs through runAsync, and its results reach the views only through updateGUI, where most
 * paths first check isAdded.
 */
package com.torroto.plaza.fragments.bol;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.torroto.bol.dao.BolDao;
import com.torroto.exceptions.TechnicalException;
import com.torroto.model.MediaListModel;
import com.torroto.model.MediaModel;
import com.torroto.model.OfferModel;
import com.torroto.model.ProductFamilyMemberModel;
import com.torroto.model.ProductFamilyModel;
import com.torroto.model.ProductModel;
import com.torroto.model.RelatedProductsModel;
import com.torroto.model.Shop;
import com.torroto.plaza.R;
import com.torroto.plaza.activities.utils.ActivityUtils;
import com.torroto.plaza.fragments.BaseProductDetailFragment;
import com.torroto.utils.ShopHelper;
import com.torroto.utils.StringUtil;

import java.util.List;

/**
 * bol.com product detail: from a ProductModel in the intent or loaded through the Open API by
 * PRODUCT_ID. Besides the product it shows all its offers, its media, recommendations and related
 * products (accessories and family members).
 */
public class ProductFragment extends BaseProductDetailFragment {

    /**
     * Passed to the fallback, the embedded browser and detail navigation so that each of them
     * targets bol.com.
     */
    static final Shop OWNER = Shop.BOLCOM;
    /**
     * Set from the intent or by loadProduct; getReviewUrl and the loaders dereference it, so they
     * expect it to be set.
     */
    ProductModel product;
    /**
     * The view built by the base class, kept so the populate methods can look up their sections.
     */
    private View rootView;

    private void loadProduct(final String productId) {
        // The spinner is stopped on both the success and the failure branch.
        startSpinner();
        runAsync(new Runnable() {
            public void run() {
                ProductModel loaded = null;
                try {
                    // A TechnicalException is only printed; loaded stays null and the failure
                    // branch below runs.
                    loaded = BolDao.getInstance().getProduct(productId);
                } catch (TechnicalException e) {
                    e.printStackTrace();
                }
                if (loaded != null) {
                    // The field is assigned on the background thread before the UI runnable that
                    // reads it is posted.
                    product = loaded;
                    updateGUI(new Runnable() {
                        public void run() {
                            stopSpinner();
                            populate(product);
                            // Offers load only after populate, because loadOffers reads both
                            // product and rootView.
                            loadOffers();
                        }
                    });
                } else {
                    updateGUI(new Runnable() {
                        public void run() {
                            if (isAdded()) {
                                // Opens the product's web page built by productPage in place of
                                // the native detail.
                                ActivityUtils.fallBack(getActivity(), productPage(productId), OWNER, true);
                                stopSpinner();
                            }
                        }
                    });
                    // The log is sent from the background thread whether or not the fragment is
                    // still added.
                    BolDao.getInstance().sendLog("UNABLE_TO_LOAD", "unable to load " + productId, false);
                }
            }
        });
    }

    private static String productPage(String productId) {
        // The product id fills the first placeholder of the backend's product page template.
        return String.format(BolDao.getInstance().getProductReviewTemplate(), productId);
    }

    @Override
    protected String getReviewUrl() {
        return productPage(product.getId());
    }

    /**
     * The media list of the backend; without look-inside images there the product's own images show.
     */
    @Override
    protected void loadMedia() {
        // Before a product is known, nothing is loaded.
        if (product != null) {
            runAsync(new Runnable() {
                public void run() {
                    MediaListModel fetched = BolDao.getInstance().getMediaList(null, product.getId());
                    // A null media list is replaced by an empty one so the image fallback below
                    // still applies.
                    final MediaListModel media = fetched != null ? fetched : new MediaListModel();
                    // Only when the backend gives no look-inside images is each product image URL
                    // wrapped as a MediaModel, one per URL.
                    if (media.getLookInsideImages().isEmpty()) {
                        for (String url : product.getImagesUrl()) {
                            MediaModel model = new MediaModel();
                            model.setUrl(url);
                            media.getLookInsideImages().add(model);
                        }
                    }
                    updateGUI(new Runnable() {
                        public void run() {
                            if (isAdded()) {
                                populateMedia(media);
                                // The qualified super call is needed inside the anonymous class,
                                // and it runs after this fragment's own media are populated.
                                ProductFragment.super.loadMedia();
                            }
                        }
                    });
                }
            });
        }
    }

    /**
     * All offers of the product, new and second hand, each with its own buy link.
     */
    void loadOffers() {
        // The container is shown before the load starts so its loading indicator is visible;
        // populateOffers hides the container again if there are no offers.
        rootView.findViewById(R.id.fProductOffersHolderContainer).setVisibility(View.VISIBLE);
        runAsync(new Runnable() {
            public void run() {
                List<OfferModel> loaded = null;
                try {
                    loaded = BolDao.getInstance().loadOffers(product);
                } catch (TechnicalException e) {
                    e.printStackTrace();
                }
                // This is null after an exception, and populateOffers treats that like an empty
                // list.
                final List<OfferModel> offers = loaded;
                updateGUI(new Runnable() {
                    public void run() {
                        if (isAdded()) {
                            populateOffers(offers);
                        }
                    }
                });
            }
        });
    }

    final void populateOffers(List<OfferModel> offers) {
        // The loading indicator is hidden in every case, whether or not offers arrived.
        rootView.findViewById(R.id.fProductDetailOffersLoadingIndicator).setVisibility(View.GONE);
        LinearLayout holder = (LinearLayout) rootView.findViewById(R.id.fProductOffersHolder);
        if (offers == null || offers.isEmpty()) {
            rootView.findViewById(R.id.fProductOffersHolderContainer).setVisibility(View.GONE);
            return;
        }
        for (final OfferModel offer : offers) {
            View row = LayoutInflater.from(getActivity()).inflate(R.layout.product_detail_offer, holder, false);
            ((TextView) row.findViewById(R.id.tOfferSellerName)).setText(offer.getSellerName());
            ((TextView) row.findViewById(R.id.tOfferCondition)).setText(StringUtil.isEmpty(offer.getComment())
                    ? offer.getCondition() : offer.getCondition() + " - " + offer.getComment());
            ((TextView) row.findViewById(R.id.tOfferPrice)).setText(offer.getPrice());
            row.findViewById(R.id.tOfferAddBasket).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each row's button uses its own offer to build the URL, so a second-hand
                    // offer opens that seller's page.
                    ActivityUtils.openEmbeddedBrowser(getActivity(), OWNER, ActivityUtils.getProductUrl(product, offer),
                            product.getTitle());
                }
            });
            holder.addView(row);
        }
    }

    @Override
    public void loadRecommendations() {
        runAsync(new Runnable() {
            public void run() {
                try {
                    // If this throws, no UI update is posted and the recommendations section stays
                    // as it was.
                    final List<ProductModel> recommended = BolDao.getInstance().getRecommendation(product.getId());
                    updateGUI(new Runnable() {
                        public void run() {
                            // Tiles go into the layout of the first id and the second id is made
                            // visible, but only when the list is non-empty.
                            addTiles(R.id.fProductDetailRecommendations, R.id.fProductDetailRecommendationsHolder, recommended);
                        }
                    });
                } catch (TechnicalException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Accessories as products to open, family members (other colours, sizes) as links by id.
     */
    @Override
    public void loadRelatedProducts() {
        runAsync(new Runnable() {
            public void run() {
                try {
                    final RelatedProductsModel related = BolDao.getInstance().getRelatedProducts(product.getId());
                    // With no related data, neither accessories nor families are shown.
                    if (related == null) {
                        return;
                    }
                    // An empty accessory list gives null, which skips the backend lookup and makes
                    // addTiles return early.
                    final List<ProductModel> accessories = related.getAccessories().isEmpty() ? null
                            : BolDao.getInstance().getProductListModels(related.getAccessories());
                    updateGUI(new Runnable() {
                        public void run() {
                            addTiles(R.id.fProductDetailAccessories, R.id.productCarousel, accessories);
                            // Family members need no extra backend call, since they are links by
                            // id.
                            populateFamilies(related.getProductFamilies());
                        }
                    });
                } catch (TechnicalException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    final void populateFamilies(List<ProductFamilyModel> families) {
        // Nothing is built after detach or when there are no families, and the section then stays
        // hidden.
        if (!isAdded() || families.isEmpty()) {
            return;
        }
        LinearLayout holder = (LinearLayout) rootView.findViewById(R.id.fProductDetailRelated);
        for (ProductFamilyModel family : families) {
            // Each family gets a plain label built in code, followed by one link per member.
            TextView label = new TextView(getActivity());
            label.setText(family.getLabel());
            holder.addView(label);
            for (final ProductFamilyMemberModel member : family.getProductFamilyMembers()) {
                TextView link = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.product_detail_link, holder, false);
                link.setText(member.getLabel());
                link.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ActivityUtils.gotoProductDetail(getActivity(), member.getProductId(), OWNER);
                    }
                });
                holder.addView(link);
            }
        }
        // The related section is shown only after at least one family has been added.
        rootView.findViewById(R.id.fProductRelatedProductHolder).setVisibility(View.VISIBLE);
    }

    final void addTiles(int holderId, int sectionId, List<ProductModel> products) {
        // An empty or null list, or a detached fragment, leaves the section hidden.
        if (!isAdded() || products == null || products.isEmpty()) {
            return;
        }
        LinearLayout holder = (LinearLayout) rootView.findViewById(holderId);
        for (final ProductModel model : products) {
            View tile = LayoutInflater.from(getActivity()).inflate(R.layout.product_detail_tile, holder, false);
            ((TextView) tile.findViewById(R.id.tDetailTileTitle)).setText(model.getTitle());
            ((TextView) tile.findViewById(R.id.tDetailTilePrice)).setText(model.getOffer() != null ? model.getOffer().getPrice() : "");
            // Picasso loads the thumbnail asynchronously into the tile's image.
            Picasso.with(getActivity()).load(model.getThumbnailUrl()).into((ImageView) tile.findViewById(R.id.tDetailTileImage));
            tile.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The whole model is passed, unlike the family links, which pass only an id.
                    ActivityUtils.gotoProductDetail(getActivity(), model);
                }
            });
            holder.addView(tile);
        }
        rootView.findViewById(sectionId).setVisibility(View.VISIBLE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base view is stored before anything is populated, since populate, loadOffers and the
        // other populate methods look up views through it.
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        setTitle(ShopHelper.getOwnerTitle(getActivity(), OWNER));
        Bundle extras = getActivity().getIntent().getExtras();
        String productId = getActivity().getIntent().getStringExtra("PRODUCT_ID");
        // A serialized product takes precedence over PRODUCT_ID; with neither, nothing is shown or
        // loaded.
        if (extras != null && extras.getSerializable("PRODUCT") != null) {
            product = (ProductModel) extras.getSerializable("PRODUCT");
            populate(product);
            // The product is already known, so offers can load at once.
            loadOffers();
        } else if (!StringUtil.isEmpty(productId)) {
            loadProduct(productId);
        }
        return rootView;
    }
}
