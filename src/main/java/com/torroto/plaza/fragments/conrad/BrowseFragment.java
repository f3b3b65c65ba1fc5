/*
 * Runs the category browse screen for one shop. onCreateView picks what to show from the launching
 * intent: an already parsed page in "Result", a page id in "ID", or else the campaign plus the
 * DAO's root URL. loadListResult parses that page off the main thread through the shop DAO. Back
 * on the UI thread, a page with products goes to BrowseActivity's list view, a page with
 * categories is drawn here by populate, and anything else goes to the fallback. Picking a
 * subcategory starts a new BrowseActivity with that category's id, so each level of the tree is
 * its own activity.
 */
package com.torroto.plaza.fragments.conrad;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.torroto.conrad.dao.ConradDao;
import com.torroto.exceptions.TechnicalException;
import com.torroto.model.PageModel;
import com.torroto.model.RefinementModel;
import com.torroto.model.Shop;
import com.torroto.plaza.R;
import com.torroto.plaza.activities.BrowseActivity;
import com.torroto.plaza.activities.utils.ActivityUtils;
import com.torroto.plaza.fragments.BaseBrowseFragment;
import com.torroto.utils.Log;

import java.util.List;

public class BrowseFragment extends BaseBrowseFragment {
	public static final Shop OWNER = Shop.CONRAD;
	/**
	 * Request being loaded. loadListResult sets it before the background parse, and the parse
	 * reads this field rather than its parameter. The carousel and showProducts pass it on as the
	 * list's source.
	 */
	String currentRequest;
	private String defaultTitle;

	@Override
	protected Shop getOwner() {
		return OWNER;
	}

	@Override
	protected void gotoSubCat(RefinementModel refinement) {
		// Reopens BrowseActivity with this shop's ACTION and the refinement id. The new fragment's
		// onCreateView finds the id under "ID" and loads it.
		Intent intents = new Intent(getActivity(), BrowseActivity.class);
		intents.setAction(ACTION);
		intents.putExtra("Owner", getOwner().name());
		intents.putExtra("ID", refinement.getId());
		getActivity().startActivity(intents);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = super.onCreateView(inflater, container,
				savedInstanceState);
		startSpinner();

		defaultTitle = getString(R.string.dp_shop_list_conrad);

		Intent intent = getActivity().getIntent();
		Bundle extras = getActivity().getIntent().getExtras();
		// A serialized page in "Result" wins over an "ID" extra, so no parse is started when the
		// caller already supplies the page.
		if (extras != null && extras.getSerializable("Result") != null) {
			populate((PageModel) extras.getSerializable("Result"));
		} else if (intent != null && intent.getStringExtra("ID") != null) {
			loadListResult(intent.getStringExtra("ID"));
		} else {
			// With neither extra, this is the shop's start screen: the campaign banner plus the
			// page at the root URL.
			loadCampaign(OWNER);
			loadListResult(ConradDao.getInstance().getRootUrl());
		}
		return rootView;
	}

	public static final String ACTION = "CONRAD_BROWSE";

	private void loadListResult(final String request) {
		currentRequest = request;
		startSpinner();
		runAsync(new Runnable() {
			public void run() {
				try {
					final PageModel model = ConradDao.getInstance().parsePage(
							currentRequest);
					updateGUI(new Runnable() {
						public void run() {
							stopSpinner();
							// The branches run in order. Any products send the page to the list
							// view. Otherwise non-empty categories are drawn here. A page with
							// neither, or a null page, goes to ActivityUtils.fallBack with the
							// original request.
							if (model != null && !model.getProducts().isEmpty()) {
								showProducts(model);
							} else {
								if (model != null
										&& model.getCategories() != null
										&& !model.getCategories().isEmpty()) {
									populate(model);
								} else {
									ActivityUtils.fallBack(getActivity(),
											request, OWNER, true);
								}
							}
						}
					});
				} catch (final TechnicalException e) {
					// On a parse failure, only control URLs are reported to the DAO. The error is
					// then shown and the activity finished, because the screen has nothing to
					// show.
					if (ConradDao.getInstance().isControlUrl(request)) {
						ConradDao.getInstance().sendError(request);
					}
					Log.e("DE_PLAZA_COM", e.getMessage(), e);
					updateGUI(new Runnable() {
						@Override
						public void run() {
							stopSpinner();
							ActivityUtils.showError(getActivity(),
									e.getMessage());
							getActivity().finish();
						}
					});
				}
			}
		});

	}

	final void populate(PageModel model) {
		// The async callback can arrive after the fragment has been detached, so each UI step
		// checks isAdded first.
		if (isAdded()) {
			stopSpinner();
			setTitle(defaultTitle);
			populateProductsCarousel(model);
			populateCategories(model);
		}
	}

	private void populateCategories(PageModel model) {
		if (isAdded()) {
			// Category entries are built into the leftMenu layout under the shop's default title.
			LinearLayout categories = (LinearLayout) view.findById(R.id.leftMenu).getView();
			List<RefinementModel> refinements = model.getCategories();
			populateCategories(defaultTitle, categories, refinements);
		}
	}

	private void populateProductsCarousel(PageModel result) {
		if (isAdded()) {
			if (result == null) {
				ActivityUtils.showError(getActivity(),
						getString(R.string.dp_error_message));
			}
			populateProducts(result.getProducts(),
					getString(R.string.dp_special_offers_title), currentRequest,
					result);
		}
	}

	final void showProducts(PageModel result) {
		// The host must be a BrowseActivity for this cast. The parsed page is passed on together
		// with currentRequest.
		if (isAdded()) {
			((BrowseActivity) getActivity()).replaceWithListResult(
					currentRequest, result, OWNER);
		}
	}
}
