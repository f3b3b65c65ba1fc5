/*
 * Fills a side navigation drawer with shop menus and ties the drawer to the host activity's action
 * bar. When the view is created, three separate loads each check one shop service's server state,
 * fetch that shop's menu and append a titled section of clickable rows to the drawer's menu body.
 * Each row click is routed by the item's command to in-app link parsing, an external browser or an
 * embedded browser. Fixed buttons open the home screen, the favorites screen or a settings popup.
 * The host must call setUp with the drawer and fragment view ids before open, close or
 * isDrawerOpen do anything, since all three check the drawer layout field it sets.
 */
package com.torroto.plaza.fragments;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.torroto.conrad.dao.ConradDao;
import com.torroto.exceptions.ServerDownException;
import com.torroto.exceptions.TechnicalException;
import com.torroto.exceptions.VersionOutOfDateException;
import com.torroto.model.MenuItemModel;
import com.torroto.model.ServerState;
import com.torroto.model.Shop;
import com.torroto.plaza.R;
import com.torroto.plaza.activities.BaseActivity;
import com.torroto.plaza.activities.FavoriteActivity;
import com.torroto.plaza.activities.HomeActivity;
import com.torroto.plaza.activities.bol.utils.RequestHandlerUtil;
import com.torroto.plaza.activities.utils.ActivityUtils;
import com.torroto.plaza.activities.utils.SearchHistoryHelper;
import com.torroto.utils.ShopHelper;
import com.torroto.bol.dao.BolDao;
import com.torroto.wehkamp.dao.WehkampDao;

import java.util.List;

/**
 * Fragment used for managing interactions for and presentation of a navigation drawer.
 */
public class NavigationDrawerFragment extends BaseFragment {

    private static final String PREF_USER_LEARNED_DRAWER = "navigation_drawer_learned";

    /**
     * Bundle key under which mCurrentSelectedPosition is written in onSaveInstanceState and read
     * back in onCreate.
     */
    private static final String STATE_SELECTED_POSITION = "selected_navigation_drawer_position";

    /**
     * Listener for the settings popup; openSettings replaces it with a fresh instance each time it
     * shows the menu.
     */
    private PopupMenu.OnMenuItemClickListener settingsMenu;

    /**
     * Helper component that ties the action bar to the navigation drawer.
     */
    ActionBarDrawerToggle mDrawerToggle;

    /**
     * Set only by setUp; it stays null if setUp was not called or the id did not resolve, which is
     * why open, close and isDrawerOpen check it first.
     */
    private DrawerLayout mDrawerLayout;

    /**
     * Inflater received in onCreateView, kept so populateMenu can inflate headers and rows when
     * menu data arrives later.
     */
    private LayoutInflater inflater;

    /**
     * The drawer's own view as found by setUp; the DrawerLayout opens, closes and queries the
     * drawer through this view.
     */
    private View mFragmentContainerView;

    /**
     * Starts at 0, is restored from saved state in onCreate and is saved again in
     * onSaveInstanceState, so it survives recreation.
     */
    private int mCurrentSelectedPosition = 0;

    /**
     * Layout inflated in onCreateView; populateMenu looks up menu_body in it, so no section can be
     * added before it is set.
     */
    private View rootView;

    /**
     * Assumes the host activity is a BaseActivity; the cast throws ClassCastException otherwise.
     */
    private ActionBar getMyActionBar() {
        return ((BaseActivity) getActivity()).getMyActionBar();
    }

    /**
     * Section heading for a shop, taken from ShopHelper for the shop that owns a menu list.
     */
    private String getTitle(Shop shop) {
        return ShopHelper.getOwnerTitle(getActivity(), shop);
    }

    final void gotoFavorites() {
        Intent intent = new Intent(getActivity(), FavoriteActivity.class);
        getActivity().startActivity(intent);
    }

