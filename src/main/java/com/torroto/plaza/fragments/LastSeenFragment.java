/*
 * Shows the products kept by LastSeenHelper in a list, inside a ViewFlipper whose displayed child
 * changes when that list is null or empty. The fragment inflates its layout, finds the flipper and
 * the ListView, and attaches a LastSeenAdapter, which reads the stored products itself. onResume
 * reloads those products so the screen shows current data when it comes back. Tapping a row opens
 * a popup menu. Its options either delete the product and reload the list, or load the product's
 * details through a loader and open the detail screen with an image transition. While a load runs,
 * the adapter's blockClick flag turns further taps into a wait message.
 */
package com.torroto.plaza.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.a.ViewHelper;
import com.torroto.model.ProductModel;
import com.torroto.plaza.R;
import com.torroto.plaza.activities.BaseActivity;
import com.torroto.plaza.activities.asyncDto.AsyncResult;
import com.torroto.plaza.activities.utils.ActivityUtils;
import com.torroto.plaza.activities.utils.LastSeenHelper;
import com.torroto.plaza.loaders.ProductDetailLoader;
import com.torroto.utils.Log;
import com.torroto.utils.ShopHelper;
import com.squareup.picasso.Picasso;

import java.util.List;

public class LastSeenFragment extends BaseFragment {
    /**
     * The fragment's ListView.
     */
    private ListView favoriteList;
    private LayoutInflater inflater;
    /**
     * Package-private so the adapter's update() can switch the displayed child directly.
     */
    ViewFlipper switcher;

    private ViewHelper finder;

    /**
     * Skips the adapter when the fragment is not attached, because the adapter's constructor needs
     * getActivity() for its inflater and stored list.
     */
    private void populateFavorites() {
        if (!isAdded())
            return;
        favoriteList.setAdapter(new LastSeenAdapter(this));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(
                R.layout.fragment_lastseen_items, container, false);

        this.finder = new ViewHelper(rootView);

        this.inflater = inflater;

        // Must be assigned before populateFavorites runs, since the adapter's constructor calls
        // update(), which dereferences fragment.switcher.
        this.switcher = (ViewFlipper) finder.findById(R.id.switcher).getView();

        favoriteList = (ListView) finder.findById(R.id.lastseen_list).getView();

        setTitle(getString(R.string.title_lastseen));

        populateFavorites();

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // setList alone does not refresh the rows. notifyDataSetChanged redraws them and also
        // re-runs update(), so the flipper switches if the list became empty or filled again.
        if (favoriteList != null && favoriteList.getAdapter() != null) {
            ((LastSeenAdapter) favoriteList.getAdapter()).setList(LastSeenHelper.getFavorite(getActivity()));
            ((LastSeenAdapter) favoriteList.getAdapter()).notifyDataSetChanged();
        }
    }

    /**
     * Owns its own copy of the stored list and reloads it from LastSeenHelper after each delete.
     * Its rows and the fragment's flipper are kept in step through notifyDataSetChanged.
     */
    public static class LastSeenAdapter extends BaseAdapter {
        // set while a product detail is loading, so further clicks are ignored
        boolean blockClick;
        private final LayoutInflater inflater;
        List<ProductModel> list;
        LastSeenFragment fragment;

        public LastSeenAdapter(LastSeenFragment fragment) {
            inflater = LayoutInflater.from(fragment.getActivity());
            list = LastSeenHelper.getFavorite(fragment.getActivity());
            this.fragment = fragment;
            update();
        }


