/*
 * Binds a list of product models to list rows, filling each row's title, subtitle, old and current
 * price, thumbnail, rating and availability from the product and its offer. Rows are inflated from
 * the current layout type's layout. Their child views are cached in a holder stored as the row's
 * tag, so recycled rows skip the view lookups. Tapping a row starts a product-detail loader
 * through the owning activity, and on success the detail screen opens with an image transition. A
 * flag shared by all rows ignores further taps until that load finishes.
 */
package com.torroto.plaza.adapter.bol;

import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.app.LoaderManager.LoaderCallbacks;
import android.support.v4.content.Loader;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.torroto.exceptions.TechnicalException;
import com.torroto.model.OfferModel;
import com.torroto.model.ProductModel;
import com.torroto.plaza.R;
import com.torroto.plaza.activities.BaseActivity;
import com.torroto.plaza.activities.ListResultActivity.LayoutType;
import com.torroto.plaza.activities.asyncDto.AsyncResult;
import com.torroto.plaza.activities.utils.ActivityUtils;
import com.torroto.plaza.activities.utils.IntentHandlerUtil.UnableToParseException;
import com.torroto.plaza.loaders.ProductDetailLoader;
import com.torroto.utils.Log;
import com.torroto.utils.StringUtil;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import android.content.Intent;

import java.util.List;

public class ProductListAdapter extends ArrayAdapter<ProductModel> {
    private LayoutInflater inflater;
    /**
     * Kept as its own reference so getCount and getItem can read it directly and treat a null list
     * as empty.
     */
    private List<ProductModel> items;
    private LayoutType layoutType;
    BaseActivity parentActivity;
    /**
     * Set when a tap starts the detail load and cleared in the loader callback's finally block; it
     * is shared by every row, so only one tap at a time starts a load.
     */
    boolean blockClick;
    /**
     * Loader id passed to loadAsyncData; every row uses this same id.
     */
    public final static int CLICK_LOADER = 1502050745;

    public ProductListAdapter(BaseActivity parentActivity, int textViewResourceId, List<ProductModel> items,
            LayoutType layoutType) {
        super(parentActivity, textViewResourceId, items);
        // "layout_inflater" is the value of Context.LAYOUT_INFLATER_SERVICE, so this yields the
        // activity's inflater.
        this.inflater = (LayoutInflater) parentActivity.getSystemService("layout_inflater");
        this.items = items;
        this.parentActivity = parentActivity;
        this.layoutType = layoutType;

    }

    /**
     * Each child is looked up once per inflated row. An id absent from the chosen layout leaves
     * its field null, which is why getView null-checks these fields before use.
     */
    private ViewHolder createViewHolder(View v) {
        ViewHolder holder = new ViewHolder(this);
        holder.title = (TextView) v.findViewById(R.id.prd_title);
        holder.summary = (TextView) v.findViewById(R.id.prd_subtitle);
        holder.listPrice = (TextView) v.findViewById(R.id.prd_price_old);
        holder.price = (TextView) v.findViewById(R.id.prd_price);
        holder.rating = (RatingBar) v.findViewById(R.id.prd_rating);
        holder.availability = (TextView) v.findViewById(R.id.prd_availability);
        holder.image = (ImageView) v.findViewById(R.id.prd_image);
        holder.loading = v.findViewById(R.id.loading);
        return holder;
    }

    public int getCount() {
        // A null list reports zero rows instead of throwing.
        return items != null ? items.size() : 0;
    }

    public ProductModel getItem(int i) {
        // An index at or past the end yields null; for a three-item list, getItem(3) returns null
        // and getView then hands back convertView untouched.
        return items != null && i < items.size() ? items.get(i) : null;
    }

