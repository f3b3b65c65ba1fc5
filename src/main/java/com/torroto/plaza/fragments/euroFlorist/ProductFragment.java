/*
 * Shows the detail screen of one product for the shop in OWNER, which is EuroFlorist for the
 * no-argument constructor and the subclass's own shop otherwise. onCreateView takes the product
 * from the serialized "PRODUCT" extra, or else parses the page named by "PRODUCT_ID" on a
 * background thread through the owner's DAO. A parse that yields a product sets the shared product
 * field and populates the view on the UI thread. Any other outcome, including a
 * TechnicalException, hands the id to ActivityUtils.fallBack and logs UNABLE_TO_PARSE.
 */
package com.torroto.plaza.fragments.euroFlorist;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torroto.exceptions.TechnicalException;
import com.torroto.model.MediaListModel;
import com.torroto.model.MediaModel;
import com.torroto.model.PageModel;
import com.torroto.model.ProductModel;
import com.torroto.model.Shop;
import com.torroto.plaza.activities.utils.ActivityUtils;
import com.torroto.plaza.fragments.BaseProductDetailFragment;
import com.torroto.utils.ShopHelper;
import com.torroto.utils.StringUtil;

/**
 * EuroFlorist product detail, like the Conrad one: from a ProductModel in the intent or parsed by
 * PRODUCT_ID (the product page URL); a page that doesn't parse opens in the browser. The Wehkamp
 * and Zalando details are this one on their own shop's DAO.
 */
public class ProductFragment extends BaseProductDetailFragment {

	/**
	 * Picks the DAO, the title and the fallback shop for every request; it is fixed at
	 * construction.
	 */
	final Shop OWNER;

	public ProductFragment() {
		this(Shop.EUROFLORIST);
	}

	/**
	 * Lets a subclass reuse this whole screen for another shop by passing its own Shop.
	 */
	protected ProductFragment(Shop owner) {
		OWNER = owner;
	}
	/**
	 * Set either from the intent extra or by the worker thread in parsePage; it stays null until
	 * one of them has run.
	 */
	ProductModel product;

	private void parsePage(final String productId) {
		startSpinner();
		runAsync(new Runnable() {
			public void run() {
				PageModel pageModel = null;
				try {
					// A TechnicalException leaves pageModel null, so it takes the same fallback
					// branch as a page without a product detail.
					pageModel = ShopHelper.getDao(OWNER).parsePage(productId);
				} catch (TechnicalException e) {
					e.printStackTrace();
				}
				if (pageModel != null && pageModel.getProductDetail() != null) {
					product = pageModel.getProductDetail();
					updateGUI(new Runnable() {
						public void run() {
							stopSpinner();
							populate(product);
						}
					});
				} else {
					updateGUI(new Runnable() {
						public void run() {
							// The fragment may be detached by the time the parse ends; in that
							// case nothing is shown and the spinner is left alone.
							if (isAdded()) {
								ActivityUtils.fallBack(getActivity(), productId, OWNER, true);
								stopSpinner();
							}
						}
					});
					// Runs on the worker thread, so it is sent whether or not the fragment is
					// still attached.
					ShopHelper.getDao(OWNER).sendLog("UNABLE_TO_PARSE", "unable to parse " + productId, false);
				}
			}
		});
	}

	@Override
	protected String getReviewUrl() {
		return ActivityUtils.getProductUrl(product, product.getOffer());
	}

	@Override
	protected void loadMedia() {
		MediaListModel mediaList = new MediaListModel();
		// With no product yet, neither populateMedia nor the base loadMedia runs.
		if (product != null) {
			// Each image URL becomes one look-inside image, kept in the product's order.
			for (String imgUrl : product.getImagesUrl()) {
				MediaModel model = new MediaModel();
				model.setUrl(imgUrl);
				mediaList.getLookInsideImages().add(model);
			}
			populateMedia(mediaList);
			super.loadMedia();
		}
	}

	/**
	 * Recommendations and related products are not loaded for this shop.
	 */
	@Override
	public void loadRecommendations() {
	}

	@Override
	public void loadRelatedProducts() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = super.onCreateView(inflater, container, savedInstanceState);
		setTitle(ShopHelper.getOwnerTitle(getActivity(), OWNER));
		Bundle extras = getActivity().getIntent().getExtras();
		String productId = getActivity().getIntent().getStringExtra("PRODUCT_ID");
		// A serialized product takes priority over PRODUCT_ID; with neither extra, nothing is
		// loaded.
		if (extras != null && extras.getSerializable("PRODUCT") != null) {
			product = (ProductModel) extras.getSerializable("PRODUCT");
			populate(product);
		} else if (!StringUtil.isEmpty(productId)) {
			parsePage(productId);
		}
		return rootView;
	}
}
