/*
 * Shows one of two product lists, favorites or last seen, picked by the intent action.
 * handleIntent stores the action, sets the title and swaps in the matching fragment. onNewIntent
 * calls setIntent first, so a later handleIntent(getIntent()) rebuilds the list that is on screen
 * now. The clear-list menu item asks for confirmation, clears the list named by currentAction and
 * then rebuilds the fragment.
 */
package com.torroto.plaza.activities;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.torroto.model.ProductModel;
import com.torroto.plaza.R;
import com.torroto.plaza.activities.utils.FavoriteHelper;
import com.torroto.plaza.activities.utils.LastSeenHelper;
import com.torroto.plaza.fragments.FavoriteFragment;
import com.torroto.plaza.fragments.LastSeenFragment;
import com.torroto.utils.Log;

import java.util.List;

/**
 * The activity to show the {@link FavoriteFragment}, this is actually the same activity for favorite and lastseen
 */
public class FavoriteActivity extends AbsDefaultActivity {
    public static final String ACTION_FAVORITE = "Favorite";

    public static final String ACTION_LAST_SEEN = "LastSeen";

    /**
     * Set by handleIntent and read later by the dialog's yes button to decide which list to clear.
     */
    String currentAction;

    private void clearFavorite() {
        // Both lists are read because the dialog appears when either one has items, whichever one
        // is shown. When both are null or empty, nothing happens.
        List<ProductModel> list = FavoriteHelper.getFavorite(this);
        List<ProductModel> listLastseen = LastSeenHelper.getFavorite(this);

        if ((list != null && !list.isEmpty()) || (listLastseen != null && !listLastseen.isEmpty())) {
            AlertDialog.Builder dialog = new AlertDialog.Builder(this, R.style.AppCompatAlertDialogStyle);
            dialog.setTitle(getString(R.string.clear_list_title)).setMessage(R.string.clear_list_message);
            dialog.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // Only the list matching the current action is cleared. Any other action
                    // clears nothing but still rebuilds the view.
                    if (ACTION_LAST_SEEN.equals(currentAction)) {
                        LastSeenHelper.clearList(FavoriteActivity.this);
                    } else if (ACTION_FAVORITE.equals(currentAction)) {
                        FavoriteHelper.clearList(FavoriteActivity.this);
                    }
                    // Rebuilds the screen by replacing the fragment with a new one, so the
                    // now-empty list is shown.
                    handleIntent(getIntent());
                }
            })

            .setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }

    }

    @Override
    protected void handleIntent(Intent intent) {
        // Stored even when the action matches neither constant. In that case no fragment is
        // replaced and the title is left as it was.
        currentAction = intent.getAction();
        Log.i("DE_PLAZA_COM", "Action: " + currentAction);
        Fragment fragment;
        if (ACTION_FAVORITE.equals(intent.getAction())) {
            setTitle(R.string.browser_menu_favorite);
            fragment = new FavoriteFragment();
            // The fragment is tagged with its action constant, replacing whatever sat in
            // R.id.container.
            getFragmentManager().beginTransaction().replace(R.id.container, fragment, ACTION_FAVORITE).commit();
        } else if (ACTION_LAST_SEEN.equals(intent.getAction())) {
            setTitle(R.string.last_seen);
            fragment = new LastSeenFragment();
            getFragmentManager().beginTransaction().replace(R.id.container, fragment, ACTION_LAST_SEEN).commit();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handleIntent(getIntent());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.favorite, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onNewIntent(Intent intent) {
        // Without setIntent, getIntent in the clear dialog would still return the launching intent
        // and rebuild the wrong list.
        setIntent(intent);
        handleIntent(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret;
        switch (item.getItemId()) {
        // The clear item comes from R.menu.favorite. Every other id falls through to the
        // superclass.
        case R.id.action_clear_list:
            clearFavorite();
            ret = true;
            break;
        default:
            ret = super.onOptionsItemSelected(item);
            break;
        }
        return ret;
    }
}
