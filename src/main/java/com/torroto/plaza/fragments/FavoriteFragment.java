/*
 * Shows the stored favourites in a list that flips to an empty view when there are none. The
 * adapter reads FavoriteHelper on construction and again in onResume, and reads the fragment's
 * switcher to choose between rows and empty view. A row tap opens a popup: delete removes the
 * entry and re-reads the list, open loads the product through a loader and starts the detail
 * screen with a shared-element transition from the row's image.
 */
package com.torroto.plaza.fragments;

import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.squareup.picasso.Picasso;
import com.torroto.model.ProductModel;
import com.torroto.plaza.R;
import com.torroto.plaza.activities.asyncDto.AsyncResult;
import com.torroto.plaza.activities.utils.ActivityUtils;
import com.torroto.plaza.activities.utils.FavoriteHelper;
import com.torroto.plaza.loaders.ProductDetailLoader;
import com.torroto.utils.Log;
import com.torroto.utils.ShopHelper;

import java.util.List;

/**
 * Lists the products from FavoriteHelper.getFavorite, newest first: the twin of LastSeenFragment,
 * with its layouts and row popup. Tapping a row either deletes the entry or loads and opens its
 * product detail.
 */
public class FavoriteFragment extends BaseFragment {
    private ListView favoriteList;
    /**
     * Package-private because the adapter flips it on each reload.
     */
    ViewFlipper switcher;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reuses the last-seen layout and its view ids.
        View rootView = inflater.inflate(R.layout.fragment_lastseen_items, container, false);
        switcher = (ViewFlipper) rootView.findViewById(R.id.switcher);
        favoriteList = (ListView) rootView.findViewById(R.id.lastseen_list);
        // The adapter's constructor calls reload, which uses switcher, so switcher must be set
        // before this line.
        favoriteList.setAdapter(new FavoriteAdapter(this));
        return rootView;
    }

    @Override
    public void onResume() {
        // Reloads on every resume, so a change made on another screen is shown when this one
        // returns.
        super.onResume();
        // Entries added or removed elsewhere show up when the screen comes back.
        ((FavoriteAdapter) favoriteList.getAdapter()).reload();
    }

    static class FavoriteAdapter extends BaseAdapter {
        private final FavoriteFragment fragment;
        /**
         * Replaced on each reload, not changed in place.
         */
        private List<ProductModel> list;

        FavoriteAdapter(FavoriteFragment fragment) {
            this.fragment = fragment;
            reload();
        }

        /** Re-reads the stored favorites and shows the rows, or the empty view when there are none. */
        void reload() {
            list = FavoriteHelper.getFavorite(fragment.getActivity());
            // Child 1 is the empty view and child 0 the list; which child shows follows the list
            // just read.
            fragment.switcher.setDisplayedChild(list.isEmpty() ? 1 : 0);
            notifyDataSetChanged();
        }

        /**
         * v anchors the popup; image is the shared element of the opening transition and loading
         * is the row's spinner.
         */
        void openOption(final ProductModel model, View v, final View image, final View loading) {
            PopupMenu popupMenu = new PopupMenu(fragment.getActivity(), v);
            // Uses the last-seen menu, whose delete and open items are the only ones handled.
            popupMenu.getMenuInflater().inflate(R.menu.menu_last_seen, popupMenu.getMenu());
            popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    if (item.getItemId() == R.id.menu_delete) {
                        // The entry is deleted from storage and the list then read again, so the
                        // row goes away at once.
                        FavoriteHelper.delete(fragment.getActivity(), model);
                        reload();
                        return true;
                    }
                    // Any other menu item is left unhandled.
                    if (item.getItemId() != R.id.menu_open_fav)
                        return false;
                    // Shown while the product loads; hidden again when the load finishes, whatever
                    // the outcome.
                    loading.setVisibility(View.VISIBLE);
                    // Every open uses the same loader id; the last argument is passed to
                    // loadAsyncData as true.
                    fragment.loadAsyncData(1502050828, null, new LoaderManager.LoaderCallbacks<AsyncResult<ProductModel>>() {
                        @Override
                        public Loader<AsyncResult<ProductModel>> onCreateLoader(int id, Bundle args) {
                            // The stored id and owner are enough for the loader to fetch the full
                            // product.
                            return new ProductDetailLoader(fragment.getBaseActivity(), model.getId(), model.getOwner());
                        }

                        @Override
                        public void onLoadFinished(Loader<AsyncResult<ProductModel>> loader, AsyncResult<ProductModel> data) {
                            loading.setVisibility(View.INVISIBLE);
                            // A missing result leaves the user on the list with nothing opened.
                            if (data.getResult() == null)
                                return;
                            try {
                                // The detail intent carries the loaded data, and the row's
                                // thumbnail is the shared element under the product image
                                // transition name.
                                ActivityUtils.openAnimatedActivity(fragment.getBaseActivity(),
                                        ActivityUtils.getProductDetailIntent(fragment.getBaseActivity(), model.getId(), data, model.getOwner()),
                                        image, fragment.getString(R.string.product_image_transition));
                            } catch (Exception e) {
                                // A failure to open the detail is logged and not rethrown, so the
                                // list stays usable.
                                Log.e("DE_PLAZA_COM", e.getMessage(), e);
                            }
                        }

                        @Override
                        public void onLoaderReset(Loader<AsyncResult<ProductModel>> loader) {
                        }
                    }, true);
                    return true;
                }
            });
            popupMenu.show();
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public ProductModel getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are positions, which change after a delete and reload.
            return position;
        }

        @Override
        public View getView(int position, View contentView, ViewGroup viewGroup) {
            contentView = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.layout_lastseen_item_template, viewGroup, false);
            final ProductModel item = getItem(position);
            final ImageView image = (ImageView) contentView.findViewById(R.id.lastseen_image);
            final View loading = contentView.findViewById(R.id.image_loading);
            // The placeholder shows while the thumbnail loads.
            Picasso.with(fragment.getActivity()).load(item.getThumbnailUrl()).placeholder(R.drawable.placeholder_background_1).into(image);
            ((TextView) contentView.findViewById(R.id.lastseen_title)).setText(item.getTitle() != null ? Html.fromHtml(item.getTitle()) : "");
            ((TextView) contentView.findViewById(R.id.lastseen_owner)).setText(ShopHelper.getOwnerTitle(fragment.getActivity(), item.getOwner()));
            // The listener captures this row's item, image and spinner, so the popup acts on the
            // row that was tapped.
            contentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openOption(item, v, image, loading);
                }
            });
            return contentView;
        }
    }
}
