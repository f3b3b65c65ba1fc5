/*
 * Shows a product search result list for one shop. onCreateView reads the intent extras and does
 * one of three things: shows a result passed in, runs a search from a passed request, or builds a
 * new request from a "query" extra. Results then fill the title, product list, filters and active
 * filters. The request field is kept between calls: loadMore pages forward on it, and doSort
 * writes a sorting method into it. Sorting and each refinement change open a new
 * ListResultActivity carrying a request instead of searching in place. Searches run through
 * runAsync, and their screen updates go through updateGUI.
 */
package com.torroto.plaza.fragments.bol;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evsazo.openapi.client.request.Constants;
import com.torroto.bol.dao.BolDao;
import com.torroto.bol.dao.BolDao.SortingOption;
import com.torroto.bol.dto.requestDtos.ListResultRequest;
import com.torroto.bol.dto.requestDtos.SortingMethod;
import com.torroto.bol.utils.MapperUtils;
import com.torroto.exceptions.TechnicalException;
import com.torroto.model.CategoryModel;
import com.torroto.model.MaxMinRefinementModel;
import com.torroto.model.RefinementIDs;
import com.torroto.model.RefinementModel;
import com.torroto.model.SearchModel;
import com.torroto.model.Shop;
import com.torroto.plaza.R;
import com.torroto.plaza.activities.BaseActivity;
import com.torroto.plaza.activities.ListResultActivity;
import com.torroto.plaza.activities.utils.ActivityUtils;
import com.torroto.plaza.fragments.ProductListBaseFragment;
import com.torroto.utils.Log;
import com.torroto.utils.StringUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;

import static com.torroto.plaza.Constants.DEFAULT_NUMBER_OF_PRODUCTS;

/**
 * Overrides the sorting, refinement and paging hooks of ProductListBaseFragment for this shop.
 */
public class SearchResultFragment extends ProductListBaseFragment {

	/**
	 * The result extra holds a SearchModel and the request extra a ListResultRequest.
	 * startActivity below puts only the request extra, so the opened screen takes the request-only
	 * branch of onCreateView and searches again.
	 */
	public static final String INTENT_PARAM_SEARCH_RESULT = "LIST_RESULT";
	public static final String INTENT_PARAM_SEARCH_REQUEST = "LIST_REQUEST";

	/**
	 * The last result shown, or null before the first one. refine and removeRefinement read
	 * category ids and the retail id from it.
	 */
	private SearchModel result;
	/**
	 * Stays null until onCreateView assigns it, and loadMore and doSort do nothing while it is
	 * null.
	 */
	ListResultRequest request;

	/**
	 * The request field is left as it is, so refine and removeRefinement do not change the request
	 * that loadMore and doSort use. It always starts at offset 0 with 10 products per page and no
	 * sorting method.
	 */
	private ListResultRequest createDefaultSearchRequest(String searchTerm,
			List<String> catIds) {
		ListResultRequest request = new ListResultRequest();
		request.setTerm(searchTerm);
		request.setDataOutput(EnumSet.of(Constants.DataOutput.CATEGORIES,
				Constants.DataOutput.PRODUCTS, Constants.DataOutput.REFINEMENTS));
		request.setNrProducts(DEFAULT_NUMBER_OF_PRODUCTS);
		request.setOffset(0L);
		if (catIds != null) {
			request.getCategoryIds().addAll(catIds);
		}
		return request;
	}

	/**
	 * The search is handed to runAsync before the spinner starts. Both the success and the failure
	 * path stop the spinner on the UI thread. A failure only shows the error message and leaves
	 * the shown result as it was.
	 */
	private void doSearch(final ListResultRequest request) {
		runAsync(new Runnable() {

			@Override
			public void run() {
				try {
					final SearchModel searchModel = BolDao.getInstance()
							.searchProducts(
									MapperUtils.mapToSearch(request));
					updateGUI(new Runnable() {
						public void run() {
							stopSpinner();
							populateResults(searchModel);
						};

					});
				} catch (final TechnicalException e) {
					Log.e("DE_PLAZA_COM", e.getMessage(), e);
					updateGUI(new Runnable() {
						public void run() {
							stopSpinner();
							ActivityUtils.showError(getActivity(),
									e.getMessage());
						};
					});
				}
			}
		});
		startSpinner();
	}

	/**
	 * Adds the products of a further page to the list. The title, count and filters are left
	 * unchanged, and a null page is ignored.
	 */
	private void populateMoreProducts(SearchModel result) {
		if (result != null) {
			populateMoreProducts(result.getProducts());
		}
	}