    /**
     * A click can arrive after the fragment has left its activity, when getActivity would return
     * null, so the click is dropped then.
     */
    final void handleMenuClick(MenuItemModel model) {
        if (!isAdded()) {
            return;
        }
        Shop owner = model.getOwner();

        // Commands other than the three cases below match no case and do nothing.
        switch (model.getCommand()) {
            case Parse: {
                // The link is turned into an in-app Intent; a null result starts nothing.
                Intent intent = RequestHandlerUtil.parseUrl(getActivity(), model.getLink());
                if (intent != null) {
                    getActivity().startActivity(intent);
                }
                break;
            }
            case OpenExternal: {
                ActivityUtils.openExternalUrl(getActivity(), model.getLink());
                break;
            }
            case LoadUrl: {
                // Unlike the other two cases, this path also passes the item's owning shop along
                // with the link.
                ActivityUtils.openEmbeddedBrowser(getActivity(), owner, model.getLink(), null);
                break;
            }
        }
    }

    /**
     * Checks the bol service state, loads its data, then hands the resulting menu to populateMenu
     * through updateGUI.
     */
    private void loadBolMenu() {
        runAsync(new Runnable() {
            @Override
            public void run() {
                try {
                    try {
                        // A TechnicalException while fetching the state is only printed and a null
                        // state is ignored, so in both cases the load goes on.
                        ServerState state = BolDao.getInstance().getState();

                        if (state != null) {
                            // A server-down or out-of-date state is turned into an exception
                            // carrying the server's message instead of continuing to load.
                            if (state.getState() == ServerState.STATE.SERVER_DOWN) {
                                throw new ServerDownException(state.getMessage());
                            }

                            if (state.getState() == ServerState.STATE.CLIENT_OUT_OF_DATE) {
                                throw new VersionOutOfDateException(state.getMessage());
                            }
                        }
                    } catch (TechnicalException e) {
                        e.printStackTrace();
                    }

                    // loadMTO runs before getMenu, so the menu is read only after the shop's data
                    // has been loaded.
                    BolDao.getInstance().loadMTO();
                    final List<MenuItemModel> menu = BolDao.getInstance().getMenu();
                    // The view changes in populateMenu are wrapped and passed to updateGUI rather
                    // than made inside the runAsync work itself.
                    updateGUI(new Runnable() {
                        @Override
                        public void run() {
                            populateMenu(menu);
                        }
                    });
                } catch (VersionOutOfDateException ex) {

                } catch (ServerDownException ex) {

                }
            }
        });
    }

    /**
     * Same sequence as loadBolMenu against the Conrad service, except that a TechnicalException
     * from loadMTO is printed and getMenu is still called.
     */
    private void loadConradMenu() {
        runAsync(new Runnable() {
            @Override
            public void run() {
                try {
                    try {
                        ServerState state = ConradDao.getInstance().getState();

                        if (state != null) {
                            if (state.getState() == ServerState.STATE.SERVER_DOWN) {
                                throw new ServerDownException(state.getMessage());
                            }

                            if (state.getState() == ServerState.STATE.CLIENT_OUT_OF_DATE) {
                                throw new VersionOutOfDateException(state.getMessage());
                            }
                        }
                    } catch (TechnicalException e) {
                        e.printStackTrace();
                    }

                    try {
                        ConradDao.getInstance().loadMTO();
                    } catch (TechnicalException e) {
                        e.printStackTrace();
                    }

                    final List<MenuItemModel> menu = ConradDao.getInstance().getMenu();
                    updateGUI(new Runnable() {
                        @Override
                        public void run() {
                            populateMenu(menu);
                        }
                    });
                } catch (VersionOutOfDateException ex) {

                } catch (ServerDownException ex) {

                }
            }
        });
    }

    /**
     * Starts the three loads one after another without waiting; since each populateMenu call
     * appends a section, sections appear in the order their results arrive, not necessarily this
     * order.
     */
    private void loadMenu() {
        loadBolMenu();
        loadWehkampMenu();
        loadConradMenu();
    }

