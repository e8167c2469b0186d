/*
 * Shows one tab's channel search results as an expandable list grouped by day, or a no-results
 * text when there are none. The hosting activity passes a MelodyController to
 * populateSearchResults, and its video list is kept and bucketed by formatted day. The adapter's
 * header array maps a tapped group back to its bucket, so the click can open ChannelActivity for
 * that channel. onStart remembers the locale and, when it changes, finds the views again and
 * rebuilds the list from the kept videos through populateCachedSearchResults.
 */
package com.valdavan.melody;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.valdavan.melody.adapters.ChannelSearchListAdapter;
import com.valdavan.melody.core.MelodyController;
import com.valdavan.melody.model.ChannelVideo;
import com.valdavan.melody.utils.AppUtility;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

public class ChannelSearchFragment extends ChannelBaseFragment implements ExpandableListView.OnChildClickListener {

	/**
	 * Header keys in the adapter's group order; onChildClick uses them to turn a group position
	 * into a key of mLinkedShows.
	 */
	private String[] mDateHeaders;
	private ExpandableListView lvSearchListing;
	private TextView tvNoVideos;
	private Typeface tfSemibold;
	/**
	 * Videos per formatted day, in the order each day first appears in the result.
	 */
	private LinkedHashMap<String, ArrayList<ChannelVideo>> mLinkedShows;
	/**
	 * Last list shown, reused to rebuild after a locale change; null until the first result.
	 */
	private List<ChannelVideo> mChannelVideosList;
	private View mRootView;
	private String currentLocale;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mRootView = inflater.inflate(R.layout.fragment_channel_search, null);
		prepareViews(mRootView);
		return mRootView;
	}

	@Override
	public void onStart() {
		super.onStart();

		//Capture current locale.
		Locale curLocale = Locale.getDefault();

		//Take action only if locale changed.
		if(currentLocale == null){
			currentLocale = AppUtility.stringAsBlank()+curLocale;
		}else if (!currentLocale.equalsIgnoreCase(AppUtility.stringAsBlank()+curLocale)){

			currentLocale = AppUtility.stringAsBlank()+Locale.getDefault();

			// Preparing the views again sets the no-results text in the new language, then the
			// kept list is redrawn; before any result that list is null and only the text shows.
			prepareViews(mRootView);
			populateCachedSearchResults(mChannelVideosList);
		}
	}


	public void populateSearchResults(Object object) {

		// Starts in the no-results state and switches only for a non-empty list, so null or empty
		// results leave the text showing.
		tvNoVideos.setVisibility(View.VISIBLE);
		lvSearchListing.setVisibility(View.INVISIBLE);

		mChannelVideosList = ((MelodyController) object).mChannelSearchVideosList.channelVideos;

		if(mChannelVideosList != null && mChannelVideosList.size() > 0){

			tvNoVideos.setVisibility(View.INVISIBLE);
			lvSearchListing.setVisibility(View.VISIBLE);

			mLinkedShows = new LinkedHashMap<String, ArrayList<ChannelVideo>>();

			// Groups by day string in first-seen order: for videos on days D1, D2, D1 the groups
			// are D1 with the first and third video and D2 with the second.
			for (ChannelVideo cv : mChannelVideosList) {

				String formattedDate = AppUtility.getDeviceZoneFormattedDate(mActivity, cv.Day);

				if(mLinkedShows.containsKey(formattedDate)){
					mLinkedShows.get(formattedDate).add(cv);
				}else{
					mLinkedShows.put(formattedDate,new ArrayList<ChannelVideo>());
					mLinkedShows.get(formattedDate).add(cv);
				}
			}

			ChannelSearchListAdapter channelAdapter = new ChannelSearchListAdapter(mActivity, mLinkedShows);
			lvSearchListing.setAdapter(channelAdapter);
			mDateHeaders = channelAdapter.mHeaders;
			// The adapter is set before expanding, and every group index from 0 to the map size
			// minus one is expanded.
			for(int i=0; i < mLinkedShows.size(); i++) {
				lvSearchListing.expandGroup(i);
			}
			// A collapse is undone at once, so groups always stay open.
			lvSearchListing.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {

				@Override
				public void onGroupCollapse(int groupPosition) {
					lvSearchListing.expandGroup(groupPosition);

				}
			});

			lvSearchListing.setOnChildClickListener(this);


		}
	}

	/**
	 * Same steps as populateSearchResults, but on a list passed in directly instead of one read
	 * from a controller.
	 */
	public void populateCachedSearchResults(List<ChannelVideo> videosList) {

		Log.i(getClass().getSimpleName(), "Cache results");

		tvNoVideos.setVisibility(View.VISIBLE);
		lvSearchListing.setVisibility(View.INVISIBLE);

		mChannelVideosList = videosList;

		if(mChannelVideosList != null && mChannelVideosList.size() > 0){

			tvNoVideos.setVisibility(View.INVISIBLE);
			lvSearchListing.setVisibility(View.VISIBLE);

			mLinkedShows = new LinkedHashMap<String, ArrayList<ChannelVideo>>();

			for (ChannelVideo cv : mChannelVideosList) {

				String formattedDate = AppUtility.getDeviceZoneFormattedDate(mActivity, cv.Day);

				if(mLinkedShows.containsKey(formattedDate)){
					mLinkedShows.get(formattedDate).add(cv);
				}else{
					mLinkedShows.put(formattedDate,new ArrayList<ChannelVideo>());
					mLinkedShows.get(formattedDate).add(cv);
				}
			}

			ChannelSearchListAdapter channelAdapter = new ChannelSearchListAdapter(mActivity, mLinkedShows);
			lvSearchListing.setAdapter(channelAdapter);
			mDateHeaders = channelAdapter.mHeaders;
			for(int i=0; i < mLinkedShows.size(); i++) {
				lvSearchListing.expandGroup(i);
			}
			lvSearchListing.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {

				@Override
				public void onGroupCollapse(int groupPosition) {
					lvSearchListing.expandGroup(groupPosition);

				}
			});

			lvSearchListing.setOnChildClickListener(this);


		}
	}

	private void prepareViews(View view) {
		lvSearchListing = (ExpandableListView) view.findViewById(R.id.fragment_channel_search_lv_listing);
		tvNoVideos = (TextView) view.findViewById(R.id.fragment_channel_search_tv_no_videos);
		tfSemibold = AppUtility.getTypeFace(mActivity, "ProximaNova-Semibold.otf");
		tvNoVideos.setTypeface(tfSemibold);
		// The text is read through getString on each call, so calling this again after a locale
		// change picks up the new language.
		tvNoVideos.setText(AppUtility.stringAsBlank()+getString(R.string.activity_live_now_featured_text_no_channels));

	}

	private void navigateUserToChannelActivity(String channelName, String channelNameArb) {
		Intent intentToChannel = new Intent(mActivity, ChannelActivity.class);
		intentToChannel.putExtra("channelName", channelName);
		intentToChannel.putExtra("channelNameArb", channelNameArb);
		mActivity.startActivity(intentToChannel);

	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v, 
			int groupPosition, int childPosition, long id) {

		// The adapter's header at groupPosition selects the day bucket and childPosition the video
		// in it, so mDateHeaders and mLinkedShows must come from the same result. Returning false
		// reports the click as not consumed.
		navigateUserToChannelActivity(mLinkedShows.get(mDateHeaders[groupPosition]).get(childPosition).ChannelNameEng,
				mLinkedShows.get(mDateHeaders[groupPosition]).get(childPosition).ChannelNameArb);
		return false;
	}

}
