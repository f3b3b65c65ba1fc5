/*
 * Hosts a single product-list fragment chosen by the incoming intent's action, with one branch per
 * shop and list kind. It also lets the user cycle the list layout between list, grid and large
 * views. The LayoutType is read from settings when the activity is created. A menu item advances
 * it and saves it back, then the activity redraws the menu and reloads. Fragments can read it
 * through getCurrentLayoutType. While the spinner runs, the loading flag blocks layout changes.
 * finish only closes the activity if the current fragment allows it.
 */
package com.torroto.plaza.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.torroto.plaza.R;
import com.torroto.plaza.activities.utils.ActivityUtils;
import com.torroto.plaza.activities.utils.SettingsHelper;
import com.torroto.plaza.fragments.ProductListBaseFragment;
import com.torroto.plaza.fragments.bol.ListResultFragment;
import com.torroto.plaza.fragments.bol.ProductsFragment;
import com.torroto.plaza.fragments.bol.SearchResultFragment;

public class ListResultActivity extends AbsDefaultActivity {

    /**
     * These action strings are also used as fragment tags when a fragment is placed in
     * main_content.
     */
    public static final String ACTION_GO_TO_BOL_LIST_RESULT = "BOL_LIST_RESULT";
    public static final String ACTION_GO_TO_BOL_PRODUCT_LIST = "BOL_PRODUCT_LIST";
    public static final String ACTION_GO_TO_BOL_SEARCH = "BOL_SEARCH";
    public static final String ACTION_GO_TO_BOL_DAILY_DEALS = "BOL_DAILY_DEALS";
    public static final String _ACTION_GO_TO_WEHKAMP_LIST_RESULT = "WEHKAMP_LIST_RESULT";
    public static final String _ACTION_GO_TO_CONRAD_LIST_RESULT = "CONRAD_LIST_RESULT";
    public static final String _ACTION_GO_TO_COOLBLUE_LIST_RESULT = "COOLBLUE_LIST_RESULT";
    public static final String _ACTION_GO_TO_EUROFLORIST_LIST_RESULT = "EUROFLORIST_LIST_RESULT";
    public static final String _ACTION_GO_TO_ZALANDO_LIST_RESULT = "ZALANDO_LIST_RESULT";
    public static final String LAYOUT_TYPE = "LAYOUT_TYPE";
    /**
     * The fragment most recently shown. finish asks it whether closing is allowed.
     */
    private ProductListBaseFragment fragment;
    /**
     * Set and cleared by startSpinner and stopSpinner. switchView refuses to change the layout
     * while it is true.
     */
    private boolean loading = false;
    private LayoutType currentLayoutType;
    /**
     * Stays null until onCreateOptionsMenu runs, so updateMenuItems does nothing before then.
     */
    private MenuItem gridSwitcherMenuItem;

    /**
     * Each show method below replaces whatever is in main_content with a new fragment. It tags the
     * fragment with its action string and keeps a reference in the fragment field.
     */
    private void showBolListResultFragment() {
        fragment = new ListResultFragment();
        getFragmentManager().beginTransaction().replace(R.id.main_content, fragment, ACTION_GO_TO_BOL_LIST_RESULT).commit();
    }

    private void showBolProductList() {
        fragment = new ProductsFragment();
        getFragmentManager().beginTransaction().replace(R.id.main_content, fragment, ACTION_GO_TO_BOL_PRODUCT_LIST).commit();
    }

    private void showBolSearchResultFragment() {
        fragment = new SearchResultFragment();
        getFragmentManager().beginTransaction().replace(R.id.main_content, fragment, ACTION_GO_TO_BOL_SEARCH).commit();
    }

    private void showConradListResultFragment() {
        fragment = new com.torroto.plaza.fragments.conrad.ListResultFragment();
        getFragmentManager().beginTransaction().replace(R.id.main_content, fragment, _ACTION_GO_TO_CONRAD_LIST_RESULT).commit();
    }

    private void showCoolblueListResultFragment() {
        fragment = new com.torroto.plaza.fragments.coolblue.ListResultFragment();
        getFragmentManager().beginTransaction().replace(R.id.main_content, fragment, _ACTION_GO_TO_COOLBLUE_LIST_RESULT).commit();
    }

    private void showEuroFloristListResultFragment() {
        fragment = new com.torroto.plaza.fragments.euroFlorist.ListResultFragment();
        getFragmentManager().beginTransaction().replace(R.id.main_content, fragment, _ACTION_GO_TO_EUROFLORIST_LIST_RESULT).commit();
    }

    private void showWehkampListResultFragment() {
        fragment = new com.torroto.plaza.fragments.wehkamp.ListResultFragment();
        getFragmentManager().beginTransaction().replace(R.id.main_content, fragment, _ACTION_GO_TO_WEHKAMP_LIST_RESULT).commit();
    }

    private void showZalandoListResultFragment() {
        fragment = new com.torroto.plaza.fragments.zalando.ListResultFragment();
        getFragmentManager().beginTransaction().replace(R.id.main_content, fragment, _ACTION_GO_TO_ZALANDO_LIST_RESULT).commit();
    }

    /**
     * Cycles the layout LIST to GRID to LARGE and back to LIST. For example, GRID becomes LARGE,
     * and "LARGE" is saved. invalidateOptionsMenu causes the menu to be rebuilt, which refreshes
     * the icon, and reload then redraws the content.
     */
    private void switchView() {
        if (loading) {
            ActivityUtils.showInfo(this, getString(R.string.loadingData));
        } else {
            switch (currentLayoutType) {
                case LIST:
                    currentLayoutType = LayoutType.GRID;
                    break;
                case GRID:
                    currentLayoutType = LayoutType.LARGE;
                    break;
                case LARGE:
                default:
                    currentLayoutType = LayoutType.LIST;
                    break;
            }
            SettingsHelper.putSettings(this, LAYOUT_TYPE, currentLayoutType.name());
            invalidateOptionsMenu();
            reload();
        }
    }

