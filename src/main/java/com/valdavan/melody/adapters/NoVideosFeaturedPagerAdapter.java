/*
 * Builds its page on demand as a centred white-on-black TextView: instantiateItem adds it to the
 * pager and returns it as the page's key, isViewFromObject matches that key, and destroyItem takes
 * it out again.
 */
package com.valdavan.melody.adapters;

import android.app.Activity;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valdavan.melody.R;
import com.valdavan.melody.utils.AppUtility;

/**
 * A single page saying that nothing is live, for the featured pager when there are no live videos.
 */
public class NoVideosFeaturedPagerAdapter extends PagerAdapter {

    private Activity mActivity;

    public NoVideosFeaturedPagerAdapter(Activity activity) {
        super();
        this.mActivity = activity;
    }

    @Override
    public int getCount() {
        // Fixed at one page, so position is always 0.
        return 1;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The key is the view itself, so identity is the whole match.
        return (view == object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        TextView tvNoVideos = new TextView(mActivity);
        tvNoVideos.setGravity(Gravity.CENTER);
        tvNoVideos.setBackgroundColor(Color.BLACK);
        tvNoVideos.setTextColor(Color.WHITE);
        // The font is read from assets once, then reused from AppUtility's cache.
        tvNoVideos.setTypeface(AppUtility.getTypeFace(mActivity, "ProximaNova-Semibold.otf"));
        tvNoVideos.setText(mActivity.getString(R.string.activity_live_now_featured_text_no_videos));

        ((ViewPager) container).addView(tvNoVideos);
        return tvNoVideos;
    }

    /**
     * Without this removal the discarded TextView would stay in the pager.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }
}
