/*
 * Shows a product that a subclass has loaded and passed to populate, which fills every section
 * from onCreateView's inflated root and then starts the media, recommendation and related-product
 * loads. Media arrive through populateMedia, which fills the shared image list that the header,
 * the strip and the gallery launch all read. A preferences listener keeps the favourite toggle in
 * step with changes made elsewhere; it is registered in populate and dropped in onDestroy. The
 * order is onCreateView, then populate, then populateMedia.
 */
package com.torroto.plaza.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.squareup.picasso.Picasso;
import com.torroto.model.AttributeGroupModel;
import com.torroto.model.EntityGroupModel;
import com.torroto.model.EntityModel;
import com.torroto.model.MediaListModel;
import com.torroto.model.MediaModel;
import com.torroto.model.OfferModel;
import com.torroto.model.ProductModel;
import com.torroto.model.PromotionModel;
import com.torroto.plaza.R;
import com.torroto.plaza.activities.ImagesActivity;
import com.torroto.plaza.activities.MediaActivity;
import com.torroto.plaza.activities.utils.ActivityUtils;
import com.torroto.plaza.activities.utils.FavoriteHelper;
import com.torroto.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * One product of any shop: title, prices, rating, availability, images, description and specs, with
 * its buy link and favourite toggle. Showing a product records it in last seen. Subclasses load the
 * product and call populate, and supply its media, recommendations, related products and review page.
 */
public abstract class BaseProductDetailFragment extends BaseFragment {

    /**
     * Null until onCreateView runs; every lookup in populate, populateMedia and text goes through
     * it.
     */
    private View root;
    /**
     * The last product given to populate; gallery and media launches read its owner and title.
     */
    private ProductModel shown;
    /**
     * Image URLs of the current media, in display order; the list index is what the gallery opens
     * at.
     */
    private final ArrayList<String> images = new ArrayList<>();
    /** FavoriteHelper's file, which bears the name of its key. */
    private SharedPreferences favorites;
    /** Held here because SharedPreferences keeps its listeners only weakly. */
    private SharedPreferences.OnSharedPreferenceChangeListener favoriteListener;

    /** The page where the product is read about: its reviews, or the shop's product page. */
    protected abstract String getReviewUrl();

    /**
     * Called at the end of populate, after loadMedia.
     */
    public abstract void loadRecommendations();