    public LayoutType getLayoutType() {
        return layoutType;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        final ProductModel item = getItem(position);
        OfferModel offer = item != null ? item.getOffer() : null;
        if (item != null) {

            View v = convertView;
            ViewHolder holder;
            int size;
            boolean fullSize = false;
            // LARGE gives a 400 by 400 thumbnail request and marks it full size; every other
            // layout type requests 200 by 200.
            switch (layoutType) {
            case LARGE:
                size = 400;
                fullSize = true;
                break;
            default:
                size = 200;
            }
            // A recycled view without a tag is inflated afresh, so the cast below only runs on
            // views this adapter tagged with a holder.
            if (v == null || v.getTag() == null) {
                v = inflater.inflate(layoutType.getLayout(), null);
                holder = createViewHolder(v);
                v.setTag(holder);
            } else {
                holder = (ViewHolder) v.getTag();
            }

            if (item.getTitle() != null) {
                holder.title.setText(Html.fromHtml(item.getTitle()));
            } else {
                // Holders are reused across items, so the text is cleared here to keep the
                // previous product's title from showing.
                holder.title.setText("");
            }
            if (holder.summary != null) {
                if (!StringUtil.isEmpty(item.getSubTitle())) {
                    holder.summary.setText(Html.fromHtml(item.getSubTitle()));
                    holder.summary.setVisibility(View.VISIBLE);
                } else {
                    // INVISIBLE keeps the row's spacing; the old price below uses GONE instead and
                    // collapses its space.
                    holder.summary.setVisibility(View.INVISIBLE);
                }
            }

            if (holder.listPrice != null) {

                if (offer != null && !StringUtil.isEmpty(offer.getListPrice())) {
                    holder.listPrice.setVisibility(View.VISIBLE);
                    holder.listPrice.setText(Html.fromHtml(offer.getListPrice()));
                    // The flags are replaced rather than combined with the view's existing ones,
                    // giving anti-aliased, struck-through text that marks the old price.
                    holder.listPrice.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                } else {
                    holder.listPrice.setVisibility(View.GONE);
                }

            }
            if (holder.price != null) {

                if (offer != null && !StringUtil.isEmpty(offer.getPrice())) {

                    holder.price.setVisibility(View.VISIBLE);
                    holder.price.setText(Html.fromHtml(offer.getPrice()));
                } else {
                    holder.price.setVisibility(View.INVISIBLE);
                }

            }
            if (holder.image != null) {

                String url = item.getThumbnailUrl();
                // The image is resized to a square of the chosen size, and centerInside keeps its
                // aspect ratio within that box.
                RequestCreator req = Picasso.with(getContext()).load(url).resize(size, size);
                if (fullSize) {
                    // large images bypass the memory cache
                    req.skipMemoryCache();
                }

                // The same drawable serves as placeholder while loading and as the error image, so
                // a failed or missing thumbnail shows it.
                req.centerInside().error(R.drawable.ic_placeholder_nopic).placeholder(R.drawable.ic_placeholder_nopic)
                        .into(holder.image);

            }
            Log.i("DE_PLAZA_COM", "rating: " + item.getTitle() + " :" + item.getRating());

            // the rating bar is display-only, touches are consumed
            if (holder.rating != null) {
                holder.rating.setOnTouchListener(new OnTouchListener() {

                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // do nothing
                        return true;
                    }
                });
                // A rating of zero hides the bar; any other value is shown as given.
                if (item.getRating() != 0) {
                    holder.rating.setVisibility(View.VISIBLE);
                    float f = item.getRating();
                    holder.rating.setRating(f);
                } else {
                    holder.rating.setVisibility(View.INVISIBLE);
                }
                holder.rating.setOnTouchListener(new OnTouchListener() {

                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // do nothing
                        return true;
                    }
                });
            }
            if (holder.availability != null) {
                if (offer != null && !StringUtil.isEmpty(offer.getAvDescription())) {
                    holder.availability.setText(Html.fromHtml(offer.getAvDescription()));
                    holder.availability.setVisibility(View.VISIBLE);
                } else {
                    holder.availability.setVisibility(View.INVISIBLE);
                }
            }
            // Copied into final locals so the click listener can reach this row's image and
            // spinner. The image is the shared element for the transition.
            final ImageView viewImage = holder.image;
            final View loading = holder.loading;
            v.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // While a load is in flight, a tap on any row only shows an info message and
                    // starts no second loader.
                    if (blockClick) {
                        ActivityUtils.showInfo(parentActivity,
                                parentActivity.getString(R.string.waiting_for_archiver_loader));
                        return;
                    }
                    blockClick = true;
                    if (loading != null) {
                        loading.setVisibility(View.VISIBLE);
                    }
                    Bundle bundle = new Bundle();
                    // The product travels in the bundle under this key, while the loader built
                    // below takes the id and owner straight from the captured item.
                    bundle.putSerializable("productListItem", item);
                    LoaderCallbacks<AsyncResult<ProductModel>> cb = new LoaderCallbacks<AsyncResult<ProductModel>>() {

                        @Override
                        public Loader<AsyncResult<ProductModel>> onCreateLoader(int arg0, Bundle arg1) {
                            return new ProductDetailLoader(parentActivity, item.getId(), item.getOwner());
                        }

                        @Override
                        public void onLoadFinished(Loader<AsyncResult<ProductModel>> loader,
                                AsyncResult<ProductModel> result) {
                            try {
                                // Rethrows any error the loader captured, so a failed load lands
                                // in the catch blocks instead of opening the detail screen.
                                result.throwException();
                                Intent i = ActivityUtils.getProductDetailIntent(parentActivity, item.getId(), result,
                                        item.getOwner());
                                // With no intent the method returns quietly, and the finally block
                                // still lifts the click block and hides the spinner.
                                if (i == null) {
                                    return;
                                }
                                ActivityUtils.openAnimatedActivity(parentActivity, i, viewImage, parentActivity
                                        .getString(R.string.img_transition));
                            } catch (TechnicalException ex) {
                                Log.e("DE_PLAZA_COM", ex.getMessage(), ex);
                                ActivityUtils.showError(parentActivity, parentActivity
                                        .getString(R.string.exception_technical));
                            } catch (UnableToParseException ex) {
                                Log.e("DE_PLAZA_COM", ex.getMessage(), ex);
                                // A parse failure falls back to opening the URL carried by the
                                // exception, using the item's owner.
                                ActivityUtils.openUrl(parentActivity, item.getOwner(), ex.getUrl(), "");
                            } catch (Exception ex) {
                                Log.e("DE_PLAZA_COM", ex.getMessage(), ex);
                                ActivityUtils.showError(parentActivity, parentActivity
                                        .getString(R.string.exception_technical));
                            } finally {
                                // Runs on every path, including the early return and each catch,
                                // so the block is lifted once the loader delivers a result.
                                blockClick = false;
                                if (loading != null) {
                                    loading.setVisibility(View.INVISIBLE);
                                }
                            }

                        }

                        @Override
                        public void onLoaderReset(Loader<AsyncResult<ProductModel>> loader) {
                        }
                    };
                    // Because every row shares CLICK_LOADER, each tap hands the activity a fresh
                    // callback built around the tapped item under the same loader id.
                    parentActivity.loadAsyncData(CLICK_LOADER, bundle, cb, true);
                }

            });
            return v;
        }
        // Reached only when there is no item at this position; the caller gets back whatever view
        // it passed, possibly null.
        return convertView;
    }

    /**
     * Only rows bound after this call pick up the new layout and thumbnail size; rows already
     * shown change when getView runs for them again.
     */
    public void setLayoutType(LayoutType layoutType) {
        this.layoutType = layoutType;
    }

    /**
     * Holds the child views found for one inflated row and is stored as that row's tag, so
     * rebinding a recycled row needs no findViewById calls.
     */
    static class ViewHolder {
        public TextView title;
        public TextView summary;
        public TextView price;
        public TextView availability;
        public ImageView image;
        public View loading;
        public TextView listPrice;
        public RatingBar rating;

        final ProductListAdapter adapter;

        ViewHolder(ProductListAdapter adapter) {
            this.adapter = adapter;
        }

    }

}
