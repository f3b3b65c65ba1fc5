/*
 * Shows one product's detail page for a shop. onCreateView uses a serialized product from the
 * "PRODUCT" extra when present, else parses the page for the "PRODUCT_ID" extra in the background.
 * A page without product detail goes to ActivityUtils.fallBack and is logged to the DAO as
 * UNABLE_TO_PARSE. The loaded product is kept in product, which loadMedia and the product URL
 * getter read afterwards, so both depend on a product having been set first. Recommendations and
 * related products load nothing for this shop.
 */
package com.torroto.plaza.fragments.conrad;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torroto.conrad.dao.ConradDao;
import com.torroto.exceptions.TechnicalException;
import com.torroto.model.MediaListModel;
import com.torroto.model.MediaModel;
import com.torroto.model.PageModel;
import com.torroto.model.ProductModel;
import com.torroto.model.Shop;
import com.torroto.plaza.R;
import com.torroto.plaza.activities.utils.ActivityUtils;
import com.torroto.plaza.fragments.BaseProductDetailFragment;
import com.torroto.utils.Log;
import com.torroto.utils.StringUtil;

public class ProductFragment extends BaseProductDetailFragment {

	static final Shop OWNER = Shop.CONRAD;
	/**
	 * Set from the intent or by the background parse; null until then.
	 */
	ProductModel product;

	private void parsePage(final String productId) {
		startSpinner();
		runAsync(new Runnable() {
			public void run() {
				PageModel pageModel = null;
				try {
					pageModel = ConradDao.getInstance().parsePage(productId);
				} catch (TechnicalException e) {
					e.printStackTrace();
				} finally {
					// Parse errors are only printed. The finally block then treats them like a
					// page without product detail, so both cases end in the fallback.
					if (pageModel != null
							&& pageModel.getProductDetail() != null) {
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
								// The fallback needs an attached activity, so it and the spinner
								// stop are skipped once the fragment is detached.
								if (isAdded()) {
									ActivityUtils.fallBack(getActivity(),
											productId, OWNER, true);
									stopSpinner();
								}
							}

						});
						// The failure is logged from the background thread, right after the
						// fallback is queued.
						ConradDao.getInstance().sendLog("UNABLE_TO_PARSE",
								"unable to parse " + productId, false);
					}
				}
			}
		});
	}

	@Override
	protected String getReviewUrl() {
		// Built from the loaded product and its current offer.
		return ActivityUtils.getProductUrl(product, product.getOffer());
	}

	@Override
	protected void loadMedia() {
		MediaListModel mediaList = new MediaListModel();
		// Each image URL becomes one look-inside media entry. With no product, nothing is
		// populated, and the base class media load is skipped too.
		if (product != null) {
			for (String imgUrl : product.getImagesUrl()) {
				MediaModel model = new MediaModel();
				model.setUrl(imgUrl);
				mediaList.getLookInsideImages().add(model);
			}
			populateMedia(mediaList);
			super.loadMedia();
		}
	}

	@Override
	public void loadRecommendations() {
	}

	@Override
	public void loadRelatedProducts() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = super.onCreateView(inflater, container,
				savedInstanceState);
		setTitle(getString(R.string.dp_shop_list_conrad));
		if (getActivity().getIntent() != null) {
			Bundle extras = getActivity().getIntent().getExtras();
			String productId = getActivity().getIntent().getStringExtra(
					"PRODUCT_ID");
			if (extras != null && extras.getSerializable("PRODUCT") != null) {
				product = (ProductModel) extras.getSerializable("PRODUCT");
				populate(product);
			} else if (StringUtil.isEmpty(productId) == false) {
				parsePage(productId);
			}
		} else {
			Log.e("DE_PLAZA_COM",
					"Unknown ACTION:  " + getActivity().getIntent());
		}

		return rootView;
	}

}