    /**
     * Called last in populate.
     */
    public abstract void loadRelatedProducts();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Subclasses populate before the view is attached, so the views are looked up in root.
        root = inflater.inflate(R.layout.fragment_product_detail, container, false);
        // Until populateMedia has supplied an image, openImages ignores this tap because index 0
        // is not yet in the list.
        root.findViewById(R.id.fProductImage).setOnClickListener(v -> openImages(v, 0));
        return root;
    }

    /**
     * Needs root, so it may only run after onCreateView.
     */
    protected void populate(final ProductModel product) {
        // Kept for openImages and mediaLink, which run later from clicks.
        shown = product;
        text(R.id.fProductTitleView, product.getTitle());
        text(R.id.fProductDetailSubTitleView, product.getSubTitle());
        ((RatingBar) root.findViewById(R.id.fProductDetailRating)).setRating(product.getRating());
        // getReviewUrl is asked when the click arrives, not when populate runs.
        root.findViewById(R.id.fProductDetailReviewsHolder).setOnClickListener(
                v -> ActivityUtils.openEmbeddedBrowser(getActivity(), product.getOwner(), getReviewUrl(), product.getTitle()));
        // Without an offer the price and availability views are left as the layout has them.
        OfferModel offer = product.getOffer();
        if (offer != null) {
            text(R.id.fProductDetailPrice, offer.getPrice());
            // text returns the view so the list price can also be struck through; OR-ing keeps the
            // paint flags it already has.
            TextView listPrice = text(R.id.fProductDetailListPrice, offer.getListPrice());
            listPrice.setPaintFlags(listPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            text(R.id.fProductDetailAvailability, offer.getAvDescription());
        }
        // The shop's product page through its click URL.
        root.findViewById(R.id.fProductBuyButton).setOnClickListener(v -> ActivityUtils.openEmbeddedBrowser(getActivity(),
                product.getOwner(), ActivityUtils.getProductUrl(product, product.getOffer()), product.getTitle()));

        // Builds one HTML string, a bold title and an optional description per promotion,
        // separated by <br>; for "A" with description "x" and "B" without, it becomes "<b>A</b>
        // x<br><b>B</b> ".
        StringBuilder promotions = new StringBuilder();
        for (PromotionModel promotion : product.getPromotions()) {
            promotions.append(promotions.length() > 0 ? "<br>" : "").append("<b>").append(promotion.getTitle())
                    .append("</b> ").append(StringUtil.isEmpty(promotion.getDescription()) ? "" : promotion.getDescription());
        }
        // The box is only ever shown here, never hidden, so without promotions it keeps its layout
        // visibility.
        if (promotions.length() > 0) {
            root.findViewById(R.id.productDiscountBox).setVisibility(View.VISIBLE);
            ((TextView) root.findViewById(R.id.fProductDetailPromotions)).setText(Html.fromHtml(promotions.toString()));
        }
        if (!StringUtil.isEmpty(product.getDescription())) {
            root.findViewById(R.id.fProductDetailDescriptionHolder).setVisibility(View.VISIBLE);
            ((TextView) root.findViewById(R.id.fProductDetailDescription)).setText(Html.fromHtml(product.getDescription()));
        }
        LinearLayout specs = (LinearLayout) root.findViewById(R.id.fProductDetailSpecs);
        // Cleared first so a second populate replaces the spec rows instead of appending to them.
        specs.removeAllViews();
        for (EntityGroupModel group : product.getEntities()) {
            addSpecs(specs, group.getTitle(), group.getEntities());
        }
        for (AttributeGroupModel group : product.getAttributesGroups()) {
            addSpecs(specs, group.getTitle(), group.getAttributes());
        }
        // Hidden when neither kind of group added a row, as addSpecs adds nothing for an empty
        // group.
        root.findViewById(R.id.fProductDetailSpecsHolder).setVisibility(specs.getChildCount() > 0 ? View.VISIBLE : View.GONE);

        final ToggleButton favorite = (ToggleButton) root.findViewById(R.id.fProductFavoriteButton);
        // The initial state comes from stored favourites; later changes come through the click and
        // the preferences listener.
        favorite.setChecked(FavoriteHelper.contains(getActivity(), product));
        // The toggle has already flipped when the click arrives.
        favorite.setOnClickListener(v -> {
            if (favorite.isChecked())
                ActivityUtils.addToFavorite(getActivity(), product);
            else
                ActivityUtils.deleteFavorite(getActivity(), product);
        });
        // The snackbar's undo changes the favourites behind the toggle's back; follow them.
        final Context context = getActivity().getApplicationContext();
        // Same file that FavoriteHelper writes, so each add or delete reaches the listener below.
        favorites = context.getSharedPreferences(FavoriteHelper.FAV, Context.MODE_PRIVATE);
        // Any key change in the file re-checks membership for this product only, with the
        // application context.
        favoriteListener = (prefs, key) -> favorite.setChecked(FavoriteHelper.contains(context, product));
        // Stays registered until onDestroy.
        favorites.registerOnSharedPreferenceChangeListener(favoriteListener);

        // Done on every populate, so each product shown is recorded.
        ActivityUtils.addToLastSeen(getActivity(), product);
        // In the base, loadMedia only starts the postponed enter transition.
        loadMedia();
        loadRecommendations();
        loadRelatedProducts();
    }

    /**
     * Images go to the header and the strip; tapping one opens the gallery at it. Tracks and trailers
     * get a link to the media screen.
     */
    protected void populateMedia(final MediaListModel media) {
        // Cleared so a new media load replaces the old images rather than adding to them.
        images.clear();
        for (MediaModel image : media.getLookInsideImages()) {
            images.add(image.getUrl());
        }
        if (!images.isEmpty()) {
            // The header shows the first image only.
            Picasso.with(getActivity()).load(images.get(0)).into((ImageView) root.findViewById(R.id.fProductImage));
        }
        LinearLayout strip = (LinearLayout) root.findViewById(R.id.fProductDetailImages);
        strip.removeAllViews();
        // 72 dp turned into pixels: at density 2.0 each thumbnail is 144 by 144 px.
        int size = (int) (72 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < images.size(); i++) {
            // A per-iteration copy, since the lambda can only capture an effectively final value.
            final int index = i;
            ImageView image = new ImageView(getActivity());
            image.setLayoutParams(new LinearLayout.LayoutParams(size, size));
            // Each image's URL is its transition name, so the shared-element transition can tell
            // the thumbnails apart.
            ViewCompat.setTransitionName(image, images.get(i));
            image.setOnClickListener(v -> openImages(v, index));
            Picasso.with(getActivity()).load(images.get(i)).into(image);
            strip.addView(image);
        }
        // The counter gets its text even when there are no images; the holder below is then
        // hidden.
        text(R.id.fProductImagesCounterLabel, getString(R.string.detail_images_count, images.size()));
        root.findViewById(R.id.fProductDetailImagesHolder).setVisibility(images.isEmpty() ? View.GONE : View.VISIBLE);
        mediaLink(R.id.fProductDetailTrack, MediaActivity.ACTION_GOTO_TRACKLIST, media.getAudios(), media);
        mediaLink(R.id.fProductDetailTrailer, MediaActivity.ACTION_GOTO_TRAILER, media.getVideos(), media);
    }

    /**
     * Called once the media are in place: the enter transition that ProductDetailActivity postponed
     * for the product image may run now.
     */
    protected void loadMedia() {
        // startPostponedEnterTransition exists only from Lollipop on, and getActivity is null once
        // the fragment is detached.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && getActivity() != null) {
            getActivity().startPostponedEnterTransition();
        }
    }

    /**
     * The activity is finishing: back to the product image, so that the return transition lands on it.
     */
    public void onExit() {
        // Null before onCreateView, when there is nothing to scroll.
        if (root != null) {
            root.scrollTo(0, 0);
        }
    }

    @Override
    public void onDestroy() {
        // Null when populate never ran and nothing was registered.
        if (favorites != null) {
            favorites.unregisterOnSharedPreferenceChangeListener(favoriteListener);
        }
        super.onDestroy();
    }

    private void openImages(View view, int index) {
        // Drops taps whose index is not in the list yet, such as the header's 0 before any media.
        if (index < images.size()) {
            Intent intent = new Intent(getActivity(), ImagesActivity.class);
            // The gallery gets the whole list and starts at the index, passed as a string.
            intent.putStringArrayListExtra(ImagesActivity.PARAM_IMAGES_ARRAY, images);
            intent.putExtra(ImagesActivity.PARAM_CURRENT_IMAGE, String.valueOf(index));
            intent.putExtra("Owner", shown.getOwner().name());
            // Animated from the tapped view, under the transition name "ImageView".
            ActivityUtils.openAnimatedActivity(getBaseActivity(), intent, view, "ImageView");
        }
    }

    private void mediaLink(int id, final String action, List<MediaModel> items, final MediaListModel media) {
        View link = root.findViewById(id);
        // The link is hidden when there are no items of this kind, but gets its listener either
        // way.
        link.setVisibility(items.isEmpty() ? View.GONE : View.VISIBLE);
        link.setOnClickListener(v -> {
            Intent intent = new Intent(getActivity(), MediaActivity.class).setAction(action);
            // The media screen gets the whole media list, not just the tracks or videos of this
            // link.
            intent.putExtra(MediaActivity.PARAM_TRACKS_LIST, media);
            intent.putExtra(MediaActivity.PARAM_TITLE, shown.getTitle());
            intent.putExtra("Owner", shown.getOwner().name());
            startActivity(intent);
        });
    }

    private void addSpecs(LinearLayout specs, String title, List<EntityModel> entities) {
        // An empty group adds nothing, not even its title, so its header never stands alone.
        if (entities.isEmpty()) {
            return;
        }
        // A bold header row only for a non-empty title; the rows follow either way.
        if (!StringUtil.isEmpty(title)) {
            TextView label = new TextView(getActivity());
            label.setText(Html.fromHtml("<b>" + title + "</b>"));
            specs.addView(label);
        }
        for (EntityModel entity : entities) {
            TextView line = new TextView(getActivity());
            // One plain "name: value" line per entry, without HTML parsing.
            line.setText(entity.getName() + ": " + entity.getValue());
            specs.addView(line);
        }
    }

    private TextView text(int id, String value) {
        TextView view = (TextView) root.findViewById(id);
        // Null or empty text both clears the view and hides it; otherwise the value is parsed as
        // HTML.
        view.setText(StringUtil.isEmpty(value) ? "" : Html.fromHtml(value));
        view.setVisibility(StringUtil.isEmpty(value) ? View.GONE : View.VISIBLE);
        return view;
    }
}
