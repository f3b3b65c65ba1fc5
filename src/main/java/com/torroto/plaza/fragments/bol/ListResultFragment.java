/*
 * Shows a paged, filterable product list for Shop.BOLCOM. onCreateView chooses its starting point
 * from the hosting activity's intent extras: a ready ListModel with its request, a category id,
 * serialized refinement ids, or a bare request. It then either populates at once or loads through
 * BolDao in a runAsync task and calls populateResults from updateGUI. The request field holds the
 * request behind the current screen, and loadMore pages through it by offset, appending each page.
 * doSort, refine and removeRefinement build or change a request and open a new ListResultActivity
 * with it, finishing the current one except when refine keeps it open.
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
import com.torroto.bol.dto.requestDtos.ListResultRequest;
import com.torroto.bol.dto.requestDtos.SortingMethod;
import com.torroto.bol.utils.MapperUtils;
import com.torroto.model.CategoryModel;
import com.torroto.model.ListModel;
import com.torroto.model.MaxMinRefinementModel;
import com.torroto.model.RefinementIDs;
import com.torroto.model.RefinementModel;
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
 * Gui for showing listResult method from the bol dao.
 * 
 * 
 */
public class ListResultFragment extends ProductListBaseFragment {
    /**
     * Intent extra keys. onCreateView reads INTENT_PARAM_LIST_RESULT and INTENT_PARAM_LIST_REQUEST
     * as Serializable, and startActivity sends each follow-up request under
     * INTENT_PARAM_LIST_REQUEST.
     */
    public final static String INTENT_PARAM_CATEGORY_ID = "CATEGORY_ID";
    public final static String INTENT_PARAM_CATEGORY_LABEL = "CATEGORY_LABEL";
    public final static String INTENT_PARAM_LIST_RESULT = "LIST_RESULT";
    public final static String INTENT_PARAM_LIST_REQUEST = "LIST_REQUEST";

    /**
     * The request of the screen shown. loadMore advances its offset in place, and doSort resends
     * it with a new sorting method; a new screen or a re-created list starts it at offset 0.
     */
    ListResultRequest request;
    /**
     * Result currently shown, written by the async load and again by populateResults. refine and
     * removeRefinement take the ids and the retail id of its original request from here.
     */
    ListModel result;

    /**
     * The request field is left as it is, so a refinement that keeps this screen open does not
     * change the request that loadMore and doSort use. Unlike BrowseFragment there is no "0"
     * fallback, so a null id leaves the category ids empty. "L" is tested before "R".
     */
    private ListResultRequest createDefaultListResultRequest( String categortyId ) {
        ListResultRequest request = new ListResultRequest();
        request.setNrProducts(DEFAULT_NUMBER_OF_PRODUCTS);
        request.setOffset(0L);
        request.setDataOutput(EnumSet.of(Constants.DataOutput.CATEGORIES, Constants.DataOutput.PRODUCTS, Constants.DataOutput.REFINEMENTS));

        if (categortyId != null) {
            if (categortyId.contains("L")) {
                request.setListId(categortyId);
            } else if (categortyId.contains("R")) {
                request.setRa(categortyId);
            } else {
                request.getCategoryIds().add(categortyId);
            }
        }

        request.setSortingMethod(MapperUtils.SALES_RANKING);
        return request;
    }

    /**
     * Extract the category ids for the follow-up request.<br>
     * The id of the refinement if not null and with a non-empty id, the main category of the original request
     * unless keepOpen is set, and all non-null refinement ids from the original request.
     * 
     * @param refinement
     * @param listResult
     *            from which the original listResult request categories are extracted
     * @return not <code>null</code> List of the extracted ids
     */
    protected static List<String> extractIds( RefinementModel refinement, ListModel listResult, boolean keepOpen ) {
        // Ids are collected in a fixed order: refinement id, main category, then the original
        // refinements. Duplicates are kept. Example: refinement "5", main category "3", original
        // refinements "5" and "6" give ["5","3","5","6"] when keepOpen is false, or ["5","5","6"]
        // when it is true.
        List<String> result = new ArrayList<String>();

        if ((refinement != null) && (!StringUtil.isEmpty(refinement.getId()))) {
            result.add(refinement.getId());

        }
        if (!keepOpen && (listResult != null) && (listResult.getOriginalRequest() != null)
                && (listResult.getOriginalRequest().getCategory() != null)) {
            RefinementModel mainCat = listResult.getOriginalRequest().getCategory();
            if ((mainCat != null) && (!StringUtil.isEmpty(mainCat.getId()))) {
                result.add(mainCat.getId());
            }
        }
        if ((listResult != null) && (listResult.getOriginalRequest() != null)
                && (listResult.getOriginalRequest().getRefinements() != null)) {
            for (CategoryModel category : listResult.getOriginalRequest().getRefinements()) {
                if (category != null) {
                    // Null inner refinement ids are left out.
                    for (RefinementModel innerReinement : category.getRefinements()) {
                        if (innerReinement.getId() != null) {
                            result.add(innerReinement.getId());
                        }
                    }
                }
            }

        }

        return result;
    }

