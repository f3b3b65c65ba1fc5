/*
 * Shows a paged product list for one shop. onCreateView reads the intent: a serialized page under
 * "LIST_RESULT" is shown directly, otherwise the URL under "LIST_REQUEST" is parsed in the
 * background by parsePage. The parsed page is kept in pageModel, and loadMore replaces it with
 * each next page, so its next-page flag and URL describe the most recently loaded page. Sorting
 * and refining do not filter in place. They start a new ListResultActivity with the new request
 * under "LIST_REQUEST", and refine closes the refinement panel first.
 */
package com.torroto.plaza.fragments.conrad;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torroto.conrad.dao.ConradDao;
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
	/**
	 * Request URL from the "LIST_REQUEST" extra, or null when the intent has no extras.
	 */
	private String urlToParse = null;
	static Shop OWNER = Shop.CONRAD;
	/**
	 * Last page loaded. It is written from background threads and read by loadMore to find the
	 * next page.
	 */
	PageModel pageModel;
	private String action;

	private void parsePage(final String url) {
		startSpinner();
		runAsync(new Runnable() {
			public void run() {
				try {
					pageModel = ConradDao.getInstance().parsePage(url);
					// For a null page, the error message is queued for the UI and the failure is
					// logged to the DAO as PARSE_ERROR.
					if (pageModel == null) {
						updateGUI(new Runnable() {
							public void run() {
								ActivityUtils.showError(getActivity(),
										getString(R.string.dp_list_error_message));
							}
						});
						ConradDao.getInstance().sendLog("PARSE_ERROR", url,
								false);
					} else {
						if (pageModel != null
								&& pageModel.getProducts().isEmpty()) {
							// An empty product list can mean the URL led to a single product. Then
							// its detail screen opens and this activity finishes; without detail,
							// the URL goes to ActivityUtils.fallBack.
							if (pageModel.getProductDetail() != null) {
								updateGUI(new Runnable() {
									public void run() {
										ActivityUtils.gotoProductDetail(
												getActivity(),
												pageModel.getProductDetail());
										getActivity().finish();
									}
								});
							} else {
								updateGUI(new Runnable() {
									public void run() {
										ActivityUtils.fallBack(getActivity(),
												url, OWNER, true);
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
					}
				} catch (final TechnicalException e) {
					Log.e("DE_PLAZA_COM", e.getMessage(), e);
					updateGUI(new Runnable() {
						public void run() {
							ActivityUtils.showError(getActivity(),
									getString(R.string.dp_list_error_message));
						}
					});
				} finally {
					// The finally block queues the spinner stop on every path, including the
					// exception path and the detail hand-off.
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
	protected void doSort(RefinementModel filter) {
		// The sort option's id is used as the request to parse in the new list activity.
		Intent intents = new Intent(getActivity(), ListResultActivity.class);
		intents.setAction("CONRAD_LIST_RESULT");
		intents.putExtra("Owner", OWNER.name());
		intents.putExtra("LIST_REQUEST", filter.getId());
		getActivity().startActivity(intents);
	}

	@Override
	public String getAction() {
		return action;
	}

	@Override
	public String getTitle() {
		return getString(R.string.dp_shop_list_conrad);
	}

	@Override
	public void loadMore() {
		// With no loaded page, or no next page, there is nothing to fetch, so the list is told at
		// once that it has no more items.
		if (pageModel != null && pageModel.isHasNextPage()) {
			startLoadMoreSpinner();
			runAsync(new Runnable() {
				@Override
				public void run() {
					// stays true when the next page failed or brought no products
					boolean noMoreItems = true;
					try {
						String nextpage = pageModel.getNextPageUrl();
						Log.i("DE_PLAZA_COM", "Next page url: " + nextpage);
						// The next page replaces pageModel, so the following call continues from
						// it. For example, after page 2 loads, the next call asks for page 3's
						// URL.
						pageModel = ConradDao.getInstance().parsePage(nextpage);
						if (pageModel != null
								&& (pageModel == null || !pageModel
										.getProducts().isEmpty())) {
							updateGUI(new Runnable() {
								public void run() {
									populateMoreProducts(pageModel.getProducts());
								}
							});
							noMoreItems = false;
						}
					} catch (TechnicalException e) {
						Log.e("DE_PLAZA_COM", e.getMessage(), e);
					}
					// Reached when the parse threw, returned null, or returned no products. Here
					// noMoreItems is called from the background thread.
					if (noMoreItems) {
						noMoreItems();
					}
				}
			});
		} else {
			noMoreItems();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = super.onCreateView(inflater, container,
				savedInstanceState);
		setTitle(getString(R.string.dp_shop_list_conrad));

		if (getActivity().getIntent() != null) {
			Bundle extras = getActivity().getIntent().getExtras();
			// The intent action is kept so getAction can return it.
			action = getActivity().getIntent().getAction();
			urlToParse = extras != null ? (String) extras.getSerializable("LIST_REQUEST") : null;
			// A ready page in "LIST_RESULT" is shown without parsing, even when "LIST_REQUEST" is
			// also present.
			if (extras != null && extras.getSerializable("LIST_RESULT") != null) {
				pageModel = (PageModel) extras.getSerializable("LIST_RESULT");
				populateResults(pageModel);
			} else if (StringUtil.isEmpty(urlToParse) == false) {
				parsePage(urlToParse);
			} else {
				Log.e("DE_PLAZA_COM", "Unknown param, what to show:  ");
			}
		} else {
			Log.e("DE_PLAZA_COM",
					"Unknown ACTION:  " + getActivity().getIntent());
		}

		return rootView;
	}

	@Override
	protected void refine(MaxMinRefinementModel filter, boolean fromSideMenu) {
		Intent intents = new Intent(getActivity(), ListResultActivity.class);
		// The action comes from ShopHelper here. The other refine and doSort use a fixed action
		// string.
		intents.setAction(ShopHelper.getListResultAction(OWNER));
		intents.putExtra("Owner", OWNER.name());
		// String.format fills the template's first placeholder with the minimum and the second
		// with the maximum. For example, with two %s placeholders, 10 and 50 go in that order.
		intents.putExtra("LIST_REQUEST",
				String.format(filter.getUrlTemplate(), filter.getMinValue(),
						filter.getMaxValue()));
		closeRefinements();
		getActivity().startActivity(intents);
	}

	@Override
	protected void refine(RefinementModel filter, boolean fromSideMenu) {
		Intent intents = new Intent(getActivity(), ListResultActivity.class);
		intents.setAction("CONRAD_LIST_RESULT");
		intents.putExtra("Owner", OWNER.name());
		intents.putExtra("LIST_REQUEST", filter.getId());
		closeRefinements();
		getActivity().startActivity(intents);
	}
}