    /**
     * Same sequence as loadConradMenu, against the Wehkamp service.
     */
    private void loadWehkampMenu() {
        runAsync(new Runnable() {
            @Override
            public void run() {
                try {
                    try {
                        ServerState state = WehkampDao.getInstance().getState();

                        if (state != null) {
                            if (state.getState() == ServerState.STATE.SERVER_DOWN) {
                                throw new ServerDownException(state.getMessage());
                            }

                            if (state.getState() == ServerState.STATE.CLIENT_OUT_OF_DATE) {
                                throw new VersionOutOfDateException(state.getMessage());
                            }
                        }
                    } catch (TechnicalException e) {
                        e.printStackTrace();
                    }

                    try {
                        WehkampDao.getInstance().loadMTO();
                    } catch (TechnicalException e) {
                        e.printStackTrace();
                    }

                    final List<MenuItemModel> menu = WehkampDao.getInstance().getMenu();
                    updateGUI(new Runnable() {
                        @Override
                        public void run() {
                            populateMenu(menu);
                        }
                    });
                } catch (VersionOutOfDateException ex) {

                } catch (ServerDownException ex) {

                }
            }
        });
    }

    final void openSettings(View view) {
        // A new popup is built and anchored on the tapped view on every call.
        PopupMenu menu = new PopupMenu(getActivity(), view);
        menu.inflate(R.menu.settings);
        settingsMenu = new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                boolean res = true;
                switch (item.getItemId()) {
                    case R.id.action_clear_search_history:
                        // Each handled action closes the drawer before running.
                        close();
                        SearchHistoryHelper.clearHistory(getActivity());
                        break;
                    case R.id.action_report_bug:
                        close();
                        ActivityUtils.reportBugs(getActivity());
                        break;

                    case R.id.action_share:
                        close();
                        ActivityUtils.share(getString(R.string.share_text), null, null,
                                ActivityUtils.getMarketUrl(), getActivity());
                        break;

                    case R.id.action_goto_market:
                        close();
                        ActivityUtils.gotoMarket(getActivity());
                        break;

                    case R.id.action_more_apps:
                        close();
                        ActivityUtils.moreApps(getActivity());
                        break;
                    // Unknown item ids are reported as not handled.
                    default:
                        res = false;
                }
                return res;
            }
        };
        menu.setOnMenuItemClickListener(settingsMenu);
        menu.show();
    }

    /**
     * Adds one section per call: a header titled after the first item's owner, holding one row per
     * item. A null or empty list, or a fragment that is no longer added, adds nothing.
     */
    final void populateMenu(List<MenuItemModel> menu) {
        if (isAdded() && menu != null && !menu.isEmpty()) {
            // Only the first item's owner is read, so every item in one list is treated as
            // belonging to that shop.
            String title = getTitle(menu.get(0).getOwner());

            // Inflated without a parent; it is attached to menu_body below.
            View header = inflater.inflate(R.layout.drawer_item_header, null);

            TextView titleView = (TextView) header.findViewById(R.id.title);
            titleView.setText(title);

            LinearLayout body = (LinearLayout) header.findViewById(R.id.body);
            LinearLayout menuBody = (LinearLayout) rootView.findViewById(R.id.menu_body);

            // The header is attached first, and its rows go into its own body rather than straight
            // into menu_body.
            menuBody.addView(header);

            for (final MenuItemModel model : menu) {
                View item = inflater.inflate(R.layout.drawer_item, null);
                ImageView icon = (ImageView) item.findViewById(R.id.item_icon);
                TextView itemTitle = (TextView) item.findViewById(R.id.item_title);

                // An icon resource of 0 marks an item without an icon; GONE makes the view take no
                // space, and VISIBLE is set explicitly in the other branch.
                if (model.getIconRes() == 0) {
                    icon.setVisibility(View.GONE);
                } else {
                    icon.setVisibility(View.VISIBLE);
                    icon.setImageResource(model.getIconRes());
                }
                // The title is parsed as HTML, so markup in it is rendered rather than shown as
                // text.
                itemTitle.setText(Html.fromHtml(model.getTitle()));
                // Each listener captures its own final model, so a tap runs that row's command.
                item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        handleMenuClick(model);
                    }
                });

                body.addView(item);
            }
        }
    }

    /**
     * Does nothing until setUp has found a drawer layout.
     */
    public void close() {
        if (mDrawerLayout != null) {
            mDrawerLayout.closeDrawer(mFragmentContainerView);
        }
    }

    public boolean isDrawerOpen() {
        return mDrawerLayout != null && mDrawerLayout.isDrawerOpen(mFragmentContainerView);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Lets this fragment take part in the host's options menu.
        setHasOptionsMenu(true);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Forward the new configuration the drawer toggle component.
        mDrawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PreferenceManager.getDefaultSharedPreferences(getActivity());

        // On first creation there is no saved bundle, so the position keeps its default of 0.
        if (savedInstanceState != null) {
            mCurrentSelectedPosition = savedInstanceState.getInt(STATE_SELECTED_POSITION);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.drawer_main, container, false);
        this.inflater = inflater;
        // A tap on the logo closes the drawer and starts HomeActivity, guarded by isAdded because
        // the tap may come after detach.
        rootView.findViewById(R.id.logo_header).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isAdded()) {
                    close();
                    Intent intent = new Intent(getActivity(), HomeActivity.class);
                    getActivity().startActivity(intent);
                }
            }
        });
        // The settings button passes itself as the anchor for the popup.
        rootView.findViewById(R.id.settings_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openSettings(v);
            }
        });
        rootView.findViewById(R.id.favorite_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
                gotoFavorites();
            }
        });
        // Called last, so rootView and inflater are already set when any menu result reaches
        // populateMenu.
        loadMenu();
        return rootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(STATE_SELECTED_POSITION, mCurrentSelectedPosition);
    }

    /**
     * Does nothing until setUp has found a drawer layout.
     */
    public void open() {
        if (mDrawerLayout != null) {
            mDrawerLayout.openDrawer(mFragmentContainerView);
        }
    }

    /**
     * Users of this fragment must call this method to set up the navigation drawer interactions.
     */
    public void setUp(int fragmentId, int drawerLayoutId) {
        // If the id does not resolve to a view, everything below is skipped and the drawer fields
        // stay unset.
        mDrawerLayout = (DrawerLayout) getActivity().findViewById(drawerLayoutId);
        if (null != mDrawerLayout) {
            mFragmentContainerView = getActivity().findViewById(fragmentId);
            // set a custom shadow that overlays the main content when the drawer opens
            mDrawerLayout.setDrawerShadow(R.drawable.drawer_shadow, GravityCompat.START);

            ActionBar actionBar = getMyActionBar();
            // Enables the home button with an Up indicator, which the toggle created below draws
            // with the drawer icon.
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);

            // ActionBarDrawerToggle ties together the the proper interactions
            // between the navigation drawer and the action bar app icon.
            mDrawerToggle = new ActionBarDrawerToggle(getActivity(), /* host Activity */
                    mDrawerLayout, /* DrawerLayout object */
                    R.drawable.ic_drawer, /* nav drawer image to replace 'Up' caret */
                    R.string.navigation_drawer_open, /* "open drawer" description for accessibility */
                    R.string.navigation_drawer_close /* "close drawer" description for accessibility */
                    ) {
                @Override
                public void onDrawerClosed(View drawerView) {
                    super.onDrawerClosed(drawerView);
                    // Drawer callbacks can arrive after detach, when getActivity would be null.
                    if (!isAdded()) {
                        return;
                    }
                    getActivity().invalidateOptionsMenu(); // calls onPrepareOptionsMenu()
                }

                @Override
                public void onDrawerOpened(View drawerView) {
                    super.onDrawerOpened(drawerView);
                    if (!isAdded()) {
                        return;
                    }
                }
            };

            // Defer code dependent on restoration of previous instance state.
            mDrawerLayout.post(new Runnable() {
                @Override
                public void run() {
                    // syncState sets the action bar indicator to match whether the drawer is
                    // currently open.
                    mDrawerToggle.syncState();
                }
            });

            // Registers the toggle so drawer open and close events reach it and the overrides
            // above.
            mDrawerLayout.setDrawerListener(mDrawerToggle);
        }
    }
}
