/*
 * Builds one row per shop, sorted by priority, shows a loading text in each, and starts a separate
 * background search for every row. Each search hands its outcome back to the UI thread, which
 * turns it into either a product count with a click that opens the shop's results, or a title
 * message when nothing was found or the search failed. bol.com goes through its own request and
 * search model and counts the server's total hits. Every other shop returns a parsed page plus a
 * search URL, and its count is the number of products on that page. Each closure captures its own
 * row, so a search only ever updates that row.
 */
package com.torroto.plaza.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torroto.bol.dao.BolDao;
import com.torroto.bol.dto.requestDtos.ListResultRequest;
import com.torroto.bol.utils.MapperUtils;
import com.torroto.model.PageModel;
import com.torroto.model.SearchModel;
import com.torroto.model.Shop;
import com.torroto.plaza.R;
import com.torroto.plaza.activities.BaseActivity;
import com.torroto.plaza.activities.ListResultActivity;
import com.torroto.plaza.activities.SearchActivity;
import com.torroto.plaza.activities.bol.utils.RequestHandlerUtil;
import com.torroto.plaza.activities.utils.IntentHandlerUtil;
import com.torroto.plaza.fragments.bol.SearchResultFragment;
import com.torroto.utils.Log;
import com.torroto.utils.ShopHelper;
import com.torroto.wehkamp.dao.WehkampDao;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Searches the activity's "query" in every shop at once and lists the shops in their priority
 * order, each with its count of products, or with the message that it found nothing. A shop's row
 * opens that shop's list of the results. A scanned code (action "Scan") is looked up at Wehkamp
 * through its scan service.
 */
public class SearchFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.fragment_search, container, false);
        final LinearLayout results = (LinearLayout) rootView.findViewById(R.id.search_results);
        final Intent intent = getActivity().getIntent();
        final String query = intent.getStringExtra("query");
        // The scan flag only changes the Wehkamp lookup; every other shop still searches the text
        // of the query.
        final boolean scan = SearchActivity.ACTION_GO_TO_SCAN.equals(intent.getAction());
        setTitle(query);

        // The shops are sorted by ascending priority value, so a lower number comes first: with
        // priorities 1 and 3 the comparator gives 1 - 3 = -2, which puts the first shop ahead.
        final List<Shop> shops = new ArrayList<Shop>(Arrays.asList(Shop.values()));
        Collections.sort(shops, new Comparator<Shop>() {
            @Override
            public int compare(Shop a, Shop b) {
                return ShopHelper.getShopPrio(a) - ShopHelper.getShopPrio(b);
            }
        });
        for (final Shop shop : shops) {
            // The row is inflated against the container so it gets its layout params, but it is
            // not attached here; the addView below adds it, which keeps the sorted order.
            final View row = inflater.inflate(R.layout.search_result_item, results, false);
            ((ImageView) row.findViewById(R.id.search_result_logo)).setImageResource(ShopHelper.getOwnerLogo(shop));
            ((TextView) row.findViewById(R.id.search_result_title)).setText(ShopHelper.getOwnerTitle(getActivity(), shop));
            ((TextView) row.findViewById(R.id.search_result_count)).setText(R.string.search_loading_text);
            results.addView(row);
            // The row is added before its search starts, so the later UI update always has a row
            // in place to fill.
            search(shop, query, scan, row);
        }
        return rootView;
    }

    /**
     * Searches one shop off the UI thread; the row then shows the outcome.
     */
    private void search(final Shop shop, final String query, final boolean scan, final View row) {
        runAsync(new Runnable() {
            @Override
            public void run() {
                // Each outcome stays null unless its own branch sets it; error is set only when an
                // exception is caught.
                SearchModel bolResult = null;
                ListResultRequest bolRequest = null;
                PageModel page = null;
                String url = null;
                String error = null;
                try {
                    if (shop == Shop.BOLCOM) {
                        // The null refinement list is cast so that the List<String> overload is
                        // the one chosen.
                        bolRequest = RequestHandlerUtil.createDefaultSearchRequest(query, (List<String>) null);
                        bolResult = BolDao.getInstance().searchProducts(MapperUtils.mapToSearch(bolRequest));
                    } else {
                        page = scan && shop == Shop.WEHKAMP ? WehkampDao.getInstance().getScan(query)
                                : ShopHelper.getDao(shop).doSearch(query);
                        // The URL is built only after the search returns; if the search throws,
                        // url stays null.
                        url = ShopHelper.getDao(shop).getSearchUrl(query);
                    }
                } catch (Exception e) {
                    Log.e("DE_PLAZA_COM", e.getMessage(), e);
                    // The message may be null, and then the row shows the shop's no-result text
                    // rather than an error.
                    error = e.getMessage();
                }
                final SearchModel searchModel = bolResult;
                final ListResultRequest request = bolRequest;
                final PageModel pageModel = page;
                final String requestUrl = url;
                final String errorMessage = error;
                updateGUI(new Runnable() {
                    @Override
                    public void run() {
                        // The search can finish after the fragment has been detached; getActivity
                        // and getString would then fail, so the update is dropped.
                        if (!isAdded()) {
                            return;
                        }
                        long count = 0;
                        Intent open = null;
                        // A bol total of 0 counts as no result. For other shops the count is the
                        // first page's size, so a page of 24 products shows 24 whatever the shop's
                        // full total is.
                        if (searchModel != null && searchModel.getTotalCount() > 0) {
                            count = searchModel.getTotalCount();
                            open = new Intent(getActivity(), ListResultActivity.class);
                            open.setAction(ListResultActivity.ACTION_GO_TO_BOL_SEARCH);
                            open.putExtra(BaseActivity.PARAM_OWNER, shop.name());
                            open.putExtra(SearchResultFragment.INTENT_PARAM_SEARCH_RESULT, searchModel);
                            open.putExtra(SearchResultFragment.INTENT_PARAM_SEARCH_REQUEST, request);
                        } else if (pageModel != null && !pageModel.isSearchNotFound() && !pageModel.getProducts().isEmpty()) {
                            count = pageModel.getProducts().size();
                            open = IntentHandlerUtil.getProducts(getActivity(), shop, pageModel, requestUrl);
                        }
                        // A null intent means no usable result, whether from an empty search or
                        // from an error.
                        showResult(row, shop, query, count, open, errorMessage);
                    }
                });
            }
        });
    }

    private void showResult(View row, Shop shop, String query, long count, final Intent open, String error) {
        final TextView title = (TextView) row.findViewById(R.id.search_result_title);
        final TextView countView = (TextView) row.findViewById(R.id.search_result_count);
        if (open != null) {
            // The count is at least 1 here, so the singular text is used only for exactly 1 and
            // the plural for anything larger.
            countView.setText(String.format(getString(count == 1 ? R.string.productCountSingular
                    : R.string.productCountPlural), count));
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startActivity(open);
                }
            });
        } else {
            // With an error the title becomes "<shop title>: <message>"; without one it shows the
            // shop's no-result message built from the query in lower case.
            title.setText(error != null ? ShopHelper.getOwnerTitle(getActivity(), shop) + ": " + error
                    : ShopHelper.getNoSearchResultMessage(getActivity(), shop, query.toLowerCase()));
            // Hiding the count and setting no click listener leaves the row as a plain message.
            countView.setVisibility(View.GONE);
        }
    }
}
