/*
 * Shows the category browse screen for Shop.BOLCOM. onCreateView reads an "ID" extra from the
 * hosting activity's intent, or falls back to the root id "0" and also loads a campaign, then
 * builds a ListResultRequest and loads it through BolDao inside a runAsync task. Once the
 * ListModel arrives in an updateGUI callback, a result with no categories is handed to
 * BrowseActivity to show as a product list. Any other result fills in the title, the product
 * carousel and the category list. Tapping a category starts a new BrowseActivity with that
 * category's id, so each level of the category tree opens its own screen.
 */
package com.torroto.plaza.fragments.bol;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.evsazo.openapi.client.request.Constants;
import com.torroto.bol.dao.BolDao;
import com.torroto.bol.dto.requestDtos.ListResultRequest;
import com.torroto.bol.utils.MapperUtils;
import com.torroto.exceptions.TechnicalException;
import com.torroto.model.ListModel;
import com.torroto.model.RefinementModel;
import com.torroto.model.Shop;
import com.torroto.plaza.R;
import com.torroto.plaza.activities.BrowseActivity;
import com.torroto.plaza.activities.utils.ActivityUtils;
import com.torroto.plaza.fragments.BaseBrowseFragment;
import com.torroto.utils.Log;
import com.torroto.utils.StringUtil;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

import static com.torroto.plaza.Constants.DEFAULT_NUMBER_OF_PRODUCTS;

public class BrowseFragment extends BaseBrowseFragment {

    /**
     * Request of the most recent loadListResult call, assigned before the async work starts;
     * populateProductsCarousel passes this field, not the callback's own request, on to
     * populateProducts.
     */
    private ListResultRequest currentRequest;

    /**
     * Ids containing "L" are list ids, ids containing "R" are retail ids, all others are category ids.
     * Falls back to the root category "0" when no category id is given.
     */
    private ListResultRequest createListResultRequest( List<String> params) {
        ListResultRequest createdRequest = new ListResultRequest();
        createdRequest.setNrProducts(DEFAULT_NUMBER_OF_PRODUCTS);
        createdRequest.setOffset(0L);
        // Categories, products and refinements are asked for in one call, so the single result can
        // decide between showing subcategories and showing products.
        createdRequest.setDataOutput(EnumSet.of(Constants.DataOutput.CATEGORIES, Constants.DataOutput.PRODUCTS, Constants.DataOutput.REFINEMENTS));
        createdRequest.setSortingMethod(MapperUtils.SALES_RANKING);
        if (params != null) {
            // Ids are routed by the letter they contain. Example: ["L1", "R2", "5"] gives list id
            // "L1", retail id "R2" and category ids ["5"]. A null id falls to the last branch and
            // is added to the category ids as null.
            for (String seachId : params) {
                if (seachId != null && seachId.contains("L")) {
                    createdRequest.setListId(seachId);
                } else if (seachId != null && seachId.contains("R")) {
                    createdRequest.setRa(seachId);
                } else {
                    createdRequest.getCategoryIds().add(seachId);
                }
            }
        }
        // This check runs after the loop, so "0" is added only when no id went to the categories.
        // Example: params ["L1"] gives list id "L1" plus category "0".
        if (createdRequest.getCategoryIds().size() == 0) {
            createdRequest.getCategoryIds().add("0");
        }
        return createdRequest;
    }

    private void loadListResult( final ListResultRequest request , final String title) {
        // Set before the spinner starts and before the task is queued, so the carousel always sees
        // the request of the latest load.
        currentRequest = request;
         startSpinner();
        runAsync( new Runnable() {
            @Override
            public void run() {
                try {
                    // The DAO call runs inside the runAsync task; the view is only touched inside
                    // the updateGUI callbacks, and each of them stops the spinner.
                    final ListModel result = BolDao.getInstance().loadListResult(MapperUtils.map(request));
                    updateGUI( new Runnable() {
                        @Override
                        public void run() {
                            stopSpinner();
                            // An empty category list means there is nothing left to browse, so the
                            // activity switches to the product list. A null result only stops the
                            // spinner.
                            if ((result != null) && (result.getCategories().isEmpty())) {
                                showProducts(request,result);
                            } else if ((result != null) && (result.getCategories() != null)) {
                                populate(title, request, result);
                            }

                        }
                    });
                } catch (TechnicalException e) {
                    // Only TechnicalException is caught here; its message is logged and then shown
                    // to the user as an error.
                    Log.e("DE_PLAZA_COM", e.getMessage(), e);

                    updateGUI( new Runnable() {
                        @Override
                        public void run() {
                            stopSpinner();
                            ActivityUtils.showError(getActivity(), e.getMessage());
                        }
                    });

                }

            }
        });
    }