    /**
     * With no fragment the activity closes. Otherwise the call is silently ignored unless
     * fragment.canFinish() returns true.
     */
    @Override
    public void finish() {
        if (fragment == null) {
            super.finish();
        } else {
            if (fragment.canFinish()) {
                super.finish();
            }
        }

    }

    public LayoutType getCurrentLayoutType() {
        return currentLayoutType;
    }

    /**
     * A null intent or an unrecognised action shows an error and leaves the current fragment in
     * place. DAILY_DEALS opens the same products fragment as PRODUCT_LIST.
     */
    @Override
    public void handleIntent(Intent intent) {
        String action = intent != null ? intent.getAction() : null;
        if (ACTION_GO_TO_BOL_SEARCH.equals(action)) {
            showBolSearchResultFragment();
        } else if (ACTION_GO_TO_BOL_LIST_RESULT.equals(action)) {
            showBolListResultFragment();
        } else if (ACTION_GO_TO_BOL_PRODUCT_LIST.equals(action) || ACTION_GO_TO_BOL_DAILY_DEALS.equals(action)) {
            showBolProductList();
        } else if (_ACTION_GO_TO_CONRAD_LIST_RESULT.equals(action)) {
            showConradListResultFragment();
        } else if (_ACTION_GO_TO_WEHKAMP_LIST_RESULT.equals(action)) {
            showWehkampListResultFragment();
        } else if (_ACTION_GO_TO_COOLBLUE_LIST_RESULT.equals(action)) {
            showCoolblueListResultFragment();
        } else if (_ACTION_GO_TO_EUROFLORIST_LIST_RESULT.equals(action)) {
            showEuroFloristListResultFragment();
        } else if (_ACTION_GO_TO_ZALANDO_LIST_RESULT.equals(action)) {
            showZalandoListResultFragment();
        } else {
            ActivityUtils.showError(this, "Unknown command");
        }
    }

    @Override
    public void onCreate(Bundle savInst) {
        ownerizeGui();
        super.onCreate(savInst);
        getMyActionBar().setDisplayUseLogoEnabled(false);

        String savedSettings = SettingsHelper.getSettings(this, LAYOUT_TYPE);
        // Read before handleIntent, so the layout is known before any fragment is added. valueOf
        // throws if the saved text is not a constant name. A missing setting defaults to LIST.
        currentLayoutType = savedSettings != null ? LayoutType.valueOf(savedSettings) : LayoutType.LIST;
        handleIntent(getIntent());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.list_result, menu);
        gridSwitcherMenuItem = menu.findItem(R.id.alternate_layout);
        updateMenuItems();
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean res = false;
        switch (item.getItemId()) {
            case R.id.alternate_layout:
                switchView();
                res = true;
                break;
            default:
                res = super.onOptionsItemSelected(item);
                break;
        }
        return res;
    }

    public void setCurrentLayoutType(LayoutType layoutType) {
        currentLayoutType = layoutType;
    }

    @Override
    public void startSpinner() {
        loading = true;
        super.startSpinner();
    }

    @Override
    public void stopSpinner() {
        loading = false;
        super.stopSpinner();
    }

    /**
     * The icon shows the layout the next tap will switch to, not the current one. In LIST, for
     * example, the grid icon is shown, matching the order used in switchView.
     */
    public void updateMenuItems() {
        if (gridSwitcherMenuItem != null) {
            int layoutIcon = 0;
            switch (currentLayoutType) {
                case LIST:
                    layoutIcon = LayoutType.GRID.getIcon();
                    break;
                case GRID:
                    layoutIcon = LayoutType.LARGE.getIcon();
                    break;
                case LARGE:
                default:
                    layoutIcon = LayoutType.LIST.getIcon();
                    break;
            }
            if (gridSwitcherMenuItem != null) {
                gridSwitcherMenuItem.setIcon(getResources().getDrawable(layoutIcon));
            }
        }
    }

    /**
     * Each constant carries an id, a layout resource, a column count and a menu icon. The saved
     * setting stores the constant's name, so renaming a constant makes older saved values fail in
     * valueOf.
     */
    public enum LayoutType {
        LIST(0, R.layout.fragment_product_list, 1, R.drawable.show_list), GRID(1, R.layout.fragment_products_gridview, 2, R.drawable.show_grid), LARGE(3, R.layout.fragment_product_largeview, 1, R.drawable.show_large);

        private int id;
        private int layout;
        private int numberOfCols;
        private int icon;

        private LayoutType(int id, int layout, int numCols, int icon) {
            this.id = id;
            this.layout = layout;
            this.numberOfCols = numCols;
            this.icon = icon;
        }

        public int getIcon() {
            return icon;
        }

        public int getId() {
            return id;
        }

        public int getLayout() {
            return layout;
        }

        public int getNumberOfCols() {
            return numberOfCols;
        }

        /**
         * Enum constants are single shared instances, so these setters change the values for every
         * user of the constant until the process ends.
         */
        public void setIcon(int icon) {
            this.icon = icon;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setLayout(int layout) {
            this.layout = layout;
        }

        public void setNumberOfCols(int numberOfCols) {
            this.numberOfCols = numberOfCols;
        }
    }

}