        /**
         * Anchors a popup menu on the tapped row. image is the shared element for the detail
         * transition, and loading is the row's progress view, shown while the details load.
         */
        final void openOption(final ProductModel model, final View v, final View image, final View loading) {
            PopupMenu popupMenu = new PopupMenu(fragment.getActivity(), v);
            MenuInflater menuInflater = popupMenu.getMenuInflater();
            menuInflater.inflate(R.menu.menu_last_seen,
                    popupMenu.getMenu());
            popupMenu
                    .setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {
                            boolean ret = false;
                            switch (item.getItemId()) {
                                case R.id.menu_delete:
                                    // Deletes the product from storage, then re-reads the whole
                                    // list rather than removing one entry, so the adapter matches
                                    // what is stored.
                                    LastSeenHelper.delete(fragment.getActivity(), model);
                                    list = LastSeenHelper.getFavorite(fragment
                                            .getActivity());
                                    notifyDataSetChanged();
                                    ret = true;
                                    break;

                                case R.id.menu_open_fav:
                                    if (blockClick) {
                                        ActivityUtils.showInfo(fragment.getActivity(), fragment.getString(R.string.msg_product_wait));
                                        return true;
                                    }
                                    if (loading != null)
                                        loading.setVisibility(View.VISIBLE);
                                    // The callbacks close over this row's model, image and loading
                                    // view, so the detail screen and the spinner belong to the row
                                    // that was tapped.
                                    fragment.loadAsyncData(1502050827, null, new LoaderManager.LoaderCallbacks<AsyncResult<ProductModel>>() {
                                        @Override
                                        public Loader<AsyncResult<ProductModel>> onCreateLoader(int id, Bundle args) {
                                            // Set when the loader is created, so taps made during
                                            // the load hit the blockClick checks in the menu and
                                            // in the row listener.
                                            blockClick = true;
                                            return new ProductDetailLoader(fragment.getBaseActivity(), model.getId(), model.getOwner());

                                        }


                                        @Override
                                        public void onLoadFinished(Loader<AsyncResult<ProductModel>> loader, AsyncResult<ProductModel> data) {
                                            try {

                                                // A null result aborts without opening anything. The
                                                // return still runs the finally block, so the flag
                                                // is cleared and the spinner hidden.
                                                if (data.getResult() == null) {
                                                    blockClick = false;
                                                    return;
                                                }

                                                // Passes the loaded data into the intent so the
                                                // detail screen receives the fetched product along
                                                // with its id and owner.
                                                final Intent intent = ActivityUtils.getProductDetailIntent(fragment.getBaseActivity(), model.getId(), data, model.getOwner());

                                                ActivityUtils.openAnimatedActivity((BaseActivity) fragment.getActivity(), intent, image, fragment.getString(R.string.product_image_transition));


                                            } catch (Exception e) {
                                                Log.e("DE_PLAZA_COM", e.getMessage(), e);
                                                loading.setVisibility(View.INVISIBLE);

                                            } finally {
                                                // Runs on every outcome, whether success, null
                                                // result or exception, so a failed load never leaves
                                                // taps blocked.
                                                blockClick = false;
                                                if (loading != null)
                                                    loading.setVisibility(View.INVISIBLE);

                                            }

                                        }

                                        @Override
                                        public void onLoaderReset(Loader<AsyncResult<ProductModel>> loader) {

                                        }


                                    }, true);


                                default:
                                    break;
                            }
                            return ret;
                        }
                    });
            popupMenu.show();
        }

        @Override
        public int getCount() {
            return list.size();
        }

        /**
         * Returns the item at the specified position.
         */
        @Override
        public ProductModel getItem(int position) {
            return list.get(position);
        }

        /**
         * Returns the item's position in the list.
         */
        @Override
        public long getItemId(int position) {
            // The position is the id, so ids follow list order and not the product. After a
            // delete, the rows after it take new ids.
            return position;
        }

        public List<ProductModel> getList() {
            return list;
        }

        /**
         * Renders the UI for an item in the list.
         */
        @Override
        public View getView(final int position, View contentView,
                            final ViewGroup viewGroup) {


            // While the fragment is detached, the passed view is returned unchanged and no row is
            // built.
            if (!fragment.isAdded())
                return contentView;

            // A new row is inflated on every call, so the passed contentView is replaced and never
            // rebound.
            contentView = inflater.inflate(R.layout.layout_lastseen_item_template,
                    null);


            final ProductModel item = getItem(position);

            if (item == null)
                return contentView;


            final ImageView image = (ImageView) contentView.findViewById(R.id.lastseen_image);
            final View loading = contentView.findViewById(R.id.image_loading);
            TextView titleView = (TextView) contentView
                    .findViewById(R.id.lastseen_title);

            TextView ownerView = (TextView) contentView
                    .findViewById(R.id.lastseen_owner);


            if(item==null)
                return contentView;

            // The placeholder shows until Picasso delivers the thumbnail into this row's image.
            Picasso.with(fragment.getActivity()).load(item.getThumbnailUrl()).placeholder(R.drawable.placeholder_background_1).into(image);

            // Titles may contain HTML markup, which is rendered. A null title shows as an empty
            // string.
            titleView.setText(item.getTitle() != null ? Html.fromHtml(item.getTitle()) : "");

            ownerView.setText(ShopHelper.getOwnerTitle(fragment.getActivity(), item.getOwner()));

            contentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    // Checked before opening the menu, so no menu appears at all while a detail
                    // load is pending.
                    if (blockClick) {
                        ActivityUtils.showInfo(fragment.getActivity(), fragment.getString(R.string.msg_product_wait));
                        return;
                    }
                    openOption(item, arg0, image, loading);

                }
            });

            return contentView;
        }

        @Override
        public void notifyDataSetChanged() {
            // Runs before the base notification, so the flipper state is set from the current list
            // each time the data is reported changed.
            update();

            super.notifyDataSetChanged();
        }

        /**
         * Only swaps the reference. Callers must call notifyDataSetChanged to update the rows and
         * the flipper.
         */
        public void setList(List<ProductModel> list) {
            this.list = list;
        }

        public void update() {
            // Handles both a null and an empty list; a list that fills again shows its rows.
            fragment.switcher.setDisplayedChild(list == null || list.isEmpty() ? 1 : 0);
        }
    }
}