    /**
     * Populates the title, the product carousel and the categories from the list result.
     */

    final void populate( String title, ListResultRequest currentRequest, ListModel result ) {
        // The result arrives asynchronously, so the fragment may already be detached; getString
        // and getActivity need an attached fragment.
        if (!isAdded()) {
            return;
        }


        if ((result != null) && (result.getOriginalRequest() != null) && (result.getOriginalRequest().getCategory() != null) && (result.getOriginalRequest().getCategory() != null)) {

            // The title is taken from the category echoed back in the server's original request,
            // not from the title argument.
            setTitle(result.getOriginalRequest().getCategory().getName());
        }
        populateProductsCarousel(result);
        populateCategories(title, currentRequest, result);

    }

    private void populateCategories( String title, ListResultRequest currentRequest, ListModel result ) {

        if (!isAdded()) {
            return;
        }

        String resultTitle = MapperUtils.getResultTitle(result);
        LinearLayout layout = (LinearLayout) view.findById(R.id.more_result_category).getView();
        List<RefinementModel> categories = result.getCategories();

        // When MapperUtils yields an empty title, the generic browse label is used instead.
        if (StringUtil.isEmpty(resultTitle)) {
            resultTitle = getString(R.string.labelBrBrowseTitle);
        }
        // Delegates to the inherited overload that takes the target layout and the category list.
        populateCategories(resultTitle, layout, categories);
    }

    private void populateProductsCarousel( ListModel result ) {

        if (!isAdded()) {
            return;
        }

        if (result == null) {
            ActivityUtils.showError(getActivity(), getString(R.string.errorMsgTechnical));
        }
        // Products are shown under a fixed label together with currentRequest, which lets the
        // carousel refer back to the request that produced them.
        populateProducts(result.getProducts(), getString(R.string.labelBrProductsListTItle), currentRequest, result);
    }

    /**
     * Hands the request and result to BrowseActivity.replaceWithListResult for Shop.BOLCOM; the
     * cast requires the host to be a BrowseActivity.
     */
    final void showProducts( ListResultRequest currentRequest, ListModel listResult ) {
        if (!isAdded()) { return;}
        ((BrowseActivity) getActivity()).replaceWithListResult(currentRequest,listResult,Shop.BOLCOM);
    }

    @Override
    protected Shop getOwner() {
        return Shop.BOLCOM;
    }

    /*
     *(non-Javadoc)
     * @see com.torroto.plaza.fragments.BaseBrowseFragment#gotoSubCat()
     */
    @Override
    protected void gotoSubCat( RefinementModel category ) {

        // The new activity's onCreateView reads only the "ID" extra. No "NAME" extra is set here,
        // so that screen's title argument is null.
        Intent intent = new Intent(getActivity(), BrowseActivity.class);
        intent.setAction("BOL_BROWSE");
        intent.putExtra("Owner", Shop.BOLCOM.name());
        intent.putExtra("ID", category.getId());
        getActivity().startActivity(intent);
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.support.v4.app.Fragment#onCreateView(android.view.LayoutInflater, android.view.ViewGroup, android.os.Bundle)
     */
    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState ) {

        View resultView = super.onCreateView(inflater, container, savedInstanceState);
        List<String> params = null;
        Intent i = getActivity().getIntent();
        // With an "ID" extra, that single id drives the request, and the "NAME" extra is passed on
        // as the title.
        if ((i != null) && (i.getStringExtra("ID") != null)) {
            params = new ArrayList<String>(1);
            params.add(i.getStringExtra("ID"));
            loadListResult( createListResultRequest(params), i.getStringExtra("NAME"));

        } else {
            // Without an id, the screen starts at the root category "0", and the shop's campaign
            // is loaded alongside it.
            params = new ArrayList<String>(1);
            params.add("0");
            loadCampaign(Shop.BOLCOM);
            loadListResult( createListResultRequest(params), getString(R.string.labelBrBrowseTitle));
        }

        return resultView;
    }
}