    private void loadListResult( final ListResultRequest request ) {

        runAsync( new Runnable() {

            @Override
            public void run() {
                try {
                    // The field is set inside the task and set again by populateResults once the
                    // GUI callback runs.
                    result = BolDao.getInstance().loadListResult(MapperUtils.map(request));

                    updateGUI( new Runnable() {
                        @Override
                        public void run() {
                            stopSpinner();
                            populateResults(result);
                        }
                    });

                } catch (Exception e) {
                    // Every Exception is caught, not only technical ones, and the spinner is
                    // stopped before the error is shown.
                    Log.e("DE_PLAZA_COM", e.getMessage(), e);
                    updateGUI( new Runnable() {
                        @Override
                        public void run() {
                            stopSpinner();
                            ActivityUtils.showError(ListResultFragment.this.getActivity(), e.getMessage());
                        }
                    });
                }

            }
        });
        // The spinner is started after the task is handed to runAsync; each updateGUI callback
        // stops it.
        startSpinner();
    }

    /**
     * Appends the products of the next result page.
     */

    private void populateMoreProducts( ListModel result ) {

        // A null page is ignored; otherwise its products go to the inherited overload, which takes
        // the product list.
        if ((result != null)) {
            populateMoreProducts(result.getProducts());

        }
    }

    final void populateResults( final ListModel result ) {
        if (!isAdded()) {
            return;
        }
        // Kept so refine and removeRefinement work from the result on screen, including a result
        // passed in through the intent.
        this.result = result;
        Log.i("DE_PLAZA_COM", "" + result);
        if (result != null) {
            ActionBar actionBar = ((BaseActivity) getActivity()).getMyActionBar();

            // A null total count is treated as 0 products.
            Long numberOfProducts = result.getTotalCount();
            long totalCountValue = 0;
            if (numberOfProducts != null) {
                totalCountValue = numberOfProducts.longValue();
            }
            setNumberOfProducts(totalCountValue);

            String actionBarTitle = getTitle();
            String actionBarTitleDetail = "";

            if ((result.getOriginalRequest() != null) && (result.getOriginalRequest().getCategory() != null)
                    && (result.getOriginalRequest().getCategory() != null)) {
                actionBarTitleDetail = result.getOriginalRequest().getCategory().getName();
            }

            if (actionBar != null) {
                if (!StringUtil.isEmpty(actionBarTitle)) {
                    actionBar.setTitle(actionBarTitle);
                    // Subtitle wording depends on the count: 0 or 1 uses
                    // labelAcNumberOfResultsTitle1, while 25 uses labelAcNumberOfResultsTitle2,
                    // formatted with 25.
                    actionBar.setSubtitle(String.format(
                                    getResources().getString(
                                                    (totalCountValue > 1) ? R.string.labelAcNumberOfResultsTitle2
                                                                    : R.string.labelAcNumberOfResultsTitle1),
                                    totalCountValue));
                }
            }

            populateProductList(result.getProducts(), Long.valueOf(totalCountValue));
            List<CategoryModel> refinements = result.getRefinements();
            // Refinement group names found as keys in BolDao's filter map are replaced in place by
            // the mapped value; names not in the map stay as they are.
            Map<String, String> filterMap = BolDao.getInstance().getFilterMap();
            if (refinements != null) {
                for (CategoryModel categoryModel : refinements) {
                    if (filterMap.containsKey(categoryModel.getName())) {
                        categoryModel.setName(filterMap.get(categoryModel.getName()));
                    }

                }
            }

            // Sorting options go in a category of their own, and the result's categories go in
            // another one under the category label. Both go to populateFilters together with the
            // refinements and the original request.
            CategoryModel sortingCat = new CategoryModel();

            sortingCat.getRefinements().addAll(BolDao.getInstance().getSortingMethods());

            CategoryModel categories = new CategoryModel();

            categories.getRefinements().addAll(result.getCategories());
            categories.setName(getString(R.string.labelSLCategoryTitle));

            populateFilters(sortingCat, categories, refinements, result.getOriginalRequest());

            // The active filters are drawn from the original request echoed back by the server.
            populateActiveFilters(result.getOriginalRequest());
        }

    }

