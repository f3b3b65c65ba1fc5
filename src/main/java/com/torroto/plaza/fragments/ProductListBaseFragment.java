/*
 * Shows one list result of ListResultActivity in a GridView: populateProductList puts in a fresh
 * adapter and scroll listener, populateMoreProducts appends the pages the listener asks for, and
 * populateFilters and populateActiveFilters set up sorting and filtering. The sort and refinement
 * panels share one view and list; each is rebuilt from the kept sorting, categories and
 * refinements when its button is tapped, and its rows call the subclass. The products list is
 * shared with the adapter, so changes to it must be followed by notifyDataSetChanged.
 * populateProductList must run before populateMoreProducts, which needs the adapter.
 */
package com.torroto.plaza.fragments;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torroto.model.CategoryModel;
import com.torroto.model.MaxMinRefinementModel;
import com.torroto.model.OriginalRequestModel;
import com.torroto.model.ProductModel;
import com.torroto.model.RefinementModel;
import com.torroto.plaza.R;
import com.torroto.plaza.activities.ListResultActivity;
import com.torroto.plaza.activities.interfaces.ExtendableList;
import com.torroto.plaza.activities.listeners.LoadMoreScrollListener;
import com.torroto.plaza.adapter.bol.ProductListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A product list of ListResultActivity, in the activity's layout type (list, grid or large). It
 * asks its subclass for the next page through LoadMoreScrollListener, shows the product count, a
 * sort panel, a refinement panel and a bar of active filters whose entries remove their filter.
 * Sorting and refining are the subclass's: the base only calls doSort, refine and removeRefinement.
 */
public abstract class ProductListBaseFragment extends BaseFragment implements ExtendableList {
    /**
     * The same instance is handed to every adapter; it is cleared and filled in place, never
     * replaced.
     */
    private final List<ProductModel> products = new ArrayList<ProductModel>();
    /**
     * Null until the first populateProductList.
     */
    private ProductListAdapter adapter;
    /**
     * Null until the first populateProductList; noMoreItems checks for that.
     */
    private LoadMoreScrollListener scrollListener;
    /**
     * Below 0 when the total is unknown (pages that only tell whether a next page exists); the count
     * shown is then that of the products listed so far.
     */
    private long numberOfProducts = -1;
    /**
     * Kept by populateFilters and read when a panel is opened, not when the filters arrive.
     */
    private CategoryModel sorting;
    private CategoryModel categories;
    private List<CategoryModel> refinements;
    private GridView grid;
    private TextView count;
    private View sortButton, filterButton, loadMoreSpinner, panel, activeFiltersHolder;
    private LinearLayout panelList, activeFilters;

    public abstract String getTitle();

    protected abstract void doSort(RefinementModel sortingOption);

    /**
     * keepOpen is true for a category of the panel and false for a refinement.
     */
    protected abstract void refine(RefinementModel refinement, boolean keepOpen);

    protected abstract void refine(MaxMinRefinementModel refinement, boolean keepOpen);

    protected abstract void removeRefinement(RefinementModel refinement);

    /**
     * Finishing first closes an open panel, so Back closes the panel before the screen.
     */
    public boolean canFinish() {
        // Null before onCreateView, when there is no panel to close.
        if (panel != null && panel.getVisibility() == View.VISIBLE) {
            closeRefinements();
            return false;
        }
        return true;
    }

    public void closeRefinements() {
        panel.setVisibility(View.GONE);
    }

