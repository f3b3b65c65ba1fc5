package com.torroto.plaza.activities;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;

import com.torroto.model.Shop;
import com.torroto.plaza.R;
import com.torroto.plaza.fragments.bol.BrowseFragment;
import com.torroto.utils.ShopHelper;

import java.io.Serializable;

/**
 * Main activity to browse the owners, the action of the intent selects the store to browse
 */
public class BrowseActivity extends AbsDefaultActivity {
    public static final String PARAM_CATEGORY_ID = "ID";

    public static final String PARAM_CATEGORY_NAME = "NAME";

    public static final String PARAM_RESULT = "Result";

    public static final String PARAM_REQUEST = "Request";

    /**
     * The ACTION_* strings pick the shop in handleIntent and also serve as fragment tags, which
     * lets reload reuse getIntent().getAction() as the tag.
     */
    public static final String ACTION_BOL_BROWSE = "BOL_BROWSE";

    public static final String ACTION_WEHKAMP_BROWSE = "WEHKAMP_BROWSE";

    public static final String ACTION_CONRAD_BROWSE = "CONRAD_BROWSE";

    public static final String ACTION_COOLBLUE_BROWSE = "COOLBLUE_BROWSE";

    public static final String ACTION_EUROFLORIST_BROWSE = "EUROFLORIST_BROWSE";

    public static final String ACTION_ZALANDO_BROWSE = "ZALANDO_BROWSE";

    /**
     * The fragment currently shown; it stays null when the intent action matches none of the
     * browse actions.
     */
    private Fragment fragment;

    public BrowseActivity() {
    }

    /**
     * Goto the browser of bol
     */
    private void gotoBolBrowse() {
        fragment = new BrowseFragment();
        getFragmentManager().beginTransaction().replace(R.id.container, fragment, ACTION_BOL_BROWSE).commit();
    }

    /**
     * Goto the browser of conrad
     */
    private void gotoConradBrowse() {
        fragment = new com.torroto.plaza.fragments.conrad.BrowseFragment();
        getFragmentManager().beginTransaction().replace(R.id.container, fragment, ACTION_CONRAD_BROWSE).commit();
    }

    /**
     * Goto the browser of coolblue
     */
    private void gotoCoolblueBrowse() {
        fragment = new com.torroto.plaza.fragments.coolblue.BrowseFragment();
        getFragmentManager().beginTransaction().replace(R.id.container, fragment, ACTION_COOLBLUE_BROWSE).commit();
    }

    /**
     * Goto the browser of euroflorist
     */
    private void gotoEuroFloristBrowse() {
        fragment = new com.torroto.plaza.fragments.euroFlorist.BrowseFragment();
        getFragmentManager().beginTransaction().replace(R.id.container, fragment, ACTION_EUROFLORIST_BROWSE).commit();
    }

    /**
     * Goto the browser of wehkamp
     */
    private void gotoWehkampBrowse() {
        fragment = new com.torroto.plaza.fragments.wehkamp.BrowseFragment();
        getFragmentManager().beginTransaction().replace(R.id.container, fragment, ACTION_WEHKAMP_BROWSE).commit();
    }

    /**
     * Goto the browser of zalando
     */
    private void gotoZalandoBrowse() {
        fragment = new com.torroto.plaza.fragments.zalando.BrowseFragment();
        getFragmentManager().beginTransaction().replace(R.id.container, fragment, ACTION_ZALANDO_BROWSE).commit();
    }

    @Override
    protected void handleIntent(Intent intent) {
        // A null intent or an unknown action matches no branch, so no owner is set and no fragment
        // is added.
        String action = null;
        if (intent != null)
            action = intent.getAction();
        // The constant goes first in equals, so a null action simply fails every test.
        if (ACTION_BOL_BROWSE.equals(action)) {
            setOwner(Shop.BOLCOM);
            gotoBolBrowse();
        } else if (ACTION_WEHKAMP_BROWSE.equals(action)) {
            setOwner(Shop.WEHKAMP);
            gotoWehkampBrowse();
        } else if (ACTION_CONRAD_BROWSE.equals(action)) {
            setOwner(Shop.CONRAD);
            gotoConradBrowse();
        } else if (ACTION_COOLBLUE_BROWSE.equals(action)) {
            setOwner(Shop.COOLBLUE);
            gotoCoolblueBrowse();
        } else if (ACTION_EUROFLORIST_BROWSE.equals(action)) {
            setOwner(Shop.EUROFLORIST);
            gotoEuroFloristBrowse();
        } else if (ACTION_ZALANDO_BROWSE.equals(action)) {
            setOwner(Shop.ZALANDO);
            gotoZalandoBrowse();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        ownerizeGui();

        super.onCreate(savedInstanceState);
        setDisplayUseLogoEnabled(false);

        handleIntent(getIntent());
    }

    @Override
    public void reload() {
        // Puts the same fragment instance back into the container under the tag of the action that
        // created it.
        getFragmentManager().beginTransaction().replace(R.id.container, fragment, getIntent().getAction()).commit();
    }

    /**
     * Replace this browsing wizard with the list result stack, after request is made<br>
     * Keep in mind that that this activity will be finished and removed from the stack
     * 
     * @param lastRequest
     *            the {@link Serializable} for the request
     * @param lastResult
     *            the {@link Serializable} for the result
     * @param owner
     *            the store
     */
    public void replaceWithListResult(Serializable lastRequest, Serializable lastResult, Shop owner) {
        String action = ShopHelper.getListResultAction(owner);
        fragment = ShopHelper.getListResultFragment(owner);

        // build the intent
        Intent intent;
        intent = new Intent(this, ListResultActivity.class);
        // The owner is passed as its enum constant name, so the receiving side has to map the
        // string back to Shop.
        intent.putExtra("Owner", owner.name());
        Bundle args = new Bundle();
        intent.setAction(action);
        // These extra keys must match the keys the list-result side reads.
        args.putSerializable("LIST_RESULT", lastResult);
        args.putSerializable("LIST_REQUEST", lastRequest);
        intent.putExtras(args);

        // start list result activity and finish this activity
        startActivity(intent);
        // Finishing right after starting the list means Back from the results skips this browse
        // screen.
        finish();
    }
}