	/**
	 * A null result only gets logged. The request field must already be set, because the title
	 * reads its term.
	 */
	final void populateResults(SearchModel result) {
		Log.i("DE_PLAZA_COM", "" + result);

		if (result != null) {
			this.result = result;
			ActionBar actionbar = ((BaseActivity) getActivity())
					.getMyActionBar();
			Long numberOfProducts = result.getTotalCount();
			// A missing total count is treated as zero products.
			if (numberOfProducts == null) {
				numberOfProducts = 0L;
			}
			setNumberOfProducts(numberOfProducts);

			String title = StringUtil.isEmpty(request.getTerm()) ? getTitle()
					: request.getTerm();
			if (actionbar != null) {
				actionbar.setSubtitle(result.getSearchTerm());
				actionbar.setTitle(title);
				// A count of 1 picks the singular string; 0 or 2 pick the plural one.
				int resID = numberOfProducts == 1L ? R.string.productCountSingular
						: R.string.productCountPlural;
				actionbar.setSubtitle(String.format(getResources().getString(
						resID), numberOfProducts));
				getActivity().invalidateOptionsMenu();
			}

			populateProductList(result.getProducts(), numberOfProducts);

			// Refinement names are replaced in place when the shop's filter map has an entry for
			// them. Names without an entry keep their own text.
			List<CategoryModel> refinments = result.getRefinements();
			// change the names of certain refinements
			Map<String, String> filterMap = BolDao.getInstance()
					.getFilterMap();
			if (refinments != null) {
				for (CategoryModel item : refinments) {
					if (filterMap.containsKey(item.getName())) {
						item.setName(filterMap.get(item.getName()));
					}
				}
			}

			// The sorting options are wrapped in an unnamed category so that populateFilters can
			// show them next to the other filter groups.
			CategoryModel sortingMethCategory = new CategoryModel();
			sortingMethCategory.getRefinements().addAll(
					BolDao.getInstance().getSortingMethods());

			// categories of the search result
			CategoryModel categories = new CategoryModel();
			categories.getRefinements().addAll(result.getCategories());
			categories.setName(getString(R.string.category));

			populateFilters(sortingMethCategory, categories, refinments,
					result.getOriginalRequest());
			populateActiveFilters(result.getOriginalRequest());
		}
	}

	/**
	 * Closes the refinement panel and then opens a new result screen tagged with this shop and the
	 * given request.
	 */
	private void startActivity(ListResultRequest request) {
		Intent intent = new Intent(getActivity(), ListResultActivity.class);
		intent.setAction("BOL_SEARCH");
		intent.putExtra(INTENT_PARAM_SEARCH_REQUEST, request);
		intent.putExtra("Owner", Shop.BOLCOM.name());

		closeRefinements();

		getActivity().startActivity(intent);
	}

	@Override
	protected void doSort(RefinementModel selectedSorting) {
		// The tag must be a SortingOption, or the cast throws. The sorting method is written into
		// the kept request itself, so later loadMore calls on this fragment also use it.
		SortingOption sortingOption = (SortingOption) selectedSorting.getTag();
		if (sortingOption != null && request != null) {
			request.setSortingMethod(new SortingMethod(sortingOption.sortingMethod,
					sortingOption.name, sortingOption.isAscending));
			startActivity(request);
		}
	}

	/**
	 * Gives null when no request has been set yet. onCreateView uses this to skip a query that
	 * equals the current term.
	 */
	public String getQuery() {
		return request != null ? request.getTerm() : null;
	}

	@Override
	public String getTitle() {
		return getString(R.string.bolcom);
	}