    /**
     * May run on a worker thread: the listener is only told, the spinner stops on the UI thread.
     */
    public void noMoreItems() {
        // Told directly, possibly off the UI thread; only the view change goes through updateGUI.
        if (scrollListener != null) {
            scrollListener.noMoreItems();
        }
        updateGUI(new Runnable() {
            public void run() {
                stopLoadMoreSpinner();
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.product_list, container, false);
        grid = (GridView) v.findViewById(R.id.product_grid);
        count = (TextView) v.findViewById(R.id.product_count);
        sortButton = v.findViewById(R.id.sort_button);
        filterButton = v.findViewById(R.id.filter_button);
        loadMoreSpinner = v.findViewById(R.id.load_more_spinner);
        panel = v.findViewById(R.id.filter_panel);
        panelList = (LinearLayout) v.findViewById(R.id.filter_panel_list);
        activeFiltersHolder = v.findViewById(R.id.active_filters_holder);
        activeFilters = (LinearLayout) v.findViewById(R.id.active_filters);
        sortButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                showSortPanel();
            }
        });
        filterButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                showRefinementPanel();
            }
        });
        return v;
    }

    /**
     * Shows the active refinements of the request; touching one removes it.
     */
    public void populateActiveFilters(OriginalRequestModel request) {
        // Cleared first so each request replaces the rows of the last one.
        activeFilters.removeAllViews();
        if (request != null) {
            for (CategoryModel group : request.getRefinements()) {
                for (final RefinementModel refinement : group.getRefinements()) {
                    // Each row is the refinement's name, two spaces and a cross sign; the cross is
                    // only text, the whole row takes the touch.
                    addRow(activeFilters, refinement.getName() + "  \u2715", false, new View.OnClickListener() {
                        public void onClick(View view) {
                            removeRefinement(refinement);
                        }
                    });
                }
            }
        }
        // Hidden when the request is null or has no refinements.
        activeFiltersHolder.setVisibility(activeFilters.getChildCount() > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * Keeps what the panels show: the sort options are the refinements of sorting, the categories
     * those of categories; request is the request that the list answers.
     */
    public void populateFilters(CategoryModel sorting, CategoryModel categories, List<CategoryModel> refinements,
            OriginalRequestModel request) {
        this.sorting = sorting;
        this.categories = categories;
        this.refinements = refinements;
        // True when there is at least one category, or any group has options or a price range;
        // with no categories and one group holding only a range it is true.
        boolean hasRefinements = categories != null && !categories.getRefinements().isEmpty();
        if (refinements != null) {
            for (CategoryModel group : refinements) {
                // OR-ing in each group, so one group with content is enough.
                hasRefinements |= !group.getRefinements().isEmpty() || group.getMaxMinRefinement() != null;
            }
        }
        // The sort button only shows when there is a sort option, which showSortPanel relies on.
        sortButton.setVisibility(sorting != null && !sorting.getRefinements().isEmpty() ? View.VISIBLE : View.GONE);
        filterButton.setVisibility(hasRefinements ? View.VISIBLE : View.GONE);
    }

    public void populateMoreProducts(List<ProductModel> moreProducts) {
        // A new page has come in, so the load-more spinner stops.
        stopLoadMoreSpinner();
        // Appended to the list the adapter already shows.
        products.addAll(moreProducts);
        adapter.notifyDataSetChanged();
        showCount();
    }

    /**
     * Lists the products anew in the activity's current layout type. A productCount below 0 means
     * the total is unknown: paging then goes on until noMoreItems is called.
     */
    public void populateProductList(List<ProductModel> productList, long productCount) {
        // The host must be a ListResultActivity; its current layout type sets the row layout and
        // the column count.
        ListResultActivity.LayoutType layoutType = ((ListResultActivity) getActivity()).getCurrentLayoutType();
        products.clear();
        products.addAll(productList);
        // A new adapter on each call, so a changed layout type takes effect.
        adapter = new ProductListAdapter(getBaseActivity(), layoutType.getLayout(), products, layoutType);
        grid.setNumColumns(layoutType.getNumberOfCols());
        grid.setAdapter(adapter);
        // A negative count switches the listener to unknown-total mode, in which only noMoreItems
        // stops paging.
        scrollListener = new LoadMoreScrollListener(this, productCount,
                getResources().getInteger(R.integer.listVisibleThreshold), productCount < 0);
        grid.setOnScrollListener(scrollListener);
        // Also refreshes the count text for the new list.
        setNumberOfProducts(productCount);
    }

    public void setNumberOfProducts(long numberOfProducts) {
        this.numberOfProducts = numberOfProducts;
        showCount();
    }

    public void startLoadMoreSpinner() {
        loadMoreSpinner.setVisibility(View.VISIBLE);
    }

    public void stopLoadMoreSpinner() {
        loadMoreSpinner.setVisibility(View.GONE);
    }

    @Override
    public void stopLoading() {
        stopLoadMoreSpinner();
    }

    /**
     * Header rows are bold and get no listener, so the one passed for a header is ignored.
     */
    private TextView addRow(LinearLayout parent, String text, boolean header, View.OnClickListener listener) {
        TextView row = new TextView(getActivity());
        // 8 dp in pixels: at density 1.5 this is 12 px on every side.
        int padding = (int) (8 * getResources().getDisplayMetrics().density);
        row.setPadding(padding, padding, padding, padding);
        row.setText(text);
        if (header) {
            row.setTypeface(null, Typeface.BOLD);
        } else {
            row.setOnClickListener(listener);
        }
        parent.addView(row);
        return row;
    }

    private void showCount() {
        // With an unknown total (-1) and 40 products listed, 40 is shown; a total of 1 picks the
        // singular string.
        long n = numberOfProducts < 0 ? products.size() : numberOfProducts;
        count.setText(String.format(getString(n == 1 ? R.string.productCountSingular : R.string.productCountPlural), n));
    }

    private void showRefinementPanel() {
        panelList.removeAllViews();
        // Category rows are refined with keepOpen true, the other refinements with false.
        if (categories != null && !categories.getRefinements().isEmpty()) {
            addRow(panelList, categories.getName(), true, null);
            for (final RefinementModel category : categories.getRefinements()) {
                addRow(panelList, category.getName(), false, new View.OnClickListener() {
                    public void onClick(View view) {
                        refine(category, true);
                    }
                });
            }
        }
        if (refinements != null) {
            for (CategoryModel group : refinements) {
                addRow(panelList, group.getName(), true, null);
                final MaxMinRefinementModel range = group.getMaxMinRefinement();
                if (range != null) {
                    View rangeView = getActivity().getLayoutInflater().inflate(R.layout.filter_price_range, panelList, false);
                    final EditText min = (EditText) rangeView.findViewById(R.id.price_min);
                    final EditText max = (EditText) rangeView.findViewById(R.id.price_max);
                    // The fields start from the range's current values.
                    min.setText(String.valueOf(range.getMinValue()));
                    max.setText(String.valueOf(range.getMaxValue()));
                    rangeView.findViewById(R.id.price_ok).setOnClickListener(new View.OnClickListener() {
                        public void onClick(View view) {
                            try {
                                // An empty or non-numeric field returns before refine is called.
                                range.setMinValue(Integer.parseInt(min.getText().toString()));
                                range.setMaxValue(Integer.parseInt(max.getText().toString()));
                            } catch (NumberFormatException e) {
                                return;
                            }
                            refine(range, false);
                        }
                    });
                    panelList.addView(rangeView);
                }
                for (final RefinementModel refinement : group.getRefinements()) {
                    // A positive count is added to the name, as in "Red (12)"; a count of 0 is
                    // left out.
                    addRow(panelList, refinement.getName() + (refinement.getCount() > 0 ? " (" + refinement.getCount() + ")" : ""),
                            false, new View.OnClickListener() {
                                public void onClick(View view) {
                                    refine(refinement, false);
                                }
                            });
                }
            }
        }
        // The panel stays open after a tap; only sorting closes it.
        panel.setVisibility(View.VISIBLE);
    }

    /**
     * Only reached from the sort button, which populateFilters shows only when sorting has
     * options.
     */
    private void showSortPanel() {
        panelList.removeAllViews();
        addRow(panelList, getString(R.string.sortby), true, null);
        for (final RefinementModel option : sorting.getRefinements()) {
            addRow(panelList, option.getName(), false, new View.OnClickListener() {
                public void onClick(View view) {
                    // The panel closes before the subclass sorts.
                    closeRefinements();
                    doSort(option);
                }
            });
        }
        panel.setVisibility(View.VISIBLE);
    }
}