    private void startActivity( ListResultRequest request ) {

        // Each follow-up screen is a new ListResultActivity carrying only the owner and the
        // request. The refinement panel is closed before that activity is started.
        Intent intent = new Intent(getActivity(), ListResultActivity.class);
        intent.putExtra("Owner", Shop.BOLCOM.name());
        intent.setAction("BOL_LIST_RESULT");
        intent.putExtra(INTENT_PARAM_LIST_REQUEST, request);
        closeRefinements();
        getActivity().startActivity(intent);

    }

    /*
     * (non-Javadoc)
     * 
     * @see com.torroto.plaza.fragments.ProductListBaseFragment#doSort(com.torroto.model.RefinementModel)
     */
    @Override
    protected void doSort( RefinementModel refinement ) {

        // The sorting option travels in the refinement's tag. It is written into the current
        // request, so any offset advanced by loadMore is sent along with it.
        BolDao.SortingOption sortingOption = (BolDao.SortingOption) refinement.getTag();
        if ((sortingOption != null) && (request != null)) {
            request.setSortingMethod(new SortingMethod(sortingOption.sortingMethod, sortingOption.name,
                            sortingOption.isAscending));
            startActivity(request);
            getBaseActivity().finish();
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.torroto.plaza.fragments.ProductListBaseFragment#refine(com.torroto.model.MaxMinRefinementModel, boolean)
     */
    @Override
    protected void refine( MaxMinRefinementModel refinement, boolean keepOpen ) {

    }

    /*
     * (non-Javadoc)
     * 
     * @see com.torroto.plaza.fragments.ProductListBaseFragment#refine(com.torroto.model.RefinementModel, boolean)
     */
    @Override
    protected void refine( RefinementModel refinement, boolean keepOpen ) {

        // Starts from a request with no ids, then adds the extracted ids. The original request's
        // retail id, when present, is copied onto it with setRa.
        ListResultRequest request = createDefaultListResultRequest(null);
        request.getCategoryIds().addAll(ListResultFragment.extractIds(refinement, result, keepOpen));
        if ((result != null) && (result.getOriginalRequest() != null) && (result.getOriginalRequest().getRetailId() != null)) {

            request.setRa(result.getOriginalRequest().getRetailId());
        }
        startActivity(request);
        // With keepOpen, the current screen stays under the new one; otherwise it is finished.
        if (!keepOpen) {
            getBaseActivity().finish();
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.torroto.plaza.fragments.ProductListBaseFragment#removeRefinement(com.torroto.model.RefinementModel)
     */
    @Override
    protected void removeRefinement( RefinementModel refinement ) {

        // Starts at root "0" and drops every extracted id equal to the removed refinement's id,
        // including its copy among the original refinements. Example: removing "5" with main
        // category "3" and original refinements "5" and "6" gives category ids ["0","3","6"].
        ListResultRequest request = createDefaultListResultRequest("0");
        List<String> extractedIds = extractIds(refinement, result, false);
        List<String> refinedIds = new ArrayList<String>(extractedIds.size());
        for (String id : extractedIds) {
            if (!(id.equals(refinement.getId()))) {
                refinedIds.add(id);
            }
        }
        request.getCategoryIds().addAll(refinedIds);
        if ((result != null) && (result.getOriginalRequest() != null) && (result.getOriginalRequest().getRetailId() != null)) {

            request.setRa(result.getOriginalRequest().getRetailId());
        }
        startActivity(request);
        getBaseActivity().finish();

    }

    /*
     * (non-Javadoc)
     * 
     * @see com.torroto.plaza.fragments.ProductListBaseFragment#getTitle()
     */
    @Override
    public String getTitle() {
        // The title is always the generic browse label; populateResults sets it as the action bar
        // title whenever it is non-empty.
        return getString(R.string.labelBrBrowseTitle);
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.torroto.plaza.fragments.ProductListBaseFragment#loadMore()
     */
    @Override
    public void loadMore() {
        if (!isAdded()) {
            return;
        }
        Log.i("DE_PLAZA_COM", "LOADING MORE");
        // Without a request, which happens when onCreateView matched no starting point, nothing is
        // loaded.
        if (request != null) {
            startLoadMoreSpinner();
            // Pages follow each other by offset: with 10 products per page the offset goes 0, 10,
            // 20. The new page is appended, not swapped in; a page that fails to load moves the
            // offset back.
            request.setOffset((request.getOffset() + request.getNrProducts()));
            runAsync( new Runnable() {

                @Override
                public void run() {
                    try {
                        // The page is read through the same request object whose offset has just
                        // been advanced.
                        final ListModel moreResults = BolDao.getInstance().loadListResult(MapperUtils.map(request));

                        updateGUI( new Runnable() {
                            @Override
                            public void run() {
                                stopLoadMoreSpinner();
                                populateMoreProducts(moreResults);
                            }
                        });

                    } catch (Exception e) {
                        Log.e("DE_PLAZA_COM", e.getMessage(), e);
                        updateGUI( new Runnable() {
                            @Override
                            public void run() {
                                // The offset is moved back in the UI callback, so the next
                                // loadMore asks for the same page again.
                                request.setOffset(request.getOffset() - request.getNrProducts());
                                stopLoadMoreSpinner();
                                ActivityUtils.showError(ListResultFragment.this.getActivity(), e.getMessage());
                            }
                        });
                    }

                }
            });

        }

    }

    /*
     * (non-Javadoc)
     * 
     * @see android.support.v4.app.Fragment#onCreateView(android.view.LayoutInflater, android.view.ViewGroup, android.os.Bundle)
     */
    @SuppressWarnings( "unchecked" )
    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState ) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        if (getActivity().getIntent() != null) {
            String categId = getActivity().getIntent().getStringExtra(INTENT_PARAM_CATEGORY_ID);
            Bundle intentParams = getActivity().getIntent().getExtras();
            // A result passed in is shown without a network call. Its request is reset to offset 0
            // and asks for all three outputs, so later paging and sorting start from the first
            // page.
            if ((intentParams != null) && (intentParams.getSerializable(INTENT_PARAM_LIST_RESULT) != null)) {
                ListModel result = (ListModel) intentParams.getSerializable(INTENT_PARAM_LIST_RESULT);
                request = (ListResultRequest) intentParams.getSerializable(INTENT_PARAM_LIST_REQUEST);
                request.setOffset(0L);
                request.setDataOutput(EnumSet.of(Constants.DataOutput.CATEGORIES, Constants.DataOutput.PRODUCTS, Constants.DataOutput.REFINEMENTS));
                populateResults(result);
            } else if (!StringUtil.isEmpty(categId)) {
                // An empty list is shown first while the category is loaded; the created request
                // also becomes the request field.
                populateProductList(Collections.EMPTY_LIST, 0L);
                loadListResult(request = createDefaultListResultRequest(categId));
            } else if ((intentParams != null) && (intentParams.getSerializable("RefinmentIds") != null)) {
                // This request also becomes the request field, which loadMore and doSort use.
                ListResultRequest req = request = this.createDefaultListResultRequest(categId);
                // Category ids from the extra are added to the default request. The list id and
                // retail id are set only when they are non-empty.
                RefinementIDs refinementIds = (RefinementIDs) intentParams.getSerializable("RefinmentIds");
                if (refinementIds != null) {
                    if ((refinementIds.getCatIds() != null) && (!refinementIds.getCatIds().isEmpty())) {
                        req.getCategoryIds().addAll(refinementIds.getCatIds());
                    }
                    if ((!StringUtil.isEmpty(refinementIds.getListId()))) {
                        req.setListId(refinementIds.getListId());
                    }
                    if ((!StringUtil.isEmpty(refinementIds.getRa()))) {
                        req.setRa(refinementIds.getRa());
                    }
                }
                loadListResult(req);
            } else if ((intentParams != null) && (intentParams.getSerializable(INTENT_PARAM_LIST_REQUEST) != null)) {
                // A bare request is reset to the first page and loaded.
                request = (ListResultRequest) intentParams.getSerializable(INTENT_PARAM_LIST_REQUEST);
                request.setOffset(0L);
                loadListResult(request);
            } else {
                // No known extra matched, so nothing loads and the request stays null; loadMore
                // and doSort then do nothing.
                Log.e("DE_PLAZA_COM", "Unknown param, what to show:  ");
            }
        } else {
            Log.e("DE_PLAZA_COM", "Unknown ACTION:  " + getActivity().getIntent());
        }
        return v;
    }

}