	@Override
	public void loadMore() {
		Log.i("DE_PLAZA_COM", "LOADING MORE");
		if (request != null) {
			startLoadMoreSpinner();
			// The offset moves forward one page before the fetch, e.g. offset 0 with 10 products
			// becomes 10, then 20, and back again when the fetch fails.
			request.setOffset( request.getOffset() + request.getNrProducts());
			runAsync(new Runnable() {

				@Override
				public void run() {
					try {
						final SearchModel searchModel = BolDao.getInstance()
								.searchProducts(
										MapperUtils.mapToSearch(request));
						updateGUI(new Runnable() {
							public void run() {
								stopLoadMoreSpinner();
								populateMoreProducts(searchModel);
							};

						});
					} catch (final TechnicalException e) {
						Log.e("DE_PLAZA_COM", e.getMessage(), e);
						updateGUI(new Runnable() {
							public void run() {
								// The offset is restored on the UI thread, the same thread that
								// reads it when the next loadMore starts.
								request.setOffset(request.getOffset() - request.getNrProducts());
								stopLoadMoreSpinner();
								ActivityUtils.showError(getActivity(),
										e.getMessage());
							};
						});
					}

				}
			});
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = super.onCreateView(inflater, container, savedInstanceState);
		if (getActivity().getIntent() != null) {
			Bundle extras = getActivity().getIntent().getExtras();
			if (extras != null
					&& extras.getSerializable(INTENT_PARAM_SEARCH_RESULT) != null) {
				// This branch reads the request from the request extra, not the result extra, and
				// uses it at once, so both extras have to be sent together. Offset and data output
				// are reset so later pages follow the first and also ask for categories, products
				// and refinements.
				request = (ListResultRequest) extras
						.getSerializable(INTENT_PARAM_SEARCH_REQUEST);
				request.setOffset(0L);
				request.setDataOutput(EnumSet.of(Constants.DataOutput.CATEGORIES,
						Constants.DataOutput.PRODUCTS, Constants.DataOutput.REFINEMENTS));
				populateResults((SearchModel) extras
						.getSerializable(INTENT_PARAM_SEARCH_RESULT));
			} else if (extras != null
					&& extras.getSerializable(INTENT_PARAM_SEARCH_REQUEST) != null) {
				// Only the offset is reset here. The data output, categories and sorting of the
				// passed request stay as sent.
				request = (ListResultRequest) extras
						.getSerializable(INTENT_PARAM_SEARCH_REQUEST);
				request.setOffset(0L);
				doSearch(request);
			} else if (getActivity().getIntent().hasExtra("query")) {
				String query = getActivity().getIntent().getStringExtra(
						"query");
				RefinementIDs refinmentIDs = (RefinementIDs) extras
						.getSerializable("RefinmentIds");
				// A new or different query clears the list and replaces the kept request.
				// Repeating the current term only rebuilds the options menu.
				if (!StringUtil.isEmpty(query) && !query.equals(getQuery())) {
					populateProductList(Collections.EMPTY_LIST, 0L);
					// req and the field point to the same object, so the ids added below also end
					// up in the kept request.
					ListResultRequest req = request = createDefaultSearchRequest(query,
							null);
					if (refinmentIDs != null) {
						if (refinmentIDs.getCatIds() != null
								&& !refinmentIDs.getCatIds().isEmpty()) {
							req.getCategoryIds().addAll(
									refinmentIDs.getCatIds());
						}
						if (!StringUtil.isEmpty(refinmentIDs.getListId())) {
							req.setListId(refinmentIDs.getListId());
						}
						if (!StringUtil.isEmpty(refinmentIDs.getRa())) {
							req.setRa(refinmentIDs.getRa());
						}
					}
					doSearch(req);
				}
				getActivity().invalidateOptionsMenu();

			} else {
				// Reached when the intent carries none of the expected extras; the list stays
				// empty.
				Log.e("DE_PLAZA_COM", "No searchTerm given");
			}
		} else {
			Log.e("DE_PLAZA_COM", "Unknown ACTION:  "
					+ getActivity().getIntent());
		}
		return v;
	}

	/**
	 * Builds a fresh request from the current term, with the category ids taken from the selected
	 * refinement and the stored result. A sorting method set earlier is not carried over. The
	 * retail id of the original request is kept as ra when present.
	 */
	@Override
	protected void refine(RefinementModel selectedRefinement,
			boolean retainExisting) {
		ListResultRequest req = createDefaultSearchRequest(getQuery(), null);
		List<String> catIds = ListResultFragment.extractIds(
				selectedRefinement, result, retainExisting);
		req.getCategoryIds().addAll(catIds);
		if (result != null && result.getOriginalRequest() != null
				&& result.getOriginalRequest().getRetailId() != null) {
			req.setRa(result.getOriginalRequest().getRetailId());
		}
		startActivity(req);
	}

	/**
	 * Range refinements have no effect in this fragment.
	 */
	@Override
	protected void refine(MaxMinRefinementModel refinement,
			boolean retainExisting) {
	}

	@Override
	protected void removeRefinement(RefinementModel refinement) {
		ListResultRequest req = createDefaultSearchRequest(getQuery(), null);
		// The ids are gathered without retaining the existing selection, and then the refinement's
		// own id is dropped. For example, ids [a, b] with refinement b leave [a].
		List<String> catIds = ListResultFragment.extractIds(refinement, result, false);
		List<String> filteredCats = new ArrayList<String>(catIds.size());
		for (String catId : catIds) {
			if (!catId.equals(refinement.getId())) {
				filteredCats.add(catId);
			}
		}
		if (result != null && result.getOriginalRequest() != null
				&& result.getOriginalRequest().getRetailId() != null) {
			req.setRa(result.getOriginalRequest().getRetailId());
		}
		req.getCategoryIds().addAll(filteredCats);

		startActivity(req);
	}

}
