/*
 * Turns a list of campaigns into banner pages for a ViewPager. instantiateItem builds one
 * ImageView per position, loads its picture with Picasso, sets its click by campaign type and adds
 * it to the container; destroyItem removes it again. The page key handed back to the pager is the
 * view itself, and isViewFromObject depends on that. The activity that each click launches from is
 * asked of the fragment when the click happens.
 */
package com.torroto.plaza.adapter.bol;

import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.torroto.model.Notification;
import com.torroto.plaza.Constants;
import com.torroto.plaza.R;
import com.torroto.plaza.activities.BaseActivity;
import com.torroto.plaza.activities.ListResultActivity;
import com.torroto.plaza.activities.utils.ActivityUtils;
import com.torroto.plaza.fragments.BaseBrowseFragment;
import com.torroto.plaza.fragments.bol.ListResultFragment;

import java.util.List;
import java.util.Map;

/**
 * The campaign pager of a browse screen: one banner per campaign (its items map's "image"). Tapping
 * a DEALS campaign opens the daily deals, a Select_category one the list of its category ("id"),
 * any other its "url" in the app's browser, which hands shop pages on to their screens.
 */
public class CampaignAdapter extends PagerAdapter {
    /**
     * Only asked for its activity when a banner is tapped, so each launch uses the fragment's host
     * at that moment.
     */
    private final BaseBrowseFragment fragment;
    /**
     * Held by reference, so getCount follows this list; the pager itself only learns of a change
     * through notifyDataSetChanged.
     */
    private final List<Notification> campaigns;

    public CampaignAdapter(BaseBrowseFragment fragment, List<Notification> campaigns) {
        this.fragment = fragment;
        this.campaigns = campaigns;
    }

    @Override
    public int getCount() {
        return campaigns.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity is enough because instantiateItem returns the banner view itself as the page's
        // key.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final Notification campaign = campaigns.get(position);
        final Map<String, String> items = campaign.getItemsMap();
        final ImageView banner = new ImageView(container.getContext());
        banner.setScaleType(ImageView.ScaleType.CENTER_CROP);
        banner.setContentDescription(campaign.getTitle());
        // no_image serves as both placeholder and error image, so the banner never stays blank
        // while loading or after a failed load.
        Picasso.with(container.getContext()).load(items.get("image"))
                .placeholder(R.drawable.no_image).error(R.drawable.no_image).into(banner);
        banner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both list branches start from this intent with the owner's name; the browser
                // branch does not use it.
                Intent list = new Intent(fragment.getActivity(), ListResultActivity.class)
                        .putExtra(BaseActivity.PARAM_OWNER, campaign.getOwner().name());
                // Calling equals on the constant keeps a null type from throwing; such a campaign
                // falls through to the browser branch.
                if (Constants.CAMPAIGN_TYPE_DEALS.equals(campaign.getType())) {
                    fragment.getActivity().startActivity(list.setAction(ListResultActivity.ACTION_GO_TO_BOL_DAILY_DEALS));
                } else if (Constants.CAMPAIGN_TYPE_CATEGORIES.equals(campaign.getType())) {
                    fragment.getActivity().startActivity(list.setAction(ListResultActivity.ACTION_GO_TO_BOL_LIST_RESULT)
                            .putExtra(ListResultFragment.INTENT_PARAM_CATEGORY_ID, items.get("id")));
                } else {
                    ActivityUtils.openEmbeddedBrowser(fragment.getActivity(), campaign.getOwner(), items.get("url"), campaign.getTitle());
                }
            }
        });
        // The pager expects the page inside the container before instantiateItem returns.
        container.addView(banner);
        return banner;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the same view that instantiateItem returned as this position's key.
        container.removeView((View) object);
    }
}
